/*
 * Shows a grid of photo thumbnails from the photos list and opens a full-size wallpaper dialog
 * when a thumbnail is tapped. onCreate attaches the adapter and sets the thumbnail size to three
 * quarters of the gallery item dimensions, and the adapter loads each thumbnail through Picasso at
 * that size. One dialog is created on the first tap and reused afterwards, with each tap loading
 * the tapped photo's path into it.
 */
package com.main;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.ads.MCControl;
import com.atc.libapp.R;
import com.bean.Object_Photo;
import com.data.ComonApp;
import com.dialog.Dialog_ShowWallpaper;
import com.garnevan.SettingManager;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class IWallpaperActivity extends Activity {
	/**
	 * Backing list for the grid; the adapter's count and cells come straight from it.
	 */
	List<Object_Photo> photos = new ArrayList<Object_Photo>();
	private GridView gridView;
	private Dialog_ShowWallpaper wallpaperDialog;
	/**
	 * Thumbnail target size in pixels, set in onCreate and used by every getView call.
	 */
	int itemWidth, itemHeight;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MCControl.initStickee(this);
		SettingManager.init(this);
		SettingManager.load();
		setContentView(R.layout.activity_wallpaper);
		gridView = (GridView) findViewById(R.id.lvItem_ItemActivity);

		gridView.setAdapter(new ImageAdapter(this));
		Resources r = getResources();

		// These are set after setAdapter, but the grid asks for cells only in a later layout pass,
		// so getView already sees the scaled sizes. Multiplying before dividing matters, because 3
		// / 4 in int math is 0. Example: 201 * 3 / 4 = 603 / 4 = 150.
		itemWidth = r.getDimensionPixelOffset(R.dimen.item_gallery_w);
		itemHeight = r.getDimensionPixelOffset(R.dimen.item_gallery_h);
		itemWidth = itemWidth * 3 / 4;
		itemHeight = itemHeight * 3 / 4;

	}

	@Override
	protected void onResume() {
		MCControl.scheduleStickee(IWallpaperActivity.this);
		
		super.onResume();
	}

	public void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public class ImageAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		final List<String> names = Collections
				.synchronizedList(new LinkedList<String>());

		public ImageAdapter(Context context) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		public int getCount() {
			return photos.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * This method will be called by system to know the view which is to be
		 * shown at the particular position
		 */
		public View getView(int position, View view, ViewGroup parent) {
			// The holder is stored on each row view with setTag, so a recycled view skips the
			// findViewById lookups.
			class ViewHolder {
				ImageView image;
				CheckBox checkBox;
			}
			ViewHolder holder;

			if (view == null) {
				view = inflater.inflate(R.layout.item_savedphoto, null);
				holder = new ViewHolder();
				holder.image = (ImageView) view.findViewById(R.id.imageView1);
				holder.checkBox = (CheckBox) view.findViewById(R.id.ckb);
				view.setTag(holder);

			} else {
				holder = (ViewHolder) view.getTag();

			}

			final Object_Photo photo = photos.get(position);
			// Picasso shows a grey placeholder, then center-crops the photo to the thumbnail size;
			// a new request on a recycled ImageView replaces that view's earlier one.
			Picasso.with(getBaseContext())
			.load(photo.getImageUrl()).placeholder(R.color.grey2)
					.resize(itemWidth, itemHeight).centerCrop().into(holder.image);

			// A new listener on each bind captures this cell's photo. The dialog is built once
			// with the first tapped photo's path; each tap while it is closed shows it and calls
			// loadImage with the tapped path, so the reused dialog shows the right photo.
			holder.image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (wallpaperDialog == null) {
						wallpaperDialog = new Dialog_ShowWallpaper(
								IWallpaperActivity.this,
								ComonApp.pictureHdPhotoDirectory,
								photo.getPath());
					}

					if (wallpaperDialog != null
							&& !wallpaperDialog.isShowing()) {
						wallpaperDialog.show();
						wallpaperDialog.loadImage(photo
								.getPath());
					}

				}
			});
			// The shared row layout has a selection checkbox, which this grid hides.
			holder.checkBox.setVisibility(View.GONE);
			return view;
		}

	}

}
