/*
 * Edits an existing carpool passenger order and reports the outcome through LiveData.
 * subscribeOrderState attaches orderStateListener to the order store, and submitAlterOrder builds
 * a PUpdateAction from the new addresses and dispatches it. Before dispatching, it may run a
 * reverse-geocode POI lookup that fills in POI ids and code types. The listener handles the
 * store's PUpdateState. On success it either publishes the response at once or first fetches
 * remark presets through requestChangeRide, caching them in preferences before publishing. The
 * start and end points and the ride type are fields that submitAlterOrder sets and the listener
 * later reads.
 */
package com.belralor.booking.passenger.viewmodel;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.BaseCommentEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.ReverseEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.ChangeRideInfoResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.BaseCommentListResp;
import com.tortelix.order.state.OrderService;
import com.tortelix.order.state.passenger.action.PUpdateAction;
import com.tortelix.order.state.passenger.state.POrderState;
import com.tortelix.order.state.passenger.state.PUpdateState;
import com.evterix.ab.ConfigWrapperManager;
import com.evterix.didamap.map.geocoder.ReGeoManager;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.map.poi.entity.RegeoParams;
import com.evterix.didamap.map.poi.entity.RidePoiInfo;
import com.belralor.booking.common.lifecycle.MainViewModel;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.http.HttpResponseObserver;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.http.netservice.CarpoolNetService;
import com.belralor.booking.passenger.entity.InterTimeConfigEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.tortelix.order.state.core.StateDispatcher;
import passenger.order.PassengerOrderStore;
import app.carpool.helper.TextConstants;
import app.prefs.AppPreferences;
import app.booking.core.foundation.geo.CoordinateUtils;
import app.net.NetClient;
import app.net.RestNetClient;
import app.analytics.order.PassengerSfcTracker;
import app.util2.JsonUtils;
import com.belralor.booking.me.controller.UserManager;
import app.core.MapSdk;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlterOrderViewModel extends MainViewModel {
    /**
     * Network service created once per view model; used here only to fetch the remark preset list
     * in requestChangeRide.
     */
    public CarpoolNetService carpoolNetService = RxNetClient.getCaspiClient().create(CarpoolNetService.class);

    /**
     * Receives the update response after a successful edit, either directly from the listener or
     * once requestChangeRide's remark request ends in any outcome.
     */
    public MutableLiveData<ChangeRideInfoResp> changeRideResult = new MutableLiveData<>();

    /**
     * Set by subscribeOrderState. It must be assigned before submitAlterOrder dispatches or
     * onCleared unsubscribes.
     */
    public PassengerOrderStore<POrderState> orderCall;

    /**
     * Posted true as soon as the update action is built, and false when the store reports code -1.
     */
    public MutableLiveData<Boolean> submitResult = new MutableLiveData<>();
    /**
     * Receives every PUpdateState code other than 0 and -1.
     */
    public MutableLiveData<Integer> errorCode = new MutableLiveData<>();

    /**
     * New start point taken from QuickOrderInfo in submitAlterOrder; the listener compares it
     * against originalStartPoint after the update succeeds.
     */
    public MapPointEntity startPoint;
    /**
     * The startPoint argument of submitAlterOrder, used only to detect whether the start
     * coordinates changed.
     */
    private MapPointEntity originalStartPoint;
    public MapPointEntity endPoint;
    /**
     * Derived in submitAlterOrder from mIsTimed and distance; chooses the type sent to
     * requestChangeRide, 3 when true and 7 when false.
     */
    public boolean isInterCityRide;
    /**
     * Holds the raw distance argument of submitAlterOrder, compared with 7 to see whether the ride
     * kind changed.
     */
    public int rideType;

    public MutableLiveData<InterTimeConfigEntity> interTimeConfigLiveData = new MutableLiveData<>();

    /**
     * Only PUpdateState is handled. Code 0 is success, -1 posts false to submitResult, and any
     * other code goes to errorCode.
     */
    public StateDispatcher<POrderState> orderStateListener = state -> {
        if (state instanceof PUpdateState) {
            PUpdateState pUpdateState = (PUpdateState) state;
            if (state.getCode() == 0) {
                // Remarks are refetched when the start moved, when there is no original point, or
                // when the intercity flag disagrees with rideType != 7. For example, with the same
                // coordinates, isInterCityRide true and rideType 7, the mismatch triggers a
                // request with type 3. The same case with rideType 3 posts the response directly.
                if (startPoint != null &&
                        ((originalStartPoint == null || !CoordinateUtils.isSameCoordinate(startPoint.getLongitude(), originalStartPoint.getLongitude()) ||
                        !CoordinateUtils.isSameCoordinate(startPoint.getLatitude(), originalStartPoint.getLatitude())) ||
                        (isInterCityRide != (rideType != 7)))) {
                    this.requestChangeRide(isInterCityRide ? 3 : 7, startPoint.getLongitude(), startPoint.getLatitude(), pUpdateState.getResponse());
                } else {
                    changeRideResult.postValue(pUpdateState.getResponse());
                }
                // Local code types are -1 without a tx uid, 2 for poiType 2 and 1 otherwise. They
                // are tracked next to the code types and uids carried by the state.
                int startCodeType = -1;
                int endCodeType = -1;
                if (startPoint != null && !TextUtils.isEmpty(startPoint.getTxUid())) {
                    startCodeType = startPoint.getPoiType() == 2 ? 2 : 1;
                }
                if (endPoint != null && !TextUtils.isEmpty(endPoint.getTxUid())) {
                    endCodeType = endPoint.getPoiType() == 2 ? 2 : 1;
                }
                PassengerSfcTracker.trackReverseGeoPoi(pUpdateState.getStartCodeType(), pUpdateState.getEndCodeType(), pUpdateState.getResponse().getRide_id(), 2, startCodeType, endCodeType, pUpdateState.getStartUid(), pUpdateState.getEndUid());

            } else if (state.getCode() == -1) {
                submitResult.postValue(false);
            } else {
                errorCode.postValue(state.getCode());
            }
        }
    };

    @Override
    public void onCleared() {
        super.onCleared();
        // Removes the listener so the order store no longer calls into this cleared view model.
        orderCall.unsubscribe(orderStateListener);
    }

    /**
     * Builds the JSON describing the start and end POI uids; empty when there is no start point,
     * when the start point already has a tx uid and uid search is enabled, or on any error.
     */
    private String buildReverseJson() {
        String json = "";
        try {
            if(startPoint==null)return "";
            boolean searchUidNavi = ConfigWrapperManager.Companion.getInstance().isPassengerOrderSearchUidNavi();
            if(!TextUtils.isEmpty(startPoint.getTxUid()) && searchUidNavi){
                return "";
            }

            // The start uid prefers getUid and falls back to getTxUid; the end uid is picked the
            // same way.
            ReverseEntity geoGoCodeUid = new ReverseEntity();
            geoGoCodeUid.poiType = startPoint.getPointSceneType();
            geoGoCodeUid.startPoiUid = TextUtils.isEmpty(startPoint.getUid())?startPoint.getTxUid():startPoint.getUid();
            // isDigitsOnly guards parseInt, but a digit string beyond int range still throws, and
            // the catch then leaves json as "".
            if (!TextUtils.isEmpty(startPoint.getLocationTag()) && TextUtils.isDigitsOnly(startPoint.getLocationTag())) {
                geoGoCodeUid.kindType = Integer.parseInt(startPoint.getLocationTag());
            }
            // Without an end point, the end fields of the entity are left unset.
            if(endPoint!=null) {
                geoGoCodeUid.endPoiType=endPoint.getPointSceneType();
                geoGoCodeUid.endPoiUid=TextUtils.isEmpty(endPoint.getUid())?endPoint.getTxUid():endPoint.getUid();
            }
            json = JsonUtils.toJson(geoGoCodeUid);
        } catch (Exception e) {

        }
        return json;
    }

    /**
     * Returns a fresh list on each call, holding six fixed remark presets in a fixed order. It is
     * used as the fallback whenever the server list is unavailable.
     */
    private List<BaseCommentEntity> buildRemarkList() {
        List<BaseCommentEntity> list = new ArrayList<>();
        BaseCommentEntity removePet = new BaseCommentEntity();
        removePet.setContent("携带宠物，我会看管好");
        list.add(removePet);
        BaseCommentEntity haveLargeBaggage = new BaseCommentEntity();
        haveLargeBaggage.setContent("有大件行李");
        list.add(haveLargeBaggage);
        BaseCommentEntity havePassengerUnder6 = new BaseCommentEntity();
        havePassengerUnder6.setContent("有小孩同行");
        list.add(havePassengerUnder6);
        BaseCommentEntity havePassengerOver60 = new BaseCommentEntity();
        havePassengerOver60.setContent("有老人同行");
        list.add(havePassengerOver60);
        BaseCommentEntity havePregnantPassenger = new BaseCommentEntity();
        havePregnantPassenger.setContent("有孕妇同行");
        list.add(havePregnantPassenger);
        BaseCommentEntity onlySameSexPassenger = new BaseCommentEntity();
        onlySameSexPassenger.setContent("仅限同性车主");
        list.add(onlySameSexPassenger);
        return list;
    }

    /**
     * The listener stays subscribed until onCleared.
     */
    public void subscribeOrderState(String orderId) {
        orderCall = OrderService.INSTANCE.getOrCreatePOrder(orderId);

        orderCall.subscribe(orderStateListener);
    }

    /**
     * distance becomes rideType, and the startPoint argument is kept as the original start for the
     * comparison in the listener.
     */
    public void submitAlterOrder(QuickOrderInfo quickOrderInfo, String orderId, int mIsTimed, int distance, MapPointEntity startPoint, int rideMode, String remarks) {
        this.originalStartPoint = startPoint;
        this.startPoint = quickOrderInfo.getStartAddress();
        this.endPoint = quickOrderInfo.getEndAddress();
        this.rideType = distance;
        MapPointEntity startMapPoint = this.startPoint;
        MapPointEntity endMapPoint = quickOrderInfo.getEndAddress();
        // Fields are already overwritten at this point, but a missing address ends the call with
        // nothing dispatched and submitResult left unposted.
        if (startMapPoint == null || endMapPoint == null) {
            return;
        }
        // Examples: mIsTimed 0 with distance 7 gives false, and with distance 3 gives true.
        // mIsTimed 1 gives true, and any other value gives false.
        isInterCityRide = mIsTimed == 0 ? distance != 7 : mIsTimed == 1;
        // The time type is the order's own value only for intercity rides, otherwise "3". The
        // highway option and its text are sent only when the fee is positive, with the text looked
        // up at index select - 1, so select 1 maps to option 0.
        PUpdateAction action = new PUpdateAction(UserManager.getCid(), orderId,
                startMapPoint.getLongitude(), startMapPoint.getLatitude(), startMapPoint.getShort_address(), startMapPoint.getLong_address(), startMapPoint.getUid(),
                endMapPoint.getLongitude(), endMapPoint.getLatitude(), endMapPoint.getShort_address(), endMapPoint.getLong_address(), endMapPoint.getUid(),
                resolveRideMode(quickOrderInfo, rideMode)+"", String.valueOf(quickOrderInfo.getPassengerNumber()), isInterCityRide,
                quickOrderInfo.getPlanStartTime(), quickOrderInfo.getInterPlanStartTime(), quickOrderInfo.getInterPlanEndTime(), isInterCityRide ? String.valueOf(quickOrderInfo.getTimeType()) : "3",
                buildPassengerCountJson(quickOrderInfo.getAdultNum(), quickOrderInfo.getJuniorNum(), quickOrderInfo.getBabyNum()),
                null, null, null,
                -1, -1, buildReverseJson(),
                quickOrderInfo.getHighWayFee() > 0 ? quickOrderInfo.getHighWaySelect() : 0,
                quickOrderInfo.getHighWayFee(), quickOrderInfo.getHighWayFee() > 0 ? TextConstants.getOptionText(quickOrderInfo.getHighWaySelect()-1) : "", remarks,
                "", "", "", 15);
        submitResult.postValue(true);

        // This map type can be replaced later by the tx-uid branch or by a POI lookup result that
        // carries an id.
        if (MapSdk.getInstance().getMapType() == TYPE.BAIDU
                && ConfigDynamic.getInstance().getConfigm().getPassengerBook_BaiduMap_OpenGdSctx() == 1) {
            action.setMpMapType(3);
        }

        // Without converted coordinates for both points, no POI lookup is possible, so the action
        // is dispatched unchanged.
        if (startMapPoint == null || endMapPoint == null ||
            startMapPoint.newGetDDLatLng() == null || endMapPoint == null || endMapPoint.newGetDDLatLng() == null) {
            orderCall.dispatch(action);
            return;
        }

        // When both points carry a tx uid with poiType 2, the known ids are used directly with
        // code type 5, and the map type comes from the start point's source.
        if (!TextUtils.isEmpty(startMapPoint.getTxUid()) && startMapPoint.getPoiType() == 2 && !TextUtils.isEmpty(endMapPoint.getTxUid()) && endMapPoint.getPoiType() == 2) {
            action.setStartPoiId(startMapPoint.getTxUid());
            action.setEndPoiId(endMapPoint.getTxUid());
            action.setMpMapType(startMapPoint.getFromType());
            action.setStartCodeType(5);
            action.setEndCodeType(5);
            orderCall.dispatch(action);
        } else {
            // The reverse lookup runs only when the test flag of the POI analysis config equals 1;
            // otherwise the action goes out without POI ids.
            if (ConfigDynamic.getInstance().getConfigm().getPassengerBook_PoiAnalysis_Limitation().getisOpenTest() != 1) {
                orderCall.dispatch(action);
                return;
            }
            ReGeoManager reGeoManager = new ReGeoManager();
            RegeoParams regeoParams = new RegeoParams();
            // With uid navigation enabled, both tx uids are passed as they are. Otherwise only
            // points with poiType 2 contribute their ids.
            if (ConfigWrapperManager.Companion.getInstance().isPassengerOrderSearchUidNavi()) {
                regeoParams.startPoiId = startMapPoint.getTxUid();
                regeoParams.endPoiId = endMapPoint.getTxUid();
            } else {
                if (startMapPoint.getPoiType() == 2) {
                    regeoParams.startPoiId = startMapPoint.getTxUid();
                }
                if (endMapPoint.getPoiType() == 2) {
                    regeoParams.endPoiId = endMapPoint.getTxUid();
                }
            }
            regeoParams.start = startMapPoint.newGetDDLatLng();
            regeoParams.end = endMapPoint.newGetDDLatLng();
            // The lookup type and server follow the active map SDK: 2 and the Tencent server under
            // Tencent, 3 and the GaoDe server for any other map.
            regeoParams.type = MapSdk.getInstance().getMapType() == TYPE.TENCENT ? 2 : 3;
            // Maximum distance for the POI match, taken from dynamic config.
            regeoParams.distance = ConfigDynamic.getInstance().getConfigm().getPassengerBook_PoiAnalysis_Limitation().getdistance();

            reGeoManager.getReGeoPoi(MapSdk.getInstance().getMapType() == TYPE.TENCENT ? ReGeoManager.ServerType.Tencent : ReGeoManager.ServerType.GaoDe, regeoParams, new ReGeoManager.OnRidePoiListener() {
                @Override
                public void onRidePoiResult(@Nullable RidePoiInfo poiInfo) {
                    // Every path through this callback dispatches the action exactly once, so the
                    // update is sent whether or not a POI was found.
                    if (poiInfo != null) {
                        int startCode = poiInfo.startCode;
                        int endCode = poiInfo.endCode;
                        action.setStartPoiId(poiInfo.startPoiId);
                        action.setEndPoiId(poiInfo.endPoiId);
                        // The map type is replaced only when at least one POI id came back.
                        if (!TextUtils.isEmpty(poiInfo.startPoiId) || !TextUtils.isEmpty(poiInfo.endPoiId)) {
                            action.setMpMapType(poiInfo.type);
                        }
                        // A returned code of 0 is rewritten: 2 without a POI id, 1 with one, and 5
                        // when the point itself has a tx uid. For example, an empty startPoiId
                        // with no tx uid gives 2. The start check reads the startPoint field at
                        // callback time, not the captured startMapPoint.
                        if (poiInfo.startCode == 0) {
                            startCode = TextUtils.isEmpty(poiInfo.startPoiId) ? 2 : 1;

                            if ((AlterOrderViewModel.this.startPoint != null && !TextUtils.isEmpty(AlterOrderViewModel.this.startPoint.getTxUid()))) {
                                startCode = 5;
                            }

                        }
                        // Same rewrite for the end, checked against the captured endMapPoint.
                        if (poiInfo.endCode == 0) {
                            endCode = TextUtils.isEmpty(poiInfo.endPoiId) ? 2 : 1;

                            if (endMapPoint != null && !TextUtils.isEmpty(endMapPoint.getTxUid())) {
                                endCode = 5;
                            }
                        }
                        action.setStartCodeType(startCode);
                        action.setEndCodeType(endCode);
                        orderCall.dispatch(action);
                    } else {
                        // A null result still dispatches the action, with both code types set to
                        // -1.
                        action.setStartCodeType(-1);
                        action.setEndCodeType(-1);
                        orderCall.dispatch(action);
                    }
                }
            });
        }
    }

    /**
     * Returns 0 or 1. With rideMode 1, it returns 0 only for four passengers. Otherwise it also
     * returns 0 when the order does not accept more passengers. For example, rideMode 2, accepting
     * more, with 2 passengers gives 1.
     */
    private int resolveRideMode(QuickOrderInfo quickOrderInfo, int rideMode) {
        if (rideMode == 1) {
            if (4 == quickOrderInfo.getPassengerNumber()) {
                return 0;
            } else {
                return 1;
            }
        } else {
            if (!quickOrderInfo.isAcceptMore()) {
                return 0;
            }
            if (4 == quickOrderInfo.getPassengerNumber()) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    /**
     * child counts juniors and babies together. For example, adult 2, junior 1 and baby 1 give
     * {"adult":2,"child":2,"baby":1,"junior":1}.
     */
    private String buildPassengerCountJson(int adultNum, int juniorNum, int babyNum) {
        return "{\"adult\":" + adultNum + ",\"child\":" + (juniorNum + babyNum) + ",\"baby\":" + babyNum + ",\"junior\":" + juniorNum + "}";
    }

    // Loads the remark presets for the ride type, caches them (falling back to the built-in list) and then publishes the change result.
    private void requestChangeRide(int rideType, String lng,String lat, ChangeRideInfoResp response) {
        // The request runs on the io scheduler with no observeOn, so callbacks use postValue to
        // reach LiveData from a background thread.
        Disposable disposable = carpoolNetService.getCommentList(String.valueOf(rideType), lng, lat, null, null)
                .subscribeOn(Schedulers.io())
                .subscribeWith(new HttpResponseObserver<BaseCommentListResp>() {
                    @Override
                    public void onFailIgnoreCase() {
                        // Ignored failures cache the built-in presets under the key for this ride
                        // type, and for types other than 7 also a fixed default extra text, before
                        // still publishing the response.
                        super.onFailIgnoreCase();
                        if (rideType != 7) {
                            List<BaseCommentEntity> list = buildRemarkList();
                            String jsonInnerRemarks = new Gson().toJson(list, new TypeToken<List<BaseCommentEntity>>() {
                            }.getType());
                            AppPreferences.getInstance().cacheStringPlain("sp_list_inner_remarks", jsonInnerRemarks);
                            AppPreferences.getInstance().cacheUserString("sp_extra_text", "不承担额外费用");
                        } else {
                            List<BaseCommentEntity> list = buildRemarkList();
                            String jsonInterRemarks = new Gson().toJson(list, new TypeToken<List<BaseCommentEntity>>() {
                            }.getType());
                            AppPreferences.getInstance().cacheStringPlain("sp_list_inter_remarks", jsonInterRemarks);
                        }
                        changeRideResult.postValue(response);
                    }

                    @Override
                    public void onFail(BaseCommentListResp e) {
                        // Identical fallback to onFailIgnoreCase, so a failed request never blocks
                        // changeRideResult.
                        super.onFail(e);
                        if (rideType != 7) {
                            List<BaseCommentEntity> list = buildRemarkList();
                            String jsonInnerRemarks = new Gson().toJson(list, new TypeToken<List<BaseCommentEntity>>() {
                            }.getType());
                            AppPreferences.getInstance().cacheStringPlain("sp_list_inner_remarks", jsonInnerRemarks);
                            AppPreferences.getInstance().cacheUserString("sp_extra_text", "不承担额外费用");
                        } else {
                            List<BaseCommentEntity> list = buildRemarkList();
                            String jsonInterRemarks = new Gson().toJson(list, new TypeToken<List<BaseCommentEntity>>() {
                            }.getType());
                            AppPreferences.getInstance().cacheStringPlain("sp_list_inter_remarks", jsonInterRemarks);
                        }
                        changeRideResult.postValue(response);
                    }

                    @Override
                    public void onSuccess(BaseCommentListResp data) {
                        // A missing body or list is treated like a failure and the built-in
                        // presets are cached.
                        if (data == null || data.getList() == null) {
                            if (rideType != 7) {
                                List<BaseCommentEntity> list = buildRemarkList();
                                String jsonInnerRemarks = new Gson().toJson(list, new TypeToken<List<BaseCommentEntity>>() {
                                }.getType());
                                AppPreferences.getInstance().cacheStringPlain("sp_list_inner_remarks", jsonInnerRemarks);
                                AppPreferences.getInstance().cacheUserString("sp_extra_text", "不承担额外费用");
                            } else {
                                List<BaseCommentEntity> list = buildRemarkList();
                                String jsonInterRemarks = new Gson().toJson(list, new TypeToken<List<BaseCommentEntity>>() {
                                }.getType());
                                AppPreferences.getInstance().cacheStringPlain("sp_list_inter_remarks", jsonInterRemarks);
                            }
                        } else {
                            if (rideType != 7) {
                                String jsonInnerRemarks = new Gson().toJson(data.getList(), new TypeToken<List<BaseCommentEntity>>() {
                                }.getType());
                                AppPreferences.getInstance().cacheStringPlain("sp_list_inner_remarks", jsonInnerRemarks);
                                // A null extra text from the server is stored as "", not as the
                                // built-in default.
                                AppPreferences.getInstance().cacheUserString("sp_extra_text", data.getExtra_text() == null ? "" : data.getExtra_text());
                            } else {
                                String jsonInterRemarks = new Gson().toJson(data.getList(), new TypeToken<List<BaseCommentEntity>>() {
                                }.getType());
                                AppPreferences.getInstance().cacheStringPlain("sp_list_inter_remarks", jsonInterRemarks);
                            }
                        }
                        changeRideResult.postValue(response);
                    }
                });
        // Registered with the view model's composite disposable so the request is tied to its
        // lifetime.
        getCompositeDisposable().add(disposable);
    }

    /**
     * Requests the ride time configuration for the given start point.
     */
    public void loadInterTimeConfig(MapPointEntity startPoint) {
        // Without a start point, nothing is requested and the LiveData keeps its previous value.
        if (startPoint == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("startLongitude",startPoint.getLongitude());
        params.put("startLatitude",startPoint.getLatitude());
        // Coordinates are sent as the strings stored on the point, under startLongitude and
        // startLatitude.
        RestNetClient.getInstance().getAsync("carpool/book/ride/time/config", params, new NetClient.RequestCallback2<InterTimeConfigEntity>() {
            @Override
            public void onResponse(InterTimeConfigEntity data) {
                // Only a successful response updates the LiveData; the failure overrides just
                // defer to the base callback and post nothing.
                interTimeConfigLiveData.postValue(data);
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
            }

            @Override
            public void onDefaultFail() {
                super.onDefaultFail();
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
            }
        });
    }

    /**
     * Exposes the same instance as the public field, so observers of either see the same updates.
     */
    public MutableLiveData<InterTimeConfigEntity> getInterTimeConfigLiveData() {
        return interTimeConfigLiveData;
    }
}
