package com.belralor.booking.app.thresh

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.tortelix.order.service.data.api.response.carpool.item.BaseCommentEntity
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.tortelix.order.service.data.api.response.carpool.item.UsualRouteEntity
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.common.util.TimeFormatUtils
import com.belralor.booking.common.util.ToastUtil
import com.belralor.booking.driver.activity.DriverCarFreeActivity
import com.belralor.booking.entity.FreeChargeInfoEntity
import app.net.NetClient
import com.belralor.booking.http.ChannelHelper
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.thresh.business.IOpenRouterAdapter
import com.belralor.booking.util.AdTrackUtil
import com.belralor.booking.util.DateTimeUtils
import java.util.Calendar
import java.util.Date
import java.util.HashMap

/**
 * 路由适配器实现类
 */
class OpenRouterAdapter: IOpenRouterAdapter {

    companion object {
        const val DIDA_110_PAGE = "Dida110Page"
        const val COUPON_SELECT_FROM_TS_AUTHORITY = "couponSelect_fromTS"
        const val WALLET_INFO_PAGE = "walletinfo"
        const val PASSENGER_SELECT_PEOPLE_PAGE = "passengerSelectPeople"
        const val PASSENGER_RADAR_PAGE = "passengerRadarVC"
        // 路由参数
        const val URL_KEY = "url"
        const val AREA_NAME_KEY = "areaName"
        const val JUMP_PREPAY_PAGE = "jumpPrepayPage"
        const val START_POINT_KEY = "startPoint"
        const val SHOW_BE_TAKEN_NEW_DIALOG = "showBeTakenNewDialog"
        const val PSG_PHONE_CLICK = "psgPhoneClick"
        const val SHOW_REJECT_ALERT_DIALOG = "showRejectAlertDialog"
        const val TO_PREVIEW_CARPOOL_PAY_PAGE = "toPreviewCarpoolPayPage"
        // 聊天
        const val FRIEND_CHAT_NAME = "FriendChat"
        // 待办列表页面
        const val RIDE_TODO_LIST_PAGE = "rideTodoList"
        const val PASSENGER_RIDE_DETAIL_PAGE = "passengerRideDetail"
        const val OPEN_USER_INFO_AUTHORITY = "OpenUserInfo"
        // 乘客下单
        const val passengerPlaceOrderPage = "passengerPlaceOrderPage"
        // 乘客预览订单详情页
        const val passengerPreviewOrderDetailPage = "PassengerPreviewOrderDetailPage"
        const val POP_TO_ROOT_AUTHORITY = "popToRoot"
    }

    /**
     * 拨打电话
     */
    fun dialPhone(activity: FragmentActivity, phoneNumber: String) {
        if (!StringUtils.isEmpty(phoneNumber)) {
            // ACTION_DIAL only opens the dialer with the number filled in and places no call.
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber"))
            activity.startActivity(intent)
        } else {
            ToastUtil.showToastText("虚拟号获取异常，请稍后再试")
        }
    }

    /**
     * 备注标记选中
     */
    fun markSelectedRemarks(remarkListStr: String?, remarkList: MutableList<BaseCommentEntity?>): MutableList<BaseCommentEntity?> {
        // Splits on the full-width "；" and drops empty pieces. A null or empty string leaves every
        // existing select flag untouched.
        val remark: Array<String?> = remarkListStr?.split("；")?.filter { it.isNotEmpty() }?.toTypedArray() ?: arrayOfNulls(0)
        if (remark.isNotEmpty()) {
            for (remarkBean in remarkList) {
                var isContain = false
                for (comment in remark) {
                    // Items with empty content never count as selected.
                    if (!TextUtils.isEmpty(remarkBean?.content) && TextUtils.equals(remarkBean?.content, comment)) {
                        isContain = true
                        break
                    }
                }
                // Once any remark is present, every non-null item's select is reset, and unmatched
                // items become false.
                remarkBean?.select = isContain
            }
        }
        return remarkList
    }

    fun getUsualRouteCode(usualRouteEntity: UsualRouteEntity?): String? {
        if (usualRouteEntity != null) {
            val routeType = usualRouteEntity.usual_route_type
            if (routeType == 1) {
                return "1"
            } else if (routeType == 2) {
                return "2"
            } else if (routeType == 3) {
                return "17"
            }
        }
        // Types other than 1, 2 or 3, or a null entity, give an empty string.
        return ""
    }

    fun getUsualRouteType(usualRouteEntity: UsualRouteEntity?): Int {
        if (usualRouteEntity != null) {
            val routeType = usualRouteEntity.usual_route_type
            if (routeType == 1) {
                return 2
            } else if (routeType == 2) {
                return 3
            } else if (routeType == 3) {
                return 4
            }
        }
        // Types other than 1, 2 or 3, or a null entity, give 0.
        return 0
    }

    fun trackPhoneButtonClick(
        activity: FragmentActivity,
        rideId: String,
        rideEntity: RideEntity,
        otherRideId: String?,
        status: Int,
        canTrack: Boolean
    ) {
        // Only the tracking event depends on canTrack. The phone number request always runs.
        if (canTrack) {
            val trackingMap = HashMap<String, Any?>()
            trackingMap["business"] = 0
            trackingMap["order_id"] = rideEntity.id
            trackingMap["status"] = rideEntity.bigStatus
            AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_phone_button_click", trackingMap)
        }
        requestPhoneNumber(activity, rideId, rideEntity, otherRideId, status)
    }

    // 解析计划出发时间
    fun resolvePlanStartTime(planStartTime: String): String {
        val diffTime = DateTimeUtils.compareDateMinutes(planStartTime, DateTimeUtils.formatMillis(System.currentTimeMillis(), "yyyyMMddHHmmss"))
        // The given time is returned unchanged unless the comparison with the current time yields
        // -1 or 0. Only those two results lead to a recomputed start time.
        if (diffTime != -1 && diffTime != 0) {
            return planStartTime
        }
        val commonConfigsEntity = UserManager.getCommonConfigs()
        val innerCarpoolTimeDelay =
            if (commonConfigsEntity != null && commonConfigsEntity.innercity_carpool_time_delay > 0) {
                commonConfigsEntity.innercity_carpool_time_delay
            } else {
                15
            }
        val calendar = Calendar.getInstance()
        calendar.time = Date(System.currentTimeMillis())
        // Rounds up to the next 5-minute mark, then adds the delay. At 10:07 with a delay of 15
        // this adds 5 - 2 + 15 = 18 minutes, giving 10:25. At 10:05 it still adds a full 5 + 15 =
        // 20, also giving 10:25. Seconds are kept as they are.
        val minuteEnd = calendar[Calendar.MINUTE] % 5
        calendar.add(Calendar.MINUTE, 5 - minuteEnd + innerCarpoolTimeDelay)
        return TimeFormatUtils.formatMillis(calendar.timeInMillis, "yyyyMMddHHmmss")
    }

    fun handleFreeCharge(activity: FragmentActivity, rideId: String, status: Int, oneMore: Int) {
        val map = HashMap<String, String>()
        map["user_cid"] = UserManager.getCid()
        map["ride_id"] = rideId
        map["detail_type"] = "multi"
        ChannelHelper.getInstance().getAsync("payment/carpool/driver/freeCharge/Info", map, object : NetClient.ResultCallback<FreeChargeInfoEntity?>() {
            override fun onResponse(response: FreeChargeInfoEntity?) {
                // A null response does nothing and shows no feedback.
                response?.let {
                    if (it.free_charge_enable == 1) {
                        onFreeChargeEnabled(activity)
                    } else if (it.free_charge_enable == 2) {
                        DriverCarFreeActivity.start(activity, rideId, status,
                            response.ride_fee, response.thanks_fee, response.extra_fee)
                    } else {
                        // 其他情况toast提示
                        ToastUtil.showToastText(it.message)
                    }
                }
            }
        })
        // The request above is asynchronous, so this event is sent right away, before any response
        // and whatever its outcome.
        val trackingMap = HashMap<String, Any>()
        trackingMap["order_id"] = rideId
        trackingMap["status"] = status
        trackingMap["one_more"] = oneMore
        AdTrackUtil.onEvent(activity, "ckd_service_sfc_driver_click_reduction", trackingMap)
    }

    // 获取整型参数，取不到时返回默认值
    fun getIntParam(params: HashMap<String, Any>?, key: String, defaultValue: Int): Int {
        // Numbers are truncated, so 3.9 gives 3. A string like "12.0" fails toIntOrNull and gives
        // the default.
        return when (val value = params?.get(key)) {
            is Number -> value.toInt()
            is String -> value.toIntOrNull() ?: defaultValue
            else -> defaultValue
        }
    }

    fun getStringParam(params: HashMap<String, Any>?, key: String): String {
        // A missing key, a null value or null params all give "".
        val value = params?.get(key) ?: return ""
        return when (value) {
            is Number -> {
                // Double 1801.0 → 判断是否是整数 → 1801 → "1801"
                val longVal = value.toLong()
                if (value.toDouble() == longVal.toDouble()) longVal.toString() else value.toString()
            }
            else -> value.toString().takeIf { it != "null" } ?: ""
        }
    }
}
