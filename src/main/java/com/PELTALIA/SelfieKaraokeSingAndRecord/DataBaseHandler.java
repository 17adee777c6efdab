/*
 * Keeps the favourites in one SQLite table. SQLiteOpenHelper runs onCreate on the first open and
 * onUpgrade when DATABASE_VERSION rises, and getAllContacts turns every row into a Contact,
 * ordered by the id key. It opens the database and closes it again on each call.
 */
package com.PELTALIA.SelfieKaraokeSingAndRecord;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved favourite videos.
 */
public class DataBaseHandler extends SQLiteOpenHelper {

	/**
	 * Raising this runs onUpgrade, which drops every saved favourite.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "favourites.db";
	static final String TABLE_FAVOURITES = "favourites";

	public DataBaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_FAVOURITES
				+ " (id INTEGER PRIMARY KEY, video_id TEXT, title TEXT, thumbnail TEXT, image BLOB)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVOURITES);
		onCreate(db);
	}

	public List<Contact> getAllContacts() {
		List<Contact> contacts = new ArrayList<Contact>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT video_id, title, thumbnail, image FROM "
				+ TABLE_FAVOURITES + " ORDER BY id", null);
		try {
			// Columns come by position in SELECT order; an empty table gives an empty list.
			while (cursor.moveToNext()) {
				contacts.add(new Contact(cursor.getString(0), cursor.getString(1),
						cursor.getString(2), cursor.getBlob(3)));
			}
		} finally {
			cursor.close();
			db.close();
		}
		return contacts;
	}
}
