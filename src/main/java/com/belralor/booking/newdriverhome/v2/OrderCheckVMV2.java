/*
 * Checks the current status of a ride before the driver acts on a list entry. The status is
 * fetched through CheckRideStatusCase. The result is posted, paired with the caller's context, to
 * one observable, so the observer receives the data and the item it belongs to together. The use
 * case is disposed when the view model is cleared.
 */
package com.belralor.booking.newdriverhome.v2;

import com.tortelix.order.service.data.api.response.carpool.driver.CheckRideStatusResp;
import com.tortelix.order.service.data.api.response.carpool.item.CheckRideStatusOtherParamsV2;
import com.tortelix.order.service.data.api.response.carpool.item.UsualRouteEntity;
import com.tortelix.order.service.logic.interactor.callback.DefaultCallBack;
import com.tortelix.order.service.logic.interactor.carpool.driver.CheckRideStatusCase;
import com.tortelix.order.service.logic.modle.DriverOrderListNormalModelV2;
import com.tortelix.order.service.logic.param.carpool.driver.CheckRideStatusParams;
import com.belralor.booking.common.lifecycle.BaseViewModel;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.SingleLiveEvent;

public class OrderCheckVMV2 extends BaseViewModel {
    private final CheckRideStatusCase checkRideStatusCase;
    private final SingleLiveEvent<ResultGatherTpl<CheckRideStatusResp, CheckRideStatusOtherParamsV2>> checkRideStateLive;

    public OrderCheckVMV2() {
        checkRideStatusCase = new CheckRideStatusCase();
        checkRideStateLive = new SingleLiveEvent<>();
    }

    /**
     * Nothing is requested and nothing is posted when the item or its ride is null, so observers
     * get no result for such a call.
     */
    public void checkRideState(final DriverOrderListNormalModelV2 item,
                               final int itemIndex, final String startDesFromUsualRoute,
                               final String endDesFromUserRoute,
                               final int extraItem, final UsualRouteEntity usualRouteEntity,
                               final String anchor_poi_city, final String aiTrackInfo) {
        if (item != null && item.getRide() != null) {
            // Bundles all caller arguments so that the observer can tell which list entry, index
            // and route the status belongs to.
            final CheckRideStatusOtherParamsV2 otherParams = new CheckRideStatusOtherParamsV2(item, itemIndex, startDesFromUsualRoute,
                    endDesFromUserRoute, extraItem, usualRouteEntity, anchor_poi_city, aiTrackInfo);
            // The ride id is sent as a string; the user comes from UserManager.getCid().
            checkRideStatusCase.execute(new CheckRideStatusParams(UserManager.getCid(), String.valueOf(item.getRide().getId()), null, null), new DefaultCallBack<CheckRideStatusResp>() {
                @Override
                public void success(CheckRideStatusResp data) {
                    checkRideStateLive.postValue(new ResultGatherTpl<>(data, otherParams));
                }

                @Override
                public void failure() {
                    // A failure posts null data with the same context, so observers must
                    // null-check the response to tell failure from success.
                    checkRideStateLive.postValue(new ResultGatherTpl<>(null, otherParams));
                }
            });
        }
    }

    public SingleLiveEvent<ResultGatherTpl<CheckRideStatusResp, CheckRideStatusOtherParamsV2>> getCheckRideStateLive() {
        return checkRideStateLive;
    }

    /**
     * Disposes the use case so that callbacks from a request still in flight are released with
     * this view model.
     */
    @Override
    public void onCleared() {
        super.onCleared();
        checkRideStatusCase.dispose();
    }
}
