/*
 * Lets a cancel screen follow one order's state store and dispatch a cancel action for either the
 * passenger or the driver role. observeOrder must run first: it fetches the store by ride id and
 * subscribes an observer that relays states into LiveData. Until then both dispatch methods do
 * nothing, because the stores are null. onCleared removes the subscriptions when the view model is
 * destroyed.
 */
package com.belralor.booking.passenger.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.belralor.booking.me.controller.UserManager
import com.tortelix.order.state.core.Action
import com.tortelix.order.state.core.StateDispatcher
import ride.state.RideStore
import passenger.order.PassengerOrderStore
import com.tortelix.order.service.logic.param.carpool.passenger.radar.CancelOrderParam
import com.tortelix.order.state.OrderService
import com.tortelix.order.state.OrderState
import com.tortelix.order.state.driver.action.DCancelRideAction
import com.tortelix.order.state.driver.state.DOrderState
import com.tortelix.order.state.passenger.action.PCancelAction
import com.tortelix.order.state.passenger.state.PCancelState
import com.tortelix.order.state.passenger.state.PEscapeState
import com.tortelix.order.state.passenger.state.POrderState
import com.belralor.booking.common.lifecycle.BaseViewModel

class CancelOrderViewModel : BaseViewModel() {

    /**
     * Receives every driver-side state once role 2 is observed.
     */
    private val orderStateLiveData = MutableLiveData<OrderState>()
    /**
     * Receives only cancel or escape states once role 1 is observed.
     */
    private val passengerOrderStateLiveData = MutableLiveData<POrderState>()
    private var driverOrderStore: RideStore<DOrderState>? = null
    private var passengerOrderStore: PassengerOrderStore<POrderState>? = null

    private val driverOrderObserver = object : StateDispatcher<DOrderState> {
        override fun onStateChanged(state: DOrderState) {
            // postValue delivers on the main thread, so the store may call back from any thread.
            orderStateLiveData.postValue(state)
        }
    }

    private val passengerOrderObserver = object : StateDispatcher<POrderState> {
        override fun onStateChanged(state: POrderState) {
            // All other passenger states are dropped, so observers see only cancel and escape.
            if (state is PCancelState || state is PEscapeState) {
                passengerOrderStateLiveData.postValue(state)
                return
            }
        }
    }

    fun getOrderStateLiveData(): MutableLiveData<OrderState> {
        return orderStateLiveData
    }

    fun getPassengerOrderStateLiveData(): MutableLiveData<POrderState> {
        return passengerOrderStateLiveData
    }

    override fun onCleared() {
        super.onCleared()
        // Only the store held for each role at this point is unsubscribed.
        driverOrderStore?.unsubscribe(driverOrderObserver)
        passengerOrderStore?.unsubscribe(passengerOrderObserver)
    }

    /**
     * 派发司机action
     * @param action
     */
    fun dispatchDriverAction(action: Action) {
        driverOrderStore?.dispatch(action)
    }

    /**
     * 派发乘客action
     * @param action
     */
    fun dispatchPassengerAction(action: Action) {
        passengerOrderStore?.dispatch(action)
    }

    /**
     * 订阅订单状态变化
     * @param rideId
     * @param orderRole 乘客：1，司机：2
     */
    fun observeOrder(rideId: String, orderRole: Int) {
        // Roles other than 1 and 2 set up nothing. Calling again for the same role replaces the
        // stored reference without unsubscribing the earlier store.
        when (orderRole) {
            1 -> {
                passengerOrderStore = OrderService.getOrCreatePOrder(rideId)
                passengerOrderStore?.subscribe(passengerOrderObserver)
            }
            2 -> {
                driverOrderStore = OrderService.getOrCreateDOrder(rideId)
                driverOrderStore?.subscribe(driverOrderObserver)
            }
        }
    }

    /**
     * 取消订单
     * @param mRideId 订单id
     * @param origin 原因
     * @param blame 责任人
     * @param role 身份 乘客：1，司机：2
     * @param bizType 订单类型
     */
    fun cancelOrder(mRideId: String, origin: Int, blame: String?, role: Int, bizType: Int) {
        // An empty ride id returns without dispatching anything.
        if (TextUtils.isEmpty(mRideId)) {
            return
        }
        val param = CancelOrderParam(mRideId, UserManager.getCid(), origin, role, bizType)
        // The blame is attached to param only when non-empty. Only the driver path passes param
        // on; the passenger action receives blame exactly as given.
        if (blame != null) {
            blame.takeIf { it.isNotEmpty() }?.let { param.setCancelBlame(it) }
        }
        // Any role other than 1 or 2 dispatches nothing.
        when (role) {
            1 -> dispatchPassengerAction(PCancelAction(mRideId, UserManager.getCid(), origin, blame, bizType))
            2 -> dispatchDriverAction(DCancelRideAction(param))
        }
    }
}
