/*
 * Loads a ride's detail and, when the requester is the ride's own driver with seats left on a solo
 * joinable ride, also fetches recommended rides, emitting both as one response. The detail request
 * runs first, then flatMap picks the recommendation source from that detail. A failed
 * recommendation call degrades to a response with a null recommendation, while a failed detail
 * request still fails the whole Observable.
 */
package com.tortelix.order.service.logic.interactor.carpool.driver;

import android.text.TextUtils;

import com.tortelix.order.service.data.api.response.carpool.driver.DriverRideDetailAndRecommendRideResp;
import com.tortelix.order.service.data.api.response.carpool.driver.DriverRideDetailResp;
import com.tortelix.order.service.data.api.response.carpool.driver.RecommendRideResp;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.repository.driver.RideDetailRepository;
import com.tortelix.order.service.logic.interactor.UserCase;
import com.tortelix.order.service.logic.param.carpool.driver.DriverRideDetailParams;
import com.tortelix.order.service.logic.param.carpool.driver.RecommendRideParams;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;
import io.reactivex.functions.Function;

public class GetRideDetailAndRecommendRideCase extends UserCase<DriverRideDetailAndRecommendRideResp,DriverRideDetailAndRecommendRideResp,DriverRideDetailParams> {

    public final RideDetailRepository rideDetailRepository = new RideDetailRepository();

    @Override
    public Observable<DriverRideDetailAndRecommendRideResp> buildUseCaseObservable(final DriverRideDetailParams driverRideDetailParams) {
        return rideDetailRepository.getRideDetail(driverRideDetailParams)
                .flatMap(new Function<DriverRideDetailResp, ObservableSource<DriverRideDetailAndRecommendRideResp>>() {
                    @Override
                    public ObservableSource<DriverRideDetailAndRecommendRideResp> apply(final DriverRideDetailResp driverRideDetailResp) {
                        // The onErrorReturn below sits after map inside flatMap, so it covers only
                        // the recommendation branch; errors from getRideDetail upstream are not
                        // caught here.
                        return getRecommendRideObservable(driverRideDetailParams, driverRideDetailResp)
                                .map(new Function<RecommendRideResp, DriverRideDetailAndRecommendRideResp>() {
                                    @Override
                                    public DriverRideDetailAndRecommendRideResp apply(RecommendRideResp recommendRideResp) {
                                        return new DriverRideDetailAndRecommendRideResp(driverRideDetailResp,recommendRideResp);
                                    }
                                })
                                .onErrorReturn(new Function<Throwable, DriverRideDetailAndRecommendRideResp>() {
                                    @Override
                                    public DriverRideDetailAndRecommendRideResp apply(Throwable throwable) {
                                        // Keeps the detail already loaded and leaves the
                                        // recommendation null.
                                        return new DriverRideDetailAndRecommendRideResp(driverRideDetailResp,null);
                                    }
                                });

                    }
                });
    }

    /**
     * Chooses between a real recommendation request and an empty RecommendRideResp placeholder;
     * the placeholder lets the caller's map still build a combined response when nothing is
     * fetched. A null detail, or a ride with an empty id, goes straight to the placeholder.
     */
    @NonNull
    private Observable<RecommendRideResp> getRecommendRideObservable(DriverRideDetailParams driverRideDetailParams,@Nullable DriverRideDetailResp driverRideDetailResp) {
        RideEntity rideEntity=driverRideDetailResp!=null?driverRideDetailResp.getRide():null;
        if(rideEntity!=null&&!TextUtils.isEmpty(rideEntity.getId())){
            boolean isDriver=false;
            // Counts as the driver's own ride only when driver_status is 20 and cidForDriver is
            // non-empty and equal to the requesting user's cid.
            if(rideEntity.getDriver_status()==20
                    &&!TextUtils.isEmpty(rideEntity.getCidForDriver())
                    &&rideEntity.getCidForDriver().equals(driverRideDetailParams.getUserCid())){
                //说明是司机本人的订单
                isDriver=true;
            }

            boolean isSolo=false;
            // A ride with joinable equal to 1 is solo when multi_ride is null or its ride_id2 is
            // 0; any other joinable value leaves isSolo false.
            if(rideEntity.getJoinable()==1){
                if(rideEntity.getMulti_ride()==null||rideEntity.getMulti_ride().getRide_id2()==0){
                    isSolo=true;
                }
            }
            // All three conditions must hold; for example the driver's own joinable solo ride with
            // 0 empty seats still gets the placeholder.
            if(isDriver&&isSolo&&rideEntity.getEmpty_seat_num()>0){
                // Built from the request's cid and ride id, not from the ride entity's fields.
                RecommendRideParams recommendRideParams=new RecommendRideParams(driverRideDetailParams.getUserCid(),driverRideDetailParams.getRideId(),1);
                return rideDetailRepository.getRecommendRide(recommendRideParams);
            }else {
                return Observable.just(new RecommendRideResp());
            }
        }else {
            return Observable.just(new RecommendRideResp());
        }
    }
}
