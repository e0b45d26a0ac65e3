/*
 * Sets the inherited photos field to the full photo list of CenterStyle, then lets
 * IWallpaperActivity build the screen in its onCreate.
 */
package com.main;

import android.os.Bundle;

import com.data.CenterStyle;

/**
 * The start of IWallpaperActivity: the grid shows the catalogue's photos.
 */
public class WallpaperActivity extends IWallpaperActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Filled before the grid's adapter is set, so no notify is needed.
		photos = CenterStyle.getAllPhotos();
		super.onCreate(savedInstanceState);
	}
}
