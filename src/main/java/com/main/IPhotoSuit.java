package com.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.ads.MCControl;
import com.lornerex.CommonStore;
import com.atc.libapp.R;
import com.bean.Object_SMS;
import com.data.ComonApp;
import com.dialog.Dialog_Loading;
import com.dialog.Dialog_Paint;
import com.dialog.Dialog_PickerImage;
import com.garnevan.FileManager;
import com.garnevan.PCollageFuns;
import com.garnevan.SPref;
import com.garnevan.StartResuitActivity;
import com.mobeta.android.dslv.DragSortListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.drariria.MultiPhotoActivity;
import com.quickaction.ActionItem;
import com.quickaction.QuickAction;
import com.touchs.MoveGesture;
import com.touchs.RotateGesture;
import com.view.ButtonIcon;
import com.view.ScaleImageView;

import it.sephiroth.android.library.picasso.Callback;
import it.sephiroth.android.library.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own shutter callback for takePicture, click listener for the save button and touch
 * listener for every movable photo layer.
 */
public class IPhotoSuit extends Activity implements Camera.PictureCallback,
		Camera.ShutterCallback, View.OnClickListener, View.OnTouchListener {

	// listen events from 3 kinds of events
	public ScaleGestureDetector scaleDetector;
	/**
	 * Fed every event by onTouch; its listener, like the move and scale listeners, changes
	 * whichever view selectedPhoto holds when the event arrives.
	 */
	public RotateGesture rotateGesture;
	public MoveGesture moveGesture;

	/**
	 * Sticker overlay created in onCreate from the first sticker entry; it is added to mainPanel
	 * right after basePhoto, so FrameLayout draws it above the base photo and below every layer
	 * added later.
	 */
	public ScaleImageView overlayImage; // Top
	/**
	 * The container that renderPanelBitmap turns into the saved or shared image; the drop handler
	 * clears and refills it in layerViews order.
	 */
	public FrameLayout mainPanel; // Middle

	public ToggleButton cameraToggle; // Camera
	/**
	 * Created by startCamera and set back to null by stopCamera; its camera field is used directly
	 * for parameters, autofocus and takePicture.
	 */
	private ResizeCamera cameraView; // Camera live
	/**
	 * Made anew by each startCamera and nulled by stopCamera; autoFocusCallback re-posts the focus
	 * retry only while it is non-null.
	 */
	private Handler focusHandler; // camera will autofocus
	/**
	 * Hosts the camera preview at child index 0, so the preview sits beneath the panel's other
	 * children.
	 */
	private RelativeLayout previewPanel; // preview panel
	public ToggleButton camSwitchToggle; // switch camera
	/**
	 * Created on the first paint button click and reused afterwards.
	 */
	Dialog_Paint paintDialog;

	public android.widget.Button saveButton; // save photo

	/**
	 * Ordered layer model: index 0 is drawn first after a drop rebuild, so later entries appear on
	 * top; basePhoto joins it once a base image loads, but the rebuild keeps it at the bottom
	 * whatever its index.
	 */
	public List<View> layerViews = new ArrayList<View>(); // all views in mainPanel
	public LayerAdapter layerAdapter; // Adapter of listview (post below)
	public DragSortListView layerList; // (post below)

	/**
	 * Created once in onCreate and kept as a child of mainPanel; deleting it from the layer menu
	 * only hides and empties it, so later base loads reuse the same view.
	 */
	public MyPhoto2 basePhoto;
	/**
	 * Target of the move, rotate and scale listeners, which read it without checks, so it must be
	 * set before a gesture reaches them; onTouch sets it to the touched MyPhoto2 first.
	 */
	public MyPhoto2 selectedPhoto;
	public ToggleButton hideLayerToggle;

	public ContactsContract.CommonDataKinds.Photo photoRecord;

	/**
	 * Hand-off between the code that starts a load and ImageFileAsync, which reads it in the
	 * background and again when it finishes.
	 */
	public Uri pictureUri;
	/**
	 * File name for the next save; the save button regenerates it so each press writes a new file.
	 */
	public String outputPath = "";
	public String tempFolder;

	public SPref prefs = new SPref(this);

	// Array of emoticons ID/path
	public List<Object_SMS> stickers = new ArrayList<Object_SMS>();

	/**
	 * Placeholder sizes; onCreate replaces both with the display's pixel size, and screenWidth is
	 * the target width for Picasso resizes.
	 */
	int screenWidth = 500;
	int screenHeight = 500;

	public boolean dirty = false;

	/**
	 * Universal Image Loader display settings: power-of-two subsampling, RGB_565 pixels (two bytes
	 * each instead of four for ARGB_8888), and memory plus disk caching.
	 */
	DisplayImageOptions imageOptions;
	/**
	 * Save destination directory; onBackClick checks folderPath + outputPath for an existing file,
	 * and savePhoto passes folderPath and the name to saveImage.
	 */
	public String folderPath;
	public String fileBase;

	/**
	 * Built lazily by showLoadingDialog and dismissed by ImageFileAsync and by the delayed save
	 * and share runnables.
	 */
	public Dialog_Loading loadingDialog;

	/**
	 * Lets only the first loadBasePhoto reset basePhoto's translation, scale and angle; later
	 * loads keep whatever position the user gave it.
	 */
	boolean photoMatrixInit = false;

	/**
	 * Empty hook that onCreate calls after reading the screen size and before looking up any view;
	 * a subclass can override it.
	 */
	public void initLayout() {

	}

	/**
	 * Empty hook that onCreate calls right after setContentView and before the screen size is
	 * read; a subclass can override it.
	 */
	public void initDefaults() {

	}

	/**
	 * Empty hook that onCreate calls once the three gesture detectors exist; a subclass can
	 * override it.
	 */
	public void initGestures() {

	}

	/**
	 * Empty hook called as the last step of onCreate, after the camera, overlay, layer list and
	 * detectors are set up.
	 */
	public void onInitComplete() {

	}

	// Default screen idler
	public static void notifyIdle() {
	}

	// Show global loading dialog
	public final void showLoadingDialog() {
		// The dialog is reused across calls; both catches leave the activity running with no
		// dialog if it cannot be shown, for example when the window token is no longer valid.
		try {
			// Reinitialise loading dialog
			if (loadingDialog == null) {
				loadingDialog = new Dialog_Loading(IPhotoSuit.this);
			}
			loadingDialog.setMessage(R.string.Processing);
			loadingDialog.show();
		} catch (NullPointerException ext) {
			// can occur if system runs out of memory
		} catch (WindowManager.BadTokenException ext) {

		}
	}

	// UI on creation
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Setup order matters here: views are looked up only after setContentView, the screen size
		// is read before any Picasso resize needs it, and the detectors are created before
		// initGestures and onInitComplete run.
		super.onCreate(savedInstanceState);
		
		MCControl.initStickee(this);
		

		// Every findViewById below depends on this layout having been set first.
		setContentView(R.layout.activity_main);

		// initialise controller
		initDefaults();

		// initialise screen dimensions
		DisplayMetrics displaymetrics = new DisplayMetrics();
		// Real display size replaces the 500 by 500 placeholders before anything is resized to
		// screenWidth.
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		screenWidth = displaymetrics.widthPixels;
		screenHeight = displaymetrics.heightPixels;

		initLayout();

		// init ImageLoader
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).build();
		// ImageLoader is a process-wide singleton and must be initialised before any display call
		// uses it.
		ImageLoader.getInstance().init(config);

		imageOptions = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.showImageOnLoading(R.drawable.bgimgloading2).showImageForEmptyUri(R.drawable.bgimgloaderor)
				.showImageOnFail(R.drawable.bgimgloaderor).resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// The paint dialog hands back a drawn bitmap, which addPhotoFromBitmap adds as a new top
		// layer.
		ButtonIcon btnPaint = (ButtonIcon) findViewById(R.id.btnPaint);
		btnPaint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Created once and kept, so reopening the dialog reuses the same instance.
				if (paintDialog == null) {
					paintDialog = new Dialog_Paint(IPhotoSuit.this,
							new Dialog_Paint.ReadyListener() {

								@Override
								public void onReady(Bitmap bm) {
									addPhotoFromBitmap(bm);
								}

							});
				}
				paintDialog.show();
			}
		});

		// Initialise all UI elements
		cameraToggle = (ToggleButton) findViewById(R.id.tbCamera);
		saveButton = (android.widget.Button) findViewById(R.id.btnSave);
		mainPanel = (FrameLayout) findViewById(R.id.panel);
		camSwitchToggle = (ToggleButton) findViewById(R.id.btnCamSwitch);
		previewPanel = (RelativeLayout) findViewById(R.id.panelPreview);

		// MATRIX scale type is required for setImageMatrix to take effect; the matrix starts from
		// MyPhoto2's own scale and translation values.
		if (basePhoto == null) {
			basePhoto = new MyPhoto2(IPhotoSuit.this);
			basePhoto.setScaleType(ImageView.ScaleType.MATRIX);
			basePhoto.setOnTouchListener(this);
			basePhoto.getPhotoMatrix().postScale(basePhoto.getScale(),
					basePhoto.getScale());
			basePhoto.getPhotoMatrix().postTranslate(basePhoto
					.getTranslateX(),
					basePhoto.getTranslateY());
			// set start view into base photo
			basePhoto.setImageMatrix(basePhoto.getPhotoMatrix());
			// Added first, so basePhoto is the lowest child and everything else in mainPanel draws
			// over it.
			mainPanel.addView(basePhoto);
		}

		// Set default save event
		saveButton.setOnClickListener(this);

		// Gives a first save name before the user presses save.
		outputPath = PCollageFuns.generatePhotoName();


		hideLayerToggle = (ToggleButton) findViewById(R.id.btnhidelayer);
		// Runs before the listener is attached; with layerViews still empty this hides the toggle.
		updateHideToggle();
		hideLayerToggle
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						// Checked hides the list and every layer, strips their touch handling, and
						// routes touches to basePhoto with no list row marked as pending.
						if (isChecked) {

							layerList.setVisibility(View.GONE);

							for (View view : layerViews) {
								view.setVisibility(View.GONE);
							}

							for (View view : layerViews) {
								view.setClickable(false);
								view.setOnTouchListener(null);
							}
							try {
								selectedPhoto = basePhoto;
								selectedPhoto.setClickable(true);
								selectedPhoto.setOnTouchListener(IPhotoSuit.this);
								pendingIndex = -1;
							} catch (ClassCastException cce) {
								selectedPhoto = null;
								pendingIndex = 0;
							}

						} else {

							// Unchecking restores only visibility; touch routing stays on
							// basePhoto until a thumbnail click or a drop reassigns it.
							layerList.setVisibility(View.VISIBLE);

							for (View view : layerViews) {
								view.setVisibility(View.VISIBLE);
							}

						}
					}
				});

		// The camera preview is running as soon as the activity is created, and startCamera checks
		// the camera toggle.
		startCamera();

		// stickers is empty when the activity is constructed, so an earlier hook such as
		// initDefaults or initLayout has to add at least one entry before this get(0).
		if (overlayImage == null) {
			overlayImage = new ScaleImageView(getBaseContext());
			// Full width, content height and bottom gravity keep the sticker pinned to the bottom
			// edge of the panel.
			FrameLayout.LayoutParams lparams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT,
					android.view.Gravity.BOTTOM);
			overlayImage.setLayoutParams(lparams);
			mainPanel.addView(overlayImage);
			overlayImage.setImageResource(stickers.get(0).getImage());
		}

		// The list's rows come from layerAdapter, which reads layerViews by position, so every
		// change to layerViews is followed by notifyDataSetChanged.
		layerList = (DragSortListView) findViewById(R.id.lv);
		layerAdapter = new LayerAdapter(getBaseContext());
		layerList.setAdapter(layerAdapter);
		layerList
				.setDropListener(new com.mobeta.android.dslv.DragSortListView.DropListener() {

					@Override
					public final void drop(int from, int to) {

						// Moving up the list shifts entries to..from-1 one slot down and puts the
						// moved view at to; for [A,B,C,D] with from 3 and to 1, D is saved, C goes
						// to 3, B to 2, then D to 1, giving [A,D,B,C].
						if (from > to) {

							View top = layerViews.get(from);
							int upto = from - 1;
							for (int i = upto; i >= to; i--) {
								View higher = layerViews.get(i);
								layerViews.set(i + 1, higher);
							}

							layerViews.set(to, top);

							// handle perhpas when select a top splash
							if (top instanceof MyPhoto2) {

								for (View view : layerViews) {
									view.setClickable(false);
									view.setOnTouchListener(null);
								}
								try {
									selectedPhoto = (MyPhoto2) top;
									top.setClickable(true);
									top.setOnTouchListener(IPhotoSuit.this);
									pendingIndex = -1;
								} catch (ClassCastException cce) {
									selectedPhoto = null;
								}

							}

							layerAdapter.notifyDataSetChanged();

						} else if (from < to) {

							View top = layerViews.get(from);
							int upto = from;
							boolean finished = false;
							while (!finished) {
								if (upto < to) {
									View lower = layerViews.get(upto + 1);

									layerViews.set(upto, lower);
								} else {
									finished = true;
								}
								upto++;
							}
							layerViews.set(to, top);

							// handle perhpas when select a top splash
							if (top instanceof MyPhoto2) {

								for (View view : layerViews) {
									view.setClickable(false);
									view.setOnTouchListener(null);
								}
								try {
									selectedPhoto = (MyPhoto2) top;
									top.setClickable(true);
									top.setOnTouchListener(IPhotoSuit.this);
									pendingIndex = -1;
								} catch (ClassCastException cce) {
									selectedPhoto = null;
								}

							}

							layerAdapter.notifyDataSetChanged();

						}

						// re-render top/l2/l1/base; the base photo, listed once loaded, stays
						// at the bottom under the overlay
						mainPanel.removeAllViews();
						mainPanel.addView(basePhoto);
						mainPanel.addView(overlayImage);

						for (View mp : layerViews) {
							if (mp != basePhoto)
								mainPanel.addView(mp);
						}

						// After any drop, no list row stays marked as a pending non-photo
						// selection.
						if (pendingIndex != -1) {
							pendingIndex = -1;
						}

					}
				});

		// referenced the detectors with the current top selected photo
		scaleDetector = new ScaleGestureDetector(getApplicationContext(),
				new ScaleListener());
		rotateGesture = new RotateGesture(getApplicationContext(),
				new RotateListener());
		moveGesture = new MoveGesture(getApplicationContext(),
				new MoveListener());

		initGestures();

		// fire off any post initialisation tasks required by concrete activity
		// classes
		onInitComplete();

	}

	/**
	 * Empty static hook called after a save and after a layer delete or flip; as a static method,
	 * the calls in this class bind to this body.
	 */
	public static void resetSelection() {

	}

	/**
	 * Set by startCamera and cleared by stopCamera; savePhoto uses it to choose between taking a
	 * picture and rendering the panel, and autoFocusRetry stops refocusing once it is false.
	 */
	private boolean cameraActive = false;

	// Camera auto focus utilities
	private Runnable autoFocusRetry = new Runnable() {
		// Second half of the focus loop: autoFocusCallback posts this runnable one second after
		// each focus pass, and it starts another pass while the camera is active; exceptions are
		// swallowed because the camera can be released between the post and the run.
		@Override
		public void run() {

			if (cameraActive) {
				try {
					if (cameraView != null && cameraView.camera != null
							&& autoFocusCallback != null) {

						cameraView.camera.autoFocus(autoFocusCallback);
					}
				} catch (Exception e1) {

				}
			}

		}
	};

	/**
	 * Ignores whether focus succeeded and schedules the next pass one second later, which keeps
	 * the preview refocusing about once a second.
	 */
	Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {

		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			if (focusHandler != null && autoFocusRetry != null)
				focusHandler.postDelayed(autoFocusRetry, 1000);

		}
	};

	/**
	 * Registered on the camera in startCamera, but it does nothing with the frames.
	 */
	Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {

		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {

		}

	};

	// Toggle the visibility of the hide layer option based on availability
	public final void updateHideToggle() {

		// setup start hide layer view
		if (layerViews != null && hideLayerToggle != null) {
			// The toggle is only useful when there is at least one layer, so an empty layerViews
			// hides it and any layer shows it.
			if (layerViews.size() == 0) {
				// hide toggle for hidden layers when there are no layers
				if (hideLayerToggle.getVisibility() != View.GONE) {
					hideLayerToggle.setVisibility(View.GONE);
				}
			} else {
				if (hideLayerToggle.getVisibility() != View.VISIBLE) {
					hideLayerToggle.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Releasing the camera before the activity pauses frees it for other apps; onResume reopens it
	 * if the camera toggle is still checked.
	 */
	@Override
	public void onPause() {

		stopCamera();

		super.onPause();

	}

	/**
	 * Chooses the lens for the next startCamera; saveCapturedPhoto mirrors pictures when it is the
	 * front camera.
	 */
	int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;

	/**
	 * onPause cleared cameraActive, so a checked toggle here reopens the preview with the last
	 * chosen lens.
	 */
	@Override
	public void onResume() {
		// re-initialise the camera preview
		super.onResume();

		if (cameraToggle != null && cameraToggle.isChecked()) {
			if (!cameraActive) {
				startCamera();
			}
		}

	}

	/**
	 * Each call builds a new preview view and opens the camera with cameraFacing, inserts it at
	 * index 0 of previewPanel, applies settings, rotates the preview 90 degrees for portrait and
	 * starts autofocus after 800 ms; it returns true, and any exception outside the try blocks
	 * propagates to the caller.
	 */
	private boolean startCamera() {
		cameraView = new ResizeCamera(this, cameraFacing,
				CamPreview.LayoutMode.FitToParent);

		ViewGroup.LayoutParams layoutParamsCamera = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		previewPanel.addView(cameraView, 0, layoutParamsCamera);
		focusHandler = new Handler();

		Camera.Parameters parameters = cameraView.camera.getParameters();

		// Each setting has its own try, so an unsupported feature (getSupportedFlashModes returns
		// null on a camera without flash) skips only that setting.
		try {
			// use auto focus when the camera supports it
			List<String> focusModes = parameters.getSupportedFocusModes();
			if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
			}
		} catch (Exception e) {
		}

		try {
			// turn the flash off when the camera supports it
			List<String> listFlash = parameters.getSupportedFlashModes();
			if (listFlash.contains(Camera.Parameters.FLASH_MODE_OFF)) {
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			}
		} catch (Exception e) {
		}

		try {
			List<Integer> list = parameters.getSupportedPreviewFormats();

			if (list.contains(ImageFormat.NV21))
				parameters.setPreviewFormat(ImageFormat.NV21);
		} catch (Exception e) {
		}

		cameraView.camera.setParameters(parameters);
		// Rotates only the on-screen preview; captured JPEG data is not rotated by this call.
		cameraView.camera.setDisplayOrientation(90);
		cameraView.camera.setPreviewCallback(previewCallback);

		// Clears any focus pass still running before the delayed first autoFocus below.
		cameraView.camera.cancelAutoFocus();

		// First autofocus runs 800 ms later; its callback starts the one-second retry loop through
		// autoFocusRetry.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					if (cameraView != null) {
						if (cameraView.camera != null) {
							cameraActive = true;
							cameraView.camera.autoFocus(autoFocusCallback);
						}
					}
				} catch (Exception ex) {
				}
			}
		}, 800);

		// Keeps the toggles matching the running preview, including when called from onCreate or
		// onCamSwitch.
		cameraToggle.setChecked(true);
		camSwitchToggle.setVisibility(View.VISIBLE);

		// Marked active straight away, before the delayed autofocus, so savePhoto takes the camera
		// branch from here on.
		cameraActive = true;

		return true;
	}

	/**
	 * Does nothing when no preview exists; otherwise it releases the camera, removes the view and
	 * clears the focus handler so no new retries are posted.
	 */
	private void stopCamera() {
		if (cameraView != null && previewPanel != null) {
			cameraView.release();
			previewPanel.removeView(cameraView);
			cameraView = null;
			cameraActive = false;
			focusHandler = null;
		}
	}

	/**
	 * Passed as the shutter callback to takePicture in savePhoto; it has no work of its own.
	 */
	@Override
	public void onShutter() {
	}

	// Camera Callback save the photo to file
	@Override
	public void onPictureTaken(byte[] data, Camera camera) {

		// Writes the JPEG to temp.jpg, then mode 2 loads it as the base photo and saves the
		// composition.
		pictureUri = saveCapturedPhoto(ComonApp.tempDirectory,
				"temp.jpg", data);

		new ImageFileAsync(2).execute(0);
	}

	/**
	 * The dirName + fileName concatenation below must name the same file as new File(sd,
	 * fileName), so dirName has to end with a path separator.
	 */
	public final Uri saveCapturedPhoto(String dirName, String fileName,
			byte[] bytes) {
		Uri result = null;
		boolean success = false;
		int errorMsg = -1;
		try {
			File sd = new File(dirName);
			// The result is ignored; an existing directory is fine, and a failure shows up as an
			// IOException when the file is written.
			sd.mkdirs();
			final File file = new File(sd, fileName);

			DisplayMetrics displaymetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay()
					.getMetrics(displaymetrics);
			int displayedWidth = displaymetrics.widthPixels;

			// Scales to screen width while keeping the aspect ratio; a 3264 by 2448 frame on a
			// 1080-pixel-wide screen becomes 1080 by 810.
			final Bitmap cameraBitmap = BitmapFactory.decodeByteArray(bytes, 0,
					bytes.length);
			final Bitmap fileBitmap = android.graphics.Bitmap
					.createScaledBitmap(cameraBitmap, displayedWidth, (int) (cameraBitmap
							.getHeight() * ((float) displayedWidth / cameraBitmap
							.getWidth())), true);

			// Front camera frames are turned 180 degrees and then flipped with mode 1 before
			// saving; back camera frames are saved as scaled.
			Bitmap processBMP = fileBitmap;
			// front camera pictures are rotated and mirrored
			if (cameraView.camera != null
					&& cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				Bitmap rotatedImage = PCollageFuns
						.rotate180(fileBitmap);
				processBMP = PCollageFuns.flipBitmap(
						rotatedImage, 1);
			}

			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// Quality 100 keeps the re-encoded JPEG as close to the decoded pixels as this format
			// allows.
			processBMP.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			byte[] byteArray = stream.toByteArray();

			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(byteArray);
			fos.close();

			success = true;
		}

		catch (IOException ex) {
			// Errors map to messages: an I/O failure shows the storage message, running out of
			// memory shows its own message, and anything else falls back to the generic save
			// failure below.
			errorMsg = R.string.NotSDCard;
		} catch (OutOfMemoryError memex) {
			errorMsg = R.string.OutOfMemoryError;
		} catch (Exception exx) {
			success = false;
		}

		// On success the file is scanned into the media index and its file URI is returned; on
		// failure a toast is shown and null is returned.
		if (success) {

			FileManager.scanMediaFile(this, dirName
					+ fileName);

			File f = new File(dirName + fileName);
			result = Uri.fromFile(f);
		} else {
			if (errorMsg == -1) {
				errorMsg = R.string.savephotofail;
			}

			Toast.makeText(getBaseContext(), errorMsg, Toast.LENGTH_LONG)
					.show();
		}
		return result;
	}

	// Tick to show the cameraview if it is available
	public void inTbCameraClick(View v) {

		// Turning the camera on hides basePhoto, shows the lens switch and starts a fresh preview;
		// turning it off goes through hideCamera, which also releases the camera.
		boolean on = ((ToggleButton) v).isChecked();

		if (on) {

			if (cameraToggle != null) {
				cameraToggle.setChecked(true);
			}

			if (cameraView != null) {
				cameraView.setVisibility(View.VISIBLE);
			}
			if (basePhoto.getVisibility() != View.GONE) {
				basePhoto.setVisibility(View.GONE);
			}
			if (camSwitchToggle.getVisibility() != View.VISIBLE) {
				camSwitchToggle.setVisibility(View.VISIBLE);
			}

			// start the camera with current active camera version
			startCamera();

		} else {
			hideCamera(); // hide the camera
		}
	}

	public void onCamSwitch(View v) {

		// Picks the lens from the toggle state, then tears down and rebuilds the preview, because
		// the lens is chosen only when startCamera opens the camera.
		boolean on = ((ToggleButton) v).isChecked();

		if (on) {
			// saveCapturedPhoto checks against the front facing value.
			cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		} else {
			cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
		}

		stopCamera(); // destroy current camera layout and component
		startCamera(); // restart the cam (auto initialised)
	}

	// hide the camera
	public final void hideCamera() {

		// Puts the base photo back in view, resets the lens to the back camera and releases the
		// camera; the next startCamera therefore opens the back lens unless the switch is pressed
		// again.
		if (cameraToggle != null) {
			cameraToggle.setChecked(false);
		}

		if (cameraView != null) {
			cameraView.setVisibility(View.GONE);
		}
		if (basePhoto.getVisibility() != View.VISIBLE) {
			basePhoto.setVisibility(View.VISIBLE);
		}
		if (camSwitchToggle != null) {
			camSwitchToggle.setChecked(false);
			cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
		}
		if (camSwitchToggle.getVisibility() != View.GONE) {
			camSwitchToggle.setVisibility(View.GONE);
		}
		stopCamera();
	}

	/**
	 * The stored preference picks the picker: 180 (the default) opens the system chooser, 190
	 * opens a crop picker that writes to temp.jpg, and any other value opens the in-app
	 * multi-photo picker with request 170; each request code matches a case in onActivityResult.
	 */
	public void pickFromFileClick(View v) {
		hideCamera();

		// Show dialog and
		// call onActivityResult
		int methodSelect = new SPref(getBaseContext()).getInt("KEY_METHOD_SELECTPHOTO", 180);
		if (methodSelect == 180) {
			Intent i = new Intent();
			i.setType("image/*");
			i.setAction(Intent.ACTION_GET_CONTENT);

			startActivityForResult(
					Intent.createChooser(i, "Pick photo using"),
					180);
		} else if (methodSelect == 190) {
			Intent photoPickerIntent = new Intent(
					"android.intent.action.PICK",
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			photoPickerIntent.setType("image/*");
			photoPickerIntent.putExtra("crop", "true");

			// Clears the previous temp.jpg and creates an empty one, so a fresh file is at the
			// EXTRA_OUTPUT location before the crop picker starts.
			FileManager.deleteFile(ComonApp.tempDirectory + "temp.jpg");
			// Setup directory
			File folder;
			folder = new File(ComonApp.tempDirectory);
			folder.mkdir();

			try {
				File myFile = new File(ComonApp.tempDirectory, "temp.jpg");
				myFile.createNewFile();
			} catch (IOException e) {
			}

			photoPickerIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(ComonApp.tempDirectory,
							"temp.jpg")));

			photoPickerIntent.putExtra("outputFormat",
					Bitmap.CompressFormat.JPEG);

			startActivityForResult(photoPickerIntent, 190);

		} else {
			Intent intent = new Intent(IPhotoSuit.this,
					MultiPhotoActivity.class);
			intent.setAction("at.ACTION_PICK");
			intent.putExtra("KEY_NUMBER_PHOTO", 1);
			startActivityForResult(intent, 170);
		}
	}

	/**
	 * Turns pictureUri into a result by mode: 0 loads it as the base photo through Picasso on the
	 * UI thread, 1 decodes a scaled bitmap and opens the picker dialog whose result becomes a new
	 * layer, and 2 decodes a full-screen bitmap, sets it as the base photo and saves at once.
	 */
	class ImageFileAsync extends AsyncTask {

		// must session
		private int mode = 0;

		@Override
		protected Object doInBackground(Object... params) {

			Bitmap bitmap = null;
			// Only modes 1 and 2 decode in the background; mode 0 returns null because
			// loadBasePhoto does its own loading.
			if (mode == 1) {
				bitmap = PCollageFuns.loadScaledBitmap(IPhotoSuit.this,
						pictureUri);
			} else if (mode == 2) {
				bitmap = PCollageFuns.loadFullScreenBitmap(IPhotoSuit.this,
						pictureUri);
			}

			return bitmap;
		}

		@Override
		protected void onPostExecute(Object result) {

			Bitmap bitmap = (Bitmap) result;

			if (mode == 0) {
				// load bitmap
				loadBasePhoto(pictureUri);
			} else if (mode == 1) {
				Dialog_PickerImage dialog = new Dialog_PickerImage(
						IPhotoSuit.this, bitmap, new Dialog_PickerImage.ReadyListener() {

							@Override
							public void onReady(Bitmap bm) {
								addPhotoFromBitmap(bm);
							}

						});
				dialog.show();
			} else if (mode == 2) {
				// start a photo is captured with no main subject
				hideCamera(); // standard hide function
				// hideCamera runs first, so cameraActive is false and the savePhoto call below
				// takes the render-and-save branch instead of taking another picture.
				setBasePhotoBitmap(bitmap);
				savePhoto(outputPath); //  instant call

			}

			// temp.jpg is deleted after modes 1 and 2, which decoded it here, and the path is
			// rescanned so the media index drops it. Mode 0 keeps it: Picasso reads it later, and
			// the next crop pick replaces it.
			if (mode != 0) {
				FileManager.deleteFile(ComonApp.tempDirectory + "temp.jpg");
				FileManager.scanMediaFile(IPhotoSuit.this,
				ComonApp.tempDirectory + "temp.jpg");
			}

			// onPreExecute showed this dialog, so it is set by the time this runs.
			loadingDialog.dismiss();
			notifyIdle();

		}

		public ImageFileAsync(int mode) {
			this.mode = mode;
		}

		/**
		 * Runs on the UI thread before doInBackground, which is why the loading dialog can be
		 * shown here.
		 */
		@Override
		protected void onPreExecute() {
			// show loading dialog
			showLoadingDialog();
		}

	}

	@Override
	protected void onDestroy() {

		// Releases the camera and drops layer references before the activity goes away.
		stopCamera();
		layerViews.clear();

		photoRecord = null;

		selectedPhoto = null;

		System.gc();
		super.onDestroy();
	}

	/**
	 * Position of a list row whose view is not a MyPhoto2 and was clicked; -1 means none, and the
	 * adapter gives that row the selected drag-handle image.
	 */
	int pendingIndex = -1;

	/**
	 * Wraps the bitmap in a new full-size MyPhoto2, makes it the selection and puts it on top;
	 * layers added earlier keep their touch listeners, so a touch reaches whichever photo is hit.
	 */
	public final void addPhotoFromBitmap(Bitmap picture) {
		if (picture == null) {
			Toast.makeText(getBaseContext(), R.string.getphotofail,
					Toast.LENGTH_LONG).show();
		} else {
			try {
				MyPhoto2 photo = new MyPhoto2(getBaseContext());
				photo.setImageBitmap(picture);
				photo.setScaleType(ImageView.ScaleType.MATRIX);
				photo.setOnTouchListener(IPhotoSuit.this);
				photo.getPhotoMatrix().postScale(photo.getScale(),
						photo.getScale());
				photo.getPhotoMatrix().postTranslate(photo.getTranslateX(),
						photo.getTranslateY());
				photo.setImageMatrix(photo.getPhotoMatrix());

				FrameLayout.LayoutParams lparams = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT);
				photo.setLayoutParams(lparams);

				selectedPhoto = photo;

				layerViews.add(photo);
				mainPanel.addView(photo);
				layerAdapter.notifyDataSetChanged();
				updateHideToggle();
			} catch (NullPointerException npe) {
				Toast.makeText(getBaseContext(), "NullPointerException",
						Toast.LENGTH_LONG).show();
			} catch (OutOfMemoryError ex) {
				Toast.makeText(getBaseContext(), R.string.OutOfMemoryError,
						Toast.LENGTH_LONG).show();
			} catch (Exception outex) {

			}
		}
	}

	/**
	 * Resets basePhoto's stored translation, scale, angle and matrix, rebuilds the previous
	 * selection's matrix from its stored values, then makes basePhoto the selection and lists it
	 * once in layerViews.
	 */
	public final void setBasePhotoBitmap(Bitmap picture) {
		if (picture == null) {
			Toast.makeText(getBaseContext(), R.string.getphotofail,
					Toast.LENGTH_LONG).show();
		} else {
			try {

				if (!(basePhoto.getVisibility() == View.VISIBLE)) {
					basePhoto.setVisibility(View.VISIBLE);
				}

				FrameLayout.LayoutParams lparams = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT);
				basePhoto.setLayoutParams(lparams);
				basePhoto.setScaleType(ImageView.ScaleType.MATRIX);

				basePhoto.setImageBitmap(picture);

				// reset my photo props
				basePhoto.setTranslateX(0);
				basePhoto.setTranslateY(0);
				basePhoto.setScale(1);
				basePhoto.setAngle(0);

				basePhoto.getPhotoMatrix().reset();

				Drawable d = null;
				try {
					d = selectedPhoto.getDrawable();
				} catch (NullPointerException exas) {

				}
				// Same matrix rebuild as in onTouch, so the layer that loses the selection keeps
				// the transform it last showed.
				if (d != null) {
					float pivotX = d.getIntrinsicWidth()
							* selectedPhoto.getScale()
							/ d.getIntrinsicWidth();
					float pivotY = d.getIntrinsicHeight()
							* selectedPhoto.getScale()
							/ d.getIntrinsicHeight();

					selectedPhoto.getPhotoMatrix().reset();

					// set the scale
					selectedPhoto.getPhotoMatrix().postScale(
							selectedPhoto.getScale(),
							selectedPhoto.getScale());

					selectedPhoto.getPhotoMatrix().postRotate(
							selectedPhoto.getAngle(), pivotX, pivotY);
					selectedPhoto.getPhotoMatrix().postTranslate(
							selectedPhoto.getTranslateX() - pivotX,
							selectedPhoto.getTranslateY() - pivotY);
					selectedPhoto.setImageMatrix(selectedPhoto.getPhotoMatrix());
				}

				selectedPhoto = basePhoto;

				if (!layerViews.contains(basePhoto)) {
					layerViews.add(basePhoto);
				}
				layerAdapter.notifyDataSetChanged();
				updateHideToggle();

			} catch (NullPointerException npe) {
				Toast.makeText(getBaseContext(), "NullPointerException",
						Toast.LENGTH_LONG).show();
			} catch (OutOfMemoryError ex) {
				Toast.makeText(getBaseContext(), R.string.OutOfMemoryError,
						Toast.LENGTH_LONG).show();
			} catch (Exception outex) {

			}
		}
	}

	/**
	 * Reads only the image bounds first (inJustDecodeBounds loads no pixels), then lets Picasso
	 * load and resize the image into basePhoto asynchronously.
	 */
	public final void loadBasePhoto(Uri uri) {
		if (uri == null) {
			Toast.makeText(getBaseContext(), R.string.getphotofail,
					Toast.LENGTH_LONG).show();
		} else {
			try {

				if (!(basePhoto.getVisibility() == View.VISIBLE)) {
					basePhoto.setVisibility(View.VISIBLE);
				}

				FrameLayout.LayoutParams lparams = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT);
				basePhoto.setLayoutParams(lparams);
				basePhoto.setScaleType(ImageView.ScaleType.MATRIX);

				final ContentResolver cr = getContentResolver();
				final BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(cr.openInputStream(uri), null,
						options);

				int imageHeight = options.outHeight;
				int imageWidth = options.outWidth;
				// Height that keeps the aspect ratio at screen width; a 4000 by 3000 image on a
				// 1080-pixel screen gives 3000 * 0.27 = 810.
				int expectedHeight = (int) (imageHeight * ((float) screenWidth / imageWidth));

				// Not from the memory cache: the crop picker writes every photo to the same temp.jpg.
				Picasso.with(getBaseContext()).load(uri).skipMemoryCache()
						.resize(screenWidth, expectedHeight)
						.into(basePhoto);

				// Only the first base load resets the stored transform values; later loads keep
				// the user's placement.
				if (!photoMatrixInit) {

					basePhoto.setImageMatrix(basePhoto.getPhotoMatrix());
					basePhoto.setTranslateX(0);
					basePhoto.setTranslateY(0);
					basePhoto.setScale(1);
					basePhoto.setAngle(0);
					photoMatrixInit = true;
				}

				// Recreate background in case it was removed
				// recreate base photo
				selectedPhoto = basePhoto;
				// contains() keeps basePhoto from being listed twice when a new base image
				// replaces the old one.
				if (!layerViews.contains(basePhoto)) {
					layerViews.add(basePhoto);
				}
				layerAdapter.notifyDataSetChanged();

				updateHideToggle();

			} catch (NullPointerException npe) {
				Toast.makeText(getBaseContext(), "NullPointerException",
						Toast.LENGTH_LONG).show();
			} catch (OutOfMemoryError ex) {
				Toast.makeText(getBaseContext(), R.string.OutOfMemoryError,
						Toast.LENGTH_LONG).show();
			} catch (Exception outex) {

			}
		}
	}

	/**
	 * The layer is created, listed and added to the panel at once, while Picasso fills it in the
	 * background with a square of at most a third of the screen width; onSuccess refreshes the
	 * list so the row picks up the loaded bitmap and plays the scale-in animation.
	 */
	public final void addPhotoFromUrl(String uri) {

		final MyPhoto2 photo = new MyPhoto2(getBaseContext());

		try {
			FrameLayout.LayoutParams lparams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			photo.setLayoutParams(lparams);
			photo.setScaleType(ImageView.ScaleType.MATRIX);
			photo.setOnTouchListener(IPhotoSuit.this);

			photo.getPhotoMatrix().postScale(photo.getScale(),
					photo.getScale());
			photo.getPhotoMatrix().postTranslate(photo.getTranslateX(),
					photo.getTranslateY());
			photo.setImageMatrix(photo.getPhotoMatrix());

			Picasso.with(getBaseContext()).load(uri)
					.placeholder(R.drawable.progress_animation2).noFade()
					.resize(screenWidth / 3, screenWidth / 3).centerInside()
					.into(photo, new Callback() {

						@Override
						public final void onSuccess() {
							// after complete load image
							if (layerAdapter != null) {
								layerAdapter.notifyDataSetChanged();
							}
							photo.startAnimation(AnimationUtils.loadAnimation(
									getBaseContext(), R.anim.scale_in2));

						}

						@Override
						public final void onError() {

						}
					});

			selectedPhoto = photo;

			layerViews.add(photo);

			mainPanel.addView(photo);
			updateHideToggle();

		} catch (OutOfMemoryError ex) {

			Toast.makeText(getBaseContext(), R.string.getphotofail,
					Toast.LENGTH_LONG).show();
			// Undoes whatever part of the add had happened before the failure; remove calls on a
			// view that was never added leave things unchanged.
			layerViews.remove(photo);
			mainPanel.removeView(photo);

		} catch (Exception exx) {
			Toast.makeText(getBaseContext(), R.string.getphotofail,
					Toast.LENGTH_LONG).show();
			layerViews.remove(photo);
			mainPanel.removeView(photo);
		}
	}

	/**
	 * The camera item asks an external capture app to write to Android/temp/temp.jpg on external
	 * storage under request 101, and onActivityResult turns that file into a new layer; the file
	 * item goes through pickFromFileClick.
	 */
	@SuppressWarnings("deprecation")
	public void showQaPickImage(View v) {

		final QuickAction mQuickAction = new QuickAction(this);
		ActionItem cameraItem = new ActionItem(1, R.string.PickFromCamera,
				R.drawable.ico_camera);
		ActionItem fileItem = new ActionItem(2, R.string.PickFromFile,
				R.drawable.ico_file);

		// menu title
		mQuickAction.setTitle(R.string.SelectyourPhoto);
		mQuickAction.addActionItem(cameraItem);
		mQuickAction.addActionItem(fileItem);

		// set listnener for action item clicklistener
		mQuickAction
				.setOnActionItemClickListener(new com.quickaction.QuickAction.OnActionItemClickListener() {
					@Override
					public final void onItemClick(int actionId) {
						if (actionId == 1) {
							// Show camera
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);

							File direct = new File(Environment
									.getExternalStorageDirectory()
									.toString()
									+ "/Android/");
							if (!direct.exists()) {

								direct.mkdirs();

							}

							File direct1 = new File(Environment
									.getExternalStorageDirectory()
									.toString()
									+ "/Android/temp/");
							if (!direct1.exists()) {

								direct1.mkdirs();

							}

							// pictureUri is set before the capture app starts, because
							// onActivityResult for request 101 reads it without looking at the
							// returned intent.
							pictureUri = Uri
									.fromFile(new File(
											Environment
													.getExternalStorageDirectory(),
											"Android/temp/temp.jpg"));
							intent.putExtra(MediaStore.EXTRA_OUTPUT,
									pictureUri);
							try {
								intent.putExtra("return-data", true);
								startActivityForResult(intent, 101);

							} catch (ActivityNotFoundException e) {

								e.printStackTrace();

							}

						} else {

							pickFromFileClick(null);

						}
					}
				});

		// set listener on dismiss event
		mQuickAction.setOnDismissListener(new QuickAction.OnDismissListener() {

			@Override
			public final void onDismiss() {

			}
		});

		mQuickAction.show(v);
	}

	/**
	 * Codes 180, 190 and 170 load the result as the base photo (mode 0); codes 101, 181, 171 and
	 * 191 go through the picker dialog and become a new layer (mode 1); only RESULT_OK results are
	 * handled.
	 */
	@Override
	public void onActivityResult(int request, int result, Intent intent) {

		if (result != RESULT_CANCELED) {
			if (result == RESULT_OK) {
				switch (request) {

				case 101: // take picture
					new ImageFileAsync(1).execute(0);
					break;

				case 180: // add from Old picker
					// Result from local photo picker

					if (intent != null) {
						pictureUri = intent.getData();
						new ImageFileAsync(0).execute(0);
					} else {
						Toast.makeText(getBaseContext(),
								"Cannot use this image, Please try agian.",
								Toast.LENGTH_LONG).show();
					}

					break;

				case 181: // base photo picker
					if (intent != null) {
						pictureUri = intent.getData();
						new ImageFileAsync(1).execute(0);
					} else {
						Toast.makeText(getBaseContext(),
								"Cannot use this image, Please try agian.",
								Toast.LENGTH_LONG).show();
					}
					break;

				case 190: // base picker crop
				{
					// The crop results are read back from temp.jpg only while external storage is
					// mounted; otherwise the result is dropped with no message.
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						pictureUri = Uri
								.fromFile(new File(ComonApp.tempDirectory
										+ "temp.jpg"));

						new ImageFileAsync(0).execute(0);
					}
				}
					break;

				case 170: // add from NEW picker

					if (intent != null) {
						String imagePath = intent.getStringExtra("single_path");
						if (imagePath != null && imagePath.equals("")) {
							pictureUri = intent.getData();
						} else {
							pictureUri = Uri.parse("file://" + imagePath);
						}

						new ImageFileAsync(0).execute(0);
					}

					break;
				case 171: // take picture from NEW picker
					if (intent != null) {
						String imagePath = intent.getStringExtra("single_path");
						if (imagePath != null && imagePath.equals("")) {
							pictureUri = intent.getData();
						} else {
							pictureUri = Uri.parse("file://" + imagePath);
						}

						new ImageFileAsync(1).execute(0);
					}

					break;
				case 191:// take picture from CROP picker
				{
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						pictureUri = Uri
								.fromFile(new File(ComonApp.tempDirectory
										+ "temp.jpg"));
						new ImageFileAsync(1).execute(0);
					}
				}
					break;

					default:
						break;

				}

			}

		}
	}

	/**
	 * Every event goes to all three detectors, so one gesture can move, turn and scale together;
	 * returning true consumes the event so the rest of the gesture keeps arriving here.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent e) {
		scaleDetector.onTouchEvent(e);
		rotateGesture.onTouchEvent(e);
		moveGesture.onTouchEvent(e);

		// Touching a layer makes it the selection before the matrix is rebuilt, so this event's
		// changes land on the touched photo.
		if (v instanceof MyPhoto2) {
			selectedPhoto = (MyPhoto2) v;
		}

		if (selectedPhoto != null) {
			Drawable d = selectedPhoto.getDrawable();
			if (d != null) {
				// The width cancels out, so pivotX is the scale itself (scale 1.5 gives pivot 1.5,
				// 1.5); the matrix scales about the origin, rotates about that point and then
				// shifts by the stored translation minus the pivot.
				float pivotX = d.getIntrinsicWidth()
						* selectedPhoto.getScale()
						/ d.getIntrinsicWidth();
				float pivotY = d.getIntrinsicHeight()
						* selectedPhoto.getScale()
						/ d.getIntrinsicHeight();

				selectedPhoto.getPhotoMatrix().reset();

				// set the scale
				selectedPhoto.getPhotoMatrix().postScale(
						selectedPhoto.getScale(),
						selectedPhoto.getScale());

				selectedPhoto.getPhotoMatrix().postRotate(
						selectedPhoto.getAngle(), pivotX, pivotY);

				selectedPhoto.getPhotoMatrix().postTranslate(
						selectedPhoto.getTranslateX() - pivotX,
						selectedPhoto.getTranslateY() - pivotY);
				selectedPhoto.setImageMatrix(selectedPhoto.getPhotoMatrix());
			}
		}
		return true;
	}

	public void onRateClick(View v) {
		CommonStore.rateApp(this);
	}

	// save photo

	@Override
	public void onClick(View v) {
		// A new name on each press keeps earlier saves from being overwritten.
		if (v.equals(saveButton)) {
			outputPath = PCollageFuns.generatePhotoName();
			savePhoto(outputPath);
		}
	}

	/**
	 * Save checks whether folderPath + outputPath already exists; if it does, the user chooses
	 * between replacing it and saving under a new name, while the negative button leaves the
	 * activity without saving.
	 */
	public void onBackClick(View v) {
		AlertDialog.Builder saveDialog = new AlertDialog.Builder(this);

		saveDialog.setTitle(R.string.Confirm);

		saveDialog.setMessage(R.string.ConfirmSave1);
		saveDialog.setIcon(android.R.drawable.ic_dialog_alert);

		// yes button: save photo
		saveDialog.setPositiveButton(R.string.Save,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {

						if (FileManager.fileExists(folderPath
								+ outputPath)) {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									IPhotoSuit.this);

							builder.setTitle(R.string.Confirm);
							builder.setMessage(R.string.ConfirmSave2);
							builder.setIcon(android.R.drawable.ic_dialog_alert);

							builder.setPositiveButton(R.string.Replace,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dlg, int sumthin) {

											savePhoto(outputPath);

										}
									});

							builder.setNegativeButton(R.string.Savetonewphoto,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int sumthin) {

											outputPath = PCollageFuns
													.generatePhotoName();
											savePhoto(outputPath);

										}
									});

							builder.show();

						} else {
							savePhoto(outputPath);
						}
					}
				});

		// cancel button: destroy
		saveDialog.setNegativeButton(R.string.Backtomainboard,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						finish();
					}
				});

		saveDialog.show();
	}

	// do save photo task and throw to photo processing sequence
	public final void savePhoto(final String name) {

		// With the camera running, saving first takes a picture; the callback saves it to temp.jpg
		// and mode 2 sets it as the base photo and calls savePhoto again, which then renders the
		// panel using outputPath rather than name.
		if (cameraActive) {

			Camera.PictureCallback callback = new Camera.PictureCallback() {

				@Override
				public void onPictureTaken(byte[] data, Camera camera) {
					pictureUri = saveCapturedPhoto(ComonApp.tempDirectory,
							"temp.jpg", data);
					new ImageFileAsync(2).execute(0);
				}
			};
			cameraView.camera.takePicture(IPhotoSuit.this, null, null, callback);

		} else {
			// Show full loading dialog
			showLoadingDialog();

			// prepare to merge (setup full panel size)
			if (mainPanel != null) {
				// Panel and layers are set to full size before capture; the 300 ms delay below
				// gives the layout pass time to apply the new params before the panel is drawn.
				FrameLayout.LayoutParams fullLayout = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT);
				mainPanel.setLayoutParams(fullLayout);
				for (View view : layerViews) {
					if (!view.equals(overlayImage)) {
						view.setLayoutParams(new FrameLayout.LayoutParams(
								FrameLayout.LayoutParams.MATCH_PARENT,
								FrameLayout.LayoutParams.MATCH_PARENT));
					}
				}

			}

			// short delay before merging and processing
			Handler delayMergeHandler = new Handler();
			delayMergeHandler.postDelayed(new Runnable() {
				@Override
				public void run() {

					// Start convert UI to bitmap
					Bitmap finalBitmap = renderPanelBitmap();

					boolean processed = false;

					if (finalBitmap != null) {
						// Save the bitmap as file
						// show save folder and file name
						Uri savedPhoto = PCollageFuns.saveImage(IPhotoSuit.this,
								folderPath, name, finalBitmap);

						// Sharing is offered only when saveImage returned a URI.
						processed = savedPhoto != null;

						// complete photo processing
						resetSelection();

						// Once photo merged share the finish
						if (processed) {
							StartResuitActivity.shareFile(IPhotoSuit.this,
									savedPhoto.getPath());
						}

					} else {
						Toast.makeText(getBaseContext(), R.string.savefail,
								Toast.LENGTH_LONG).show();
					}

					// hide photo loading dialog
					try {
						loadingDialog.dismiss();
					} catch (NullPointerException ex) {
						// can occur if system runs out of memory
					} catch (WindowManager.BadTokenException ext) {

					}

				}
			}, 300);
		}
	}

	/**
	 * Renders the current panel and hands the bitmap to the share helper without writing a save
	 * file; the 300 ms delay lets the alignViews changes be laid out first.
	 */
	public void onShareClick(View v) {
		showLoadingDialog();

		PCollageFuns.alignViews(mainPanel, overlayImage, layerViews);

		Handler delayShareHandler = new Handler();
		delayShareHandler.postDelayed(new Runnable() {
			@Override
			public void run() {

				Bitmap finalBitmap = renderPanelBitmap();

				if (finalBitmap != null) {
					new CommonStore().shareImage(IPhotoSuit.this, finalBitmap);
				} else {
					Toast.makeText(getBaseContext(),
							getString(R.string.Share) + " "
									+ getString(R.string.Fail),
							Toast.LENGTH_LONG).show();
				}

				// hide photo loading dialog
				try {
					loadingDialog.dismiss();
				} catch (NullPointerException ex) {
				} catch (WindowManager.BadTokenException ext) {
				}
			}
		}, 300);
	}

	// Render the main panel into a bitmap, at most 1080 pixels wide
	public final Bitmap renderPanelBitmap() {
		// Tries the drawing cache first; if getDrawingCache yields null, createBitmap throws, the
		// catch leaves bitmap null, and the canvas fallback below draws the panel instead.
		Bitmap bitmap = null;

		if (mainPanel == null) {
			// Looked up again only when mainPanel was never assigned.
			mainPanel = (FrameLayout) findViewById(R.id.mainpanelc);
		}

		try {
			mainPanel.setDrawingCacheEnabled(true);
			mainPanel.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
			bitmap = Bitmap.createBitmap(mainPanel.getDrawingCache());
			mainPanel.setDrawingCacheEnabled(false);
		} catch (NullPointerException ex) {
		} catch (OutOfMemoryError ex) {
		} catch (Exception ex) {
		}

		// fall back to drawing the panel onto a canvas
		if (bitmap == null) {
			try {
				int width;
				int height;
				// Fallback size follows the overlay when it exists, otherwise the panel's measured
				// size.
				if (overlayImage != null) {
					width = overlayImage.getWidth();
					height = overlayImage.getHeight();
				} else {
					width = mainPanel.getMeasuredWidth();
					height = mainPanel.getMeasuredHeight();
				}
				bitmap = Bitmap.createBitmap(width, height,
						Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				mainPanel.layout(0, 0, width, height);
				mainPanel.draw(canvas);
			} catch (OutOfMemoryError ex) {
			} catch (Exception ex) {
			}
		}

		// Wider results are scaled to 1080 keeping the aspect ratio; 1440 by 2560 becomes 1080 by
		// 1920.
		if (bitmap != null && bitmap.getWidth() > 1080) {
			return Bitmap.createScaledBitmap(bitmap, 1080,
					(int) (bitmap.getHeight() * (1080.0f / bitmap.getWidth())),
					true);
		}
		return bitmap;
	}

	// Entity Used to manage list layout elements
	public class LayerAdapter extends BaseAdapter {
		/**
		 * Adapter whose rows stand for layerViews by position; getItem returns null and the row id
		 * is the position, so everything else reads layerViews directly.
		 */
		public LayoutInflater inflater = null;

		public LayerAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return layerViews.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * One shared holder field, reassigned on every getView; the listeners below capture
		 * position and item, not the holder.
		 */
		public ViewHolder holder;

		@Override
		public android.view.View getView(final int position,
				android.view.View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_gv_layer, null);
				// hold elements
				holder = new ViewHolder();
				holder.thumbnail = (ImageView) convertView
						.findViewById(R.id.img);
				holder.editButton = (ImageView) convertView
						.findViewById(R.id.btnEdit);
				holder.dragHandle = (ImageView) convertView
						.findViewById(R.id.drag_handle);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final View item = layerViews.get(position);

			// TextView layers get no thumbnail; image layers show their bitmap, and an empty
			// drawable or one that is not a BitmapDrawable shows the launcher icon instead.
			if (item instanceof TextView) {
				holder.thumbnail.setVisibility(View.INVISIBLE);
			} else if (item instanceof ImageView) {
				try {
					BitmapDrawable bd = (BitmapDrawable) ((ImageView) item)
							.getDrawable();
					Bitmap bm = bd.getBitmap();

					holder.thumbnail.setImageBitmap(bm);
					holder.thumbnail.setVisibility(View.VISIBLE);
				} catch (NullPointerException nex) {
					holder.thumbnail.setImageResource(R.drawable.ic_launcher);
				} catch (ClassCastException clex) {
					holder.thumbnail.setImageResource(R.drawable.ic_launcher);
				}
			}

			// The drag handle is highlighted for the pending non-photo row or for the selected
			// photo.
			if (pendingIndex == position) {
				holder.dragHandle.setBackgroundResource(R.drawable.ico_hand_pes);
			} else if (item == selectedPhoto) {
				// Photo selected
				holder.dragHandle.setBackgroundResource(R.drawable.ico_hand_pes);
			} else {
				holder.dragHandle.setBackgroundResource(R.drawable.ico_hand_def);
			}

			holder.thumbnail.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(android.view.View v) {

					// A thumbnail click makes that row's view the only touchable layer; a view
					// that is not a MyPhoto2 clears the selection and is remembered as
					// pendingIndex.
					for (View view : layerViews) {
						view.setClickable(false);
						view.setOnTouchListener(null);
					}

					try {
						selectedPhoto = (MyPhoto2) layerViews.get(position);
						layerViews.get(position).setClickable(true);
						layerViews.get(position).setOnTouchListener(
								IPhotoSuit.this);
						pendingIndex = -1;
					} catch (ClassCastException cce) {
						selectedPhoto = null;
						pendingIndex = position;
					}

					layerAdapter.notifyDataSetChanged();
				}

			});

			holder.thumbnail.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					showLayerMenu(v, item);
					// Returning false leaves the long press unconsumed, so the click listener can
					// also run when the finger lifts.
					return false;
				}
			});

			holder.editButton.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(android.view.View v) {

					showLayerMenu(v, item);
				}
			});

			return convertView;
		}

		/**
		 * Menu actions act on the row's view: 2 deletes it, 3 flips it horizontally, 4 flips it
		 * vertically and 5 turns it 90 degrees.
		 */
		public final void showLayerMenu(View v, final View splash) {

			final QuickAction mQuickAction = new QuickAction(IPhotoSuit.this);

			ActionItem flipVertiItem = new ActionItem(4,
					R.string.FlipVertical, R.drawable.ico_flip_vertical);
			ActionItem flipHoriItem = new ActionItem(3,
					R.string.FlipHorizontal, R.drawable.ico_flip_horizontal);
			ActionItem deleteItem = new ActionItem(2, R.string.Delete,
					R.drawable.ico_delete);
			ActionItem rotateItem = new ActionItem(5, R.string.Rotate,
					R.drawable.ico_rotate);

			mQuickAction.addActionItem(rotateItem);

			mQuickAction.addActionItem(flipVertiItem);
			mQuickAction.addActionItem(flipHoriItem);
			mQuickAction.addActionItem(deleteItem);

			rotateItem.setSticky();
			flipVertiItem.setSticky();
			flipHoriItem.setSticky();

			mQuickAction
					.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
						@Override
						public final void onItemClick(int actionId) {

							if (actionId == 1) {

								Bitmap bitmap = null;

								if (splash instanceof ScaleImageView) {
									bitmap = ((BitmapDrawable) ((ScaleImageView) splash)
											.getDrawable()).getBitmap();
								} else {
									bitmap = ((BitmapDrawable) ((ImageView) splash)
											.getDrawable()).getBitmap();
								}

							} else if (actionId == 2) {

								// destroy the photo
								if (splash instanceof ScaleImageView) {
									// Deleting the sticker overlay also clears overlayImage, so
									// later code sees it as missing.
									if (splash.equals(overlayImage)) {
										overlayImage = null;
									}
								}
								if (splash instanceof MyPhoto2) {
									// The base photo is hidden and emptied instead of removed, so
									// it stays at the bottom of mainPanel for the next base load.
									if (splash.equals(basePhoto)) {
										basePhoto.setVisibility(View.GONE);
										basePhoto.setImageBitmap(null);
									} else {
										mainPanel.removeView(splash);
									}
								} else {
									mainPanel.removeView(splash);
								}

								layerViews.remove(splash);

								layerAdapter.notifyDataSetChanged();
								resetSelection();
								updateHideToggle();
							} else if (actionId == 3 || actionId == 4) {

								// Vertical flip passes 1 and horizontal flip passes 2 to
								// flipBitmap.
								int flipDirection = (actionId == 4) ? 1 : 2;

								Bitmap bitmap = null;

								try {
									if (splash instanceof ScaleImageView) {
										bitmap = ((BitmapDrawable) ((ScaleImageView) splash)
												.getDrawable()).getBitmap();
									} else {
										bitmap = ((BitmapDrawable) ((ImageView) splash)
												.getDrawable()).getBitmap();
									}

									// flip the bitmap by mode selected
									Bitmap flip = PCollageFuns.flipBitmap(
											bitmap, flipDirection);

									if (bitmap != null) {
										if (splash instanceof ScaleImageView) {
											((ScaleImageView) splash)
													.setImageBitmap(flip);
										} else if (splash instanceof ImageView) {
											((ImageView) splash)
													.setImageBitmap(flip);
										}
									}
								} catch (Exception ex) {

								}

								resetSelection();
								layerAdapter.notifyDataSetChanged();
							} else if (actionId == 5) {
								Bitmap bitmap = null;

								if (splash instanceof ScaleImageView) {
									bitmap = ((BitmapDrawable) ((ScaleImageView) splash)
											.getDrawable()).getBitmap();
								} else {
									bitmap = ((BitmapDrawable) ((ImageView) splash)
											.getDrawable()).getBitmap();
								}

								Bitmap rotate = PCollageFuns.rotate90(bitmap);

								if (bitmap != null) {
									if (splash instanceof ScaleImageView) {
										((ScaleImageView) splash)
												.setImageBitmap(rotate);
									} else if (splash instanceof ImageView) {
										((ImageView) splash)
												.setImageBitmap(rotate);
									}
								}

								// alignViews runs again one second after the rotated bitmap is
								// set.
								Handler delay = new Handler();
								delay.postDelayed(new Runnable() {
									@Override
									public void run() {
										// complete photo processing
										PCollageFuns.alignViews(mainPanel,
												overlayImage, layerViews);
									}
								}, 1000);

								layerAdapter.notifyDataSetChanged();
							}
						}
					});

			mQuickAction.show(v);
		}

		/**
		 * Row views cached in the row's tag so findViewById runs only when a row is first
		 * inflated.
		 */
		class ViewHolder {
			ImageView thumbnail;
			ImageView dragHandle;
			ImageView editButton;

		}
	}

	// draging image listener
	@SuppressWarnings("deprecation")
	public class MoveListener extends
			MoveGesture.SimpleOnMoveGestureListener {

		/**
		 * Adds the finger's focus movement to the stored translation; onTouch turns it into a
		 * matrix after all detectors have run.
		 */
		@Override
		public final boolean onMove(
				MoveGesture detector) {

			PointF d = detector.getFocusDelta();

			float dx = d.x;
			float dy = d.y;

			// move to a completely new position
			float trX = selectedPhoto
					.getTranslateX() + dx;
			float trY = selectedPhoto
					.getTranslateY() + dy;

			selectedPhoto.setTranslateX(trX);
			selectedPhoto.setTranslateY(trY);

			return true;
		}

	}

	/**
	 * Subtracts the detector's rotation change from the stored angle, so the stored angle grows in
	 * the opposite sense to the delta's sign.
	 */
	@SuppressWarnings("deprecation")
	public class RotateListener extends
			RotateGesture.SimpleOnRotateGestureListener {

		@Override
		public final boolean onRotate(
				RotateGesture detector) {

			float angle = selectedPhoto.getAngle()
					- detector.getRotationDegreesDelta();
			selectedPhoto.setAngle(angle);

			return true;
		}

	}

	/**
	 * Multiplies the stored scale by the pinch factor and clamps it to 0.1..10; 8 times 1.5 gives
	 * 12, stored as 10, and 0.12 times 0.5 gives 0.06, stored as 0.1.
	 */
	public class ScaleListener extends
			ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			float scale = selectedPhoto.getScale();
			scale *= detector.getScaleFactor();

			scale = Math.max(0.1f, Math.min(scale, 10.0f));
			selectedPhoto.setScale(scale);

			return true;
		}
	}

}
