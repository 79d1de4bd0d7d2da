/*
 * Carries the fragment, package name and package type of a chosen wallpaper in public fields that
 * the constructor sets.
 */
package com.garleria.dreamutils.event;

import android.support.v4.app.Fragment;

public class ChooseWallpaperEvent {
    public Fragment fragment;
    public String packageName;
    public String packageType;

    public ChooseWallpaperEvent(Fragment fragment, String packageName, String packageType) {
        this.fragment = fragment;
        this.packageName = packageName;
        this.packageType = packageType;
    }
}
