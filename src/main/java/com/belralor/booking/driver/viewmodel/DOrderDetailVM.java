/*
 * Keeps a driver order-detail screen's request parameters and results. startOrderTracking records
 * the ride id and the routing and source parameters in fields, gets or creates the order's
 * RideStore, and subscribes storeListener. refresh later rebuilds DriverRideDetailParams from
 * those fields plus the current location and dispatches a DRefreshDetailAction. Every store state
 * is posted to orderStateLiveData; a DStatusState is also kept in statusState for
 * refreshIfMatching, and a DRecommendRideState also feeds recommendRideResult. The follow,
 * unfollow, follow-relation and cancel-reason calls bypass the store and post to their own
 * LiveData.
 */
package com.belralor.booking.driver.viewmodel;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import app.numfmt.LocationConverter;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.common.OrderCancelBlameNewResp;
import com.tortelix.order.service.data.api.response.carpool.driver.RecommendRideResp;
import com.tortelix.order.service.data.api.response.carpool.item.BasicRouteEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.logic.param.carpool.driver.DriverRideDetailParams;
import com.tortelix.order.state.OrderService;
import com.tortelix.order.state.core.Action;
import com.tortelix.order.state.core.StateDispatcher;
import com.tortelix.order.state.driver.action.DRefreshDetailAction;
import com.tortelix.order.state.driver.state.DOrderState;
import com.tortelix.order.state.driver.state.DRecommendRideState;
import com.tortelix.order.state.driver.state.DStatusState;
import com.belralor.booking.common.lifecycle.BaseViewModel;
import com.belralor.booking.driver.entity.BidSuccessInfo;
import com.belralor.booking.entity.FollowRelationEntity;
import com.belralor.booking.entity.FollowRideEntity;
import com.belralor.booking.http.HttpResponseObserver;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.http.netservice.CarpoolNetService;
import com.belralor.booking.me.controller.UserManager;

import io.reactivex.schedulers.Schedulers;

import ride.state.RideStore;

/**
 * 司机订单详情
 */
public class DOrderDetailVM extends BaseViewModel {
    /**
     * An empty or null rideId makes refresh return without sending anything.
     */
    public String rideId;
    public String candidateRideLineId = "";

    @Nullable
    public RideStore<DOrderState> store;
    /**
     * The last DStatusState received from the store, written directly by the listener and read by
     * refreshIfMatching. It is null until the store emits one.
     */
    @Nullable
    public DStatusState statusState;

    public void setCacheCouponId(String cacheCouponId) {
        this.cacheCouponId = cacheCouponId;
    }

    public String tempRouteId;
    public String usualRouteId;

    /**
     * Replaced only by setBidSuccessInfo or by a non-null bidInfo passed to refresh.
     */
    public BidSuccessInfo bidSuccessInfo = null;
    public String cacheCouponId;
    public void setCallPageSource(String call_page_source) {
        this.callPageSource=call_page_source;
    }

    public String  callPageSource ;
    /**
     * These defaults are what refresh sends if rideId was set through setRideId instead of
     * startOrderTracking.
     */
    public int ecoRouteType = 0;

    public int inviteFromType = 0;

    public String fromType = "0";

    public int bidType;
    public int ridePlus;
    public String stationLineInfo;
    public String stationLineInfoKey;

    public final MutableLiveData<DOrderState> orderStateLiveData = new MutableLiveData<>();
    public final MutableLiveData<RecommendRideResp> recommendRideResult = new MutableLiveData<>();
    public final MutableLiveData<BasicRouteEntity> basicRoute = new MutableLiveData<>();

    /**
     * Created once per view model, and used by all four direct network calls in this class.
     */
    public CarpoolNetService carpoolNetService=RxNetClient.getInstance().create(CarpoolNetService.class);
    /**
     * Pairs the cancel-reason reply with the RideEntity the caller passed in. A null value means
     * the lookup ended without data.
     */
    public MutableLiveData<ResultGatherTpl<OrderCancelBlameNewResp, RideEntity>> rideDetailResult =new MutableLiveData<>();

    public final MutableLiveData<FollowRideEntity> followRide=new MutableLiveData<>();
    public final MutableLiveData<BaseEntity> baseResult=new MutableLiveData<>();
    public final MutableLiveData<FollowRelationEntity> followRelation=new MutableLiveData<>();
    /**
     * Kept in a final field so subscribe and unsubscribeAndRemoveDisposables receive the same
     * instance; two separately evaluated method references are not guaranteed to be equal.
     */
    public final StateDispatcher<DOrderState> storeListener = this::onOrderStateChanged;

    private void onOrderStateChanged(DOrderState state) {
        // Type-specific handling runs first, then every state, whatever its type, is posted to
        // orderStateLiveData. statusState is assigned directly, so refreshIfMatching sees it
        // before observers do.
        if (state instanceof DStatusState) {
            statusState = (DStatusState) state;
        } else if (state instanceof DRecommendRideState) {
            recommendRideResult.postValue(((DRecommendRideState) state).getRecommendRideResp());
        }
        orderStateLiveData.postValue(state);
    }

    public void fetchFollowRelation(String userCid,String ride_follow_id){
        // There is no observeOn, so callbacks run off the main thread and use postValue. On errors
        // followRelation keeps its previous value.
        getCompositeDisposable().add(carpoolNetService.getFollowRelation(userCid,ride_follow_id).subscribeOn(Schedulers.computation()).subscribeWith(
                new HttpResponseObserver<FollowRelationEntity>() {


                    @Override
                    public void onNetError(Throwable e) {
                        super.onNetError(e);
                    //为空 不展示结果
                    }

                    @Override
                    public void onFail(FollowRelationEntity entity) {
                        super.onFail(entity);
                    //为空 不展示结果
                    }

                    @Override
                    public void onSuccess(FollowRelationEntity entity) {

                        followRelation.postValue(entity);
                    }
                }));
    }

    public MutableLiveData<FollowRelationEntity> getFollowRelationResult() {
        return followRelation;
    }
    public void fetchFollowRide(RideEntity rideEntity, String userCid, String ride_follow_id){
        // A null rideEntity is sent as id 0 instead of failing.
        getCompositeDisposable().add(carpoolNetService.followRide(userCid,ride_follow_id,rideEntity==null?0:rideEntity.getLongId(),1).subscribeOn(Schedulers.computation()).subscribeWith(
                new HttpResponseObserver<FollowRideEntity>() {


                    @Override
                    public void onNetError(Throwable e) {
                        super.onNetError(e);
              //为空 不展示结果
                    }

                    @Override
                    public void onFail(FollowRideEntity entity) {
                        super.onFail(entity);
                        //为空 不展示结果
                    }

                    @Override
                    public void onSuccess(FollowRideEntity entity) {

                        followRide.postValue(entity);
                    }
                }));
    }
    /**
     * Calls unfollowRide and, on success only, posts the bare reply to baseResult.
     */
    public void fetchBaseResult(String userCid, String ride_follow_id){
        getCompositeDisposable().add(carpoolNetService.unfollowRide(userCid,ride_follow_id).subscribeOn(Schedulers.computation()).subscribeWith(
                new HttpResponseObserver<BaseEntity>() {


                    @Override
                    public void onNetError(Throwable e) {
                        super.onNetError(e);
                        //为空 不展示结果
                    }

                    @Override
                    public void onFail(BaseEntity entity) {
                        super.onFail(entity);
                        //为空 不展示结果
                    }

                    @Override
                    public void onSuccess(BaseEntity entity) {

                        baseResult.postValue(entity);
                    }
                }));
    }
    /**
     * 取消乘客原因接口
     */
    public void fetchRideBlameInfo(RideEntity rideEntity,String userCid, String rideId, String sourceCid) {
        // The reply is posted on a background thread, like the other direct calls in this class.
        getCompositeDisposable().add(carpoolNetService.getCancelReasonContent(userCid, rideId, sourceCid)
                .subscribeOn(Schedulers.computation())
                .subscribeWith(new HttpResponseObserver<OrderCancelBlameNewResp>() {
                    @Override
                    public void onNetError(Throwable e) {
                        super.onNetError(e);
                        rideDetailResult.postValue(null);
                    }

                    @Override
                    public void onFail(OrderCancelBlameNewResp entity) {
                        //1581 时同样返回结果
                        if (entity != null && entity.getCode() == 1581) {
                            rideDetailResult.postValue(new ResultGatherTpl<>(entity,rideEntity));
                        } else {
                            super.onFail(entity);
                            rideDetailResult.postValue(null);
                        }
                    }

                    @Override
                    public void onSuccess(OrderCancelBlameNewResp entity) {
                        rideDetailResult.postValue(new ResultGatherTpl<>(entity,rideEntity));
                    }
                }));


    }
    public void setRideId(String rideId) {
        this.rideId = rideId;

    }

    public void setCandidateRideLineId(String candidateRideLineId) {
        this.candidateRideLineId = candidateRideLineId;

    }

    @Nullable
    public DStatusState getStatusState() {
        return statusState;
    }

    public MutableLiveData<ResultGatherTpl<OrderCancelBlameNewResp, RideEntity>> getRideDetailResult() {
        return rideDetailResult;
    }
    public MutableLiveData<FollowRideEntity> getFollowRideData() {
        return followRide;
    }
    public MutableLiveData<BaseEntity> getBaseResult() {
        return baseResult;
    }
    @NonNull
    public MutableLiveData<BasicRouteEntity> getBasicRouteLiveData() {
        return basicRoute;
    }
    public BidSuccessInfo getBidSuccessInfo() {
        return bidSuccessInfo;
    }
    @NonNull
    public MutableLiveData<DOrderState> getOrderStateLiveData() {
        return orderStateLiveData;
    }

    @NonNull
    public MutableLiveData<RecommendRideResp> getRecommendRideLiveData() {
        return recommendRideResult;
    }

    /**
     * 分发 Action 到当前订单的 Store
     */
    public void dispatch(Action action) {
        if (store != null)
            store.dispatch(action);
    }

    public void setBidSuccessInfo(BidSuccessInfo bidSuccessInfo) {
        this.bidSuccessInfo = bidSuccessInfo;
    }

    /**
     * Takes every value as an argument instead of reading the fields, so a caller can refresh with
     * different values. If store is still null, because startOrderTracking has not run, the
     * request is dropped.
     */
    public final void refreshOrderDetail(String rideId, String candidateRideLineId,
                                    String tempRouteId, String usualRouteId,
                                    boolean needCheckContinueNav, int ecoRouteType,
                                    String cacheCouponId, int inviteFromType, String fromType, int bidType, String call_page_source,
                                    int ridePlus, String stationLineInfo, String stationLineInfoKey) {


        String longitude="";
        String latitude="";
        // Coordinates are sent as empty strings when no converted location exists.
        if(LocationConverter.convertToBdLocation() != null)
        {
            longitude=String.valueOf(LocationConverter.convertToBdLocation().lng);
            latitude=String.valueOf(LocationConverter.convertToBdLocation().lat);
        }
        // The constructor takes usualRouteId before tempRouteId, the reverse of this method's own
        // argument order.
        DriverRideDetailParams params = new DriverRideDetailParams(UserManager.getCid(), rideId, usualRouteId, tempRouteId,
                candidateRideLineId, ecoRouteType, cacheCouponId, inviteFromType, fromType, bidType, call_page_source,longitude,latitude, ridePlus, stationLineInfo, stationLineInfoKey);

        if(store != null)
            store.dispatch(new DRefreshDetailAction(
                params,
                needCheckContinueNav
        ));
    }

    /**
     * Must run before refresh or dispatch can do anything, because it sets store; it also saves
     * the parameters that refresh reuses.
     */
    public void startOrderTracking(String rideId, String tempRouteId, String usualRouteId, String candidateRideLineId,
                           int ecoRouteType, String couponId, int inviteFromType, String fromType, int bidType, String call_page_source,
                           int ridePlus, String stationLineInfo, String stationLineInfoKey
                           ) {
        this.rideId = rideId;
        this.tempRouteId = tempRouteId;
        this.usualRouteId = usualRouteId;
        this.candidateRideLineId = candidateRideLineId;
        this.ecoRouteType = ecoRouteType;
        this.cacheCouponId = couponId;
        this.inviteFromType = inviteFromType;
        this.fromType = fromType;
        this.bidType = bidType;
        this.callPageSource = call_page_source;
        this.ridePlus = ridePlus;
        this.stationLineInfo = stationLineInfo;
        this.stationLineInfoKey = stationLineInfoKey;
        store = OrderService.INSTANCE.getOrCreateDOrder(rideId);
        store.subscribe(storeListener);
    }

    /**
     * Returns true only when a refresh was asked for. For example, a statusState whose
     * rideIdContains("123") is true plus refreshRideId "123" calls refresh and returns true. An
     * empty id, no status yet, or a non-matching id returns false without a request.
     */
    public boolean refreshIfMatching(String refreshRideId, boolean needCheckContinueNav) {
        DStatusState currentState=statusState;
        if (TextUtils.isEmpty(refreshRideId)|| currentState ==null || !currentState.rideIdContains(refreshRideId)) {
            return false;
        }
        refresh(needCheckContinueNav, null);
        return true;
    }

    public void refresh() {
        refresh(false, null);
    }

    /**
     * A null bidInfo keeps the previous bidSuccessInfo instead of clearing it.
     */
    public void refresh(boolean needCheckContinueNav, BidSuccessInfo bidInfo) {
        if (TextUtils.isEmpty(rideId))
            return;
        if (bidInfo != null) {
            this.bidSuccessInfo = bidInfo;
        }
        // Reads every parameter from the fields at call time, so setter changes made before this
        // call are picked up.
        refreshOrderDetail(rideId, candidateRideLineId, tempRouteId,
                usualRouteId, needCheckContinueNav, ecoRouteType, cacheCouponId, inviteFromType, fromType, bidType,callPageSource,
                ridePlus, stationLineInfo, stationLineInfoKey);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // The null check covers a view model whose startOrderTracking never ran.
        if (store != null) {
            store.unsubscribeAndRemoveDisposables(storeListener);
        }
    }

}
