/*
 * Builds the change-destination payment on the shared uniride order endpoints, sending scene
 * "changeDestination" and the entity's transactionId on the pay call. Pay-info params are not
 * overridden, so the cashier query gets only what PayRequestBase adds: user_cid and any one-shot
 * override, with no scene or ride_id. A mapping_id from the pay override is captured during
 * getPayParams and echoed in later status maps.
 */
package obterix;

import android.text.TextUtils;

import com.belralor.booking.util.NumberUtils;

import java.util.Map;

public final class ChangeDestinationPayRequest extends PayRequestBase {

    /**
     * Persists between requests until an override carries a new mapping_id.
     */
    public Object mappingId;

    @Override
    public String getPayInfoPath(boolean isUseNewPath) {
        return "uniride/order/queryCashier";
    }

    @Override
    public String getStatusPath() {
        return statusPath = "uniride/order/query/status";
    }

    @Override
    public String getPayPath() {
        return payPath = "uniride/order/doPay";
    }

    @Override
    public Map<String, Object> getPayParams() {
        // Read before super.getPayParams() clears payParamsOverride.
        if (payParamsOverride != null && payParamsOverride.get("mapping_id") != null) {
            mappingId = payParamsOverride.get("mapping_id");
        }
        super.getPayParams();
        // This method reads payEntity with no null check, unlike getStatusParams, so payEntity
        // must be set first.
        payParams.put("scene", "changeDestination");
        payParams.put("transactionId", payEntity.getTransactionId());
        payParams.put("ride_id", payEntity.getRideId());
        payParams.put("coupon_id", String.valueOf(payEntity.getCouponId()));
        payParams.put("coupon_credit", payEntity.getCouponCredit());
        payParams.put("balance_credit", payEntity.getBalanceCredit());
        payParams.put("payment_channel_id", payEntity.getPaymentChannelId());
        payParams.put("money", NumberUtils.formatTwoDecimals(payEntity.getMoney()));
        payParams.put("balance_identifying", String.valueOf(payEntity.getBalanceIdentifying()));
        payParams.put("bonus_cent", String.valueOf(payEntity.getBonusCent()));
        if (payEntity.isGoodsSelected()) {
            payParams.put("goods_id", payEntity.getGoodsId());
            payParams.put("goods_price", String.valueOf(payEntity.getGoodsPrice()));
            payParams.put("goods_type", payEntity.getGoodsType());
        }
        // Highway keys are added only for a fee above zero.
        if (payEntity.getHighwayFee() > 0) {
            payParams.put("pay_highway_fee", String.valueOf(payEntity.getHighwayFee()));
            payParams.put("pay_highway_fee_line_id", String.valueOf(payEntity.getHighwayFeeLineId()));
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
        return payParams;
    }

    @Override
    public Map<String, Object> getStatusParams() {
        super.getStatusParams();
        if (payEntity != null && !TextUtils.isEmpty(payEntity.getRideId())) {
            statusParams.put("ride_id", payEntity.getRideId());
        }
        // mapping_id is present only if an earlier getPayParams call captured it.
        if (mappingId != null) {
            statusParams.put("mapping_id", mappingId);
        }
        return statusParams;
    }
}
