/*
 * Converts sizes using the display metrics of the context's resources.
 */
package com.garleria.dreamutils;

import android.content.Context;

public class ScreenUtils {

    /**
     * The width in pixels for the current orientation, so it changes on rotation.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    // Example: 6 dp at density 3 gives 18 px.
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 1 dp at density 2.75 gives
        // 3.25, so 3 rather than 2.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
