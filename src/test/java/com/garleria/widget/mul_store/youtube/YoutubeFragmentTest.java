/*
 * Checks the video screen and VideoApi against answers keyed by path and query. YoutubeFragment
 * must show each video's title and description, and a tap on its image must start
 * FragmentYoutubePlayActivity with that video's id. VideoApi is also called directly through
 * call(), to see which callback each answer reaches.
 */
package com.garleria.widget.mul_store.youtube;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garleria.TestServer;
import com.garleria.dreamstore.R;
import com.garleria.widget.mul_store.youtube.network.VideoApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YoutubeFragmentTest {
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheVideosAndATapPlaysOne() throws Exception {
        // The rows are expected to read "T <id>" and "D <id>" for the ids given to
        // TestServer.videos.
        server.answers.put("/getVideoList.php?page=0", TestServer.videos("v1", "v2"));
        YoutubeFragment fragment = new YoutubeFragment();
        Activity activity = TestServer.host(fragment);
        final RecyclerView recycler = fragment.getView().findViewById(R.id.rr_home_store_recyclerview);
        TestServer.waitFor(() -> recycler.getChildCount() == 2);
        assertEquals("T v2", text(recycler.getChildAt(1), R.id.tv_video_preview_title));
        assertEquals("D v2", text(recycler.getChildAt(1), R.id.tv_video_preview_desc));

        // Only the image view is clicked, so the play intent must come from that view's listener.
        recycler.getChildAt(1).findViewById(R.id.iv_video_preview_img).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(FragmentYoutubePlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("v2", play.getStringExtra("youtube_video_id"));
    }

    // Records which callback VideoApi called.
    private static String call(Consumer<VideoApi.Callback> call) throws Exception {
        // Each callback sets its own label, and waitFor polls until one has been set. For example,
        // two videos give "success 2".
        final AtomicReference<String> result = new AtomicReference<>();
        call.accept(new VideoApi.Callback() {
            @Override
            public void onSuccess(YoutubeListBean youtube) {
                result.set("success " + youtube.getVideoLists().size());
            }

            @Override
            public void onEmpty() {
                result.set("empty");
            }

            @Override
            public void onError() {
                result.set("error");
            }
        });
        TestServer.waitFor(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void keyPushAndLaterPagesReportEmptyLists() throws Exception {
        // The same keys are overwritten between calls, so each call sees the answer put just
        // before it.
        final VideoApi api = VideoApi.getInstance(RuntimeEnvironment.getApplication());
        server.answers.put("/keypush.php?search=true", TestServer.videos());
        assertEquals("empty", call(callback -> api.getKeyPush(true, callback)));
        server.answers.put("/keypush.php?search=true", TestServer.videos("v3"));
        assertEquals("success 1", call(callback -> api.getKeyPush(true, callback)));
        server.answers.put("/getVideoList.php?page=1", TestServer.videos());
        // An empty page 1 must reach onEmpty, while an empty page 0 must reach onSuccess with 0
        // videos. The empty key-push answer above reaches onEmpty.
        assertEquals("empty", call(callback -> api.getVideoList(1, callback)));
        server.answers.put("/getVideoList.php?page=0", TestServer.videos());
        assertEquals("success 0", call(callback -> api.getVideoList(0, callback)));
    }
}
