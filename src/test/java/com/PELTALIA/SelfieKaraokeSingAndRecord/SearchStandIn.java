package com.PELTALIA.SelfieKaraokeSingAndRecord;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import youtube.SearchServer;

/**
 * Runs the search stand-in of stubs/youtube, points the app's "search_url" setting at it, and
 * opens the Songs tab's screen as the tab starts it.
 */
class SearchStandIn {

	static HttpServer start() throws IOException {
		HttpServer server = SearchServer.start(0);
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("search_url", "http://127.0.0.1:" + server.getAddress().getPort()
						+ "/youtube/v3/search?q=")
				.commit();
		return server;
	}

	static SongList openSongs() throws InterruptedException {
		TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
		Intent songsTab = shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag("Songs"))
				.getContentAsIntent();
		SongList songs = Robolectric.buildActivity(SongList.class, songsTab).setup().get();
		awaitResults(songs, null);
		return songs;
	}

	/** The titles that the screen's rows show. */
	static List<String> titles(SongList songs) {
		List<String> titles = new ArrayList<String>();
		ListView list = songs.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			titles.add(((TextView) row.findViewById(R.id.title)).getText().toString());
		}
		return titles;
	}

	/** Waits until the screen shows results other than those it showed. */
	static void awaitResults(SongList songs, ListAdapter shown) throws InterruptedException {
		await("search results", () -> songs.getListView().getAdapter() != shown);
	}

	/** Runs the main looper until what the background work brings is there. */
	static void await(String what, BooleanSupplier there) throws InterruptedException {
		for (int i = 0; !there.getAsBoolean(); i++) {
			assertTrue("no " + what, i < 1000);
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
