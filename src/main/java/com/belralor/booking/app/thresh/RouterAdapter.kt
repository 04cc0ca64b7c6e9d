package com.belralor.booking.app.thresh

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack
import com.belralor.booking.R
import com.belralor.booking.common.util.ToastUtil
import com.belralor.booking.me.activity.ThreshPassengerGroupOrderDetailActivity
import com.belralor.booking.passenger.entity.PayResultEntity
import com.belralor.booking.pay.CommonPayFragment
import com.belralor.booking.thresh.DidaThreshContainer
import com.belralor.booking.util.RideNavigationHelper
import kotlin.math.max

/**
 * 路由适配器.
 *
 */
class RouterAdapter : IRouterAdapter {
    override fun goBack(context: Context) {

    }

    override fun openRide(
        activity: DidaThreshContainer,
        rideId: String?,
        targetUserId: String?,
        targetUserStatus: Int
    ) {
        // An empty rideId or a finishing host does nothing.
        if (TextUtils.isEmpty(rideId) || activity.hostActivity.isFinishing) {
            return
        }
        // With no target user and status 13, 15 or 19, the ride detail is checked first. Success
        // with a ride, failure and error all open the same page; only a success without a ride
        // opens nothing.
        val allStatus = listOf(13, 15, 19)
        if (TextUtils.isEmpty(targetUserId) && allStatus.contains(targetUserStatus)) {
            ride.api.CarpoolService.carpoolCheckRideDetail(rideId, object : CustomCallBack<GetOrderDetailResp>() {
                override fun onSuccess(response: GetOrderDetailResp?) {
                    response?.ride ?: return
                    RideNavigationHelper.openRideWithHome(activity.hostActivity, rideId, false)
                }

                override fun onFail(response: GetOrderDetailResp?) {
                    super.onFail(response)
                    RideNavigationHelper.openRideWithHome(activity.hostActivity, rideId, false)
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    RideNavigationHelper.openRideWithHome(activity.hostActivity, rideId, false)
                }
            })
        } else {
            RideNavigationHelper.openRideWithHome(activity.hostActivity, rideId, false)
        }
    }

    override fun openCallView(
        activity: DidaThreshContainer,
        rideId: String?,
        fromType: Int,
        rideStatus: String?,
        targetuid: String?,
        refUserRole: String?
    ) {
        if (TextUtils.isEmpty(rideId)) {
            ToastUtil.showToastText("出错了，订单信息无效")
            return
        }
        // Defaults are night chat, an automatically chosen callee and entrance 2.
        val didaConnectParam = DidaConnectParam()
        didaConnectParam.chatType = ChatType.NIGHT_CHAT
        didaConnectParam.callPerson = ChatType.CallPerson.AUTO
        didaConnectParam.chatEntrance = 2
        didaConnectParam.rideId = rideId
        // Calls started from a message use the given target user and role with entrance 1, and
        // skip the status check.
        if (fromType == ThreshBusinessConstants.TYPE_CALL_VIEW_FROM_MESSAGE) {
            didaConnectParam.refUserId = targetuid
            didaConnectParam.userRole = refUserRole
            didaConnectParam.chatEntrance = 1
            DidaConnectController.connectDidaType(activity.hostActivity, didaConnectParam, null)
            return
        }
        // Driver-side statuses call the driver and passenger-side statuses call the passenger. Any
        // other status, null included, is reported as cancelled.
        when (rideStatus) {
            RideServiceConstants.RideStatus.DRIVER_STAY_AGREED, RideServiceConstants.RideStatus.DRIVER_AGREED, RideServiceConstants.RideStatus.DRIVER_NOT_CONCERN -> {
                didaConnectParam.callPerson = ChatType.CallPerson.TO_DRIVER
                didaConnectParam.chatEntrance = 2
                DidaConnectController.connectDidaType(activity.hostActivity, didaConnectParam, null)
            }
            RideServiceConstants.RideStatus.PASSENGER_STAY_AGREED, RideServiceConstants.RideStatus.PASSENGER_AGREED, RideServiceConstants.RideStatus.PASSENGER_NOT_CONCERN -> {
                didaConnectParam.callPerson = ChatType.CallPerson.TO_PASSENGER
                didaConnectParam.chatEntrance = 2
                DidaConnectController.connectDidaType(activity.hostActivity, didaConnectParam, null)
            }
            else -> ToastUtil.showToastResource(R.string.order_has_been_cancle)
        }
    }

    override fun openVoiceCallView(activity: DidaThreshContainer, param: VoiceCallParam?) {
    }

    /**
     * ACTION_CALL dials at once, unlike ACTION_DIAL, so the CALL_PHONE permission is checked
     * first. Empty phones and non-home hosts are ignored.
     */
    override fun callPhone(activity: DidaThreshContainer, phone: String?) {
        if (TextUtils.isEmpty(phone)) return
        if (activity.hostActivity !is IHomeActivity) return
        if (!RequestUtils.checkPermission(Manifest.permission.CALL_PHONE, activity.hostActivity)) {
            ToastUtil.showToastResource(R.string.no_phone_call_permission)
            return
        }
        val TEL_PREFIX = "tel:"
        val telUri = Uri.parse(TEL_PREFIX + phone)
        val intent = Intent(Intent.ACTION_CALL, telUri)
        activity.hostActivity.startActivity(intent)

        // A null resolveActivity result means no app handles the call intent, so a long toast is
        // shown.
        if (intent.resolveActivity(activity.hostActivity.packageManager) != null) {
            val resolveInfo = intent.resolveActivity(activity.hostActivity.packageManager)
            var name: String? = ""
            if (resolveInfo != null) {
                name = resolveInfo.packageName
            }
            if (!TextUtils.isEmpty(name)) {
                activity.hostActivity.startActivity(intent)
            } else {
                ToastUtil.showLongToastText("找不到应用程序拨打电话")
            }
        } else {
            ToastUtil.showLongToastText("找不到应用程序拨打电话")
        }
    }



    /**
     * Group rides route by the larger of passenger and driver status: below 13 the prepay page, 13
     * to 19 the group detail page, 20 and up the ride page. For example, passenger 10 and driver
     * 15 give 15, so group detail. Other rides and failed requests open the ride page.
     */
    class OrderDetailCallback(
        private val container: DidaThreshContainer,
        private val orderId: String
    ) : CustomCallBack<GetOrderDetailResp>() {
        override fun onSuccess(t: GetOrderDetailResp?) {
            val ride = t?.ride ?: return
            if (ride.ride_sub_type.equals("group")) {
                val status = max(ride.passenger_status, ride.driver_status)
                if (status < 13) { //预付款页
                    RideNavigationHelper.openPrePayPage(
                        container.hostActivity,
                        ride,
                        ride.id
                    )
                } else if (status < 20) {
                    ThreshPassengerGroupOrderDetailActivity.launch(
                        container.hostActivity,
                        ride.id, false, false
                    )
                } else {
                    RideNavigationHelper.openRideWithHome(container.hostActivity, orderId, false)
                }
            } else {
                RideNavigationHelper.openRideWithHome(container.hostActivity, orderId, false)
            }

        }

        override fun onFail(t: GetOrderDetailResp?) {
            super.onFail(t)
            RideNavigationHelper.openRideWithHome(container.hostActivity, orderId, false)
        }

        override fun onError(throwable: Throwable?) {
            super.onError(throwable)
            RideNavigationHelper.openRideWithHome(container.hostActivity, orderId, false)
        }
    }

    class PayResultListener(
        private val container: DidaThreshContainer
    ) : CommonPayFragment.PayFlowCallback {
        override fun onPayResult(errorReason: Int, payResultEntity: PayResultEntity?) {
            // A destroyed host gets no toast.
            if (container.hostActivity.isDestroyed) {
                return
            }
            // -1 is failure and 1 is success; any other errorReason shows nothing.
            when (errorReason) {
                -1 -> {
                    if (payResultEntity != null) {
                        // payStatus 40 or 50 replaces the generic failure toast and returns early.
                        when (payResultEntity.payStatus) {
                            //退款，需提示商品订单异常
                            40, 50 -> {
                                ToastUtil.showToastText("商品订单异常，已为您自动退款")
                                return
                            }
                        }
                    }
                    ToastUtil.showToastText("支付失败")
                }
                1 -> ToastUtil.showToastText("购买成功，补贴金额已加上")
            }
        }

        override fun onShowProgress(retryMsg: String) {
            container.showProgressDialog("")
        }

        override fun onDismissProgress() {
            container.dismissProgressDialog()
        }

        override fun onPayCancel() {

        }

    }
}
