/*
 * Static fields shared across the app: parallax layer values, wallpaper and ad settings, the
 * store's folder and category, and a base path. The only value set in this class is BASE_PATH,
 * built by init. Every other field keeps its Java default until something assigns it.
 */
package com.garleria.dreamutils;

import android.content.Context;
import android.os.Environment;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide settings, filled by the application at start and read by the store and wallpaper code.
 */
public class AppConstants {

    // 视差图层参数
    public static float backLayerOffset;
    public static float midLayerOffset;
    public static float frontLayerOffset;
    public static int layerRotation;
    public static float motionRange;
    public static float backLayerMoveX;
    public static float backLayerMoveY;
    public static float midLayerMoveX;
    public static float midLayerMoveY;
    public static float frontLayerMoveX;
    public static float frontLayerMoveY;
    public static String layerConfig;

    /**
     * These start at 0 and false, like the other primitives here, and the String fields start
     * null.
     */
    public static int wallpaperType;
    public static boolean unlockAll;
    public static boolean lockerEnabled;

    // The folder that this app's downloaded wallpapers are kept in.
    public static String storageDir;
    public static String wallpaperName;
    // The store list's type, also the package_type of the wallpapers kept in storageDir.
    public static String wallpaperCategory;

    //广告
    public static String admobAppId;
    public static String admobStartPageId;
    public static String admobSelectWallpaperId;
    public static String admobAppSuccessNativeId;
    public static String facebookAppId;
    public static String facebookStartPageId;
    public static String facebookSelectWallpaperId;
    public static int adMode;
    public static boolean adsEnabled;

    /**
     * The only field given a value when the class loads: an empty, mutable list that every reader
     * shares.
     */
    public static List<String> keywords = new ArrayList<>();

    public static String BASE_PATH;
    public static String LIVE_CONFIG;

    /**
     * Runs before the application's onCreate, with the base context. The context is not read.
     */
    public static void init(Context context) {
        // This is the hidden .livepaper folder under the external storage root: if the root is
        // /sdcard, BASE_PATH is /sdcard/.livepaper. The path is only built here; no folder is
        // created.
        BASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.livepaper";
    }
}
