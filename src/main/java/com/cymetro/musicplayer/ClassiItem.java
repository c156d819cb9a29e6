package com.cymetro.musicplayer;

import java.io.Serializable;

/** The artist whose songs SubListView lists. */
public class ClassiItem implements Serializable {
	private String artist;

	public ClassiItem(String artist) {
		this.artist = artist;
	}

	public String getArtist() {
		return artist;
	}
}
