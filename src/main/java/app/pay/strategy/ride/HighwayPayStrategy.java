/*
 * Supplies paths and maps for paying a ride's highway fee and for its status and pay-info queries.
 * Each map builder relies on PayStrategy to clear the shared map and add user_cid before adding
 * the highway fields, so requestParams must be set first.
 */
package app.pay.strategy.ride;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Map;

public class HighwayPayStrategy extends PayStrategy {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getPayUrl() {
        String str = "payment/carpool/highway/pay";
        payUrl = str;
        return str;
    }

    @Override
    public Map<String, Object> getPayParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29433, new Class[0], Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        super.getPayParams();
        payParams.put("ride_id", this.requestParams.getRideId());
        // The fee is sent as its decimal string, so 1250 becomes "1250".
        payParams.put("price", String.valueOf(this.requestParams.getFeeCents()));
        payParams.put("payment_channel_id", this.requestParams.getPayInfoCode());
        // "1" means password-free and "2" means a password is used; there is no third value.
        payParams.put("no_password", this.requestParams.isPasswordFree() ? "1" : "2");
        return payParams;
    }

    @Override
    public String getStatusUrl() {
        String str = "payment/carpool/highway/status";
        queryUrl = str;
        return str;
    }

    @Override
    public Map<String, Object> getRideParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29434, new Class[0], Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        // The base call resets queryParams to user_cid and request_type before ride_id is added.
        super.getRideParams();
        queryParams.put("ride_id", this.requestParams.getRideId());
        return queryParams;
    }

    @Override
    public String getPayInfoUrl(boolean isTaxiCompensation) {
        // The same path is used whatever isTaxiCompensation says.
        payInfoUrl = "carpoolpay/highway/payinfo";
        return payInfoUrl;
    }

    @Override
    public Map<String, Object> getCompensationParams(boolean isTaxiCompensation, int payStatus, String rideId, int cost) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(isTaxiCompensation ? (byte) 1 : (byte) 0), new Integer(payStatus), rideId, new Integer(cost)}, this, changeQuickRedirect, false, 29435, new Class[]{Boolean.TYPE, Integer.TYPE, String.class, Integer.TYPE}, Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        super.getCompensationParams(isTaxiCompensation, payStatus, rideId, cost);
        payInfoParams.put("ride_id", rideId);
        // cost goes out as a string under highway_price, so 800 is sent as "800".
        payInfoParams.put("highway_price", String.valueOf(cost));
        return payInfoParams;
    }
}
