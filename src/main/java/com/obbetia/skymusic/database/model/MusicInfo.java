/*
 * Holds one song's ids, duration, names, path, folder and sort keys, and flattens them to a Parcel
 * and back so a song can pass between processes. writeToParcel and the private Parcel constructor
 * must use the same fields in the same order, three ints and then six strings; changing the order
 * on one side shifts every later field.
 */
package com.obbetia.skymusic.database.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One song of the media store, as MusicDatabaseManager reads it. Parcelable, since it crosses
 * IMediaService.
 */
public class MusicInfo implements Parcelable {
	public int songId;
	public int albumId;
	public int duration;
	public String musicName;
	public String artist;
	public String data;
	public String folder;
	public String musicNameKey;
	public String artistKey;

	public MusicInfo() {
	}

	private MusicInfo(Parcel in) {
		songId = in.readInt();
		albumId = in.readInt();
		duration = in.readInt();
		musicName = in.readString();
		artist = in.readString();
		data = in.readString();
		folder = in.readString();
		musicNameKey = in.readString();
		artistKey = in.readString();
	}

	@Override
	public int describeContents() {
		// Nothing special such as a file descriptor is written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(songId);
		out.writeInt(albumId);
		out.writeInt(duration);
		out.writeString(musicName);
		out.writeString(artist);
		out.writeString(data);
		out.writeString(folder);
		out.writeString(musicNameKey);
		out.writeString(artistKey);
	}

	/**
	 * Android finds this creator by the field name CREATOR when it rebuilds a MusicInfo or an
	 * array of them from a Parcel.
	 */
	public static final Parcelable.Creator<MusicInfo> CREATOR = new Parcelable.Creator<MusicInfo>() {
		@Override
		public MusicInfo createFromParcel(Parcel in) {
			return new MusicInfo(in);
		}

		@Override
		public MusicInfo[] newArray(int size) {
			return new MusicInfo[size];
		}
	};
}
