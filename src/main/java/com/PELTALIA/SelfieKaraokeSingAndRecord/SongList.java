/*
 * Fetches karaoke videos for a chosen artist, lists them, and opens a player for the tapped one.
 * onCreate loads saved favourites from the database, wires a slide-in artist panel and the video
 * list, and starts a GetContacts task. The task builds its request from searchUrl, artistQuery and
 * queryEnd and parses the items off the main thread, flagging favourites. In onPostExecute it
 * publishes the rows to TabActivity.contactList and a new LazyAdapter. Row taps read
 * TabActivity.contactList by position, so it must match the adapter. Back sends the user to the
 * home screen.
 */
package com.PELTALIA.SelfieKaraokeSingAndRecord;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SongList extends ListActivity implements View.OnClickListener {
	/**
	 * Filled once in onCreate and read by every GetContacts run to mark saved videos; being
	 * static, it is shared by all instances of the activity.
	 */
	static ArrayList<Contact> favourites;
	/**
	 * Appended straight after the artist text, so "Elvis%20Presley" yields the query
	 * "Elvis%20Presleykaraoke" followed by the fixed parameters.
	 */
	static String queryEnd = "karaoke&key=YOUR_API_KEY&maxResults=50&part=snippet&type=video&order=relevance&access_token=";
	String artistQuery = "TheBeatles";
	public static int[] array1;
	TextView category;
	public static boolean checkbackground = false;
	String starttime, time;
	double minutes;
	String strLong;
	int position2;

	ImageView openlist;

	DataBaseHandler db;
	static ListView lv;
	int mediaFileLengthInMilliseconds;

	Intent intent;

	LinearLayout listviewvisible;
	int seekbarprogress;

	private ProgressDialog pDialog;

	boolean runcheck = false;
	static String url = "https://www.googleapis.com/youtube/v3/search?q=honeysinghkaraoke&key=YOUR_API_KEY&maxResults=20&part=snippet&type=video&order=relevance&access_token=";

	ProgressDialog progress;
	Runnable note;
	boolean stopcheck = true;
	RelativeLayout bottomlayout;

	String[] artists = { "The Beatles", "Elvis Presley", "Michael Jackson",
			"Madonna", "Elton John", "Led Zeppelin", "Pink Floyd", "Rihanna",
			"Mariah Carey", "Celine Dion", "Whitney Houston", "Queen",
			"The Rolling Stones", "ABBA", "Taylor Swift", "Eminem",
			"Garth Brooks", "Eagles", "U2", "Billy Joel",
			"Phil Collins", "Aerosmith", "Frank Sinatra", "Barbra Streisand",
			"Kanye West", "Bruce Springsteen", "Bee Gees", "Metallica",
			"JayZ", "Bon Jovi", "Lil Wayne", "Bruno Mars", "Britney Spears",
			"Rod Stewart", "Lady Gaga", "Fleetwood Mac", "George Strait",
			"Guns N Roses", "Backstreet Boys", "Neil Diamond", "Prince",
			"Paul McCartney", "Kenny Rogers", "Janet Jackson", "Julio Iglesias",
			"Chicago", "The Carpenters", "Bob Dylan", "Dire Straits",
			"Bryan Adams", "Def Leppard", "Cher", "Lionel Richie", "Genesis",
			"James Taylor", "Olivia NewtonJohn", "Stevie Wonder",
			"Linda Ronstadt", "Tina Turner", "Donna Summer", "The Beach Boys",
			"The Who", "Barry White", "Katy Perry", "Adele", "Santana",
			"Shania Twain", "Van Halen", "Red Hot Chili Peppers", "Foreigner",
			"The Doors", "George Michael", "Reba McEntire", "Meat Loaf",
			"Barry Manilow", "Tom Petty", "Johnny Hallyday", "Beyonc\u00e9",
			"Journey", "The Black Eyed Peas", "Kenny G", "Enya",
			"Robbie Williams", "Alabama", "Nirvana", "The Police",
			"Bob Marley", "Kiss", "Aretha Franklin" };

	HashMap<String, String> song;
	LazyAdapter adapter;
	/**
	 * Favourite flag carried between loop iterations: a match sets it to "yes", and it is put back
	 * to "no" after the row is stored, so the next video starts unmarked.
	 */
	String bool = "no";
	JSONArray contacts = null;
	/**
	 * True while the artist panel is hidden; the panel button and an artist tap both flip it, so
	 * each tap shows the panel if hidden and hides it if shown.
	 */
	Boolean check = true;
	/**
	 * Base search address; artistQuery and queryEnd are appended to it on every request, and a
	 * stored preference may replace it in onCreate.
	 */
	String searchUrl = "https://www.googleapis.com/youtube/v3/search?q=";
	ListView listviewopen;

	ConnectionDetector cd;
	// Check here internet is present or not
	Boolean isInternetPresent = false;

	/**
	 * Called when the activity is first created.
	 */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.song_list);

		// Look up the AdView as a resource and load a request.
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("INSERT_YOUR_TEST_DEVICE_ID_HERE").build();
		adView.loadAd(adRequest);

		cd = new ConnectionDetector(getApplicationContext());
		// The "search_url" setting points the search at another server.
		searchUrl = PreferenceManager.getDefaultSharedPreferences(this).getString(
				"search_url", searchUrl);

		// The rows this handler returns are copied into favourites before any fetch starts, so the
		// first task already sees them.
		DataBaseHandler db = new DataBaseHandler(this);
		favourites = new ArrayList<Contact>();

		// reading all saved videos from sqlite.
		List<Contact> contacts = db.getAllContacts();

		for (Contact cn : contacts) {
			String log = "ID:" + cn.getVideoId() + " Name: "
					+ cn.getVideoTitle() + " IMAGE_URL: "
					+ cn.getVideoThumbnail() + " ,Image: " + cn.getImage();
			// Writing Contacts to log

			Log.d("Result: ", log);
			favourites.add(cn);

		}
		lv = getListView();

		listviewvisible = (LinearLayout) findViewById(R.id.listviewvisible);
		ListSearch adapter = new ListSearch(this, artists);
		listviewopen = (ListView) findViewById(R.id.listviewopen);
		listviewopen.setAdapter(adapter);
		listviewopen.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Spaces become %20 so the name can sit in the URL; "Pink Floyd" becomes
				// "Pink%20Floyd".
				artistQuery = artists[position].replace(" ", "%20");
				// Without a connection no task is started and the previous rows stay on screen,
				// though the header text below still changes to the new artist.
				if (cd.isConnectingToInternet()) {
					new GetContacts().execute();
				} else {
					showAlertDialog(SongList.this);
				}
				category.setText("" + artists[position]);
				// Choosing an artist also toggles the panel, which closes it when it was open for
				// the tap.
				if (check) {
					listviewvisible.setVisibility(View.VISIBLE);
					slideIn(listviewvisible);
					check = false;
				} else {
					listviewvisible.setVisibility(View.INVISIBLE);
					slideOut(listviewvisible);
					check = true;
				}

			}
		});

		openlist = (ImageView) findViewById(R.id.listopen);
		openlist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (check) {
					listviewvisible.setVisibility(View.VISIBLE);
					slideIn(listviewvisible);
					check = false;
				} else {
					listviewvisible.setVisibility(View.INVISIBLE);
					slideOut(listviewvisible);
					check = true;
				}
			}

		});

		category = (TextView) this.findViewById(R.id.category);
		// The header starts on the first artist before anything is picked.
		category.setText("" + artists[0]);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes contactList directly.
				song = TabActivity.contactList.get(position);
				Intent intent = new Intent(SongList.this, MusicPlayer.class);
				// These extra keys are what the player receives; pos is the row index in the
				// shared list.
				intent.putExtra("videoid", song.get("videoId"));
				intent.putExtra("title", song.get("title"));
				intent.putExtra("pos", position);
				startActivity(intent);
			}
		});

		// Calling async task to get json
		if (cd.isConnectingToInternet()) {
			// The first fetch uses the default artistQuery, which matches artists[0] shown in
			// category.
			new GetContacts().execute();
		} else {
			showAlertDialog(SongList.this);
		}

	}

	public void slideOut(final LinearLayout rel) {
		// The panel slides up from its place to 1.5 of its own height above it.
		// setFillAfter holds the end position until onAnimationEnd clears it.
		Animation slide = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.5f);
		slide.setDuration(400);
		slide.setFillAfter(true);
		slide.setFillEnabled(true);
		rel.startAnimation(slide);

		slide.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				rel.clearAnimation();
			}

		});
	}

	/**
	 * Returns the row view for an adapter position. Visible rows are existing children; e.g. with
	 * first visible 10 and 5 children, the last is 14, so position 12 gives child 2, while
	 * position 20 is built fresh by the adapter with no recycled view and is not attached to the
	 * list.
	 */
	public View getViewByPosition(int position, ListView listView) {
		final int firstListItemPosition = listView.getFirstVisiblePosition();
		final int lastListItemPosition = firstListItemPosition
				+ listView.getChildCount() - 1;

		if (position < firstListItemPosition
				|| position > lastListItemPosition) {
			return listView.getAdapter().getView(position, null, listView);
		} else {
			final int childIndex = position - firstListItemPosition;
			return listView.getChildAt(childIndex);
		}
	}

	/**
	 * Mirror of slideOut: starts 1.5 of its own height above and ends in place over 400 ms;
	 * clearing the animation at the end leaves the view drawn at its layout position.
	 */
	public void slideIn(final LinearLayout rel) {

		Animation slide = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.5f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		slide.setDuration(400);
		slide.setFillAfter(true);
		slide.setFillEnabled(true);
		rel.startAnimation(slide);
		slide.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				rel.clearAnimation();
			}

		});
	}

	@SuppressLint("NewApi")
	public void showAlertDialog(Context context) {
		// The builder that takes a theme needs a newer API level; the NewApi suppression above
		// hides lint's warning for this call.
		AlertDialog alertDialog = new AlertDialog.Builder(context,
				AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
				.create();
		alertDialog.setTitle(context
				.getString(R.string.no_internet_connection));
		alertDialog
				.setMessage(context
						.getString(R.string.you_don_t_have_internet_connection_));

		alertDialog.setIcon(R.drawable.nosong);

		// The button has no action of its own; pressing it only closes the dialog.
		alertDialog.setButton(context.getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		alertDialog.show();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A dialog still showing when the activity is destroyed would leak its window, so it is
		// closed here.
		if (pDialog != null && pDialog.isShowing())
			pDialog.dismiss();
	}

	/**
	 * Async task class to get json by making HTTP call
	 */
	private class GetContacts extends AsyncTask<Void, Void, Void> {
		/**
		 * The results of this fetch. The shown list is replaced by them in onPostExecute, so the
		 * background thread never changes the list that the screen reads.
		 */
		ArrayList<HashMap<String, String>> contactList = TabActivity.contactList;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Showing progress dialog
			pDialog = new ProgressDialog(SongList.this);
			pDialog.setMessage(""
					+ getResources().getString(R.string.please_wait_));
			pDialog.setCancelable(false);
			pDialog.show();

		}

		@Override
		protected Void doInBackground(Void... params) {
			// Creating service handler class instance
			ServiceHandler sh = new ServiceHandler();

			// Making a request to url and getting response (1 = GET)
			String jsonStr = sh.makeServiceCall(searchUrl + artistQuery + queryEnd, 1);

			Log.d("Response: ", "> " + jsonStr);
			Log.d("URL: ", "> " + searchUrl + artistQuery + queryEnd);

			// When the call returns null, contactList keeps the list it was created with, so
			// onPostExecute shows the previous results again.
			if (jsonStr != null) {
				try {
					JSONObject jsonObj = new JSONObject(jsonStr);

					// Getting JSON Array node
					contacts = jsonObj.getJSONArray("items");

					Log.d("length", "" + contacts.length());
					// contactList is filled in response order and then shared through
					// TabActivity. The row click reads it by position, so it must stay in step
					// with the adapter.
					contactList = new ArrayList<HashMap<String, String>>();

					// looping through All Contacts
					for (int i = 0; i < contacts.length(); i++) {
						JSONObject c = contacts.getJSONObject(i);

						// Each item needs snippet.thumbnails.high.url, id.videoId and
						// snippet.title; a missing key throws JSONException, which ends the loop,
						// and the rows parsed before it are still published.
						JSONObject snippet = c.getJSONObject("snippet");
						JSONObject thumbnails = snippet
								.getJSONObject("thumbnails");
						JSONObject imag = thumbnails.getJSONObject("high");

						JSONObject id = c.getJSONObject("id");
						String videoId = id.getString("videoId");

						String imageurl = imag.getString("url");

						String title = snippet.getString("title");
						// mark the video if it is already saved as a favourite
						for (int ia = 0; ia < favourites.size(); ia++) {

							Contact picture = favourites.get(ia);
							String idfavourite = picture.videoId;
							// Favourites are matched by video id only. favourites is filled from
							// the database in onCreate, so videos saved after that are not marked
							// until the activity is created again.
							if (idfavourite.equals(videoId)) {
								bool = "yes";
								break;
							}
						}

						// tmp hash map for single contact
						HashMap<String, String> contact = new HashMap<String, String>();

						// adding each child node to HashMap key => value

						contact.put("videoId", videoId);
						contact.put("title", title);
						contact.put("url", imageurl);
						contact.put("check", bool);

						// adding contact to contact list
						contactList.add(contact);

						Log.d("bool", bool);
						if (bool.equals("yes")) {
							bool = "no";
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Log.e("ServiceHandler", "Couldn't get any data from the url");
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Dismiss the progress dialog
			if (pDialog.isShowing())
				pDialog.dismiss();
			/**
			 * Updating parsed JSON data into ListView
			 * */
			TabActivity.contactList = contactList;
			// The adapter wraps the same list the row click reads, which keeps positions aligned.
			adapter = new LazyAdapter(SongList.this, TabActivity.contactList);
			lv.setAdapter(adapter);

		}

	}

	public static class ViewHolder {

		public ImageView image;
	}

	@Override
	public boolean onKeyDown(int keycode, KeyEvent e) {
		boolean bIsKeyHandled = false;
		// Build.VERSION.SDK is the API level as a string; above ECLAIR a first, unrepeated back
		// press goes to onBackPressed, and other keys use default handling.
		if (Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.ECLAIR
				&& keycode == KeyEvent.KEYCODE_BACK && e.getRepeatCount() == 0) {
			Log.d("CDA", "onKeyDown Called");
			onBackPressed();
			bIsKeyHandled = true;
		} else {
			bIsKeyHandled = super.onKeyDown(keycode, e);
		}
		return bIsKeyHandled;
	}

	@Override
	public void onBackPressed() {
		Log.d("CDA", "onBackPressed Called");
		// Instead of finishing, the activity starts the home screen in a new task and leaves
		// itself alive.
		Intent setIntent = new Intent(Intent.ACTION_MAIN);
		setIntent.addCategory(Intent.CATEGORY_HOME);
		setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(setIntent);
	}

}
