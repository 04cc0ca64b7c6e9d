/*
 * Runs a one-tap phone-number login through the PhoneNumberAuthHelper SDK and then sends the user
 * to the right screen. One process-wide instance keeps the current activity, entry source and
 * redirect target between calls. initAuthSdk must run first: it builds the token listener and the
 * helper, then starts an environment check whose result comes back through that listener.
 * startOneClickLoginWithPage records the entry context, sets up the auth page and asks for a
 * token. A usable token goes to LoginController, whose callback picks the next screen; failures
 * fall back to SelectLoginTypeActivity, and each stage sends analytics events.
 */
package app.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.text.TextUtils;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.driver.event.LoginFaceEvent;
import com.belralor.booking.home.activity.IndexNewActivityRouter;
import com.belralor.booking.home.activity.StartLoginRoleActivity;
import com.belralor.booking.login.activity.SelectLoginTypeActivity;
import com.belralor.booking.login.entity.UserInfo;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.activity.FaceDetectionActivity;
import com.belralor.booking.util.MKUtils;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;

import app.xlog.AppLogger;
import app.push.BusDispatcher;
import app.prefs.AppPreferences;
import login.controller.LoginController;
import app.login.authui.AuthPageView;
import app.carpool.model.NameHolder;
import com.belralor.booking.notification.event.AliyunLoginEvent;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.me.controller.UserManager;
import app.net.RestNetClient;
import app.util2.AdReporter;
import app.util2.DriverVerifyHelper;
import app.util2.FeatureSupport;

import java.util.HashMap;
import java.util.Map;

public class OneKeyLoginUtil {

    //Tag
    private static final String TAG = "ALiOneKeyLoginUtil";

    /**
     * Handed to the SDK in initAuthSdk through setAuthSDKInfo before the environment check starts.
     */
    private final String authSdkInfo ="YOUR_AUTH_SDK_INFO";
    // 跳转页面
    private String redirectPage = "";
    //login标识
    private String loginTag = "";
    //触发方式
    private int businessType = 1;

    private static final String  FROM_SELECT_ROLE = "fromSelectRole";

    private Activity activity;

    private BroadcastReceiver receiver = null;

    private LoginController loginHelper;

    /**
     * Derived from loginType on each start: "homepage" gives 1, "openapp" gives 2, "userAvatar"
     * gives 3, and anything else, including null, gives 0. The success routing compares it against
     * 1, 2 and 3.
     */
    private int loginFrom = 0;//1为从首页来，2为从打开APP来，3为从用户头像来

    /**
     * Raw entry-source string. It is passed to LoginController.setSource, to
     * SelectLoginTypeActivity and to the click and show reports.
     */
    private String loginType = "";


    /**
     * SDK提供的控制认证授权页面逻辑的类。
     */
    private PhoneNumberAuthHelper authHelper=null;

    /**
     * SDK预取号、获取Token，以及一键登录的回调监听对象。
     */
    private TokenResultListener tokenListener=null;

    /**
     * 授权页展示和控制逻辑实现类。
     *
     */
    private AuthPageView authPageConfig = null;

    /**
     * Recomputed on each start as 4 when businessType is 2 and 0 otherwise, then passed to
     * AuthPageView.create.
     */
    private int pageStyle = 0;

    /**
     * Holder idiom: the JVM creates the instance when SingletonHolder is first initialized, which
     * happens on the first getInstance call, and that class initialization is thread-safe.
     */
    private static class SingletonHolder {
        private static OneKeyLoginUtil instance = new OneKeyLoginUtil();

        static OneKeyLoginUtil getInstance() {
            return instance;
        }
    }

    public static OneKeyLoginUtil getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Private so that getInstance is the only way in. The single LoginController made here is
     * reused by every login attempt.
     */
    private OneKeyLoginUtil() {
        initLoginHelper();
    }

    private void initLoginHelper() {
        loginHelper = new LoginController();
    }

    /**
     * 获取一键登录预取号
     */
    public void startOneClickLogin3(Activity activity, int business,String loginType) {
        // Same as startOneClickLoginWithPage with an empty page, so a successful login posts no
        // redirect event.
        startOneClickLoginWithPage(activity,business,loginType,"");
    }

    public void startOneClickLoginWithPage(Activity activity, int business,String loginType, String page) {
        AppLogger.instance.infoTagged(TAG, "startOneClickLogin()-business:" + business + ",login_type:" + loginType);
        // Each new attempt resets this stored flag to false before the auth page is built.
        MKUtils.INSTANCE.putValue("sp_aliyun_isChecked", false);
        this.activity = activity;
        this.businessType = business;
        // For example, business 2 gives pageStyle 4, and business 1 or 3 gives 0.
        pageStyle = business == 2 ? 4 : 0;

        loginHelper.setSource(loginType);

        if (loginType != null && loginType.equals("homepage")){
            loginFrom = 1;
        }else if (loginType != null && loginType.equals("openapp")){
            loginFrom = 2;
        }else if (loginType != null && loginType.equals("userAvatar")){
            loginFrom = 3;
        }else {
            loginFrom = 0;
        }

        this.loginType = loginType;

        redirectPage = page;
        // authHelper is assigned only in initAuthSdk, so initAuthSdk must have run before this.
        // Otherwise null reaches the page config, and startOneKeyLogin dereferences it.
        authPageConfig = AuthPageView.create(pageStyle,this.activity, authHelper);
        startOneKeyLogin();
    }

    /**
     * The page has to be configured and the SDK options set before getLoginToken, because that
     * call shows the page. The token request is given a 5000 ms timeout.
     */
    private void startOneKeyLogin() {
        AppLogger.instance.logTagged(TAG,"调用了oneKeyLogin");
        authPageConfig.setupAuthPage();
        authHelper.userControlAuthPageCancel();
        authHelper.setAuthPageUseDayLight(false);
        authHelper.keepAuthPageLandscapeFullSreen(true);
        authHelper.expandAuthPageCheckedScope(true);
        requestLoginToken(5000);
    }

    /**
     * 调用 SDK 拉取登录页
     * @param interval 超时时间 单位 ms
     */
    public void requestLoginToken(int interval) {
        AppLogger.instance.logTagged(TAG, "调用了getLoginToken拉起授权页");
        authHelper.getLoginToken(this.activity, interval);
    }

    /**
     * Exchanges the SDK token for a server login. The callback either starts face recognition,
     * routes a logged-in user, or falls back to the manual login screens.
     */
    private void requestLoginData(String token) {
        AppLogger.instance.infoTagged(TAG, "getLoginData()");
        // businessType 1 maps to login type 3; any other value maps to 1.
        loginHelper.setLoginType(businessType == 1 ? 3 : 1);
        loginHelper.oneKeyLogin(token, new LoginController.LoginCallback() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // Face recognition comes first. This path returns without reporting success,
                // showing the toast, or quitting the auth page.
                if (userInfo != null && userInfo.getNeedRecognition() == 1) {
                    //需要人脸识别
                    AppLogger.instance.infoTagged(TAG, "getLoginData() - onLoginSuccess() - 需要人脸识别");
                    FaceDetectionActivity.start(activity, new LoginFaceEvent());
                    return;
                }

                AppLogger.instance.infoTagged(TAG, "getLoginData() - onLoginSuccess() - 登录成功");
                reportFastLoginSuccess(0, "");
                ToastUtil.showToast("登录成功");

                // Posted as a NameHolder and then cleared, so a later login without a page does
                // not repeat the redirect.
                if (!TextUtils.isEmpty(redirectPage)) {
                    BusDispatcher.postToBus(new NameHolder(redirectPage));
                    redirectPage = "";
                }
                V3UserInfoEntity v3UserInfo = null;
                if (userInfo != null ){
                    v3UserInfo = userInfo.getUserinfo();
                }
                // A server-supplied jump page takes priority: it is launched with page tag 101,
                // and all of the role and channel routing below is skipped.
                if (v3UserInfo != null && !TextHelper.isEmpty(v3UserInfo.getJump_page())) {
                    SchemaActivity.launchWithPageTag(activity, v3UserInfo.getJump_page(), 101);
                    authHelper.quitLoginPage();
                } else {
                    boolean newUser = false;
                    if (userInfo != null && userInfo.getNewly() == 1){
                        newUser = true;
                    }

                    // Read before being cleared just below. With default true, the first login
                    // that reaches this point sees true, and every later one sees false.
                    boolean isFirstLoginApp = MKUtils.INSTANCE.getBoolean("sp_first_login_app", true);

                    MKUtils.INSTANCE.putValue("sp_first_login_app", false);

                    String channel = ChannelHelper.getChannel(activity);
                    AppLogger.instance.infoTagged(TAG,"当前渠道:" + channel);
                    // True when the current channel is in the remotely configured list of app
                    // channels.
                    boolean isDesignatedChannels = DynamicConfigManager.getInstance().getConfig().getAppConfigureChannels().contains(channel);

                    boolean isOpenAppByDeepLink = AppPreferences.getInstance().readCachedBoolean("sp_open_app_by_deep_link", false);

                    AppLogger.instance.infoTagged(TAG,"=======isOpenAppByDeepLink:" + isOpenAppByDeepLink);

                    AppLogger.instance.infoTagged(TAG,"=====newUser："+ newUser +"loginTag:" + loginTag + " ,isFirstLoginApp: " + isFirstLoginApp +"，isDesignatedChannels："+isDesignatedChannels + "，loginFrom："+loginFrom + "，isOpenAppByDeepLink：" + isOpenAppByDeepLink);

                    // When this check passes, routing ends inside this block. A driver whose
                    // getAllVerified() equals 3 gets role 2 and the index screen; anyone else,
                    // including users with no driver info, goes to driver verification. The new
                    // and old user branches are not reached.
                    if (FeatureSupport.isSupported()) {
                        if(v3UserInfo != null ){
                            if(v3UserInfo.getDriverInfo() != null){
                                if(v3UserInfo.getDriverInfo().getAllVerified() == 3 ){
                                    UserManager.setCurrentRole(2);
                                    IndexNewActivityRouter.startIndexNewActivity(activity);
                                    authHelper.quitLoginPage();
                                    return;
                                }
                            }
                        }

                        DriverVerifyHelper.routeToVerify(activity,1);
                        authHelper.quitLoginPage();
                        return;
                    }

                    if (newUser) {
                        //新用户
                        AppLogger.instance.infoTagged(TAG, "getLoginData() - newUser = true");
                        // New users coming from role selection see the role screen, unless all
                        // four conditions hold: first login, listed channel, entry from app open,
                        // and no deep link. In that case they go straight to driver verification.
                        if (!TextUtils.isEmpty(loginTag) && loginTag.equals(FROM_SELECT_ROLE)){

                            if (isFirstLoginApp && isDesignatedChannels && loginFrom == 2 && !isOpenAppByDeepLink){
                                DriverVerifyHelper.routeToVerify(activity,1);
                            }else {
                                StartLoginRoleActivity.start(activity);
                            }

                        }else {
                            // Otherwise the same first-login conditions apply, but with entry from
                            // the home page. Example: a new user entering from app open (loginFrom
                            // 2) fails both checks, so no screen is started and only the auth page
                            // is closed.
                            if (isFirstLoginApp && isDesignatedChannels && loginFrom == 1 && !isOpenAppByDeepLink){
                                DriverVerifyHelper.routeToVerify(activity,1);
                            }else {
                                if (loginFrom == 1 || loginFrom == 3){
                                    StartLoginRoleActivity.start(activity);
                                }
                            }


                        }
                    } else {
                        //老用户
                        AppLogger.instance.infoTagged(TAG, "getLoginData() - newUser = false");
                        String strInfo = "=====loginTag:" + loginTag + " ,isFirstLoginApp: " + isFirstLoginApp +"，isDesignatedChannels："+isDesignatedChannels + "，loginFrom："+loginFrom + "，isOpenAppByDeepLink：" + isOpenAppByDeepLink;

                        // Returning users from role selection always reach the index screen. When
                        // the first-login conditions hold with app-open entry and the driver is
                        // not fully verified, driver verification is started after the index
                        // screen.
                        if (!TextUtils.isEmpty(loginTag) && loginTag.equals(FROM_SELECT_ROLE))
                        {

                            if (isFirstLoginApp && isDesignatedChannels && loginFrom == 2 && !isOpenAppByDeepLink){
                                if(userInfo != null && userInfo.getUserinfo() != null && userInfo.getUserinfo().getDriverInfo() != null
                                        && userInfo.getUserinfo().getDriverInfo().getAllVerified() == 3){
                                    UserManager.setCurrentRole(2);
                                    IndexNewActivityRouter.startIndexNewActivity(activity);
                                }else{
                                    IndexNewActivityRouter.startIndexNewActivity(activity);

                                    DriverVerifyHelper.routeToVerify(activity,1);
                                }
                            }else {
                                IndexNewActivityRouter.startIndexNewActivity(activity);
                            }

                        }else {

                            // Outside role selection, a returning user is routed only when the
                            // first-login conditions hold with home-page entry. Verified drivers
                            // get role 2 and the index screen, and the others go to verification;
                            // in every other case no screen is started.
                            if (isFirstLoginApp && isDesignatedChannels && loginFrom == 1 && !isOpenAppByDeepLink){
                                if(userInfo != null && userInfo.getUserinfo() != null && userInfo.getUserinfo().getDriverInfo() != null
                                        && userInfo.getUserinfo().getDriverInfo().getAllVerified() == 3){
                                    UserManager.setCurrentRole(2);
                                    IndexNewActivityRouter.startIndexNewActivity(activity);
                                }else{
                                    DriverVerifyHelper.routeToVerify(activity,1);
                                }
                            }

                        }

                    }
                    // Closes the auth page on every routing path that reaches the end of the else
                    // branch.
                    authHelper.quitLoginPage();
                }
            }

            @Override
            public void onFail2(final BaseEntity baseEntity) {

                if (baseEntity != null) {
                    AppLogger.instance.infoTagged(TAG, "getLoginData() - onLoginFail() -msg:"+baseEntity.getMessage() +"，code = " +baseEntity.getCode());
                    reportFastLoginSuccess(1, baseEntity.getMessage());
                }else {
                    AppLogger.instance.infoTagged(TAG, "getLoginData() - onLoginFail() -接口调用失败");
                    reportFastLoginSuccess(1, "接口调用失败");
                }

                // Codes 1000, 1003 and 1004 use the rich error screen, but only when the entity
                // has a positive message type and a rich message. Otherwise they fall through to
                // the generic toast branch.
                if (baseEntity != null && (baseEntity.getCode() == 1003 || baseEntity.getCode() == 1000 || baseEntity.getCode() == 1004) && baseEntity.getMessage_type() > 0 && baseEntity.getRich_message() != null){

                    jumpLoginOnError(baseEntity);


                }else if (baseEntity != null && baseEntity.getCode() == 605){
                    takeToastAndJumpLogin2(true, "登录失败，请切换登录方式");
                }else  if(baseEntity!= null){
                    //登录接口请求失败
                    takeToastAndJumpLogin2(true,baseEntity.getMessage());
                }

            }

            @Override
            public void onNetError2() {
                AppLogger.instance.infoTagged(TAG, "getLoginData() - onNetError()");
                //登录接口请求失败
                takeToastAndJumpLogin2(false,"");
            }
        });
    }

    public void setLoginTag(String tag) {
        this.loginTag = tag;
    }

    /**
     * Chooses the manual login entry in priority order: role selection, then a pending redirect
     * page, then the plain login mode. A new SelectLoginTypeActivity is started unless the current
     * activity already is one that is not finishing. The auth page is closed in all cases.
     */
    public void takeToastAndJumpLogin2(final boolean isShowToast,final String toastText){

        AppLogger.instance.infoTagged(TAG, "takeToastAndJumpLogin() - isShowToast:" + isShowToast + ",toastText:" + toastText);

        if(isShowToast){
            ToastUtil.showToast(toastText);
        }

        if (!TextUtils.isEmpty(loginTag) && loginTag.equals(FROM_SELECT_ROLE)){
            AppLogger.instance.infoTagged(TAG, "takeToastAndJumpLogin() - 新安装");
            if(!(activity instanceof SelectLoginTypeActivity) || activity.isFinishing()){
                SelectLoginTypeActivity.startWithRole(activity,1,loginType);
            }
            HashMap<String, Object> map = new HashMap<>();
            // Source 5 when businessType is 2, else 0. The same mapping is used in
            // jumpLoginOnError.
            map.put("source", businessType == 2 ? 5 : 0);
            AdReporter.onEvent(activity,"ckd_basic_app_enterlogin",map);
        }else if (!TextUtils.isEmpty(redirectPage)){
            AppLogger.instance.infoTagged(TAG, "takeToastAndJumpLogin() - 首页天天福利");
            if(!(activity instanceof SelectLoginTypeActivity) || activity.isFinishing()) {
                SelectLoginTypeActivity.startWithJumpType(activity, redirectPage, "");
            }
        }else {
            AppLogger.instance.infoTagged(TAG, "takeToastAndJumpLogin()");
            if(!(activity instanceof SelectLoginTypeActivity) || activity.isFinishing()){
                SelectLoginTypeActivity.startWithLoginMode(activity,loginType);
            }
        }

        authHelper.quitLoginPage();
    }


    /**
     * Like takeToastAndJumpLogin2, but it passes the failed entity to
     * SelectLoginTypeActivity.startWithEntity. It uses role argument 1 for role selection, and 0
     * together with redirectPage otherwise.
     */
    private void jumpLoginOnError(BaseEntity baseEntity){
        AppLogger.instance.infoTagged(TAG, "takeToastAndJumpLogin() - 一键登录接口请求失败 code:" + baseEntity.getCode() + ",msg:" +baseEntity.getMessage());
        if (!TextUtils.isEmpty(loginTag) && loginTag.equals(FROM_SELECT_ROLE)){
            if(!(activity instanceof SelectLoginTypeActivity) || activity.isFinishing()){
                SelectLoginTypeActivity.startWithEntity(activity,1,baseEntity,"","",loginType);
            }
            HashMap<String, Object> map = new HashMap<>();
            map.put("source", businessType == 2 ? 5 : 0);
            AdReporter.onEvent(activity,"ckd_basic_app_enterlogin",map);
        }else {
            if(!(activity instanceof SelectLoginTypeActivity) || activity.isFinishing()) {
                SelectLoginTypeActivity.startWithEntity(activity, 0,baseEntity,redirectPage,"",loginType);
            }
        }

        authHelper.quitLoginPage();
    }

    /**
     * The click is reported with the stored loginType before the fallback navigation, which also
     * closes the auth page.
     */
    public void reportClickAndJumpLogin(boolean isShowToast,String toastText, int click_type){

        reportLoginClick(click_type,this.loginType);

        takeToastAndJumpLogin2(isShowToast,toastText);
    }

    /**
     * Opens password login with role argument 1 when coming from role selection and 0 otherwise.
     * Unlike the fallback methods, it leaves the auth page open.
     */
    public void jumpToPasswordLogin(){
        if (!TextUtils.isEmpty(loginTag) && loginTag.equals(FROM_SELECT_ROLE)){
            SelectLoginTypeActivity.startOtherLoginMethods(activity,"password",1,loginType);
        }else{
            SelectLoginTypeActivity.startOtherLoginMethods(activity,"password",0,loginType);
        }

    }

    /** 上报登录点击类型 **/
    public void reportLoginClickType(int click_type){
        reportLoginClick(click_type,this.loginType);
    }

    /**
     * Maps loginType to a string source: "homepage" gives "1", "openapp" gives "8", "userAvatar"
     * gives "2", and empty or null gives "0". Any other value is sent as it is. For example,
     * "mine" is reported as source "mine".
     */
    private void reportLoginClick(int click_type, String loginType){
        Map<String,Object> params = new HashMap<>();
        params.put("click_type",click_type);

        if (loginType != null){
            if (loginType.equals("homepage")){
                params.put("source","1");
            }else if (loginType.equals("openapp")){
                params.put("source","8");
            }else if (loginType.equals("userAvatar")){
                params.put("source","2");
            }else if(loginType.equals("")) {
                params.put("source","0");
            }else {
                params.put("source",loginType);
            }
        }else {
            params.put("source","0");
        }

        RestNetClient.getInstance().reportTrack("T_qckd_login_click", params);
    }

    /**
     * 初始化SDK
     * @param activity
     */

        public void initAuthSdk(Activity activity) {
            // Must run before any login attempt, because authHelper and tokenListener are created
            // only here. It also replaces the stored activity.
            AppLogger.instance.infoTagged(TAG, "阿里云SDK初始化");
            this.activity = activity;

            tokenListener = new TokenResultListener() {
                @Override
                public void onTokenSuccess(final String s) {
                    AppLogger.instance.infoTagged(TAG,"获取token成功");
                    String token = "获取token成功："+s;

                    try {
                        TokenRet tokenRet = TokenRet.fromJson(s);
                        // The branch is chosen by the SDK result code parsed from the JSON string.
                        // Each recognised success code caches whether token retrieval worked;
                        // unrecognised codes cache false and are reported with the SDK's own code
                        // and message.
                        if ("600024".equals(tokenRet.getCode())) {
                            //检查环境
                            AppLogger.instance.infoTagged(TAG,"环境检查成功：" + s);
                            String tokenEnv = "环境检查成功："+s;
                            AppPreferences.getInstance().cacheBoolean("sp_one_click_login_getToken_succeed",true);
                            BusDispatcher.postToBus(new AliyunLoginEvent(tokenRet.getCode()));

                        } else if ("600001".equals(tokenRet.getCode())) {
                            //唤起一键登录的授权页成功的事件
                            AppLogger.instance.infoTagged(TAG,"唤起授权页成功："+s);
                            String page = "唤起授权页成功：" + s;
                            AppPreferences.getInstance().cacheBoolean("sp_one_click_login_getToken_succeed", true);
                            BusDispatcher.postToBus(new AliyunLoginEvent(tokenRet.getCode()));

                            // The same map first goes to AdReporter with only source. sourcecid is
                            // added afterwards, and the map is then sent to the page-view track.
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("source", businessType);
                            AdReporter.onEvent(OneKeyLoginUtil.this.activity, "ckd_view_fast_login", map);
                            map.put("sourcecid", "aliyun");
                            RestNetClient.getInstance().reportTrack("T_ckd_basic_app_enterlogin_page_view", map);

                            reportTriggerLoginShow();
                        } else if ("600000".equals(tokenRet.getCode())) {
                            // 获取token成功，可以请求登录接口。
                            AppLogger.instance.infoTagged(TAG,"获取token成功可以请求登录接口");
                            String tokenSuccessRequest = "获取token成功："+s;
                            reportTokenResult("0","");
                            // Only this branch starts the server login. The listener is then set
                            // on the helper again, while the error paths below clear it with null.
                            requestLoginData(tokenRet.getToken());
                            authHelper.setAuthListener(tokenListener);
                        } else {
                            AppPreferences.getInstance().cacheBoolean("sp_one_click_login_getToken_succeed", false);
                            reportTokenResult(tokenRet.getCode(),tokenRet.getMsg());
                        }
                    } catch (Exception e) {
                        // Any parsing or handling error is treated as a token failure: it is
                        // reported as code -1, the user is sent to manual login, and the listener
                        // is detached.
                        e.printStackTrace();
                        AppPreferences.getInstance().cacheBoolean("sp_one_click_login_getToken_succeed", false);
                        reportTokenResult("-1","token解析失败");

                        takeToastAndJumpLogin2(false,"");

                        authHelper.quitLoginPage();
                        authHelper.setAuthListener(null);
                    }
                }

                @Override
                public void onTokenFailed(String s) {
                    AppLogger.instance.error(TAG,"获取token失败："+s);
                    System.out.println("获取token失败："+s);
                    String tokenFail = "获取token失败："+s;
                    AppPreferences.getInstance().cacheBoolean("sp_one_click_login_getToken_succeed", false);
                    try {
                        // The failure string is parsed only to report its code and message. A
                        // parse error is reported as -1 instead.
                        TokenRet tokenRet = TokenRet.fromJson(s);
                        reportTokenResult(tokenRet.getCode(),tokenRet.getMsg());
                    }catch (Exception e){
                        e.printStackTrace();
                        reportTokenResult("-1","token解析失败");
                    }


                    //登录调用失败
                    if (AppPreferences.getInstance().readCachedBoolean("sp_is_one_key_login", true)) {
                        takeToastAndJumpLogin2(false,"");
                    }
                    authHelper.quitLoginPage();
                    authHelper.setAuthListener(null);
                }
            };

            //授权页面相关控制方法类
            authHelper = PhoneNumberAuthHelper.getInstance(this.activity, tokenListener);
            // The helper is obtained with the listener just built, so every later token and
            // environment result goes through the callbacks above.
            authHelper.getReporter().setLoggerEnable(true);
            authHelper.setAuthSDKInfo(authSdkInfo);

            // The result arrives asynchronously in onTokenSuccess or onTokenFailed, not as a
            // return value.
            authHelper.checkEnvAvailable(1);
        }

    /**
     * Code 0 means success, and msg is added only for non-zero codes. As in the page-view report,
     * sourcecid is added only after the AdReporter call and before the same map goes to
     * reportTrack.
     */
    private void reportFastLoginSuccess(int code,String msg){
        Map<String,Object> params = new HashMap<>();
        params.put("code", code);
        if (code != 0){
            params.put("msg",msg);
        }
        params.put("source", businessType);
        AdReporter.onEvent(activity,"ckd_fast_login_success", params);
        params.put("sourcecid","aliyun");
        RestNetClient.getInstance().reportTrack("T_ckd_basic_app_enterlogin_page", params);
    }

    private void reportTriggerLoginShow(){
        //【激活】T_qckd_login_show 一键登录弹出

        Map<String,Object> params = new HashMap<>();

        // Same source mapping as reportLoginClick, except that the known sources are sent as
        // Integer values rather than strings. The fallback "0" is still a string.
        if (loginType != null && loginType.equals("homepage")){
            params.put("source",1);
        }else if (loginType != null && loginType.equals("openapp")){
            params.put("source",8);
        }else if (loginType != null && loginType.equals("userAvatar")){
            params.put("source",2);
        }else if(loginType != null && !loginType.equals("")) {
            params.put("source",loginType);
        }else{
            params.put("source", "0");
        }

        // show_type is 2 for businessType 2 and 1 for every other value.
        int showType = 1;
        if (businessType == 2){
            showType = 2;
        }

        params.put("show_type", showType);
        RestNetClient.getInstance().reportTrack("T_qckd_login_show", params);
    }

    private void reportTokenResult(String code,String msg){
        // 阿里云sdk token校验结果
        Map<String,Object> params = new HashMap<>();
        params.put("code", code);
        // The 600000 branch reports "0", which leaves msg out. Every other code, including -1 for
        // parse errors, carries its message.
        if (!code.equals("0")){
            params.put("msg",msg);
        }
        params.put("source", businessType);
        AdReporter.onEvent(activity,"ckd_fast_login_sdk_token_result", params);
    }

}
