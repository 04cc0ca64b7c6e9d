/*
 * Runs a one-tap phone-number login through the PhoneNumberAuthHelper SDK, then hands the SDK
 * token to the backend login and picks the next screen. initAliyunSdk creates the shared
 * authHelper with a token listener and checks the environment. startOneClickLogin then records the
 * caller's context and opens the authorization page. The listener either sends the token to
 * requestLoginDataByToken or falls back to SelectLoginTypeActivity. One shared instance keeps the
 * state in public fields (activity, business, loginType, loginFrom, loginTag, jumpTypeAfterLogin)
 * that later callbacks read, so initAliyunSdk must run before startOneClickLogin, and setLoginTag
 * must run before results arrive.
 */
package com.belralor.booking.common.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.text.TextUtils;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.driver.event.LoginFaceEvent;
import com.belralor.booking.home.activity.IndexNewActivityRouter;
import com.belralor.booking.home.activity.StartLoginRoleActivity;
import com.belralor.booking.login.activity.SelectLoginTypeActivity;
import com.belralor.booking.login.entity.UserInfo;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.activity.FaceDetectionActivity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.AliyunLoginEvent;
import com.belralor.booking.passenger.event.JumpTypeAfterLoginEvent;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.MKUtils;
import com.belralor.booking.util.ProviderConfig;
import com.belralor.booking.util.VerifyUtil;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;

import app.auth.AuthPageBase;
import login.controller.LoginController;
import app.report.AppLogger;
import storage2.UserPrefs;

import java.util.HashMap;
import java.util.Map;

/**
 * The constructor creates the LoginController, so loginApi is already set when startOneClickLogin
 * first calls it.
 */
public class OneKeyLoginUtil {

    public static final String LOG_TAG = "ALiOneKeyLoginUtil";
    /**
     * When loginTag equals this value, fallbacks open the login-type screen with role argument 1,
     * and post-login routing tests loginFrom == 2 instead of loginFrom == 1.
     */
    public static final String FROM_SELECT_ROLE = "fromSelectRole";

    /**
     * After a successful login a non-empty value is posted once as JumpTypeAfterLoginEvent and
     * then cleared; it also selects the startWithJumpType fallback.
     */
    public String jumpTypeAfterLogin = "";
    public Activity activity;
    /**
     * Set only through setLoginTag and never reset by startOneClickLogin, so a value from an
     * earlier flow stays in effect on the shared instance.
     */
    public String loginTag = "";
    /**
     * Business 2 gives page mode 4 and tracking source 5; business 1 gives backend login type 3,
     * and any other value gives login type 1.
     */
    public int business = 1;
    public BroadcastReceiver receiver = null;
    public LoginController loginApi;
    /**
     * Also takes 3 for "userAvatar" and 0 for any other or null loginType; startOneClickLogin sets
     * it on every call.
     */
    public int loginFrom = 0;//1表示从首页登录 2表示从开屏页登录
    public String loginType = "";
    /**
     * Stays null until initAliyunSdk runs; every page and token call goes through it.
     */
    public PhoneNumberAuthHelper authHelper = null;
    public TokenResultListener tokenListener = null;
    public AuthPageBase oneKeyLoginHelper = null;
    public int loginMode = 0;

    /**
     * The holder creates the instance when the class is first loaded, and obtainInstance always
     * returns that same object.
     */
    public static class SingletonHolder {
        public static OneKeyLoginUtil instance = new OneKeyLoginUtil();

        public static OneKeyLoginUtil getInstance() {
            return instance;
        }
    }

    public static OneKeyLoginUtil obtainInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Initialize login related data and start the one-key login
     *
     * @param activity      current activity
     */
    public void startOneClickLogin(Activity activity, int business, String loginType, String jumpTypeAfterLogin) {
        AppLogger.INSTANCE.info(LOG_TAG, "startOneClickLogin()-business:" + business + ",login_type:" + loginType);
        // Clears the stored sp_aliyun_isChecked flag at the start of each attempt.
        MKUtils.INSTANCE.putValue("sp_aliyun_isChecked", false);
        //初始化上下文
        this.activity = activity;
        this.business = business;
        // For example, business 2 gives loginMode 4 and business 1 gives 0; the value is only used
        // for AuthPageBase.create below.
        loginMode = this.business == 2 ? 4 : 0;

        // The raw loginType is passed on unchanged, even when it is null.
        loginApi.setLoginChannel(loginType);
        // The null checks come first, so a null loginType lands in the final branch: "homepage"
        // gives 1, "openapp" gives 2, "userAvatar" gives 3, and anything else gives 0.
        if (loginType != null && loginType.equals("homepage")) {
            loginFrom = 1;
        } else if (loginType != null && loginType.equals("openapp")) {
            loginFrom = 2;
        } else if (loginType != null && loginType.equals("userAvatar")) {
            loginFrom = 3;
        } else {
            loginFrom = 0;
        }

        this.loginType = loginType;
        this.jumpTypeAfterLogin = jumpTypeAfterLogin;


        // authHelper is passed in as it stands, and launchOneKeyLogin calls methods on it
        // directly, so initAliyunSdk must already have run on this instance.
        oneKeyLoginHelper = AuthPageBase.create(loginMode, this.activity, authHelper);
        //一键登录
        launchOneKeyLogin();
    }

    /**
     * Code 0 is success and records no msg; any other code adds msg. The same map, with sourcecid
     * added, is reused for the second event, so that event carries every key of the first.
     */
    public final void trackFastLoginSuccess(int code, String msg) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("code", code);
        if (code != 0) {
            parameters.put("msg", msg);
        }
        parameters.put("source", business);
        AdTrackUtil.onEvent(activity, "ckd_fast_login_success", parameters);

        parameters.put("sourcecid", "aliyun");
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "T_ckd_basic_app_enterlogin_page", parameters);

    }

    /**
     * Falls back to the manual login screen, tried in order: a matching loginTag opens role 1 and
     * tracks an entry event; else a non-empty jumpTypeAfterLogin is forwarded; else loginType is
     * passed. In each case a screen starts only if the current activity is not already
     * SelectLoginTypeActivity or is finishing.
     */
    public void takeToastAndJumpLogin(boolean isShowToast, String toastText) {
        AppLogger.INSTANCE.info(LOG_TAG, "takeToastAndJumpLogin() - isShowToast:" + isShowToast +
        ",toastText:" + toastText);
        if (isShowToast) {
            ToastUtil.showToastText(toastText);
        }
        if (!TextUtils.isEmpty(loginTag) && loginTag.equals(FROM_SELECT_ROLE)) {
            AppLogger.INSTANCE.info(LOG_TAG, "takeToastAndJumpLogin() - 新安装");
            if (!(activity instanceof SelectLoginTypeActivity) || activity.isFinishing()) {
                SelectLoginTypeActivity.startWithRole(activity, 1,
                        loginType);
            }

            HashMap<String, Object> maps = new HashMap<>();
            // Business 2 is tracked as source 5; every other business is tracked as 0.
            maps.put("source", business == 2 ? 5 : 0);
            AdTrackUtil.onEvent(activity, "ckd_basic_app_enterlogin", maps);
        } else if (!TextUtils.isEmpty(jumpTypeAfterLogin)) {
            AppLogger.INSTANCE.info(LOG_TAG, "takeToastAndJumpLogin() - 首页天天福利");
            if (!(activity instanceof SelectLoginTypeActivity) || activity.isFinishing()) {
                SelectLoginTypeActivity.startWithJumpType(activity, jumpTypeAfterLogin,"");
            }
        } else {
            AppLogger.INSTANCE.info(LOG_TAG, "takeToastAndJumpLogin()");
            if (!(activity instanceof SelectLoginTypeActivity) || activity.isFinishing()) {
                SelectLoginTypeActivity.startWithLoginMode(activity, loginType);
            }
        }
        // The auth page is set to user-controlled closing in launchOneKeyLogin, so each exit path
        // closes it explicitly, as here.
        authHelper.quitLoginPage();
    }

    /**
     * 阿里云SDK状态埋点
     *
     * @param code
     * @param msg
     */
    public final void trackSdkTokenResult(String code, String msg) {
        // code must not be null because code.equals is called on it; "0" means success and omits
        // msg.
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("code", code);
        if (!code.equals("0")) {
            parameters.put("msg", msg);
        }
        parameters.put("source", business);
        AdTrackUtil.onEvent(activity, "ckd_fast_login_sdk_token_result", parameters);
    }

    /**
     * 页面点击进行埋点
     *
     * @param clickType
     */
    public void trackLoginClick(int clickType) {
        // Uses the loginType stored by the last startOneClickLogin.
        trackLoginClickEvent(clickType, loginType);
    }

    /**
     * Maps loginType to a tracking source, for example "openapp" becomes "8" and "userAvatar"
     * becomes "2". These values differ from loginFrom (2 and 3), so the two numbering schemes must
     * not be mixed. Null or empty gives "0", and an unknown type is sent as its own text.
     */
    public final void trackLoginClickEvent(int clickType, String loginType) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("click_type", clickType);

        if (loginType != null) {
            if (loginType.equals("homepage")) {
                parameters.put("source", "1");
            } else if (loginType.equals("openapp")) {
                parameters.put("source", "8");
            } else if (loginType.equals("userAvatar")) {
                parameters.put("source", "2");
            } else if (loginType.equals("")) {
                parameters.put("source", "0");
            } else {
                parameters.put("source", loginType);
            }
        } else {
            parameters.put("source", "0");
        }
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "T_qckd_login_click", parameters);
    }

    /**
     * 请求登录接口
     */
    public final void requestLoginDataByToken(String token) {
        AppLogger.INSTANCE.info(LOG_TAG, "getLoginData()");
        // Business 1 logs in with type 3; every other business uses type 1.
        loginApi.setLoginType(business == 1 ? 3 : 1);
        loginApi.oneKeyLogin(token, new LoginController.LoginCallback() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // needRecognition == 1 sends the user to face detection instead; this path neither
                // tracks success nor closes the auth page.
                if (userInfo != null && userInfo.getNeedRecognition() == 1) {
                    AppLogger.INSTANCE.info(LOG_TAG, "getLoginData() - onLoginSuccess() - 需要人脸识别");
                    FaceDetectionActivity.start(activity, new LoginFaceEvent());
                } else {
                    AppLogger.INSTANCE.info(LOG_TAG, "getLoginData() - onLoginSuccess() - 登录成功");
                    trackFastLoginSuccess(0, "");
                    //提示
                    ToastUtil.showToastText("登录成功");


                    // Cleared right after posting, so a later login on the shared instance does
                    // not repeat the jump.
                    if (!TextUtils.isEmpty(jumpTypeAfterLogin)) {
                        EventBusHelper.post(new JumpTypeAfterLoginEvent(jumpTypeAfterLogin));
                        jumpTypeAfterLogin = "";
                    }

                    V3UserInfoEntity userInfoEntity = null;
                    if (userInfo != null) {
                        userInfoEntity = userInfo.getUserinfo();
                    }
                    // A non-empty jump_page overrides all other routing: it opens the schema page
                    // with request code 101 and returns before sp_first_login_app is cleared.
                    if (userInfoEntity != null && !StringUtils.isEmpty(userInfoEntity.getJump_page())) {
                        SchemaActivity.launchWithPageTag(activity, userInfoEntity.getJump_page(), 101);
                        authHelper.quitLoginPage();
                        return;
                    }

                    boolean newUser = false;
                    if (userInfo != null && userInfo.getNewly() == 1) {
                        newUser = true;
                    }

                    // Read with default true and then set to false, so isFirstLoginApp is true
                    // only for the first login that gets this far.
                    boolean isFirstLoginApp = MKUtils.INSTANCE.getBoolean("sp_first_login_app", true);
                    MKUtils.INSTANCE.putValue("sp_first_login_app", false);
                    String channel = ChannelUtil.getChannelName(activity);
                    AppLogger.INSTANCE.info(LOG_TAG, "当前渠道:" + channel);
                    // True when the current channel name appears in the channel list from the
                    // dynamic config.
                    boolean isDesignatedChannels = DynamicConfigManager.getInstance().getConfig().getAppConfigureChannels().contains(channel);
                    boolean isOpenAppByDeepLink = UserPrefs.getInstance().getBoolean("sp_open_app_by_deep_link", false);
                    AppLogger.INSTANCE.info(LOG_TAG, "=======isOpenAppByDeepLink:" + isOpenAppByDeepLink);
                    AppLogger.INSTANCE.info(LOG_TAG, "=====newUser：" + newUser + "loginTag:" + loginTag + " ,isFirstLoginApp: " + isFirstLoginApp +
                            "，isDesignatedChannels：" + isDesignatedChannels + "，loginFrom：" + loginFrom +
                            "，isOpenAppByDeepLink：" + isOpenAppByDeepLink);

                    // Release-channel builds skip the new/old-user rules: allVerified == 3 saves
                    // role 2 and opens the index, and any other state starts verification.
                    if (ProviderConfig.isReleaseChannel()) {
                        if (userInfoEntity != null && userInfoEntity.getDriverInfo() != null && userInfoEntity.getDriverInfo().getAllVerified() == 3) {
                            UserManager.saveRole(2);
                            IndexNewActivityRouter.startIndexNewActivity(activity);
                        } else {
                            VerifyUtil.startVerifyForCurrentUser(activity, 1);
                        }
                        authHelper.quitLoginPage();
                        return;
                    }

                    // New user: with the select-role tag, the first-login, designated-channel,
                    // openapp (loginFrom 2), no-deep-link case goes to verification, and every
                    // other case opens the role screen. Without the tag the same test uses
                    // loginFrom 1, and loginFrom 1 or 3 otherwise opens the role screen. For
                    // example, loginFrom 2 without the tag starts nothing and only closes the
                    // page.
                    if (newUser) {
                        AppLogger.INSTANCE.info(LOG_TAG, "getLoginData() - newUser = true");
                        if (!TextUtils.isEmpty(loginTag) && loginTag.equals(FROM_SELECT_ROLE)) {
                            if (isFirstLoginApp && isDesignatedChannels && loginFrom == 2 && !isOpenAppByDeepLink) {
                                VerifyUtil.startVerifyForCurrentUser(activity, 1);
                            } else {
                                StartLoginRoleActivity.start(activity);
                            }
                        } else {
                            if (isFirstLoginApp && isDesignatedChannels && loginFrom == 1 && !isOpenAppByDeepLink) {
                                VerifyUtil.startVerifyForCurrentUser(activity, 1);
                            } else if (loginFrom == 1 || loginFrom == 3) {
                                StartLoginRoleActivity.start(activity);
                            }
                        }
                    } else {
                        AppLogger.INSTANCE.info(LOG_TAG, "getLoginData() - newUser = false");
                        // Existing user with the select-role tag: when the first-login condition
                        // holds, a driver with allVerified == 3 gets role 2 and the index; anyone
                        // else gets the index with verification started on top. Otherwise only the
                        // index opens.
                        if (!TextUtils.isEmpty(loginTag) && loginTag.equals(FROM_SELECT_ROLE)) {
                            if (isFirstLoginApp && isDesignatedChannels && loginFrom == 2 && !isOpenAppByDeepLink) {
                                if (userInfo != null && userInfo.getUserinfo() != null && userInfo.getUserinfo().getDriverInfo() != null && userInfo.getUserinfo().getDriverInfo().getAllVerified() == 3) {
                                    UserManager.saveRole(2);
                                    IndexNewActivityRouter.startIndexNewActivity(activity);
                                } else {
                                    IndexNewActivityRouter.startIndexNewActivity(activity);
                                    VerifyUtil.startVerifyForCurrentUser(activity, 1);
                                }
                            } else {
                                IndexNewActivityRouter.startIndexNewActivity(activity);
                            }
                        } else {
                            // Existing user without the tag: a screen opens only when the
                            // first-login condition with loginFrom 1 holds; in every other case
                            // the method just closes the page.
                            if (isFirstLoginApp && isDesignatedChannels && loginFrom == 1 && !isOpenAppByDeepLink) {
                                if (userInfo != null && userInfo.getUserinfo() != null && userInfo.getUserinfo().getDriverInfo() != null && userInfo.getUserinfo().getDriverInfo().getAllVerified() == 3) {
                                    UserManager.saveRole(2);
                                    IndexNewActivityRouter.startIndexNewActivity(activity);
                                } else {
                                    VerifyUtil.startVerifyForCurrentUser(activity, 1);
                                }
                            }
                        }
                    }

                    authHelper.quitLoginPage();
                }
            }

            @Override
            public void onFail2(BaseEntity be) {
                if (be != null) {
                    AppLogger.INSTANCE.info(LOG_TAG, "getLoginData() - onLoginFail() -msg:" + be.getMessage() + "，code = " + be.getCode());
                    trackFastLoginSuccess(1, be.getMessage());
                } else {
                    AppLogger.INSTANCE.info(LOG_TAG, "getLoginData() - onLoginFail() -接口调用失败");
                    trackFastLoginSuccess(1, "接口调用失败");
                }

                // Codes 1003, 1000 and 1004 that carry a positive message_type and a rich message
                // pass the whole entity on. Code 605 shows a fixed toast. Any other entity shows
                // its own message. A null entity is only tracked: no screen opens and the auth
                // page stays open.
                if (be != null && (be.getCode() == 1003 || be.getCode() == 1000 || be.getCode() == 1004)
                        && be.getMessage_type() > 0 && be.getRich_message() != null) {
                    handleLoginFailure(be);
                } else if (be != null && be.getCode() == 605) {
                    takeToastAndJumpLogin(true, "登录失败，请切换登录方式");
                } else if (be != null) {
                    takeToastAndJumpLogin(true, be.getMessage());
                }
            }

            @Override
            public void onNetError2() {
                AppLogger.INSTANCE.info(LOG_TAG, "getLoginData() - onNetError()");
                // Network errors fall back without a toast.
                takeToastAndJumpLogin(false, "");
            }
        });
    }

    /**
     * Like takeToastAndJumpLogin, but it hands the failure entity to the login-type screen. It
     * uses role 1 with an empty jump type when the select-role tag matches, and role 0 with
     * jumpTypeAfterLogin otherwise.
     */
    public final void handleLoginFailure(BaseEntity be) {
        AppLogger.INSTANCE.info(LOG_TAG, "takeToastAndJumpLogin() - 一键登录接口请求失败 code:" + be.getCode()
                + ",msg:" + be.getMessage());
        if (!TextUtils.isEmpty(loginTag) && loginTag.equals(FROM_SELECT_ROLE)) {
            if (!(activity instanceof SelectLoginTypeActivity) || activity.isFinishing()) {
                SelectLoginTypeActivity.startWithEntity(activity, 1, be, "", "",
                        loginType);
            }

            HashMap<String, Object> maps = new HashMap<>();
            maps.put("source", business == 2 ? 5 : 0);
            AdTrackUtil.onEvent(activity, "ckd_basic_app_enterlogin", maps);
        } else {
            if (!(activity instanceof SelectLoginTypeActivity) || activity.isFinishing()) {
                SelectLoginTypeActivity.startWithEntity(activity, 0, be, jumpTypeAfterLogin, "",
                        loginType);
            }
        }

        authHelper.quitLoginPage();
    }

    /**
     * Called by the constructor; calling it again replaces the controller, dropping the channel
     * and login type set on the old one.
     */
    public final void initLoginApi() {
        loginApi = new LoginController();
    }

    //点击进行拉起授权页逻辑
    public void setLoginToken(int timeout) {
        AppLogger.INSTANCE.error(LOG_TAG, "调用了getLoginToken拉起授权页");
        // Calls getLoginToken on the SDK; results arrive through tokenListener. launchOneKeyLogin
        // passes 5000 as the timeout.
        authHelper.getLoginToken(activity, timeout);
    }

    /**
     * Uses the same mapping as trackLoginClickEvent, but known types are sent as numbers while
     * null or empty is sent as the text "0". show_type is 2 for business 2 and 1 otherwise.
     */
    public final void trackLoginShow() {
        HashMap<String, Object> maps = new HashMap<>();
        if (loginType != null && loginType.equals("homepage")) {
            maps.put("source", 1);
        } else if (loginType != null && loginType.equals("openapp")) {
            maps.put("source", 8);
        } else if (loginType != null && loginType.equals("userAvatar")) {
            maps.put("source", 2);
        } else if (loginType != null && !loginType.equals("")) {
            maps.put("source", loginType);
        } else {
            maps.put("source", "0");
        }
        maps.put("show_type", business == 2 ? 2 : 1);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "T_qckd_login_show", maps);
    }

    /**
     * oneKeyLoginHelper is assigned in startOneClickLogin just before this call. The layout is
     * built and the page options are set before the token request that shows the page.
     */
    public final void launchOneKeyLogin() {
        AppLogger.INSTANCE.error(LOG_TAG, "调用了oneKeyLogin");
        oneKeyLoginHelper.buildLayout();
        authHelper.userControlAuthPageCancel();//一键登录页面是否由用户自己控制页面自动销毁。
        authHelper.setAuthPageUseDayLight(false);//横屏模版是否使用日间模式
        authHelper.keepAuthPageLandscapeFullSreen(true);//调用授权页后，调用自定义控件后，授权页横屏时，是否图片拉伸全屏
        authHelper.expandAuthPageCheckedScope(true);//协议勾选框和协议字样的点击范围是否拓宽
        setLoginToken(5000);
    }

    /**
     * Tracks the click first, then falls back to the manual login screen.
     */
    public void trackClickAndShowToast(boolean isShowToast, String toastText, int clickType) {
        trackLoginClickEvent(clickType, loginType);
        takeToastAndJumpLogin(isShowToast, toastText);
    }

    /**
     * Opens password login with role 1 when the select-role tag matches and 0 otherwise; the auth
     * page is not closed here.
     */
    public void openPasswordLogin() {
        if (!TextUtils.isEmpty(loginTag) && loginTag.equals(FROM_SELECT_ROLE)) {
            SelectLoginTypeActivity.startOtherLoginMethods(activity, "password",
                    1, loginType);
        } else {
            SelectLoginTypeActivity.startOtherLoginMethods(activity, "password", 0, loginType);
        }
    }

    /**
     * Stores the activity, builds the listener that handles every SDK result, gets the SDK
     * instance, picks the auth key by channel, and starts the environment check.
     */
    public void initAliyunSdk(Activity activity) {
        AppLogger.INSTANCE.info(LOG_TAG, "阿里云SDK初始化");
        this.activity = activity;
        tokenListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                AppLogger.INSTANCE.info(LOG_TAG, "获取token成功");
                try {
                    // Any parse or handling exception falls through to the catch, which records
                    // failure, falls back, closes the page and detaches the listener.
                    TokenRet tokenRet = TokenRet.fromJson(s);
                    // The branch the code logs as environment check success caches the success
                    // flag and posts the code on the event bus.
                    if ("600024".equals(tokenRet.getCode())) {
                        AppLogger.INSTANCE.info(LOG_TAG, "环境检查成功：" + s);
                        UserPrefs.getInstance().cacheBoolean("sp_one_click_login_getToken_succeed", true);
                        EventBusHelper.post(new AliyunLoginEvent(tokenRet.getCode()));
                    } else if ("600001".equals(tokenRet.getCode())) {

                        AppLogger.INSTANCE.info(LOG_TAG, "唤起授权页成功：" + s);

                        UserPrefs.getInstance().cacheBoolean("sp_one_click_login_getToken_succeed", true);
                        EventBusHelper.post(new AliyunLoginEvent(tokenRet.getCode()));
                        HashMap<String, Object> maps = new HashMap<>();
                        maps.put("source", business);
                        AdTrackUtil.onEvent(OneKeyLoginUtil.this.activity, "ckd_view_fast_login", maps);

                        maps.put("sourcecid", "aliyun");
                        AdTrackUtil.onEvent(DiDaApplicationLike.context, "T_ckd_basic_app_enterlogin_page_view", maps);
                        trackLoginShow();
                    } else if ("600000".equals(tokenRet.getCode())) {
                        AppLogger.INSTANCE.info(LOG_TAG, "获取token成功可以请求登录接口：" + tokenRet.getCode());
                        trackSdkTokenResult("0", "");
                        requestLoginDataByToken(tokenRet.getToken());
                        authHelper.setAuthListener(tokenListener);
                    } else if ("600002".equals(tokenRet.getCode())) {

                        takeToastAndJumpLogin(false, "");
                        trackSdkTokenResult(tokenRet.getCode(), tokenRet.getMsg());
                    } else {
                        UserPrefs.getInstance().cacheBoolean("sp_one_click_login_getToken_succeed", false);
                        //阿里云SDK状态埋点
                        trackSdkTokenResult(tokenRet.getCode(), tokenRet.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UserPrefs.getInstance().cacheBoolean("sp_one_click_login_getToken_succeed", false);
                    //阿里云SDK状态埋点
                    trackSdkTokenResult("-1", "token解析失败");
                    takeToastAndJumpLogin(false, "");
                    authHelper.quitLoginPage();
                    authHelper.setAuthListener(null);
                }
            }

            @Override
            public void onTokenFailed(String s) {

                AppLogger.INSTANCE.warn(LOG_TAG, "获取token失败：" + s);
                System.out.println("获取token失败：" + s);
                UserPrefs.getInstance().cacheBoolean("sp_one_click_login_getToken_succeed", false);
                try {
                    TokenRet tokenRet = TokenRet.fromJson(s);
                    //阿里云SDK状态埋点
                    trackSdkTokenResult(tokenRet.getCode(), tokenRet.getMsg());
                } catch (Exception e) {
                    e.printStackTrace();
                    trackSdkTokenResult("-1", "token解析失败");
                }

                if (UserPrefs.getInstance().getBoolean("sp_is_one_key_login", true)) {
                    takeToastAndJumpLogin(false, "");
                }
                authHelper.quitLoginPage();
                authHelper.setAuthListener(null);
            }
        };
        authHelper = PhoneNumberAuthHelper.getInstance(this.activity, tokenListener);
        authHelper.getReporter().setLoggerEnable(true);
        // Release-channel builds use the first key and all other builds use the second.
        String authKey = ProviderConfig.isReleaseChannel() ? "ALIYUN_AUTH_SDK_INFO_PLACEHOLDER_1" : "ALIYUN_AUTH_SDK_INFO_PLACEHOLDER_2";
        authHelper.setAuthSDKInfo(authKey);
        // The result of this check arrives in onTokenSuccess or onTokenFailed above.
        authHelper.checkEnvAvailable(1);
    }

    public void setLoginTag(String loginTag) {
        this.loginTag = loginTag;
    }

    /**
     * Passes an empty jump type, so no JumpTypeAfterLoginEvent is posted and the jump-type
     * fallback is skipped.
     */
    public void startOneClickLoginWithoutJump(Activity activity, int business, String login_type) {
        startOneClickLogin(activity, business, login_type, "");
    }

    public OneKeyLoginUtil() {
        initLoginApi();
    }

}
