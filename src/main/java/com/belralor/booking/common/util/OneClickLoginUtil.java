/*
 * Holds one shared one-click login helper that records where a login attempt started, sends a
 * token through LoginController.oneKeyLogin, and decides where the user goes next.
 * startOneClickLogin2 or startOneClickLoginDefault stores businessType, loginType, loginFrom,
 * pageTarget and the context in instance fields, and getLoginData2's callback reads those same
 * fields later, so a start call has to come first for each attempt. On success the callback opens
 * face detection, a schema page, role selection, driver verification or the home screen. On
 * failure it reports the result and redirects to SelectLoginTypeActivity through toastAndJumpLogin
 * or jumpLoginWithEntity. Most methods first hand their arguments to PatchProxy.proxy and return
 * early, or return the proxied value, when that call reports isSupported.
 */
package com.belralor.booking.common.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.common.utils.OSRomUtils;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.driver.event.LoginFaceEvent;
import com.belralor.booking.home.activity.IndexNewActivity;
import com.belralor.booking.home.activity.StartLoginRoleActivity;
import com.belralor.booking.login.activity.SelectLoginTypeActivity;
import com.belralor.booking.login.entity.UserInfo;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.activity.FaceDetectionActivity;
import com.belralor.booking.util.MKUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import com.evterix.config.DynamicConfigManager;
import app.xlog.AppLogger;
import app.push.BusDispatcher;
import app.analytics.events.ApiConfig;
import app.carpool.model.NameHolder;
import app.util2.AdReporter;
import app.util2.DriverVerifyHelper;
import login.controller.LoginController;
import app.net.RestNetClient;
import com.belralor.booking.me.controller.UserManager;
import app.prefs.AppPreferences;
import app.util.ChannelHelper;
import app.util.TextHelper;
import app.util.TimeUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * des   一键登录工具类
 */
public class OneClickLoginUtil {
    /**
     * Static redirect handle passed to the PatchProxy.proxy calls in this class; the holder class
     * and the anonymous callback and receiver classes each declare their own field of the same
     * name, which their methods use instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "OneClickLoginUtil";
    public long timestamp = 0L;
    /**
     * Builds the login-show tracking event from the stored loginType. homepage, openapp and
     * userAvatar map to the integers 1, 8 and 2. Any other non-empty value is sent as the raw
     * string, and null or "" is sent as the string "0". show_type is 2 only when businessType is
     * 2; any other value, such as the default 1, gives 1.
     */
    private void reportLoginShow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1488, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        if (loginType != null && loginType.equals("homepage")) {
            map.put("source", 1);
        }else if (loginType != null && loginType.equals("openapp")) {
            map.put("source", 8);
        }else if (loginType != null && loginType.equals("userAvatar")) {
            map.put("source", 2);
        }else {
            if (loginType != null && !loginType.equals("")) {
                map.put("source", loginType);
            }else {
                map.put("source", "0");
            }
        }
        map.put("show_type", businessType == 2 ? 2 : 1);
        RestNetClient.getInstance().reportTrack("T_qckd_login_show", map);
    }

    public LoginController loginManager;

    /**
     * Runs only from the private constructor, so the shared instance gets exactly one
     * LoginController; startOneClickLogin2 and getLoginData2 rely on loginManager being non-null.
     */
    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1481, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        loginManager = new LoginController();
        initState();
    }

    public void reportPreLogin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1483, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AppLogger.d(TAG, "一键登录预登陆 - ePreLogin");
    }

    /**
     * The instance is built when this holder class is first initialised, which the JVM does on
     * first access to getInstance or instance, so construction and init happen once and lazily.
     */
    public static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static OneClickLoginUtil instance = new OneClickLoginUtil();

        public static OneClickLoginUtil getInstance() {
            return instance;
        }
    }

    /**
     * Returns the proxied result when PatchProxy supports the call, otherwise the holder's single
     * instance.
     */
    public static OneClickLoginUtil getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1480, new Class[0], OneClickLoginUtil.class);
        if (result.isSupported) {
            return (OneClickLoginUtil) result.result;
        }
        return SingletonHolder.getInstance();
    }

    /**
     * 上报一键登录点击事件
     */
    private void reportLoginClick(int clickType, String loginSource) {
        if (PatchProxy.proxy(new Object[]{new Integer(clickType), loginSource}, this, changeQuickRedirect, false, 1496, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("click_type", clickType);
        if (loginSource != null) {
            if (loginSource.equals("homepage")) {
                map.put("source", "1");
            } else if (loginSource.equals("openapp")) {
                map.put("source", "8");
            } else if (loginSource.equals("userAvatar")) {
                map.put("source", "2");
            } else if (loginSource.equals("")) {
                map.put("source", "0");
            } else {
                map.put("source", loginSource);
            }
        } else {
            map.put("source", "0");
        }
        RestNetClient.getInstance().reportTrack("T_qckd_login_click", map);
    }

    /**
     * Set by startOneClickLogin2 and read by the tracking methods and by every redirect to
     * SelectLoginTypeActivity.
     */
    public String loginType = "";

    /**
     * Records the attempt's parameters in shared fields before any request runs. loginFrom is
     * derived from loginType: homepage gives 1, openapp gives 2, userAvatar gives 3, and anything
     * else, including null, gives 0. The success routing in getLoginData2 later branches on that
     * number.
     */
    public  void startOneClickLogin2(Context context, int businessType, String loginType, String pageTarget) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(businessType), loginType, pageTarget}, this, changeQuickRedirect, false, 1484, new Class[]{Context.class, Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        AppLogger.d(TAG, "startOneClickLogin()" + "-" + "business:" + businessType + "," + "login_type:" + loginType);
        this.businessType = businessType;
        // The raw loginType, even null or empty, goes to the controller before loginFrom is
        // derived.
        loginManager.setSource(loginType);
        if (loginType != null && loginType.equals("homepage")) {
            this.loginFrom = 1;
        } else if (loginType != null && loginType.equals("openapp")) {
            this.loginFrom = 2;
        } else if (loginType != null && loginType.equals("userAvatar")) {
            this.loginFrom = 3;
        } else {
            this.loginFrom = 0;
        }
        this.loginType = loginType;
        this.pageTarget = pageTarget;

        // Must stay after the field assignments, because oneKeyLogin2 and the later login
        // callbacks read businessType, loginType and pageTarget from this instance.
        oneKeyLogin2(context);

    }

    /**
     * Passes an empty pageTarget, so a failed login falls through to startWithLoginMode, and a
     * successful one posts no NameHolder.
     */
    public void startOneClickLoginDefault(Context activity, int businessType, String loginType) {
        if (PatchProxy.proxy(new Object[]{activity, new Integer(businessType), loginType}, this, changeQuickRedirect, false, 1485, new Class[]{Context.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        startOneClickLogin2(activity, businessType, loginType, "");
    }

    /**
     * Defaults to 1. A value of 1 makes getLoginData2 set login type 3; any other value sets 1. A
     * value of 2 also changes show_type, the enterlogin event source (5 instead of 0), and whether
     * the screen-off receiver unregisters itself.
     */
    public int businessType = 1;

    /**
     * True whenever OSRomUtils.getRom() returns anything other than MIUI.
     */
    private boolean isNotMiui(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1490, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return OSRomUtils.getRom() != OSRomUtils.ROM.MIUI;
    }

    public int pendingCode;

    /**
     * Returns a 20-entry agreement text array with the same layout in both branches. Index 0 is
     * the lead-in, 1 to 3 are empty, and from index 4 every four entries are separator, title,
     * link and an empty slot, up to the closing text at 19. The MIUI variant puts the 《》 brackets
     * into the separators, while the other variant wraps each title in 《》 and uses plain
     * separators.
     */
    private String[] getAgreementTexts(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1489, new Class[0], String[].class);
        if (result.isSupported) {
            return (String[]) result.result;
        }
        // Base for the three law-rule links; registration, privacy and carpool agreements append
        // ?type=2, ?type=1 and ?type=3 to it.
        String url = ApiConfig.buildWebUrl("web-public-lawrules/");
        String[] textList = null;
        if (OSRomUtils.getRom() == OSRomUtils.ROM.MIUI){
            textList = new String[]{"登录即代表同意《",                                                             //0
                "",                                         //1
                "",                                         //2
                "",                                        //3
                "》、《", //4，
                "注册协议",                                         //5
                url + "?type=2",                       //6
                "",                                        //7
                "》、《",                                                                         //8
                "隐私协议",                                                                         //9
                url + "?type=1",                       //10
                "",                                        //11
                "》、《",                                                                         //12
                "合乘协议",                                                                         //13
                url + "?type=3",                 //14
                "", "》及《",               //15、16
                "示例平台接入第三方目录",                                                                         //17
                "https://web.carpool.example/web/baseh5/go/code/1k2BH",                 //18
                "》并使用本机号码登录"                                                                   //19
            };
        }else {
            textList = new String[]{"登录即代表同意",                                                             //0
                "",                                         //1
                "",                                         //2
                "",                                        //3
                "、", //4，
                "《注册协议》",                                         //5
                url + "?type=2",                       //6
                "", "、",                                                                         //7、8
                "《隐私协议》",                                                                         //9
                url + "?type=1",                       //10
                "", "、",                                                                         //11、12
                "《合乘协议》",                                                                    //13
                url + "?type=3",                 //14
                "",          "及", //15、16
                "《示例平台接入第三方目录》",                                                                   //17
                "https://web.carpool.example/web/baseh5/go/code/1k2BH",                 //18
                "并使用本机号码登录"                                                                   //19
            };
        }

        return textList;
    }

    public Activity activity;
    public Context context;
    public String placeholderText = "";
    /**
     * Stores the context used later by reportLoginSuccess, the redirects and the login callbacks.
     * Because the object is shared, this context stays referenced until the next start call
     * replaces it.
     */
    private void oneKeyLogin2(Context context){
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1486, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        AppLogger.d(TAG, "oneKeyLogin()");
        this.context = context;

        initState();
    }

    private void initState(){

    }

    /**
     * 上报一键登录结果，result 为 0 表示成功
     */
    private void reportLoginSuccess(int result,String errorMsg) {
        if (PatchProxy.proxy(new Object[]{new Integer(result), errorMsg}, this, changeQuickRedirect, false, 1495, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("code", result);
        if (result != 0){
            map.put("msg",errorMsg);
        }
        map.put("source", businessType);
        AdReporter.onEvent(context, "ckd_fast_login_success", map);
    }

    /**
     * 0 to 3 as derived in startOneClickLogin2; 1 (homepage) and 2 (openapp) gate the driver
     * verification routes.
     */
    public int loginFrom = 0;
    /**
     * Cleared after a successful login posts it, so a later login does not post the same target
     * again.
     */
    public String pageTarget = "";
    /**
     * When loginTag equals this, the redirects and success routing take their role-selection
     * variants.
     */
    public static final String FROM_SELECT_ROLE = "fromSelectRole";
    public String loginTag = "";
    public void setLoginTag(String loginTag) {
        this.loginTag = loginTag;
    }

    public final String codeCancel = "-20200";
    public final String codeNoSimCard = "-20207";
    public final String codeDeviceUnsupported = "-20301";
    public final String codePreLoginFailed = "-20302";


    private void onELogin(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1487, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        AppLogger.d(TAG, "eLogin()");

    }

    /**
     * isShowToast 是否弹toast提示
     */
    private void toastAndJumpLogin(boolean isShowToast,String toastMsg){
        if (PatchProxy.proxy(new Object[]{new Byte(isShowToast ? (byte) 1 : 0), toastMsg}, this, changeQuickRedirect, false, 1491, new Class[]{Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        AppLogger.d(TAG, "takeToastAndJumpLogin() - isShowToast:" + isShowToast + ",toastText:" + toastMsg);
        if (isShowToast){
            ToastUtil.showToast(toastMsg);
        }

        if (!TextUtils.isEmpty(loginTag) && loginTag.equals(FROM_SELECT_ROLE)) {
            AppLogger.d(TAG, "takeToastAndJumpLogin() - 新安装");
            SelectLoginTypeActivity.startWithRole(context, 1, loginType);

            Map<String,Object> map = new HashMap<>();
            // Event source is 5 when businessType is 2, otherwise 0.
            map.put("source", businessType == 2 ?5:0);
            AdReporter.onEvent(context,"ckd_basic_app_enterlogin", map);
        } else {
            if (!TextUtils.isEmpty(pageTarget)) {
                AppLogger.d(TAG, "takeToastAndJumpLogin() - 首页天天福利");
                SelectLoginTypeActivity.startWithJumpType(context, pageTarget, "");
            } else {
                AppLogger.d(TAG, "takeToastAndJumpLogin()");
                SelectLoginTypeActivity.startWithLoginMode(context, loginType);
            }

        }
    }

    /**
     * entity 接口请求失败 的 entity
     */
    private void jumpLoginWithEntity(BaseEntity entity){
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 1492, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        AppLogger.d(TAG, "takeToastAndJumpLogin() - 一键登录接口请求失败 code:" + entity.getCode() + ",msg:" + entity.getMessage());

        if (!TextUtils.isEmpty(loginTag) && loginTag.equals(FROM_SELECT_ROLE)) {
            // The role-selection branch passes 1 and an empty page target. The other branch passes
            // 0 with the stored pageTarget. Both hand the failed entity and loginType on.
            SelectLoginTypeActivity.startWithEntity(context, 1, entity,  "", "", loginType);

            Map<String,Object> map = new HashMap<>();
            map.put("source", businessType == 2 ?5:0);
            AdReporter.onEvent(context,"ckd_basic_app_enterlogin", map);
        } else {
            SelectLoginTypeActivity.startWithEntity(context, 0,entity, pageTarget,  "", loginType);
        }
    }

    /**
     * Sets the controller's login type from businessType before the request: businessType 1 gives
     * 3, and anything else, such as 2, gives 1. The callback reads the instance fields when the
     * response arrives, not when the request is sent, so a start call made in between changes
     * where this response routes.
     */
    private void getLoginData2(String token,String vendor) {
        if (PatchProxy.proxy(new Object[]{token, vendor}, this, changeQuickRedirect, false, 1493, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        AppLogger.d(TAG, "getLoginData()");
        loginManager.setLoginType(businessType == 1 ? 3 : 1);
        loginManager.oneKeyLogin(token,new LoginController.LoginCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(UserInfo data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 1498, new Class[]{UserInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                // needRecognition 1 sends the user to face detection only; no success event,
                // toast, page-target post or further navigation happens in that case.
                if (data != null && data.getNeedRecognition() == 1){
                    //活体检测
                    AppLogger.d(TAG, "getLoginData() - onLoginSuccess() - 需要人脸识别");
                    FaceDetectionActivity.start(context, new LoginFaceEvent());
                } else {
                    AppLogger.d(TAG, "getLoginData() - onLoginSuccess() - 登录成功");
                    reportLoginSuccess(0,"");
                    ToastUtil.showToast("登录成功");
                    // Posts the saved target on the bus as a NameHolder, then clears it.
                    if (!TextUtils.isEmpty(pageTarget)) {
                        BusDispatcher.postToBus(new NameHolder(pageTarget));
                        pageTarget = "";
                    }
                    V3UserInfoEntity userInfoEntity = null;
                    if (data != null) {
                        userInfoEntity = data.getUserinfo();
                    }
                    // A non-empty jump_page takes priority over all new-user and
                    // driver-verification routing and is opened with request tag 101.
                    if (userInfoEntity != null && !TextHelper.isEmpty(userInfoEntity.getJump_page())) {
                        SchemaActivity.launchWithPageTag(context, userInfoEntity.getJump_page(), 101);
                    } else {
                        // Counts as new only when getNewly() returns 1; null data counts as an
                        // existing user.
                        boolean isNewUser = (data != null && data.getNewly() == 1 ? true : false);
                        // Read before the write below: the first successful login reads the
                        // default true, and every later one reads false. Only that first login can
                        // take a driver-verification route.
                        boolean isFirstLoginApp = MKUtils.INSTANCE.getBoolean("sp_first_login_app", true);
                        MKUtils.INSTANCE.putValue("sp_first_login_app", false);

                        String currentChannelNew = ChannelHelper.getChannel(context);
                        String TAGOne2 = "======one=currentChannelNew:" + currentChannelNew;
                        // True when the current channel appears in the dynamically configured
                        // channel list.
                        boolean isDesignatedChannels = DynamicConfigManager.getInstance().getConfig().getAppConfigureChannels().contains(currentChannelNew);
                        // A cached deep-link open blocks the verification routes even when the
                        // other conditions hold.
                        boolean isOpenAppByDeepLink = AppPreferences.getInstance().readCachedBoolean("sp_open_app_by_deep_link", false);
                        String TAGOne = "=======one_isOpenAppByDeepLink:" + isOpenAppByDeepLink;
                        AppLogger.i(TAG, "=====newUser：" + isNewUser + "loginTag:" + loginTag + " ,isFirstLoginApp: "+ isFirstLoginApp + "，isDesignatedChannels：" +isDesignatedChannels + "，loginFrom：" + loginFrom + "，isOpenAppByDeepLink：" + isOpenAppByDeepLink);
                        // For new users, verification needs the first login, a configured channel,
                        // no deep link, and loginFrom 2 (openapp) on the role path or 1 (homepage)
                        // otherwise. The role path falls back to StartLoginRoleActivity. The other
                        // path falls back to it only for loginFrom 1 or 3, so loginFrom 0 or 2
                        // opens nothing here.
                        if (isNewUser) {
                            AppLogger.d(TAG, "getLoginData() - newUser = true");
                            if (!TextUtils.isEmpty(loginTag) && loginTag.equals(FROM_SELECT_ROLE)) {
                                if (isFirstLoginApp && isDesignatedChannels && (loginFrom == 2) && !isOpenAppByDeepLink) {
                                    DriverVerifyHelper.routeToVerify(context, 1);
                                }else {
                                    StartLoginRoleActivity.start(context);
                                }
                            } else {
                                if (isFirstLoginApp && isDesignatedChannels && (loginFrom == 1) && !isOpenAppByDeepLink) {
                                    DriverVerifyHelper.routeToVerify(context, 1);
                                } else {
                                    if (loginFrom == 1 || loginFrom == 3) {
                                        StartLoginRoleActivity.start(context);
                                    }
                                }
                            }

                        } else {
                            AppLogger.d(TAG, "getLoginData() - newUser = false");
                            String TAGTWO = "=====loginTag:" + loginTag + " ,isFirstLoginApp: "+ isFirstLoginApp + "，isDesignatedChannels：" +isDesignatedChannels + "，loginFrom：" + loginFrom + "，isOpenAppByDeepLink：" + isOpenAppByDeepLink;
                            if (!TextUtils.isEmpty(loginTag) && loginTag.equals(FROM_SELECT_ROLE)) {
                                if (isFirstLoginApp && isDesignatedChannels && (loginFrom == 2) && !isOpenAppByDeepLink) {
                                    // Each link of the chain is null-checked, so missing user or
                                    // driver info counts as not fully verified and leads to
                                    // verification.
                                    if (data != null && data.getUserinfo() != null && data.getUserinfo().getDriverInfo() != null && data.getUserinfo().getDriverInfo().getAllVerified() == 3) {
                                        UserManager.setCurrentRole(2);
                                        IndexNewActivity.startActivity(context);
                                    } else {
                                        IndexNewActivity.startActivity(context);
                                        DriverVerifyHelper.routeToVerify(context, 1);
                                    }
                                }else {
                                    IndexNewActivity.startActivity(context);
                                }
                            } else  {
                                if (isFirstLoginApp && isDesignatedChannels && (loginFrom == 1) && !isOpenAppByDeepLink) {
                                    if (data != null && data.getUserinfo() != null && data.getUserinfo().getDriverInfo() != null && data.getUserinfo().getDriverInfo().getAllVerified() == 3) {
                                        UserManager.setCurrentRole(2);
                                        IndexNewActivity.startActivity(context);
                                    } else {
                                        DriverVerifyHelper.routeToVerify(context, 1);
                                    }
                                }
                            }

                        }
                    }
                }
            }

            @Override
            public void onFail2(BaseEntity entity) {
                if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 1499, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (entity != null){
                    AppLogger.d(TAG, "getLoginData() - onLoginFail() -msg:" + entity.getMessage() + "，code = "+ entity.getCode());
                    reportLoginSuccess(1,entity.getMessage());
                }else {
                    AppLogger.d(TAG, "getLoginData() - onLoginFail() -接口调用失败");
                    reportLoginSuccess(1,"接口调用失败");
                }

                if (entity != null && (entity.getCode() == 1003 || entity.getCode() == 1000 || entity.getCode() == 1004) && entity.getMessage_type() > 0 && entity.getRich_message() != null) {
                        jumpLoginWithEntity(entity);
                } else if (entity != null && entity.getCode() == 605){
                    toastAndJumpLogin( true ,"登录失败，请切换登录方式");
                } else if (entity != null) {
                    toastAndJumpLogin( true,entity.getMessage());
                }
            }

            @Override
            public void onNetError2() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1500, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                AppLogger.d(TAG, "getLoginData() - onNetError()");
                toastAndJumpLogin( false,"");
            }

        });
    }

    /**
     * Joins four space-separated parts: the output of TimeUtils.formatDateTime for a fixed long,
     * the app version, the application channel and a fixed suffix.
     */
    private String buildRequestSign() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1494, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return TimeUtils.formatDateTime(1720091437492L) + " " + ApiConfig.getAppVersion() + " " + DiDaApplicationLike.channel + " 1aa084a9";
    }

    public final int timeout = 3000;

    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Private, so the only instance comes from SingletonHolder.
     */
    private OneClickLoginUtil() {
        init();
    }

    /**
     * Registers a SCREEN_OFF receiver on the given activity and stores it in screenOffReceiver,
     * replacing any earlier one. On screen off it unregisters only when businessType is 2 at that
     * moment; otherwise it stays registered. It unregisters whatever the field holds at that time.
     */
    private  void registerScreenOffReceiver(final Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 1482, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        final IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("android.intent.action.SCREEN_OFF");
        screenOffReceiver = new BroadcastReceiver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onReceive(Context context, Intent intent) {
                if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 1497, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Filters on the action again, because onReceive is only useful for screen-off
                // broadcasts.
                if ("android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
                    if (businessType == 2) {
                        AppLogger.d(TAG, "screen off");
                        activity.unregisterReceiver(screenOffReceiver);
                    }
                }
            }
        };
        activity.registerReceiver(screenOffReceiver, localIntentFilter);
    }

    public BroadcastReceiver screenOffReceiver = null;

    public int resultCode = 30006;

    /**
     * Single callback carrying whether login succeeded; setResultListener keeps one listener and
     * replaces any previous one.
     */
    public interface LoginResultListener {
        void onLoginResult(boolean isSuccessful);
    }

    public LoginResultListener resultListener;

    public void setResultListener(LoginResultListener resultListener){
        this.resultListener = resultListener;
    }

}
