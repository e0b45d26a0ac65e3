/*
 * Static helpers that work only on the arguments given and keep no state between calls. They cover
 * media-store scanning, deleting, existence checks, size formatting, mapping a media uri to a file
 * path, and copying bytes from one path to another.
 */
package com.garnevan;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * File helpers for the saved photos.
 */
public class FileManager {

	/**
	 * Tells the media store about the file at path: a new file is added to the gallery, a deleted
	 * one is dropped from it.
	 */
	public static void scanMediaFile(Context context, String path) {
		// With null mime types the scanner infers the type from the file extension, and with a
		// null callback the caller is not told when the scan finishes.
		MediaScannerConnection.scanFile(context, new String[] { path }, null, null);
	}

	public static boolean deleteFile(String path) {
		// File.delete returns false instead of throwing when the file is missing or cannot be
		// removed.
		return new File(path).delete();
	}

	public static boolean fileExists(String path) {
		return new File(path).exists();
	}

	/**
	 * For example 512 gives "512 B" and 1536 gives "1.5 KB".
	 */
	public static String formatFileSize(long size) {
		if (size < 1024)
			return size + " B";
		String[] units = { "KB", "MB", "GB" };
		double value = size;
		int unit = -1;
		// The unit index stops at GB, so for example 3 * 1024^4 bytes gives "3072.0 GB", while
		// 1048576 gives "1.0 MB". Locale.US keeps the decimal point as "." on every device.
		while (value >= 1024 && unit < units.length - 1) {
			value = value / 1024;
			unit++;
		}
		return String.format(Locale.US, "%.1f %s", value, units[unit]);
	}

	/**
	 * The file path behind a content:// uri of the media store; for any other uri, its path.
	 */
	public static String getRealPathFromUri(Context context, Uri uri) {
		// uri.getPath() stays the answer when the query returns no cursor or no rows.
		String path = uri.getPath();
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst())
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			cursor.close();
		}
		return path;
	}

	/**
	 * Copies the file at from to to; folder, the folder of to, is made first if missing.
	 */
	public static void copyFile(String from, String to, String folder) {
		// The return value of mkdirs is ignored; it is false when the folder already exists.
		new File(folder).mkdirs();
		try {
			InputStream in = new FileInputStream(from);
			OutputStream out = new FileOutputStream(to);
			byte[] buffer = new byte[8192];
			int read;
			// read may return fewer bytes than the 8 KB buffer holds, so only the count actually
			// read is written each time.
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			in.close();
			out.close();
		} catch (IOException e) {
			// Errors are printed rather than thrown, so the method returns normally either way.
			e.printStackTrace();
		}
	}
}
