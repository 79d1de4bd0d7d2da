/*
 * Drives MoreAppsFragment, hosted through TestServer, against canned answers keyed by request
 * path. The tests cover paging by last_id until an empty page, which wallpapers end up listed, and
 * the error view and its retry when offline or on a bad answer. They also cover downloading a
 * tapped card's paper and preview into storageDir, and the apply flow that shows ApplyDialog or,
 * once this app is the saved default, opens the system chooser and then the success screen.
 */
package com.garleria.widget.mul_store.lwp;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garleria.TestServer;
import com.garleria.dreamstore.R;
import com.garleria.dreamutils.AppConstants;
import com.garleria.dreamutils.WallpaperSettings;
import com.garleria.widget.mul_store.activity.ApplySuccessActivityForAd;
import com.garleria.widget.mul_store.data.network.WallpaperBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsFragmentTest {
    /**
     * This is the prefix of every list request, and last_id's value follows it. Answers are keyed
     * as LIST plus an id, and recorded paths are cut right after it.
     */
    private static final String LIST = "/wallpaper/list?type=parallax&last_id=";
    private TestServer server;
    private Context app;
    private MoreAppsFragment fragment;

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Each call makes a new fragment and overwrites the field, so names() and errorShown() always
     * read the latest one.
     */
    private FragmentActivity start() {
        fragment = new MoreAppsFragment();
        return TestServer.host(fragment);
    }

    /**
     * Reads only rows that are currently laid out and skips those without text_name, so a loading
     * row isn't counted.
     */
    private List<String> names() {
        RecyclerView recycler = fragment.getView().findViewById(R.id.recycler_view);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            TextView name = recycler.getChildAt(i).findViewById(R.id.text_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    private boolean errorShown() {
        return fragment.getView().findViewById(R.id.layout_net_exception_stub).getVisibility() == View.VISIBLE;
    }

    @Test
    public void listsOtherWallpapersAndPagesOnByLastId() throws Exception {
        // Pages chain on the last id of the previous page. 0 gives ids 1 to 3, 3 gives id 4, and 4
        // gives an empty list that must stop paging. Only W1, W3 and W4 are expected, so item 2
        // must not be shown.
        server.answers.put(LIST + "0", server.page(app.getPackageName(), 1, 2, 3));
        server.answers.put(LIST + "3", server.page(app.getPackageName(), 4));
        server.answers.put(LIST + "4", "{\"code\":200,\"datas\":[]}");
        start();
        // Waiting on the adapter count as well ensures no extra loading entry is left after the
        // last page.
        TestServer.waitFor(() -> names().size() == 3 && fragment.adapter.getItemCount() == 3);
        assertEquals(List.of("W1", "W3", "W4"), names());
        List<String> pages = new ArrayList<>();
        // Drains every recorded request without waiting, because a zero timeout makes takeRequest
        // return null once the queue is empty.
        for (RecordedRequest request; (request = server.server.takeRequest(0, TimeUnit.SECONDS)) != null; ) {
            if (request.getPath().startsWith(LIST)) {
                pages.add(request.getPath().substring(LIST.length()));
            }
        }
        assertEquals(List.of("0", "3", "4"), pages);
        assertEquals(0, fragment.adapter.getItemViewType(2));
    }

    @Test
    public void failuresShowTheErrorViewAndRetryReloads() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the fragment must show the error without sending anything. The
        // request count of 0 below confirms that a retry while offline stays off the network too.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        server.answers.put(LIST + "0", server.page(app.getPackageName(), 1));
        start();
        assertTrue(errorShown());
        fragment.getView().findViewById(R.id.btn_retry).performClick();
        assertTrue(errorShown());
        assertEquals(0, server.server.getRequestCount());
        // Restoring the saved NetworkInfo lets the second retry reach the server and replace the
        // error with the list.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        fragment.getView().findViewById(R.id.btn_retry).performClick();
        TestServer.waitFor(() -> names().contains("W1"));
        assertTrue(!errorShown());

        // A code other than 200, and a 200 with an empty first page, must each end in the error
        // view on a fresh fragment.
        server.answers.put(LIST + "0", "{\"code\":500}");
        start();
        TestServer.waitFor(this::errorShown);
        server.answers.put(LIST + "0", "{\"code\":200,\"datas\":[]}");
        start();
        TestServer.waitFor(this::errorShown);
    }

    @Test
    public void aTappedCardIsDownloaded() throws Exception {
        server.answers.put(LIST + "0", server.page(app.getPackageName(), 5));
        // The card's two files are served under /files/. Their bytes are read back below to check
        // which file was saved where.
        server.answers.put("/files/w5", "paper bytes");
        server.answers.put("/files/p5", "preview bytes");
        final AtomicReference<WallpaperBean.ItemData> selected = new AtomicReference<>();
        fragment = new MoreAppsFragment();
        // The test treats the listener call as the end of the download, so selected being set
        // means both files are on disk and localPaperPath is filled in.
        fragment.setItemSelectListener(selected::set);
        TestServer.host(fragment);
        TestServer.waitFor(() -> names().size() == 1);
        ((RecyclerView) fragment.getView().findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        TestServer.waitFor(() -> selected.get() != null);
        assertEquals(AppConstants.storageDir + "/5/paper", selected.get().localPaperPath);
        assertEquals("paper bytes", new String(Files.readAllBytes(new File(selected.get().localPaperPath).toPath())));
        assertEquals("preview bytes", new String(Files.readAllBytes(new File(AppConstants.storageDir + "/5/preview").toPath())));
    }

    @Test
    public void setWallpaperAsksUnlessDefaultThenSuccessOnResult() throws Exception {
        Activity activity = start();
        // The same button is pressed twice. With no default saved it must only show ApplyDialog.
        // After this app is saved as default it must go straight to the live wallpaper chooser.
        View button = fragment.getView().findViewById(R.id.skin_confirm);
        button.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ApplyDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        WallpaperSettings.getInstance(app).setSelectedPackage(app, app.getPackageName());
        button.performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // Only the low 16 bits are compared, because a support fragment's startActivityForResult
        // goes through the activity with the fragment's index packed above them.
        assertEquals(3, chooser.requestCode & 0xffff);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.intent.getAction());
        ComponentName component = chooser.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals("com.garleria.lwplib.wallpaper.BaseWallpaper", component.getClassName());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        // The permission is granted and the component set so the wallpaper manager holds the
        // chosen component when RESULT_OK arrives. The success screen is then expected with
        // fromType 1.
        WallpaperManager.getInstance(app).setWallpaperComponent(component);
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        Intent success = shadowOf(activity).getNextStartedActivity();
        assertEquals(ApplySuccessActivityForAd.class.getName(), success.getComponent().getClassName());
        assertEquals(1, success.getIntExtra("fromType", 0));
    }
}
