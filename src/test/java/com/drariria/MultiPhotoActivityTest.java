/*
 * Drives MultiPhotoActivity under Robolectric against a fake media-store provider, which is
 * registered under the "media" authority before every test. The Intent from pick chooses the mode
 * through its action and carries the extras the activity reads. start builds the activity and
 * blocks until the grid has cells; shown, tap and mark then read or drive it through the adapter
 * and the grid's child views. Each test runs from launch to the activity's result: a single path,
 * an array of paths, or a cancel with no data.
 */
package com.drariria;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.bean.Object_Item;
import com.main.GalleryActivityTest;
import com.multiphoto.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MultiPhotoActivityTest {

	/** The device's media store: four photos in two buckets, rows in _ID order as asked. */
	public static class Media extends ContentProvider {
		/**
		 * MatrixCursor assigns the four values of each row to the caller's projection by position,
		 * so the activity's projection must name exactly four columns in this order; with any
		 * other count, addRow throws IllegalArgumentException. The sort argument is ignored, so
		 * rows always come back in ascending first-column order.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(projection);
			// Two buckets: "Camera" with bucket value "10" holds rows 1 and 3, and "Shots" with
			// "20" holds rows 2 and 4, which is why the folder popup later reads "Shots (2)".
			c.addRow(new Object[] { "1", "/sd/DCIM/1.jpg", "Camera", "10" });
			c.addRow(new Object[] { "2", "/sd/Shots/2.jpg", "Shots", "20" });
			c.addRow(new Object[] { "3", "/sd/DCIM/3.jpg", "Camera", "10" });
			c.addRow(new Object[] { "4", "/sd/Shots/4.jpg", "Shots", "20" });
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	/** A device with no photos. */
	public static class NoMedia extends Media {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// An empty cursor with the requested columns, so the activity loads without error but
			// the grid never gains a child.
			return new MatrixCursor(projection);
		}
	}

	@Before
	public void mediaStore() {
		// Runs before every test; randomOnAllWithNoPhotosPicksNothing registers NoMedia under the
		// same authority to replace it.
		Robolectric.setupContentProvider(Media.class, "media");
	}

	/**
	 * Only usable when the store has photos, because the wait needs at least one grid child; after
	 * about 200 polls of the main looper it fails with an assertion instead of hanging.
	 */
	static MultiPhotoActivity start(Intent intent) throws InterruptedException {
		MultiPhotoActivity a = Robolectric.buildActivity(MultiPhotoActivity.class, intent).setup().get();
		GalleryActivityTest.waitUntil(() -> a.gridView.getChildCount() > 0);
		return a;
	}

	static Intent pick(String action) {
		return new Intent(RuntimeEnvironment.getApplication(), MultiPhotoActivity.class).setAction(action);
	}

	/**
	 * Reads the adapter instead of the views, so cells that are not laid out are included, in
	 * display order.
	 */
	static List<String> shown(MultiPhotoActivity a) {
		List<String> paths = new ArrayList<String>();
		for (int i = 0; i < a.adapter.getCount(); i++)
			paths.add(a.adapter.getItemAt(i).getPath());
		return paths;
	}

	static void tap(MultiPhotoActivity a, int position) {
		// Passes the position as both position and id, so the item listener receives the index in
		// the current, possibly filtered, list.
		a.gridView.performItemClick(a.gridView.getChildAt(position), position, position);
	}

	/**
	 * Asserts the mark is visible in both states; callers tell a chosen cell from a refused one by
	 * whether the returned drawable's getCurrent() is null.
	 */
	static Drawable mark(MultiPhotoActivity a, int position) {
		View mark = a.gridView.getChildAt(position).findViewById(R.id.imgQueueMultiSelected);
		assertEquals(View.VISIBLE, mark.getVisibility());
		return ((ImageView) mark).getDrawable();
	}

	@Test
	public void singlePickFiltersByFolderAndReturnsTappedPath() throws Exception {
		MultiPhotoActivity a = start(pick("at.ACTION_PICK").putExtra("KEY_NUMBER_PHOTO", 1));
		// The grid shows the provider's rows in reverse: rows 1..4 arrive ascending and are shown
		// 4, 3, 2, 1.
		assertEquals(List.of("/sd/Shots/4.jpg", "/sd/DCIM/3.jpg", "/sd/Shots/2.jpg", "/sd/DCIM/1.jpg"), shown(a));

		a.folderButton.performClick();
		// Row 0 of the popup's inner list is "all" (see the empty-store test) and row 2 is the
		// Shots bucket with its photo count.
		ViewGroup rows = (ViewGroup) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0);
		assertEquals("Shots (2)", ((android.widget.TextView) rows.getChildAt(2)).getText().toString());
		rows.getChildAt(2).performClick();
		// Advances the paused main looper by 200 ms so the popup's delayed work and the grid
		// reload run before the list is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(List.of("/sd/Shots/4.jpg", "/sd/Shots/2.jpg"), shown(a));
		assertEquals("Shots", a.folderButton.getText().toString());

		// Position 1 of the filtered list [4.jpg, 2.jpg] is /sd/Shots/2.jpg; with a limit of 1, a
		// single tap finishes the activity at once.
		tap(a, 1);
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("/sd/Shots/2.jpg", shadowOf(a).getResultIntent().getStringExtra("single_path"));
	}

	@Test
	public void multiplePickKeepsToLimitWithPreviewsAndRandomAndReturnsAll() throws Exception {
		MultiPhotoActivity a = start(pick("at.ACTION_MULTIPLE_PICK").putExtra("KEY_NUMBER_PHOTO", 2)
				.putExtra("KEY_NUMBER_STR_PHOTO", "Choose two").putExtra("at.KEY_FIXMAX", true));
		ViewFlipper bar = (ViewFlipper) a.findViewById(R.id.viewFlipper2);
		assertEquals("Choose two", a.messageView.getText().toString());
		// Child 0 of the flipper is shown while nothing is chosen; child 1, the preview bar,
		// appears once a selection exists.
		assertEquals(0, bar.getDisplayedChild());

		// random picks exactly the limit (fixed max), each with its preview
		a.randomButton.performClick();
		assertEquals(2, a.selectedItems.size());
		assertEquals(2, a.previewLayout.getChildCount());
		assertEquals(1, bar.getDisplayedChild());
		// Random stays at hand beside the preview bar
		assertTrue(a.randomButton.isShown());

		// drop one from the preview bar, pick another in the grid, a third is refused
		a.previewLayout.getChildAt(0).findViewById(R.id.btnDelete).performClick();
		assertEquals(1, a.selectedItems.size());
		// After the preview delete, one of the four photos is still selected, so three indices are
		// free and only the first two are used.
		List<Integer> free = new ArrayList<Integer>();
		for (int i = 0; i < 4; i++)
			if (!a.adapter.getItemAt(i).isSelected())
				free.add(i);
		tap(a, free.get(0));
		// The label gives chosen count over the limit: 2 of 2 after the first free tap.
		assertEquals("NEXT\n[2/2]", a.nextButton.getText().toString());
		tap(a, free.get(1));
		assertEquals(a.getString(R.string.msg_amount_limit), ShadowToast.getTextOfLatestToast());
		// a chosen cell shows its mark, a refused one none
		assertNotNull(mark(a, free.get(0)).getCurrent());
		assertNull(mark(a, free.get(1)).getCurrent());
		assertEquals(2, a.selectedItems.size());
		assertEquals(2, a.previewLayout.getChildCount());

		// Order matters: the returned array must equal selectedItems in its own order, not the
		// grid's.
		List<String> chosen = new ArrayList<String>();
		for (Object_Item item : a.selectedItems)
			chosen.add(item.getPath());
		a.nextButton.performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertArrayEquals(chosen.toArray(), shadowOf(a).getResultIntent().getStringArrayExtra("all_path"));
	}

	@Test
	public void randomOnAllWithNoPhotosPicksNothing() throws Exception {
		Robolectric.setupContentProvider(NoMedia.class, "media");
		MultiPhotoActivity a = Robolectric.buildActivity(MultiPhotoActivity.class,
				pick("at.ACTION_MULTIPLE_PICK").putExtra("KEY_NUMBER_PHOTO", 3)).setup().get();
		// Waits on the folder popup instead of using start, whose wait on grid children would
		// never finish with an empty store.
		GalleryActivityTest.waitUntil(() -> a.folderPopup != null);
		a.folderButton.performClick();
		ViewGroup rows = (ViewGroup) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0);
		rows.getChildAt(0).performClick(); // all
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		a.randomButton.performClick();
		// Random on an empty list picks nothing and does not throw.
		assertTrue(a.selectedItems.isEmpty());
	}

	@Test
	public void backReturnsNothing() throws Exception {
		// Even with one cell tapped, back returns RESULT_CANCELED and no Intent, so a partial
		// selection is never delivered.
		MultiPhotoActivity a = start(pick("at.ACTION_MULTIPLE_PICK").putExtra("KEY_NUMBER_PHOTO", 3));
		tap(a, 0);
		a.backButton.performClick();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
		assertNull(shadowOf(a).getResultIntent());
	}
}
