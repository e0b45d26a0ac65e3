/*
 * Backs the photo grid with its own copy of an Object_Item list. Each cell is a square thumbnail
 * loaded by Picasso from the item's file path, with a tick overlay that is shown only in
 * multi-select mode. Selection state lives on the items themselves. toggleSelection and
 * setItemSelected change an item's flag and then update the tick through the ViewHolder kept in
 * the cell's tag. The activity sets the cell size once the grid is laid out.
 */
package com.drariria;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bean.Object_Item;
import com.multiphoto.R;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;

public class MultiPhotoAdapter extends BaseAdapter {

	Context context;

	public class ViewHolder {
		ImageView thumbnail;
		ImageView checkBox;
	}

	@Override
	public Object getItem(int i) {
		return getItemAt(i);
	}

	private int itemSize;
	private ArrayList<Object_Item> items = new ArrayList<Object_Item>();

	private LayoutInflater inflater;

	private boolean multiSelect;

	public MultiPhotoAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	// item size
	FrameLayout.LayoutParams layoutParams;

	/**
	 * Only a changed size redraws the grid; the same size rebuilds the layout params without a
	 * redraw.
	 */
	public final void setItemSize(int size) {
		if (itemSize == size) {
			layoutParams = new FrameLayout.LayoutParams(size, size);
		} else {
			itemSize = size;
			layoutParams = new FrameLayout.LayoutParams(itemSize, itemSize);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public final Object_Item getItemAt(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int pos) {
		// Ids are positions, so they change whenever setItems replaces the list.
		return pos;
	}

	public final void setMultiSelect(boolean multiSelect) {
		this.multiSelect = multiSelect;
	}

	/**
	 * Copies the given list, so later changes to the caller's list do not reach the grid. A null
	 * argument is caught after the clear and leaves the grid empty.
	 */
	public final void setItems(ArrayList<Object_Item> items) {
		try {
			this.items.clear();
			this.items.addAll(items);
		} catch (Exception e) {
			e.printStackTrace();
		}
		notifyDataSetChanged();// data is get (data set change event is fired)
	}

	public final Object_Item toggleSelection(View view, int index) {

		// A negative index is treated as 0.
		if (index < 0) {
			index = 0;
		}

		if (items != null) {
			try {
				if (items.size() > 0) {
					Object_Item item = items.get(index);
					if (item.isSelected()) {
						item.setSelected(false);
					} else {
						item.setSelected(true);
					}
					// The view must come from getView so that its tag holds a ViewHolder.
					ViewHolder holder = (ViewHolder) view.getTag();
					// Hiện, ẩn tik chọn
					holder.checkBox.setSelected(item.isSelected());
					return item;
				}
			} catch (ArrayIndexOutOfBoundsException e) {
			}

		}
		return null;
	}

	public final Object_Item setItemSelected(View view, int index,
			boolean bSelected) {
		try {
			Object_Item item = items.get(index);
			item.setSelected(bSelected);
			// With a null view, the flag is already set before the exception is caught, yet the
			// method returns null.
			ViewHolder holder = (ViewHolder) view.getTag();
			// Hiện, ẩn tik chọn
			holder.checkBox.setSelected(item.isSelected());
			return item;
		} catch (NullPointerException e) {
		} catch (IndexOutOfBoundsException io) {
		}
		return null;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		ViewHolder holder;
		if (view == null) {
			view = inflater.inflate(
					R.layout.multichoice_item_gallery, null);
			holder = new ViewHolder();
			holder.thumbnail = (ImageView) view.findViewById(R.id.imgQueue);
			holder.checkBox = (ImageView) view
					.findViewById(R.id.imgQueueMultiSelected);
			// Visibility is applied only when a cell is inflated, so recycled cells keep the mode
			// they were created with.
			if (multiSelect) {
				holder.checkBox.setVisibility(View.VISIBLE);
			} else {
				holder.checkBox.setVisibility(View.GONE);
			}
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// The thumbnail's tag records the position it shows now, because cells are reused.
		holder.thumbnail.setTag(i);
		final Object_Item item = items.get(i);
		try {

			if (multiSelect) {
				holder.checkBox.setSelected(item.isSelected());
			}
			holder.thumbnail.setLayoutParams(layoutParams);
			holder.checkBox.setLayoutParams(layoutParams);
			Picasso.with(context)
					.load("file://" + item.getPath())
					.placeholder(R.color.grey2)
					.resize(itemSize, itemSize).centerCrop()
					.into(holder.thumbnail);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

}
