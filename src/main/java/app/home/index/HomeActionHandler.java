/*
 * Declares the calls that shared home code makes on the home screen: applying order state and
 * system config, showing ads, messages and quick orders, switching tabs and map modes, toggling
 * the ride card and banner, and reading ride, carpool and map status. HomeNavigator treats any
 * Context or Activity that implements this interface as the home, and casts to it in
 * dispatchQuickOrder.
 */
package app.home.index;

import android.view.View;

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp;
import com.tortelix.order.state.passenger.state.PNewState;
import com.belralor.booking.communal.fragment.MapSelectPointFragment;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.entity.HomeConfig;
import com.belralor.booking.home.activity.IndexViewModel;
import com.belralor.booking.home.entity.QuickOrderInfo;

import app.driver.home.DriverHomeView;

public interface HomeActionHandler {
    void applyOrderState(PNewState state, GetOrderDetailResp response, String summary);

    void showAd(AdNewEntity entity, Runnable callback);

    void applySystemConfig(HomeConfig.SystemConfig config);

    /**
     * HomeNavigator.dispatchQuickOrder passes its own type argument here unchanged as mode, so
     * implementations receive whatever values callers give that method.
     */
    void showQuickOrder(QuickOrderInfo info, int mode);

    void setFullscreen(boolean fullscreen);

    boolean handleNextStep(NextStepCallback callback, int type);

    void setBottomTab(int tab);

    void setRideCardVisible(boolean visible);

    void setBannerVisible(boolean visible);

    void setMapMode(int mode);

    void setSelectedTab(int tab);

    void showMessage(String message);

    int getRideStatus();

    void refreshHome();

    int getHomeMode();

    void setHomeLocked(boolean locked);

    void dismissDialogs();

    void clearRideState();

    DriverHomeView getMapController();

    void onMapLoaded();

    View getRootView();

    MapSelectPointFragment getMapSelectFragment();

    void resetMapCamera();

    void refreshNearby();

    boolean isNewHomeEnabled();

    IndexViewModel getIndexViewModel();

    int getCarpoolStatus();

    int getTabIndex();

    boolean isMapReady();

    boolean isRideInProgress();

    boolean isSplashShowing();

    void showWaitTime(long millis);

    void showRideInfo(RideEntity rideEntity, String remark);

    void onOrderCancelled();

    boolean hasPendingOrder();

    void showRideCard();

    void hideRideCard();

    void refreshCarpool();

    boolean isDriverMode();

    void onHomeShown();

    /** The driver page's app bar was expanded (true) or collapsed. */
    void onAppBarExpandChanged(boolean expanded);
}
