package com.smart.studio.audiosurfer.Containers;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A song from the media store: artist, title and the path of its file (data). Parcelable, as it
 * travels between the screens as the "Song" extra.
 */
public class Song implements Parcelable {
	private String artist = null;
	private String title = null;
	private String data = null;

	public Song() {
	}

	/**
	 * Read the fields back in the order writeToParcel wrote them.
	 */
	private Song(Parcel in) {
		artist = in.readString();
		title = in.readString();
		data = in.readString();
	}

	public String getArtist() {
		return artist;
	}
	public void setArtist(String artist) {
		this.artist = artist;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * @return path of the song's file
	 */
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so there are no content flags.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here must match the private constructor. Changing one without the other swaps
		// artist, title and path.
		dest.writeString(artist);
		dest.writeString(title);
		dest.writeString(data);
	}

	public static final Parcelable.Creator<Song> CREATOR = new Parcelable.Creator<Song>() {
		public Song createFromParcel(Parcel in) {
			return new Song(in);
		}

		public Song[] newArray(int size) {
			return new Song[size];
		}
	};
}
