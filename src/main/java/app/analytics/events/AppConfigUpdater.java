/*
 * Pushes remote configuration into the app's singletons and keeps the HTTP-DNS host table in
 * ApiConfig in step with a JSON copy cached under sp_ip_httpsed_capis. saveHttpDnsHosts rebuilds
 * the table from a fresh list and persists it. loadHttpDnsHosts refills the table from that cached
 * string. recordHost adds hosts to ApiConfig.hostSet as requests are rewritten. Each method first
 * asks the Robust PatchProxy whether a loaded patch replaces it, and skips its body if so.
 */
package app.analytics.events;

import android.text.TextUtils;

import com.bonree.sdk.agent.engine.external.GsonInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.evterix.tracker.core.TrackerManager;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.data.CrossProcessSpManager;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.evterix.config.DynamicConfigManager;
import app.skin.SkinManager;
import app.prefs.AppPreferences;
import app.net.HttpsRedirectInterceptor;
import app.net.RequestSlaListener;
import com.belralor.booking.util.NetworkUtils;
import app.util2.JsonUtils;
import com.belralor.booking.me.controller.UserManager;

import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

@Instrumented
public class AppConfigUpdater {
    public static final String DATA_DIR_PREFIX = "/data/data/";
    public static final int DEFAULT_TIMEOUT_MS = 10000;
    public static final int LONG_TIMEOUT_MS = 20000;
    public static final int SLOW_TIMEOUT_MS = 10000;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Callback with an optional onStart hook, which does nothing by default, and a required
     * onComplete.
     */
    public static abstract class ConfigCallback {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onStart() {
        }

        public abstract void onComplete();
    }

    /**
     * The tracker and DynamicConfigManager are updated from the arguments before the common config
     * is read back, so the values stored below come from this update. The flag is boxed as a Byte
     * 1 or 0 only for the patch check.
     */
    public static void applyConfig(String first, String second, String third, String fourth, String fifth, String sixth, String trackerValue, String configValue, boolean flag) {
        if (!PatchProxy.proxy(new Object[]{first, second, third, fourth, fifth, sixth, trackerValue, configValue, new Byte(flag ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 180, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            TrackerManager.getInstance().getConfig().update(trackerValue);
            DynamicConfigManager.getInstance().updateConfigs(trackerValue, configValue, "", first, second, third, fourth, fifth, sixth, flag);
            try {
                // Either branch stores the field as decimal text: 2 becomes "2" and 0 becomes "0".
                if (DynamicConfigManager.getInstance().getCommonConfig().hotfix_platform_enable != 0) {
                    CrossProcessSpManager.getInstance().putString2("sp_hotfix_platform_enable", DynamicConfigManager.getInstance().getCommonConfig().hotfix_platform_enable + "");
                } else {
                    CrossProcessSpManager.getInstance().putString2("sp_hotfix_platform_enable", "0");
                }
                RequestSlaListener.initialize(DiDaApplicationLike.context, DynamicConfigManager.getInstance().getCommonConfig().getSla_config().request_slow_standard, DynamicConfigManager.getInstance().getCommonConfig().getSla_config().closed_events);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void loadHttpDnsHosts() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 179, new Class[0], Void.TYPE).isSupported) {
            // Reads the JSON list written by saveHttpDnsHosts; an empty or missing value leaves
            // the host table untouched.
            String readCachedString = AppPreferences.getInstance().readCachedString("sp_ip_httpsed_capis", "");
            if (!TextUtils.isEmpty(readCachedString)) {
                // Entries are added on top of whatever hostUrisMap already holds, unlike
                // saveHttpDnsHosts, which clears it first.
                for (HashMap hashMap : (List<HashMap>) GsonInstrumentation.fromJson(new Gson(), readCachedString, new TypeToken<List<HashMap<String, Object>>>() {
                }.getType())) {
                    // Each entry is guarded on its own, so an entry whose id is not a String is
                    // skipped and the rest still load.
                    try {
                        ApiConfig.hostUrisMap.put((String) hashMap.get("id"), (List) hashMap.get("hosts"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    public static void applyFontSetting() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 181, new Class[0], Void.TYPE).isSupported) {
            CommonConfigsEntity commonConfigs = UserManager.getCommonConfigs();
            // Skin is enabled only when font_setting_enable is exactly 1, so 0 or 2 disable it.
            // With no common configs the skin state is not touched.
            boolean enabled = false;
            if (commonConfigs != null) {
                if (commonConfigs.getFont_setting_enable() == 1) {
                    enabled = true;
                }
                SkinManager.getInstance().setSkinEnabled(enabled);
            }
        }
    }

    public static void recordHost(Request request) {
        // Does nothing when the network is unavailable, so hosts are recorded only while online.
        if (!PatchProxy.proxy(new Object[]{request}, null, changeQuickRedirect, true, 182, new Class[]{Request.class}, Void.TYPE).isSupported && NetworkUtils.isAvailable(DiDaApplicationLike.context)) {
            String findRewrittenUrl = HttpsRedirectInterceptor.findRewriteTarget(request);
            // A host is added only when both the rewrite target and the chosen host are non-empty.
            if (!TextUtils.isEmpty(findRewrittenUrl)) {
                String host = HttpsRedirectInterceptor.pickAvailableHost(findRewrittenUrl);
                if (!TextUtils.isEmpty(host)) {
                    ApiConfig.hostSet.add(host);
                }
            }
        }
    }

    public static void saveHttpDnsHosts(List<HashMap<String, Object>> list) {
        if (!PatchProxy.proxy(new Object[]{list}, null, changeQuickRedirect, true, 183, new Class[]{List.class}, Void.TYPE).isSupported) {
            // All three collections are cleared before refilling, so only hosts from this list
            // survive. uriHostMap and hostSet stay empty until filled elsewhere, for example
            // hostSet by recordHost.
            ApiConfig.hostUrisMap.clear();
            ApiConfig.uriHostMap.clear();
            ApiConfig.hostSet.clear();
            // A null list caches an empty string, which makes the next loadHttpDnsHosts do
            // nothing.
            if (list == null) {
                AppPreferences.getInstance().cacheStringPlain("sp_ip_httpsed_capis", "");
                return;
            }
            for (HashMap hashMap : list) {
                try {
                    ApiConfig.hostUrisMap.put((String) hashMap.get("id"), (List) hashMap.get("hosts"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The whole list is persisted, including entries whose put failed above.
            AppPreferences.getInstance().cacheStringPlain("sp_ip_httpsed_capis", JsonUtils.toJson(list));
        }
    }

}
