/*
 * The constructor builds a vertical LinearLayout with a hidden title at the top. addActionItem
 * appends one clickable row per item, in call order, and setTitle shows the title. show readies
 * the window and drops it below the anchor. The class registers itself as the window's dismiss
 * listener and passes every dismissal, whether from a row tap or a touch outside, on to the
 * OnDismissListener a caller sets here.
 */
package com.quickaction;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Popup menu under (or, without room, above) a view: an optional title and one row per
 * ActionItem with its icon and text. A tap on a row calls the listener with the item's id and
 * closes the popup unless the item is sticky.
 */
public class QuickAction extends PopupWindows implements PopupWindow.OnDismissListener {

	public interface OnActionItemClickListener {
		public void onItemClick(int actionId);
	}

	public interface OnDismissListener {
		public void onDismiss();
	}

	private LinearLayout rootLayout;
	private TextView titleView;
	private OnActionItemClickListener itemClickListener;
	private OnDismissListener dismissListener;
	private int padding;

	public QuickAction(Context context) {
		super(context);
		padding = Math.round(8 * context.getResources().getDisplayMetrics().density);

		rootLayout = new LinearLayout(context);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.WHITE);
		background.setStroke(1, Color.GRAY);
		rootLayout.setBackground(background);

		titleView = new TextView(context);
		titleView.setTextColor(Color.BLACK);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		titleView.setPadding(padding * 2, padding, padding * 2, padding);
		// Kept GONE until setTitle, so a menu without a title has no empty space at the top.
		titleView.setVisibility(View.GONE);
		rootLayout.addView(titleView);

		setContentView(rootLayout);
		// This links the window's dismissal to onDismiss below. The listener a caller sets is
		// stored separately and never replaces this link.
		super.setOnDismissListener(this);
	}

	public void setTitle(int titleRes) {
		titleView.setText(titleRes);
		titleView.setVisibility(View.VISIBLE);
	}

	public void addActionItem(final ActionItem item) {
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(padding * 2, padding, padding * 2, padding);
		row.setClickable(true);

		ImageView icon = new ImageView(context);
		icon.setImageResource(item.getIconRes());
		row.addView(icon);

		TextView title = new TextView(context);
		title.setText(item.getTitleRes());
		title.setTextColor(Color.BLACK);
		title.setPadding(padding, 0, 0, 0);
		row.addView(title);

		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap before a listener is set reports nothing, but a non-sticky row still
				// closes the popup.
				if (itemClickListener != null) {
					itemClickListener.onItemClick(item.getActionId());
				}
				if (!item.isSticky()) {
					dismiss();
				}
			}
		});
		rootLayout.addView(row);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		itemClickListener = listener;
	}

	public void setOnDismissListener(OnDismissListener listener) {
		dismissListener = listener;
	}

	public void show(View anchor) {
		// The same layout is shown every time, so rows added after an earlier show appear too.
		preShow();
		window.showAsDropDown(anchor);
	}

	@Override
	public void onDismiss() {
		if (dismissListener != null) {
			dismissListener.onDismiss();
		}
	}
}
