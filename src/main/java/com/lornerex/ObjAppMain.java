/*
 * Serializable container for the parsed menu apps, ads, banner flag and developer name, stamped
 * with its creation day, which CommonStore compares with today to decide whether its cached copy
 * is still valid. The finders scan menuApps by a name or package marker, and two of them memoize
 * their hit in fields. getFilteredAds and getSortedAds remove entries from adsApps and rewrite
 * priorities in place. Because the object is the shared static instance, later calls see the
 * already trimmed list.
 */
package com.lornerex;

import android.app.Activity;

import com.garnevan.RandomFuns;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

public class ObjAppMain implements Serializable{
	private List<Object_MenuApp> menuApps;
	private List<Object_AdsApps> adsApps;
	private Object_MenuApp currentApp,focusApp;
	private GregorianCalendar createdDate;
	private boolean bannerHidden;
	private String devName;
	
	public ObjAppMain(List<Object_MenuApp> menuApps,List<Object_AdsApps> adsApps,boolean bannerHide,String devName){
		this.menuApps = menuApps;
		this.adsApps = adsApps;
		this.bannerHidden = bannerHide;
		this.devName = devName;

		Calendar c = Calendar.getInstance();
		createdDate = new GregorianCalendar();
		// Keeps the current time of day, but only the date fields are compared by CommonStore.
		createdDate.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
	}
	
	/**
	 * Returns the first app whose name contains the marker, or null; no result is cached.
	 */
	public final Object_MenuApp findTattooApp() {
		Object_MenuApp app;
		for(int i =0;i<menuApps.size();i++){
			app = menuApps.get(i);
			if(app.getName().contains("-tattoo")){
				return app;
			}
		}
		return null;
	}
	public final Object_MenuApp findMemeApp() {
		Object_MenuApp app;
		for(int i =0;i<menuApps.size();i++){
			app = menuApps.get(i);
			if(app.getName().contains("-meme")){
				return app;
			}
		}
		return null;
	}
	public final GregorianCalendar getCreatedDate(){
		return createdDate;
	}
	public final List<Object_MenuApp> getMenuApps(){
		return menuApps;
	}
	public final String getDevName(){
		return devName;
	}
	public final Object_MenuApp findCurrentApp(Activity act) {
		// The memoized app is reused only when its package equals the activity's exactly; an entry
		// like "com.x.app-focus" matches "com.x.app" below but fails this check, so it is searched
		// again on every call.
		if(currentApp==null||!currentApp.getPackageName().equals(act.getPackageName())){
			Object_MenuApp app;
			for(int i =0;i<menuApps.size();i++){
				app = menuApps.get(i);
				if(app.getPackageName().replace("-focus","").equals(act.getApplicationContext().getPackageName())){
					currentApp = app;
					break;
				}
			}
		}
		return currentApp;
	}

	public final Object_MenuApp findFocusApp() {
		// Once found, the app is kept for the object's life; while none matches, every call
		// rescans and returns null.
		if(focusApp==null){
			Object_MenuApp app;
			for(int i =0;i<menuApps.size();i++){
				app = menuApps.get(i);
				if(app.getName().contains("-focus")){
					focusApp = app;
					break;
				}
			}
		}
		return focusApp;
	}
	// Enabled ads that are not installed: priority 2 ones first, each group shuffled
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public final List<Object_AdsApps> getFilteredAds(Activity act) {
		List<Object_AdsApps> ret =null;
		try {
			// Removal changes the shared list itself, so disabled ads are gone for all later
			// callers.
			for(Iterator<Object_AdsApps> it = adsApps.iterator(); it.hasNext();){
				Object_AdsApps ads = it.next();
				if(!ads.isEnabled()){
					it.remove();
				}
			}
			List<Object_AdsApps> highAds = new ArrayList();
			List<Object_AdsApps> normalAds = new ArrayList();
			for(Object_AdsApps ads:adsApps){
				boolean installed = new InstallFuns(act).isInstalled(ads.getPackageName());
				if(!installed){
					// Only priority 2 counts as high; every other value, including 3 and 4, lands
					// in the normal group.
					switch (ads.getPriority()) {
					case 2:
						highAds.add(ads);
						break;
					default:
						normalAds.add(ads);
						break;
					}
				}
			}
			ret = new ArrayList<Object_AdsApps>();
			if(highAds.size()>0){
				// Each group is appended in the index order returned by RandomFuns, with all
				// high-priority ads before all normal ones.
				List<Integer> randomNumbers = RandomFuns.randomDistinctInts(highAds.size(), highAds.size());
				for(int rand:randomNumbers){
					ret.add(highAds.get(rand));
				}
			}
			if(normalAds.size()>0){
				List<Integer> randomNumbers = RandomFuns.randomDistinctInts(normalAds.size(), normalAds.size());
				for(int rand:randomNumbers){
					ret.add(normalAds.get(rand));
				}
			}
		}catch(ConcurrentModificationException e){}
		return ret;
	}
	
	// Priorities 3 and 4 only apply in the local country (as 1 and 2); not-installed ads
	// are shuffled and sorted by priority, installed ones follow
	@SuppressWarnings("unchecked")
	public final List<Object_AdsApps> getSortedAds(Activity act) {
		List<Object_AdsApps> ret = null;
		try {
			for(Iterator<Object_AdsApps> it = adsApps.iterator(); it.hasNext();){
				Object_AdsApps ads = it.next();
				// Priorities 3 and 4 become 1 and 2 in place, so a second call treats them as
				// plain 1 and 2 even abroad; outside the local country they are removed from the
				// shared list.
				switch (ads.getPriority()) {
				case 3:
					if(LocateFuns.getCountryCode(act).equals(LocateFuns.LOCAL_COUNTRY)){
						ads.setPriority(1);
					}else{
						it.remove();
					}
					break;
				case 4:
					if(LocateFuns.getCountryCode(act).equals(LocateFuns.LOCAL_COUNTRY)){
						ads.setPriority(2);
					}else{
						it.remove();
					}
					break;
				default:
					break;
				}
					
			}
			List<Object_AdsApps> installedAds = new ArrayList<Object_AdsApps>();
			List<Object_AdsApps> normalAds = new ArrayList<Object_AdsApps>();
			for(Object_AdsApps ads:adsApps){
				boolean installed = new InstallFuns(act).isInstalled(ads.getPackageName());
				if(!installed){
					normalAds.add(ads);
				}else{
					installedAds.add(ads);
				}
			}
			
			ret = new ArrayList<Object_AdsApps>();
			if(normalAds.size()>0){
				List<Integer> randomNumbers = RandomFuns.randomDistinctInts(normalAds.size(), normalAds.size());
				for(int rand:randomNumbers){
					ret.add(normalAds.get(rand));
				}
			}
			//sort mang 
			Collections.sort(ret, new CProirity());
			
			// Installed ads follow in list order, unsorted and unshuffled.
			ret.addAll(installedAds);
		}catch(ConcurrentModificationException e){}
		return ret;
	}
	@SuppressWarnings("rawtypes")
	public static class CProirity implements Comparator {
	    @Override
	    public int compare(Object o1, Object o2) {
	        // Subtraction gives descending order: o1 = 1 and o2 = 2 yields 1, so o2 sorts first.
	        return  ((Object_AdsApps) o2).getPriority() - ((Object_AdsApps) o1).getPriority();
	    }
	}
}
