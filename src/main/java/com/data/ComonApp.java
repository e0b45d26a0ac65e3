/*
 * Collects values shared by other code: key strings, a static flag, package names with their
 * suffixes, a package-name check, an app name and paths under external storage.
 */
package com.data;

import android.os.Environment;

public class ComonApp {

	public static String stickerShowKey = "KEY_ISSTICKERSHOW";

	public static String rememberDialogAlertKey = "KEY_REMEMBER_DIALOGALERT";
	public static String countRateKey = "KEY_COUNT_RATE";
	public static String reviewKey = "KEY_REVIEW";
	public static String shareKey = "KEY_SHARE";
	public static String classKey = "KEY_CLASS";

	/**
	 * This flag starts false and is not saved anywhere here, so it begins false again in each new
	 * process.
	 */
	public static boolean dialogAlertShown = false;

	public static String hdCameraEditorPackage = "com.devstudio.hdcameraeditor";
	public static String tattooForPhotoPackage = "com.appmaker.tattooforphoto";
	public static String tattooSuffix = ".tattoo";
	public static String memeCreatorPackage = "com.appmaker.memecreator";
	public static String memeSuffix = ".meme";

	public static String getHdPhotoEditorPackage() {
		return "com.devstudio.hdphotoeditor";
	}

	/**
	 * Matches each word anywhere in the name, so any package name containing one of the three
	 * words counts. A null argument throws NullPointerException.
	 */
	public static boolean isKnownEditorPackage(String packageName) {
		if (packageName.contains("photoeditorwonderful")
				|| packageName.contains("hdphotoeditor")
				|| packageName.contains("magicphotoeditor")) {
			return true;
		}
		return false;
	}

	public static String getAppName() {
		return "HD Photo Editor";
	}

	/**
	 * Each path is built once at class initialization from the external storage root. Every path
	 * ends with a slash, so a file name can be appended directly.
	 */
	public static final String tempDirectory = Environment
			.getExternalStorageDirectory().toString() + "/Android/temp/";

	public static final String wallpaperDirectory = Environment
			.getExternalStorageDirectory().toString()
			+ "/Pictures/Wallpaper HD/";

	public static final String hdPhotoDirectory = Environment
			.getExternalStorageDirectory().toString() + "/HD Photo/";
	public static final String pictureHdPhotoDirectory = Environment
			.getExternalStorageDirectory().toString()
			+ "/Pictures/HD Photo/";
}
