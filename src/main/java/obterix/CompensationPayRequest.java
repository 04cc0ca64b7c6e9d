/*
 * Prepares taxi compensation payments on the taxi compensation endpoints. Rides are keyed by
 * taxi_ride_id rather than ride_id. Integer amounts are divided by 100 before formatting.
 */
package obterix;

import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.NumberUtils;

import java.util.Map;

public class CompensationPayRequest extends PayRequestBase {
    @Override
    public Map<String, Object> getPayInfoParams(boolean isUseNewPath, int payStatus, String rideId, int intPrice, String selectType, String abType) {
        super.getPayInfoParams(isUseNewPath, payStatus, rideId, intPrice, selectType, abType);
        payInfoParams.put("taxi_ride_id", rideId);
        // For example, intPrice 1250 gives 12.5f, which is widened to double before formatting.
        float highway_fee = intPrice / 100f;
        payInfoParams.put("compensation_account", NumberUtils.formatTwoDecimals((double) highway_fee));
        return payInfoParams;
    }

    @Override
    public String getPayInfoPath(boolean isUseNewPath) {
        payInfoPath = "payment/taxi/compensation/payinfo";
        return payInfoPath;
    }

    @Override
    public String getStatusPath() {
        return statusPath = "payment/taxi/compensation/status";
    }

    @Override
    public String getPayPath() {
        return payPath = "payment/taxi/compensation/pay";
    }

    @Override
    public Map<String, Object> getPayParams() {
        super.getPayParams();
        payParams.put("user_cid", UserManager.getCid());
        payParams.put("taxi_ride_id", payEntity.getRideId());
        // price and money carry the same scaled value; for example, getPrice() 990 gives 9.9f for
        // both.
        payParams.put("price", NumberUtils.formatFloatTwoDecimals(payEntity.getPrice() / 100f));
        payParams.put("money", NumberUtils.formatFloatTwoDecimals(payEntity.getPrice() / 100f));
        payParams.put("payment_channel_id", payEntity.getPaymentChannelId());
        // no_password is "1" when isNoPassword() is true and "2" otherwise.
        payParams.put("no_password", payEntity.isNoPassword() ? "1" : "2");
        return payParams;
    }

    @Override
    public Map<String, Object> getStatusParams() {
        super.getStatusParams();
        // Status is also keyed by taxi_ride_id.
        statusParams.put("taxi_ride_id", payEntity.getRideId());
        return statusParams;
    }
}
