/*
 * Opens a photo editor app from a button, or prompts its installation. launchEditorOrInstall picks
 * the editor package. It uses the running app's own package when that is the default editor or
 * passes ComonApp.isKnownEditorPackage. Otherwise it uses the store's focus app once CommonStore
 * data has loaded on a worker thread, or else the default editor. launchPhotoEditor then starts
 * the editor through a fixed intent action with patch as an extra, or shows a toast and calls
 * InstallFuns.installApp.
 */
package com.garnevan;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lornerex.CommonStore;
import com.lornerex.InstallFuns;
import com.atc.libapp.R;
import com.data.ComonApp;

public class PEditorFuns {
    
    /**
     * editorPkg is used only for the install check and the install prompt; the launch is resolved
     * by the intent action, so any installed activity that handles that action can answer it.
     */
    public static void launchPhotoEditor(final Activity activity, String editorPkg, String appName, String patch) {
        boolean installed = new InstallFuns(activity).isInstalled(editorPkg);
        if (installed) { // installed
            try {
                Intent intent = new Intent("go.com.atsdev.hdphotoeditor");
                intent.putExtra("patch", patch);
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // Thrown when no activity handles the action even though editorPkg is installed;
                // the user gets the same install message, with "-focus" stripped from the shown
                // name.
                Toast.makeText(activity, String.format(activity.getResources().getString(R.string.installPhotoEditor),
                        appName.replace("-focus", "")), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(activity, String.format(activity.getResources().getString(R.string.installPhotoEditor),
                    appName.replace("-focus", "")), Toast.LENGTH_LONG).show();
            // Installation is requested only in this not-installed branch; the catch above only
            // shows the toast.
            new InstallFuns(activity).installApp(editorPkg, "");
        }
    }

    public static void launchEditorOrInstall(final Activity activity, final View v, final String patch, final String text) {
        String currentPkg = activity.getPackageName();
        // When this app is itself the default editor, it launches through the default editor
        // package.
        if (currentPkg.equals(ComonApp.getHdPhotoEditorPackage())) {
            launchPhotoEditor(activity, ComonApp.getHdPhotoEditorPackage(), ComonApp.getAppName(), patch);
        } else if (ComonApp.isKnownEditorPackage(currentPkg)) {
            launchPhotoEditor(activity, currentPkg, ComonApp.getAppName(), patch);
        } else {
            // The label shows the loading text until one of the branches below restores text;
            // non-Button views and a null text skip both label changes.
            if (text != null && v instanceof Button) {
                ((Button) v).setText(R.string.Loading);
            }
            // With no store loaded, the default editor is launched if installed, else its
            // installation is prompted at once. Store data then loads in the background without
            // being awaited, and the button is restored straight away.
            if (CommonStore.instance == null) {
                String editorPkg = ComonApp.getHdPhotoEditorPackage();
                String appName = ComonApp.getAppName();
                if (new InstallFuns(activity).isInstalled(editorPkg)) {
                    launchPhotoEditor(activity, editorPkg, appName, patch);
                } else {
                Toast.makeText(activity, String.format(activity.getResources().getString(R.string.installPhotoEditor), appName.replace("-focus", "")), Toast.LENGTH_LONG).show();
                new InstallFuns(activity).installApp(editorPkg, "");
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (this) {
                            new CommonStore().getAppMain(activity);
                        }
                    }
                }).start();
                v.setEnabled(true);
                if (text != null && v instanceof Button) {
                    ((Button) v).setText(text);
                }
            } else {
                // Disabled so it cannot be tapped again while the store loads; it is re-enabled on
                // the UI thread.
                v.setEnabled(false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (this) {
                            new CommonStore().getAppMain(activity);
                            // View changes and activity launches must run on the UI thread, so the
                            // result is posted back with runOnUiThread.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    v.setEnabled(true);
                                    if (text != null && v instanceof Button) {
                                        ((Button) v).setText(text);
                                    }
                                    if (CommonStore.instance != null && CommonStore.instance.findFocusApp() != null) {
                                        // The store's package name has "-focus" stripped before
                                        // use.
                                        String packageName = CommonStore.instance.findFocusApp().getPackageName().replace("-focus", "");
                                        String appName = CommonStore.instance.findFocusApp().getName();
                                        launchPhotoEditor(activity, packageName, appName, patch);
                                    } else {
                                        // Used when the store is still missing after loading or
                                        // has no focus app.
                                        launchPhotoEditor(activity, ComonApp.getHdPhotoEditorPackage(), ComonApp.getAppName(), patch);
                                    }
                                }
                            });
                        }
                    }
                }).start();
            }
        }
    }
}
