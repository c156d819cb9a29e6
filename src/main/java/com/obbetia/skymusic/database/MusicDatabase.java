/*
 * Opens skymusic.db and creates its music, album and artist tables on first use. It also gives the
 * table classes two shared helpers: a row-count check and a whole-table replace inside one
 * transaction.
 */
package com.obbetia.skymusic.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/** The one SQLite database that holds the music, album and artist tables. */
class MusicDatabase extends SQLiteOpenHelper {

	MusicDatabase(Context context) {
		super(context, "skymusic.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file is first created. onUpgrade does nothing, so version 1
		// stays the only schema.
		db.execSQL("create table music (song_id integer, album_id integer, duration integer,"
				+ " music_name text, artist text, data text, folder text, music_name_key text,"
				+ " artist_key text)");
		db.execSQL("create table album (album_name text, album_id integer,"
				+ " number_of_songs integer, album_art text)");
		db.execSQL("create table artist (artist_name text, number_of_tracks integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	static boolean hasData(SQLiteDatabase db, String table) {
		// Counts the table's rows. An empty table, including one just replaced with no rows, gives
		// false.
		return DatabaseUtils.queryNumEntries(db, table) > 0;
	}

	/** The given rows replace all the rows of the table, in one transaction. */
	static void replace(SQLiteDatabase db, String table, List<ContentValues> rows) {
		// If anything throws before setTransactionSuccessful, endTransaction rolls back the delete
		// as well, and the table keeps its old rows.
		db.beginTransaction();
		try {
			db.delete(table, null, null);
			for (ContentValues row : rows) {
				db.insert(table, null, row);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
