/*
 * Shows an unverified driver one of two child pages in R.id.flContainer: a welcome page or a
 * verification list. showChildFragment picks the list when forceVerifyList is set or a cached flag
 * says the welcome page was already shown, and picks the welcome page otherwise. Each child is
 * tagged with its class name so the two finders can look it up later. After each swap, the home
 * activity is told to lock when the list is shown. showVerifyList and switchToVerifyListIfWelcome
 * move the user from welcome to list.
 */
package com.belralor.booking.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.R;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.driver.entity.DriverPromoteInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.prefs.AppPreferences;
import app.home.index.HomeActionHandler;
import app.home.index.HomeNavigator;

/**
 * 未认证司机的主页占位
 */
@Instrumented
@Deprecated
public final class MainUnverifiedDriverFragment extends BaseFragment {

    /**
     * Passed to every PatchProxy.proxy call below. When a proxy result reports isSupported, the
     * method returns that result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Once set, showChildFragment always picks the verify list whatever the cached flag says.
     * Nothing in this class clears it.
     */
    public boolean forceVerifyList;
    public boolean autoShowWelcome = true;

    @Nullable
    private Fragment findVerifyListFragment() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15270, new Class[0], Fragment.class);
        if (result.isSupported) {
            return (Fragment) result.result;
        }
        // Finds the list only while it is the current child, because showChildFragment uses the
        // class name as the tag. Returns null before any child has been added.
        return getChildFragmentManager().findFragmentByTag(DriverVerifyListFragment.class.getName());
    }

    @Nullable
    private Fragment findWelcomeFragment() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15271, new Class[0], Fragment.class);
        if (result.isSupported) {
            return (Fragment) result.result;
        }
        return getChildFragmentManager().findFragmentByTag(DriverVerifyWelcomeFragment.class.getName());
    }

    public static MainUnverifiedDriverFragment newInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 15264, new Class[0], MainUnverifiedDriverFragment.class);
        if (result.isSupported) {
            return (MainUnverifiedDriverFragment) result.result;
        }
        return new MainUnverifiedDriverFragment();
    }

    public static boolean hasShownWelcomePage() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 15274, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The flag defaults to false, so a device with no stored value sees the welcome page
        // first. This class only reads the flag and never writes it.
        return AppPreferences.getInstance().readCachedBoolean("sp_carpool_has_shown_driver_verify_welcome_page", false);
    }

    private void showChildFragment() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15269, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        BaseFragment childFragment;
        // Example: forceVerifyList false and the flag false picks the welcome page; either one
        // true picks the list.
        if (forceVerifyList) {
            childFragment = DriverVerifyListFragment.newInstance();
        } else if (hasShownWelcomePage()) {
            childFragment = DriverVerifyListFragment.newInstance();
        } else {
            childFragment = DriverVerifyWelcomeFragment.newInstance();
        }
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.flContainer, childFragment, childFragment.getClass().getName())
                .commitNowAllowingStateLoss();
        // Runs after the commit so the activity's lock matches the child now shown.
        notifyActivityVerifyState(childFragment);
    }

    public void updateWelcomeInfo(DriverPromoteInfo info) {
        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 15268, new Class[]{DriverPromoteInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null info, or no added welcome child (for example while the list shows), drops the
        // update; it is not kept for later.
        if (info != null) {
            DriverVerifyWelcomeFragment fragment = (DriverVerifyWelcomeFragment) findWelcomeFragment();
            if (fragment != null && fragment.isAdded()) {
                fragment.updatePromoteInfo(info);
            }
        }
    }

    public void showVerifyList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15267, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Setting the flag first means this choice and any later rebuild in onViewCreated both
        // land on the list.
        forceVerifyList = true;
        showChildFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 15265, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        View inflate = !(inflater instanceof LayoutInflater) ? inflater.inflate(R.layout.fragment_main_unverified_driver, container, false) : XMLParseInstrumentation.inflate(inflater, R.layout.fragment_main_unverified_driver, container, false);
        // Layer type 0 is View.LAYER_TYPE_NONE, which removes any hardware or software layer from
        // the root view.
        inflate.setLayerType(0, null);
        return inflate;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 15266, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Each view creation rebuilds the child and replaces whatever was restored, so the current
        // flags decide which page is shown.
        showChildFragment();
    }

    public boolean switchToVerifyListIfWelcome() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15273, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        boolean welcomeFragment;
        // replace keeps a single tagged child, so finding the welcome page means it is on screen.
        // Returns true only in that case, after switching to the list.
        if (findWelcomeFragment() != null) {
            welcomeFragment = true;
        } else {
            welcomeFragment = false;
        }
        if (welcomeFragment) {
            showVerifyList();
        }
        return welcomeFragment;
    }

    private void notifyActivityVerifyState(@NonNull Fragment childFragment) {
        if (PatchProxy.proxy(new Object[]{childFragment}, this, changeQuickRedirect, false, 15272, new Class[]{Fragment.class}, Void.TYPE).isSupported) {
            return;
        }
        FragmentActivity activity = getActivity();
        // The activity is cast only after the home-context check passes. The home is locked while
        // the list shows and unlocked on the welcome page.
        if (HomeNavigator.isHomeContext(activity)) {
            ((HomeActionHandler) activity).setHomeLocked(childFragment instanceof DriverVerifyListFragment);
        }
    }

}
