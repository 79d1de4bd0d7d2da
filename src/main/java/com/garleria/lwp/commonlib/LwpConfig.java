/*
 * Static class names for the live-wallpaper service, null until assigned; WallpaperApplier reads
 * wallpaperClassName.
 */
package com.garleria.lwp.commonlib;

public class LwpConfig {
    // The class of this app's live-wallpaper service.
    public static String wallpaperClassName;
    public static String engineServiceName;
}
