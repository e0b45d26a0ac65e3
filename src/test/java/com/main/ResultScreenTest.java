/*
 * Tests the result screen that follows a save. Setup writes a 60x40 JPEG into the HD photo
 * directory, builds a plain caller activity and points the store at a fresh stub server. result()
 * lets StartResuitActivity.shareFile start the screen from the caller, then builds the screen from
 * that exact intent. The promo slots are filled from the store list, loaded before the screen is
 * built, and packages already installed are left out of it. The screen's click handlers are called
 * directly with null or a new Button as the view.
 */
package com.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.atc.libapp.R;
import com.data.ComonApp;
import com.garnevan.StartResuitActivity;
import com.lornerex.CommonStore;
import com.stubserver.StubServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResultScreenTest {
	/**
	 * The JPEG the screen shows, shares, opens and deletes; it is rewritten before each test.
	 */
	File saved;
	Activity caller;

	@Before
	public void savedPhotoAndStore() throws Exception {
		File dir = new File(ComonApp.pictureHdPhotoDirectory);
		dir.mkdirs();
		saved = new File(dir, "result.jpg");
		// Written with desktop ImageIO, so no Android bitmap work is needed; a new BufferedImage
		// is all black.
		ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "jpg", saved);
		// Serves only as the context that shareFile starts the screen from.
		caller = Robolectric.buildActivity(Activity.class).setup().get();
		CommonStore.instance = null;
		CommonStore.baseUrl = StubServer.start();
	}

	/**
	 * Reuses the intent shareFile started, so the screen sees the same extras a real save
	 * produces.
	 */
	ResuitData_Activty result() {
		StartResuitActivity.shareFile(caller, saved.getPath());
		return Robolectric.buildActivity(ResuitData_Activty.class, shadowOf(caller).getNextStartedActivity()).setup().get();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void resultShowsPhotoPromosAndItsActionsWork() throws Exception {
		// Loads the store list before the screen exists; the promo names checked below come from
		// it.
		new CommonStore().getAppMain(caller);
		ResuitData_Activty r = result();
		ImageView photo = (ImageView) r.findViewById(R.id.img1);
		// The photo decodes asynchronously, so the check waits for a bitmap drawable.
		GalleryActivityTest.waitUntil(() -> photo.getDrawable() instanceof BitmapDrawable);

		List<String> names = Arrays.asList("Tattoo For Photo", "Meme Creator", "HD Photo Editor");
		// Each slot must hold one of the three names, in any order.
		for (int id : new int[] { R.id.name1, R.id.name2, R.id.name3 })
			assertTrue(names.contains(text(r, id)));
		r.findViewById(R.id.adsframes1).performClick();
		// The first promo opens a store details page for its package.
		assertTrue(shadowOf(r).getNextStartedActivity().getDataString().startsWith("market://details?id=com."));

		Uri uri = Uri.parse("file://" + saved.getPath());
		// The wallpaper action wraps ATTACH_DATA for the saved file in a chooser.
		r.onWallpaperClick(null);
		Intent wallpaper = shadowOf(r).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, wallpaper.getAction());
		assertEquals(uri, wallpaper.getData());
		r.onShareClick(null);
		Intent share = shadowOf(r).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(uri, share.getParcelableExtra(Intent.EXTRA_STREAM));
		r.onShowPathClick(null);
		// Show Path writes the saveto label, a space and the full path.
		assertEquals(r.getString(R.string.saveto) + " " + saved.getPath(), text(r, R.id.textView2));

		// the editor is not installed: its store page opens
		Button editor = new Button(r);
		// The editor is not installed, so its store page opens after the store lookup, hence the
		// wait.
		r.onEditorClick(editor);
		GalleryActivityTest.waitUntil(() -> shadowOf(r).peekNextStartedActivity() != null);
		assertEquals("market://details?id=" + ComonApp.getHdPhotoEditorPackage(), shadowOf(r).getNextStartedActivity().getDataString());

		r.onDeleteClick(null);
		Dialog confirm = ShadowDialog.getLatestDialog();
		// Confirming deletes the file, flips to the second child and shows the deleted image.
		confirm.findViewById(R.id.dialog_positive).performClick();
		GalleryActivityTest.waitUntil(() -> !confirm.isShowing());
		assertFalse(saved.exists());
		assertEquals(1, ((ViewFlipper) r.findViewById(R.id.viewFlipper1)).getDisplayedChild());
		assertEquals(View.VISIBLE, r.findViewById(R.id.img_deleted).getVisibility());

		r.onBackClick(null);
		assertTrue(r.isFinishing());
	}

	@Test
	public void startedWithoutAPhotoSaysSoOnShowPathAndEdit() {
		// Built with no intent extras, so the screen has no photo.
		ResuitData_Activty r = Robolectric.buildActivity(ResuitData_Activty.class).setup().get();
		r.onShowPathClick(null);
		assertEquals("Sorry! file not found.", ShadowToast.getTextOfLatestToast());
		r.onEditorClick(new Button(r));
		assertEquals("Sorry! file not found.", ShadowToast.getTextOfLatestToast());
		// Neither action starts anything without a photo.
		assertNull(shadowOf(r).getNextStartedActivity());
	}

	@Test
	public void storeWithOneAppNotInstalledFillsOneSlot() throws Exception {
		// With two of the three promoted packages installed, only one promo is left for the slots.
		shadowOf(caller.getPackageManager()).addPackage("com.appmaker.tattooforphoto");
		shadowOf(caller.getPackageManager()).addPackage("com.appmaker.memecreator");
		new CommonStore().getAppMain(caller);
		ResuitData_Activty r = result();
		// It takes the first slot; the other two stay empty.
		assertEquals("HD Photo Editor", text(r, R.id.name1));
		assertEquals("", text(r, R.id.name2));
		assertEquals("", text(r, R.id.name3));
	}
}
