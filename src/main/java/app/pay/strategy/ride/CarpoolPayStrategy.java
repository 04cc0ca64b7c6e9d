/*
 * Supplies the endpoint paths and request maps for paying a carpool ride and querying its status
 * and pay info. Each map builder first lets PayStrategy clear its shared map and add user_cid,
 * then copies values out of requestParams, so setRequestParams must run first. The URL getters
 * also store their path in the inherited field, so later reads of payUrl or queryUrl see it.
 */
package app.pay.strategy.ride;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.util2.NumberUtils;

import java.util.Map;

public class CarpoolPayStrategy extends PayStrategy {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getPayUrl() {
        String str = "payment/carpool/order/pay/new";
        payUrl = str;
        return str;
    }

    @Override
    public String getStatusUrl() {
        String str = "payment/carpool/query/status";
        queryUrl = str;
        return str;
    }

    @Override
    public Map<String, Object> getPayParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29430, new Class[0], Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        // Clears the map left by the previous call and adds user_cid; without it keys from an
        // earlier order would carry over into this one.
        super.getPayParams();
        payParams.put("ride_id", this.requestParams.getRideId());
        // Server keys are filled from getters of differently named fields, for example coupon_id
        // from getPayStatus() and coupon_credit from getChannelName(); keep each pairing exactly
        // as written.
        payParams.put("coupon_id", String.valueOf(this.requestParams.getPayStatus()));
        payParams.put("coupon_credit", this.requestParams.getChannelName());
        payParams.put("balance_credit", this.requestParams.getPaymentId());
        payParams.put("payment_channel_id", this.requestParams.getPayInfoCode());
        payParams.put("money", NumberUtils.formatTwoDecimals(this.requestParams.getMileage()));
        payParams.put("balance_identifying", String.valueOf(this.requestParams.getTripType()));
        payParams.put("bonus_cent", String.valueOf(this.requestParams.getSeatCount()));
        // The two goods keys are sent only when the order is waived.
        if (this.requestParams.isWaived()) {
            payParams.put("goods_id", this.requestParams.getCouponId());
            payParams.put("goods_price", String.valueOf(this.requestParams.getDiscountType()));
        }
        // A fee type of 0 or below omits both highway keys; a value of 2, for example, sends
        // pay_highway_fee = "2".
        if (this.requestParams.getHighwayFeeType() > 0) {
            payParams.put("pay_highway_fee", String.valueOf(this.requestParams.getHighwayFeeType()));
            payParams.put("pay_highway_fee_line_id", String.valueOf(this.requestParams.getCityCode()));
        }
        payParams.put("order_type", String.valueOf(this.requestParams.getExtraCount()));

        if(!TextUtils.isEmpty(requestParams.getRemark())){//判断是否传zhima_payment_type给服务器
            payParams.put("zhima_payment_type",requestParams.getRemark());
        }

        // Put without String.valueOf, so the value keeps the type isVerified() returns, unlike the
        // stringified entries above.
        payParams.put("new_goods_flag",requestParams.isVerified());
        // TextUtils.isEmpty is true for null and "", so neither is ever sent under these keys.
        if (!TextUtils.isEmpty(requestParams.getCancelReason())){
            payParams.put("coupon_set_id", requestParams.getCancelReason());
        }
        if (!TextUtils.isEmpty(requestParams.getPayerName())){
            payParams.put("goods_code", requestParams.getPayerName());
        }
        return payParams;
    }

    @Override
    public Map<String, Object> getRideParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29431, new Class[0], Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        super.getRideParams();
        queryParams.put("ride_id", this.requestParams.getRideId());
        // candidate_ride_line_ids is added only for a non-empty order number.
        if (!TextUtils.isEmpty(requestParams.getOrderNo())) {
            queryParams.put("candidate_ride_line_ids", requestParams.getOrderNo());
        }
        return queryParams;
    }

    @Override
    public String getPayInfoUrl(boolean isTaxiCompensation) {
        // Taxi compensation and ordinary carpool use different pay-info paths; the chosen one is
        // kept in payInfoUrl.
        if (isTaxiCompensation) {
            payInfoUrl = "carpoolpay/query/payInfo";
        } else {
            payInfoUrl = "payment/carpool/query/payInfo";
        }
        return payInfoUrl;
    }

    @Override
    public Map<String, Object> getCompensationParams(boolean isTaxiCompensation, int payStatus, String orderNo, int money) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(isTaxiCompensation ? (byte) 1 : (byte) 0), new Integer(payStatus), orderNo, new Integer(money)}, this, changeQuickRedirect, false, 29432, new Class[]{Boolean.TYPE, Integer.TYPE, String.class, Integer.TYPE}, Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        super.getCompensationParams(isTaxiCompensation, payStatus, orderNo, money);
        // Both branches send orderNo as ride_id; only taxi compensation adds pay_status.
        if (isTaxiCompensation) {
            payInfoParams.put("ride_id", orderNo);
            payInfoParams.put("pay_status", String.valueOf(payStatus));
        } else {
            payInfoParams.put("ride_id", orderNo);
        }
        return payInfoParams;
    }

}
