/*
 * Fetches a passenger order's detail for notices and sends the outcome to two consumers:
 * orderDetailLiveData for observers of this view model, and the passenger notification in
 * OrderNotificationManager. Each call to loadOrderDetail starts a new request through the shared
 * orderDetailCase. Results go out through postValue, so the callback may run off the main thread.
 */
package com.belralor.booking.common.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.tortelix.order.service.logic.interactor.callback.DefaultCallBack;
import com.tortelix.order.service.logic.interactor.carpool.passenger.travel.OrderDetailForNoticeCase;
import com.tortelix.order.service.logic.modle.PsgNotificationModel;
import com.tortelix.order.service.logic.param.carpool.passenger.travel.OrderDetailParam;
import com.belralor.booking.common.lifecycle.BaseViewModel;
import com.belralor.booking.im.OrderNotificationManager;
import com.belralor.booking.me.controller.UserManager;

/**
 * 乘客订单viewmodel
 */
public class PassengerOrderViewModel extends BaseViewModel {
    public final MutableLiveData<PsgNotificationModel> orderDetailLiveData = new MutableLiveData<>();

    public final OrderDetailForNoticeCase orderDetailCase = new OrderDetailForNoticeCase();

    /**
     * 拉取订单详情
     */
    public void loadOrderDetail(String orderId, String driverId) {
        // The request is keyed by the current user's cid. A null or empty driverId is sent as
        // null, never as an empty string.
        OrderDetailParam orderDetailParam = new OrderDetailParam(UserManager.getCid(), orderId, TextUtils.isEmpty(driverId) ? null : driverId);
        orderDetailCase.execute(orderDetailParam, new DefaultCallBack<PsgNotificationModel>() {
            @Override
            public void success(PsgNotificationModel getOrderDetailResp) {
                orderDetailLiveData.postValue(getOrderDetailResp);
                OrderNotificationManager.getInstance().updatePassengerNotification(getOrderDetailResp);
            }

            @Override
            public void failure() {
                // On failure both consumers get null, which replaces any earlier detail, so
                // observers must handle a null value.
                orderDetailLiveData.postValue(null);
                OrderNotificationManager.getInstance().updatePassengerNotification(null);
            }
        });
    }
}
