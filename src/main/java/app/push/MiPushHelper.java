/*
 * Registers this device with Xiaomi push and sets or removes a push alias derived from the
 * logged-in user's cid. getCidAlias builds that alias: it strips hyphens, adds a "T" prefix in the
 * test environment and lets PushManager reject invalid results. setAlias and unsetAlias do not
 * call the SDK themselves. They post a message carrying the alias to aliasHandler, which makes the
 * MiPushClient call on the handler's thread.
 */
package app.push;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.belralor.booking.util.ProviderConfig;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.me.controller.UserManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import app.log2.Logger2;

/**
 * 小米Push工具类
 */
public class MiPushHelper {

    public static Context getContext() {
        return getApplicationContext();
    }

    public static Context getApplicationContext() {
        return DiDaApplicationContext.context;
    }

    /**
     * Returns null when no user is logged in, the cid is empty, or PushManager.isValidAlias
     * rejects the result. For example, cid "ab-12-cd" in the test environment becomes "Tab12cd".
     */
    public static String getCidAlias() {
        V3UserInfoEntity user = UserManager.getCurrentUser();
        if (user == null) {
            return null;
        }
        String alias = user.getCid();
        if (TextUtils.isEmpty(alias)) {
            return null;
        }

        // 去掉别名中的"-"，测试环境的别名加前缀"T"
        alias = alias.replaceAll("-","");
        // The startsWith check stops an alias that already begins with "T" from becoming "TT…".
        if (AppConfig.isTestEnv() && !alias.startsWith("T")) {
            alias = "T" + alias;
        }

        if (!PushManager.getInstance().isValidAlias(alias)) {
            return null;
        }
        return alias;
    }

    public static void registerPush() {
        // Release channels register with one app ID and key pair, and every other channel uses the
        // development pair.
        if (ProviderConfig.isReleaseChannel()) {
            MiPushClient.registerPush(getApplicationContext(), "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");
        } else {
            MiPushClient.registerPush(getApplicationContext(), "YOUR_MI_DEV_APP_ID", "YOUR_MI_DEV_APP_KEY");
        }
    }

    public static void setAlias() {
        // The alias travels as msg.obj, and handleMessage casts it back to String.
        String cid = getCidAlias();
        if (TextUtils.isEmpty(cid)) {
            return;
        }
        aliasHandler.sendMessage(aliasHandler.obtainMessage(MSG_SET_ALIAS, cid));
    }

    public static void unsetAlias() {
        // Removes the alias PushManager has recorded as current instead of deriving one again, so
        // removal does not depend on a logged-in user still being present.
        String alias = PushManager.getInstance().getCurrentAlias();
        if (TextUtils.isEmpty(alias)) {
            return;
        }
        aliasHandler.sendMessage(aliasHandler.obtainMessage(MSG_UNSET_ALIAS, alias));
    }

    public static void unregisterPush() {
        MiPushClient.unregisterPush(getApplicationContext());
    }

    public static final int MSG_SET_ALIAS = 1001;
    public static final int MSG_UNSET_ALIAS = 1002;

    /**
     * The no-argument Handler binds to the looper of the thread that first initializes this class,
     * and both alias calls run on that thread.
     */
    public static final Handler aliasHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_SET_ALIAS:
                    //设置别名
                    Logger2.c("Set alias in handler:" + msg.obj);
                    MiPushClient.setAlias(getContext(), (String) msg.obj, null);
                    break;
                case MSG_UNSET_ALIAS:
                    //取消设置别名
                    Logger2.c("unSet alias in handler:" + msg.obj);
                    MiPushClient.unsetAlias(getContext(), (String) msg.obj, null);
                    break;
                // Any other message code is only logged.
                default:
                    Logger2.c("Unhandled msg - " + msg.what);
            }
        }
    };
}
