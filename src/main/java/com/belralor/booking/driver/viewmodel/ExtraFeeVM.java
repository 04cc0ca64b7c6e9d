/*
 * Lets a driver set or clear an extra highway fee on a ride and reports the outcome through
 * LiveData. setRideEntity must run first: it stores the ride and clamps the allowed fee range, and
 * both requests return without doing anything while the ride is null. submitHighwayFee turns the
 * typed amount into an integer and sends it. Its observer then posts the loading flag, the price
 * result and a highway-info tuple. cancelHighwayFee sends a delete request and signals progress
 * through cancelStatusLiveData. Every subscription is added to the composite disposable from
 * MainViewModel.
 */
package com.belralor.booking.driver.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.belralor.booking.common.lifecycle.MainViewModel;
import com.belralor.booking.entity.DvrHighWayStatus;
import com.belralor.booking.http.HttpResponseObserver;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.http.netservice.CarpoolNetService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.belralor.booking.friend.entity.Quadruple;
import com.belralor.booking.me.controller.UserManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ExtraFeeVM extends MainViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built once in the constructor from the shared network client and used by both submit and
     * cancel.
     */
    public CarpoolNetService netService;

    /**
     * Holds the submitted fee string and the status value from a successful submit.
     */
    public final MutableLiveData<ResultGatherTpl<String, Integer>> priceResultLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();
    /**
     * The Boolean is true while a cancel is in flight and false once it ends, whether it succeeded
     * or was ignored as a failure.
     */
    public final MutableLiveData<ResultGatherTpl<Boolean, String>> cancelStatusLiveData = new MutableLiveData<>();
    /**
     * Holds the ride, the integer amount sent, a result code and a message. The code is -1 when a
     * network error occurs.
     */
    public final MutableLiveData<Quadruple<RideEntity, Integer, Integer, String>> highwayInfoLiveData = new MutableLiveData<>();

    public RideEntity rideEntity;

    /**
     * These defaults apply until setRideEntity sees a non-null ride.
     */
    public int minFeeFen = 100;
    public int maxFeeFen = 5000;
    public String remark;

    public ExtraFeeVM() {
        netService = RxNetClient.getCaspiClient().create(CarpoolNetService.class);
    }

    public RideEntity getRideEntity() {
        return rideEntity;
    }

    public int getMaxFeeFen() {
        return maxFeeFen;
    }

    public int getMinFeeFen() {
        return minFeeFen;
    }

    /**
     * Returns an empty string instead of null, so callers can use the result directly.
     */
    public String getRemark() {
        return remark != null ? remark : "";
    }

    public MutableLiveData<ResultGatherTpl<String, Integer>> getPriceResultLiveData() {
        return priceResultLiveData;
    }

    public MutableLiveData<ResultGatherTpl<Boolean, String>> getCancelStatusLiveData() {
        return cancelStatusLiveData;
    }

    public MutableLiveData<Boolean> getLoadingLiveData() {
        return loadingLiveData;
    }

    public MutableLiveData<Quadruple<RideEntity, Integer, Integer, String>> getHighwayInfoLiveData() {
        return highwayInfoLiveData;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setMinFeeFen(int minFeeFen) {
        this.minFeeFen = minFeeFen;
    }

    public void setMaxFeeFen(int maxFeeFen) {
        this.maxFeeFen = maxFeeFen;
    }

    /**
     * When the PatchProxy check reports the call as handled, the method returns before the ride or
     * fee range is changed. A null ride is stored, but the previous range is kept.
     */
    public void setRideEntity(RideEntity rideEntity) {
        if (PatchProxy.proxy(new Object[]{rideEntity}, this, changeQuickRedirect, false, 9130, new Class[]{RideEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        this.rideEntity = rideEntity;
        if (rideEntity != null) {
            // The minimum never drops below 100, and the maximum is never below the minimum. For
            // example, a ride with min 50 and max 30 gives minFeeFen 100 and maxFeeFen 100.
            this.minFeeFen = Math.max(rideEntity.getHighway_money_min_fen(), 100);
            this.maxFeeFen = Math.max(rideEntity.getHighway_money_max_fen(), this.minFeeFen);
        }
    }

    public void submitHighwayFee(String feeString) {
        if (PatchProxy.proxy(new Object[]{feeString}, this, changeQuickRedirect, false, 9131, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (rideEntity == null) {
            return;
        }
        // Scales the decimal text by 100, so "12.5" becomes 1250.00. A null string, or text that
        // is not a number, throws before any request is made.
        BigDecimal fenValue = new BigDecimal(feeString).multiply(new BigDecimal("100")).setScale(2, RoundingMode.HALF_UP);
        // intValue drops the fraction: "12.345" gives 1234.50, which becomes 1234.
        int money = fenValue.intValue();
        // Runs the request on the IO scheduler. The callbacks use postValue because they may run
        // off the main thread.
        Disposable disposable = netService.gatherHighway(UserManager.getCid(), rideEntity.getId(), money)
                .subscribeOn(Schedulers.io())
                .subscribeWith(new HttpResponseObserver<DvrHighWayStatus>() {
                    @Override
                    public void onSuccess(DvrHighWayStatus dvrHighWayStatus) {
                        if (PatchProxy.proxy(new Object[]{dvrHighWayStatus}, this, changeQuickRedirect, false, 9133, new Class[]{DvrHighWayStatus.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        loadingLiveData.postValue(false);
                        // A null body clears the loading flag but publishes no result.
                        if (dvrHighWayStatus != null) {
                            priceResultLiveData.postValue(new ResultGatherTpl<>(feeString, dvrHighWayStatus.getStatus()));
                            // money and feeString are captured from the enclosing call, so the
                            // tuple reports the amount that was actually sent.
                            highwayInfoLiveData.postValue(new Quadruple<>(rideEntity, money, dvrHighWayStatus.getCode(), dvrHighWayStatus.getMessage()));
                        }
                    }

                    @Override
                    public void onFail(DvrHighWayStatus dvrHighWayStatus) {
                        if (PatchProxy.proxy(new Object[]{dvrHighWayStatus}, this, changeQuickRedirect, false, 9135, new Class[]{DvrHighWayStatus.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Calls the parent's failure handling before posting the code and message
                        // returned by the server.
                        super.onFail(dvrHighWayStatus);
                        loadingLiveData.postValue(false);
                        if (dvrHighWayStatus != null) {
                            highwayInfoLiveData.postValue(new Quadruple<>(rideEntity, money, dvrHighWayStatus.getCode(), dvrHighWayStatus.getMessage()));
                        }
                    }

                    @Override
                    public void onFailIgnoreCase() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9134, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // The parent's handler runs first; here only the loading flag is cleared
                        // and no result is posted.
                        super.onFailIgnoreCase();
                        loadingLiveData.postValue(false);
                    }

                    @Override
                    public void onNetError(Throwable e) {
                        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 9136, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // This path does not clear the loading flag. It only publishes the
                        // throwable's message with code -1, and only when the throwable is
                        // non-null.
                        super.onNetError(e);
                        if (e != null) {
                            highwayInfoLiveData.postValue(new Quadruple<>(rideEntity, money, -1, e.getMessage()));
                        }
                    }
                });
        // Registering the disposable lets MainViewModel dispose the request when it clears its
        // subscriptions.
        getCompositeDisposable().add(disposable);
        // Posted after subscribing. Because postValue delivers values in the order they are
        // posted, a fast callback posting false can still be overwritten by this true.
        loadingLiveData.postValue(true);
    }

    /**
     * Sends only the driver id and ride id. The outcome is reported as a Boolean in-progress flag,
     * always with an empty message.
     */
    public void cancelHighwayFee() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9132, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (rideEntity == null) {
            return;
        }
        Disposable disposable = netService.deleteGatherHighway(UserManager.getCid(), rideEntity.getId())
                .subscribeOn(Schedulers.io())
                .subscribeWith(new HttpResponseObserver<BaseEntity>() {
                    @Override
                    public void onSuccess(BaseEntity baseEntity) {
                        if (PatchProxy.proxy(new Object[]{baseEntity}, this, changeQuickRedirect, false, 9137, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Success and an ignored failure both post the same (false, "") pair, so
                        // observers cannot tell them apart.
                        cancelStatusLiveData.postValue(new ResultGatherTpl<>(false, ""));
                    }

                    @Override
                    public void onFailIgnoreCase() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9138, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        super.onFailIgnoreCase();
                        cancelStatusLiveData.postValue(new ResultGatherTpl<>(false, ""));
                    }
                });
        getCompositeDisposable().add(disposable);
        // Marks the cancel as in progress. Like the submit path, this is posted after the
        // subscription is created.
        cancelStatusLiveData.postValue(new ResultGatherTpl<>(true, ""));
    }

}
