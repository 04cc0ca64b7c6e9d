/*
 * Wraps the Umeng PushAgent for the app. It turns push on and off, binds and removes the user's
 * alias, and through setupPush installs a custom notification builder, a click handler and the
 * device registration callbacks. One static PushAgent is fetched at class load from
 * DiDaApplicationContext.application, and every method shares it. Registration results flow into
 * PushManager: a device token is reported to the server and may lead to login handling, while a
 * failure is passed to switchToNextPush. Alias calls also go through PushManager, which keeps the
 * saved alias that removeAlias deletes. Every method and callback first lets PatchProxy route the
 * call to an installed ChangeQuickRedirect patch and skips its body when it does.
 */
package app.notify;

import android.app.Notification;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengCallback;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import app.util.ChannelHelper;
import app.util.TextHelper;
import app.util.TimeUtils;
import app.util2.NotificationHelper;
import app.im.bridge.ImServiceBridge;
import com.belralor.booking.me.controller.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Umeng推送辅助类
 */
public class UmengPushHelper {

    public static final String TAG = "UmengPushHelper";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Evaluated when the class is first loaded, so DiDaApplicationContext.application must already
     * be set by then.
     */
    public static PushAgent pushAgent = PushAgent.getInstance(DiDaApplicationContext.application);

    /**
     * Only enables push; the register success callback in setupPush also calls it again while an
     * activity is open.
     */
    public static void init() {
        enablePush();
    }

    /**
     * 开启友盟推送
     */
    public static void enablePush() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 29894, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], null, changeQuickRedirect, true, 29894, new Class[0], Void.TYPE);
        } else {
            //开启推送
            pushAgent.enable(new IUmengCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 29903, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 29903, new Class[0], Void.TYPE);
                        return;
                    }
                }

                @Override
                public void onFailure(String s, String s1) {
                    if (PatchProxy.isSupport(new Object[]{s, s1}, this, changeQuickRedirect, false, 29904, new Class[]{String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatchVoid(new Object[]{s, s1}, this, changeQuickRedirect, false, 29904, new Class[]{String.class, String.class}, Void.TYPE);
                        return;
                    }
                    String msg = "enableUmengPush - onFailure() - s = " + s + ", s1 = " + s1;
                }
            });
        }
    }

    /**
     * 注册登录别名
     */
    public static void registerLoginAlias2() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 29896, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], null, changeQuickRedirect, true, 29896, new Class[0], Void.TYPE);
        } else {
            // The alias comes from PushManager.buildAlias; a null or empty value means nothing is
            // sent to Umeng.
            String userId = PushManager.getInstance().buildAlias();
            if (TextHelper.isEmpty(userId)) {
                return;
            }
            // removeAlias passes the same "dida_alias" type, so both methods work on the same
            // alias entry.
            pushAgent.setAlias(userId, "dida_alias", new UTrack.ICallBack() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onMessage(boolean success, String message) {
                    // For the patch argument array the boolean is boxed as a Byte of 1 or 0, while
                    // the declared parameter type stays Boolean.TYPE.
                    if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : 0), message}, this, changeQuickRedirect, false, 29907, new Class[]{Boolean.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatchVoid(new Object[]{new Byte(success ? (byte) 1 : 0), message}, this, changeQuickRedirect, false, 29907, new Class[]{Boolean.TYPE, String.class}, Void.TYPE);
                        return;
                    }
                    if (success) {
                        String msg = "registerLoginAlias - UmengPush设置别名成功！message = " + message;
                        // On success the alias is bound on the server together with the current
                        // push register id, under the provider tag "UMENG".
                        PushManager.getInstance().bindAliasToServer2("UMENG", PushManager.getInstance().getCurrentPushRegisterId(), userId);
                    } else {
                        String msg = "registerLoginAlias() - 设置Alias失败！message = " + message;
                        // On failure the saved alias is reset to empty, so a later removeAlias
                        // returns early without calling Umeng.
                        PushManager.getInstance().saveCurrentPushAlias("");
                    }
                }
            });
        }
    }

    /**
     * 初始化友盟推送并注册推送
     */
    public static void setupPush() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 29893, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], null, changeQuickRedirect, true, 29893, new Class[0], Void.TYPE);
        } else {
            // The handlers are set before register is called below, so they are already installed
            // when registration starts.
            pushAgent.setMessageHandler(new UmengMessageHandler() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void dealWithCustomMessage(Context context, UMessage uMessage) {
                    if (PatchProxy.isSupport(new Object[]{context, uMessage}, this, changeQuickRedirect, false, 29899, new Class[]{Context.class, UMessage.class}, Void.TYPE)) {
                        PatchProxy.accessDispatchVoid(new Object[]{context, uMessage}, this, changeQuickRedirect, false, 29899, new Class[]{Context.class, UMessage.class}, Void.TYPE);
                    } else {
                        // Custom messages get only the base handler's default handling.
                        super.dealWithCustomMessage(context, uMessage);
                    }
                }

                @Override
                public Notification getNotification(Context context, UMessage message) {
                    if (PatchProxy.isSupport(new Object[]{context, message}, this, changeQuickRedirect, false, 29898, new Class[]{Context.class, UMessage.class}, Notification.class)) {
                        return (Notification) PatchProxy.accessDispatch(new Object[]{context, message}, this, changeQuickRedirect, false, 29898, new Class[]{Context.class, UMessage.class}, Notification.class);
                    }
                    // The raw JSON is read only for the log text; title, text, ticker and
                    // builder_id come from the parsed UMessage fields.
                    JSONObject json = message.getRaw();
                    String msg = "getNotification()=====UmengPush通知消息: uMessage.builder_id = " + message.builder_id + "\nraw = " + json;
                    Notification.Builder builder = new Notification.Builder(context);
                    RemoteViews mRemoteViews;
                    // Chooses between the dark and the light custom layout according to
                    // NotificationHelper.isTextColorMismatched for this context.
                    if (NotificationHelper.isTextColorMismatched(context)) {
                        mRemoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_custom_umeng_notification_dark);
                    } else {
                        mRemoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_custom_umeng_notification_light);
                    }
                    mRemoteViews.setTextViewText(R.id.title, message.title);// 设置标题
                    mRemoteViews.setTextViewText(R.id.content, message.text);// 设置通知内容
                    // The time shown is the moment the notification is built, formatted as hours
                    // and minutes, such as 14:05.
                    mRemoteViews.setTextViewText(R.id.time, TimeUtils.formatMillisPattern(System.currentTimeMillis(), "HH:mm"));// 设置通知时间
                    mRemoteViews.setImageViewResource(R.id.icon, R.drawable.dida_ic_launcher);// 设置通知icon
                    // Only builder_id 1 shows a per-message avatar from getLargeIcon; for any
                    // other id the avatar view is hidden.
                    if (message.builder_id == 1) {
                        mRemoteViews.setImageViewBitmap(R.id.user_avatar, getLargeIcon(context, message));// 设置差异化头像
                    } else {
                        mRemoteViews.setViewVisibility(R.id.user_avatar, View.GONE);// 隐藏头像
                    }
                    // From Android 8.0 a notification needs a channel, so it is tied to
                    // channel_id_common. Android 7.x uses the same custom view without a channel,
                    // and older versions use setContent. Every branch sets auto-cancel, so a tap
                    // removes the notification.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // android 8.0以上代码
                        builder.setCustomContentView(mRemoteViews) // 设置通知布局
                                .setSmallIcon(getSmallIconId(context, message))    //设置小图标
                                .setTicker(message.ticker) //首次进入时显示效果
                                .setAutoCancel(true)
                                .setChannelId("channel_id_common");
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // android 7.0代码
                        builder.setCustomContentView(mRemoteViews) // 设置通知布局
                                .setSmallIcon(getSmallIconId(context, message))    //设置小图标
                                .setTicker(message.ticker) //首次进入时显示效果
                                .setAutoCancel(true);
                    } else {
                        builder.setContent(mRemoteViews)
                                .setSmallIcon(getSmallIconId(context, message))
                                .setTicker(message.ticker)
                                .setAutoCancel(true);
                    }
                    // build() is available from API 16; older versions fall back to the deprecated
                    // getNotification().
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        return builder.build();
                    } else {
                        return builder.getNotification();
                    }
                }
            });
            //点击行为设置
            pushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void dealWithCustomAction(Context context, UMessage msg) {
                    if (PatchProxy.isSupport(new Object[]{context, msg}, this, changeQuickRedirect, false, 29900, new Class[]{Context.class, UMessage.class}, Void.TYPE)) {
                        PatchProxy.accessDispatchVoid(new Object[]{context, msg}, this, changeQuickRedirect, false, 29900, new Class[]{Context.class, UMessage.class}, Void.TYPE);
                        return;
                    }
                    // Base handling runs first. If the raw message has no "extra" object,
                    // getJSONObject throws JSONException, none of the statics below are set and
                    // the error is only printed.
                    super.dealWithCustomAction(context, msg);
                    String log = "dealWithCustomAction()===== custom = " + msg.custom + "\n message: " + msg.getRaw();
                    try {
                        JSONObject customExtras = msg.getRaw().getJSONObject("extra");
                        // optString yields an empty string when pushReqId is absent, so the
                        // request id is never null.
                        String pushReqId = customExtras.optString("pushReqId");
                        // 设置一些初始参数
                        DiDaApplicationLike.OPEN_APP_TYPE = 1;
                        // Along with OPEN_APP_TYPE above, these statics record the push request id
                        // and mark the launch as an outside click. All are set before
                        // onOuterPushClicked receives the extras and the application context.
                        DiDaApplicationLike.OPEN_UTM = "";
                        DiDaApplicationLike.OPEN_PUSH_REQ_ID = pushReqId;
                        DiDaApplicationLike.OUT_CLICK_TAG = true;
                        ImServiceBridge.instance.onOuterPushClicked(DiDaApplicationContext.application, customExtras, 2);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            // These display settings, all passed 0, are applied before register is called; what
            // each 0 means is defined by PushAgent.
            pushAgent.setMuteDurationSeconds(0);
            pushAgent.setDisplayNotificationNumber(0);
            pushAgent.setNotificationPlaySound(0);
            pushAgent.setNotificationPlayLights(0);
            pushAgent.setNotificationPlayVibrate(0);
            // Turns off the Umeng SDK's own logging.
            UMConfigure.setLogEnabled(false);
            pushAgent.register(new IUmengRegisterCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(String deviceToken) {
                    if (PatchProxy.isSupport(new Object[]{deviceToken}, this, changeQuickRedirect, false, 29901, new Class[]{String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatchVoid(new Object[]{deviceToken}, this, changeQuickRedirect, false, 29901, new Class[]{String.class}, Void.TYPE);
                        return;
                    }
                    //注册成功会返回deviceToken
                    String msg = "onSuccess()===== deviceToken = " + deviceToken;
                    // Push is enabled again through init only while at least one activity is open.
                    if (DiDaApplicationLike.getActivityCount() > 0) {
                        UmengPushHelper.init();
                    }
                    // 注册设备信息，绑定账号
                    PushManager.getInstance().registerPushTypeAndIdToServer2("UMENG", deviceToken);
                    if (!TextHelper.isEmpty(UserManager.getCid())) {
                        PushManager.getInstance().handleLogin("UMENG");
                    }
                }

                @Override
                public void onFailure(String s, String s1) {
                    if (PatchProxy.isSupport(new Object[]{s, s1}, this, changeQuickRedirect, false, 29902, new Class[]{String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatchVoid(new Object[]{s, s1}, this, changeQuickRedirect, false, 29902, new Class[]{String.class, String.class}, Void.TYPE);
                        return;
                    }
                    //注册失败会返回错误信息
                    String msg = "onFailure()===== s = " + s + ", s1 = " + s1;
                    // Passes this provider's tag to PushManager.switchToNextPush instead of
                    // retrying registration here.
                    PushManager.getInstance().switchToNextPush("UMENG");
                }
            });
            // The channel name comes from ChannelHelper.getChannel for the application and is set
            // after register has been called.
            pushAgent.setNotificationChannelName(ChannelHelper.getChannel(DiDaApplicationContext.application));
        }
    }

    /**
     * 注销登录别名
     */
    public static void removeAlias() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 29897, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], null, changeQuickRedirect, true, 29897, new Class[0], Void.TYPE);
            return;
        }
        // Reads the alias PushManager saved; if it is empty there is nothing to delete, and Umeng
        // is not called.
        String alias = PushManager.getInstance().getCurrentPushAlias();
        if (TextHelper.isEmpty(alias)) {
            return;
        }
        pushAgent.deleteAlias(alias, "dida_alias", new UTrack.ICallBack() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onMessage(boolean success, String s) {
                if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : 0), s}, this, changeQuickRedirect, false, 29908, new Class[]{Boolean.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatchVoid(new Object[]{new Byte(success ? (byte) 1 : 0), s}, this, changeQuickRedirect, false, 29908, new Class[]{Boolean.TYPE, String.class}, Void.TYPE);
                } else if (success) {
                    String msg = "UmengPush removeAlias success! - alias = " + alias + ", message = " + s;
                    PushManager.getInstance().saveCurrentPushAlias("");
                }
            }
        });
    }

    /**
     * 关闭推送
     */
    public static void disablePush() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 29895, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], null, changeQuickRedirect, true, 29895, new Class[0], Void.TYPE);
        } else {
            // As in enablePush, neither callback does anything beyond its patch check.
            pushAgent.disable(new IUmengCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 29905, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 29905, new Class[0], Void.TYPE);
                        return;
                    }
                }

                @Override
                public void onFailure(String s, String s1) {
                    if (PatchProxy.isSupport(new Object[]{s, s1}, this, changeQuickRedirect, false, 29906, new Class[]{String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatchVoid(new Object[]{s, s1}, this, changeQuickRedirect, false, 29906, new Class[]{String.class, String.class}, Void.TYPE);
                        return;
                    }
                    String msg = "UmengPush unregisterPush failed! s = " + s + ", s1 = " + s1;
                }
            });
        }
    }
}
