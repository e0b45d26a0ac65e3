/*
 * Supplies a list of Object_SMS entries, each made from two drawable resource ids and a colour
 * constant. loadSmsList is the only method and the class keeps no state, so every call rebuilds
 * the whole list from the resource ids in R. The list starts with an entry built from
 * ico_no_messspng and the none drawable. It is followed by 78 entries that each pair a mesage_pN
 * drawable with the mesageN drawable of the same number.
 */
package com.data;

import android.graphics.Color;

import com.atc.libapp.R;
import com.bean.Object_SMS;

import java.util.ArrayList;
import java.util.List;

/**
 * Exposes only a static factory, so no instance is needed and nothing has to be set up before
 * calling it.
 */
public class CenterMes {
	/**
	 * Returns a new ArrayList of 79 entries on every call, so callers may modify it without
	 * affecting later calls, and repeated calls repeat all 79 allocations. Positions come only
	 * from the order of the add calls below, not from the numbers in the resource names: index 1
	 * holds the 82 pair, index 15 the 128 pair and index 36 the 2 pair.
	 */
	public static List<Object_SMS> loadSmsList() {
		List<Object_SMS> leMes = new ArrayList<Object_SMS>();
		// Index 0 is the one entry whose second id is R.drawable.none rather than a mesage
		// drawable. It is also one of the two entries given Color.WHITE (0xFFFFFFFF) instead of
		// Color.BLACK (0xFF000000).
		leMes.add(new Object_SMS(R.drawable.ico_no_messspng, R.drawable.none,Color.WHITE));
		// From here every entry has the same shape: first argument mesage_pN, second mesageN with
		// the same N, then a colour. Only keeping the two numbers matched ties a pair together,
		// since nothing in this method compares them.
		leMes.add(new Object_SMS(R.drawable.mesage_p82, R.drawable.mesage82,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p83, R.drawable.mesage83,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p84, R.drawable.mesage84,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p85, R.drawable.mesage85,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p86, R.drawable.mesage86,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p87, R.drawable.mesage87,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p88, R.drawable.mesage88,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p89, R.drawable.mesage89,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p90, R.drawable.mesage90,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p91, R.drawable.mesage91,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p92, R.drawable.mesage92,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p93, R.drawable.mesage93,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p94, R.drawable.mesage94,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p95, R.drawable.mesage95,Color.BLACK));
		// The numbers jump here from 95 to 128 and then back to 62. Because the order is set by
		// hand, inserting a new pair anywhere shifts the index of every entry after it.
		leMes.add(new Object_SMS(R.drawable.mesage_p128, R.drawable.mesage128,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p129, R.drawable.mesage129,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p62, R.drawable.mesage62,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p63, R.drawable.mesage63,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p64, R.drawable.mesage64,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p65, R.drawable.mesage65,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p66, R.drawable.mesage66,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p61, R.drawable.mesage61,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p43, R.drawable.mesage43,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p47, R.drawable.mesage47,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p46, R.drawable.mesage46,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p45, R.drawable.mesage45,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p42, R.drawable.mesage42,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p28, R.drawable.mesage28,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p30, R.drawable.mesage30,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p31, R.drawable.mesage31,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p33, R.drawable.mesage33,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p35, R.drawable.mesage35,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p38, R.drawable.mesage38,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p39, R.drawable.mesage39,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p40, R.drawable.mesage40,Color.BLACK));
		// The mesage2 pair, at index 36, is the only numbered entry given Color.WHITE; every other
		// entry after index 0 uses Color.BLACK.
		leMes.add(new Object_SMS(R.drawable.mesage_p2, R.drawable.mesage2,Color.WHITE));
		leMes.add(new Object_SMS(R.drawable.mesage_p4, R.drawable.mesage4,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p5, R.drawable.mesage5,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p7, R.drawable.mesage7,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p8, R.drawable.mesage8,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p9, R.drawable.mesage9,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p12, R.drawable.mesage12,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p13, R.drawable.mesage13,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p15, R.drawable.mesage15,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p18, R.drawable.mesage18,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p19, R.drawable.mesage19,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p20, R.drawable.mesage20,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p21, R.drawable.mesage21,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p22, R.drawable.mesage22,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p23, R.drawable.mesage23,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p25, R.drawable.mesage25,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p26, R.drawable.mesage26,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p36, R.drawable.mesage36,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p37, R.drawable.mesage37,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p67, R.drawable.mesage67,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p69, R.drawable.mesage69,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p71, R.drawable.mesage71,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p72, R.drawable.mesage72,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p73, R.drawable.mesage73,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p74, R.drawable.mesage74,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p75, R.drawable.mesage75,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p76, R.drawable.mesage76,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p77, R.drawable.mesage77,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p79, R.drawable.mesage79,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p80, R.drawable.mesage80,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p81, R.drawable.mesage81,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p101, R.drawable.mesage101,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p106, R.drawable.mesage106,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p107, R.drawable.mesage107,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p114, R.drawable.mesage114,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p115, R.drawable.mesage115,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p116, R.drawable.mesage116,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p117, R.drawable.mesage117,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p118, R.drawable.mesage118,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p119, R.drawable.mesage119,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p122, R.drawable.mesage122,Color.BLACK));
		leMes.add(new Object_SMS(R.drawable.mesage_p124, R.drawable.mesage124,Color.BLACK));
		// Last entry, at index 78. The highest numbers, 128 and 129, appear earlier in the list,
		// so the final entry does not carry the highest number.
		leMes.add(new Object_SMS(R.drawable.mesage_p127, R.drawable.mesage127,Color.BLACK));
		// Returned without copying or caching, so this list object belongs to the caller.
		return leMes;
	}
}
