/*
 * Supplies the five suit overlays as Object_SMS entries built from drawable ids, always in the
 * same order from suit1 to suit5, with 0 and Color.BLACK filling the other two constructor slots.
 */
package com.main;

import android.graphics.Color;

import com.atsdev.menfashioncamera.R;
import com.bean.Object_SMS;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera overlays (suits) that MainActivity's Back and Next buttons cycle.
 */
public class Database {
	/**
	 * A new list of the five overlays on every call. Only getImage is used for an overlay: it has
	 * no background, and the colour is never read.
	 */
	public static List<Object_SMS> getStickers() {
		List<Object_SMS> list = new ArrayList<Object_SMS>();
		list.add(new Object_SMS(R.drawable.suit1, 0, Color.BLACK));
		list.add(new Object_SMS(R.drawable.suit2, 0, Color.BLACK));
		list.add(new Object_SMS(R.drawable.suit3, 0, Color.BLACK));
		list.add(new Object_SMS(R.drawable.suit4, 0, Color.BLACK));
		list.add(new Object_SMS(R.drawable.suit5, 0, Color.BLACK));
		return list;
	}
}
