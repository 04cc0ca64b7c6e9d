/*
 * Supplies only its layout; all binding and behavior come from the shared base ride detail
 * fragment.
 */
package com.belralor.booking.helpage.view.fragment;

import com.belralor.booking.R;

public final class HelpAgeRideDriverArrivedFragment extends HelpAgeBaseRideDetailFragment {

    public static HelpAgeRideDriverArrivedFragment newInstance() {
        return new HelpAgeRideDriverArrivedFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_help_age_ride_driver_arrived;
    }

}
