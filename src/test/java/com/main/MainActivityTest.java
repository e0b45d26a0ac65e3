/*
 * Exercises MainActivity with native graphics, so bitmaps hold real pixels whose size and colour
 * can be checked. The screen has a live camera preview (ResizeCamera) or a still base photo, a
 * sticker overlay that cycles, and added layers collected in layerViews on mainPanel. Photos
 * arrive from activity results, which the tests answer through receiveResult after writing the
 * expected files themselves. Layers come from dialogs the tests drive by view id. Saving either
 * captures from the camera or renders the panel, then starts ResuitData_Activty with the saved
 * file. Background work is awaited by advancing the main looper's clock in waitFor.
 */
package com.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ads.AdsBanner;
import com.atc.libapp.R;
import com.colorpicker.ColorPickerView;
import com.bean.Object_SMS;
import com.data.CenterMes;
import com.data.ComonApp;
import com.dialog.Dialog_ColorPicker;
import com.dialog.Dialog_FontChanger;
import com.dialog.Dialog_MessageCustome;
import com.dialog.Dialog_Paint;
import com.dialog.Dialog_PickerImage;
import com.drariria.MultiPhotoActivity;
import com.garnevan.SPref;
import com.google.android.gms.ads.AdView;
import com.view.DrawView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

	@Test
	public void startsWithCameraPreviewAndFirstOverlay() {
		// start adds one idle after setup so work posted during creation, such as opening the
		// camera, has run.
		MainActivity activity = start();
		ViewGroup preview = (ViewGroup) activity.findViewById(R.id.panelPreview);
		assertTrue(preview.getChildAt(0) instanceof ResizeCamera);
		assertTrue(activity.cameraToggle.isChecked());
		// The preview's camera is opened with a 90 degree display orientation.
		assertEquals(90, shadowOf(((ResizeCamera) preview.getChildAt(0)).camera).getDisplayOrientation());
		assertOverlay(activity, 0);
		// the overlay sits at the bottom of the panel
		assertEquals(activity.mainPanel.getHeight(), activity.overlayImage.getBottom());
		// banner and interstitial were asked for; the stand-ins fill nothing
		AdsBanner banner = (AdsBanner) activity.findViewById(R.id.bannerView);
		// The banner holds an AdView as its first child, left hidden here.
		assertTrue(banner.getChildAt(0) instanceof AdView);
		assertEquals(View.GONE, banner.getChildAt(0).getVisibility());
		assertNotNull(activity.adsPopup);
	}

	@Test
	public void backAndNextWrapAroundTheOverlays() {
		MainActivity activity = start();
		activity.findViewById(R.id.btnBack).performClick();
		// Back from the first sticker wraps to the last; next from the last wraps to index 0.
		assertOverlay(activity, activity.stickers.size() - 1);
		activity.findViewById(R.id.btnNext).performClick();
		assertOverlay(activity, 0);
		activity.findViewById(R.id.btnNext).performClick();
		assertOverlay(activity, 1);
	}

	@Test
	public void cameraToggleShowsPhotoAndSwitchReopensFrontCamera() {
		MainActivity activity = start();
		ViewGroup preview = (ViewGroup) activity.findViewById(R.id.panelPreview);
		activity.cameraToggle.performClick();
		// Turning the camera off removes the preview, shows the base photo and hides the
		// front/back switch.
		assertFalse(preview.getChildAt(0) instanceof ResizeCamera);
		assertEquals(View.VISIBLE, activity.basePhoto.getVisibility());
		assertEquals(View.GONE, activity.camSwitchToggle.getVisibility());

		activity.cameraToggle.performClick();
		ResizeCamera back = (ResizeCamera) preview.getChildAt(0);
		assertEquals(View.GONE, activity.basePhoto.getVisibility());
		assertEquals(View.VISIBLE, activity.camSwitchToggle.getVisibility());

		activity.camSwitchToggle.performClick();
		// The switch reopens the preview on camera 1 and releases the back camera, whose camera
		// field becomes null.
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertNull(back.camera);
		assertTrue(preview.getChildAt(0) instanceof ResizeCamera);
		// Only one preview is in the panel after the switch; the old one is not left beside the
		// new one.
		assertFalse(preview.getChildAt(1) instanceof ResizeCamera);

		// off and on again: the switch shows back, and the back camera opens
		activity.cameraToggle.performClick();
		activity.cameraToggle.performClick();
		// Turning the camera off and on resets the switch and reopens camera 0.
		assertFalse(activity.camSwitchToggle.isChecked());
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
	}

	@Test
	public void saveWithCameraOnCapturesThenSavesTheResult() throws Exception {
		MainActivity activity = start();
		activity.saveButton.performClick();
		// the device delivers the JPEG to the callback the app gave takePicture
		ResizeCamera cam = (ResizeCamera) ((ViewGroup) activity.findViewById(R.id.panelPreview)).getChildAt(0);
		// Read by reflection from the Camera object, since the test plays the device and must call
		// it itself.
		Camera.PictureCallback jpeg = ReflectionHelpers.getField(cam.camera, "mJpegCallback");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// A 640 x 480 solid red JPEG stands for the captured frame.
		bitmap(640, 480, Color.RED).compress(Bitmap.CompressFormat.JPEG, 90, bytes);
		jpeg.onPictureTaken(bytes.toByteArray(), cam.camera);

		File saved = awaitResultFile(activity);
		assertTrue(saved.getPath().startsWith(activity.folderPath));
		// After a capture the camera is off, and the captured frame becomes the base photo, scaled
		// to the screen width.
		assertFalse(activity.cameraToggle.isChecked());
		Bitmap base = ((BitmapDrawable) activity.basePhoto.getDrawable()).getBitmap();
		assertEquals(activity.screenWidth, base.getWidth());
		assertTrue(Color.red(base.getPixel(10, 10)) > 200);
		// The intermediate temp.jpg is removed once the result is saved.
		assertFalse(new File(ComonApp.tempDirectory + "temp.jpg").exists());
	}

	@Test
	public void saveWithCameraOffRendersThePanel() throws Exception {
		MainActivity activity = start();
		activity.cameraToggle.performClick();
		activity.saveButton.performClick();
		File saved = awaitResultFile(activity);
		Bitmap photo = decode(saved);
		// With the camera off, the saved image is the rendered panel, so its width equals the
		// panel's.
		assertEquals(activity.mainPanel.getWidth(), photo.getWidth());
	}

	@Test
	public void saveBeforeThePanelHasASizeToastsSavefail() {
		// created but never laid out: the panel renders to nothing
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
		// buildActivity without setup's visible step means the panel is never laid out and has no
		// size.
		activity.cameraToggle.performClick();
		activity.saveButton.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(activity.getString(R.string.savefail), ShadowToast.getTextOfLatestToast());
		// A failed save starts no result screen.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void photoFromTheChooserBecomesTheBasePhoto() throws Exception {
		MainActivity activity = start();
		// 400 x 300 scaled to the screen width W gives height W x 300 / 400; the expected 240
		// holds for W = 320.
		File photo = jpeg(new File(activity.getCacheDir(), "pick.jpg"), 400, 300, Color.BLUE);
		tapPhotoMenu(activity, 2);
		IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
		// With no method stored, the file row starts a chooser with request code 180 around a
		// GET_CONTENT request for any image.
		assertEquals(180, chooser.requestCode);
		Intent get = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
		assertEquals("image/*", get.getType());

		shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		assertBasePhotoLoaded(activity, 240);
	}

	@Test
	public void cropAndPickerMethodsLoadTheBasePhoto() throws Exception {
		// External storage reports mounted before the activity starts and before the crop output
		// path is built.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity activity = start();
		// Stored method 190 makes the file row start a crop request (code 190) that writes to
		// temp.jpg.
		new SPref(activity).setInt("KEY_METHOD_SELECTPHOTO", 190);
		tapPhotoMenu(activity, 2);
		IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(190, crop.requestCode);
		assertEquals("true", crop.intent.getStringExtra("crop"));
		Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals(ComonApp.tempDirectory + "temp.jpg", out.getPath());
		// The test writes the crop output itself; the result carries no data, so the activity must
		// read the file.
		jpeg(new File(out.getPath()), 200, 200, Color.GREEN);
		shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, null);
		// The 200 x 200 square scales to screen width by screen width.
		assertBasePhotoLoaded(activity, activity.screenWidth);
		// a second crop replaces temp.jpg, and the base photo shows the new one
		tapPhotoMenu(activity, 2);
		crop = shadowOf(activity).getNextStartedActivityForResult();
		jpeg(new File(out.getPath()), 200, 200, Color.RED);
		// Clearing the drawable makes assertBasePhotoLoaded wait for the new load instead of
		// passing on the old bitmap.
		activity.basePhoto.setImageDrawable(null);
		shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, null);
		assertBasePhotoLoaded(activity, activity.screenWidth);
		int px = ((BitmapDrawable) activity.basePhoto.getDrawable()).getBitmap().getPixel(100, 100);
		// A pixel that is red and not green proves the second crop was read instead of a stale
		// copy.
		assertTrue(Color.red(px) > 200 && Color.green(px) < 60);

		// Stored method 170 switches the file row to MultiPhotoActivity in single-pick mode.
		new SPref(activity).setInt("KEY_METHOD_SELECTPHOTO", 170);
		File photo = jpeg(new File(activity.getCacheDir(), "multi.jpg"), 400, 200, Color.BLUE);
		activity.basePhoto.setImageDrawable(null);
		tapPhotoMenu(activity, 2);
		IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MultiPhotoActivity.class.getName(), pick.intent.getComponent().getClassName());
		assertEquals("at.ACTION_PICK", pick.intent.getAction());
		assertEquals(1, pick.intent.getIntExtra("KEY_NUMBER_PHOTO", 0));
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("single_path", photo.getPath()));
		// 400 x 200 at screen width W gives height W / 2.
		assertBasePhotoLoaded(activity, activity.screenWidth / 2);
	}

	@Test
	public void cancelledPickLeavesThePanelAlone() {
		MainActivity activity = start();
		tapPhotoMenu(activity, 2);
		IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
		// One second of looper time for any late work, after which nothing has changed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(activity.basePhoto.getDrawable());
		assertTrue(activity.layerViews.isEmpty());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void capturedPhotoGetsABorderAndBecomesALayer() throws Exception {
		// The capture path needs this provider to turn the output file into a uri before the
		// camera Intent starts.
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		MainActivity activity = start();
		tapPhotoMenu(activity, 1);
		IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
		// The camera row requests code 101 with an output uri; the test writes the photo to that
		// path.
		assertEquals(101, capture.requestCode);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		Uri out = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		jpeg(new File(out.getPath()), 400, 300, Color.BLUE);
		shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof Dialog_PickerImage);
		Dialog picker = ShadowDialog.getLatestDialog();

		SeekBar size = (SeekBar) picker.findViewById(R.id.seekBar1);
		size.setProgress(10);
		// setProgress does not call onStopTrackingTouch, so the test calls the listener directly,
		// as a finished drag would.
		shadowOf(size).getOnSeekBarChangeListener().onStopTrackingTouch(size);
		// The label opens the colour picker for the border.
		picker.findViewById(R.id.textView1).performClick();
		pickColor(Color.RED);
		picker.findViewById(R.id.btnOk).performClick();

		assertEquals(1, activity.layerViews.size());
		Bitmap layer = layerBitmap(activity, 0);
		// scaled to half, turned upright, with the 10 px red border on every side
		assertEquals(150 + 20, layer.getWidth());
		assertEquals(200 + 20, layer.getHeight());
		// Pixel (3, 3) lies inside the 10 px border on both axes.
		assertEquals(Color.RED, layer.getPixel(3, 3));
		assertFalse(picker.isShowing());
	}

	@Test
	public void paintingIsSavedAsALayer() {
		MainActivity activity = start();
		activity.findViewById(R.id.btnPaint).performClick();
		Dialog paint = ShadowDialog.getLatestDialog();
		assertTrue(paint instanceof Dialog_Paint);
		shadowOf(Looper.getMainLooper()).idle();
		// Swatch c4 gives the green asserted below; draw_btn opens the brush-size dialog.
		paint.findViewById(R.id.c4).performClick();
		paint.findViewById(R.id.draw_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.large_brush).performClick();
		DrawView draw = (DrawView) paint.findViewById(R.id.drawing);
		// A horizontal stroke along y = 40 from x = 10 to x = 100.
		stroke(draw, 10, 40, 100);

		paint.findViewById(R.id.save_btn).performClick();
		Bitmap layer = layerBitmap(activity, 0);
		assertEquals(draw.getWidth(), layer.getWidth());
		// y = 52 is 12 px below the stroke's line, inside its 15 px half width when one dp is one
		// pixel.
		assertEquals(Color.parseColor("#00CC00"), layer.getPixel(50, 40));
		// the large brush is 30 dp wide
		assertEquals(Color.parseColor("#00CC00"), layer.getPixel(50, 52));
		assertFalse(paint.isShowing());
	}

	@Test
	public void eraserAndNewDrawingClearThePainting() {
		MainActivity activity = start();
		activity.findViewById(R.id.btnPaint).performClick();
		Dialog paint = ShadowDialog.getLatestDialog();
		shadowOf(Looper.getMainLooper()).idle();
		DrawView draw = (DrawView) paint.findViewById(R.id.drawing);
		// Two strokes before any swatch is tapped, at y = 40 and y = 80.
		stroke(draw, 10, 40, 100);
		stroke(draw, 10, 80, 100);
		paint.findViewById(R.id.erase_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.large_brush).performClick();
		// Erasing along y = 40 across x 0..120 covers the first stroke but leaves the one at y =
		// 80.
		stroke(draw, 0, 40, 120);
		paint.findViewById(R.id.save_btn).performClick();
		Bitmap erased = layerBitmap(activity, 0);
		// Erased pixels become white, not transparent.
		assertEquals(Color.WHITE, erased.getPixel(50, 40));
		// drawn before any swatch is tapped: the first swatch, marked as selected
		assertEquals(Color.RED, erased.getPixel(50, 80));

		activity.findViewById(R.id.btnPaint).performClick();
		// new_btn asks for confirmation; the positive button clears the drawing.
		paint.findViewById(R.id.new_btn).performClick();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		paint.findViewById(R.id.save_btn).performClick();
		// The second layer is blank white where the y = 80 stroke had been.
		assertEquals(Color.WHITE, layerBitmap(activity, 1).getPixel(50, 80));
	}

	@Test
	public void messageBecomesALayerAndItsTextIsKept() {
		MainActivity activity = start();
		ToggleButton toggle = (ToggleButton) activity.findViewById(R.id.btnSMS);
		toggle.performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		GridView grid = (GridView) popup.getContentView().findViewById(R.id.lvItem);
		// The popup's grid holds one cell per entry of CenterMes.loadSmsList().
		assertEquals(CenterMes.loadSmsList().size(), grid.getAdapter().getCount());
		grid.performItemClick(null, 3, 3);
		assertFalse(popup.isShowing());
		// Choosing a cell closes the popup, unchecks the toggle and opens the message editor.
		assertFalse(toggle.isChecked());
		Dialog message = ShadowDialog.getLatestDialog();
		assertTrue(message instanceof Dialog_MessageCustome);
		shadowOf(Looper.getMainLooper()).idle();
		EditText text = (EditText) message.findViewById(R.id.tvw);
		text.setText("Hello");
		message.findViewById(R.id.btnOk).performClick();
		assertEquals(1, activity.layerViews.size());
		// The layer is as tall as the text box, so it is a render of that view.
		assertEquals(text.getHeight(), layerBitmap(activity, 0).getHeight());

		toggle.performClick();
		grid.performItemClick(null, 5, 5);
		Dialog again = ShadowDialog.getLatestDialog();
		// A different cell opens the editor with the text from last time, not the cell's own.
		assertEquals("Hello", ((EditText) again.findViewById(R.id.tvw)).getText().toString());
	}

	@Test
	public void messageEditorStylesTheText() throws Exception {
		MainActivity activity = start();
		activity.findViewById(R.id.btnSMS).performClick();
		GridView grid = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.lvItem);
		grid.performItemClick(null, 0, 0);
		Dialog message = ShadowDialog.getLatestDialog();
		shadowOf(Looper.getMainLooper()).idle();
		EditText text = (EditText) message.findViewById(R.id.tvw);
		List<Object_SMS> list = CenterMes.loadSmsList();

		message.findViewById(R.id.btnAdd).performClick();
		message.findViewById(R.id.btnAdd).performClick();
		message.findViewById(R.id.btnSub).performClick();
		// Two steps up and one down leave the size at 18, which is also stored as KEY_TEXTSIZE.
		assertTrue(((TextView) message.findViewById(R.id.tvwFontSize)).getText().toString().endsWith(": 18"));
		assertEquals(18, new SPref(activity).getInt("KEY_TEXTSIZE", 0));

		message.findViewById(R.id.btnBI).performClick();
		assertEquals(Typeface.BOLD_ITALIC, text.getTypeface().getStyle());
		message.findViewById(R.id.btnCenter).performClick();
		assertEquals(Gravity.CENTER, text.getGravity());

		message.findViewById(R.id.btnColor).performClick();
		pickColor(Color.BLUE);
		assertEquals(Color.BLUE, text.getCurrentTextColor());

		// background: back stays on the first item, next moves on
		message.findViewById(R.id.btnBack).performClick();
		// Back from the first background stays on it instead of wrapping, unlike the sticker
		// overlay.
		assertBackground(text, list.get(0).getBackgroundRes());
		message.findViewById(R.id.btnNext).performClick();
		assertBackground(text, list.get(1).getBackgroundRes());

		// the font list holds the assets of fonts/ and fonts2/
		message.findViewById(R.id.btnF).performClick();
		Dialog fonts = ShadowDialog.getLatestDialog();
		assertTrue(fonts instanceof Dialog_FontChanger);
		ListView rows = (ListView) fonts.findViewById(R.id.lv);
		// Six font entries in all; waiting for rows as well ensures the list has laid them out
		// before one is tapped.
		waitFor(() -> rows.getAdapter().getCount() == 6 && rows.getChildCount() > 0);
		rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.tvw).performClick();
		String label = ((TextView) message.findViewById(R.id.btnF)).getText().toString();
		// The last row is a DejaVu font; its name becomes the font button's label.
		assertTrue(label, label.startsWith("DejaVu"));
		assertFalse(fonts.isShowing());
	}

	@Test
	public void imageSharedToTheAppBecomesTheBasePhoto() throws Exception {
		File photo = jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "shared.jpg"), 400, 300, Color.BLUE);
		// The same 400 x 300 photo as the chooser test, so the base photo's height is again 240.
		Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, send).setup().get();
		assertBasePhotoLoaded(activity, 240);
		// A shared image turns the camera off.
		assertFalse(activity.cameraToggle.isChecked());
		// Save writes the shared photo, not a camera capture
		activity.saveButton.performClick();
		Bitmap saved = decode(awaitResultFile(activity));
		int px = saved.getPixel(10, 10);
		// A blue pixel shows the saved file is the shared photo.
		assertTrue(Color.blue(px) > 200 && Color.red(px) < 60);
	}

	// helpers

	/**
	 * The device's media provider, which the platform asks to scan a file:// capture target
	 * before the camera app starts; it answers with the file's own uri.
	 */
	public static class MediaProvider extends ContentProvider {
		public boolean onCreate() { return true; }
		/**
		 * Returns the file's own uri under EXTRA_STREAM for the path passed in arg.
		 */
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
	}

	/**
	 * setup drives create, start, resume and visible; the idle then runs work posted during them.
	 */
	static MainActivity start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	static void assertOverlay(MainActivity activity, int index) {
		Drawable overlay = activity.overlayImage.getDrawable();
		// Compares the resource id the drawable was built from, not pixels.
		assertEquals(activity.stickers.get(index).getImage(), shadowOf(overlay).getCreatedFromResId());
	}

	static void assertBackground(View view, int res) {
		assertEquals(res, shadowOf(view.getBackground()).getCreatedFromResId());
	}

	/** Taps the bottom bar's Photo button, then row 1 (camera) or 2 (file) of its menu. */
	static void tapPhotoMenu(MainActivity activity, int row) {
		((ViewGroup) activity.findViewById(R.id.btnBack).getParent()).getChildAt(1).performClick();
		// The button's popup menu: row 1 is the camera and row 2 the file, per the helper's
		// comment.
		ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		menu.getChildAt(row).performClick();
	}

	/**
	 * Sets the colour on the picker view directly, then confirms; fails if the newest dialog is
	 * not the colour picker.
	 */
	static void pickColor(int color) {
		Dialog picker = ShadowDialog.getLatestDialog();
		assertTrue(picker instanceof Dialog_ColorPicker);
		((ColorPickerView) picker.findViewById(R.id.color_picker_view)).setColor(color);
		picker.findViewById(R.id.dialog_positive).performClick();
	}

	/**
	 * Down, a move to the midpoint and up, all on one line y, with event times 0, 10 and 20 ms.
	 */
	static void stroke(View view, float x0, float y, float x1) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x1, y, 0));
	}

	/**
	 * Also asserts the layer is a MyPhoto2 attached to mainPanel.
	 */
	static Bitmap layerBitmap(MainActivity activity, int index) {
		MyPhoto2 layer = (MyPhoto2) activity.layerViews.get(index);
		assertEquals(activity.mainPanel, layer.getParent());
		return ((BitmapDrawable) layer.getDrawable()).getBitmap();
	}

	/**
	 * The width must always equal screenWidth; callers pass the height expected from the source's
	 * aspect ratio.
	 */
	static void assertBasePhotoLoaded(MainActivity activity, int height) throws Exception {
		waitFor(() -> activity.basePhoto.getDrawable() instanceof BitmapDrawable);
		Bitmap base = ((BitmapDrawable) activity.basePhoto.getDrawable()).getBitmap();
		assertEquals(activity.screenWidth, base.getWidth());
		assertEquals(height, base.getHeight());
		assertEquals(View.VISIBLE, activity.basePhoto.getVisibility());
		assertTrue(activity.layerViews.contains(activity.basePhoto));
		assertEquals(activity.basePhoto, activity.selectedPhoto);
	}

	static File awaitResultFile(Activity activity) throws Exception {
		// Peeks first so the wait does not consume the started Intent.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent result = shadowOf(activity).getNextStartedActivity();
		assertEquals(ResuitData_Activty.class.getName(), result.getComponent().getClassName());
		File saved = new File(result.getData().getPath());
		assertTrue(saved.getName().endsWith(".jpg"));
		assertNotNull(decode(saved));
		return saved;
	}

	/**
	 * Up to 200 rounds, each moving the looper clock 100 ms and sleeping 20 ms of real time so
	 * background threads can post results.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	static Bitmap decode(File file) throws IOException {
		byte[] bytes = Files.readAllBytes(file.toPath());
		// decodeByteArray returns null for unreadable data; callers assert on that.
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	static Bitmap bitmap(int width, int height, int color) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	/**
	 * Closing the stream before returning ensures the file is complete when the activity reads it.
	 */
	static File jpeg(File file, int width, int height, int color) throws IOException {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap(width, height, color).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}
}
