/*
 * Starts a MockWebServer for the tests and points the store and video clients at it. Answers are
 * looked up by the exact request path, query included, in a map the test fills. page and videos
 * build the JSON bodies, and host attaches a fragment to a running activity. waitFor pumps the
 * main looper, so Rx callbacks delivered there get to run.
 */
package com.garleria;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.garleria.widget.mul_store.data.network.WallpaperApi;
import com.garleria.widget.mul_store.youtube.network.VideoApi;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.robolectric.Shadows.shadowOf;

/**
 * The store and video server for the tests: answers each path with its query from answers, 404
 * otherwise. store.url and video.url point at it.
 */
public class TestServer {
    public final Map<String, String> answers = new HashMap<>();
    public final MockWebServer server = new MockWebServer();

    public TestServer() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The key is the path with its query, so /wallpaper/list?type=parallax&last_id=0
                // and the same path with last_id=2 are separate answers.
                String body = answers.get(request.getPath());
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        server.start();
        System.setProperty("store.url", server.url("/").toString());
        System.setProperty("video.url", server.url("/").toString().replaceAll("/$", ""));
        // Both singletons are cleared, so the next getInstance builds them again instead of
        // reusing ones built earlier.
        VideoApi.instance = null;
        WallpaperApi.instance = null;
    }

    // A store page of parallax wallpapers, each id with its preview p<id> and paper w<id>.
    public String page(String packageName, int... ids) {
        // page("pkg", 1, 2) gives two entries: id 1 with package other1, preview p1 and paper w1,
        // and id 2 with package pkg, which the store grid drops as this app.
        StringBuilder json = new StringBuilder("{\"code\":200,\"baseurl\":\"" + server.url("/files/") + "\",\"datas\":[");
        for (int id : ids) {
            // A comma goes before every entry except one equal to the first id.
            json.append(id == ids[0] ? "" : ",").append("{\"id\":").append(id).append(",\"name\":\"W").append(id)
                    .append("\",\"package_name\":\"").append(id == 2 ? packageName : "other" + id)
                    .append("\",\"package_type\":\"parallax\",\"preview\":\"p").append(id)
                    .append("\",\"paper\":\"w").append(id).append("\"}");
        }
        return json.append("]}").toString();
    }

    public static String videos(String... ids) {
        StringBuilder json = new StringBuilder("{\"videoLists\":[");
        for (String id : ids) {
            json.append(id.equals(ids[0]) ? "" : ",").append("{\"videoId\":\"").append(id).append("\",\"title\":\"T ")
                    .append(id).append("\",\"description\":\"D ").append(id).append("\",\"mediumUrl\":\"x\"}");
        }
        return json.append("]}").toString();
    }

    public static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its view exists when this returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    // Runs the main looper until the condition holds; the callbacks come from other threads.
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // After ten seconds the wait fails with an AssertionError.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            // Idling runs queued main-thread tasks, such as observeOn callbacks, and the sleep
            // gives io threads time to get their answers.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
