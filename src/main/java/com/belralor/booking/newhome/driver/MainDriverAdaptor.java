/*
 * Manages the driver area of the home screen: a FrameLayout that holds an unverified-driver
 * fragment, an older driver home fragment or a newer one, with the choice between the last two
 * read from DriverNewHomePageConfigHelper on every call to isNewHomePage. attachView must run
 * first, because it binds the layout and fills the three fragment fields that later methods use.
 * For each fragment, attachView reuses an instance already held by the activity's FragmentManager
 * under its class-name tag, or creates a new one. onModeChanged then switches between role 2 and
 * every other role. Refresh, title, activity-result and getCurrentFragment calls go to whichever
 * driver fragment the config selects at call time.
 */
package com.belralor.booking.newhome.driver;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.driver.entity.DriverPromoteInfo;
import com.belralor.booking.driver.utils.DCouponSelectCacheUtil;
import com.belralor.booking.home.fragment.MainDriverFragment;
import com.belralor.booking.home.fragment.MainUnverifiedDriverNewFragment;
import com.belralor.booking.newpassengerhome.hepler.DriverNewHomePageConfigHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import com.evterix.config.DynamicConfigManager;
import app.driver.home.DriverHomeView;
import app.home.index.HomeNavigator;
import app.home.index.MapStateListener;
import app.home.main.HomeControllerBase;
import permission.util.PermissionHelper;
import app.net.RestNetClient;
import com.belralor.booking.me.controller.UserManager;
import app.util2.AdReporter;
import app.util2.DriverVerifyHelper;

import java.util.Map;

public class MainDriverAdaptor extends HomeControllerBase {
    /**
     * Passed with each method's own constant to PatchProxy.proxy; when the returned result is
     * supported, the method returns that result instead of running its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled by MainDriverAdaptor_ViewBinding when ButterKnife.bind runs in attachView; every
     * fragment transaction here targets this container's id.
     */
    @BindView(R.id.flDriver)
    public FrameLayout flDriver;
    /**
     * Last value given to setPromoteInfo; addUnverifiedFragment applies it again once the fragment
     * is attached, so a value set earlier still reaches the fragment.
     */
    public DriverPromoteInfo promoteInfo;
    /**
     * Assigned in attachView; addUnverifiedFragment and removeUnverifiedFragment use it without a
     * null check, so they need attachView to have run.
     */
    public MainUnverifiedDriverNewFragment unverifiedDriverFragment;

    /**
     * Adds the fragment only when neither the tag nor the instance is already present, so repeated
     * calls never stack copies; commitNowAllowingStateLoss applies the add at once, so isAdded is
     * already true when setPromoteInfo checks it below.
     */
    private void addUnverifiedFragment() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22877, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String fragmentName = unverifiedDriverFragment.getClass().getName();
        if (activity.getSupportFragmentManager().findFragmentByTag(fragmentName) == null && !unverifiedDriverFragment.isAdded()) {
            activity.getSupportFragmentManager().beginTransaction().add(R.id.flDriver, unverifiedDriverFragment, fragmentName).commitNowAllowingStateLoss();
        }
        setPromoteInfo(promoteInfo);
    }

    /**
     * Returns true when DriverVerifyHelper reports the user as not verified, after setting the
     * home-foreground flag and showing the unverified fragment; onModeChanged stops on true.
     */
    private boolean tryShowDriverPage() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22876, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        boolean isNotVerified = DriverVerifyHelper.isNotVerified();
        if (isNotVerified) {
            HomeNavigator.setHomeForeground(true);
            addUnverifiedFragment();
        }
        return isNotVerified;
    }

    /**
     * Not cached, so each caller gets the config value as it stands at that moment.
     */
    private boolean isNewHomePage() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22880, new Class[0], Boolean.TYPE);
        return result.isSupported ? (Boolean) result.result : DriverNewHomePageConfigHelper.Companion.getInstance().isNewHomePageEnabled();
    }

    @Override
    public boolean hasPendingContent() {
        return false;
    }

    @Override
    public void attachView(BaseActivity activity, View rootView, int role) {
        if (PatchProxy.proxy(new Object[]{activity, rootView, new Integer(role)}, this, changeQuickRedirect, false, 22868, new Class[]{BaseActivity.class, View.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.attachView(activity, rootView, role);
        ButterKnife.bind(this, rootView);

        Fragment unverifiedFragment = activity.getSupportFragmentManager().findFragmentByTag(MainUnverifiedDriverNewFragment.class.getName());
        unverifiedDriverFragment = (MainUnverifiedDriverNewFragment) (unverifiedFragment != null ? unverifiedFragment : MainUnverifiedDriverNewFragment.Companion.newInstance());

        // Both driver fragment classes are named MainDriverFragment but sit in different packages,
        // so their full class names give distinct tags.
        Fragment newDriverFragmentTemp = activity.getSupportFragmentManager().findFragmentByTag(com.belralor.booking.newdriverhome.fragment.MainDriverFragment.class.getName());
        newDriverFragment = (com.belralor.booking.newdriverhome.fragment.MainDriverFragment) (newDriverFragmentTemp != null ? newDriverFragmentTemp : com.belralor.booking.newdriverhome.fragment.MainDriverFragment.newInstance());

        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(MainDriverFragment.class.getName());
        driverFragment = (MainDriverFragment) (fragment != null ? fragment : MainDriverFragment.newInstance());

        // Role 2 shows the configured driver home and runs the car type check; any other role
        // shows the unverified fragment only if the home-foreground flag is set for this activity,
        // and otherwise hides the container.
        if (role == 2) {
            flDriver.setVisibility(View.VISIBLE);
            if (isNewHomePage()) {
                replaceFragment(R.id.flDriver, newDriverFragment, activity);
            } else {
                replaceFragment(R.id.flDriver, driverFragment, activity);
            }
            DriverVerifyHelper.checkCarTypeVerify(activity);
        } else if (HomeNavigator.isHomeForeground(activity)) {
            flDriver.setVisibility(View.VISIBLE);
            addUnverifiedFragment();
        } else {
            flDriver.setVisibility(View.GONE);
        }
    }

    public FrameLayout getFlDriver() {
        return flDriver;
    }

    /**
     * False before attachView, and false until the fragment is attached.
     */
    public boolean isUnverifiedFragmentAdded() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22871, new Class[0], Boolean.TYPE);
        return result.isSupported ? (Boolean) result.result : unverifiedDriverFragment != null && unverifiedDriverFragment.isAdded();
    }

    /**
     * Refreshes only the configured fragment and does nothing when that field is null.
     */
    public void refreshDriverFragment() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22874, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (isNewHomePage()) {
            if (newDriverFragment != null) {
                newDriverFragment.refreshHomePage();
            }
        } else {
            if (driverFragment != null) {
                driverFragment.refreshHomePage();
            }
        }
    }

    /**
     * Both fragment classes are returned as DriverHomeView; the result is null if attachView has
     * not run.
     */
    public DriverHomeView getCurrentFragment() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22879, new Class[0], DriverHomeView.class);
        if (result.isSupported) {
            return (DriverHomeView) result.result;
        }
        
        if (isNewHomePage()) {
            // 新首页返回 newdriverhome 包的 MainDriverFragment
            return newDriverFragment;
        } else {
            // 旧首页返回 MainDriverFragment
            return driverFragment;
        }
    }

    /* 旧司机首页实例 */
    public MainDriverFragment driverFragment;
    /* 新司机首页实例 */
    public com.belralor.booking.newdriverhome.fragment.MainDriverFragment newDriverFragment;

    /**
     * For role 2 the steps run in this order: show the container while the map is unloaded, run
     * the verification check, run the permission check, then switch to the driver home. An early
     * return in the first checks leaves the current role unchanged.
     */
    @Override
    public void onModeChanged(int role, int prevRole) {
        Object[] objArr = {new Integer(role), new Integer(prevRole)};
        if (PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 22869, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (role == 2) {
            // The host activity must implement MapStateListener, or this cast throws
            // ClassCastException.
            if (!((MapStateListener) activity).isMapLoaded()) {
                flDriver.setVisibility(View.VISIBLE);
            }
            if (tryShowDriverPage()) {
                return;
            }
            // Unless the config value is 1, the phone-state permission is requested. When
            // requestPhoneStatePermission returns false, this call stops, and the lambda passed in
            // calls onModeChanged again with the same roles, restarting from the top.
            if (DynamicConfigManager.getInstance().getConfig().getAndroid_ReadPhoneStateEnable() != 1 &&
                    !PermissionHelper.requestPhoneStatePermission(() -> {
                        Object[] retryArgs = {new Integer(role), new Integer(prevRole)};
                        if (PatchProxy.proxy(retryArgs, this, changeQuickRedirect, false, 22881, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        onModeChanged(role, prevRole);
                    }, 3, activity)) {
                return;
            }
            // Passing true removes the fragment (only if the home-foreground flag is set) but
            // keeps that flag.
            removeUnverifiedFragment(true);
            UserManager.setCurrentRole(2);
            DCouponSelectCacheUtil.Companion.getInstance().clear();

            // The fragment is attached only when it is not yet added, so a repeated call does not
            // replace it again. It is then marked visible, and either its selected tab is restored
            // (new page) or the service tab is toggled (old page).
            if (isNewHomePage()) {
                if (newDriverFragment != null) {
                    if (!newDriverFragment.isAdded()) {
                        replaceFragment(R.id.flDriver, newDriverFragment, activity);
                    }
                    newDriverFragment.setUserVisibleHint(true);
                    if (newDriverFragment != null) {
                        newDriverFragment.restoreSelectedTab();
                    }
                }
            } else {
                if (!driverFragment.isAdded()) {
                    replaceFragment(R.id.flDriver, driverFragment, activity);
                }
                driverFragment.setUserVisibleHint(true);
                if (driverFragment != null) {
                    driverFragment.toggleServiceTab();
                }
            }
            // Reports entry to the page both through AdReporter and through RestNetClient.postSync
            // with a null map.
            AdReporter.onEvent(activity, "ckd_service_sfc_driver_enterpage_main");
            RestNetClient.getInstance().postSync("T_ckd_service_sfc_driver_enterpage_main", (Map) null);
        } else {
            // For any role other than 2, false clears the home-foreground flag. Both fragments are
            // marked invisible whatever the config says, since either one may have been shown.
            removeUnverifiedFragment(false);
            flDriver.setVisibility(View.GONE);
            // 确保两个fragment的可见性都被设置为false
            if (newDriverFragment != null) {
                newDriverFragment.setUserVisibleHint(false);
            }
            if (driverFragment != null) {
                driverFragment.setUserVisibleHint(false);
            }
        }
    }

    /**
     * Example: role 1 with the home-foreground flag unset hides the container, while role 2 shows
     * it whatever the flag says.
     */
    public void updateDriverVisibility(int role) {
        if (PatchProxy.proxy(new Object[]{new Integer(role)}, this, changeQuickRedirect, false, 22870, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (role != 2 && !HomeNavigator.isHomeForeground(activity)) {
            flDriver.setVisibility(View.GONE);
        } else {
            flDriver.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Object[] objArr = {new Integer(requestCode), new Integer(resultCode), data};
        if (PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 22872, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only result code 1024 is forwarded, and only while the current role is 2; every other
        // result is ignored here.
        if (resultCode == 1024) {
            if (isNewHomePage()) {
                if (UserManager.getCurrentRole() == 2 && newDriverFragment != null) {
                    newDriverFragment.onActivityResult(requestCode, resultCode, data);
                }
            } else {
                if (UserManager.getCurrentRole() == 2 && driverFragment != null) {
                    driverFragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * The title reaches the configured fragment through notifyHomePageMessage, and is dropped if
     * that field is null.
     */
    public void updateFragmentTitle(String title) {
        if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 22873, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isNewHomePage()) {
            if (newDriverFragment != null) {
                newDriverFragment.notifyHomePageMessage(title);
            }
        } else {
            if (driverFragment != null) {
                driverFragment.notifyHomePageMessage(title);
            }
        }
    }

    /**
     * Acts only while the home-foreground flag is set. With false, the flag is cleared before
     * removal; with true, it stays set. The boolean goes to PatchProxy as Byte 1 or 0.
     */
    private void removeUnverifiedFragment(boolean isFeedback) {
        if (PatchProxy.proxy(new Object[]{new Byte(isFeedback ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 22875, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (HomeNavigator.isHomeForeground(activity)) {
            if (!isFeedback) {
                HomeNavigator.setHomeForeground(false);
            }
            activity.getSupportFragmentManager().beginTransaction().remove(unverifiedDriverFragment).commitNowAllowingStateLoss();
        }
    }

    /**
     * Always stores the value but forwards it only to an attached fragment; addUnverifiedFragment
     * applies the stored value later.
     */
    public void setPromoteInfo(DriverPromoteInfo promoteInfo) {
        if (PatchProxy.proxy(new Object[]{promoteInfo}, this, changeQuickRedirect, false, 22878, new Class[]{DriverPromoteInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        this.promoteInfo = promoteInfo;
        if (unverifiedDriverFragment != null && unverifiedDriverFragment.isAdded()) {
            unverifiedDriverFragment.updatePromoteInfo(promoteInfo);
        }
    }
}
