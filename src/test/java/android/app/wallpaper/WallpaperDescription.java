package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class, so WallpaperManager can't
 * load on SDK 35 without it (robolectric#11520).
 */
public class WallpaperDescription {
}
