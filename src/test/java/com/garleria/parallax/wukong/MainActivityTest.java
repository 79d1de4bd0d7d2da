/*
 * Drives MainActivity against TestServer. It checks the store's first page, that the tab buttons
 * show one fragment at a time, and that tapping a store card downloads the wallpaper into Mine.
 */
package com.garleria.parallax.wukong;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.garleria.TestServer;
import com.xlive.parallax.wukong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static RecyclerView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.recycler_view);
    }

    @Test
    public void tabsShowStoreMineAndVideosAndADownloadReachesMine() throws Exception {
        TestServer server = new TestServer();
        // Page 0 holds ids 1 and 2, with 2 carrying the app's own package, so only W1 shows.
        server.answers.put("/wallpaper/list?type=parallax&last_id=0", server.page("com.xlive.parallax.wukong", 1, 2));
        // The empty follow-up page removes the footer, which is why the grid settles at one child.
        server.answers.put("/wallpaper/list?type=parallax&last_id=2", "{\"code\":200,\"datas\":[]}");
        // These are the paper and preview bodies the card tap downloads, at baseurl /files/ plus
        // w1 and p1.
        server.answers.put("/files/w1", "paper");
        server.answers.put("/files/p1", "preview");
        server.answers.put("/getVideoList.php?page=0", TestServer.videos("v1"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // getFragments lists them in the order MainActivity added them: store, Mine, videos.
        List<Fragment> tabs = activity.getSupportFragmentManager().getFragments();
        final RecyclerView store = list(tabs.get(0));
        TestServer.waitFor(() -> store.getChildCount() == 1);
        assertEquals("W1", ((TextView) store.getChildAt(0).findViewById(R.id.text_name)).getText());
        assertEquals("Store", ((TextView) activity.findViewById(R.id.tab_store)).getText());
        assertFalse(tabs.get(0).isHidden());
        assertTrue(tabs.get(1).isHidden() && tabs.get(2).isHidden());

        activity.findViewById(R.id.tab_mine).performClick();
        TestServer.waitFor(() -> !tabs.get(1).isHidden());
        assertTrue(tabs.get(0).isHidden() && tabs.get(2).isHidden());
        activity.findViewById(R.id.tab_videos).performClick();
        TestServer.waitFor(() -> !tabs.get(2).isHidden());
        assertTrue(tabs.get(0).isHidden() && tabs.get(1).isHidden());
        // Mine starts empty; only the download below adds to it.
        assertEquals(0, list(tabs.get(1)).getAdapter().getItemCount());

        activity.findViewById(R.id.tab_store).performClick();
        TestServer.waitFor(() -> !tabs.get(0).isHidden());
        store.getChildAt(0).performClick();
        // The tap runs download, and the item reaches Mine through the listener MainActivity set
        // on the store fragment.
        TestServer.waitFor(() -> list(tabs.get(1)).getAdapter().getItemCount() == 1);
    }
}
