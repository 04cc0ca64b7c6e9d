/*
 * Singleton that ties the app to a PushAgent and vendor push SDKs. initPushAgent builds the
 * PushConfig and installs three hooks: a track listener that records each JSON event with
 * PushTracker, sets the app-open fields and hands the event to IMServiceUtil; a switch listener
 * that rebinds when a flag turns on; and a factory that builds custom notifications. Vendor
 * registration goes to MiPushHelper or UmengPushHelper, and registerNextPush2 walks a
 * comma-separated SDK list held in CrossProcessSpManager. The push type lives only in memory,
 * while the alias and register id are cached in UserPrefs.
 */
package app.push;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import app.analytics.callback.NotificationFactory;
import app.analytics.callback.SwitchListener;
import app.analytics.callback.TrackListener;
import common.util.DebugLog;
import app.model.EventPayload;
import app.model.ImageInfo;
import app.tracking.PushTracker;
import com.evterix.lib.push.PushAgent;
import com.evterix.lib.push.PushConfig;
import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.data.CrossProcessSpManager;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.TimeFormatUtils;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.PushNotificationManager;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.belralor.booking.util.NotificationUtils;
import com.belralor.booking.util.ProviderConfig;
import im.bridge2.IMServiceUtil;
import storage2.UserPrefs;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * PushManager.java
 * 功能描述: PUSH管理类, 包括SDK的初始化，pushType的获取，注册，相关监听、回调等
 *
 */
public class PushManager {
    public static final String TAG = "DiDaPushManager";
    public static final String CHANNEL_OPERATION_NAME = "运营活动";

    /**
     * Same id that buildNotification hardcodes in setChannelId on Android O and later.
     */
    public static final String CHANNEL_COMMON = "channel_id_common";
    public static final String CHANNEL_COMMON_NAME = "通用通知消息";
    public static final String CHANNEL_SERVICE_NAME = "服务提醒";
    public static final String CHANNEL_REALTIME_NAME = "即时通讯消息";

    public static final String CHANNEL_HIGH_SYSTEM = "high_system";
    public static final String CHANNEL_PRE84 = "pre84";

    /**
     * Created eagerly when the class loads; getInstance returns this field.
     */
    public static PushManager INSTANCE = new PushManager();
    public static final String SDK_MI = "MI";
    public static final String SDK_HUAWEI = "HUAWEI";
    public static final String SDK_HONOR = "HONOR";
    //umeng sdk
    public static final String SDK_UMENG = "UMENG";

    public static final String TYPE_ACTIVITY = "activity";

    /**
     * Held in memory only, so it starts empty in each process and is set through
     * setCurrentPushType by bindAlias, bindAliasToServer2 and registerPushTypeAndIdToServer2.
     */
    public String currentPushType = "";
    /**
     * Read once when INSTANCE is built, so DiDaApplicationLike.context must already be set by then
     * or this stays null.
     */
    public Context appContext = DiDaApplicationLike.context;

    /**
     * Null until initPushAgent runs; bindAlias, setPushSdks, onPushPause and onPushStop need that
     * to have happened, and only onActivityResume tolerates null.
     */
    public PushAgent pushAgent;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * 保存当前alias
     *
     * @param alias
     */
    public void saveCurrentAlias(String alias) {
        UserPrefs.getInstance().cacheString("sp_current_push_alias", alias);
    }

    /**
     * 保存当前 registerID
     *
     * @param registerId
     */
    public void saveCurrentRegisterId(String registerId) {
        UserPrefs.getInstance().cacheString("sp_current_push_register_id", registerId);
    }

    public String getCurrentAlias() {
        // Both getters return an empty string when nothing has been cached.
        return UserPrefs.getInstance().getString2("sp_current_push_alias", "");
    }

    public String getCurrentRegisterId() {
        return UserPrefs.getInstance().getString2("sp_current_push_register_id", "");
    }

    public List<String> getPushSdkList() {
        List<String> pushSdks = null;
        // Example: "MI,UMENG" gives [MI, UMENG]. Entries are not trimmed, so spaces around commas
        // stop them from matching the SDK_ constants. The Arrays.asList result is fixed-size, and
        // an empty or missing string gives null.
        String sdkList = CrossProcessSpManager.getInstance().getString("sp_push_sdks_list", "");
        if (!StringUtils.isEmpty(sdkList)) {
            pushSdks = Arrays.asList(sdkList.split(","));
            return pushSdks;
        }
        return null;
    }

    public String getCurrentPushType() {
        return currentPushType;
    }

    public void setCurrentPushType(String pushType) {
        DebugLog.logMessage("pushtype = ====" + pushType);
        currentPushType = pushType;
    }

    public void savePushSdkList(String pushSdkList) {
        CrossProcessSpManager.getInstance().putString2("sp_push_sdks_list", pushSdkList);
    }

    public boolean isValidAlias(String alias) {
        // Allows characters from U+4E00 to U+9FA5, digits, ASCII letters, underscore and hyphen.
        // {0,} lets the empty string match, and a null alias throws from matcher. "T12ab" passes,
        // and "a.b" fails.
        String patternString = "^[\u4E00-\u9FA50-9a-zA-Z_-]{0,}$";
        Pattern pattern = Pattern.compile(patternString);
        Matcher matchers = pattern.matcher(alias);
        return matchers.matches();
    }

    public void bindAlias(String pushType) {
        // The alias is set for every push type and may be null when getValidCid finds no usable
        // cid; pushType must not be null, since a switch on a null String throws
        // NullPointerException.
        pushAgent.setAlias(getValidCid());
        switch (pushType) {
            // Only HONOR and HUAWEI also record the push type and report the device with the
            // user_login event.
            case SDK_HONOR:
            case SDK_HUAWEI:
                if (!TextUtils.isEmpty(pushType)) {
                    setCurrentPushType(pushType);
                }
                DiDaApplicationLike.updateDeviceInfo("user_login");
                break;
            default:
                break;
        }
    }

    public void registerPush2(String pushType) {
        new StringBuilder().append("registerPush() ----- 开始注册Push - pushType = ").append(pushType);
        // Only MI and UMENG start a registration here; any other type is ignored, and null throws
        // NullPointerException from the switch.
        switch (pushType) {
            case SDK_MI:
                MiPushHelper.registerPush();
                break;
            case SDK_UMENG:
                UmengPushHelper.configurePush();
                break;
            default:
                break;

        }
    }

    public void registerNextPush2(String curPushType) {
        if (curPushType == null)
            return;
        new StringBuilder().append("registerNextPush() ----- currentFailedPushSDK = ").append(curPushType);
        List<String> sdkList = getPushSdkList();
        if (sdkList == null || sdkList.isEmpty()) {
            return;
        }
        // Round-robin: with [MI, UMENG], a failed MI moves to index 1 and registers UMENG, and a
        // failed UMENG wraps to (1 + 1) % 2 = 0 and tries MI again. A type not in the list stops
        // here, a one-entry list retries the same SDK, and a next entry other than MI or UMENG
        // registers nothing.
        int curIdx = sdkList.indexOf(curPushType);
        if (curIdx >= 0) {
            int nextIdx = (curIdx + 1) % sdkList.size();
            registerPush2(sdkList.get(nextIdx));
        }
    }

    public void bindAliasToServer2(String pushType, String registerId, String alias) {
        // Runs only in the main process, so calls from other processes change neither the push
        // type nor the device report.
        if (!UserPrefs.getInstance().isMainProcess()) {
            return;
        }
        // An empty or null type keeps the previous currentPushType, but the device is still
        // reported.
        if (!TextUtils.isEmpty(pushType)) {
            setCurrentPushType(pushType);
        }

        DiDaApplicationLike.updateDeviceInfo("user_login");
        new StringBuilder().append("bindAliasToServer() --- pushType = ").append(pushType).append(", registerID = ")
                .append(registerId).append(", alias = ").append(alias);
    }

    /**
     * @param pushType
     */
    public void unregisterPush(String pushType) {
        // Only MI and UMENG have an unregister step; other types do nothing, and null throws from
        // the switch.
        switch (pushType) {
            case SDK_MI:
                MiPushHelper.unregisterPush();
                break;
            case SDK_UMENG:
                UmengPushHelper.disablePush();
                break;
        }
    }

    public void setPushSdks(String pushSdks) {
        // Hands the SDK string straight to the agent; savePushSdkList is the separate method that
        // caches it for getPushSdkList.
        pushAgent.saveConfig(pushSdks);
    }

    /**
     * 获取用于注册PUSH SDK的alias
     *
     * @return
     */
    public String getValidCid() {
        V3UserInfoEntity userInfoEntity = UserManager.getCurrentUser();
        if (userInfoEntity == null) {
            return null;
        }
        String cid = userInfoEntity.getCid();
        if (TextUtils.isEmpty(cid)) {
            return null;
        }
        // Example: cid "ab-12-cd" becomes "ab12cd", or "Tab12cd" in the test environment, and a
        // cid that already starts with T is not prefixed twice. Null comes back when there is no
        // user, the cid is empty, or the result fails isValidAlias.
        cid = cid.replaceAll("-", "");
        if (AppConfig.isTestEnv() && !cid.startsWith("T")) {
            cid = "T" + cid;
        }
        if (!isValidAlias(cid)) {
            return null;
        }
        return cid;
    }

    public void initPushAgent(boolean inMain) {
        PushConfig pushConfig;
        int channelType;
        if (inMain) {
            // Both branches pick the same channel type: 3 on a release channel, 1 otherwise.
            channelType = ProviderConfig.isReleaseChannel() ? 3 : 1;
            // Only the main-process config carries the alias, test-env flag, alias type and debug
            // setting; the alias is read once here, and bindAlias can set it again.
            pushConfig = new PushConfig.Builder(channelType)
                    .setAlias(getValidCid())
                    .setTestEnv(AppConfig.isTestEnv())
                    .setAliasType("dida_alias")
                    .setDebugMode(false)
                    .build();
        } else {
            channelType = ProviderConfig.isReleaseChannel() ? 3 : 1;
            pushConfig = new PushConfig.Builder(channelType)
                    .build();
        }
        pushAgent = PushAgent.getInstance();
        pushAgent.init(DiDaApplicationLike.context, pushConfig, new TrackListener() {
            @Override
            public void onJsonEvent(String eventId, int eventType, JSONObject jsonObject) {
                // Stays empty when the event has no JSON or reading it fails, because the catch
                // swallows every exception and the open fields below are still set.
                String pushReqId = "";
                try {
                    if (jsonObject != null) {
                        pushReqId = jsonObject.optString("pushReqId");
                        String title = jsonObject.optString("title");
                        long pushId = jsonObject.optLong("pushId");
                        int pushInfoType = jsonObject.optInt("pushInfoType");
                        String pushClass = jsonObject.optString("pushClass");
                        String layoutTemplate = jsonObject.optString("layoutTemplate");
                        String content = jsonObject.optString("content");
                        String pushLevel = jsonObject.optString("pushLevel");
                        // The info map and raw JSON go to PushTracker before click_position is
                        // added, so the tracked string lacks that key while IMServiceUtil receives
                        // the object with it.
                        Map<String, Object> pushInfoMap = PushNotificationManager.buildPushInfoMap(title, pushId, pushInfoType,
                                pushClass, layoutTemplate, content, jsonObject);
                        PushTracker.INSTANCE.trackNoticeReceived(pushInfoMap, jsonObject.toString(), pushLevel);
                        jsonObject.put("click_position", 1);
                    }
                } catch (Exception err) {
                }
                // These static open-state fields are written for every event, including one with
                // null JSON.
                DiDaApplicationLike.OPEN_APP_TYPE = 1;
                DiDaApplicationLike.OPEN_UTM = "";
                DiDaApplicationLike.OPEN_PUSH_REQ_ID = pushReqId;
                DiDaApplicationLike.OUT_CLICK_TAG = true;
                IMServiceUtil.INSTANCE.onOuterPushClicked(DiDaApplicationContext.application, jsonObject, 2);
            }

            @Override
            public void onJsonEventAsync(String eventId, int eventType, JSONObject jsonObject) {
            }

            /**
             * 接收到新的推送的pushType、registerId
             *
             * @param payload
             */
            @Override
            public void onPayload(EventPayload payload) {
                // A new type and register id from the SDK are saved and reported straight away.
                registerPushTypeAndIdToServer2(payload.getPushType(), payload.getRegisterId());
            }
        });

        pushAgent.setStatusListener(new SwitchListener() {
            @Override
            public void onFlagChanged(String s, boolean b) {
                // Only a switch to true rebinds, with null passed for the register id and alias.
                if (b) {
                    bindAliasToServer2(s, null, null);
                }
            }
        });

        pushAgent.dispatchCommand(new NotificationFactory() {
            @Override
            public Notification buildNotification(ImageInfo uMessage) {
                Notification.Builder builder = new Notification.Builder(appContext);
                RemoteViews rView;
                // Light notification text selects the dark layout; otherwise the light layout is
                // used.
                if (NotificationUtils.isNotificationTextLight(appContext)) {
                    rView = new RemoteViews(appContext.getPackageName(), R.layout.layout_custom_umeng_notification_dark);
                } else {
                    rView = new RemoteViews(appContext.getPackageName(), R.layout.layout_custom_umeng_notification_light);
                }

                rView.setTextViewText(butterknife.R.id.title, uMessage.title);
                // The content line shows the message's url field, and the time line shows the
                // current time as HH:mm.
                rView.setTextViewText(com.sollazo.ad.R.id.content, uMessage.url);

                String content = TimeFormatUtils.formatMillis(System.currentTimeMillis(), "HH:mm");
                rView.setTextViewText(butterknife.R.id.time, content);

                rView.setImageViewResource(butterknife.R.id.icon, ProviderConfig
                        .getLauncherIconRes());

                // The avatar bitmap from icon shows only when height is 1; otherwise the view is
                // set to GONE and takes no space.
                if (uMessage.height == 1) {
                    rView.setImageViewBitmap(R.id.user_avatar, uMessage.icon);
                } else {
                    rView.setViewVisibility(R.id.user_avatar, View.GONE);
                }

                // From Android O a notification must name a channel, so channel_id_common is set
                // here. From N setCustomContentView is used, and older versions fall back to
                // setContent; width supplies the small icon resource in every branch.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    builder.setCustomContentView(rView)
                            .setSmallIcon(uMessage.width)
                            .setTicker(uMessage.ticker)
                            .setAutoCancel(true)
                            .setChannelId("channel_id_common");

                } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                    builder.setCustomContentView(rView)
                            .setSmallIcon(uMessage.width)
                            .setTicker(uMessage.ticker)
                            .setAutoCancel(true);

                } else {

                    builder.setContent(rView)
                            .setSmallIcon(uMessage.width)
                            .setTicker(uMessage.ticker)
                            .setAutoCancel(true);

                }

                return builder.build();
            }
        });
    }

    /**
     * 保存新的pushType、registerId并上报设备信息
     */
    public void registerPushTypeAndIdToServer2(String pushType, String registerId) {
        new StringBuilder().append("registerPushTypeAndIdToServer() --- pushType = ").append(pushType)
                .append(", registerID = ").append(registerId);
        // The type is kept in memory and the register id is cached in UserPrefs before the device
        // report runs.
        setCurrentPushType(pushType);
        saveCurrentRegisterId(registerId);

        // The report event depends on login: user_login when logged in, app_launch otherwise.
        if (UserManager.isLoggedIn()) {
            DiDaApplicationLike.updateDeviceInfo("user_login");
        } else {
            DiDaApplicationLike.updateDeviceInfo("app_launch");
        }
    }

    /**
     * @param pushSdkType 推送类型
     */
    public void onPushPause(String pushSdkType) {
        // Unbinds the agent from its activity whatever pushSdkType is given; initPushAgent must
        // have run first.
        pushAgent.unbindActivity();
    }

    public void onPushStop() {
        pushAgent.stopProvider();
    }

    public void onActivityResume(Activity activity) {
        // Only this lifecycle hook checks for a null agent, so it may run before initPushAgent.
        if (pushAgent != null) {
            pushAgent.bindActivity(activity);
        }
    }

}
