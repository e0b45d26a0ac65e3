/*
 * Decodes a drawable in one of two ways: at full size, or shrunk by a power-of-two inSampleSize
 * chosen from a first, bounds-only pass.
 */
package com.garnevan;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmaps from drawable resources.
 */
public class ImageConfig {

	public static Bitmap getBitmap(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	/**
	 * Decodes resId shrunk by a power of two, as far as it stays at least reqWidth x reqHeight.
	 */
	public static Bitmap decodeSampledBitmap(Resources res, int resId, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass fills only outWidth and outHeight and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);

		int sampleSize = 1;
		// For example, a 4000x3000 image with a requested 1000x750 goes from 1 to 2 to 4 and stops
		// at 8, since 4000/8 is below 1000; the result is decoded at 1000x750.
		while (options.outWidth / (sampleSize * 2) >= reqWidth
				&& options.outHeight / (sampleSize * 2) >= reqHeight) {
			sampleSize *= 2;
		}
		options.inSampleSize = sampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}
}
