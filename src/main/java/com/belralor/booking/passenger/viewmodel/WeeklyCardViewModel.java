/*
 * Loads a passenger's default card pack for a ride and submits changes to it through the carpool
 * network service, publishing each outcome as LiveData for the UI to observe. The fetch posts the
 * entity only when it is non-null and reports success; every failure path posts null instead, so
 * observers watch for a single "no card" signal. The update posts the server's reply whether it
 * succeeded or failed, and null on a network error. Both requests run on the IO scheduler with no
 * observeOn, so results go out through postValue, and each subscription joins the inherited
 * composite disposable.
 */
package com.belralor.booking.passenger.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.common.lifecycle.BaseViewModel;
import com.belralor.booking.entity.PauWeeklyCardEntity;
import com.belralor.booking.http.HttpResponseObserver;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.http.netservice.CarpoolNetService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.belralor.booking.me.controller.UserManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class WeeklyCardViewModel extends BaseViewModel {

    /**
     * Static redirect consulted by every PatchProxy check below; when the proxy reports a call as
     * supported, the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

   /**
    * Built once in the constructor from the client's Retrofit-style create call and shared by both
    * requests.
    */
   public CarpoolNetService carpoolNetService;
   /**
    * Holds the latest fetched card, or null after any failed or unsuccessful fetch.
    */
   public MutableLiveData<PauWeeklyCardEntity> weeklyCardLiveData = new MutableLiveData<>();
   public MutableLiveData<BaseEntity> actionResultLiveData = new MutableLiveData<>();

    public WeeklyCardViewModel() {
        super();
        carpoolNetService = RxNetClient.getCaspiClient().create(CarpoolNetService.class);
    }

    /**
     * Requests the default card pack for the current user's cid and the given ride.
     */
    public void fetchWeeklyCard(String rideId) {
        if (PatchProxy.proxy(new Object[]{rideId}, this, changeQuickRedirect, false, 28185, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null or empty id sends no request and posts nothing, so observers keep the previous
        // value; a non-numeric id such as "12a" makes Long.parseLong throw before any
        // subscription.
        if (TextUtils.isEmpty(rideId)) {
            return;
        }
        Disposable disposable = carpoolNetService.getDefaultCardPack(UserManager.getCid(),Long.parseLong(rideId),true)
                .subscribeOn(Schedulers.io())
                .subscribeWith(new HttpResponseObserver<PauWeeklyCardEntity>(){

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(PauWeeklyCardEntity pauWeeklyCardEntity) {
                        if (PatchProxy.proxy(new Object[]{pauWeeklyCardEntity}, this, changeQuickRedirect, false, 28187, new Class[]{PauWeeklyCardEntity.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // A reply that arrives but reports isSuccess() false is treated like a
                        // failure, so observers never see an unsuccessful entity.
                        if (pauWeeklyCardEntity != null && pauWeeklyCardEntity.isSuccess()) {
                            weeklyCardLiveData.postValue(pauWeeklyCardEntity);
                        } else {
                            weeklyCardLiveData.postValue(null);
                        }
                    }

                    @Override
                    public void onFail(PauWeeklyCardEntity pauWeeklyCardEntity) {
                        if (PatchProxy.proxy(new Object[]{pauWeeklyCardEntity}, this, changeQuickRedirect, false, 28188, new Class[]{PauWeeklyCardEntity.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        weeklyCardLiveData.postValue(null);
                    }

                    @Override
                    public void onNetError(Throwable e) {
                        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 28189, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        weeklyCardLiveData.postValue(null);
                    }

                    @Override
                    public void onFailIgnoreCase() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28190, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        weeklyCardLiveData.postValue(null);
                    }
                });
        // Tracking the subscription lets the base view model dispose it, dropping a late callback
        // instead of posting into a dead screen.
        getCompositeDisposable().add(disposable);
    }

    public MutableLiveData<PauWeeklyCardEntity> getWeeklyCardLiveData() {
        return weeklyCardLiveData;
    }

    /**
     * Sends the card id, pack id, finish count and the two stop values to buyDefaultCardPack,
     * passing them through unchanged.
     */
    public void updateWeeklyCard(long weeklyCardId, long cardParkId, int finishCount, int isStop, int stopType) {
        if (PatchProxy.proxy(new Object[]{Long.valueOf(weeklyCardId), Long.valueOf(cardParkId), Integer.valueOf(finishCount), Integer.valueOf(isStop), Integer.valueOf(stopType)}, this, changeQuickRedirect, false, 28186, new Class[]{Long.TYPE, Long.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Disposable disposable = carpoolNetService.buyDefaultCardPack(UserManager.getCid(), weeklyCardId,
                cardParkId, finishCount, isStop, stopType)
                .subscribeOn(Schedulers.io())
                .subscribeWith(new HttpResponseObserver<BaseEntity>() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(BaseEntity baseEntity) {
                        if (PatchProxy.proxy(new Object[]{baseEntity}, this, changeQuickRedirect, false, 28191, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The body is forwarded as is; observers must inspect it themselves.
                        actionResultLiveData.postValue(baseEntity);
                    }

                    @Override
                    public void onFail(BaseEntity baseEntity) {
                        if (PatchProxy.proxy(new Object[]{baseEntity}, this, changeQuickRedirect, false, 28192, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Runs the base observer's failure handling first, then forwards the same
                        // entity, so success and failure replies share one stream.
                        super.onFail(baseEntity);
                        actionResultLiveData.postValue(baseEntity);
                    }

                    @Override
                    public void onNetError(Throwable e) {
                        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 28193, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        super.onNetError(e);
                        // Null here marks a transport failure, distinct from a server reply; this
                        // observer adds no onFailIgnoreCase override, unlike the fetch observer.
                        actionResultLiveData.postValue(null);
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    public MutableLiveData<BaseEntity> getActionResultLiveData() {
        return actionResultLiveData;
    }

}
