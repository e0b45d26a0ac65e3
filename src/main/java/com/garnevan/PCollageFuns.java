/*
 * Decodes images from content Uris into bitmaps sized against the screen, saves bitmaps as JPEG
 * files, builds timestamped file names, flips and rotates bitmaps, and sizes collage layout views.
 * The three loaders follow one pattern. A bounds-only decode reads the image size, and a sample
 * size is picked from the smaller side. A second stream is then decoded at that size, and the
 * result may be turned by rotate90 and rescaled. Each loader returns null instead of throwing, and
 * saveImage reports failure with a toast and a null return.
 */
package com.garnevan;

import android.app.Activity;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.atc.libapp.R;
import com.view.ScaleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

/**
 * Holds only static helpers and keeps no instance state.
 */
public class PCollageFuns {
	/**
	 * Load a downsampled bitmap from the given uri, rotated by 90 degrees
	 * 
	 * @param context
	 *            context
	 * @param imageUri
	 *            uri of the image
	 * @return a bitmap decoded from the specified uri, null on failure
	 */
	public static Bitmap loadScaledBitmap(Activity context, Uri imageUri) {
		Bitmap bitmap = null;
		try {

			ContentResolver resolver = context.getContentResolver();

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// With inJustDecodeBounds set, the decoder allocates no pixels and returns null,
			// filling only outWidth and outHeight; the Uri is opened again below for the real
			// decode.
			bitmap = BitmapFactory.decodeStream(resolver.openInputStream(imageUri), null, options);

			int originInWidth = options.outWidth;
			int originInHeight = options.outHeight;
			// Must be cleared before the second decode, or that decode would also return null.
			options.inJustDecodeBounds = false;

			DisplayMetrics displayMetrics = new DisplayMetrics();
			context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

			int minDimension = originInWidth > originInHeight ? originInHeight : originInWidth;
			// The target is half the screen width, compared against the image's smaller side.
			int reqDimension = displayMetrics.widthPixels / 2;
			if (minDimension > reqDimension) {
				// Subtracting 0.3 before rounding leans toward the smaller sample size: with a
				// 1080-pixel screen (target 540) and a 3000x2000 image, 2000/540 is about 3.70,
				// minus 0.3 is 3.40, which rounds to 3.
				int scale = Math.round((float) minDimension / reqDimension - 0.3f);
				if (scale == 3) {
					// A sample size of 3 becomes 4 only if half the smaller side still reaches
					// twice the target; in the example 1000 is below 1080, so it becomes 2 and the
					// decode is 1500x1000.
					scale = minDimension / 2 >= reqDimension * 2 ? 4 : 2;
				}
				options.inSampleSize = scale;
				bitmap = BitmapFactory.decodeStream(resolver.openInputStream(imageUri), null, options);
			} else {
				// Images whose smaller side is at most the target are decoded at full size.
				bitmap = BitmapFactory.decodeStream(resolver.openInputStream(imageUri));
			}
			// Applied in every case, so a 1500x1000 decode comes back 1000x1500; a null decode
			// makes rotate90 throw, which is caught, and null is returned.
			bitmap = rotate90(bitmap);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			// OutOfMemoryError is an Error, not an Exception, so it needs its own catch to end in
			// a null return.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Load a bitmap from the given uri, downsampled to fit the screen
	 * 
	 * @param context
	 *            context
	 * @param imageUri
	 *            uri of the image
	 * @param isRotate
	 *            rotate landscape images by 90 degrees
	 * @return a bitmap decoded from the specified uri, null on failure
	 */
	public static Bitmap loadScreenFitBitmap(Activity context, Uri imageUri,
			boolean isRotate) {
		Bitmap bitmap = null;
		try {
			ContentResolver resolver = context.getContentResolver();

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			bitmap = BitmapFactory.decodeStream(
					resolver.openInputStream(imageUri), null, options);

			// Height and width are read crosswise here, so for a landscape image the smaller side
			// is already in originInWidth and no swap is needed.
			int originInWidth = options.outHeight;
			int originInHeight = options.outWidth;
			options.inJustDecodeBounds = false;

			DisplayMetrics displayMetrics = new DisplayMetrics();
			context.getWindowManager().getDefaultDisplay()
					.getMetrics(displayMetrics);

			int reqWidth = displayMetrics.widthPixels;
			int reqHeight = displayMetrics.heightPixels;

			// portrait images are never rotated; afterwards originInWidth holds the smaller side
			if (originInWidth >= originInHeight) {
				// Square images take this branch too, so they are never rotated.
				isRotate = false;
				int temp = originInHeight;
				originInHeight = originInWidth;
				originInWidth = temp;
			}

			// Downsampling happens when either side exceeds the matching screen side, but the
			// sample size comes only from the smaller side against the screen width.
			if (originInWidth > reqWidth || originInHeight > reqHeight) {
				// Example on a 1080x1920 screen with a 4000x3000 image: 3000/1080 is about 2.78,
				// and minus 0.3 it rounds to 2, giving a 2000x1500 decode.
				int scale = Math
						.round((float) originInWidth / reqWidth - 0.3f);
				if (scale == 3) {
					// Unlike loadScaledBitmap, a sample size of 3 always becomes 4 here.
					scale = 4;
				}
				options.inSampleSize = scale;
				bitmap = BitmapFactory.decodeStream(
						resolver.openInputStream(imageUri), null, options);
			} else {
				bitmap = BitmapFactory.decodeStream(resolver
						.openInputStream(imageUri));
			}
			// Only landscape images requested with isRotate true reach the rotation; the example
			// becomes 1500x2000.
			if (isRotate)
				bitmap = rotate90(bitmap);

			// Bitmaps narrower than two thirds of the screen width are upscaled to that width,
			// keeping the aspect ratio: on a 1080-pixel screen a 400x600 bitmap becomes 720x1080.
			if (bitmap.getWidth() < reqWidth * 2 / 3) {
				int newWidth = reqWidth * 2 / 3;
				// The float cast keeps integer division from truncating the ratio, which would
				// make an upscale ratio such as 720/400 come out as 1.
				int newHeight = (int) (bitmap.getHeight() * ((float) newWidth / bitmap
						.getWidth()));
				bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight,
						true);
			}
			return bitmap;

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only after a caught failure.
		return null;
	}

	/**
	 * Load a bitmap from the given uri, scaled to the screen width
	 * 
	 * @param context
	 *            context
	 * @param imageUri
	 *            uri of the image
	 * @return a bitmap decoded from the specified uri, null on failure
	 */
	public static Bitmap loadFullScreenBitmap(Activity context, Uri imageUri) {
		Bitmap bitmap = null;
		try {
			ContentResolver resolver = context.getContentResolver();

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			bitmap = BitmapFactory.decodeStream(resolver.openInputStream(imageUri), null, options);

			int originInWidth = options.outWidth;
			int originInHeight = options.outHeight;
			// Recorded before the swap: strictly landscape images are always rotated, and square
			// and portrait ones never are.
			boolean isRotate = originInWidth > originInHeight;
			options.inJustDecodeBounds = false;

			DisplayMetrics displayMetrics = new DisplayMetrics();
			context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

			int reqWidth = displayMetrics.widthPixels;
			int reqHeight = displayMetrics.heightPixels;

			// After the swap, originInWidth is the smaller side, which the screen-width comparison
			// below expects.
			if (originInWidth > originInHeight) {
				int temp = originInHeight;
				originInHeight = originInWidth;
				originInWidth = temp;
			}

			if (originInWidth > reqWidth || originInHeight > reqHeight) {
				int scale = Math.round((float) originInWidth / reqWidth - 0.3f);
				// A sample size of 3 becomes 4, as in loadScreenFitBitmap.
				if (scale == 3) {
					scale = 4;
				}
				options.inSampleSize = scale;
				bitmap = BitmapFactory.decodeStream(resolver.openInputStream(imageUri), null, options);
			} else {
				bitmap = BitmapFactory.decodeStream(resolver.openInputStream(imageUri));
			}
			if (isRotate) {
				bitmap = rotate90(bitmap);
			}

			// Unlike the other loaders, the result is always scaled to exactly the screen width,
			// up or down: on a 1080-pixel screen a 1500x2000 bitmap becomes 1080x1440.
			int newWidth = reqWidth;
			int newHeight = (int) (bitmap.getHeight() * ((float) reqWidth / bitmap.getWidth()));

			return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Save image to SD card
	 * 
	 * @param context
	 *            context
	 * @param strFolderPath
	 *            folder path to be save
	 * @param strFileName
	 *            file name to be save
	 * @param bitmap
	 *            bitmap to compress
	 * @return file Uri which is saving if save success, null otherwise
	 */
	public static Uri saveImage(Activity context, String strFolderPath, String strFileName, Bitmap bitmap) {
		boolean saved = false;
		int errorCode = -1;
		FileOutputStream fos = null;
		// The result of mkdirs is not checked, so a folder that cannot be created shows up as the
		// IOException from the stream below.
		File fileToCreate = new File(strFolderPath);
		fileToCreate.mkdirs();
		fileToCreate = new File(fileToCreate, strFileName);
		try {
			fos = new FileOutputStream(fileToCreate);
			// Quality 100 is the JPEG maximum; JPEG keeps no alpha channel, so any transparency is
			// lost.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			// saved turns true only after compress and flush return without throwing.
			saved = true;
		} catch (IOException e) {
			saved = false;
			errorCode = R.string.NotSDCard;
		} catch (OutOfMemoryError e) {
			saved = false;
			errorCode = R.string.OutOfMemoryError;
		} catch (Exception e) {
		} finally {
			// Closing in finally releases the file handle on success and on failure.
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Fallback when the direct write fails: the bitmap is inserted into the system media
		// store, and the file created there is copied to the requested path.
		if (!saved) {
			String strFilePath = null;
			try {
				// insertImage returns the new item's content Uri as a string, or null when the
				// insert fails.
				strFilePath = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, strFileName, strFileName);
			} catch (IllegalStateException e) {
			} catch (Exception e) {
			}
			if (strFilePath != null) {
				// The content Uri is mapped to a file path so FileManager.copyFile can read from
				// it.
				strFilePath = FileManager.getRealPathFromUri(context, Uri.parse(strFilePath));
				// strFolderPath and strFileName are joined with no separator, so the folder path
				// must end with one for this path to match fileToCreate.
				FileManager.copyFile(strFilePath, strFolderPath + strFileName, strFolderPath);
				saved = true;
			}
			if (saved) {
				FileManager.scanMediaFile(context, strFolderPath + strFileName);
				FileManager.scanMediaFile(context, strFilePath);
				// The returned Uri points at the requested path, not at the media-store item.
				return Uri.fromFile(fileToCreate);
			}
		}
		if (!saved) {
			// errorCode still -1 means the failure was not an IOException or an out-of-memory error.
			Toast.makeText(context, (errorCode == -1 ? R.string.savefail : errorCode), Toast.LENGTH_LONG).show();
		} else {
			// Direct-write success: only the written file is scanned.
			FileManager.scanMediaFile(context, strFolderPath + strFileName);
			return Uri.fromFile(fileToCreate);
		}
		// Reached only when both the direct write and the media-store fallback fail, after the
		// toast.
		return null;
	}

	/**
	 * Day, month and year are joined with separators and no padding, so no two dates give the
	 * same name. Example: 5 March 2026 at 14:07:09 gives "photo 5-3-2026 14-7-9.jpg".
	 */
	public static final String generatePhotoName() {
		Calendar cal = Calendar.getInstance();
		// Calendar.MONTH counts from 0, hence the +1; two calls within the same second return the
		// same name.
		return "photo " + cal.get(Calendar.DAY_OF_MONTH) + "-"
				+ (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.YEAR) + " " + cal.get(Calendar.HOUR_OF_DAY)
				+ "-" + cal.get(Calendar.MINUTE) + "-"
				+ cal.get(Calendar.SECOND) + ".jpg";
	}

	/**
	 * Mirrors source into a new bitmap of the same size: type 1 flips top to bottom, type 2 flips
	 * left to right, and any other type returns null without creating a bitmap.
	 */
	public static Bitmap flipBitmap(Bitmap source, int type) {
		Matrix matrix = new Matrix();
		switch (type) {
		case 1:
			// createBitmap maps the source through the matrix and shifts the mirrored result back
			// to the origin, so the negative scale does not push it out of view.
			matrix.preScale(1.0f, -1.0f);
			break;
		case 2:
			matrix.preScale(-1.0f, 1.0f);
			break;
		default:
			return null;
		}
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
	}

	/**
	 * Turns source a quarter turn clockwise into a new bitmap with width and height swapped, so
	 * 400x300 becomes 300x400; a null source throws NullPointerException, which the loaders above
	 * catch.
	 */
	public static Bitmap rotate90(Bitmap source) {
		Matrix matrix = new Matrix();
		matrix.postRotate(90);
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
	}

	/**
	 * A half turn into a new bitmap of the same size.
	 */
	public static Bitmap rotate180(Bitmap source) {
		Matrix matrix = new Matrix();
		matrix.postRotate(180);
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
	}

	/**
	 * Does nothing if imgBackground is null. Its layout-param width and height go to the two frame
	 * layouts, and these may be MATCH_PARENT or WRAP_CONTENT constants rather than pixels. Its
	 * measured width and height go to the overlay views.
	 */
	public static void applyLayoutParams(FrameLayout fltLayout, FrameLayout frtAwareLayout, ScaleImageView imgBackground, List<View> imgButtonList, ImageView imgAwareButton, ImageView imgDeleteOverlay) {
		if (imgBackground != null) {
			// RelativeLayout params centre fltLayout in its parent, so fltLayout must sit directly
			// inside a RelativeLayout.
			RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(imgBackground.getLayoutParams().width, imgBackground.getLayoutParams().height);
			relParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(imgBackground.getLayoutParams().width, imgBackground.getLayoutParams().height);
			if (fltLayout != null) {
				fltLayout.setLayoutParams(relParams);
			}
			if (frtAwareLayout != null) {
				frtAwareLayout.setLayoutParams(fParams);
			}
			// getWidth and getHeight stay zero until imgBackground has been laid out, so a call
			// before the first layout pass gives the overlays zero size. This one params object is
			// shared by every view below, so changing it through any of them changes all of them.
			fParams = new FrameLayout.LayoutParams(imgBackground.getWidth(), imgBackground.getHeight());
			if ((imgButtonList != null) && (imgButtonList.size() > 0)) {
				for (View iv : imgButtonList) {
					// imgBackground may be in the list; it is skipped so that its own params are
					// not replaced.
					if (!iv.equals(imgBackground)) {
						iv.setLayoutParams(fParams);
					}
				}
			}
			if (imgAwareButton != null) {
				imgAwareButton.setLayoutParams(fParams);
			}
			if (imgDeleteOverlay != null) {
				imgDeleteOverlay.setLayoutParams(fParams);
			}
		}
	}

	/**
	 * Matches edtLayout to imgBottom's layout-param size and each other list view to imgBottom's
	 * measured size. When both views are given, imgButtonList must be non-null, since it is
	 * iterated without a check.
	 */
	public static void alignViews(FrameLayout edtLayout, ScaleImageView imgBottom, List<View> imgButtonList) {
		if ((edtLayout != null) && (imgBottom != null)) {
			imgBottom.clearAnimation();
			edtLayout.setLayoutParams(new FrameLayout.LayoutParams(imgBottom.getLayoutParams().width, imgBottom.getLayoutParams().height));

			for (View iv : imgButtonList) {
				if (!iv.equals(imgBottom)) {
					// Each view gets its own params object here, unlike in applyLayoutParams.
					iv.setLayoutParams(new FrameLayout.LayoutParams(imgBottom.getWidth(), imgBottom.getHeight()));
				}
			}
		}
	}
}
