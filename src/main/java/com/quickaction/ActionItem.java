/*
 * Every value except the sticky flag is fixed at construction. QuickAction reads the icon and
 * title when it builds a row, and the id and sticky flag on each tap.
 */
package com.quickaction;

/**
 * One entry of a QuickAction: the id handed to the click listener, a string and a drawable
 * resource. A sticky item leaves the popup open when tapped.
 */
public class ActionItem {
	private int actionId;
	private int titleRes;
	private int iconRes;
	private boolean sticky = false;

	public ActionItem(int actionId, int titleRes, int iconRes) {
		this.actionId = actionId;
		this.titleRes = titleRes;
		this.iconRes = iconRes;
	}

	public int getActionId() {
		return actionId;
	}

	public int getTitleRes() {
		return titleRes;
	}

	public int getIconRes() {
		return iconRes;
	}

	/**
	 * The flag can only be turned on; nothing here clears it.
	 */
	public void setSticky() {
		sticky = true;
	}

	public boolean isSticky() {
		return sticky;
	}
}
