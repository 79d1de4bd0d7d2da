/*
 * Writes default parallax layer offsets, per-layer move factors, motion range and wallpaper
 * settings into static fields of AppConstants, so each call resets them to these values.
 */
package com.garleria.parallax.wukong;

import com.garleria.dreamutils.AppConstants;

public class ConfigDefaults {

    // 视差图层默认参数
    public static void applyDefaults() {
        AppConstants.backLayerOffset = -0.1f;
        AppConstants.midLayerOffset = -0.2f;
        AppConstants.frontLayerOffset = -0.3f;
        // Magnitudes grow from back to mid to front layer, both in these offsets and in the move
        // factors below.
        AppConstants.layerRotation = 0;

        AppConstants.motionRange = 150.0f;
        AppConstants.backLayerMoveX = 0.05f;
        AppConstants.backLayerMoveY = 0.05f;
        AppConstants.midLayerMoveX = 0.06f;
        AppConstants.midLayerMoveY = 0.06f;
        AppConstants.frontLayerMoveX = 0.08f;
        AppConstants.frontLayerMoveY = 0.08f;
        AppConstants.layerConfig = "";

        AppConstants.wallpaperType = 4;
        AppConstants.unlockAll = true;
    }
}
