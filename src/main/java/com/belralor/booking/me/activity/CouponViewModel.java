/*
 * Loads the current user's coupons and banner ads through a CouponApi made from the shared network
 * client, and exposes the results as LiveData for the UI. Each load runs on the RxJava io
 * scheduler, so results are published with postValue, which may be called off the main thread.
 * Coupon failures are reported through a status code, while ad failures are handled only by the
 * base observer. Each subscription joins the composite disposable provided by MainViewModel.
 */
package com.belralor.booking.me.activity;

import androidx.lifecycle.MutableLiveData;

import com.belralor.booking.common.lifecycle.MainViewModel;
import com.belralor.booking.entity.AdEntity;
import com.belralor.booking.entity.UserCouponEntity;
import com.belralor.booking.entity.jsonentity.AdListEntity;
import com.belralor.booking.http.HttpResponseObserver;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.me.entity.GetMyCouponsInfoEntity;
import com.meituan.robust.ChangeQuickRedirect;

import app.business.param.CouponApi;
import com.belralor.booking.me.controller.UserManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CouponViewModel extends MainViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created once per ViewModel instance, so both loaders share the same service proxy.
     */
    private final CouponApi apiService = RxNetClient.getCaspiClient().create(CouponApi.class);
    public final MutableLiveData<Boolean> loading = new MutableLiveData<Boolean>(false);
    //请求状态
    private final MutableLiveData<Integer> couponsStatus = new MutableLiveData<>();
    private final MutableLiveData<List<UserCouponEntity>> coupons = new MutableLiveData<>();
    private final MutableLiveData<List<AdEntity>> ads = new MutableLiveData<>();
    /**
     * Starts as "me" until a caller posts another tag.
     */
    private final MutableLiveData<String> sourceTag = new MutableLiveData<>("me");


    public MutableLiveData<Integer> getCouponsStatus() {
        return couponsStatus;
    }

    public MutableLiveData<String> getSourceTag() {
        return sourceTag;
    }

    public void loadCoupons() {
        // Uses the current user's id with the fixed arguments 1 and 500. On success only the list
        // is posted; couponsStatus keeps whatever value it last held.
        Disposable disposable = apiService.getPassengerCoupons(UserManager.getCid(), 1, 500).subscribeOn(Schedulers.io())
                .subscribeWith(new HttpResponseObserver<GetMyCouponsInfoEntity>() {
                    @Override
                    public void onNetError(Throwable e) {
                        super.onNetError(e);
                        // Status 1 means the request did not reach the server or the transport
                        // failed.
                        couponsStatus.postValue(1);
                    }

                    @Override
                    public void onSuccess(GetMyCouponsInfoEntity response) {
                        coupons.postValue(response.getList());
                    }

                    @Override
                    public void onFail(GetMyCouponsInfoEntity entity) {
                        super.onFail(entity);
                        // Status 2 means a response arrived but the observer classed it as a
                        // failure.
                        couponsStatus.postValue(2);
                    }
                });
        // Registering the subscription lets it be disposed together with the ViewModel's other
        // subscriptions.
        getCompositeDisposable().add(disposable);
    }

    public void loadAds(String position) {
        // Asks for "banner_ad" items at the caller's position, for the current user id and role.
        Disposable disposable = apiService.getAdList(UserManager.getCid(), UserManager.getCurrentRole(), "banner_ad", position).subscribeOn(Schedulers.io())
                .subscribeWith(new HttpResponseObserver<AdListEntity>() {
                    // These overrides only delegate to the base observer, so a failed ad load
                    // leaves the ads list unchanged.
                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }

                    @Override
                    public void onNetError(Throwable e) {
                        super.onNetError(e);
                    }

                    @Override
                    public void onFail(AdListEntity entity) {
                        super.onFail(entity);
                    }

                    @Override
                    public void onSuccess(AdListEntity adEntity) {
                        ads.postValue(adEntity.getList());
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    public MutableLiveData<List<AdEntity>> getAds() {
        return ads;
    }

    public MutableLiveData<List<UserCouponEntity>> getCoupons() {
        return coupons;
    }

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }
}
