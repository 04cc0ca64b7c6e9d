/*
 * Manages the app's push delivery through one shared PushAgent and a few stored values.
 * initPushAgent builds a PushConfig, adding a cid-derived alias only when the user is logged in,
 * and starts the agent. It then installs three callbacks: a TrackListener that records the
 * reported type and registration ID and tracks notification clicks, a SwitchListener that rebinds
 * when a service turns on, and a NotificationFactory that builds the custom notification view.
 * Other methods register, unregister or rotate provider SDKs by type string, store the register ID
 * and alias in AppPreferences and the provider order in CrossProcessSpManager, and trigger device
 * info updates. startMiPush, switchToNextPush, init and handleLogin dereference pushAgent without
 * a null check, so initPushAgent must run before them.
 */
package app.notify;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.bonree.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.evterix.lib.push.PushAgent;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.data.CrossProcessSpManager;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import com.belralor.booking.me.controller.UserManager;
import app.prefs.AppPreferences;
import app.util.TextHelper;
import app.util.TimeUtils;
import app.analytics.events.ApiConfig;
import app.im.bridge.ImServiceBridge;
import com.belralor.booking.notification.PushNotificationManager;
import app.util2.FeatureSupport;
import app.util2.NotificationHelper;
import app.analytics.order.NoticeTracker;
import com.evterix.lib.push.PushConfig;
import app.analytics.callback.NotificationFactory;
import app.analytics.callback.SwitchListener;
import app.analytics.callback.TrackListener;
import app.model.EventPayload;
import app.model.ImageInfo;
import app.push.util.PushLog;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 推送的管理类，推送服务商sdk及配置的变更、增删都在此类
 */
public class PushManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TAG = "DiDaPushManager";

    /**
     * Null until initPushAgent assigns it.
     */
    public PushAgent pushAgent;

    public static PushManager INSTANCE = new PushManager();

    /**
     * Held in memory only. It starts empty on every process start and is changed only through
     * setPushType.
     */
    public String pushType = "";

    /**
     * Copied once when INSTANCE is constructed, so later changes to DiDaApplicationLike.context do
     * not reach this field.
     */
    public Context context = DiDaApplicationLike.context;

    /**
     * Static accessor that lets the anonymous NotificationFactory read the outer instance's
     * context through PushManager.this.
     */
    public static Context getContext(PushManager manager) {
        return manager.context;
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * 初始化PushAgent
     */
    public void initPushAgent(boolean isLogin) {
        if (PatchProxy.proxy(new Object[]{new Byte(isLogin ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 29851, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        PushConfig config;
        // When logged in, the config carries the alias from buildAlias (which may be null), the
        // test-environment flag and the alias type. When logged out, only the builder argument is
        // set.
        if (isLogin) {
            // The builder argument follows FeatureSupport.isSupported(), the same split used in
            // MiPushHelper.registerMiPush.
            if (FeatureSupport.isSupported()) {
                config = new PushConfig.Builder(3)
                        .setAlias(buildAlias())
                        .setTestEnv(ApiConfig.isTestEnv())
                        .setAliasType("dida_alias")
                        .setDebugMode(false)
                        .build();
            } else {
                config = new PushConfig.Builder(1)
                        .setAlias(buildAlias())
                        .setTestEnv(ApiConfig.isTestEnv())
                        .setAliasType("dida_alias")
                        .setDebugMode(false)
                        .build();
            }
        } else {
            if (FeatureSupport.isSupported()) {
                config = new PushConfig.Builder(3).build();
            } else {
                config = new PushConfig.Builder(1).build();
            }
        }

        // pushAgent is assigned before init runs, so it is non-null from this point on.
        pushAgent = PushAgent.getInstance();
        pushAgent.init(DiDaApplicationLike.context, config, new TrackListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onJsonEventAsync(String msgId, int type, JSONObject extra) {

            }

            @Override
            public void onPayload(EventPayload pushMsg) {
                if (PatchProxy.proxy(new Object[]{pushMsg}, this, changeQuickRedirect, false, 29869, new Class[]{EventPayload.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The provider type and registration ID reported by the agent are stored and sent
                // on through registerPushTypeAndIdToServer2.
                registerPushTypeAndIdToServer2(pushMsg.getPushType(), pushMsg.getRegisterId());
            }

            @Override
            public void onJsonEvent(String msgId, int type, JSONObject extra) {
                if (PatchProxy.proxy(new Object[]{msgId, new Integer(type), extra}, this, changeQuickRedirect, false, 29870, new Class[]{String.class, Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Starts empty, so if reading extra fails, the open-app fields below still receive
                // an empty request ID.
                String pushReqId = "";
                // Failures while reporting are swallowed, so the open-app markers and the IM
                // bridge call below still run after a click.
                try {
                    pushReqId = extra != null ? extra.optString("pushReqId") : "";
                    // 上报通知栏点击推送打开事件
                    String title = extra.optString("title");
                    long pushId = extra.optLong("pushId");
                    int pushInfoType = extra.optInt("pushInfoType");
                    String pushClass = extra.optString("pushClass");
                    String layoutTemplate = extra.optString("layoutTemplate");
                    String notice_show_params = extra.optString("content");
                    String notifyLevel = extra.optString("pushLevel");
                    // The keys title, pushId, pushInfoType, pushClass, layoutTemplate, content and
                    // pushLevel feed the tracking map. Missing keys give the opt defaults, which
                    // are an empty string or 0.
                    Map<String, Object> dataMap = PushNotificationManager.buildPushInfoMap(title, pushId, pushInfoType, pushClass, layoutTemplate, notice_show_params, extra);
                    NoticeTracker.INSTANCE.trackGetNotice(dataMap, !(extra instanceof JSONObject) ? extra.toString() : JSONObjectInstrumentation.toString(extra), notifyLevel);
                } catch (Exception e) {
                }
                // These static fields mark the launch as coming from a push click, clear the UTM
                // value and store the push request ID.
                DiDaApplicationLike.OPEN_APP_TYPE = 1;
                DiDaApplicationLike.OPEN_UTM = "";
                DiDaApplicationLike.OPEN_PUSH_REQ_ID = pushReqId;
                DiDaApplicationLike.OUT_CLICK_TAG = true;

                // Passes the raw extra to the IM bridge with the constant 2, after the flags above
                // are set.
                ImServiceBridge.instance.onOuterPushClicked(DiDaApplicationContext.application, extra, 2);
            }
        });

        pushAgent.setStatusListener(new SwitchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFlagChanged(String service, boolean isOpened) {
                if (PatchProxy.proxy(new Object[]{service, new Byte(isOpened ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 29871, new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                if (isOpened) {
                    // Only a service turning on triggers a rebind, and turning off is ignored. The
                    // push ID and alias arguments are passed as null.
                    bindAliasToServer2(service, null, null);
                }
            }
        });

        pushAgent.dispatchCommand(new NotificationFactory() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Notification buildNotification(ImageInfo msg) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 29872, new Class[]{ImageInfo.class}, Notification.class);
                if (proxyResult.isSupported) {
                    return (Notification) proxyResult.result;
                }
                Notification notification;
                Notification.Builder mBuilder;
                mBuilder = new Notification.Builder(getContext(PushManager.this));
                RemoteViews remoteView;
                // The dark or light layout is chosen by NotificationHelper.isTextColorMismatched
                // for the current context.
                if (NotificationHelper.isTextColorMismatched(getContext(PushManager.this))) {
                    remoteView = new RemoteViews(getContext(PushManager.this).getPackageName(), R.layout.layout_custom_umeng_notification_dark);
                } else {
                    remoteView = new RemoteViews(getContext(PushManager.this).getPackageName(), R.layout.layout_custom_umeng_notification_light);
                }
                remoteView.setTextViewText(R.id.title, msg.title);
                // The content line shows msg.url. The time line shows the current clock as HH:mm,
                // for example 09:05.
                remoteView.setTextViewText(R.id.content, msg.url);
                remoteView.setTextViewText(R.id.time, TimeUtils.formatMillisPattern(System.currentTimeMillis(), "HH:mm"));
                remoteView.setImageViewResource(R.id.icon, com.tortelix.track.R.drawable.dida_ic_launcher);
                // The avatar bitmap is shown only when msg.height is exactly 1. Any other value
                // hides the view with GONE, so it takes no space.
                if (msg.height == 1) {
                    remoteView.setImageViewBitmap(R.id.user_avatar, msg.icon);
                } else {
                    remoteView.setViewVisibility(R.id.user_avatar, View.GONE);
                }
                // On Android O and later the notification is put in CHANNEL_ID_COMMON, because
                // notifications there must belong to a channel. N and later use
                // setCustomContentView, and older versions use setContent. msg.width supplies the
                // small icon resource.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mBuilder.setCustomContentView(remoteView)
                            .setSmallIcon(msg.width)
                            .setTicker(msg.ticker)
                            .setAutoCancel(true)
                            .setChannelId(CHANNEL_ID_COMMON);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mBuilder.setCustomContentView(remoteView)
                            .setSmallIcon(msg.width)
                            .setTicker(msg.ticker)
                            .setAutoCancel(true);
                } else {
                    mBuilder.setContent(remoteView)
                            .setSmallIcon(msg.width)
                            .setTicker(msg.ticker)
                            .setAutoCancel(true);
                }
                // Builder.build() exists from Jelly Bean on, and older versions fall back to
                // getNotification().
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    notification = mBuilder.build();
                } else {
                    notification = mBuilder.getNotification();
                }
                return notification;
            }
        });
    }

    public void onActivityStarted(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 29849, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Before initPushAgent has run, this call does nothing instead of failing.
        if (pushAgent != null) {
            pushAgent.bindActivity(activity);
        }
    }

    public void unregisterPushSdk(String pushType) {
        if (PatchProxy.proxy(new Object[]{pushType}, this, changeQuickRedirect, false, 29855, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // pushType must be non-null, because a switch on a null String throws
        // NullPointerException. HUAWEI and unknown types do nothing.
        switch (pushType) {
            case PUSH_TYPE_UMENG://友盟推送
                UmengPushHelper.disablePush();
                break;
            case PUSH_TYPE_MI://小米推送
                MiPushHelper.unregisterMiPush();
                break;
            case PUSH_TYPE_HUAWEI://华为推送
                break;
        }
    }

    public void registerPush2(String pushType) {
        if (PatchProxy.proxy(new Object[]{pushType}, this, changeQuickRedirect, false, 29852, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        String msg = "registerPush() ----- 开始注册Push - pushType = " + pushType;
        // Only UMENG and MI start a registration, and any other type is ignored. pushType must be
        // non-null, as in unregisterPushSdk.
        switch (pushType) {
            case PUSH_TYPE_UMENG://友盟推送
                UmengPushHelper.setupPush();
                break;
            case PUSH_TYPE_MI://小米推送
                MiPushHelper.registerMiPush();
                break;
        }
    }

    /**
     * 注册失败后，切换到下一个服务提供商
     *
     * @param currentFailedPushSDK
     */
    public void registerNextPush2(String currentFailedPushSDK) {
        if (PatchProxy.proxy(new Object[]{currentFailedPushSDK}, this, changeQuickRedirect, false, 29853, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        //防御性判断
        if (currentFailedPushSDK == null) {
            return;
        }
        String msg = "registerNextPush() ----- currentFailedPushSDK = " + currentFailedPushSDK;
        // The order comes from the comma-separated list saved by savePushSdksList. With no saved
        // list, nothing is retried.
        List<String> pushSdksList = getPushSdksList();
        if (pushSdksList == null || pushSdksList.isEmpty()) {//防御性处理
            return;
        }
        // A failed type that is not in the list (indexOf returns -1) stops here without
        // registering anything.
        int position = pushSdksList.indexOf(currentFailedPushSDK);
        if (position >= 0) {
            // The modulo wraps past the end. For [UMENG, MI], a MI failure at index 1 gives (1 +
            // 1) % 2 = 0, so UMENG is tried next. A one-item list retries the same SDK.
            String nextSdk = pushSdksList.get((position + 1) % pushSdksList.size());//下一个SDK
            registerPush2(nextSdk);
        }

    }

    /**
     * 注册成功后，通知服务端绑定推送类型/pushId
     *
     * @param pushType 当前推送类型
     * @param pushId   当前的pushId
     */
    public void registerPushTypeAndIdToServer2(String pushType, String pushId) {
        if (PatchProxy.proxy(new Object[]{pushType, pushId}, this, changeQuickRedirect, false, 29856, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        String msg = "registerPushTypeAndIdToServer() --- pushType = " + pushType + ", registerID = " + pushId;
        //1 设置当前的的push类型
        setPushType(pushType);//设置当前推送类型
        //2 存储当前pushId
        saveCurrentPushRegisterId(pushId);//保存当前pushId

        // Runs after setPushType and saveCurrentPushRegisterId, so the new type and ID are already
        // stored when the update starts. The update is tagged user_login or app_launch depending
        // on the login state.
        if (UserManager.isLoggedIn()) {
            DiDaApplicationLike.updateDeviceInfo("user_login");
        } else {
            DiDaApplicationLike.updateDeviceInfo("app_launch");
        }
    }

    /**
     * 通知服务端绑定别名
     *
     * @param pushType  当前推送类型
     * @param pushId    当前的pushId
     * @param pushAlias 当前的推送别名
     */
    public void bindAliasToServer2(String pushType, String pushId, String pushAlias) {
        if (PatchProxy.proxy(new Object[]{pushType, pushId, pushAlias}, this, changeQuickRedirect, false, 29857, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // When AppPreferences reports disabled, nothing is sent. Otherwise the update is always
        // tagged user_login, whatever the arguments.
        if (!AppPreferences.getInstance().isEnabled()) {
            return;
        }
        DiDaApplicationLike.updateDeviceInfo("user_login");
        String msg = "bindAliasToServer() --- pushType = " + pushType + ", registerID = " + pushId + ", alias = " + pushAlias;
    }

    public String getPushType() {
        return pushType;
    }

    public void setPushType(String pushType) {
        if (PatchProxy.proxy(new Object[]{pushType}, this, changeQuickRedirect, false, 29860, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        PushLog.logLine("pushtype = ====" + pushType);
        // Only the in-memory field changes, and nothing is written to preferences.
        this.pushType = pushType;
    }

    public void startMiPush(String androidId) {
        if (PatchProxy.proxy(new Object[]{androidId}, this, changeQuickRedirect, false, 29859, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stops the agent's current provider. pushAgent must already be set by initPushAgent.
        pushAgent.stopProvider();
    }

    public void switchToNextPush(String pushType) {
        if (PatchProxy.proxy(new Object[]{pushType}, this, changeQuickRedirect, false, 29854, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Hands the given type to the agent's saveConfig. pushAgent must already be set.
        pushAgent.saveConfig(pushType);
    }

    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29850, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Unbinds the agent's activity. pushAgent must already be set.
        pushAgent.unbindActivity();
    }

    public void handleLogin(String macType) {
        if (PatchProxy.proxy(new Object[]{macType}, this, changeQuickRedirect, false, 29858, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Updates the agent's alias from buildAlias, which gives null when no valid alias can be
        // derived.
        pushAgent.setAlias(buildAlias());
        // Only HUAWEI and HONOR trigger a user_login device info update here. UMENG, MI and
        // unknown types stop after the alias update. macType must be non-null.
        switch (macType) {
            case PushManager.PUSH_TYPE_UMENG://友盟推送
                break;
            case PushManager.PUSH_TYPE_MI://小米推送
                break;
            case PushManager.PUSH_TYPE_HUAWEI://华为推送
                DiDaApplicationLike.updateDeviceInfo("user_login");
                break;
            case PushManager.PUSH_TYPE_HONOR://荣耀
                DiDaApplicationLike.updateDeviceInfo("user_login");
                break;
        }
    }

    /**
     * 当前设备的pushId
     *
     * @return
     */
    public String getCurrentPushRegisterId() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29862, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Returns an empty string when no ID has been saved under sp_current_push_register_id.
        return AppPreferences.getInstance().readCachedString("sp_current_push_register_id", "");
    }

    /**
     * 当前设备的pushId
     *
     * @return
     */
    public void saveCurrentPushRegisterId(String pushId) {
        if (PatchProxy.proxy(new Object[]{pushId}, this, changeQuickRedirect, false, 29861, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Overwrites the single stored ID. registerPushTypeAndIdToServer2 calls this each time the
        // agent reports a registration.
        AppPreferences.getInstance().cacheStringPlain("sp_current_push_register_id", pushId);
    }

    /**
     * 服务器当前设备别名
     *
     * @return
     */
    public String getCurrentPushAlias() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29864, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Returns an empty string when nothing is saved. MiPushHelper.sendUnsetAlias treats that
        // as no alias to clear.
        return AppPreferences.getInstance().readCachedString("sp_current_push_alias", "");
    }

    /**
     * 服务器当前设备别名
     *
     * @return
     */
    public void saveCurrentPushAlias(String alias) {
        if (PatchProxy.proxy(new Object[]{alias}, this, changeQuickRedirect, false, 29863, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        AppPreferences.getInstance().cacheStringPlain("sp_current_push_alias", alias);
    }

    public List<String> getPushSdksList() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29866, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List<String>) proxyResult.result;
        }
        // Read from CrossProcessSpManager, not from AppPreferences like the other stored values.
        // An empty value gives null.
        String pushSdksListStr = CrossProcessSpManager.getInstance().getString("sp_push_sdks_list", "");
        if (TextHelper.isEmpty(pushSdksListStr)) {
            return null;
        } else {
            // Splits on commas without trimming. "UMENG,MI" gives [UMENG, MI], but "UMENG, MI"
            // gives " MI", which indexOf in registerNextPush2 will not match. Arrays.asList
            // returns a fixed-size list.
            return Arrays.asList(pushSdksListStr.split(","));
        }
    }

    public void savePushSdksList(String values) {
        if (PatchProxy.proxy(new Object[]{values}, this, changeQuickRedirect, false, 29865, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // values must be in the comma-separated form that getPushSdksList parses, for example
        // UMENG,MI.
        CrossProcessSpManager.getInstance().putString2("sp_push_sdks_list", values);
    }

    public String buildAlias() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29867, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Derives the alias the same way as MiPushHelper.getCidAlias, but calls isValidAlias on
        // this instance.
        V3UserInfoEntity user = UserManager.getUserInfo();
        if (user == null) {
            return null;
        }
        String cid = user.getCid();
        if (TextUtils.isEmpty(cid)) {
            return null;
        }
        // cid "a1-b2-c3" becomes "a1b2c3", or "Ta1b2c3" in the test environment. A result that
        // already starts with T is left as it is.
        String alias = cid.replaceAll("-", "");
        if (ApiConfig.isTestEnv() && !alias.startsWith("T")) {
            alias = "T" + alias;
        }
        if (!isValidAlias(alias)) {
            return null;
        }
        return alias;
    }

    public boolean isValidAlias(String alias) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{alias}, this, changeQuickRedirect, false, 29868, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Allows CJK ideographs, digits, ASCII letters, underscore and hyphen, and {0,} also
        // accepts the empty string. The pattern is compiled on every call. alias must be non-null,
        // which buildAlias and getCidAlias ensure.
        Pattern pattern = Pattern.compile("^[\u4e00-\u9fa50-9a-zA-Z_-]{0,}$");
        Matcher matcher = pattern.matcher(alias);
        return matcher.matches();
    }

    /**
     * These type strings are matched by the switches in registerPush2, unregisterPushSdk and
     * handleLogin, and by the list lookup in registerNextPush2.
     */
    public static final String PUSH_TYPE_UMENG = "UMENG";//推送类型 - 友盟
    public static final String PUSH_TYPE_MI = "MI";//推送类型 - 小米
    public static final String PUSH_TYPE_HUAWEI = "HUAWEI";//推送类型 - 华为
    public static final String PUSH_TYPE_HONOR = "HONOR";//推送类型 - 荣耀

    public static final String PRE84_CHANNEL_ID = "pre84";
    /**
     * 服务提醒
     **/
    public static final String CHANNEL_ID_HIGH_SYSTEM = "high_system";
    public static final String CHANNEL_NAME_SERVICE = "服务提醒";

    /**
     * 运营活动
     **/
    public static final String CHANNEL_ID_ACTIVITY = "activity";
    public static final String CHANNEL_NAME_OPERATION = "运营活动";

    /**
     * 通用
     **/
    public static final String CHANNEL_ID_COMMON = "channel_id_common";
    public static final String CHANNEL_NAME_COMMON = "通用通知消息";

    /**
     * 即时通讯
     **/
    public static final String CHANNEL_NAME_INSTANT = "即时通讯消息";
}
