package com.belralor.booking.me.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.entity.UserHomeEntity;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.ConnectionChangeEvent;
import com.belralor.booking.taxi.entity.TaxiRideEntity;
import com.belralor.booking.util.MKUtils;
import com.google.gson.Gson;
import com.tortelix.imservice.interfaces.IIMService;
import com.tortelix.order.service.data.api.response.carpool.item.DriverInfoEntity;
import com.tortelix.order.service.data.api.response.taxi.item.EnterprisePayInfoEntity;

import app.chat.db.AccessTokenDao;
import com.evterix.config.DynamicConfigManager;
import app.config3.UserTokenManager;
import storage2.UserPrefs;

/**
 * The signed-in user: the user info (V3UserInfoEntity) and the role are kept in memory and in the
 * app's "dida" prefs (UserPrefs), so the session outlives the process; tokens go through
 * UserTokenManager and AccessTokenDao. Roles: 1 passenger, 2 driver.
 */
public class UserManager {

    public static final String TAG = "UserManager";

    public static final String KEY_USER_INFO = "sp_v3_user_info";
    public static final String KEY_ACCESS_TOKEN = "sp_user_access_token";
    public static final String KEY_AVATAR_UPDATE_TIME = "sp_user_avatar_update_time";
    public static final String KEY_CURRENT_ROLE = "user_current_role";
    public static final String KEY_DRIVER_ECO_MODE = "SP_DRIVER_ECO_MODE";

    public static final int ROLE_PASSENGER = 1;
    public static final int ROLE_DRIVER = 2;

    public static final Gson gson = new Gson();

    public static volatile V3UserInfoEntity currentUser;
    public static volatile boolean userLoaded;
    public static volatile int currentRole;
    public static volatile String accessToken;
    public static volatile Integer driverEcoMode;
    public static volatile int imStatus;
    public static volatile long sctxRideId;
    public static volatile boolean pageJumpBlocked;
    public static volatile EnterprisePayInfoEntity enterprisePayInfo;
    public static volatile int enterprisePayEnable;
    public static volatile UserHomeEntity userHome;

    public static SharedPreferences prefs() {
        return UserPrefs.getInstance().getDefaultPrefs();
    }

    // ---- user info ----

    public static V3UserInfoEntity getCurrentUser() {
        if (!userLoaded) {
            synchronized (UserManager.class) {
                if (!userLoaded) {
                    String json = prefs().getString(KEY_USER_INFO, null);
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            currentUser = gson.fromJson(json, V3UserInfoEntity.class);
                        } catch (Exception e) {
                            Log.e(TAG, "stored user info unreadable", e);
                        }
                    }
                    userLoaded = true;
                }
            }
        }
        return currentUser;
    }

    public static V3UserInfoEntity getUserInfo() {
        return getCurrentUser();
    }

    public static V3UserInfoEntity getV3UserInfo() {
        return getCurrentUser();
    }

    public static V3UserInfoEntity getLoginUser() {
        return getCurrentUser();
    }

    /**
     * Replaces the stored user. A null user is ignored. A changed avatar url moves the avatar
     * update time, so the "?time=" suffix of the logo url changes with it.
     */
    public static void saveUserInfo(V3UserInfoEntity user) {
        if (user == null) {
            return;
        }
        V3UserInfoEntity old = getCurrentUser();
        SharedPreferences.Editor editor = prefs().edit();
        if (old != null && !TextUtils.equals(old.getLogoUrl(), user.getLogoUrl())) {
            editor.putString(KEY_AVATAR_UPDATE_TIME, String.valueOf(System.currentTimeMillis()));
        }
        synchronized (UserManager.class) {
            currentUser = user;
            userLoaded = true;
        }
        editor.putString(KEY_USER_INFO, gson.toJson(user)).commit();
    }

    public static void setUserInfo(V3UserInfoEntity user) {
        saveUserInfo(user);
    }

    /**
     * Saves a user info from the server, keeping the stored token when the new one has none.
     */
    public static void mergeAndSaveUserInfo(V3UserInfoEntity user) {
        if (user == null) {
            return;
        }
        V3UserInfoEntity old = getCurrentUser();
        if (old != null && TextUtils.equals(old.getCid(), user.getCid()) && TextUtils.isEmpty(user.getToken())) {
            user.setToken(old.getToken());
        }
        saveUserInfo(user);
    }

    public static boolean isLoggedIn() {
        V3UserInfoEntity user = getCurrentUser();
        return user != null && !TextUtils.isEmpty(user.getCid());
    }

    public static boolean isLogin() {
        return isLoggedIn();
    }

    public static String getCid() {
        V3UserInfoEntity user = getCurrentUser();
        return user != null && user.getCid() != null ? user.getCid() : "";
    }

    public static String getUserCid() {
        return getCid();
    }

    public static String getUserId() {
        return getCid();
    }

    public static String getCurrentUserCid() {
        return getCid();
    }

    public static String getPhone() {
        V3UserInfoEntity user = getCurrentUser();
        return user != null && user.getPhone() != null ? user.getPhone() : "";
    }

    public static String getCurrentUserPhone() {
        return getPhone();
    }

    public static boolean isNewUser() {
        V3UserInfoEntity user = getCurrentUser();
        return user != null && user.getNewUser();
    }

    public static String getAvatarUpdateTime() {
        return prefs().getString(KEY_AVATAR_UPDATE_TIME, "");
    }

    /**
     * Whether both the home and the work address of the user are set.
     */
    public static boolean hasLocationPoints() {
        V3UserInfoEntity user = getCurrentUser();
        return user != null && user.isDriverInfoComplete();
    }

    // ---- role ----

    /**
     * The chosen role, else the role in the user info, else passenger.
     */
    public static int getUserRole() {
        if (currentRole == 0) {
            currentRole = prefs().getInt(KEY_CURRENT_ROLE, 0);
        }
        if (currentRole != 0) {
            return currentRole;
        }
        V3UserInfoEntity user = getCurrentUser();
        return user != null && user.getCurrentRole() != 0 ? user.getCurrentRole() : ROLE_PASSENGER;
    }

    public static int getRole() {
        return getUserRole();
    }

    public static int getCurrentRole() {
        return getUserRole();
    }

    public static int getUserType() {
        return getUserRole();
    }

    public static int getIdentity() {
        return getUserRole();
    }

    public static void saveRole(int role) {
        currentRole = role;
        prefs().edit().putInt(KEY_CURRENT_ROLE, role).commit();
        V3UserInfoEntity user = getCurrentUser();
        if (user != null) {
            user.setCurrentRole(role);
        }
    }

    public static void setRole(int role) {
        saveRole(role);
    }

    public static void setCurrentRole(int role) {
        saveRole(role);
    }

    public static boolean isDriver() {
        return getUserRole() == ROLE_DRIVER;
    }

    public static boolean isDriverRole() {
        return isDriver();
    }

    public static boolean isPassenger() {
        return getUserRole() == ROLE_PASSENGER;
    }

    public static boolean isPassengerRole() {
        return isPassenger();
    }

    // ---- driver ----

    public static DriverInfoEntity getDriverInfo() {
        V3UserInfoEntity user = getCurrentUser();
        return user != null ? user.getDriverInfo() : null;
    }

    /**
     * All driver checks passed (allVerified 3).
     */
    public static boolean isDriverCertified() {
        V3UserInfoEntity user = getCurrentUser();
        return user != null && user.isVerify();
    }

    public static boolean isDriverVerified() {
        return isDriverCertified();
    }

    public static boolean hasDriverVerification() {
        return isDriverCertified();
    }

    public static String getCarPlate() {
        DriverInfoEntity driverInfo = getDriverInfo();
        return driverInfo != null && driverInfo.getCarplate() != null ? driverInfo.getCarplate() : "";
    }

    public static String getCarNo() {
        return getCarPlate();
    }

    public static int getSeatNum() {
        DriverInfoEntity driverInfo = getDriverInfo();
        return driverInfo != null ? driverInfo.getSeat_num() : 0;
    }

    public static int getCarSeats() {
        return getSeatNum();
    }

    public static int getCarSeatCount() {
        return getSeatNum();
    }

    public static int getMaxSeatCount() {
        return getSeatNum();
    }

    public static int getCertifiedCarCount() {
        DriverInfoEntity driverInfo = getDriverInfo();
        return driverInfo != null ? driverInfo.getHas_certify_car() : 0;
    }

    /**
     * The driver's eco (fast) mode, 0 when off. Kept per user under SP_DRIVER_ECO_MODE, the key the
     * callers read before syncing with the server.
     */
    public static int getDriverEcoMode() {
        if (driverEcoMode == null) {
            driverEcoMode = (Integer) MKUtils.INSTANCE.getUserValueOrDefault(KEY_DRIVER_ECO_MODE, 0);
        }
        return driverEcoMode;
    }

    public static void setDriverEcoMode(int mode) {
        driverEcoMode = mode;
        MKUtils.INSTANCE.encodeForUser(KEY_DRIVER_ECO_MODE, mode);
    }

    public static int getEcoMode() {
        return getDriverEcoMode();
    }

    public static int getEcoModeState() {
        return getDriverEcoMode();
    }

    public static int getCurrentEcoMode() {
        return getDriverEcoMode();
    }

    public static void setEcoMode(int mode) {
        setDriverEcoMode(mode);
    }

    /**
     * The ride whose same-screen (sctx) support is pending, 0 when none.
     */
    public static void setUserId(long rideId) {
        sctxRideId = rideId;
    }

    public static long getLastUpdateTime() {
        return sctxRideId;
    }

    // ---- IM ----

    /**
     * 1 while the IM connection is up.
     */
    public static int getImStatus() {
        return imStatus;
    }

    public static void setImStatus(int status) {
        imStatus = status;
    }

    public static int getLoginType() {
        return imStatus;
    }

    public static void setLoginType(int status) {
        imStatus = status;
    }

    public static int getCode() {
        return imStatus;
    }

    public static int getUserCode() {
        return imStatus;
    }

    public static boolean isImEnabled() {
        return imStatus == 1;
    }

    /**
     * Whether jumps from a tapped notification are held back (car lock screen, order listening).
     */
    public static boolean isLoginFlagSet() {
        return pageJumpBlocked;
    }

    // ---- tokens ----

    public static void saveToken(String token) {
        UserTokenManager.saveToken(token);
    }

    public static String getUserToken() {
        String token = UserTokenManager.getToken();
        if (TextUtils.isEmpty(token)) {
            V3UserInfoEntity user = getCurrentUser();
            token = user != null ? user.getToken() : null;
        }
        return token;
    }

    public static String getToken() {
        return getUserToken();
    }

    public static void saveAccessToken(String token) {
        accessToken = token;
        prefs().edit().putString(KEY_ACCESS_TOKEN, token).commit();
    }

    /**
     * Also keeps the access token in the token table beside the user token and cid.
     */
    public static void saveAccessTokenNew(String token) {
        saveAccessToken(token);
        AccessTokenDao.saveToken(token, getUserToken(), getCid());
    }

    /**
     * The access token of the session; source names the caller (a url or a tag) for the log.
     */
    public static String getAccessToken(String source) {
        if (TextUtils.isEmpty(accessToken)) {
            accessToken = prefs().getString(KEY_ACCESS_TOKEN, "");
            if (TextUtils.isEmpty(accessToken) && isLoggedIn()) {
                Log.i(TAG, "access token is empty, source: " + source);
            }
        }
        return accessToken;
    }

    public static String getUserAccessToken() {
        return getAccessToken(TAG);
    }

    public static String getToken(String source) {
        return getAccessToken(source);
    }

    // ---- logout ----

    public static void logout(Context context) {
        synchronized (UserManager.class) {
            currentUser = null;
            userLoaded = true;
        }
        accessToken = null;
        currentRole = 0;
        driverEcoMode = null;
        imStatus = 0;
        sctxRideId = 0L;
        enterprisePayInfo = null;
        enterprisePayEnable = 0;
        userHome = null;
        prefs().edit()
                .remove(KEY_USER_INFO)
                .remove(KEY_ACCESS_TOKEN)
                .remove(KEY_CURRENT_ROLE)
                .commit();
        UserTokenManager.deleteToken();
        AccessTokenDao.clearToken();
        IIMService im = DiDaApplicationLike.application.getIMServiceManager();
        if (im != null) { // the IM link ends with the login
            im.getSocket().clearUserInfoAndDisconnect();
        }
        EventBusHelper.post(new ConnectionChangeEvent(0)); // logged out
    }

    public static void logout2(Context context) {
        logout(context);
    }

    /**
     * Logout forced by an expired login; reason names who found it.
     */
    public static void forceLogout(String reason) {
        Log.i(TAG, "force logout: " + reason);
        logout(null);
    }

    public static void forceLogout2(String reason) {
        forceLogout(reason);
    }

    // ---- configs ----

    public static CommonConfigsEntity getCommonConfigs() {
        return DynamicConfigManager.getInstance().getCommonConfig();
    }

    public static CommonConfigsEntity getCommonConfigInfo() {
        return getCommonConfigs();
    }

    public static CommonConfigsEntity getConfig() {
        return getCommonConfigs();
    }

    public static CommonConfigsEntity getAppConfig() {
        return getCommonConfigs();
    }

    /**
     * The WeChat mini program that turns on the driver's service notices.
     */
    public static String getWxPushAppId() {
        return "MINI_PROGRAM_ID_PLACEHOLDER_2";
    }

    public static String getWxPushPath() {
        return "pages/followOfficialAccount/followOfficialAccount?app_user_cid=" + getCid();
    }

    // ---- passenger home ----

    public static EnterprisePayInfoEntity getEnterprisePayInfo() {
        return enterprisePayInfo;
    }

    public static void setEnterprisePayInfo(EnterprisePayInfoEntity info) {
        enterprisePayInfo = info;
    }

    public static void saveEnterprisePayInfo(EnterprisePayInfoEntity info) {
        enterprisePayInfo = info;
    }

    public static void setEnterprisePayEnable(int enable) {
        enterprisePayEnable = enable;
    }

    public static void setStatusCode(int enable) {
        enterprisePayEnable = enable;
    }

    public static int getStatusCode() {
        return enterprisePayEnable;
    }

    /**
     * The home info of the user, one instance kept for the session.
     */
    public static UserHomeEntity getUserHome() {
        if (userHome == null) {
            userHome = new UserHomeEntity();
        }
        return userHome;
    }

    public static UserHomeEntity getUserHomeInfo() {
        return getUserHome();
    }

    /**
     * No taxi ride is kept on the device, so none is found.
     */
    public static TaxiRideEntity getTaxiRide(String taxiRideId) {
        return null;
    }
}
