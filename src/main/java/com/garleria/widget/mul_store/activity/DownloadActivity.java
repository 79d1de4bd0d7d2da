/*
 * Opens a screen whose whole content is Mine's list of downloaded wallpapers.
 */
package com.garleria.widget.mul_store.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.garleria.widget.mul_store.lwp.MyLWPFragment;

/**
 * The downloaded wallpapers.
 */
public class DownloadActivity extends FragmentActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, DownloadActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the FragmentManager restores the fragment it already had, so adding one
        // only on a fresh start avoids stacking a second copy over the first.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new MyLWPFragment())
                    .commit();
        }
    }
}
