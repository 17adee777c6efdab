/*
 * Holds one favourite row as DataBaseHandler.getAllContacts reads it, its four values set in the
 * constructor and read through getters.
 */
package com.PELTALIA.SelfieKaraokeSingAndRecord;

/**
 * A video saved as a favourite.
 */
public class Contact {

	String videoId;
	String videoTitle;
	String videoThumbnail;
	byte[] image;

	public Contact(String videoId, String videoTitle, String videoThumbnail,
			byte[] image) {
		this.videoId = videoId;
		this.videoTitle = videoTitle;
		this.videoThumbnail = videoThumbnail;
		this.image = image;
	}

	public String getVideoId() {
		return videoId;
	}

	public String getVideoTitle() {
		return videoTitle;
	}

	public String getVideoThumbnail() {
		return videoThumbnail;
	}

	/**
	 * Returns the held array itself, not a copy.
	 */
	public byte[] getImage() {
		return image;
	}
}
