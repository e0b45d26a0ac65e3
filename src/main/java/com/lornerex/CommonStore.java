/*
 * Fetches and caches the configuration behind a family of apps: a menu list, an ad list, a banner
 * flag and a developer name. getAppMain returns the shared static ObjAppMain or calls loadAppMain.
 * loadAppMain reads a serialized copy from external storage through a stream that resolves only
 * whitelisted classes, and keeps it if it was built today. Otherwise it downloads a JSON document,
 * parses its three arrays with the static parsers and rewrites the file. The other static helpers
 * open store pages, falling back to a web URL when no market app handles the intent, and
 * shareImage sends a bitmap through a temporary JPEG.
 */
package com.lornerex;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.atc.libapp.R;
import com.data.ComonApp;
import com.garnevan.InternetFuns;
import com.garnevan.JSONFuns;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonStore {
	/**
	 * Also prefixes relative icon, banner and image paths in addImageUrl and Object_AdsApps, so
	 * changing it moves those URLs too.
	 */
	public static String baseUrl = "http://appstore.example/";
	String dataDir = Environment.getExternalStorageDirectory().toString()+"/Android/data/";
	/**
	 * Shared by every CommonStore object and never cleared here; a null load result leaves it
	 * null, so the next getAppMain call tries again.
	 */
	public static ObjAppMain instance;

	/**
	 * No locking: openStore calls this from a background thread, so concurrent first calls can
	 * each run a full load.
	 */
	public final ObjAppMain getAppMain(Activity act){
		if(instance==null)
			instance = loadAppMain(act);
		return instance;
	}


	@SuppressWarnings("null")
	private ObjAppMain loadAppMain(Activity act){
		ObjAppMain ret = null;
		// Stays true unless a readable cache file dated today is found; it alone decides whether
		// the network is used.
		boolean shouldUpdate = true;
		List<Object_MenuApp> menuApps= new ArrayList<Object_MenuApp>();
		List<Object_AdsApps> adsApps= new ArrayList<Object_AdsApps>();

		File dir = new File(dataDir);
		dir.mkdirs();
		File objFile = new File(dir,"setting3.obj");
		if(objFile.exists()){
			try {
				// resolveClass runs for every class named in the stream, so a file naming any
				// class outside isCacheClass fails before that class's object is built.
				ObjectInputStream ins = new ObjectInputStream(new FileInputStream(objFile)) {
					@Override
					protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
						Class<?> cls = super.resolveClass(desc);
						if(!isCacheClass(cls))
							throw new InvalidClassException(desc.getName(), "Unexpected class in cache file");
						return cls;
					}
				};
				// A cast failure or any read error lands in the generic catch below, leaving ret
				// null (or already read) and shouldUpdate true.
				ret = (ObjAppMain) ins.readObject();
				Calendar c = Calendar.getInstance();
				GregorianCalendar cal = new GregorianCalendar();
				// Only year, month and day are copied; the time of day stays current but is
				// ignored by the comparison below.
				cal.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));

				// The cached data is only reused on the day it was created
				if(cal.getTime().getDate()==ret.getCreatedDate().getTime().getDate() && cal.getTime().getMonth()==ret.getCreatedDate().getTime().getMonth()&& cal.getTime().getYear()==ret.getCreatedDate().getTime().getYear())
					shouldUpdate=false;
				ins.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// When offline, a stale cached object read above is returned as is; with no cache file the
		// result is null.
		if(shouldUpdate){
			if(InternetFuns.isNetworkAvailable(act)){
				String url = baseUrl+"base/appat3.txt";
				JSONFuns jSONFuns = new JSONFuns();
				JSONObject jSONObject = null;
				try {
					jSONObject = jSONFuns.readJsonFromUrl(url);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(jSONObject!=null){
					try {
						JSONArray jsonAppArr = jSONObject.getJSONArray("apps");
						JSONArray jsonAppAdsArr = jSONObject.getJSONArray("appsads");
						JSONArray jsonConfigArr = jSONObject.getJSONArray("config");
						menuApps = parseMenuApps(jsonAppArr);
						adsApps = parseAdsApps(jsonAppAdsArr);	
						boolean bannerHide = parseBannerHide(jsonConfigArr);
						String devName = parseDevName(jsonConfigArr);
						// Built only after every array parsed, so a JSONException anywhere leaves
						// ret as the stale cached value, if one was read.
						ret  = new ObjAppMain(menuApps,adsApps,bannerHide,devName);
						dir.mkdirs();
						try {
							// A write failure is only logged; the fresh object is still returned
							// and the next process start downloads again.
							ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(objFile));
							os.writeObject(ret);
							os.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					// A failed download discards any stale cached object, so this path returns
					// null even when a cache file exists.
					ret = null;
				}
			}
		}
		return ret;
	}

	/**
	 * Array types are checked through their component type, e.g. String[][] becomes String[], then
	 * String, which is accepted. TimeZone is matched by assignability because the calendar inside
	 * ObjAppMain serializes a zone whose concrete class varies.
	 */
	private static boolean isCacheClass(Class<?> cls){
		if(cls.isArray())
			return cls.getComponentType().isPrimitive() || isCacheClass(cls.getComponentType());
		if(cls.isPrimitive())
			return true;
		String name = cls.getName();
		return name.startsWith("com.lornerex.")
				|| name.equals("java.util.ArrayList")
				|| name.equals("java.util.GregorianCalendar")
				|| name.equals("java.util.Calendar")
				|| name.equals("java.lang.String")
				|| name.equals("java.lang.Number")
				|| name.equals("java.lang.Integer")
				|| name.equals("java.lang.Long")
				|| name.equals("java.lang.Boolean")
				|| TimeZone.class.isAssignableFrom(cls);
	}

	/**
	 * Each config element overwrites the result, so the last one wins; an empty array gives false,
	 * and an element without the key throws, which aborts the whole remote load.
	 */
	private static boolean parseBannerHide(JSONArray jsonConfigArr) throws JSONException{
		boolean ret = false;
		for(int i =0;i<jsonConfigArr.length();i++){
			JSONObject configObj = jsonConfigArr.getJSONObject(i);
			ret = configObj.getBoolean("bannerhide");
		}
		return ret;
	}

	/**
	 * Same last-wins rule as parseBannerHide; an empty array yields an empty name.
	 */
	private static String parseDevName(JSONArray jsonConfigArr) throws JSONException{
		String ret = "";
		for(int i =0;i<jsonConfigArr.length();i++){
			JSONObject configObj = jsonConfigArr.getJSONObject(i);
			ret = configObj.getString("devname");
		}
		return ret;
	}

	/*
	 * MENU APP PARSING
	 */
	private static List<Object_MenuApp> parseMenuApps(JSONArray jsonAppArr) throws JSONException{
		// Every key is read before the enable check, so even disabled entries must carry all of
		// them or the whole list fails to parse.
		List<Object_MenuApp> ret = new ArrayList<Object_MenuApp>();
		for(int i =0;i<jsonAppArr.length();i++){
			JSONObject appObj = jsonAppArr.getJSONObject(i);
			String icon = appObj.getString("icon");
			String name = appObj.getString("name");
			String packageName = appObj.getString("packageName");
			String packageNameUpdate = appObj.getString("packageNameUpdate");
			boolean enable = appObj.getBoolean("enable");
			String versionCode = appObj.getString("vcode");
			String versionName = appObj.getString("vname");
			String desc = appObj.getString("desc");
			if(enable){
				Object_MenuApp currentApp = new Object_MenuApp(icon, packageName, name, enable, versionCode, versionName, desc, packageNameUpdate);
				ret.add(currentApp);
			}
		}
		return ret;
	}
	/*
	 * ADS APPS
	 */
	private static List<Object_AdsApps> parseAdsApps(JSONArray jsonAppsAds) throws JSONException{
		List<Object_AdsApps> ret = new ArrayList<Object_AdsApps>();
		for(int i =0;i<jsonAppsAds.length();i++){
			JSONObject appObj = jsonAppsAds.getJSONObject(i);
			// All keys are required; one missing key throws JSONException and the caller keeps
			// none of the new lists.
			int id = appObj.getInt("id");
			int maxRand = appObj.getInt("maxRandom");
			boolean isPopup = appObj.getBoolean("isPopup");
			boolean isShortcut = appObj.getBoolean("isShortcut");
			boolean isBanner = appObj.getBoolean("isBanner");
			boolean isBannerBig = appObj.getBoolean("isBannerBig");
			boolean isIconInApp = appObj.getBoolean("isIconInApp");
			boolean enable = appObj.getBoolean("enable");
			int priority = appObj.getInt("priority");
			String icon = appObj.getString("icon");
			String iconShc = appObj.getString("iconShortcut");
			String banner = appObj.getString("bannerURL");
			String bannerbig = appObj.getString("bannerURLBig");

			String packageName = appObj.getString("packageName");
			String packageId = appObj.getString("packageId");
			String name1 = appObj.getString("name1");
			String name2 = appObj.getString("name2");
			String mes1 = appObj.getString("mes1");
			String mes2 = appObj.getString("mes2");
			String onlyShowIn = appObj.getString("onlyshowin");
			String dontShowIn = appObj.getString("dontshowin");
			// The imgs object must hold img1 to img8; addImageUrl drops entries that are not
			// images, so the list keeps their order but may be shorter.
			JSONObject imgObj = appObj.getJSONObject("imgs");
			List<String> imgurls = new ArrayList<String>();
			addImageUrl(imgurls, imgObj.getString("img1"));
			addImageUrl(imgurls, imgObj.getString("img2"));
			addImageUrl(imgurls, imgObj.getString("img3"));
			addImageUrl(imgurls, imgObj.getString("img4"));
			addImageUrl(imgurls, imgObj.getString("img5"));
			addImageUrl(imgurls, imgObj.getString("img6"));
			addImageUrl(imgurls, imgObj.getString("img7"));
			addImageUrl(imgurls, imgObj.getString("img8"));
			Object_AdsApps currentApp = new Object_AdsApps(id,maxRand,isPopup,isShortcut,enable,isIconInApp,icon,iconShc,packageName,packageId,name1,name2,mes1,mes2,imgurls,priority,dontShowIn,onlyShowIn,isBanner,banner,isBannerBig,bannerbig);
			ret.add(currentApp);
		}
		return ret;
	}
	/**
	 * Accepts a value only if it contains ".png" or ".jpg"; "shots/a.png" becomes baseUrl +
	 * "shots/a.png", a value containing "http" is kept whole, and "a.gif" or "" is dropped.
	 */
	private static void addImageUrl(List<String> listUrl, String url){
		if(url.contains(".png")||url.contains(".jpg")){
			if(url.contains("http"))
				listUrl.add(url);
			else{
				url = baseUrl+url;
				listUrl.add(url);
			}
		}
	}


	/**
	 * Tries the market scheme first; if no app can handle it, startActivity throws
	 * ActivityNotFoundException and the browser URL is opened instead.
	 */
	public static void rateApp(Activity act){
		Uri uri = Uri.parse("market://details?id=" + act.getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			act.startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			act.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("https://play.google.com/store/apps/details?id=" + act.getPackageName())));
		}
	}
	public static void openStorePage(Activity act,String packageName){
		Uri uri = Uri.parse("market://details?id=" + packageName);
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			act.startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			act.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("https://play.google.com/store/apps/details?id=" + packageName)));
		}
	}
	// The developer's page on the store; devName comes with the store list, which is loaded
	// in the background first when it is not loaded yet
	public static void openStore(final Activity act){
		if(instance!=null){
			openDevPage(act, instance.getDevName());
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The load may hit the network, so it runs off the UI thread; the new CommonStore
				// only serves to reach the shared static instance.
				final ObjAppMain appMain = new CommonStore().getAppMain(act);
				act.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// If loading failed, nothing opens and no error is shown.
						if(appMain!=null)
							openDevPage(act, appMain.getDevName());
					}
				});
			}
		}).start();
	}
	private static void openDevPage(Activity act,String devName){
		// devName is URL-encoded so spaces or symbols in the name don't break the query.
		Uri uri = Uri.parse("market://search?q=pub:" + Uri.encode(devName));
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			act.startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			act.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("https://play.google.com/store/search?q=pub:" + Uri.encode(devName))));
		}
	}
	public final void shareImage(final Activity act, Bitmap bitspare){
		Bitmap bits = bitspare;
		final String tempDirectory = ComonApp.tempDirectory;
		if(bits==null)
			try {
				bits = BitmapFactory.decodeStream(new URL(null).openConnection().getInputStream());
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		// Returns silently when no bitmap is available.
		if(bits==null) return;
		final ByteArrayOutputStream output = new ByteArrayOutputStream();
		// Compression happens on the calling thread, so the worker thread only writes the finished
		// bytes.
		bits.compress(Bitmap.CompressFormat.JPEG, 100, output);

		new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized (this) {
					File dir = new File(tempDirectory);
					dir.mkdirs();
					// Fixed name: every share overwrites the same file.
					File file = new File(dir,"temp.jpg");
					//Touch File
					try {
						file.createNewFile();
						FileOutputStream stream = new FileOutputStream(file);
						stream.write(output.toByteArray());
						stream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					//Share
					act.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
							shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
									"Share from \""+act.getString(R.string.app_name)+"\"");
							shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
							shareIntent.setType("image/jpeg");
							// The URI is built by string concatenation, so tempDirectory must end
							// with a separator to point at the file written above.
							shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+tempDirectory+"temp.jpg"));
							act.startActivity(Intent.createChooser(shareIntent, "Share"));
						}
					});
				}
			}
		}).start();
	}
}
