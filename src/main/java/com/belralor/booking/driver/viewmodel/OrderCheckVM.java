/*
 * Fetches the current status of one ride and hands the reply to the UI through one-shot live
 * events. Each request method builds a request from the cid in UserManager and the ride id. It
 * also keeps the caller's context (source page, bidding ids and more) in an "other params" object
 * and runs the shared use case. Success and failure both post a result that pairs the response,
 * null on failure, with that context, so the observer knows which ride the answer belongs to. The
 * use case is disposed when the view model is cleared.
 */
package com.belralor.booking.driver.viewmodel;

import com.tortelix.order.service.data.api.response.carpool.driver.CheckRideStatusResp;
import com.tortelix.order.service.data.api.response.carpool.item.CheckRideStatusOtherParams;
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.UsualRouteEntity;
import com.tortelix.order.service.logic.interactor.callback.DefaultCallBack;
import com.tortelix.order.service.logic.interactor.carpool.driver.CheckRideStatusCase;
import com.tortelix.order.service.logic.modle.DriverOrderListNormalModel;
import com.tortelix.order.service.logic.param.carpool.driver.CheckRideStatusParams;
import com.belralor.booking.common.lifecycle.BaseViewModel;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.newdriverhome.item.CheckRideStatusOtherParamsNew;
import com.belralor.booking.util.SingleLiveEvent;

import com.belralor.booking.me.controller.UserManager;

import java.util.List;

public class OrderCheckVM extends BaseViewModel {
    /**
     * One instance serves all three request methods.
     */
    public final CheckRideStatusCase checkRideStatusCase = new CheckRideStatusCase();
    public final SingleLiveEvent<ResultGatherTpl<CheckRideStatusResp, CheckRideStatusOtherParams>> rideStatusLiveData = new SingleLiveEvent<>();
    
    @Override
    public void onCleared() {
        super.onCleared();
        checkRideStatusCase.dispose();
    }

    public SingleLiveEvent<ResultGatherTpl<CheckRideStatusResp, CheckRideStatusOtherParams>> getRideStatusLiveData() {
        return rideStatusLiveData;
    }
    
    public void requestRideStatus(RideItemInfoEntity rideItemInfoEntity, int fromPage, String enterBiddingId, String stopPositionBiddingId) {
        // A null ride returns before any request, so observers receive nothing, not even a failure
        // result.
        if(rideItemInfoEntity == null)return;
        CheckRideStatusOtherParams otherParams = new CheckRideStatusOtherParams(rideItemInfoEntity , fromPage , enterBiddingId , stopPositionBiddingId);
        // The numeric ride id is sent as text, so an id of 42 becomes "42".
        CheckRideStatusParams params = new CheckRideStatusParams(UserManager.getCid(),String.valueOf(rideItemInfoEntity.getId()),null,null);
        checkRideStatusCase.execute(params,new DefaultCallBack<CheckRideStatusResp>() {
            @Override
            public void success(CheckRideStatusResp data) {
                // postValue is used because the callback may not run on the main thread.
                rideStatusLiveData.postValue(new ResultGatherTpl<>(data,otherParams));
            }

            @Override
            public void failure() {
                // On failure the response half is null but the context is still delivered, so the
                // observer can react for the right ride.
                rideStatusLiveData.postValue(new ResultGatherTpl<>(null,otherParams));
            }
        });

    }

    public void requestRideStatusFromModel(DriverOrderListNormalModel driverOrderListNormalModel, int fromPage, String enterBiddingId, String stopPositionBiddingId) {
        if(driverOrderListNormalModel == null)return;
        CheckRideStatusOtherParams otherParams = new CheckRideStatusOtherParams(driverOrderListNormalModel,fromPage , enterBiddingId , stopPositionBiddingId);
        // Only the model is null-checked, so callers must pass a model whose getRide() returns a
        // ride.
        CheckRideStatusParams params = new CheckRideStatusParams(UserManager.getCid(),String.valueOf(driverOrderListNormalModel.getRide().getId()),null,null);
        checkRideStatusCase.execute(params,new DefaultCallBack<CheckRideStatusResp>() {
            @Override
            public void success(CheckRideStatusResp data) {
                rideStatusLiveData.postValue(new ResultGatherTpl<>(data,otherParams));
            }

            @Override
            public void failure() {
                rideStatusLiveData.postValue(new ResultGatherTpl<>(null,otherParams));
            }
        });
    }

    /**
     * This event is kept apart from rideStatusLiveData because its results carry the newer context
     * type, with pick-and-send mode and usual routes.
     */
    public final SingleLiveEvent<ResultGatherTpl<CheckRideStatusResp, CheckRideStatusOtherParamsNew>> rideStatusNewLiveData = new SingleLiveEvent<>();

    public SingleLiveEvent<ResultGatherTpl<CheckRideStatusResp, CheckRideStatusOtherParamsNew>> getRideStatusNewLiveData() {
        return rideStatusNewLiveData;
    }

    public void requestRideStatusNew(DriverOrderListNormalModel driverOrderListNormalModel, int fromPage,int pickAndSendModel, String enterBiddingId, String stopPositionBiddingId, List<UsualRouteEntity> usualRouteEntityList) {
        if(driverOrderListNormalModel == null)return;
        CheckRideStatusOtherParamsNew otherParams = new CheckRideStatusOtherParamsNew(driverOrderListNormalModel,fromPage ,pickAndSendModel, enterBiddingId , stopPositionBiddingId);
        // The usual routes go only into the local context, not into the request, and come back to
        // the observer with the reply.
        otherParams.setUsualRouteEntityList(usualRouteEntityList);
        CheckRideStatusParams params = new CheckRideStatusParams(UserManager.getCid(),String.valueOf(driverOrderListNormalModel.getRide().getId()),null,null);
        checkRideStatusCase.execute(params,new DefaultCallBack<CheckRideStatusResp>() {
            @Override
            public void success(CheckRideStatusResp data) {
                // The result goes to rideStatusNewLiveData, so observers of the older event never
                // see it.
                rideStatusNewLiveData.postValue(new ResultGatherTpl<>(data,otherParams));
            }

            @Override
            public void failure() {
                rideStatusNewLiveData.postValue(new ResultGatherTpl<>(null,otherParams));
            }
        });
    }

}
