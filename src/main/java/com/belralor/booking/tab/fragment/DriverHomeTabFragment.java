/*
 * Hosts the driver home tab by keeping one child fragment in fragment_driver_container: either the
 * verified driver home or an unverified onboarding screen, chosen by VerifyUtil.isNotVerified().
 * currentMode records which kind is shown, and the three fragment fields point at the current
 * child; every path that replaces the child updates both, so later checks can skip a replacement
 * that is not needed. The first child is attached in onViewCreated. After that, EventBus events
 * (verification submitted, connection change) and the hide/show and tab-resume callbacks check the
 * state again, then either swap the child or pass visibility calls on to it. The EventBus
 * registration made in onCreateView is undone in onDestroy.
 */
package com.belralor.booking.tab.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.belralor.booking.R;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.home.fragment.MainUnverifiedDriverGuideFragmentV3;
import com.belralor.booking.home.fragment.MainUnverifiedDriverNewFragmentV2;
import com.belralor.booking.newdriverhome.v2.MainDriverHomeV2Fragment;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.ConnectionChangeEvent;
import com.belralor.booking.notification.event.DriverVerifySubmitEvent;
import com.belralor.booking.util.VerifyUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import tab.TabLifecycle;
import tab.TabResumeListener;

@Route(path = "/driver/home")
public class DriverHomeTabFragment extends BaseFragment implements TabResumeListener {
    @BindView(R.id.fragment_driver_container)
    FrameLayout frameLayout;

    /**
     * currentMode starts at 0, which equals neither mode constant, so until a child has been
     * attached every mode comparison below leads to a replacement.
     */
    public int driverMode = 1;
    public int unverifiedMode = 2;
    public int currentMode = 0;

    /**
     * At most one of the two unverified fields is non-null after createUnverifiedFragment, while
     * driverHomeFragment is not cleared when an unverified screen replaces it.
     */
    public MainDriverHomeV2Fragment driverHomeFragment;
    public MainUnverifiedDriverNewFragmentV2 unverifiedNewFragment;
    public MainUnverifiedDriverGuideFragmentV3 unverifiedGuideFragment;

    @Override
    public void initTabHelper() {
        TabLifecycle.bind(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to each child fragment so the child that started the request can
        // handle it; null entries in the list are skipped.
        List<Fragment> fragmentList = getChildFragmentManager().getFragments();
        for (Fragment fragment : fragmentList) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_driver_home_tab, container, false);
        ButterKnife.bind(this, rootView);
        // Registered here and unregistered in onDestroy, so the subscriber methods below can run
        // at any point between those two calls.
        EventBusHelper.register(this);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The child is attached only once the view exists, because every replace targets the
        // container inside this view.
        attachChildFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DriverVerifySubmitEvent event) {
        // Reuses an existing driver home instance if there is one, drops both unverified
        // references and switches to driver mode without checking the current mode.
        if (driverHomeFragment == null) {
            driverHomeFragment = MainDriverHomeV2Fragment.newInstance();
        }
        unverifiedGuideFragment = null;
        unverifiedNewFragment = null;
        currentMode = driverMode;

        FragmentManager fragmentManager = getChildFragmentManager();
        // When state is already saved the replace is queued with commitAllowingStateLoss;
        // otherwise it runs at once, so the driver child is in place before this handler returns.
        if (fragmentManager.isStateSaved()) {
            fragmentManager.beginTransaction()
                    .replace(R.id.fragment_driver_container, driverHomeFragment, driverHomeFragment.getClass().getName()).commitAllowingStateLoss();
        } else {
            fragmentManager.beginTransaction()
                    .replace(R.id.fragment_driver_container, driverHomeFragment, driverHomeFragment.getClass().getName()).commitNowAllowingStateLoss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConnectionChangeEvent event) {
        // Acts only when event.code is 1, this fragment is added and isRealVisible() returns true;
        // every other event is ignored.
        if (event.code == 1 && isAdded() && this.isRealVisible()) {
            if (VerifyUtil.isNotVerified()) {
                FragmentManager fragmentManager = getChildFragmentManager();
                // Unlike onHiddenChanged, this path always creates the new-driver fragment instead
                // of calling createUnverifiedFragment, and it does not call onTabResumed on it.
                if (currentMode != unverifiedMode) {
                    currentMode = unverifiedMode;
                    unverifiedNewFragment = MainUnverifiedDriverNewFragmentV2.Companion.newInstance();
                    unverifiedGuideFragment = null;
                    fragmentManager.beginTransaction()
                            .replace(R.id.fragment_driver_container, unverifiedNewFragment, MainUnverifiedDriverNewFragmentV2.class.getName())
                            .commitNowAllowingStateLoss();
                }
            } else {
                FragmentManager fragmentManager = getChildFragmentManager();
                if (currentMode != driverMode) {
                    currentMode = driverMode;
                    // A new instance is created on each switch into driver mode, and it is tagged
                    // with the class name.
                    driverHomeFragment = MainDriverHomeV2Fragment.newInstance();
                    fragmentManager.beginTransaction()
                            .replace(R.id.fragment_driver_container, driverHomeFragment, MainDriverHomeV2Fragment.class.getName())
                            .commitNowAllowingStateLoss();

                } else if (driverHomeFragment != null) {
                    // Already in driver mode, so the existing child is not replaced; its
                    // visibility hooks are fired again, with onResume invoked as a plain method
                    // call outside the fragment lifecycle.
                    driverHomeFragment.setUserVisibleHint(true);
                    driverHomeFragment.onResume();
                    driverHomeFragment.onTabSelected();
                    driverHomeFragment.onDriverHomeTabPageVisible();
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The hint is updated before the added/hidden check, so a retained driver fragment also
        // receives false when this tab is hidden.
        if (driverHomeFragment != null) {
            driverHomeFragment.setUserVisibleHint(!hidden);
        }
        // Nothing else happens while this fragment is detached or being hidden.
        if (!isAdded() || hidden) {
            return;
        }
        if (VerifyUtil.isNotVerified()) {
            FragmentManager fragmentManager = getChildFragmentManager();
            if (currentMode != unverifiedMode) {
                currentMode = unverifiedMode;
                // createUnverifiedFragment sets the matching field, so the onTabResumed checks
                // just below find the child that was just attached.
                Fragment unverifiedFragmentNew = createUnverifiedFragment();
                fragmentManager.beginTransaction()
                        .replace(R.id.fragment_driver_container, unverifiedFragmentNew, unverifiedFragmentNew.getClass().getName())
                        .commitNowAllowingStateLoss();
            }

            // The guide fragment takes priority, and it is notified even right after being
            // attached above.
            if (unverifiedGuideFragment != null) {
                unverifiedGuideFragment.onTabResumed();
            } else if (unverifiedNewFragment != null) {
                unverifiedNewFragment.onTabResumed();
            }
        } else {
            FragmentManager fragmentManager = getChildFragmentManager();
            if (currentMode != driverMode) {
                currentMode = driverMode;
                driverHomeFragment = MainDriverHomeV2Fragment.newInstance();
                fragmentManager.beginTransaction()
                        .replace(R.id.fragment_driver_container, driverHomeFragment, MainDriverHomeV2Fragment.class.getName())
                        .commitNowAllowingStateLoss();
            } else if (driverHomeFragment != null) {
                driverHomeFragment.setUserVisibleHint(true);
                driverHomeFragment.onResume();
                driverHomeFragment.onTabSelected();
                driverHomeFragment.onDriverHomeTabPageVisible();
            }
        }
    }

    @Override
    public void onTabResumed() {
        // In driver mode only the hint and tab hooks are fired, without the onResume call made in
        // onHiddenChanged; otherwise the call goes to whichever unverified field is set, or
        // nowhere if neither is.
        if (currentMode == driverMode && driverHomeFragment != null) {
            driverHomeFragment.setUserVisibleHint(true);
            driverHomeFragment.onTabSelected();
            driverHomeFragment.onDriverHomeTabPageVisible();
            return;
        }
        if (unverifiedGuideFragment != null) {
            unverifiedGuideFragment.onTabResumed();
        } else if (unverifiedNewFragment != null) {
            unverifiedNewFragment.onTabResumed();
        }
    }

    public final void attachChildFragment() {
        FragmentManager fragmentManager = getChildFragmentManager();
        // Returns without touching currentMode when state is saved, so on a first call it stays 0
        // and a later onHiddenChanged or connection event performs the attach.
        if (fragmentManager.isStateSaved()) {
            return;
        }
        Fragment targetFragment;
        if (VerifyUtil.isNotVerified()) {
            //未认证
            targetFragment = createUnverifiedFragment();
            currentMode = unverifiedMode;
        } else {
            // A fresh driver instance always replaces any earlier driverHomeFragment reference.
            driverHomeFragment = MainDriverHomeV2Fragment.newInstance();
            targetFragment = driverHomeFragment;
            currentMode = driverMode;
        }
        String tag = targetFragment.getClass().getName();
        if (targetFragment.isAdded()) {
            return;
        }
        fragmentManager.beginTransaction().replace(R.id.fragment_driver_container, targetFragment, tag).commitNowAllowingStateLoss();
    }

    /**
     * Chooses the guide or the new-driver fragment through shouldShowGuide and leaves exactly one
     * of the two fields set; callers must still update currentMode and commit the transaction.
     */
    public final Fragment createUnverifiedFragment() {
        Fragment fragment;
        if (shouldShowGuide()) {
            unverifiedGuideFragment = MainUnverifiedDriverGuideFragmentV3.Companion.newInstance();
            unverifiedNewFragment = null;
            fragment = unverifiedGuideFragment;
        } else {
            unverifiedNewFragment = MainUnverifiedDriverNewFragmentV2.Companion.newInstance();
            unverifiedGuideFragment = null;
            fragment = unverifiedNewFragment;
        }
        return fragment;
    }

    public final boolean shouldShowGuide() {
        // Returns true unconditionally, so createUnverifiedFragment picks the guide fragment on
        // every call.
        return true;
    }

}
