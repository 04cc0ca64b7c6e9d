package obterix;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 站点单
 */
public class OdtStationPayRequest extends PayRequestBase {
    @Override
    public Map<String, Object> getPayInfoParams(boolean isUseNewPath, int payStatus, String rideId, int intPrice, String selectType, String abType) {
        // The base is not called, so no user_cid is added and the override is not consumed. If
        // payInfoExtras is set, that map itself is returned.
        if (payInfoExtras != null) {
            payInfoParams = payInfoExtras;
        }
        return payInfoParams;
    }

    @Override
    public String getPayInfoPath(boolean isUseNewPath) {
        return payInfoPath = "carpool/odt-station/passenger/query/payInfo";
    }

    @Override
    public String getStatusPath() {
        return statusPath = "carpool/odt-station/passenger/pay/status";
    }

    @Override
    public String getPayPath() {
        return payPath = "carpool/odt-station/passenger/order/pay";
    }

    @Override
    public Map<String, Object> getPayParams() {
        super.getPayParams();
        // payInfoExtras replaces the map the base just built, which drops user_cid and the
        // override. The pay call works on a copy of that map, so payment_channel_id and
        // zhima_payment_type are not written into payInfoExtras.
        if (payInfoExtras != null) {
            payParams = new HashMap<>(payInfoExtras);
        }
        payParams.put("payment_channel_id", payEntity.getPaymentChannelId());
        if (!TextUtils.isEmpty(payEntity.getZhimaPaymentType())) {
            payParams.put("zhima_payment_type", payEntity.getZhimaPaymentType());
        }
        return payParams;
    }

    @Override
    public Map<String, Object> getStatusParams() {
        super.getStatusParams();
        statusParams.put("ride_id", payEntity.getRideId());
        return statusParams;
    }
}
