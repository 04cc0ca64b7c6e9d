/*
 * Screens call fetchAutoBiddingList and watch autoBiddingInfoList, where null stands for a failed
 * load. They call cancelAutoBidding for one row and watch cancelResult, which pairs the service
 * reply with that row's position. Both requests go into the inherited composite disposable, so
 * they are tracked with the view model's other subscriptions. tripStartTimeValidation and
 * cancelSucceeded are exposed here but never written by this class.
 */
package com.belralor.booking.driver.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.AutoBiddingInfoEntity;
import com.belralor.booking.driver.entity.AutoBiddingCancelListEntity;
import com.belralor.booking.driver.entity.ValidateTripStartTimeEntity;
import com.belralor.booking.http.HttpResponseObserver;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.me.controller.UserManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Lists and cancels a ride's auto-bidding entries through the inherited autoBiddingCancelService.
 * The list is delivered with postValue, so its network callbacks may run off the main thread; each
 * cancel result is set on the main thread with the position it was asked for.
 */
public final class AutoBiddingCancelViewModel extends PackageOrderCheckViewModel {
    public final MutableLiveData<List<AutoBiddingInfoEntity>> autoBiddingInfoList = new MutableLiveData<>();
    public final MutableLiveData<ResultGatherTpl<BaseEntity, Integer>> cancelResult = new MutableLiveData<>();
    public final MutableLiveData<ValidateTripStartTimeEntity> tripStartTimeValidation = new MutableLiveData<>();
    public final MutableLiveData<Boolean> cancelSucceeded = new MutableLiveData<>();

    public void fetchAutoBiddingList(long rideId) {
        // subscribeOn only moves the request onto the computation scheduler. Without observeOn,
        // the callbacks below stay on a background thread, which is why they use postValue rather
        // than setValue.
        getCompositeDisposable().add(this.autoBiddingCancelService.queryAutoBiddingList(UserManager.getCid(), rideId).subscribeOn(Schedulers.computation()).subscribeWith(new HttpResponseObserver<AutoBiddingCancelListEntity>() {
            @Override
            public void onNetError(Throwable e) {
                super.onNetError(e);
                // Network errors and failed replies both post null after the default handling.
                // Observers therefore get one "no list" signal for either case and must not read
                // null as an empty list.
                AutoBiddingCancelViewModel.this.autoBiddingInfoList.postValue(null);
            }

            @Override
            public void onFail(AutoBiddingCancelListEntity t) {
                super.onFail(t);
                AutoBiddingCancelViewModel.this.autoBiddingInfoList.postValue(null);
            }

            @Override
            public void onSuccess(AutoBiddingCancelListEntity t) {
                // postValue hands the list to the main thread. If several posts land before it
                // runs, observers receive only the latest one.
                AutoBiddingCancelViewModel.this.autoBiddingInfoList.postValue(t.getAutoBiddingList());
            }
        }));
    }

    public void cancelAutoBidding(long autoBiddingId, String publishDate, int position) {
        // Only a successful reply is set. On failure, cancelResult keeps its previous value and
        // the HttpResponseObserver defaults handle the error.
        getCompositeDisposable().add(this.autoBiddingCancelService.cancelAutoBidding(UserManager.getCid(), autoBiddingId, publishDate).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new HttpResponseObserver<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity t) {
                // position is captured from the call's arguments, so each reply keeps its own row.
                // For example, cancels sent for rows 2 and 5 arrive as ResultGatherTpl(reply, 2)
                // and ResultGatherTpl(reply, 5), whichever finishes first.
                AutoBiddingCancelViewModel.this.cancelResult.setValue(new ResultGatherTpl<>(t, position));
            }
        }));
    }

    /**
     * The getters return the same public fields, so observing through a getter or through the
     * field reaches the same LiveData.
     */
    public MutableLiveData<List<AutoBiddingInfoEntity>> getAutoBiddingInfoList() {
        return this.autoBiddingInfoList;
    }

    public MutableLiveData<ResultGatherTpl<BaseEntity, Integer>> getCancelResult() {
        return this.cancelResult;
    }

    public MutableLiveData<ValidateTripStartTimeEntity> getTripStartTimeValidation() {
        return this.tripStartTimeValidation;
    }

    public MutableLiveData<Boolean> getCancelSucceeded() {
        return this.cancelSucceeded;
    }
}
