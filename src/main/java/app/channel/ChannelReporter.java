/*
 * Reports the launch channel and activation time. The constructor sets a channel provider only
 * when the manufacturer check passes. reportActivateTime then either adds just the activation time
 * to the common parameters at once, or queries the provider on a worker thread. In that case it
 * parses the JSON answer into an event map and the common-parameter map, sends the event only for
 * background launches, and finally adds the common parameters.
 */
package app.channel;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tortelix.imservice.util.ThreadManager;
import com.belralor.booking.app.DiDaApplicationLike;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.net.RestNetClient;
import app.prefs.AppPreferences;
import app.util2.AdReporter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Channel reporter: report app launch channel.
 */
public class ChannelReporter {
    /**
     * When a PatchProxy check on this slot reports isSupported, the method returns at once without
     * running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public Context context;
    public String channelKey;
    /**
     * Stays null when the manufacturer check fails, and reportActivateTime then skips the channel
     * query.
     */
    public ChannelProvider provider;

    public ChannelReporter(Context context, String channelKey) {
        this.context = context;
        this.channelKey = channelKey;

        if (isHuaweiDevice()) {
            provider = new HuaweiChannelProvider();
        }
    }

    public void reportActivateTime(long activateTime,  boolean isBackground) {
        if (PatchProxy.proxy(new Object[]{new Long(activateTime), new Byte(isBackground ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 197, new Class[]{Long.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Filled here and finished on the worker thread; it can gain channel, callback and taskid,
        // but never oaid.
        final HashMap<String, Object> currentParams = new HashMap<>();
        currentParams.put("activateTime", activateTime);
        // Without a provider only activateTime is added, synchronously, and no event is sent.
        if (provider == null) {
            AdReporter.addCommonParams(currentParams);
            return;
        }

        ThreadManager.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 199, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                // An empty or null answer skips parsing and the event, so only activateTime
                // reaches the common parameters.
                String channelStr = provider.queryChannel(context, channelKey);

                Map<String, Object> params = new HashMap<>();
                if (!TextUtils.isEmpty(channelStr)) {
                    try {
                        // Example: {"channel":"a","callback":"b","taskid":1} gives params {oaid,
                        // a, b, 1} and currentParams {activateTime, a, b, 1}; a missing key makes
                        // getString or get throw, which takes the catch path.
                        JSONObject channelJsonObject = new JSONObject(channelStr);
                        params.put("oaid", DiDaApplicationLike.getOAID());
                        params.put("channel",channelJsonObject.getString("channel"));
                        params.put("callback",channelJsonObject.get("callback"));
                        params.put("taskid",channelJsonObject.get("taskid"));
                        currentParams.put("channel",channelJsonObject.getString("channel"));
                        currentParams.put("callback",channelJsonObject.get("callback"));
                        currentParams.put("taskid",channelJsonObject.get("taskid"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Both maps are cleared here, so oaid is dropped and only the raw
                        // string is kept as channel, with activateTime put back.
                        params.clear();
                        params.put("channel",channelStr);
                        currentParams.clear();
                        currentParams.put("activateTime", activateTime);
                        currentParams.put("channel",channelStr);
                    }
                    // Foreground launches send nothing here but still update the common parameters
                    // below.
                    if (isBackground) {
                        // 自定义事件收集
                        AdReporter.onEvent(context, "ckd_basic_app_first_channel", params);
                        RestNetClient.getInstance().reportTrack("T_ckd_basic_app_first_channel", params);
                        AppPreferences.getInstance().cacheStringPlain("vvv", "9.61.0");
                    }
                }

                AdReporter.addCommonParams(currentParams);
            }
        });
    }

    public static boolean isHuaweiDevice() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 198, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The comparison ignores case, and a null manufacturer compares as false.
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
