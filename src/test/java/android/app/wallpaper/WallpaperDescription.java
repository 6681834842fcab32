// Stands in for the API 36 class that Robolectric 4.18.1's ShadowWallpaperManager names in its method
// signatures; the SDK 35 android-all jar lacks it, and without it WallpaperManager cannot load in tests.
package android.app.wallpaper;

public final class WallpaperDescription {
}
