/*
 * Maps taxi push types to order navigation, bus events and pop-up rules. A click switches home to
 * the passenger tab and, given a context, opens the related taxi order, either plainly or with an
 * action code, and each push type decides whether the ride id comes from the push id or the extra
 * data. Receipt turns most types into a TaxiDetailEvent or another typed event posted through
 * EventBusHelper, shows toasts for message types and caches one ride id in UserPrefs. Sound and
 * vibration are asked for only with type 1002. Some pop-ups are held back while the taxi order
 * screen or the home view is in front.
 */
package app.push.handler

import android.text.TextUtils
import app.push.NumberParser
import com.tortelix.imservice.logic.business.push.PushEntity
import com.belralor.booking.common.util.HomeTabUtil
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.common.util.ToastUtil
import com.belralor.booking.notification.EventBusHelper
import com.belralor.booking.notification.event.Convert2TaxiEvent
import com.belralor.booking.notification.event.FreepayFailedEvent
import com.belralor.booking.notification.event.TaxiComplainEvent
import com.belralor.booking.notification.event.TaxiDetailEvent
import com.belralor.booking.notification.event.TaxiDispatchFeeEvent
import com.belralor.booking.tab.model.TabNameEnum
import com.belralor.booking.taxi.activity.TaxiOrderActivity
import com.belralor.booking.util.TaxiOrderLauncher
import home.MainShareHelper
import storage2.UserPrefs

class TaxiPushHandler : BasePushClass() {

    override fun sendClickEvent(pushEntity: PushEntity, msgType: Int) {
        super.sendClickEvent(pushEntity, msgType)
        HomeTabUtil.handleHomeTab(TabNameEnum.PASSENGER)
        // The tab switch still happens when context is null; only the order opening below is
        // skipped.
        val context = context ?: return
        val pushType = pushEntity.pushType
        val pushId = pushEntity.pushId
        val extraData = pushEntity.extraData
        when (pushType) {
            // Opens the order only when convert_status is 1 and a ride id is present; the id
            // string is parsed with 0 as the fallback argument.
            159 -> {
                val convertStatus = extraData.optInt("convert_status")
                val taxiRideId = extraData.optString("taxi_ride_id", "")
                if (!StringUtils.isEmpty(taxiRideId) && convertStatus == 1) {
                    TaxiOrderLauncher.openTaxiOrder(
                        context,
                        NumberParser.parseLong(taxiRideId, 0)
                    )
                }
            }
            // These types open the order by the push's own id, guarded only by the id string being
            // non-empty.
            1006, 1009, 1011, 1012, 1016, 1019 -> {
                if (!StringUtils.isEmpty(pushId)) {
                    TaxiOrderLauncher.openTaxiOrder(context, pushEntity.pushIdLong)
                }
            }
            // The push type itself is passed as the action, so the order screen receives 1002,
            // 1015 or 1027.
            1002, 1015, 1027 -> if (!StringUtils.isEmpty(
                    pushId
                )
            ) {
                TaxiOrderLauncher.openTaxiOrderWithAction(
                    context,
                    pushEntity.pushIdLong,
                    pushType
                )
            }
            // Same launch as above but with action 0 instead of the push type.
            1025 -> if (!StringUtils.isEmpty(pushId)) {
                TaxiOrderLauncher.openTaxiOrderWithAction(
                    context,
                    pushEntity.pushIdLong,
                    0
                )
            }
            // A new ride id from extra data takes precedence; e.g. newTaxiRideId "42" opens the
            // order parsed from "42" rather than from pushId.
            1005 -> {
                val newTaxiRideId = extraData.optString("newTaxiRideId")
                if (StringUtils.isEmpty(newTaxiRideId)) {
                    TaxiOrderLauncher.openTaxiOrder(
                        context,
                        NumberParser.parseLong(pushId, 0)
                    )
                } else {
                    TaxiOrderLauncher.openTaxiOrder(
                        context,
                        NumberParser.parseLong(newTaxiRideId, 0)
                    )
                }
            }
            else -> {
            }
        }
    }

    override fun sendReceiveEvent(pushEntity: PushEntity) {
        super.sendReceiveEvent(pushEntity)
        val pushType = pushEntity.pushType
        // pushIdLong feeds every event here, while the click path first checks that the string id
        // is non-empty.
        val pushId = pushEntity.pushIdLong
        val extraData = pushEntity.extraData
        when (pushType) {
            // driver_balance must be non-empty and digits only before toInt, so "120" posts 120
            // while "-5" or "12.5" posts nothing; num defaults to 0.
            1018 -> {
                val driverBalance = extraData.optString("driver_balance", "0")
                val priceChangeCount = extraData.optInt("num", 0)
                if (!TextUtils.isEmpty(driverBalance) && TextUtils.isDigitsOnly(driverBalance)) {
                    val event = TaxiDetailEvent(pushId, pushType, 0)
                    event.driver_balance = driverBalance.toInt()
                    event.priceChangeCount = priceChangeCount
                    EventBusHelper.post(event)
                }
            }
            // Plain detail refresh: each of these types posts an event carrying only the id and
            // the type.
            1001, 1002, 1006, 1008, 1009, 1011, 1012, 1015 -> EventBusHelper.post(
                TaxiDetailEvent(
                    pushId,
                    pushType,
                    0
                )
            )
            // Posts only when the ride id and the push content are both non-empty and
            // convert_status is not 0, so any nonzero status posts here, though the click path
            // opens the order only for 1.
            159 -> {
                val convertStatus = extraData.optInt("convert_status")
                val taxiRideId = extraData.optString("taxi_ride_id", "")
                if (StringUtils.isEmpty(taxiRideId) || convertStatus == 0 || StringUtils.isEmpty(
                        pushEntity.content
                    )
                ) {
                    return
                }
                val event = Convert2TaxiEvent(
                    taxiRideId, convertStatus,
                    pushEntity.content
                )
                EventBusHelper.post(event)
            }
            // The new ride id, when present, rides on the detail event next to the push id.
            1005 -> {
                val event = TaxiDetailEvent(pushId, pushType, 0)
                val newTaxiRideId = extraData.optString("newTaxiRideId")
                if (newTaxiRideId != null) {
                    event.newTaxiRideId = newTaxiRideId
                }
                EventBusHelper.post(event)
            }
            // The cache write comes before the post, so it precedes any handling the post
            // triggers.
            1016 -> {
                val taxiRideId = extraData.optString("taxi_ride_id", "")
                UserPrefs.getInstance()
                    .cacheStringRaw("sp_taxi_driver_iscoming", taxiRideId)
                EventBusHelper.post(TaxiDetailEvent(pushId, pushType, 0))
            }
            1013 -> {
                val status = extraData.optInt("status")
                // Timeout defaults to 15 and is capped at 15, so 30 becomes 15 and 10 stays 10;
                // there is no lower bound.
                var timeout = extraData.optInt("timeout", 15)
                if (timeout > 15) {
                    timeout = 15
                }
                val bidEvent = TaxiDetailEvent(pushId, pushType, 0)
                bidEvent.setBidPoolParams(status, timeout)
                EventBusHelper.post(bidEvent)
            }
            1021 -> {
                val rightsDesc =
                    extraData.optString("message")
                if (!TextUtils.isEmpty(rightsDesc)) {
                    ToastUtil.showToastText(rightsDesc)
                }
            }
            // The failure event is posted even when the message is empty; only the toast depends
            // on it.
            1022 -> {
                //免密支付失败
                val rightsDesc =
                    extraData.optString("message")
                if (!TextUtils.isEmpty(rightsDesc)) {
                    ToastUtil.showToastText(rightsDesc)
                }
                val freeType =
                    extraData.optString("free_type")
                EventBusHelper.post(FreepayFailedEvent(rightsDesc, freeType))
            }
            // Fee and expiry are forwarded as read, with no checks.
            1026 -> {
                //调度费通知
                val dispatchFee =
                    extraData.optInt("dispatchFee")
                val payExpire =
                    extraData.optLong("disExpireTime")
                EventBusHelper.post(TaxiDispatchFeeEvent(dispatchFee, payExpire))
            }
            1027 -> EventBusHelper.post(
                TaxiComplainEvent(
                    pushId
                )
            )
            else -> {
            }
        }
    }

    /**
     * Only type 1002 asks for sound and vibration.
     */
    override fun isPlayMediaAndVibrator(pushType: Int): Boolean {
        return pushType == 1002
    }

    /**
     * On the taxi order screen the listed types are held back, and on the home view only 1026 is;
     * e.g. 1013 is hidden on the order screen but shown on home, and every type shows on other
     * screens.
     */
    override fun canShowPopUi(pushEntity: PushEntity): Boolean {
        val pushType = pushEntity.pushType
        val activity = currentActivity
        if (activity is TaxiOrderActivity) {
            when (pushType) {
                1002, 1015, 1019, 1026, 1005, 1006, 1012, 1013 -> return false
                else -> {
                }
            }
        } else if (MainShareHelper.isHomeView(activity)) {
            if (pushType == 1026) {
                //页面在主页上
                return false
            }
        }
        return true
    }
}
