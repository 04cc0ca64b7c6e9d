/*
 * Declares what the home screen offers to the rest of the app: loading and toast feedback, tab and
 * role queries, map fragment and padding access, order-state and ad display, and delayed step
 * scheduling. MainShareHelper treats any Context that implements it as the home page. It tests for
 * it with instanceof, and it casts straight to it to show a quick order. Two default methods
 * answer without help from the implementer, and the implementing class must supply all other
 * members.
 */
package home;

import android.view.View;

import app.home.HomePageView;

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp;
import com.tortelix.order.state.passenger.state.PNewState;
import com.belralor.booking.communal.fragment.MapSelectPointFragment;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.entity.HomeConfig;
import com.belralor.booking.home.activity.IndexViewModel;
import com.belralor.booking.home.entity.QuickOrderInfo;

public interface HomeView {
    void showLoading();
    void hideLoading();
    void showToast(String msg);
    void setLoading(boolean loading);
    void showEmptyState();
    void refreshHome();
    void openDriverPage();
    boolean isCarpoolEnabled();
    boolean isTaxiEnabled();
    boolean isPassenger();
    boolean isDriverMode();
    int getCurrentTab();
    void setTabIndex(int tabIndex);
    IndexViewModel getViewModel();
    MapSelectPointFragment getMapFragment();
    HomePageView getHomePresenter();
    int getStatusBarHeight();
    boolean isInForeground();
    void clearMarkers();
    void showPermissionTip();
    boolean isMapReady();
    int getOffset();
    void setMapPadding(int padding);
    int getMapPadding();
    View getMapContainer();
    void reloadData();
    void setCarpoolVisible(boolean visible);
    void setTaxiVisible(boolean visible);
    void setCityId(int cityId);
    void startLocationUpdates();
    /**
     * The follow-up step comes in as a StepCallback along with a delay in milliseconds, and the
     * implementer decides what the returned boolean means.
     */
    boolean scheduleNext(StepCallback next, int delayMillis);

    void showQuickOrder(QuickOrderInfo quickOrderInfo, int businessType);

    void updateOrderState(PNewState stateName, GetOrderDetailResp data, String orderId);
    void setRefreshing(boolean refreshing);
    void setLastSyncTime(long currentTimeMillis);

    void showAdDialog(AdNewEntity entity, Runnable onDismiss);
    void applySystemConfig(HomeConfig.SystemConfig systemConfig);
    void hideBanner();
    void showRideDetail(RideEntity rideEntity, String orderId);

    /**
     * The home page has no point-selection state of its own.
     */
    default boolean isInSelectState() {
        return false;
    }

    /**
     * The driver card is the map fragment's card on the home page.
     */
    default boolean isDriverCardShowing() {
        MapSelectPointFragment mapFragment = getMapFragment();
        // The null check makes a page with no map fragment yet report false instead of throwing,
        // and otherwise this mirrors the fragment's isCardShowing field.
        return mapFragment != null && mapFragment.isCardShowing;
    }
}
