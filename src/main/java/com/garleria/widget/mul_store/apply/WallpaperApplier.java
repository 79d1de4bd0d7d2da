/*
 * Applies this app's own live wallpaper and lists wallpapers to choose from. applyFromPath records
 * the chosen file in the default preferences, then opens the system chooser through
 * applyOwnWallpaper. loadFromPath rebuilds items from the folders the store downloads into, and
 * scanInstalled lists every installed live-wallpaper service. isApplied compares a package with
 * the current live wallpaper.
 */
package com.garleria.widget.mul_store.apply;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.support.v4.app.Fragment;

import com.garleria.dreamutils.AppConstants;
import com.garleria.lwp.commonlib.LwpConfig;
import com.garleria.widget.mul_store.data.network.WallpaperBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class WallpaperApplier {

    /**
     * Opens the system's live-wallpaper chooser for this app's service. Both store fragments wait
     * for request code 3.
     */
    public static void applyOwnWallpaper(Fragment fragment) {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(fragment.getContext().getPackageName(), LwpConfig.wallpaperClassName));
        fragment.startActivityForResult(intent, 3);
    }

    public static boolean isApplied(Context context, String packageName) {
        WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
        // getWallpaperInfo is null when the current wallpaper is not a live one, so a static image
        // gives false.
        return info != null && packageName.equals(info.getPackageName());
    }

    /**
     * Keeps path as the paper applied for its type, where DeviceUtils reads it, then applies.
     */
    public static void applyFromPath(Fragment fragment, String path, String type) {
        // With path /x/7/paper and type parallax, "parallax" becomes /x/7/paper and "paper_folder"
        // becomes /x/7. apply writes to disk later, but readers see the values at once.
        PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).edit()
                .putString(type, path)
                .putString("paper_folder", new File(path).getParent())
                .apply();
        applyOwnWallpaper(fragment);
    }

    /**
     * The wallpapers downloaded into path, as the store writes them: a folder named by the id,
     * holding paper and preview.
     */
    public static ArrayList<WallpaperBean.ItemData> loadFromPath(String path) {
        ArrayList<WallpaperBean.ItemData> items = new ArrayList<>();
        File[] folders = new File(path).listFiles();
        // listFiles is null when path does not exist or is not a folder, which gives an empty
        // list.
        if (folders == null) {
            return items;
        }
        for (File folder : folders) {
            File paper = new File(folder, "paper");
            // Only folders holding a paper file count; plain files and folders without one are
            // skipped. The preview path is set even when no preview file exists.
            if (paper.isFile()) {
                WallpaperBean.ItemData item = new WallpaperBean.ItemData();
                // Folder names must be decimal ints: a folder holding a paper but named otherwise
                // throws NumberFormatException out of this method.
                item.id = Integer.parseInt(folder.getName());
                item.localPaperPath = paper.getAbsolutePath();
                item.localPreviewPath = new File(folder, "preview").getAbsolutePath();
                item.package_type = AppConstants.wallpaperCategory;
                items.add(item);
            }
        }
        // Sorted by ascending id, because listFiles gives no set order.
        Collections.sort(items, new Comparator<WallpaperBean.ItemData>() {
            @Override
            public int compare(WallpaperBean.ItemData a, WallpaperBean.ItemData b) {
                return Integer.compare(a.id, b.id);
            }
        });
        return items;
    }

    /**
     * The installed live wallpapers.
     */
    public static ArrayList<WallpaperBean.ItemData> scanInstalled(Context context) {
        ArrayList<WallpaperBean.ItemData> items = new ArrayList<>();
        for (ResolveInfo info : context.getPackageManager().queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE), 0)) {
            WallpaperBean.ItemData item = new WallpaperBean.ItemData();
            item.package_name = info.serviceInfo.packageName;
            // There is one item per wallpaper service found, so a package with two services
            // appears twice. Only package_name and package_type are filled.
            item.package_type = "apk";
            items.add(item);
        }
        return items;
    }
}
