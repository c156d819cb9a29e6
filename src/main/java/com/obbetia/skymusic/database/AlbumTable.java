/*
 * Keeps the album rows of skymusic.db. saveAlbumInfo replaces the whole table with the given list,
 * getAllAlbumInfo reads it back, and hasData reports whether any row exists.
 */
package com.obbetia.skymusic.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obbetia.skymusic.database.model.AlbumInfo;

import java.util.ArrayList;
import java.util.List;

/** The albums table, a cache of the media store's albums. */
public class AlbumTable {
	private static final String TABLE = "album";
	private SQLiteDatabase mDatabase;

	public AlbumTable(Context context) {
		// Each table object opens its own helper on the same skymusic.db file, and the helper's
		// onCreate builds all three tables.
		mDatabase = new MusicDatabase(context).getWritableDatabase();
	}

	public boolean hasData() {
		return MusicDatabase.hasData(mDatabase, TABLE);
	}

	public void saveAlbumInfo(List<AlbumInfo> list) {
		List<ContentValues> rows = new ArrayList<ContentValues>();
		for (AlbumInfo info : list) {
			ContentValues values = new ContentValues();
			values.put("album_name", info.album_name);
			values.put("album_id", info.album_id);
			values.put("number_of_songs", info.number_of_songs);
			values.put("album_art", info.album_art);
			rows.add(values);
		}
		// The delete and the inserts share one transaction, so saving an empty list leaves the
		// table empty.
		MusicDatabase.replace(mDatabase, TABLE, rows);
	}

	public ArrayList<AlbumInfo> getAllAlbumInfo() {
		ArrayList<AlbumInfo> list = new ArrayList<AlbumInfo>();
		// There is no ORDER BY, so rows come back in whatever order SQLite returns them, not
		// sorted by name or id.
		Cursor cur = mDatabase.query(TABLE, null, null, null, null, null, null);
		while (cur.moveToNext()) {
			AlbumInfo info = new AlbumInfo();
			// Columns are found by name, and a missing column throws IllegalArgumentException.
			info.album_name = cur.getString(cur.getColumnIndexOrThrow("album_name"));
			info.album_id = cur.getInt(cur.getColumnIndexOrThrow("album_id"));
			info.number_of_songs = cur.getInt(cur.getColumnIndexOrThrow("number_of_songs"));
			info.album_art = cur.getString(cur.getColumnIndexOrThrow("album_art"));
			list.add(info);
		}
		cur.close();
		return list;
	}
}
