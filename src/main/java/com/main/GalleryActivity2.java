/*
 * Shows a folder's photos one per page in a swipeable pager, starting at a page the caller picks,
 * with share, edit, delete, wallpaper and detail actions on the photo being shown. Each action
 * builds its file path as folderPath plus the name at pager.getCurrentItem(), so the name list and
 * the pager position must stay aligned. The inner adapter reads the same list to build its pages,
 * and deleting edits that list and tells the adapter to rebuild. A date line under the pager shows
 * the current file's last-modified time and is refreshed on each page change.
 */
package com.main;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.atc.libapp.R;
import com.dialog.Dialog_Confirm;
import com.dialog.Dialog_DetailFile;
import com.garnevan.FileManager;
import com.garnevan.PEditorFuns;
import com.garnevan.SettingManager;
import com.quickaction.ActionItem;
import com.quickaction.QuickAction;
import com.view.imagezoom.ImageZoom;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The activity listens to its own pager; only onPageSelected does any work, and the scroll
 * callbacks are empty.
 */
public class GalleryActivity2 extends Activity implements
		ViewPager.OnPageChangeListener {

	/**
	 * Photo names in page order, taken from the launching intent and shrunk when a photo is
	 * deleted; the adapter's count and every file path depend on it.
	 */
	ArrayList<String> photoNames = new ArrayList<String>();
	private ViewPager pager;
	private int startIndex = 0;
	private ImagePagerAdapter pagerAdapter;
	/**
	 * Prefix joined straight to each name with no separator added, so it must already end with one
	 * for folderPath + name to be a real path.
	 */
	private String folderPath;
	QuickAction actionMenu = null;
	private TextView dateText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SettingManager.init(this);
		SettingManager.load();
		setContentView(R.layout.activity_savedphoto2);

		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();

		// The launching intent must carry extras, or bundle is null and these calls throw; a
		// missing "index" reads as 0.
		photoNames = bundle.getStringArrayList("listItem");
		folderPath = bundle.getString("KEY_PATCH_PICTURE");
		startIndex = bundle.getInt("index");
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setOnPageChangeListener(this);
		dateText = (TextView) findViewById(R.id.textView2);

		if (pagerAdapter == null) {
			pagerAdapter = new ImagePagerAdapter();
			pager.setAdapter(this.pagerAdapter);
		} else {
			pager.getAdapter().notifyDataSetChanged();
		}
		// setCurrentItem reports onPageSelected only when the page actually changes, and the pager
		// already sits on page 0, so a start index of 0 fills the date in directly; any other
		// start index reaches updateDate through onPageSelected.
		pager.setCurrentItem(startIndex);
		if (startIndex == 0)
			updateDate(0);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Shares the current photo as a file URI through the system chooser; the subject names the app
	 * and the body text is empty.
	 */
	public void onShareClick(View v) {
		if (photoNames != null && photoNames.size() > 0) {

			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share from \""
					+ this.getString(R.string.app_name) + "\"");
			shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
			shareIntent.setType("image/jpeg");
			shareIntent.putExtra(
					Intent.EXTRA_STREAM,
					Uri.parse("file://" + folderPath
							+ photoNames.get(pager.getCurrentItem())));

			startActivity(Intent.createChooser(shareIntent,
					getString(R.string.Share)));
		}
	}

	public void onEditorClick(View v) {
		if (photoNames != null && photoNames.size() > 0) {
			// Hands the full path of the current photo, plus the clicked view, to
			// PEditorFuns.launchEditorOrInstall.
			PEditorFuns.launchEditorOrInstall(this, v, folderPath
					+ photoNames.get(pager.getCurrentItem()), null);

		}

	}

	/**
	 * Nothing is deleted until the confirmation dialog calls back; only onLoadingStart and onYes
	 * act, and the other callbacks are empty.
	 */
	public void onDeleteClick(View v) {
		if (photoNames != null && photoNames.size() > 0) {
			Dialog_Confirm confirmDialog = new Dialog_Confirm(this,
					new Dialog_Confirm.ReadyListener() {
						@Override
						public void onCancel() {
						}

						@Override
						public void onClose() {
						}

						@Override
						public void onRememberToggled() {

						}

						@Override
						public void onLoadingStart() {

							// Deletes the file shown on the current page, then passes the same
							// path to FileManager.scanMediaFile; the name list itself changes only
							// in onYes.
							String fileName = photoNames.get(pager
									.getCurrentItem());
							FileManager.deleteFile(folderPath + fileName);
							FileManager.scanMediaFile(GalleryActivity2.this, folderPath
									+ fileName);
						}

						@Override
						public void onNo() {

						}

						@Override
						public void onYes() {
							// Removes the name at the current page. Because getItemPosition
							// returns POSITION_NONE, every page is rebuilt. Re-selecting the same
							// index shows the following photo, or the new last one if the last
							// photo was removed. The same index fires no onPageSelected, so the
							// date is set by hand.
							int curentIndex = pager.getCurrentItem();
							photoNames.remove(curentIndex);
							if (pagerAdapter != null)
								pagerAdapter.notifyDataSetChanged();
							pager.setCurrentItem(curentIndex);
							if (photoNames.size() > 0)
								updateDate(pager.getCurrentItem());

						}
					});
			confirmDialog.setIcon(R.drawable.ico_recbin);
			confirmDialog.setMessage(R.string.confirmdelete);
			confirmDialog.setTitle(-1);
			confirmDialog.setCloseButtonVisible(false);
			confirmDialog.setPositiveText(R.string.Yes);
			confirmDialog.setNegativeText(R.string.No);
			confirmDialog.show();

		}
	}

	public void onBackClick(View v) {
		finish();
	}

	public void onMenuClick(View v) {
		if (photoNames != null && photoNames.size() > 0) {
			// The menu is built once and reused. Its listener reads pager.getCurrentItem() at
			// click time, so it acts on the page shown at the moment of the click, not on the page
			// shown when the menu was built.
			if (actionMenu == null) {
				actionMenu = new QuickAction(this);
				ActionItem actSetWallpaper = new ActionItem(1,
						R.string.SetWallpaper, R.drawable.ico_wallpaper_w);
				ActionItem actDetail = new ActionItem(2, R.string.Detail,
						R.drawable.ico_detail);
				actionMenu.addActionItem(actSetWallpaper);
				actionMenu.addActionItem(actDetail);
				actionMenu.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
					@Override
					public void onItemClick(int actionId) {

						switch (actionId) {
						case 1:
							try {

								// ACTION_ATTACH_DATA with an image/jpeg file URI lets the user
								// pick an app for the current photo; if no activity can take it, a
								// toast appears instead of a crash.
								Intent intent = new Intent(
										Intent.ACTION_ATTACH_DATA);

								intent.addCategory(Intent.CATEGORY_DEFAULT);
								intent.setDataAndType(Uri.parse("file://"
										+ folderPath
										+ photoNames.get(pager
												.getCurrentItem())),
										"image/jpeg");
								intent.putExtra("mimeType", "image/jpeg");
								startActivity(Intent.createChooser(intent,
										"Set as:"));

							} catch (ActivityNotFoundException ex) {
								Toast.makeText(GalleryActivity2.this,
										"Activity Not Found Exception", Toast.LENGTH_LONG)
										.show();
							}
							break;
						case 2:
							// Opens the detail dialog on a File built from the current photo's
							// path.
							Dialog_DetailFile dlgDetail = new Dialog_DetailFile(
									GalleryActivity2.this, new File(folderPath
											+ photoNames.get(pager
													.getCurrentItem())));
							dlgDetail.show();
							break;
						default:
							break;
						}

					}
				});
			}
			actionMenu.show(v);



		}

	}

	@Override
	public void onPageScrollStateChanged(int index) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * Runs when a swipe or setCurrentItem moves to another page, keeping the date line in step
	 * with the photo.
	 */
	@Override
	public void onPageSelected(int position) {
		updateDate(position);
	}

	/**
	 * Formats the last-modified time with English weekday and month names and a 24-hour clock,
	 * since Locale.US is fixed. File.lastModified returns 0 for a missing file, which formats as
	 * the epoch instead of failing. A null list or text view raises NullPointerException, which is
	 * caught and leaves the text unchanged; an index out of range is not caught.
	 */
	private void updateDate(int position) {
		try {
			File f = new File(folderPath + photoNames.get(position));
			Date date = new Date(f.lastModified());
			SimpleDateFormat sdf = new SimpleDateFormat(
					"EEEE, MMMM dd, yyyy HH:mm", Locale.US);
			dateText.setText(sdf.format(date));
		} catch (NullPointerException e) {

		}
	}

	/**
	 * Builds pages on demand and reads photoNames and folderPath from the activity each time, so
	 * changes to the list show after the next notifyDataSetChanged.
	 */
	private class ImagePagerAdapter extends PagerAdapter {
		private LayoutInflater inflater = getLayoutInflater();

		ImagePagerAdapter() {
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return photoNames.size();
		}

		@Override
		public Object instantiateItem(View view, int position) {
			// A new layout is inflated for every page and added to the pager before loading
			// starts, so the page exists even if the file cannot be opened.
			View imageLayout = this.inflater.inflate(R.layout.item_savedphoto2,
					null);
			ImageZoom image = (ImageZoom) imageLayout.findViewById(R.id.img);
			String imagePath = folderPath + photoNames.get(position);

			((ViewPager) view).addView(imageLayout, 0);
			// Only FileNotFoundException from opening the stream is caught; in that case no
			// Picasso request is made and the page stays without an image.
			try {
				DisplayMetrics displaymetrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(
						displaymetrics);

				ContentResolver resolver = GalleryActivity2.this
						.getContentResolver();

				// only read the image bounds to scale it to the screen width
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(resolver
						.openInputStream(Uri.parse("file://" + imagePath)),
						null, options);

				// The height keeps the photo's aspect ratio at full screen width. For a 2000×1500
				// photo on a screen 1080 pixels wide: factor = 1080 / 2000 = 0.54 and height =
				// (int)(1500 × 0.54) = 810, so Picasso loads it at 1080×810.
				int h = options.outHeight;
				int w = options.outWidth;

				int widthScale = displaymetrics.widthPixels;
				float factor = (float) widthScale / w;
				int heightScale = (int) (h * factor);

				widthScale = displaymetrics.widthPixels;

				Picasso.with(GalleryActivity2.this.getBaseContext())
						.load("file://" + imagePath)
						.error(R.drawable.bgimgloaderor)
						.resize(widthScale,
								heightScale).into(image);
			} catch (FileNotFoundException e) {
			}
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so a view matches a key
			// only when both are the same object.
			return view.equals(object);
		}

		@Override
		public int getItemPosition(Object object) {
			// Every page is reported as gone, so notifyDataSetChanged throws away all live page
			// views and instantiateItem builds them again from the current list.
			return POSITION_NONE;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved or restored; the start page comes from the intent each time
			// the activity is created.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

}
