/*
 * Supplies paths and maps for paying an ODT station order and querying it. Unlike the other
 * strategies, the pay and pay-info maps are built from extraParams supplied through setExtraParams
 * rather than mainly from requestParams.
 */
package app.pay.strategy.ride;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

public class OdtStationPayStrategy extends PayStrategy {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getPayUrl() {
        String str = "carpool/odt-station/passenger/order/pay";
        payUrl = str;
        return str;
    }

    @Override
    public Map<String, Object> getPayParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29439, new Class[0], Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        // This clears the inherited map and adds user_cid, but the next line replaces payParams
        // with a new map, so user_cid appears in the result only if extraParams holds it.
        super.getPayParams();
        // payParams is a copy of extraParams, so the puts below leave the caller's map unchanged.
        // setExtraParams must have been called with a non-null map.
        this.payParams = new HashMap<>(this.extraParams);
        // Overwrites any payment_channel_id already copied from extraParams.
        this.payParams.put("payment_channel_id", this.requestParams.getPayInfoCode());
        if (!TextUtils.isEmpty(requestParams.getRemark())) {//判断是否传zhima_payment_type给服务器
            payParams.put("zhima_payment_type",requestParams.getRemark());
        }
        return this.payParams;
    }

    @Override
    public String getStatusUrl() {
        String str = "carpool/odt-station/passenger/pay/status";
        queryUrl = str;
        return str;
    }

    @Override
    public Map<String, Object> getRideParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29440, new Class[0], Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        super.getRideParams();
        queryParams.put("ride_id", this.requestParams.getRideId());
        return queryParams;
    }

    @Override
    public String getPayInfoUrl(boolean isTaxiCompensation) {
        payInfoUrl = "carpool/odt-station/passenger/query/payInfo";
        return payInfoUrl;
    }

    @Override
    public Map<String, Object> getCompensationParams(boolean isTaxiCompensation, int payStatus, String rideId, int cost) {
        // Returns extraParams itself without calling super: no user_cid is added, and any later
        // write to the returned map changes the caller's map too.
        payInfoParams = extraParams;
        return payInfoParams;
    }

}
