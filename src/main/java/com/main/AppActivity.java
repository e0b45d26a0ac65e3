/*
 * Shows a ListView whose empty view reads Loading, loads the store list on a new thread and posts
 * the result back to the UI thread. A null result swaps the empty text for the unavailable
 * message. Otherwise showApps installs the adapter and the click handler over the same list, so
 * each clicked position maps to the app shown in that row.
 */
package com.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.atc.libapp.R;
import com.lornerex.CommonStore;
import com.lornerex.ObjAppMain;
import com.lornerex.Object_MenuApp;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

/**
 * "More apps": the apps of the store list with icon and name; a tap opens the app's store page.
 * The list is loaded in the background.
 */
public class AppActivity extends Activity {
	ListView listView;
	TextView emptyView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app);
		listView = (ListView) findViewById(R.id.lvApps);
		emptyView = (TextView) findViewById(R.id.tvwAppsEmpty);
		emptyView.setText(R.string.Loading);
		// The empty view is shown while the list has no adapter or no rows.
		listView.setEmptyView(emptyView);

		new Thread(new Runnable() {
			@Override
			public void run() {
				// The network work runs off the UI thread; only the posted Runnable touches views.
				final ObjAppMain appMain = new CommonStore().getAppMain(AppActivity.this);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (appMain == null) {
							emptyView.setText(R.string.StoreUnavailable);
						} else {
							showApps(appMain.getMenuApps());
						}
					}
				});
			}
		}).start();
	}

	private void showApps(final List<Object_MenuApp> apps) {
		listView.setAdapter(new AppAdapter(apps));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The same list backs the adapter, so the clicked position always indexes the app
				// shown in that row.
				CommonStore.openStorePage(AppActivity.this, apps.get(position).getStoreLink());
			}
		});
	}

	private class AppAdapter extends BaseAdapter {
		List<Object_MenuApp> apps;

		AppAdapter(List<Object_MenuApp> apps) {
			this.apps = apps;
		}

		@Override
		public int getCount() {
			return apps.size();
		}

		@Override
		public Object getItem(int position) {
			return apps.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position itself serves as the id, since the apps carry no stable id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as it is; only a missing row is inflated.
			if (convertView == null)
				convertView = LayoutInflater.from(AppActivity.this).inflate(R.layout.item_app, parent, false);
			ImageView icon = (ImageView) convertView.findViewById(R.id.imgAppIcon);
			TextView name = (TextView) convertView.findViewById(R.id.tvwAppName);
			Object_MenuApp app = apps.get(position);
			name.setText(app.getName());
			// Picasso replaces any earlier request on a reused ImageView, so a recycled row does
			// not end up with an old icon; the placeholder shows while the new one loads.
			Picasso.with(AppActivity.this).load(app.getIcon()).placeholder(R.drawable.progress_animation).into(icon);
			return convertView;
		}
	}
}
