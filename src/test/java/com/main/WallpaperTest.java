/*
 * Tests the wallpaper grid and the full-image dialog against the stub server, which setUp starts
 * before building the activity and tearDown stops. openFirst waits for the first thumbnail to
 * decode, taps it, and waits until the dialog shows that photo's full image, judged by its
 * top-left pixel. The tests then act on the dialog field it sets. waitFor is CommonStoreTest's
 * helper. Intents are read from the activity, and started() consumes them one at a time.
 */
package com.main;

import static com.lornerex.CommonStoreTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.atc.libapp.R;
import com.data.CenterStyle;
import com.data.ComonApp;
import com.dialog.Dialog_ShowWallpaper;
import com.lornerex.CommonStore;
import com.stubserver.StubServer;

import java.io.FileInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

/** The wallpaper grid and Dialog_ShowWallpaper's actions, against the stub image server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
	WallpaperActivity activity;
	Dialog dialog;

	@Before
	public void setUp() throws Exception {
		ScreenshotTest.startStubServer();
		CommonStore.instance = null;
		activity = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	/** Taps the first thumbnail once it shows and waits for the full image in the dialog. */
	void openFirst() throws Exception {
		final GridView grid = (GridView) activity.findViewById(R.id.lvItem_ItemActivity);
		// Waits until at least one row exists and its thumbnail has decoded to a bitmap.
		waitFor(() -> grid.getChildCount() > 0 && thumb(grid).getDrawable() instanceof BitmapDrawable);
		thumb(grid).performClick();
		dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof Dialog_ShowWallpaper);
		assertTrue(dialog.isShowing());
		// the full image: the stub server's colour for the photo's name
		String path = CenterStyle.getAllPhotos().get(0).getPath();
		// The expected colour is the file name's hashCode with the alpha bits forced on; a hash of
		// 0x00123456 gives 0xFF123456.
		final int colour = path.substring(path.lastIndexOf('/') + 1).hashCode() | 0xFF000000;
		waitFor(() -> shownColour() == colour);
	}

	int shownColour() {
		Drawable shown = ((ImageView) dialog.findViewById(R.id.img)).getDrawable();
		// Returns 0 while no bitmap shows; with alpha forced on, the expected colour is never 0,
		// so a missing image never matches.
		return shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap().getPixel(0, 0) : 0;
	}

	Intent started() throws Exception {
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	static ImageView thumb(GridView grid) {
		return (ImageView) grid.getChildAt(0).findViewById(R.id.imageView1);
	}

	/**
	 * Checks that the started intent is a chooser and returns the intent it wraps.
	 */
	Intent chosen() throws Exception {
		Intent chooser = started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void gridOpensPhotoAndSetsItAsWallpaper() throws Exception {
		GridView grid = (GridView) activity.findViewById(R.id.lvItem_ItemActivity);
		// The grid's adapter holds the whole photo list.
		assertEquals(CenterStyle.getAllPhotos().size(), grid.getAdapter().getCount());
		openFirst();
		dialog.findViewById(R.id.btnSetWallpaper).performClick();
		Intent attach = chosen();
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		// Set Wallpaper downloads the image to temp.jpg and offers that file; decoding it proves a
		// real image was written.
		assertEquals(Uri.parse("file://" + ComonApp.tempDirectory + "temp.jpg"), attach.getData());
		assertNotNull(BitmapFactory.decodeStream(new FileInputStream(ComonApp.tempDirectory + "temp.jpg")));
	}

	@Test
	public void savesSharesAndOpensEditor() throws Exception {
		openFirst();
		dialog.findViewById(R.id.btnDown).performClick();
		// Saving runs in the background; the success toast marks its end.
		waitFor(() -> activity.getString(R.string.Successfully).equals(ShadowToast.getTextOfLatestToast()));
		// The saved path is parsed out of the status text, so the message format is part of this
		// check.
		String saved = ((TextView) dialog.findViewById(R.id.tvwStt)).getText().toString()
				.replace("Image saved to ", "");
		assertTrue(saved.startsWith(ComonApp.pictureHdPhotoDirectory) && saved.endsWith(".jpg"));
		assertNotNull(BitmapFactory.decodeStream(new FileInputStream(saved)));
		// The saved file is handed to the media scanner.
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved));

		dialog.findViewById(R.id.btnShare).performClick();
		Intent send = chosen();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// Share offers the same temp file that Set Wallpaper writes.
		assertEquals(Uri.parse("file://" + ComonApp.tempDirectory + "temp.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));

		// the editor installed and the store list loaded: the editor opens on the downloaded image
		PackageInfo editor = new PackageInfo();
		editor.packageName = ComonApp.getHdPhotoEditorPackage();
		shadowOf(activity.getPackageManager()).installPackage(editor);
		// The loaded store becomes the shared instance that the editor button looks at.
		CommonStore.instance = new CommonStore().getAppMain(activity);
		dialog.findViewById(R.id.btnEditor).performClick();
		Intent edit = started();
		// The editor is started by action, with the image path in the "patch" extra; the button is
		// enabled again afterwards.
		assertEquals("go.com.atsdev.hdphotoeditor", edit.getAction());
		assertEquals(ComonApp.tempDirectory + "temp.jpg", edit.getStringExtra("patch"));
		assertTrue(dialog.findViewById(R.id.btnEditor).isEnabled());
	}

	@Test
	public void editorOnLocalPhotoOpensInstalledEditorBeforeStoreLoads() throws Exception {
		String path = ComonApp.pictureHdPhotoDirectory + "local.jpg";
		// Built directly with a file: URI, so nothing is downloaded and the store list is never
		// loaded.
		dialog = new Dialog_ShowWallpaper(activity, ComonApp.pictureHdPhotoDirectory, "file://" + path);
		dialog.show();
		PackageInfo editor = new PackageInfo();
		editor.packageName = ComonApp.getHdPhotoEditorPackage();
		shadowOf(activity.getPackageManager()).installPackage(editor);
		dialog.findViewById(R.id.btnEditor).performClick();
		// Read without waiting: with a local path and the editor installed, the intent is started
		// at once.
		Intent edit = shadowOf(activity).getNextStartedActivity();
		assertEquals("go.com.atsdev.hdphotoeditor", edit.getAction());
		assertEquals(path, edit.getStringExtra("patch"));
		assertTrue(dialog.findViewById(R.id.btnEditor).isEnabled());
	}

	@Test
	public void failedDownloadSaysSo() throws Exception {
		openFirst();
		// Stopping the server makes the next download fail.
		StubServer.stop();
		dialog.findViewById(R.id.btnSetWallpaper).performClick();
		waitFor(() -> "Cannot set wallpaper".equals(ShadowToast.getTextOfLatestToast()));
		// After the failure the button is enabled again and the loader hidden.
		assertTrue(dialog.findViewById(R.id.btnSetWallpaper).isEnabled());
		assertEquals(View.INVISIBLE, dialog.findViewById(R.id.viewLoader).getVisibility());
	}

	@Test
	public void tapOnTheGridWhileThePhotoShowsIsIgnored() throws Exception {
		openFirst();
		int first = shownColour();
		// Taps the second thumbnail while the dialog is showing.
		GridView grid = (GridView) activity.findViewById(R.id.lvItem_ItemActivity);
		((ImageView) grid.getChildAt(1).findViewById(R.id.imageView1)).performClick();
		// Runs the looper and sleeps in turn so a stray load would have time to land before the
		// checks.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals(first, shownColour());
		// No new dialog opened, and the first photo still shows.
		assertTrue(ShadowDialog.getLatestDialog() == dialog);
	}
}
