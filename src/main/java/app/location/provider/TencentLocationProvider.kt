/*
 * Connects a navigation SDK's location API to the app's location provider contract. `init` creates
 * `locationApi` and picks the update interval. `startLocation` registers `locationObserver` and
 * starts `LocationMonitor`, and `stopLocation` unregisters it and stops the monitor. Each SDK
 * callback either turns the fix into a `DDLocation` for `locationCallback` and `LocationMonitor`,
 * or reports failure through the base class's dispatch methods. `notifyError` shares `startTime`
 * and `errorPending` with `startLocation`, so each start reports at most one timed outcome, and
 * `init` must run before `startLocation` or `stopLocation` because `locationApi` is lateinit.
 */
package app.location.provider

import android.content.Context
import android.text.TextUtils
import app.location.listener.LocationChangeListener
import app.core.MapSdk
import com.evterix.didamap.entity.LogLevel
import com.evterix.didamap.entity.LogSource
import com.evterix.didamap.location.entity.DDLocation
import com.evterix.didamap.location.entity.LocErrorInfo
import com.evterix.didamap.location.entity.LocationOption
import com.evterix.didamap.location.monitor.LocationMonitor
import com.evterix.didamap.util.LocationUtils
import com.tencent.map.fusionlocation.model.TencentGeoLocation
import com.tencent.navix.api.NavigatorZygote
import com.tencent.navix.api.location.GeoLocationObserver
import com.tencent.navix.api.location.LocationApi

class TencentLocationProvider : BaseLocationProvider() {

    /**
     * Set only by `init`; reading it earlier throws `UninitializedPropertyAccessException`, which
     * is why `init` must come before `startLocation` or `stopLocation`.
     */
    lateinit var locationApi: LocationApi

    /**
     * Holds the most recent usable fix; the observer replaces it with a fresh object on every
     * valid callback rather than updating the old one.
     */
    private var location: DDLocation? = null

    /**
     * Zero until `startLocation` runs, and `notifyError` reports nothing while it is zero.
     */
    private var startTime: Long = 0L
    private var failTime: Long = 0L

    private var locationOption: LocationOption? = null

    /**
     * Update interval in milliseconds handed to `addLocationObserver`, defaulting to 1000 if
     * `init` finds no positive frequency.
     */
    private var collectInterval = 1000
    private var errorPending = true

    override fun init(context: Context, option: LocationOption?) {
        MapSdk.getInstance().log(LogSource.LOC, LogLevel.INFO, "LocTag,new sdk v6.7.8 location Provider init.")
        locationApi = NavigatorZygote.with(context).locationApi()
        locationOption = option

        // The option must be non-null: `option!!` throws `NullPointerException` here, after
        // `locationOption` has already been assigned.
        val appConfigBean = option!!

        locationApi.setEnableAntiMock(appConfigBean.isEnableAntiMock)

        // `collectFreq` counts seconds and wins when positive, so 3 gives 3000 ms; otherwise a
        // positive `locationFreq` is used as milliseconds unchanged, and if both are zero or
        // negative the interval keeps its current value.
        if (appConfigBean.collectFreq > 0) {
            val freq: Int = appConfigBean.collectFreq
            collectInterval = freq * 1000
        } else if (appConfigBean.locationFreq > 0) {
            collectInterval = appConfigBean.locationFreq
        }
        "V2 location Provider init:$collectInterval"
        return

    }

    override fun isAvailable(): Boolean {
        return true
    }

    override fun setLocationCallback(locationChangeListener: LocationChangeListener?) {
        // Identity comparison, so only a different listener object replaces the current one.
        if (locationCallback !== locationChangeListener) {
            locationCallback = locationChangeListener
        }
    }

    override fun pause() {

    }

    override fun resume() {

    }

    override fun startLocation() {
        startTime = System.currentTimeMillis()
        errorPending = true
        println("LocTag,startLoc")
        MapSdk.getInstance().log(LogSource.LOC, LogLevel.INFO, "V2 Location Provider startLoc .")
        // Removing first means each start registers the observer afresh with the current
        // `collectInterval`.
        locationApi.removeLocationObserver(locationObserver)
        locationApi.addLocationObserver(locationObserver, collectInterval)
        LocationMonitor.start()
    }

    override fun stopLocation() {
        println("LocTag,stopLoc")
        MapSdk.getInstance().log(LogSource.LOC, LogLevel.INFO, "V2 Location Provider stopLoc .")
        locationApi.removeLocationObserver(locationObserver)
        LocationMonitor.stop()

    }

    override fun dispose() {

    }

    override fun getLastLocation(): DDLocation? {
        return null
    }

    var locationObserver: GeoLocationObserver = object : GeoLocationObserver() {
        // Reset at the top of every callback and set when the fix carries a problem, either a
        // non-zero status or an invalid accuracy; it is passed to
        // `LocationMonitor.receiveLocation` to mark that update.
        var flag = false
        override fun onGeoLocationChanged(
            tencentLocation: TencentGeoLocation?,
        ) {
            super.onGeoLocationChanged(tencentLocation)
            flag = false
            // A null callback dispatches an error only; `notifyError` and `LocationMonitor` are
            // not called for it.
            if (tencentLocation == null) {
                errorInfo = LocErrorInfo.fromTX(-1, "定位为空", 0, 1)
                dispatchError(errorInfo)
                MapSdk.getInstance().log(LogSource.LOC, LogLevel.INFO, "onGeoLocationChanged: location is null.")
            } else {
                // A non-zero status reports an error but does not stop processing, so usable
                // coordinates are still delivered below with `flag` set.
                if (tencentLocation.status != 0) {
                    errorInfo = LocErrorInfo.fromTX(
                        tencentLocation.status,
                        if (TextUtils.isEmpty(tencentLocation.reason)) "定位失败" else tencentLocation.reason,
                        0,
                        1
                    )
                    dispatchError(errorInfo)
                    flag = true
                }
                if (tencentLocation.location != null &&
                    !LocationUtils.isInvalid(tencentLocation.location.longitude)
                    && !LocationUtils.isInvalid(tencentLocation.location.latitude)
                ) {
                    // With invalid accuracy, `dispatchLocation` is given -1.0 in its place, yet
                    // the full `DDLocation` is still built and keeps the raw accuracy value.
                    if (LocationUtils.isInvalid(tencentLocation.location.accuracy)) {
                        dispatchLocation(
                            2,
                            tencentLocation.location.latitude,
                            tencentLocation.location.longitude,
                            -1.0,
                            mapLocationType(tencentLocation)
                        )
                        flag = true
                    }

                    // Success uses code 0, and it reaches `sendError` only for the first result
                    // after a start.
                    notifyError(0, "定位成功", 0)
                    location = DDLocation(
                        tencentLocation.location.latitude,
                        tencentLocation.location.longitude
                    )
                    // 设置一个时间戳
                    location?.timeStamp = System.currentTimeMillis()
                    // A non-finite direction is not copied, so the `DDLocation` keeps its own
                    // default direction.
                    if (tencentLocation.location.direction.isFinite()){
                        location?.direction = tencentLocation.location.direction
                    }
                    location?.locationTime = tencentLocation.location.time.toString()
                    location?.speed = tencentLocation.location.speed
                    location?.from = 2
                    location?.accuracy = tencentLocation.location.accuracy
                    location?.altitude = tencentLocation.location.altitude
                    location?.cityCode = tencentLocation.location.cityCode
                    location?.cityName = tencentLocation.location.city
                    location?.street = tencentLocation.location.street
                    location?.address = tencentLocation.location.address
                    location?.name = tencentLocation.location.name
                    location?.locationRadius = tencentLocation.location.accuracy
                    location?.locationType = mapLocationType(tencentLocation)
                    location?.district = tencentLocation.location.district
                    location?.providerType = tencentLocation.location.provider
                    location?.userIndoorState = tencentLocation.location.indoorLocationType
                    location?.sourceProvider = tencentLocation.location.sourceProvider
                    location?.fakeReason = tencentLocation.location.fakeReason
                    location?.isMockGps = tencentLocation.location.isMockGps

                    // Called only after every field is filled, so listeners see a complete object.
                    locationCallback?.onLocationChanged(2, location)

                    MapSdk.getInstance().log(LogSource.LOC, LogLevel.INFO, "收到了位置更新 ${location}")
                    LocationMonitor.receiveLocation(location, flag)
                } else {
                    // When the location object is missing, -1.0 stands in for both coordinates;
                    // otherwise the raw coordinates that failed the check are passed on.
                    dispatchFailedLocation(
                        2,
                        if (tencentLocation.location == null) -1.0 else tencentLocation.location.latitude,
                        if (tencentLocation.location == null) -1.0 else tencentLocation.location.longitude,
                        mapLocationType(tencentLocation)
                    )
                    // Failure is reported with code -999 and status 1, again only if no outcome
                    // has been sent since the last start.
                    notifyError(
                        -999,
                        if (TextUtils.isEmpty(tencentLocation.reason)) "定位失败" else tencentLocation.reason,
                        1
                    )
                    MapSdk.getInstance().log(LogSource.LOC, LogLevel.INFO, "onGeoLocationChanged:定位失败.")
                    // The monitor receives null with the problem flag forced to true.
                    LocationMonitor.receiveLocation(null, true);
                }
            }

        }
    }

    /**
     * Matches the provider string exactly and case-sensitively, so "WIFI_PROVIDER" gives 2, while
     * "GPS", an empty provider, a null location or any unlisted string gives 7.
     */
    private fun mapLocationType(tencentLocation: TencentGeoLocation?): Int {
        var tencentType = 7
        if (tencentLocation != null && tencentLocation.location != null) {
            if (!TextUtils.isEmpty(tencentLocation.location.provider)) {
                if ("gps" == tencentLocation.location.provider) {
                    tencentType = 1
                } else if ("BEIDOU_PROVIDER" == tencentLocation.location.provider) {
                    tencentType = 8
                } else if ("CELL_PROVIDER" == tencentLocation.location.provider) {
                    tencentType = 5
                } else if ("WIFI_PROVIDER" == tencentLocation.location.provider) {
                    tencentType = 2
                } else if ("FAKE" == tencentLocation.location.provider) {
                    tencentType = 99
                } else if ("network" == tencentLocation.location.provider) {
                    tencentType = 9
                }
            }
        }
        return tencentType
    }

    private fun notifyError(errorCode: Int, msg: String, status: Int) {
        // errorPending is set back to true by startLocation, so each start reports at most one
        // outcome, and only after startLocation has set startTime. For example, a start at 10000 and a
        // first result at 10450 reports 450.
        if (errorPending && startTime > 0) {
            errorPending = false
            // Recorded for success as well as failure, since the elapsed time is measured to
            // whichever result comes first.
            failTime = System.currentTimeMillis()
            val info = LocErrorInfo.fromTX(
                errorCode,
                msg,
                failTime - startTime,
                status
            )
            sendError(info)
        }
    }
}
