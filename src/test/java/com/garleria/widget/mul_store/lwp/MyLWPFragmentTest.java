/*
 * Tests the list of downloaded wallpapers shown by DownloadActivity. Before each test, start()
 * writes folders 7 and 12 under storageDir, each with paper and preview files, then builds the
 * activity and waits until every adapter item is laid out. The tests tap cards and check the saved
 * paper path, the chooser and success intents and the applied mark. They also cover the modes
 * picked through the static AppConstants.wallpaperCategory, and the progress row that a null item
 * yields.
 */
package com.garleria.widget.mul_store.lwp;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.garleria.TestServer;
import com.garleria.dreamstore.R;
import com.garleria.dreamutils.AppConstants;
import com.garleria.dreamutils.DeviceUtils;
import com.garleria.widget.mul_store.activity.ApplySuccessActivityForAd;
import com.garleria.widget.mul_store.activity.DownloadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyLWPFragmentTest {
    private FragmentActivity activity;

    // Two wallpapers as the store's download leaves them, then the screen.
    private RecyclerView start() throws Exception {
        // Each file holds its folder's id as bytes, e.g. 12/paper contains "12".
        for (String id : new String[]{"7", "12"}) {
            new File(AppConstants.storageDir, id).mkdirs();
            Files.write(new File(AppConstants.storageDir, id + "/paper").toPath(), id.getBytes());
            Files.write(new File(AppConstants.storageDir, id + "/preview").toPath(), id.getBytes());
        }
        activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        final RecyclerView recycler = activity.findViewById(R.id.recycler_view);
        // Ready once an adapter is set and every item has a laid-out child, which holds only while
        // all items fit on the screen.
        TestServer.waitFor(() -> recycler.getAdapter() != null && recycler.getChildCount() == recycler.getAdapter().getItemCount());
        return recycler;
    }

    private View subscript(RecyclerView recycler, int position) {
        return recycler.getChildAt(position).findViewById(R.id.img_subscript);
    }

    @Test
    public void aTapAppliesAndTheResultMarksTheCard() throws Exception {
        RecyclerView recycler = start();
        assertEquals(2, recycler.getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_have_no_data).getVisibility());

        // Tapping the second card must save wallpaper 12's paper path, so 7 is expected to be
        // listed first.
        recycler.getChildAt(1).performClick();
        String paper = AppConstants.storageDir + "/12/paper";
        assertEquals(paper, DeviceUtils.getParallaxPaperPath(activity));
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // Only the low 16 bits are compared, since the request code may carry a fragment index
        // above them.
        assertEquals(3, chooser.requestCode & 0xffff);
        ComponentName component = chooser.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(new ComponentName(activity, "com.garleria.lwplib.wallpaper.BaseWallpaper"), component);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(activity).setWallpaperComponent(component);
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        Intent success = shadowOf(activity).getNextStartedActivity();
        assertEquals(ApplySuccessActivityForAd.class.getName(), success.getComponent().getClassName());
        // This screen is expected to send fromType 2, where the store list sends 1.
        assertEquals(2, success.getIntExtra("fromType", 0));
        // The mark must appear only on the applied card, and card 0 stays GONE.
        TestServer.waitFor(() -> subscript(recycler, 1).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, subscript(recycler, 0).getVisibility());
    }

    @Test
    public void xliveModeReadsTheStoredConfig() throws Exception {
        // The category is set before start() so the mode is in force when the list is built. The
        // config file is written after start(), so it must be read when the card is tapped.
        AppConstants.wallpaperCategory = "xlive";
        RecyclerView recycler = start();
        Files.write(new File(AppConstants.storageDir, "xliveConfig").toPath(), "layers=3".getBytes());
        recycler.getChildAt(0).performClick();
        assertEquals("layers=3", AppConstants.LIVE_CONFIG);
        assertFalse(new File(AppConstants.storageDir, "pConfig").exists());
    }

    @Test
    public void apkModeListsTheInstalledLiveWallpapers() throws Exception {
        AppConstants.wallpaperCategory = "apk";
        // The two stored folders don't decide the count here: exactly one item is expected.
        assertEquals(1, start().getAdapter().getItemCount());
    }

    @Test
    public void aNullEntryIsBoundAsAFullRowProgressBar() throws Exception {
        RecyclerView recycler = start();
        ((MyLWPFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content)).addItem(null);
        TestServer.waitFor(() -> recycler.getChildCount() == 3);
        assertTrue(recycler.getChildAt(2) instanceof ProgressBar);
    }
}
