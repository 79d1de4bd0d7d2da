/*
 * Describes this device for the store: the app's package, the default locale's language code such
 * as "en", and the SDK level, all read when build is called.
 */
package com.garleria.widget.mul_store.data;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

/**
 * Sent with each store request.
 */
public class DeviceInfo {
    public String package_name;
    public String language;
    public int sdk;

    public static DeviceInfo build(Context context) {
        DeviceInfo info = new DeviceInfo();
        info.package_name = context.getPackageName();
        info.language = Locale.getDefault().getLanguage();
        info.sdk = Build.VERSION.SDK_INT;
        return info;
    }
}
