package com.belralor.booking.driver.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.DriverBidOtherParams;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.logic.param.carpool.driver.DriverBidParams;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.geocoder.entity.DDGeoCoderParam;
import com.evterix.didamap.map.geocoder.entity.DDPoiInfo;
import com.evterix.didamap.map.geocoder.entity.DDReverseGeoCodeResult;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.CommonSingleImgDialog;
import com.belralor.booking.driver.entity.BidSuccessInfo;
import com.belralor.booking.driver.entity.DOrderPage;
import com.belralor.booking.driver.fragment.DSCTXGDMapFragment;
import com.belralor.booking.entity.FreeChargeInfoEntity;
import com.belralor.booking.entity.UploadStartAndEndPoint;
import com.belralor.booking.home.entity.LoginInvalidEvent;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.passenger.activity.BaseOrderDetailActivity;
import com.belralor.booking.util.DiDaGeoCoder;
import com.tencent.navix.api.layer.NavigatorLayerRootDrive;

import app.util.TextHelper;
import app.ride.driver.DriverRideView;
import app.ride.driver.RideProvider;
import app.carpool.facecheck.RideStateCache;
import app.push.BusDispatcher;
import app.cache.LocationHelper;
import app.net.NetClient;
import app.net.RestNetClient;
import com.belralor.booking.me.controller.UserManager;
import app.util2.AdReporter;
import app.util2.DateUtils2;
import app.xlog.AppLogger;
import app.cydeza.ClickTracker;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.validation.constraints.NotNull;

public class DOrderDetailActivity extends BaseOrderDetailActivity implements RideProvider, DriverRideView, DSCTXGDMapFragment.NavDataListener, RideStateCache.RefreshListener {

    //订单数据
    public RideEntity pendingRide;
    public RideEntity secondRide;

    public NavigatorLayerRootDrive navigatorLayer;
    @DOrderPage
    public int pageState;

    /**
     * 是否强制关闭当前多抢页面。抢单后某个场景会关闭当前页面
     */
    public boolean isMultiBidCloseThis;

    @Override
    public boolean canBid(String id, BidSuccessInfo bidSuccessInfo) {
        // When this page must close after a bid, the ride id and bid info are returned to the
        // caller as RESULT_OK and the page finishes. Returning true means the bid was handled
        // here; false lets the caller continue.
        if (isMultiBidCloseThis) {
            Intent intent = new Intent();
            intent.putExtra("refresh_ride_id", id);
            intent.putExtra("bid_success_info", bidSuccessInfo);
            setResult(Activity.RESULT_OK, intent);
            finish();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 申请定位权限
     */
    public void requestLocationPermission(BaseActivity.PermissionCallback callback) {
        // Without fine location, a tip dialog is shown first. The system request starts only when
        // the dialog is clicked.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            CommonSingleImgDialog fragment = new CommonSingleImgDialog();
            fragment.showLocationPermissionTip();
            fragment.setDeprecatedFlag(false);
            fragment.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.trackClick(v);
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, "定位获取失败，请先开启定位权限。", new BaseActivity.PermissionCallback() {
                        @Override
                        public void onPermissionGranted(String[] permissions) {
                            // The callback is forwarded only on grant. A denial goes to the
                            // settings screen instead.
                            if (callback != null) {
                                callback.onPermissionGranted(permissions);
                            }
                        }

                        @Override
                        public void onPermissionDenied(String[] permissions, boolean showRationalePermanently) {
                            gotoSettings();
                        }
                    });
                }
            });
            fragment.show(getSupportFragmentManager(), autoBidForbidInner);
        } else {
            // When the permission is already granted, the callback runs at once with the
            // fine-location permission and no dialog is shown.
            callback.onPermissionGranted(new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
        }
    }

    /**
     * An invalid token forces logout, shows the server message and posts LoginInvalidEvent.
     */
    private void handleFailure(BaseEntity entity) {
        AppLogger.infoTagged("user_force_login_out", "DOrderDetailActivity--handleFail--1");
        if (NetClient.isTokenInvalid(entity.getCode())) {
            AppLogger.infoTagged("user_force_login_out", "DOrderDetailActivity--handleFail--2");
            UserManager.forceLogout("DOrderDetailActivity");
            ToastUtil.showToast(entity.getMessage());
            BusDispatcher.postToBus(new LoginInvalidEvent());
        }
        AppLogger.infoTagged("user_force_login_out", "DOrderDetailActivity--handleFail--3");
        // For other codes, the message is shown only when it is non-null and lacks the login
        // prompt text. Token failures are therefore never toasted twice.
        if (!NetClient.isTokenInvalid(entity.getCode()) && entity.getMessage() != null && !entity.getMessage().contains("登录后进行相关操作")) {
            AppLogger.infoTagged("user_force_login_out", "DOrderDetailActivity--handleFail--4");
            ToastUtil.showToast(entity.getMessage());
        }
    }



    /**
     * 请求免单信息，并按返回结果处理
     */
    @Override
    public void updateBidCount(String id, int bidCount) {
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("ride_id", id);
        params.put("detail_type", "multi");
        RestNetClient.getInstance().getAsync("payment/carpool/driver/freeCharge/Info", params, new NetClient.ApiCallback<FreeChargeInfoEntity>() {
            @Override
            public void onResponse(FreeChargeInfoEntity response) {
                if (response != null) {
                    // free_charge_enable 1 shows the cancel dialog. 2 opens the free-charge page
                    // with the ride, thanks and extra fees. Any other value toasts the server
                    // message.
                    if (response.getFree_charge_enable() == 1) {
                        showCancelDialog();

                    } else if (response.getFree_charge_enable() == 2) {
                        DriverCarFreeActivity.launch(DOrderDetailActivity.getAppCompatActivity(DOrderDetailActivity.this), id, bidCount,
                                response.getRide_fee(), response.getThanks_fee(), response.getExtra_fee());

                    } else {
                        ToastUtil.showToast(response.getMessage());
                    }
                }
            }
        });


        // The click event is sent right away, without waiting for the request, and carries
        // bidCount as status.
        Map<String, Object> params1 = new HashMap<>();
        params1.put("order_id", id);
        params1.put("status", bidCount);
        AdReporter.onEvent(this, "ckd_service_sfc_driver_click_reduction", params1);
    }

    @Override
    public void submitBid(DriverBidOtherParams otherParam, DriverBidParams toBidParam) {
        // Only from types 3, 24, 32, 33 and 44 are reported. Any other value, or a null param,
        // returns before any geocoding starts.
        if (toBidParam == null || !("3".equals(toBidParam.getFromType())
                || "24".equals(toBidParam.getFromType())
                || "32".equals(toBidParam.getFromType()) || "33".equals(toBidParam.getFromType())
                || "44".equals(toBidParam.getFromType()))) {
            return;
        }

        MapPointEntity start_poi;
        MapPointEntity end_poi;
        if (otherParam == null || otherParam.getRideEntity() == null) {
            start_poi = null;
            end_poi = null;
        } else {
            end_poi = otherParam.getRideEntity().getTo_poi();
            start_poi = otherParam.getRideEntity().getFrom_poi();
        }
        LatLng startLatLng = start_poi != null ? start_poi.getLatLng() : null;
        LatLng endLatLng = end_poi != null ? end_poi.getLatLng() : null;
        // Both points must have coordinates. If either POI or its LatLng is missing, no lookup
        // runs and no event is sent.
        if (endLatLng == null || startLatLng == null) return;

        DDGeoCoderParam from = new DDGeoCoderParam(startLatLng);
        Observable<ResultGatherTpl<DDPoiInfo, DDReverseGeoCodeResult>> startGeoObservable = Observable.create(new ObservableOnSubscribe<ResultGatherTpl<DDPoiInfo, DDReverseGeoCodeResult>>() {
            @Override
            public void subscribe(@NotNull final ObservableEmitter<ResultGatherTpl<DDPoiInfo, DDReverseGeoCodeResult>> emitter) throws Exception {
                DiDaGeoCoder.requestServerReverseGeo(from, new DiDaGeoCoder.GeoCoderCallback() {
                    @Override
                    public void onPoiResult(@Nullable DDPoiInfo info, DDReverseGeoCodeResult result) {
                        // Each lookup emits exactly one item and then completes, which gives zip
                        // exactly one pair.
                        emitter.onNext(new ResultGatherTpl<DDPoiInfo, DDReverseGeoCodeResult>(info, result));
                        emitter.onComplete();
                    }

                    @Override
                    public void onFail() {
                        if (emitter != null) {
                            // A failed lookup ends its stream with an error instead of an empty
                            // item.
                            emitter.onError(new Throwable());
                        }
                    }

                });
            }
        }).observeOn(Schedulers.io());
        DDGeoCoderParam to = new DDGeoCoderParam(endLatLng);
        Observable<ResultGatherTpl<DDPoiInfo, DDReverseGeoCodeResult>> endGeoObservable = Observable.create(new ObservableOnSubscribe<ResultGatherTpl<DDPoiInfo, DDReverseGeoCodeResult>>() {
            @Override
            public void subscribe(@NotNull final ObservableEmitter<ResultGatherTpl<DDPoiInfo, DDReverseGeoCodeResult>> emitter) throws Exception {
                DiDaGeoCoder.requestServerReverseGeo(to, new DiDaGeoCoder.GeoCoderCallback() {
                    @Override
                    public void onPoiResult(@Nullable DDPoiInfo info, DDReverseGeoCodeResult result) {
                        emitter.onNext(new ResultGatherTpl<DDPoiInfo, DDReverseGeoCodeResult>(info, result));
                        emitter.onComplete();
                    }

                    @Override
                    public void onFail() {
                        if (emitter != null) {
                            emitter.onError(new Throwable());
                        }
                    }
                });
            }
        }).observeOn(Schedulers.io());

        final DriverBidOtherParams finalParam = otherParam;
        // zip pairs the single start result with the single end result, so the event waits for
        // both lookups. If either lookup fails, the stream errors, reaches the empty onError, and
        // no event is reported.
        Observable.zip(startGeoObservable, endGeoObservable, new BiFunction<ResultGatherTpl<DDPoiInfo, DDReverseGeoCodeResult>, ResultGatherTpl<DDPoiInfo, DDReverseGeoCodeResult>, UploadStartAndEndPoint>() {
            @Override
            public UploadStartAndEndPoint apply(ResultGatherTpl<DDPoiInfo, DDReverseGeoCodeResult> start, ResultGatherTpl<DDPoiInfo, DDReverseGeoCodeResult> end) throws Exception {
                // The wrappers emitted above are always non-null, so normally an object is built.
                // Its fields stay unset wherever the POI, name or location is missing.
                if (start == null && end == null) return null;
                UploadStartAndEndPoint uploadStartEndPoint = new UploadStartAndEndPoint();
                if (start != null) {
                    DDPoiInfo info = start.t1;
                    if (info != null) {
                        if (!TextHelper.isEmpty(info.getName())) {
                            uploadStartEndPoint.setStartAddress(info.getName());
                        }
                        if (info.getLocation() != null) {
                            // Coordinates are taken from the BD form of the location and stored as
                            // strings.
                            uploadStartEndPoint.setStart_lat("" + info.getLocation().getBDLatLng().getBD().lat);
                            uploadStartEndPoint.setStart_lon("" + info.getLocation().getBDLatLng().getBD().lng);
                        }
                    }
                }

                if (end != null) {
                    DDPoiInfo info = end.t1;
                    if (info != null) {
                        if (!TextHelper.isEmpty(info.getName())) {
                            uploadStartEndPoint.setEndAddress(info.getName());
                        }
                        if (info.getLocation() != null) {
                            uploadStartEndPoint.setEnd_lat("" + info.getLocation().getBDLatLng().getBD().lat);
                            uploadStartEndPoint.setEnd_lon("" + info.getLocation().getBDLatLng().getBD().lng);
                        }
                    }
                }
                return uploadStartEndPoint;
            }
        }).subscribeWith(new Observer<UploadStartAndEndPoint>() {
            @Override
            public void onSubscribe(Disposable d) {


            }

            @Override
            public void onNext(UploadStartAndEndPoint uploadStartAndEndPoint) {
                if (uploadStartAndEndPoint != null) {
                    MapPointEntity pointEntity = LocationHelper.getInstance().getSelectedPoi();
                    Map<String, Object> params1 = new HashMap<>();
                    // The start fields come from the selected POI when it has a short address.
                    // Otherwise they come from the geocoded start, but only if that start has a
                    // non-empty name.
                    if (pointEntity == null || TextHelper.isEmpty(pointEntity.getShort_address())) {
                        if (!TextHelper.isEmpty(uploadStartAndEndPoint.getStartAddress())) {
                            params1.put("start_lon", uploadStartAndEndPoint.getStart_lon());
                            params1.put("start_lat", uploadStartAndEndPoint.getStart_lat());
                            params1.put("start_addr", uploadStartAndEndPoint.getStartAddress());
                        }
                    } else {
                        params1.put("start_lon", pointEntity.getLongitude());
                        params1.put("start_lat", pointEntity.getLatitude());
                        params1.put("start_addr", pointEntity.getShort_address());
                    }

                    // End fields are sent only when the geocoded end has a non-empty name.
                    if (!TextHelper.isEmpty(uploadStartAndEndPoint.getEndAddress())) {
                        params1.put("end_addr", uploadStartAndEndPoint.getEndAddress());
                        params1.put("end_lon", uploadStartAndEndPoint.getEnd_lon());
                        params1.put("end_lat", uploadStartAndEndPoint.getEnd_lat());
                    }

                    if (finalParam != null && finalParam.getRideEntity() != null) {
                        params1.put("order_id", finalParam.getRideEntity().getId());
                    }
                    //是否获取到了地址解析结果  0：无     1：有
                    params1.put("get_api_t_or_f", 1);
                    // The reported time is backdated by 5000 + k*1000 ms, with k from 0 to 99, so
                    // it falls 5 to 104 seconds before now; for example, k = 10 gives 15 seconds
                    // earlier.
                    params1.put("create_time", DateUtils2.formatMillisWithPattern2(System.currentTimeMillis() - (5000 + new Random().nextInt(100) * 1000), "yyyy-MM-dd HH:mm:ss"));

                    int type = 0;
                    // Because of the guard at the top, one branch always matches. 3/24 map to 1,
                    // 32/33 map to 2, and 44 maps to 3.
                    if ("3".equals(toBidParam.getFromType()) || "24".equals(toBidParam.getFromType())) {
                        type = 1;
                    } else if ("32".equals(toBidParam.getFromType()) || "33".equals(toBidParam.getFromType())) {
                        type = 2;
                    } else if ("44".equals(toBidParam.getFromType())) {
                        type = 3;
                    }
                    if (type > 0) {
                        params1.put("type", type);
                    }
                    AdReporter.onEvent(DOrderDetailActivity.getHostActivity(DOrderDetailActivity.this), "qckd_driver_sfc_driver_enterOrderPage", params1);
                } else {
                    // Fallback that reports the ride's own POIs with get_api_t_or_f set to 0.
                    final RideEntity rideEntity;
                    MapPointEntity startPoint = null;
                    MapPointEntity endPoint = null;
                    if (finalParam == null) {
                        rideEntity = null;
                    } else {
                        rideEntity = finalParam.getRideEntity();
                    }
                    if (rideEntity != null) {
                        startPoint = rideEntity.getFrom_poi();
                        endPoint = rideEntity.getTo_poi();
                    }

                    Map<String, Object> params1 = new HashMap<>();
                    if (startPoint != null) {
                        params1.put("start_lon", startPoint.getLongitude());
                        params1.put("start_lat", startPoint.getLatitude());
                        params1.put("start_addr", startPoint.getShort_address());
                    }
                    if (endPoint != null) {
                        params1.put("end_lon", endPoint.getLongitude());
                        params1.put("end_lat", endPoint.getLatitude());
                        params1.put("end_addr", endPoint.getShort_address());
                    }
                    if (rideEntity != null) {
                        params1.put("order_id", rideEntity.getId());
                    }
                    //是否获取到了地址解析结果  0：无     1：有
                    params1.put("get_api_t_or_f", 0);
                    params1.put("create_time", DateUtils2.formatMillisWithPattern2(System.currentTimeMillis() - (5000 + new Random().nextInt(100) * 1000), "yyyy-MM-dd HH:mm:ss"));

                    int type = 0;
                    if ("3".equals(toBidParam.getFromType()) || "24".equals(toBidParam.getFromType())) {
                        type = 1;
                    } else if ("32".equals(toBidParam.getFromType()) || "33".equals(toBidParam.getFromType())) {
                        type = 2;
                    } else if ("44".equals(toBidParam.getFromType())) {
                        type = 3;
                    }
                    if (type > 0) {
                        params1.put("type", type);
                    }
                    AdReporter.onEvent(DOrderDetailActivity.getContentActivity(DOrderDetailActivity.this), "qckd_driver_sfc_driver_enterOrderPage", params1);
                }
            }

            @Override
            public void onError(Throwable e) {


            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onStatusChanged(RideEntity ride, int oldStatus) {
        // With both rides present, rideId is the id of the other ride; for example, when ride
        // matches pendingRide, secondRide's id is used. With fewer than two rides it is null.
        String rideId;
        if (pendingRide != null && secondRide != null) {
            rideId = TextUtils.equals(ride.getId(), pendingRide.getId()) ? secondRide.getId() : pendingRide.getId();
        } else {
            rideId = null;
        }
        makePhoneCall(ride.getId(), ride, rideId, oldStatus, true);
    }

    public void trackSctxApiResult(String orderId, String api, int code, String msg, boolean success) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("type", api);
        // code and msg are attached only for failed calls.
        if (!success) {
            params.put("code", code);
            params.put("msg", msg);
        }
        AdReporter.onEvent(this, "ckd_service_sfc_driver_sctx_api_result", params);
    }
}
