/*
 * Pairs a tab's drawable id with its photo list, both fixed at construction; getPhotos returns the
 * stored list itself, so changes a caller makes to it show in the tab.
 */
package com.main;

import com.bean.Object_Photo;

import java.util.List;

/**
 * One tab of Popup_URL: the tab's drawable and the photos its grid shows.
 */
public class ObjBox {
	private int backgroundRes;
	private List<Object_Photo> photos;

	public ObjBox(int backgroundRes, List<Object_Photo> photos) {
		this.backgroundRes = backgroundRes;
		this.photos = photos;
	}

	public final int getBackgroundRes() {
		return backgroundRes;
	}

	public final List<Object_Photo> getPhotos() {
		return photos;
	}
}
