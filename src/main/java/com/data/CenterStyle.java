/*
 * Holds a fixed catalogue of overlay pictures in five style lists, each built by its own static
 * getter from string literals and one folder string. When CenterStyle is first initialized, the
 * five public static ObjBox fields are set in declaration order, each pairing a drawable resource
 * id with the list its getter returns. Every getter call builds a new ArrayList of new
 * Object_Photo objects, so changing one returned list never affects another call's result.
 * getAllPhotos joins four of the lists, in a fixed order, into one combined list.
 */
package com.data;

import com.atc.libapp.R;
import com.bean.Object_Photo;
import com.main.ObjBox;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static, so no instance is needed. The only shared state is the five group
 * fields, which are public and not final, so any class in the program may read or replace them at
 * any time.
 */
public class CenterStyle {
	
	/**
	 * The style tabs of MainActivity's Popup_URL, one per list.
	 */
	public static ObjBox firstGroup = new ObjBox(R.drawable.tab_mu, getMuPhotos());
	/**
	 * Java runs these static initializers top to bottom the first time CenterStyle is initialized.
	 * So getMuPhotos runs first, then getTocPhotos here, and each getter runs exactly once for the
	 * groups. Calling a getter later builds a separate list, not the one handed to the group.
	 */
	public static ObjBox secondGroup = new ObjBox(R.drawable.tab_toc, getTocPhotos());
	/**
	 * Built from the 55 entries of getGlassPhotos, paired with its own tab drawable.
	 */
	public static ObjBox thirdGroup = new ObjBox(R.drawable.tab_glass, getGlassPhotos());
	/**
	 * Built from the 36 entries of getRauPhotos. None of the getters reads a static field of this
	 * class, which is why they can run inside these initializers. A getter that read a later
	 * field, such as fifthGroup, would see null while the earlier fields are still being set.
	 */
	public static ObjBox fourthGroup = new ObjBox(R.drawable.tab_rau, getRauPhotos());
	/**
	 * The only group built from getTattooPhotos. Apart from that getter, this is the only place
	 * the 71 tattoo entries can be reached, because getAllPhotos does not include them.
	 */
	public static ObjBox fifthGroup = new ObjBox(R.drawable.tab_tattoo, getTattooPhotos());
	
	/**
	 * Builds a combined list in the order Mu, Toc, Glass, Rau by copying each freshly built list
	 * into one new ArrayList. With the current sizes of 86, 46, 55 and 36, the result holds 223
	 * entries: the first Toc entry lands at index 86, the first Glass at 132 and the first Rau at
	 * 187. Every call rebuilds all four lists, so it creates all 223 Object_Photo objects again.
	 */
	public static List<Object_Photo> getAllPhotos(){
		List<Object_Photo> list = new ArrayList<Object_Photo>();
		// The order of these four addAll calls fixes the index ranges. Swapping two calls, or
		// changing the size of an earlier list, shifts every later index a caller may rely on.
		list.addAll(getMuPhotos());
		list.addAll(getTocPhotos());
		list.addAll(getGlassPhotos());
		list.addAll(getRauPhotos());
		// A new list on each call, owned by the caller; no tattoo entry is ever in it.
		return list;
	}
	
	/**
	 * Builds the tattoo list, the only one whose entries use the three-argument Object_Photo
	 * constructor: a thumbnail path under /Thumb/, a second path without that prefix, and the
	 * shared folder. Entries are added in source order, so position n in the result is the n-th
	 * add call below, and inserting a line shifts every later index by one. The current 71 calls
	 * give indices 0 to 70.
	 */
	public static List<Object_Photo> getTattooPhotos(){
		List<Object_Photo> list=new ArrayList<Object_Photo>();
		// One folder string serves all 71 entries, including the final one whose second value
		// comes from ComonApp. Changing this string moves every entry at once.
		String folderPhotos="PhotoObject/Tattoo";
		// In each literal pair, the two strings share the stem before the first underscore (a8
		// here) but differ after it. Neither path can be derived from the other, so both must be
		// edited together when a picture is replaced.
		list.add(new Object_Photo("/Thumb/a8_zpsvousfxwv.png~original", "/a8_zps9ntky4ew.png~original",folderPhotos	));
		list.add(new Object_Photo("/Thumb/a10_zpsvxdjfml6.png~original", "/a10_zpsqzdjn6fx.png~original",folderPhotos	));
		list.add(new Object_Photo("/Thumb/a13_zpshc9xjqlg.png~original", "/a13_zpspgfw5a1y.png~original",folderPhotos	));
		list.add(new Object_Photo("/Thumb/a16_zpsodnavgs4.png~original", "/a16_zpss2hml5bl.png~original",folderPhotos));
		list.add(new Object_Photo("/Thumb/a18_zpsmejhq084.png~original", "/a18_zps6lyzgbyz.png~original",folderPhotos	));
		list.add(new Object_Photo("/Thumb/a22_zps744oiwhj.png~original", "/a22_zpsp4l3jwer.png~original",folderPhotos	));
		list.add(new Object_Photo("/Thumb/a31_zpsqmxi55bf.png~original", "/a31_zpsgghatqs7.png~original",folderPhotos	));
		// The list is not sorted by stem: this g96 entry sits at index 7, among the a entries.
		// Position and name are unrelated, so finding an entry by name means scanning the list.
		list.add(new Object_Photo("/Thumb/g96_zpsef9ahwua.png~original", "/g96_zpsx3bpymmk.png~original",folderPhotos	));
		list.add(new Object_Photo("/Thumb/a35_zpswsboxziq.png~original", "/a35_zpsvmr8hhts.png~original",folderPhotos	));
		list.add(new Object_Photo("/Thumb/a38_zpsjzmjabdc.png~original", "/a38_zpstrqhqsyf.png~original",folderPhotos	));	
		list.add(new Object_Photo("/Thumb/d16_zpsyg6abkq6.png~original", "/d16_zps30bujcov.png~original",folderPhotos	));
		list.add(new Object_Photo("/Thumb/d1_zpsuulqiscx.png~original", "/d1_zpsp6pjbvsd.png~original",folderPhotos	));
		list.add(new Object_Photo("/Thumb/d4_zpsneflxhrx.png~original", "/d4_zpslgtoj6qc.png~original",folderPhotos	));

		// Blank lines only group the source and leave no gap in the list. This call adds index 13,
		// right after the d4 entry at index 12.
		list.add(new Object_Photo("/Thumb/a50_zpsxw31lyfi.png~original", "/a50_zpsmz48xsoz.png~original",folderPhotos	));
		list.add(new Object_Photo("/Thumb/a198_zpsj4und9bb.png~original", "/a198_zpszjeo9rlf.png~original",folderPhotos	));
		list.add(new Object_Photo("/Thumb/a232_zpslrr8uklp.png~original", "/a232_zpsyarfv3gi.png~original",folderPhotos	));	
		list.add(new Object_Photo("/Thumb/a233_zpsp4cogfpu.png~original", "/a233_zpscqyxaepj.png~original",folderPhotos	));
		list.add(new Object_Photo("/Thumb/a234_zps8xmjisyb.png~original", "/a234_zpsp7a5jg5b.png~original",folderPhotos	));
		list.add(new Object_Photo("/Thumb/b12_zpsnfeibjum.png~original", "/b12_zpsujnznvpy.png~original",folderPhotos	));
		list.add(new Object_Photo("/Thumb/b15_zpsaejp8ke1.png~original", "/b15_zpsm5hlxlpc.png~original",folderPhotos	));
		list.add(new Object_Photo("/Thumb/b16_zpsbie9abbb.png~original", "/b16_zpshjlekvhr.png~original",folderPhotos	));
		list.add(new Object_Photo("/Thumb/b42_zpsxfshkter.png~original", "/b42_zpsq5rnngiv.png~original",folderPhotos	));		
		list.add(new Object_Photo("/Thumb/b61_zpsu4rtkgtl.png~original", "/b61_zpsz071s6q5.png~original",folderPhotos	));
		list.add(new Object_Photo("/Thumb/b62_zpskm7zv9zy.png~original", "/b62_zpsk2sh6wt7.png~original",folderPhotos	));
		list.add(new Object_Photo("/Thumb/c27_zpstdckrdiw.png~original", "/c27_zpsvphul286.png~original",folderPhotos	));

		// Index 25 of the result; the twelve calls above cover indices 13 to 24.
		list.add(new Object_Photo("/Thumb/c33_zpsp3bdl38b.png~original", "/c33_zpspusuw4cg.png~original",folderPhotos	));
		list.add(new Object_Photo("/Thumb/c36_zpswcgvdhbu.png~original", "/c36_zpsk8godu0j.png~original",folderPhotos));
		list.add(new Object_Photo("/Thumb/c42_zpstlwphijf.png~original", "/c42_zpstoubixcj.png~original",folderPhotos	));
		list.add(new Object_Photo("/Thumb/c43_zpsrk08zk5l.png~original", "/c43_zpsglykacv2.png~original",folderPhotos	));
		list.add(new Object_Photo("/Thumb/c45_zpstbnhcgnz.png~original", "/c45_zpsdrf71r5a.png~original",folderPhotos	));
		list.add(new Object_Photo("/Thumb/c74_zpsnrhbdmcd.png~original", "/c74_zps2fltue9u.png~original",folderPhotos	));

		// Index 31; the six calls just above cover indices 25 to 30.
		list.add(new Object_Photo("/Thumb/c94_zps7inmqeek.png~original", "/c94_zpssfhmaiha.png~original",folderPhotos	));
		list.add(new Object_Photo("/Thumb/c99_zpsbsj5xsht.png~original", "/c99_zpszb69grou.png~original",folderPhotos	));
		list.add(new Object_Photo("/Thumb/c101_zpsxx1a6ylw.png~original", "/c101_zpsyqy5defy.png~original",folderPhotos	));
		list.add(new Object_Photo("/Thumb/c144_zps700bdj9s.png~original", "/c144_zps1zm5r7wt.png~original",folderPhotos	));
		list.add(new Object_Photo("/Thumb/c145_zpszj3lutxp.png~original", "/c145_zpsmanl0ych.png~original",folderPhotos	));
		list.add(new Object_Photo("/Thumb/c151_zpsuyh00t9i.png~original", "/c151_zps4ydgd5zd.png~original",folderPhotos	));

		// Index 37, the start of a sixteen-call run that ends at index 52 with g35.
		list.add(new Object_Photo("/Thumb/c152_zpsajwodinx.png~original", "/c152_zpsngbl6xtu.png~original",folderPhotos	));
		list.add(new Object_Photo("/Thumb/c161_zpstyorwl48.png~original", "/c161_zpsn9ytpgzz.png~original",folderPhotos	));
		list.add(new Object_Photo("/Thumb/c163_zpsqcyjdqrc.png~original", "/c163_zpsoehq64ve.png~original",folderPhotos	));
		list.add(new Object_Photo("/Thumb/c175_zps6o74mb75.png~original", "/c175_zpsekug1dno.png~original",folderPhotos	));
		list.add(new Object_Photo("/Thumb/c176_zps1lbig4sx.png~original", "/c176_zpsiyumsq6r.png~original",folderPhotos	));
		list.add(new Object_Photo("/Thumb/e17_zpsdjoeccp4.png~original", "/e17_zps8f4b05t2.png~original",folderPhotos	));
		list.add(new Object_Photo("/Thumb/e61_zps64ibg4lw.png~original", "/e61_zpswgn0cozl.png~original",folderPhotos	));
		list.add(new Object_Photo("/Thumb/e62_zps0vz2jj6f.png~original", "/e62_zpsubtvhse7.png~original",folderPhotos	));
		list.add(new Object_Photo("/Thumb/e74_zpsegw3exgr.png~original", "/e74_zpsdxu88vwz.png~original",folderPhotos	));
		list.add(new Object_Photo("/Thumb/e75_zpspmuqqr53.png~original", "/e75_zpst50z9pwu.png~original",folderPhotos	));
		list.add(new Object_Photo("/Thumb/e76_zpsz9tw1rzg.png~original", "/e76_zpsuibrsydp.png~original",folderPhotos	));
		list.add(new Object_Photo("/Thumb/e85_zpsk6jhqbkg.png~original", "/e85_zpsntsxilrn.png~original",folderPhotos	));
		list.add(new Object_Photo("/Thumb/f16_zps1mzlltmm.png~original", "/f16_zpslpcnatdv.png~original",folderPhotos	));
		list.add(new Object_Photo("/Thumb/g15_zpsrqvxds3f.png~original", "/g15_zpsseccafqk.png~original",folderPhotos	));
		list.add(new Object_Photo("/Thumb/g31_zpsffiof59h.png~original", "/g31_zpso8rsd40k.png~original",folderPhotos	));
		list.add(new Object_Photo("/Thumb/g35_zps09avye8n.png~original", "/g35_zpskup8tpus.png~original",folderPhotos	));

		// Index 53, the start of the last seventeen literal pairs, which end at index 69 with h34.
		list.add(new Object_Photo("/Thumb/g64_zpsyjljilj6.png~original", "/g64_zpswu0u7c3r.png~original",folderPhotos	));
		list.add(new Object_Photo("/Thumb/g78_zpsmhx3uojs.png~original", "/g78_zpsn9gfqllh.png~original",folderPhotos	));
		list.add(new Object_Photo("/Thumb/g95_zpsigngwmgp.png~original", "/g95_zpsejtih2by.png~original",folderPhotos	));
		list.add(new Object_Photo("/Thumb/g128_zpsu9euixb3.png~original", "/g128_zpskizbfiwa.png~original",folderPhotos	));
		list.add(new Object_Photo("/Thumb/g138_zpspiibqzdm.png~original", "/g138_zps8hrravvo.png~original",folderPhotos	));
		list.add(new Object_Photo("/Thumb/g139_zpsnmgmyim1.png~original", "/g139_zpsguafzfon.png~original",folderPhotos	));
		list.add(new Object_Photo("/Thumb/g140_zpsffop9bmd.png~original", "/g140_zpslqonw6ev.png~original",folderPhotos	));
		list.add(new Object_Photo("/Thumb/g147_zpsgjgbkfoa.png~original", "/g147_zpsax782brr.png~original",folderPhotos	));
		list.add(new Object_Photo("/Thumb/g158_zpsox0jny6m.png~original", "/g158_zpsqgbrgezr.png~original",folderPhotos	));
		list.add(new Object_Photo("/Thumb/g159_zpsd3uf7srw.png~original", "/g159_zpsoqb8ckpm.png~original",folderPhotos	));
		list.add(new Object_Photo("/Thumb/g160_zpsnubazudm.png~original", "/g160_zpshp5wpqkd.png~original",folderPhotos	));
		list.add(new Object_Photo("/Thumb/h2_zpsnsazhxtd.png~original", "/h2_zpsmhy192k3.png~original",folderPhotos	));
		list.add(new Object_Photo("/Thumb/h10_zpsjmsvrzkb.png~original", "/h10_zpsjipg4ity.png~original",folderPhotos));
		list.add(new Object_Photo("/Thumb/h11_zps1lgv2adb.png~original", "/h11_zpslfvrmb3h.png~original",folderPhotos	));
		list.add(new Object_Photo("/Thumb/h13_zpslciprnfu.png~original", "/h13_zpsqsg2owp2.png~original",folderPhotos	));
		list.add(new Object_Photo("/Thumb/h18_zpspognpbrm.png~original", "/h18_zpsh0vjt10i.png~original",folderPhotos	));
		list.add(new Object_Photo("/Thumb/h34_zpscdvmswwe.png~original", "/h34_zpsbawprmq8.png~original",folderPhotos	));

		// The last entry, at index 70, takes its second value from the static field
		// ComonApp.tattooForPhotoPackage instead of a literal. The field is read each time this
		// method runs. So fifthGroup keeps whatever the field held when CenterStyle was
		// initialized, while later calls pick up its current value.
		list.add(new Object_Photo("/Thumb/a_zpsxziiwigt.png~original", ComonApp.tattooForPhotoPackage,folderPhotos	));

		// Returns a list built during this call. Changes to it reach neither the list given to
		// fifthGroup nor any later call's result.
		return list;
	}
	
	/**
	 * Builds the glass list with the two-argument Object_Photo constructor: one path per entry
	 * plus the folder, in source order. The 55 calls give indices 0 to 54, and this list occupies
	 * indices 132 to 186 in getAllPhotos, after Mu and Toc.
	 */
	public static List<Object_Photo> getGlassPhotos(){
		List<Object_Photo> list=new ArrayList<Object_Photo>();
		// Shared by all 55 entries. Like every folder in this class it has no trailing slash,
		// while every path starts with one; new entries should keep that shape.
		String folder="PhotoObject/StyleGlass";
		// The s5 entries start at 12 and run in a hand-set order. Glass, m, d and a entries
		// follow, so the index alone says nothing about which picture it holds.
		list.add(new Object_Photo("/s5_12_zpslanc2lww.png~original",folder));
		list.add(new Object_Photo("/s5_11_zps2ob6uu7h.png~original",folder));
		list.add(new Object_Photo("/s5_10_zpseasbjxpr.png~original",folder));
		list.add(new Object_Photo("/s5_6_zpsszcmhekp.png~original",folder));
		list.add(new Object_Photo("/s5_8_zpst2mkrbjd.png~original",folder));
		list.add(new Object_Photo("/s5_7_zpsmxbqfukl.png~original",folder));
		list.add(new Object_Photo("/s5_9_zpsagn7ehfl.png~original",folder));
		list.add(new Object_Photo("/s5_4_zpsy6dt5nvn.png~original",folder));
		list.add(new Object_Photo("/s5_2_zpsfhwkauva.png~original",folder));
		list.add(new Object_Photo("/s5_1_zpsm3o0hfr7.png~original",folder));
		list.add(new Object_Photo("/s5_3_zps7h37euwu.png~original",folder));
		list.add(new Object_Photo("/s5_5_zpswei8fiv8.png~original",folder));
		list.add(new Object_Photo("/s5_0_zpsehupu1ad.png~original",folder));
		list.add(new Object_Photo("/glass1_zps87a1cf6a.png~original",folder));
		list.add(new Object_Photo("/glass13_zps51675078.png~original",folder));
		list.add(new Object_Photo("/glass8_zps2832ce83.png~original",folder));
		list.add(new Object_Photo("/glass12_zps2cf62d78.png~original",folder));
		list.add(new Object_Photo("/glass7_zpsaf85b871.png~original",folder));
		list.add(new Object_Photo("/glass9_zps6489617a.png~original",folder));
		list.add(new Object_Photo("/glass11_zpsbb6a5391.png~original",folder));
		list.add(new Object_Photo("/glass10_zps17073ffe.png~original",folder));
		list.add(new Object_Photo("/glass6_zpse82de624.png~original",folder));
		list.add(new Object_Photo("/glass2_zps7a09b77e.png~original",folder));
		list.add(new Object_Photo("/glass4_zpsb26df7b8.png~original",folder));
		list.add(new Object_Photo("/glass5_zpsa71fb20e.png~original",folder));
		list.add(new Object_Photo("/glass3_zps525f760d.png~original",folder));
		list.add(new Object_Photo("/m3_zps61e1c6c9.png~original",folder));
		list.add(new Object_Photo("/d1_zpsf9c8c5ba.png~original",folder));
		list.add(new Object_Photo("/d2_zpse20d000a.png~original",folder));
		list.add(new Object_Photo("/d3_zps03087052.png~original",folder));
		list.add(new Object_Photo("/d4_zpsf28f9f91.png~original",folder));
		list.add(new Object_Photo("/d5_zps0d8dd02c.png~original",folder));
		list.add(new Object_Photo("/d6_zpsd804528f.png~original",folder));
		list.add(new Object_Photo("/d7_zps0c7ec1f2.png~original",folder));
		list.add(new Object_Photo("/d8_zps64a7557e.png~original",folder));
		list.add(new Object_Photo("/d74_zps6b1eaac9.png~original",folder));
		list.add(new Object_Photo("/d75_zps04dd1912.png~original",folder));
		// These literals contain percent sequences. They are passed to Object_Photo exactly as
		// written; nothing in this class decodes or checks them.
		list.add(new Object_Photo("/a%2017_zpskanvnn7m.png~original",folder));
		list.add(new Object_Photo("/a%2016_zpskibwrxhm.png~original",folder));
		list.add(new Object_Photo("/a%2015_zpsfnuxppod.png~original",folder));
		list.add(new Object_Photo("/a%2014_zps6rk8w3ud.png~original",folder));
		list.add(new Object_Photo("/a%2012_zpsnchqedwc.png~original",folder));
		list.add(new Object_Photo("/a%2013_zps7v4rfe0i.png~original",folder));
		list.add(new Object_Photo("/a%2011_zps80w18tik.png~original",folder));
		list.add(new Object_Photo("/a%2010_zpsehlyeubb.png~original",folder));
		list.add(new Object_Photo("/a%209_zpsqpidjdgf.png~original",folder));
		list.add(new Object_Photo("/a%208_zpspnikmpnq.png~original",folder));
		list.add(new Object_Photo("/a%207_zpsk7jimgu3.png~original",folder));
		list.add(new Object_Photo("/a%203_zpstwqgygld.png~original",folder));
		list.add(new Object_Photo("/a%202_zps4tccutuz.png~original",folder));
		list.add(new Object_Photo("/a%204_zpsbsvko59t.png~original",folder));
		list.add(new Object_Photo("/a%205_zpsosfj986d.png~original",folder));
		list.add(new Object_Photo("/a%206_zpsvjcs6m7j.png~original",folder));
		list.add(new Object_Photo("/a%201_zpsnq7zerqw.png~original",folder));
		// Index 54, the last glass entry. In getAllPhotos it sits at 186, just before the first
		// Rau entry.
		list.add(new Object_Photo("/m10_zps566e8b5a.png~original" ,folder));
		
		return list;
	}
	
	/**
	 * Builds the 36-entry Rau list the same way as getGlassPhotos. It is appended last in
	 * getAllPhotos, covering indices 187 to 222, so growing or shrinking it shifts no earlier
	 * index in that combined list.
	 */
	public static List<Object_Photo> getRauPhotos(){
		List<Object_Photo> list=new ArrayList<Object_Photo>();
		// Shared by all 36 entries. As in the other two-argument lists, each entry carries only
		// one path, so there is no separate thumbnail as in the tattoo list.
		String folder="PhotoObject/StyleRau";
		// The m entries come first in a hand-set order (m18, m14, m1 and so on). The d entries
		// from index 6 then run from d9 to d26, with d24 absent.
		list.add(new Object_Photo("/m18_zpsef1c6962.png~original",folder));
		list.add(new Object_Photo("/m14_zps6b071dc1.png~original",folder));
		list.add(new Object_Photo("/m1_zps9e4eeccf.png~original",folder));
		list.add(new Object_Photo("/m2_zpsa3f57aee.png~original",folder));
		list.add(new Object_Photo("/m8_zps882cbbc8.png~original",folder));
		list.add(new Object_Photo("/m16_zps9cd042f6.png~original",folder));
		list.add(new Object_Photo("/d9_zpsa178ce07.png~original",folder));
		list.add(new Object_Photo("/d10_zps4e9f6710.png~original",folder));
		list.add(new Object_Photo("/d11_zps2cade2ed.png~original",folder));
		list.add(new Object_Photo("/d12_zps25682729.png~original",folder));
		list.add(new Object_Photo("/d13_zps35669687.png~original",folder));
		list.add(new Object_Photo("/d14_zpsf26d4456.png~original",folder));
		list.add(new Object_Photo("/d15_zpsdfbf499e.png~original",folder));
		list.add(new Object_Photo("/d16_zps66aba303.png~original",folder));
		list.add(new Object_Photo("/d17_zps21cdd8ac.png~original",folder));
		list.add(new Object_Photo("/d18_zpsb59f22f9.png~original",folder));
		list.add(new Object_Photo("/d19_zps1209500b.png~original",folder));
		list.add(new Object_Photo("/d20_zpsf29cd7ef.png~original",folder));
		list.add(new Object_Photo("/d21_zps29718935.png~original",folder));
		list.add(new Object_Photo("/d22_zpsd154f87e.png~original",folder));
		list.add(new Object_Photo("/d23_zpsff9a4dc7.png~original",folder));
		list.add(new Object_Photo("/d25_zps0a2e4831.png~original",folder));
		list.add(new Object_Photo("/d26_zps7d44e644.png~original",folder));
		// The n entries start at index 23 and are not in numeric order (n12, n9, n11 and so on).
		// Their position in the list is just the order of these calls.
		list.add(new Object_Photo("/n12_zps864f1986.png~original",folder));
		list.add(new Object_Photo("/n9_zps3dcc1507.png~original",folder));
		list.add(new Object_Photo("/n11_zps2219005a.png~original",folder));
		list.add(new Object_Photo("/n10_zps68c93228.png~original",folder));
		list.add(new Object_Photo("/n13_zpsffd0e40c.png~original",folder));
		list.add(new Object_Photo("/n7_zps2f300826.png~original",folder));
		list.add(new Object_Photo("/n8_zpsc4431231.png~original",folder));
		list.add(new Object_Photo("/n2_zpsea3d78e7.png~original",folder));
		list.add(new Object_Photo("/n1_zps807b1b42.png~original",folder));
		list.add(new Object_Photo("/n3_zpsbfebbf21.png~original",folder));
		list.add(new Object_Photo("/n5_zps3872291e.png~original",folder));
		list.add(new Object_Photo("/n6_zps6f2da391.png~original",folder));
		list.add(new Object_Photo("/n4_zps515d1aa9.png~original",folder));
		return list;
	}
	
	/**
	 * Builds the 46-entry Toc list used by secondGroup. It comes second in getAllPhotos, covering
	 * indices 86 to 131, so adding or removing an entry here shifts every Glass and Rau index in
	 * that combined list by the same amount.
	 */
	public static List<Object_Photo> getTocPhotos(){
		List<Object_Photo> list=new ArrayList<Object_Photo>();
		// Shared by all 46 entries of this list.
		String folder="PhotoObject/StyleToc";
		// The fourteen hair entries come first in a hand-set order. They are followed by
		// bare-number, d and g entries from index 14 onward.
		list.add(new Object_Photo("/hair8_zpsefccfa3e.png~original",folder));
		list.add(new Object_Photo("/hair14_zps585eddf8.png~original",folder));
		list.add(new Object_Photo("/hair13_zps1d408c91.png~original",folder));
		list.add(new Object_Photo("/hair12_zps9c2aa35c.png~original",folder));
		list.add(new Object_Photo("/hair10_zpsf57bd2ec.png~original",folder));
		list.add(new Object_Photo("/hair11_zps3471c9f8.png~original",folder));
		list.add(new Object_Photo("/hair9_zpsb17fc73c.png~original",folder));
		list.add(new Object_Photo("/hair7_zps8bcaabe0.png~original",folder));
		list.add(new Object_Photo("/hair4_zps4ecfa8cb.png~original",folder));
		list.add(new Object_Photo("/hair2_zps8f2f5a36.png~original",folder));
		list.add(new Object_Photo("/hair6_zpse5855901.png~original",folder));
		list.add(new Object_Photo("/hair5_zps1335d725.png~original",folder));
		list.add(new Object_Photo("/hair1_zpsf13ec165.png~original",folder));
		list.add(new Object_Photo("/hair3_zps524ebf32.png~original",folder));
		list.add(new Object_Photo("/14_zpsbb27040e.png~original",folder));
		list.add(new Object_Photo("/18_zpsa77c039b.png~original",folder));
		list.add(new Object_Photo("/17_zps259f1fac.png~original",folder));
		list.add(new Object_Photo("/11_zps77fa8647.png~original",folder));
		list.add(new Object_Photo("/16_zps84a5b91e.png~original",folder));
		list.add(new Object_Photo("/15_zps81104967.png~original",folder));
		list.add(new Object_Photo("/13_zps28556c97.png~original",folder));
		list.add(new Object_Photo("/12_zps1a09a383.png~original",folder));
		list.add(new Object_Photo("/10_zpse9d17b2d.png~original",folder));
		list.add(new Object_Photo("/7_zpsdeedd1a7.png~original",folder));
		list.add(new Object_Photo("/8_zps4e45155f.png~original",folder));
		list.add(new Object_Photo("/9_zps8a280be5.png~original",folder));
		list.add(new Object_Photo("/6_zps9271954e.png~original",folder));
		list.add(new Object_Photo("/2_zps4c0b4cc2.png~original",folder));
		list.add(new Object_Photo("/5_zpsf56daf95.png~original",folder));
		list.add(new Object_Photo("/3_zps81c9b297.png~original",folder));
		list.add(new Object_Photo("/1_zps84843a20.png~original",folder));
		list.add(new Object_Photo("/4_zpse86c273b.png~original",folder));
		// The d entries from d27 to d36 run without gaps, ten calls at indices 32 to 41.
		list.add(new Object_Photo("/d27_zpsaaa9dece.png~original",folder));
		list.add(new Object_Photo("/d28_zps6afe7a9a.png~original",folder));
		list.add(new Object_Photo("/d29_zps037116c9.png~original",folder));
		list.add(new Object_Photo("/d30_zps7b81ceee.png~original",folder));
		list.add(new Object_Photo("/d31_zps49ebe3b0.png~original",folder));
		list.add(new Object_Photo("/d32_zpsc757df06.png~original",folder));
		list.add(new Object_Photo("/d33_zps47b2f037.png~original",folder));
		list.add(new Object_Photo("/d34_zpsd9b01e93.png~original",folder));
		list.add(new Object_Photo("/d35_zps8a7ebf1a.png~original",folder));
		list.add(new Object_Photo("/d36_zpsb7f3a319.png~original",folder));
		// The last four calls use stems g160 to g163, at indices 42 to 45.
		list.add(new Object_Photo("/g160_zpsa0850733.png~original",folder));
		list.add(new Object_Photo("/g161_zpsa87a1ca9.png~original",folder));
		list.add(new Object_Photo("/g162_zpsce414254.png~original",folder));
		list.add(new Object_Photo("/g163_zps1936b74d.png~original",folder));
		return list;
	}
	
	/**
	 * Builds the 86-entry Mu list, the largest of the four merged by getAllPhotos. It comes first
	 * there, at indices 0 to 85. firstGroup is initialized from it before any other group.
	 */
	public static List<Object_Photo> getMuPhotos(){
		List<Object_Photo> list=new ArrayList<Object_Photo>();
		// Shared by all 86 entries of this list.
		String folder="PhotoObject/StyleMu";
		list.add(new Object_Photo("/s6_1_zps7n9nulte.png~original",folder));
		list.add(new Object_Photo("/s6_27_zpsiuftgpjg.png~original",folder));
		list.add(new Object_Photo("/s6_24_zpsmhfb6xtl.png~original",folder));
		list.add(new Object_Photo("/s6_0_zpsxuzhqarj.png~original",folder));
		list.add(new Object_Photo("/s6_26_zpsa99n8pij.png~original",folder));
		list.add(new Object_Photo("/s6_2_zps8dmlqwdi.png~original",folder));
		// The first hat run starts here at index 6 and ends with hat6 at index 38, in a hand-set
		// order.
		list.add(new Object_Photo("/hat33_zpsa58c1663.png~original",folder));
		list.add(new Object_Photo("/hat30_zpsc2f3c49b.png~original",folder));
		list.add(new Object_Photo("/hat32_zps147d3045.png~original",folder));
		list.add(new Object_Photo("/hat26_zpsec4cde86.png~original",folder));
		list.add(new Object_Photo("/hat29_zpsf61f2075.png~original",folder));
		list.add(new Object_Photo("/hat27_zpsc66fef7b.png~original",folder));
		list.add(new Object_Photo("/hat31_zpse4d4d1b7.png~original",folder));
		list.add(new Object_Photo("/hat28_zpsfc7c4dd8.png~original",folder));
		list.add(new Object_Photo("/hat25_zpsaa3244a5.png~original",folder));
		list.add(new Object_Photo("/hat23_zpsf8d3c3aa.png~original",folder));
		list.add(new Object_Photo("/hat18_zps40b9a20b.png~original",folder));
		list.add(new Object_Photo("/hat22_zpsdf2e0a92.png~original",folder));
		list.add(new Object_Photo("/hat24_zps2ec76204.png~original",folder));
		list.add(new Object_Photo("/hat19_zpsa12c7fde.png~original",folder));
		list.add(new Object_Photo("/hat21_zpsb923906e.png~original",folder));
		list.add(new Object_Photo("/hat20_zpsd3645021.png~original",folder));
		list.add(new Object_Photo("/hat17_zps4b56fba4.png~original",folder));
		list.add(new Object_Photo("/hat11_zps0b086272.png~original",folder));
		list.add(new Object_Photo("/hat14_zpsf126d261.png~original",folder));
		list.add(new Object_Photo("/hat15_zps4e6c06e1.png~original",folder));
		list.add(new Object_Photo("/hat16_zpsdd03f358.png~original",folder));
		list.add(new Object_Photo("/hat12_zpse4bb3043.png~original",folder));
		list.add(new Object_Photo("/hat13_zps8ab72edc.png~original",folder));
		list.add(new Object_Photo("/hat10_zps6352e9f1.png~original",folder));
		list.add(new Object_Photo("/hat8_zpsfda52f7e.png~original",folder));
		list.add(new Object_Photo("/hat9_zps7c2177ce.png~original",folder));
		list.add(new Object_Photo("/hat1_zpsb11bd95a.png~original",folder));
		list.add(new Object_Photo("/hat3_zpsd431f47d.png~original",folder));
		list.add(new Object_Photo("/hat7_zps7a41dff1.png~original",folder));
		list.add(new Object_Photo("/hat5_zps7faa5e59.png~original",folder));
		list.add(new Object_Photo("/hat2_zps09d70db0.png~original",folder));
		list.add(new Object_Photo("/hat4_zps790118fb.png~original",folder));
		list.add(new Object_Photo("/hat6_zps2500ecba.png~original",folder));
		list.add(new Object_Photo("/m15_zpsc3627256.png~original",folder));
		list.add(new Object_Photo("/m4_zpsa142b25d.png~original",folder));
		list.add(new Object_Photo("/m17_zpse749d05c.png~original",folder));
		list.add(new Object_Photo("/m7_zps6dfeed00.png~original",folder));
		// The d entries run in ascending order from d37 to d72 without gaps: 36 calls at indices
		// 43 to 78.
		list.add(new Object_Photo("/d37_zps89a91d82.png~original",folder));
		list.add(new Object_Photo("/d38_zps1984daca.png~original",folder));
		list.add(new Object_Photo("/d39_zpsb0954576.png~original",folder));
		list.add(new Object_Photo("/d40_zpsf34e2fea.png~original",folder));
		list.add(new Object_Photo("/d41_zps3c89564a.png~original",folder));
		list.add(new Object_Photo("/d42_zpsa4e38e2d.png~original",folder));
		list.add(new Object_Photo("/d43_zps5fcfd6dd.png~original",folder));
		list.add(new Object_Photo("/d44_zpsd5413088.png~original",folder));
		list.add(new Object_Photo("/d45_zps1cf5c50e.png~original",folder));
		list.add(new Object_Photo("/d46_zpsfab3c6b4.png~original",folder));
		list.add(new Object_Photo("/d47_zpsdb58c1c6.png~original",folder));
		list.add(new Object_Photo("/d48_zps316913c4.png~original",folder));
		list.add(new Object_Photo("/d49_zps6e2e68e3.png~original",folder));
		list.add(new Object_Photo("/d50_zps375dab23.png~original",folder));
		list.add(new Object_Photo("/d51_zps59529a6d.png~original",folder));
		list.add(new Object_Photo("/d52_zps47011707.png~original",folder));
		list.add(new Object_Photo("/d53_zpsf227b425.png~original",folder));
		list.add(new Object_Photo("/d54_zps8bd9aaf0.png~original",folder));
		list.add(new Object_Photo("/d55_zpsd745173d.png~original",folder));
		list.add(new Object_Photo("/d56_zpsb45cde82.png~original",folder));
		list.add(new Object_Photo("/d57_zps2ae21fc8.png~original",folder));
		list.add(new Object_Photo("/d58_zps2f79f405.png~original",folder));
		list.add(new Object_Photo("/d59_zps4e2cc17c.png~original",folder));
		list.add(new Object_Photo("/d60_zps183f0b19.png~original",folder));
		list.add(new Object_Photo("/d61_zpsfeae52f7.png~original",folder));
		list.add(new Object_Photo("/d62_zps2f989332.png~original",folder));
		list.add(new Object_Photo("/d63_zps545f05fe.png~original",folder));
		list.add(new Object_Photo("/d64_zps5f368355.png~original",folder));
		list.add(new Object_Photo("/d65_zps082ab31c.png~original",folder));
		list.add(new Object_Photo("/d66_zpsc091b718.png~original",folder));
		list.add(new Object_Photo("/d67_zpscb22497e.png~original",folder));
		list.add(new Object_Photo("/d68_zps76705262.png~original",folder));
		list.add(new Object_Photo("/d69_zpsb9c660a9.png~original",folder));
		list.add(new Object_Photo("/d70_zps5d11f4e1.png~original",folder));
		list.add(new Object_Photo("/d71_zpsd5479a27.png~original",folder));
		list.add(new Object_Photo("/d72_zpsc058cb65.png~original",folder));
		// From index 79, seven more hat entries reuse stems 1 to 7 from the run above, but with
		// different literals. Each of those stems therefore maps to two entries, and a lookup by
		// stem alone would find two matches.
		list.add(new Object_Photo("/hat7_zps72da3bf7.png~original",folder));
		list.add(new Object_Photo("/hat5_zps8991bb2a.png~original",folder));
		list.add(new Object_Photo("/hat3_zps55efa486.png~original",folder));
		list.add(new Object_Photo("/hat6_zpsd7d5a63b.png~original",folder));
		list.add(new Object_Photo("/hat4_zps4d7d70f4.png~original",folder));
		list.add(new Object_Photo("/hat1_zpscf336a63.png~original",folder));
		list.add(new Object_Photo("/hat2_zps1fb0b6f8.png~original",folder));
		// The last index here is 85, so getTocPhotos starts at 86 in getAllPhotos.
		return list;
	}

}
