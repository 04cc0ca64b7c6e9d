/*
 * Hosts the "NoticeBoxPage" page for one push class of notices and handles two page callbacks. The
 * delete key builds a NoticeMessage from the id and push class, then on a ThreadManager thread
 * removes it. After that it either deletes the push class entry or rebuilds it from the newest
 * remaining notice. The jump key unpacks ride fields from the page map, builds optional start and
 * end map points and maps pushInfoType to a source string. It then either runs
 * RideStateUtil.checkMultiRides with a retry callback or opens the driver order detail directly. A
 * NewNoticeEvent asks the page to reload its list, and bus registration is paired between onCreate
 * and onDestroy.
 */
package com.belralor.booking.msg.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import app.chat.db.MessageClassDao
import app.chat.db.NoticeMessageDao
import com.tortelix.imservice.logic.entity.MessageClassEntity
import com.tortelix.imservice.logic.entity.NoticeMessage
import com.tortelix.imservice.util.ThreadManager
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity
import com.belralor.booking.driver.widget.RideStateUtil
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.notification.EventBusHelper
import com.belralor.booking.notification.event.NewNoticeEvent
import com.belralor.booking.thresh.DidaThreshActivity
import com.belralor.booking.thresh.bridge.EventCallBack
import com.belralor.booking.util.RideNavigationHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ThreshNoticeBoxActivity : DidaThreshActivity() {

    companion object {
        const val PAGE_NAME = "NoticeBoxPage"
        const val DELETE_NOTICE_KEY = "deleteNoticeTableData"
        const val JUMP_ORDER_DETAIL_KEY = "jumpDOrderdetail"

        @JvmStatic
        fun start(context: Context, source: Int,pushClass:String?,pushClassName:String?) {
            val intent = Intent(context, ThreshNoticeBoxActivity::class.java)
            val optionMap = HashMap<String,Any?>()
            optionMap["source"] = source
            optionMap["userCid"] = UserManager.getCid()
            optionMap["pushClass"] = pushClass
            optionMap["pushClassName"] = pushClassName
            intent.putExtra("page", PAGE_NAME).putExtra("parameter", optionMap)
                    .putExtra("destroy_engine_with_activity", true)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusHelper.register(this)
        registerEvent(object : EventCallBack {
            override fun callback(key: String,data: Map<String, Any>?): String? {
                if(key == DELETE_NOTICE_KEY){
                    if (data != null){
                        // Only id and pushClass are set on the notice. The deletion is queued on a
                        // ThreadManager thread, so the callback returns null before the database
                        // work finishes.
                        val id = data["id"] as Int
                        val pushClass = data["pushClass"] as String?
                        val deleteNotice = NoticeMessage().apply {
                            this.id = id
                            this.pushClass = pushClass
                        }
                        ThreadManager.execute {
                            saveNotice(deleteNotice,pushClass)
                        }

                    }
                }else if (key == JUMP_ORDER_DETAIL_KEY){
                    if (data != null){
                        val pushInfoType = data["pushInfoType"] as Int?
                        val rideId = data["rideId"] as String?
                        val otherRideId = data["otherRideId"] as String?
                        val repliedRideIdTwo = data["repliedRideIdTwo"] as String?
                        val rideStartLatitude = data["rideStartLatitude"] as String?
                        val rideStartLongitude = data["rideStartLongitude"] as String?
                        val rideStartAddress = data["rideStartAddress"] as String?
                        val rideEndLatitude = data["rideEndLatitude"] as String?
                        val rideEndLongitude = data["rideEndLongitude"] as String?
                        val rideEndAddress = data["rideEndAddress"] as String?
                        var tempRouteId = 0L
                        // A missing or empty string leaves the id at 0; "42" becomes 42L. The same
                        // rule applies to usualRouteId below.
                        if(!TextUtils.isEmpty(data["tempRouteId"] as String?)){
                            tempRouteId = (data["tempRouteId"] as String).toLong()
                        }
                        var usualRouteId = 0L
                        if(!TextUtils.isEmpty(data["usualRouteId"] as String?)){
                            usualRouteId = (data["usualRouteId"] as String).toLong()
                        }
                        val ecoRideType = data["ecoRideType"] as Int
                        val startDistanceText = data["startDistanceText"] as String?
                        val endDistanceText = data["endDistanceText"] as String?
                        val score = data["score"] as Int
                        val candidateRideLineId = data["candidateRideLineId"] as String?
                        val inviteFromType = data["inviteFromType"] as String?
                        var rideStartPoint: MapPointEntity? = null
                        var rideEndPoint: MapPointEntity? = null
                        val bidType = data["bidType"] as Int
                        val stationLineInfoKey = data["stationLineInfoKey"] as String?
                        val availableStartTimeFrom = data["availableStartTimeFrom"] as String?
                        val availableStartTimeTo = data["availableStartTimeTo"] as String?
                        if (!TextUtils.isEmpty(rideStartLatitude) && !TextUtils.isEmpty(rideStartLongitude)) {
                            // A point is built only when both latitude and longitude are
                            // non-empty; the address may still be null. Otherwise the point stays
                            // null and is passed on as null.
                            rideStartPoint = MapPointEntity().apply {
                                latitude = rideStartLatitude
                                longitude = rideStartLongitude
                                short_address = rideStartAddress
                            }
                        }
                        if (!TextUtils.isEmpty(rideEndLatitude) && !TextUtils.isEmpty(rideEndLongitude)) {
                            rideEndPoint = MapPointEntity().apply {
                                latitude = rideEndLatitude
                                longitude = rideEndLongitude
                                short_address = rideEndAddress
                            }
                        }
                        // hasOtherRide is true for any non-empty otherRideId. It decides whether
                        // otherRideId is passed or replaced by null, and whether 1 or 0 is sent in
                        // the navigation call.
                        val hasOtherRide = !TextUtils.isEmpty(otherRideId)
                        // Each listed pushInfoType maps to a fixed source string. Type 171 gives
                        // "65" when inviteFromType is "1" and "48" otherwise. Any other type,
                        // including a null one, gives "10" when there is another ride and "0" when
                        // there is not. For example, type 999 with otherRideId "abc" gives "10".
                        val source14 = if (pushInfoType == 324) {
                            "9"
                        } else if (pushInfoType == 301) {
                            "49"
                        } else if (pushInfoType == 109) {
                            "25"
                        } else if (pushInfoType == 114) {
                            "26"
                        } else if (pushInfoType == 157) {
                            "28"
                        } else if (pushInfoType == 322) {
                            "27"
                        } else if (pushInfoType == 323) {
                            "29"
                        } else if (pushInfoType == 115) {
                            "44"
                        } else if (pushInfoType == 303) {
                            "52"
                        } else if (pushInfoType == 171) {
                            if ("1" == inviteFromType) "65" else "48"
                        } else {
                            if (hasOtherRide) "10" else "0"
                        }
                        // The multi-ride check runs only for types 324, 171 or 301 and only when
                        // otherRideId is non-empty. For example, type 324 with an empty
                        // otherRideId goes straight to the direct branch below.
                        if ((pushInfoType == 324 || pushInfoType == 171 || pushInfoType == 301) && !TextUtils.isEmpty(otherRideId)) {
                            RideStateUtil.checkMultiRides(
                                this@ThreshNoticeBoxActivity,
                                rideId,
                                otherRideId,
                                repliedRideIdTwo,
                                source14,
                                tempRouteId,
                                usualRouteId,
                                ecoRideType,
                                rideStartPoint,
                                rideEndPoint,
                                bidType,
                                availableStartTimeFrom,
                                availableStartTimeTo,
                                0L
                            ) {
                                // This lambda is handed to checkMultiRides, which decides whether
                                // and when it runs. It opens the order detail with an empty
                                // inviteFromType and zero route ids.
                                retryJumpToOrderDetail(
                                    this@ThreshNoticeBoxActivity,
                                    rideId,
                                    hasOtherRide,
                                    otherRideId,
                                    source14,
                                    rideStartPoint,
                                    rideEndPoint,
                                    startDistanceText,
                                    endDistanceText,
                                    score,
                                    candidateRideLineId,
                                    ecoRideType,
                                    bidType,
                                    stationLineInfoKey,
                                    availableStartTimeFrom,
                                    availableStartTimeTo
                                )
                            }
                        } else {
                            // Direct path: the source is replaced by "65" whenever inviteFromType
                            // is "1", whatever pushInfoType was. This path also passes the real
                            // inviteFromType and the parsed route ids, which the retry path does
                            // not.
                            RideNavigationHelper.openDriverOrderDetailWithJoin(
                                this@ThreshNoticeBoxActivity.context,
                                rideId,
                                if (hasOtherRide) otherRideId else null,
                                if ("1" == inviteFromType) "65" else source14,
                                hasOtherRide,
                                rideStartPoint,
                                rideEndPoint,
                                if (hasOtherRide) 1 else 0,
                                startDistanceText,
                                endDistanceText,
                                score,
                                candidateRideLineId,
                                ecoRideType,
                                inviteFromType,
                                tempRouteId,
                                usualRouteId,
                                bidType,
                                12,
                                stationLineInfoKey,
                                availableStartTimeFrom,
                                availableStartTimeTo,
                                0L
                            )
                        }

                    }
                }

                return null
            }

        })

        }

    /**
     * Deletes the notice, then looks up the newest notice still stored for it. If none is left,
     * the whole message class for pushClass is removed. Otherwise the class entry is replaced with
     * the remaining notice's time, its title (or its content when the title is empty), a cleared
     * unread state and the looked-up name and icon. For example, after deleting the newer of two
     * notices, the entry shows the older one's title and pushTime with an unread count of 0.
     */
    private fun saveNotice(deleteNotice:NoticeMessage,pushClass:String?) {
        NoticeMessageDao.deleteNotice(deleteNotice);
        val lastNotice = NoticeMessageDao.findLatestNotice(deleteNotice);
        if (lastNotice == null) {
            MessageClassDao.deleteMessageClass(pushClass);
        } else {
            //根据新的notice更新常用会话
            val messageClassEntity = MessageClassEntity()
            messageClassEntity.cid = UserManager.getCid()
            messageClassEntity.updateTime = lastNotice.pushTime
            messageClassEntity.pushClass = lastNotice.pushClass
            messageClassEntity.lastMessage =
                if (!TextUtils.isEmpty(lastNotice.title)) lastNotice.title else lastNotice.content
            messageClassEntity.isUnread = false
            messageClassEntity.unreadCount = 0
            messageClassEntity.pushClassName =
                MessageClassDao.getPushClassName(lastNotice.pushClass)
            messageClassEntity.iconUrl = MessageClassDao.getPushClassIcon(lastNotice.pushClass)
            MessageClassDao.replaceMessageClass(messageClassEntity, false)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: NewNoticeEvent?) {
        if (event == null) {
            return
        }
       // Only the list is reloaded; no unread count request is sent from this page.
       sendEvent("getNoticeBoxList",null)
    }

    /**
     * Makes the same call as the direct branch in onCreate, but keeps source14 as computed, with
     * no "65" override for inviteFromType. It passes an empty inviteFromType and 0 for both route
     * ids. The activity parameter is used only for its context.
     */
    private fun retryJumpToOrderDetail(
        activity: ThreshNoticeBoxActivity,
        rideId: String?,
        hasOtherRide: Boolean,
        otherRideId: String?,
        source14: String,
        rideStartPoint: MapPointEntity?,
        rideEndPoint: MapPointEntity?,
        startDistanceText: String?,
        endDistanceText: String?,
        score: Int,
        candidateRideLineId: String?,
        ecoRideType: Int,
        bidType: Int,
        stationLineInfoKey: String?,
        availableStartTimeFrom: String?,
        availableStartTimeTo: String?
    ) {
        RideNavigationHelper.openDriverOrderDetailWithJoin(
            activity.context,
            rideId,
            if (hasOtherRide) otherRideId else null,
            source14,
            hasOtherRide,
            rideStartPoint,
            rideEndPoint,
            if (hasOtherRide) 1 else 0,
            startDistanceText,
            endDistanceText,
            score,
            candidateRideLineId,
            ecoRideType,
            "",
            0,
            0,
            bidType,
            12,
            stationLineInfoKey,
            availableStartTimeFrom,
            availableStartTimeTo,
            0L
        )
    }

    /**
     * Unregisters before super.onDestroy so no bus event reaches this page while it is being torn
     * down.
     */
    override fun onDestroy() {
        EventBusHelper.unregister(this)
        super.onDestroy()
    }

}
