/*
 * Turns MusicInfo lists into rows of the music table and writes them through MusicDatabase, which
 * also answers whether the table holds any rows. The constructor opens a writable database once,
 * and every later call on the instance reuses that handle.
 */
package com.obbetia.skymusic.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.obbetia.skymusic.database.model.MusicInfo;

import java.util.ArrayList;
import java.util.List;

/** The songs table. */
public class MusicTable {
	private static final String TABLE = "music";
	private SQLiteDatabase mDatabase;

	public MusicTable(Context context) {
		// getWritableDatabase may create or upgrade the database on disk, so constructing this
		// table can do disk work.
		mDatabase = new MusicDatabase(context).getWritableDatabase();
	}

	public boolean hasData() {
		return MusicDatabase.hasData(mDatabase, TABLE);
	}

	public void saveMusicInfo(List<MusicInfo> list) {
		List<ContentValues> rows = new ArrayList<ContentValues>();
		// Each MusicInfo field maps to the column of the same meaning, the two sort keys included;
		// these names must match the music table's columns.
		for (MusicInfo info : list) {
			ContentValues values = new ContentValues();
			values.put("song_id", info.songId);
			values.put("album_id", info.albumId);
			values.put("duration", info.duration);
			values.put("music_name", info.musicName);
			values.put("artist", info.artist);
			values.put("data", info.data);
			values.put("folder", info.folder);
			values.put("music_name_key", info.musicNameKey);
			values.put("artist_key", info.artistKey);
			rows.add(values);
		}
		// All rows go to MusicDatabase.replace in one call; an empty input list gives an empty row
		// list.
		MusicDatabase.replace(mDatabase, TABLE, rows);
	}
}
