/*
 * Fetches the passenger's highway-toll payment info for a ride and posts it to highwayResult.
 * Every outcome other than a response whose isSuccess() is true ends as null, so an observer needs
 * only a null check.
 */
package com.belralor.booking.passenger.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.tortelix.order.service.data.api.response.carpool.passenger.radar.PassengerHighwayResp;
import com.belralor.booking.common.lifecycle.BaseViewModel;
import com.belralor.booking.http.HttpResponseObserver;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.me.controller.UserManager;

import app.booking.api.BookingApi;
import rx.RxSchedulers;

import io.reactivex.disposables.Disposable;

public class PassengerPayThanksFeeModel extends BaseViewModel {
    public BookingApi highwayService;
    public MutableLiveData<PassengerHighwayResp> highwayResult = new MutableLiveData<>();

    public PassengerPayThanksFeeModel() {
        highwayService = RxNetClient.getInstance().create(BookingApi.class);
    }


    /**
     * The subscription runs on the computation scheduler and is added to the composite disposable
     * provided by the base class.
     */
    public void loadHighway(String rideId) {
        Disposable d = highwayService.getPassengerHighwayPayInfo(UserManager.getCid(), rideId).
                subscribeOn(RxSchedulers.computation())
                .subscribeWith(new HttpResponseObserver<PassengerHighwayResp>() {
                    @Override
                    public void onNetError(Throwable throwable) {
                        // Network errors and failed responses are both reduced to null.
                        highwayResult.postValue(null);
                    }

                    @Override
                    public void onFail(PassengerHighwayResp passengerHighwayResp) {
                        highwayResult.postValue(null);
                    }

                    @Override
                    public void onSuccess(PassengerHighwayResp passengerHighwayResp) {
                        // A response that reaches onSuccess is still checked with isSuccess(); if
                        // that returns false it is treated like a failure.
                        if (passengerHighwayResp != null && passengerHighwayResp.isSuccess()) {
                            highwayResult.postValue(passengerHighwayResp);
                        } else
                            highwayResult.postValue(null);

                    }
                });
        getCompositeDisposable().add(d);
    }


    public MutableLiveData<PassengerHighwayResp> getHighwayResult() {
        return highwayResult;
    }
}
