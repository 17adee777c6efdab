/*
 * Robolectric tests of SongList, the Songs screen, against the catalog search served on a loopback
 * port. Before each test SearchStandIn.start runs a fresh server and points the search_url setting
 * at it, and the After method stops it. The tests cover the first artist's results and thumbnails,
 * the artist panel, a failed search and when the list changes. They also cover the wait dialog on
 * destroy, the no-network alert, the back key, favourite marks and playing a tapped result.
 */
package com.PELTALIA.SelfieKaraokeSingAndRecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class SongListTest {

	private HttpServer server;

	@Before
	public void startSearchStandIn() throws Exception {
		server = SearchStandIn.start();
	}

	@After
	public void stopSearchStandIn() {
		// A delay of 0 stops the server without waiting for exchanges still running.
		server.stop(0);
	}

	private static String category(SongList songs) {
		return ((TextView) songs.findViewById(R.id.category)).getText().toString();
	}

	@Test
	public void startsWithTheBeatlesAndTheirThumbnails() throws Exception {
		SongList songs = SearchStandIn.openSongs();
		assertEquals("The Beatles", category(songs));
		assertEquals(Arrays.asList("Let It Be (Karaoke Version)", "Hey Jude (Karaoke Version)",
				"Yesterday (Karaoke Version)"), SearchStandIn.titles(songs));

		ListView list = songs.getListView();
		ImageView thumbnail = (ImageView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.thumbnail);
		// The thumbnail loads on a background thread, so the test polls until the drawable is set.
		SearchStandIn.await("a thumbnail", () -> thumbnail.getDrawable() != null);
	}

	@Test
	public void pickingAnArtistFetchesItsVideosAndClosesThePanel() throws Exception {
		SongList songs = SearchStandIn.openSongs();
		View panel = songs.findViewById(R.id.listviewvisible);
		View open = songs.findViewById(R.id.listopen);
		// The panel starts INVISIBLE and each listopen click toggles it; the third click leaves it
		// open for the pick.
		assertEquals(View.INVISIBLE, panel.getVisibility());
		open.performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		open.performClick();
		assertEquals(View.INVISIBLE, panel.getVisibility());
		open.performClick();

		// awaitResults waits until the list's adapter is another object than this one, which marks
		// a finished search.
		ListAdapter shown = songs.getListView().getAdapter();
		ListView artists = (ListView) songs.findViewById(R.id.listviewopen);
		artists.performItemClick(null, 1, 1);
		SearchStandIn.awaitResults(songs, shown);

		assertEquals("Elvis Presley", category(songs));
		assertEquals(Arrays.asList("Suspicious Minds (Karaoke Version)",
				"Burning Love (Karaoke Version)"), SearchStandIn.titles(songs));
		assertEquals(View.INVISIBLE, panel.getVisibility());
	}

	@Test
	public void aFailedSearchKeepsTheResultsShown() throws Exception {
		SongList songs = SearchStandIn.openSongs();
		List<String> shownTitles = SearchStandIn.titles(songs);
		// The server has no context for /missing, so it answers 404; the test still waits for a
		// new adapter and expects the same titles in it.
		songs.searchUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/missing?q=";
		ListAdapter shown = songs.getListView().getAdapter();
		((ListView) songs.findViewById(R.id.listviewopen)).performItemClick(null, 1, 1);
		SearchStandIn.awaitResults(songs, shown);
		assertEquals(shownTitles, SearchStandIn.titles(songs));
	}

	@Test
	public void aSearchChangesTheShownListOnlyWhenItEnds() throws Exception {
		SongList songs = SearchStandIn.openSongs();
		// A paused executor holds background work until runAll, so the search's background step
		// runs apart from its main-thread step.
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		((ListView) songs.findViewById(R.id.listviewopen)).performItemClick(null, 11, 11);
		background.runAll();
		// After the background step alone, the list and the shared contactList still hold the
		// three earlier results; only idling the main looper, where the result is posted, swaps in
		// the single new title.
		assertEquals(3, songs.getListView().getAdapter().getCount());
		assertEquals(3, TabActivity.contactList.size());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("Bohemian Rhapsody (Karaoke Version)"),
				SearchStandIn.titles(songs));
	}

	@Test
	public void closingTheScreenDuringASearchClosesItsDialog() {
		// With the executor paused the search never ends, so the wait dialog from setup is still
		// open when destroy runs.
		ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
		ActivityController<SongList> controller = Robolectric.buildActivity(SongList.class).setup();
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());
		controller.destroy();
		assertFalse(wait.isShowing());
	}

	@Test
	public void withoutANetworkAlertsAndFetchesNothing() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment
				.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes ConnectionDetector report no connection.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		SongList songs = Robolectric.buildActivity(SongList.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// The alert being the latest dialog means none opened after it, and the null adapter shows
		// no results were set.
		assertSame(alert, ShadowDialog.getLatestDialog());
		assertEquals("No Internet Connection", shadowOf(alert).getTitle());
		assertEquals("You don't have internet connection.", shadowOf(alert).getMessage());
		assertEquals("OK", alert.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		assertNull(songs.getListView().getAdapter());
	}

	@Test
	public void backStartsTheHomeScreen() throws Exception {
		SongList songs = SearchStandIn.openSongs();
		assertTrue(songs.onKeyDown(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// Back is consumed: it starts a home-screen intent and leaves this screen unfinished.
		Intent home = shadowOf(songs).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertFalse(songs.isFinishing());
	}

	@Test
	public void marksExactlyTheSavedFavourites() throws Exception {
		// notInResults is saved but absent from the results, so it must mark nothing.
		List<String> saved = Arrays.asList("bEaTlEs0001", "bEaTlEs0003", "notInResults");
		// Rows go straight into the table with only video_id set, the column the marks are
		// expected to follow.
		SQLiteDatabase db = new DataBaseHandler(RuntimeEnvironment.getApplication())
				.getWritableDatabase();
		for (String videoId : saved) {
			ContentValues row = new ContentValues();
			row.put("video_id", videoId);
			db.insert(DataBaseHandler.TABLE_FAVOURITES, null, row);
		}
		db.close();

		SongList songs = SearchStandIn.openSongs();
		ListView list = songs.getListView();
		assertEquals(3, list.getAdapter().getCount());
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// contactList is the static list TabActivity shares, so its entries line up with the
			// adapter's rows by position.
			boolean favourite = saved.contains(TabActivity.contactList.get(i).get("videoId"));
			assertEquals(favourite ? "yes" : "no", TabActivity.contactList.get(i).get("check"));
			assertEquals(favourite ? View.VISIBLE : View.GONE, list.getAdapter()
					.getView(i, null, list).findViewById(R.id.favourite).getVisibility());
		}
	}

	@Test
	public void tappingAResultPlaysItsVideo() throws Exception {
		SongList songs = SearchStandIn.openSongs();
		// Tapping row 1 must start MusicPlayer with that row's videoid and title and with 1 as
		// pos.
		songs.getListView().performItemClick(null, 1, 1);
		Intent intent = shadowOf(songs).getNextStartedActivity();
		assertEquals(MusicPlayer.class.getName(), intent.getComponent().getClassName());
		assertEquals("bEaTlEs0002", intent.getStringExtra("videoid"));
		assertEquals(1, intent.getIntExtra("pos", -1));

		MusicPlayer player = Robolectric.buildActivity(MusicPlayer.class, intent).setup().get();
		assertEquals("Hey Jude (Karaoke Version)",
				((TextView) player.findViewById(R.id.title)).getText().toString());
		WebView web = (WebView) player.findViewById(R.id.webView);
		assertTrue(web.getSettings().getJavaScriptEnabled());
		// The loaded URL is the embed path followed by the tapped video's id.
		assertEquals("https://www.youtube.com/embed/bEaTlEs0002", shadowOf(web).getLastLoadedUrl());
	}
}
