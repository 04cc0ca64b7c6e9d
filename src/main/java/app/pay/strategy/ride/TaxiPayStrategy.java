/*
 * Taxi variant of the strategy that only builds a status-query map, keyed taxi_ride_id.
 * getPayParams and getCompensationParams still run the base step that clears the shared map and
 * adds user_cid, then return null, so callers must handle null; getPayUrl and getPayInfoUrl give
 * "".
 */
package app.pay.strategy.ride;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Map;

public class TaxiPayStrategy extends PayStrategy {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getPayUrl() {
        // Also resets payUrl to "", overwriting anything stored before.
        String str = "";
        payUrl = str;
        return str;
    }

    @Override
    public Map<String, Object> getPayParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29441, new Class[0], Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        super.getPayParams();
        return null;
    }

    @Override
    public String getStatusUrl() {
        // Returns the inherited queryUrl, which this class never assigns, so it is "" unless set
        // from outside.
        return queryUrl;
    }

    @Override
    public Map<String, Object> getRideParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29442, new Class[0], Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        super.getRideParams();
        // Uses taxi_ride_id where the other strategies use ride_id.
        queryParams.put("taxi_ride_id", this.requestParams.getRideId());
        return queryParams;
    }

    @Override
    public String getPayInfoUrl(boolean isTaxiCompensation) {
        return "";
    }

    @Override
    public Map<String, Object> getCompensationParams(boolean isTaxiCompensation, int payStatus, String orderNo, int money) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(isTaxiCompensation ? (byte) 1 : (byte) 0), new Integer(payStatus), orderNo, new Integer(money)}, this, changeQuickRedirect, false, 29443, new Class[]{Boolean.TYPE, Integer.TYPE, String.class, Integer.TYPE}, Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        super.getCompensationParams(isTaxiCompensation, payStatus, orderNo, money);
        return null;
    }
}
