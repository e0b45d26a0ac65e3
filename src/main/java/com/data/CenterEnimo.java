/*
 * Holds the photo catalogue for one tab as a static ObjBox built from the tab_enimo drawable and a
 * list of Object_Photo entries. Because the static items field's initializer calls loadPhotoList,
 * the list is assembled when the class is first initialized. That call is the only place the
 * entries are defined. Each entry is created from a path string and a shared folder string, and
 * the last one also takes the memeCreatorPackage value read from ComonApp.
 */
package com.data;

import com.atc.libapp.R;
import com.bean.Object_Photo;
import com.main.ObjBox;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no instance state, so code reaches its data only through the static items field or by
 * calling loadPhotoList directly.
 */
public class CenterEnimo {
	/**
	 * The meme tab of MainActivity's Popup_URL.
	 */
	public static ObjBox items = new ObjBox(R.drawable.tab_enimo, loadPhotoList());

	/**
	 * Builds and returns a new ArrayList on every call, so the list passed to ObjBox during class
	 * initialization and a list from any later call are different objects; adding to or removing
	 * from one does not change the other. The result has 73 entries in insertion order, so c1 sits
	 * at index 0, c72 at index 71 and the three-argument entry at index 72.
	 */
	public static List<Object_Photo> loadPhotoList() {
		// Shared folder string, passed as the second argument to the first 72 entries and as the
		// third argument to the last one; editing it changes the folder for every entry at once.
		String dir = "PhotoObject/EnimoMeme";
		List<Object_Photo> list = new ArrayList<Object_Photo>();
		// Each two-argument entry pairs one path string with dir, and the strings are used exactly
		// as written, with the leading slash and the text after the tilde kept; nothing here
		// rejects a duplicate or mistyped string.
		list.add(new Object_Photo("/c1_zps1c96dc60.png~original",dir));
		list.add(new Object_Photo("/c2_zpsd687da4c.png~original",dir));
		list.add(new Object_Photo("/c3_zps3d9ca187.png~original",dir));
		list.add(new Object_Photo("/c4_zps4dfc065a.png~original",dir));
		list.add(new Object_Photo("/c5_zpsa7327834.png~original",dir));
		list.add(new Object_Photo("/c6_zps2650681c.png~original",dir));
		list.add(new Object_Photo("/c7_zpsc497b8cf.png~original",dir));
		list.add(new Object_Photo("/c8_zps0fed76a5.png~original",dir));
		list.add(new Object_Photo("/c9_zpse17b8207.png~original",dir));
		list.add(new Object_Photo("/c10_zps065c7350.png~original",dir));
		list.add(new Object_Photo("/c11_zps9c8c9cb5.png~original",dir));
		list.add(new Object_Photo("/c12_zpscee2418c.png~original",dir));
		list.add(new Object_Photo("/c13_zps70a54fbf.png~original",dir));
		list.add(new Object_Photo("/c14_zpsecfa0b82.png~original",dir));
		list.add(new Object_Photo("/c15_zps78b03476.png~original",dir));
		list.add(new Object_Photo("/c16_zps1c43f21a.png~original",dir));
		list.add(new Object_Photo("/c17_zpsdbd82368.png~original",dir));
		list.add(new Object_Photo("/c18_zps60a4bb83.png~original",dir));
		list.add(new Object_Photo("/c19_zpsd9c0cb7a.png~original",dir));
		list.add(new Object_Photo("/c20_zpsa335721c.png~original",dir));
		list.add(new Object_Photo("/c21_zpsab6b2a7a.png~original",dir));
		list.add(new Object_Photo("/c22_zps8da9b3e0.png~original",dir));
		list.add(new Object_Photo("/c23_zpsb3bc8c85.png~original",dir));
		list.add(new Object_Photo("/c24_zps39d25793.png~original",dir));
		list.add(new Object_Photo("/c25_zps4bb8021a.png~original",dir));
		list.add(new Object_Photo("/c26_zps2e247885.png~original",dir));
		list.add(new Object_Photo("/c27_zps881502bb.png~original",dir));
		list.add(new Object_Photo("/c28_zpsd1e381c4.png~original",dir));
		list.add(new Object_Photo("/c29_zpsd69ddd42.png~original",dir));
		list.add(new Object_Photo("/c30_zpsa7689770.png~original",dir));
		list.add(new Object_Photo("/c31_zps42d8503c.png~original",dir));
		list.add(new Object_Photo("/c32_zps8167822e.png~original",dir));
		list.add(new Object_Photo("/c33_zpsc7d2e227.png~original",dir));
		list.add(new Object_Photo("/c34_zps9c40bf8c.png~original",dir));
		list.add(new Object_Photo("/c35_zps8486b3e9.png~original",dir));
		list.add(new Object_Photo("/c36_zps0a4829be.png~original",dir));
		list.add(new Object_Photo("/c37_zpsc25ecc1a.png~original",dir));
		list.add(new Object_Photo("/c38_zpsc282e12a.png~original",dir));
		list.add(new Object_Photo("/c39_zps2f42ba67.png~original",dir));
		list.add(new Object_Photo("/c40_zps377543bd.png~original",dir));
		list.add(new Object_Photo("/c41_zpsa6a5c476.png~original",dir));
		list.add(new Object_Photo("/c42_zps1ab79095.png~original",dir));
		list.add(new Object_Photo("/c43_zps6d31f3ef.png~original",dir));
		list.add(new Object_Photo("/c44_zpsb100504a.png~original",dir));
		list.add(new Object_Photo("/c45_zps5e91b79f.png~original",dir));
		list.add(new Object_Photo("/c46_zps026caf16.png~original",dir));
		list.add(new Object_Photo("/c47_zpsde4e6206.png~original",dir));
		list.add(new Object_Photo("/c48_zpse6ddac7f.png~original",dir));
		list.add(new Object_Photo("/c49_zpsbad67307.png~original",dir));
		list.add(new Object_Photo("/c50_zpse636d6d1.png~original",dir));
		list.add(new Object_Photo("/c51_zps96b0cb01.png~original",dir));
		list.add(new Object_Photo("/c52_zpsf900ef71.png~original",dir));
		list.add(new Object_Photo("/c53_zpsc14f1443.png~original",dir));
		list.add(new Object_Photo("/c54_zpsbe36732f.png~original",dir));
		list.add(new Object_Photo("/c55_zps6817ce8d.png~original",dir));
		list.add(new Object_Photo("/c56_zpsc622d61c.png~original",dir));
		list.add(new Object_Photo("/c57_zpsd2d58cbb.png~original",dir));
		list.add(new Object_Photo("/c58_zpsb52ea8f9.png~original",dir));
		list.add(new Object_Photo("/c59_zps5699a65d.png~original",dir));
		list.add(new Object_Photo("/c60_zps705f16af.png~original",dir));
		list.add(new Object_Photo("/c61_zps97dde8b4.png~original",dir));
		list.add(new Object_Photo("/c62_zps5a73c51a.png~original",dir));
		list.add(new Object_Photo("/c63_zpsca66afcd.png~original",dir));
		list.add(new Object_Photo("/c64_zps0ac9ffed.png~original",dir));
		list.add(new Object_Photo("/c65_zps8b413fe7.png~original",dir));
		list.add(new Object_Photo("/c66_zps8c1e3fcc.png~original",dir));
		list.add(new Object_Photo("/c67_zps961b1064.png~original",dir));
		list.add(new Object_Photo("/c68_zps090129f8.png~original",dir));
		list.add(new Object_Photo("/c69_zps8fa3e410.png~original",dir));
		list.add(new Object_Photo("/c70_zpsd6607768.png~original",dir));
		list.add(new Object_Photo("/c71_zps1dd3349a.png~original",dir));
		list.add(new Object_Photo("/c72_zpsc6167a19.png~original",dir));
		// The only entry built with three arguments. ComonApp.memeCreatorPackage is read at the
		// moment this line runs, which for items is during this class's static initialization, so
		// the entry gets whatever value that field holds then.
		list.add(new Object_Photo("/iconext2_zpscwgxev1v.png~original",ComonApp.memeCreatorPackage,dir));
		// The list is handed back without a copy; for items, ObjBox's constructor receives this
		// very list object.
		return list;
	}
}
