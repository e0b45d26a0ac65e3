/*
 * Immutable holder of three resource ints: the image drawable, the background drawable and the
 * text color. The same object serves the grids and the message editor.
 */
package com.bean;

/**
 * A message picture (CenterMes) or a camera overlay (Database.getStickers): drawable ids and the
 * colour of the text written on it.
 */
public class Object_SMS {
	private int image, background, textColor;

	public Object_SMS(int image, int background, int textColor) {
		this.image = image;
		this.background = background;
		this.textColor = textColor;
	}

	/**
	 * Drawable shown in the grids and as the overlay.
	 */
	public final int getImage() {
		return image;
	}

	/**
	 * The image as a URI Picasso loads from this app's resources.
	 */
	public final String getImageUrl() {
		// Built from a fixed package name and the numeric drawable id. For example, an id of 2131
		// ends the URI with "/2131".
		return "android.resource://com.atsdev.menfashioncamera/" + image;
	}

	/**
	 * Drawable behind the text in the message editor.
	 */
	public final int getBackgroundRes() {
		return background;
	}

	public final int getTextColor() {
		return textColor;
	}
}
