/*
 * Sends the network requests behind the driver's order screens and hands each result to a LiveData
 * field that the screen observes. The requests cover ads, extra fees, highway and free-charge
 * submissions, surveys, phone numbers, divert config, coupons and navigation points. Requests
 * leave through the two services built in the constructor, through AdRequest, through
 * ChannelHelper, or through four use-case objects that onCleared disposes. Several success paths
 * chain more work: confirmRide and finishRide re-request the extra fee for single-ride screens,
 * and submitHighWayPrice always does, so one call can fill two or three fields. fetchNaviPoint is
 * the only request that returns an Observable instead of posting, and it rewrites the caller's
 * start point before emitting.
 */
package com.belralor.booking.driver.viewmodel;

import android.app.Activity;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import com.belralor.booking.record.manager.RecordManager;
import com.belralor.booking.tinker.app.DiDaApplicationContext;

import app.numfmt.LocationConverter;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.common.user.IMUserStateResp;
import com.tortelix.order.service.data.api.response.carpool.driver.DriverPackRidePriceResp;
import com.tortelix.order.service.data.api.response.carpool.driver.SceneNightResp;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.common.MapNaviPointEntity;
import com.tortelix.order.service.data.api.response.common.RealNaviPointEntity;
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack;
import com.tortelix.order.service.logic.interactor.callback.DefaultCallBack;
import com.tortelix.order.service.logic.interactor.carpool.driver.DriverPackRidePriceCase;
import com.tortelix.order.service.logic.interactor.carpool.driver.GetSceneNightCase;
import com.tortelix.order.service.logic.interactor.common.user.GetImUserStateCase;
import com.tortelix.order.service.logic.param.carpool.common.user.GetImUserStateParam;
import com.tortelix.order.service.logic.param.carpool.driver.DriverPackRidePriceParam;
import com.tortelix.order.service.logic.param.carpool.driver.SceneNightParams;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.util.GeoUtils;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.lifecycle.BaseViewModel;
import com.belralor.booking.common.util.ListUtils;
import app.util.AdRequest;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.logic.cases.CashCouponCase;
import com.belralor.booking.driver.logic.models.CashCouponModel;
import com.belralor.booking.driver.logic.params.CashCouponParam;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.entity.DriverExtraFeeResp;
import com.belralor.booking.entity.DriverExtraFeeRespMulti;
import com.belralor.booking.entity.DvrHighWayStatus;
import com.belralor.booking.entity.FreeChargeInfoEntity;
import com.belralor.booking.entity.GetPhoneNum;
import com.belralor.booking.entity.RheaConfigEntity;
import com.belralor.booking.entity.RollItem;
import com.belralor.booking.entity.jsonentity.CarpoolResearchPost;
import com.belralor.booking.entity.jsonentity.GetSafetyCenterMessage;
import com.belralor.booking.entity.jsonentity.ResearchEntity;
import com.belralor.booking.entity.jsonentity.ResearchEntityList;
import com.belralor.booking.entity.jsonentity.RideAdListEntity;
import com.belralor.booking.http.HttpResponseObserver;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.http.Triple2;
import app.net.NetClient;
import com.belralor.booking.http.Tuple4;
import com.belralor.booking.http.Tuple5;
import com.belralor.booking.http.netservice.CarpoolNetService;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.RideIdUtils;
import com.belralor.booking.util.NumberUtils;
import com.belralor.booking.util.AdTrackUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.Disposable;

import app.tracking.RideTrackEvents;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.Observable;

import app.booking.api.BookingApi;

import app.report.AppLogger;

/**
 * Shared view model for driver order screens. Each request delivers its result through a LiveData
 * field using postValue, so callbacks may arrive on any thread. Observers of a field get only the
 * latest pending value. Subscriptions stored with getCompositeDisposable belong to this view
 * model; requests sent through AdRequest, ChannelHelper and the cases are not added there.
 */
public class DOrderBaseViewModel extends BaseViewModel {

    /**
     * Built from the RxNetClient singleton in the constructor. It carries receive status, card
     * ads, free charge, research, safety center and navigation point calls.
     */
    public final BookingApi rideApi;
    /**
     * Also built from the RxNetClient singleton. It carries the extra fee, highway reminder,
     * highway price, ride finish and review calls.
     */
    public final CarpoolNetService carpoolNetService;
    /**
     * Filled only by requestSuspensionAd, which posts just the first entry of the returned ad
     * list.
     */
    public final MutableLiveData<AdEntityVO> adEntityData = new MutableLiveData<>(); // 悬浮广告
    /**
     * Posted unfiltered by requestRideAd whenever the card-flow request succeeds.
     */
    public final MutableLiveData<RideAdListEntity> rideAdList = new MutableLiveData<>();
    /**
     * Posted by loadBannerAd with whatever the ad callback delivers; nothing is posted on failure.
     */
    public final MutableLiveData<AdNewEntity> bannerAd = new MutableLiveData<>();
    /**
     * Posted by requestOrangeStarAd in the same way as bannerAd, but for the orange_star ad type.
     */
    public final MutableLiveData<AdNewEntity> orangeStarAd = new MutableLiveData<>();
    /**
     * Carries the ride id after updateReceiveStatus, submitHighWayPrice, submitFreeCharge or
     * finishRide succeed. One observer can therefore refresh the ride whichever of those actions
     * changed it.
     */
    public final MutableLiveData<String> rideIdData = new MutableLiveData<>();
    public final MutableLiveData<ResearchEntityList> researchList = new MutableLiveData<>();
    public final MutableLiveData<FreeChargeInfoEntity> freeCharge = new MutableLiveData<>();
    /**
     * Holds the caller's isFromMulti flag, the ride and the response. The flag is always false
     * when the fee is refetched after a highway price submit.
     */
    public final MutableLiveData<Triple2<Boolean, RideEntity, DriverExtraFeeResp>> driverExtraFee = new MutableLiveData<>();
    /**
     * Holds the isClick flag, the three rides as passed, and the response. The second and third
     * rides may be null, matching the id string that was sent.
     */
    public final MutableLiveData<Tuple5<Boolean, RideEntity, RideEntity, RideEntity, DriverExtraFeeRespMulti>> driverExtraFeeMulti = new MutableLiveData<>();
    /**
     * Set only by confirmRide on success, before the extra fee is re-requested.
     */
    public final MutableLiveData<BaseEntity> baseResult = new MutableLiveData<>();
    /**
     * Holds the ride, the price times 100, a code and a message. Code -1 marks a network error
     * carrying the exception message; any other code comes from the server response on success or
     * failure.
     */
    public final MutableLiveData<Tuple4<RideEntity, Integer, Integer, String>> highWayResult = new MutableLiveData<>();
    /**
     * Holds the ride, freeType, freeAmount, a code and a message, with the same -1 convention for
     * network errors as highWayResult.
     */
    public final MutableLiveData<Tuple5<RideEntity, Integer, Integer, Integer, String>> freeChargeResult = new MutableLiveData<>();
    /**
     * Holds the surveyed entity with its is_submit already updated, the caller's type, and the
     * response's is_all_submit.
     */
    public final MutableLiveData<Triple2<ResearchEntity, Integer, Integer>> researchResult = new MutableLiveData<>();
    public final MutableLiveData<String> evaluateRideId = new MutableLiveData<>();
    public final MutableLiveData<GetSafetyCenterMessage> safetyCenter = new MutableLiveData<>();
    /**
     * Pairs the phone number from the response with the caller's list position, so the observer
     * knows which row asked.
     */
    public final MutableLiveData<ResultGatherTpl<String, Integer>> phoneNumResult = new MutableLiveData<>();
    /**
     * Holds the phone number plus the caller's roll items, isPackRide and rideBoardIds, all passed
     * through unchanged.
     */
    public final MutableLiveData<Tuple4<String, ArrayList<RollItem>, Boolean, String>> rollItems = new MutableLiveData<>();

    /**
     * Only ever posted with true plus the position, and only when the divert key matches. A miss
     * posts nothing rather than false.
     */
    public final MutableLiveData<ResultGatherTpl<Boolean, Integer>> divertFlag = new MutableLiveData<>();
    /**
     * Like divertFlag, only posted with true and the caller's pass-through values when the divert
     * key matches.
     */
    public final MutableLiveData<Tuple4<Boolean, ArrayList<RollItem>, Boolean, String>> divertRollItems = new MutableLiveData<>();
    /**
     * This and the other three use-case objects are created once per view model and disposed in
     * onCleared.
     */
    public CashCouponCase cashCouponCase;
    public final MutableLiveData<CashCouponModel> cashCouponData = new MutableLiveData<>();
    public GetSceneNightCase sceneNightCase;
    public final MutableLiveData<SceneNightResp> sceneNightData = new MutableLiveData<>();
    public GetImUserStateCase imUserStateCase;
    /**
     * Receives null on both failure and error, so observers must accept null.
     */
    public MutableLiveData<IMUserStateResp> imUserStateData = new MutableLiveData<>();
    public DriverPackRidePriceCase packRidePriceCase;
    /**
     * Receives null on failure and error, the same as imUserStateData.
     */
    public final MutableLiveData<DriverPackRidePriceResp> packRidePriceData = new MutableLiveData<>();
    /** The ride state type the on-ride page asked for. */
    public final MutableLiveData<Integer> rideResponse = new MutableLiveData<>();


    /**
     * Each instance gets its own service proxies and case objects. The cases hold work that only
     * onCleared or releaseCases dispose.
     */
    public DOrderBaseViewModel() {
        rideApi = RxNetClient.getInstance().create(BookingApi.class);
        carpoolNetService = RxNetClient.getInstance().create(CarpoolNetService.class);
        cashCouponCase = new CashCouponCase();
        sceneNightCase = new GetSceneNightCase();
        imUserStateCase = new GetImUserStateCase();
        packRidePriceCase = new DriverPackRidePriceCase();
    }

    public MutableLiveData<AdEntityVO> getAdEntityLiveData() {
        return adEntityData;
    }

    public MutableLiveData<RideAdListEntity> getRideAdListLiveData() {
        return rideAdList;
    }

    public MutableLiveData<AdNewEntity> getBannerAdLiveData() {
        return bannerAd;
    }

    public MutableLiveData<AdNewEntity> getOrangeStarAdLiveData() {
        return orangeStarAd;
    }

    public MutableLiveData<String> getRideIdLiveData() {
        return rideIdData;
    }

    public MutableLiveData<ResearchEntityList> getResearchListLiveData() {
        return researchList;
    }

    public MutableLiveData<FreeChargeInfoEntity> getFreeChargeLiveData() {
        return freeCharge;
    }

    public MutableLiveData<Triple2<Boolean, RideEntity, DriverExtraFeeResp>> getDriverExtraFeeLiveData() {
        return driverExtraFee;
    }

    public MutableLiveData<Tuple5<Boolean, RideEntity, RideEntity, RideEntity, DriverExtraFeeRespMulti>> getDriverExtraFeeMultiLiveData() {
        return driverExtraFeeMulti;
    }

    public MutableLiveData<BaseEntity> getBaseResultLiveData() {
        return baseResult;
    }

    public MutableLiveData<Tuple4<RideEntity, Integer, Integer, String>> getHighWayResultLiveData() {
        return highWayResult;
    }

    public MutableLiveData<Tuple5<RideEntity, Integer, Integer, Integer, String>> getFreeChargeResultLiveData() {
        return freeChargeResult;
    }

    public MutableLiveData<Triple2<ResearchEntity, Integer, Integer>> getResearchResultLiveData() {
        return researchResult;
    }

    public MutableLiveData<String> getEvaluateRideIdLiveData() {
        return evaluateRideId;
    }

    public MutableLiveData<GetSafetyCenterMessage> getSafetyCenterLiveData() {
        return safetyCenter;
    }

    public MutableLiveData<ResultGatherTpl<String, Integer>> getPhoneNumResultLiveData() {
        return phoneNumResult;
    }

    public MutableLiveData<Tuple4<String, ArrayList<RollItem>, Boolean, String>> getRollItemsLiveData() {
        return rollItems;
    }

    public MutableLiveData<Tuple4<Boolean, ArrayList<RollItem>, Boolean, String>> getDivertRollItemsLiveData() {
        return divertRollItems;
    }
    public MutableLiveData<ResultGatherTpl<Boolean, Integer>> getDivertFlagLiveData() {
        return divertFlag;
    }
    public MutableLiveData<CashCouponModel> getCashCouponLiveData() {
        return cashCouponData;
    }
    public MutableLiveData<SceneNightResp> getSceneNightLiveData() {
        return sceneNightData;
    }
    public MutableLiveData<IMUserStateResp> getImUserStateLiveData() {
        return imUserStateData;
    }

    public MutableLiveData<Integer> getRideResponse() {
        return rideResponse;
    }

    /** Posts the requested ride state type of the ride to the page's observer. */
    public void requestRideState(String rideId, int stateType) {
        // A null or empty rideId leaves the value untouched. setValue delivers synchronously to
        // active observers, so unlike the postValue paths this must be called on the main thread.
        if (!TextUtils.isEmpty(rideId)) {
            rideResponse.setValue(stateType);
        }
    }

    /** Recording is possible once every recording permission is granted. */
    public boolean canRecord() {
        return RecordManager.getInstance().isAllGranted(DiDaApplicationContext.context);
    }

    public MutableLiveData<DriverPackRidePriceResp> getPackRidePriceLiveData() {
        return packRidePriceData;
    }

    @Override
    public void onCleared() {
        // All four cases are disposed here, and super.onCleared runs last.
        cashCouponCase.dispose();
        sceneNightCase.dispose();
        imUserStateCase.dispose();
        packRidePriceCase.dispose();
        super.onCleared();
    }

    public void updateReceiveStatus(String rideId, int receiveStatus) {
        // Sends the caller's receiveStatus for the ride. On success only the rideId is posted and
        // the response body is dropped; a failure posts nothing.
        Disposable disposable = rideApi.updateRideCompensation(UserManager.getCid(), rideId, receiveStatus)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new HttpResponseObserver<BaseEntity>() {
                    @Override
                    public void onSuccess(BaseEntity response) {
                        rideIdData.postValue(rideId);
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    public void requestDriverAd(RideEntity rideEntity) {
        // A null ride stops every ad request, the card-flow one included.
        if (rideEntity == null) return;
        AppLogger.instance.info("OrderService", "AdErrorTest: DOrderBaseViewModel: getDriverAd()");

        //卡片流广告
        requestRideAd(rideEntity.getId());

        //Banner广告和橙色星球广告
        String adPosition = "";
        // Only driver_status 40, 50, 70 and 90 map to an ad position. Any other status leaves
        // adPosition empty, the check below returns, and only the card-flow ad has been requested.
        switch (rideEntity.getDriver_status()) {
            case 40:
                adPosition = "driver_start_carpool";
                break;
            case 50:
                adPosition = "driver_arrive_carpool";
                break;
            case 70:
                adPosition = "driver_over_carpool";
                break;
            case 90:
                adPosition = "driver_cancel_carpool";
                break;
        }
        if (StringUtils.isEmpty(adPosition)) return;
        // Both ads share the same ride and position. For example, status 70 requests the orange
        // star and banner ads with "driver_over_carpool".
        requestOrangeStarAd(rideEntity.getId(), adPosition);
        loadBannerAd(rideEntity.getId(), adPosition);
    }

    /**
     * 卡片流广告
     */
    public final void requestRideAd(String rideId) {
        // The string id is turned into a long by parseLongSafe before sending. The two fixed
        // numeric arguments are sent unchanged.
        Disposable disposable = rideApi.getRideAdDetail(UserManager.getCid(), NumberUtils.parseLongSafe(rideId), 1, 2)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new HttpResponseObserver<RideAdListEntity>() {
                    @Override
                    public void onSuccess(RideAdListEntity response) {
                        rideAdList.postValue(response);
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    /**
     * Banner广告
     */
    public final void loadBannerAd(String rideId, String adPosition) {
        AppLogger.instance.info("OrderService", "AdErrorTest: DOrderBaseViewModel: getBannerAd()");
        // Role 2 and ad type "carousel_sd" are fixed; only the position and ride vary. This
        // callback overrides only onResponse, so failures post nothing.
        new AdRequest.Builder()
                .setUserCid(UserManager.getCid())
                .setRole(2)
                .setAdType("carousel_sd")
                .setAdPosition(adPosition)
                .setRideId(rideId)
                .build()
                .fetch(new NetClient.ResultCallback<AdNewEntity>() {
                    @Override
                    public void onResponse(AdNewEntity adEntity) {
                        bannerAd.postValue(adEntity);
                    }
                });
    }

    /**
     * 橙色星球广告
     */
    public final void requestOrangeStarAd(String rideId, String adPosition) {
        AppLogger.instance.info("OrderService", "AdErrorTest: DOrderBaseViewModel: getOrangeStarAd()");
        // The same builder chain as loadBannerAd, differing only in the "orange_star" ad type and
        // the target field.
        new AdRequest.Builder()
                .setUserCid(UserManager.getCid())
                .setRole(2)
                .setAdType("orange_star")
                .setAdPosition(adPosition)
                .setRideId(rideId)
                .build()
                .fetch(new NetClient.ResultCallback<AdNewEntity>() {
                    @Override
                    public void onResponse(AdNewEntity adEntity) {
                        orangeStarAd.postValue(adEntity);
                    }
                });
    }

    public void requestDriverExtraFee(boolean isFromMulti, RideEntity rideEntity) {
        if (rideEntity == null) return;
        // The third argument is always "0". Failure paths post nothing to driverExtraFee.
        Disposable disposable = carpoolNetService.getDriverExtraFee(UserManager.getCid(), rideEntity.getId(), "0")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new HttpResponseObserver<DriverExtraFeeResp>() {
                    @Override
                    public void onFailIgnoreCase() {
                        super.onFailIgnoreCase();
                    }
                    @Override
                    public void onSuccess(DriverExtraFeeResp response) {
                        // The flag and ride are posted with the response, so the observer can tell
                        // which ride and which screen asked.
                        driverExtraFee.postValue(new Triple2<>(isFromMulti, rideEntity, response));
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    public void requestDriverExtraFeeMulti(boolean isClick, RideEntity rideEntity, RideEntity secondRideEntity, RideEntity thirdRideEntity) {
        if (rideEntity == null) return;
        // Builds a comma-joined id list in ride order and skips null rides. For example, ids 11
        // and 33 with a null second ride give "11,33".
        StringBuilder rideIds = new StringBuilder("");
        rideIds.append(rideEntity.getId());
        if (secondRideEntity != null) {
            rideIds.append(",");
            rideIds.append(secondRideEntity.getId());
        }
        if (thirdRideEntity != null) {
            rideIds.append(",");
            rideIds.append(thirdRideEntity.getId());
        }
        String lon = "";
        String lat = "";
        // Without a converted location, lon and lat stay empty strings and are still sent.
        if (LocationConverter.convertToBdLocation() != null) {
            lon = String.valueOf(LocationConverter.convertToBdLocation().lng);
            lat = String.valueOf(LocationConverter.convertToBdLocation().lat);
        }
        Disposable disposable = carpoolNetService.getDriverExtraFeeMulti(UserManager.getCid(), rideIds.toString(), lon, lat)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new HttpResponseObserver<DriverExtraFeeRespMulti>() {
                    @Override
                    public void onFailIgnoreCase() {
                        super.onFailIgnoreCase();
                    }
                    @Override
                    public void onSuccess(DriverExtraFeeRespMulti response) {
                        // Echoes all three rides, nulls included, so the observer can match the
                        // response back to its slots.
                        driverExtraFeeMulti.postValue(new Tuple5<>(isClick, rideEntity, secondRideEntity, thirdRideEntity, response));
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    public void confirmRide(boolean isFromMulti, RideEntity rideEntity) {
        if (rideEntity == null) return;
        // The third argument is always "0", the same as in requestDriverExtraFee.
        Disposable disposable = carpoolNetService.remindHighway(UserManager.getCid(), rideEntity.getId(), "0")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new HttpResponseObserver<BaseEntity>() {
                    @Override
                    public void onFailIgnoreCase() {
                        super.onFailIgnoreCase();
                    }
                    @Override
                    public void onSuccess(BaseEntity response) {
                        // baseResult is posted first. Only on a single-ride screen is the extra
                        // fee then re-requested, with isFromMulti false, which later posts
                        // driverExtraFee.
                        baseResult.postValue(response);
                        if (!isFromMulti) {
                            requestDriverExtraFee(isFromMulti, rideEntity);
                        }
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    public void submitHighWayPrice(final RideEntity rideEntity, final String price) {
        if (rideEntity == null) return;
        // Scales the decimal price string to an int. For example, "12.5" gives 1250, and "12.345"
        // gives 1234.500, which rounds to scale 1234.50 and truncates to 1234. A null or
        // non-numeric price throws from the BigDecimal constructor before any request is sent.
        int priceFen = new BigDecimal(price).multiply(new BigDecimal("100")).setScale(2, RoundingMode.HALF_UP).intValue();
        Disposable disposable = carpoolNetService.gatherHighway(UserManager.getCid(), rideEntity.getId(), priceFen)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new HttpResponseObserver<DvrHighWayStatus>() {
                    @Override
                    public void onNetError(Throwable e) {
                        super.onNetError(e);
                        // A null throwable posts nothing, leaving the observer without a result
                        // for this submit.
                        if (e != null) {
                            highWayResult.postValue(new Tuple4<>(rideEntity, priceFen, -1, e.getMessage()));
                        }
                    }

                    @Override
                    public void onFail(DvrHighWayStatus response) {
                        super.onFail(response);
                        if (response != null) {
                            highWayResult.postValue(new Tuple4<>(rideEntity, priceFen, response.getCode(), response.getMessage()));
                        }
                    }

                    @Override
                    public void onSuccess(DvrHighWayStatus response) {
                        // Success posts the ride id and re-requests the extra fee. highWayResult
                        // is posted only when the response is non-null.
                        rideIdData.postValue(rideEntity.getId());
                        requestDriverExtraFee(false, rideEntity);
                        if (response != null) {
                            highWayResult.postValue(new Tuple4<>(rideEntity, priceFen, response.getCode(), response.getMessage()));
                        }
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    public void submitFreeCharge(final RideEntity rideEntity, final int freeType, final int freeAmount) {
        if (rideEntity == null) return;
        // freeType and freeAmount are sent as given and echoed in every result, so the observer
        // can tell which choice was answered.
        Disposable disposable = rideApi.getFreeCharge(UserManager.getCid(), rideEntity.getId(), freeType, freeAmount)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new HttpResponseObserver<BaseEntity>() {
                    @Override
                    public void onNetError(Throwable e) {
                        super.onNetError(e);
                        if (e != null) {
                            freeChargeResult.postValue(new Tuple5<>(rideEntity, freeType, freeAmount, -1, e.getMessage()));
                        }
                    }

                    @Override
                    public void onFail(BaseEntity response) {
                        super.onFail(response);
                        if (response != null) {
                            freeChargeResult.postValue(new Tuple5<>(rideEntity, freeType, freeAmount, response.getCode(), response.getMessage()));
                        }
                    }

                    @Override
                    public void onSuccess(BaseEntity response) {
                        rideIdData.postValue(rideEntity.getId());
                        if (response != null) {
                            freeChargeResult.postValue(new Tuple5<>(rideEntity, freeType, freeAmount, response.getCode(), response.getMessage()));
                        }
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    public void requestFreeCharge(String rideId, String detailType) {
        // detailType is passed straight through. The response is posted unfiltered on success, and
        // nothing is posted on failure.
        Disposable freeChargeSubscribe = rideApi.getFreeChargeInfo(UserManager.getCid(), rideId, detailType)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new HttpResponseObserver<FreeChargeInfoEntity>() {
                    @Override
                    public void onSuccess(FreeChargeInfoEntity response) {
                        freeCharge.postValue(response);
                    }
                });
        getCompositeDisposable().add(freeChargeSubscribe);
    }

    public void submitResearch(String rideId, ResearchEntity entity, int type) {
        if (entity == null) return;
        // Only the entity's tag id is sent. The entity itself is kept for the result.
        Disposable disposable = rideApi.submitRideResearch(UserManager.getCid(), rideId, entity.getTag_id(), type)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new HttpResponseObserver<CarpoolResearchPost>() {
                    @Override
                    public void onSuccess(CarpoolResearchPost response) {
                        if (response != null) {
                            // Mutates the caller's entity in place, so every holder of that same
                            // object sees the new is_submit before the post is delivered.
                            entity.setIs_submit(response.getIs_submit());
                            researchResult.postValue(new Triple2<>(entity, type, response.getIs_all_submit()));
                        }
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    public void requestResearchList(String rideId) {
        Disposable disposable = rideApi.getRideResearch(UserManager.getCid(), rideId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new HttpResponseObserver<ResearchEntityList>() {
                    @Override
                    public void onSuccess(ResearchEntityList response) {
                        // A null response is skipped, so observers keep the previous list.
                        if (response != null) {
                            researchList.postValue(response);
                        }
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    public void requestSafetyCenter(String type, String rideId) {
        Disposable disposable = rideApi.getSafetyCenterMessage(UserManager.getCid(), type, rideId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new HttpResponseObserver<GetSafetyCenterMessage>() {
                    @Override
                    public void onFailIgnoreCase() {
                        // On this failure path observers receive null and must accept it.
                        safetyCenter.postValue(null);
                    }

                    @Override
                    public void onSuccess(GetSafetyCenterMessage response) {
                        safetyCenter.postValue(response);
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    public void requestPhoneNumber(RideEntity rideEntity, int position) {
        if (rideEntity == null) {
            return;
        }

        // A single-entry map carrying the ride id as a string.
        HashMap<String, String> hashMap = new HashMap<>(1);
        hashMap.put("ride_id", String.valueOf(rideEntity.getId()));
        ChannelHelper.getInstance().getAsync("carpool/base/system/phonenum",
                hashMap,
                new NetClient.ResultCallback<GetPhoneNum>() {
                    @Override
                    public void onResponse(GetPhoneNum response) {
                        // An unsuccessful or null response posts nothing.
                        if (response != null && response.isSuccess()) {
                            phoneNumResult.postValue(new ResultGatherTpl<>(response.getUser_curr_phone(), position));
                        }
                    }

                    @Override
                    public void onFail(BaseEntity baseEntity) {
                        // The failure path adds nothing beyond the base callback, so no result is
                        // posted.
                        super.onFail(baseEntity);
                    }

                    @Override
                    public void onNetError(Exception e) {
                        // A network error shows the a75 string resource as a toast and posts
                        // nothing.
                        ToastUtil.showToastResource(R.string.a75);
                    }
                });
    }

    public void requestRollItems(RideEntity rideEntity, ArrayList<RollItem> rollItems, boolean isPackRide, String rideBoardIds) {
        if (rideEntity == null) return;

        HashMap<String, String> hashMap = new HashMap<>(1);
        hashMap.put("ride_id", String.valueOf(rideEntity.getId()));
        // Uses the same endpoint and query as requestPhoneNumber. Only the values echoed back with
        // the phone number differ.
        ChannelHelper.getInstance().getAsync("carpool/base/system/phonenum",
                hashMap,
                new NetClient.ResultCallback<GetPhoneNum>() {

                    @Override
                    public void onResponse(GetPhoneNum response) {
                        if (response != null && response.isSuccess()) {
                            DOrderBaseViewModel.this.rollItems.postValue(new Tuple4<>(response.getUser_curr_phone(), rollItems, isPackRide, rideBoardIds));
                        }
                    }

                    @Override
                    public void onFail(BaseEntity baseEntity) {
                        super.onFail(baseEntity);
                    }

                    @Override
                    public void onNetError(Exception e) {
                        // Same toast on a network error as requestPhoneNumber; nothing is posted.
                        ToastUtil.showToastResource(R.string.a75);
                    }
                });
    }
    /**
     * 查询行程的分流配置，命中联系失败测试项时发出通知
     * @param position 列表中的位置
     */
    public void requestDivertFlag(final String rideId, String cityId, final int position){
        // Both rideId and cityId are sent as the body of an asynchronous POST.
        HashMap<String, String> map = new HashMap<>(2);
        map.put("rideId", rideId);
        map.put("cityId", cityId);
        ChannelHelper.getInstance().postAsync("rhea/divert-rideId",
                map,
                new NetClient.ResultCallback<RheaConfigEntity>() {
                    @Override
                    public void onResponse(RheaConfigEntity response) {
                        if (response != null && response.isSuccess()) {
                            // Every entry whose key equals the test key records 1 for this rideId
                            // in RideIdUtils and posts. Two matching entries post twice, and the
                            // observer may see only the latest.
                            for (RheaConfigEntity.Data data : response.data) {
                                if ("driver_passenger_failure_to_contact:_test1".equals(data.getKey())) {
                                    RideIdUtils.INSTANCE.putValue(rideId, 1);
                                    divertFlag.postValue(new ResultGatherTpl<>(true, position));
                                }
                            }
                        }
                    }
                });
    }

    public void requestDivertRollItems(String rideId, String cityId, ArrayList<RollItem> rollItems, boolean isPackRide, String rideBoardIds) {
        HashMap<String, String> map = new HashMap<>(2);
        map.put("rideId", rideId);
        map.put("cityId", cityId);
        ChannelHelper.getInstance().postAsync("rhea/divert-rideId",
                map,
                new NetClient.ResultCallback<RheaConfigEntity>() {
                    @Override
                    public void onResponse(RheaConfigEntity response) {
                        if (response != null && response.isSuccess()) {
                            for (RheaConfigEntity.Data data : response.data) {
                                if ("driver_passenger_failure_to_contact:_test1".equals(data.getKey())) {
                                    // Records the same flag in RideIdUtils as requestDivertFlag
                                    // does, before posting the pass-through values.
                                    RideIdUtils.INSTANCE.putValue(rideId, 1);
                                    DOrderBaseViewModel.this.divertRollItems.postValue(new Tuple4<>(true, rollItems, isPackRide, rideBoardIds));
                                }
                            }
                        }
                    }
                });
    }

    public void requestCashCoupon(boolean isInterCity, String rideId, String transExtra) {
        // The strings and the 2 are fixed. The next argument is 2 when isInterCity is true and 1
        // otherwise, followed by the ride id and the caller's transExtra.
        CashCouponParam cashCouponParam = new CashCouponParam("cx_benefits", "driver_departure_pick_up_page", 2,
                isInterCity ? 2 : 1, rideId, transExtra);
        cashCouponCase.execute(cashCouponParam,
                new DefaultCallBack<CashCouponModel>() {
                    @Override
                    public void success(CashCouponModel cashCouponModel) {
                        cashCouponData.postValue(cashCouponModel);
                    }

                    @Override
                    public void failure() {
                        // Failure posts null, so observers must treat null as no coupon.
                        cashCouponData.postValue(null);
                    }
                });
    }

    // 上报uid获取数据与行程数据不一致
    public void reportUidError(String errorUid, int type) {
        // Sends no request through the services; it only logs an AdTrackUtil event carrying the
        // uid and type.
        Map<String, Object> params = new HashMap<>();
        params.put("error_uid", errorUid);
        params.put("type", type);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "qckd_uid_error_msg", params);
    }

    public void requestSceneNight(String rideId) {
        // The request carries the user cid and the ride id only.
        SceneNightParams sceneNightParams = new SceneNightParams(UserManager.getCid(), rideId);
        sceneNightCase.execute(sceneNightParams, new DefaultCallBack<SceneNightResp>() {
            @Override
            public void success(SceneNightResp sceneNightResp) {
                sceneNightData.postValue(sceneNightResp);
            }

            @Override
            public void failure() {
                // Failure posts null, the same as the coupon request.
                sceneNightData.postValue(null);
            }
        });
    }

    public void requestSuspensionAd(String rideId) {
        // Ad type "carpool" and position "ontheway_suspension" are fixed; only the ride id varies.
        new AdRequest.Builder()
                .setUserCid(UserManager.getCid())
                .setRole(2)
                .setAdType("carpool")
                .setAdPosition("ontheway_suspension")
                .setRideId(rideId)
                .build()
                .fetch(new NetClient.ResultCallback<AdNewEntity>() {
                    @Override
                    public void onResponse(AdNewEntity response) {
                        if (response != null) {
                            // A null response or an empty list posts nothing, leaving any previous
                            // ad in place.
                            if (!ListUtils.isEmpty(response.getList())) {
                                adEntityData.postValue(response.getList().get(0));
                            }
                        }
                    }
                });
    }

    public void requestImUserState(String cids) {
        // Empty cids return without posting, so observers get no answer for that call.
        if (StringUtils.isEmpty(cids)) {
            return;
        }
        GetImUserStateParam getImUserStateParam = new GetImUserStateParam(cids, 1, 5);
        imUserStateCase.execute(getImUserStateParam, new CustomCallBack<IMUserStateResp>() {
            @Override
            public void onFail(IMUserStateResp imUserStateResp) {
                super.onFail(imUserStateResp);
                // Both onFail and onError post null after the base handling runs.
                imUserStateData.postValue(null);
            }

            @Override
            public void onSuccess(IMUserStateResp imUserStateResp) {
                super.onSuccess(imUserStateResp);
                imUserStateData.postValue(imUserStateResp);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                imUserStateData.postValue(null);
            }
        });

    }

    public void requestPackRidePrice(long ride_one_id, long ride_two_id, int ride_one_bid_type, int ride_two_bid_type) {
        // Both ride ids and their bid types are sent together with the user cid.
        DriverPackRidePriceParam param = new DriverPackRidePriceParam(UserManager.getCid(), ride_one_id, ride_two_id, ride_one_bid_type, ride_two_bid_type);
        packRidePriceCase.execute(param, new CustomCallBack<DriverPackRidePriceResp>() {
            @Override
            public void onFail(DriverPackRidePriceResp driverPackRidePriceResp) {
                // Unlike requestImUserState, this handler does not call the base onFail before
                // posting null.
                packRidePriceData.postValue(null);
            }

            @Override
            public void onSuccess(DriverPackRidePriceResp driverPackRidePriceResp) {
                packRidePriceData.postValue(driverPackRidePriceResp);
            }

            @Override
            public void onError(Throwable throwable) {
                packRidePriceData.postValue(null);
            }
        });
    }

    public void releaseCases() {
        // Disposes the coupon and scene-night cases, then onCleared disposes all four cases and
        // runs the base cleanup.
        cashCouponCase.dispose();
        sceneNightCase.dispose();
        onCleared();
    }

    public void finishRide(boolean isFromMulti, RideEntity rideEntity) {
        if (rideEntity == null) return;
        // On success the response body is unused. The ride id is posted and, for a single-ride
        // screen, the extra fee is re-requested, the same as in confirmRide.
        Disposable disposable = carpoolNetService.getPassengerRideDetail(UserManager.getCid(), rideEntity.getId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new HttpResponseObserver<BaseEntity>() {
                    @Override
                    public void onSuccess(BaseEntity response) {
                        rideIdData.postValue(rideEntity.getId());
                        if (!isFromMulti) {
                            requestDriverExtraFee(isFromMulti, rideEntity);
                        }
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    public void submitEvaluate(String rideId, String evaluate, String tags) {
        // The last argument is always an empty string. On success the ride id is posted to
        // evaluateRideId.
        Disposable postReview = carpoolNetService.submitReview(evaluate, UserManager.getCid(), rideId, tags, "")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new HttpResponseObserver<BaseEntity>() {
                    @Override
                    public void onSuccess(BaseEntity response) {
                        evaluateRideId.postValue(rideId);
                    }
                });
        getCompositeDisposable().add(postReview);
    }

    /**
     * Returns a lazy Observable, so no request is sent until it is subscribed, and it is not added
     * to the composite disposable.
     */
    public Observable<MapNaviPointEntity> fetchNaviPoint(String uid, MapPointEntity startPoint, int uidType, Activity activity, boolean isStartPoint) {
        try {
            // A missing uid or start point yields one empty entity instead of an error, so
            // subscribers always get a value on this path.
            if (TextUtils.isEmpty(uid) || startPoint == null || rideApi == null) {
                return Observable.just(new MapNaviPointEntity());
            }
            String location_start_longitude = startPoint.getLongitude();
            String location_start_latitude = startPoint.getLatitude();
            // The original coordinates are captured before the request, so tracking can report
            // them after startPoint has been overwritten.
            return Observable.create(emitter -> loadNaviPoint(uid,
                    isStartPoint,
                    startPoint,
                    activity,
                    location_start_longitude,
                    location_start_latitude,
                    uidType,
                    emitter));

        } catch (Exception ex) {
            // Any exception while building the Observable is turned into an empty entity rather
            // than an error.
            return Observable.just(new MapNaviPointEntity());
        }

    }


    /**
     * 请求uid对应的导航点并更新起点坐标，与原坐标相距超过100米时上报
     */
    private void loadNaviPoint(String uid,
                             boolean isStartPoint,
                                      MapPointEntity startPoint,
                                      Activity activity,
                                      String location_start_longitude,
                                      String location_start_latitude,
                                      int uid_type,
                                      ObservableEmitter<MapNaviPointEntity> emitter) throws Exception {
        // No scheduler is applied here, so the request runs on whatever thread subscribes to the
        // returned Observable.
        rideApi.getNaviPoint(uid)
                .subscribe(new Observer<MapNaviPointEntity>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Links the inner subscription to the emitter, so disposing downstream
                        // also cancels the request.
                        emitter.setDisposable(disposable);
                    }

                    @Override
                    public void onNext(MapNaviPointEntity value) {
                        // The encrypted navi point string is decrypted and parsed; the result may
                        // be null, which every branch checks.
                        RealNaviPointEntity point = GsonUtil.fromJson(StringUtils.decryptValue(value.getNaviPoint()), RealNaviPointEntity.class);
                        LatLng originLatLng = startPoint.getLatLng();
                        // For a non-start point, positive navi coordinates win and are tracked
                        // with "2". For example, naviLon 113.1 and naviLat 22.5 replace the point.
                        // If navi values are zero but lat and lon are positive, those are used and
                        // tracked with "1". Otherwise startPoint is left unchanged.
                        if (!isStartPoint) {
                            if (point != null && point.naviLon > 0 && point.naviLat > 0) {
                                startPoint.setLongitude(String.valueOf(point.naviLon));
                                startPoint.setLatitude(String.valueOf(point.naviLat));
                                startPoint.setFromType(1);
                                RideTrackEvents.trackRequestGuidancePoint(activity, "2", location_start_longitude, location_start_latitude, String.valueOf(point.naviLon), String.valueOf(point.naviLat), String.valueOf(point.naviLon), String.valueOf(point.naviLat), String.valueOf(point.lon), String.valueOf(point.lat), uid);
                            } else if (point != null && point.lat > 0 && point.lon > 0) {
                                startPoint.setLongitude(String.valueOf(point.lon));
                                startPoint.setLatitude(String.valueOf(point.lat));
                                startPoint.setFromType(1);
                                RideTrackEvents.trackRequestGuidancePoint(activity, "1", location_start_longitude, location_start_latitude, String.valueOf(point.lon), String.valueOf(point.lat), String.valueOf(point.naviLon), String.valueOf(point.naviLat), String.valueOf(point.lon), String.valueOf(point.lat), uid);
                            }
                        } else {
                            // A start point uses only the plain lat and lon and ignores the navi
                            // coordinates.
                            if (point != null && point.lat > 0 && point.lon > 0) {
                                startPoint.setLongitude(String.valueOf(point.lon));
                                startPoint.setLatitude(String.valueOf(point.lat));
                                startPoint.setFromType(1);
                                RideTrackEvents.trackRequestGuidancePoint(activity, "1", location_start_longitude, location_start_latitude, String.valueOf(point.lon), String.valueOf(point.lat), String.valueOf(point.naviLon), String.valueOf(point.naviLat), String.valueOf(point.lon), String.valueOf(point.lat), uid);
                            }
                        }
                        // Emits the raw response, not the parsed point. Callers read the updated
                        // coordinates from the startPoint they passed in.
                        emitter.onNext(value);
                        emitter.onComplete();
                        // This runs after the emitter has completed, so the downstream never waits
                        // on the report. The distance compares startPoint's position from before
                        // the update with point's lat/lon taken as Baidu coordinates. Beyond 100 the uid is
                        // reported through reportUidError.
                        if (startPoint != null && point != null
                                && GeoUtils.getDistance(originLatLng, new LatLng(point.lat, point.lon, TYPE.BAIDU).getBD()) > 100.0) {
                            reportUidError(uid, uid_type);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are forwarded unchanged; startPoint is not touched and no uid
                        // report is made.
                        emitter.onError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

}
