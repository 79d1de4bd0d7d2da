/*
 * A dialog whose three buttons map to the three Listener methods. onClick picks the method by the
 * tapped view's id and dismisses the dialog afterwards.
 */
package com.garleria.widget.mul_store.lwp;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.garleria.dreamstore.R;

/**
 * Asks how to apply: once, as default, or as default and now. Each button calls the listener and
 * closes the dialog.
 */
public class ApplyDialog extends Dialog implements View.OnClickListener {
    private Listener listener;

    /**
     * type is not used.
     */
    public ApplyDialog(Context context, int type) {
        super(context);
        setContentView(R.layout.dialog_apply);
        findViewById(R.id.btn_apply_once).setOnClickListener(this);
        findViewById(R.id.btn_set_default).setOnClickListener(this);
        findViewById(R.id.btn_set_default_and_apply).setOnClickListener(this);
    }

    /**
     * Must be set before the dialog is shown, so that any button tap finds a listener.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_apply_once) {
            listener.onApplyOnce();
        } else if (id == R.id.btn_set_default) {
            listener.onSetDefault();
        } else {
            listener.onSetDefaultAndApply();
        }
        // dismiss runs after the callback returns, whichever button was tapped.
        dismiss();
    }

    public interface Listener {
        void onApplyOnce();
        void onSetDefault();
        void onSetDefaultAndApply();
    }
}
