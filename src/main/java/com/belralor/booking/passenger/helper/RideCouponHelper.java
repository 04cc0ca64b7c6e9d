/*
 * Requests ride coupons for a ride and a set of candidate line ids through the network service
 * created in each constructor. requestCoupon subscribes to the observable from fetchCoupon on an
 * IO thread and reports to a RideCouponCallback on the main thread. Network errors and failed
 * responses both map to onFailure.
 */
package com.belralor.booking.passenger.helper;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.belralor.booking.common.lifecycle.BaseViewModel;
import com.belralor.booking.entity.RideCouponEntity;
import com.belralor.booking.http.HttpResponseObserver;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.passenger.service.CandidateNetService;

import javax.validation.constraints.NotNull;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class RideCouponHelper<ViewModel extends BaseViewModel> {
    public final CandidateNetService candidateService;
    public final MutableLiveData<RideCouponEntity> couponLiveData;
    public ViewModel viewModel;

    public MutableLiveData<RideCouponEntity> getCouponLiveData() {
        return couponLiveData;
    }

    /**
     * Leaves viewModel null; both constructors create the service and the live data in the same
     * way.
     */
    public RideCouponHelper() {
        candidateService = RxNetClient.getInstance().create(CandidateNetService.class);
        couponLiveData = new MutableLiveData<>();
    }

    public RideCouponHelper(@NotNull ViewModel viewModel) {
        this.viewModel = viewModel;
        candidateService = RxNetClient.getInstance().create(CandidateNetService.class);
        couponLiveData = new MutableLiveData<>();
    }

    public void requestCoupon(String rideId, String candidateRideLineIds, RideCouponCallback callBack) {
        // Invalid input returns silently, so the callback receives neither onSuccess nor
        // onFailure.
        if (TextUtils.isEmpty(rideId) || TextUtils.isEmpty(candidateRideLineIds) || callBack == null) {
            return;
        }
        fetchCoupon(rideId, candidateRideLineIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseObserver<RideCouponEntity>() {
                    @Override
                    public void onNetError(Throwable throwable) {
                        super.onNetError(throwable);
                        callBack.onFailure();
                    }

                    @Override
                    public void onFail(RideCouponEntity response) {
                        super.onFail(response);
                        callBack.onFailure();
                    }

                    @Override
                    public void onSuccess(RideCouponEntity response) {

                        // A null or unsuccessful body is dropped without calling onFailure, so the
                        // caller receives no callback in that case.
                        if (response == null || !response.isSuccess()) return;

                        callBack.onSuccess(response);
                    }
                });
    }

    public final Observable<RideCouponEntity> fetchCoupon(String rideId, String candidateRideLineIds) {
        if (TextUtils.isEmpty(rideId) || TextUtils.isEmpty(candidateRideLineIds)) {
            // Missing ids give an observable of a new, empty RideCouponEntity instead of a network
            // call.
            return Observable.just(new RideCouponEntity());
        }
        // The current user's cid from UserManager is sent along with the ride id and the line ids.
        return candidateService.getRideCoupons(UserManager.getCid(), rideId, candidateRideLineIds);
    }

    public interface RideCouponCallback {
        void onSuccess(RideCouponEntity rideCouponEntity);
        void onFailure();
    }
}
