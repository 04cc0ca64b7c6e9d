/*
 * Chooses which passenger screen to open once an order-detail request completes. Failures and
 * errors fall back to the generic order detail screen for orderCode. Success branches on the
 * ride's sub type and statuses: group rides go to prepayment or the group detail screen, and every
 * other ride goes to the generic detail screen.
 */
package app.passenger.router

import androidx.fragment.app.FragmentActivity
import app.util2.PassengerOrderNavigator
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack
import com.belralor.booking.me.activity.ThreshPassengerGroupOrderDetailActivity

/**
 * 订单详情回调处理
 */
class OrderDetailCallback(
    private val orderCode: String,
    private val params: Map<*, *>,
    private val activity: FragmentActivity
) : CustomCallBack<GetOrderDetailResp>() {
    
    override fun onFail(result: GetOrderDetailResp?) {
        super.onFail(result)
        PassengerOrderNavigator.startPassengerOrderDetail(activity, orderCode, false)
    }

    override fun onSuccess(result: GetOrderDetailResp?) {
        // A successful response without a ride opens no screen at all.
        if (result?.ride == null) return
        
        if (result.ride.ride_sub_type.equals("group")) {
            val passengerStatus = result.ride.passenger_status
            // The higher of the passenger and driver statuses picks the branch. For example,
            // passenger 10 and driver 15 give 15, which opens the group detail screen.
            val maxStatus = Math.max(passengerStatus, result.ride.driver_status)
            if (maxStatus < 13) {
                PassengerOrderNavigator.startPrepay(activity, result.ride, result.ride.id)
            } else if (maxStatus < 20) {
                ThreshPassengerGroupOrderDetailActivity.launch(activity, result.ride.id, false, false)
            } else {
                // 其他状态，跳转订单详情
                PassengerOrderNavigator.startPassengerOrderDetail(activity, orderCode, false)
            }
        } else {
            // 其他类型，直接跳转订单详情
            PassengerOrderNavigator.startPassengerOrderDetail(activity, orderCode, false)
        }
    }

    override fun onError(e: Throwable?) {
        super.onError(e)
        PassengerOrderNavigator.startPassengerOrderDetail(activity, orderCode, false)
    }
}
