/*
 * Ride detail screen for the aboard state, reusing all base binding, buttons and address picking
 * with its own layout.
 */
package com.belralor.booking.helpage.view.fragment;

import com.belralor.booking.R;

public final class HelpAgeRideAboardFragment extends HelpAgeBaseRideDetailFragment {
    public static HelpAgeRideAboardFragment newInstance() {
        return new HelpAgeRideAboardFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_help_age_ride_aboard;
    }
}
