package com.belralor.booking.common.util

import androidx.fragment.app.FragmentActivity

/**
 * Ride helper of the passenger ride page; holds the page until the page is destroyed.
 */
class RideHelper(private var activity: FragmentActivity?) {

    fun getActivity(): FragmentActivity? = activity

    fun destroy() {
        activity = null
    }
}
