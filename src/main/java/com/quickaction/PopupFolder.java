/*
 * Builds a white scrolling list with a grey border once, in the constructor, and rebuilds its rows
 * on every show before dropping it below the anchor. Rows are added in list order, so the index
 * passed to onFolderSelected matches folders.get(index). A tap calls the listener and leaves the
 * popup open; it closes on dismiss or on a touch outside it.
 */
package com.quickaction;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bean.Object_Folder;

import java.util.ArrayList;

/**
 * Popup list of the photo folders, one row each with the folder's name and how many photos it
 * holds. A tap hands the row's index and folder to the ReadyListener.
 */
public class PopupFolder extends PopupWindows {

	public interface ReadyListener {
		public void onFolderSelected(int index, Object_Folder folder);
	}

	private ArrayList<Object_Folder> folders;
	private ReadyListener listener;
	private LinearLayout listLayout;
	private int padding;

	public PopupFolder(Activity activity, ArrayList<Object_Folder> folders, ReadyListener listener) {
		super(activity);
		this.folders = folders;
		this.listener = listener;
		// This is 8 dp in pixels. Rows use twice it at the sides and half as much again above and
		// below: at density 2 that is 32 px and 24 px.
		padding = Math.round(8 * activity.getResources().getDisplayMetrics().density);

		listLayout = new LinearLayout(activity);
		listLayout.setOrientation(LinearLayout.VERTICAL);
		ScrollView scroller = new ScrollView(activity);
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.WHITE);
		background.setStroke(1, Color.GRAY);
		scroller.setBackground(background);
		scroller.addView(listLayout);
		setContentView(scroller);
	}

	/**
	 * The rows are built from the list as it is now, so folders added after construction show.
	 */
	public void show(View anchor) {
		// The old rows are removed first, so a second show does not list every folder twice.
		listLayout.removeAllViews();
		for (int i = 0; i < folders.size(); i++) {
			// Copied into finals so that each row's click handler keeps its own index and folder.
			final int index = i;
			final Object_Folder folder = folders.get(i);
			TextView row = new TextView(context);
			// A negative count (the "all" entry) shows the name alone.
			row.setText(folder.getCount() < 0 ? folder.getName() : folder.getName() + " (" + folder.getCount() + ")");
			row.setTextColor(Color.BLACK);
			row.setTextSize(16);
			row.setPadding(padding * 2, padding * 3 / 2, padding * 2, padding * 3 / 2);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onFolderSelected(index, folder);
				}
			});
			listLayout.addView(row);
		}
		preShow();
		window.showAsDropDown(anchor);
	}
}
