/*
 * Tracks whether the new-passenger multi-ride tip may still be shown, and lets at most one ride
 * sub-type item per instance show it.
 */
package app.carpool.facecheck;

import app.prefs.AppPreferences;

import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class PassengerGuideState {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 新手乘客引导
     */
    public boolean guideEnabled;

    public PassengerGuideState() {
        // The guide is enabled only when the cached int equals 0; an unset value reads as the
        // default 0, so the guide starts enabled.
        guideEnabled = 0 == AppPreferences.getInstance().readCachedInt("sp_carpool_new_passenger_guide_enjoy_multi_ride", 0);
    }

    public boolean getGuideEnabled() {
        return guideEnabled;
    }

    /**
     * Changes and returns the same item. While enabled, the item's tip flag mirrors isRideSubType,
     * and the first sub-type item turns the guide off for good. For items normal, sub, sub, the
     * flags come out false, true, false.
     */
    public RideItemInfoEntity updateRideSubTypeTips(RideItemInfoEntity rideItem) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rideItem}, this, changeQuickRedirect, false, 8695, new Class[]{RideItemInfoEntity.class}, RideItemInfoEntity.class);
        if (result.isSupported) {
            return (RideItemInfoEntity) result.result;
        }
        if (!guideEnabled) {
            rideItem.setShowRideSubTypeTips(false);
            guideEnabled = false;
        } else {
            guideEnabled = rideItem.isRideSubType();
            rideItem.setShowRideSubTypeTips(rideItem.isRideSubType());
            guideEnabled = !guideEnabled;
        }
        return rideItem;
    }

}
