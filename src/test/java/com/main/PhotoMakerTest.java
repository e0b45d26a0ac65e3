/*
 * Drives the collage editor under Robolectric. The main looper stays paused until a test advances
 * it, and the stub server answers store and image requests. Each test gets a fresh editor from
 * start(), then taps function-bar and object-list rows by position and checks the editor's
 * package-visible fields, dialogs and started intents. waitFor alternates main-looper time with
 * real sleeps, so work that ends on background threads and posts back can finish. loadFrame,
 * pickBackground and dropLayer build the layer states that later steps rely on. stop() shuts the
 * server after every test so the next start() can bring up a fresh one.
 */
package com.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.atc.libapp.R;
import com.dialog.Dialog_MessageCustome;
import com.dialog.Dialog_PickerImage;
import com.lornerex.CommonStore;
import com.mobeta.android.dslv.DragSortListView;
import com.stubserver.StubServer;
import com.view.ScaleImageView;

import it.sephiroth.android.library.widget.HListView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

/** The collage editor (IPhotoMaker) through its start, PhotoMakerActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoMakerTest {
	// function bar positions, in the order PhotoMakerActivity fills it
	static final int PICK = 0, FRAMES = 1, STICKERS = 2, MESSAGES = 3, STORE = 5, MORE_APPS = 6;
	/**
	 * The activity under test, rebuilt before every test; helpers and tests read its fields
	 * directly instead of going through its views.
	 */
	PhotoMakerActivity editor;

	@Before
	public void start() throws Exception {
		// Besides starting the server, this points the store and both image base URLs at it, so
		// frame and sticker downloads reach it.
		ScreenshotTest.startStubServer();
		// Clearing the static store instance keeps an instance from an earlier test in the same
		// JVM from carrying over.
		CommonStore.instance = null;
		// install-time permission (targetSdkVersion 22)
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		// setup() runs create, start, resume and makes the window visible, so views have been laid
		// out once before the first tap.
		editor = Robolectric.buildActivity(PhotoMakerActivity.class).setup().get();
		// the camera opened at start is released after a second, and the toggle shows
		idle(1000);
	}

	@After
	public void stop() {
		StubServer.stop();
	}

	/**
	 * Advances the paused main looper's clock by millis and runs every task posted to it that
	 * falls due in that span; background threads are not driven by this.
	 */
	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Checks up to 400 times; each round runs 50 ms of looper time and sleeps 50 ms of real time,
	 * so the wait is capped near 20 s of each. The final assert calls the condition once more, so
	 * a timeout fails the test instead of returning quietly.
	 */
	static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 400 && !done.call(); i++) {
			idle(50);
			Thread.sleep(50);
		}
		assertTrue(done.call());
	}

	/**
	 * Treats the list's first child as the group holding the item views and clicks the one at
	 * position, so only rows already laid out can be tapped.
	 */
	static void tap(HListView list, int position) {
		((ViewGroup) list.getChildAt(0)).getChildAt(position).performClick();
	}

	/**
	 * Solid red at JPEG quality 90. It is used both as a picked file and as camera output, and the
	 * red lets a saved collage's background be found by pixel colour.
	 */
	static byte[] jpeg(int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	/**
	 * mkdirs comes first because the cache subfolder or the capture URI's folder may not exist
	 * yet.
	 */
	static void write(File file, byte[] data) throws Exception {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(data);
		}
	}

	/**
	 * Opens the frame list and picks its first frame, then waits until the frame view exists, has
	 * a drawable and the progress bar is gone.
	 */
	void loadFrame() throws Exception {
		tap(editor.functionList, FRAMES);
		tap(editor.objectList, 0);
		waitFor(() -> editor.scaleImage != null && editor.scaleImage.getDrawable() != null
				&& editor.progressBar.getVisibility() == View.GONE);
		// The extra 400 ms lets layout and layer-list updates posted after the load run before the
		// caller inspects them.
		idle(400);
	}

	/**
	 * Consumes the next started activity and checks that it targets the result screen, so every
	 * save is checked exactly once and a stale intent cannot satisfy the next call.
	 */
	Intent savedIntent() throws Exception {
		waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
		Intent result = shadowOf(editor).getNextStartedActivity();
		assertEquals(ResuitData_Activty.class.getName(), result.getComponent().getClassName());
		return result;
	}

	/**
	 * Waits until the latest dialog is of the given type and showing; idle(0) then runs tasks
	 * already due so the dialog's content is in place before OK is clicked.
	 */
	void pressOkOfLatestDialog(final Class<? extends Dialog> type) throws Exception {
		waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
		idle(0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
	}

	/** Picks a red 300x400 JPEG through the chooser as the background; returns the chooser. */
	Intent pickBackground() throws Exception {
		// The file lives in the cache dir, and its file URI is handed back as the chooser's result
		// data below.
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
		write(picked, jpeg(300, 400));
		((ViewGroup) editor.cameraToggle.getParent()).getChildAt(0).performClick();
		// The pick button is the first sibling of the camera toggle; the chooser it starts is
		// consumed so later peeks see only newer intents.
		Intent chooser = shadowOf(editor).getNextStartedActivityForResult().intent;
		shadowOf(editor).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		// Done once the base photo has joined photoViews, which happens only after the picked file
		// is decoded.
		waitFor(() -> editor.photoViews.contains(editor.basePhoto));
		return chooser;
	}

	/** The layer list's drop listener, as a drag of row from ends on row to. */
	void dropLayer(int from, int to) throws Exception {
		// Reaches DragSortListView's private drop listener by reflection, so a reorder is
		// delivered without simulating the list's drag gesture.
		Field field = DragSortListView.class.getDeclaredField("mDropListener");
		field.setAccessible(true);
		((DragSortListView.DropListener) field.get(editor.layerList)).drop(from, to);
	}

	/**
	 * Fires surfaceChanged at 480x640 on Robolectric's fake holder; tests call this after turning
	 * the camera on and before checking that the preview runs.
	 */
	void surfaceReady() {
		SurfaceView cameraView = (SurfaceView) editor.findViewById(R.id.cameraview);
		((ShadowSurfaceView.FakeSurfaceHolder) cameraView.getHolder()).emitSurfaceChanged(0, 480, 640);
	}

	/**
	 * Reads IPhotoMaker's private camera field, which is null again once the editor releases the
	 * camera.
	 */
	static Camera camera(IPhotoMaker editor) throws Exception {
		Field field = IPhotoMaker.class.getDeclaredField("camera");
		field.setAccessible(true);
		return (Camera) field.get(editor);
	}

	/** Each function bar item acts by its type. */
	@Test
	public void functionBarActsByItemType() throws Exception {
		tap(editor.functionList, FRAMES);
		// Flipper child 1 is the object list panel that FRAMES switches to.
		assertEquals(1, editor.bottomFlipper.getDisplayedChild());
		// Counts the children of the row container, so every frame row must actually be laid out,
		// not just present in the adapter.
		assertEquals(223, ((ViewGroup) editor.objectList.getChildAt(0)).getChildCount());

		tap(editor.functionList, MORE_APPS);
		// More Apps starts its activity directly, with no chooser; the intent is consumed here.
		assertEquals(AppActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());

		// the developer's store page, once the store list is loaded in the background
		tap(editor.functionList, STORE);
		// The store tap acts only after the store list finishes loading on another thread, hence
		// the wait.
		waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
		assertEquals("market://search?q=pub:ATS%20Dev", shadowOf(editor).getNextStartedActivity().getDataString());

		tap(editor.functionList, PICK);
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// PICK opens a popup menu instead of starting an activity.
		assertTrue(menu.isShowing());
		// title, camera, file
		assertEquals(3, ((ViewGroup) menu.getContentView()).getChildCount());
	}

	/** A frame photo, a sticker, a promo entry and a message from the object list. */
	@Test
	public void objectListAddsFrameStickerMessageOrOpensStore() throws Exception {
		loadFrame();
		// Loading a frame adds its view as a layer but leaves saved false; only a save sets it.
		assertTrue(editor.photoViews.contains(editor.scaleImage));
		assertFalse(editor.saved);

		tap(editor.functionList, STICKERS);
		tap(editor.objectList, 0);
		// selectedPhoto now holds the sticker just added, so it is kept for the later checks.
		final MyPhoto2 sticker = editor.selectedPhoto;
		assertTrue(editor.photoViews.contains(sticker));
		// Two rows: the frame and the sticker; the count updates after a posted refresh, hence the
		// wait.
		waitFor(() -> editor.layerList.getCount() == 2);
		assertTrue(sticker.getDrawable() instanceof BitmapDrawable);

		// the last tattoo entry leads to the tattoo app's store page
		tap(editor.functionList, STICKERS);
		// Still two layers after this tap, so a store entry adds no view.
		tap(editor.objectList, 70);
		assertEquals("market://details?id=com.appmaker.tattooforphoto", shadowOf(editor).getNextStartedActivity().getDataString());
		assertEquals(2, editor.photoViews.size());

		tap(editor.functionList, MESSAGES);
		tap(editor.objectList, 1);
		// Confirming the message dialog renders the text into a new bitmap layer, making three.
		pressOkOfLatestDialog(Dialog_MessageCustome.class);
		assertEquals(3, editor.photoViews.size());
		assertNotNull(((BitmapDrawable) editor.selectedPhoto.getDrawable()).getBitmap());
	}

	/** Camera on, switch to the front camera, camera off. */
	@Test
	public void cameraTurnsOnSwitchesAndTurnsOff() throws Exception {
		// Visible only after the one-second idle in start().
		assertEquals(View.VISIBLE, editor.cameraToggle.getVisibility());
		editor.cameraToggle.performClick();
		surfaceReady();
		// The preview runs only once the surface has been reported ready.
		assertTrue(shadowOf(camera(editor)).isPreviewing());
		View switchButton = editor.findViewById(R.id.btnCamSwitch);
		assertEquals(View.VISIBLE, switchButton.getVisibility());

		switchButton.performClick();
		// Switching closes the current camera and opens the front-facing one, which replaces the
		// field read next.
		assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
		Camera front = camera(editor);
		assertTrue(shadowOf(front).isPreviewing());

		editor.cameraToggle.performClick();
		// Turning the camera off releases the front camera, clears the field, hides the preview
		// and shows the base photo again.
		assertTrue(shadowOf(front).isReleased());
		assertNull(camera(editor));
		assertEquals(View.GONE, editor.findViewById(R.id.cameraview).getVisibility());
		assertEquals(View.VISIBLE, editor.basePhoto.getVisibility());
	}

	/** Save writes a JPEG and opens the result; a second save asks to replace or save anew. */
	@Test
	public void saveWritesJpegThenAsksReplaceOrNewName() throws Exception {
		loadFrame();
		// The target file is removed first, so finding it afterwards proves this save wrote it.
		File first = new File(editor.savePath + editor.fileName);
		first.delete();
		editor.findViewById(R.id.btnSave).performClick();
		// The result screen gets the saved file as a file: URI.
		assertEquals("file://" + first.getPath(), savedIntent().getDataString());
		assertTrue(editor.saved);
		byte[] data = Files.readAllBytes(first.toPath());
		Bitmap saved = BitmapFactory.decodeByteArray(data, 0, data.length);
		// The JPEG is rendered at the frame view's width, not the screen's.
		assertEquals(editor.scaleImage.getWidth(), saved.getWidth());

		// Lets work posted after the first save run before the second click.
		idle(2000);
		editor.findViewById(R.id.btnSave).performClick();
		// A second save of an already saved collage asks first; the negative button is the
		// save-anew choice.
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(confirm.isShowing());
		confirm.findViewById(R.id.dialog_negative).performClick();
		savedIntent();
		// Saving anew picks a new file name and leaves the first file in place.
		assertNotEquals(first.getName(), editor.fileName);
		assertTrue(first.exists());
		assertTrue(new File(editor.savePath + editor.fileName).exists());
	}

	/** A photo from the chooser becomes the background; a camera shot becomes a layer. */
	@Test
	public void pickedPhotoBecomesBackgroundAndCameraShotALayer() throws Exception {
		// Registers MainActivityTest's provider under the MediaStore authority, so MediaStore
		// requests in this flow resolve to it.
		Robolectric.setupContentProvider(MainActivityTest.MediaProvider.class, MediaStore.AUTHORITY);
		assertEquals(Intent.ACTION_CHOOSER, pickBackground().getAction());
		assertNotNull(editor.basePhoto.getDrawable());

		tap(editor.functionList, PICK);
		ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Menu row 0 is the title, so row 1 is the camera entry.
		menu.getChildAt(1).performClick();
		Intent capture = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Writes the shot where EXTRA_OUTPUT points, as a camera app would; the result carries no
		// data because the output is that file.
		write(new File(output.getPath()), jpeg(200, 300));
		shadowOf(editor).receiveResult(capture, Activity.RESULT_OK, null);
		// The picker dialog's OK adds the shot as a new layer above the background.
		pressOkOfLatestDialog(Dialog_PickerImage.class);
		drag(editor.layerList, 0, 40);
		assertEquals(2, editor.photoViews.size());
		// The new layer is selected, not the background.
		assertTrue(editor.selectedPhoto != editor.basePhoto);
		assertNotNull(editor.selectedPhoto.getDrawable());
	}

	/** The layer list selects, rotates, deletes, reorders and hides; a drag moves the selected layer. */
	@Test
	public void layersSelectMenuReorderHideAndMove() throws Exception {
		loadFrame();
		tap(editor.functionList, STICKERS);
		tap(editor.objectList, 0);
		final MyPhoto2 first = editor.selectedPhoto;
		tap(editor.objectList, 1);
		final MyPhoto2 second = editor.selectedPhoto;
		// Frame plus two stickers.
		waitFor(() -> editor.layerList.getCount() == 3);
		idle(100);
		// The short idle lets the rows lay out, so getChildAt(1) below finds a real row.
		assertEquals(3, editor.layerList.getChildCount());

		editor.layerList.getChildAt(1).findViewById(R.id.img).performClick();
		// Row 0 holds the newer sticker, so tapping row 1's image selects the first one.
		assertEquals(first, editor.selectedPhoto);
		// a drag on the selected layer moves it; the other layer no longer takes touches
		drag(second, 30, 20);
		// The unselected sticker ignores the drag and keeps a zero offset.
		assertEquals(0f, second.getTranslateX(), 0f);
		float x = first.getTranslateX(), y = first.getTranslateY();
		drag(first, 30, 20);
		// The move matches the gesture exactly: down at x 100, up at x 130, so translation grows
		// by 30 (and by 20 in y).
		assertEquals(x + 30, first.getTranslateX(), 0.01f);
		assertEquals(y + 20, first.getTranslateY(), 0.01f);

		editor.layerList.getChildAt(1).findViewById(R.id.btnEdit).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ViewGroup menu = (ViewGroup) popup.getContentView();
		// rows after the (hidden) title: rotate, flip vertical, flip horizontal, delete
		Bitmap before = ((BitmapDrawable) first.getDrawable()).getBitmap();
		// Rotate swaps in a new bitmap and leaves the popup open for further actions.
		menu.getChildAt(1).performClick();
		assertNotEquals(before, ((BitmapDrawable) first.getDrawable()).getBitmap());
		assertTrue(popup.isShowing());
		// Row 4 is delete: the layer leaves photoViews and is detached from the panel.
		menu.getChildAt(4).performClick();
		assertFalse(editor.photoViews.contains(first));
		assertNull(first.getParent());

		// drop the sticker (row 1) under the frame (row 0): the panel is rebuilt in the new order
		dropLayer(1, 0);
		// photoViews runs from bottom to top, in the same order as the panel's children above the
		// base photo.
		assertEquals(second, editor.photoViews.get(0));
		// the empty base photo stays the bottom view
		assertEquals(editor.basePhoto, editor.photoPanel.getChildAt(0));
		assertEquals(second, editor.photoPanel.getChildAt(1));
		assertEquals(editor.scaleImage, editor.photoPanel.getChildAt(2));

		// Hiding the layer list takes it out of layout (GONE), not just out of sight.
		editor.findViewById(R.id.btnhidelayer).performClick();
		assertEquals(View.GONE, editor.layerList.getVisibility());
	}

	/** A frame still loading rotates without harm; once deleted, the next frame gets a new layer. */
	@Test
	public void loadingFrameRotatesAndADeletedFrameIsReplaced() throws Exception {
		tap(editor.functionList, FRAMES);
		tap(editor.objectList, 0);
		ScaleImageView loading = editor.scaleImage;
		// No drawable yet: the frame is still downloading when it is rotated and deleted.
		assertNull(loading.getDrawable());
		// MainLayersTest's row helper locates row 0 of the layer list, which has just been filled.
		MainLayersTest.row(editor.layerList, 0).findViewById(R.id.btnEdit).performClick();
		ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		menu.getChildAt(1).performClick(); // rotate
		menu.getChildAt(4).performClick(); // delete
		// Deleting the loading frame detaches it from the panel.
		assertNull(loading.getParent());

		loadFrame();
		// After the delete, the next frame gets a new view attached to the panel instead of the
		// detached one.
		assertNotSame(loading, editor.scaleImage);
		assertSame(editor.photoPanel, editor.scaleImage.getParent());
	}

	/** A background picked after a layer reorder shows under the layers and is saved. */
	@Test
	public void backgroundPickedAfterReorderShowsAndIsSaved() throws Exception {
		tap(editor.functionList, STICKERS);
		tap(editor.objectList, 0);
		tap(editor.objectList, 1);
		// Two sticker rows and no frame; the reorder that follows runs before a background exists.
		waitFor(() -> editor.layerList.getCount() == 2);
		dropLayer(1, 0);

		pickBackground();
		// The picked background goes in as the panel's bottom child even after the reorder.
		assertEquals(editor.basePhoto, editor.photoPanel.getChildAt(0));
		// Clears earlier started intents so savedIntent sees the save's own intent.
		shadowOf(editor).clearNextStartedActivities();

		File file = new File(editor.savePath + editor.fileName);
		file.delete();
		editor.findViewById(R.id.btnSave).performClick();
		savedIntent();
		byte[] data = Files.readAllBytes(file.toPath());
		// the red background, beside the sticker at the top left
		int px = BitmapFactory.decodeByteArray(data, 0, data.length).getPixel(200, 200);
		// Loose bounds allow for JPEG loss around pure red.
		assertTrue(Color.red(px) > 200 && Color.green(px) < 60);
	}

	/** Share hands the rendered collage to the share chooser as a JPEG. */
	@Test
	public void shareOffersTheCollageAsJpeg() throws Exception {
		// The Share button is the sixth child in the Save button's row.
		loadFrame();
		((ViewGroup) editor.findViewById(R.id.btnSave).getParent()).getChildAt(5).performClick(); // Share
		waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
		Intent chooser = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/jpeg", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		byte[] data = Files.readAllBytes(new File(stream.getPath()).toPath());
		// The shared JPEG is as wide as mainPanel, so the whole panel is rendered rather than the
		// frame alone.
		assertEquals(editor.mainPanel.getWidth(), BitmapFactory.decodeByteArray(data, 0, data.length).getWidth());
	}

	/**
	 * Sends down at (100,100), two moves and an up, 10 ms apart, straight to dispatchTouchEvent;
	 * with dx 30 and dy 20 the moves pass (115,110) and end at (130,120).
	 */
	static void drag(View view, float dx, float dy) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100 + dx / 2, 100 + dy / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0));
	}

	/** BACK closes the object list first, then asks before leaving unsaved work. */
	@Test
	public void backClosesObjectListThenAsksToLeave() throws Exception {
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		loadFrame();
		assertEquals(1, editor.bottomFlipper.getDisplayedChild());
		// The first BACK only flips the bottom panel back to the function bar.
		editor.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(0, editor.bottomFlipper.getDisplayedChild());
		assertFalse(editor.isFinishing());

		// The next BACK, with unsaved work, asks first; the positive button keeps the editor open.
		editor.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.dialog_positive).performClick();
		assertFalse(editor.isFinishing());
		editor.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		// The negative button leaves, so the activity finishes.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative).performClick();
		assertTrue(editor.isFinishing());
	}

	/** Saving before any frame object, with the camera off and with a camera shot. */
	@Test
	public void saveBeforeAnyFrame() throws Exception {
		// No frame has been chosen, yet a save still writes a file.
		assertNull(editor.scaleImage);
		new File(editor.savePath + editor.fileName).delete();
		editor.findViewById(R.id.btnSave).performClick();
		savedIntent();
		assertTrue(new File(editor.savePath + editor.fileName).exists());

		// With the camera on, Save asks the camera for a picture instead of rendering the panel
		// directly.
		editor.cameraToggle.performClick();
		surfaceReady();
		editor.findViewById(R.id.btnSave).performClick();
		// the device's camera hands over its JPEG
		editor.onPictureTaken(jpeg(640, 480), camera(editor));
		// After the JPEG arrives the save completes without an error toast, and the shot becomes
		// the base photo.
		savedIntent();
		assertNull(ShadowToast.getTextOfLatestToast());
		assertTrue(editor.photoViews.contains(editor.basePhoto));
		assertNotNull(editor.basePhoto.getDrawable());
	}

	/** A cancelled pick leaves the editor as it was. */
	@Test
	public void cancelledPickChangesNothing() throws Exception {
		((ViewGroup) editor.cameraToggle.getParent()).getChildAt(0).performClick();
		// The chooser is consumed so a cancelled result can be delivered to it.
		Intent chooser = shadowOf(editor).getNextStartedActivityForResult().intent;
		shadowOf(editor).receiveResult(chooser, Activity.RESULT_CANCELED, null);
		idle(500);
		// Half a second later there are no layers, no dialog and no toast.
		assertTrue(editor.photoViews.isEmpty());
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
