/*
 * Shows the MP3 recordings in the Karaoke folder on external storage as a list, with a play button
 * and a delete button on each row. onCreate fills two parallel lists, fileName (bare names) and
 * subfolder (full paths), and both are indexed by row position. The click handlers rebuild each
 * file's path from fileName, and they share one MediaPlayer plus positionold, the row whose icon
 * shows pause. Row icons are changed directly through getViewByPosition, and the completion
 * listener and lifecycle callbacks swap them back to play.
 */
package com.PELTALIA.SelfieKaraokeSingAndRecord;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;

public class MyVoice extends Activity {

	MediaPlayer mp = new MediaPlayer();
	static ListView listView;
	String name = null;
	Context mContext;
	MediaPlayer md;
	String root;
	File imageDir, imageDir1;
	int positionold;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	String ptr;
	String file_name;
	String[] filecheck;
	/**
	 * Holds the bare file name per row and must stay in step with the adapter's paths list, so
	 * both lose the same index on delete.
	 */
	ArrayList<String> fileName = new ArrayList<String>();
	/**
	 * True only until the first play; it tells the not-playing branch of imageclick whether
	 * positionold has been set yet.
	 */
	boolean checker = true;
	ImageAdapter adapter;
	Bitmap crop_bitmap;
	File[] mediaFiles;
	File[] subFiles;
	ArrayList<String> subfolder = new ArrayList<String>();

	@SuppressLint("ShowToast")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_voice);

		// ADMOB-----
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("INSERT_YOUR_TEST_DEVICE_ID_HERE").build();
		adView.loadAd(adRequest);

		listView = (ListView) findViewById(R.id.gridView1);
		listView.setEmptyView(findViewById(R.id.linvis));

		// When the folder is missing or not a directory, listFiles returns null, and the length
		// check below throws into the catch. The list is then built empty, so the empty view
		// shows.
		root = Environment.getExternalStorageDirectory().toString();
		imageDir = new File(root + "/Karaoke");

		// search media music
		mediaFiles = imageDir.listFiles(new FilenameFilter() {
			@SuppressLint("DefaultLocale")
			public boolean accept(File dir, String name) {
				return name.toLowerCase().endsWith(".mp3")
						|| name.toLowerCase().endsWith(".MP3");
			}
		});
		try {
			if (mediaFiles.length > 0) {
				for (File file : mediaFiles) {
					fileName.add(readFileName(file));
				}
				filecheck = imageDir.list();
				for (int i = 0; i <= mediaFiles.length - 1; i++) {
					subfolder.add(mediaFiles[i].toString());
				}

			} else
				Toast.makeText(getBaseContext(), "No File Found",
						Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// subfolder is passed in as the adapter's own paths list, not a copy, so removeObject
		// edits the same list.
		adapter = new ImageAdapter(this, subfolder);
		listView.setAdapter(adapter);

	}

	public String readFileName(File file) {
		return file.getName();
	}

	public void playmusic(String path) {
		try {
			if (mp.isPlaying())
				mp.stop();
			// MediaPlayer needs reset to go back to the idle state before setDataSource can be
			// called again. prepare then loads the file synchronously before start.
			mp.reset();
			mp.setDataSource(path);
			mp.prepare();
			mp.start();
		} catch (IllegalStateException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}

	}

	public class ImageAdapter extends BaseAdapter {
		BitmapFactory.Options options;
		Bitmap bitmap;
		LayoutInflater inflater;
		ImageHolder holder;

		ArrayList<String> paths;

		/**
		 * Setting mContext here stores the activity in the outer class's field, which the delete
		 * handler also uses for its toasts.
		 */
		public ImageAdapter(MyVoice mainActivity, ArrayList<String> paths) {

			this.paths = paths;
			mContext = mainActivity;
			options = new BitmapFactory.Options();
			options.inSampleSize = 5;
		}

		@Override
		public int getCount() {
			return paths.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the path. No caller in this class uses it.
			return position;
		}

		public void removeObject(int position) {

			// fileName is removed without a range check, while paths is removed only when the
			// position is in range.
			fileName.remove(position);
			if (position < paths.size()) {
				paths.remove(position);
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ViewHolder")
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;

			if (row == null) {

				row = ((Activity) mContext).getLayoutInflater().inflate(
						R.layout.my_voice_layout, parent, false);
				holder = new ImageHolder();
				holder.imageView = (ImageView) row.findViewById(R.id.slide);
				holder.textview = (TextView) row.findViewById(R.id.textslide);
				holder.delete = (ImageView) row.findViewById(R.id.delete);
				// The icon is decoded only when a new row is inflated and is kept in the adapter
				// field, so recycled rows reuse the last decoded bitmap.
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.play1);

				row.setTag(holder);
			} else {
				holder = (ImageHolder) row.getTag();
			}
			// Keeps the text after the last slash: "/sdcard/Karaoke/take1.mp3" gives "take1.mp3".
			String filename = paths.get(position).toString()
					.substring(paths.get(position).toString().lastIndexOf("/") + 1);

			holder.textview.setText(filename);

			holder.imageView.setImageBitmap(bitmap);
			holder.imageView.setOnClickListener(imageclick);
			holder.delete.setOnClickListener(deleteclick);

			return row;
		}
	}

	private View.OnClickListener deleteclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The delete button's parent is the row view, and the ListView maps that row back to
			// its adapter position.
			int position = listView.getPositionForView((View) v.getParent());

			try {
				String recordingName = fileName.get(position);
				// The path is rebuilt from the bare name rather than read from the adapter's
				// stored path.
				String file_dir = root + "/Karaoke/" + recordingName;
				File recording = new File(file_dir);
				if (recording.exists()) {
					recording.delete();

					adapter.removeObject(position);
					// positionold moves up with the rows below the deleted one. A deleted
					// recording that plays stops.
					if (position == positionold && mp.isPlaying())
						mp.stop();
					if (position <= positionold && positionold > 0)
						positionold--;
					// The adapter must be notified after both lists shrink, or the ListView would
					// still ask for the old row count.
					adapter.notifyDataSetChanged();
					listView.invalidate();
					((ImageAdapter) listView.getAdapter())
							.notifyDataSetChanged();
					listView.invalidateViews();
					Toast.makeText(mContext, "Deleted", Toast.LENGTH_SHORT)
							.show();
				} else
					Toast.makeText(getApplicationContext(), "not exist",
							Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT)
						.show();
			}

		}
	};
	private View.OnClickListener imageclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			int position = listView.getPositionForView((View) v.getParent());
			String recordingName = fileName.get(position);
			String file_dir = root + "/Karaoke/" + recordingName;

			// A click while audio plays always stops it and resets the old row's icon. Only a
			// click on a different row then starts that row, so clicking the playing row acts as a
			// stop toggle.
			if (mp.isPlaying()) {
				mp.stop();
				ImageView image1 = (ImageView) getViewByPosition(
						positionold, listView).findViewById(R.id.slide);
				Bitmap b = BitmapFactory.decodeResource(getResources(),
						R.drawable.play1);
				image1.setImageBitmap(b);

				if (positionold != position) {
					ImageView image2 = (ImageView) getViewByPosition(
							positionold, listView).findViewById(R.id.slide);
					Bitmap b2 = BitmapFactory.decodeResource(getResources(),
							R.drawable.play1);
					image2.setImageBitmap(b2);

					if (mp.isPlaying()) {
						mp.stop();
					}

					positionold = position;
					ImageView image3 = (ImageView) getViewByPosition(
							positionold, listView).findViewById(R.id.slide);
					Bitmap bit = BitmapFactory.decodeResource(getResources(),
							R.drawable.pause1);
					image3.setImageBitmap(bit);

					playmusic(file_dir);
					mp.setOnCompletionListener(complete);

				}
			} else {
				// First play ever: no earlier row exists, so only the clicked row's icon changes.
				if (checker) {
					checker = false;
					positionold = position;
					ImageView image1 = (ImageView) getViewByPosition(
							positionold, listView).findViewById(R.id.slide);
					Bitmap b = BitmapFactory.decodeResource(getResources(),
							R.drawable.pause1);
					image1.setImageBitmap(b);

					playmusic(file_dir);
					mp.setOnCompletionListener(complete);

				} else {
					// Nothing is playing and the same row was clicked again, so it simply restarts
					// that recording.
					if (positionold == position) {
						positionold = position;
						ImageView image1 = (ImageView) getViewByPosition(
								positionold, listView).findViewById(R.id.slide);
						Bitmap b = BitmapFactory.decodeResource(getResources(),
								R.drawable.pause1);
						image1.setImageBitmap(b);

						playmusic(file_dir);
						mp.setOnCompletionListener(complete);
					} else {

						// Nothing is playing and a different row was clicked, so the previous
						// row's icon goes back to play before the new row starts.
						ImageView image1 = (ImageView) getViewByPosition(
								positionold, listView).findViewById(R.id.slide);
						Bitmap b = BitmapFactory.decodeResource(getResources(),
								R.drawable.play1);
						image1.setImageBitmap(b);

						if (mp.isPlaying()) {
							mp.stop();
						}

						positionold = position;
						ImageView image2 = (ImageView) getViewByPosition(
								positionold, listView).findViewById(R.id.slide);
						Bitmap bit = BitmapFactory.decodeResource(
								getResources(), R.drawable.pause1);
						image2.setImageBitmap(bit);

						playmusic(file_dir);
						mp.setOnCompletionListener(complete);
					}
				}
			}

		}
	};

	private MediaPlayer.OnCompletionListener complete = new MediaPlayer.OnCompletionListener() {

		// Runs when playback ends and turns the icon of the row in positionold back to play.
		public void onCompletion(MediaPlayer mp) {
			ImageView image1 = (ImageView) getViewByPosition(positionold,
					listView).findViewById(R.id.slide);
			Bitmap b = BitmapFactory.decodeResource(getResources(),
					R.drawable.play1);
			image1.setImageBitmap(b);
		}
	};

	/**
	 * For a visible position it returns the on-screen row. Example: with first visible 3 and 5
	 * children, last is 7, so pos 5 gives child 2. Off-screen positions get a freshly built view
	 * that is not attached to the list, so icon changes made on it are not seen.
	 */
	public View getViewByPosition(int pos, ListView listView) {
		final int firstListItemPosition = listView.getFirstVisiblePosition();
		final int lastListItemPosition = firstListItemPosition
				+ listView.getChildCount() - 1;

		if (pos < firstListItemPosition || pos > lastListItemPosition) {
			return listView.getAdapter().getView(pos, null, listView);
		} else {
			final int childIndex = pos - firstListItemPosition;
			return listView.getChildAt(childIndex);
		}
	}

	static class ImageHolder {
		ImageView imageView, delete;
		TextView textview;

	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
	public static Bitmap getVideoFrame(String videoPath) {
		// Builds a MINI_KIND thumbnail from the video at the given path. Nothing in this class
		// calls it.
		return ThumbnailUtils.createVideoThumbnail(videoPath,
				MediaStore.Images.Thumbnails.MINI_KIND);
	}

	public void onBackPressed() {

		super.onBackPressed();
		if (mp.isPlaying())
			mp.stop();

	}

	/**
	 * Deletes the contents depth first, because File.delete fails on a directory that is not
	 * empty. Only after that is the folder itself removed.
	 */
	public static void deleteFolder(File folder) {
		File[] files = folder.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					deleteFolder(f);
				} else {
					f.delete();
				}
			}
		}
		folder.delete();
	}

	protected void onPause() {
		super.onPause();

		if (mp.isPlaying()) {
			// Pauses rather than stops, and shows the play icon on the active row.
			mp.pause();
			ImageView image2 = (ImageView) getViewByPosition(positionold,
					listView).findViewById(R.id.slide);

			Bitmap b2 = BitmapFactory.decodeResource(getResources(),
					R.drawable.play);
			image2.setImageBitmap(b2);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the player's native resources; mp must not be used after this.
		mp.release();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Redraws every row when the activity comes back, such as after files change while it was
		// paused.
		listView.invalidateViews();
	}
}
