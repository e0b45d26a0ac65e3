/*
 * Checks CommonStore's app list, which comes from a StubServer at CommonStore.baseUrl and is
 * cached as a serialized ObjAppMain file, together with the screens built on it. setUp points
 * baseUrl at a fresh server, clears the static CommonStore.instance and deletes the cache file, so
 * each test begins with no list in memory or on disk; tearDown stops the server. Tests clear
 * instance again before any load that must come from the cache file or the server, and switch the
 * server off or report no active network to force the cache or the failure paths. Background loads
 * are awaited with waitFor, which runs posted main-looper work between polls.
 */
package com.lornerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.atc.libapp.R;
import com.dialog.Dialog_UpdateApp;
import com.main.AppActivity;
import com.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The store list from the stub store server and its day cache; AppActivity and Dialog_UpdateApp. */
@RunWith(RobolectricTestRunner.class)
public class CommonStoreTest {
	/**
	 * A bare Activity, used as the Context for loads and to capture the activities the store code
	 * starts.
	 */
	Activity activity;
	/**
	 * The cache file that CommonStore is expected to write and read; its path is fixed here, not
	 * asked from CommonStore.
	 */
	File cache;

	@Before
	public void setUp() throws Exception {
		CommonStore.baseUrl = StubServer.start();
		CommonStore.instance = null;
		cache = new File(Environment.getExternalStorageDirectory(), "Android/data/setting3.obj");
		// delete simply returns false when no file exists, so the first test needs no special
		// case.
		cache.delete();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	/**
	 * Up to 200 rounds of main-looper idle and a 50 ms sleep, about 10 s, then one final check, so
	 * a condition that never holds fails as an assertion.
	 */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(done.call());
	}

	/**
	 * Every name ends with ';', so an empty list gives "" and a one-app list gives "Old App;".
	 */
	static String names(ObjAppMain appMain) {
		StringBuilder names = new StringBuilder();
		for (Object_MenuApp app : appMain.getMenuApps())
			names.append(app.getName()).append(';');
		return names.toString();
	}

	/** A cache made on the same weekday, month and year as today but on another date, holding one app. */
	void writeStaleCache() throws Exception {
		// One enabled app, no ads, and the developer "Old Dev".
		ObjAppMain old = new ObjAppMain(new ArrayList<Object_MenuApp>(Arrays.asList(new Object_MenuApp(
				"i.png", "com.old.app", "Old App", true, "1", "1.0", "", ""))), new ArrayList<Object_AdsApps>(), true, "Old Dev");
		Calendar created = old.getCreatedDate();
		int date = created.get(Calendar.DATE);
		// Seven days keep the weekday, and the direction keeps the day in the same month: 20
		// becomes 13, while 3 becomes 10.
		created.set(Calendar.DATE, date > 7 ? date - 7 : date + 7);
		cache.getParentFile().mkdirs();
		// Written with Java serialization, the form the store's cache file is read back in.
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(cache));
		out.writeObject(old);
		out.close();
	}

	@Test
	public void storeListIsParsedCachedAndReusedTheSameDay() throws Exception {
		ObjAppMain appMain = new CommonStore().getAppMain(activity);
		// the disabled entry is left out
		assertEquals("Men Fashion Camera;Tattoo For Photo-tattoo;Meme Creator-meme;HD Photo Editor-focus;HD Camera Editor;",
				names(appMain));
		// Icon paths in the store list are relative and come back prefixed with the server base
		// plus "base/icons/".
		assertEquals(CommonStore.baseUrl + "base/icons/memecreator.png", appMain.findMemeApp().getIcon());
		assertEquals("com.appmaker.tattooforphoto", appMain.findTattooApp().getStoreLink());
		assertEquals("com.devstudio.hdphotoeditor", appMain.findFocusApp().getStoreLink());
		// ads: none installed, the priority 2 one first
		assertEquals(3, appMain.getFilteredAds(activity).size());
		assertEquals("com.appmaker.tattooforphoto", appMain.getFilteredAds(activity).get(0).getPackageName());
		// the developer name leads to the developer's store page
		CommonStore.openStore(activity);
		// The developer name's space is percent-encoded in the store search query.
		assertEquals(Uri.parse("market://search?q=pub:ATS%20Dev"), shadowOf(activity).getNextStartedActivity().getData());
		assertTrue(cache.isFile());

		// the same day, the cache is used without the server
		StubServer.stop();
		CommonStore.instance = null;
		// Only the same-day cache file can supply the list here, since the server is stopped and
		// instance was cleared.
		assertEquals(names(appMain), names(new CommonStore().getAppMain(activity)));
	}

	@Test
	public void cacheOfAnotherDateIsReplacedButUsedOffline() throws Exception {
		writeStaleCache();
		// With the server reachable, a cache from another date is ignored, and the server's five
		// apps come back instead of the one cached app.
		assertEquals(5, new CommonStore().getAppMain(activity).getMenuApps().size());

		// Rewritten because the previous load replaced the file with the server's list.
		writeStaleCache();
		CommonStore.instance = null;
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		// Without a network, the out-of-date cache is still used instead of giving no list.
		assertEquals("Old App;", names(new CommonStore().getAppMain(activity)));
	}

	@Test
	public void moreAppsListsTheStoreAndOpensTheTappedApp() throws Exception {
		AppActivity apps = Robolectric.buildActivity(AppActivity.class).setup().get();
		final ListView list = (ListView) apps.findViewById(R.id.lvApps);
		// Five rows, the enabled apps of the store list; the adapter check guards against reading
		// rows before it is set.
		waitFor(() -> list.getAdapter() != null && list.getChildCount() == 5);
		assertEquals("Meme Creator-meme", ((TextView) list.getChildAt(2).findViewById(R.id.tvwAppName)).getText().toString());
		// Row 3 is "HD Photo Editor-focus", so the store details page opens for its package.
		list.performItemClick(list.getChildAt(3), 3, 3);
		assertEquals(Uri.parse("market://details?id=com.devstudio.hdphotoeditor"),
				shadowOf(apps).getNextStartedActivity().getData());
	}

	@Test
	public void updateCheckOffersTheNewerVersionOrSaysUpToDate() throws Exception {
		final Dialog_UpdateApp dialog = new Dialog_UpdateApp(activity);
		dialog.show();
		final TextView version = (TextView) dialog.findViewById(R.id.tvwUpdateVersion);
		// The dialog loads in the background and fills in the server's version name, "9.9",
		// through the NewVersion format.
		waitFor(() -> version.getText().toString().equals(activity.getString(R.string.NewVersion, "9.9")));
		assertEquals("New suits, hair styles and tattoos. Faster saving.",
				((TextView) dialog.findViewById(R.id.tvwUpdateDesc)).getText().toString());
		dialog.findViewById(R.id.btnUpdate).performClick();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Uri.parse("market://details?id=com.atsdev.menfashioncamera"), store.getData());
		assertFalse(dialog.isShowing());

		// installed at the store's version code: nothing newer
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionCode = 99;
		final Dialog_UpdateApp again = new Dialog_UpdateApp(activity);
		again.show();
		final TextView againVersion = (TextView) again.findViewById(R.id.tvwUpdateVersion);
		waitFor(() -> againVersion.getText().toString().equals(activity.getString(R.string.NoUpdate)));
		assertEquals(View.GONE, again.findViewById(R.id.btnUpdate).getVisibility());

		// a list that does not name this app (the offline cache holds another one): up to date
		writeStaleCache();
		CommonStore.instance = null;
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		final Dialog_UpdateApp unlisted = new Dialog_UpdateApp(activity);
		unlisted.show();
		final TextView unlistedVersion = (TextView) unlisted.findViewById(R.id.tvwUpdateVersion);
		waitFor(() -> unlistedVersion.getText().toString().equals(activity.getString(R.string.NoUpdate)));
	}

	@Test
	public void storeUnreachableWithoutCacheSaysSo() throws Exception {
		// With the server down and the cache deleted by setUp, there is no list at all.
		StubServer.stop();
		AppActivity apps = Robolectric.buildActivity(AppActivity.class).setup().get();
		final TextView empty = (TextView) apps.findViewById(R.id.tvwAppsEmpty);
		waitFor(() -> empty.getText().toString().equals(apps.getString(R.string.StoreUnavailable)));
		assertTrue(empty.isShown());

		Dialog_UpdateApp dialog = new Dialog_UpdateApp(activity);
		dialog.show();
		final TextView version = (TextView) dialog.findViewById(R.id.tvwUpdateVersion);
		// The update dialog reports the same unavailable state as the app list.
		waitFor(() -> version.getText().toString().equals(activity.getString(R.string.StoreUnavailable)));
	}
}
