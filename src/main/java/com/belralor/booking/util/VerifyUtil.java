/*
 * Keeps driver verification data on the device and routes the user into the right verification
 * screen. Pre-ride face verification entries live as one JSON list in UserPrefs under a single
 * key: each add, update or remove reads the whole list, changes it in memory and writes the whole
 * list back, and an emptied list is stored as "". A second key holds the cached local verification
 * form as JSON. Network helpers fetch identity, driver or car info asynchronously and, in their
 * success callbacks, open DriverVerifyActivity, the car manager, an H5 page, the result page or
 * the home page, chosen from allVerified, certify type and the other flags returned.
 */
package com.belralor.booking.util;

import com.tortelix.imservice.util.GsonUtil;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.common.user.IdentityInfo;
import com.tortelix.order.service.data.api.response.carpool.driver.CarInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.driver.CarInfoGet;
import com.tortelix.order.service.data.api.response.carpool.driver.DriverInfoData;
import com.tortelix.order.service.data.api.response.carpool.item.DriverForcePermissions;
import com.tortelix.order.service.data.api.response.carpool.item.DriverInfoEntity;
import com.tortelix.order.service.logic.interactor.callback.DefaultCallBack;
import com.tortelix.order.service.logic.interactor.carpool.driver.CarInfoCase;
import com.tortelix.order.service.logic.interactor.carpool.driver.DriverInfoCase;
import com.tortelix.order.service.logic.param.carpool.common.UserCidParam;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.app.AppUrlPaths;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.ActivityJumpUtil;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.LoadingDialogUtil;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.driver.activity.DriverVerifyActivity;
import com.belralor.booking.driver.entity.VerifyDataManager;
import com.belralor.booking.driver.entity.VerifyState;
import com.belralor.booking.entity.DriverVerifyCacheDataEntity;
import com.belralor.booking.entity.FaceVerifyBeforeRideInfo;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.activity.CarManagerActivity;
import com.belralor.booking.me.activity.VerifyResultNewActivity;
import com.belralor.booking.me.controller.UserManager;
import com.google.gson.reflect.TypeToken;
import storage2.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class VerifyUtil {

    /**
     * onSuccess may carry a null entity when the identity record lacks a name or ID number;
     * onFailure carries the message from the server response or the network exception.
     */
    public interface IdentityCallback {
        void onSuccess(Context context, IdentityInfo entity);

        void onFailure(Context context, String error);
    }

    /**
     * put faceVerifyInfo into sp,if this ride's faceVerifyInfo already in sp,putting
     * this new one will be dropped.
     *
     * @param faceVerifyInfo the faceVerifyInfo need to be saved
     */
    public static void saveFaceVerifyInfo(FaceVerifyBeforeRideInfo faceVerifyInfo) {
        // Example: if the stored list already holds an entry with ride id "r1", saving another
        // "r1" entry leaves the list as it is and writes nothing.
        List<FaceVerifyBeforeRideInfo> currentList = getFaceVerifyInfoList();
        if (currentList == null) {
            currentList = new ArrayList<>();
        }

        String faceInfoRideId = faceVerifyInfo.getRideId();
        boolean isThisRideIdInListAlready = false;
        FaceVerifyBeforeRideInfo temp;
        String tempId;
        for (int position = 0; position < currentList.size(); position++) {
            temp = currentList.get(position);
            if (temp != null) {
                tempId = temp.getRideId();
                // An entry with an empty ride id, on either side, never counts as a match, so such
                // entries are always appended.
                if (!TextUtils.isEmpty(faceInfoRideId) && !TextUtils.isEmpty(tempId)) {
                    if (faceInfoRideId.equals(tempId)) {
                        isThisRideIdInListAlready = true;
                        break;
                    }
                }
            }
        }
        // adding this new face info to list only if this ride's face info is not in list already.
        if (!isThisRideIdInListAlready) {
            currentList.add(faceVerifyInfo);
            // The whole list is serialized again, so this write replaces everything stored under
            // the key.
            UserPrefs.getInstance().putString("sp_carpool_face_detection_before_ride_info", GsonUtil.toJson(currentList));
        }
    }

    public static void fetchIdentityInfo(final Context context, final boolean showLoading, final IdentityCallback callback) {
        if (showLoading) {
            // When shown, the dialog is dismissed in each of the three callbacks below, so a
            // success, a server failure and a network error all close it.
            LoadingDialogUtil.showLoadingDialog(context);
        }
        HashMap<String, String> params = new HashMap<>();
        // The cid is read at call time; the request goes out with whatever UserManager holds at
        // that moment.
        params.put("user_cid", UserManager.getUserCid());
        ChannelHelper.getInstance().getAsync("user/identity/info",
                params,
                new NetClient.ResultCallback<IdentityInfo>() {

                    @Override
                    public void onResponse(IdentityInfo infoEntities) {
                        if (showLoading) {
                            LoadingDialogUtil.dismissLoadingDialog();
                        }
                        if (callback != null) {
                            // Both name and ID number must be non-empty; otherwise success is
                            // still reported but with a null entity, so callers must treat null as
                            // "no identity on record" rather than as an error.
                            if (infoEntities != null
                                    && !StringUtils.isEmpty(infoEntities.getName())
                                    && !StringUtils.isEmpty(infoEntities.getIdcard_no())) {
                                callback.onSuccess(context, infoEntities);
                            } else {
                                callback.onSuccess(context, null);
                            }
                        }
                    }

                    @Override
                    public void onFail(BaseEntity baseEntity) {
                        super.onFail(baseEntity);
                        if (showLoading) {
                            LoadingDialogUtil.dismissLoadingDialog();
                        }
                        if (callback != null) {
                            // Server-side failures reach the caller only as the message text of
                            // the response entity.
                            callback.onFailure(context, baseEntity.getMessage());
                        }
                    }

                    @Override
                    public void onNetError(Exception e) {
                        super.onNetError(e);
                        if (showLoading) {
                            LoadingDialogUtil.dismissLoadingDialog();
                        }
                        if (callback != null) {
                            callback.onFailure(context, e.getMessage());
                        }
                    }
                });
    }

    public static List<FaceVerifyBeforeRideInfo> getFaceVerifyInfoList() {
        // The TypeToken supplies the generic list type so Gson builds FaceVerifyBeforeRideInfo
        // elements. Callers in this class guard against a null result, which they handle as
        // "nothing stored".
        return (List<FaceVerifyBeforeRideInfo>) GsonUtil.fromJsonWithType(UserPrefs.getInstance().getString("sp_carpool_face_detection_before_ride_info", ""), new TypeToken<List<FaceVerifyBeforeRideInfo>>() {
        }.getType());
    }

    public static FaceVerifyBeforeRideInfo findFaceVerifyInfo(String rideId) {
        // Returns the first entry whose ride id matches, or null for an empty id, an empty list or
        // no match.
        if (StringUtils.isEmpty(rideId)) {
            return null;
        }

        List<FaceVerifyBeforeRideInfo> infoList = getFaceVerifyInfoList();
        if (infoList != null && infoList.size() > 0) {
            for (FaceVerifyBeforeRideInfo info : infoList) {
                if (StringUtils.equalsText(rideId, info.getRideId())) {
                    return info;
                }
            }
        }
        return null;
    }


    public static DriverVerifyCacheDataEntity getLocalVerifyInfo() {
        // Counterpart of saveLocalVerifyInfo; both use the same key, so a save replaces the whole
        // cached entity.
        return GsonUtil.fromJson(UserPrefs.getInstance().getString("sp_local_verify_info", ""), DriverVerifyCacheDataEntity.class);
    }

    public static void saveLocalVerifyInfo(DriverVerifyCacheDataEntity entity) {
        UserPrefs.getInstance().putString("sp_local_verify_info", GsonUtil.toJson(entity));
    }

    public static boolean hasLocalVerifyInfo() {
        // Only checks that the stored string is non-empty, not that it parses into an entity.
        return !StringUtils.isEmpty(UserPrefs.getInstance().getString("sp_local_verify_info", ""));
    }

    public static void removeFaceVerifyInfo(String rideId) {
        if (StringUtils.isEmpty(rideId)) {
            return;
        }

        // Every entry with the ride id is removed, not just the first; removing through the
        // iterator avoids the ConcurrentModificationException a for-each removal would raise.
        List<FaceVerifyBeforeRideInfo> faceVerifyInfoList = getFaceVerifyInfoList();
        if (faceVerifyInfoList != null && faceVerifyInfoList.size() > 0) {
            for (Iterator<FaceVerifyBeforeRideInfo> iterator = faceVerifyInfoList.iterator(); iterator.hasNext(); ) {
                if (StringUtils.equalsText(iterator.next().getRideId(), rideId)) {
                    iterator.remove();
                }
            }
        }

        // An emptied list is stored as "" instead of "[]", the same value clearFaceVerifyCache
        // writes.
        if (null != faceVerifyInfoList && faceVerifyInfoList.size() > 0) {
            UserPrefs.getInstance().putString("sp_carpool_face_detection_before_ride_info", GsonUtil.toJson(faceVerifyInfoList));
        } else {
            UserPrefs.getInstance().putString("sp_carpool_face_detection_before_ride_info", "");
        }
    }

    public static void clearFaceVerifyCache() {
        UserPrefs.getInstance().putString("sp_carpool_face_detection_before_ride_info", "");
    }

    /**
     * After a passed face recognition the stored pre-ride verify entries and their countdown
     * start times are no longer needed.
     */
    public static void onVerifySuccess() {
        clearFaceVerifyCache();
    }

    public static void startDriverVerify(Context context, @DriverVerifyActivity.EntranceType int from, CarInfoEntity carInfoEntity) {
        // Business type 42 with only the car entity; the two nulls leave out the arguments that
        // checkDriverInfoAndStart fills with driver info.
        DriverVerifyActivity.start(context, from,
                42,
                null, null, carInfoEntity
        );
    }


    public static void updateStartVerifyTime(String rideId, String startTime) {
        // Every entry with the ride id gets the new start time. The list is written back whenever
        // it is non-empty, even when no entry matched.
        if (StringUtils.isEmpty(rideId) || StringUtils.isEmpty(startTime)) {
            return;
        }
        List<FaceVerifyBeforeRideInfo> faceVerifyInfoList = getFaceVerifyInfoList();
        if (faceVerifyInfoList != null && faceVerifyInfoList.size() > 0) {
            for (FaceVerifyBeforeRideInfo info : faceVerifyInfoList) {
                if (StringUtils.equalsText(rideId, info.getRideId())) {
                    info.setStartVerifyTime(startTime);
                }
            }
            UserPrefs.getInstance().putString("sp_carpool_face_detection_before_ride_info", GsonUtil.toJson(faceVerifyInfoList));
        }
    }

    //=============验证 start
    public static void checkDriverInfoAndStart(Context context, @DriverVerifyActivity.EntranceType int from) {
        // Fetches driver info for the current cid; verification opens only when
        // havedriverlicensephoto is 2, and any other value or a failed request leaves the screen
        // unchanged.
        new DriverInfoCase().execute(new UserCidParam(UserManager.getUserCid()), new DefaultCallBack<DriverInfoData>() {
            @Override
            public void success(DriverInfoData driverInfoData) {
                if (context != null && driverInfoData != null && driverInfoData.getDriver_info() != null && driverInfoData.getDriver_info().getHavedriverlicensephoto() == 2) {
                    DriverInfoEntity driverInfo = driverInfoData.getDriver_info();
                    DriverForcePermissions driver_force_permissions = driverInfo.getDriver_force_permissions();
                    int bussinessType = 23;
                    // Business type starts at 23 and becomes 26 only when the force permissions
                    // report force_upload_license_back as 1.
                    if (driver_force_permissions != null && driver_force_permissions.getForce_upload_license_back() == 1) {
                        bussinessType = 26;
                    }

                    DriverVerifyActivity.start(context, from, bussinessType, null, driverInfo, null
                    );
                }
            }

            @Override
            public void failure() {

            }
        });
    }


    public static void checkCarInfoAndStart(Context context, @DriverVerifyActivity.EntranceType int from) {
        new CarInfoCase().execute(new UserCidParam(UserManager.getUserCid()), new DefaultCallBack<CarInfoGet>() {
            @Override
            public void success(CarInfoGet carInfoGet) {
                // Outcomes: exactly one car whose car_lic_status is 2 opens verification with
                // business type 33 for that car; one car with another status does nothing; two or
                // more cars open the car manager; an empty list or a failed request does nothing.
                if (context != null && carInfoGet != null && !ListUtils.isEmpty(carInfoGet.getCar_info_list())) {
                    List<CarInfoEntity> list = carInfoGet.getCar_info_list();
                    if (list.size() == 1) {
                        CarInfoEntity carInfoEntity = list.get(0);
                        if (carInfoEntity != null && carInfoEntity.getCar_lic_status() == 2) {
                            DriverVerifyActivity.start(context, from,
                                    33,
                                    null, null, carInfoEntity
                            );
                        }

                    } else if (list.size() > 1) {
                        CarManagerActivity.start(context);
                    }

                }
            }

            @Override
            public void failure() {

            }
        });
    }

    //=============验证 end
    public static void startVerifyForCurrentUser(final Context context, int from) {
        // With no cached user the login redirect runs; otherwise the driver info decides, and a
        // null driver info sends the user home.
        V3UserInfoEntity user = UserManager.getUserInfo();
        if (user != null) {
            startVerifyByDriverInfo(context, user.getDriverInfo(), from);
        } else {
            ActivityJumpUtil.redirectIfNotLoggedIn(context);
        }
    }

    public static void navigateByVerifyState(Context context, DriverInfoEntity driver, int from) {
        // Worked cases: null driver or allVerified 0 returns silently; certify_type 1 with
        // allVerified 2 opens the H5 result-next page; certify_type 2 with allVerified 1 opens the
        // result page, with a transition only when from is 2.
        if (null == driver) {
            return;
        }

        if (driver.getAllVerified() == 0) {
            return;
        }

        if (driver.getCertify_type() == 1 && (driver.getAllVerified() == 1 || driver.getAllVerified() == 2 || driver.isNeedCarType())) {
            String url = AppConfig.getH5Url(AppUrlPaths.getXingeResultNextUrl());
            WebviewActivity.openUrl(context, url);
        } else {
            if (from == 2) {
                VerifyResultNewActivity.openPageWithTransition(context, from);
            } else {
                VerifyResultNewActivity.openPage(context, from);
            }
        }
    }

    public static void startDriverVerifyIfNeeded(Context context) {
        V3UserInfoEntity user = UserManager.getUserInfo();
        if (user != null && user.getDriverInfo() != null) {
            DriverInfoEntity driverInfo = user.getDriverInfo();
            // Example: certify_type 1, allVerified 3 and isNeedCarType true pass here;
            // startVerifyIfAllowed then reaches navigateByVerifyState, whose isNeedCarType check
            // opens the H5 page.
            if (driverInfo.getCertify_type() == 1 && (driverInfo.getAllVerified() == 1 || driverInfo.getAllVerified() == 3) && driverInfo.isNeedCarType()) {
                startVerifyIfAllowed(context, 0);
            }
        }
    }

    /**
     * Opens the verification screen that fits the current user's driver verification state.
     *
     * @param context The context used to start the verification flow.
     * @param from    The entrance point.
     */
    public static void startVerifyIfAllowed(Context context, int from) {
        V3UserInfoEntity user = UserManager.getUserInfo();
        if (user != null) {
            navigateByVerifyState(context, user.getDriverInfo(), from);
        }
    }

    /**
     * Opens the screen that fits the given driver's verification state, or the home page
     * when the driver has not started verification.
     *
     * @param context          The context used to start the verification flow.
     * @param driverInfoEntity The driver's info object holding the current verification state.
     * @param from             The entrance point.
     */
    public static void startVerifyByDriverInfo(final Context context, final DriverInfoEntity driverInfoEntity, int from) {
        // Unlike navigateByVerifyState, which returns silently for these cases, a null driver or
        // allVerified 0 still leads somewhere: the home screen with business_type 5 in the intent.
        if (null == driverInfoEntity || driverInfoEntity.getAllVerified() == 0) {
            Intent intent = new Intent();
            intent.putExtra("business_type", 5);
            ActivityJumpUtil.startHomeActivity(context, intent);
        } else {
            navigateByVerifyState(context, driverInfoEntity, from);
        }
    }

    /**
     * Returns 0 when there is no user or no driver info, so isNotVerified is also true for a
     * logged-out state.
     */
    public static int getAllVerifiedStatus() {
        V3UserInfoEntity userInfo = UserManager.getUserInfo();
        if (userInfo != null) {
            DriverInfoEntity driver = userInfo.getDriverInfo();
            if (driver != null) {
                return driver.getAllVerified();
            }
        }
        return 0;
    }

    public static boolean isNotVerified() {
        return getAllVerifiedStatus() == 0;
    }

    public static boolean isDriverVerified() {
        V3UserInfoEntity userInfo = UserManager.getUserInfo();

        // The raw allVerified value is mapped through VerifyDataManager.getVerified and only
        // VerifyState.YES counts; false when there is no user or driver info.
        return userInfo != null && userInfo.getDriverInfo() != null && VerifyState.YES == VerifyDataManager.getVerified(userInfo.getDriverInfo().getAllVerified());
    }
}
