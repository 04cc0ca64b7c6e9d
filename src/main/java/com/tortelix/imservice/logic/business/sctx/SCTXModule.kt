/*
 * Carries route and ETA data in both directions over the IM socket. Incoming IMETAEntity messages
 * are cached per order id for the current account and passed to every registered ETAListener.
 * IMRefreshEntity messages only notify listeners. Outgoing ETA and route updates come in through
 * uploadETA and uploadRouteInfo, which this class receives once initListener has registered it
 * with DriverSdk. The ride entities and the cid list choose which passengers get each route
 * message. The first call to setRideEntity, resetStationSharePassengerCids or sendPassengerWalkETA
 * triggers that registration, so no uploads arrive before one of them has run.
 */
package com.tortelix.imservice.logic.business.sctx

import app.sctx.order.DriverSdk
import android.os.SystemClock
import android.text.TextUtils
import app.sctx.eta.EtaListener
import com.tortelix.imservice.IMService
import com.tortelix.imservice.IMServiceEngine
import com.tortelix.imservice.core.data.constant.MessageType
import com.tortelix.imservice.core.data.entity.ConnectOptions
import com.tortelix.imservice.core.data.entity.SCTXETAMsgEntity
import com.tortelix.imservice.core.data.entity.SCTXRouteMsgEntity
import com.tortelix.imservice.core.operation.SocketSendOperation
import com.tortelix.imservice.logic.business.BaseModule
import com.tortelix.imservice.logic.business.location.ETAListener
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.evterix.didamap.entity.NaviLocation
import com.evterix.didamap.nav.entity.DidaNaviPath
import com.evterix.imlib.entity.IMBaseEntity
import com.evterix.imlib.entity.IMETAEntity
import com.evterix.imlib.entity.IMRefreshEntity

/**
 * 路线和ETA业务模块
 */
internal class SCTXModule : BaseModule(), ISCTXModule, EtaListener {

    /**
     * uploadRouteInfo reads the three ride entities only when the first two are both set, and
     * otherwise falls back to mCurRideEntity.
     */
    private var rideEntity1: RideEntity? = null
    private var rideEntity2: RideEntity? = null
    private var rideEntity3: RideEntity? = null
    private var mCurRideEntity: RideEntity? = null
    /**
     * Holds the elapsedRealtime of the last throttled log, and -1 means none yet, so the first
     * event always passes the 30-second check.
     */
    private var reverseSendLogAt = -1L
    private var reverseReceiveLogAt = -1L
    /**
     * Maps order id to the latest ETA entity, where a newer message for the same order overwrites
     * the old one, and every access locks on this map.
     */
    private val map = hashMapOf<String, IMETAEntity>()
    /**
     * Names the account that owns the cached entries, and starting empty makes the first incoming
     * ETA clear the map and claim it.
     */
    private var etaCacheAccount = ""

    private val listeners = ArrayList<ETAListener>()

    override val moduleType: MessageType
        get() = MessageType.SCTX

    /**
     * The contains check keeps one listener from being registered twice.
     */
    override fun addListener(listener: ETAListener?) {
        if (!listeners.contains(listener)) {
            listeners.add(listener!!)
        }
    }

    override fun removeListener(orderId: ETAListener?) {
        listeners.remove(orderId)
    }


    // 仅返回当前账号缓存的、非"_P"订单的ETA：[剩余距离, 剩余时间]
    override fun getCachedDriverReverseEta(orderId: String): IntArray? = synchronized(map) {
        val account = IMServiceEngine.INSTANCE.userCid
        if (account.isEmpty() || etaCacheAccount != account || orderId.endsWith("_P")) {
            return null
        }
        val entity = map[orderId] ?: return null
        val distance = entity.retainDistance
        val time = entity.retainTime
        if (distance < 0 || time < 0) null else intArrayOf(distance, time)
    }

    /**
     * firstUpload makes the DriverSdk registration happen at most once, however many entry points
     * call this.
     */
    fun initListener(){
        if (firstUpload) {
            DriverSdk.getInstance().setEtaListener(this)
            firstUpload = false
        }
    }


    /**
     * A null list is ignored, and entities that are neither ETA nor refresh entities are skipped.
     */
    override fun onMsgArrived(list: List<IMBaseEntity>?, sid: String?, syncKey: Long, packetType: Int, syncType: Int) {
        if (list == null) {
            return
        }
        var etaEntity: IMETAEntity
        for (entity in list) {
            if (entity is IMETAEntity) {
                for (baseEntity in listOf(entity)) {
                    etaEntity = baseEntity as IMETAEntity
                    // The map is cleared before the insert, so the cache never holds entries from
                    // two accounts at once.
                    synchronized(map) {
                        // 账号切换时清空缓存
                        val account = IMServiceEngine.INSTANCE.userCid
                        if (etaCacheAccount != account) {
                            map.clear()
                            etaCacheAccount = account
                        }
                        map[etaEntity.orderId] = etaEntity
                    }
                    if (etaEntity.orderId.endsWith("_P")) {
                        val now = SystemClock.elapsedRealtime()
                        // ETAs for "_P" orders are throttled to one receive log per 30 seconds.
                        // For example, messages at 0 s, 10 s and 35 s log at 0 s and at 35 s.
                        if (reverseReceiveLogAt < 0L || now - reverseReceiveLogAt >= 30000L) {
                            reverseReceiveLogAt = now
                            val log = StringBuilder()
                                .append("step=driver_im_received")
                                .append(" orderId=").append(etaEntity.orderId)
                                .append(" routeId=").append(etaEntity.routeId)
                                .append(" distance=").append(etaEntity.retainDistance)
                                .append(" seconds=").append(etaEntity.retainTime)
                                .append(" listeners=").append(listeners.size)
                        }
                    }
                    val log = StringBuilder()
                        .append("legacy_eta_im_received")
                        .append(" orderId=").append(etaEntity.orderId)
                        .append(" routeId=").append(etaEntity.routeId)
                        .append(" status=").append(etaEntity.orderStatus)
                        .append(" distance=").append(etaEntity.retainDistance)
                        .append(" seconds=").append(etaEntity.retainTime)
                        .append(" listeners=").append(listeners.size)
                    // Listeners run on the calling thread after the cache update, so one that
                    // queries getCachedDriverReverseEta already sees this entity.
                    for (listener in listeners) {
                        listener.ETAArrived(etaEntity.orderId, etaEntity)
                    }
                }
            } else if (entity is IMRefreshEntity) {
                for (baseEntity in listOf(entity)) {
                    val refreshEntity = baseEntity as IMRefreshEntity
                    for (listener in listeners) {
                        // Refresh entities only notify listeners with the order id and order type,
                        // and nothing is cached.
                        listener.FreshRoute(refreshEntity.orderId, refreshEntity.orderType)
                    }
                }
            }
        }
    }

    /**
     * Stays true until initListener has registered with DriverSdk.
     */
    var firstUpload = true;
    fun sendNewRoute(entity: SCTXRouteMsgEntity){
        // The entity goes to the data adapter with a single SocketSendOperation, the same pipeline
        // that sendETA uses.
        IMService.getDataApter().doOperation(
            entity, listOf(
                SocketSendOperation()
            )
        )
    }

    fun sendETA(entity: SCTXETAMsgEntity){
        IMService.getDataApter().doOperation(
            entity, listOf(
                SocketSendOperation()
            )
        )
    }

    override fun setRideEntity(
        rideEntity1: RideEntity?,
        rideEntity2: RideEntity?,
        rideEntity3: RideEntity?,
        mCurRideEntity: RideEntity?
    ) {
        // Registers first, so DriverSdk starts delivering uploads once ride data is in place.
        initListener()
        this.rideEntity1 = rideEntity1
        this.rideEntity2 = rideEntity2
        this.rideEntity3 = rideEntity3
        this.mCurRideEntity = mCurRideEntity
    }

    override fun resetStationSharePassengerCids(passengerList: List<String>) {
        initListener()
        // Replaces the list rather than appending to it, and duplicate cids are kept, so each copy
        // later gets its own route message.
        mCidList.clear()
        mCidList.addAll(passengerList)
    }
    override fun clearStationSharePassengerCids() {
        mCidList.clear()
    }
    override fun sendPassengerWalkETA(
        orderId: String,
        time: Int,
        distance: Int,
        orderType: Int,
        location: NaviLocation,
        routeId: Long
    ) {
        initListener()

        // Here the third argument is fixed at 1 and the last argument is the caller's orderType.
        // uploadETA instead passes the driver status third and fixes the last argument at 2.
        val msgEntity = SCTXETAMsgEntity(
            IMServiceEngine.INSTANCE.userCid,
            orderId,
            1,
            distance,
            time,
            location,
            routeId,
            orderType
        )
        // 日志最多每30秒记录一次
        val now = SystemClock.elapsedRealtime()
        // Logs at most once every 30000 ms of elapsed time.
        if (reverseSendLogAt < 0L || now - reverseSendLogAt >= 30000L) {
            reverseSendLogAt = now
            val log = StringBuilder()
                .append("step=passenger_im_enqueue")
                .append(" orderId=").append(orderId)
                .append(" routeId=").append(routeId)
                .append(" distance=").append(distance)
                .append(" seconds=").append(time)
                .append(" orderType=").append(orderType)
        }
        sendETA(msgEntity)
    }


    /**
     * Each cid here gets a route message with sctxType 1 on every route upload.
     */
    private val mCidList = ArrayList<String>()
    override fun uploadETA(orderId: String?,
                           status: Int,
                           distance: Int,
                           time: Int,
                           sctxType: Int,
                           location: NaviLocation?,
                           routeId: Long) {
        // A missing order id or location drops the update, and the ETA counter is not incremented.
        if (orderId==null||location==null) return


        val msgEntity = SCTXETAMsgEntity(
            IMServiceEngine.INSTANCE.userCid,
            orderId,
            status,
            distance,
            time,
            location,
            routeId,
            2
        )
        // The counter rises before the send and does not depend on how the send turns out.
        DriverETARecordInstance.addEtaCnt()
        sendETA(msgEntity);
    }
    /**
     * Suppose ride entities 1 and 2 have cids and entity 3 is null. Then two messages go out with
     * the caller's sctxType, followed by one message with type 1 for each cid in mCidList.
     */
    override fun uploadRouteInfo(orderId: String?, status: Int, sctxType: Int, list: List<DidaNaviPath>?) {
        if (orderId == null) return
        val nn = "SCTXTag: 收到了 eta im orderId current cid :"+IMServiceEngine.INSTANCE.userCid;
        IMServiceEngine.INSTANCE.writeLog(nn);

        // Ride entities 1 and 2 must both be set for this branch, while entity 3 is optional, and
        // an empty cid skips only that passenger.
        if (rideEntity1 != null && rideEntity2 != null) {
            if (rideEntity1!!.passenger_user_info!=null){
                if (!TextUtils.isEmpty(rideEntity1!!.passenger_user_info.cid)){
                    val cid = rideEntity1!!.passenger_user_info.cid
                    val entity = SCTXRouteMsgEntity(orderId, status, cid, sctxType)
                    sendNewRoute(entity)
                }
            }
            if (rideEntity2!!.passenger_user_info!=null) {
                if (!TextUtils.isEmpty(rideEntity2!!.passenger_user_info.cid)) {
                    val cid = rideEntity2!!.passenger_user_info.cid
                    val entity = SCTXRouteMsgEntity(orderId, status, cid, sctxType)
                    sendNewRoute(entity)
                }
            }

            if (rideEntity3?.passenger_user_info!=null) {
                if (!TextUtils.isEmpty(rideEntity3!!.passenger_user_info.cid)) {
                    val cid = rideEntity3!!.passenger_user_info.cid
                    val entity = SCTXRouteMsgEntity(orderId, status, cid, sctxType)
                    sendNewRoute(entity)
                }
            }

        } else if (this.mCurRideEntity?.passenger_user_info!=null){
            if (!TextUtils.isEmpty(mCurRideEntity!!.passenger_user_info.cid)){
                val cid = mCurRideEntity!!.passenger_user_info.cid
                val entity = SCTXRouteMsgEntity(orderId, status, cid, 1)
                sendNewRoute(entity)
            }
        }
        // These messages go out in addition to the ride-entity ones, so a cid found in both places
        // gets two messages.
        if (mCidList.isNotEmpty()){
            mCidList.forEach {
                val entity = SCTXRouteMsgEntity(orderId, status, it, 1)
                sendNewRoute(entity)
            }
        }
    }

    /**
     * Socket status changes have no effect on this module.
     */
    override fun onSocketStatusChanged(options: ConnectOptions) {
    }
}
