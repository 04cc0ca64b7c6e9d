/*
 * Opened from the ride notification's tap intent, this activity reads the "ToPage" extra and calls
 * the home helper. For ORDER_DETAIL or RIDE_DETAIL it then opens the matching ride screen from the
 * RideEntity in the "bundle" extra, and it always finishes itself.
 */
package com.belralor.booking.im.liveWindow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.belralor.booking.common.util.ActivityJumpUtil;
import com.belralor.booking.util.RideNavigationHelper;

public class LiveExcessiveActivity extends Activity {
    /**
     * The home helper runs before the switch for every value. UNSPECIFIED (-1), or any value
     * without a case, only reaches finish().
     */
    public final void handleToPage(int ToPage) {
        ActivityJumpUtil.startHomeActivity(this, new Intent());
        switch (ToPage) {
            case LiveWindowNotificationManager.ToWhichPage.ORDER_DETAIL:
                // The "bundle" extra carries the RideEntity under "rideEntity". This branch passes
                // only its id.
                Bundle orderBundle = getIntent().getBundleExtra("bundle");
                if (null != orderBundle) {
                    RideNavigationHelper.openPassengerOrderWithoutAlpha(this, ((RideEntity) orderBundle.getSerializable("rideEntity")).getId());
                } else {
                    ActivityJumpUtil.startHomeActivity(this, new Intent());
                }
                break;
            case LiveWindowNotificationManager.ToWhichPage.RIDE_DETAIL:
                Bundle rideBundle = getIntent().getBundleExtra("bundle");
                if (null != rideBundle) {
                    RideEntity rideEntity = (RideEntity) rideBundle.getSerializable("rideEntity");
                    // Unlike ORDER_DETAIL, this branch passes the whole entity along with its id.
                    RideNavigationHelper.openPrePay(this, rideEntity, rideEntity.getId());
                } else {
                    ActivityJumpUtil.startHomeActivity(this, new Intent());
                }
                break;

        }
        // Runs after every branch, so the activity never stays on the back stack.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launch without "ToPage" falls back to UNSPECIFIED.
        int ToPage = getIntent().getIntExtra("ToPage", LiveWindowNotificationManager.ToWhichPage.UNSPECIFIED);
        handleToPage(ToPage);
    }
}
