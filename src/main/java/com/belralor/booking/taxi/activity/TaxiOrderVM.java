/*
 * Backs the taxi order screens by firing network requests and publishing each result into a
 * LiveData field that the UI observes. Ad slots go through AdRequest builders with NetClient
 * callbacks. Ride operations go through BookingApi Rx calls, each subscribed on the computation
 * scheduler with an HttpResponseObserver, and their disposables join the composite from
 * MainViewModel. Every result is delivered with postValue, because these callbacks are not
 * switched to the main thread here. Requests are independent of one another: each method writes
 * only its own field or fields, so calls can be made in any order.
 */
package com.belralor.booking.taxi.activity;

import androidx.lifecycle.MutableLiveData;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.common.lifecycle.MainViewModel;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.AdRequest;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.entity.jsonentity.GetSafetyCenterMessage;
import com.belralor.booking.entity.jsonentity.RideAdListEntity;
import com.belralor.booking.http.HttpResponseObserver;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.http.RxNetClient;
import app.net.NetClient;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.taxi.entity.GetHealthInfo;
import com.belralor.booking.taxi.entity.GetHealthStatus;
import com.belralor.booking.taxi.entity.GetRideGetonInfo;
import com.belralor.booking.taxi.entity.GetTaxiOrderDetailEntity;
import com.belralor.booking.taxi.entity.TaxiComplaintEntity;
import com.belralor.booking.taxi.entity.TaxiComplaintedEntity;
import com.belralor.booking.taxi.entity.TaxiRideEntity;
import com.belralor.booking.taxi.entity.TaxiVirtualNumResp;
import com.belralor.booking.util.MKUtils;
import com.belralor.booking.util.SingleLiveEvent;

import java.util.List;

import app.booking.api.BookingApi;
import app.report.AppLogger;
import io.reactivex.disposables.Disposable;

/**
 * Each result field is public and also has a getter, so observers may reach it either way. The
 * setters swap out the whole holder object, and the load methods then post into whichever instance
 * the field holds at callback time.
 */
public class TaxiOrderVM extends MainViewModel {

    /**
     * Filled only by loadRideDetail. It pairs the ride with the review amount that comes in the
     * same detail response.
     */
    public MutableLiveData<ResultGatherTpl<TaxiRideEntity, Integer>> rideDetail = new MutableLiveData<>();
    /**
     * Set to true when the detail request fails or returns no ride, and to false right after a
     * successful rideDetail post. Observers can therefore treat false as meaning that fresh data
     * was just posted.
     */
    public MutableLiveData<Boolean> rideDetailFailed = new MutableLiveData<>();
    /**
     * Used only when cancelRide is called with which == 1001. The Boolean is true for a success
     * response, and false for a failure response or a network error; the network error case
     * carries a BaseEntity built locally.
     */
    public MutableLiveData<ResultGatherTpl<BaseEntity, Boolean>> cancelRideResult = new MutableLiveData<>();
    /**
     * Receives cancelRide successes for every which other than 1001. The Integer echoes the
     * caller's which code so a single observer can tell the submitting actions apart. Failures for
     * these codes are never posted here.
     */
    public MutableLiveData<ResultGatherTpl<BaseEntity, Integer>> submitResult = new MutableLiveData<>();
    public MutableLiveData<RideAdListEntity> rideAdList = new MutableLiveData<>();

    public MutableLiveData<TaxiVirtualNumResp> requestVirtualPhoneLive = new MutableLiveData<>();
    public MutableLiveData<BaseEntity> requestCancelLive = new MutableLiveData<>();
    public MutableLiveData<GetRideGetonInfo> notGetOnLive = new MutableLiveData<>();
    public MutableLiveData<AdNewEntity> requestAdLive = new MutableLiveData<>();
    public MutableLiveData<TaxiComplaintedEntity> feedbackComplainedLive = new MutableLiveData<>();
    public MutableLiveData<TaxiComplaintEntity> feedbackComplainLive = new MutableLiveData<>();
    public MutableLiveData<ResultGatherTpl<BaseEntity, Integer>> addThankfeeLive = new MutableLiveData<>();
    public MutableLiveData<BaseEntity> addBymeterLive = new MutableLiveData<>();

    /**
     * Created once per ViewModel instance from the RxNetClient singleton, and shared by all of the
     * Rx-based request methods below.
     */
    public BookingApi apiService = RxNetClient.getInstance().create(BookingApi.class);
    public MutableLiveData<GetSafetyCenterMessage> requestTipsLiveData = new MutableLiveData<>();

    public MutableLiveData<GetHealthInfo> judgeOrderIsFilledLiveData = new MutableLiveData<>();
    public MutableLiveData<GetHealthStatus> addEpidemicFormNewLiveData = new MutableLiveData<>();
    public MutableLiveData<GetHealthStatus> refreshHealthCodeLiveData = new MutableLiveData<>();

    /**
     * The eight ad slots from here down to cancelCarouseAd are only posted from their load methods
     * when the response has a non-empty list. An empty or missing result therefore leaves the
     * previous value in place.
     */
    public SingleLiveEvent<List<AdEntityVO>> radarAd = new SingleLiveEvent<>();
    public SingleLiveEvent<List<AdEntityVO>> radarCarouseAd = new SingleLiveEvent<>();
    public SingleLiveEvent<List<AdEntityVO>> tripCarouseAd = new SingleLiveEvent<>();
    public SingleLiveEvent<List<AdEntityVO>> tripMutableAd = new SingleLiveEvent<>();
    public SingleLiveEvent<List<AdEntityVO>> endCarouseAd = new SingleLiveEvent<>();
    public SingleLiveEvent<List<AdEntityVO>> endMutableAd = new SingleLiveEvent<>();
    public SingleLiveEvent<List<AdEntityVO>> cancelMutableAd = new SingleLiveEvent<>();
    public SingleLiveEvent<List<AdEntityVO>> cancelCarouseAd = new SingleLiveEvent<>();
    /**
     * popupAd follows the non-empty rule above. detailAd differs: loadDetailAd also posts null to
     * it for an empty list, a failure response or a network error.
     */
    public MutableLiveData<List<AdEntityVO>> popupAd = new MutableLiveData<>();
    public MutableLiveData<List<AdEntityVO>> detailAd = new MutableLiveData<>();

    public MutableLiveData<BaseEntity> getAddBymeterLive() {
        return addBymeterLive;
    }

    /**
     * Replacing the holder means that observers registered on the old instance stop receiving
     * posts from loadRadarCarouselAd. The same holds for every setter in this class.
     */
    public void setRadarCarouseAd(
            SingleLiveEvent<List<AdEntityVO>> radarCarouseAd
    ) {
        this.radarCarouseAd = radarCarouseAd;
    }

    public MutableLiveData<GetHealthStatus> getAddEpidemicFormNewLiveData() {
        return addEpidemicFormNewLiveData;
    }

    public void setRefreshHealthCodeLiveData(MutableLiveData<GetHealthStatus> refreshHealthCodeLiveData) {
        this.refreshHealthCodeLiveData = refreshHealthCodeLiveData;
    }

    public MutableLiveData<ResultGatherTpl<BaseEntity, Integer>> getAddThankfeeLive() {
        return addThankfeeLive;
    }

    public void setRequestAdLive(MutableLiveData<AdNewEntity> requestAdLive) {
        this.requestAdLive = requestAdLive;
    }

    public MutableLiveData<List<AdEntityVO>> getPopupAd() {
        return popupAd;
    }

    public void setRequestCancelLive(
            MutableLiveData<BaseEntity> requestCancelLive
    ) {
        this.requestCancelLive = requestCancelLive;
    }

    /**
     * Requests the pop-up ad with role 1 for the current user cid and the given ride. Only
     * onResponse is overridden, so popupAd is untouched whenever the request yields no usable
     * list.
     */
    public void loadPopupAd(long rideId) {
        new AdRequest.AdRequestBuilder()
                .setUserCid(UserManager.getCid())
                .setRole(1)
                .setAdType("cx_pop")
                .setAdPosition("banner")
                .setRideId(rideId)
                .build()
                .send(new NetClient.ResultCallback<AdNewEntity>() {
                    @Override
                    public void onResponse(AdNewEntity response) {
                        // A null response and an empty list are handled the same way: nothing is
                        // posted.
                        if (response != null && !ListUtils.isEmpty(response.getList())) {
                            popupAd.postValue(response.getList());
                        }
                    }
                });
    }

    public void setRequestTipsLiveData(
            MutableLiveData<GetSafetyCenterMessage> requestTipsLiveData
    ) {
        this.requestTipsLiveData = requestTipsLiveData;
    }

    public MutableLiveData<List<AdEntityVO>> getCancelCarouseAd() {
        return cancelCarouseAd;
    }

    public void setRequestVirtualPhoneLive(MutableLiveData<TaxiVirtualNumResp> requestVirtualPhoneLive) {
        this.requestVirtualPhoneLive = requestVirtualPhoneLive;
    }

    /**
     * Asks for the carousel type in the cancel-page position. radarCarouseAd, tripCarouseAd and
     * endCarouseAd use the same ad type and differ only in the position string and the target
     * field.
     */
    public void loadCancelCarouselAd(long rideId) {
        new AdRequest.AdRequestBuilder()
                .setUserCid(UserManager.getCid())
                .setRole(1)
                .setAdType("carousel_sd")
                .setAdPosition("taxi_page_cancel")
                .setRideId(rideId)
                .build()
                .send(new NetClient.ResultCallback<AdNewEntity>() {
                    @Override
                    public void onResponse(AdNewEntity response) {
                        if (response != null && !ListUtils.isEmpty(response.getList())) {
                            cancelCarouseAd.postValue(response.getList());
                        }
                    }
                });
    }

    public void setTripCarouseAd(
            SingleLiveEvent<List<AdEntityVO>> tripCarouseAd
    ) {
        this.tripCarouseAd = tripCarouseAd;
    }

    public MutableLiveData<List<AdEntityVO>> getCancelMutableAd() {
        return cancelMutableAd;
    }

    public void setTripMutableAd(
            SingleLiveEvent<List<AdEntityVO>> tripMutableAd
    ) {
        this.tripMutableAd = tripMutableAd;
    }

    /**
     * Bottom multi-style ad for the cancel page. The radar, trip and end variants follow the same
     * pattern with their own position strings.
     */
    public void loadCancelMutableAd(long rideId) {
        new AdRequest.AdRequestBuilder()
                .setUserCid(UserManager.getCid())
                .setRole(1)
                .setAdType("multi_style_bottom")
                .setAdPosition("cancel_page_taxi")
                .setRideId(rideId)
                .build()
                .send(new NetClient.ResultCallback<AdNewEntity>() {
                    @Override
                    public void onResponse(AdNewEntity response) {
                        if (response != null && !ListUtils.isEmpty(response.getList())) {
                            cancelMutableAd.postValue(response.getList());
                        }
                    }
                });
    }

    /**
     * Sends a new end point for the ride through updateTaxiEndpoint, converting ride_id to a
     * String for the call. The which code decides where the outcome goes. With which == 1001
     * (cancel), all three outcomes reach cancelRideResult. With any other code, only a success
     * reaches submitResult, tagged with that code. For example, which = 2002 with a success posts
     * (entity, 2002), while which = 2002 with a failure posts nothing.
     */
    public void cancelRide(String user_cid,
                           long ride_id,
                           String end_lon,
                           String end_lat,
                           String end_long_addr,
                           String end_short_addr,
                           String baidu_end_uid,
                           int which) {
        Disposable disposable = apiService.updateTaxiEndpoint(
                user_cid,
                String.valueOf(ride_id),
                end_lon,
                end_lat,
                end_long_addr,
                end_short_addr,
                baidu_end_uid)
                .subscribeOn(app.rx.Schedulers.computation())
                .subscribeWith(new HttpResponseObserver<BaseEntity>() {
                    @Override
                    public void onNetError(Throwable t) {
                        super.onNetError(t);
                        // A network error has no server entity, so one is built with code 1 and
                        // the throwable's message. This lets the observer read the code and
                        // message in the same way it does for a server failure.
                        BaseEntity baseEntity = new BaseEntity();
                        baseEntity.setCode(1);
                        baseEntity.setMessage(t.getMessage());

                        // Non-1001 callers get no error post. Their only feedback on failure is
                        // whatever super.onNetError does.
                        if (which == 1001) {
                            cancelRideResult.postValue(new ResultGatherTpl<>(baseEntity, false));
                        }
                    }

                    @Override
                    public void onFail(BaseEntity resp) {
                        super.onFail(resp);

                        if (which == 1001) {
                            cancelRideResult.postValue(new ResultGatherTpl<>(resp, false));
                        }
                    }

                    @Override
                    public void onSuccess(BaseEntity baseEntity) {
                        // The success branch is the only place where a non-1001 which value
                        // produces any output.
                        if (which == 1001) {
                            cancelRideResult.postValue(new ResultGatherTpl<>(baseEntity, true));
                        } else {
                            submitResult.postValue(new ResultGatherTpl<>(baseEntity, which));
                        }
                    }
                });
        // Registers the subscription with the shared composite, so it is disposed together with
        // the ViewModel's other requests instead of running on unowned.
        getCompositeDisposable().add(disposable);
    }

    /**
     * Carousel ad for the radar page position. It posts only a non-empty list.
     */
    public void loadRadarCarouselAd(long rideId) {
        new AdRequest.AdRequestBuilder()
                .setUserCid(UserManager.getCid())
                .setRole(1)
                .setAdType("carousel_sd")
                .setAdPosition("taxi_page_radar")
                .setRideId(rideId)
                .build()
                .send(new NetClient.ResultCallback<AdNewEntity>() {
                    @Override
                    public void onResponse(AdNewEntity response) {
                        if (response != null && !ListUtils.isEmpty(response.getList())) {
                            radarCarouseAd.postValue(response.getList());
                        }
                    }
                });
    }

    public SingleLiveEvent<List<AdEntityVO>> getEndCarouseAdLive() {
        return endCarouseAd;
    }

    /**
     * Carousel ad for the trip-end position. It posts to endCarouseAd only when the list is
     * non-empty.
     */
    public void loadEndCarouselAd(long rideId) {
        new AdRequest.AdRequestBuilder()
                .setUserCid(UserManager.getCid())
                .setRole(1)
                .setAdType("carousel_sd")
                .setAdPosition("taxi_page_end")
                .setRideId(rideId)
                .build()
                .send(new NetClient.ResultCallback<AdNewEntity>() {
                    @Override
                    public void onResponse(AdNewEntity response) {
                        if (response != null && !ListUtils.isEmpty(response.getList())) {
                            endCarouseAd.postValue(response.getList());
                        }
                    }
                });
    }

    public SingleLiveEvent<List<AdEntityVO>> getEndMutableAd() {
        return endMutableAd;
    }

    /**
     * Bottom multi-style ad for the end page. An empty list leaves endMutableAd unchanged.
     */
    public void loadEndMutableAd(long rideId) {
        new AdRequest.AdRequestBuilder()
                .setUserCid(UserManager.getCid())
                .setRole(1)
                .setAdType("multi_style_bottom")
                .setAdPosition("end_page_taxi")
                .setRideId(rideId)
                .build()
                .send(new NetClient.ResultCallback<AdNewEntity>() {
                    @Override
                    public void onResponse(AdNewEntity response) {
                        if (response != null && !ListUtils.isEmpty(response.getList())) {
                            endMutableAd.postValue(response.getList());
                        }
                    }
                });
    }

    public MutableLiveData<TaxiComplaintEntity> getFeedbackComplainLive() {
        return feedbackComplainLive;
    }

    public MutableLiveData<TaxiComplaintedEntity> getFeedbackComplainedLive() {
        return feedbackComplainedLive;
    }

    public MutableLiveData<GetHealthInfo> getJudgeOrderIsFilledLiveData() {
        return judgeOrderIsFilledLiveData;
    }

    public MutableLiveData<GetRideGetonInfo> getNotGetOnLive() {
        return notGetOnLive;
    }

    public SingleLiveEvent<List<AdEntityVO>> getRadarAd() {
        return radarAd;
    }

    public SingleLiveEvent<List<AdEntityVO>> getRadarCarouseAd() {
        return radarCarouseAd;
    }

    public MutableLiveData<GetHealthStatus> getRefreshHealthCodeLiveData() {
        return refreshHealthCodeLiveData;
    }

    public MutableLiveData<AdNewEntity> getRequestAdLive() {
        return requestAdLive;
    }

    public MutableLiveData<BaseEntity> getRequestCancelLive() {
        return requestCancelLive;
    }

    public MutableLiveData<GetSafetyCenterMessage> getRequestTipsLiveData() {
        return requestTipsLiveData;
    }

    public MutableLiveData<TaxiVirtualNumResp> getRequestVirtualPhoneLive() {
        return requestVirtualPhoneLive;
    }

    public MutableLiveData<List<AdEntityVO>> getDetailAd() {
        return detailAd;
    }

    /**
     * Unlike the fixed-position loaders, the caller supplies the position, and the stored local
     * city id is added from MKUtils under SP_LOCAL_CITY_ID, defaulting to 0 when it was never
     * saved. Every callback branch posts, so each request produces exactly one value for detailAd.
     */
    public void loadDetailAd(long rideId, String adPosition) {
        new AdRequest.AdRequestBuilder()
                .setUserCid(UserManager.getCid())
                .setRole(1)
                .setAdType("taxi_detail")
                .setAdPosition(adPosition)
                .setRideId(rideId)
                .setCityId(MKUtils.INSTANCE.getInt("SP_LOCAL_CITY_ID", 0))
                .build()
                .send(new NetClient.ResultCallback<AdNewEntity>() {
                    @Override
                    public void onResponse(AdNewEntity response) {
                        if (response != null && !ListUtils.isEmpty(response.getList())) {
                            detailAd.postValue(response.getList());
                        } else {
                            // Posting null on an empty result lets the observer hide or clear the
                            // slot rather than keep a stale list. Observers of detailAd must
                            // therefore handle null.
                            detailAd.postValue(null);
                        }
                    }

                    // Failure responses and network errors post the same null as an empty list, so
                    // the observer cannot tell these cases apart.
                    @Override
                    public void onFail(BaseEntity response) {
                        detailAd.postValue(null);
                    }

                    @Override
                    public void onNetError(Exception e) {
                        detailAd.postValue(null);
                    }
                });
    }

    /**
     * Bottom multi-style ad for the radar page position, posted to radarAd only when the list is
     * non-empty.
     */
    public void loadRadarAd(long rideId) {
        new AdRequest.AdRequestBuilder()
                .setUserCid(UserManager.getCid())
                .setRole(1)
                .setAdType("multi_style_bottom")
                .setAdPosition("radar_page_taxi")
                .setRideId(rideId)
                .build()
                .send(new NetClient.ResultCallback<AdNewEntity>() {
                    @Override
                    public void onResponse(AdNewEntity response) {
                        if (response != null && !ListUtils.isEmpty(response.getList())) {
                            radarAd.postValue(response.getList());
                        }
                    }
                });
    }

    /**
     * Loads the complaint guide for the ride using the current user cid. Only success is posted,
     * so on failure feedbackComplainLive keeps its previous value.
     */
    public void loadFeedbackComplain(long taxiRideId) {
        Disposable disposable = this.apiService.getTaxiComplaintGuide(
                UserManager.getCid(),
                String.valueOf(taxiRideId))
                .subscribeOn(app.rx.Schedulers.computation())
                .subscribeWith(new HttpResponseObserver<TaxiComplaintEntity>() {
                    @Override
                    public void onSuccess(TaxiComplaintEntity taxiComplaintEntity) {
                        feedbackComplainLive.postValue(taxiComplaintEntity);
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    /**
     * Loads the full order detail. The outcome is split across two fields: rideDetail carries the
     * data, and rideDetailFailed says whether the latest attempt produced any.
     */
    public void loadRideDetail(long ride_id) {

        Disposable disposable = this.apiService.getTaxiRideDetail(
                UserManager.getCid(),
                String.valueOf(ride_id))
                .subscribeOn(app.rx.Schedulers.computation())
                .subscribeWith(new HttpResponseObserver<GetTaxiOrderDetailEntity>() {
                               // The failure path calls super first to keep the base handling,
                               // then flags the failure and writes an error log entry.
                               @Override
                               public void onFailIgnoreCase() {
                                   super.onFailIgnoreCase();
                                   rideDetailFailed.postValue(true);
                                   AppLogger.INSTANCE.error("TaxiOrderVM", "getTaxiRideDetail - onError");
                               }

                               @Override
                               public void onSuccess(GetTaxiOrderDetailEntity resp) {
                                   // A success response without a ride object is treated as a
                                   // failure, so rideDetail never receives a null ride.
                                   if (resp == null || resp.getTaxi_ride() == null) {
                                       rideDetailFailed.postValue(true);
                                       return;
                                   }

                                   // The pair's second value is the review amount from the same
                                   // response. rideDetailFailed is cleared only after this post.
                                   rideDetail.postValue(new ResultGatherTpl<>(resp.getTaxi_ride(), resp.getReview_beike_amount()));
                                   rideDetailFailed.postValue(false);
                               }
                           }
                );
        getCompositeDisposable().add(disposable);
    }

    public SingleLiveEvent<List<AdEntityVO>> getTripCarouseAd() {
        return tripCarouseAd;
    }

    /**
     * Carousel ad for the trip page position. It posts only a non-empty list.
     */
    public void loadTripCarouselAd(long rideId) {
        new AdRequest.AdRequestBuilder()
                .setUserCid(UserManager.getCid())
                .setRole(1)
                .setAdType("carousel_sd")
                .setAdPosition("taxi_page_trip")
                .setRideId(rideId)
                .build()
                .send(new NetClient.ResultCallback<AdNewEntity>() {
                    @Override
                    public void onResponse(AdNewEntity response) {
                        if (response != null && !ListUtils.isEmpty(response.getList())) {
                            tripCarouseAd.postValue(response.getList());
                        }
                    }
                });
    }

    public SingleLiveEvent<List<AdEntityVO>> getTripMutableAd() {
        return tripMutableAd;
    }

    /**
     * Bottom multi-style ad for the trip page, posted to tripMutableAd only when the list is
     * non-empty.
     */
    public void loadTripMutableAd(long rideId) {
        new AdRequest.AdRequestBuilder()
                .setUserCid(UserManager.getCid())
                .setRole(1)
                .setAdType("multi_style_bottom")
                .setAdPosition("trip_page_taxi")
                .setRideId(rideId)
                .build()
                .send(new NetClient.ResultCallback<AdNewEntity>() {
                    @Override
                    public void onResponse(AdNewEntity response) {
                        if (response != null && !ListUtils.isEmpty(response.getList())) {
                            tripMutableAd.postValue(response.getList());
                        }
                    }
                });
    }

    /**
     * Queries the existing complaint for the ride, passing empty strings for the three trailing
     * parameters. Only success is posted.
     */
    public void loadFeedbackComplained(long taxiRideId) {
        Disposable disposable = apiService.getTaxiComplained(
                UserManager.getCid(),
                String.valueOf(taxiRideId),
                "",
                "",
                "")
                .subscribeOn(app.rx.Schedulers.computation())
                .subscribeWith(new HttpResponseObserver<TaxiComplaintedEntity>() {
                    @Override
                    public void onSuccess(TaxiComplaintedEntity taxiComplaintedEntity) {
                        feedbackComplainedLive.postValue(taxiComplaintedEntity);
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    /**
     * Checks the health form status. The ride id is passed through as a String without conversion.
     * A failure posts null, so the observer gets one value for each request.
     */
    public void loadHealthInfo(String rideId) {
        Disposable disposable = this.apiService.getEpidemicFormStatus(UserManager.getCid(), rideId)
                .subscribeOn(app.rx.Schedulers.computation())
                .subscribeWith(new HttpResponseObserver<GetHealthInfo>() {
                    // super is not invoked here. The only effect of a failure is the null post.
                    @Override
                    public void onFailIgnoreCase() {
                        judgeOrderIsFilledLiveData.postValue(null);
                    }

                    @Override
                    public void onSuccess(GetHealthInfo getHealthInfo) {
                        judgeOrderIsFilledLiveData.postValue(getHealthInfo);
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    /**
     * Fetches the passenger get-on info for the ride and posts only on success.
     */
    public void loadRideGetonInfo(long ride_id) {

        Disposable disposable = this.apiService.getPassengerGetonInfo(UserManager.getCid(), String.valueOf(ride_id))
                .subscribeOn(app.rx.Schedulers.computation())
                .subscribeWith(new HttpResponseObserver<GetRideGetonInfo>() {
                    @Override
                    public void onSuccess(GetRideGetonInfo getRideGetonInfo) {
                        notGetOnLive.postValue(getRideGetonInfo);
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    /**
     * Refreshes the health code status. A failure posts null and a success posts the response, so
     * the observer must handle null.
     */
    public void loadHealthStatus(String rideId) {
        Disposable disposable = this.apiService.refreshHealthCode(UserManager.getCid(), rideId)
                .subscribeOn(app.rx.Schedulers.computation())
                .subscribeWith(new HttpResponseObserver<GetHealthStatus>() {
                    @Override
                    public void onFailIgnoreCase() {
                        refreshHealthCodeLiveData.postValue(null);
                    }

                    @Override
                    public void onSuccess(GetHealthStatus getHealthStatus) {
                        refreshHealthCodeLiveData.postValue(getHealthStatus);
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    /**
     * Generic ad loader. It takes the role from UserManager.getUserRole() instead of the fixed 1,
     * and sets no user cid. The raw response is posted unfiltered, so requestAdLive may receive a
     * response with an empty list, or null.
     */
    public void loadAd(String ad_type, String ad_position, long ride_id) {
        new AdRequest.AdRequestBuilder()
                .setRole(UserManager.getUserRole())
                .setAdType(ad_type)
                .setAdPosition(ad_position)
                .setRideId(ride_id)
                .build()
                .send(new NetClient.ResultCallback<AdNewEntity>() {
                    @Override
                    public void onResponse(AdNewEntity response) {
                        // The response is not checked here. A null response and a failure both end
                        // up as null in requestAdLive.
                        requestAdLive.postValue(response);
                    }

                    @Override
                    public void onFail(BaseEntity response) {
                        requestAdLive.postValue(null);
                    }

                    @Override
                    public void onNetError(Exception e) {
                        requestAdLive.postValue(null);
                    }
                });
    }

    /**
     * Calls deleteTaxiRide with the responsible flag for the ride. Only a success reaches
     * requestCancelLive.
     */
    public void setResponsible(long ride_id, int responsible) {
        Disposable disposable = this.apiService.deleteTaxiRide(
                UserManager.getCid(),
                String.valueOf(ride_id),
                responsible)
                .subscribeOn(app.rx.Schedulers.computation())
                .subscribeWith(new HttpResponseObserver<BaseEntity>() {
                    @Override
                    public void onSuccess(BaseEntity baseEntity) {
                        requestCancelLive.postValue(baseEntity);
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    /**
     * Loads the safety center message for the given type and ride id, both passed as strings. A
     * failure posts null.
     */
    public void loadSafetyCenterMessage(String type, String rideId) {
        Disposable disposable = this.apiService.getSafetyCenterMessage(UserManager.getCid(), type, rideId)
                .subscribeOn(app.rx.Schedulers.computation())
                .subscribeWith(new HttpResponseObserver<GetSafetyCenterMessage>() {
                    @Override
                    public void onFailIgnoreCase() {
                        requestTipsLiveData.postValue(null);
                    }

                    @Override
                    public void onSuccess(GetSafetyCenterMessage getHealthStatus) {
                        requestTipsLiveData.postValue(getHealthStatus);
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    /**
     * Requests the virtual phone number for the ride. Only a success is posted, so on failure the
     * observer sees no change.
     */
    public void loadVirtualNum(long ride_id) {
        Disposable disposable = this.apiService.getTaxiVirtualNum(
                UserManager.getCid(),
                String.valueOf(ride_id))
                .subscribeOn(app.rx.Schedulers.computation())
                .subscribeWith(new HttpResponseObserver<TaxiVirtualNumResp>() {
                    @Override
                    public void onSuccess(TaxiVirtualNumResp taxiVirtualNumResp) {
                        requestVirtualPhoneLive.postValue(taxiVirtualNumResp);
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    public void setAddBymeterLive(MutableLiveData<BaseEntity> addBymeterLive) {
        this.addBymeterLive = addBymeterLive;
    }

    public void setAddEpidemicFormNewLiveData(MutableLiveData<GetHealthStatus> addEpidemicFormNewLiveData) {
        this.addEpidemicFormNewLiveData = addEpidemicFormNewLiveData;
    }

    public void setAddThankfeeLive(MutableLiveData<ResultGatherTpl<BaseEntity, Integer>> addThankfeeLive) {
        this.addThankfeeLive = addThankfeeLive;
    }

    public void setEndCarouseAd(
            SingleLiveEvent<List<AdEntityVO>> endCarouseAd
    ) {
        this.endCarouseAd = endCarouseAd;
    }

    public void setEndMutableAd(
            SingleLiveEvent<List<AdEntityVO>> endMutableAd
    ) {
        this.endMutableAd = endMutableAd;
    }

    public void setFeedbackComplainLive(
            MutableLiveData<TaxiComplaintEntity> feedbackComplainLive
    ) {
        this.feedbackComplainLive = feedbackComplainLive;
    }

    /**
     * Sends the pick-by-meter and joinable flags for the ride through updateTaxiRidePickup. Only a
     * success is posted to addBymeterLive.
     */
    public void setPickByMeter(long ride_id, int pick_by_meter, int joinable) {
        Disposable disposable = this.apiService.updateTaxiRidePickup(
                UserManager.getCid(),
                String.valueOf(ride_id),
                pick_by_meter,
                joinable)
                .subscribeOn(app.rx.Schedulers.computation())
                .subscribeWith(new HttpResponseObserver<BaseEntity>() {
                    @Override
                    public void onSuccess(BaseEntity getRideGetonInfo) {
                        addBymeterLive.postValue(getRideGetonInfo);
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    public void setFeedbackComplainedLive(
            MutableLiveData<TaxiComplaintedEntity> feedbackComplainedLive
    ) {
        this.feedbackComplainedLive = feedbackComplainedLive;
    }

    /**
     * Submits the health form. A success posts the response. A failure posts the response only
     * when its code is 171000, and otherwise posts null. For example, a failure with code 171000
     * delivers that entity, while a failure with any other code, or a network error, delivers
     * null.
     */
    public void loadHealthCode(String rideId) {
        Disposable disposable = this.apiService.submitEpidemicForm(UserManager.getCid(), rideId)
                .subscribeOn(app.rx.Schedulers.computation())
                .subscribeWith(new HttpResponseObserver<GetHealthStatus>() {
                    @Override
                    public void onFail(GetHealthStatus resp) {
                        // resp is dereferenced without a null check, so this path relies on onFail
                        // always receiving a non-null entity.
                        if (resp.getCode() == 171000) {
                            addEpidemicFormNewLiveData.postValue(resp);
                        } else {
                            addEpidemicFormNewLiveData.postValue(null);
                        }
                    }

                    @Override
                    public void onSuccess(GetHealthStatus getHealthStatus) {
                        addEpidemicFormNewLiveData.postValue(getHealthStatus);
                    }

                    // The network error path posts the same null as an unrecognised failure code,
                    // so observers only ever see the response or null.
                    @Override
                    public void onNetError(Throwable t) {
                        addEpidemicFormNewLiveData.postValue(null);
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    public void setJudgeOrderIsFilledLiveData(MutableLiveData<GetHealthInfo> judgeOrderIsFilledLiveData) {
        this.judgeOrderIsFilledLiveData = judgeOrderIsFilledLiveData;
    }

    /**
     * Updates the ride with a thank-you fee and the joinable flag. Both outcomes echo the fee so
     * the observer knows which amount the result is for. For example, fee 5 on success posts
     * (entity, 5), and fee 5 on failure posts (null, 5).
     */
    public void submitThankfee(long ride_id, int fee, int joinable) {

        Disposable disposable = this.apiService.updateTaxiRide(
                UserManager.getCid(),
                String.valueOf(ride_id),
                fee,
                joinable)
                .subscribeOn(app.rx.Schedulers.computation())
                .subscribeWith(new HttpResponseObserver<BaseEntity>() {
                    @Override
                    public void onFailIgnoreCase() {
                        super.onFailIgnoreCase();
                        // The null entity marks the failure. The fee is still passed along so the
                        // UI can report which amount failed.
                        addThankfeeLive.postValue(new ResultGatherTpl<>(null, fee));
                    }

                    @Override
                    public void onSuccess(BaseEntity baseEntity) {
                        addThankfeeLive.postValue(new ResultGatherTpl<>(baseEntity, fee));
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    public void setNotGetOnLive(MutableLiveData<GetRideGetonInfo> notGetOnLive) {
        this.notGetOnLive = notGetOnLive;
    }

    /**
     * Fire-and-forget update of the speed option. No outcome is posted anywhere, but the
     * subscription is still added to the composite so it can be disposed.
     */
    public void updateSpeedOption(long taxiRideId, int is_speed) {
        Disposable disposable = this.apiService.updateRideSpeed(
                UserManager.getCid(),
                String.valueOf(taxiRideId),
                is_speed)
                .subscribeOn(app.rx.Schedulers.computation())
                .subscribeWith(new HttpResponseObserver<BaseEntity>() {
                    @Override
                    public void onSuccess(BaseEntity baseEntity) {
                        // the result is not used
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    /**
     * Swapping radarAd means loadRadarAd posts into the new holder. Observers attached to the old
     * one receive nothing further.
     */
    public void setRadarAd(
            SingleLiveEvent<List<AdEntityVO>> radarAd
    ) {
        this.radarAd = radarAd;
    }

}
