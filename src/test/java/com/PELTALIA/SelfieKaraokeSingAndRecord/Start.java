package com.PELTALIA.SelfieKaraokeSingAndRecord;

import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app started in its host, Robolectric, against the search stand-in: prints what the Songs
 * screen lists. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void songs() throws Exception {
		HttpServer server = SearchStandIn.start();
		try {
			SongList songs = SearchStandIn.openSongs();
			System.out.println("Songs: "
					+ ((TextView) songs.findViewById(R.id.category)).getText());
			for (String title : SearchStandIn.titles(songs)) {
				System.out.println("  " + title);
			}
		} finally {
			server.stop(0);
		}
	}
}
