/*
 * Backs the safety and recording screens for one ride: each fetch method sends a request, either
 * through a use case or directly through the Retrofit-style api service, and posts the result or
 * null into a LiveData holder that the UI observes. Direct api subscriptions run on the io
 * scheduler and go into the base class's composite disposable, while use-case requests are
 * cancelled through disposeRequests when the view model is cleared. setSafeSwitch chains into
 * updateVoiceSwitch, and both feed recordSwitchLiveData, which isRecordSwitchOn reads back.
 * fetchNaviPoint works apart from the holders: it returns a cold Observable and corrects the
 * caller's map point in place.
 */
package com.belralor.booking.me.controller;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.booking.api.BookingApi;
import app.tracking.RideTrackEvents;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.common.OrderCancleBlameResp;
import com.tortelix.order.service.data.api.response.carpool.driver.DForceOpenRecordResp;
import com.tortelix.order.service.data.api.response.carpool.driver.SceneNightResp;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.PutConfirmArrivedResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.SelfServiceResq;
import com.tortelix.order.service.data.api.response.common.MapNaviPointEntity;
import com.tortelix.order.service.data.api.response.common.RealNaviPointEntity;
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack;
import com.tortelix.order.service.logic.interactor.callback.DefaultCallBack;
import com.tortelix.order.service.logic.interactor.carpool.common.GetOrderCancleBlameCase;
import com.tortelix.order.service.logic.interactor.carpool.driver.GetDForceOpenRecordInfoCase;
import com.tortelix.order.service.logic.interactor.carpool.driver.GetSceneNightCase;
import com.tortelix.order.service.logic.interactor.carpool.passenger.travel.OrderDetailCase;
import com.tortelix.order.service.logic.interactor.carpool.passenger.travel.PutConfirmArrivedCase;
import com.tortelix.order.service.logic.interactor.carpool.passenger.travel.SelfServiceListCase;
import com.tortelix.order.service.logic.param.carpool.common.OrderCancleBlameParam;
import com.tortelix.order.service.logic.param.carpool.driver.SceneNightParams;
import com.tortelix.order.service.logic.param.carpool.passenger.travel.OrderDetailParam;
import com.tortelix.order.service.logic.param.carpool.passenger.travel.PutConfirmArrivedParam;
import com.tortelix.order.service.logic.param.carpool.passenger.travel.SelfServiceParam;
import com.tortelix.order.state.core.Action;
import com.evterix.ab.ConfigWrapperManager;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.util.GeoUtils;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.record.manager.RecordManager;
import com.belralor.booking.common.lifecycle.BaseViewModel;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.driver.entity.SafetySceneEntity;
import com.belralor.booking.entity.SafeSwitchEntity;
import com.belralor.booking.entity.SafeTipsResponse;
import com.belralor.booking.http.HttpResponseObserver;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.util.AdTrackUtil;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.SingleLiveEvent;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotNull;

import io.reactivex.Observer;
import io.reactivex.Observable;

/**
 * All writes to the holders use postValue, because the callbacks may run off the main thread; if
 * two posts arrive before the main thread runs, LiveData delivers only the later one.
 */
public class SecureViewModel extends BaseViewModel {

    /**
     * Public and non-final, so it can be replaced after construction; fetchNaviPoint checks it for
     * null before use.
     */
    public BookingApi apiService;

    /**
     * 安全开关和录音开关
     */
    public MutableLiveData<SafeSwitchEntity> safeSwitchLiveData;
    /**
     * Derived state: true when the switch response reports recording enabled, or when a
     * voice-switch update with state 1 succeeds; it stays null until one of those arrives.
     */
    public final MutableLiveData<Boolean> recordSwitchLiveData;

    /**
     * 更新安全Voice开关
     */
    public MutableLiveData<BaseEntity> voiceSwitchLiveData;

    /**
     * 安全提示
     */
    public MutableLiveData<SafeTipsResponse> safeTipsLiveData;

    /**
     * 安全-场景
     */
    public MutableLiveData<SafetySceneEntity> safetySceneLiveData;

    /**
     * 安全-自助服务
     */
    public final SelfServiceListCase selfServiceCase = new SelfServiceListCase();
    /**
     * Holds only the item list from the response's data, or null on any failure or error.
     */
    public MutableLiveData<List<SelfServiceResq.SelfServiceItemEntity>> selfServiceLiveData;

    /**
     * 安全-录音订单详情-取消责任判定
     */
    public final OrderDetailCase orderDetailCase = new OrderDetailCase();
    /**
     * Declared as MutableLiveData, but the constructor assigns a SingleLiveEvent here, unlike
     * every other holder.
     */
    public final MutableLiveData<GetOrderDetailResp> orderDetailLiveData;

    /**
     * A javax.validation marker that plain Android code does not enforce at runtime.
     */
    @NotNull
    public final PutConfirmArrivedCase confirmArrivedCase = new PutConfirmArrivedCase();
    @NotNull
    public final MutableLiveData<PutConfirmArrivedResp> confirmArrivedLiveData;

    /**
     * Not final, unlike most other use cases, so it may be reassigned; disposeRequests disposes
     * whichever instance is current.
     */
    public GetOrderCancleBlameCase cancelBlameCase = new GetOrderCancleBlameCase();
    public final MutableLiveData<OrderCancleBlameResp> cancelBlameLiveData;

    // 夜间策略数据
    public final MutableLiveData<SceneNightResp> sceneNightLiveData;
    /**
     * Not final, like cancelBlameCase; it is disposed in disposeRequests.
     */
    public GetSceneNightCase sceneNightCase = new GetSceneNightCase();

    /**
     * Shares the SceneNightParams type with the night-scene request, built from the user id and
     * ride id.
     */
    public final GetDForceOpenRecordInfoCase forceOpenRecordCase = new GetDForceOpenRecordInfoCase();
    /**
     * The Action travels with the response so the observer knows which request the result answers;
     * on failure the first element is null and the Action is still delivered.
     */
    public final MutableLiveData<Pair<DForceOpenRecordResp, Action>> forceOpenRecordLiveData = new MutableLiveData<>();

    /**
     * Builds the api service from the RxNetClient singleton, then creates one holder for each
     * result type; forceOpenRecordLiveData is the only holder created at its declaration.
     */
    public SecureViewModel() {
        this.apiService = RxNetClient.getInstance().create(BookingApi.class);
        this.safeSwitchLiveData = new MutableLiveData<>();
        this.recordSwitchLiveData = new MutableLiveData<>();
        this.voiceSwitchLiveData = new MutableLiveData<>();
        this.safeTipsLiveData = new MutableLiveData<>();
        this.safetySceneLiveData = new MutableLiveData<>();
        this.selfServiceLiveData = new MutableLiveData<>();
        this.orderDetailLiveData = new SingleLiveEvent<>();
        this.confirmArrivedLiveData = new MutableLiveData<>();
        this.cancelBlameLiveData = new MutableLiveData<>();
        this.sceneNightLiveData = new MutableLiveData<>();
    }


    /**
     * Returns the same instance that fetchForceOpenRecord posts to and that isForceOpen reads.
     */
    public MutableLiveData<Pair<DForceOpenRecordResp, Action>> getForceOpenRecordLiveData() {
        return forceOpenRecordLiveData;
    }

    public MutableLiveData<GetOrderDetailResp> getOrderDetailLiveData() {
        return orderDetailLiveData;
    }

    public MutableLiveData<SafeSwitchEntity> getSafeSwitchLiveData() {
        return safeSwitchLiveData;
    }

    public MutableLiveData<SafeTipsResponse> getSafeTipsLiveData() {
        return safeTipsLiveData;
    }

    /**
     * 最后一次语音开关状态
     */
    public static int lastVoiceSwitch = -1;

    /**
     * Static, so every instance shares it; it reads -1 until the first successful voice-switch
     * update in the process.
     */
    public static int getLastVoiceSwitch() {
        return lastVoiceSwitch;
    }


    /**
     * Cancels the pending use-case requests before the base class runs its own clean-up.
     */
    @Override
    public void onCleared() {
        disposeRequests();
        super.onCleared();
    }

    /**
     * Always posts something, so an observer can stop waiting. A failure response is posted as is,
     * but its superclass handling is skipped when the code is 1581. A thrown error becomes a new
     * response with code -1 and the exception message, or an empty message when there is none.
     */
    public void fetchCancelBlame(String rideId, int cancelRole) {
        OrderCancleBlameParam param = new OrderCancleBlameParam(UserManager.getCid(), rideId, cancelRole);
        cancelBlameCase.execute(param, new CustomCallBack<OrderCancleBlameResp>() {
            @Override
            public void onFail(OrderCancleBlameResp orderCancleBlameResp) {
                // Only code 1581 skips the superclass failure handling; every other code still
                // goes through it before the post.
                if (orderCancleBlameResp.getCode() != 1581) {
                    super.onFail(orderCancleBlameResp);
                }
                cancelBlameLiveData.postValue(orderCancleBlameResp);
            }

            @Override
            public void onSuccess(OrderCancleBlameResp data) {
                super.onSuccess(data);
                cancelBlameLiveData.postValue(data);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Built by hand because there is no server response to pass on; code -1 lets
                // observers tell a transport error from a server failure.
                OrderCancleBlameResp cancleBlameResp = new OrderCancleBlameResp();
                cancleBlameResp.setCode(-1);
                cancleBlameResp.setMessage(e != null && e.getMessage() != null ? e.getMessage() : "");
                cancelBlameLiveData.postValue(cancleBlameResp);
            }
        });
    }

    public MutableLiveData<OrderCancleBlameResp> getCancelBlameLiveData() {
        return cancelBlameLiveData;
    }

    @NonNull
    public MutableLiveData<PutConfirmArrivedResp> getConfirmArrivedLiveData() {
        return confirmArrivedLiveData;
    }

    /**
     * Returns a single empty entity, without any request, when the navigation-point config is off,
     * when rideId is empty, when mapPointEntity or apiService is null, or when setup throws.
     * Otherwise it returns an Observable that subscribes to getNaviPoint on each subscription,
     * rewrites mapPointEntity's coordinates in place from the decrypted point, emits the server
     * entity unchanged and completes.
     */
    public Observable<MapNaviPointEntity> fetchNaviPoint(String rideId, MapPointEntity mapPointEntity, int role, Activity activity, boolean isNeedPoint) {
        try {
            if (!ConfigWrapperManager.Companion.getInstance().isPassengerHomeUseNavPoint()) {
                return Observable.just(new MapNaviPointEntity());
            }

            if (TextUtils.isEmpty(rideId) || mapPointEntity == null || apiService == null) {
                return Observable.just(new MapNaviPointEntity());
            }

            // Captured before the callback overwrites the point, so the tracking calls below
            // report the original coordinates next to the new ones.
            final String longitude = mapPointEntity.getLongitude();
            final String latitude = mapPointEntity.getLatitude();
            // Disposing the returned Observable also disposes the inner api subscription through
            // setDisposable.
            return (Observable.create(e -> {
                apiService.getNaviPoint(rideId)
                        .subscribe(new Observer<MapNaviPointEntity>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                e.setDisposable(d);

                            }

                            @Override
                            public void onNext(MapNaviPointEntity mapNaviPointEntity) {
                                // The navi point arrives as an encrypted string that holds JSON;
                                // it is decrypted and then parsed into RealNaviPointEntity, which
                                // may come back null.
                                String decrptValue = StringUtils.decryptValue(mapNaviPointEntity.getNaviPoint());
                                RealNaviPointEntity pointEntity = GsonUtil.fromJson(decrptValue, RealNaviPointEntity.class);

                                // Case choice. When isNeedPoint is false, the navi coordinates win
                                // if both are positive and the tracked source is "2"; otherwise
                                // the plain lat/lon are used if both are positive, with source
                                // "1". When isNeedPoint is true, only the plain lat/lon are
                                // considered. If no pair is positive, the point is left untouched
                                // and nothing is tracked.
                                if (!isNeedPoint) {
                                    if (pointEntity != null && pointEntity.naviLon > 0 && pointEntity.naviLat > 0) {
                                        mapPointEntity.setLongitude(String.valueOf(pointEntity.naviLon));
                                        mapPointEntity.setLatitude(String.valueOf(pointEntity.naviLat));
                                        // From type 1 marks the point as corrected from the
                                        // server; it is set in each branch that changes the
                                        // coordinates.
                                        mapPointEntity.setFromType(1);
                                        RideTrackEvents.trackRequestGuidancePoint(activity, "2",
                                                longitude, latitude,
                                                String.valueOf(pointEntity.naviLon), String.valueOf(pointEntity.naviLat),
                                                String.valueOf(pointEntity.naviLon), String.valueOf(pointEntity.naviLat),
                                                String.valueOf(pointEntity.lon), String.valueOf(pointEntity.lat),
                                                rideId);
                                    } else if (pointEntity != null && pointEntity.lat > 0 && pointEntity.lon > 0) {
                                        mapPointEntity.setLongitude(String.valueOf(pointEntity.lon));
                                        mapPointEntity.setLatitude(String.valueOf(pointEntity.lat));
                                        mapPointEntity.setFromType(1);
                                        RideTrackEvents.trackRequestGuidancePoint(activity, "1",
                                                longitude, latitude,
                                                String.valueOf(pointEntity.lon), String.valueOf(pointEntity.lat),
                                                String.valueOf(pointEntity.naviLon), String.valueOf(pointEntity.naviLat),
                                                String.valueOf(pointEntity.lon), String.valueOf(pointEntity.lat),
                                                rideId);
                                    }
                                } else if (pointEntity != null && pointEntity.lat > 0 && pointEntity.lon > 0) {
                                    mapPointEntity.setLongitude(String.valueOf(pointEntity.lon));
                                    mapPointEntity.setLatitude(String.valueOf(pointEntity.lat));
                                    mapPointEntity.setFromType(1);
                                    RideTrackEvents.trackRequestGuidancePoint(activity, "1",
                                            longitude, latitude,
                                            String.valueOf(pointEntity.lon), String.valueOf(pointEntity.lat),
                                            String.valueOf(pointEntity.naviLon), String.valueOf(pointEntity.naviLat),
                                            String.valueOf(pointEntity.lon), String.valueOf(pointEntity.lat),
                                            rideId);
                                }
                                // The emitted value is the raw server entity, not the corrected
                                // point; callers read the change through the mapPointEntity they
                                // passed in.
                                e.onNext(mapNaviPointEntity);
                                // The distance check below runs after completion, so downstream
                                // subscribers have already received the result before any report
                                // is sent.
                                e.onComplete();
                                // Compares the point as it now stands with the server's plain
                                // lat/lon converted into the BD type. When the navi coordinates
                                // were chosen, the two can differ, and a distance above 100 sends
                                // reportUidError with this ride and role.
                                if (mapPointEntity != null && pointEntity != null) {
                                    LatLng spLatLng = mapPointEntity.getLatLng();
                                    LatLng deLatLng = new LatLng(pointEntity.lat, pointEntity.lon, TYPE.BAIDU).getBD();
                                    double spDistance = GeoUtils.distanceBetween(spLatLng, deLatLng);
                                    if (spDistance > 100) {
                                        reportUidError(rideId, role);
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                e.onError(t);
                            }

                            // Intentionally empty; the emitter is completed in onNext after the
                            // single response.
                            @Override
                            public void onComplete() {

                            }
                        });
            }));
        } catch (Exception e) {
            return Observable.just(new MapNaviPointEntity());
        }
    }

    /**
     * Network errors and failure responses both post null, so observers cannot tell them apart;
     * only a success posts the entity.
     */
    public void fetchSafetyScene(String rideId) {
        getCompositeDisposable().add(apiService.getSafetyScene(UserManager.getCid(), rideId)
                .subscribeOn(Schedulers.io())
                .subscribeWith(new HttpResponseObserver<SafetySceneEntity>() {
                    @Override
                    public void onNetError(Throwable e) {
                        super.onNetError(e);
                        safetySceneLiveData.postValue(null);
                    }

                    @Override
                    public void onFail(SafetySceneEntity response) {
                        super.onFail(response);
                        safetySceneLiveData.postValue(null);
                    }

                    @Override
                    public void onSuccess(SafetySceneEntity response) {
                        safetySceneLiveData.postValue(response);
                    }
                }));
    }

    /**
     * DefaultCallBack exposes a single failure path, which posts null.
     */
    public void fetchSceneNight(String rid) {
        SceneNightParams params = new SceneNightParams(UserManager.getCid(), rid);
        sceneNightCase.execute(params, new DefaultCallBack<SceneNightResp>() {
            @Override
            public void failure() {
                sceneNightLiveData.postValue(null);
            }

            @Override
            public void success(SceneNightResp sceneNightResp) {
                sceneNightLiveData.postValue(sceneNightResp);
            }
        });
    }

    /**
     * Posts response.getData() on success, which may itself be null; fail and error both post null
     * after the superclass handling.
     */
    public void fetchSelfService(String rid) {
        SelfServiceParam param = new SelfServiceParam(UserManager.getCid(), rid);
        selfServiceCase.execute(param, new CustomCallBack<SelfServiceResq>() {
            @Override
            public void onFail(SelfServiceResq response) {
                super.onFail(response);
                selfServiceLiveData.postValue(null);
            }

            @Override
            public void onSuccess(SelfServiceResq response) {
                super.onSuccess(response);
                selfServiceLiveData.postValue(response.getData());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                selfServiceLiveData.postValue(null);
            }
        });
    }

    public MutableLiveData<List<SelfServiceResq.SelfServiceItemEntity>> getSelfServiceLiveData() {
        return selfServiceLiveData;
    }

    /**
     * True only when a force-open response has been delivered, holds a non-null first element, and
     * reports force-open; it is false before any fetch and after a failed one.
     */
    public boolean isForceOpen() {
        return forceOpenRecordLiveData.getValue() != null && forceOpenRecordLiveData.getValue().first != null && forceOpenRecordLiveData.getValue().first.isForceOpen();
    }

    /**
     * 录音开关是否开启
     */
    public boolean isRecordSwitchOn() {
        // Null counts as off, so this stays false until setSafeSwitch or a voice-switch update
        // posts a value.
        return recordSwitchLiveData.getValue() != null ? recordSwitchLiveData.getValue() : false;
    }
    /**
     * 安全中心/开关
     */
    public boolean isRecordSwitchEnable2() {
        // Reads the switch entity directly rather than recordSwitchLiveData; it is false while no
        // entity has been posted.
        return safeSwitchLiveData.getValue() != null && safeSwitchLiveData.getValue().isRecordSwitchEnable();
    }
    /**
     * 安全中心/开关
     */
    public MutableLiveData<BaseEntity> getVoiceSwitchLiveData() {
        return voiceSwitchLiveData;
    }

    /**
     * An empty or null driverId is sent as null so the parameter is left out rather than sent
     * blank; the result goes to the SingleLiveEvent holder, and failure posts null.
     */
    public void fetchOrderDetail(@NotNull String rid, String driverId) {
        OrderDetailParam param = new OrderDetailParam(UserManager.getCid(), rid, TextUtils.isEmpty(driverId) ? null : driverId);
        orderDetailCase.execute(param, new DefaultCallBack<GetOrderDetailResp>() {
            @Override
            public void failure() {
                orderDetailLiveData.postValue(null);
            }

            @Override
            public void success(GetOrderDetailResp data) {
                orderDetailLiveData.postValue(data);
            }
        });
    }

    /**
     * Fetches the switch state using the given state value. On success it posts the entity,
     * derives the record flag from it, and then pushes the server's voice_switch back through
     * updateVoiceSwitch with source "BDC". That second call also sends a tracking event and, if it
     * succeeds, overwrites lastVoiceSwitch and recordSwitchLiveData.
     */
    public void setSafeSwitch(int role, String rid, String businessType, Integer state) {
        // 用户态判定
        int userType = role;
        Disposable disposable = apiService.getSafeSwitch(UserManager.getCid(), userType, rid, businessType, state)
                .subscribeOn(Schedulers.io())
                .subscribeWith(new HttpResponseObserver<SafeSwitchEntity>() {
                    @Override
                    public void onFailIgnoreCase() {
                        // Failures handled through this hook post null, which clears any entity
                        // shown before.
                        safeSwitchLiveData.postValue(null);
                    }

                    @Override
                    public void onSuccess(SafeSwitchEntity data) {
                        safeSwitchLiveData.postValue(data);
                        // Posted before the chained voice update, whose success then posts state
                        // == 1 and may replace this value.
                        recordSwitchLiveData.postValue(data != null && data.isRecordSwitchEnable());
                        // 更新语音开关
                        if (data != null) {
                            // The null timestamp leaves the update without a time value; the call
                            // uses the same userType, rid and businessType as this request.
                            updateVoiceSwitch(userType, rid, businessType, data.getVoice_switch(), null, "BDC");
                        }
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    public void fetchSafeTips(String rideId, boolean isGrayStyleEnable) {
        // The gray-style flag goes to the server as 1 or 0; failures handled through
        // onFailIgnoreCase post null.
        Disposable disposable = apiService.getSafetyTips(UserManager.getCid(), rideId, isGrayStyleEnable ? 1 : 0)
                .subscribeOn(Schedulers.io())
                .subscribeWith(new HttpResponseObserver<SafeTipsResponse>() {
                    @Override
                    public void onFailIgnoreCase() {
                        safeTipsLiveData.postValue(null);
                    }

                    @Override
                    public void onSuccess(SafeTipsResponse data) {
                        safeTipsLiveData.postValue(data);
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    /**
     * The Action is captured by the callback and posted with the result, so several requests in
     * flight stay matched to their own actions.
     */
    public void fetchForceOpenRecord(String rid, Action action) {
        SceneNightParams params = new SceneNightParams(UserManager.getCid(), rid);
        forceOpenRecordCase.execute(params, new DefaultCallBack<DForceOpenRecordResp>() {
            @Override
            public void failure() {
                forceOpenRecordLiveData.postValue(new Pair<>(null, action));
            }

            @Override
            public void success(DForceOpenRecordResp DForceOpenRecordResp) {
                forceOpenRecordLiveData.postValue(new Pair<>(DForceOpenRecordResp, action));
            }
        });
    }

    /**
     * Fail posts the server response itself, so observers can read its code; only a thrown error
     * posts null.
     */
    public void confirmArrived(@NonNull String rideId) {
        PutConfirmArrivedParam param = new PutConfirmArrivedParam(UserManager.getCid(), rideId);
        confirmArrivedCase.execute(param, new CustomCallBack<PutConfirmArrivedResp>() {

            @Override
            public void onFail(PutConfirmArrivedResp data) {
                super.onFail(data);
                confirmArrivedLiveData.postValue(data);
            }

            @Override
            public void onSuccess(PutConfirmArrivedResp data) {
                super.onSuccess(data);
                confirmArrivedLiveData.postValue(data);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                confirmArrivedLiveData.postValue(null);
            }
        });
    }

    /**
     * Sends a tracking event keyed "qckd_uid_error_msg" where the ride id goes under "error_uid"
     * and the role under "type"; fetchNaviPoint calls it when the point moved more than 100.
     */
    public void reportUidError(String rideId, int role) {
        Map<String, Object> attrParams = new HashMap<>();
        attrParams.put("error_uid", rideId);
        attrParams.put("type", role);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "qckd_uid_error_msg", attrParams);
    }

    /**
     * 录音权限申请 for one ride from the current page; type is the tracked request type.
     */
    public void requestRecordPermission(int role, String rid, String businessType, int type) {
        // Uses the application's current activity rather than a caller-given one; when that
        // activity is missing or not a BaseActivity, nothing is requested and no error is
        // reported.
        Activity activity = DiDaApplicationLike.getCurrentActivity();
        if (!(activity instanceof BaseActivity)) {
            return;
        }
        // RecordManager takes a list of business ids, so the single ride id is wrapped in a
        // one-element list.
        List<String> businessIds = new ArrayList<>();
        businessIds.add(rid);
        RecordManager.getInstance().startRecord((BaseActivity) activity, false, false, role, businessType, -1, businessIds, type);
    }

    /**
     * Same as updateVoiceSwitch with no timestamp and the source tag "App", which lets the server
     * and the tracking tell in-app toggles from the chained "BDC" update.
     */
    public void updateVoiceSwitchFromApp(int role, String rid, String businessType, int state) {
        updateVoiceSwitch(role, rid, businessType, state, null, "App");
    }

    /**
     * Sends the new switch state. Success stores it in the static lastVoiceSwitch and sets the
     * record flag to state == 1, so state 1 turns recording on and any other value turns it off.
     * Network errors post null and failure responses post the entity, and in both cases
     * lastVoiceSwitch and the record flag stay unchanged.
     */
    public void updateVoiceSwitch(int role, String rid, String businessType, int state, String timeStamp, String from) {
        // 用户态判定
        int userType = role;
        Disposable disposable = apiService.updateSafeSwitch(UserManager.getCid(), userType, rid, businessType, state, timeStamp, from)
                .subscribeOn(Schedulers.io())
                .subscribeWith(new HttpResponseObserver<BaseEntity>() {
                    @Override
                    public void onNetError(Throwable e) {
                        voiceSwitchLiveData.postValue(null);
                    }

                    @Override
                    public void onFail(BaseEntity data) {
                        voiceSwitchLiveData.postValue(data);
                    }

                    @Override
                    public void onSuccess(BaseEntity data) {
                        // Written on the callback thread into a static field shared by all
                        // instances, before the posts.
                        lastVoiceSwitch = state;
                        voiceSwitchLiveData.postValue(data);
                        recordSwitchLiveData.postValue(state == 1);
                    }
                });
        getCompositeDisposable().add(disposable);
        // The tracking event is sent right away, before the request above returns, so it records
        // the attempt whether or not the update succeeds; any exception in building or sending it
        // is ignored.
        try {
            Map<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("order_id", rid);
            // businessType "1" maps to 2, and anything else maps to 1, including null, because
            // "1".equals(null) is false; for example "2" gives 1.
            paramsMap.put("business", "1".equals(businessType) ? 2 : 1);
            paramsMap.put("role", role);
            paramsMap.put("source", 1);
            paramsMap.put("form", from);
            // State 1 logs the start-recording event and any other state logs the end-recording
            // event, matching the state == 1 rule used for recordSwitchLiveData.
            String event = state == 1 ? "ckd_service_click_start_soundRecording" : "ckd_service_click_end_soundRecording";
            AdTrackUtil.onEvent(DiDaApplicationLike.context, event, paramsMap);
        } catch (Exception e) {
        }
    }

    /**
     * Disposes each of the six use cases. Subscriptions made straight on apiService live in the
     * composite disposable and are not touched here, and the Observable from fetchNaviPoint is
     * left to its subscriber.
     */
    public final void disposeRequests() {
        orderDetailCase.dispose();
        confirmArrivedCase.dispose();
        cancelBlameCase.dispose();
        selfServiceCase.dispose();
        sceneNightCase.dispose();
        forceOpenRecordCase.dispose();
    }

    /**
     * 手动释放资源方法
     */
    public void releaseResources() {
        // 取消各用例请求
        disposeRequests();
        
        // 生命周期常规onCleared
        onCleared();
    }
}
