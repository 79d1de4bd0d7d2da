/*
 * Saves one package name as the default wallpaper and tells whether applying another package needs
 * confirming. Each getInstance call makes a new object, but all of them share the default
 * preferences file, so a value set through one is read by the rest.
 */
package com.garleria.dreamutils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The package saved as the default wallpaper, kept in the default SharedPreferences.
 */
public class WallpaperSettings {
    private static final String KEY_SELECTED_PACKAGE = "selected_package";
    private SharedPreferences preferences;

    private WallpaperSettings(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static WallpaperSettings getInstance(Context context) {
        return new WallpaperSettings(context);
    }

    public String getSelectedPackage() {
        return preferences.getString(KEY_SELECTED_PACKAGE, "");
    }

    /**
     * The context is not read. apply writes to disk in the background, while reads see the new
     * value at once.
     */
    public void setSelectedPackage(Context context, String packageName) {
        preferences.edit().putString(KEY_SELECTED_PACKAGE, packageName).apply();
    }

    /**
     * The saved default is applied without asking.
     */
    public boolean shouldConfirm(String packageName) {
        // With "a" saved, shouldConfirm("a") is false and shouldConfirm("b") is true. With nothing
        // saved the stored value is "", so any non-empty name gives true.
        return !packageName.equals(getSelectedPackage());
    }
}
