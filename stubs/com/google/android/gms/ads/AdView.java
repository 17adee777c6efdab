/*
 * Stand-in for the ad service's banner view, which no registry here serves. It lets the layouts
 * hold an AdView and the screens call loadAd; it holds no ad, so it takes no room.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}
}
