/*
 * Defines the fixed sticker catalogue as five ObjBox groups, each pairing a tab drawable resource
 * with a list of Object_Photo entries. Every entry is built from two strings: a file name ending
 * in ~original, and a path that is the same for every entry of one group. The first two groups
 * take their lists from the two builder methods, which their static initializers call once when
 * the class is initialized. The other three take short lists written inline. Nothing here loads or
 * checks an image; the strings are only handed to the Object_Photo constructor for other code to
 * read.
 */
package com.data;

import com.atc.libapp.R;
import com.bean.Object_Photo;
import com.main.ObjBox;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every member is static, so callers read the groups straight from the class. Java runs the static
 * initializers in the order they are written, the first time the class is used, so all five groups
 * are built before any of them can be read.
 */
public class CenterSticker {
	/**
	 * The sticker tabs of MainActivity's Popup_URL. The third to fifth have no list of their own
	 * above, so each holds its few entries here, in the same form.
	 */
	public static ObjBox firstGroup = new ObjBox(R.drawable.tab_sticky_trace, getStickyTracePhotos());
	/**
	 * This field is built like firstGroup but from getStickyFlowerPhotos, so it is given all 111
	 * flower entries at class load, in the order that method adds them. Because the field is not
	 * final, an assignment elsewhere would replace this group for every reader.
	 */
	public static ObjBox secondGroup = new ObjBox(R.drawable.tab_sticky_flower, getStickyFlowerPhotos());
	/**
	 * Arrays.asList returns a fixed-size list backed by its array, so set works but add and remove
	 * throw UnsupportedOperationException. The lists from the two builder methods are ArrayLists
	 * and do allow both. To give this tab another sticker, add one more Object_Photo argument here
	 * rather than adding to the list later.
	 */
	public static ObjBox thirdGroup = new ObjBox(R.drawable.tab_sticky3, Arrays.asList(
			new Object_Photo("/s3_1.png~original", "PhotoObject/Sticky3"),
			new Object_Photo("/s3_2.png~original", "PhotoObject/Sticky3"),
			new Object_Photo("/s3_3.png~original", "PhotoObject/Sticky3")));
	/**
	 * This group has the same shape as thirdGroup. Its drawable, its file name prefix (s4_) and
	 * its path (PhotoObject/Sticky4) all use the number 4, just as the third and fifth groups use
	 * 3 and 5.
	 */
	public static ObjBox fourthGroup = new ObjBox(R.drawable.tab_sticky4, Arrays.asList(
			new Object_Photo("/s4_1.png~original", "PhotoObject/Sticky4"),
			new Object_Photo("/s4_2.png~original", "PhotoObject/Sticky4"),
			new Object_Photo("/s4_3.png~original", "PhotoObject/Sticky4")));
	/**
	 * This is the last static initializer to run. Like the two groups before it, its list holds
	 * three entries, so only positions 0 to 2 exist.
	 */
	public static ObjBox fifthGroup = new ObjBox(R.drawable.tab_sticky5, Arrays.asList(
			new Object_Photo("/s5_1.png~original", "PhotoObject/Sticky5"),
			new Object_Photo("/s5_2.png~original", "PhotoObject/Sticky5"),
			new Object_Photo("/s5_3.png~original", "PhotoObject/Sticky5")));

	/**
	 * Builds a new ArrayList on every call, so each caller gets its own mutable list of 54
	 * entries. Changing that list never touches the list firstGroup received from the single call
	 * made at class load. An entry's index is the order of its add call. The names come in three
	 * runs: i1 to i19, j1 to j16, then k1 to k19. For example, index 0 is i1, index 19 is j1
	 * (after 19 i entries at 0 to 18), and index 35 is k1 (19 + 16).
	 */
	public static List<Object_Photo> getStickyTracePhotos() {
		// The list starts empty and grows as the adds run. No add is conditional, so the returned
		// size is always 54.
		List<Object_Photo> stickTrPhotos = new ArrayList<Object_Photo>();
		// Each file name string is passed unchanged, including everything after the underscore and
		// the ~original tail. Within this list only the first argument differs; the second is the
		// same for all 54 entries.
		stickTrPhotos.add(new Object_Photo("/i1_zpsc4583ae7.png~original", "PhotoObject/StickyTrace"));
		stickTrPhotos.add(new Object_Photo("/i2_zps299d147e.png~original", "PhotoObject/StickyTrace"));
		stickTrPhotos.add(new Object_Photo("/i3_zpsa4850f18.png~original", "PhotoObject/StickyTrace"));
		stickTrPhotos.add(new Object_Photo("/i4_zps0af01c41.png~original", "PhotoObject/StickyTrace"));
		stickTrPhotos.add(new Object_Photo("/i5_zpsf1657d56.png~original", "PhotoObject/StickyTrace"));
		stickTrPhotos.add(new Object_Photo("/i6_zpsabe649d9.png~original", "PhotoObject/StickyTrace"));
		stickTrPhotos.add(new Object_Photo("/i7_zps589f1de0.png~original", "PhotoObject/StickyTrace"));
		stickTrPhotos.add(new Object_Photo("/i8_zpsfb1af7bd.png~original", "PhotoObject/StickyTrace"));
		stickTrPhotos.add(new Object_Photo("/i9_zps5ef5ebb5.png~original", "PhotoObject/StickyTrace"));
		stickTrPhotos.add(new Object_Photo("/i10_zps72f81a58.png~original", "PhotoObject/StickyTrace"));
		stickTrPhotos.add(new Object_Photo("/i11_zps68c8fe89.png~original", "PhotoObject/StickyTrace"));
		stickTrPhotos.add(new Object_Photo("/i12_zps80feec15.png~original", "PhotoObject/StickyTrace"));
		stickTrPhotos.add(new Object_Photo("/i13_zpsbc30dcfa.png~original", "PhotoObject/StickyTrace"));
		stickTrPhotos.add(new Object_Photo("/i14_zps5082bd29.png~original", "PhotoObject/StickyTrace"));
		stickTrPhotos.add(new Object_Photo("/i15_zps1fc2aad5.png~original", "PhotoObject/StickyTrace"));
		stickTrPhotos.add(new Object_Photo("/i16_zps66bb6cf4.png~original", "PhotoObject/StickyTrace"));
		stickTrPhotos.add(new Object_Photo("/i17_zps830c415d.png~original", "PhotoObject/StickyTrace"));
		stickTrPhotos.add(new Object_Photo("/i18_zpsb02bfcc3.png~original", "PhotoObject/StickyTrace"));
		stickTrPhotos.add(new Object_Photo("/i19_zps592d6873.png~original", "PhotoObject/StickyTrace"));
		// The j run starts here at index 19, right after i19 at index 18.
		stickTrPhotos.add(new Object_Photo("/j1_zpse2e3f06b.png~original", "PhotoObject/StickyTrace"));
		stickTrPhotos.add(new Object_Photo("/j2_zpsca111f4d.png~original", "PhotoObject/StickyTrace"));
		stickTrPhotos.add(new Object_Photo("/j3_zpse5c21553.png~original", "PhotoObject/StickyTrace"));
		stickTrPhotos.add(new Object_Photo("/j4_zps2dba98bd.png~original", "PhotoObject/StickyTrace"));
		stickTrPhotos.add(new Object_Photo("/j5_zps01289b36.png~original", "PhotoObject/StickyTrace"));
		stickTrPhotos.add(new Object_Photo("/j6_zpse3950060.png~original", "PhotoObject/StickyTrace"));
		stickTrPhotos.add(new Object_Photo("/j7_zps761fb617.png~original", "PhotoObject/StickyTrace"));
		stickTrPhotos.add(new Object_Photo("/j8_zpsc8ce8ad2.png~original", "PhotoObject/StickyTrace"));
		stickTrPhotos.add(new Object_Photo("/j9_zpsa94a70e3.png~original", "PhotoObject/StickyTrace"));
		stickTrPhotos.add(new Object_Photo("/j10_zps821dd461.png~original", "PhotoObject/StickyTrace"));
		stickTrPhotos.add(new Object_Photo("/j11_zps999a32de.png~original", "PhotoObject/StickyTrace"));
		stickTrPhotos.add(new Object_Photo("/j12_zps40e09d39.png~original", "PhotoObject/StickyTrace"));
		stickTrPhotos.add(new Object_Photo("/j13_zpsb68859fe.png~original", "PhotoObject/StickyTrace"));

		// The blank line above does not affect the order: j14 follows j13 directly, at index 32.
		stickTrPhotos.add(new Object_Photo("/j14_zpse021e1a2.png~original", "PhotoObject/StickyTrace"));
		stickTrPhotos.add(new Object_Photo("/j15_zps12d4c09c.png~original", "PhotoObject/StickyTrace"));
		stickTrPhotos.add(new Object_Photo("/j16_zpsa1254a5f.png~original", "PhotoObject/StickyTrace"));
		// The k run starts at index 35, after 19 i entries and 16 j entries.
		stickTrPhotos.add(new Object_Photo("/k1_zps1b70cc56.png~original", "PhotoObject/StickyTrace"));
		stickTrPhotos.add(new Object_Photo("/k2_zpscc0e1f28.png~original", "PhotoObject/StickyTrace"));
		stickTrPhotos.add(new Object_Photo("/k3_zps2c628e54.png~original", "PhotoObject/StickyTrace"));
		stickTrPhotos.add(new Object_Photo("/k4_zpsa0019680.png~original", "PhotoObject/StickyTrace"));
		stickTrPhotos.add(new Object_Photo("/k5_zpsdbc065a0.png~original", "PhotoObject/StickyTrace"));
		stickTrPhotos.add(new Object_Photo("/k6_zps05697d47.png~original", "PhotoObject/StickyTrace"));
		stickTrPhotos.add(new Object_Photo("/k7_zps84b89c1f.png~original", "PhotoObject/StickyTrace"));
		stickTrPhotos.add(new Object_Photo("/k8_zps191f44cc.png~original", "PhotoObject/StickyTrace"));
		stickTrPhotos.add(new Object_Photo("/k9_zpsfb47377e.png~original", "PhotoObject/StickyTrace"));
		stickTrPhotos.add(new Object_Photo("/k10_zpse8797a3c.png~original", "PhotoObject/StickyTrace"));
		stickTrPhotos.add(new Object_Photo("/k11_zps62d5bbbc.png~original", "PhotoObject/StickyTrace"));
		stickTrPhotos.add(new Object_Photo("/k12_zps36775a6a.png~original", "PhotoObject/StickyTrace"));
		stickTrPhotos.add(new Object_Photo("/k13_zps9da5a727.png~original", "PhotoObject/StickyTrace"));
		stickTrPhotos.add(new Object_Photo("/k14_zps2cf407ae.png~original", "PhotoObject/StickyTrace"));
		stickTrPhotos.add(new Object_Photo("/k15_zpsb29562f4.png~original", "PhotoObject/StickyTrace"));
		stickTrPhotos.add(new Object_Photo("/k16_zps760d3f0e.png~original", "PhotoObject/StickyTrace"));
		stickTrPhotos.add(new Object_Photo("/k17_zpsa28d4c93.png~original", "PhotoObject/StickyTrace"));
		stickTrPhotos.add(new Object_Photo("/k18_zpsa2c1f7b5.png~original", "PhotoObject/StickyTrace"));
		// k19 is the last add, at index 53, which gives the list its size of 54.
		stickTrPhotos.add(new Object_Photo("/k19_zps86b6b87f.png~original", "PhotoObject/StickyTrace"));

		// Returns the list itself, not a copy, so the caller owns it and may add, remove or
		// reorder entries without affecting any other call's list.
		return stickTrPhotos;
	}

	/**
	 * Works like getStickyTracePhotos: each call fills a new ArrayList with a fixed run of add
	 * calls and returns it as is. The result has 111 entries. Entries of1 to of101 sit at indices
	 * 0 to 100, then ten entries whose names begin with a%20 and a number from 1 to 10 sit at
	 * indices 101 to 110. Every entry passes the same second argument, PhotoObject/StickyFllower,
	 * which is not the path used by any other group.
	 */
	public static List<Object_Photo> getStickyFlowerPhotos() {
		// The list is local to each call. secondGroup keeps the list built at class load, and
		// later calls return fresh lists holding the same 111 entries.
		List<Object_Photo> stickFlPhotos = new ArrayList<Object_Photo>();
		// In the of run, the number in the name is the index plus one. So of1 is at index 0, of50
		// at index 49 and of101 at index 100.
		stickFlPhotos.add(new Object_Photo("/of1_zpsf811408d.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of2_zpsd707bd4b.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of3_zps1950923d.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of4_zps4e091785.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of5_zpsfe509f55.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of6_zps339b5707.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of7_zpsb7ea6e7b.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of8_zps9b33e67a.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of9_zpsc3c4b50b.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of10_zps161ee755.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of11_zpscde8c5fd.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of12_zpsc23dbe5a.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of13_zps3b86638d.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of14_zps58ce4fdd.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of15_zpsbe6cdd3d.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of16_zps6bea2cc8.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of17_zpsfacdc92e.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of18_zps3cad8367.png~original", "PhotoObject/StickyFllower"));

		// The blank lines between runs only group the source. of19 is added directly after of18,
		// at index 18.
		stickFlPhotos.add(new Object_Photo("/of19_zps8a2ffe77.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of20_zps2e907b16.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of21_zpseea68027.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of22_zps1659cfe5.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of23_zps3b5859fd.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of24_zpse191cda4.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of25_zps3196ef96.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of26_zps2c331b5d.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of27_zpsf0a77e91.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of28_zps56fdc669.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of29_zpsd74d0715.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of30_zps369730ef.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of31_zps9e5b242b.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of32_zps3815f70c.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of33_zps74dd0448.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of34_zps17e87abb.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of35_zpsd6fbe8cc.png~original", "PhotoObject/StickyFllower"));
		
		stickFlPhotos.add(new Object_Photo("/of36_zpsb8c319a8.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of37_zps35387235.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of38_zps633ddacb.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of39_zpsfcd2f9fa.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of40_zpsde91c576.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of41_zps93cc8fb7.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of42_zps8b615d5e.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of43_zps9b5901d4.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of44_zps88eebb89.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of45_zps1fe0b522.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of46_zps0e7ab09f.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of47_zpsd58d4a50.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of48_zpsa3815315.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of49_zps0e8b2bfb.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of50_zps64a9d6a9.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of51_zpsfe34c515.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of52_zps55f07679.png~original", "PhotoObject/StickyFllower"));

		// of53 continues the same count at index 52. No gap or reordering is introduced between
		// the blocks.
		stickFlPhotos.add(new Object_Photo("/of53_zpsff8ea34d.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of54_zpsb79e3101.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of55_zps28f1db01.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of56_zps7e2d3497.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of57_zpsec8489db.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of58_zpse6c218db.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of59_zps298c4550.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of60_zpsc0c66357.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of61_zps9fcf5beb.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of62_zps64133f32.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of63_zps5bb6c959.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of64_zpsd997269b.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of65_zps3f5ce882.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of66_zps046c4bb2.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of67_zps2b89d7a2.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of68_zps5f0d1cc5.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of69_zps351a9678.png~original", "PhotoObject/StickyFllower"));
		
		stickFlPhotos.add(new Object_Photo("/of70_zps16d79910.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of71_zpsbf1c37b1.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of72_zps3e0039b3.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of73_zpsd886804b.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of74_zpse188ef3f.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of75_zps693fdbf0.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of76_zpsb2bdc90d.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of77_zpsb32c6798.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of78_zpsb99403d5.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of79_zps7c1ce8f5.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of80_zps12a71aae.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of81_zps9336175f.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of82_zpsde46e0d1.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of83_zpsa22ea5fe.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of84_zpsb607100a.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of85_zps84b7324c.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of86_zpsc6a7522e.png~original", "PhotoObject/StickyFllower"));
		
		stickFlPhotos.add(new Object_Photo("/of87_zps67cb2b36.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of88_zpse4cf478f.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of89_zps223e3145.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of90_zpsaf5061a6.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of91_zps5f75f84d.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of92_zpsfac52381.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of93_zps500fceb5.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of94_zpscdd3b370.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of95_zps0cec0671.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of96_zps55b8e70e.png~original", "PhotoObject/StickyFllower"));

		stickFlPhotos.add(new Object_Photo("/of97_zps55609d70.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of98_zps2209b3e4.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of99_zps5381a6c6.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/of100_zps5d509d8f.png~original", "PhotoObject/StickyFllower"));
		// of101 is the last of the of run, at index 100. The entries after it use a different
		// naming pattern.
		stickFlPhotos.add(new Object_Photo("/of101_zps5dc59acb.png~original", "PhotoObject/StickyFllower"));
		
		// The a entries carry %20 as literal characters in their names. Nothing in this method
		// encodes or decodes them, so code that reads the name gets these exact characters. This
		// first one lands at index 101.
		stickFlPhotos.add(new Object_Photo("/a%201_zpsprwasnnp.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/a%202_zpscc3goaeo.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/a%203_zpsawnnelr4.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/a%204_zpsz1r4wzlg.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/a%205_zps9cjdqmts.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/a%206_zpsvdlgfxfi.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/a%207_zpsyymc8tlg.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/a%208_zpsmwh7wadl.png~original", "PhotoObject/StickyFllower"));
		stickFlPhotos.add(new Object_Photo("/a%209_zpsmtjghlx2.png~original", "PhotoObject/StickyFllower"));
		// This is the last add, at index 110, which brings the list to 111 entries.
		stickFlPhotos.add(new Object_Photo("/a%2010_zpsro59r0mf.png~original", "PhotoObject/StickyFllower"));
		
		// Returns the list itself, so any change a caller makes stays in that caller's own list.
		return stickFlPhotos;
	}
}
