/*
 * Holds process-wide home-page state and routes updates from anywhere in the app into the
 * ViewModels held by the home activity. Static fields keep the current and pending ride, the
 * selected map point, the driver-jump and unverified-driver-page flags and a pending offset, so
 * every caller sees the same values until one overwrites them. The routing methods build a
 * ViewModelProvider on the given Context. A provider returns the instance already stored in that
 * owner, so each call reaches the same map, taxi, passenger or driver ViewModel the activity
 * observes. Some routes first check that the Context implements HomeView and do nothing otherwise,
 * while the rest cast straight away.
 */
package home;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.RideHomeEntity;
import com.belralor.booking.home.entity.CarpoolNearbyInfoEntity;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.newhome.driver.viewmodel.MainShareDriverViewModel;
import com.belralor.booking.newhome.passenger.viewmodel.MainShareMapViewModel;
import com.belralor.booking.newhome.passenger.viewmodel.MainSharePassengerViewModel;
import com.belralor.booking.newhome.passenger.viewmodel.MainShareTaxiViewModel;
import com.belralor.booking.tab.activity.DiDaTabMainActivity;
import com.belralor.booking.taxi.entity.INearbyDriverInfo;
import com.belralor.booking.util.VerifyUtil;

import java.util.List;

import storage2.UserPrefs;

public class MainShareHelper {
  public static final String BUSINESS_TYPE_EXTRA = "business_type";
  public static final String SELECTED_TAB_INDEX_EXTRA = "extra_selected_tab_index";
  public static final String APP_VERSION_KEY = "save_instance_state_app_version";

  /**
   * 7 × 24 × 60 × 60 = 604,800 is computed in int, then × 1000L widens it to long, giving
   * 604,800,000 ms.
   */
  public static final long ONE_WEEK_MILLIS = 7 * 24 * 60 * 60 * 1000L;
  public static final int DEFAULT_DELAY_MS = 3000;
  public static final int MAX_PROGRESS = 99;
  public static final int MAX_RETRY_COUNT = 5;

  /**
   * These are passed as syncType, and MessageTextBuilder.buildRideReplyText picks its separate
   * wording when the value is 2.
   */
  public static final int SYNC_TYPE_NORMAL = 1;
  public static final int SYNC_TYPE_SCHEDULED = 2;

  public static final int TAB_HOME = 0;
  public static final int TAB_ORDER = 1;
  public static final int TAB_TRIP = 2;
  public static final int TAB_MINE = 3;
  public static final int TAB_MESSAGE = 4;

  public final String LOCATION_PROVIDERS_ACTION =
      "android.location.PROVIDERS_CHANGED";

  /**
   * These fields are static, so their values outlive any single activity instance for the life of
   * the process.
   */
  public static boolean jumpToDriver;
  public static boolean onUnverifiedDriverPage;
  public static RideHomeEntity currentRideHome;
  public static RideHomeEntity pendingRideHome;
  public static int unreadCount;
  public static MapPointEntity selectedMapPoint;
  public static boolean pendingFlag;
  /**
   * -1 is both the starting value and the value resetPendingOffset restores.
   */
  public static int pendingOffset = -1;

  public static String HIDE_SPLASH_AD_KEY = "hideSplashAd";

  public static Class getMainActivityClass() {
    return DiDaTabMainActivity.class;
  }

  public static RideHomeEntity getCurrentRideHome() {
    return currentRideHome;
  }

  public static RideHomeEntity getPendingRideHome() {
    return pendingRideHome;
  }

  public static MapPointEntity getSelectedMapPoint() {
    return selectedMapPoint;
  }

  /**
   * isHomeActivity and isHomeView run the same instanceof test on different parameter types, and
   * each guarded route below relies on isHomeView.
   */
  public static boolean isHomeActivity(Activity activity) {
    return activity instanceof HomeView;
  }

  public static boolean isHomeView(Context baseContext) {
    return baseContext instanceof HomeView;
  }

  public static void setCurrentRideHome(RideHomeEntity response) {
    currentRideHome = response;
  }

  public static void setPendingRideHome(RideHomeEntity rideHome) {
    pendingRideHome = rideHome;
  }

  public static void setSelectedMapPoint(MapPointEntity mapPointEntity) {
    selectedMapPoint = mapPointEntity;
  }

  public static void resetPendingOffset() {
    pendingOffset = -1;
  }

  public static void setOnUnverifiedDriverPage(boolean isOnMainUnverifiedDriverPage) {
    onUnverifiedDriverPage = isOnMainUnverifiedDriverPage;
    // 保存用户当前停留在主页的司机未认证页状态
    saveUnverifiedDriverPage(isOnMainUnverifiedDriverPage);
  }

  public static boolean isOnUnverifiedDriverPage(Context ignored) {
    // The Context is ignored and only the in-memory flag is read, so after a process restart this
    // returns false until the flag is set again. isUnverifiedDriverPageSaved gives the persisted
    // value.
    return onUnverifiedDriverPage;
  }

  /**
   * 读取保存的司机未认证页状态
   *
   * @return 保存的状态；VerifyUtil 条件不满足时为 false
   */
  public static boolean isUnverifiedDriverPageSaved() {
    if (!VerifyUtil.isNotVerified()) {
      return false;
    } else {
      // Reads the same per-user key that saveUnverifiedDriverPage writes, and defaults to false
      // when nothing is stored.
      return UserPrefs.getInstance().getBooleanForUser("sp_is_on_main_driver_unverified_page", false);
    }
  }

  public static ViewModelStoreOwner asViewModelStoreOwner(Context context) {
    // Returns null instead of throwing when the Context cannot own ViewModels.
    return context instanceof ViewModelStoreOwner ? (ViewModelStoreOwner) context : null;
  }

  public static void pushMapPoint(Context context, MapPointEntity point) {
    if (isHomeView(context)) {
      new ViewModelProvider((ViewModelStoreOwner) context).get(MainShareMapViewModel.class).setTargetPoint(point);
    }
  }

  public static void setJumpToDriver(boolean b) {
    jumpToDriver = b;
  }

  public static boolean isJumpToDriver() {
    return jumpToDriver;
  }

  public static void clearMapData(Context context) {
    if (isHomeView(context)) {
      new ViewModelProvider((ViewModelStoreOwner) context).get(MainShareMapViewModel.class).clearCards();
    }
  }

  public static void resetCardAnimation(Context context) {
    // Unlike the guarded routes, this casts with no isHomeView check, so the Context must be a
    // ViewModelStoreOwner or the cast throws ClassCastException. The same precondition holds for
    // each unguarded method below.
    new ViewModelProvider((ViewModelStoreOwner) context).get(MainShareMapViewModel.class).setCardType("RESET_CARD_ANIMATION");
  }

  public static void startCardAnimation(Context context) {
    new ViewModelProvider((ViewModelStoreOwner) context).get(MainShareMapViewModel.class).setCardType("BEGIN_CARD_ANIMATION");
  }

  public static void selectCity(Context context, int keyCityId) {
    new ViewModelProvider((ViewModelStoreOwner) context).get(MainShareMapViewModel.class).setCityId(keyCityId);
  }

  public static void resetMapState(Context context) {
    if (isHomeView(context)) {
      new ViewModelProvider((ViewModelStoreOwner) context).get(MainShareMapViewModel.class).resetState();
    }
  }

  public static void setTaxiType(Context context, int taxiType) {
    // Both lines resolve the same MainShareTaxiViewModel instance from the owner's store, so data
    // is marked ready on it before the taxi type is set.
    new ViewModelProvider((ViewModelStoreOwner) context).get(MainShareTaxiViewModel.class).markDataReady();
    new ViewModelProvider((ViewModelStoreOwner) context).get(MainShareTaxiViewModel.class).setTaxiType(taxiType);
  }

  public static void refreshMapView(Context context) {
    if (isHomeView(context)) {
      new ViewModelProvider((ViewModelStoreOwner) context).get(MainShareMapViewModel.class).markCardAnimationStarted();
    }
  }

  public static void animateMapOffset(Context context, int offset) {
    // animateMapOffset and moveMapOffset differ only in the second argument to setCardOffset: true
    // here and false below.
    new ViewModelProvider((ViewModelStoreOwner) context).get(MainShareMapViewModel.class).setCardOffset(offset, true);
  }

  public static void moveMapOffset(Context context, int offset) {
    new ViewModelProvider((ViewModelStoreOwner) context).get(MainShareMapViewModel.class).setCardOffset(offset, false);
  }

  public static void showPassengerCarpoolAd(Context context, List<AdEntityVO> ads) {
    // showTaxiAd calls the same setter with TAXI_AD_TYPE, so the two methods differ only in the
    // string tag passed with the list.
    new ViewModelProvider((ViewModelStoreOwner) context).get(MainSharePassengerViewModel.class).setAdData(ads, "CAR_POOL_AD_TYPE");
  }

  public static void updateNearbyDrivers(Context context, List<INearbyDriverInfo> response) {
    if (isHomeView(context)) {
      new ViewModelProvider((ViewModelStoreOwner) context).get(MainShareMapViewModel.class).setNearbyDrivers(response);
    }
  }

  public static void updateCarpoolNearby(Context context, CarpoolNearbyInfoEntity response) {
    if (isHomeView(context)) {
      new ViewModelProvider((ViewModelStoreOwner) context).get(MainShareMapViewModel.class).setCarpoolNearbyInfo(response);
    }
  }

  public static void selectDriverTab(Context context, int index) {
    if (isHomeView(context)) {
      new ViewModelProvider((ViewModelStoreOwner) context).get(MainShareDriverViewModel.class).setSelectedIndex(index);
    }
  }

  public static String getActivityName(Activity context) {
    return context.getClass().getName();
  }

  public static boolean isEnabled() {
    return true;
  }

  public static boolean isCardEnabled(Context ignored) {
    // Cards are enabled only for user role 1 while the in-memory unverified-driver flag is false,
    // and the Context plays no part.
    return UserManager.getUserRole() == 1 && !onUnverifiedDriverPage;
  }

  public static void showTaxiAd(Context context, List<AdEntityVO> ads) {
    new ViewModelProvider((ViewModelStoreOwner) context).get(MainSharePassengerViewModel.class).setAdData(ads, "TAXI_AD_TYPE");
  }

  public static void showMapPoint(Context context, MapPointEntity point) {
    new ViewModelProvider((ViewModelStoreOwner) context).get(MainShareMapViewModel.class).updateLocation(point);
  }

  public static void refreshMapData(Context context) {
    // A null Context returns early, but any other Context is still cast without a check.
    if (context == null) return;
    new ViewModelProvider((ViewModelStoreOwner) context).get(MainShareMapViewModel.class).markCardHidden();
  }

  public static void loadMapData(Context context) {
    new ViewModelProvider((ViewModelStoreOwner) context).get(MainShareMapViewModel.class).markCarpoolDataReady();
  }

  public static void setCarNumber(Context context, String carPlate) {
    new ViewModelProvider((ViewModelStoreOwner) context).get(MainShareMapViewModel.class).setCarNumber(carPlate);
  }

  public static void notifyMapRefresh(Context context) {
    if (isHomeView(context)) {
      // Pushes true into the getHomeCarpoolPassenger LiveData. LiveData.setValue must run on the
      // main thread and throws when called from another thread.
      new ViewModelProvider((ViewModelStoreOwner) context).get(MainShareMapViewModel.class).getHomeCarpoolPassenger().setValue(true);
    }
  }

  /**
   * 保存用户当前停留在主页的司机未认证页状态
   */
  public static void saveUnverifiedDriverPage(boolean value) {
    // The value is stored per user under the key that isUnverifiedDriverPageSaved reads, and
    // setOnUnverifiedDriverPage calls this after updating the static flag.
    UserPrefs.getInstance().cacheBooleanForUser("sp_is_on_main_driver_unverified_page", value);
  }

  public static void refreshTaxiState(Context context) {
    new ViewModelProvider((ViewModelStoreOwner) context).get(MainShareTaxiViewModel.class).markDataReady();
  }

  /**
   * Casts the Context to HomeView with no instanceof check, so a Context that is not the home page
   * throws ClassCastException.
   */
  public static void dispatchQuickOrder(Context context, QuickOrderInfo quickOrderInfo, int businessType) {
    ((HomeView) context).showQuickOrder(quickOrderInfo, businessType);
  }
}
