/*
 * Shows one centred line of text, the store's applied message, as the whole screen. It reads no
 * extras from its intent.
 */
package com.garleria.widget.mul_store.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.garleria.dreamstore.R;

/**
 * Says that the wallpaper is applied. fromType tells which screen applied it; no ad is shown.
 */
public class ApplySuccessActivityForAd extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setText(R.string.store_applied_tip);
        setContentView(textView);
    }
}
