/*
 * Hosts a map container inside a fragment and keeps a flag for whether navigation has started;
 * startNavigation and stopNavi only change that flag. On creation it enables bidding on the host.
 * The host must implement DriverRideView, or the cast in onCreate fails. Most of the lifecycle
 * overrides only call super, and onDestroy also writes a log line.
 */
package com.belralor.booking.driver.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.driver.R;

import app.log2.Logger2;
import app.ride.driver.DriverRideView;

@Instrumented
public class DNaviProFragment extends BaseFragment {

    public static final String TAG = "BNOrderNaviFragment";

    public View rootView = null;

    public FrameLayout mapContainer;

    private void findViews() {
        // rootView must already be inflated, so this runs only from onCreateView after inflation.
        mapContainer = (FrameLayout) rootView.findViewById(R.id.flMap);
    }

    private void setupViews() {
    }

    public void startNavigation() {
        // Repeated calls are ignored until stopNavi clears the flag, so startNavigation takes
        // effect once per start/stop cycle.
        if (navStarted) return;
        navStarted = true;
    }

    public void stopNavi() {
        navStarted = false;
    }

    public boolean navStarted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bidding is enabled only when the base class has already set mActivity.
        if (null != mActivity) {
            ((DriverRideView) mActivity).setBidEnabled(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.a_6, container, false);
        findViews();
        setupViews();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.log("nav destroy");
    }

}
