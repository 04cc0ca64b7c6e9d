/*
 * Validates and submits a taxi ride order built from public fields, which the constructor fills
 * and callers may change later, for example through setPriceInfo. submitRide first runs
 * checkSubmit, which stops at the first unmet condition by showing a toast or calling the
 * listener. Once the checks pass, it builds the form with buildParams, adds the optional flags and
 * the map type, and posts the order asynchronously. execute runs the checks with the distance
 * test, and submit runs them without it. Created rides, failures and network errors are all
 * reported back through the RideSubmitListener.
 */
package app.taxi;

import android.content.Context;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.taxi.TaxiPassengerPriceResp;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.model.TYPE;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.taxi.entity.TaxiSubmitRide;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DateTimeUtils;
import com.belralor.booking.util.MapCoordinateUtil;

import app.map.RideSubmitListener;

import home.HomeView;

import app.report.AppLogger;

import manager.MapManager;

import java.util.HashMap;
import java.util.TreeMap;

/**
 * 打车下单提交组件。
 *
 * <ul>
 *   <li>checkSubmit：校验起终点、价格、登录状态与定位距离。</li>
 *   <li>buildParams：下单请求参数的构造与赋值。</li>
 *   <li>setPriceInfo：更新 priceInfo 字段（不触发任何 UI）。</li>
 *   <li>submitRide：校验通过后调 taxi/ride/passenger/ride 下单。</li>
 * </ul>
 *
 * <p>实时用车时定位与起点距离超过 1000m 则不下单。
 */
public class RideSubmitter {

    public MapPointEntity startPoint;
    public MapPointEntity endPoint;
    public String planStartTime;
    public RideSubmitListener listener;
    public TaxiPassengerPriceResp priceInfo;
    /**
     * The value 1 marks an immediate ride. It enables the distance check and makes buildParams
     * replace planStartTime with the current time.
     */
    public int planTimeType;
    public String extraFee;
    public int payChannel;
    /**
     * Sent as pick_by_meter: 1 when true, 0 otherwise.
     */
    public boolean checkByMeter;
    public Context context;

    public RideSubmitter(Context context, MapPointEntity mapStartEntity,
                         MapPointEntity mapEndtEntity, String planStartTime,
                         int planTimetype, TaxiPassengerPriceResp mPriceRange,
                         RideSubmitListener listener, String addDispatchFee,
                         int pay_channel, boolean isCheakByMeter) {
        this.context = context;
        this.startPoint = mapStartEntity;
        this.endPoint = mapEndtEntity;
        this.planStartTime = planStartTime;
        this.listener = listener;
        this.priceInfo = mPriceRange;
        this.planTimeType = planTimetype;
        this.extraFee = addDispatchFee;
        this.payChannel = pay_channel;
        this.checkByMeter = isCheakByMeter;
    }

    /**
     * 校验下单条件，通过返回 true。
     */
    public final boolean checkSubmit(boolean checkDistance) {
        // 校验起终点和费率
        if (startPoint == null) {
            ToastUtil.showToastText("请输入起点");
            return false;
        }

        // A start point that exists but has an empty short address is treated the same as having
        // no start point.
        if (StringUtils.isEmpty(startPoint.getShort_address())) {
            ToastUtil.showToastText("请输入起点");
            AppLogger.INSTANCE.info("TaxiSubmitController", "checkSubmit");
            return false;
        }

        if (endPoint == null) {
            ToastUtil.showToastText("请输入终点");
            return false;
        }

        // With no price estimate yet, the listener gets onSubmitStart and nothing is sent. This
        // also keeps buildParams from reading a null priceInfo.
        if (priceInfo == null) {
            listener.onSubmitStart();
            return false;
        }

        // If the user is not logged in, the submission is cancelled, and a HomeView context is
        // switched to tab index 6.
        if (!UserManager.isLoggedIn()) {
            listener.onSubmitCancel();
            if (context instanceof HomeView) {
                HomeView homeActivity = (HomeView) context;
                homeActivity.setTabIndex(6);
            }
            return false;
        }

        // The distance is tested only for immediate rides with checkDistance true. When there is
        // no current location the distance stays 0, so the check passes.
        if (planTimeType == 1 && checkDistance) {
            DDLocation geolocateResult = LocationManager.getInstance().getLocation();
            float distance = 0;
            if (geolocateResult != null) {
                distance = MapCoordinateUtil.distanceMeters(geolocateResult.lng, startPoint.getLatLng().lng,
                        geolocateResult.lat, startPoint.getLatLng().lat);
            }
            // Only a distance strictly above 1000 m fails: at 1200 m the start's short address
            // goes to onSubmitError and the submission is cancelled, while exactly 1000 m passes.
            if (distance > 1000) {
                AppLogger.INSTANCE.info("TaxiSubmitController", "execute -- 1");
                listener.onSubmitError(startPoint.getShort_address());
                listener.onSubmitCancel();
                return false;
            }
        }
        return true;
    }

    /**
     * 校验（含定位距离）并下单。
     */
    public void execute() {
        // Submits without the confirm or force flags and with the distance check on. The log line
        // runs whether or not the order was sent.
        submitRide(false, false, true);
        AppLogger.INSTANCE.info("TaxiSubmitController", "execute");
    }

    /**
     * 下单请求参数构造。
     */
    public final TreeMap<String, String> buildParams() {
        final TreeMap<String, String> params = new TreeMap<String, String>();
        // For immediate rides the field itself is overwritten with the current time as a 14-digit
        // yyyyMMddHHmmss string, so any time passed to the constructor is discarded.
        if (1 == planTimeType) {
            planStartTime = DateTimeUtils
                    .formatMillis(System.currentTimeMillis(),
                            "yyyyMMddHHmmss");
        }

        // Assumes startPoint, endPoint and priceInfo are non-null; checkSubmit guarantees this
        // when the call comes through submitRide.
        params.put("user_cid", UserManager.getCid());
        params.put("start_lon", startPoint.getLongitude());
        params.put("start_lat", startPoint.getLatitude());
        params.put("start_long_addr", startPoint.getLong_address());
        params.put("start_short_addr", startPoint.getShort_address());
        params.put("end_lon", endPoint.getLongitude());
        params.put("end_lat", endPoint.getLatitude());
        params.put("end_long_addr", endPoint.getLong_address());
        params.put("end_short_addr", endPoint.getShort_address());
        params.put("plan_start_time", planStartTime);
        params.put("single_price", priceInfo.getSingle_price());
        params.put("pkg_price", priceInfo.getPkg_price());
        params.put("coordinate_fee", priceInfo.getCoordinate_fee());
        params.put("type", "1");
        params.put("extra_fee", extraFee);

        params.put("pay_channel", "" + payChannel);
        params.put("pick_by_meter", !checkByMeter ? "0" : "1");

        // 单独获取百度起始点唯一标识
        if (startPoint != null
                && !StringUtils.isEmpty(startPoint.getShort_address())
                && !startPoint.getShort_address().endsWith("附近")) {
            // The place uid is sent only when the short address is non-empty and does not end in
            // 附近. The end point below follows the same rule.
            params.put("baidu_start_uid", startPoint.getUid());
        }

        if (endPoint != null
                && !StringUtils.isEmpty(endPoint.getShort_address())
                && !endPoint.getShort_address().endsWith("附近")) {
            params.put("baidu_end_uid", endPoint.getUid());
        }

        if (startPoint != null) {
            AppLogger.INSTANCE.info("TaxiSubmitController",
                    "Short_address:" + startPoint.getShort_address());
        }

        return params;
    }

    /**
     * 更新 priceInfo（纯数据赋值，不触发任何 UI）。
     */
    public void setPriceInfo(TaxiPassengerPriceResp info) {
        this.priceInfo = info;
    }

    /**
     * 提交用车请求，不校验定位距离。
     */
    public void submit() {
        submitRide(false, false, false);
    }

    /**
     * 实际发起"taxi/ride/passenger/ride"网络请求。
     */
    public void submitRide(boolean confirmed, boolean isForce, boolean checkDistance) {
        // The checks run before buildParams, so a failed check sends nothing and leaves
        // planStartTime unchanged.
        if (!checkSubmit(checkDistance)) {
            return; // 前条件不满足即停
        }

        final TreeMap<String, String> params = buildParams();
        // confirmed and isForce each add a flag set to 1. Both are false from execute and submit,
        // so only direct callers of submitRide can set them.
        if (confirmed) {
            params.put("passenger_confirm_limit_distance", String.valueOf(1));
        }

        if (isForce) {
            params.put("force", String.valueOf(1));
        }
        // mapType is 2 when the map manager reports TYPE.TENCENT and 1 for any other map type.
        params.put("mapType", String.valueOf(MapManager.getInstance().getMapType() == TYPE.TENCENT ? 2 : 1));

        ChannelHelper.getInstance().postAsync("taxi/ride/passenger/ride", params,
                new NetClient.ResultCallback<TaxiSubmitRide>() {
                    @Override
                    public void onResponse(TaxiSubmitRide response) {
                        // A null reply calls no listener method.
                        if (response != null) {
                            listener.onRideCreated(response);
                        }
                    }

                    @Override
                    public void onFail(BaseEntity baseEntity) {
                        // Every failure first calls onSubmitCancel and then passes the entity to
                        // onSubmitSuccess, before any code-specific handling.
                        listener.onSubmitCancel();
                        listener.onSubmitSuccess(baseEntity);
                        // Code 1543 adds a tracking event on top of the handling below.
                        if (baseEntity.getCode() == 1543) {
                            AdTrackUtil.onEvent(context, "ckd_service_czc_passenger_ban_order", null);
                        }

                        // Codes 2006, 2008 and 1527 go to listener.onFail instead of the default
                        // failure handling. Any other code, 1543 included, gets the default
                        // handling.
                        if (2006 != baseEntity.getCode()
                                && 2008 != baseEntity.getCode()
                                && 1527 != baseEntity.getCode()) {
                            super.onFail(baseEntity);
                        } else {
                            listener.onFail(baseEntity);
                        }

                        // 下单失败
                        HashMap<String, Object> params = new HashMap<String, Object>();
                        // Every failure is tracked with its code and message, whichever branch ran
                        // above.
                        params.put("code", baseEntity.getCode());
                        params.put("msg", baseEntity.getMessage());
                        AdTrackUtil.onEvent(context, "ckd_service_czc_createOrder_fail", params);
                    }

                    @Override
                    public void onNetError(Exception e) {
                        // After the default network error handling, the listener gets
                        // onSubmitCancel and then onSubmitFinish.
                        super.onNetError(e);
                        listener.onSubmitCancel();
                        listener.onSubmitFinish();
                    }
                });
    }
}
