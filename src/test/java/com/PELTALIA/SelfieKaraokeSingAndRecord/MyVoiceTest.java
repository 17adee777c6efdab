/*
 * Robolectric tests of MyVoice over a Karaoke folder on emulated external storage. open creates
 * empty files there, registers them with ShadowMediaPlayer, starts the screen and drains the main
 * looper. row finds a row by its textslide text, and icon reads which drawable resource its slide
 * image came from.
 */
package com.PELTALIA.SelfieKaraokeSingAndRecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MyVoiceTest {

	private File karaoke;

	@Before
	public void findKaraokeFolder() {
		karaoke = new File(Environment.getExternalStorageDirectory(), "Karaoke");
	}

	/** Makes the recordings, announces them to the player, and starts the tab's screen. */
	private ActivityController<MyVoice> open(String... names) throws Exception {
		karaoke.mkdirs();
		for (String name : names) {
			File file = new File(karaoke, name);
			assertTrue(file.createNewFile());
			// Gives the shadow player a 1000 ms length and no preparation delay, so idling two
			// seconds later plays a recording through to its end.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()),
					new MediaInfo(1000, 0));
		}
		ActivityController<MyVoice> controller = Robolectric.buildActivity(MyVoice.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	private static View row(MyVoice voice, String name) {
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) voice.findViewById(R.id.gridView1);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (((TextView) row.findViewById(R.id.textslide)).getText().toString().equals(name)) {
				return row;
			}
		}
		throw new AssertionError("no row " + name);
	}

	private static int icon(MyVoice voice, String name) {
		ImageView slide = (ImageView) row(voice, name).findViewById(R.id.slide);
		// getCreatedFromResId tells which resource the bitmap was decoded from, so play1 and
		// pause1 can be told apart.
		return shadowOf(((BitmapDrawable) slide.getDrawable()).getBitmap()).getCreatedFromResId();
	}

	@Test
	public void listsMp3FilesInAnyLetterCase() throws Exception {
		// notes.txt is left out while every letter case of mp3 counts, giving three rows and a
		// hidden linvis.
		MyVoice voice = open("a.mp3", "B.MP3", "c.Mp3", "notes.txt").get();
		for (String name : new String[] { "a.mp3", "B.MP3", "c.Mp3" }) {
			row(voice, name);
		}
		ListView list = (ListView) voice.findViewById(R.id.gridView1);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(View.GONE, voice.findViewById(R.id.linvis).getVisibility());
	}

	@Test
	public void showsTheEmptyViewWithoutAKaraokeFolder() throws Exception {
		// MyVoice's own deleteFolder removes the folder, so the screen starts with nothing to
		// list.
		MyVoice.deleteFolder(karaoke);
		MyVoice voice = Robolectric.buildActivity(MyVoice.class).setup().get();
		assertEquals(View.VISIBLE, voice.findViewById(R.id.linvis).getVisibility());
	}

	@Test
	public void playsOneRecordingAtATime() throws Exception {
		ActivityController<MyVoice> controller = open("a.mp3", "b.mp3");
		MyVoice voice = controller.get();
		String a = new File(karaoke, "a.mp3").getPath();
		String b = new File(karaoke, "b.mp3").getPath();

		row(voice, "a.mp3").findViewById(R.id.slide).performClick();
		assertTrue(voice.mp.isPlaying());
		assertEquals(DataSource.toDataSource(a), shadowOf(voice.mp).getDataSource());
		assertEquals(R.drawable.pause1, icon(voice, "a.mp3"));

		row(voice, "a.mp3").findViewById(R.id.slide).performClick();
		assertFalse(voice.mp.isPlaying());
		assertEquals(R.drawable.play1, icon(voice, "a.mp3"));

		// Tapping b while a is paused moves the one shared player to b and puts a's icon back to
		// play1.
		row(voice, "b.mp3").findViewById(R.id.slide).performClick();
		assertEquals(DataSource.toDataSource(b), shadowOf(voice.mp).getDataSource());
		assertEquals(R.drawable.pause1, icon(voice, "b.mp3"));
		assertEquals(R.drawable.play1, icon(voice, "a.mp3"));

		// Returning to a reloads a's source, so the player follows the last row tapped, and b's
		// icon resets.
		row(voice, "a.mp3").findViewById(R.id.slide).performClick();
		assertTrue(voice.mp.isPlaying());
		assertEquals(DataSource.toDataSource(a), shadowOf(voice.mp).getDataSource());
		assertEquals(R.drawable.pause1, icon(voice, "a.mp3"));
		assertEquals(R.drawable.play1, icon(voice, "b.mp3"));

		// Two seconds passes the one-second length set in open, so a completes and its icon
		// returns to play1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(voice.mp.isPlaying());
		assertEquals(R.drawable.play1, icon(voice, "a.mp3"));

		row(voice, "a.mp3").findViewById(R.id.slide).performClick();
		assertTrue(voice.mp.isPlaying());
		// Pausing the screen must pause playback, leaving the player in PAUSED rather than stopped
		// or released.
		controller.pause();
		assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(voice.mp).getState());
	}

	@Test
	public void deletesARecordingFromItsRow() throws Exception {
		MyVoice voice = open("a.mp3", "b.mp3", "c.mp3").get();
		ListView list = (ListView) voice.findViewById(R.id.gridView1);
		// Names come from the screen's fileName list, so the test follows the screen's order
		// instead of assuming one.
		String first = voice.fileName.get(0), middle = voice.fileName.get(1);
		String last = voice.fileName.get(2);

		// With the file gone first, delete must report not exist and keep all three rows; the file
		// is then made again for later steps.
		assertTrue(new File(karaoke, middle).delete());
		row(voice, middle).findViewById(R.id.delete).performClick();
		assertEquals("not exist", ShadowToast.getTextOfLatestToast());
		assertEquals(3, list.getAdapter().getCount());
		assertTrue(new File(karaoke, middle).createNewFile());

		row(voice, last).findViewById(R.id.slide).performClick();
		row(voice, first).findViewById(R.id.delete).performClick();
		assertFalse(new File(karaoke, first).exists());
		assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
		assertEquals(2, list.getAdapter().getCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// first's row is gone and the rows have shifted, and last's earlier play ended in the two
		// idle seconds, so this tap checks that last's row still starts playback.
		row(voice, last).findViewById(R.id.slide).performClick();
		assertEquals(R.drawable.pause1, icon(voice, last));

		row(voice, middle).findViewById(R.id.delete).performClick();
		// last is playing since the tap above, so deleting its row must stop the player.
		row(voice, last).findViewById(R.id.delete).performClick();
		assertFalse(voice.mp.isPlaying());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(0, list.getAdapter().getCount());
	}
}
