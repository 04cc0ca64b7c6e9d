/*
 * Home-screen controller that splits work between a passenger adaptor and a driver adaptor and
 * tracks the active mode in currentMode. Mode 2 shows the driver container; requestPassengerMode
 * moves to mode 1. HomeNavigator's home-foreground flag overrides this: it pins the driver view
 * and turns a change to mode 2 into mode 1. setup must run first, because most methods forward to
 * the adaptors without null checks. Several methods cast the activity to HomeActionHandler, so the
 * host must implement it.
 */
package app.home.main;

import android.content.Intent;
import android.view.View;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.evterix.didamap.map.view.DDMap;
import com.evterix.didamap.map.view.DiDaMapView;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.communal.fragment.MapSelectPointFragment;
import com.belralor.booking.driver.entity.DriverPromoteInfo;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.entity.HomeConfig;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.home.fragment.MainPassengerFragment;
import com.belralor.booking.newhome.driver.MainDriverAdaptor;
import com.belralor.booking.newhome.passenger.MainPassengerAdaptor;

import com.belralor.booking.me.controller.UserManager;
import app.driver.home.DriverHomeView;
import app.home.index.HomeActionHandler;
import app.home.index.HomeNavigator;

public class MainHomeController extends HomeControllerBase {
    public MainPassengerAdaptor passengerAdaptor;
    public MainDriverAdaptor driverAdaptor;
    /**
     * Holds 1 or 2 in the shown code: the role from UserManager, or values forced by the methods
     * below.
     */
    public int currentMode;

    public void setup(BaseActivity hostActivity, View activityRoot) {
        // currentMode is assigned from the user's role inside the argument, so it is set before
        // attachView receives it.
        super.attachView(hostActivity, activityRoot, currentMode = UserManager.getCurrentRole());
        // The foreground flag starts from whether the unverified-driver page is shown.
        HomeNavigator.setHomeForeground(HomeNavigator.isDriverUnverifiedPageShown());

        passengerAdaptor = new MainPassengerAdaptor();
        driverAdaptor = new MainDriverAdaptor();

        passengerAdaptor.attachView(hostActivity, activityRoot, currentMode);
        // The driver adaptor receives only the flDriver subview, not the whole root.
        driverAdaptor.attachView(hostActivity, activityRoot.findViewById(R.id.flDriver), currentMode);

        // Both adaptors were already attached with the earlier mode, so a switch to 1 here reaches
        // them only through a later applyMode or update call.
        if (passengerAdaptor.shouldSwitchMode()) {
            currentMode = 1;
        }
    }

    public int getCurrentMode() {
        return currentMode;
    }

    public DDMap getMap() {
        return passengerAdaptor.getMap();
    }

    public DriverHomeView getDriverListener() {
        return driverAdaptor.getCurrentFragment();
    }

    public int getPassengerMode() {
        // Falls back to 2 when setup has not run; the count and status getters fall back to 0.
        return passengerAdaptor != null ? passengerAdaptor.getMode() : 2;
    }

    public int getPassengerCount() {
        return passengerAdaptor != null ? passengerAdaptor.getCount() : 0;
    }

    public int getPassengerStatus() {
        return passengerAdaptor != null ? passengerAdaptor.getStatus() : 0;
    }

    public MapPointEntity getMapPoint() {
        return passengerAdaptor.getMapPoint();
    }

    public MapSelectPointFragment getMapSelectFragment() {
        return passengerAdaptor.getMapSelectFragment();
    }

    public DiDaMapView getMapView() {
        return passengerAdaptor.getMapView();
    }

    public MainPassengerFragment getPassengerFragment() {
        return passengerAdaptor.getPassengerFragment();
    }

    public View getPassengerHeaderView() {
        return passengerAdaptor.getHeaderView();
    }

    public View getPassengerBannerView() {
        return passengerAdaptor.getBannerView();
    }

    public View getActiveView() {
        // The driver container is returned in mode 2, and also in mode 1 whenever the
        // home-foreground flag is set.
        boolean driverPinned = currentMode == 2
                || HomeNavigator.isHomeForeground(activity);
        return driverPinned ? driverAdaptor.getFlDriver() : passengerAdaptor.getContentView();
    }

    public boolean isPassengerReady() {
        return passengerAdaptor.isReady();
    }

    public boolean isPassengerLoaded() {
        return passengerAdaptor.isLoaded();
    }

    public boolean isPassengerVisible() {
        return passengerAdaptor.isVisible();
    }

    public boolean isDriverReady() {
        return driverAdaptor.isUnverifiedFragmentAdded();
    }

    public void refreshDriverView() {
        if (driverAdaptor != null) {
            driverAdaptor.refreshDriverFragment();
        }
    }

    public void applyMode() {
        driverAdaptor.updateDriverVisibility(currentMode);
        passengerAdaptor.applyMode(currentMode);
    }

    public boolean requestPassengerMode() {
        // Returns false only when already in mode 1 with the foreground flag off. Otherwise it
        // forces mode 1, selects tab 1 and returns true.
        if (currentMode != 1 || HomeNavigator.isHomeForeground(activity)) {
            currentMode = 1;
            ((HomeActionHandler) activity).setSelectedTab(1);
            return true;
        } else {
            return false;
        }
    }

    public boolean isPassengerActive() {
        return passengerAdaptor.isActive();
    }

    public void refreshPassenger() {
        if (passengerAdaptor != null) {
            passengerAdaptor.refresh();
        }
    }

    public void pausePassenger() {
        passengerAdaptor.pause();
    }

    public void resumePassenger() {
        passengerAdaptor.resume();
    }

    public void destroyPassenger() {
        passengerAdaptor.destroy();
    }

    @Override
    public void onModeChanged(int newMode, int previousMode) {
        driverAdaptor.onModeChanged(newMode, previousMode);
        passengerAdaptor.onModeChanged(newMode, previousMode);
        // The adaptors were told the raw newMode, but the controller stores 1 instead of 2 when
        // the foreground flag is set, so the two can disagree.
        if (newMode == 2 && HomeNavigator.isHomeForeground(activity)) {
            currentMode = 1;
        } else {
            currentMode = newMode;
        }
    }

    public void showDriverPromote(DriverPromoteInfo promoteInfo) {
        driverAdaptor.setPromoteInfo(promoteInfo);
    }

    public void handleIntent(Intent intent) {
        // The mode is reset from the user's role first, then the branches run in order. Example:
        // no quick order and business_type 5 in mode 1 clears ride state and leaves the tab
        // unchanged.
        currentMode = UserManager.getCurrentRole();
        // -1 is the default passed in; a tab is selected only when the result is not -1.
        int targetTab = SchemaActivity.getTargetTab(-1);
        int businessType = intent.getIntExtra("business_type", 0);
        QuickOrderInfo quickOrderInfo = (QuickOrderInfo) intent.getSerializableExtra("quickOrderInfo");

        if (quickOrderInfo != null) {
            currentMode = 1;
            // A quick order always forces passenger mode 1 and is handed over together with the
            // target tab and business type.
            passengerAdaptor.handleQuickOrder(quickOrderInfo, 1, targetTab, businessType);
        } else if (businessType == 5) {
            ((HomeActionHandler) activity).clearRideState();
        } else if (currentMode == 1) {
            if (targetTab != -1) {
                ((HomeActionHandler) activity).setSelectedTab(targetTab);
            }
        } else if (currentMode == 2) {
            ((HomeActionHandler) activity).clearRideState();
        }
    }

    public boolean dispatchQuickOrder(QuickOrderInfo quickOrderInfo, int businessType) {
        // The passenger adaptor receives the controller's current mode, not the role.
        return passengerAdaptor.dispatchQuickOrder(quickOrderInfo, currentMode, businessType);
    }

    public void showDriverNotice(String tip) {
        driverAdaptor.updateFragmentTitle(tip);
    }

    public void applyConfig(HomeConfig.SystemConfig config) {
        if (passengerAdaptor != null) {
            passengerAdaptor.applyConfig(config);
        }
    }

    public void updatePassengerState(boolean snapToClosest) {
        if (passengerAdaptor != null) {
            // Passes the mode and the foreground flag so the adaptor can decide its state from
            // both.
            passengerAdaptor.updateState(currentMode, HomeNavigator.isHomeForeground(activity), snapToClosest);
        }
    }

    @Override
    public boolean hasPendingContent() {
        // Null-safe: true if either adaptor reports pending content.
        return (driverAdaptor != null && driverAdaptor.hasPendingContent())
                || (passengerAdaptor != null && passengerAdaptor.hasPendingContent());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The passenger adaptor sees the result before the driver adaptor.
        passengerAdaptor.onActivityResult(requestCode, resultCode, data);
        driverAdaptor.onActivityResult(requestCode, resultCode, data);
    }

    public void showAd(AdNewEntity ad, Runnable callback) {
        if (passengerAdaptor != null) {
            passengerAdaptor.showAd(ad, callback);
        }
    }
}
