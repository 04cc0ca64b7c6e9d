/*
 * Requests a fare estimate for a trip between the stored start and end points and hands the result
 * to a TaxiPriceListener. fetchPrice builds the query with buildParams and sends it
 * asynchronously. A non-null reply is tracked by trackPriceEvent unless the start point's select
 * type is 8, then passed to onPriceLoaded together with the two flags the caller gave. Server
 * failures go to onPriceError, and network errors go to onPriceLoading after the default handling.
 * The fields are public and are read when the request is built and again when the reply arrives.
 */
package app.taxi;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.taxi.TaxiPassengerPriceResp;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.StringUtils;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DateTimeUtils;

import app.map.TaxiPriceListener;

import java.util.HashMap;
import java.util.TreeMap;

/**
 * 价格估算拉取器。
 *
 * <p>构造时传入起终点、出发时间、类型、调度费与支付方式，
 * fetchPrice() 单次网络拉价，结果通过 listener 回调给调用方。
 *
 * <p>拉价成功且起点 select_type 不为 8 时内部埋点。
 *
 * <p>用法：
 * <pre>
 * new PriceFetcher(startP, endP, startTime, listener, type, extraFee, payWay).fetchPrice(showSubmittingDialog, getDynamicInfo);
 * </pre>
 */
public class PriceFetcher {

    public MapPointEntity startPoint;
    public MapPointEntity endPoint;
    public String planStartTime;
    public TaxiPriceListener listener;
    public int type;
    public String extraFee;
    /**
     * Chooses which fee list trackPriceEvent reads: 1 selects the single fee detail and any other
     * value the enterprise one. The value itself is tracked as pay_way.
     */
    public int payType;

    public PriceFetcher(MapPointEntity mapStartEntity, MapPointEntity mapEndtEntity,
                        String planStartTime, TaxiPriceListener listener, int type,
                        String addDispatchFee, int payType) {
        this.startPoint = mapStartEntity;
        this.endPoint = mapEndtEntity;
        this.planStartTime = planStartTime;
        this.listener = listener;
        this.type = type;
        this.extraFee = addDispatchFee;
        this.payType = payType;
    }

    /** 拉取预估价格 */
    public void fetchPrice(final boolean showSubmittingDialog, final boolean getDynamicInfo) {
        // Built once and kept final, so the callback tracks exactly the values that were sent.
        final TreeMap<String, String> params = buildParams();

        ChannelHelper.getInstance().getAsync(
                "taxi/passenger/priceinfo", params,
                new NetClient.ResultCallback<TaxiPassengerPriceResp>() {
                    @Override
                    public void onResponse(TaxiPassengerPriceResp response) {
                        // A null body produces no callback at all.
                        if (response == null) {
                            return;
                        }

                        // 起点 select_type 不为 8 时埋点
                        if (startPoint != null && startPoint.getSelect_type() != 8) {
                            trackPriceEvent(params, response, startPoint);
                        }

                        listener.onPriceLoaded(response, showSubmittingDialog, getDynamicInfo);
                    }

                    @Override
                    public boolean isForceNetErrorToast() {
                        return true;
                    }

                    @Override
                    public void onFail(BaseEntity baseEntity) {
                        // Default failure handling is not invoked here; the listener gets the
                        // failure, which takes no showSubmittingDialog flag.
                        listener.onPriceError(baseEntity, getDynamicInfo);
                    }

                    @Override
                    public void onNetError(Exception e) {
                        // Default network error handling runs first, then the listener resets
                        // its price state.
                        super.onNetError(e);
                        listener.onPriceLoading();
                    }
                });
    }

    /**
     * Requires both points to be non-null, since each is dereferenced without a check. The TreeMap
     * keeps the keys sorted by name. An empty long address falls back to the short address: a
     * start with an empty long address and short address X sends X as both start_short_addr and
     * start_long_addr.
     */
    public final TreeMap<String, String> buildParams() {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("start_lon", startPoint.getLongitude());
        params.put("start_lat", startPoint.getLatitude());
        params.put("start_short_addr", startPoint.getShort_address());
        params.put("start_long_addr", StringUtils.isEmpty(startPoint.getLong_address()) ?
                startPoint.getShort_address() : startPoint.getLong_address());
        params.put("end_lon", endPoint.getLongitude());
        params.put("end_lat", endPoint.getLatitude());
        params.put("end_short_addr", endPoint.getShort_address());
        params.put("end_long_addr", StringUtils.isEmpty(endPoint.getLong_address()) ?
                endPoint.getShort_address() : endPoint.getLong_address());
        // These are fixed for every estimate: one passenger, not joinable.
        params.put("person_num", String.valueOf(1));
        // With no planned start time given, the current timestamp is sent instead.
        if (!StringUtils.isEmpty(planStartTime)) {
            params.put("plan_start_time", planStartTime);
        } else {
            params.put("plan_start_time", DateTimeUtils.currentTimestamp());
        }
        params.put("joinable", String.valueOf(0));
        params.put("type", "" + type);
        params.put("extra_fee", extraFee);
        return params;
    }

    /**
     * Sends one tracking event for the estimate. The floor and upper values come from entries 0
     * and 1 of the fee list chosen by payType. Any exception there is swallowed: a list with one
     * entry sends only the floor, and a null list sends neither. Coordinates and short addresses
     * are copied from the request params, and the start point's select type, recommend list and
     * uid are added when the point is not null.
     */
    public final void trackPriceEvent(TreeMap<String, String> params, TaxiPassengerPriceResp response,
                                      MapPointEntity startInfo) {
        HashMap<String, Object> eventParams = new HashMap<>();
        eventParams.put("pay_way", payType);
        try {
            if (payType == 1) {
                eventParams.put("estimate_floor", response.getSingle_fee_detail().get(0).getMoney());
                eventParams.put("estimate_upper", response.getSingle_fee_detail().get(1).getMoney());
            } else {
                eventParams.put("estimate_floor", response.getEnterprise_fee_detail().get(0).getMoney());
                eventParams.put("estimate_upper", response.getEnterprise_fee_detail().get(1).getMoney());
            }
        } catch (Exception e1) {
        }
        eventParams.put("coupon_credit", response.getDiscount());
        eventParams.put("start_lng", params.get("start_lon"));
        eventParams.put("start_lat", params.get("start_lat"));
        eventParams.put("end_lng", params.get("end_lon"));
        eventParams.put("end_lat", params.get("end_lat"));
        eventParams.put("start_address", params.get("start_short_addr"));
        eventParams.put("end_address", params.get("end_short_addr"));
        if (startInfo != null) {
            eventParams.put("select_type", startInfo.getSelect_type());
            eventParams.put("list", startInfo.getRecommendUidList());
            eventParams.put("select_uid", startInfo.getUid());
        }
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_service_czc_maoPao_page", eventParams);
    }
}
