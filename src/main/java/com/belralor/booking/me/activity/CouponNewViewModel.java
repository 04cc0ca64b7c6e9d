/*
 * A view model for the coupon screen that loads the user's own coupons, the coupon tabs,
 * third-party coupons and the banner ads, and exposes each result as LiveData. The coupon calls go
 * through a CouponService built once in the constructor and run on the RxJava io scheduler, and
 * their disposables are collected in the view model's composite disposable. Ads are fetched
 * through an AdRequest callback instead. Once each request finishes, whatever the outcome, it
 * posts true to ownerAdsDone (owner ad slot and own coupons) or otherAdsDone (other ad slot and
 * third-party coupons). Results go out with postValue, which accepts calls from background
 * threads.
 */
package com.belralor.booking.me.activity;

import androidx.lifecycle.MutableLiveData;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.common.lifecycle.MainViewModel;
import com.belralor.booking.common.util.AdRequest;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.entity.ThirdCouponEntity;
import com.belralor.booking.http.HttpResponseObserver;
import app.net.NetClient;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.entity.GetMyCouponsInfoEntity;
import com.belralor.booking.me.entity.GetUserCouponTabEntity;
import com.belralor.booking.me.entity.UserCouponTabEntity;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class CouponNewViewModel extends MainViewModel {

    public MutableLiveData<Integer> tabIndex;
    public MutableLiveData<GetMyCouponsInfoEntity> myCouponsInfo;
    public MutableLiveData<List<AdEntityVO>> ownerAds;
    public MutableLiveData<List<AdEntityVO>> otherAds;
    public MutableLiveData<List<UserCouponTabEntity>> couponTabs;
    public MutableLiveData<ResultGatherTpl<ThirdCouponEntity, String>> thirdCouponResult;

    public MutableLiveData<Boolean> loading;
    public MutableLiveData<String> source;

    public CouponService couponApi;

    public MutableLiveData<Boolean> myCouponsLoading;
    public MutableLiveData<Boolean> adsLoading;
    /**
     * Posted true (never false) when the owner banner ad request or loadMyCoupons finishes,
     * whether it succeeded, failed or hit a network error.
     */
    public MutableLiveData<Boolean> ownerAdsDone;
    /**
     * Holds NET_ERROR_STATE or FAIL_STATE after a failed loadMyCoupons call; a success posts to
     * myCouponsInfo instead and leaves this value as it was.
     */
    public MutableLiveData<Integer> myCouponsState;
    /**
     * Posted true when a non-owner banner ad request or loadThirdCoupons finishes, for any
     * outcome.
     */
    public MutableLiveData<Boolean> otherAdsDone;

    /**
     * Pairs a failure code with the source_cid of the request, so an observer can tell which
     * source failed.
     */
    public MutableLiveData<ResultGatherTpl<Integer, String>> thirdCouponState;
    public static final int NET_ERROR_STATE = 1;
    public static final int FAIL_STATE = 2;

    public CouponNewViewModel() {
        // The service is created once per view model and reused by all three coupon loads.
        couponApi = RxNetClient.getInstance().create(CouponService.class);
        // The tab starts at index 0 and source starts as "me"; the fields below start empty, so
        // their observers get nothing until a request posts a value.
        tabIndex = new MutableLiveData<>(0);
        myCouponsInfo = new MutableLiveData<>();
        ownerAds = new MutableLiveData<>();
        otherAds = new MutableLiveData<>();
        couponTabs = new MutableLiveData<>();
        thirdCouponResult = new MutableLiveData<>();

        loading = new MutableLiveData<>(false);
        source = new MutableLiveData<>("me");

        myCouponsLoading = new MutableLiveData<>();
        adsLoading = new MutableLiveData<>();
        ownerAdsDone = new MutableLiveData<>();
        myCouponsState = new MutableLiveData<>();
        otherAdsDone = new MutableLiveData<>();
        thirdCouponState = new MutableLiveData<>();
    }

    public MutableLiveData<ResultGatherTpl<ThirdCouponEntity, String>> getThirdCouponResult() {
        return thirdCouponResult;
    }

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public MutableLiveData<Integer> getTabIndex() {
        return tabIndex;
    }

    public MutableLiveData<List<AdEntityVO>> getOwnerAds() {
        return ownerAds;
    }

    /**
     * 加载广告图信息
     */
    public void loadBannerAds(String adPosition) {
        // The request carries the user's role, the banner type and the given position. Its outcome
        // comes back through one of the three callbacks below.
        new AdRequest.AdRequestBuilder()
            .setRole(UserManager.getUserRole())
            .setAdType("banner_ad")
            .setAdPosition(adPosition)
            .build().send(new NetClient.ResultCallback<AdNewEntity>() {
                @Override
                public void onFail(BaseEntity response) {
                    // Any position other than "wallet_coupons_list_owner" is treated as the other
                    // slot. adPosition must not be null, because equals is called on it.
                    if (adPosition.equals("wallet_coupons_list_owner")) {
                        ownerAdsDone.postValue(true);
                    } else {
                        otherAdsDone.postValue(true);
                    }
                }

                @Override
                public void onNetError(Exception exception) {
                    if (adPosition.equals("wallet_coupons_list_owner")) {
                        ownerAdsDone.postValue(true);
                    } else {
                        otherAdsDone.postValue(true);
                    }
                }

                @Override
                public void onResponse(AdNewEntity response) {
                    // A null response or an empty list only marks the slot done; the ads LiveData
                    // keeps whatever it held before.
                    if (response == null || response.getList() == null || response.getList().size() == 0) {
                        // 广告下发为空
                        if (adPosition.equals("wallet_coupons_list_owner")) {
                            ownerAdsDone.postValue(true);
                        } else {
                            otherAdsDone.postValue(true);
                        }
                        return;
                    }
                    if (adPosition.equals("wallet_coupons_list_owner")) {
                        // The done flag is posted before the list, and both posts go through
                        // postValue.
                        ownerAdsDone.postValue(true);
                        ownerAds.postValue(response.getList());
                    } else {
                        otherAdsDone.postValue(true);
                        otherAds.postValue(response.getList());
                    }
                }
        });
    }

    public MutableLiveData<GetMyCouponsInfoEntity> getMyCouponsInfo() {
        return myCouponsInfo;
    }

    public MutableLiveData<Integer> getMyCouponsState() {
        return myCouponsState;
    }

    public MutableLiveData<ResultGatherTpl<Integer, String>> getThirdCouponState() {
        return thirdCouponState;
    }

    public MutableLiveData<String> getSource() {
        return source;
    }

    /**
     * 加载自己的打车券
     */
    public void loadMyCoupons(int page, int pageSize) {
        // page and pageSize are passed to the request unchanged, together with the current user's
        // cid.
        Disposable disposable = couponApi.getPassengerCoupons(UserManager.getCid(), page, pageSize)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new HttpResponseObserver<GetMyCouponsInfoEntity>() {

                    @Override
                    public void onNetError(Throwable throwable) {
                        // The base observer's handling runs first. After it, the owner slot is
                        // marked done and the error kind is recorded.
                        super.onNetError(throwable);
                        ownerAdsDone.postValue(true);
                        myCouponsState.postValue(NET_ERROR_STATE);
                    }

                    @Override
                    public void onFail(GetMyCouponsInfoEntity response) {
                        super.onFail(response);
                        ownerAdsDone.postValue(true);
                        myCouponsState.postValue(FAIL_STATE);
                    }

                    @Override
                    public void onSuccess(GetMyCouponsInfoEntity myCouponsInfoEntity) {
                        // On success only myCouponsInfo changes, so myCouponsState keeps any
                        // earlier failure code.
                        ownerAdsDone.postValue(true);
                        myCouponsInfo.postValue(myCouponsInfoEntity);
                    }
                });

        // Registering the subscription with the composite disposable lets it be disposed along
        // with the view model's other requests.
        getCompositeDisposable().add(disposable);
    }

    public MutableLiveData<Boolean> getMyCouponsLoading() {
        return myCouponsLoading;
    }

    public MutableLiveData<Boolean> getAdsLoading() {
        return adsLoading;
    }

    public MutableLiveData<Boolean> getOwnerAdsDone() {
        return ownerAdsDone;
    }

    public MutableLiveData<Boolean> getOtherAdsDone() {
        return otherAdsDone;
    }

    public MutableLiveData<List<UserCouponTabEntity>> getCouponTabs() {
        return couponTabs;
    }

    /**
     * 加载tab标签
     */
    public void loadCouponTabs() {
        Disposable disposable = couponApi.getUserCouponTab(UserManager.getCid())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new HttpResponseObserver<GetUserCouponTabEntity>() {
                    @Override
                    public void onNetError(Throwable throwable) {
                        super.onNetError(throwable);
                        // Null is posted on both failure paths, so an observer treats a null list
                        // as a failed load. On success getList() is posted as returned.
                        couponTabs.postValue(null);
                    }

                    @Override
                    public void onFail(GetUserCouponTabEntity response) {
                        super.onFail(response);
                        couponTabs.postValue(null);
                    }

                    @Override
                    public void onSuccess(GetUserCouponTabEntity getUserCouponTabEntity) {
                        couponTabs.postValue(getUserCouponTabEntity.getList());
                    }
                });

        getCompositeDisposable().add(disposable);
    }

    /**
     * 获取其他打车券
     */
    public void loadThirdCoupons(final int page, int pageSize, final String source_cid) {
        // source_cid goes to the request and is also attached to every result below, so responses
        // from several sources can share one LiveData.
        Disposable disposable = couponApi.getThirdCoupons(UserManager.getCid(), page, pageSize, source_cid)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new HttpResponseObserver<ThirdCouponEntity>() {
                    @Override
                    public void onNetError(Throwable throwable) {
                        super.onNetError(throwable);
                        otherAdsDone.postValue(true);
                        thirdCouponState.postValue(new ResultGatherTpl<>(NET_ERROR_STATE, source_cid));
                    }

                    @Override
                    public void onFail(ThirdCouponEntity response) {
                        super.onFail(response);
                        otherAdsDone.postValue(true);
                        thirdCouponState.postValue(new ResultGatherTpl<>(FAIL_STATE, source_cid));
                    }

                    @Override
                    public void onSuccess(ThirdCouponEntity getThirdCouponInfoEntity) {
                        otherAdsDone.postValue(true);
                        // Success is posted to thirdCouponResult, keyed by the same source_cid,
                        // while failures go to thirdCouponState.
                        thirdCouponResult.postValue(new ResultGatherTpl<>(getThirdCouponInfoEntity, source_cid));
                    }
                });

        getCompositeDisposable().add(disposable);
    }

    public MutableLiveData<List<AdEntityVO>> getOtherAds() {
        return otherAds;
    }

}
