/*
 * Receives the outcome of an identity lookup made for a home driver status item. Both outcomes
 * clear the item's requesting flag; on success it opens DriverVerifyActivity with the loaded
 * identity info.
 */
package app.driver.verify;

import android.content.Context;

import com.tortelix.order.service.data.api.response.carpool.common.user.IdentityInfo;
import com.belralor.booking.driver.activity.DriverVerifyActivity;
import com.belralor.booking.newdriverhome.widget.HomeDriverStatusItemNew;

import app.util2.DriverVerifyHelper;

public class DriverVerifyCallback implements DriverVerifyHelper.IdentityCallback {
    public final HomeDriverStatusItemNew statusItem;

    public DriverVerifyCallback(HomeDriverStatusItemNew statusItem) {
        this.statusItem = statusItem;
    }

    @Override
    public void onIdentityLoaded(Context context, IdentityInfo identityInfo) {
        // The flag is cleared before the context check, so the item does not stay in the
        // requesting state when the context is gone.
        HomeDriverStatusItemNew.setRequesting(statusItem,false);
        if (context == null) {
            return;
        }
        DriverVerifyActivity.start(context, 1004, 11, identityInfo, null, null);
    }

    @Override
    public void onIdentityFailed(Context context, String message) {
        HomeDriverStatusItemNew.setRequesting(statusItem,false);
    }
}
