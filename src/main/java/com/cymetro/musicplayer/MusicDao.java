/*
 * Reads and writes the songs of the app's own music.db. Each MusicDao opens the database through a
 * helper that creates the music table on first use. Queries map the path, title, artist and time
 * columns, in that order, onto Music's constructor. findArtist groups the same table by artist.
 */
package com.cymetro.musicplayer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/** The songs table of the local database. */
public class MusicDao {
	private SQLiteDatabase db;

	public MusicDao(Context context) {
		// The schema is version 1 and onUpgrade does nothing, so onCreate only runs when music.db
		// does not exist yet.
		db = new SQLiteOpenHelper(context, "music.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("create table music (_id integer primary key autoincrement,"
						+ " path text, title text, artist text, time text)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
	}

	private List<Music> find(String selection, String[] args) {
		List<Music> list = new ArrayList<Music>();
		// Ordered by _id, which is the insertion order. Column indexes 0 to 3 must match the order
		// of Music's constructor arguments.
		Cursor c = db.query("music", new String[] { "path", "title", "artist", "time" },
				selection, args, null, null, "_id");
		while (c.moveToNext()) {
			list.add(new Music(c.getString(0), c.getString(1), c.getString(2), c.getString(3)));
		}
		c.close();
		return list;
	}

	public List<Music> findAll() {
		return find(null, null);
	}

	/** The songs of one artist. */
	public List<Music> findClass(String artist) {
		return find("artist=?", new String[] { artist });
	}

	/** Each artist once, in the order of their first song. */
	public List<String> findArtist() {
		List<String> list = new ArrayList<String>();
		// Orders the groups by each artist's first row. Example: rows A by x, B by y and C by x
		// give [x, y].
		Cursor c = db.rawQuery("select artist from music group by artist order by min(_id)", null);
		while (c.moveToNext()) {
			list.add(c.getString(0));
		}
		c.close();
		return list;
	}

	public void addMusic(Music music) {
		ContentValues values = new ContentValues();
		values.put("path", music.getPath());
		values.put("title", music.getTitle());
		values.put("artist", music.getArtist());
		values.put("time", music.getTime());
		// Nothing checks for duplicates, so adding the same path twice gives two rows, and findAll
		// lists both.
		db.insert("music", null, values);
	}

	/** Removes every song. */
	public void deleteMusic() {
		db.delete("music", null, null);
	}

	public void deleteAppointMusic(String path) {
		// Removes every row with that path, duplicates included.
		db.delete("music", "path=?", new String[] { path });
	}
}
