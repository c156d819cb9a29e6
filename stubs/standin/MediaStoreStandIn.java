package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Android's media provider (authority "media"), which the host supplies on a device.
 * It keeps the audio rows of a song catalogue in an in-memory SQLite table, audio_meta, with the
 * views albums and artists over it, and answers MediaStore.Audio.Media, Albums and Artists queries
 * and inserts. Like Android it keeps one row a path: inserting a path that it holds gives null. The
 * catalogue is the file named by the system property launch.catalogue, one song a line:
 * path|title|artist|album|duration ms|size bytes (lines starting with # are left out).
 */
public class MediaStoreStandIn extends ContentProvider {
	private SQLiteDatabase db;

	public static List<String[]> readCatalogue() {
		List<String[]> songs = new ArrayList<String[]>();
		try {
			for (String line : Files.readAllLines(Paths.get(System.getProperty("launch.catalogue",
					"stubs/catalogue.txt")), StandardCharsets.UTF_8)) {
				if (!line.trim().isEmpty() && !line.startsWith("#")) {
					songs.add(line.split("\\|"));
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("cannot read the song catalogue", e);
		}
		return songs;
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("create table audio_meta (_id integer primary key autoincrement, _data text unique,"
				+ " title text, artist text default '<unknown>', album text default '<unknown>', artist_id integer, album_id integer,"
				+ " duration integer, _size integer, mime_type text, is_ringtone integer default 0,"
				+ " is_notification integer default 0, is_alarm integer default 0,"
				+ " is_music integer default 1)");
		db.execSQL("create view albums as select album_id as _id, album, count(*) as numsongs,"
				+ " null as album_art from audio_meta group by album_id");
		db.execSQL("create view artists as select artist_id as _id, artist,"
				+ " count(*) as number_of_tracks from audio_meta group by artist_id");
		Map<String, Integer> ids = new HashMap<String, Integer>();
		for (String[] song : readCatalogue()) {
			ContentValues values = new ContentValues();
			values.put("_data", song[0]);
			values.put("title", song[1]);
			values.put("artist", song[2]);
			values.put("album", song[3]);
			values.put("duration", Long.parseLong(song[4]));
			values.put("_size", Long.parseLong(song[5]));
			values.put("mime_type", "audio/mpeg");
			values.put("artist_id", idOf(ids, "artist:" + song[2]));
			values.put("album_id", idOf(ids, "album:" + song[3]));
			db.insert("audio_meta", null, values);
		}
		return true;
	}

	private static int idOf(Map<String, Integer> ids, String name) {
		if (!ids.containsKey(name)) {
			ids.put(name, ids.size() + 1);
		}
		return ids.get(name);
	}

	/** content://media/VOLUME/audio/media, .../audio/albums or .../audio/artists, with an optional row id. */
	private static String tableOf(Uri uri) {
		List<String> segments = uri.getPathSegments();
		String kind = segments.size() > 2 ? segments.get(2) : "";
		if (kind.equals("albums") || kind.equals("artists")) {
			return kind;
		}
		return "audio_meta";
	}

	private static String rowSelection(Uri uri, String selection) {
		if (uri.getPathSegments().size() > 3) {
			String row = "_id=" + ContentUris.parseId(uri);
			return selection == null ? row : "(" + selection + ") and " + row;
		}
		return selection;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		return db.query(tableOf(uri), projection, rowSelection(uri, selection), selectionArgs, null,
				null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = db.insert("audio_meta", null, values);
		return id == -1 ? null : ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update("audio_meta", values, rowSelection(uri, selection), selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete("audio_meta", rowSelection(uri, selection), selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		if (uri.getPathSegments().size() > 3) {
			return DatabaseUtils.stringForQuery(db, "select mime_type from audio_meta where _id=?",
					new String[] { String.valueOf(ContentUris.parseId(uri)) });
		}
		return null;
	}

	@Override
	public void shutdown() {
		db.close();
	}
}
