/*
 * Tests the photo gallery grid (GalleryActivity) and its full-screen viewer (GalleryActivity2)
 * against real image files in ComonApp.pictureHdPhotoDirectory. Before every test the folder is
 * emptied and CommonStore.instance cleared, so no files or store list carry over. photo writes a
 * small JPEG with a chosen modification time, which controls the newest-first order. loaded waits
 * for the loading dialog to close after each load or resume, and cell forces a grid layout so its
 * children exist. Deletions go through a confirm dialog that yes answers and waits out.
 */
package com.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.atc.libapp.R;
import com.data.ComonApp;
import com.lornerex.CommonStore;
import com.stubserver.StubServer;

import java.io.File;
import java.awt.image.BufferedImage;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {
	/**
	 * Shared by all tests; emptyFolder creates it if needed and deletes everything in it.
	 */
	File dir = new File(ComonApp.pictureHdPhotoDirectory);

	@Before
	public void emptyFolder() {
		CommonStore.instance = null;
		dir.mkdirs();
		for (File f : dir.listFiles())
			f.delete();
	}

	/**
	 * Also used by MultiPhotoActivityTest. Polls up to 200 times with a 25 ms sleep, about 5 s,
	 * then idles once more so work posted by the last completed task runs before the final
	 * assertion.
	 */
	public static void waitUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(done.getAsBoolean());
	}

	/**
	 * ImageIO writes JPEG bytes whatever the extension, so "notes.txt" holds a valid image; it is
	 * left out of the gallery only by its name. The time is in milliseconds.
	 */
	File photo(String name, long modified) throws Exception {
		File f = new File(dir, name);
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", f);
		f.setLastModified(modified);
		return f;
	}

	/**
	 * Waits until the dialog exists and is hidden; after pause().resume() the same activity
	 * reloads, so this is called again.
	 */
	static GalleryActivity loaded(ActivityController<GalleryActivity> c) throws InterruptedException {
		GalleryActivity g = c.get();
		waitUntil(() -> g.loadingDialog != null && !g.loadingDialog.isShowing());
		return g;
	}

	/**
	 * Measures and lays out the grid at exactly 720 x 1280 so its children exist and can be read
	 * by index.
	 */
	static View cell(GalleryActivity g, int i) {
		GridView grid = (GridView) g.findViewById(R.id.lvItem_ItemActivity);
		grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 720, 1280);
		return grid.getChildAt(i);
	}

	/**
	 * Presses the dialog's positive button and waits for it to close, since the deletion and
	 * dismissal follow asynchronously.
	 */
	static void yes(Dialog dialog) throws InterruptedException {
		dialog.findViewById(R.id.dialog_positive).performClick();
		waitUntil(() -> !dialog.isShowing());
	}

	@Test
	public void galleryShowsEmptyImageThenPicturesNewestFirst() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btnGallery).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		// Opens the gallery with the Intent that MainActivity's gallery button started, so the
		// test also covers that route.
		ActivityController<GalleryActivity> c = Robolectric.buildActivity(GalleryActivity.class, intent).setup();
		GalleryActivity g = loaded(c);
		assertEquals(View.VISIBLE, g.emptyImage.getVisibility());

		// Times give the expected order: newest.png 4000000, late.bmp 3000000, mid.jpeg 2000000,
		// old.jpg 1000000; notes.txt, at 5000000, would lead if it were listed.
		photo("old.jpg", 1000000L);
		photo("newest.png", 4000000L);
		photo("mid.jpeg", 2000000L);
		photo("late.bmp", 3000000L);
		photo("notes.txt", 5000000L);
		// Pausing and resuming makes the activity re-read the folder.
		c.pause().resume();
		loaded(c);
		assertEquals(Arrays.asList("newest.png", "late.bmp", "mid.jpeg", "old.jpg"), g.fileNames);
		assertEquals(View.GONE, g.emptyImage.getVisibility());
		GridView grid = (GridView) g.findViewById(R.id.lvItem_ItemActivity);
		assertEquals(4, grid.getAdapter().getCount());

		// two removed elsewhere: while the list refills, the grid keeps no rows past its end
		new File(dir, "old.jpg").delete();
		new File(dir, "mid.jpeg").delete();
		c.pause().resume();
		// Right after resume, before the reload finishes, the grid reports zero rows instead of
		// four rows over a two-file list.
		assertEquals(0, grid.getCount());
		loaded(c);
		assertEquals(2, grid.getCount());
	}

	@Test
	public void longPressSelectsAndDeletingAllBringsBackEmptyImage() throws Exception {
		// a.jpg is newer, so it is cell 0 and b.jpg cell 1.
		File a = photo("a.jpg", 2000000L);
		File b = photo("b.jpg", 1000000L);
		GalleryActivity g = loaded(Robolectric.buildActivity(GalleryActivity.class).setup());

		// a real long press: down, hold, up - the viewer must not open as well
		View thumb = cell(g, 0).findViewById(R.id.imageView1);
		long t = SystemClock.uptimeMillis();
		thumb.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// Holding for one second of looper time passes the long-press timeout before the up event
		// arrives.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		thumb.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(g).getNextStartedActivity());
		// The long press turns on selection mode and shows the delete button with the pressed cell
		// already selected.
		assertTrue(g.removeToggle.isChecked());
		assertEquals(View.VISIBLE, g.deleteButton.getVisibility());

		((CheckBox) cell(g, 1).findViewById(R.id.ckb)).setChecked(true);
		// Selection order follows ticking order: a.jpg from the long press, then b.jpg.
		assertEquals(Arrays.asList("a.jpg", "b.jpg"), g.selectedFiles);
		g.deleteButton.performClick();
		yes(ShadowDialog.getLatestDialog());

		assertFalse(a.exists());
		assertFalse(b.exists());
		// The media scanner is told about the deleted path so the device's media index can drop
		// it.
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().stream().anyMatch(p -> new File(p).equals(a)));
		assertTrue(g.fileNames.isEmpty());
		assertFalse(g.removeToggle.isChecked());
		assertEquals(View.VISIBLE, g.emptyImage.getVisibility());
	}

	@Test
	public void deleteWithNothingSelectedOnlyAsksToSelect() throws Exception {
		File a = photo("a.jpg", 1000000L);
		GalleryActivity g = loaded(Robolectric.buildActivity(GalleryActivity.class).setup());
		g.removeToggle.performClick();
		// a long-press while selecting ends selection and leaves nothing ticked for the next time
		cell(g, 0).findViewById(R.id.imageView1).performLongClick();
		// Turning selection on, then long-pressing a cell, switches selection mode off again.
		assertFalse(g.removeToggle.isChecked());
		g.removeToggle.performClick();
		g.deleteButton.performClick();
		// With selection on but nothing ticked, delete only shows a toast, and no confirm dialog
		// opens.
		assertEquals(g.getString(R.string.selecttodelete), ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog() instanceof com.dialog.Dialog_Confirm);
		assertTrue(a.exists());
	}

	/**
	 * Uses the viewer's expected label pattern in the US locale and the JVM's default time zone.
	 */
	static String date(File f) {
		return new SimpleDateFormat("EEEE, MMMM dd, yyyy HH:mm", Locale.US).format(new Date(f.lastModified()));
	}

	@Test
	public void thumbnailOpensViewerThereAndSwipingUpdatesDate() throws Exception {
		// Epoch milliseconds far enough apart that the two labels differ; a is newer, so it is at
		// index 0.
		File a = photo("a.jpg", 1500000000000L);
		File b = photo("b.jpg", 1400000000000L);
		GalleryActivity g = loaded(Robolectric.buildActivity(GalleryActivity.class).setup());
		cell(g, 1).findViewById(R.id.imageView1).performClick();
		GalleryActivity2 v = Robolectric.buildActivity(GalleryActivity2.class, shadowOf(g).getNextStartedActivity()).setup().get();
		TextView label = (TextView) v.findViewById(R.id.textView2);
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) v.findViewById(R.id.pager);
		// Tapping cell 1 opens the viewer with its pager already on that photo.
		assertEquals(1, pager.getCurrentItem());
		assertEquals(date(b), label.getText().toString());
		pager.setCurrentItem(0);
		assertEquals(date(a), label.getText().toString());
		// deleting it shows the next photo and its date
		v.onDeleteClick(null);
		yes(ShadowDialog.getLatestDialog());
		// After deleting photo 0, the pager shows the remaining photo and its label follows.
		assertEquals(date(b), label.getText().toString());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void viewerSharesSetsWallpaperShowsDetailsOpensEditorAndDeletes() throws Exception {
		File a = photo("a.jpg", 1400000000000L);
		// The viewer's extras: the list of file names, the folder they live in, and the start
		// index.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity2.class)
				.putStringArrayListExtra("listItem", new java.util.ArrayList<>(Arrays.asList("a.jpg")))
				.putExtra("KEY_PATCH_PICTURE", ComonApp.pictureHdPhotoDirectory).putExtra("index", 0);
		GalleryActivity2 v = Robolectric.buildActivity(GalleryActivity2.class, open).setup().get();
		Uri uri = Uri.parse("file://" + a.getPath());

		v.onShareClick(null);
		Intent share = shadowOf(v).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(uri, share.getParcelableExtra(Intent.EXTRA_STREAM));

		// The menu is a popup anchored on the label view; row 1 starts a chooser around
		// ACTION_ATTACH_DATA for the same uri.
		v.onMenuClick(v.findViewById(R.id.textView2));
		ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		menu.getChildAt(1).performClick();
		Intent wallpaper = shadowOf(v).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, wallpaper.getAction());
		assertEquals(uri, wallpaper.getData());

		v.onMenuClick(v.findViewById(R.id.textView2));
		menu.getChildAt(2).performClick();
		Dialog details = ShadowDialog.getLatestDialog();
		assertEquals("a.jpg", text(details, R.id.textView2));
		assertEquals(a.getParent() + "/", text(details, R.id.tvwv2));
		assertEquals(new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US).format(new Date(a.lastModified())), text(details, R.id.tvwv4));
		// The type is the file extension in capitals.
		assertEquals("JPG", text(details, R.id.tvwv1));
		assertEquals(com.garnevan.FileManager.formatFileSize(a.length()), text(details, R.id.tvwv3));
		assertEquals("40", text(details, R.id.width));
		assertEquals("30", text(details, R.id.height));
		// no app here opens a folder: the tap on the path says so
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		details.findViewById(R.id.tvwv2).performClick();
		assertEquals("Activity Not Found Exception", ShadowToast.getTextOfLatestToast());
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		details.dismiss();

		// editor: the store names the focus editor, which is installed here, so it is launched
		CommonStore.baseUrl = StubServer.start();
		new CommonStore().getAppMain(v);
		shadowOf(v.getPackageManager()).addPackage(ComonApp.getHdPhotoEditorPackage());
		// A fresh Button stands in as the clicked view; the wait ends once it is enabled, after
		// which the launch Intent is read.
		View editor = new android.widget.Button(v);
		v.onEditorClick(editor);
		waitUntil(() -> editor.isEnabled());
		Intent launch = shadowOf(v).getNextStartedActivity();
		assertEquals("go.com.atsdev.hdphotoeditor", launch.getAction());
		// The editor is launched by action and receives the photo's full path in the "patch"
		// extra.
		assertEquals(a.getPath(), launch.getStringExtra("patch"));

		v.onDeleteClick(null);
		yes(ShadowDialog.getLatestDialog());
		assertFalse(a.exists());
		// Deleting the only photo leaves the viewer's list empty.
		assertTrue(v.photoNames.isEmpty());
	}

	static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}
}
