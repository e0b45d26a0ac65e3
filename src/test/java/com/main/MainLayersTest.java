/*
 * Robolectric tests that drive MainActivity through its style popup, layer list, touch gestures,
 * share, save-and-leave, BACK and menu, checking the layers, panel children, started intents,
 * dialogs and saved files each action produces. Each test gets a fresh activity and stub server
 * from setUp, so state carries over only through statics such as CommonStore.instance and
 * CommonStore.baseUrl. Helpers build bitmaps and multi-pointer events, lay out list rows, and tap
 * rows of the most recent popup. Asynchronous work is awaited with idle(), which advances the main
 * looper, or with MainActivityTest.waitFor polling a condition.
 */
package com.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.atc.libapp.R;
import com.bean.Object_Photo;
import com.data.CenterEnimo;
import com.data.CenterSticker;
import com.data.CenterStyle;
import com.data.ComonApp;
import com.garnevan.SPref;
import com.lornerex.CommonStore;
import com.mobeta.android.dslv.DragSortListView;
import com.stubserver.StubServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Styles, layers, gestures, share, leave, BACK and the menu of MainActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainLayersTest {
	/**
	 * Base URL of the stub server; the last test appends a path under it that the server cannot
	 * serve, to make the store fetch fail.
	 */
	String base;
	MainActivity a;

	/**
	 * CommonStore.instance is cleared before the activity starts, so every test begins with no
	 * store list and the promo test can wait for it to be fetched again.
	 */
	@Before
	public void setUp() throws Exception {
		base = ScreenshotTest.startStubServer();
		CommonStore.instance = null;
		a = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Advances the main looper by 400 ms, running tasks posted or delayed within that window; taps
	 * and adds that post work are followed by it before the results are read.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
	}

	/**
	 * Red bitmap with a blue bottom row and one green pixel at the top-right corner, so rotations
	 * and flips can be traced; for 30x10 the blue row is y = 9 and green sits at (29, 0).
	 */
	static Bitmap twoTone(int w, int h) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.RED);
		for (int x = 0; x < w; x++)
			b.setPixel(x, h - 1, Color.BLUE);
		b.setPixel(w - 1, 0, Color.GREEN);
		return b;
	}

	/**
	 * Most recent PopupWindow shown anywhere in the application; the style grid and QuickAction
	 * menus are both found through it.
	 */
	static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Taps row `index` (0 = first action) of the QuickAction just shown. */
	static void tapAction(int index) {
		// Action rows start at child 1 of the popup root, hence the index + 1; repeated calls
		// reuse whichever popup is latest without reopening it.
		ViewGroup root = (ViewGroup) latestPopup().getContentView();
		root.getChildAt(index + 1).performClick();
		idle();
	}

	/**
	 * Consumes the next started intent, so each call reports a different launch; store launches
	 * give their data URI, plain activity launches their class name, and nothing started gives
	 * null.
	 */
	String nextStarted() {
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : (i.getData() != null ? i.getData().toString() : i.getComponent().getClassName());
	}

	/** Lays the layer list out at 200x800 and returns the row shown at position. */
	static View row(ListView list, int position) {
		// A ListView creates no child rows until measured and laid out; getChildAt then matches
		// the adapter position only because the list is still scrolled to the top.
		list.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 200, 800);
		return list.getChildAt(position);
	}

	/**
	 * Builds one event with a pointer per (x, y) pair, ids 0 to n-1, all with the same down and
	 * event time; an odd trailing value is ignored by the integer division.
	 */
	static MotionEvent touch(int action, float... xy) {
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		long t = SystemClock.uptimeMillis();
		return MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/**
	 * ACTION_POINTER_DOWN with pointer index 1 packed into the index bits, i.e. a second finger
	 * landing while the first stays down.
	 */
	static final int SECOND_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

	/**
	 * Clicking the style toggle shows the popup; its lvItem grid is returned so items can be
	 * clicked through performItemClick.
	 */
	GridView openStyles() {
		a.findViewById(R.id.btnStyle).performClick();
		return (GridView) latestPopup().getContentView().findViewById(R.id.lvItem);
	}

	/**
	 * slot is the id of a tab row and index the tab inside it; the click goes to the tb toggle in
	 * that tab, not to the tab view itself.
	 */
	static void tab(int slot, int index) {
		ViewGroup tabs = (ViewGroup) latestPopup().getContentView().findViewById(slot);
		tabs.getChildAt(index).findViewById(R.id.tb).performClick();
	}

	/**
	 * The grid opens on the CenterStyle list and switches lists per tab; picking an item closes
	 * the popup, unchecks the toggle and adds a single selected layer as the top panel child.
	 */
	@Test
	public void stylePhotoBecomesLayerFromItsUrl() throws Exception {
		GridView grid = openStyles();
		ViewGroup content = (ViewGroup) latestPopup().getContentView();
		assertEquals(6, ((ViewGroup) content.findViewById(R.id.slot1)).getChildCount());
		assertEquals(5, ((ViewGroup) content.findViewById(R.id.slot2)).getChildCount());
		assertEquals(CenterStyle.getRauPhotos().size(), grid.getAdapter().getCount());

		tab(R.id.slot1, 3); // StickyTrace
		List<Object_Photo> trace = CenterSticker.firstGroup.getPhotos();
		assertEquals(trace.size(), grid.getAdapter().getCount());
		grid.performItemClick(null, 2, 2);

		assertFalse(latestPopup().isShowing());
		assertFalse(((ToggleButton) a.findViewById(R.id.btnStyle)).isChecked());
		assertEquals(1, a.layerViews.size());
		final MyPhoto2 layer = (MyPhoto2) a.layerViews.get(0);
		assertSame(layer, a.selectedPhoto);
		assertSame(layer, a.mainPanel.getChildAt(a.mainPanel.getChildCount() - 1));
		// the stub server paints each image in one colour taken from its file name
		String path = trace.get(2).getPath();
		// Full alpha plus the low 24 bits of the file name's hashCode; waitFor is needed because
		// the image arrives from the server after the layer is added.
		final int colour = 0xFF000000 | (path.substring(path.lastIndexOf('/') + 1).hashCode() & 0xFFFFFF);
		MainActivityTest.waitFor(() -> layer.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) layer.getDrawable()).getBitmap().getPixel(5, 5) == colour);
	}

	/**
	 * The last entry of a tab is a store link rather than a photo: it starts a market intent,
	 * leaves the popup open and adds no layer.
	 */
	@Test
	public void promoEntriesOpenTheMatchingAppsStorePage() throws Exception {
		GridView grid = openStyles();
		tab(R.id.slot2, 4); // Tattoo
		grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
		assertEquals("market://details?id=" + ComonApp.tattooForPhotoPackage, nextStarted());
		assertTrue(latestPopup().isShowing());
		assertTrue(a.layerViews.isEmpty());
		// the store list is fetched in the background, and later taps use its entries
		MainActivityTest.waitFor(() -> CommonStore.instance != null);
		tab(R.id.slot1, 0); // EnimoMeme
		grid.performItemClick(null, CenterEnimo.loadPhotoList().size() - 1, 0);
		assertEquals("market://details?id=" + CommonStore.instance.findMemeApp().getStoreLink(), nextStarted());
		// Pins the link to the value the stub server's list carries.
		assertEquals("com.appmaker.memecreator", CommonStore.instance.findMemeApp().getStoreLink());
	}

	@Test
	public void layerMenuRotatesFlipsDeletesAndHides() throws Exception {
		// The 30x10 layer is used for the menu; the 8x8 one remains after the delete to test
		// hiding.
		a.addPhotoFromBitmap(twoTone(30, 10));
		a.addPhotoFromBitmap(twoTone(8, 8));
		idle();
		MyPhoto2 first = (MyPhoto2) a.layerViews.get(0);
		ImageView thumb = (ImageView) row(a.layerList, 0).findViewById(R.id.img);
		// The row thumbnail holds the very Bitmap object of the layer, not a copy.
		assertSame(((BitmapDrawable) first.getDrawable()).getBitmap(), ((BitmapDrawable) thumb.getDrawable()).getBitmap());
		thumb.performClick();
		assertSame(first, a.selectedPhoto);

		row(a.layerList, 0).findViewById(R.id.btnEdit).performClick();
		// Rotating 30x10 gives 10x30 with the blue row now column 0, so (0, 15) is blue; the
		// vertical flip keeps that column and brings green to (9, 0); the horizontal flip then
		// moves blue to column 9 and green to (0, 0).
		tapAction(0); // rotate 90: the bottom row becomes the left column
		Bitmap bm = ((BitmapDrawable) first.getDrawable()).getBitmap();
		assertEquals(10, bm.getWidth());
		assertEquals(30, bm.getHeight());
		assertEquals(Color.BLUE, bm.getPixel(0, 15));
		tapAction(1); // flip vertical
		bm = ((BitmapDrawable) first.getDrawable()).getBitmap();
		assertEquals(Color.BLUE, bm.getPixel(0, 15));
		assertEquals(Color.GREEN, bm.getPixel(9, 0));
		tapAction(2); // flip horizontal
		bm = ((BitmapDrawable) first.getDrawable()).getBitmap();
		assertEquals(Color.BLUE, bm.getPixel(9, 15));
		assertEquals(Color.GREEN, bm.getPixel(0, 0));
		// Delete removes the layer from both layerViews and the panel, leaving one layer.
		tapAction(3); // delete
		assertEquals(1, a.layerViews.size());
		assertEquals(-1, a.mainPanel.indexOfChild(first));

		View second = a.layerViews.get(0);
		// The toggle hides the layers and the layer list together and a second click shows both
		// again.
		a.hideLayerToggle.performClick();
		assertEquals(View.GONE, second.getVisibility());
		assertEquals(View.GONE, a.layerList.getVisibility());
		a.hideLayerToggle.performClick();
		assertEquals(View.VISIBLE, second.getVisibility());
		assertEquals(View.VISIBLE, a.layerList.getVisibility());
	}

	/** A layer or a base photo added while the layer list shows: the list takes a drag at once. */
	@Test
	public void layerListTakesADragRightAfterALayerOrBasePhotoIsAdded() {
		// Each drag is started right after an add, before the looper runs, so the list must accept
		// it without a layout pass in between.
		a.addPhotoFromBitmap(twoTone(20, 20));
		idle();
		a.addPhotoFromBitmap(twoTone(10, 10)); // as from the paint or picker dialog
		PhotoMakerTest.drag(a.layerList, 0, 40);
		a.setBasePhotoBitmap(twoTone(60, 40)); // as the first camera frame
		PhotoMakerTest.drag(a.layerList, 0, 40);
		// Two layers plus the base photo make three rows.
		assertEquals(3, a.layerList.getCount());
	}

	@Test
	public void dragReorderWithBasePhotoRedrawsPanelInNewOrder() throws Exception {
		File f = new File(a.getCacheDir(), "base.png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			twoTone(60, 40).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Request code 170 with a single_path extra loads that file as the base photo, which
		// becomes layerViews entry 0.
		a.onActivityResult(170, Activity.RESULT_OK, new Intent().putExtra("single_path", f.getPath()));
		idle();
		a.addPhotoFromBitmap(twoTone(20, 20));
		a.addPhotoFromBitmap(twoTone(10, 10));
		View l1 = a.layerViews.get(1), l2 = a.layerViews.get(2);
		assertSame(a.basePhoto, a.layerViews.get(0));

		// The drop listener is private in DragSortListView, so it is read by reflection and
		// drop(2, 1) is called directly instead of simulating a drag.
		Field field = DragSortListView.class.getDeclaredField("mDropListener");
		field.setAccessible(true);
		((DragSortListView.DropListener) field.get(a.layerList)).drop(2, 1);

		// Moving item 2 to 1 swaps the two layers; the panel is rebuilt with overlayImage kept
		// just above the base photo, and the moved layer becomes selected.
		assertEquals(Arrays.asList(a.basePhoto, l2, l1), a.layerViews);
		assertEquals(4, a.mainPanel.getChildCount());
		assertSame(a.basePhoto, a.mainPanel.getChildAt(0));
		assertSame(a.overlayImage, a.mainPanel.getChildAt(1));
		assertSame(l2, a.mainPanel.getChildAt(2));
		assertSame(l1, a.mainPanel.getChildAt(3));
		assertSame(l2, a.selectedPhoto);
	}

	@Test
	public void gesturesMovePinchAndRotateTheSelectedLayer() {
		a.addPhotoFromBitmap(twoTone(40, 40));
		MyPhoto2 p = a.selectedPhoto;
		// One finger moving from (100, 100) to (130, 120) translates the layer by (30, 20).
		a.onTouch(p, touch(MotionEvent.ACTION_DOWN, 100, 100));
		a.onTouch(p, touch(MotionEvent.ACTION_MOVE, 130, 120));
		a.onTouch(p, touch(MotionEvent.ACTION_UP, 130, 120));
		assertEquals(30, p.getTranslateX(), 0.01);
		assertEquals(20, p.getTranslateY(), 0.01);

		// two fingers spread from 360 to 720 px apart on one line: twice the size
		a.onTouch(p, touch(MotionEvent.ACTION_DOWN, 0, 300));
		// The fingers start 300 apart; the asserted scale of 2 shows the first move, 360 apart, is
		// taken as the reference, since 720 / 300 would give 2.4.
		a.onTouch(p, touch(SECOND_DOWN, 0, 300, 300, 300));
		a.onTouch(p, touch(MotionEvent.ACTION_MOVE, -30, 300, 330, 300));
		a.onTouch(p, touch(MotionEvent.ACTION_MOVE, -210, 300, 510, 300));
		assertEquals(2, p.getScale(), 0.01);
		// the line between them turns a quarter clockwise about its middle
		a.onTouch(p, touch(MotionEvent.ACTION_MOVE, 150, -60, 150, 660));
		assertEquals(90, p.getAngle(), 0.01);
		assertEquals(2, p.getScale(), 0.01);
		assertEquals(30, p.getTranslateX(), 0.01);

		// The matrix is applied only once the view is laid out and drawn; at 90 degrees and scale
		// 2 the skew term is 2 times sin 90 and the scale term 2 times cos 90, i.e. 0.
		idle(); // laid out, the view draws with the matrix
		float[] v = new float[9];
		p.getImageMatrix().getValues(v);
		assertEquals(2, v[Matrix.MSKEW_Y], 0.01); // sin 90 * scale 2
		assertEquals(0, v[Matrix.MSCALE_X], 0.01);
	}

	@Test
	public void pinchScaleStaysWithinTenthAndTenfold() {
		a.addPhotoFromBitmap(twoTone(40, 40));
		MyPhoto2 p = a.selectedPhoto;
		a.onTouch(p, touch(MotionEvent.ACTION_DOWN, 0, 300));
		a.onTouch(p, touch(SECOND_DOWN, 0, 300, 300, 300));
		a.onTouch(p, touch(MotionEvent.ACTION_MOVE, -30, 300, 330, 300));
		// A 40000 px spread against the 360 px reference would be far past tenfold, so the scale
		// stops at 10; the next move shrinks far enough to stop at 0.1.
		a.onTouch(p, touch(MotionEvent.ACTION_MOVE, -20000, 300, 20000, 300)); // x111
		assertEquals(10, p.getScale(), 0.001);
		a.onTouch(p, touch(MotionEvent.ACTION_MOVE, 50, 300, 250, 300)); // x0.005
		assertEquals(0.1, p.getScale(), 0.001);
	}

	@Test
	public void shareRendersPanelToTempJpgAndOffersChooser() throws Exception {
		a.addPhotoFromBitmap(twoTone(40, 40));
		// Rendering and writing run in the background, so the test waits until an activity is
		// started.
		a.onShareClick(null);
		MainActivityTest.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		// The SEND intent inside the chooser carries a file URI to temp.jpg in
		// ComonApp.tempDirectory, with a JPEG of the panel's width.
		File temp = new File(ComonApp.tempDirectory, "temp.jpg");
		assertEquals("file://" + temp.getPath(), send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
		Bitmap shared;
		try (FileInputStream in = new FileInputStream(temp)) {
			shared = BitmapFactory.decodeStream(in);
		}
		assertEquals(a.mainPanel.getWidth(), shared.getWidth());
		int px = shared.getPixel(10, 10); // the red layer at the top left
		// Loose colour bounds because JPEG compression alters the exact red.
		assertTrue(Color.red(px) > 200 && Color.green(px) < 60);
	}

	@Test
	public void leaveSavesUnderNewNameWhenFileExistsOrGoesBack() throws Exception {
		a.findViewById(R.id.tbCamera).performClick(); // camera off: saving renders the panel
		a.addPhotoFromBitmap(twoTone(40, 40));
		a.saveButton.performClick();
		idle();
		// The first save writes folderPath/outputPath; its size is kept to prove the later save
		// leaves it alone.
		File first = new File(a.folderPath, a.outputPath);
		assertTrue(first.exists());
		long firstSize = first.length();
		// Draining the intent started by the first save lets the next read see only the one from
		// the leave flow.
		Thread.sleep(1100); // photo names carry the time to the second
		shadowOf(a).getNextStartedActivity();

		a.onBackClick(null);
		AlertDialog leave = (AlertDialog) ShadowDialog.getLatestDialog();
		// Confirming leave when the output file already exists raises a second dialog; its
		// negative button saves to a new file and opens ResuitData_Activty on that file.
		leave.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		AlertDialog exists = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotSame(leave, exists);
		exists.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // save to a new photo
		idle();
		File second = new File(a.folderPath, a.outputPath);
		assertNotEquals(first, second);
		assertTrue(second.exists());
		assertEquals(firstSize, first.length());
		Intent result = shadowOf(a).getNextStartedActivity();
		assertEquals(ResuitData_Activty.class.getName(), result.getComponent().getClassName());
		assertEquals(second.getPath(), result.getData().getPath());

		a.onBackClick(null);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(a.isFinishing());
	}

	/**
	 * Sends only the ACTION_DOWN of BACK through dispatchKeyEvent.
	 */
	boolean back() {
		return a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backTwiceAsksForInterstitialAndThirdFinishes() {
		// The first press only toasts and the second quick press still does not finish; the third
		// does.
		back();
		assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
		back();
		assertFalse(a.isFinishing());
		back();
		assertTrue(a.isFinishing());
	}

	@Test
	public void slowSecondBackOnlyToastsAgain() {
		back();
		// After 1300 ms the earlier press no longer counts, so the next press toasts again as a
		// first press and the one after does not finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
		ShadowToast.reset();
		back();
		assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
		back();
		assertFalse(a.isFinishing());
	}

	@Test
	public void menuSettingAppliesFullscreenAndSavesPhotoMethod() {
		a.findViewById(R.id.btnMenu).performClick();
		// Action 0 of the menu opens the setting dialog.
		tapAction(0);
		Dialog setting = ShadowDialog.getLatestDialog();
		assertTrue(setting.isShowing());
		// cb1 clears the fullscreen flag on the first click and sets it on the second.
		setting.findViewById(R.id.cb1).performClick();
		assertEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setting.findViewById(R.id.cb1).performClick();
		assertNotEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setting.findViewById(R.id.radio1).performClick();
		// The default 180 differs from the expected 190, so the read proves radio1 stored the
		// value.
		assertEquals(190, new SPref(a).getInt("KEY_METHOD_SELECTPHOTO", 180));
	}

	@Test
	public void menuStoreItemsReviewUpdateMoreAppsAboutAndRate() throws Exception {
		String own = "market://details?id=" + a.getPackageName();
		View menu = a.findViewById(R.id.btnMenu);
		menu.performClick();
		// Actions 1 to 4 are review, update, more apps and about; review and update both open the
		// app's own store page.
		tapAction(1);
		assertEquals(own, nextStarted());

		menu.performClick();
		tapAction(2);
		final Dialog update = ShadowDialog.getLatestDialog();
		final TextView version = (TextView) update.findViewById(R.id.tvwUpdateVersion);
		// The update dialog fills in the version once the stub server's list is read, so it is
		// polled.
		MainActivityTest.waitFor(() -> version.getText().toString().equals("New version 9.9 is available"));
		update.findViewById(R.id.btnUpdate).performClick();
		assertEquals(own, nextStarted());

		menu.performClick();
		tapAction(3);
		assertEquals(AppActivity.class.getName(), nextStarted());

		menu.performClick();
		tapAction(4);
		Dialog about = ShadowDialog.getLatestDialog();
		assertEquals(a.getString(R.string.app_name) + " 1.0",
				((TextView) about.findViewById(R.id.ver)).getText().toString());
		about.findViewById(R.id.review).performClick();
		assertEquals(own, nextStarted());
		about.findViewById(R.id.moreapp).performClick();
		assertEquals(AppActivity.class.getName(), nextStarted());
		about.findViewById(R.id.update).performClick();
		// The about dialog's update entry opens a different dialog instead of launching anything.
		assertNotSame(about, ShadowDialog.getLatestDialog());

		a.onRateClick(null);
		assertEquals(own, nextStarted());
	}

	@Test
	public void updateSaysStoreUnavailableWhenListCannotBeRead() throws Exception {
		// Pointing the store at a path the server cannot serve makes the list fetch fail, and the
		// update dialog then shows StoreUnavailable.
		CommonStore.baseUrl = base + "missing/";
		a.findViewById(R.id.btnMenu).performClick();
		tapAction(2);
		final TextView version = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvwUpdateVersion);
		MainActivityTest.waitFor(() -> version.getText().toString().equals(a.getString(R.string.StoreUnavailable)));
	}
}
