/*
 * Requests a fare estimate for a trip between two map points and hands the result to a
 * PriceCallback. requestPrice builds the query from the constructor fields through
 * buildPriceParams and sends it asynchronously to taxi/passenger/priceinfo. On a response it first
 * reports a tracking event through trackPayEvent, unless the start point's select type is 8, and
 * then calls onPriceLoaded. Server failures go to onBaseLoaded and network errors to onPriceReset.
 * The flags given to requestPrice are passed back unchanged, and onBaseLoaded receives only
 * productDetailsRefresh.
 */
package h.n.a.n0.passenger;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.taxi.TaxiPassengerPriceResp;
import com.tortelix.order.service.data.api.response.taxi.item.FeeDetailEntity;
import com.belralor.booking.app.DiDaApplicationLike;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.util.TextHelper;
import app.map.callback.PriceCallback;
import app.net.NetClient;
import app.net.RestNetClient;
import app.util2.DateUtils2;
import app.util2.AdReporter;

import java.util.HashMap;
import java.util.TreeMap;

/**
 * 费用预估请求
 */
public class FarePriceRequester {

    public static ChangeQuickRedirect changeQuickRedirect;

    public MapPointEntity startPoint;

    public MapPointEntity endPoint;

    public PriceCallback callback;

    /**
     * Optional planned start time; when it is empty, the query uses the current timestamp instead.
     */
    public String planTime;

    /**
     * Sent as extra_fee without any check.
     */
    public String extraFee;

    public int type;

    /**
     * Chooses which fee list trackPayEvent reads: 1 selects single_fee_detail, and any other value
     * selects enterprise_fee_detail.
     */
    public int payWay;

    public FarePriceRequester(MapPointEntity startPoint, MapPointEntity endPoint,
                              String planTime, PriceCallback callback, int type, String extraFee, int payWay) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.planTime = planTime;
        this.callback = callback;
        this.type = type;
        this.extraFee = extraFee;
        this.payWay = payWay;
    }

    public void requestPrice(final boolean isForce, final boolean productDetailsRefresh) {
        if (PatchProxy.proxy(new Object[]{new Byte(isForce?(byte)1:0), new Byte(productDetailsRefresh?(byte)1:0)}, this, changeQuickRedirect, false, 31802, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // trackPayEvent reuses this same map, so the tracked coordinates and addresses are exactly
        // the ones that were sent.
        final TreeMap<String, String> params = buildPriceParams();
        RestNetClient.getInstance().getAsync("taxi/passenger/priceinfo", params, new NetClient.ApiCallback<TaxiPassengerPriceResp>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(TaxiPassengerPriceResp taxiPassengerPriceResp) {
                if (PatchProxy.proxy(new Object[]{taxiPassengerPriceResp}, this, changeQuickRedirect, false, 31805, new Class[]{TaxiPassengerPriceResp.class}, Void.TYPE).isSupported || taxiPassengerPriceResp == null) {
                    return;
                }
                // Points with select type 8 skip tracking, and so does a null start point.
                if (FarePriceRequester.this.startPoint != null && FarePriceRequester.this.startPoint.getSelect_type() != 8)
                    trackPayEvent(params, taxiPassengerPriceResp, FarePriceRequester.this.startPoint);

                FarePriceRequester.this.callback.onPriceLoaded(taxiPassengerPriceResp, isForce, productDetailsRefresh);
            }

            @Override // app.net.NetClient.ApiCallback
            public void onFail(BaseEntity baseEntity) {
                if (PatchProxy.proxy(new Object[]{baseEntity}, this, changeQuickRedirect, false, 31806, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                FarePriceRequester.this.callback.onBaseLoaded(baseEntity, productDetailsRefresh);
            }

            @Override // app.net.NetClient.ApiCallback
            public void onNetError(Exception exc) {
                if (PatchProxy.proxy(new Object[]{exc}, this, changeQuickRedirect, false, 31807, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The base handling runs before the callback is told to reset.
                super.onNetError(exc);
                FarePriceRequester.this.callback.onPriceReset();
            }

            @Override // app.net.NetClient.ApiCallback
            public boolean isForceNetErrorToast() {
                return true;
            }
        });
    }

    /**
     * Builds the sorted query for the estimate; both points must be non-null. Each long address
     * falls back to the short address when it is empty. person_num is fixed at 1 and joinable at
     * 0. type is the int field rendered as text, so type 2 gives "2".
     */
    private TreeMap<String, String> buildPriceParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31803, new Class[0], TreeMap.class);
        if (result.isSupported) {
            return (TreeMap) result.result;
        }
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("start_lon", this.startPoint.getLongitude());
        treeMap.put("start_lat", this.startPoint.getLatitude());
        treeMap.put("start_short_addr", this.startPoint.getShort_address());
        treeMap.put("start_long_addr", TextHelper.isEmpty(this.startPoint.getLong_address()) ? this.startPoint.getShort_address() : this.startPoint.getLong_address());
        treeMap.put("end_lon", this.endPoint.getLongitude());
        treeMap.put("end_lat", this.endPoint.getLatitude());
        treeMap.put("end_short_addr", this.endPoint.getShort_address());
        treeMap.put("end_long_addr", TextHelper.isEmpty(this.endPoint.getLong_address()) ? this.endPoint.getShort_address() : this.endPoint.getLong_address());
        treeMap.put("person_num", String.valueOf(1));
        if (!TextHelper.isEmpty(this.planTime)) {
            treeMap.put("plan_start_time", planTime);
        } else {
            // Without a plan time, the estimate is for the current moment, taken from
            // DateUtils2.getCurrentTimestamp.
            treeMap.put("plan_start_time", DateUtils2.getCurrentTimestamp());
        }
        treeMap.put("joinable", String.valueOf(0));
        treeMap.put("type", "" + this.type);
        treeMap.put("extra_fee", extraFee);
        return treeMap;
    }

    /**
     * Reports the estimate as the ckd_service_czc_maoPao_page event. The floor and upper amounts
     * come from the first two entries of the fee list chosen by payWay. Coordinates and addresses
     * are read back from the request params under renamed keys, e.g. start_lon becomes start_lng
     * and start_short_addr becomes start_address.
     */
    private void trackPayEvent(TreeMap<String, String> params, TaxiPassengerPriceResp taxiPassengerPriceResp, MapPointEntity startPoint) {
        if (PatchProxy.proxy(new Object[]{params, taxiPassengerPriceResp, startPoint}, this, changeQuickRedirect, false, 31804, new Class[]{TreeMap.class, TaxiPassengerPriceResp.class, MapPointEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("pay_way", payWay);
        // If the chosen list is null or has fewer than two entries, the exception is swallowed and
        // the event is still sent. With one entry it carries only estimate_floor; with none it
        // carries neither amount.
        try {
            if (payWay == 1) {
                hashMap.put("estimate_floor", ((FeeDetailEntity) taxiPassengerPriceResp.getSingle_fee_detail().get(0)).getMoney());
                hashMap.put("estimate_upper", ((FeeDetailEntity) taxiPassengerPriceResp.getSingle_fee_detail().get(1)).getMoney());
            } else {
                hashMap.put("estimate_floor", ((FeeDetailEntity) taxiPassengerPriceResp.getEnterprise_fee_detail().get(0)).getMoney());
                hashMap.put("estimate_upper", ((FeeDetailEntity) taxiPassengerPriceResp.getEnterprise_fee_detail().get(1)).getMoney());

            }
        } catch (Exception e) {
        }
        hashMap.put("coupon_credit", taxiPassengerPriceResp.getDiscount());
        hashMap.put("start_lng", params.get("start_lon"));
        hashMap.put("start_lat", params.get("start_lat"));
        hashMap.put("end_lng", params.get("end_lon"));
        hashMap.put("end_lat", params.get("end_lat"));
        hashMap.put("start_address", params.get("start_short_addr"));
        hashMap.put("end_address", params.get("end_short_addr"));
        // select_type, list and select_uid are added only when a start point is given.
        if (startPoint != null) {
            hashMap.put("select_type", Integer.valueOf(startPoint.getSelect_type()));
            hashMap.put("list", startPoint.getRecommendUidList());
            hashMap.put("select_uid", startPoint.getUid());
        }
        AdReporter.onEvent(DiDaApplicationLike.context, "ckd_service_czc_maoPao_page", hashMap);
    }
}
