package com.PELTALIA.SelfieKaraokeSingAndRecord;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The launcher: a tab for the songs found online and one for the recordings on the device.
 */
public class TabActivity extends android.app.TabActivity {

	/**
	 * The search results that SongList shows, shared so that a row's position finds its video.
	 */
	static ArrayList<HashMap<String, String>> contactList = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TabHost tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("Songs").setIndicator("Songs")
				.setContent(new Intent(this, SongList.class)));
		tabHost.addTab(tabHost.newTabSpec("My Voice").setIndicator("My Voice")
				.setContent(new Intent(this, MyVoice.class)));
	}
}
