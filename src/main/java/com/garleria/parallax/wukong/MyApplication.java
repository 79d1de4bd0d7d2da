/*
 * Sets up the configuration for this parallax wallpaper app. Android calls attachBaseContext
 * before onCreate, so AppConstants.init gets the context first. onCreate then applies
 * ConfigDefaults and fills in the wallpaper class, storage folder, name, category, ad ids and
 * search keywords on static fields that other code reads.
 */
package com.garleria.parallax.wukong;

import android.content.Context;
import android.os.Environment;

import com.garleria.dreamutils.AppConstants;
import com.garleria.dreamutils.base.BaseApplication;
import com.garleria.lwp.commonlib.LwpConfig;
import com.xlive.parallax.wukong.R;

public class MyApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before the assignments below so that any value set after it replaces the default.
        ConfigDefaults.applyDefaults();
        AppConstants.wallpaperType = 4;
        AppConstants.unlockAll = true;
        AppConstants.lockerEnabled = true;

        LwpConfig.wallpaperClassName = "com.garleria.lwplib.wallpaper.BaseWallpaper";
        LwpConfig.engineServiceName = "ENGINE_SERVICE_NAME";

        // The folder is the external storage root plus a hidden directory named after this
        // wallpaper.
        AppConstants.storageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.livepaper/wukongshicha";

        AppConstants.wallpaperName = "wukongshicha";

        AppConstants.wallpaperCategory = "parallax";

        //admob广告
        AppConstants.admobAppId = getString(R.string.admob_app_id);
        AppConstants.admobStartPageId = getString(R.string.admob_start_page_id);
        AppConstants.admobSelectWallpaperId = getString(R.string.admob_select_wallpaper_id);
        AppConstants.admobAppSuccessNativeId = getString(R.string.admob_appsuccess_native_id);
        AppConstants.facebookAppId = "";
        AppConstants.facebookStartPageId = getString(R.string.facebook_start_page_id);
        AppConstants.facebookSelectWallpaperId = getString(R.string.facebook_select_wallpaper_id);

        AppConstants.adMode = 1;

        AppConstants.adsEnabled = true;


        // Both the short name and the full wallpaper name are added as keywords.
        AppConstants.keywords.add("wukong");
        AppConstants.keywords.add("wukongshicha");

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This runs before onCreate, so AppConstants has the context before any of the fields
        // above are set.
        AppConstants.init(base);
    }
}
