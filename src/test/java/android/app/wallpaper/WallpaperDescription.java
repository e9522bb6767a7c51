package android.app.wallpaper;

/**
 * Test-only stand-in for the Android 16 (API 36) class that Robolectric 4.18's WallpaperManager
 * shadow names in its method signatures: Android 15's android-all lacks it, so without it the
 * shadow cannot be loaded. No code calls it under API 35.
 */
public final class WallpaperDescription {
}
