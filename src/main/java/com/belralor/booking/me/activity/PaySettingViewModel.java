/*
 * Holds the payment-setting screen's network calls and their results. Each public method sends one
 * BookingApi request for the current user's cid, subscribes on the computation scheduler, reports
 * through HttpResponseObserver callbacks and adds its Disposable to the base class's composite.
 * Results reach the screen through the LiveData fields via postValue, which may be called off the
 * main thread. Several methods raise loadingLiveData synchronously with setValue before sending,
 * so those methods must be called on the main thread; the callbacks then lower it. freepayInfo and
 * userWalletInfo keep the latest responses for direct reads.
 */
package com.belralor.booking.me.activity;

import androidx.lifecycle.MutableLiveData;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.common.lifecycle.BaseViewModel;
import com.belralor.booking.entity.AccountInfo;
import com.belralor.booking.entity.QuickPassChannelList;
import com.belralor.booking.entity.QuickPassInfo;
import com.belralor.booking.entity.UserWalletInfoEntity;
import com.belralor.booking.http.HttpResponseObserver;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.entity.FreepayInfo;
import com.belralor.booking.me.entity.FreepayResult;

import java.util.List;

import app.booking.api.BookingApi;
import io.reactivex.disposables.Disposable;
import rx.RxSchedulers;

public class PaySettingViewModel extends BaseViewModel {

    public MutableLiveData<FreepayInfo> freepayInfoLiveData = new MutableLiveData<>();
    /**
     * Plain copies of the last successful responses. They keep their previous value, initially
     * null, when a request fails.
     */
    public FreepayInfo freepayInfo;
    public UserWalletInfoEntity userWalletInfo;
    public BookingApi payApi = RxNetClient.getInstance().create(BookingApi.class);
    public MutableLiveData<List<QuickPassChannelList.QuickPassChannelEntity>> quickPassChannelsLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseEntity> channelOperationResult = new MutableLiveData<>();
    public MutableLiveData<BaseEntity> signResult = new MutableLiveData<>();
    public MutableLiveData<FreepayResult> freepayResult = new MutableLiveData<>();
    public MutableLiveData<QuickPassInfo> quickPassInfoLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();

    /**
     * Posts the response to signResult on success. It never raises loadingLiveData, lowers it on
     * onFailIgnoreCase and leaves it unchanged on success.
     */
    public void fetchSignState() {
        Disposable disposable = payApi.closeQuickPass(UserManager.getCid())
                .subscribeOn(RxSchedulers.computation())
                .subscribeWith(new HttpResponseObserver<BaseEntity>() {
                    @Override
                    public void onFailIgnoreCase() {
                        super.onFailIgnoreCase();
                        loadingLiveData.postValue(false);
                    }

                    @Override
                    public void onSuccess(BaseEntity response) {
                        signResult.postValue(response);
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    /**
     * Updates only the userWalletInfo field and no LiveData, so observers are not notified. A null
     * response or missing wallet leaves the previous value.
     */
    public void loadWalletInfo() {
        String cid = UserManager.getCid();
        Disposable disposable = payApi.getUserWallet(cid)
                .subscribeOn(RxSchedulers.computation())
                .subscribeWith(new HttpResponseObserver<AccountInfo>() {

                    @Override
                    public void onSuccess(AccountInfo response) {
                        if (response != null && response.getUser_wallet_info() != null) {
                            userWalletInfo = response.getUser_wallet_info();
                        }
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    public void loadFreepayInfo() {
        // setValue here requires the main thread; the callbacks below use postValue because they
        // may run on a background thread.
        loadingLiveData.setValue(true);
        String cid = UserManager.getCid();
        Disposable disposable = payApi.getFreepayInfo(cid)
                .subscribeOn(RxSchedulers.computation())
                .subscribeWith(new HttpResponseObserver<FreepayInfo>() {

                    @Override
                    public void onFailIgnoreCase() {
                        super.onFailIgnoreCase();
                        loadingLiveData.postValue(false);
                    }

                    @Override
                    public void onSuccess(FreepayInfo response) {
                        // The LiveData and the field get the same response, posted before loading
                        // is lowered.
                        freepayInfoLiveData.postValue(response);
                        freepayInfo = response;
                        loadingLiveData.postValue(false);
                    }

                });
        getCompositeDisposable().add(disposable);
    }

    public void loadQuickPassInfo() {
        loadingLiveData.setValue(true);
        String cid = UserManager.getCid();
        Disposable disposable = payApi.getQuickPassInfo(cid)
                .subscribeOn(RxSchedulers.computation())
                .subscribeWith(new HttpResponseObserver<QuickPassInfo>() {

                    @Override
                    public void onFailIgnoreCase() {
                        super.onFailIgnoreCase();
                        loadingLiveData.postValue(false);
                    }

                    @Override
                    public void onSuccess(QuickPassInfo response) {
                        quickPassInfoLiveData.postValue(response);
                        loadingLiveData.postValue(false);
                    }

                });
        getCompositeDisposable().add(disposable);
    }

    /**
     * Posts null on onFailIgnoreCase, so observers of the channel list must treat null as a failed
     * load; no loading state is touched.
     */
    public void loadQuickPassChannels() {
        Disposable disposable = payApi.getQuickPassChannels(UserManager.getCid())
                .subscribeOn(RxSchedulers.computation())
                .subscribeWith(new HttpResponseObserver<QuickPassChannelList>() {
                    @Override
                    public void onFailIgnoreCase() {
                        super.onFailIgnoreCase();
                        quickPassChannelsLiveData.postValue(null);
                    }

                    @Override
                    public void onSuccess(QuickPassChannelList response) {
                        quickPassChannelsLiveData.postValue(response.getChannels());
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    /**
     * Submits the chosen channel's identifier and posts the FreepayResult to freepayResult.
     */
    public void openChannel(QuickPassChannelList.QuickPassChannelEntity channel) {
        loadingLiveData.setValue(true);
        Disposable disposable = payApi.submitFreepay(UserManager.getCid(), channel.getChannel())
                .subscribeOn(RxSchedulers.computation())
                .subscribeWith(new HttpResponseObserver<FreepayResult>() {
                    @Override
                    public void onFailIgnoreCase() {
                        super.onFailIgnoreCase();
                        loadingLiveData.postValue(false);
                    }

                    @Override
                    public void onSuccess(FreepayResult response) {
                        freepayResult.postValue(response);
                        loadingLiveData.postValue(false);
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    /**
     * isAlter true calls updateQuickPayChannel and false calls openQuickPay; both requests share
     * one observer reporting to channelOperationResult.
     */
    public void switchChannel(QuickPassChannelList.QuickPassChannelEntity channel, boolean isAlter) {
        loadingLiveData.setValue(true);
        Disposable disposable = (isAlter
                ? payApi.updateQuickPayChannel(UserManager.getCid(), channel.getChannel())
                : payApi.openQuickPay(UserManager.getCid(), channel.getChannel()))
                .subscribeOn(RxSchedulers.computation())
                .subscribeWith(new HttpResponseObserver<BaseEntity>() {
                    @Override
                    public void onFailIgnoreCase() {
                        super.onFailIgnoreCase();
                        loadingLiveData.postValue(false);
                    }

                    // Failure entities are posted to channelOperationResult too, so observers must
                    // inspect the entity rather than treat every value as success. This override
                    // does not lower loadingLiveData itself.
                    @Override
                    public void onFail(BaseEntity entity) {
                        super.onFail(entity);
                        channelOperationResult.postValue(entity);
                    }

                    @Override
                    public void onSuccess(BaseEntity response) {
                        channelOperationResult.postValue(response);
                        loadingLiveData.postValue(false);
                    }
                });
        getCompositeDisposable().add(disposable);
    }
}
