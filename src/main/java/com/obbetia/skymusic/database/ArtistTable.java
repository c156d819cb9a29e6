/*
 * Keeps the artist rows of skymusic.db: each artist's name and number of tracks. Saving replaces
 * all the rows, reading returns them without any ordering, and hasData tells whether any row
 * exists.
 */
package com.obbetia.skymusic.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obbetia.skymusic.database.model.ArtistInfo;

import java.util.ArrayList;
import java.util.List;

/** The artists table, a cache of the media store's artists. */
public class ArtistTable {
	private static final String TABLE = "artist";
	private SQLiteDatabase mDatabase;

	public ArtistTable(Context context) {
		mDatabase = new MusicDatabase(context).getWritableDatabase();
	}

	public boolean hasData() {
		return MusicDatabase.hasData(mDatabase, TABLE);
	}

	public void saveArtistInfo(List<ArtistInfo> list) {
		List<ContentValues> rows = new ArrayList<ContentValues>();
		for (ArtistInfo info : list) {
			ContentValues values = new ContentValues();
			values.put("artist_name", info.artist_name);
			values.put("number_of_tracks", info.number_of_tracks);
			rows.add(values);
		}
		// The old rows are deleted and the new ones inserted in one transaction. An empty list
		// leaves the table empty.
		MusicDatabase.replace(mDatabase, TABLE, rows);
	}

	public ArrayList<ArtistInfo> getAllArtistInfo() {
		ArrayList<ArtistInfo> list = new ArrayList<ArtistInfo>();
		// Unordered read of every row. Each column is found by name and throws if it is missing.
		Cursor cur = mDatabase.query(TABLE, null, null, null, null, null, null);
		while (cur.moveToNext()) {
			ArtistInfo info = new ArtistInfo();
			info.artist_name = cur.getString(cur.getColumnIndexOrThrow("artist_name"));
			info.number_of_tracks = cur.getInt(cur.getColumnIndexOrThrow("number_of_tracks"));
			list.add(info);
		}
		cur.close();
		return list;
	}
}
