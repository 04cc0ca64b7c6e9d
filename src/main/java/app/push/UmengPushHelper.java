/*
 * Wraps one shared Umeng PushAgent. configurePush installs a custom notification builder and click
 * handler, applies display settings and registers the device. Registration success reports the
 * device token to PushManager and binds an alias when a cid exists, while failure asks PushManager
 * to move on to the next push provider. setLoginAlias and removeLoginAlias add and delete the
 * alias under type "dida_alias" and keep PushManager's stored alias in step with the result.
 * enablePush and disablePush switch delivery on and off.
 */
package app.push;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.ChannelUtil;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.TimeFormatUtils;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.PushNotificationManager;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.belralor.booking.util.NotificationUtils;
import com.belralor.booking.util.ProviderConfig;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengCallback;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.Map;

import app.tracking.PushTracker;
import im.bridge2.IMServiceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UmengPushHelper {
    public static final String TAG = "UmengPushHelper";

    /**
     * Created once at class load from the application object, and every method here uses this same
     * agent.
     */
    public static PushAgent pushAgent = PushAgent.getInstance(DiDaApplicationContext.application);

    /**
     * Only delegates to enablePush. Register success calls it when at least one activity is
     * counted.
     */
    public static void startPush() {
        enablePush();
    }

    public static void enablePush() {
        pushAgent.enable(new IUmengCallback() {

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(String errorCode, String errorDesc) {
                StringBuilder str = new StringBuilder();
                str.append("enableUmengPush - onFailure()")
                        .append(" - ").append("s = ").append(errorCode)
                        .append(", ").append("s1 = ").append(errorDesc);
            }
        });
    }

    public static void setLoginAlias() {
        // The alias comes from PushManager.getValidCid, and an empty value stops before any SDK
        // call.
        final String alias = PushManager.getInstance().getValidCid();
        if (StringUtils.isEmpty(alias)) {
            return;
        }
        // removeLoginAlias deletes with the same "dida_alias" type, so the two must stay equal for
        // deletion to match. On success the register ID and alias are reported to the server as
        // "UMENG". On failure the stored alias is set to empty so PushManager records none.
        pushAgent.setAlias(alias, "dida_alias", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                StringBuilder str = new StringBuilder();
                if (isSuccess) {
                    str.append("registerLoginAlias - UmengPush设置别名成功！").append("message = ").append(message);
                    PushManager.getInstance().bindAliasToServer2(
                            "UMENG",
                            PushManager.getInstance().getCurrentRegisterId(),
                            alias);
                } else {
                    str.append("registerLoginAlias() - 设置Alias失败！")
                            .append("message = ").append(message);
                    // UMENG设置别名失败，通知PushManager
                    PushManager.getInstance().saveCurrentAlias("");
                }
            }
        });
    }

    public static void configurePush() {
        pushAgent.setMessageHandler(new UmengMessageHandler() {
            /**
             * 处理收到的透传消息
             *
             * @param context   程序上下文
             * @param uMessage  透传消息；{@link UMessage}
             *
             */
            @Override
            public void dealWithCustomMessage(Context context, UMessage uMessage) {
                super.dealWithCustomMessage(context, uMessage);
            }

            @Override
            public Notification getNotification(Context context, final UMessage uMessage) {
                JSONObject rawJsonObject = uMessage.getRaw();
                StringBuilder str = new StringBuilder();
                str.append("getNotification()=====UmengPush通知消息: ");
                str.append("uMessage.builder_id = ").append(uMessage.builder_id);
                str.append("\nraw = ").append(rawJsonObject);
                Notification.Builder builder = new Notification.Builder(context);

                // 根据系统通知文字颜色选择深色或浅色布局
                RemoteViews myNotificationView;
                // When the system draws notification text in a light color, the dark layout is
                // used, otherwise the light one.
                if (NotificationUtils.isNotificationTextLight(context)) {
                    myNotificationView = new RemoteViews(context.getPackageName(),
                            R.layout.layout_custom_umeng_notification_dark);
                } else {
                    myNotificationView = new RemoteViews(context.getPackageName(),
                            R.layout.layout_custom_umeng_notification_light);
                }
                // 自定义notification布局文件id
                myNotificationView.setTextViewText(R.id.title, uMessage.title);
                myNotificationView.setTextViewText(R.id.content, uMessage.text);
                // Shows the clock time at the moment the notification is built, for example
                // "14:05".
                myNotificationView.setTextViewText(R.id.time, TimeFormatUtils.formatMillis(System.currentTimeMillis(), "HH:mm"));
                myNotificationView.setImageViewResource(R.id.icon, ProviderConfig.getLauncherIconRes());
                // Only builder_id 1 loads a large icon into user_avatar, and every other value
                // hides that view.
                if (uMessage.builder_id == 1) {
                    Bitmap largeIcon = getLargeIcon(context, uMessage);
                    myNotificationView.setImageViewBitmap(R.id.user_avatar, largeIcon);
                } else {
                    myNotificationView.setViewVisibility(R.id.user_avatar, View.GONE);
                }
                // From Android O the builder also sets "channel_id_common", which must name an
                // existing notification channel for the notification to appear. From N it uses
                // setCustomContentView, and older versions fall back to setContent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // 创建自定义Notification通知
                    builder.setCustomContentView(myNotificationView)
                            .setSmallIcon(getSmallIconId(context, uMessage))
                            .setTicker(uMessage.ticker)
                            .setAutoCancel(true)
                            .setChannelId("channel_id_common");
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // 创建自定义Notification通知
                    builder.setCustomContentView(myNotificationView)
                            .setSmallIcon(getSmallIconId(context, uMessage))
                            .setTicker(uMessage.ticker)
                            .setAutoCancel(true);
                } else {
                    // 创建自定义Notification通知
                    builder.setContent(myNotificationView)
                            .setSmallIcon(getSmallIconId(context, uMessage))
                            .setTicker(uMessage.ticker)
                            .setAutoCancel(true);
                }
                return builder.build();
            }

        });

        // 自定义通知点击处理
        pushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            /**
             * 处理通知点击的自定义行为
             *
             * @param context   程序上下文
             * @param uMessage  返回的消息；{@link UMessage}
             */
            @Override
            public void dealWithCustomAction(Context context, UMessage uMessage) {
                // The SDK's default handling runs first, and the custom tracking follows.
                super.dealWithCustomAction(context, uMessage);

                StringBuilder str = new StringBuilder();
                str.append("dealWithCustomAction()")
                        .append("=====").append(" custom = ").append(uMessage.custom)
                        .append("\n").append(" message: ").append(uMessage.getRaw());

                try {
                    // getJSONObject throws when "extra" is missing, which skips the whole block:
                    // no launch flags, no tracking and no IM callback. The optX reads return empty
                    // strings or zero for absent keys.
                    JSONObject extra = uMessage.getRaw().getJSONObject("extra");
                    String pushReqId = extra.optString("pushReqId");
                    String title = extra.optString("title");
                    long pushId = extra.optLong("pushId");
                    int pushInfoType = extra.optInt("pushInfoType");
                    String pushClass = extra.optString("pushClass");
                    String layoutTemplate = extra.optString("layoutTemplate");
                    String content = extra.optString("content");
                    String pushLevel = extra.optString("pushLevel");

                    // 标记应用由外推通知点击打开
                    DiDaApplicationLike.OPEN_APP_TYPE = 1;
                    // These static fields record that the app was opened by an outer push click
                    // with this pushReqId and an empty UTM.
                    DiDaApplicationLike.OPEN_UTM = "";
                    DiDaApplicationLike.OPEN_PUSH_REQ_ID = pushReqId;
                    DiDaApplicationLike.OUT_CLICK_TAG = true;

                    // click_position is added to extra before the info map is built, so the
                    // tracker, the serialized extra and the IM service all see it.
                    extra.put("click_position", 2);
                    Map<String, Object> pushInfoMap = PushNotificationManager.buildPushInfoMap(
                            title, pushId, pushInfoType, pushClass, layoutTemplate, content, extra);
                    PushTracker.INSTANCE.trackNoticeReceived(pushInfoMap, extra.toString(), pushLevel);

                    IMServiceUtil.INSTANCE.onOuterPushClicked(DiDaApplicationContext.application, extra, 2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // 设置生效静音时间
        pushAgent.setMuteDurationSeconds(0);

        //设置本地显示的消息条数
        pushAgent.setDisplayNotificationNumber(0);

        //设置是否开启提示音
        pushAgent.setNotificationPlaySound(0);

        //设置是否开启灯光
        pushAgent.setNotificationPlayLights(0);

        //设置是否允许震动
        pushAgent.setNotificationPlayVibrate(0);

        // 关闭调试模式
        UMConfigure.setLogEnabled(false);

        // On failure, registerNextPush2("UMENG") hands registration on to PushManager's next
        // provider.
        pushAgent.register(new IUmengRegisterCallback() {
            /**
             * 注册失败
             *
             * @param errorCode 错误码
             * @param errorDesc 错误描述。
             */
            @Override
            public void onFailure(String errorCode, String errorDesc) {
                StringBuilder str = new StringBuilder();
                str.append("onFailure()").append("=====").append(" s = ").append(errorCode).append(", ").append("s1 = ").append(errorDesc);

                PushManager.getInstance().registerNextPush2("UMENG");
            }

            /**
             * 注册成功后会返回deviceToken
             *
             * @param deviceToken 设备deviceToken
             *
             */
            @Override
            public void onSuccess(String deviceToken) {
                StringBuilder str = new StringBuilder();
                str.append("onSuccess()").append("=====").append(" deviceToken = ").append(deviceToken);

                // Push is enabled only while an activity is counted. After that the device token
                // is always reported, and the alias is bound only when UserManager has a non-empty
                // cid.
                if (DiDaApplicationLike.getActivityCount() > 0) {
                    startPush();
                }

                // UmengPush register成功后调用，保存最新注册信息
                PushManager.getInstance().registerPushTypeAndIdToServer2("UMENG", deviceToken);

                // 如果用户已经登陆，将推送切换到Umeng
                if (!StringUtils.isEmpty(UserManager.getCid())) {
                    PushManager.getInstance().bindAlias("UMENG");
                }
            }
        });

        // 设置通知渠道名称
        pushAgent.setNotificationChannelName(ChannelUtil.getChannelName(DiDaApplicationContext.application));
    }

    /**
     * Deletes the alias PushManager currently holds. The stored alias is cleared only when
     * deletion succeeds, so a failed deletion leaves it recorded.
     */
    public static void removeLoginAlias() {
        final String alias = PushManager.getInstance().getCurrentAlias();
        if (StringUtils.isEmpty(alias)) {
            return;
        }
        pushAgent.deleteAlias(alias, "dida_alias", new UTrack.ICallBack() {
            /**
             * 删除自定义别名回调。
             *
             * @param isSuccess 删除结果
             * @param message 提示信息
             */
            @Override
            public void onMessage(boolean isSuccess, String message) {
                StringBuilder str = new StringBuilder();
                if (isSuccess) {
                    str.append("UmengPush removeAlias success!").append(" - ").append("alias = ").append(alias);
                    str.append(", ").append("message = ").append(message);
                    // UMENG删除别名成功，通知PushManager
                    PushManager.getInstance().saveCurrentAlias("");
                }
            }
        });
    }

    /**
     * Turns off delivery through the shared agent, and the callbacks change no state.
     */
    public static void disablePush() {
        pushAgent.disable(new IUmengCallback() {

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(String s, String s1) {
                StringBuilder str = new StringBuilder();
                str.append("UmengPush unregisterPush failed!").append(" ").append("s = ").append(s).append(", s1 = ").append(s1);
            }
        });
    }

}
