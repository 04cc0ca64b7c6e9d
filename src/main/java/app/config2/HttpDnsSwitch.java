/*
 * Decides whether HTTP DNS is switched on by reading a JSON string from the dynamic config's
 * webview_error_handler value. The answer is true only when that JSON has an integer httpDnsSwitch
 * equal to 1; an empty value, a parse error or any other number gives false.
 */
package app.config2;

import android.text.TextUtils;

import com.evterix.config.DynamicConfigManager;
import app.xlog.AppLogger;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONObject;

/**
 * @Description: HTTP DNS 总开关工具类
 */
public class HttpDnsSwitch {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 检查HTTP DNS是否总开关打开
     * 
     * @return true表示开关打开，false表示开关关闭
     */
    public static boolean isHttpDnsEnabled() {
        // When an installed patch handles this method, its boxed Boolean is returned and the
        // config is not read.
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 349, new Class[0], Boolean.TYPE);
        if (localPatchProxyResult.isSupported) {
            return (boolean) localPatchProxyResult.result;
        }
        try {
            String webview_error_handler = DynamicConfigManager.getInstance().getConfig().getwebview_error_handler();
            if (!TextUtils.isEmpty(webview_error_handler)) {
                AppLogger.infoLogTag("webViewConfig isHttpDNS: " + webview_error_handler.toString());
                JSONObject jsonObject = new JSONObject(webview_error_handler);
                return jsonObject.optInt("httpDnsSwitch") == 1;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return false;
    }
}
