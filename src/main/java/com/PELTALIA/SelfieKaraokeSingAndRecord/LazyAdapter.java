/*
 * Binds search results, each a map of strings, to list_row views: the title text, the favourite
 * mark shown only when check is yes, and a ThumbnailLoader that fetches the url value. The image's
 * tag holds the url its row last asked for. onPostExecute sets a bitmap only while the tag still
 * matches, so a recycled row doesn't take an earlier row's picture.
 */
package com.PELTALIA.SelfieKaraokeSingAndRecord;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A search result's row: its title, its thumbnail, loaded in the background, and the favourite
 * mark where the video is saved.
 */
public class LazyAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;

	public LazyAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
		activity = a;
		data = d;
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// The holder caches only the thumbnail view; title and favourite are looked up on every
		// bind.
		SongList.ViewHolder holder;
		if (vi == null) {
			vi = activity.getLayoutInflater().inflate(R.layout.list_row, parent,
					false);
			holder = new SongList.ViewHolder();
			holder.image = (ImageView) vi.findViewById(R.id.thumbnail);
			vi.setTag(holder);
		} else {
			holder = (SongList.ViewHolder) vi.getTag();
		}
		HashMap<String, String> song = data.get(position);
		((TextView) vi.findViewById(R.id.title)).setText(song.get("title"));
		vi.findViewById(R.id.favourite).setVisibility(
				"yes".equals(song.get("check")) ? View.VISIBLE : View.GONE);

		// The row may be recycled before its thumbnail arrives: the tag tells which url it wants.
		holder.image.setImageBitmap(null);
		holder.image.setTag(song.get("url"));
		// THREAD_POOL_EXECUTOR loads thumbnails in parallel instead of one by one on the default
		// serial executor; the null bitmap set above keeps the row blank until its own picture
		// lands.
		new ThumbnailLoader(holder.image).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, song.get("url"));
		return vi;
	}

	private static class ThumbnailLoader extends AsyncTask<String, Void, Bitmap> {
		private final ImageView image;
		private String url;

		ThumbnailLoader(ImageView image) {
			this.image = image;
		}

		@Override
		protected Bitmap doInBackground(String... urls) {
			url = urls[0];
			try {
				InputStream in = new URL(url).openStream();
				try {
					return BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} catch (IOException e) {
				// A failed fetch gives null, which onPostExecute skips, leaving the row blank.
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (bitmap != null && url.equals(image.getTag())) {
				image.setImageBitmap(bitmap);
			}
		}
	}
}
