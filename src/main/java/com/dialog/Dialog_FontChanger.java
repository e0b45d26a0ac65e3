/*
 * Lists font files bundled under the asset folders "fonts" and "fonts2", shows each name in its
 * own typeface, and reports the tapped font to the listener before closing. onCreate attaches a
 * FontAdapter that starts empty and launches LoadFontsAsync, which shows a progress view, fills
 * fontPaths in the background, then refreshes the adapter and shows the list again. The adapter
 * reads fontPaths directly, so the task and the list share that single list.
 */
package com.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.atc.libapp.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Dialog_FontChanger extends Dialog {
	String selectedFont = "";
	/**
	 * Asset-relative paths such as "fonts/a.ttf", added only by the background task and read by
	 * the adapter after onPostExecute.
	 */
	List<String> fontPaths = new ArrayList<String>();
	private ReadyListener listener;
	private Activity activity;
	FontAdapter adapter;
	ListView listView;

	public Dialog_FontChanger(Activity activity, ReadyListener listener) {

		super(activity, R.style.DialogTheme);
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_fonts);

		listView = (ListView) findViewById(R.id.lv);
		adapter = new FontAdapter(activity);
		listView.setAdapter(adapter);

		// The argument reaches doInBackground and is ignored there.
		new LoadFontsAsync().execute(0);
	}

	class LoadFontsAsync extends AsyncTask<Object, Object, Object> {

		@Override
		protected void onPreExecute() {
			RelativeLayout viewloader = (RelativeLayout) findViewById(R.id.rl_Progress);
			viewloader.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}

		@Override
		protected Object doInBackground(Object... params) {
			String[] arrFonts = listFonts("fonts");
			for (int i = 0; i < arrFonts.length; i++) {
				String item = arrFonts[i];
				// Files in "fonts" whose name contains "tahoma" are skipped; every name in
				// "fonts2" is kept.
				if (!item.contains("tahoma"))
					fontPaths.add("fonts" + "/" + item);

			}
			String[] arrFonts2 = listFonts("fonts2");
			for (String item : arrFonts2) {
				fontPaths.add("fonts2" + "/" + item);
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Object... progress) {
		}

		@Override
		protected void onPostExecute(Object unused) {

			adapter.notifyDataSetChanged();
			RelativeLayout viewloader = (RelativeLayout) findViewById(R.id.rl_Progress);
			viewloader.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	public final void setSelectedFont(String selectedFont) {
		this.selectedFont = selectedFont;
	}

	public interface ReadyListener {
		void onFontSelected(Typeface font, String pathFont);
	}

	public class FontAdapter extends BaseAdapter {

		/**
		 * Position last tapped, highlighted with bgmenu3; -1 means no row is highlighted.
		 */
		int selectedPosition = -1;
		private LayoutInflater inflater;

		public FontAdapter(Context context) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return fontPaths.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View itemView, ViewGroup parent) {
			ViewHolder viewHolder;

			if (itemView == null) {
				itemView = inflater.inflate(R.layout.item_fonts, null);

				viewHolder = new ViewHolder();
				viewHolder.label = (TextView) itemView
						.findViewById(R.id.tvw);
				itemView.setTag(viewHolder);
			} else
				viewHolder = (ViewHolder) itemView.getTag();

			final String path = fontPaths.get(position);
			// The label drops the folder prefix and extension, for example "fonts2/Sans.otf" shows
			// as "Sans".
			viewHolder.label.setText(path.replace("fonts/", "")
					.replace("fonts2/", "").replace(".ttf", "")
					.replace(".otf", ""));

			// A Typeface is created from the asset on every bind, including when a recycled row is
			// reused for another position.
			final Typeface font = Typeface.createFromAsset(
					activity.getAssets(), path);

			viewHolder.label.setTypeface(font);

			final ViewHolder finalHolder = viewHolder;

			viewHolder.label.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					selectedPosition = position;
					listener.onFontSelected(font, path);
					finalHolder.label
							.setBackgroundColor(activity.getResources().getColor(R.color.bgmenu3));
					dismiss();
				}
			});

			// The background is set on every bind because rows are recycled; otherwise a reused
			// view would keep the previous row's highlight.
			if (selectedPosition == position) {
				viewHolder.label
						.setBackgroundColor(activity.getResources().getColor(R.color.bgmenu3));
			} else {

				viewHolder.label
						.setBackgroundColor(activity.getResources().getColor(R.color.bgmenu2));
			}
			return itemView;
		}

		class ViewHolder {
			TextView label;
		}
	}

	/**
	 * Returns the asset names directly under path; on IOException it prints the trace and returns
	 * null.
	 */
	private String[] listFonts(String path) {
		String[] arrFonts = null;
		try {
			arrFonts = activity.getAssets().list(path);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return arrFonts;
	}
}
