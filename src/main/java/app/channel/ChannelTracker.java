/*
 * Reports channel data to analytics and then starts the tracking session. The constructor sets a
 * ChannelProvider only when isHuawei() is true. Without a provider, both report methods call
 * AdTrackUtil.startSession at once with just activateTime. With a provider, a Runnable handed to
 * ThreadManager.execute queries the channel and parses it as JSON into dreamParam for events and
 * params1 for the session. It may then send events and write UserPrefs entries, and it ends with
 * startSession. The two report methods share the parse and differ only in what they report.
 */
package app.channel;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tortelix.imservice.util.ThreadManager;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

import storage2.UserPrefs;

import org.json.JSONObject;

/**
 * 渠道跟踪器
 */
public class ChannelTracker {

    public Context context;

    public String packageName;

    /**
     * Null unless the constructor's manufacturer check passed; both report methods treat null as a
     * signal to skip the query and start the session directly.
     */
    public ChannelProvider channelProvider;

    public ChannelTracker(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
        if (isHuawei()) {
            channelProvider = new HuaweiChannelProvider();
        }
    }

    /**
     * 当前设备是否为华为设备
     */
    public static boolean isHuawei() {
        // equalsIgnoreCase accepts any letter case, and a null MANUFACTURER simply gives false.
        if ("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 记录基础渠道号
     */
    public void reportBasicChannel(final long diff, final boolean needReport){
        // Final so the Runnable can add to it; it always starts with activateTime = diff, which is
        // its only key in the provider-less branch.
        final HashMap<String, Object> params1 = new HashMap<>();
        params1.put("activateTime", diff);
        if (channelProvider == null) {
            AdTrackUtil.startSession(params1);
        } else {
            ThreadManager.execute(new Runnable() {
                @Override
                public void run() {
                    // A null or empty result skips parsing and events, so startSession gets only
                    // activateTime.
                    String channel = channelProvider.queryChannel(context, packageName);


                    Map<String, Object> dreamParam = new HashMap<>();
                    if (!TextUtils.isEmpty(channel)) {
                        try {
                            // org.json getString and get throw when a key is absent, so a string
                            // lacking channel, callback or taskid takes the catch fallback.
                            // Example: {"channel":"c1","callback":"cb","taskid":7} gives
                            // dreamParam oaid, c1, cb, 7 and params1 activateTime plus c1, cb, 7.
                            JSONObject jsonObject = new JSONObject(channel);
                            dreamParam.put("oaid", DiDaApplicationLike.getOAID());
                            dreamParam.put("channel", jsonObject.getString("channel"));
                            dreamParam.put("callback", jsonObject.get("callback"));
                            dreamParam.put("taskid", jsonObject.get("taskid"));
                            params1.put("channel", jsonObject.getString("channel"));
                            params1.put("callback", jsonObject.get("callback"));
                            params1.put("taskid", jsonObject.get("taskid"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Some keys may already be in both maps when the parse fails, so they
                            // are cleared. After that dreamParam holds only the raw string, and
                            // params1 holds the raw string and activateTime.
                            dreamParam.clear();
                            dreamParam.put("channel", channel);
                            params1.clear();
                            params1.put("activateTime", diff);
                            params1.put("channel", channel);
                        }

                        // Only with needReport are the three first-channel events sent and key vvv
                        // written; startSession below runs either way.
                        if(needReport){
                            AdTrackUtil.onEvent(context, "ckd_basic_app_first_channel", dreamParam);
                            ChannelHelper.getInstance().track("T_ckd_basic_app_first_channel",dreamParam);
                            AdTrackUtil.onEvent(DiDaApplicationLike.context, "T_ckd_basic_app_first_channel", dreamParam);
                            UserPrefs.getInstance().cacheString("vvv", "10.40.2");
                        }

                    }

                    // Reached after a parse success, a parse failure or an empty channel alike.
                    AdTrackUtil.startSession(params1);
                }
            });
        }
    }

    /**
     * 上报首次激活渠道
     */
    public void reportFirstActivate(final long diff, final boolean need2Report){
        final HashMap<String, Object> params1 = new HashMap<>();
        params1.put("activateTime", diff);
        if (channelProvider == null) {
            AdTrackUtil.startSession(params1);
        } else {
            ThreadManager.execute(new Runnable() {
                @Override
                public void run() {
                    // Same query and parse as reportBasicChannel; only the reporting below
                    // differs.
                    String channel = channelProvider.queryChannel(context, packageName);

                    Map<String, Object> dreamParam = new HashMap<>();
                    if (!TextUtils.isEmpty(channel)) {
                        try {
                            JSONObject jsonObject = new JSONObject(channel);
                            dreamParam.put("oaid", DiDaApplicationLike.getOAID());
                            dreamParam.put("channel", jsonObject.getString("channel"));
                            dreamParam.put("callback", jsonObject.get("callback"));
                            dreamParam.put("taskid", jsonObject.get("taskid"));
                            params1.put("channel", jsonObject.getString("channel"));
                            params1.put("callback", jsonObject.get("callback"));
                            params1.put("taskid", jsonObject.get("taskid"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            // As in reportBasicChannel, the event then carries only the raw string
                            // under channel, without oaid.
                            dreamParam.clear();
                            dreamParam.put("channel", channel);
                            params1.clear();
                            params1.put("activateTime", diff);
                            params1.put("channel", channel);
                        }

                        // With a channel, the first-start flag, its timestamp and the
                        // ckd_first_activate_from event are written only when need2Report is true.
                        if (need2Report) {
                            UserPrefs.getInstance().cacheBoolean("sp_is_not_first_start_open", false);
                            UserPrefs.getInstance().cacheLong("sp_is_not_first_start_open_time", System.currentTimeMillis());
                            AdTrackUtil.onEvent(context, "ckd_first_activate_from", dreamParam);
                        }
                    } else {
                        // With no channel, the flag, timestamp and event are written regardless of
                        // need2Report, and the event uses the application's own channel field
                        // instead of parsed data.
                        UserPrefs.getInstance().cacheBoolean("sp_is_not_first_start_open", false);
                        UserPrefs.getInstance().cacheLong("sp_is_not_first_start_open_time", System.currentTimeMillis());
                        Map<String, Object> dreamParam2 = new HashMap<>();
                        dreamParam2.put("from_id", DiDaApplicationLike.channel);
                        // Divided by 1000 so activate_time is whole seconds, e.g. 12345 ms becomes
                        // 12.
                        dreamParam2.put("activate_time", System.currentTimeMillis() / 1000);
                        dreamParam2.put("oaid", DiDaApplicationLike.getOAID());
                        dreamParam2.put("android_id", DeviceUtils.getCustomId());
                        AdTrackUtil.onEvent(context, "ckd_first_activate_from", dreamParam2);
                    }
                    // Holds only activateTime when the channel was empty.
                    AdTrackUtil.startSession(params1);
                }
            });
        }
    }
}
