/*
 * Reads audio tracks, albums and artists from Android's MediaStore and saves what it reads into
 * the app's own tables. Tracks are queried on every call, keeping only files over 1 MiB and longer
 * than one minute. Albums and artists are queried only while their table reports no data, and are
 * otherwise read back from that table. Each query's cursor goes to a converter that builds model
 * objects row by row and then closes the cursor. The table objects live in static fields, created
 * on first use and shared by every caller.
 */
package com.obbetia.skymusic.manager;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.obbetia.skymusic.database.AlbumTable;
import com.obbetia.skymusic.database.ArtistTable;
import com.obbetia.skymusic.database.MusicTable;
import com.obbetia.skymusic.database.model.AlbumInfo;
import com.obbetia.skymusic.database.model.ArtistInfo;
import com.obbetia.skymusic.database.model.MusicInfo;
import com.obbetia.skymusic.method.LogMethod;
import com.obbetia.skymusic.method.StringMethod;

import java.io.File;
import java.util.ArrayList;

public class MusicDatabaseManager {
	/**
	 * Minimum file size in bytes (1 MiB = 1,048,576). Tracks at or below it are left out of both
	 * the track query and the album query.
	 */
	public static final int		FILTER_SIZE = 1 * 1024 * 1024;
	/**
	 * Minimum duration in milliseconds (60,000), so tracks of one minute or less are left out.
	 */
	public static final int		FILTER_DURATION = 1 * 60 * 1000;
	
	/**
	 * Columns read per track; convertCursorToMusicList looks each one up by name, so a column
	 * dropped here makes getColumnIndex return -1 for it.
	 */
	private static String[]	mDBHeadMusic = new String[]{
		MediaStore.Audio.Media._ID,
		MediaStore.Audio.Media.TITLE,
		MediaStore.Audio.Media.DATA,
		MediaStore.Audio.Media.ALBUM_ID,
		MediaStore.Audio.Media.ARTIST,
		MediaStore.Audio.Media.ARTIST_ID,
        MediaStore.Audio.Media.DURATION
	};
	
	private static String[]	mDBHeadAlbum = new String[]{
		MediaStore.Audio.Albums.ALBUM,	
		MediaStore.Audio.Albums.NUMBER_OF_SONGS,																																
		MediaStore.Audio.Albums._ID,
		MediaStore.Audio.Albums.ALBUM_ART
	};
	
	private static String[]	mDBHeadArtist = new String[]{
		MediaStore.Audio.Artists.ARTIST,
		MediaStore.Audio.Artists.NUMBER_OF_TRACKS
	};
	
	/**
	 * Created lazily by the getters below with the first caller's Context, then shared across all
	 * callers through these static fields.
	 */
	public static MusicTable mMusicTable = null;
	public static AlbumTable mAlbumTable = null;
	public static ArtistTable mArtistTable = null;
	
	public static ArrayList<MusicInfo> getMusicInfoList(Context context){
		if(mMusicTable == null) {
			mMusicTable = new MusicTable(context);
		}
		
		// The media store is always queried again, regardless of cached data
		mMusicTable.hasData();
		
		Uri externaluri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		String encodedPath = externaluri.getEncodedPath();
		LogMethod.e(Uri.decode(encodedPath));

		// The leading 1=1 lets every condition start with "and". _size is in bytes and duration in
		// milliseconds, so a 900 KB file or a 45-second track is dropped.
		String selection = " 1=1 and _size>" + FILTER_SIZE + " and duration>" + FILTER_DURATION;

		ContentResolver cr = context.getContentResolver(); 
		Cursor ecur = cr.query(externaluri, mDBHeadMusic, selection, null, null);
		
		// A null cursor yields a null list here, which is passed on to saveMusicInfo and returned
		// as is.
		ArrayList<MusicInfo> musicInfoList = convertCursorToMusicList(ecur);
		
		mMusicTable.saveMusicInfo(musicInfoList);
		
		return	musicInfoList;
	}
	
	public static ArrayList<AlbumInfo> getAlbumInfoList(Context context) {
		if(mAlbumTable == null) {
			mAlbumTable = new AlbumTable(context);
		}
		
		// Albums are queried only while the table is empty; once they are saved, later calls
		// return getAllAlbumInfo instead of querying again.
		if (!mAlbumTable.hasData()) {
			Uri externaluri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
			// Keeps only albums holding at least one track that passes the same size and duration
			// filter as getMusicInfoList, by matching the album _ID against the distinct album ids
			// in the audio_meta table.
			String selection = MediaStore.Audio.Media._ID + " in ("
				+ "select distinct " + MediaStore.Audio.Media.ALBUM_ID
				+ " from audio_meta"
				+ " where ("
				+ "1=1"
				+ " and " + MediaStore.Audio.Media.SIZE + ">" + FILTER_SIZE
				+ " and " + MediaStore.Audio.Media.DURATION + ">" + FILTER_DURATION
				+ ")" 
				+ ")";
			
			ContentResolver cr = context.getContentResolver(); 
			Cursor ecur = cr.query(externaluri, mDBHeadAlbum, selection, null, null);
			
			ArrayList<AlbumInfo> list = convertCursorToAlbumList(ecur);
			
			mAlbumTable.saveAlbumInfo(list);
			
			return list;
		}
		else {
			return mAlbumTable.getAllAlbumInfo();
		}
	}
	
	public static ArrayList<ArtistInfo> getArtistList(Context context) {
		if(mArtistTable == null) {
			mArtistTable = new ArtistTable(context);
		}
		
		if (!mArtistTable.hasData()) {
			Uri externaluri = MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI;
			// No filter here, so every artist is listed, even one whose tracks all fail the size
			// and duration filter; rows come sorted by track count, most first.
			String selection = null;
			
			ContentResolver cr = context.getContentResolver(); 
			Cursor ecur = cr.query(externaluri, mDBHeadArtist, selection, null, MediaStore.Audio.Artists.NUMBER_OF_TRACKS+" desc");
			
			ArrayList<ArtistInfo> list = convertCursorToArtistList(ecur);
			
			mArtistTable.saveArtistInfo(list);
			
			return list;
		}
		else {
			return mArtistTable.getAllArtistInfo();
		}
	}
	
	/**
	 * Returns null for a null cursor, and otherwise a list that is empty when there are no rows;
	 * the cursor is closed after the last row.
	 */
	private static ArrayList<MusicInfo> convertCursorToMusicList(Cursor cur) {
		if(cur == null) {
			return null;
		}
		
		ArrayList<MusicInfo> musiclist = new ArrayList<MusicInfo>();
		while (cur.moveToNext()) {
			MusicInfo musicInfo = new MusicInfo();
			musicInfo.songId = cur.getInt(cur.getColumnIndex(MediaStore.Audio.Media._ID));
			
			musicInfo.albumId = cur.getInt(cur.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
			
			musicInfo.duration = cur.getInt(cur.getColumnIndex(MediaStore.Audio.Media.DURATION));
			
			musicInfo.musicName = cur.getString(cur.getColumnIndex(MediaStore.Audio.Media.TITLE));
			
			musicInfo.artist = cur.getString(cur.getColumnIndex(MediaStore.Audio.Media.ARTIST));
			
			LogMethod.e("musicName = " + musicInfo.musicName);
			
			String data = cur.getString(cur.getColumnIndex(MediaStore.Audio.Media.DATA));
			musicInfo.data = data;
			
			// The folder is the path up to the last separator, e.g. /sdcard/Music/a.mp3 gives
			// /sdcard/Music.
			String folder = data.substring(0, data.lastIndexOf(File.separator));
			musicInfo.folder = folder;
			
			// Keys are derived from the title and the artist by StringMethod.getPingYin and stored
			// beside them.
			musicInfo.musicNameKey = StringMethod.getPingYin(musicInfo.musicName);
			musicInfo.artistKey = StringMethod.getPingYin(musicInfo.artist);
			
			musiclist.add(musicInfo);
		}
		
		cur.close();
		
		return musiclist;
	}
	
	/**
	 * Builds one AlbumInfo per row in cursor order and closes the cursor; the caller must pass a
	 * non-null cursor.
	 */
	private static ArrayList<AlbumInfo>	convertCursorToAlbumList(Cursor cur) {
		ArrayList<AlbumInfo> albumlist = new ArrayList<AlbumInfo>();
		
		while (cur.moveToNext()) {
			AlbumInfo albumInfo = new AlbumInfo();
			
			albumInfo.album_name = cur.getString(cur.getColumnIndex(MediaStore.Audio.Albums.ALBUM));
			
			albumInfo.album_id = cur.getInt(cur.getColumnIndex(MediaStore.Audio.Albums._ID));
			
			albumInfo.number_of_songs = cur.getInt(cur.getColumnIndex(MediaStore.Audio.Albums.NUMBER_OF_SONGS));
			
			albumInfo.album_art = cur.getString(cur.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART));
			
			albumlist.add(albumInfo);
		}
		
		cur.close();
		
		return albumlist;
	}
	
	/**
	 * Same pattern for artists: one ArtistInfo per row, keeping the query's order, so the list
	 * runs from most to fewest tracks.
	 */
	public static ArrayList<ArtistInfo> convertCursorToArtistList(Cursor cur) {
		ArrayList<ArtistInfo> artistlist = new ArrayList<ArtistInfo>();
		
		while (cur.moveToNext()) {
			ArtistInfo artistInfo = new ArtistInfo();
			
			artistInfo.artist_name = cur.getString(cur.getColumnIndex(MediaStore.Audio.Artists.ARTIST));
			
			artistInfo.number_of_tracks = cur.getInt(cur.getColumnIndex(MediaStore.Audio.Artists.NUMBER_OF_TRACKS));
			
			artistlist.add(artistInfo);
		}
		
		cur.close();
		
		return artistlist;
	}
}
