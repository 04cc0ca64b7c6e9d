/*
 * Supplies the carpool payment request maps and paths. The pay-info query switches between two
 * endpoints on isUseNewPath: the new one gets ride_id, pay_status and optional selectType and
 * abType, and the old one gets only ride_id. Pay and status maps are built from payEntity on top
 * of what PayRequestBase puts in first, which is user_cid and any one-shot override. The class is
 * not final, so subclasses can extend these maps.
 */
package obterix;

import android.text.TextUtils;

import com.belralor.booking.util.NumberUtils;

import java.util.Map;

public class CarpoolPayRequest extends PayRequestBase {

    @Override
    public Map<String, Object> getPayInfoParams(boolean isUseNewPath, int payStatus, String rideId, int intPrice, String selectType, String abType) {
        super.getPayInfoParams(isUseNewPath, payStatus, rideId, intPrice, selectType, abType);
        // The same flag must be passed to getPayInfoPath, or these params go to the other
        // endpoint.
        if (isUseNewPath) {
            payInfoParams.put("ride_id", rideId);
            // payStatus is sent as text, so 3 becomes "3".
            payInfoParams.put("pay_status", String.valueOf(payStatus));
            // A null or empty selectType or abType is left out rather than sent as a blank key.
            if (!TextUtils.isEmpty(selectType)) {
                payInfoParams.put("selectType", selectType);
            }
            if (!TextUtils.isEmpty(abType)) {
                payInfoParams.put("abType", abType);
            }
        } else {
            payInfoParams.put("ride_id", rideId);
        }
        return payInfoParams;
    }

    @Override
    public String getPayInfoPath(boolean isUseNewPath) {
        // Assigns payInfoPath on every call, so the field holds the path for the last flag
        // queried.
        if (isUseNewPath) {
            payInfoPath = "carpoolpay/query/payInfo";
        } else {
            payInfoPath = "payment/carpool/query/payInfo";
        }
        return payInfoPath;
    }

    @Override
    public String getStatusPath() {
        return statusPath = "payment/carpool/query/status";
    }

    @Override
    public String getPayPath() {
        return payPath = "payment/carpool/order/pay/new";
    }

    @Override
    public Map<String, Object> getPayParams() {
        super.getPayParams();
        payParams.put("ride_id", payEntity.getRideId());
        payParams.put("coupon_id", String.valueOf(payEntity.getCouponId()));
        payParams.put("coupon_credit", payEntity.getCouponCredit());
        payParams.put("balance_credit", payEntity.getBalanceCredit());
        payParams.put("payment_channel_id", payEntity.getPaymentChannelId());
        payParams.put("money", NumberUtils.formatTwoDecimals(payEntity.getMoney()));
        payParams.put("balance_identifying", String.valueOf(payEntity.getBalanceIdentifying()));
        payParams.put("bonus_cent", String.valueOf(payEntity.getBonusCent()));
        // The goods keys are sent only when a goods item is selected, and the highway keys only
        // when the fee is above zero.
        if (payEntity.isGoodsSelected()) {
            payParams.put("goods_id", payEntity.getGoodsId());
            payParams.put("goods_price", String.valueOf(payEntity.getGoodsPrice()));
            payParams.put("goods_type", payEntity.getGoodsType());
        }
        if (payEntity.getHighwayFee() > 0) {
            payParams.put("pay_highway_fee", String.valueOf(payEntity.getHighwayFee()));
            payParams.put("pay_highway_fee_line_id", String.valueOf(payEntity.getHighwayFeeLineId()));
        }
        // order_type and new_goods_flag are always sent, while the zhima, coupon set and goods
        // code keys are added only when non-empty.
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
        statusParams.put("ride_id", payEntity.getRideId());
        if (!TextUtils.isEmpty(payEntity.getCandidateRideLineIds())) {
            statusParams.put("candidate_ride_line_ids", payEntity.getCandidateRideLineIds());
        }
        return statusParams;
    }
}
