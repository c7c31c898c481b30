// Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class, which android-all 35 lacks:
// without it "Set as wallpaper" stops with NoClassDefFoundError under Robolectric. Tests only.
package android.app.wallpaper;

public class WallpaperDescription {
}
