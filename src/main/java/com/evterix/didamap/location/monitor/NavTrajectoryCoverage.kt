/*
 * Measures how much navigation trajectory is actually being received and reports it as an
 * analytics event. Each call to onNavLocationInfoUpdate compares the new update with the previous
 * one held in the mLast fields and adds to a point count, a distance and a time total. It then
 * stores the new update as the baseline, and the very first update only sets that baseline. Once
 * more than 30 seconds have passed since the last report, report sends the totals with order state
 * and clears them.
 */
package com.evterix.didamap.location.monitor

import app.sctx.order.DriverSdk
import app.sctx.upload.SctxState
import com.evterix.didamap.entity.LatLng
import com.evterix.didamap.map.model.TYPE
import com.evterix.didamap.util.GeoUtils
import com.tencent.navix.api.model.NavDriveDataInfo
import com.tencent.navix.api.model.NavLocationInfo
import java.util.HashMap
import manager.DidaMapManager
import locator.LocationProvider

class NavTrajectoryCoverage : INavRecord {
    var mLastNavDriverDataInfo: NavDriveDataInfo? = null
    var mLastLocationInfo: NavLocationInfo? = null
    var mLastReceiveDataTime: Long = -1
    var mLastReportTime: Long = -1
    var effectCnt = 0
    var effectDistance = 0.0
    var effectTime = 0
    /**
     * 0 means foreground and 1 means background. It is refreshed on every update after the first.
     */
    var mAppState = 1
    override fun onNavLocationInfoUpdate(
        driverDataInfo: NavDriveDataInfo,
        navLocationInfo: NavLocationInfo
    ) {
        // Nothing is accumulated until a previous update exists to compare against.
        if (mLastNavDriverDataInfo != null && mLastLocationInfo != null) {
            mAppState =
                if (LocationProvider.getInstance().isAppForeground) 0 else 1
            val curLoc =
                if (navLocationInfo.getMainRouteLocation()?.origLocation?.latLng != null) navLocationInfo.getMainRouteLocation().origLocation.latLng else null
            val lastLoc =
                if (mLastLocationInfo!!.getMainRouteLocation()?.origLocation?.latLng != null) mLastLocationInfo!!.getMainRouteLocation().origLocation.latLng else null
            if (curLoc != null && lastLoc != null) {
                // A point counts only when both latitude and longitude differ from the previous
                // one.
                if (curLoc.latitude != lastLoc.latitude && curLoc.longitude != lastLoc.longitude) {
                    effectCnt++
                }
                // Distance is added only when updates are under 20 s apart. For example, points 10
                // m apart received 1 s later add 10, but the same pair after 25 s adds nothing.
                if (System.currentTimeMillis() - mLastReceiveDataTime < 20 * 1000) {
                    effectDistance += GeoUtils.distanceBetween(
                        LatLng(curLoc.latitude, curLoc.longitude, TYPE.TENCENT),
                        LatLng(lastLoc.latitude, lastLoc.longitude, TYPE.TENCENT)
                    )
                }
            }
            if (driverDataInfo.mainRouteData != null) {
                if (mLastNavDriverDataInfo!!.mainRouteData != null && System.currentTimeMillis() - mLastReceiveDataTime < 20 * 1000) {
                    // Adds whole seconds of the gap, truncated, so a 1900 ms gap adds 1.
                    effectTime += ((System.currentTimeMillis() - mLastReceiveDataTime) / 1000).toInt()
                }
            }
            // mLastReportTime starts at -1, so the first comparison after the baseline triggers a
            // report attempt.
            if (System.currentTimeMillis() - mLastReportTime > 30 * 1000) {
                report()
            }
        }
        mLastNavDriverDataInfo = driverDataInfo
        mLastLocationInfo = navLocationInfo
        mLastReceiveDataTime = System.currentTimeMillis()
    }

    override fun report() {
        try {
            // With no effective points, nothing is sent or reset and mLastReportTime stays
            // unchanged, so the next update tries again.
            if (effectCnt <= 0) {
                return
            }
            val eventArgs: MutableMap<String, Any> = HashMap()
            eventArgs["Effective_count"] = effectCnt
            eventArgs["Effective_Distance"] = effectDistance
            eventArgs["Effective_Time"] = effectTime
            eventArgs["applicationState"] = mAppState

            val orderManager = DriverSdk.getInstance().orderManager
            eventArgs["status"] = orderManager.currentRide.businessStatus
            eventArgs["ride_only"] = SctxState.getInstance().rideOnly
            eventArgs["sctx_id"] = SctxState.getInstance().sctxId
            if (orderManager.currentRide != null) {
                eventArgs["isStation"] = orderManager.currentRide.isStation
            }
            DidaMapManager.getInstance().reportEvent("KSctx_Trajectory_coverage", eventArgs)
            StringBuilder().append("report: ").append(eventArgs)
            effectCnt = 0
            effectDistance = 0.0
            effectTime = 0
            mLastReportTime = System.currentTimeMillis()
        } catch (exp: Exception) {
            exp.printStackTrace()
        }
    }
}
