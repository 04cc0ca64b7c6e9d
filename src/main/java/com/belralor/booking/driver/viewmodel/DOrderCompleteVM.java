/*
 * Connects one driver order's RideStore to a LiveData. bindOrder gets or creates the store for an
 * order id and subscribes a listener that posts every DOrderState to orderState; onCleared removes
 * that listener. dispatch and refreshDetail send actions to the bound store and do nothing while
 * orderStore is null, so bindOrder must run first.
 */
package com.belralor.booking.driver.viewmodel;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import app.numfmt.LocationConverter;

import com.tortelix.order.service.logic.param.carpool.driver.DriverRideDetailParams;
import com.tortelix.order.state.OrderService;
import com.tortelix.order.state.core.Action;
import com.tortelix.order.state.core.StateDispatcher;
import com.tortelix.order.state.driver.action.DRefreshDetailAction;
import com.tortelix.order.state.driver.state.DOrderState;
import com.belralor.booking.common.lifecycle.BaseViewModel;
import com.belralor.booking.me.controller.UserManager;

import ride.state.RideStore;

/**
 * 司机订单完结
 */
public class DOrderCompleteVM extends BaseViewModel {
    public final MutableLiveData<DOrderState> orderState = new MutableLiveData<>();
    public final StateDispatcher<DOrderState> stateListener;

    @Nullable
    public RideStore<DOrderState> orderStore;

    public DOrderCompleteVM() {
        // The listener is a single postValue reference, so store updates from any thread reach
        // observers on the main thread. The same instance is passed to subscribe and unsubscribe.
        this.stateListener = orderState::postValue;
    }

    /**
     * 分发 Action 到当前订单的 Store
     */
    public void dispatch(Action action) {
        if (orderStore != null)
            orderStore.dispatch(action);
    }

    public void refreshDetail(String orderId) {
        if (TextUtils.isEmpty(orderId))
            return;

        // Coordinates stay empty strings when no converted location exists, and the request is
        // still sent.
        String longitude="";
        String latitude="";
        if(LocationConverter.convertToBdLocation() != null)
        {
             longitude=String.valueOf(LocationConverter.convertToBdLocation().lng);
             latitude=String.valueOf(LocationConverter.convertToBdLocation().lat);
        }

        DriverRideDetailParams params = new DriverRideDetailParams(UserManager.getCid(), orderId, longitude, latitude);

        // Going through dispatch means the refresh is dropped silently if no order has been bound
        // yet.
        dispatch(new DRefreshDetailAction(
                params,
                false
        ));
    }

    @Nullable
    public DOrderState getCurrentState() {
        // Returns only a value already delivered on the main thread; a state still pending from
        // postValue is not visible yet.
        return orderState.getValue();
    }

    @NonNull
    public MutableLiveData<DOrderState> getOrderState() {
        return orderState;
    }

    /**
     * 绑定订单，获取该订单的 Store 并订阅状态变化
     */
    public void bindOrder(String orderId) {
        orderStore = OrderService.INSTANCE.getOrCreateDOrder(orderId);
        orderStore.subscribe(stateListener);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Unsubscribing stops the store from posting into a cleared view model. The null check
        // covers a view model whose bindOrder never ran.
        if (orderStore != null) {
            orderStore.unsubscribe(stateListener);
        }
    }
}
