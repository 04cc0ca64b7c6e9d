/*
 * Coordinates a home screen with a passenger side and a driver side, each run by its own adaptor,
 * and keeps one int mode that picks the active side; the code treats 1 as passenger and 2 as
 * driver. setup must run first: it creates both adaptors and binds them to the activity and views,
 * and most methods then forward to one adaptor or both. The mode is set from UserManager's current
 * role in setup and handleIntent, changed by updateMode and switchToPassenger, and read by
 * getCurrentPanel, handleQuickOrder and setPassengerOnline. The activity is cast to
 * HomeActionHandler for tab selection and ride-state clearing, so it must implement that
 * interface.
 */
package home.page;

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
import com.belralor.booking.newhome.driver.MainDriverAdaptor;
import com.belralor.booking.newpassengerhome.adaptor.MainPassengerAdaptor;
import com.belralor.booking.newpassengerhome.fragment.MainPassengerFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.belralor.booking.me.controller.UserManager;
import app.driver.home.DriverHomeView;
import app.home.index.HomeActionHandler;
import app.home.index.HomeNavigator;

public class HomePageController extends HomePageBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    public MainPassengerAdaptor passengerAdaptor;//负责乘客模式时的各项操作
    public MainDriverAdaptor driverAdaptor;//负责司机模式时的各项操作

    /**
     * Active side: 1 passenger, 2 driver, or whatever UserManager.getCurrentRole() returns; it
     * stays 0 until setup runs.
     */
    public int mode;

    public void setup(BaseActivity activity, View rootView) {
        // When PatchProxy reports a patch for this method, the patch runs in its place and the
        // method returns at once; the methods below open with the same guard.
        if (PatchProxy.isSupport(new Object[]{activity, rootView}, this, changeQuickRedirect, false, 23147, new Class[]{BaseActivity.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, rootView}, this, changeQuickRedirect, false, 23147, new Class[]{BaseActivity.class, View.class}, Void.TYPE);
            return;
        }
        // The role is stored in mode inside the call, so attach and both adaptors below all
        // receive the same role value.
        super.attach(activity, rootView, mode = UserManager.getCurrentRole());
        // Seeds HomeNavigator's home-foreground state from whether the unverified driver page is
        // shown.
        HomeNavigator.setHomeForeground(HomeNavigator.isDriverUnverifiedPageShown());
        passengerAdaptor = new MainPassengerAdaptor();
        driverAdaptor = new MainDriverAdaptor();

        passengerAdaptor.attachView(activity, rootView, mode);
        // The driver side is bound only to the flDriver child of the root, while the passenger
        // side gets the whole root view.
        driverAdaptor.attachView(activity, rootView.findViewById(R.id.flDriver), mode);
        // Checked after both adaptors are attached, so they were given the role value, and only
        // the stored mode switches to 1 here.
        if (passengerAdaptor.shouldShowPassenger()) {
            mode = 1;
        }
    }

    public int getMode() {
        return mode;
    }

    public DDMap getMap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23176, new Class[0], DDMap.class)) {
            return (DDMap) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23176, new Class[0], DDMap.class);
        }
        // Both map accessors read from the passenger adaptor, so they return the passenger map
        // whatever the mode.
        return passengerAdaptor.getMap();
    }

    public DriverHomeView getDriverMap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23178, new Class[0], DriverHomeView.class)) {
            return (DriverHomeView) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23178, new Class[0], DriverHomeView.class);
        }
        // The driver's map is the driver adaptor's current fragment, typed as DriverHomeView.
        return driverAdaptor.getCurrentFragment();
    }

    public int getPassengerMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23166, new Class[0], Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23166, new Class[0], Integer.TYPE);
        }
        // Unlike most forwarding getters here, this one and the next two tolerate a call before
        // setup and return defaults: mode 2, tab 0, section 0.
        return passengerAdaptor != null ? passengerAdaptor.getMode() : 2;
    }

    public int getPassengerTab() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23167, new Class[0], Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23167, new Class[0], Integer.TYPE);
        }
        return passengerAdaptor != null ? passengerAdaptor.getTab() : 0;
    }

    public int getPassengerSection() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23165, new Class[0], Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23165, new Class[0], Integer.TYPE);
        }
        return passengerAdaptor != null ? passengerAdaptor.getSection() : 0;
    }

    public MapPointEntity getSelectedPoint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23149, new Class[0], MapPointEntity.class)) {
            return (MapPointEntity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23149, new Class[0], MapPointEntity.class);
        }
        return passengerAdaptor.getSelectedPoint();
    }

    public MapSelectPointFragment getSelectPointFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23181, new Class[0], MapSelectPointFragment.class)) {
            return (MapSelectPointFragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23181, new Class[0], MapSelectPointFragment.class);
        }
        return passengerAdaptor.getSelectPointFragment();
    }

    public DiDaMapView getMapView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23175, new Class[0], DiDaMapView.class)) {
            return (DiDaMapView) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23175, new Class[0], DiDaMapView.class);
        }
        return passengerAdaptor.getMapView();
    }

    public MainPassengerFragment getPassengerFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23179, new Class[0], MainPassengerFragment.class)) {
            return (MainPassengerFragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23179, new Class[0], MainPassengerFragment.class);
        }
        return passengerAdaptor.getPassengerFragment();
    }

    public View getPassengerPanel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23170, new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23170, new Class[0], View.class);
        }
        return passengerAdaptor.getPassengerPanel();
    }

    public View getOrderPanel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23169, new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23169, new Class[0], View.class);
        }
        return passengerAdaptor.getOrderPanel();
    }

    public View getCurrentPanel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23180, new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23180, new Class[0], View.class);
        }
        // The driver container is returned when mode is 2 or the home-foreground state holds; for
        // example mode 1 with that state set still yields the driver container, and only mode 1
        // without it yields the passenger content view.
        return (mode == 2 || HomeNavigator.isHomeForeground(activity)) ? driverAdaptor.getFlDriver() : passengerAdaptor.getContentView();
    }

    public boolean isPassengerReady() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23174, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23174, new Class[0], Boolean.TYPE);
        }
        // The passenger state queries below forward without a null check, so they need setup to
        // have run.
        return passengerAdaptor.isReady();
    }

    public boolean hasPassengerOrder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23173, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23173, new Class[0], Boolean.TYPE);
        }
        return passengerAdaptor.hasOrder();
    }

    public boolean isPassengerWaiting() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23177, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23177, new Class[0], Boolean.TYPE);
        }
        return passengerAdaptor.isWaiting();
    }

    public boolean isDriverReady() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23150, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23150, new Class[0], Boolean.TYPE);
        }
        // Driver readiness is whether the unverified fragment has been added.
        return driverAdaptor.isUnverifiedFragmentAdded();
    }

    public void refreshDriver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23157, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23157, new Class[0], Void.TYPE);
            return;
        }
        // Does nothing before setup, while driverAdaptor is still null.
        if (driverAdaptor != null) {
            driverAdaptor.refreshDriverFragment();
        }
    }

    public void applyMode() {//乘客和司机模式切换
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23153, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23153, new Class[0], Void.TYPE);
            return;
        }
        // Both adaptors get the current mode and each sets its own visibility from it; call this
        // after a mode change for the screen to follow.
        driverAdaptor.updateDriverVisibility(mode);
        passengerAdaptor.updateVisibility(mode);
    }

    public boolean switchToPassenger() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23152, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23152, new Class[0], Boolean.TYPE);
        }
        //如果在司机首页/司机操作界面切换
        if (mode != 1 || HomeNavigator.isHomeForeground(activity)) {
            // Example: mode 2 becomes 1, tab 1 is selected and true is returned; mode 1 with home
            // foreground still re-selects tab 1 and returns true, while mode 1 without it returns
            // false and changes nothing.
            mode = 1;
            ((HomeActionHandler) activity).setSelectedTab(1);
            return true;
        } else {//已经是乘客模式了
            return false;
        }
    }

    public boolean isPassengerBusy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23164, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23164, new Class[0], Boolean.TYPE);
        }
        return passengerAdaptor.isBusy();
    }

    public void resumePassenger() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23160, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23160, new Class[0], Void.TYPE);
            return;
        }
        // Skipped before setup, when passengerAdaptor is null; the three lifecycle forwards below
        // have no such check.
        if (passengerAdaptor != null) {
            passengerAdaptor.resume();
        }
    }

    public void onPassengerResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23161, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23161, new Class[0], Void.TYPE);
            return;
        }
        passengerAdaptor.onResume();
    }

    public void onPassengerPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23163, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23163, new Class[0], Void.TYPE);
            return;
        }
        passengerAdaptor.onPause();
    }

    public void onPassengerDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23162, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23162, new Class[0], Void.TYPE);
            return;
        }
        passengerAdaptor.onDestroy();
    }

    @Override
    public void updateMode(int _mode, int prevMode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(_mode), new Integer(prevMode)}, this, changeQuickRedirect, false, 23148, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(_mode), new Integer(prevMode)}, this, changeQuickRedirect, false, 23148, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Both adaptors see the requested mode unchanged, before the stored mode is adjusted
        // below.
        driverAdaptor.updateMode(_mode, prevMode);
        passengerAdaptor.updateMode(_mode, prevMode);

        // A driver request while home foreground holds is stored as passenger: updateMode(2, x)
        // with that state leaves mode 1, while without it mode becomes 2.
        if (_mode == 2 && HomeNavigator.isHomeForeground(activity)) {
            mode = 1;
        } else {
            mode = _mode;
        }
    }

    public void setPromoteInfo(DriverPromoteInfo promoteInfo) {
        if (PatchProxy.isSupport(new Object[]{promoteInfo}, this, changeQuickRedirect, false, 23151, new Class[]{DriverPromoteInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{promoteInfo}, this, changeQuickRedirect, false, 23151, new Class[]{DriverPromoteInfo.class}, Void.TYPE);
            return;
        }
        // Promotion info goes only to the driver adaptor.
        driverAdaptor.setPromoteInfo(promoteInfo);
    }

    public void handleIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 23154, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 23154, new Class[]{Intent.class}, Void.TYPE);
            return;
        }
        // The role replaces whatever mode was in effect before this intent.
        mode = UserManager.getCurrentRole();
        // -1 is the default when no target tab is known and means no tab change below;
        // business_type defaults to 0 when the extra is absent.
        int tab = SchemaActivity.getTargetTab(-1);
        int businessType = intent.getIntExtra("business_type", 0);

        QuickOrderInfo quickOrderInfo = (QuickOrderInfo) intent.getSerializableExtra("quickOrderInfo");
        // A quick-order extra wins over every other branch and forces passenger mode.
        if (quickOrderInfo != null) { // 一键发单
            mode = 1;
            // Example: an intent carrying quickOrderInfo with target tab 3 and business_type 2
            // leaves mode 1 and calls startQuickOrder(info, 1, 3, 2) without touching the selected
            // tab.
            passengerAdaptor.startQuickOrder(quickOrderInfo, 1, tab, businessType);
        } else {
            // Business type 5 clears ride state whatever the role; otherwise role 1 selects the
            // target tab if there is one, role 2 clears ride state, and any other role does
            // nothing.
            if (businessType == 5) {
                ((HomeActionHandler) activity).clearRideState();
            } else {
                switch (mode) {
                    case 1:
                        if (tab != -1) {
                            ((HomeActionHandler) activity).setSelectedTab(tab);
                        }
                        break;
                    case 2:
                        ((HomeActionHandler) activity).clearRideState();
                        break;
                }
            }
        }
    }

    //快捷发单
    public boolean handleQuickOrder(QuickOrderInfo info, int source) {
        if (PatchProxy.isSupport(new Object[]{info, source}, this, changeQuickRedirect, false, 23155, new Class[]{QuickOrderInfo.class, Integer.TYPE}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{info, source}, this, changeQuickRedirect, false, 23155, new Class[]{QuickOrderInfo.class, Integer.TYPE}, Boolean.TYPE);
        }
        // Passes the stored mode along, so the outcome depends on which side is active.
        return passengerAdaptor.handleQuickOrder(info, mode, source);
    }

    public void showDriverMessage(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 23156, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 23156, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // The message becomes the driver fragment's title.
        driverAdaptor.updateFragmentTitle(message);
    }

    public void applySystemConfig(HomeConfig.SystemConfig config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, 23158, new Class[]{HomeConfig.SystemConfig.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, 23158, new Class[]{HomeConfig.SystemConfig.class}, Void.TYPE);
            return;
        }
        if (passengerAdaptor != null) {
            passengerAdaptor.applySystemConfig(config);
        }
    }

    public void setPassengerOnline(boolean mainPageOnline) {
        if (PatchProxy.isSupport(new Object[]{new Byte(mainPageOnline ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23159, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(mainPageOnline ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23159, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Besides the flag, the passenger adaptor receives the stored mode and the current
        // home-foreground state.
        if (passengerAdaptor != null) {
            passengerAdaptor.setOnline(mode, HomeNavigator.isHomeForeground(activity), mainPageOnline);
        }
    }

    @Override
    public boolean hasActiveAd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23168, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23168, new Class[0], Boolean.TYPE);
        }
        // The driver side is asked first and wins; a null adaptor counts as having no active ad,
        // so before setup this returns false.
        if (driverAdaptor != null && driverAdaptor.hasActiveAd()) {
            return true;
        }
        return passengerAdaptor != null && passengerAdaptor.hasActiveAd();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 23171, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 23171, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        // Every result goes to both adaptors, passenger first, with no filtering by request code
        // here.
        passengerAdaptor.onActivityResult(requestCode, resultCode, data);
        driverAdaptor.onActivityResult(requestCode, resultCode, data);
    }

    public void showAd(final AdNewEntity ad, Runnable onClose) {
        if (PatchProxy.isSupport(new Object[]{ad, onClose}, this, changeQuickRedirect, false, 23172, new Class[]{AdNewEntity.class, Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ad, onClose}, this, changeQuickRedirect, false, 23172, new Class[]{AdNewEntity.class, Runnable.class}, Void.TYPE);
            return;
        }
        // Ads are shown only on the passenger side; onClose is handed to the adaptor as is.
        if (passengerAdaptor != null) {
            passengerAdaptor.showAd(ad, onClose);
        }
    }
}
