/*
 * Fills the screen with a WebView that loads the embed page for the one video id in the intent.
 */
package com.garleria.widget.mul_store.youtube;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Plays the video named by youtube_video_id in the video host's embed page.
 */
public class FragmentYoutubePlayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // The embed player needs JavaScript. Without an id extra, the URL ends in "null".
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        webView.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("youtube_video_id"));
    }
}
