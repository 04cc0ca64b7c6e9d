/*
 * Routes the current user into driver verification screens and keeps related per-user state. The
 * entry methods read the logged-in user's driver info from UserManager. From it they choose a web
 * result page, a native result page, the main tab, a verify activity or the car manager, while the
 * two check methods fetch car or driver data asynchronously and decide in their success callbacks.
 * Status helpers derive answers from the driver info's all-verified code, which falls back to 0
 * when there is no user or driver info. A local verify cache and a list of per-ride face
 * verification records are kept as JSON strings in preferences, and each list mutator reads the
 * whole list, changes it and writes it back.
 */
package app.util2;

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
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.driver.activity.DriverVerifyActivity;
import com.belralor.booking.driver.entity.VerifyDataManager;
import com.belralor.booking.driver.entity.VerifyState;
import com.belralor.booking.entity.DriverVerifyCacheDataEntity;
import com.belralor.booking.entity.FaceVerifyBeforeRideInfo;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.activity.CarManagerActivity;
import com.belralor.booking.me.activity.VerifyResultNewActivity;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.analytics.events.ApiConfig;
import com.belralor.booking.me.controller.UserManager;
import app.net.NetClient;
import app.net.RestNetClient;
import app.prefs.AppPreferences;
import app.util.CollectionUtils;
import app.util.LoadingDialogUtil;
import app.util.LoginNavigator;
import app.util.TextHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 车主认证辅助
 */
public class DriverVerifyHelper {
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Receives the outcome of fetchIdentityInfo. onIdentityLoaded gets the info, or null when the
   * response lacks a name or ID number; onIdentityFailed gets the server or network error message.
   */
  public interface IdentityCallback {
    void onIdentityLoaded(Context ctx, IdentityInfo info);
    void onIdentityFailed(Context ctx, String msg);
  }

  /**
   * Preference key for the JSON of a single DriverVerifyCacheDataEntity, written with
   * cacheUserString and read with readUserString.
   */
  private static final String SP_KEY_LOCAL_VERIFY = "sp_local_verify_info";
  /**
   * Preference key for the JSON array of FaceVerifyBeforeRideInfo records; an empty string is
   * written when the list is cleared or becomes empty.
   */
  private static final String SP_KEY_FACE_DETECTION_BEFORE_RIDE = "sp_carpool_face_detection_before_ride_info";

  /**
   * 跳转到车主认证入口
   * 已登录 -> 按车主信息跳转
   * 未登录 -> 跳转登录
   */
  public static void routeToVerify(Context activity, int blockFlow) {
    // When the patch proxy reports the call as supported, the patched code has handled it and the
    // body below is skipped; the same check opens most methods here.
    if (PatchProxy.proxy(new Object[]{activity, blockFlow}, null, changeQuickRedirect, true, 34455, new Class[]{Context.class, int.class}, Void.TYPE).isSupported) {
      return;
    }
    // A null user means nobody is logged in, so the login redirect runs instead of any
    // verification routing.
    V3UserInfoEntity user = UserManager.getUserInfo();
    if (user != null) {
      routeByDriverInfo(activity, user.getDriverInfo(), blockFlow);
    } else {
      LoginNavigator.redirectToLoginIfNeeded(activity);
    }
  }

  /**
   * Opens the result flow when the driver's all-verified code is non-zero. With no driver info or
   * code 0 it opens the main tab with business_type 5 in the intent, so from here unverified users
   * never reach showVerifyResult.
   */
  public static void routeByDriverInfo(Context activity, DriverInfoEntity info, int blockFlow) {
    if (PatchProxy.proxy(new Object[]{activity, info, blockFlow}, null, changeQuickRedirect, true, 34456, new Class[]{Context.class, DriverInfoEntity.class, Integer.TYPE}, Void.TYPE).isSupported) {
      return;
    }
    if (info != null && info.getAllVerified() != 0) {
      showVerifyResult(activity, info, blockFlow);
    } else {
      Intent intent = new Intent();
      intent.putExtra("business_type", 5);
      LoginNavigator.openMainTab(activity, intent);
    }
  }

  /**
   * 展示认证结果页
   * 认证类型1 + 状态1/2 或 需要车型 -> 打开网页结果页
   * 否则 -> 展示结果页
   */
  public static void showVerifyResult(Context activity, DriverInfoEntity info, int blockFlow) {
    if (PatchProxy.proxy(new Object[]{activity, info, blockFlow}, null, changeQuickRedirect, true, 34458, new Class[]{Context.class, DriverInfoEntity.class, Integer.TYPE}, Void.TYPE).isSupported) {
      return;
    }
    // Guards direct callers: nothing opens for missing info or code 0, which matches the case
    // routeByDriverInfo sends to the main tab.
    if (info == null || info.getAllVerified() == 0) {
      return;
    }
    // Certify type 1 goes to the web result page when the code is 1 or 2 or a car type is still
    // needed. For example, type 1 with code 3 and needCarType false falls through to the native
    // page.
    if (info.getCertify_type() == 1 && (info.getAllVerified() == 1 || info.getAllVerified() == 2
        || info.isNeedCarType())) {
      WebviewActivity.openUrl(activity, ApiConfig.buildWebUrl("web-xinge/resultNext?appType=" + 2));
    } else {
      // Only blockFlow 2 opens the native page with the transition variant; every other value uses
      // plain openPage.
      if (blockFlow == 2) {
        VerifyResultNewActivity.openPageWithTransition(activity, blockFlow);
      } else {
        VerifyResultNewActivity.openPage(activity, blockFlow);
      }
    }
  }

  /**
   * 按当前用户的车主信息展示认证结果页
   */
  public static void showVerifyResultForUser(Context context, int blockFlow) {
    if (PatchProxy.proxy(new Object[]{context, blockFlow}, null, changeQuickRedirect, true, 34457, new Class[]{Context.class, Integer.TYPE}, Void.TYPE).isSupported) {
      return;
    }
    // Does nothing when no user is logged in; a null driver info is stopped by showVerifyResult's
    // own guard.
    V3UserInfoEntity user = UserManager.getUserInfo();
    if (user != null) {
      showVerifyResult(context, user.getDriverInfo(), blockFlow);
    }
  }

  /**
   * 检查车辆信息并引导验证
   */
  public static void checkCarInfoAndVerify(Context activity, @DriverVerifyActivity.EntranceType final int blockFlow) {
    if (PatchProxy.proxy(new Object[]{activity, blockFlow}, null, changeQuickRedirect, true, 34460, new Class[]{Context.class, Integer.TYPE}, Void.TYPE).isSupported) {
      return;
    }
    // Fetches the car list for the current cid asynchronously. Routing happens only in success and
    // failure is ignored, so the caller gets no signal either way.
    new CarInfoCase().execute(new UserCidParam(UserManager.getCid()), new DefaultCallBack<CarInfoGet>() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void success(CarInfoGet result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 34477, new Class[]{CarInfoGet.class}, Void.TYPE).isSupported) {
          return;
        }
        // The captured context is checked when the response arrives; a missing result or an empty
        // car list stops here.
        if (activity == null || result == null || CollectionUtils.isEmpty(result.getCar_info_list())) {
          return;
        }
        List<CarInfoEntity> carList = result.getCar_info_list();
        // With exactly one car, the verify activity opens with value 33 and that car, but only
        // when its car_lic_status is 2; any other status does nothing. Two or more cars open the
        // car manager instead.
        if (carList.size() == 1) {
          CarInfoEntity car = carList.get(0);
          if (car != null && car.getCar_lic_status() == 2) {
            DriverVerifyActivity.start(activity, blockFlow,
                33, null, null, car);
          }
        } else if (carList.size() > 1) {
          CarManagerActivity.start(activity);
        }
      }
      @Override
      public void failure() {
      }
    });
  }

  /**
   * 检查车主信息并引导补充驾驶证
   */
  public static void checkDriverInfoAndVerify(Context activity, @DriverVerifyActivity.EntranceType final int blockFlow) {
    if (PatchProxy.proxy(new Object[]{activity, blockFlow}, null, changeQuickRedirect, true, 34459, new Class[]{Context.class, Integer.TYPE}, Void.TYPE).isSupported) {
      return;
    }
    // Same async pattern as the car check, but for the current cid's driver info; failure is
    // ignored.
    new DriverInfoCase().execute(new UserCidParam(UserManager.getCid()), new DefaultCallBack<DriverInfoData>() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void success(DriverInfoData result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 34476, new Class[]{DriverInfoData.class}, Void.TYPE).isSupported) {
          return;
        }
        if (activity == null) {
          return;
        }
        if (result == null || result.getDriver_info() == null) {
          return;
        }
        // havedriverlicensephoto is unboxed, so it must be present. Only value 2 leads on to the
        // verify activity.
        if (result.getDriver_info().getHavedriverlicensephoto().intValue() == 2) {
          DriverInfoEntity info = result.getDriver_info();
          DriverForcePermissions permissions = info.getDriver_force_permissions();
          // Starts at 23 and switches to 26 only when force permissions exist and
          // force_upload_license_back is 1. The driver info is passed and the car argument is
          // null.
          int secondStep = 23;
          if (permissions != null) {
            if (permissions.getForce_upload_license_back() == 1) {
              secondStep = 26;
            }
          }
          DriverVerifyActivity.start(activity, blockFlow, secondStep, null, info, null);
        }
      }
      @Override
      public void failure() {
      }
    });
  }

  /**
   * Opens the verify activity directly with value 42 and the given car, without fetching or
   * checking any car data.
   */
  public static void openCarVerify(Context activity, @DriverVerifyActivity.EntranceType final int blockflow, CarInfoEntity carInfo) {
    if (PatchProxy.proxy(new Object[]{activity, blockflow, carInfo}, null, changeQuickRedirect, true, 34461, new Class[]{Context.class, Integer.TYPE, CarInfoEntity.class}, Void.TYPE).isSupported) {
      return;
    }
    DriverVerifyActivity.start(activity, blockflow, 42, null, null, carInfo);
  }

  /**
   * 检查车型认证状态 -> 需要补充车型时展示认证结果
   */
  public static void checkCarTypeVerify(Context activity) {
    if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 34462, new Class[]{Context.class}, Void.TYPE).isSupported) {
      return;
    }
    V3UserInfoEntity user = UserManager.getUserInfo();
    if (user != null) {
      DriverInfoEntity driverInfo = user.getDriverInfo();
      // Requires certify type 1, code 1 or 3, and needCarType. With the same user info, both codes
      // then meet showVerifyResult's web-page condition, so this ends on the web result page,
      // passing blockFlow 0.
      if (driverInfo != null && driverInfo.getCertify_type() == 1
          && (driverInfo.getAllVerified() == 1 || driverInfo.getAllVerified() == 3)
          && driverInfo.isNeedCarType()) {
        showVerifyResultForUser(activity, 0);
      }
    }
  }

  /**
   * 获取已认证状态
   */
  public static boolean isDriverVerified() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 34463, new Class[0], Boolean.TYPE);
    if (proxyResult.isSupported) {
      return (Boolean) proxyResult.result;
    }
    // False when logged out or without driver info. Otherwise the code is mapped by
    // VerifyDataManager and compared with VerifyState.YES by identity.
    V3UserInfoEntity user = UserManager.getUserInfo();
    return user != null
        && user.getDriverInfo() != null
        && VerifyState.YES == VerifyDataManager.getVerified(user.getDriverInfo().getAllVerified());
  }

  /**
   * 获取未认证状态
   */
  public static boolean isNotVerified() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 34464, new Class[0], Boolean.TYPE);
    if (proxyResult.isSupported) {
      return (Boolean) proxyResult.result;
    }
    // Also true when there is no user or driver info, since getAllVerifiedStatus falls back to 0
    // in those cases.
    return getAllVerifiedStatus() == 0;
  }

  /**
   * 获取认证状态码
   */
  public static int getAllVerifiedStatus() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 34465, new Class[0], Integer.TYPE);
    if (proxyResult.isSupported) {
      return (Integer) proxyResult.result;
    }
    // Stays 0 unless both the user and the driver info are present.
    int allVerified = 0;
    V3UserInfoEntity user = UserManager.getUserInfo();
    if (user != null) {
      DriverInfoEntity driverInfo = user.getDriverInfo();
      if (driverInfo != null) {
        allVerified = driverInfo.getAllVerified();
      }
    }
    return allVerified;
  }

  /**
   * Overwrites the single stored verify cache with the entity's JSON; nothing is merged with an
   * earlier value.
   */
  public static void saveLocalVerifyCache(DriverVerifyCacheDataEntity entity) {
    if (PatchProxy.proxy(new Object[]{entity}, null, changeQuickRedirect, true, 34466, new Class[]{DriverVerifyCacheDataEntity.class}, Void.TYPE).isSupported) {
      return;
    }
    AppPreferences.getInstance().cacheUserString(SP_KEY_LOCAL_VERIFY, JsonUtils.toJson(entity));
  }

  public static DriverVerifyCacheDataEntity getLocalVerifyCache() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 34467, new Class[0], DriverVerifyCacheDataEntity.class);
    if (proxyResult.isSupported) {
      return (DriverVerifyCacheDataEntity) proxyResult.result;
    }
    // Missing data reaches fromJson as an empty string, because that is the read default.
    String json = AppPreferences.getInstance().readUserString(SP_KEY_LOCAL_VERIFY, "");
    return JsonUtils.fromJson(json, DriverVerifyCacheDataEntity.class);
  }

  public static boolean hasLocalVerifyInfo() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 34468, new Class[0], Boolean.TYPE);
    if (proxyResult.isSupported) {
      return (Boolean) proxyResult.result;
    }
    // Only checks that some string is stored, not that it parses into an entity.
    String json = AppPreferences.getInstance().readUserString(SP_KEY_LOCAL_VERIFY, "");
    return !TextHelper.isEmpty(json);
  }

  public static List<FaceVerifyBeforeRideInfo> getFaceVerifyRideInfos() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 34469, new Class[0], List.class);
    if (proxyResult.isSupported) {
      return (List) proxyResult.result;
    }
    String json = AppPreferences.getInstance().readUserString(SP_KEY_FACE_DETECTION_BEFORE_RIDE, "");
    // The TypeToken carries the generic element type, so the JSON array is rebuilt with
    // FaceVerifyBeforeRideInfo elements.
    return (List<FaceVerifyBeforeRideInfo>) JsonUtils.fromJsonListRaw(json, new TypeToken<List<FaceVerifyBeforeRideInfo>>(){}.getType());
  }

  public static FaceVerifyBeforeRideInfo findFaceVerifyInfo(String rideId) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rideId}, null, changeQuickRedirect, true, 34470, new Class[]{String.class}, FaceVerifyBeforeRideInfo.class);
    if (proxyResult.isSupported) {
      return (FaceVerifyBeforeRideInfo) proxyResult.result;
    }
    // An empty ride id matches nothing, so it returns null without reading storage.
    if (TextHelper.isEmpty(rideId)) {
      return null;
    }
    List<FaceVerifyBeforeRideInfo> list = getFaceVerifyRideInfos();
    if (list != null && list.size() > 0) {
      // Returns the first record whose ride id equals the argument. Returns null when the list is
      // missing or empty, or when nothing matches.
      for (FaceVerifyBeforeRideInfo item : list) {
        if (TextHelper.isEqual(rideId, item.getRideId())) {
          return item;
        }
      }
    }
    return null;
  }

  public static void addFaceVerifyInfo(FaceVerifyBeforeRideInfo info) {
    if (PatchProxy.proxy(new Object[]{info}, null, changeQuickRedirect, true, 34471, new Class[]{FaceVerifyBeforeRideInfo.class}, Void.TYPE).isSupported) {
      return;
    }
    List<FaceVerifyBeforeRideInfo> list = getFaceVerifyRideInfos();
    // When no list is stored, a new one is started, so the first add creates the array.
    if (list == null) {
      list = new ArrayList<>();
    }
    // info must not be null, because its ride id is read before any check.
    String rideId = info.getRideId();
    boolean isContain = false;
    for (int i = 0; i < list.size(); i++) {
      FaceVerifyBeforeRideInfo temp = list.get(i);
      if (temp != null) {
        String tempRideId = temp.getRideId();
        // Records are deduplicated by ride id. An empty id on either side never counts as a match,
        // so a record without an id is always appended.
        if (!TextUtils.isEmpty(rideId) && !TextUtils.isEmpty(tempRideId) && rideId.equals(tempRideId)) {
          isContain = true;
          break;
        }
      }
    }
    // Storage is rewritten only when a record was added. Adding an existing ride id leaves the
    // stored record untouched, including its start time.
    if (!isContain) {
      list.add(info);
      AppPreferences.getInstance().cacheUserString(SP_KEY_FACE_DETECTION_BEFORE_RIDE, JsonUtils.toJson(list));
    }
  }

  public static void setStartVerifyTime(String rideId, String time) {
    if (PatchProxy.proxy(new Object[]{rideId, time}, null, changeQuickRedirect, true, 34472, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
      return;
    }
    // Both the ride id and the time must be non-empty, or nothing changes.
    if (TextHelper.isEmpty(rideId) || TextHelper.isEmpty(time)) {
      return;
    }
    List<FaceVerifyBeforeRideInfo> list = getFaceVerifyRideInfos();
    if (list != null && list.size() > 0) {
      // Sets the time on every record with that ride id, then rewrites the whole list even when
      // none matched. A missing or empty list is not written.
      for (FaceVerifyBeforeRideInfo item : list) {
        if (TextHelper.isEqual(rideId, item.getRideId())) {
          item.setStartVerifyTime(time);
        }
      }
      AppPreferences.getInstance().cacheUserString(SP_KEY_FACE_DETECTION_BEFORE_RIDE, JsonUtils.toJson(list));
    }
  }

  public static void removeFaceVerifyInfo(String rideId) {
    if (PatchProxy.proxy(new Object[]{rideId}, null, changeQuickRedirect, true, 34473, new Class[]{String.class}, Void.TYPE).isSupported) {
      return;
    }
    if (TextHelper.isEmpty(rideId)) {
      return;
    }
    List<FaceVerifyBeforeRideInfo> list = getFaceVerifyRideInfos();
    if (list != null && list.size() > 0) {
      // Removes every record with the ride id through the iterator, which avoids changing the list
      // while a for-each loop walks it.
      Iterator<FaceVerifyBeforeRideInfo> it = list.iterator();
      while (it.hasNext()) {
        if (TextHelper.isEqual(it.next().getRideId(), rideId)) {
          it.remove();
        }
      }
    }
    // A list left empty, or never present, is stored as an empty string rather than as an empty
    // JSON array.
    if (list != null && list.size() > 0) {
      AppPreferences.getInstance().cacheUserString(SP_KEY_FACE_DETECTION_BEFORE_RIDE, JsonUtils.toJson(list));
    } else {
      AppPreferences.getInstance().cacheUserString(SP_KEY_FACE_DETECTION_BEFORE_RIDE, "");
    }
  }

  public static void clearFaceVerifyInfo() {
    if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 34474, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    // Drops all face verification records at once by storing an empty string under the key.
    AppPreferences.getInstance().cacheUserString(SP_KEY_FACE_DETECTION_BEFORE_RIDE, "");
  }

  /**
   * 加载用户实名信息
   */
  public static void fetchIdentityInfo(Context context, final boolean showLoading, final IdentityCallback callback) {
    if (PatchProxy.proxy(new Object[]{context, new Byte(showLoading ? (byte) 1 : (byte) 0), callback}, null, changeQuickRedirect, true, 34475, new Class[]{Context.class, Boolean.TYPE, IdentityCallback.class}, Void.TYPE).isSupported) {
      return;
    }
    // The dialog shown here is dismissed in each of the three response paths below, before the
    // callback runs.
    if (showLoading) {
      LoadingDialogUtil.showLoading(context);
    }
    HashMap<String, String> map = new HashMap<>();
    // Sends the current user's cid as user_cid to the user/identity/info endpoint.
    map.put("user_cid", UserManager.getCid());
    RestNetClient.getInstance().getAsync("user/identity/info", map, new NetClient.ApiCallback<IdentityInfo>() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void onResponse(IdentityInfo result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 34478, new Class[]{IdentityInfo.class}, Void.TYPE).isSupported) {
          return;
        }
        if (showLoading) {
          LoadingDialogUtil.dismissLoading();
        }
        if (callback != null) {
          // A response counts as loaded only with a non-empty name and ID number. Otherwise the
          // callback still gets onIdentityLoaded, but with null, rather than onIdentityFailed.
          if (result != null
              && !TextHelper.isEmpty(result.getName())
              && !TextHelper.isEmpty(result.getIdcard_no())) {
            callback.onIdentityLoaded(context, result);
          } else {
            callback.onIdentityLoaded(context, null);
          }
        }
      }

      @Override
      public void onFail(BaseEntity result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 34479, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
          return;
        }
        // Runs the base failure handling first, then dismisses the dialog and passes the server
        // message on.
        super.onFail(result);
        if (showLoading) {
          LoadingDialogUtil.dismissLoading();
        }
        if (callback != null) {
          callback.onIdentityFailed(context, result.getMessage());
        }
      }

      @Override
      public void onNetError(Exception e) {
        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 34480, new Class[]{Exception.class}, Void.TYPE).isSupported) {
          return;
        }
        // Network exceptions also end in onIdentityFailed, with the exception message, so callers
        // handle server and network errors through one path.
        super.onNetError(e);
        if (showLoading) {
          LoadingDialogUtil.dismissLoading();
        }
        if (callback != null) {
          callback.onIdentityFailed(context, e.getMessage());
        }
      }
    });
  }
}
