package com.PELTALIA.SelfieKaraokeSingAndRecord;

import android.app.Activity;
import android.widget.ArrayAdapter;

/**
 * The artist panel's adapter: a row for each artist's name.
 */
public class ListSearch extends ArrayAdapter<String> {

	public ListSearch(Activity context, String[] artists) {
		super(context, android.R.layout.simple_list_item_1, artists);
	}
}
