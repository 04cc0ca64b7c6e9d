package login.controller;

import android.text.TextUtils;

import com.belralor.booking.app.AppUrlPaths;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.entity.jsonentity.SendCode;
import com.belralor.booking.entity.jsonentity.CheckCodeGeneralUpload;
import com.belralor.booking.login.entity.UserInfo;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.ConnectionChangeEvent;
import com.belralor.booking.util.CryptoUtils;
import com.belralor.booking.util.ProviderConfig;
import com.tortelix.imservice.interfaces.IIMService;
import com.tortelix.order.service.data.api.response.BaseEntity;

import java.util.HashMap;
import java.util.Map;

import app.net.NetClient;
import app.net.RestNetClient;
import app.prefs.AppPreferences;
import storage2.UserPrefs;

/**
 * The login requests of the login screens: sends and checks SMS codes, logs in by code, password,
 * one-key token or WeChat/digital-id binding, resets the password and loads the user info. A
 * successful login stores the user, its tokens and the phone before the listener is told.
 */
public class LoginController {

    /**
     * Key of the phone number kept for the next login screen.
     */
    public static final String KEY_SAVE_LOGIN_PHONE = "sp_save_login_phone";

    private int loginType;
    private String source;

    public interface LoginListener {
        void onLoginSuccess(UserInfo userInfo);

        void onError(BaseEntity baseEntity);

        void onNetError();
    }

    public interface StatusLoginListener extends LoginListener {
        int getStatus();
    }

    public interface LoginCallback {
        void onSuccess(UserInfo userInfo);

        void onFail2(BaseEntity baseEntity);

        void onNetError2();
    }

    public interface ResetPswListener {
        void onReset();
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setLoginChannel(String channel) {
        this.source = channel;
    }

    public void cancelRequests() {
        RestNetClient.getInstance().cancelByTag(this);
    }

    private Map<String, String> phoneParams(String mobile) {
        Map<String, String> params = new HashMap<>();
        params.put("actid", ProviderConfig.isReleaseChannel() ? "carpool_driver" : "dida_app");
        params.put("mpno", CryptoUtils.desEncrypt(mobile, "DES_KEY_PLACEHOLDER"));
        return params;
    }

    /**
     * 获取短信验证码
     */
    public void sendVerificationCode(String mobile, int type, NetClient.ApiCallback<SendCode> callback) {
        Map<String, String> params = phoneParams(mobile);
        params.put("type", String.valueOf(type));
        RestNetClient.getInstance().postRequest(AppUrlPaths.sendCode, params, callback);
    }

    /**
     * 校验验证码
     */
    public void checkCode(String mobile, int type, String code, NetClient.ApiCallback<BaseEntity> callback) {
        Map<String, String> params = phoneParams(mobile);
        params.put("type", String.valueOf(type));
        params.put("code", code);
        RestNetClient.getInstance().postRequest(AppUrlPaths.checkCode, params, callback);
    }

    /**
     * 上行验证码信息
     */
    public void uploadCheckCode(String mobile, int type, NetClient.ApiCallback<CheckCodeGeneralUpload> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("mpno", CryptoUtils.desEncrypt(mobile, "DES_KEY_PLACEHOLDER"));
        params.put("type", String.valueOf(type));
        RestNetClient.getInstance().getAsync(AppUrlPaths.codeUp, params, callback);
    }

    /**
     * 验证码登录
     */
    public void loginWithVerificationCode(String mobile, String code, LoginListener listener) {
        Map<String, String> params = phoneParams(mobile);
        params.put("code", code);
        signIn(AppUrlPaths.signIn, params, false, listener);
    }

    /**
     * 密码登录
     */
    public void loginWithPassword(String mobile, String password, LoginListener listener) {
        Map<String, String> params = phoneParams(mobile);
        params.put("password", password);
        signIn(AppUrlPaths.signIn, params, false, listener);
    }

    /**
     * 微信登录后绑定手机号
     */
    public void bindWechatPhone(String mobile, String code, String wxId, LoginListener listener) {
        Map<String, String> params = phoneParams(mobile);
        params.put("code", code);
        params.put("wx_id", wxId);
        signIn(AppUrlPaths.wxPhoneBind, params, false, listener);
    }

    /**
     * 数字身份登录后绑定手机号
     */
    public void bindDigitalId(String mobile, String code, String pid, LoginListener listener) {
        Map<String, String> params = phoneParams(mobile);
        params.put("code", code);
        params.put("PID", pid);
        signIn(AppUrlPaths.digitalIdBindPhone, params, false, listener);
    }

    /**
     * 重置密码，未登录时重置后直接登录。isLogin is SelectLoginTypeActivity.isLogin(): true in the login flow
     * (not logged in), false when a logged-in user changes the password (AccountAndSecurityActivity).
     */
    public void resetPassword(final String mobile, final String password, String code, final boolean isLogin,
                              final ResetPswListener resetListener, final LoginListener listener) {
        Map<String, String> params = phoneParams(mobile);
        params.put("password", password);
        params.put("code", code);
        RestNetClient.getInstance().postRequest(AppUrlPaths.passwordReset, params, new NetClient.ApiCallback<BaseEntity>(this) {
            @Override
            public void onResponse(BaseEntity response) {
                if (!isLogin) {
                    if (resetListener != null) {
                        resetListener.onReset();
                    }
                } else {
                    loginWithPassword(mobile, password, listener);
                }
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
                if (listener != null) {
                    listener.onError(baseEntity);
                }
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
                if (listener != null) {
                    listener.onNetError();
                }
            }
        });
    }

    /**
     * 一键登录
     */
    public void oneKeyLogin(String token, final LoginCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("actid", ProviderConfig.isReleaseChannel() ? "carpool_driver" : "dida_app");
        params.put("token", token);
        putSource(params);
        RestNetClient.getInstance().postRequest(AppUrlPaths.oneKeyLogin, params, new NetClient.ApiCallback<UserInfo>(this) {
            @Override
            public void onResponse(UserInfo userInfo) {
                saveLogin(userInfo, true);
                callback.onSuccess(userInfo);
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
                callback.onFail2(baseEntity);
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
                callback.onNetError2();
            }
        });
    }

    /**
     * 登录后拉取用户信息
     */
    public void loadUserInfo(final LoginCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        RestNetClient.getInstance().getAsync(AppUrlPaths.userBaseInfo, params, new NetClient.ApiCallback<UserInfo>(this) {
            @Override
            public void onResponse(UserInfo userInfo) {
                if (userInfo != null && userInfo.getUserinfo() != null) {
                    UserManager.saveUserInfo(userInfo.getUserinfo());
                }
                callback.onSuccess(userInfo);
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
                callback.onFail2(baseEntity);
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
                callback.onNetError2();
            }
        });
    }

    private void putSource(Map<String, String> params) {
        if (!TextUtils.isEmpty(source)) {
            params.put("source", source);
        }
        if (loginType != 0) {
            params.put("login_type", String.valueOf(loginType));
        }
    }

    private void signIn(String path, Map<String, String> params, final boolean oneKey, final LoginListener listener) {
        putSource(params);
        RestNetClient.getInstance().postRequest(path, params, new NetClient.ApiCallback<UserInfo>(this) {
            @Override
            public void onResponse(UserInfo userInfo) {
                saveLogin(userInfo, oneKey);
                listener.onLoginSuccess(userInfo);
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
                listener.onError(baseEntity);
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
                listener.onNetError();
            }
        });
    }

    /**
     * Stores the logged-in user, its token and ticket, the phone for the next login screen and
     * whether the account is new.
     */
    private void saveLogin(UserInfo userInfo, boolean oneKey) {
        if (userInfo == null || userInfo.getUserinfo() == null) {
            return;
        }
        AppPreferences.getInstance().cacheBoolean("sp_is_one_key_login", oneKey);
        UserManager.saveUserInfo(userInfo.getUserinfo());
        UserManager.saveToken(userInfo.getUserinfo().getToken());
        if (!TextUtils.isEmpty(userInfo.getTicket())) {
            UserManager.saveAccessTokenNew(userInfo.getTicket());
        }
        AppPreferences.getInstance().cacheStringPlain(KEY_SAVE_LOGIN_PHONE, userInfo.getUserinfo().getPhone());
        UserPrefs.getInstance().cacheBoolean("sp_newly", userInfo.getNewly() == 1);
        IIMService im = DiDaApplicationLike.application.getIMServiceManager();
        if (im != null) { // the IM link bound at the start (initLib) logs in with the new user
            im.getSocket().bindUserInfo(UserManager.getCid(), UserManager.getAccessToken("saveLogin"));
        }
        EventBusHelper.post(new ConnectionChangeEvent(1)); // logged in: the home and the script pages refresh
    }
}
