/*
 * Places a taxi ride order. submit and execute both go through submitRide, which first runs
 * checkSubmit on the stored points, price and login state, then builds the form with
 * buildSubmitParams, adds the optional confirmation, force and map-type fields, and posts it to
 * taxi/ride/passenger/ride. Results reach the OrderSubmitCallback: onSubmit for a created order;
 * onClose, onBaseUpdate and then either onBaseResult or the base handling for server failures; and
 * onClose plus onReset for network errors. The price response must be set, through the constructor
 * or setPriceResp, before submitting.
 */
package h.n.a.n0.passenger;

import android.content.Context;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.taxi.TaxiPassengerPriceResp;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.model.TYPE;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.taxi.entity.TaxiSubmitRide;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.util.TextHelper;
import app.map.callback.OrderSubmitCallback;
import app.net.NetClient;
import app.net.RestNetClient;
import app.util2.GeoUtils;
import app.util2.DateUtils2;
import app.util2.AdReporter;
import com.belralor.booking.me.controller.UserManager;
import app.cache.LocationHelper;
import app.home.index.HomeActionHandler;
import app.xlog.AppLogger;
import app.core.MapSdk;

import java.util.HashMap;
import java.util.TreeMap;

/**
 * 下单请求
 */
public class RideSubmitter {

    public static ChangeQuickRedirect changeQuickRedirect;

    public Context context;

    public MapPointEntity startPoint;

    public MapPointEntity endPoint;

    public OrderSubmitCallback callback;

    /**
     * For ride type 1, this is overwritten with the current time every time the form is built.
     */
    public String planTime;

    /**
     * Supplies the single, package and coordinate prices sent with the order; when it is null,
     * checkSubmit calls onCancel instead of posting.
     */
    public TaxiPassengerPriceResp priceResp;
    public int rideType;
    public String extraFee;
    public int payChannel;
    public boolean pickByMeter;

    public RideSubmitter(Context context, MapPointEntity startPoint, MapPointEntity endPoint, String planTime, int type, TaxiPassengerPriceResp priceResp, OrderSubmitCallback callback, String extraFee, int payChannel, boolean pickByMeter) {
        this.context = context;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.planTime = planTime;
        this.callback = callback;
        this.priceResp = priceResp;
        this.rideType = type;
        this.extraFee = extraFee;
        this.payChannel = payChannel;
        this.pickByMeter = pickByMeter;
    }

    public void submit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31810, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Same as execute but without the distance check, so the order can be placed however far
        // the current location is from the start.
        submitRide(false, false, false);
    }

    public void execute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31808, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        submitRide(false, false, true);
        AppLogger.debug("TaxiSubmitController", "execute");
    }

    /**
     * Returns whether the order may be sent, checking in this order: a start point with a short
     * address, an end point, a known price, a logged-in user, and, for ride type 1 with the
     * distance check on, a current location within 1000 m of the start. Each failure shows a toast
     * or notifies the callback instead of throwing.
     */
    private boolean checkSubmit(boolean isSubmitCreateDistanceCheck) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(isSubmitCreateDistanceCheck ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 31809, new Class[]{Boolean.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (this.startPoint == null) {
            ToastUtil.showToast("\u8bf7\u8f93\u5165\u8d77\u70b9");
            return false;
        } else if (TextHelper.isEmpty(this.startPoint.getShort_address())) {
            ToastUtil.showToast("\u8bf7\u8f93\u5165\u8d77\u70b9");
            AppLogger.debug("TaxiSubmitController", "checkSubmit");
            return false;
        } else if (this.endPoint == null) {
            ToastUtil.showToast("\u8bf7\u8f93\u5165\u7ec8\u70b9");
            return false;
        } else if (this.priceResp == null) {
            // A missing price gets no toast; the caller is told through onCancel.
            this.callback.onCancel();
            return false;
        } else if (!UserManager.isLoggedIn()) {
            this.callback.onClose();
            if (this.context instanceof HomeActionHandler) {
                ((HomeActionHandler) this.context).setBottomTab(6);
            }
            return false;
        } else if (this.rideType != 1 || !isSubmitCreateDistanceCheck) {
            return true;
        } else {
            DDLocation location = LocationHelper.getInstance().getLocation();
            // Without a current location the distance is taken as 0, so the check passes. The call
            // passes both longitudes before both latitudes.
            float calculateLineDistance = location != null ? GeoUtils.approxDistanceMeters(location.lng, this.startPoint.getLatLng().lng, location.lat, this.startPoint.getLatLng().lat) : 0.0f;
            // 当前定位离起点超过1000米时不直接下单
            if (calculateLineDistance > 1000.0f) {
                AppLogger.debug("TaxiSubmitController", "execute -- 1");
                this.callback.onError(this.startPoint.getShort_address());
                this.callback.onClose();
                return false;
            }
            return true;
        }
    }

    /**
     * isSubmitCreateAbnormalConfirm adds passenger_confirm_limit_distance=1 and isForce adds
     * force=1; neither field is sent when its flag is false. The distance flag only affects
     * checkSubmit.
     */
    public void submitRide(boolean isSubmitCreateAbnormalConfirm, boolean isForce, boolean isSubmitCreateDistanceCheck) {
        int i = 1;
        if (PatchProxy.proxy(new Object[]{new Byte(isSubmitCreateAbnormalConfirm ? (byte) 1 : 0), new Byte(isForce ? (byte) 1 : 0), new Byte(isSubmitCreateDistanceCheck ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 31811, new Class[]{Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported || !checkSubmit(isSubmitCreateDistanceCheck)) {
            return;
        }
        TreeMap<String, String> buildSubmitParams = buildSubmitParams();
        if (isSubmitCreateAbnormalConfirm) {
            buildSubmitParams.put("passenger_confirm_limit_distance", String.valueOf(1));
        }
        if (isForce) {
            buildSubmitParams.put("force", String.valueOf(1));
        }
        // mapType is 2 for TYPE.TENCENT, and 1 for any other type or when the map type is null.
        TYPE type = MapSdk.getInstance().getMapType();
        if (type != null) {
            if (type != TYPE.TENCENT) {
                i = 1;
            } else {
                i = 2;
            }
        }
        buildSubmitParams.put("mapType", String.valueOf(i));
        RestNetClient.getInstance().postRequest("taxi/ride/passenger/ride", buildSubmitParams, new NetClient.ApiCallback<TaxiSubmitRide>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(TaxiSubmitRide taxiSubmitRide) {
                // A null body is dropped, and no callback method runs.
                if (PatchProxy.proxy(new Object[]{taxiSubmitRide}, this, changeQuickRedirect, false, 31813, new Class[]{TaxiSubmitRide.class}, Void.TYPE).isSupported || taxiSubmitRide == null) {
                    return;
                }
                callback.onSubmit(taxiSubmitRide);
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                if (PatchProxy.proxy(new Object[]{baseEntity}, this, changeQuickRedirect, false, 31814, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Every server failure closes and forwards the entity through onBaseUpdate before
                // any code-specific handling; code 1543 also fires the
                // ckd_service_czc_passenger_ban_order event.
                callback.onClose();
                callback.onBaseUpdate(baseEntity);
                if (baseEntity.getCode() == 1543) {
                    AdReporter.onEvent(context, "ckd_service_czc_passenger_ban_order", null);
                }
                // Codes 2006, 2008 and 1527 go to onBaseResult for the caller to handle; any other
                // code gets the base class handling instead, never both.
                if (2006 == baseEntity.getCode() || 2008 == baseEntity.getCode() || 1527 == baseEntity.getCode()) {
                    callback.onBaseResult(baseEntity);
                } else {
                    super.onFail(baseEntity);
                }
                // The failure event is sent for every code, including the three routed to
                // onBaseResult.
                HashMap hashMap = new HashMap();
                hashMap.put("code", baseEntity.getCode());
                hashMap.put("msg", baseEntity.getMessage());
                AdReporter.onEvent(context, "ckd_service_czc_createOrder_fail", hashMap);
            }

            @Override
            public void onNetError(Exception exc) {
                if (PatchProxy.proxy(new Object[]{exc}, this, changeQuickRedirect, false, 31815, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onNetError(exc);
                callback.onClose();
                callback.onReset();
            }
        });
    }

    /**
     * Builds the order form from the stored fields; startPoint, endPoint and priceResp must be
     * non-null. type is always sent as "1" whatever rideType is, and pick_by_meter becomes "1" or
     * "0".
     */
    private TreeMap<String, String> buildSubmitParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31812, new Class[0], TreeMap.class);
        if (result.isSupported) {
            return (TreeMap) result.result;
        }
        TreeMap<String, String> treeMap = new TreeMap<>();
        if (1 == this.rideType) {
            // Side effect: for ride type 1, the stored planTime is replaced by the current time in
            // yyyyMMddHHmmss form, so a time of 14:05:09 ends the string with 140509. A later
            // submit stamps it again.
            this.planTime = DateUtils2.formatMillisWithPattern2(System.currentTimeMillis(), "yyyyMMddHHmmss");
        }
        treeMap.put("user_cid", UserManager.getCid());
        treeMap.put("start_lon", this.startPoint.getLongitude());
        treeMap.put("start_lat", this.startPoint.getLatitude());
        treeMap.put("start_long_addr", this.startPoint.getLong_address());
        treeMap.put("start_short_addr", this.startPoint.getShort_address());
        treeMap.put("end_lon", this.endPoint.getLongitude());
        treeMap.put("end_lat", this.endPoint.getLatitude());
        treeMap.put("end_long_addr", this.endPoint.getLong_address());
        treeMap.put("end_short_addr", this.endPoint.getShort_address());
        treeMap.put("plan_start_time", this.planTime);
        treeMap.put("single_price", this.priceResp.getSingle_price());
        treeMap.put("pkg_price", this.priceResp.getPkg_price());
        treeMap.put("coordinate_fee", this.priceResp.getCoordinate_fee());
        treeMap.put("type", "1");
        treeMap.put("extra_fee", this.extraFee);
        treeMap.put("pay_channel", "" + this.payChannel);
        treeMap.put("pick_by_meter", !pickByMeter ? "0" : "1");
        // A point's uid is sent only when its short address is non-empty and does not end with the
        // suffix 附近; otherwise the key is left out.
        if (!(this.startPoint == null || TextHelper.isEmpty(this.startPoint.getShort_address()) || this.startPoint.getShort_address().endsWith("附近"))) {
            treeMap.put("baidu_start_uid", this.startPoint.getUid());
        }
        if (!(this.endPoint == null || TextHelper.isEmpty(this.endPoint.getShort_address()) || this.endPoint.getShort_address().endsWith("附近"))) {
            treeMap.put("baidu_end_uid", this.endPoint.getUid());
        }
        if (this.startPoint != null) {
            AppLogger.debug("TaxiSubmitController", "Short_address:" + this.startPoint.getShort_address());
        }
        return treeMap;
    }

    /**
     * Lets the caller supply a newer estimate before the next submit, since checkSubmit will not
     * post without one.
     */
    public void setPriceResp(TaxiPassengerPriceResp priceResp) {
        this.priceResp = priceResp;
    }
}
