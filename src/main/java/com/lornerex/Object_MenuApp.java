/*
 * Serializable record of one store app, fixed at construction except that a relative icon is
 * turned into an absolute one against CommonStore.baseUrl. getStoreLink chooses which package the
 * store page opens.
 */
package com.lornerex;

import java.io.Serializable;

/**
 * One app of the store list (CommonStore parseMenuApps). Names and package names may carry a
 * "-focus", "-tattoo" or "-meme" marker that ObjAppMain looks for.
 */
public class Object_MenuApp implements Serializable{
	private String icon,packageName,name,versionCode,versionName,desc,packageNameUpdate;
	private boolean enabled;

	public Object_MenuApp(String icon,String packageName,String name,boolean enabled,String versionCode,String versionName,String desc,String packageNameUpdate){
		// An icon containing "http" anywhere is taken as a full URL; otherwise, for example,
		// "icons/a.png" is appended to CommonStore.baseUrl.
		if(icon.contains("http")){
			this.icon = icon;
		}else{
			this.icon = CommonStore.baseUrl+icon;
		}
		this.packageName = packageName;
		this.name = name;
		this.enabled = enabled;
		// The version code stays a string here; callers parse it when they compare versions.
		this.versionCode = versionCode;
		this.versionName = versionName;
		this.desc = desc;
		this.packageNameUpdate = packageNameUpdate;
	}
	public final String getIcon(){
		return icon;
	}
	public final String getPackageName(){
		return packageName;
	}
	public final String getName(){
		return name;
	}
	public final String getVersionCode(){
		return versionCode;
	}
	public final String getVersionName(){
		return versionName;
	}
	public final String getDesc(){
		return desc;
	}
	// The package to open on the store: packageNameUpdate, or packageName when it is empty
	public final String getStoreLink(){
		String link = packageNameUpdate;
		if(link==null||link.length()==0)
			link = packageName;
		// For example, an empty packageNameUpdate and a packageName of "com.example.app-focus"
		// give "com.example.app".
		return link.replace("-focus","");
	}
}
