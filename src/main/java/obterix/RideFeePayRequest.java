package obterix;

import android.text.TextUtils;

import com.belralor.booking.util.NumberUtils;

import java.util.Map;

/**
 * Builds ride-fee payment requests on the shared uniride order endpoints with scene "rideFee", and
 * uses the same key layout as the cancel-fee request. Each params method lets PayRequestBase reset
 * its map, merge any one-shot override and add user_cid before the ride keys are written.
 * payEntity must be set before the pay or status map is built.
 */
public final class RideFeePayRequest extends PayRequestBase {
    @Override
    public Map<String, Object> getPayInfoParams(boolean isUseNewPath, int payStatus, String rideId, int intPrice, String selectType, String abType) {
        super.getPayInfoParams(isUseNewPath, payStatus, rideId, intPrice, selectType, abType);
        payInfoParams.put("ride_id", rideId);
        payInfoParams.put("scene", "rideFee");
        return payInfoParams;
    }

    @Override
    public String getPayInfoPath(boolean isUseNewPath) {
        // Returns the literal without assigning payInfoPath.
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
        super.getPayParams();
        payParams.put("scene", "rideFee");
        payParams.put("ride_id", payEntity.getRideId());
        payParams.put("coupon_id", String.valueOf(payEntity.getCouponId()));
        payParams.put("coupon_credit", payEntity.getCouponCredit());
        payParams.put("balance_credit", payEntity.getBalanceCredit());
        payParams.put("payment_channel_id", payEntity.getPaymentChannelId());
        // money is formatted to two decimals, while the credits go out as the entity returns them.
        payParams.put("money", NumberUtils.formatTwoDecimals(payEntity.getMoney()));
        payParams.put("balance_identifying", String.valueOf(payEntity.getBalanceIdentifying()));
        payParams.put("bonus_cent", String.valueOf(payEntity.getBonusCent()));
        // The goods keys are sent only when a goods item is selected.
        if (payEntity.isGoodsSelected()) {
            payParams.put("goods_id", payEntity.getGoodsId());
            payParams.put("goods_price", String.valueOf(payEntity.getGoodsPrice()));
            payParams.put("goods_type", payEntity.getGoodsType());
        }
        // The highway fee and its line id are sent only for a fee above zero.
        if (payEntity.getHighwayFee() > 0) {
            payParams.put("pay_highway_fee", String.valueOf(payEntity.getHighwayFee()));
            payParams.put("pay_highway_fee_line_id", String.valueOf(payEntity.getHighwayFeeLineId()));
        }
        payParams.put("order_type", String.valueOf(payEntity.getOrderType()));
        // Null or empty optional strings are omitted, as TextUtils.isEmpty covers both.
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
        statusParams.put("ride_id", payEntity.getRideId());
        // Candidate line ids are added only when non-empty.
        if (!TextUtils.isEmpty(payEntity.getCandidateRideLineIds())) {
            statusParams.put("candidate_ride_line_ids", payEntity.getCandidateRideLineIds());
        }
        return statusParams;
    }
}
