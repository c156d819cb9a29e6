package com.obbetia.skymusic.database.model;

/** One album of the media store. */
public class AlbumInfo {
	public String album_name;
	public int album_id;
	public int number_of_songs;
	public String album_art;
}
