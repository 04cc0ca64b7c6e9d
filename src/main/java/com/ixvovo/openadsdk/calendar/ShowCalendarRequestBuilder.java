/*
 * Builds the POST request for show calendars. Device, app and signature fields from
 * getBusinessParams(Context), plus the date range, go into one map. That map is passed to
 * networkOption both as the a_2.b string and as a map of string values, with a JSON Content-Type
 * header. The no-argument getBusinessParams and getCommonParams return null, so only the Context
 * overload supplies fields.
 */
package com.ixvovo.openadsdk.calendar;

import android.content.Context;
import android.os.Build;

import com.ixvovo.openadsdk.d.a_2;
import com.ixvovo.openadsdk.net.h.c.b_2;
import com.ixvovo.openadsdk.proxy.InsightProxy;
import com.ixvovo.openadsdk.q.d_2;
import com.ixvovo.openadsdk.q.h_2;
import com.ixvovo.openadsdk.q.i_2;
import com.ixvovo.openadsdk.utdid.device.UTDevice;

import java.util.HashMap;
import java.util.Map;

public class ShowCalendarRequestBuilder extends b_2 {

    private static final String URL = "https://ssp.iytcdn.com/union/api/ps";
    private static final String PRE_URL = "https://pre-ssp.iytcdn.com/union/api/ps";
    private static final String API_VERSION = "v1.0.1";

    /**
     * There is one map per builder, and each buildRequest overwrites Content-Type rather than
     * adding another entry.
     */
    private final Map<String, String> mHeaderMap;

    public ShowCalendarRequestBuilder() {
        mHeaderMap = new HashMap<>();
    }

    public com.ixvovo.openadsdk.net.b_2 buildRequest(Context context, ShowCalendarParam param) {
        Map<String, Object> businessParams = getBusinessParams(context);
        // With a null param the request carries no start_date or end_date.
        if (param != null) {
            businessParams.put("start_date", param.getStartTime());
            businessParams.put("end_date", param.getEndTime());
        }
        com.ixvovo.openadsdk.net.b_2 networkOption = new com.ixvovo.openadsdk.net.b_2();
        String jsonStr = a_2.b(businessParams);
        networkOption.a(jsonStr);
        networkOption.c(getUrl());
        Map<String, String> urlParamMap = new HashMap<>();
        // String.valueOf turns each value into text, so connection_type 1 becomes "1" and a null
        // value becomes "null".
        for (String key : businessParams.keySet()) {
            urlParamMap.put(key, String.valueOf(businessParams.get(key)));
        }
        networkOption.b(urlParamMap);
        networkOption.b("POST");
        mHeaderMap.put("Content-Type", "application/json");
        networkOption.a(mHeaderMap);
        return networkOption;
    }

    @Override
    public Map<String, Object> getBusinessParams() {
        return null;
    }

    public Map<String, Object> getBusinessParams(Context context) {
        Map<String, Object> businessParams = new HashMap<>();
        businessParams.put("id", generateReqId());
        businessParams.put("brand", android.os.Build.BRAND);
        businessParams.put("model", android.os.Build.MODEL);
        businessParams.put("device_type", d_2.c(context));
        businessParams.put("os_type", "android");
        businessParams.put("osv", android.os.Build.VERSION.RELEASE);
        businessParams.put("app_version", h_2.a(context));
        businessParams.put("sdk_version", com.ixvovo.openadsdk.g.b_2.a().getSDKVersion());
        businessParams.put("utdid", UTDevice.getUtdid(context));
        String packageNam = context.getPackageName();
        businessParams.put("package_name", packageNam);
        com.ixvovo.openadsdk.b.d_2 osTypeInfo = InsightProxy.getInstance().getSystemInfo();
        // Without system info the oaid key is absent rather than null.
        if (osTypeInfo != null) {
            businessParams.put("oaid", osTypeInfo.h());
        }
        // The connection type is read once and reused for the carrier lookup, so both fields
        // agree.
        int connType = d_2.d(context);
        businessParams.put("connection_type", connType);
        businessParams.put("carrier", InsightProxy.getCarrier(context, connType));
        long time = System.currentTimeMillis();
        StringBuffer buffer = new StringBuffer();
        // The signed string is the package name, a bar and the current millis; for example,
        // com.example.app and 1000 give "com.example.app|1000".
        buffer.append(packageNam).append("|").append(time);
        String signStr = i_2.b(buffer.toString(), "SIGN_KEY_PLACEHOLDER");
        businessParams.put("sign", signStr);
        return businessParams;
    }

    @Override
    public Map<String, Object> getCommonParams() {
        return null;
    }

    @Override
    public String getUrl() {
        // Debug mode in the proxy switches requests to PRE_URL.
        if (InsightProxy.getInstance().isDebugMode()) {
            return PRE_URL;
        }
        return URL;
    }

    @Override
    public boolean isUsePostMethod() {
        return true;
    }
}
