/*
 * Ride detail screen for the canceled state, reusing all base binding and behavior with its own
 * layout.
 */
package com.belralor.booking.helpage.view.fragment;

import com.belralor.booking.R;

public final class HelpAgeRideCanceledFragment extends HelpAgeBaseRideDetailFragment {
    public static HelpAgeRideCanceledFragment newInstance() {
        return new HelpAgeRideCanceledFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_help_age_ride_canceled;
    }
}
