/*
 * Checks under Robolectric what the application's start leaves in shared static state.
 * BaseApplication must hold the test application, and AppConstants must hold the wukongshicha
 * folder under external storage, the parallax motion values, the ad ids read from resources and
 * the keywords. LwpConfig must name the wallpaper class. A second test checks that
 * WallpaperSettings asks for confirmation for every package except the one saved as default.
 */
package com.garleria.parallax.wukong;

import android.app.Application;
import android.os.Environment;

import com.garleria.dreamutils.AppConstants;
import com.garleria.dreamutils.WallpaperSettings;
import com.garleria.dreamutils.base.BaseApplication;
import com.garleria.lwp.commonlib.LwpConfig;
import com.xlive.parallax.wukong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void startFillsAppConstants() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, BaseApplication.getInstance());
        String base = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.livepaper";
        assertEquals(base, AppConstants.BASE_PATH);
        assertEquals(base + "/wukongshicha", AppConstants.storageDir);
        assertEquals("parallax", AppConstants.wallpaperCategory);
        assertEquals(4, AppConstants.wallpaperType);
        // The float checks use a zero delta, so each constant must equal its literal exactly.
        assertEquals(-0.3f, AppConstants.frontLayerOffset, 0f);
        assertEquals(150f, AppConstants.motionRange, 0f);
        assertEquals(0.06f, AppConstants.midLayerMoveY, 0f);
        assertEquals(app.getString(R.string.admob_select_wallpaper_id), AppConstants.admobSelectWallpaperId);
        assertEquals(app.getString(R.string.facebook_start_page_id), AppConstants.facebookStartPageId);
        assertTrue(AppConstants.keywords.contains("wukongshicha"));
        assertEquals("com.garleria.lwplib.wallpaper.BaseWallpaper", LwpConfig.wallpaperClassName);
    }

    @Test
    public void onlyTheSavedDefaultAppliesWithoutAsking() {
        Application app = RuntimeEnvironment.getApplication();
        WallpaperSettings settings = WallpaperSettings.getInstance(app);
        // The selection starts empty, so "a" needs confirming at first. Saving "a" must also show
        // through a fresh getInstance, which the next assertion checks.
        assertEquals("", settings.getSelectedPackage());
        assertTrue(settings.shouldConfirm("a"));
        settings.setSelectedPackage(app, "a");
        assertFalse(WallpaperSettings.getInstance(app).shouldConfirm("a"));
        assertTrue(settings.shouldConfirm("b"));
    }
}
