/*
 * Runs under native graphics so the saved screen holds real pixels. The server is a child process
 * whose first output line carries its port. Every step after the launch sits inside try, so the
 * process is destroyed even when a step throws.
 */
package com.garleria.parallax.wukong;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.xlive.parallax.wukong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the stand-in server (stubs/server) on a free port with the sample data, or the
 * folder given as -Dstubs.data, then the app's MainActivity with store.url and video.url pointing at
 * it. Prints what the screen shows and writes target/start.png. Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Launches the server as a single-file source program with the JDK that runs the test.
        // Port 0 makes it bind a free port, and stderr is merged into stdout so one reader sees
        // every line.
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/StubServer.java",
                "0", System.getProperty("stubs.data", "stubs/server/data")).redirectErrorStream(true).start();
        try {
            // Blocks for the first line and keeps only its digits, e.g. "listening on 40123" gives
            // "40123". If the server exits without printing anything, readLine gives null and this
            // line throws.
            String port = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine().replaceAll("\\D", "");
            // Both properties are set before the activity is built, so they are already present
            // when it starts.
            System.setProperty("store.url", "http://127.0.0.1:" + port + "/");
            System.setProperty("video.url", "http://127.0.0.1:" + port);
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            View store = activity.getSupportFragmentManager().getFragments().get(0).getView();
            RecyclerView list = store.findViewById(R.id.recycler_view);
            View error = store.findViewById(R.id.layout_net_exception_stub);
            // Waits for the store, then a little longer for the pictures and the animations.
            long end = System.currentTimeMillis() + 20000;
            // Rounds count towards settle only once rows or the error view are showing. After that
            // the loop runs 40 more rounds of 50 ms looper time plus 50 ms real sleep. The 20 s
            // deadline ends the loop either way.
            for (int settle = 0; settle < 40 && System.currentTimeMillis() < end; ) {
                // Advancing the paused main looper runs posted work and animations, and the real
                // sleep gives background threads time to deliver.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
                if (list.getChildCount() > 0 || error.getVisibility() == View.VISIBLE) {
                    settle++;
                }
            }
            for (int tab : new int[]{R.id.tab_store, R.id.tab_mine, R.id.tab_videos}) {
                System.out.println("tab: " + ((TextView) activity.findViewById(tab)).getText());
            }
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.text_name);
                // A row without text_name is reported as the loading row.
                System.out.println(name == null ? "store: more loading" : "store item: " + name.getText());
            }
            if (error.getVisibility() == View.VISIBLE) {
                System.out.println("error: " + activity.getString(R.string.store_net_error));
            }
            View screen = activity.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size, and draw renders the whole window
            // into it.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen: target/start.png");
        } finally {
            server.destroy();
        }
    }
}
