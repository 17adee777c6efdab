/*
 * Shows the title extra and loads the embed page for the videoid extra into a WebView, with
 * JavaScript on so the page's player can run.
 */
package com.PELTALIA.SelfieKaraokeSingAndRecord;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * Plays the video that a tapped search result names, in its embed page.
 */
public class MusicPlayer extends Activity {

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.music_player);

		Intent intent = getIntent();
		((TextView) findViewById(R.id.title)).setText(intent.getStringExtra("title"));
		WebView webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		// A missing videoid extra puts the text null at the end of the path.
		webView.loadUrl("https://www.youtube.com/embed/"
				+ intent.getStringExtra("videoid"));
	}
}
