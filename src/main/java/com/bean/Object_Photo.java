/*
 * Catalogue photo entry that stores only thumb, name and folder and joins them with the static
 * hosts on each call, so nothing is cached. isAsset tells a local asset path from a remote URL by
 * looking for a scheme in getPath.
 */
package com.bean;

/**
 * One catalogue photo (com.data.Center*). It holds only the names; every URL is built when asked,
 * from the base-URL setting below, the folder and the name, so changing the setting reaches
 * photos that already exist.
 */
public class Object_Photo {
	/**
	 * Image host of the catalogue photos, and the host tried when the first one fails. Each ends
	 * with "/", and the folders have none at either end.
	 */
	public static String baseUrl = "http://photos.example/";
	public static String altBaseUrl = "http://photos2.example/";

	/**
	 * With the two-argument constructor thumb and name are the same string, so the thumbnail and
	 * full-image URLs then point at the same file.
	 */
	private String thumb, name, folder;

	/**
	 * No thumbnail of its own: the grid shows the photo itself.
	 */
	public Object_Photo(String name, String folder) {
		this(name, name, folder);
	}

	/**
	 * name is the photo, or for a promo entry the package of the app it leads to (a name with
	 * ComonApp.tattooSuffix or memeSuffix in it).
	 */
	public Object_Photo(String thumb, String name, String folder) {
		this.thumb = thumb;
		this.name = name;
		this.folder = folder;
	}

	/**
	 * The photo name, or the package of a promo entry.
	 */
	public final String getName() {
		return name;
	}

	/**
	 * Thumbnail URL for grid cells.
	 */
	public final String getImageUrl() {
		return baseUrl + folder + thumb;
	}

	/**
	 * Thumbnail URL on the alternate host.
	 */
	public final String getAlternateUrl() {
		return altBaseUrl + folder + thumb;
	}

	/**
	 * Full image URL. With an empty baseUrl it is folder + name, a path in the app's assets.
	 */
	public final String getPath() {
		return baseUrl + folder + name;
	}

	/**
	 * Full image URL on the alternate host.
	 */
	public final String getAltPath() {
		return altBaseUrl + folder + name;
	}

	/**
	 * A path with no scheme ("http://", "file://") is read from the app's assets.
	 */
	public final boolean isAsset() {
		// Only getPath is checked, never the alternate host. With the default http baseUrl this is
		// always false; with an empty baseUrl the path is folder plus name alone and holds no
		// "://".
		return !getPath().contains("://");
	}
}
