/*
 * Shared state for a taxi detail screen, held as one LiveData per concern: ride info, bubble text,
 * traffic toggle, map padding, start info window, overview and reset rectangles, ETA, map load
 * state, nearby cars, and gas and charge station results. Views write through the notify, set and
 * post methods, register through the observe methods, and read current values through the getters.
 * The two station lookups call BookingApi on the io scheduler and post either the response or
 * null, adding each subscription to the composite disposable that BaseViewModel supplies. Methods
 * that use setValue must run on the main thread, while those using postValue accept any thread.
 */
package com.belralor.booking.taxi.entity;

import android.graphics.Rect;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.booking.api.BookingApi;

import com.evterix.didamap.entity.LatLng;
import com.belralor.booking.common.lifecycle.BaseViewModel;
import com.belralor.booking.driver.entity.DriverEleChargeStationEntity;
import com.belralor.booking.driver.entity.DriverRecommendGasStationEntity;
import com.belralor.booking.entity.jsonentity.CarTraceListEntity;
import com.belralor.booking.http.HttpResponseObserver;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.SingleLiveEvent;
import com.belralor.booking.util.MapCoordinateUtil;

import io.reactivex.disposables.Disposable;

public class TaxiDetailViewModel extends BaseViewModel {
    /**
     * Named map load states for mapLoadLV; notifyMapUpdate accepts any int and does not restrict
     * it to these.
     */
    public static final int MAP_STATE_LOADED = 1;
    public static final int MAP_STATE_FINISH_BY_TOUCH = 3;

    private MutableLiveData<TaxiRideEntity> rideInfoLV = new MutableLiveData<>();
    private MutableLiveData<CharSequence> bubbleMsgLV = new MutableLiveData<>();
    private MutableLiveData<Boolean> trafficDataLV = new MutableLiveData<>();
    private MutableLiveData<Rect> paddingRectLV = new MutableLiveData<>();
    private MutableLiveData<Boolean> isShowStartInfoWindow = new MutableLiveData<>();
    private MutableLiveData<Rect> overviewRectLV = new MutableLiveData<>();
    private MutableLiveData<Rect> overviewReset = new MutableLiveData<>();
    private MutableLiveData<ETAInfo> etaInfoLv = new MutableLiveData<>();
    private MutableLiveData<Integer> mapLoadLV = new MutableLiveData<>();
    private MutableLiveData<CarTraceListEntity> nearbyCarListModifyLV = new MutableLiveData<>();
    private MutableLiveData<DriverRecommendGasStationEntity> driverRecommendGasStationLive = new MutableLiveData<>();
    private SingleLiveEvent<DriverEleChargeStationEntity> driverEleChargeStationLive = new SingleLiveEvent<>();
    /**
     * Single reused Rect written by notifyOverview and notifyResetOverview, so both streams emit
     * this same instance and a later call changes the object an earlier observer received.
     */
    private Rect rect = new Rect();
    /**
     * Stored and returned as given; nothing in this class reads it.
     */
    private long duration_cancel;
    private BookingApi mCommonNetService;

    public TaxiDetailViewModel() {
        // One BookingApi instance per view model, built by RxNetClient, serves both station
        // requests.
        this.mCommonNetService = RxNetClient.getInstance().create(BookingApi.class);
    }

    public CharSequence getBubbleMsg() {
        return bubbleMsgLV.getValue();
    }

    public SingleLiveEvent<DriverEleChargeStationEntity> getDriverEleChargeStationLive() {
        return driverEleChargeStationLive;
    }

    public MutableLiveData<DriverRecommendGasStationEntity> getDriverRecommendGasStationLive() {
        return driverRecommendGasStationLive;
    }

    public long getDuration_cancel() {
        return duration_cancel;
    }

    public void getEleChargeStation(final int adType) {
        // Without a known location no request is made and driverEleChargeStationLive is left
        // unchanged.
        if (LocationManager.getInstance().getLocation() == null) {
            return;
        }
        LatLng gcj02 = MapCoordinateUtil.bd09ToGcj02LatLng(LocationManager.getInstance().getLocation().getLatLng());
        // The converted lat and lng are sent as decimal strings with the user cid. Only
        // subscribeOn is applied, so the callbacks may run off the main thread, and postValue
        // accepts any thread.
        Disposable disposable = mCommonNetService.getChargeStationInfo(String.valueOf(gcj02.lat), String.valueOf(gcj02.lng), UserManager.getCid())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new HttpResponseObserver<DriverEleChargeStationEntity>() {
                    @Override
                    public void onNetError(Throwable e) {
                        super.onNetError(e);
                        // Network errors and server failures both reach observers as null.
                        driverEleChargeStationLive.postValue(null);
                    }

                    @Override
                    public void onFail(DriverEleChargeStationEntity response) {
                        super.onFail(response);
                        driverEleChargeStationLive.postValue(null);
                    }

                    @Override
                    public void onSuccess(DriverEleChargeStationEntity response) {
                        // adType is stamped only when code is 0; a non-null response with another
                        // code is still posted, just without it.
                        if (response != null && response.getCode() == 0) {
                            response.setAdType(adType);
                        }
                        driverEleChargeStationLive.postValue(response);
                    }
                });
        // Keeps the subscription in BaseViewModel's composite disposable instead of dropping it.
        getCompositeDisposable().add(disposable);
    }

    /**
     * Unboxes the stored Boolean, so call it only after notifyShowStartInfoWindow has set a value;
     * an unset value is null and unboxing it throws NullPointerException.
     */
    public boolean getIsShowStartInfoWindow() {
        return isShowStartInfoWindow.getValue();
    }

    public Rect getPaddingRect() {
        return paddingRectLV.getValue();
    }

    public void getRecommendGasStation(final int adType) {
        // Same flow as getEleChargeStation but needs no location: only the cid is sent, and errors
        // or failures post null.
        Disposable disposable = mCommonNetService.getRecommendGasStation(UserManager.getCid())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new HttpResponseObserver<DriverRecommendGasStationEntity>() {
                    @Override
                    public void onNetError(Throwable e) {
                        super.onNetError(e);
                        driverRecommendGasStationLive.postValue(null);
                    }

                    @Override
                    public void onFail(DriverRecommendGasStationEntity response) {
                        super.onFail(response);
                        driverRecommendGasStationLive.postValue(null);
                    }

                    @Override
                    public void onSuccess(DriverRecommendGasStationEntity response) {
                        if (response != null && response.getCode() == 0) {
                            response.setAdType(adType);
                        }
                        driverRecommendGasStationLive.postValue(response);
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    public TaxiRideEntity getRideInfo() {
        return rideInfoLV.getValue();
    }

    public boolean getTrafficStatus() {
        // Unlike getIsShowStartInfoWindow, an unset value reads as false here.
        return trafficDataLV.getValue() == null ? false : trafficDataLV.getValue();
    }

    public void notifyBubbleMsg(CharSequence msg) {
        // setValue delivers at once and requires the main thread; notifyETAInfo,
        // notifyNearbyCarListModify and postRideInfo use postValue instead and may be called from
        // any thread.
        bubbleMsgLV.setValue(msg);
    }

    public void notifyETAInfo(ETAInfo info) {
        etaInfoLv.postValue(info);
    }

    public void notifyMapUpdate(int state) {
        mapLoadLV.setValue(state);
    }

    public void notifyNearbyCarListModify(CarTraceListEntity carTraceListEntity) {
        nearbyCarListModifyLV.postValue(carTraceListEntity);
    }

    public void notifyOverview(Rect rect, int peekHeight) {
        // The overview rect is the given one extended downward by peekHeight: left 0, top 100,
        // right 1080, bottom 1500 with peekHeight 300 becomes bottom 1800. The argument's edges
        // are copied into the shared rect; the argument itself is not kept.
        this.rect.set(rect.left, rect.top, rect.right, rect.bottom + peekHeight);
        overviewRectLV.setValue(this.rect);
    }

    public void notifyPadding(Rect rect) {
        paddingRectLV.setValue(rect);
    }

    public void notifyResetOverview(Rect rect, int peekHeight) {
        // Same extension as notifyOverview, written into the same shared rect but emitted on
        // overviewReset.
        this.rect.set(rect.left, rect.top, rect.right, rect.bottom + peekHeight);
        overviewReset.setValue(this.rect);
    }

    public void notifyShowStartInfoWindow(boolean isShow) {
        isShowStartInfoWindow.setValue(isShow);
    }

    public void notifyTraffic(boolean isOpen) {
        trafficDataLV.setValue(isOpen);
    }

    /**
     * Registers for ride info, which both setRideInfo and postRideInfo feed.
     */
    public void observe(LifecycleOwner owner, Observer<TaxiRideEntity> observer) {
        rideInfoLV.observe(owner, observer);
    }

    public void observeBubble(LifecycleOwner owner, Observer<CharSequence> observer) {
        bubbleMsgLV.observe(owner, observer);
    }

    public void observeMapUpdate(LifecycleOwner owner, Observer<Integer> observer) {
        mapLoadLV.observe(owner, observer);
    }

    public void observeOverview(LifecycleOwner owner, Observer<Rect> observer) {
        overviewRectLV.observe(owner, observer);
    }

    public void observePadding(LifecycleOwner owner, Observer<Rect> observer) {
        paddingRectLV.observe(owner, observer);
    }

    public void observeResetOverview(LifecycleOwner owner, Observer<Rect> observer) {
        overviewReset.observe(owner, observer);
    }

    public void observeStartInfoWindow(LifecycleOwner owner, Observer<Boolean> observer) {
        isShowStartInfoWindow.observe(owner, observer);
    }

    public void observeTraffic(LifecycleOwner owner, Observer<Boolean> observer) {
        trafficDataLV.observe(owner, observer);
    }

    public void observerETAInfo(LifecycleOwner owner, Observer<ETAInfo> observer) {
        etaInfoLv.observe(owner, observer);
    }

    public void observerNearbyCarListModify(LifecycleOwner owner, Observer<CarTraceListEntity> observer) {
        nearbyCarListModifyLV.observe(owner, observer);
    }

    public void postRideInfo(TaxiRideEntity rideInfo) {
        // postValue lets a background thread publish ride info; it reaches observers later on the
        // main thread, and if several posts arrive before that, observers see only the last.
        rideInfoLV.postValue(rideInfo);
    }

    public void setDuration_cancel(long duration) {
        duration_cancel = duration;
    }

    public void setRideInfo(TaxiRideEntity rideInfo) {
        // Main-thread counterpart of postRideInfo; the value is visible to getRideInfo at once.
        rideInfoLV.setValue(rideInfo);
    }

    /**
     * Eta数据
     */
    public static class ETAInfo {
        /**
         * Values carried by notifyETAInfo; the class sets no units or bounds on them.
         */
        public long duration;
        public float meters;
    }
}
