/*
 * Stand-in for the live-wallpaper renderer that LwpConfig names, which this project doesn't hold:
 * a live-wallpaper service that the system's chooser and WallpaperManager know. It draws nothing.
 */
package com.garleria.lwplib.wallpaper;

import android.service.wallpaper.WallpaperService;

public class BaseWallpaper extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new Engine();
    }
}
