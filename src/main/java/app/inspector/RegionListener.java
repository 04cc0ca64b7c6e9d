/*
 * Callback interface through which a selected RectF region is passed on.
 */
package app.inspector;

import android.graphics.RectF;

public interface RegionListener {
    void onRegionSelected(RectF region);
}
