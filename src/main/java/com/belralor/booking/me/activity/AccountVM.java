/*
 * View model for the wallet page: it fetches wallet and account data, four ad slots, a cash-back
 * popup and a driver breach-compensation record. Some results are cached in public fields, and
 * each one is published through its own LiveData for the screen to observe. Rx requests run on the
 * io scheduler, report back with postValue, and are added to the composite disposable from
 * MainViewModel. userType should be set through setUserType before requests are made, since it
 * picks the ad role and whether passenger or driver withdraw info is kept. Withdraw-failure state
 * comes from per-user prefs, not the network.
 */
package com.belralor.booking.me.activity;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.tortelix.order.service.data.api.ProfileHomeApi;
import com.tortelix.order.service.data.api.response.carpool.common.CashBackResp;
import com.tortelix.order.service.data.api.response.carpool.common.DriverBreachCompensationResp;
import com.tortelix.order.service.data.api.response.carpool.item.WithdrawEntity;
import com.belralor.booking.common.lifecycle.MainViewModel;
import com.belralor.booking.common.util.AdRequest;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.entity.AccountInfo;
import com.belralor.booking.entity.AccountOrCashInfo;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.entity.JdbtEntity;
import com.belralor.booking.http.HttpResponseObserver;
import app.net.NetClient;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.me.controller.UserManager;

import io.reactivex.disposables.Disposable;

import storage2.UserPrefs;

import app.booking.api.BookingApi;

public class AccountVM extends MainViewModel {
    public static final int USER_TYPE_LIMIT = 3;
    /**
     * 1 selects passenger withdraw info; any other value, including the default 0, selects driver
     * info. It is also sent as the role of every ad request.
     */
    public int userType;
    /**
     * Copied from prefs by loadWithdrawFailureStatus; it is 0 when nothing is stored for the user.
     */
    public int withdrawFailureType;
    public MutableLiveData<AccountInfo> accountInfoLiveData = new MutableLiveData<>();
    public MutableLiveData<AccountOrCashInfo> accountOrCashInfoLiveData = new MutableLiveData<>();
    /**
     * Pairs the stored failure flag with its tip text, as read by loadWithdrawFailureStatus.
     */
    public MutableLiveData<ResultGatherTpl<Boolean, String>> withdrawFailureLiveData = new MutableLiveData<>();
    public MutableLiveData<AdEntityVO> bottomAdLiveData = new MutableLiveData<>();
    public MutableLiveData<AdEntityVO> suspensionAdLiveData = new MutableLiveData<>();
    public MutableLiveData<AdEntityVO> homeAdLiveData = new MutableLiveData<>();
    public MutableLiveData<AdEntityVO> walletFinanceAdLiveData = new MutableLiveData<>();
    public MutableLiveData<CashBackResp> cashBackLiveData = new MutableLiveData<>();
    public MutableLiveData<DriverBreachCompensationResp.DriverBreachCompensationEntity> breachCompensationLiveData = new MutableLiveData<>();

    /**
     * Both API proxies are created once per view model from the shared RxNetClient instance.
     */
    public BookingApi walletApi = RxNetClient.getInstance().create(BookingApi.class);
    /**
     * These fields hold results of their requests and stay null until one arrives; withdrawInfo
     * and btInfo are overwritten by whichever wallet request succeeds.
     */
    public AdEntityVO walletFinanceAd;
    public AdEntityVO bottomAd;
    public AccountInfo accountInfo;
    public AccountOrCashInfo accountOrCashInfo;
    public AdEntityVO homeAd;
    public JdbtEntity btInfo;
    public WithdrawEntity withdrawInfo;
    public ProfileHomeApi profileHomeApi = RxNetClient.getInstance().create(ProfileHomeApi.class);

    public void loadWithdrawFailureStatus() {
        // Each value is read per user with a default: type 0, status false and an empty tip, so a
        // user with nothing stored posts false with an empty tip.
        withdrawFailureType = UserPrefs.getInstance().getIntForUser("sp_user_withdraw_failure_type", 0);
        // postValue may be called from any thread; observers receive the latest value posted.
        withdrawFailureLiveData.postValue(new ResultGatherTpl<>(
                UserPrefs.getInstance().getBooleanForUser("sp_user_withdraw_failure_status", false),
                UserPrefs.getInstance().getStringForUser("sp_user_withdraw_failure_tip", "")));
    }

    /**
     * 我的钱包接口（含钱包信息）
     */
    public void requestAccountOrCashInfo() {
        String cid = UserManager.getCid();
        // userType is read when the response arrives, not when the call is made, so a change made
        // while the request is in flight decides which withdraw info is kept.
        Disposable disposable = walletApi.getMyPageEntrance(cid)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new HttpResponseObserver<AccountOrCashInfo>() {
                    @Override
                    public void onSuccess(AccountOrCashInfo response) {
                        // The cache is overwritten even with null, while withdrawInfo and btInfo
                        // keep their previous values in that case.
                        accountOrCashInfo = response;
                        if (null != response) {
                            // 如果不是乘客的话，就默认为是司机了
                            if (accountOrCashInfo != null && null != accountOrCashInfo.getWalletInfo()) {
                                // Example: userType 1 keeps passenger_withdraw_info; userType 2
                                // (or 0) keeps driver_withdraw_info.
                                if (userType == 1) {
                                    withdrawInfo = accountOrCashInfo.getWalletInfo().getPassenger_withdraw_info();
                                } else {
                                    withdrawInfo = accountOrCashInfo.getWalletInfo().getDriver_withdraw_info();
                                }
                                // btInfo is left unchanged when user_wallet_info is absent.
                                if (accountOrCashInfo.getWalletInfo().getUser_wallet_info() != null) {
                                    btInfo = accountOrCashInfo.getWalletInfo().getUser_wallet_info().getBt_info();
                                }

                            }
                        }
                        // Posted even when null, so observers must handle a null wallet response.
                        accountOrCashInfoLiveData.postValue(response);
                    }
                });
        // The subscription is held in the composite owned by MainViewModel instead of being left
        // untracked.
        getCompositeDisposable().add(disposable);
    }


    /**
     * 我的钱包接口
     */
    public void requestAccountInfo() {
        String cid = UserManager.getCid();
        // Same flow as requestAccountOrCashInfo, but the withdraw and bt data sit directly on
        // AccountInfo instead of under a wallet info object.
        Disposable disposable = walletApi.getUserWallet(cid)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new HttpResponseObserver<AccountInfo>() {
                    @Override
                    public void onSuccess(AccountInfo response) {
                        accountInfo = response;
                        if (null != response) {
                            // 如果不是乘客的话，就默认为是司机了
                            if (userType == 1) {
                                withdrawInfo = accountInfo.getPassenger_withdraw_info();
                            } else {
                                withdrawInfo = accountInfo.getDriver_withdraw_info();
                            }
                            if (accountInfo.getUser_wallet_info() != null) {
                                btInfo = accountInfo.getUser_wallet_info().getBt_info();
                            }
                        }
                        // A null response is posted here too.
                        accountInfoLiveData.postValue(response);
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    // 钱包理财广告
    public void requestWalletFinanceAd() {
        // Ad requests use the callback-based NetClient, not Rx, so nothing is added to the
        // composite disposable for them.
        new AdRequest.AdRequestBuilder()
                .setRole(userType)
                .setAdType("wallet")
                .setAdPosition("finance")
                .build()
                .send(new NetClient.ResultCallback<AdNewEntity>() {
                    @Override
                    public void onResponse(AdNewEntity adNewEntity) {
                        // Only the first ad in the list is used; a null response or an empty list
                        // posts nothing, so observers keep the previous ad.
                        if (adNewEntity != null && !ListUtils.isEmpty(adNewEntity.getList())) {
                            walletFinanceAd = adNewEntity.getList().get(0);
                            walletFinanceAdLiveData.postValue(adNewEntity.getList().get(0));
                        }
                    }
                });
    }

    // 底部广告
    public void requestBottomAd() {
        new AdRequest.AdRequestBuilder()
                .setRole(userType)
                .setAdType("booking_wallet")
                .setAdPosition("bottom")
                .build()
                .send(new NetClient.ResultCallback<AdNewEntity>() {
                    @Override
                    public void onResponse(AdNewEntity adNewEntity) {
                        if (adNewEntity != null && !ListUtils.isEmpty(adNewEntity.getList())) {
                            bottomAd = adNewEntity.getList().get(0);
                            bottomAdLiveData.postValue(adNewEntity.getList().get(0));
                        }
                    }
                });

    }

    // 返现弹窗
    public void requestCashBackPopInfo() {
        String cid = UserManager.getCid();
        // With no cid the request is skipped and nothing is posted.
        if (TextUtils.isEmpty(cid)) {
            return;
        }
        Disposable disposable = profileHomeApi.getCashBackPopInfo(cid, 10)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new HttpResponseObserver<CashBackResp>() {
                    @Override
                    public void onSuccess(CashBackResp response) {
                        cashBackLiveData.postValue(response);
                    }

                    @Override
                    public void onNetError(Throwable e) {
                        super.onNetError(e);
                        // Network errors and failed responses post null, so the observer is
                        // notified whatever the outcome.
                        cashBackLiveData.postValue(null);
                    }

                    @Override
                    public void onFail(CashBackResp response) {
                        super.onFail(response);
                        cashBackLiveData.postValue(null);
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    // 钱包顶部悬浮广告
    public void requestSuspensionAd() {
        new AdRequest.AdRequestBuilder()
                .setRole(userType)
                .setAdType("suspension_ad")
                .setAdPosition("cx_carpool_wallet_top")
                .build()
                .send(new NetClient.ResultCallback<AdNewEntity>() {
                    @Override
                    public void onResponse(AdNewEntity adNewEntity) {
                        if (adNewEntity != null && !ListUtils.isEmpty(adNewEntity.getList())) {
                            // Unlike the other ad slots, this result is posted but not cached in a
                            // field.
                            suspensionAdLiveData.postValue(adNewEntity.getList().get(0));
                        }
                    }
                });
    }

    // 首页广告
    public void requestHomeAd() {
        new AdRequest.AdRequestBuilder()
                .setRole(userType)
                .setAdType("wallet_notice")
                .setAdPosition("home_page")
                .build()
                .send(new NetClient.ResultCallback<AdNewEntity>() {
                    @Override
                    public void onResponse(AdNewEntity adNewEntity) {
                        if (adNewEntity != null && !ListUtils.isEmpty(adNewEntity.getList())) {
                            homeAd = adNewEntity.getList().get(0);
                            homeAdLiveData.postValue(adNewEntity.getList().get(0));
                        }
                    }
                });
    }

    /**
     * Requests read userType when they are sent or answered, so it should be set before they run.
     */
    public void setUserType(int userType) {
        this.userType = userType;
    }

    /**
     * Set by the first call to requestDriverBreachCompensation, so the request is made at most
     * once per view model instance.
     */
    public boolean compensationRequested;

    public void requestDriverBreachCompensation() {
        if (compensationRequested) {
            return;
        }
        // The flag is set before the cid check, so a first call made without a cid also blocks
        // every later call.
        compensationRequested = true;
        String cid = UserManager.getCid();
        if (TextUtils.isEmpty(cid)) {
            return;
        }
        Disposable disposable = profileHomeApi.getDriverBreachCompensation(cid)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new HttpResponseObserver<DriverBreachCompensationResp>() {
                    // Errors and failures are overridden with empty bodies, so the base observer's
                    // handling is not run and nothing is posted.
                    @Override
                    public void onNetError(Throwable e) {
                    }

                    @Override
                    public void onFail(DriverBreachCompensationResp response) {
                    }

                    @Override
                    public void onSuccess(DriverBreachCompensationResp response) {
                        // Only a non-null compensation entity is posted; otherwise observers see
                        // no change.
                        if (response != null && response.getDriverBreachCompensation() != null) {
                            breachCompensationLiveData.postValue(response.getDriverBreachCompensation());
                        }
                    }
                });
        getCompositeDisposable().add(disposable);
    }
}
