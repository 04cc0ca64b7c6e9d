package lib.dida.booking.home.contract;

import android.view.View;

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp;
import com.tortelix.order.state.passenger.state.PNewState;
import com.evterix.didamap.map.view.DDMap;
import com.evterix.didamap.map.view.DiDaMapView;
import com.belralor.booking.communal.fragment.MapSelectPointFragment;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.entity.HomeConfig;
import com.belralor.booking.home.activity.IndexViewModel;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.home.fragment.MainDriverFragment;

/**
 * The home page (IndexNewActivity) as seen by its fragments and controllers: the map, the drawer,
 * the role switch and the pages it opens.
 */
public interface IndexView {
    MainDriverFragment getDriverFragment();

    MapSelectPointFragment getMapSelectFragment();

    int getMapTopOffset();

    int getMapMode();

    int getMapBottomOffset();

    DDMap getMap();

    IndexViewModel getViewModel();

    void refreshSidebarRole();

    void switchToDriver();

    void markDrawerVisible();

    void enableDrawerDrag();

    void updateDriverRoute(String s);

    void resetHomeMap();

    boolean isSubPage();

    boolean isUnverifiedDriverShowing();

    boolean isLeftDrawerLocked();

    DiDaMapView getMapView();

    View getPassengerTopView();

    void showFakeHead(boolean show);

    void setBusinessType(int businessType);

    void onQuickOrder(QuickOrderInfo tempQuickOrderInfo, int source);

    void login(int source);

    void setDrawerConfig(HomeConfig.SystemConfig config);

    boolean isPoiPanelShowing();

    void onLocationPermissionGranted();

    void setPassengerPanelVisible(boolean isVisible);

    void notifyPassengerRefresh();

    void disableDrawerDrag();

    void refreshStartPoint();

    void refreshMapLocation();

    boolean isTaxiPanelShowing();

    void switchToPassenger(int rideType);

    void openSecurityCenter(boolean isCarpool);

    boolean hideKeyboard();

    int getUserRole();

    boolean isCarpoolTab();

    void refreshDriverPage();

    void openTaxiOrderDetail(long modeTodoId);

    void openPrepay(RideEntity rideEntity, String fromPage);

    void openCarpoolOrderDetail(PNewState state, GetOrderDetailResp detailInfo, String fromPage);

    void showNearbyAd(AdNewEntity nearbyAdEntity, Runnable timeUp);

    void setDriverPageShown(boolean show);
}
