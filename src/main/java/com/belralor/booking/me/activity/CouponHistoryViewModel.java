/*
 * Fetches one page of coupon history and publishes the outcome through three LiveData streams.
 * `requestCoupons` calls `CouponService.getCouponHistory` with the current user's cid and the
 * fixed source "app", running on the IO scheduler. On success it posts the payload together with
 * the `owner_role` and status that were requested. On a network error or a failed response it
 * posts a result code with that status. Every outcome also posts true to `loadingLiveData`, and
 * the subscription is kept in the base class's composite disposable.
 */
package com.belralor.booking.me.activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.belralor.booking.common.lifecycle.MainViewModel;
import com.belralor.booking.http.HttpResponseObserver;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.http.Triple2;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.entity.CouponHistoryEntity;

import io.reactivex.disposables.Disposable;

public class CouponHistoryViewModel extends MainViewModel {

    /**
     * Result codes carried as the first value of `resultLiveData`'s pair; the second value is the
     * status of the failed request.
     */
    public static final int RESULT_NET_ERROR = 1;//网络异常
    public static final int RESULT_FAIL = 2;//请求失败

    @NonNull
    public CouponService couponApi;
    @NonNull
    public MutableLiveData<Triple2<CouponHistoryEntity, Integer, String>> historyLiveData = new MutableLiveData<>();
    @NonNull
    public MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();
    @NonNull
    public MutableLiveData<ResultGatherTpl<Integer, String>> resultLiveData = new MutableLiveData<>();

    public CouponHistoryViewModel() {
        // The service is created once per ViewModel and reused by every `requestCoupons` call.
        this.couponApi = RxNetClient.getInstance().create(CouponService.class);
    }

    public void requestCoupons(final int owner_role, final String status, int page, int count, int coupon_category) {
        // There is no `observeOn`, so the callbacks run on an IO thread; `postValue` is used
        // because LiveData allows `setValue` only on the main thread.
        Disposable d = couponApi.getCouponHistory(UserManager.getCid(), page, count, owner_role, status, "app",coupon_category)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(
                        new HttpResponseObserver<CouponHistoryEntity>() {
                            @Override
                            public void onSuccess(CouponHistoryEntity result) {
                                loadingLiveData.postValue(true);
                                // The payload is tagged with `owner_role` and status so observers
                                // can tell which tab's request produced it.
                                historyLiveData.postValue(new Triple2<>(result, owner_role, status));
                            }

                            @Override
                            public void onNetError(Throwable e) {
                                super.onNetError(e);
                                loadingLiveData.postValue(true);
                                resultLiveData.postValue(new ResultGatherTpl<>(RESULT_NET_ERROR, status));
                            }

                            @Override
                            public void onFail(CouponHistoryEntity result) {
                                super.onFail(result);
                                loadingLiveData.postValue(true);
                                resultLiveData.postValue(new ResultGatherTpl<>(RESULT_FAIL, status));
                            }
                        }
                );
        // The disposable is handed to the base class so the request can be cancelled together with
        // its other subscriptions.
        getCompositeDisposable().add(d);

    }


    public MutableLiveData<Triple2<CouponHistoryEntity, Integer, String>> getHistoryLiveData() {
        return historyLiveData;
    }

    public MutableLiveData<ResultGatherTpl<Integer, String>> getResultLiveData() {
        return resultLiveData;
    }

    public MutableLiveData<Boolean> getLoadingLiveData() {
        return loadingLiveData;
    }
}
