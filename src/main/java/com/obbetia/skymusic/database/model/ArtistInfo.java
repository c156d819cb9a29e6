package com.obbetia.skymusic.database.model;

/** One artist of the media store. */
public class ArtistInfo {
	public String artist_name;
	public int number_of_tracks;
}
