/*
 * Plain holder of one picker bucket. The id and name are fixed once it is made, while the cover
 * path and the photo count can be changed afterwards through their setters.
 */
package com.bean;

/**
 * One MediaStore bucket of the picker: its id, label, the path of its cover photo and how many
 * photos it holds.
 */
public class Object_Folder {
	private String id, name, coverPath;
	private int count;

	public Object_Folder(String id, String name, String coverPath, int count) {
		this.id = id;
		this.name = name;
		this.coverPath = coverPath;
		this.count = count;
	}

	public final String getId() {
		return id;
	}

	public final String getName() {
		return name;
	}

	public final void setCoverPath(String coverPath) {
		this.coverPath = coverPath;
	}

	public final int getCount() {
		return count;
	}

	public final void setCount(int count) {
		this.count = count;
	}
}
