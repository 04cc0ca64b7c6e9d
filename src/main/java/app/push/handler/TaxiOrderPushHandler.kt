/*
 * Routes taxi order pushes by pushType. On receipt most types become events handed to
 * BusDispatcher.postToBus, some with fields read from extraData; 1021 only shows a toast.
 * canShowPopUi hides chosen types while TaxiOrderActivity is current and type 1026 on a home
 * context. On click, sendClickEvent opens the taxi order through TaxiOrderNavigator, taking the
 * ride id from the push id or from extraData depending on type. Only type 1002 plays media and
 * vibration.
 */
package app.push.handler

import android.text.TextUtils
import app.chat.model.RefreshEvent2
import app.chat.model.TaxiConvertEvent
import app.chat.model.TaxiFreeTypeEvent
import app.home.index.HomeNavigator
import app.notify.NumberParser
import app.prefs.AppPreferences
import app.push.BusDispatcher
import app.util.TextHelper
import app.util2.TaxiOrderNavigator
import com.tortelix.imservice.logic.business.push.PushEntity
import com.belralor.booking.common.util.ToastUtil
import com.belralor.booking.notification.event.TaxiComplainEvent
import com.belralor.booking.notification.event.TaxiDispatchFeeEvent
import com.belralor.booking.taxi.activity.TaxiOrderActivity

class TaxiOrderPushHandler : BasePushClass() {

    override fun sendReceiveEvent(push: PushEntity) {
        val puhType = push.pushType
        val pushIdLong = push.pushIdLong
        val extraData = push.extraData

        when (puhType) {
            // These types read nothing from extraData; the event carries just the id, the type and
            // 0.
            1001, 1002, 1006, 1008, 1009, 1015 -> {
                BusDispatcher.postToBus(RefreshEvent2(pushIdLong, puhType, 0))
            }
            1005 -> {
                val newTaxiRideId = extraData.optString("newTaxiRideId")
                BusDispatcher.postToBus(
                    RefreshEvent2(pushIdLong, puhType, 0).apply {
                        if (newTaxiRideId != null) {
                            setNewTaxiRideId(newTaxiRideId)
                        }
                    }
                )
            }
            1016 -> {
                val pickupCode = extraData.optString("taxi_ride_id", "")
                // The taxi_ride_id value is cached per user under sp_taxi_driver_iscoming before
                // the refresh event is posted, so it is stored by the time the event goes out.
                AppPreferences.getInstance().cacheUserString("sp_taxi_driver_iscoming", pickupCode)
                BusDispatcher.postToBus(RefreshEvent2(pushIdLong, puhType, 0))
            }
            1021 -> {
                val message = extraData.optString("message")
                // An empty or absent message shows no toast.
                if (!TextUtils.isEmpty(message)) {
                    ToastUtil.showToast(message)
                }
            }
            1022 -> {
                val message = extraData.optString("message")
                if (!TextUtils.isEmpty(message)) {
                    ToastUtil.showToast(message)
                }
                // The event is posted even when the message is empty; the free_type value goes in
                // as the second argument.
                val feeType = extraData.optString("free_type")
                BusDispatcher.postToBus(TaxiFreeTypeEvent(message, feeType))
            }
            1026 -> {
                // dispatchFee and disExpireTime pass unchanged into TaxiDispatchFeeEvent, with the
                // opt defaults when absent.
                val dispatchFee = extraData.optInt("dispatchFee")
                val expireTime = extraData.optLong("disExpireTime")
                BusDispatcher.postToBus(TaxiDispatchFeeEvent(dispatchFee, expireTime))
            }
            1027 -> {
                BusDispatcher.postToBus(TaxiComplainEvent(pushIdLong))
            }
            1013 -> {
                val status = extraData.optInt("status")
                // timeout defaults to 15 when absent.
                val expMin = extraData.optInt("timeout", 15)
                // timeout is capped at 15
                val correctExpMin = if (expMin > 15) 15 else expMin
                BusDispatcher.postToBus(
                    RefreshEvent2(pushIdLong, puhType, 0).apply {
                        setStatusAndTimeout(status, correctExpMin)
                    }
                )
            }
            1011, 1012 -> {
                BusDispatcher.postToBus(RefreshEvent2(pushIdLong, puhType, 0))
            }
            1018 -> {
                val driverBalance = extraData.optString("driver_balance", "0")
                val num = extraData.optInt("num", 0)
                // The balance must be non-empty and digits only before toInt; for example "120"
                // posts 120, while "-5" or "12.5" post nothing. The default "0" passes and posts
                // 0.
                if (!TextUtils.isEmpty(driverBalance) && TextUtils.isDigitsOnly(driverBalance)) {
                    BusDispatcher.postToBus(RefreshEvent2(pushIdLong, puhType, 0).apply {
                        setDriverBalance(driverBalance.toInt())
                        setNum(num)
                    })
                }
            }
            159 -> {
                val taxiConvertStatus = extraData.optInt("convert_status")
                val pushTaxiRideId = extraData.optString("taxi_ride_id", "")
                // Nothing is posted unless there is a ride id, a non-zero convert_status and
                // non-empty push content.
                if (TextHelper.isEmpty(pushTaxiRideId) || taxiConvertStatus == 0 || TextHelper.isEmpty(push.content)) {
                    return
                }
                BusDispatcher.postToBus(TaxiConvertEvent(pushTaxiRideId, taxiConvertStatus, push.content))
            }
        }
    }

    override fun canShowPopUi(push: PushEntity): Boolean {
        val puhType = push.pushType
        val activity = currentActivity
        // While TaxiOrderActivity is current these eight types show no pop-up; on a home context
        // only 1026 is hidden; every other case, unknown types included, returns true.
        if (activity is TaxiOrderActivity) {
            when (puhType) {
                1002,
                1015,
                1019,
                1026,
                1005,
                1006,
                1012,
                1013 -> return false
            }
        } else if (HomeNavigator.isHomeContext(activity)
            && puhType == 1026) {
            return false
        }
        return true
    }

    override fun isPlayMediaAndVibrator(pushType: Int): Boolean =
        pushType == 1002

    override fun sendClickEvent(push: PushEntity, templateType: Int) {
        // With no context, no click is handled for any type.
        val activity = context ?: return
        val type = push.pushType
        val pushId = push.pushId
        val extraData = push.extraData

        when (type) {
            159 -> {
                val convertStatus = extraData.optInt("convert_status")
                val pushTaxiRideId = extraData.optString("taxi_ride_id", "")
                // Only convert_status 1 opens the order; a ride id that does not parse opens ride
                // 0 through the default.
                if (TextHelper.isEmpty(pushTaxiRideId) || convertStatus != 1) {
                    return
                }
                TaxiOrderNavigator.openTaxiOrder(activity, NumberParser.parseLongOrDefault(pushTaxiRideId, 0))
            }
            1005 -> {
                val newRideId = extraData.optString("newTaxiRideId")
                // A replacement ride id in newTaxiRideId wins; otherwise the push id is parsed,
                // falling back to 0.
                if (TextHelper.isEmpty(newRideId)) {
                    TaxiOrderNavigator.openTaxiOrder(activity, NumberParser.parseLongOrDefault(pushId, 0))
                } else {
                    TaxiOrderNavigator.openTaxiOrder(activity, NumberParser.parseLongOrDefault(newRideId, 0))
                }
            }
            1006,
            1009,
            1011,
            1012,
            1016,
            1019 -> {
                // An empty push id leaves the click unhandled; otherwise pushIdLong is used as is
                // rather than parsing pushId.
                if (TextHelper.isEmpty(pushId)) return
                TaxiOrderNavigator.openTaxiOrder(activity, push.pushIdLong)
            }
            1027 -> {
                if (!TextHelper.isEmpty(pushId)) {
                    // 1027 passes its own type as the mode, while 1025 below passes 0 and 1002 and
                    // 1015 pass their own type.
                    TaxiOrderNavigator.openTaxiOrderWithMode(activity, push.pushIdLong, type)
                }
            }
            1025 -> {
                if (!TextHelper.isEmpty(pushId)) {
                    TaxiOrderNavigator.openTaxiOrderWithMode(activity, push.pushIdLong, 0)
                }
            }
            1002,
            1015 -> {
                if (TextHelper.isEmpty(pushId)) return
                TaxiOrderNavigator.openTaxiOrderWithMode(activity, push.pushIdLong, type)
            }
        }
    }
}
