/*
 * Adapts a navigation SDK's location API to the LocationProvider contract. start builds the API
 * handle and picks an update interval from the options, and startProvider then attaches
 * locationObserver and starts LocationMonitor. The observer sorts each update into null,
 * failed-status, out-of-range or usable cases. Usable updates become a DDLocation for the listener
 * and the monitor. The first result after each startProvider is also sent once through reportError
 * with the time elapsed since start. start must run before startProvider or stopProvider, because
 * locationApi is lateinit and reading it uninitialised throws.
 */
package app.location.provider

import android.content.Context
import android.text.TextUtils
import app.core.MapSdk
import app.location.callback.ResultListener
import com.evterix.didamap.entity.LogLevel
import com.evterix.didamap.entity.LogSource
import com.evterix.didamap.location.entity.DDLocation
import com.evterix.didamap.location.entity.LocErrorInfo
import com.evterix.didamap.location.entity.LocationOption
import com.evterix.didamap.location.monitor.LocationMonitor
import com.tencent.map.fusionlocation.model.TencentGeoLocation
import com.tencent.navix.api.NavigatorZygote
import com.tencent.navix.api.location.GeoLocationObserver
import com.tencent.navix.api.location.LocationApi
import common.util.CoordinateValidator

class V2LocationProvider : LocationProvider() {
    lateinit var locationApi: LocationApi
    /**
     * Last usable fix from the observer, rebuilt as a new object on every valid update.
     */
    private var lastLocation: DDLocation? = null
    /**
     * Stays 0 until startProvider runs, and reportError sends nothing while it is 0.
     */
    private var startTime: Long = 0
    private var failTime: Long = 0
    private var locationOption: LocationOption? = null
    /**
     * Update interval in milliseconds, used when the observer is attached; 1000 unless start
     * overrides it.
     */
    private var intervalMs: Int = 1000
    /**
     * Cleared by the first reportError call and set back by startProvider, so one first-location
     * report is made per start.
     */
    private var errorPending: Boolean = true

    override fun startProvider() {
        startTime = System.currentTimeMillis()
        errorPending = true

        println("DiDaTag,startLoc")
        MapSdk.getInstance()
            .log(
                LogSource.LOC,
                LogLevel.INFO,
                "V2 Location Provider startLoc ."
            )

        // The observer is removed before being added with intervalMs, so a repeated start does not
        // stack a second registration of the same object.
        if (locationApi != null) {
            locationApi.removeLocationObserver(locationObserver)
            locationApi.addLocationObserver(locationObserver, intervalMs)
        }

        LocationMonitor.start()
    }

    override fun stopProvider() {
        println("DiDaTag,stopLoc")
        MapSdk.getInstance()
            .log(
                LogSource.LOC,
                LogLevel.INFO,
                "V2 Location Provider stopLoc ."
            )

        locationApi.removeLocationObserver(locationObserver)

        LocationMonitor.stop()
    }

    override fun restart() {

    }

    override fun onPause() {

    }

    /**
     * A null option throws at the !! below, so callers must pass one.
     */
    override fun start(context: Context, option: LocationOption?) {
        MapSdk.getInstance().log(LogSource.LOC, LogLevel.INFO, "DiDaTag,new sdk v6.7.8 location Provider init.")
        locationApi = NavigatorZygote.with(context).locationApi()

        locationOption = option
        // collectFreq is scaled from seconds and takes priority, so collectFreq 3 gives 3000 ms;
        // otherwise a positive locationFreq is used as milliseconds unchanged, and with neither
        // set the 1000 default stays.
        if (option!!.collectFreq > 0) {
            intervalMs = option.collectFreq * 1000
        } else if (option.locationFreq > 0) {
            intervalMs = option.locationFreq
        }
        MapSdk.getInstance().log(LogSource.LOC, LogLevel.INFO, "V2 location Provider init:".plus(intervalMs))
    }

    override fun setListener(resultListener: ResultListener?) {
        // Assigns the inherited listener only when the reference differs.
        if (listener != resultListener) listener = resultListener
    }

    override fun getCurrentLocation(): DDLocation? {
        return null
    }

    override fun isRunning(): Boolean {
        return true
    }

    override fun release() {

    }

    var locationObserver: GeoLocationObserver = object : GeoLocationObserver {
        // Reset at the top of every callback, then set by a bad status or bad accuracy; the
        // monitor receives it alongside the fix.
        var locationFailed: Boolean = false

        override fun onGeoLocationChanged(tencentLocation: TencentGeoLocation?) {
            super.onGeoLocationChanged(tencentLocation)
            locationFailed = false;
            if (tencentLocation == null) {
                lastError = LocErrorInfo.fromTX(-1, "定位为空", 0L, 1)
                reportFailure(lastError)
                MapSdk.getInstance().log(LogSource.LOC, LogLevel.INFO, "onGeoLocationChanged: location is null.")
                return
            }
            // A non-zero status is reported but does not return, so coordinates that still pass
            // the range check are delivered, flagged as failed.
            if (tencentLocation.status != 0) {
                lastError = LocErrorInfo.fromTX(
                    tencentLocation.status,
                    if (TextUtils.isEmpty(tencentLocation.reason)) "定位失败" else tencentLocation.reason,
                    0L,
                    1
                )
                reportFailure(lastError)
                locationFailed = true;
            }
            // Each comparison is against false, so a missing location or coordinate yields null,
            // fails the test and falls to the else branch like an invalid value.
            if ((tencentLocation.location?.longitude?.let { CoordinateValidator.isInvalid(it) } == false) && tencentLocation.location?.latitude?.let { CoordinateValidator.isInvalid(it) } == false) {
                // A missing accuracy is checked as 0f; an invalid radius is reported with -1.0 but
                // the fix is still delivered.
                if (CoordinateValidator.isInvalid(tencentLocation.location?.accuracy ?: 0f)) {
                    reportRadiusAbnormal(
                        2,
                        tencentLocation.location.latitude,
                        tencentLocation.location.longitude,
                        -1.0,
                        mapProviderToType(tencentLocation)
                    )
                    locationFailed = true;
                }
                // Counts as the first result only if nothing else has been reported since
                // startProvider.
                reportError(0, "定位成功", 0)
                lastLocation = DDLocation(
                    tencentLocation.location.latitude,
                    tencentLocation.location.longitude
                )
                // timeStamp is the local receipt time, while locationTime keeps the fix's own time
                // as a string.
                lastLocation?.timeStamp = System.currentTimeMillis()
                lastLocation?.direction = tencentLocation.location.direction
                lastLocation?.locationTime = tencentLocation.location.time.toString()
                lastLocation?.speed = tencentLocation.location.speed
                lastLocation?.from = 2
                lastLocation?.accuracy = tencentLocation.location.accuracy
                lastLocation?.altitude = tencentLocation.location.altitude
                lastLocation?.cityCode = tencentLocation.location.cityCode
                lastLocation?.cityName = tencentLocation.location.city
                lastLocation?.street = tencentLocation.location.street
                lastLocation?.address = tencentLocation.location.address
                lastLocation?.locationRadius = tencentLocation.location.accuracy
                lastLocation?.locationType = mapProviderToType(tencentLocation)
                lastLocation?.district = tencentLocation.location.district
                lastLocation?.providerType = tencentLocation.location.provider
                lastLocation?.userIndoorState = tencentLocation.location.indoorLocationType
                listener?.onResult(2, lastLocation)
                MapSdk.getInstance()
                    .log(LogSource.LOC, LogLevel.INFO, "收到了位置更新 $lastLocation")
                LocationMonitor.receiveLocation(lastLocation, locationFailed)
            } else {
                // Missing coordinates are reported as -1.0.
                reportAbnormal(
                    2,
                    tencentLocation.location?.latitude ?: -1.0,
                    tencentLocation.location?.longitude ?: -1.0,
                    mapProviderToType(tencentLocation)
                )
                reportError(
                    -999,
                    if (TextUtils.isEmpty(tencentLocation.reason)) "定位失败" else tencentLocation.reason,
                    1
                )
                MapSdk.getInstance().log(LogSource.LOC, LogLevel.INFO, "onGeoLocationChanged:定位失败.")
                LocationMonitor.receiveLocation(null, true)
            }
        }
    }

    /**
     * Sends at most one report per start, with the elapsed time: started at 10000 ms and first
     * result at 12500 ms gives 2500. Later calls do nothing until startProvider sets errorPending
     * again.
     */
    private fun reportError(errorCode: Int, errorInfo: String, errorType: Int) {
        // 首次定位结果只上报一次
        if (errorPending && startTime > 0) {
            errorPending = false
            failTime = System.currentTimeMillis()
            reportGpsStatus(LocErrorInfo.fromTX(errorCode, errorInfo, failTime - startTime, errorType))
        }
    }

    private fun mapProviderToType(tencentLocation: TencentGeoLocation?): Int {
        // 7 is returned for a null location, an empty provider or any unlisted provider name. Each
        // listed name maps to its own code, for example "network" gives 9 and "gps" gives 1.
        var type: Int = 7
        if (tencentLocation == null || tencentLocation.location == null) return type
        if (TextUtils.isEmpty(tencentLocation.location.provider)) {
            return type
        }
        if ("gps" == tencentLocation.location.provider) {
            type = 1
        } else if ("BEIDOU_PROVIDER" == tencentLocation.location.provider) {
            type = 8
        } else if ("CELL_PROVIDER" == tencentLocation.location.provider) {
            type = 5
        } else if ("WIFI_PROVIDER" == tencentLocation.location.provider) {
            type = 2
        } else if ("FAKE" == tencentLocation.location.provider) {
            type = 99
        } else if ("network" == tencentLocation.location.provider) {
            type = 9
        }
        return type
    }
}
