package app.passenger.order.api

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.carpool.common.OrderCancleBlameResp
import com.tortelix.order.service.data.api.response.carpool.passenger.ChangeRideInfoResp
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.RequestRideResp
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.PutConfirmArrivedResp
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.RefuseOrderResp
import com.tortelix.order.state.passenger.action.PCancelAction
import com.tortelix.order.state.passenger.action.PConfirmOffAction
import com.tortelix.order.state.passenger.action.PConfirmOnAction
import com.tortelix.order.state.passenger.action.PCreateAction
import com.tortelix.order.state.passenger.action.PDeclinedAction
import com.tortelix.order.state.passenger.action.PEscapeAction
import com.tortelix.order.state.passenger.action.PRefreshAction
import com.tortelix.order.state.passenger.action.PUpdateAction
import io.reactivex.Observable

/**
 * 乘客端订单，Action接口
 */
interface PassengerActionApi {

    /**
     * 拒绝订单，乘客逃单
     */
    fun declineOrder(action: PDeclinedAction): Observable<RefuseOrderResp>

    /**
     * 打车前公告，取消前公告
     */
    fun escapeOrder(action: PEscapeAction): Observable<OrderCancleBlameResp>

    /**
     * 乘客端，下单
     */
    fun createOrder(action: PCreateAction): Observable<RequestRideResp>

    /**
     * 乘客端，上车确认
     */
    fun confirmOn(action: PConfirmOnAction): Observable<BaseEntity>

    /**
     * 乘客端，修改订单，修改订单自定义信息模块
     */
    fun updateOrder(action: PUpdateAction): Observable<ChangeRideInfoResp>

    /**
     * 乘客端，取消订单
     */
    fun cancelOrder(action: PCancelAction): Observable<BaseEntity>

    /**
     * 乘客端，下车确认
     */
    fun confirmOff(action: PConfirmOffAction): Observable<PutConfirmArrivedResp>

    /**
     * 乘客端，刷新订单详情
     */
    fun refreshOrder(action: PRefreshAction): Observable<GetOrderDetailResp>
}
