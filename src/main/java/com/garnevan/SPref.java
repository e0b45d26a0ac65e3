/*
 * Reads and writes single values in the app's default SharedPreferences through the Context given
 * at construction. Each setter opens its own editor and calls commit(), which writes synchronously
 * on the calling thread, so the value is stored before the setter returns.
 */
package com.garnevan;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SPref {
    /**
     * Every call fetches the default preferences from this context again.
     */
    protected Context context;

    public SPref(Context context) {
        this.context = context;
    }

    public final void setString(final String key, final String val) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, val);
        editor.commit();
    }
    
    public final void setInt(final String key, final int val) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, val);
        editor.commit();
    }

    public final void setBoolean(final String key, final boolean val) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, val);
        editor.commit();
    }

    public final String getString(final String key, final String defaultVal) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultVal);
    }

    public final int getInt(final String key, final int defaultVal) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultVal);
    }

    /**
     * Unlike the other getters, this one takes no default: a missing key reads as true.
     */
    public final boolean getBoolean(final String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, true);
    }
}
