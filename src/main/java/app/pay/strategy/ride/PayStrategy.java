/*
 * Base for the ride payment strategies: it owns three reusable maps with their URL fields, for the
 * pay request, the status query and the pay-info query. Each map getter here clears its map and
 * adds user_cid (the status query also gets request_type "2"), and subclasses call it before
 * adding their own keys. Because the same map instance is cleared and returned on every call, a
 * caller that keeps a returned map sees it change on the next call. requestParams and, where used,
 * extraParams must be set before the getters run.
 */
package app.pay.strategy.ride;

import com.belralor.booking.pay.payserver.PayManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import com.belralor.booking.me.controller.UserManager;
import app.payment.state.PayOrderInfo;
import app.xlog.AppLogger;

import java.util.HashMap;
import java.util.Map;

public abstract class PayStrategy implements TaxiCompensationApi {

    public static ChangeQuickRedirect changeQuickRedirect;

    public final String TAG = "DIDA-" + PayStrategy.class.getSimpleName();

    public Map<String, Object> payParams = new HashMap<>();

    public String payUrl = "";

    public Map<String, Object> queryParams = new HashMap<>();

    public String queryUrl = "";

    public Map<String, Object> payInfoParams = new HashMap<>();

    public String payInfoUrl = "";

    /**
     * Null until setRequestParams; subclass getters dereference it without a check.
     */
    public PayOrderInfo requestParams;

    public Map<String,Object> extraParams;

    /**
     * Construction logs the current and previous PayManager states, so the PayManager singleton is
     * touched whenever a strategy is created.
     */
    public PayStrategy() {
        AppLogger.infoTagged(TAG, "CurPayState：" +
                PayManager.getInstance().curPayState + "  PrePayState：" +
                PayManager.getInstance().prePayState + "  创建业务类型策略");

    }

    public void setExtraParams(HashMap<String,Object> extraParams) {
        this.extraParams = extraParams;
    }

    @Override
    public Map<String, Object> getPayParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29436, new Class[0], Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        payParams.clear();
        payParams.put("user_cid", UserManager.getCid());
        return payParams;
    }

    @Override
    public String getPayUrl() {
        // Returns "" until a subclass getter stores a path in payUrl.
        return payUrl;
    }

    @Override
    public Map<String, Object> getRideParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29437, new Class[0], Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        queryParams.clear();
        queryParams.put("user_cid", UserManager.getCid());
        queryParams.put("request_type","2");
        return queryParams;
    }

    @Override
    public String getStatusUrl() {
        return queryUrl;
    }

    public void setRequestParams(PayOrderInfo requestParams) {
        this.requestParams = requestParams;
    }

    @Override
    public Map<String, Object> getCompensationParams(boolean isTaxiCompensation, int payStatus, String orderNo, int money) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(isTaxiCompensation ? (byte) 1 : (byte) 0), new Integer(payStatus), orderNo, new Integer(money)}, this, changeQuickRedirect, false, 29438, new Class[]{Boolean.TYPE, Integer.TYPE, String.class, Integer.TYPE}, Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        payInfoParams.clear();
        payInfoParams.put("user_cid", UserManager.getCid());
        return payInfoParams;
    }

    @Override
    public String getPayInfoUrl(boolean isTaxiCompensation) {
        // Ignores the flag and returns the stored field, "" unless a subclass set it.
        return payInfoUrl;
    }


}
