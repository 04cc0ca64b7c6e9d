/*
 * Receives a quick-order choice together with its map-display flag, business type and request
 * crowd.
 */
package app.ride.callback;

import com.belralor.booking.home.entity.QuickOrderInfo;

public interface QuickOrderCallback {
    void onQuickOrderSelected(QuickOrderInfo info, boolean showMap, int businessType, int quickRequestCrowd);
}
