package com.belralor.booking.common.util

import androidx.fragment.app.FragmentActivity
import com.belralor.booking.thresh.ThreshMapViewMakerStore

/**
 * Map side of the passenger ride page: keeps the markers and lines drawn on the page's native map
 * and the station guide link of the boarding point, and follows the page's lifecycle.
 */
class RideMapPresenter(private var activity: FragmentActivity?) {

    private val markerStore = ThreshMapViewMakerStore()

    private var guideUrl: String? = null

    private var resumed = false

    fun getMapViewMakerStore(): ThreshMapViewMakerStore = markerStore

    fun setStationGuideUrl(stationGuideUrl: String) {
        guideUrl = stationGuideUrl
    }

    fun getStationGuideUrl(): String? = guideUrl

    fun isResumed(): Boolean = resumed

    fun onResume() {
        resumed = true
    }

    fun onPause() {
        resumed = false
    }

    /**
     * Removes everything drawn and lets go of the page.
     */
    fun release() {
        resumed = false
        markerStore.clearAll()
        activity = null
    }
}
