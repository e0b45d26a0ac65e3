/*
 * One picker photo whose ids and paths are set once in the constructor, plus two mutable parts: a
 * selection flag and the preview view attached to it. Both are read and written through the
 * setters by whoever shows the photo.
 */
package com.bean;

import android.view.View;

/**
 * One MediaStore photo of the picker. Selection and the preview view shown for it in the preview
 * bar live here, so the grid and the activity's lists share them.
 */
public class Object_Item {
	private String id, path, bucketId, thumbPath;
	/**
	 * Every item starts unselected, and the grid and the lists that share this object see the same
	 * flag.
	 */
	private boolean selected = false;
	/**
	 * Null until setPreview is called, so readers must check it before use.
	 */
	private View preview;

	public Object_Item(String id, String path, String bucketId, String thumbPath) {
		this.id = id;
		this.path = path;
		this.bucketId = bucketId;
		this.thumbPath = thumbPath;
	}

	public final String getPath() {
		return path;
	}

	public final String getBucketId() {
		return bucketId;
	}

	public final boolean isSelected() {
		return selected;
	}

	public final void setSelected(boolean selected) {
		this.selected = selected;
	}

	public final View getPreview() {
		return preview;
	}

	public final void setPreview(View preview) {
		this.preview = preview;
	}
}
