/*
 * Opens the camera in the constructor and holds it until release. The SurfaceHolder callbacks
 * drive the rest: surfaceCreated attaches the holder as the preview display. Each surfaceChanged
 * stops the preview, chooses the preview and picture sizes, sets the view's layout size, writes
 * the parameters and restarts the preview; surfaceDestroyed only stops it. Subclasses may override
 * the protected determine, resize and configure steps.
 */
package com.main;

import android.app.Activity;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Camera preview on a SurfaceView. It opens the given camera at once, picks the preview size whose
 * shape is closest to the view, a picture size to match, and sizes itself to the preview's shape:
 * FitToParent fits the whole preview inside the parent, NoBlank fills the parent and lets the
 * preview overflow it.
 */
public class CamPreview extends SurfaceView implements SurfaceHolder.Callback {

	public static enum LayoutMode {
		FitToParent, NoBlank
	};

	protected Activity activity;
	protected Camera camera;
	protected LayoutMode layoutMode;
	/**
	 * Read only by determinePreviewSize, so adding sizes to this list changes which preview size
	 * can be chosen.
	 */
	protected List<Camera.Size> supportedSizes;
	protected Camera.Size previewSize;
	protected Camera.Size pictureSize;
	/** Set while a new layout size was asked for and the preview waits for it. */
	protected boolean resizePending = false;

	public CamPreview(Activity activity, int cameraId, LayoutMode mode) {
		super(activity);
		this.activity = activity;
		this.layoutMode = mode;
		getHolder().addCallback(this);

		// Camera.open throws a RuntimeException when the camera cannot be opened, and construction
		// then fails.
		camera = Camera.open(cameraId);
		// A copy, so that subclasses may add sizes to it.
		supportedSizes = new ArrayList<Camera.Size>(camera.getParameters().getSupportedPreviewSizes());
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			// release also sets camera to null.
			release();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// The preview is stopped first because its size cannot change while it runs.
		camera.stopPreview();
		Camera.Parameters parameters = camera.getParameters();
		boolean portrait = isPortrait();
		// While resizePending is true, the sizes from the previous pass are kept and only the
		// parameters are written again.
		if (!resizePending) {
			previewSize = determinePreviewSize(portrait, width, height);
			pictureSize = determinePictureSize(previewSize);
			resizeSurfaceLayout(previewSize, portrait, width, height);
		}
		configureCameraParameters(parameters, portrait);
		resizePending = false;
		camera.startPreview();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// camera is null once release has run.
		if (camera != null) {
			camera.stopPreview();
		}
	}

	/**
	 * Stops the preview and gives the camera back; the view can not show a preview after this.
	 */
	public void release() {
		if (camera != null) {
			camera.stopPreview();
			// The preview callback is cleared before release so that no frame is delivered
			// afterwards.
			camera.setPreviewCallback(null);
			camera.release();
			camera = null;
		}
	}

	public boolean isPortrait() {
		return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	/**
	 * The supported preview size whose width/height ratio is closest to the requested area's.
	 * Camera sizes are landscape, so in portrait the requested width and height are swapped first.
	 */
	protected Camera.Size determinePreviewSize(boolean portrait, int reqWidth, int reqHeight) {
		// For example, a portrait 1080x1920 area gives 1920/1080 = 1.778. A 1920x1080 size has
		// delta 0 and beats 640x480 at 0.444.
		float reqRatio = portrait ? (float) reqHeight / reqWidth : (float) reqWidth / reqHeight;
		Camera.Size best = null;
		float bestDelta = Float.MAX_VALUE;
		for (Camera.Size size : supportedSizes) {
			float delta = Math.abs(reqRatio - (float) size.width / size.height);
			// Of sizes with the same ratio, the largest wins.
			if (delta < bestDelta || (delta == bestDelta && size.width * size.height > best.width * best.height)) {
				best = size;
				bestDelta = delta;
			}
		}
		return best;
	}

	/**
	 * The supported picture size of the preview's shape, the largest one when several match; if
	 * none has that shape, the closest shape.
	 */
	protected Camera.Size determinePictureSize(Camera.Size previewSize) {
		float ratio = (float) previewSize.width / previewSize.height;
		Camera.Size best = null;
		float bestDelta = Float.MAX_VALUE;
		// Picture sizes are read fresh from the camera on each call, not from supportedSizes.
		for (Camera.Size size : camera.getParameters().getSupportedPictureSizes()) {
			float delta = Math.abs(ratio - (float) size.width / size.height);
			if (delta < bestDelta || (delta == bestDelta && size.width * size.height > best.width * best.height)) {
				best = size;
				bestDelta = delta;
			}
		}
		return best;
	}

	/**
	 * Gives the view the preview's shape inside the available area, e.g. a 640x480 preview in
	 * portrait in a 1080x1920 area is 1080x1440 with FitToParent and 1440x1920 with NoBlank.
	 * Returns true when the layout size was changed, so a new surfaceChanged will follow.
	 */
	protected boolean resizeSurfaceLayout(Camera.Size previewSize, boolean portrait, int availableWidth, int availableHeight) {
		float previewWidth = portrait ? previewSize.height : previewSize.width;
		float previewHeight = portrait ? previewSize.width : previewSize.height;
		float widthFactor = availableWidth / previewWidth;
		float heightFactor = availableHeight / previewHeight;
		float factor = layoutMode == LayoutMode.FitToParent ? Math.min(widthFactor, heightFactor)
				: Math.max(widthFactor, heightFactor);
		int layoutWidth = Math.round(previewWidth * factor);
		int layoutHeight = Math.round(previewHeight * factor);
		// No relayout is asked for when the view already has the wanted size.
		if (layoutWidth == getWidth() && layoutHeight == getHeight()) {
			return false;
		}
		ViewGroup.LayoutParams params = getLayoutParams();
		params.width = layoutWidth;
		params.height = layoutHeight;
		// Setting new layout params triggers a relayout; the surface's size changes and
		// surfaceChanged runs again.
		setLayoutParams(params);
		return true;
	}

	/**
	 * Turns the preview upright (camera sensors are landscape) and applies the chosen sizes.
	 */
	protected void configureCameraParameters(Camera.Parameters parameters, boolean portrait) {
		// Rotates only the on-screen preview, 90 degrees in portrait, and does not rotate the
		// pictures taken.
		camera.setDisplayOrientation(portrait ? 90 : 0);
		// previewSize and pictureSize come from the determine steps, so they must be set before
		// this runs.
		parameters.setPreviewSize(previewSize.width, previewSize.height);
		parameters.setPictureSize(pictureSize.width, pictureSize.height);
		camera.setParameters(parameters);
	}
}
