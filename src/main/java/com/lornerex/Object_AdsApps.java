/*
 * Serializable record for one entry of the remote "appsads" array. The constructor resolves the
 * icon and both banner paths against CommonStore.baseUrl. After that, only priority can change,
 * through setPriority, which ObjAppMain.getSortedAds uses to remap country-specific priorities.
 */
package com.lornerex;

import java.io.Serializable;
import java.util.List;

public class Object_AdsApps implements Serializable{
	private int id,maxRandom,priority;
	private boolean isPopup=false,isShortcut=false,isBanner=false,isBannerBig=false,isIconInApp=false,enabled=true;
	private String icon,iconShortcut,packageName,packageId,name1,name2,bannerUrl,bannerUrlBig,message1,message2,onlyShowIn,dontShowIn;
	private List<String> images;
	
	/**
	 * Parameter order differs from field order (enabled comes before isIconInApp, dontshowin
	 * before onlyshowin), and callers pass values by position; null icon or banner strings throw
	 * here.
	 */
	public Object_AdsApps(int id,int maxRandom,boolean isPopup,boolean isShortcut,boolean enabled,boolean isIconInApp,String icon,String iconShortcut,String packageName,String packageId,String name1,String name2,String mes1,String mes2,List<String> imgs,int priority,String dontshowin,String onlyshowin,boolean isBanner,String bannerUrl,boolean isBannerBig,String bannerUrlBig){
		this.id = id;
		this.maxRandom = maxRandom;
		this.isPopup = isPopup;
		this.isBanner = isBanner;
		this.isBannerBig = isBannerBig;
		this.isShortcut = isShortcut;
		this.isIconInApp = isIconInApp;
		this.enabled = enabled;
		this.priority = priority;
		this.dontShowIn = dontshowin;
		this.onlyShowIn = onlyshowin;
		// Any value containing "http" anywhere is treated as absolute, e.g. "img/http.png" stays
		// unprefixed; iconShortcut and images get no prefixing here.
		if(icon.contains("http")){
			this.icon = icon;
		}else{
			this.icon = CommonStore.baseUrl+icon;
		}
		if(bannerUrl.contains("http")){
			this.bannerUrl = bannerUrl;
		}else{
			this.bannerUrl = CommonStore.baseUrl+bannerUrl;
		}
		if(bannerUrlBig.contains("http")){
			this.bannerUrlBig = bannerUrlBig;
		}else{
			this.bannerUrlBig = CommonStore.baseUrl+bannerUrlBig;
		}
		this.iconShortcut = iconShortcut;
		this.packageName = packageName;
		this.packageId = packageId;
		this.name1 = name1;
		this.name2 = name2;
		this.message1 = mes1;
		this.message2 = mes2;
		this.images = imgs;
	}
	public final String getIcon(){
		return icon;
	}
	public final String getPackageName(){
		return packageName;
	}
	public final String getPackageId(){
		return packageId;
	}
	public final String getName1(){
		return name1;
	}
	public final boolean isEnabled(){
		return enabled;
	}
	public final int getPriority() {
		return priority;
	}
	public final void setPriority(int priority) {
		this.priority = priority;
	}
}
