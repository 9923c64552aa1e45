package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 class, which the SDK 35 jar lacks,
 * so WallpaperManager cannot load under SDK 35 without it. Only its name is needed here.
 */
public final class WallpaperDescription {
}
