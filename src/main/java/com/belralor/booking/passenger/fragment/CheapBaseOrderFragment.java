package com.belralor.booking.passenger.fragment;

import com.belralor.booking.entity.GetPhoneNum;

/**
 * Order fragment of the cheap-carpool detail screens. The screen fetches the virtual phone number
 * and hands it to the fragment, which shows it for its ride.
 */
public abstract class CheapBaseOrderFragment extends BaseOrderDetailFragment {

    public abstract void onPhoneNumFetched(GetPhoneNum getPhoneNum, String rideId);
}
