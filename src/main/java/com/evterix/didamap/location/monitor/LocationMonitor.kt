/*
 * Collects location-service health figures in a process-wide singleton and reports them as an
 * analytics event every 30 seconds. init() must run first, because every public entry point
 * returns early until isInit is set. start() then schedules a Timer whose thread calls
 * trackPointEvent, and stop() cancels it. receiveLocation feeds each location result into shared
 * counters and timestamps, and trackPointEvent reads them, reports them and resets the
 * per-interval ones. Both are synchronized on the object, so the timer thread and callers of
 * receiveLocation do not touch that state at the same time.
 */
package com.evterix.didamap.location.monitor

import com.evterix.didamap.location.entity.DDLocation
import kotlin.random.Random
import manager.DidaMapManager
import locator.LocationProvider
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

/**
 * Tencent
 *监控定位服务打点类
 */
object LocationMonitor {
    private var isInit = false
    private var timer: Timer? = null
    private var hasTimerStart = false
    private var totalCount = 0
    var totalExceptionCount = 0
    private var currentLocation: DDLocation? = null
    /**
     * Maps granted permissions to a level: 2 when both foreground and background location are
     * granted, 1 for foreground only, 0 otherwise.
     */
    private val locationPermission: Int
        get() {
            if (LocationProvider.getInstance().hasPermission() && LocationProvider.getInstance().hasBackgroundPermission()) {
                return 2
            }
            if (LocationProvider.getInstance().hasPermission()) {
                return 1
            }
            return 0
        }
    private var traceIndex = 0
    /**
     * Built once per process from the clock plus a random 0 to 99 offset. Together with
     * traceIndex, which rises by one per report, it orders the events of one run.
     */
    private var traceId: String = (System.currentTimeMillis() + Random.nextInt(100)).toString()
    private var lastReportTime = System.currentTimeMillis()
    private var isFirst = true
    /**
     * True until a location arrives after the last report. The first such location becomes the one
     * reported, and trackPointEvent sets this back to true.
     */
    private var needReport = true
    @Synchronized
    fun trackPointEvent(recordType: Int) {
        try {
            if (!isInit) {
                return
            }
            val eventArgs: MutableMap<String, Any> = HashMap()
            eventArgs["net_type"] = LocationProvider.getInstance().networkType
            eventArgs["record_type"] = recordType
            // Foreground maps to 0 and background to 1.
            eventArgs["app_active"] = if (LocationProvider.getInstance().isAppForeground) 0 else 1
            eventArgs["trace_id"] = traceId
            eventArgs["trace_index"] = traceIndex
            eventArgs["record_time"] = System.currentTimeMillis()
            eventArgs["record_duration"] = System.currentTimeMillis() - lastReportTime
            eventArgs["is_first_point"] = if (isFirst) 1 else 0
            val cacheLocation = currentLocation
            cacheLocation?.apply {
                eventArgs["location_lat"] = bdLatLng.lat
                eventArgs["location_lng"] = bdLatLng.lng
            }
            eventArgs["location_address"] = cacheLocation?.longAddress ?: ""
            eventArgs["location_name"] = cacheLocation?.street ?: ""
            eventArgs["location_received_time"] = cacheLocation?.timeStamp ?: -1
            eventArgs["location_provider_type"] = getTencentProviderType(currentLocation)
            eventArgs["location_inOrOutDoorStatus"] = cacheLocation?.userIndoorState ?: -1
            // Permission level and time to first fix are sent only with the first event of the
            // run.
            if (isFirst) {
                eventArgs["location_permission"] = locationPermission
                eventArgs["location_first_received_time"] = firstReceiveResultTime
            }
            eventArgs["total_point_count"] = totalCount
            // With no location since the last report, this is the time since the last location
            // ever received, or since init/start if none arrived. For example, a last receive 12 s
            // ago gives 12000. Otherwise it is the largest gap between receives seen so far.
            eventArgs["service_noresponse_duration"] = if (needReport) if (lastRecieveResultTime > 0) System.currentTimeMillis() - lastRecieveResultTime else System.currentTimeMillis() - locationInitTime else lastReceiveDuration
            eventArgs["service_exceptions_count"] = totalExceptionCount
            // Accuracy up to 100 maps to 0 and anything above maps to 2. A missing location falls
            // back to Int.MAX_VALUE, so 35 gives 0, while 150 or null gives 2.
            eventArgs["location_fusion_type"] = if ((cacheLocation?.accuracy ?: Int.MAX_VALUE.toFloat()) <= 100) 0 else 2
            StringBuilder().append("trackPointEvent: ").append(eventArgs)
            DidaMapManager.getInstance().reportEvent("ckd_service_location_monitor", eventArgs)
            // Advances the trace and clears the per-interval counters so the next event covers
            // only the next interval.
            traceIndex++
            lastReportTime = System.currentTimeMillis()
            isFirst = false
            needReport = true
            totalCount = 0
            totalExceptionCount = 0
        } catch (exp: Exception) {
            exp.printStackTrace()
        }
    }

    fun init() {
        locationInitTime = System.currentTimeMillis()
        isInit = true
    }

    @Synchronized
    fun receiveLocation(ddLocation: DDLocation?, isException: Boolean) {
        if (!isInit) {
            return
        }
        if (needReport) {
            currentLocation = ddLocation
            needReport = false
        }
        if (ddLocation != null) {
            totalCount++
        }
        if (isException) {
            totalExceptionCount++
        }
        // Recorded once, as milliseconds from locationInitTime. For example, a first result 800 ms
        // after start gives 800.
        if (isFirst && firstReceiveResultTime < 0) {
            firstReceiveResultTime = System.currentTimeMillis() - locationInitTime
        }
        if (totalCount > 0) {
            // Gap since the previous receive. The very first receive has no predecessor (-1) and
            // counts as 0.
            val duration = if (lastRecieveResultTime > 0) System.currentTimeMillis() - lastRecieveResultTime else 0L
            if (duration > lastReceiveDuration) {
                lastReceiveDuration = duration
            }
        }
        lastRecieveResultTime = System.currentTimeMillis()
    }

    fun start() {
        if (!isInit) {
            return
        }
        try {
            // A cancelled Timer cannot accept new tasks, so stop() drops it and this creates a
            // fresh one.
            if (timer == null) {
                timer = Timer()
            }
            // Prevents a second repeating task from being scheduled when start() is called twice.
            if (!hasTimerStart) {
                // 每30秒打点一次
                timer?.schedule(object : TimerTask() {
                    override fun run() {
                        trackPointEvent(1)
                    }
                }, 30000L, 30000L)
            }
            // Resetting the clock here makes no-response and first-fix durations count from
            // start() rather than from init().
            locationInitTime = System.currentTimeMillis()
            hasTimerStart = true
        } catch (exp: Exception) {
            exp.printStackTrace()
        }
    }

    fun stop() {
        if (!isInit) {
            return
        }
        timer?.cancel()
        timer = null
        hasTimerStart = false
    }

    /**
     * 0：未知
     * 1：GPS定位
     * 2：网络定位
     * 3：GPS推算定位
     * 4：网络推算定位
     */
    private fun getTencentProviderType(location: DDLocation?): Int {
        // Unknown provider strings, a null location and a null provider all map to 0.
        var result = 0
        location?.let {
            it.providerType?.let {
                result = when (it) {
                    "gps" -> 1
                    "network" -> 2
                    "gps_dr" -> 3
                    "network_dr" -> 4
                    else -> 0
                }
            }
        }
        return result
    }

    /**
     * -1 means not yet set. receiveLocation and trackPointEvent check these fields for positive or
     * negative values on that basis.
     */
    private var lastRecieveResultTime: Long = -1
    private var lastReceiveDuration: Long = -1
    private var firstReceiveResultTime: Long = -1
    private var locationInitTime: Long = -1
}
