/*
 * Holds the wallet screen's account data for one user type and publishes the balance, driver
 * income and an ad through LiveData. Account info arrives either from a network fetch in
 * loadAccountInfo or directly through updateAccountInfo. The latter sets skipNextLoad so that the
 * next loadAccountInfo call returns without fetching. Both paths compute the balance with
 * calculateBalance and pick the withdraw info by userType, where 1 selects the passenger side and
 * any other value selects the driver side. Values are published with postValue, so they may be
 * produced off the main thread.
 */
package com.belralor.booking.me.activity;

import androidx.lifecycle.MutableLiveData;

import com.tortelix.order.service.data.api.response.carpool.item.WithdrawEntity;
import com.belralor.booking.common.lifecycle.MainViewModel;
import com.belralor.booking.common.util.AdRequest;
import com.belralor.booking.entity.AccountInfo;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.http.HttpResponseObserver;
import app.net.NetClient;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.entity.DriverIncomeEntity;

import app.booking.api.BookingApi;
import rx.RxSchedulers;
import io.reactivex.disposables.Disposable;

public class BillingVM extends MainViewModel {
    /**
     * Created once per view model from the shared RxNetClient instance.
     */
    public BookingApi walletService = RxNetClient.getInstance().create(BookingApi.class);

    /**
     * Set by updateAccountInfo and cleared by the next loadAccountInfo, so exactly one fetch is
     * skipped.
     */
    public boolean skipNextLoad;
    public int userType;
    public AccountInfo accountInfo;

    public WithdrawEntity withdrawInfo;

    public MutableLiveData<Long> balanceLiveData = new MutableLiveData<>();

    public MutableLiveData<ResultGatherTpl<Boolean, DriverIncomeEntity>> incomeLiveData = new MutableLiveData<>();

    public AdEntityVO adEntity;
    public MutableLiveData<AdEntityVO> adLiveData = new MutableLiveData<>();

    /**
     * Gives the same result as calculateBalance; it is a second static entry point.
     */
    public static long getBalance(AccountInfo accountInfo, int userType) {
        return calculateBalance(accountInfo, userType);
    }

    public void loadAccountInfo() {
        // Skip the one reload that follows data handed in through updateAccountInfo
        if (skipNextLoad) {
            skipNextLoad = false;
            return;
        }
        // The id returned by UserManager.getCid is sent as the wallet request's token.
        String userToken = UserManager.getCid();
        Disposable disposable = walletService.getUserWallet(userToken)
                .subscribeOn(RxSchedulers.computation())
                .subscribeWith(new HttpResponseObserver<AccountInfo>() {
                    @Override
                    public void onSuccess(AccountInfo response) {
                        accountInfo = response;
                        // A null response posts 0 and leaves withdrawInfo at its earlier value;
                        // this path never posts to incomeLiveData.
                        balanceLiveData.postValue(getBalance(response, userType));
                        if (accountInfo != null) {
                            if (userType == 1) {
                                withdrawInfo = accountInfo.getPassenger_withdraw_info();
                            } else {
                                withdrawInfo = accountInfo.getDriver_withdraw_info();
                            }
                        }
                    }
                });

        // Added to the view model's composite disposable so the request can be disposed together
        // with the others.
        getCompositeDisposable().add(disposable);
    }

    public void loadAd() {
        // userType 2 asks for the carpool_fare_page position, and every other value asks for
        // smallchange_page.
        new AdRequest.AdRequestBuilder().setRole(userType).setAdType("wallet_notice")
                .setAdPosition(userType == 2 ? "carpool_fare_page" : "smallchange_page").build().send(new NetClient.ResultCallback<AdNewEntity>() {
            @Override
            public void onResponse(AdNewEntity adNewEntity) {
                // A null or empty list leaves adEntity and adLiveData unchanged; only the first
                // entry is ever used.
                if (adNewEntity != null && adNewEntity.getList() != null && adNewEntity.getList().size() != 0) {
                    adEntity = adNewEntity.getList().get(0);
                    adLiveData.postValue(adNewEntity.getList().get(0));
                }
            }
        });
    }

    public void updateAccountInfo(int userType, AccountInfo accountInfo) {
        // Set even when accountInfo is null, so the next load is skipped in that case too.
        skipNextLoad = true;
        this.userType = userType;
        this.accountInfo = accountInfo;
        balanceLiveData.postValue(calculateBalance(accountInfo, userType));

        if (accountInfo != null) {
            if (userType == 1) {
                withdrawInfo = accountInfo.getPassenger_withdraw_info();
                // userType 1 posts false with no entity.
                incomeLiveData.postValue(new ResultGatherTpl<>(false, null));
            } else {
                // Without wallet info the entity is posted empty, but the flag is still true.
                DriverIncomeEntity driverIncomeEntity = new DriverIncomeEntity();
                withdrawInfo = accountInfo.getDriver_withdraw_info();
                if (accountInfo.getUser_wallet_info() != null) {
                    driverIncomeEntity.setDriverIncome(accountInfo.getUser_wallet_info().getNew_accumulated_income());
                    driverIncomeEntity.setDriverFreezeBalance(accountInfo.getUser_wallet_info().getDriver_freeze_balance());
                }
                incomeLiveData.postValue(new ResultGatherTpl<>(true, driverIncomeEntity));
            }
        } else {
            // A null account also posts false, while withdrawInfo keeps its earlier value.
            incomeLiveData.postValue(new ResultGatherTpl<>(false, null));
        }
    }

    /**
     * A negative arrears balance overrides everything else. For example, arrears of -500 returns
     * -500 for any userType. With arrears of 0, userType 1 with passenger balances of 300 and 200
     * returns 500, and any other type returns the driver balance. A null account or null wallet
     * info returns 0.
     */
    public static long calculateBalance(AccountInfo accountInfo, int userType) {
        long balance = 0;
        if (accountInfo != null && accountInfo.getUser_wallet_info() != null) {
            if (accountInfo.getUser_wallet_info().getArrears_balance() < 0) {
                balance = accountInfo.getUser_wallet_info().getArrears_balance();
            } else {
                if (userType == 1) {
                    balance = accountInfo.getUser_wallet_info().getPassenger_withdraw_balance() +
                            accountInfo.getUser_wallet_info().getPassenger_not_withdraw_balance();
                } else {
                    balance = accountInfo.getUser_wallet_info().getDriver_balance();
                }
            }
        }
        return balance;
    }

}
