// Test-side stand-in of an SDK 36 class that Robolectric 4.18.1's wallpaper shadow names: without
// it WallpaperManager.setBitmap fails under Robolectric on SDK 35. Only the member the shadow calls.
package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

public class WallpaperDescription {

    /**
     * This returns an empty array on every call, so there are no crop hints.
     */
    public SparseArray<Rect> getCropHints() {
        return new SparseArray<>();
    }
}
