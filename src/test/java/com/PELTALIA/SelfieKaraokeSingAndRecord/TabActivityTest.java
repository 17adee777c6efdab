/*
 * Checks that TabActivity opens on the Songs tab hosting SongList and that switching to the second
 * tab gives My Voice hosting MyVoice.
 */
package com.PELTALIA.SelfieKaraokeSingAndRecord;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabActivityTest {

	@Test
	public void launchesWithSongsFirstThenMyVoice() {
		TabHost tabHost = Robolectric.buildActivity(TabActivity.class).setup().get()
				.getTabHost();
		assertEquals("Songs", tabHost.getCurrentTabTag());
		// The current tab spec's content intent, read through its shadow, names the activity class
		// that tab hosts.
		assertEquals(SongList.class.getName(), shadowOf(shadowOf(tabHost).getCurrentTabSpec())
				.getContentAsIntent().getComponent().getClassName());
		tabHost.setCurrentTab(1);
		assertEquals("My Voice", tabHost.getCurrentTabTag());
		assertEquals(MyVoice.class.getName(), shadowOf(shadowOf(tabHost).getCurrentTabSpec())
				.getContentAsIntent().getComponent().getClassName());
	}
}
