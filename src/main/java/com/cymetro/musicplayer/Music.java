package com.cymetro.musicplayer;

import java.io.Serializable;

/** One song: file path, title, artist and duration in ms (as the media store gives it). */
public class Music implements Serializable {
	private String path;
	private String title;
	private String artist;
	private String time;

	public Music(String path, String title, String artist, String time) {
		this.path = path;
		this.title = title;
		this.artist = artist;
		this.time = time;
	}

	public String getPath() {
		return path;
	}

	public String getTitle() {
		return title;
	}

	public String getArtist() {
		return artist;
	}

	public String getTime() {
		return time;
	}

	@Override
	public String toString() {
		return title + " - " + artist;
	}
}
