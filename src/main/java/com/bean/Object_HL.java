/*
 * Data for one function-bar entry: a type, an icon and a name fixed at construction, an optional
 * Callback, and three lists of which the type decides the one shown. The getters hand out the live
 * lists, so the owner adds to them in place and never replaces them, and readers see those
 * additions at once.
 */
package com.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One item of IPhotoMaker's function bar. Types: 0 frame photos (getPhotos), 1 photo links
 * (getLinks), 2 messages (getSmsList), 3 store, 4 more apps, 5 pick image, 6 callback only, 7
 * messages with callback, 8 photos with callback, 9 spacer (icon only), 10 photos and stickers,
 * where a tattoo/meme entry opens the store. The lists start empty; the item's owner fills the
 * one its type shows.
 */
public class Object_HL {
	private int type, icon;
	private String name;
	/**
	 * Stays null when the three-argument constructor is used, so whoever calls getCallback must
	 * allow for null.
	 */
	private Callback callback;
	/**
	 * Each list is created empty together with the object and never reassigned, so a reference
	 * taken from its getter stays valid for the object's whole life.
	 */
	private List<Object_Photo> photos = new ArrayList<Object_Photo>();
	private List<Object_SMS> smsList = new ArrayList<Object_SMS>();
	private List<String> links = new ArrayList<String>();

	public Object_HL(int type, int icon, String name) {
		this.type = type;
		this.icon = icon;
		this.name = name;
	}

	/**
	 * For types 6, 7 and 8.
	 */
	public Object_HL(int type, int icon, String name, Callback callback) {
		this(type, icon, name);
		this.callback = callback;
	}

	public final int getType() {
		return type;
	}

	public final int getIcon() {
		return icon;
	}

	public final String getName() {
		return name;
	}

	public final List<Object_Photo> getPhotos() {
		return photos;
	}

	public final List<Object_SMS> getSmsList() {
		return smsList;
	}

	public final List<String> getLinks() {
		return links;
	}

	public final Callback getCallback() {
		return callback;
	}

	/**
	 * onFunctionClick: the item was tapped in the function bar; onObjectClick: a cell of its
	 * object list was tapped.
	 */
	public interface Callback {
		public void onFunctionClick();

		public void onObjectClick();
	}
}
