/*
 * Loads the thanks-flower data for the current user and publishes it through a LiveData that the
 * home page can observe. requestThanksFlowers starts the request on the IO scheduler. It posts the
 * response on success and posts null on a failed response or a network error. It also registers
 * the subscription with the view model's composite disposable.
 */
package com.belralor.booking.me.activity;

import androidx.lifecycle.MutableLiveData;

import com.belralor.booking.common.lifecycle.MainViewModel;
import com.belralor.booking.http.HttpResponseObserver;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.http.netservice.CarpoolNetService;
import com.belralor.booking.me.entity.ThanksFlowerResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.belralor.booking.me.controller.UserManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class MyHomePageVM extends MainViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the latest result, where null means the last request failed or hit a network error, so
     * observers must handle null. The getter returns this same mutable instance.
     */
    public MutableLiveData<ThanksFlowerResponse> thanksFlowerLiveData = new MutableLiveData<>();

    public MutableLiveData<ThanksFlowerResponse> getThanksFlowerLiveData() {
        return thanksFlowerLiveData;
    }

    /**
     * Created once per view model, when the field initializer runs.
     */
    public CarpoolNetService carpoolNetService = RxNetClient.getCaspiClient().create(CarpoolNetService.class);

    /**
     * Each call starts a new request without cancelling an earlier one, so two quick calls may
     * post twice, and whichever response arrives later wins.
     */
    public void requestThanksFlowers() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19812, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // No observeOn is applied, so the callbacks below run off the main thread. That is why
        // they use postValue rather than setValue.
        Disposable disposable = carpoolNetService.getThanksFlowers(UserManager.getCid(), 1, 1)
                .subscribeOn(Schedulers.io())
                .subscribeWith(new HttpResponseObserver<ThanksFlowerResponse>() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void onSuccess(ThanksFlowerResponse responseData) {
                        if (PatchProxy.proxy(new Object[]{responseData}, this, changeQuickRedirect, false, 19813, new Class[]{ThanksFlowerResponse.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // A null success body is ignored, so the previous value stays in place.
                        if (responseData != null) {
                            thanksFlowerLiveData.postValue(responseData);
                        }
                    }

                    @Override
                    public void onFail(ThanksFlowerResponse responseData) {
                        if (PatchProxy.proxy(new Object[]{responseData}, this, changeQuickRedirect, false, 19814, new Class[]{ThanksFlowerResponse.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        super.onFail(responseData);
                        thanksFlowerLiveData.postValue(null);
                    }

                    @Override
                    public void onNetError(Throwable e) {
                        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 19815, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        super.onNetError(e);
                        thanksFlowerLiveData.postValue(null);
                    }
                });

        // Added so the subscription is held by the view model's composite disposable instead of
        // being dropped.
        getCompositeDisposable().add(disposable);
    }
}
