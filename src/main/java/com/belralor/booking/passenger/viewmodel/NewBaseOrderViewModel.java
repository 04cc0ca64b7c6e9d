/*
 * Backs the passenger order screen: each request method sends one network call for a ride and
 * publishes the outcome into its own MutableLiveData, which the screen reads through the matching
 * getter. Calls made through the RxJava services are subscribed on the IO scheduler, and their
 * Disposables are kept in the composite disposable from BaseViewModel; ad, phone and divert calls
 * go through callback clients instead. The ride's big status picks the ad position for the
 * carousel, orange-star and passenger ads. requestRideAd caches the ride ad list in rideAdData,
 * and requestLuckyMoneyAds patches and posts that cache, so it expects requestRideAd to have run
 * first.
 */
package com.belralor.booking.passenger.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.common.OrderCancelBlameNewResp;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack;
import com.tortelix.order.service.logic.interactor.carpool.common.UpdateRideStatusCase;
import com.tortelix.order.service.logic.param.carpool.passenger.travel.UpdateRideParam;
import com.belralor.booking.R;
import com.belralor.booking.common.data.NewOrderStatus;
import com.belralor.booking.common.lifecycle.BaseViewModel;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.AdRequest;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.AdEntity;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.entity.ExpandLuckyMoneyInfoEntity;
import com.belralor.booking.entity.GetPhoneNum;
import com.belralor.booking.entity.RheaConfigEntity;
import com.belralor.booking.entity.StationGuideEntity;
import com.belralor.booking.entity.dynamic_config.LiteUrgeEntity;
import com.belralor.booking.entity.jsonentity.CarpoolResearchPost;
import com.belralor.booking.entity.jsonentity.GetSafetyCenterMessage;
import com.belralor.booking.entity.jsonentity.ResearchEntity;
import com.belralor.booking.entity.jsonentity.ResearchEntityList;
import com.belralor.booking.entity.jsonentity.RideAdListEntity;
import com.belralor.booking.http.HttpResponseObserver;
import app.net.NetClient;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.http.Triple2;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.http.netservice.CarpoolNetService;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.passenger.entity.DriverRecognitionStateEntity;
import com.belralor.booking.passenger.helper.OrderETAHelper;
import com.belralor.booking.util.MKUtils;
import com.belralor.booking.util.RideIdUtils;
import com.belralor.booking.util.NumberUtils;

import app.booking.api.BookingApi;
import io.reactivex.disposables.Disposable;
import rx.RxSchedulers;

import java.util.HashMap;
import java.util.List;

public class NewBaseOrderViewModel extends BaseViewModel {
    /**
     * Both service proxies come from the shared RxNetClient and return RxJava streams; every
     * method below subscribes them on the IO scheduler and adds the Disposable to the composite
     * disposable.
     */
    private BookingApi apiService = RxNetClient.getInstance().create(BookingApi.class);
    private CarpoolNetService carpoolService = RxNetClient.getInstance().create(CarpoolNetService.class);
    /**
     * Written only by setRideAdData from requestRideAd's success callback and read by
     * requestLuckyMoneyAds, whose success and failure paths both post this field, so
     * requestLuckyMoneyAds relies on requestRideAd having stored a list first.
     */
    private RideAdListEntity rideAdData; // 调单接口广告数据的缓存实体bean

    /**
     * Posts the server's BaseEntity on success and null on a failure, so an observer of
     * clickResult can tell a completed report from a failed one; clickType is passed through
     * unchanged.
     */
    public void reportRideClick(String rideId, String clickType) {
        Disposable d = apiService.clickDrinkOrTired(UserManager.getCid(), rideId, clickType)
                .subscribeOn(RxSchedulers.io()).subscribeWith(new HttpResponseObserver<BaseEntity>() {
                    @Override
                    public void onSuccess(BaseEntity data) {
                        getClickResult().postValue(data);
                    }

                    @Override
                    public void onFailIgnoreCase() {
                        getClickResult().postValue(null);
                    }
                });
        getCompositeDisposable().add(d);

    }

    /**
     * Maps big status to a passenger ad position: null for a null ride, an empty string below 30,
     * then ranges up to 50 and 70, then the exact values 80 and 90. For example, 45 gives the
     * before key, 60 the end key, and 75 or 85 fall through to an empty string, which callers
     * treat as no ad.
     */
    public final String getPassengerCarpoolStatus(RideEntity rideEntity) {
        if (rideEntity == null) return null;
        if (rideEntity.getBigStatus() < 30) return "";
        if (rideEntity.getBigStatus() <= 50) return "passenger_before_carpool";
        if (rideEntity.getBigStatus() <= 70) return "passenger_end_carpool";
        if (rideEntity.getBigStatus() == 80) return "passenger_over_carpool";
        if (rideEntity.getBigStatus() == 90) return "passenger_cancel_carpool";
        return "";
    }

    /**
     * Same thresholds as getPassengerCarpoolStatus, but it returns the key names used by the
     * carousel and orange-star requests; for example, status 80 gives the over key and 29 gives an
     * empty string.
     */
    public final String getCarpoolPassengerStatus(RideEntity rideEntity) {
        if (rideEntity == null) return null;
        if (rideEntity.getBigStatus() < 30) return "";
        if (rideEntity.getBigStatus() <= 50) return "carpool_passenger_before";
        if (rideEntity.getBigStatus() <= 70) return "carpool_passenger_end";
        if (rideEntity.getBigStatus() == 80) return "carpool_passenger_over";
        if (rideEntity.getBigStatus() == 90) return "carpool_passenger_cancel";
        return "";
    }

    public MutableLiveData<RideAdListEntity> getRideAdListLiveData() {
        return rideAdListLiveData;
    }

    public MutableLiveData<List<AdEntityVO>> getBannerAds() {
        return bannerAds;
    }

    /**
     * 轮播图广告
     */
    public void requestCarouselAds(RideEntity rideEntity) {
        if (rideEntity == null) return;
        // A null or empty position ends the call without posting, so carouselAds keeps whatever it
        // held before.
        if (TextUtils.isEmpty(getCarpoolPassengerStatus(rideEntity))) return;
        AdRequest.AdRequestBuilder builder = new AdRequest.AdRequestBuilder();
        builder.setUserCid(UserManager.getCid());
        builder.setRole(1);
        builder.setRideId(rideEntity.getId());
        builder.setAdType("carousel_sd");
        // The status is computed a second time from the same entity, so it equals the non-empty
        // value checked above.
        builder.setAdPosition(getCarpoolPassengerStatus(rideEntity));
        AdRequest adRequest = builder.build();
        // Every outcome posts: both failure callbacks and an empty response post null, so
        // observers see either a non-empty list or null.
        adRequest.send(new NetClient.ResultCallback<AdNewEntity>() {

            @Override
            public void onFail(BaseEntity baseEntity) {
                getCarouselAds().postValue(null);
            }

            @Override
            public void onNetError(Exception e) {
                getCarouselAds().postValue(null);
            }

            @Override
            public void onResponse(AdNewEntity response) {
                // sizeOrZero counts a null list as zero, so a missing list takes the null branch.
                if (response != null && ListUtils.sizeOrZero(response.getList()) > 0) {
                    getCarouselAds().postValue(response.getList());
                } else {
                    getCarouselAds().postValue(null);
                }

            }
        });
    }

    public MutableLiveData<List<AdEntityVO>> getCarouselAds() {
        return carouselAds;
    }

    /**
     * Unlike the carousel request, this one has no ride-status gate. Only onResponse is overridden
     * and it posts only a non-empty list, so failures and empty answers leave bannerAds unchanged.
     */
    public void requestBannerAds(String rid) {
        AdRequest.AdRequestBuilder builder = new AdRequest.AdRequestBuilder();
        builder.setUserCid(UserManager.getCid());
        builder.setRole(1);
        builder.setAdType("cx_pop");
        builder.setAdPosition("banner");
        builder.setRideId(rid);
        AdRequest adRequest = builder.build();
        adRequest.send(new NetClient.ResultCallback<AdNewEntity>() {

            @Override
            public void onResponse(AdNewEntity response) {
                if (response != null && !ListUtils.isEmpty(response.getList())) {
                    getBannerAds().postValue(response.getList());
                }

            }
        });
    }

    public MutableLiveData<ResultGatherTpl<String, Integer>> getBlackUserResult() {
        return blackUserResult;
    }

    public MutableLiveData<OrderCancelBlameNewResp> getCancelBlameResult() {
        return cancelBlameResult;
    }
    public MutableLiveData<String> getStationUrl() {
        return stationUrl;
    }
    /**
     * The ride must be non-null because it is read at once. ride_id is always sent; phone_type is
     * added only for a help ride whose call type is not -1. For example, helpRide 1 with type 2
     * sends phone_type "2", while helpRide 0 sends only ride_id.
     */
    public void requestRideCallPhone(RideEntity rideEntity){
        HashMap<String, String> params = new HashMap<>(1);
        params.put("ride_id", String.valueOf(rideEntity.getId()));
        if (rideEntity.getHelpRide() == 1 && rideEntity.getCall_people_type() != -1) {
            params.put("phone_type", String.valueOf(rideEntity.getCall_people_type()));
        }
        ChannelHelper.getInstance().getAsync("carpool/base/system/phonenum", params, new NetClient.ResultCallback<GetPhoneNum>() {
            @Override
            public void onResponse(GetPhoneNum getPhoneNum) {
                // Only a successful answer reaches rideCallPhone. An unsuccessful answer or onFail
                // leaves it unchanged, and a network error only shows a toast.
                if (getPhoneNum != null && getPhoneNum.isSuccess()) {
                    getRideCallPhone().postValue(getPhoneNum);
                }
            }

            @Override
            public void onFail(BaseEntity response) {
                super.onFail(response);
            }

            @Override
            public void onNetError(Exception e) {
                ToastUtil.showToastResource(R.string.net_error_message);
            }
        });
    }


    public MutableLiveData<BaseEntity> getClickResult() {
        return clickResult;
    }

    /**
     * Posts the server's doing flag, and false when the body or the flag is null or the request
     * fails, so driverRecognitionState never receives null from here.
     */
    public void checkDriverRecognition(Long rideId) {
        Disposable d = carpoolService.getDriverRecognitionState(UserManager.getCid(), rideId)
                .subscribeOn(RxSchedulers.io()).subscribeWith(new HttpResponseObserver<DriverRecognitionStateEntity>() {
                    @Override
                    public void onSuccess(DriverRecognitionStateEntity data) {
                        if (data == null || data.getDoing() == null) {
                            getDriverRecognitionState().postValue(false);
                        } else {
                            getDriverRecognitionState().postValue(data.getDoing());
                        }
                    }

                    @Override
                    public void onFailIgnoreCase() {
                        getDriverRecognitionState().postValue(false);
                    }
                });
        getCompositeDisposable().add(d);

    }

    public MutableLiveData<Boolean> getDriverRecognitionState() {
        return driverRecognitionState;
    }

    public MutableLiveData<Boolean> getDivertSuccess() {
        return divertSuccess;
    }

    public MutableLiveData<BaseEntity> getRideOperationResult() {
        return rideOperationResult;
    }

    public MutableLiveData<GetSafetyCenterMessage> getSafetyCenterMessage() {
        return safetyCenterMessage;
    }

    public void requestStationGuide(RideEntity rideEntity){
        // Only statuses strictly between 20 and 60 are queried; for example, 20 or 60 skips the
        // request and posts null straight away. The ride and its from_poi must be non-null inside
        // this range.
        if (20 < rideEntity.getBigStatus() && rideEntity.getBigStatus() < 60) {
            Disposable d = apiService.getStationGuideUrl(UserManager.getCid(), rideEntity.getFrom_poi().getLatitude(), rideEntity.getFrom_poi().getLongitude(),rideEntity.getId())
                    .subscribeOn(RxSchedulers.io()).subscribeWith(new HttpResponseObserver<StationGuideEntity>() {
                        @Override
                        public void onSuccess(StationGuideEntity data) {
                            // Success needs a successful body with at least one URL; only the
                            // first URL is posted. Every other answer, and any failure, posts
                            // null.
                            if (data != null && data.isSuccess() && data.getUrl() != null && data.getUrl().size() > 0) {
                                getStationUrl().postValue(data.getUrl().get(0));
                                // Records the returned kind under the ride id in the shared
                                // OrderETAHelper map, replacing any earlier kind stored for that
                                // ride.
                                OrderETAHelper.INSTANCE.getMap().put(rideEntity.getId(),data.getKind());
                            } else {
                                getStationUrl().postValue(null);
                            }
                        }

                        @Override
                        public void onFailIgnoreCase() {
                            getStationUrl().postValue(null);
                        }
                    });
            getCompositeDisposable().add(d);
        }else {
            // Writes the field directly; it is the same LiveData that getStationUrl returns.
            stationUrl.postValue(null);
        }

    }
    /**
     * Fetches lucky-money info and attaches it to the cached ride ad list. The list is posted on
     * both success and failure, so observers get the ads even if this extra call fails.
     */
    public void requestLuckyMoneyAds() {
        Disposable d = apiService.getExpandLuckyMoney(UserManager.getCid())
                .subscribeOn(RxSchedulers.io()).subscribeWith(new HttpResponseObserver<ExpandLuckyMoneyInfoEntity>() {
                    @Override
                    public void onSuccess(ExpandLuckyMoneyInfoEntity data) {
                        // rideAdData is read when the callback runs, not when the request starts.
                        // Its ads are changed in place, so the posted object is the same one that
                        // requestRideAd cached.
                        List<AdEntity> ads = rideAdData.getMulti_style_ad();
                        if (ads != null) {
                            for (AdEntity entity : ads) {
                                // Every ad of multi-style type 14 gets the fetched info and page
                                // name 3; ads of other types are left as they came.
                                if (entity.getMulti_style_type() == 14) {
                                    entity.setOtherEntity(data);
                                    entity.setPage_name(3);

                                }
                            }
                        }
                        getRideAdListLiveData().postValue(rideAdData);
                    }

                    @Override
                    public void onFailIgnoreCase() {
                        getRideAdListLiveData().postValue(rideAdData);
                    }
                });
        getCompositeDisposable().add(d);
    }
    public MutableLiveData<GetPhoneNum> getRideCallPhone() {
        return rideCallPhone;
    }
    public MutableLiveData<LiteUrgeEntity> getUrgeEntity() {
        return urgeEntity;
    }

    /**
     * Returns early for a null ride. Posts the first ad of a non-empty list and null for an empty
     * or missing response; failures are not overridden and post nothing.
     */
    public void requestPositionAd(RideEntity rideEntity, String adType, String adPosition) {
        if (rideEntity == null) return;
        AdRequest.AdRequestBuilder builder = new AdRequest.AdRequestBuilder();
        builder.setUserCid(UserManager.getCid());
        builder.setRole(1);
        builder.setRideId(rideEntity.getId());
        builder.setAdType(adType);
        builder.setAdPosition(adPosition);
        // The city id is read from MKUtils under SP_LOCAL_CITY_ID and falls back to 0 when nothing
        // is stored.
        builder.setCityId(MKUtils.INSTANCE.getInt("SP_LOCAL_CITY_ID", 0));
        AdRequest adRequest = builder.build();
        adRequest.send(new NetClient.ResultCallback<AdNewEntity>() {

            @Override
            public void onResponse(AdNewEntity response) {
                if (response != null && !ListUtils.isEmpty(response.getList())) {
                    getPositionAd().postValue(response.getList().get(0));
                } else {
                    getPositionAd().postValue(null);
                }
            }
        });
    }

    public void requestPassengerAd(RideEntity rideEntity) {
        if (rideEntity == null) return;
        // For example, big status 45 leads to requestPositionAd with type passenger_carpool and
        // position passenger_before_carpool, while status 20 gives an empty key and sends nothing.
        String status = getPassengerCarpoolStatus(rideEntity);
        if (!TextUtils.isEmpty(status)) {
            requestPositionAd(rideEntity, "passenger_carpool", status);
        }
    }

    public MutableLiveData<AdEntityVO> getPositionAd() {
        return positionAd;
    }

    /**
     * Uses a fixed type and position plus the driver's cid. Only a non-empty list posts its first
     * ad; anything else leaves ontheWayAd unchanged.
     */
    public void requestSuspensionAd(String rideId, String driverCid) {
        AdRequest.AdRequestBuilder builder = new AdRequest.AdRequestBuilder();
        builder.setUserCid(UserManager.getCid());
        builder.setRole(1);
        builder.setAdType("carpool");
        builder.setAdPosition("ontheway_suspension");
        builder.setRideId(rideId);
        builder.setDriverCid(driverCid);
        AdRequest adRequest = builder.build();
        adRequest.send(new NetClient.ResultCallback<AdNewEntity>() {

            @Override
            public void onResponse(AdNewEntity response) {
                if (response != null && !ListUtils.isEmpty(response.getList())) {
                    getOntheWayAd().postValue(response.getList().get(0));
                }
            }
        });
    }

    public MutableLiveData<AdEntityVO> getOntheWayAd() {
        return ontheWayAd;
    }

    /**
     * Has the same gating and null-posting rules as requestCarouselAds, differing only in ad type
     * and target LiveData.
     */
    public void requestOrangeStarAds(RideEntity rideEntity) {
        if (rideEntity == null) return;
        if (TextUtils.isEmpty(getCarpoolPassengerStatus(rideEntity))) return;
        AdRequest.AdRequestBuilder builder = new AdRequest.AdRequestBuilder();
        builder.setUserCid(UserManager.getCid());
        builder.setRole(1);
        builder.setRideId(rideEntity.getId());
        builder.setAdType("orange_star");
        builder.setAdPosition(getCarpoolPassengerStatus(rideEntity));
        AdRequest adRequest = builder.build();
        adRequest.send(new NetClient.ResultCallback<AdNewEntity>() {

            @Override
            public void onFail(BaseEntity baseEntity) {
                getOrangeStarAds().postValue(null);
            }

            @Override
            public void onNetError(Exception e) {
                getOrangeStarAds().postValue(null);
            }

            @Override
            public void onResponse(AdNewEntity response) {
                if (response != null && ListUtils.sizeOrZero(response.getList()) > 0) {
                    getOrangeStarAds().postValue(response.getList());
                } else {
                    getOrangeStarAds().postValue(null);
                }

            }
        });
    }

    public MutableLiveData<List<AdEntityVO>> getOrangeStarAds() {
        return orangeStarAds;
    }

    public MutableLiveData<GetPhoneNum> getPhoneNumResult() {
        return phoneNumResult;
    }

    public MutableLiveData<Triple2<ResearchEntity, Integer, Integer>> getResearchResult() {
        return researchResult;
    }

    public MutableLiveData<ResearchEntityList> getResearchList() {
        return researchList;
    }

    /**
     * Each field is the output channel of one request method. Callbacks post from background
     * threads with postValue, which hands the value to the main thread; if several values are
     * posted before it runs, observers see only the last.
     */
    private MutableLiveData<ResearchEntityList> researchList = new MutableLiveData<>();
    private MutableLiveData<Triple2<ResearchEntity, Integer, Integer>> researchResult = new MutableLiveData<>();
    private MutableLiveData<ResultGatherTpl<String, Integer>> blackUserResult = new MutableLiveData<>();
    private MutableLiveData<GetSafetyCenterMessage> safetyCenterMessage = new MutableLiveData<>();
    private MutableLiveData<BaseEntity> rideOperationResult = new MutableLiveData<>();
    private MutableLiveData<BaseEntity> clickResult = new MutableLiveData<>();
    private final MutableLiveData<LiteUrgeEntity> urgeEntity = new MutableLiveData<>();
    private MutableLiveData<RideAdListEntity> rideAdListLiveData = new MutableLiveData<>();
    private MutableLiveData<String> stationUrl = new MutableLiveData<>();
    private final MutableLiveData<List<AdEntityVO>> carouselAds = new MutableLiveData<>();
    private final MutableLiveData<List<AdEntityVO>> orangeStarAds = new MutableLiveData<>();
    private MutableLiveData<GetPhoneNum> phoneNumResult = new MutableLiveData<>();
    private MutableLiveData<ExpandLuckyMoneyInfoEntity> luckyMoneyInfo = new MutableLiveData<>();
    private MutableLiveData<List<AdEntityVO>> bannerAds = new MutableLiveData<>();
    private MutableLiveData<AdEntityVO> positionAd = new MutableLiveData<>();
    private MutableLiveData<GetPhoneNum> rideCallPhone = new MutableLiveData<>();
    private MutableLiveData<Boolean> divertSuccess = new MutableLiveData<>();
    private final MutableLiveData<BaseEntity> updateRideResult = new MutableLiveData<>();
    private MutableLiveData<Boolean> driverRecognitionState = new MutableLiveData<>();
    private MutableLiveData<AdEntityVO> ontheWayAd = new MutableLiveData<>();
    private MutableLiveData<OrderCancelBlameNewResp> cancelBlameResult = new MutableLiveData<>();

    public void submitResearch(String rideId, final ResearchEntity entity, final int star) {
        // A null entity sends nothing. On success, the entity passed in is changed in place with
        // the server's is_submit, then posted with the star and the all-submitted flag. A null
        // body or a failure posts nothing.
        if (entity == null) return;
        Disposable d = apiService.submitRideResearch(UserManager.getCid(), rideId, entity.getTag_id(), star)
                .subscribeOn(RxSchedulers.io()).subscribeWith(new HttpResponseObserver<CarpoolResearchPost>() {
                    @Override
                    public void onSuccess(CarpoolResearchPost data) {
                        if (data != null) {
                            entity.setIs_submit(data.getIs_submit());
                            getResearchResult().postValue(new Triple2<>(entity, star, data.getIs_all_submit()));
                        }
                    }
                });
        getCompositeDisposable().add(d);
    }


    /**
     * Whatever onSuccess receives is posted as is; failures post nothing.
     */
    public void requestPhoneNum(String rideId, String phoneType) {
        Disposable d = carpoolService.getPhoneNum(UserManager.getCid(), rideId, phoneType)
                .subscribeOn(RxSchedulers.io()).subscribeWith(new HttpResponseObserver<GetPhoneNum>() {
                    @Override
                    public void onSuccess(GetPhoneNum data) {
                        getPhoneNumResult().postValue(data);
                    }
                });
        getCompositeDisposable().add(d);
    }

    public void requestResearchList(final String rideId) {
        // Only a non-null list is posted, so a null body or a failure leaves researchList as it
        // was.
        Disposable d = apiService.getRideResearch(UserManager.getCid(), rideId)
                .subscribeOn(RxSchedulers.io()).subscribeWith(new HttpResponseObserver<ResearchEntityList>() {
                    @Override
                    public void onSuccess(ResearchEntityList data) {
                        if (data != null) {
                            getResearchList().postValue(data);
                        }
                    }
                });
        getCompositeDisposable().add(d);
    }

    /**
     * The ride's state changed: its passenger safety-center flags are requested again.
     */
    public void refreshOrderDetail(String rideId) {
        // Uses the fixed type "1"; the result arrives through safetyCenterMessage, the same as a
        // direct call.
        requestSafetyCenterMessage("1", rideId);
    }

    /**
     * Posts the message on success and null on failure, so the safety-center view can reset.
     */
    public void requestSafetyCenterMessage(String type, String rideId) {
        Disposable d = apiService.getSafetyCenterMessage(UserManager.getCid(), type, rideId)
                .subscribeOn(RxSchedulers.io()).subscribeWith(new HttpResponseObserver<GetSafetyCenterMessage>() {
                    @Override
                    public void onSuccess(GetSafetyCenterMessage data) {
                        getSafetyCenterMessage().postValue(data);
                    }

                    @Override
                    public void onFailIgnoreCase() {
                        getSafetyCenterMessage().postValue(null);
                    }
                });
        getCompositeDisposable().add(d);
    }

    /**
     * The ride id goes out as a long here, unlike most requests. Success posts the entity, and
     * failure posts null.
     */
    public void requestRideOperation(long rideId) {
        Disposable d = apiService.shareRideMessage(UserManager.getCid(), rideId)
                .subscribeOn(RxSchedulers.io()).subscribeWith(new HttpResponseObserver<BaseEntity>() {
                    @Override
                    public void onSuccess(BaseEntity data) {
                        getRideOperationResult().postValue(data);
                    }

                    @Override
                    public void onFailIgnoreCase() {
                        getRideOperationResult().postValue(null);
                    }
                });
        getCompositeDisposable().add(d);
    }

    /**
     * Shares blackUserResult with blockUser: the second value is 0 here and 1 there. rideId is
     * carried only so observers can match the result to a ride, since the request itself sends
     * blackCid. Failures post nothing.
     */
    public void unblockUser(final String rideId, String blackCid) {
        Disposable d = apiService.removeFromBlackList(UserManager.getCid(), blackCid)
                .subscribeOn(RxSchedulers.io()).subscribeWith(new HttpResponseObserver<BaseEntity>() {
                    @Override
                    public void onSuccess(BaseEntity data) {
                        getBlackUserResult().postValue(new ResultGatherTpl<>(rideId, 0));
                    }
                });
        getCompositeDisposable().add(d);
    }

    public void requestUrgeStatus(final String rideId) {
        // Posts the urge entity on success and null on failure.
        Disposable d = apiService.urgeLiteRide(UserManager.getCid(), rideId)
                .subscribeOn(RxSchedulers.io()).subscribeWith(new HttpResponseObserver<LiteUrgeEntity>() {
                    @Override
                    public void onSuccess(LiteUrgeEntity data) {
                        getUrgeEntity().postValue(data);
                    }

                    @Override
                    public void onFailIgnoreCase() {
                        getUrgeEntity().postValue(null);
                    }
                });
        getCompositeDisposable().add(d);
    }


    /**
     * Stores the list as the cache that requestLuckyMoneyAds reads and returns the same reference.
     */
    private RideAdListEntity setRideAdData(RideAdListEntity rideAdData) {
        this.rideAdData = rideAdData;
        return this.rideAdData;
    }

    public void requestRideAd(String rideId) {
        // The ride id string is turned into a long with parseLongSafe before sending. A failure
        // posts nothing, so rideAdListLiveData changes only through the success path below.
        Disposable d = apiService.getRideAdDetail(UserManager.getCid(), NumberUtils.parseLongSafe(rideId), 1, 1)
                .subscribeOn(RxSchedulers.io()).subscribeWith(new HttpResponseObserver<RideAdListEntity>() {
                    @Override
                    public void onSuccess(RideAdListEntity data) {

                        // Caching must come first, because requestLuckyMoneyAds reads the field
                        // both when it starts and in its callbacks.
                        setRideAdData(data);
                        boolean requestLuckyData = false;
                        // 是否有红包
                        List<AdEntity> multi_style_ad = rideAdData.getMulti_style_ad();
                        // The loop stops at the first type-14 ad, since one match is enough to
                        // switch to the lucky-money path; a null list leaves requestLuckyData
                        // false.
                        if (multi_style_ad != null) {
                            for (AdEntity entity : multi_style_ad) {
                                if (entity.getMulti_style_type() == 14) {
                                    requestLuckyData = true;
                                    break;
                                }
                            }
                        }

                        // Exactly one branch posts: either requestLuckyMoneyAds posts the patched
                        // cache later, or the list is posted now. Each call therefore delivers the
                        // list once.
                        if (requestLuckyData) {
                            requestLuckyMoneyAds();
                        } else {
                            getRideAdListLiveData().postValue(data);
                        }
                    }
                });
        getCompositeDisposable().add(d);
    }


    /**
     * Sends rideId and rigonId, the latter as cityId, to the divert endpoint. Only a successful
     * answer whose data holds the listed key records 1 for this ride in RideIdUtils and posts
     * true. Nothing is posted otherwise, so divertSuccess only receives true from here.
     */
    public void divertRide(final String rideId, String rigonId) {
        HashMap<String, String> params = new HashMap<>(2);
        params.put("rideId", rideId);
        params.put("cityId",rigonId);
        ChannelHelper.getInstance().postAsync("rhea/divert-rideId", params, new NetClient.ResultCallback<RheaConfigEntity>() {
            @Override
            public void onResponse(RheaConfigEntity rheaConfigEntity) {
                if (rheaConfigEntity != null && rheaConfigEntity.isSuccess()) {
                    List<RheaConfigEntity.Data> dataList = rheaConfigEntity.data;
                    if (dataList != null && dataList.size() > 0) {
                        // Each matching entry repeats the same store and post, since the loop does
                        // not stop at the first match.
                        for (RheaConfigEntity.Data data : rheaConfigEntity.data) {
                            if ("driver_passenger_failure_to_contact:_test1".equals(data.getKey())) {
                                RideIdUtils.INSTANCE.putValue(rideId, 1);
                                getDivertSuccess().postValue(true);
                            }
                        }

                    }
                }

            }

        });
    }


    public void requestCancelBlame(String cid, String rideId, String sourceCid) {
        // Uses the cid passed in rather than the signed-in user's cid. Success posts the response,
        // and a network error runs the base handling and then posts null.
        Disposable d = carpoolService.getCancelReasonContent(cid, rideId, sourceCid)
                .subscribeOn(RxSchedulers.io()).subscribeWith(new HttpResponseObserver<OrderCancelBlameNewResp>() {
                    @Override
                    public void onSuccess(OrderCancelBlameNewResp data) {
                        getCancelBlameResult().postValue(data);
                    }

                    @Override
                    public void onFail(OrderCancelBlameNewResp data) {
                        // A failure with code 1581 is posted to observers the same way as a
                        // success. Any other failure runs the base handling first and then posts
                        // null.
                        if (data != null && data.getCode() == 1581) {
                            getCancelBlameResult().postValue(data);
                        } else {
                            super.onFail(data);
                            getCancelBlameResult().postValue(null);
                        }
                    }

                    @Override
                    public void onNetError(Throwable e) {
                        super.onNetError(e);
                        getCancelBlameResult().postValue(null);
                    }
                });
        getCompositeDisposable().add(d);
    }

    public void blockUser(final String rideId, String cid) {
        // The request sends 1 together with the ride id and the target cid. Only success posts,
        // with second value 1; failures leave blackUserResult unchanged.
        Disposable d = apiService.addToBlackList(UserManager.getCid(), 1, rideId, cid)
                .subscribeOn(RxSchedulers.io()).subscribeWith(new HttpResponseObserver<BaseEntity>() {
                    @Override
                    public void onSuccess(BaseEntity data) {
                        // 0释放屏蔽  1屏蔽
                        getBlackUserResult().postValue(new ResultGatherTpl<>(rideId, 1));
                    }

                });
        getCompositeDisposable().add(d);
    }

    /**
     * A single use-case instance serves every status update; disposeRideStatusUpdate and onCleared
     * both dispose it.
     */
    private final UpdateRideStatusCase updateRideStatusCase = new UpdateRideStatusCase();

    public final void disposeRideStatusUpdate() {
        updateRideStatusCase.dispose();
    }

    public MutableLiveData<BaseEntity> getUpdateRideResult() {
        return updateRideResult;
    }
    @Override
    public void onCleared() {
        // Disposes the shared use case first, then lets BaseViewModel run its own cleanup.
        disposeRideStatusUpdate();
        super.onCleared();
    }
    public void updateRideStatus(int fromSource,String rideId,@NewOrderStatus int status) {
        // Delegates with no ETA value.
        updateRideStatusWithEta(fromSource,rideId,status,null);
    }
    public void updateRideStatusWithEta(int fromSource, String rideId, @NewOrderStatus int status, String etaLeftSecond) {
        // Status and source are sent as strings; for example, status 3 from source 2 sends "3" and
        // "2". etaLeftSecond may be null, as updateRideStatus passes.
        UpdateRideParam rideParam = new UpdateRideParam(UserManager.getCid(),rideId,String.valueOf(status),String.valueOf(fromSource));
        rideParam.setEtaLeftSecond(etaLeftSecond);
        // An error posts null, while a server failure posts the failing entity. Observers can
        // therefore tell a thrown error from a rejected update, but they must inspect the entity
        // to tell a failure from a success.
        updateRideStatusCase.execute(rideParam, new CustomCallBack<BaseEntity>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getUpdateRideResult().postValue(null);
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
                getUpdateRideResult().postValue(baseEntity);

            }

            @Override
            public void onSuccess(BaseEntity baseEntity) {
                super.onSuccess(baseEntity);
                getUpdateRideResult().postValue(baseEntity);
            }
        });

    }
}
