/*
 * Drives a driver's view of a ride pack: it loads the pack detail, loads the chat state of other
 * users, submits bids and uploads a driving track, each result going to its own LiveData. Bids
 * flow through a shared order store: bindOrderStore gets the store for the pack's first two ride
 * ids and subscribes orderDispatcher, which posts every new DOrderState into orderStateLiveData.
 * bidPack and submitGroupRideBid only send a DPackBidAction to that store, so bindOrderStore must
 * succeed first or the action is dropped. bidPackRide calls the bid use case directly and posts
 * its response together with the params it sent. onCleared releases the use cases and the store
 * subscription.
 */
package com.belralor.booking.driver.viewmodel;

import androidx.lifecycle.MutableLiveData;

import app.numfmt.LocationConverter;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.common.user.IMUserStateResp;
import com.tortelix.order.service.data.api.response.carpool.driver.PackRideBidResp;
import com.tortelix.order.service.data.api.response.carpool.driver.PackRideDetailResp;
import com.tortelix.order.service.data.api.response.carpool.item.PackEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack;
import com.tortelix.order.service.logic.interactor.callback.DefaultCallBack;
import com.tortelix.order.service.logic.interactor.carpool.driver.PackRideBidCase;
import com.tortelix.order.service.logic.interactor.carpool.driver.PackRideDetailCase;
import com.tortelix.order.service.logic.interactor.common.user.GetImUserStateCase;
import com.tortelix.order.service.logic.param.carpool.common.user.GetImUserStateParam;
import com.tortelix.order.service.logic.param.carpool.driver.PackRideBidParams;
import com.tortelix.order.service.logic.param.carpool.driver.PackRideDetailParams;
import com.tortelix.order.state.OrderService;
import com.tortelix.order.state.core.Action;
import com.tortelix.order.state.core.StateDispatcher;
import com.tortelix.order.state.driver.action.DPackBidAction;
import com.tortelix.order.state.driver.state.DOrderState;
import com.belralor.booking.common.lifecycle.MainViewModel;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.http.Triple2;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ride.state.RideStore;

public class DriverPackVM extends MainViewModel {
    public PackRideDetailCase packRideDetailCase = new PackRideDetailCase();
    public PackRideBidCase packRideBidCase = new PackRideBidCase();
    public GetImUserStateCase imUserStateCase = new GetImUserStateCase();

    /**
     * A method reference to orderStateLiveData.postValue, so store updates may come from any
     * thread and still reach observers on the main thread.
     */
    public final StateDispatcher<DOrderState> orderDispatcher;
    /**
     * Stays null until bindOrderStore finds at least two rides; while null, dispatchAction does
     * nothing.
     */
    public RideStore<DOrderState> orderStore;
    /**
     * Holds the detail response, the pageKey and the needRefresh flag from the request, or (null,
     * null, false) when nothing usable came back.
     */
    public final MutableLiveData<Triple2<PackRideDetailResp, String, Boolean>> packDetailLiveData = new MutableLiveData<Triple2<PackRideDetailResp, String, Boolean>>();
    /**
     * Holds the response together with the params that produced it, so an observer knows which bid
     * the result belongs to.
     */
    public final MutableLiveData<ResultGatherTpl<PackRideBidResp, PackRideBidParams>> packBidLiveData = new MutableLiveData<ResultGatherTpl<PackRideBidResp, PackRideBidParams>>();
    public final MutableLiveData<DOrderState> orderStateLiveData = new MutableLiveData<>();
    public MutableLiveData<IMUserStateResp> imUserStateLiveData = new MutableLiveData<>();

    public MutableLiveData<IMUserStateResp> getImUserStateLiveData() {
        return imUserStateLiveData;
    }

    public MutableLiveData<DOrderState> getOrderStateLiveData() {
        return orderStateLiveData;
    }

    public MutableLiveData<Triple2<PackRideDetailResp, String, Boolean>> getPackDetailLiveData() {
        return packDetailLiveData;
    }

    public MutableLiveData<ResultGatherTpl<PackRideBidResp, PackRideBidParams>> getPackBidLiveData() {
        return packBidLiveData;
    }

    public DriverPackVM(){
        orderDispatcher = orderStateLiveData::postValue;
    }
    /**
     * An empty cids string returns at once and posts nothing, so observers keep their previous
     * value.
     */
    public void loadImUserState(String cids) {
        if (StringUtils.isEmpty(cids)) {
            return;
        }
        GetImUserStateParam param = new GetImUserStateParam(cids, 1, 4);
        imUserStateCase.execute(param, new CustomCallBack<IMUserStateResp>() {
            @Override
            public void onFail(IMUserStateResp imUserStateResp) {
                super.onFail(imUserStateResp);
                // Failure and error both post null, so observers see null instead of the last good
                // state.
                imUserStateLiveData.postValue(null);
            }

            @Override
            public void onSuccess(IMUserStateResp imUserStateResp) {
                super.onSuccess(imUserStateResp);
                imUserStateLiveData.postValue(imUserStateResp);

            }

            @Override
            public void onError(Throwable e) {

                super.onError(e);
                imUserStateLiveData.postValue(null);
            }
        });
    }

    public void loadPackDetail(long rideOneId, long rideTwoId, String packId, String usualRouteId,
                               String temporaryRouteId, String firstCandidateRideLineId, String secondCandidateRideLineId,
                               int ecoRouteType, int cal_route_sequence,int cal_ride_percent,String cacheCouponId,String pageKey,
                               long rideThreeId, boolean needRefresh, int ride_one_bid_type,int ride_two_bid_type,
                               int ride_three_bid_type,String ride_two_station_line_info,String ride_three_station_line_info) {
        PackRideDetailParams params;
         params = new PackRideDetailParams(UserManager.getCid(), rideOneId, rideTwoId,
                 packId, usualRouteId, temporaryRouteId, firstCandidateRideLineId, secondCandidateRideLineId, ecoRouteType,
                 cal_route_sequence,cal_ride_percent,cacheCouponId,pageKey
                 ,rideThreeId,ride_one_bid_type,ride_two_bid_type,ride_three_bid_type,ride_two_station_line_info,ride_three_station_line_info);
        packRideDetailCase.execute(params, new DefaultCallBack<PackRideDetailResp>() {
            @Override
            public void success(PackRideDetailResp packRideDetailResp) {
                // A response counts as usable only if its ride list has entries; a success with an
                // empty list is posted exactly like a failure.
                if(packRideDetailResp!=null && !ListUtils.isEmpty(packRideDetailResp.getRide_list())
                        && packRideDetailResp.getRide_list().size()>0){
                    // pageKey and needRefresh are not read by the request; they only travel with
                    // the result so the observer can match it to the call.
                    packDetailLiveData.postValue(new Triple2(packRideDetailResp,pageKey,needRefresh));
                }else{
                    packDetailLiveData.postValue(new Triple2(null,null,false));
                }

            }

            @Override
            public void failure() {
                // Same empty triple as the no-rides case, so observers check the first element for
                // null rather than telling the two cases apart.
                packDetailLiveData.postValue(new Triple2(null,null,false));
            }
        });
    }

    /**
     * Sends no request itself; the bid goes to the order store as an action and is lost if
     * bindOrderStore has not bound one.
     */
    public void bidPack(String packId, String rideId, String otherRideId, int fromType,
                        long usualRouteId, long temporaryRouteId,
                        String candidateRideLineId, String otherCandidateRideLineId,
                        int mapType, int ecoType,
                        String couponId, String otherCouponId, String match_percent,
                        int ride_one_bid_type,int ride_two_bid_type,int ride_three_bid_type){
        PackRideBidParams params;
        params = new PackRideBidParams(UserManager.getCid(), packId, rideId, otherRideId, fromType,
                usualRouteId, temporaryRouteId, candidateRideLineId, otherCandidateRideLineId, mapType, ecoType,
                couponId, otherCouponId, match_percent,
                ride_one_bid_type,ride_two_bid_type,ride_three_bid_type);
        dispatchAction(new DPackBidAction(params));
    }

    /**
     * Bids on a pack of up to three rides; orderType 1 marks a group bid. An empty third ride id
     * sends the pack as two rides.
     */
    public void submitGroupRideBid(String packId, String rideId, String otherRideId, int fromType,
                                   long usualRouteId, long temporaryRouteId,
                                   String candidateRideLineId, String otherCandidateRideLineId,
                                   int mapType, int ecoType,
                                   String couponId, String otherCouponId, String rideThreeId,
                                   int orderType, String threeCouponId, String match_percent,
                                   int ride_one_bid_type, int ride_two_bid_type, int ride_three_bid_type) {
        // Uses the params constructor that also carries the third ride, order type and third
        // coupon, which bidPack's constructor does not take.
        PackRideBidParams params = new PackRideBidParams(UserManager.getCid(), packId, rideId, otherRideId, fromType,
                usualRouteId, temporaryRouteId, candidateRideLineId, otherCandidateRideLineId, mapType, ecoType,
                couponId, otherCouponId, rideThreeId, orderType, threeCouponId, match_percent,
                ride_one_bid_type, ride_two_bid_type, ride_three_bid_type);
        dispatchAction(new DPackBidAction(params));
    }

    /**
     * A null store makes any action a silent no-op, with no error and no LiveData post.
     */
    public void dispatchAction(Action action){
        if (orderStore != null) {
            orderStore.dispatch(action);
        }
    }

    /**
     * Unlike bidPack, this runs the bid use case directly and does not go through the order store.
     */
    public void bidPackRide(PackRideBidParams params){
        packRideBidCase.execute(params, new CustomCallBack<PackRideBidResp>() {
            @Override
            public void onFail(PackRideBidResp driverBidResp) {
                // these codes skip the default failure handling
                switch (driverBidResp.getCode()){
                    case 114081:
                    case 114082:
                    case 605:
                    case 1601:
                    case 1602:
                        packBidLiveData.postValue(new ResultGatherTpl<>(driverBidResp,params));
                        break;
                    default:
                        // Every other code runs the default failure handling first and is then
                        // posted the same way, so observers get every failed response with its
                        // params.
                        super.onFail(driverBidResp);
                        packBidLiveData.postValue(new ResultGatherTpl<>(driverBidResp,params));
                        break;
                }

            }

            @Override
            public void onSuccess(PackRideBidResp driverBidResp) {
                // The success response is posted with its params after the default success
                // handling.
                super.onSuccess(driverBidResp);
                packBidLiveData.postValue(new ResultGatherTpl<>(driverBidResp,params));

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A thrown error posts null rather than a result, so observers must null-check
                // before reading the response or params.
                packBidLiveData.postValue(null);
            }
        });
    }

    public void bindOrderStore(PackEntity packEntity) {

        // A null pack or one with no rides leaves orderStore unchanged.
        if (packEntity == null || ListUtils.isEmpty(packEntity.getRides())) {
            return;
        }
        List<String> rideIds = new ArrayList<>(2);
        // Null ride entries are skipped, so a list [null, A, B, C] gives ids [A, B, C].
        for (RideItemInfoEntity item : packEntity.getRides()) {
            if (item != null) {
                rideIds.add(String.valueOf(item.getId()));
            }
        }
        // Fewer than two non-null rides returns without binding, so later bid actions are dropped.
        if (rideIds.size() < 2) {
            return;
        }
        // Only the first two ids pick the store; in the example above the store is got for A and
        // B, and C plays no part.
        orderStore = OrderService.INSTANCE.getOrCreateDOrder(rideIds.get(0), rideIds.get(1));
        // From here on, each state the store publishes is posted into orderStateLiveData through
        // orderDispatcher.
        orderStore.subscribe(orderDispatcher);
    }

    @Override
    public void onCleared() {
        packRideDetailCase.dispose();
        packRideBidCase.dispose();
        imUserStateCase.dispose();
        super.onCleared();
        // Unsubscribing stops the store from posting into this view model's LiveData once the view
        // model is cleared; the check covers the case where no store was bound.
        if(orderStore != null) {
            orderStore.unsubscribe(orderDispatcher);
        }
    }
    /**
     * Returns the last value the main thread has applied; a state posted a moment ago may not be
     * visible yet, and it is null before any post.
     */
    public DOrderState getOrderState() {
        return orderStateLiveData.getValue();
    }


    public void uploadTrack(String trackJson, String usual_route_id, String temporary_route_id) {
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("track_json", trackJson);
        // The version is fixed at "2" for every upload.
        params.put("version", "2");
        params.put("usual_route_id", usual_route_id);
        params.put("temporary_route_id", temporary_route_id);
        String lng = "";
        String lat = "";
        // With no converted location, the center coordinates are sent as empty strings instead of
        // being left out.
        if (LocationConverter.convertToBdLocation() != null){
             lng = String.valueOf(LocationConverter.convertToBdLocation().lng);
             lat = String.valueOf(LocationConverter.convertToBdLocation().lat);
        }
        params.put("center_longitude", lng);
        params.put("center_latitude", lat);
        // The upload runs asynchronously, and its response, failure and network error callbacks
        // all have empty bodies.
        ChannelHelper.getInstance().putAsync("carpool/sustain/driver/track", params, new NetClient.ResultCallback<BaseEntity>(this) {
            @Override
            public void onResponse(BaseEntity response) {

            }


            @Override
            public void onFail(BaseEntity e) {
            }

            @Override
            public void onNetError(Exception e) {
            }

            @Override
            public boolean isForceNetErrorToast() {
                // Returns true; this override is the only callback here that does more than
                // nothing.
                return true;
            }
        });
    }

}
