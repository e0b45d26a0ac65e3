// Stand-in for it.sephiroth.android.library.widget.HListView (the library is not served).
// A horizontal list with only what IPhotoMaker calls: a scroll view holding one row of the
// adapter's views, rebuilt whenever the adapter's data changes.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class HListView extends HorizontalScrollView {
	private LinearLayout row;
	private ListAdapter adapter;
	private AdapterView.OnItemClickListener onItemClickListener;
	private DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillRow();
		}

		@Override
		public void onInvalidated() {
			fillRow();
		}
	};

	public HListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
		this.adapter = adapter;
		if (adapter != null) adapter.registerDataSetObserver(observer);
		fillRow();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	/**
	 * Shows the given position: scrolls so that its view starts at the left edge, once the row
	 * has been laid out.
	 */
	public void setSelection(final int position) {
		post(new Runnable() {
			@Override
			public void run() {
				if (position >= 0 && position < row.getChildCount()) {
					scrollTo(row.getChildAt(position).getLeft(), 0);
				}
			}
		});
	}

	private void fillRow() {
		row.removeAllViews();
		if (adapter == null) return;
		// Builds a view for every position at once, not only the visible ones as the library's
		// list does.
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			// Passes null for the recycled view, so each rebuild creates every item view anew.
			View child = adapter.getView(i, null, row);
			child.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) onItemClickListener.onItemClick(v, position);
				}
			});
			row.addView(child);
		}
	}
}
