/*
 * Builds highway-fee payment requests on the carpool highway endpoints. Unlike the compensation
 * request, amounts go out unscaled: intPrice and getPrice() are sent as the text of the number, so
 * 1250 is sent as "1250". Pay and status maps are keyed by ride_id from payEntity.
 */
package obterix;

import java.util.Map;

/**
 * 高速费
 */
public class HighwayPayRequest extends PayRequestBase{
    @Override
    public Map<String, Object> getPayInfoParams(boolean isUseNewPath, int payStatus, String rideId, int intPrice, String selectType, String abType) {
        super.getPayInfoParams(isUseNewPath, payStatus, rideId, intPrice, selectType, abType);
        payInfoParams.put("ride_id", rideId);
        payInfoParams.put("highway_price", String.valueOf(intPrice));
        return payInfoParams;
    }

    @Override
    public String getPayInfoPath(boolean isUseNewPath) {
        payInfoPath = "carpoolpay/highway/payinfo";
        return payInfoPath;
    }

    @Override
    public String getStatusPath() {
        return statusPath = "payment/carpool/highway/status";
    }

    @Override
    public String getPayPath() {
        return payPath = "payment/carpool/highway/pay";
    }

    @Override
    public Map<String, Object> getPayParams() {
        super.getPayParams();
        payParams.put("ride_id", payEntity.getRideId());
        payParams.put("price", String.valueOf(payEntity.getPrice()));
        payParams.put("payment_channel_id", payEntity.getPaymentChannelId());
        // no_password is "1" when isNoPassword() is true and "2" otherwise.
        payParams.put("no_password", payEntity.isNoPassword() ? "1" : "2");
        return payParams;
    }

    @Override
    public Map<String, Object> getStatusParams() {
        super.getStatusParams();
        // ride_id is added after the base puts user_cid and request_type.
        statusParams.put("ride_id", payEntity.getRideId());
        return statusParams;
    }
}
