/*
 * Drives the merged-payment cashier flow: the pay-info query and the payment use the mergepay v2
 * endpoints, while status polling uses the carpool status endpoint. getPayParams remembers the
 * mapping_id carried in the pay override, and getStatusParams sends it later. The payment must
 * therefore be built before status is polled for mapping_id to be included. It tolerates a null
 * payEntity or an empty ride id by leaving those keys out, and it sends no bonus_cent or highway
 * keys.
 */
package obterix;

import android.text.TextUtils;

import com.belralor.booking.util.NumberUtils;

import java.util.Map;

public final class CashierMergePayRequest extends PayRequestBase {

    /**
     * Kept across calls. It is set only when an override carries mapping_id, so a later request
     * without one still reports the previous value.
     */
    public Object mappingId;

    @Override
    public Map<String, Object> getPayInfoParams(boolean isUseNewPath, int payStatus, String rideId, int intPrice, String selectType, String abType) {
        super.getPayInfoParams(isUseNewPath, payStatus, rideId, intPrice, selectType, abType);
        payInfoParams.put("ride_id", rideId);
        payInfoParams.put("pay_status", String.valueOf(payStatus));
        if (!TextUtils.isEmpty(selectType)) {
            payInfoParams.put("selectType", selectType);
        }
        if (!TextUtils.isEmpty(abType)) {
            payInfoParams.put("abType", abType);
        }
        return payInfoParams;
    }

    @Override
    public String getPayInfoPath(boolean isUseNewPath) {
        return payInfoPath = "payment/tradeplatform/mergepay/v2/queryCashier";
    }

    @Override
    public String getStatusPath() {
        return statusPath = "payment/carpool/query/status";
    }

    @Override
    public String getPayPath() {
        return payPath = "payment/tradeplatform/mergepay/v2/doPay";
    }

    @Override
    public Map<String, Object> getPayParams() {
        // This must run before super.getPayParams(), which sets payParamsOverride to null after
        // merging it.
        if (payParamsOverride != null && payParamsOverride.get("mapping_id") != null) {
            mappingId = payParamsOverride.get("mapping_id");
        }
        super.getPayParams();
        // With no payEntity, the map holds only user_cid plus any override keys.
        if (payEntity != null) {
            if (!TextUtils.isEmpty(payEntity.getRideId())) {
                payParams.put("ride_id", payEntity.getRideId());
            }
            payParams.put("coupon_id", String.valueOf(payEntity.getCouponId()));
            payParams.put("coupon_credit", payEntity.getCouponCredit());
            payParams.put("balance_credit", payEntity.getBalanceCredit());
            payParams.put("payment_channel_id", payEntity.getPaymentChannelId());
            payParams.put("money", NumberUtils.formatTwoDecimals(payEntity.getMoney()));
            payParams.put("balance_identifying", String.valueOf(payEntity.getBalanceIdentifying()));
            if (payEntity.isGoodsSelected()) {
                payParams.put("goods_id", payEntity.getGoodsId());
                payParams.put("goods_price", String.valueOf(payEntity.getGoodsPrice()));
                payParams.put("goods_type", payEntity.getGoodsType());
            }
            payParams.put("order_type", String.valueOf(payEntity.getOrderType()));
            if (!TextUtils.isEmpty(payEntity.getZhimaPaymentType())) {
                payParams.put("zhima_payment_type", payEntity.getZhimaPaymentType());
            }
            payParams.put("new_goods_flag", payEntity.getNewGoodsFlag());
            if (!TextUtils.isEmpty(payEntity.getCouponSetId())) {
                payParams.put("coupon_set_id", payEntity.getCouponSetId());
            }
            if (!TextUtils.isEmpty(payEntity.getGoodsCode())) {
                payParams.put("goods_code", payEntity.getGoodsCode());
            }
        }
        return payParams;
    }

    @Override
    public Map<String, Object> getStatusParams() {
        super.getStatusParams();
        // ride_id is added only when an entity with a non-empty ride id exists.
        if (payEntity != null && !TextUtils.isEmpty(payEntity.getRideId())) {
            statusParams.put("ride_id", payEntity.getRideId());
        }
        // The value comes from the last getPayParams call whose override carried mapping_id.
        if (mappingId != null) {
            statusParams.put("mapping_id", mappingId);
        }
        return statusParams;
    }
}
