/*
 * Adapts the vivo PushClient to PushProvider, passing each result to the shared PushCallback under
 * the label "VIVO". register turns push on and reports the registration id. init binds the
 * callback's alias and startPush unbinds it. unregister unbinds and then rebinds the alias unless
 * aliasSuccess is set, and stop turns push off. Every listener treats state 0 as success, and the
 * alias and stop paths log their states only in debug mode.
 */
package app.push.vivo;

import android.content.Context;
import android.text.TextUtils;

import com.evterix.lib.push.provider.PushProvider;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

import app.sdk.push.core.PushCallback;
import app.push.util.PushLog;

public class VivoPushProvider extends PushProvider {

    public static final String logTag = "VIVOPushProvider";

    public VivoPushProvider(Context context, PushCallback callback) {
        super(context, callback);
    }

    @Override
    public boolean isSupported() {
        // Because initialize runs before isSupport is queried, any support check also sets up the
        // client.
        PushClient.getInstance(appContext).initialize();
        return PushClient.getInstance(appContext).isSupport();
    }

    @Override
    public void register() {
        PushClient.getInstance(appContext).turnOnPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int i) {
                // Even on state 0 an empty registration id counts as failure, so onRegisterSuccess
                // only ever receives a non-empty id.
                if (i == 0) {// 成功
                    String regId = PushClient.getInstance(appContext).getRegId();
                    if(TextUtils.isEmpty(regId)) {
                        // 失败
                        callback.onRegisterFailed("VIVO");
                    }else {
                        callback.onRegisterSuccess("VIVO", regId);
                    }
                } else {
                    // 失败
                    callback.onRegisterFailed("VIVO");
                }
            }
        });
    }
    @Override
    public void unregister() {
        // aliasSuccess is inherited from PushProvider; when it is true neither the unbind nor the
        // rebind happens.
        if (aliasSuccess) {
            return;
        }
        // Unbinds the current alias and then binds it again through init; each step reads
        // callback.getAlias() when it runs.
        startPush();
        init();
    }

    @Override
    public void init() {
        String alisa = callback.getAlias();
        if (callback.isDebug()) {
            PushLog.log(logTag, "VIVO PUSH start register alisa   = " + alisa);
        }
        // A null or empty alias skips binding, so neither onAliasSuccess nor onAliasFailed is
        // called.
        if (!TextUtils.isEmpty(alisa)) {
            PushClient.getInstance(appContext).bindAlias(alisa, new IPushActionListener() {
                @Override
                public void onStateChanged(int state) {
                    if (callback.isDebug()) {
                        PushLog.log(logTag, "VIVO PUSH setAlias state = " + state);
                    }
                    if (state == 0) {// 绑定成功
                        // 成功
                        callback.onAliasSuccess("VIVO");
                    } else {
                        // 失败
                        callback.onAliasFailed("VIVO");
                    }
                }
            });
        }
    }

    @Override
    public void stop() {
        // The outcome of turning push off reaches no callback; it is only logged when debugging.
        PushClient.getInstance(appContext).turnOffPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                if (callback.isDebug()) {
                    PushLog.log(logTag, "VIVO PUSH unregister state = " + state);
                }
            }
        });
    }

    /**
     * 解绑别名
     */
    @Override
    public void startPush() {
        String alisa = callback.getAlias();
        if (callback.isDebug()) {
            PushLog.log(logTag, "MI PUSH start unRegister alisa   = " + alisa);
        }
        // The unbind result is only logged, never reported to the callback.
        if (!TextUtils.isEmpty(alisa)) {
            PushClient.getInstance(appContext).unBindAlias(alisa, new IPushActionListener() {
                @Override
                public void onStateChanged(int state) {
                    if (callback.isDebug()) {
                        PushLog.log(logTag, "VIVO PUSH setAlias state = " + state);
                    }
                }
            });
        }
    }
}
