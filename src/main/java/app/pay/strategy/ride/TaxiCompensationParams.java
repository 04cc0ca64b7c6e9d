/*
 * Supplies the endpoints and request maps for a taxi compensation payment on top of PayStrategy.
 * Each URL getter stores its fixed path in the inherited field and returns it. Each map method
 * first lets the superclass fill its shared map, then adds compensation keys and returns that same
 * map. A key set here therefore replaces any value the superclass put under the same name.
 */
package app.pay.strategy.ride;

import com.belralor.booking.me.controller.UserManager;
import app.util2.NumberUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Map;

/**
 * 补偿金
 */
public class TaxiCompensationParams extends PayStrategy {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getStatusUrl()
    {
        queryUrl = "payment/taxi/compensation/status";
        return queryUrl;
    }

    @Override
    public String getPayUrl()
    {
        payUrl = "payment/taxi/compensation/pay";
        return payUrl;
    }

    @Override
    public Map<String, Object> getPayParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29444, new Class[0], Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        super.getPayParams();
        payParams.put("user_cid", UserManager.getCid());
        payParams.put("taxi_ride_id", requestParams.getRideId());
        // feeCents is divided as a float, so 1250 cents becomes 12.5 before formatting; price and
        // money receive the same value.
        payParams.put("price", NumberUtils.formatFloatTwoDecimals( requestParams.getFeeCents() / 100.0f));
        payParams.put("money", NumberUtils.formatFloatTwoDecimals( requestParams.getFeeCents() / 100.0f));
        payParams.put("payment_channel_id", requestParams.getChannelName());
        // Sent as "1" when password-free and "2" otherwise.
        payParams.put("no_password", requestParams.isPasswordFree() ? "1" : "2");
        return payParams;
    }

    @Override
    public Map<String, Object> getRideParams()
    {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29445, new Class[0], Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        super.getRideParams();
        queryParams.put("taxi_ride_id", requestParams.getRideId());
        return queryParams;
    }

    @Override
    public Map<String, Object> getCompensationParams(boolean needUserCancel, int orderState, String rideId, int amountCent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(needUserCancel ? (byte) 1 : (byte) 0), new Integer(orderState), rideId, new Integer(amountCent)}, this, changeQuickRedirect, false, 29446, new Class[]{boolean.class, int.class, String.class, int.class}, Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        super.getCompensationParams(needUserCancel, orderState, rideId, amountCent);
        payInfoParams.put("taxi_ride_id", rideId);
        // Computed from the amountCent argument, not from requestParams: 300 becomes 3.0 before
        // formatting.
        payInfoParams.put("compensation_account", NumberUtils.formatTwoDecimals(amountCent / 100.0));
        return payInfoParams;
    }

    @Override
    public String getPayInfoUrl(boolean needUserCancel) {
        // The path is the same whatever needUserCancel is.
        payInfoUrl = "payment/taxi/compensation/payinfo";
        return payInfoUrl;
    }

}
