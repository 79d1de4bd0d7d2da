/*
 * Reads the paths that WallpaperApplier.applyFromPath stores in the default SharedPreferences,
 * each getter asking get for one fixed key. getDataDirName instead returns
 * AppConstants.wallpaperName.
 */
package com.garleria.dreamutils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The papers applied last, as WallpaperApplier.applyFromPath keeps them: one path per wallpaper
 * type under the type's name, and the folder of the last one.
 */
public class DeviceUtils {

    private static String get(Context context, String key) {
        // A key never written returns the empty string, never null, so callers test for an empty
        // path.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    public static String getParallaxPaperPath(Context context) {
        return get(context, "parallax");
    }

    public static String getLivePaperPath(Context context) {
        return get(context, "live");
    }

    public static String getCustomPaperPath(Context context) {
        return get(context, "custom");
    }

    public static String getBubblePaperPath(Context context) {
        return get(context, "bubble");
    }

    public static String getFallingStarPaperPath(Context context) {
        return get(context, "fallingstar");
    }

    public static String getPaperFolder(Context context) {
        return get(context, "paper_folder");
    }

    /**
     * This is not a preference: the context is ignored, and the value is whatever
     * AppConstants.wallpaperName holds, null until assigned.
     */
    public static String getDataDirName(Context context) {
        return AppConstants.wallpaperName;
    }
}
