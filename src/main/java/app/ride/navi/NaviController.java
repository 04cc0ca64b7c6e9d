package app.ride.navi;

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;

/**
 * Navigation entry of the driver's order page.
 */
public interface NaviController {

    /**
     * Navigation actions coming back to the page that hosts the ride.
     */
    interface Callback {

        /**
         * A navigation action was picked; direction tells which one.
         */
        void onNaviAction(int direction);

        /**
         * Starts navigation for the given ride.
         */
        void onRideNavigate(RideEntity ride);

        /**
         * The navigation view entered or left picture-in-picture.
         */
        void onPipModeChanged(boolean inPip);
    }
}
