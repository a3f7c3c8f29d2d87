// Stand-in for android.app.wallpaper.WallpaperDescription (API 36), which Robolectric's SDK 35
// android-all lacks: Robolectric 4.18.1's ShadowWallpaperManager names it in its methods, so
// WallpaperManager can't load without it. Nothing here uses it.
package android.app.wallpaper;

public final class WallpaperDescription {
    private WallpaperDescription() {
    }
}
