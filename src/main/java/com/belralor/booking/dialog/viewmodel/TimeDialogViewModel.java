/*
 * Requests the advance-booking discount for a trip and publishes the outcome through LiveData. On
 * success the response is posted, and on a network error or a failed response null is posted. The
 * request is subscribed on the computation scheduler. Its subscription is registered with the base
 * view model's composite disposable.
 */
package com.belralor.booking.dialog.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.belralor.booking.common.lifecycle.BaseViewModel;
import com.belralor.booking.entity.AdvanceDiscountEntity;
import com.belralor.booking.http.HttpResponseObserver;
import com.belralor.booking.http.RxNetClient;

import rx.RxSchedulers;

import io.reactivex.disposables.Disposable;

public class TimeDialogViewModel extends BaseViewModel {
    public MutableLiveData<AdvanceDiscountEntity> discountResult = new MutableLiveData<>();
    /**
     * Built once per view model from the shared RxNetClient instance.
     */
    public DiscountConfigApi discountApi = RxNetClient.getInstance().create(DiscountConfigApi.class);

    public void requestDiscount(String userCid, String planStartTime, String startLng, String startLat, String endLng, String endLat, int personNum, String sourceCid) {
        // No observeOn follows subscribeOn, so the callbacks may run off the main thread. That is
        // why every branch uses postValue rather than setValue.
        Disposable rxSubscription = discountApi.fetchDiscount(userCid, planStartTime, startLng, startLat, endLng, endLat, personNum, sourceCid)
                .subscribeOn(RxSchedulers.computation())
                .subscribeWith(new HttpResponseObserver<AdvanceDiscountEntity>() {
                    @Override
                    public void onNetError(Throwable e) {
                        // The base handler runs first. Null is then posted, so observers see that
                        // the request ended without data.
                        super.onNetError(e);
                        discountResult.postValue(null);
                    }

                    @Override
                    public void onFail(AdvanceDiscountEntity response) {
                        // Handled like a network error: observers get null, not the failed
                        // response.
                        super.onFail(response);
                        discountResult.postValue(null);
                    }

                    @Override
                    public void onSuccess(AdvanceDiscountEntity response) {
                        discountResult.postValue(response);

                    }
                });
        // Registering the subscription here ties its disposal to the base view model's container
        // instead of leaving it unmanaged.
        getCompositeDisposable().add(rxSubscription);
    }


    public MutableLiveData<AdvanceDiscountEntity> getDiscountResult() {
        return discountResult;
    }
}
