/*
 * Registers and unregisters the app with MiPushClient and sets or clears its push alias. Alias
 * changes are not made directly. sendSetAlias and sendUnsetAlias post a message to a shared static
 * Handler, and its handleMessage makes the MiPushClient call on the handler's thread. The alias to
 * set is derived from the logged-in user's cid, while the alias to clear is the one PushManager
 * has stored. Every MiPush call uses the context held in DiDaApplicationContext.
 */
package app.notify;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.xiaomi.mipush.sdk.MiPushClient;

import com.belralor.booking.me.controller.UserManager;
import app.analytics.events.ApiConfig;
import app.util2.FeatureSupport;
import app.log2.Logger2;

@Instrumented
public class MiPushHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void unregisterMiPush() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 29877, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MiPushClient.unregisterPush(getAppContext());
    }

    public static void registerMiPush() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 29873, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (FeatureSupport.isSupported()) {
            // The ID/key pair is chosen by FeatureSupport.isSupported(). PushManager.initPushAgent
            // uses the same test to pick its builder argument.
            MiPushClient.registerPush(getAppContext(),"MI_PUSH_APP_ID_1", "MI_PUSH_APP_KEY_1");
        } else {
            MiPushClient.registerPush(getAppContext(),"MI_PUSH_APP_ID_2", "MI_PUSH_APP_KEY_2");
        }
    }

    public static Context getAppContext() {
        // Reads the static field on every call instead of caching it.
        return DiDaApplicationContext.context;
    }

    public static Context getContext() {
        return getAppContext();
    }


    /**
     * Created during class initialization. The no-argument Handler binds to that thread's Looper,
     * so the alias calls run on whichever thread first loaded MiPushHelper, and that thread needs
     * a Looper.
     */
    public static final Handler handler = new Handler() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void handleMessage(Message msg) {
            // The patched early return and the normal end both call handlerMessageEnd to close
            // this begin.
            AsynchronousInstrumentation.handlerMessageBegin(this, msg);
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 29878, new Class[]{Message.class}, Void.TYPE).isSupported) {
                AsynchronousInstrumentation.handlerMessageEnd();
                return;
            }
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    // msg.obj holds the alias that sendSetAlias placed there through
                    // obtainMessage.
                    String aliasString = (String) msg.obj;
                    Logger2.debug( "Set alias in handler:" + msg.obj);
                    MiPushClient.setAlias(getContext(), aliasString, null);
                    break;
                case MSG_UNSET_ALIAS:
                    // msg.obj holds the stored alias posted by sendUnsetAlias.
                    String unAliasString = (String) msg.obj;
                    Logger2.debug("unSet alias in handler:" + msg.obj);
                    MiPushClient.unsetAlias(getContext(), unAliasString, null);
                    break;
                default:
                    Logger2.debug("Unhandled msg - " + msg.what);
            }
            AsynchronousInstrumentation.handlerMessageEnd();
        }
    };

    /**
     * Message codes shared by the send methods and handleMessage. As compile-time constants they
     * can serve as switch labels even though they are declared after the handler.
     */
    public static final int MSG_SET_ALIAS = 1001;
    public static final int MSG_UNSET_ALIAS = 1002;

    /**
     * 发送设置别名的消息
     **/
    public static void sendSetAlias() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 29874, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A null or empty alias, for example when no user is logged in, means nothing is posted.
        String alias = getCidAlias();
        if (TextUtils.isEmpty(alias)) {
            return;
        }
        // Posting lets the caller return at once. The MiPushClient call happens when the handler's
        // Looper processes the message.
        AsynchronousInstrumentation.sendMessage(handler, handler.obtainMessage(MSG_SET_ALIAS, alias));
    }

    /**
     * 发送取消别名的消息
     **/
    public static void sendUnsetAlias() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 29875, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Reads the alias last saved with PushManager.saveCurrentPushAlias. The stored default is
        // empty, and an empty value sends nothing.
        String alias = PushManager.getInstance().getCurrentPushAlias();
        if (TextUtils.isEmpty(alias)) {
            return;
        }
        AsynchronousInstrumentation.sendMessage(handler, handler.obtainMessage(MSG_UNSET_ALIAS, alias));
    }

    /**
     * 获取登录用户Cid推送别名
     **/
    public static String getCidAlias() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 29876, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Derives the alias the same way as PushManager.buildAlias. Returns null when there is no
        // user, the cid is empty, or the result fails PushManager.isValidAlias.
        V3UserInfoEntity user = UserManager.getUserInfo();
        if (user == null) {
            return null;
        }
        String cid = user.getCid();
        if (TextUtils.isEmpty(cid)) {
            return null;
        }
        // Hyphens are stripped first. In the test environment a leading T is then added unless one
        // is already there: cid "ab-12" gives "ab12", or "Tab12" in the test environment.
        String alias = cid.replaceAll("-", "");
        if (ApiConfig.isTestEnv() && !alias.startsWith("T")) {
            alias = "T" + alias;
        }
        if (!PushManager.getInstance().isValidAlias(alias)) {
            return null;
        }
        return alias;
    }

}
