/*
 * Opens ResuitData_Activty with a send action and the given path as a file Uri.
 */
package com.garnevan;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.main.ResuitData_Activty;

public class StartResuitActivity {

	public static void shareFile(final Activity activity, final String path){
		final Intent intent = new Intent(activity, ResuitData_Activty.class);
		// CLEAR_TOP closes any activities above an existing ResuitData_Activty instead of stacking
		// another.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setAction(Intent.ACTION_SEND);
		intent.setData(Uri.parse("file://" + path));
		activity.startActivity(intent);
	}
	
}
