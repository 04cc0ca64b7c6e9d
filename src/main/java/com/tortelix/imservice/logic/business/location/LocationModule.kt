/*
 * Reports this device's position over the socket on a repeating handler timer, and caches other
 * drivers' positions that arrive as messages. startLocation posts locationTask. The task reads the
 * current fix, sends it through realSendLocationCommand and reposts itself after locTick seconds,
 * until login ends or stopLocTask removes it. Incoming IMLocEntity messages fill locationCache and
 * the per-sid LimitDeque in cacheMaps, and then notify listeners. getLastCachePosition answers
 * from that deque or falls back to a server fetch in getRealLoc. The interval in locTick is shared
 * through the companion object and is rewritten by mode, order id and socket options.
 */
package com.tortelix.imservice.logic.business.location

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.collection.ArrayMap
import io.reactivex.schedulers.Schedulers
import app.report.AppLogger
import com.tortelix.imservice.IMService
import com.tortelix.imservice.IMServiceEngine
import com.tortelix.imservice.core.data.constant.MessageType
import com.tortelix.imservice.core.data.entity.ConnectOptions
import com.tortelix.imservice.core.data.entity.LocationMsgEntity
import com.tortelix.imservice.core.http.HttpCallBack
import com.tortelix.imservice.core.operation.SocketSendOperation
import com.tortelix.imservice.logic.business.BaseModule
import com.tortelix.imservice.logic.repository.LogicRepository
import com.tortelix.order.service.OrderEngine
import com.evterix.didamap.entity.LatLng
import com.evterix.didamap.location.entity.DDLocation
import com.evterix.imlib.entity.IMBaseEntity
import com.evterix.imlib.entity.IMLocEntity
import kotlin.math.abs

class LocationModule : BaseModule(), ILocationModule {
    val TAG = "IMService: LocationModule"

    /**
     * Holds only the newest LocationBean per sid, overwritten by each arriving message;
     * getLastLocationByCid reads it.
     */
    private var locationCache = ArrayMap<String, LocationBean>()//保存所有司机的位置信息

    /**
     * Per-sid history of positions, filled by onMsgArrived and, when no deque exists yet, by
     * getRealLoc; the LatLng getters and getLastCachePosition read it.
     */
    private val cacheMaps = ArrayMap<String, LimitDeque>() //缓存司机位置信息

    //距离间隔值
    private var dis = 10
    override val moduleType: MessageType
        get() = MessageType.LOCATION

    /**
     * Only stores the durations; locTick stays unchanged until setReportMode or setReportOrderId
     * picks one of them.
     */
    override fun setModeDuration(escortRate: Long, superRate: Long) {
        ESCORT_MODE_DURATION = escortRate
        SUPER_MODE_DURATION = superRate
    }

    /**
     * 上报频率
     */
    var NORMAL_MODE_DURATION: Long = 10
    var ESCORT_MODE_DURATION: Long = 15
    var SUPER_MODE_DURATION: Long = 10

    /**
     * 司机无单状态的上报频率
     */
    var DRIVER_WITHOUT_ORDER: Long = 30

    /**
     * 锁
     */
    private val lock = ByteArray(0)
    /**
     * A null mode leaves locTick as it is but still starts reporting. If the task already runs,
     * startLocation does nothing and the new tick applies from the next reschedule, because the
     * task reads locTick on every run.
     */
    override fun setReportMode(reportMode: ReportMode?) {
        when (reportMode) {
            ReportMode.NORMAL -> locTick = NORMAL_MODE_DURATION
            ReportMode.ESCORT -> locTick = ESCORT_MODE_DURATION
            ReportMode.SUPER -> locTick = SUPER_MODE_DURATION
            else -> {}
        }
        startLocation()
    }

    /**
     * 司机是否处于无单状态；是：按DRIVER_WITHOUT_ORDER的频率上报
     */
    var isDriverWithoutOrder = false

    /**
     * Bound to the looper of the constructing thread, so the module must be created on a thread
     * that has one or the !! throws; locationTask runs on that thread.
     */
    var handler = Handler(Looper.myLooper()!!)

    /**
     * 定位任务
     */
    private val locationTask: Runnable = object : Runnable {
        override fun run() {
            // Reporting continues only while logged in; on logout the task does not repost and
            // clears isRunning, so a later startLocation can post it again.
            val isLogined = IMServiceEngine.INSTANCE.userInfoHandler?.isLogined == true
            if (isLogined) {
                val location: DDLocation? = IMServiceEngine.INSTANCE.locationHandler?.location
                location?.run {
                    realSendLocationCommand(this)
                }
                // Converts seconds to milliseconds: a locTick of 10 gives a 10000 ms delay, while
                // the no-order state uses 30 for 30000 ms regardless of mode.
                var futureTime = locTick * 1000
                if (isDriverWithoutOrder) {
                    futureTime = DRIVER_WITHOUT_ORDER * 1000
                }
                handler.postDelayed(this, futureTime)
            } else {
                isRunning = false
            }
        }
    }

    /**
     * Guarded by lock in start and stop so that at most one chain of locationTask is posted.
     */
    private var isRunning = false
    private var reportOrderId: String? = null

    /**
     * 位置变化监听器列表
     */
    private val listeners = ArrayList<PositionListener>()

    @Synchronized
    override fun startLocation() {
        // Read on every call, even while the task already runs, so a switch to the no-order
        // interval takes effect at the next reschedule.
        isDriverWithoutOrder = IMServiceEngine.INSTANCE.iMConfig?.driverIsWithoutOrder == true
        synchronized(lock) {
            if (!isRunning) {
                //移除之前的任务，重新开启
                handler.removeCallbacks(locationTask)
                handler.post(locationTask)
                isRunning = true
            }
        }
    }

    override fun isReportingLocation(): Boolean {
        return isRunning
    }

    /**
     * 设置上报的订单id，并据此切换上报频率
     */
    override fun setReportOrderId(psgReportOrderId: String?) {
        reportOrderId = psgReportOrderId
        // Besides the interval, a non-empty order id makes realSendLocationCommand send every fix
        // without the distance check.
        locTick =
            if (TextUtils.isEmpty(reportOrderId)) {
                NORMAL_MODE_DURATION
            } else {
                ESCORT_MODE_DURATION
            }
    }

    override fun stopLocTask(shouldCheckVerify: Boolean) {
        synchronized(lock) {
            if (isRunning) {
                // With the check, the task stops only when the config says the driver has no
                // order; a null config skips the check and stops.
                if (shouldCheckVerify) {
                    IMServiceEngine.INSTANCE.iMConfig?.let {
                        if (!it.driverIsWithoutOrder) return
                    }
                }
                isRunning = false
                handler.removeCallbacks(locationTask)
            }
        }
    }

    private var lastLat = 0.0
    private var lastLng = 0.0
    /**
     * Compares with the last sent point, not the previous fix, so slow drift adds up until it
     * crosses dis. Both coordinates start at 0,0, so the first real fix normally passes.
     */
    private fun checkDis(lat: Double, lng: Double): Boolean {
        if (distanceOfManhattanBetweenForFloat(lastLng, lng, lastLat, lat) >= dis) {
            lastLat = lat
            lastLng = lng
            return true
        }
        return false
    }

    private fun getRealLoc(
        sid: String,
        rideId: Long,
        call: LastPositionCallback,
        cacheMaps: ArrayMap<String, LimitDeque>
    ) {
        // The result arrives on the order engine scheduler, so the callback is called
        // asynchronously, and it is not called when fewer than two distinct points result.
        LogicRepository().location(rideId, 2)
            .subscribeOn(Schedulers.io())
            .observeOn(OrderEngine.getInstance().orderConfig.scheduler)
            .subscribe(object : HttpCallBack<GetRideDriverLoc>() {
                override fun onFail(response: GetRideDriverLoc) {
                    TODO("Not yet implemented")
                }

                override fun onSuccess(response: GetRideDriverLoc) {
                    if (response.getPoints() == null) {
                        return
                    }
                    // Server points are merged with any cached ones, skipping points already
                    // present according to LocationBean's equals.
                    val locationBeans: MutableList<LocationBean> = ArrayList()
                    if (cacheMaps[sid] != null) {
                        val deque = cacheMaps[sid]!!
                        if (deque.deque != null) {
                            locationBeans.addAll(deque.deque!!)
                        }
                    }
                    for (p in response.getPoints()) {
                        val locationBean = LocationBean()
                        locationBean.timeStamp = p.timestamp
                        locationBean.latitude = p.lat
                        locationBean.longitude = p.lon
                        locationBean.sid = sid
                        if (!locationBeans.contains(locationBean)) {
                            locationBeans.add(locationBean)
                        }
                    }
                    if (locationBeans.size >= 2) {
                        // Sorts newest first: timestamps 100, 300, 200 become 300, 200, 100, so
                        // the callback gets 200 as first and 300 as last.
                        locationBeans.sortWith { locationBean, t1 ->
                            (t1.timeStamp - locationBean.timeStamp).toInt()
                        }
                        call.getLastPosition(
                            locationBeans[1], locationBeans[0]
                        )
                        // Seeds the cache only when no deque exists; an existing deque is left
                        // untouched.
                        if (cacheMaps[sid] == null) {
                            val limitDeque = LimitDeque()
                            limitDeque.addFirst(locationBeans[1])
                            limitDeque.addFirst(locationBeans[0])
                            cacheMaps[sid] = limitDeque
                        }
                    }
                }
            })
    }

    /**
     * 订单缓存位置信息
     */
    override fun onMsgArrived(
        list: List<IMBaseEntity>?,
        sid: String?,
        syncKey: Long,
        packetType: Int,
        syncType: Int
    ) {
        if (list == null) return
        for (entity in list) {
            if (entity is IMLocEntity) {
                    // Without a sid there is no key to cache under, so the entity is dropped.
                    if (sid == null) continue
                    val iMLocEntity: IMLocEntity = entity
                    val locationBean = parsePosData(iMLocEntity, sid)
                    locationCache[sid] = locationBean
                    var deque = cacheMaps[sid]
                    if (deque == null) {
                        deque = LimitDeque()
                        cacheMaps[sid] = deque
                    }
                    // New entries go to the front of the deque; listeners are told only after both
                    // caches are updated.
                    deque.addFirst(locationBean)
                    for (listener in listeners) {
                        listener.onPosMsgArrived(locationBean)
                    }
            }
        }
    }

    /**
     * Duplicate registrations are ignored, so each listener gets one call per message.
     */
    override fun addPositionListener(listener: PositionListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    override fun removePositionListener(listener: PositionListener) {
        listeners.remove(listener)
    }

    private fun parsePosData(loc: IMLocEntity, sid: String): LocationBean {
        val locationBean = LocationBean()
        locationBean.latitude = loc.lat
        locationBean.longitude = loc.lng
        locationBean.angle = loc.dir.toDouble()
        locationBean.timeStamp = loc.time
        locationBean.sid = sid
        return locationBean
    }


    private fun realSendLocationCommand(bdLocation: DDLocation) {
        val entity = LocationMsgEntity(
            IMServiceEngine.INSTANCE.userCid, bdLocation
        )
        // The entity is built before the check but sent only when an order id is set or the fix
        // moved at least dis meters since the last sent one.
        if (!TextUtils.isEmpty(reportOrderId) || checkDis(bdLocation.lat, bdLocation.lng)) {
            AppLogger.instance.logIm("$TAG realSendLocationCommand IMService.getDataApter().doOperation")
            IMService.getDataApter().doOperation(entity, listOf(SocketSendOperation()))
        }
    }

    /**
     * 两点间的曼哈顿距离，单位：米
     */
    fun distanceOfManhattanBetweenForFloat(

        lon1: Double, lon2: Double,
        lat1: Double, lat2: Double
    ): Float {
        // Sums the longitude and latitude differences converted from degrees to arc length, not a
        // straight-line distance. Example: 0.001° of longitude and no latitude change gives 0.001
        // × π/180 × 6378.138 × 1000 ≈ 111 m.
        var distances = -1f
        try {
            distances = abs((abs(lon1 - lon2) * Math.PI / 180 * 6378.138
                    + abs(lat1 - lat2) * Math.PI / 180 * 6378.138).toFloat() * 1000)
        } catch (e: Exception) {
        }
        return distances
    }

    override fun getLastLatLngByCid(cid: String?): LatLng? {
        if (cid == null || TextUtils.isEmpty(cid)) {
            return null
        }
        // Needs one cached entry, whereas getFirstLatLngByCid below needs two.
        return if (cacheMaps[cid] != null && !cacheMaps[cid]!!.isEmpty()) LatLng(
            cacheMaps[cid]!!.lastLocation!!.latitude,
            cacheMaps[cid]!!.lastLocation!!.longitude
        ) else null
    }

    override fun getFirstLatLngByCid(cid: String?): LatLng? {
        return if (cid == null || TextUtils.isEmpty(cid)) {
            null
        } else if (cacheMaps[cid] != null && cacheMaps[cid]!!.size() >= 2) LatLng(
            cacheMaps[cid]!!.firstLocation!!.latitude,
            cacheMaps[cid]!!.firstLocation!!.longitude
        ) else null
    }

    override fun getLastLocationByCid(cid: String?): LocationBean? {
        return if (cid == null || TextUtils.isEmpty(cid)) {
            null
        } else locationCache[cid]
    }

    /**
     * Returns silently without calling back when any argument is missing.
     */
    override fun getLastCachePosition(sid: String?, rideId: Long?, callback: LastPositionCallback?) {
        if (sid == null || TextUtils.isEmpty(sid)) {
            return
        }
        if (rideId == null) {
            return
        }
        if (callback == null) {
            return
        }
        val deque = cacheMaps[sid]
        // A present, non-expired deque answers synchronously; otherwise the server fetch answers
        // later.
        if (deque != null && !deque.isExpired()) {
            callback.getLastPosition(deque.firstLocation, deque.lastLocation)
        } else {
            getRealLoc(sid, rideId, callback, cacheMaps)
        }
    }

    /**
     * socket状态改变通知
     */
    override fun onSocketStatusChanged(options: ConnectOptions) {
        // Server options override the current interval and the distance threshold;
        // NORMAL_MODE_DURATION is updated too, so a later empty order id keeps the server
        // interval.
        locTick = options.sendLocationFreq.toLong()
        dis = options.posChangeThresh
        NORMAL_MODE_DURATION = locTick
    }

    enum class ReportMode {
        NORMAL,
        ESCORT,
        SUPER
    }

    interface LastPositionCallback {
        fun getLastPosition(
            first: LocationBean?,
            last: LocationBean?
        )
    }

    /**
     * locTick lives here, so every instance and getLockTick see the same interval.
     */
    companion object {
        fun getLockTick(): Long {
            return locTick
        }

        //发送位置信息的间隔，单位：秒
        var locTick = 10L
    }
}
