/*
 * Starts driver navigation toward a ride point, choosing between the in-app navigator, a route
 * search page and the Baidu, Amap or Tencent map apps launched by intent. Public entry methods
 * first copy order context (role, order id, status, route id, match percent, pre-bid parameters)
 * into mutable fields. They then either show a choice dialog whose callback picks the target point
 * and continues, or go straight to a dispatcher that switches on a navigation type. The
 * dispatchers read the device location from LocationManager, send any type other than Baidu or
 * Amap down an in-app path, and report Baidu and Amap launches and dialog selections through
 * AdTrackUtil. One instance holds one activity and keeps the open dialog, the one-shot isSctxNavi
 * flag and the last in-app launch time between calls.
 */
package com.belralor.booking.common.util;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.PointInfo;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.evterix.ab.ConfigWrapperManager;
import com.evterix.config.DynamicConfigManager;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.location.entity.DDLocation;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.dialog.BaseDialogFragment;
import com.belralor.booking.dialog.NavigationDialog;
import com.belralor.booking.dialog.NewNavigationDialog;
import com.belralor.booking.dialog.SelectNavigationAppDialog;
import com.belralor.booking.entity.PreBidActionParams;
import app.map.config.MapSettings;
import com.belralor.booking.map.tencentMap.TencentNaviActivity;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.RideNavigationHelper;
import com.tencent.navix.api.NavigatorZygote;
import com.tencent.navix.api.navigator.NavigatorDrive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import carpool.ride.DriverBidCallback;

public class DriverNavigationHelper {

  /**
   * Baidu and Amap type values, compared against dialog selections and the navType arguments of
   * the dispatchers.
   */
  private static final int NAV_BAIDU = 1;
  private static final int NAV_AMAP = 2;
  // Any navigation type other than Baidu or Amap uses the in-app navigation.
  private static final int NAV_TENCENT = 4;

  /**
   * Default type used by the dialog and default-start entry points; 0 matches none of the
   * constants, so the dispatchers take the in-app branch and getNavTypeCode reports 0.
   */
  public static  int getDefaultNavType() {
    return 0;
  }

  /**
   * Host activity used to launch intents and show dialogs through its support fragment manager;
   * when it implements DriverBidCallback it also receives onBidStart.
   */
  public FragmentActivity activity;
  /**
   * Set by the entry points and read by getNavTypeCode for tracking; the dispatchers take the type
   * as an argument instead.
   */
  public int navType = 0;
  public String orderId;

  /**
   * One-shot flag: when true, the in-app branch of a dispatcher clears it and calls onBidStart
   * instead of navigating, so the next dispatch navigates normally.
   */
  public  boolean isSctxNavi = false;

  /**
   * Forwarded to SelectNavigationAppDialog by showSelectNavigationApp to hide the built-in option.
   */
  public boolean builtInNavHidden = false;

  /**
   * Ride status kept as a string; set by showNavigationChoiceForRoute and
   * startPreStartNavigationWithStatus.
   */
  public String passengerStatus;

  public int role = 0;
  /**
   * routeId and matchPercent are set by showNavigationChoiceForRoute and read by navigateByStatus
   * when it opens the pre-bid route search.
   */
  public long routeId;
  public int matchPercent;
  /**
   * Pre-bid context; navigateByStatus treats a null value or an empty last ride id as the common
   * case.
   */
  public PreBidActionParams preBidParams;

  /**
   * Dialog currently shown by this helper, kept so dismissDialog and the sequence methods can
   * close it; selection callbacks clear it.
   */
  public BaseDialogFragment currentDialog;
  /**
   * Compared with System.currentTimeMillis in the tracking methods, so it must hold a wall-clock
   * time, not an elapsedRealtime value.
   */
  public long navigationStartTime;
  /**
   * elapsedRealtime of the last in-app launch; it starts at 0, so the first launch passes the
   * interval check once the device has been up longer than the interval.
   */
  public long lastNavigationTime;
  /**
   * Public and not final, so callers may change the debounce window.
   */
  public long NAVIGATION_INTERVAL_MS = 1000L;

  /**
   * Requires a current location and a target, both with coordinates, otherwise does nothing. If
   * the navigation SDK is already navigating, it opens the route search page from the current
   * position instead of starting a second session.
   */
  public final void startInAppNavigation(DDLocation mCurrentLocation, PointInfo End) {
    if((mCurrentLocation != null && mCurrentLocation.getLatLng() != null)&&(End != null && End.getLatLng() != null)){
      boolean isRunning = isNavigating2();
      if(isRunning){
        // The current position is copied into a MapPointEntity, with coordinates as strings,
        // because the route search takes that type as its start.
        MapPointEntity fromPoint= new MapPointEntity();
        fromPoint.setShort_address(mCurrentLocation.getShortAddress());
        fromPoint.setLatitude(String.valueOf(mCurrentLocation.getLatLng().lat));
        fromPoint.setLongitude(String.valueOf(mCurrentLocation.getLatLng().lng));
        fromPoint.setFromType(mCurrentLocation.from);
        RideNavigationHelper.openRouteSearch(activity, End, fromPoint, "", 4, -1,"",false);
        return;
      }
      // Ignore repeated starts within the interval
      long currentTime = SystemClock.elapsedRealtime();
      // Only a launch that gets through updates the timestamp, so ignored taps do not extend the
      // window. Example: last launch at 5000 ms and a tap at 5800 gives 800, not above 1000, so it
      // is dropped; a tap at 6001 gives 1001 and launches.
      if (currentTime - lastNavigationTime > NAVIGATION_INTERVAL_MS) {
        TencentNaviActivity.start(activity, mCurrentLocation.getLatLng(),End.getLatLng());
        lastNavigationTime = currentTime;
      }
    }
  }

  /**
   * Both constructors only store the activity; an AppCompatActivity is a FragmentActivity, so they
   * behave the same.
   */
  public DriverNavigationHelper(AppCompatActivity activity) {
    this.activity = activity;
  }


  public DriverNavigationHelper(FragmentActivity fragmentActivity) {
    this.activity = fragmentActivity;
  }

  public static boolean canNavigate(@Nullable RideEntity data) {
    return false;
  }

  /**
   * Clears isSctxNavi and navType and records role and order id. It then passes the point to
   * startDriverNavigation with source type 2; type and ride_type move into its ride id and ride
   * type slots.
   */
  public void startOrderNavigation(PointInfo toPointInfo,
      boolean sctx,int fromSourceType, String rideId, int routeId, int type, int ride_type){
    isSctxNavi = false;
    this.navType =0;
    this.role = fromSourceType;
    this.orderId = rideId;
    startDriverNavigation(toPointInfo, 2, type, ride_type);
  }

  /**
   * Dispatches with the Tencent type, so the call reaches the in-app branch; with sctx true, that
   * branch only fires onBidStart on the host and clears the flag.
   */
  public void startSctxNavigation(PointInfo toPointInfo,
      boolean sctx,int fromSourceType, String rideId, int routeId, int type, int ride_type){
    this.isSctxNavi = sctx;
    this.role = fromSourceType;
    this.orderId = rideId;
    navigateByTypeAndOrder(toPointInfo, NAV_TENCENT, type, ride_type);
  }

  /**
   * Records context with the default type and hands the point to startDriverNavigationDefault.
   */
  public void startNavigationWithDefault(PointInfo toPointInfo,
      int fromSourceType, String rideId, int routeId, int type, int ride_type){
    this.navType = getDefaultNavType();
    this.role = fromSourceType;
    this.orderId = rideId;
    startDriverNavigationDefault(toPointInfo, type, ride_type);
  }

  /**
   * Like startNavigationWithDefault, but navigates from the driver's start point; planStartTime
   * and pointType (1 start, 2 end, -1 other) describe the reported arrival point.
   */
  public void reportPointWithPoi(PointInfo toPointInfo,
      int fromSourceType, String rideId, int routeId, int type, int ride_type,
      MapPointEntity driverStart, String planStartTime, int pointType){
    this.navType = getDefaultNavType();
    this.role = fromSourceType;
    this.orderId = rideId;
    // The default type lands in the in-app branch of navigateByTypeWithDriverStart.
    navigateByTypeWithDriverStart(toPointInfo, navType, type, ride_type, driverStart);
  }

  @Deprecated
  public void openImNavigation(PointInfo toPointInfo, int type, int ride_type){
    if (activity instanceof FragmentActivity) {
      // Hands off under the im_location source with an empty order id.
      MapScreenshotHelper.startNavigation(activity, toPointInfo, "", "im_location", "start_navigation");
    }
  }


  /**
   * Stores context first so the callback sees it, then shows one of two choice dialogs picked by
   * the remote config select method; a value of 0 gives NavigationDialog.
   */
  public void showNavigationChoice(PointInfo toPointInfo,
      PointInfo toPointInfoDefault,
      int fromSourceType,
      int type,
      int role,
      String rideId,
      int routeId,
      int ride_type , PreBidActionParams preBidActionParams){
    this.navType = getDefaultNavType();
    this.role = role;
    this.orderId = rideId;
    preBidParams = preBidActionParams;
    if (DynamicConfigManager.getInstance().getConfig().getDriverNavigation_DidaMapNavSelectMethod() == 0) {
      NavigationDialog dialog = NavigationDialog.newInstance(fromSourceType);
      currentDialog = dialog;
      dialog.setListener(new NavigationDialog.OptionListener() {
        @Override
        public void onOptionSelected(int option) {
          // Option 0 chooses toPointInfo and is tracked as point 1; any other option chooses
          // toPointInfoDefault and is tracked as point 2.
          PointInfo selectedPoint = (option == 0) ? toPointInfo : toPointInfoDefault;
          // Cleared in the callback so the helper no longer tracks a dialog that has made its
          // choice.
          currentDialog = null;
          // routeId and ride_type fill the fromSourceType and ride id slots of
          // startDriverNavigationDefault.
          startDriverNavigationDefault(selectedPoint, routeId, ride_type);
          Map<String, Object> params = new HashMap<>();
          params.put("point",(option == 0) ? 1 : 2 );
          // The tracking type comes from getNavTypeCode on the navType stored above.
          params.put("type", getNavTypeCode());
          params.put("order_id",rideId);
          params.put("status", type);
          AdTrackUtil.onEvent(activity, "ckd_service_sfc_driver_open_navigation",params);
        }
      });
      // Both branches use NavigationDialog's simple name as the fragment tag.
      dialog.show(activity.getSupportFragmentManager(), NavigationDialog.class.getSimpleName());
    } else {
      // The new dialog also gets the ride id and a fixed 1; its selection is handled the same way
      // as the old dialog's option.
      NewNavigationDialog dialog = NewNavigationDialog.newInstance(fromSourceType, rideId, 1 );
      currentDialog = dialog;
      dialog.setOnNavigationSelectListener(new NewNavigationDialog.OnNavigationSelectListener() {
        @Override
        public void onSelect(int selectType) {
          PointInfo selectedPoint = (selectType == 0) ? toPointInfo : toPointInfoDefault;
          currentDialog = null;
          startDriverNavigationDefault(selectedPoint, routeId, ride_type);
          Map<String, Object> params = new HashMap<>();
          params.put("point",(selectType == 0) ? 1 : 2 );
          params.put("type", getNavTypeCode());
          params.put("order_id",rideId);
          params.put("status", type);
          AdTrackUtil.onEvent(activity, "ckd_service_sfc_driver_open_navigation",params);
        }
      });
      dialog.show(activity.getSupportFragmentManager(), NavigationDialog.class.getSimpleName());
    }
  }

  public void startNavigationWithSctx(PointInfo toPointInfo,
      boolean sctx,int fromSourceType, String rideId, int routeId, int type, int ride_type){
    this.isSctxNavi = sctx;
    this.navType = getDefaultNavType();
    this.role = fromSourceType;
    this.orderId = rideId;
    startDriverNavigationDefault(toPointInfo, type, ride_type);
  }


  /**
   * Same flow as showNavigationChoice, but it also stores passenger status, route id and match
   * percent for navigateByStatus, and continues through startPreStartNavigationWithDetails.
   */
  public void showNavigationChoiceForRoute(PointInfo toPointInfo,
      PointInfo toPointInfoDefault,
      int fromSourceType,
      int type,
      int passengerRideStatus,
      int role,
      String rideId,
      int order_type,
      int is_order, MapPointEntity mapPointEntity, long routeId2, int matchPercent, PreBidActionParams preBidActionParams ,String planStartTime) {
    this.navType = getDefaultNavType();
    this.role = role;
    this.orderId = rideId;
    this.passengerStatus = String.valueOf(passengerRideStatus);
    this.routeId = routeId2;
    this.matchPercent = matchPercent;
    preBidParams = preBidActionParams;
    if (DynamicConfigManager.getInstance().getConfig().getDriverNavigation_DidaMapNavSelectMethod() == 0) {
      NavigationDialog dialog = NavigationDialog.newInstance(fromSourceType);
      currentDialog = dialog;
      dialog.setListener(new NavigationDialog.OptionListener() {
        @Override
        public void onOptionSelected(int option) {
          PointInfo selectedPoint = (option == 0) ? toPointInfo : toPointInfoDefault;
          currentDialog = null;
          // The selection also becomes fromSource, 1 for the first point and 2 for the default
          // point, while type is passed as the driver status.
          startPreStartNavigationWithDetails(selectedPoint,order_type,is_order,mapPointEntity,type,( option == 0) ? 1: 2, planStartTime);
          Map<String, Object> params = new HashMap<>();
          params.put("point",(option != 0) ? 2 : 1 );
          params.put("type", getNavTypeCode());
          params.put("order_id",rideId);
          params.put("status", type);
          AdTrackUtil.onEvent(activity, "ckd_service_sfc_driver_open_navigation",params);
        }
      });
      dialog.show(activity.getSupportFragmentManager(), NavigationDialog.class.getSimpleName());
    } else {
      // Adds the status category of type; for example, type 30 gives category 2.
      NewNavigationDialog dialog = NewNavigationDialog.newInstance(fromSourceType, rideId, 1 , toStatusCategory(type));
      currentDialog = dialog;
      dialog.setOnNavigationSelectListener(new NewNavigationDialog.OnNavigationSelectListener() {
        @Override
        public void onSelect(int selectType) {
          PointInfo selectedPoint = (selectType == 0) ? toPointInfo : toPointInfoDefault;
          currentDialog = null;
          startPreStartNavigationWithDetails(selectedPoint,order_type,is_order,mapPointEntity,type,( selectType == 0) ? 1: 2, planStartTime);
          Map<String, Object> params = new HashMap<>();
          params.put("point",(selectType != 0) ? 2 : 1 );
          params.put("type", getNavTypeCode());
          params.put("order_id",rideId);
          params.put("status", type);
          AdTrackUtil.onEvent(activity, "ckd_service_sfc_driver_open_navigation",params);
        }
      });
      dialog.show(activity.getSupportFragmentManager(), NavigationDialog.class.getSimpleName());
    }
  }

  /**
   * Returns without a toast when either argument is null. The origin name and city come from
   * LocationManager.getLocation rather than from myLatLng, and fall back to empty strings.
   */
  public final void openBaiduMap(LatLng myLatLng, PointInfo cp) {
    if(myLatLng == null || cp == null) {
      return;
    }

    DDLocation dpLoc = LocationManager.getInstance().getLocation();
    String origin = dpLoc != null ? dpLoc.getLongAddress() : "";

    String cityname = "";
    if(dpLoc != null && dpLoc.cityName != null) {
      // replace removes every occurrence of that character, not only a trailing one.
      cityname = dpLoc.cityName.replace("市", "");
    }

    try {
      // Destination coordinates come from the point's origin LatLng; if that is null, the
      // resulting exception is caught below and shown as an install-error toast.
      String url = "intent://map/direction?"
          + "origin=latlng:" + myLatLng.lat + "," + myLatLng.lng + "|name:" + origin
          + "&destination=latlng:" + cp.getOriginLatLng().lat + "," + cp.getOriginLatLng().lng + "|name:" + cp.getShortAddress()
          + "&mode=driving&&region=" + cityname
          + "&src=yourCompanyName|yourAppName#Intent;"
          + "scheme=bdapp;package=com.baidu.BaiduMap;end";
      // Intent.getIntent parses the intent: URI, including the target package, and throws
      // URISyntaxException on a malformed string, which the catch handles.
      Intent intent = Intent.getIntent(url);
      // resolveActivity returns null when no installed activity handles the intent, so the launch
      // and the tracking event happen only when the app can open it; tracking type 0 marks Baidu.
      if(intent.resolveActivity(activity.getPackageManager()) != null) {
        activity.startActivity(intent);
        trackThirdAppNavigation(0, url);
      } else {
        ToastUtil.showToastText("百度地图未安装");
      }
    } catch (Exception e) {
      ToastUtil.showToastText("百度地图未正常安装");
      e.printStackTrace();
    }
  }

  /**
   * Callers must pass a non-null start and an end point with an origin LatLng, since nothing here
   * checks for null.
   */
  public final void openAmap(LatLng slatlng, PointInfo endInfo) {
    LatLng endLatlng = endInfo.getOriginLatLng();
    String poiname=endInfo.getShortAddress();
    // Both ends are converted with getGDLatLng before being written into the route URI.
    String url= "androidamap://route?sourceApplication=growth_dida&" +
        "slat=" + slatlng.getGDLatLng().lat + "&" +
        "slon=" + slatlng.getGDLatLng().lng + "&" +
        "sname=" + "我的位置" + "&" +
        "dlat=" + endLatlng.getGDLatLng().lat + "&" +
        "dlon=" + endLatlng.getGDLatLng().lng + "&" +
        "dname=" + poiname + "&" +
        "dev=0" + "&"	+
        "m=2" + "&" +
        "t=2";
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    // Pinning the package keeps the view intent from resolving to another app; tracking type 1
    // marks Amap.
    intent.setPackage("com.autonavi.minimap");

    if (intent.resolveActivity(activity.getPackageManager()) != null) {
      activity.startActivity(intent);
      trackThirdAppNavigation(1, url);
    }
    else {
      ToastUtil.showToastText("高德地图未安装");
    }
  }


  /**
   * Plain alias of openAmap.
   */
  public final void openAmapDirect(LatLng slatlng, PointInfo endInfo) {
    openAmap(slatlng, endInfo);
  }

  /**
   * Returns false after a toast when there is no current location or the chosen external app is
   * not installed. Otherwise it returns true, even if the in-app launch was debounced or the
   * external launch failed inside openBaiduMap or openAmap.
   */
  public final boolean navigateByTypeAndOrder(PointInfo toPointInfo, int navType, int fromSourceType, int rideId) {
    DDLocation mCurrentLocation = LocationManager.getInstance().getCurrentLocation();
    if(mCurrentLocation != null) {
      // The start is converted with getBDLatLng().getBD() for both external apps.
      LatLng slatLng = mCurrentLocation.getLatLng();
      switch (navType) {
        case NAV_BAIDU:
          if(PackageUtil.isBaiduMapInstalled(activity)) {
            // Installation is checked here through PackageUtil and again inside openBaiduMap
            // through resolveActivity.
            openBaiduMap(slatLng.getBDLatLng().getBD(), toPointInfo);
          } else {
            ToastUtil.showToastText("百度地图未安装");
            return false;
          }
          break;
        case NAV_AMAP:
          if(PackageUtil.isAmapInstalled(activity)) {
            openAmap(slatLng.getBDLatLng().getBD(), toPointInfo);
          } else {
            ToastUtil.showToastText("高德地图未安装");
            return false;
          }
          break;
        // Tencent and every unknown type, including 0, share this branch.
        case NAV_TENCENT:
        default:
          // With the flag set, no navigation starts. The flag is reset first so it applies to one
          // dispatch, and the host is told a bid started if it implements DriverBidCallback.
          if(!isSctxNavi){
            startInAppNavigation(mCurrentLocation,toPointInfo);
          }else{
            isSctxNavi = false;
            if(activity instanceof DriverBidCallback){
              ((DriverBidCallback)activity).onBidStart();
            }
          }
          break;
      }

    } else {
      ToastUtil.showToastText("未获取到当前位置");
      return false;
    }
    return true;
  }

  /**
   * Same dispatch, toasts and return values as navigateByTypeAndOrder.
   */
  public final boolean navigateByTypeWithDriverStart(PointInfo toPointInfo, int navType, int fromSourceType, int rideId, MapPointEntity driverStart) {
    DDLocation mCurrentLocation = LocationManager.getInstance().getCurrentLocation();
    if(mCurrentLocation != null) {
      LatLng slatLng = mCurrentLocation.getLatLng();
      switch (navType) {
        case NAV_BAIDU:
          if(PackageUtil.isBaiduMapInstalled(activity)) {
            openBaiduMap(slatLng.getBDLatLng().getBD(), toPointInfo);
          } else {
            ToastUtil.showToastText("百度地图未安装");
            return false;
          }
          break;
        case NAV_AMAP:
          if(PackageUtil.isAmapInstalled(activity)) {
            openAmap(slatLng.getBDLatLng().getBD(), toPointInfo);
          } else {
            ToastUtil.showToastText("高德地图未安装");
            return false;
          }
          break;
        case NAV_TENCENT:
        default:
          if(!isSctxNavi){
            startInAppNavigation(mCurrentLocation,toPointInfo);
          }else{
            isSctxNavi = false;
            if(activity instanceof DriverBidCallback){
              ((DriverBidCallback)activity).onBidStart();
            }
          }
          break;
      }

    } else {
      ToastUtil.showToastText("未获取到当前位置");
      return false;
    }
    return true;
  }

  /**
   * Waypoint variant of startInAppNavigation; it reads LocationManager.getLocation itself and
   * keeps the same already-navigating and debounce rules, sharing lastNavigationTime.
   */
  public void launchTencentNavi(PointInfo toPointInfo, ArrayList<LatLng> wayPoints) {
    DDLocation mCurrentLocation = LocationManager.getInstance().getLocation();
    if ((mCurrentLocation == null || mCurrentLocation.getLatLng() == null)
        || (toPointInfo == null || toPointInfo.getLatLng() == null)) {
      return;
    }

    boolean isRunning = isNavigating2();
    if (isRunning) {
      MapPointEntity fromPoint = new MapPointEntity();
      fromPoint.setShort_address(mCurrentLocation.getShortAddress());
      fromPoint.setLatitude(String.valueOf(mCurrentLocation.getLatLng().lat));
      fromPoint.setLongitude(String.valueOf(mCurrentLocation.getLatLng().lng));
      fromPoint.setFromType(mCurrentLocation.from);
      // While a session runs, the waypoints go to the route search page instead.
      RideNavigationHelper.openRouteSearchWithWayPoints(activity, toPointInfo, fromPoint, "", 4, -1, wayPoints);
      return;
    }

    long currentTime = SystemClock.elapsedRealtime();
    if (currentTime - lastNavigationTime > NAVIGATION_INTERVAL_MS) {
      TencentNaviActivity.startWithWayPoints(activity,
          mCurrentLocation.getLatLng(),
          toPointInfo.getLatLng(),
          wayPoints);
      lastNavigationTime = currentTime;
    }
  }

  /**
   * Returns silently, with no toast and no tracking event, when the point has no origin, the
   * com.tencent.map package is missing or conversion yields null.
   */
  public final void openTencentMap(PointInfo cp) {
    if (cp == null || cp.getOriginLatLng() == null) return;
    if (!PackageUtil.isPackageInstalled(activity, "com.tencent.map")) {
      return;
    }
    LatLng to = cp.getOriginLatLng().getGDLatLng();
    if (to == null) return;
    // Only the destination name is URI-encoded, and a null name is sent as empty; the start is
    // left to the app as its current location.
    String uri = "qqmap://map/routeplan?type=drive"
        + "&fromcoord=CurrentLocation"
        + "&to=" + Uri.encode(cp.getShortAddress() == null ? "" : cp.getShortAddress())
        + "&tocoord=" + to.lat + "," + to.lng
        + "&referer=YOUR_QQMAP_REFERER_KEY";
    try {
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
      intent.setPackage("com.tencent.map");
      // There is no resolveActivity check here; a launch failure such as ActivityNotFoundException
      // is caught and logged.
      activity.startActivity(intent);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Dispatches with fixed source type 1 and ride id 0 and drops the boolean result.
   */
  public void navigateByTypeDefault(PointInfo toPointInfo, int navType) {
    navigateByTypeAndOrder(toPointInfo, navType, 1,0);
  }

  /**
   * Status is 1 for success and 2 for failure, and type is always 1; events go through the
   * application context rather than the activity.
   */
  public final void trackBuiltinNavigation(boolean isSuccess) {
    Map<String, Object> params = new HashMap<>();
    params.put("status", isSuccess ? 1 : 2);
    params.put("duration", System.currentTimeMillis() - navigationStartTime);
    params.put("type", 1);
    AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_service_sfc_driver_click_builtin_navigation", params);
  }

  /**
   * Called after a successful external launch with type 0 for Baidu or 1 for Amap, along with the
   * launched URI.
   */
  public final void trackThirdAppNavigation(int type, String url) {
    Map<String, Object> params = new HashMap<>();
    params.put("duration", System.currentTimeMillis() - navigationStartTime);
    params.put("type", type);
    params.put("url", url);
    AdTrackUtil.onEvent(DiDaApplicationLike.context, "qckd_driver_start_third_app_navi", params);
  }

  /**
   * Clears the reference only when the dialog was showing; a dialog that is no longer showing
   * stays referenced.
   */
  public void dismissDialog() {
    if (currentDialog != null && currentDialog.isShowing()) {
      currentDialog.dismiss();
      currentDialog = null;
    }
  }

  public void showSelectNavigationApp(PointInfo toPointInfo,ArrayList<LatLng> wayPoints) {
    SelectNavigationAppDialog dialog = SelectNavigationAppDialog.newInstanceWithConfigOrder(
        0,
        0
    );

    currentDialog = dialog;
    dialog.show(activity.getSupportFragmentManager(), SelectNavigationAppDialog.class.getSimpleName());

    dialog.setBuiltInNavHidden(builtInNavHidden);

    // Tencent goes to launchTencentNavi with the waypoints and always closes the dialog. Other
    // types use navigateByTypeAndOrder and close only on true, so when an app is missing the toast
    // shows and the dialog stays open for another choice.
    dialog.setListener(new SelectNavigationAppDialog.NavigationAppListener() {
      @Override
      public void onAppSelected(SelectNavigationAppDialog dialog, int navType) {
        if (navType == NAV_TENCENT) {
          launchTencentNavi(toPointInfo, wayPoints);
          dialog.dismiss();
          currentDialog = null;
          return;
        }
        if (navigateByTypeAndOrder(toPointInfo, navType, 0, 0)) {
          dialog.dismiss();
          currentDialog = null;
        }
      }
    });
  }

  // Maps a driver status to the category passed to the dialog and route search
  public final int toStatusCategory(int prStatus) {
     // For example, 10 or less gives 1, 11 to 39 gives 2, exactly 50 gives 3, and 40 to 49 or
     // above 50 gives 4; negative values give 1.
     return prStatus<=10?1:(prStatus<40?2:(prStatus==50?3:4));
  }

  // Navigation type code reported in tracking events
  public final int getNavTypeCode() {
    // Tracking codes differ from the type constants: Baidu 1 maps to 2, Amap 2 to 3, Tencent 4 to
    // 1, and anything else to 0.
    switch (navType) {
      case NAV_BAIDU:
        return 2;
      case NAV_AMAP:
        return 3;
      case NAV_TENCENT:
        return 1;
      default:
        return 0;
    }
  }

  /**
   * Does nothing without a current location. The dialog hides the built-in option and acts only on
   * Baidu and Amap choices; any other choice just closes it.
   */
  public void showThirdNavigation(PointInfo mTargetPoint, int fromSourceType, boolean isEndPoint) {
    DDLocation mCurrentLocation = LocationManager.getInstance().getCurrentLocation();
    if(mCurrentLocation == null) return;

    LatLng slatlng = mCurrentLocation.getLatLng();

    SelectNavigationAppDialog dialog = SelectNavigationAppDialog.newInstanceByType(4);

    dialog.setListener(new SelectNavigationAppDialog.NavigationAppListener() {
      @Override
      public void onAppSelected(SelectNavigationAppDialog dialog, int navType) {
        dialog.dismiss();
        switch (navType) {
          case NAV_BAIDU:
            // Unlike the dispatchers, this passes getBDLatLng() without getBD() and forwards the
            // source type to ThirdNavigationUtils.
            ThirdNavigationUtils.INSTANCE.openBaiduMap(slatlng.getBDLatLng(), mTargetPoint, fromSourceType);
            break;
          case NAV_AMAP:
            ThirdNavigationUtils.INSTANCE.openAmap(slatlng.getBDLatLng(), mTargetPoint, fromSourceType);
            break;
        }
      }
    });
    dialog.setStopPoint(mTargetPoint, isEndPoint);
    dialog.setBuiltInNavHidden(true);
    dialog.show(activity.getSupportFragmentManager(), SelectNavigationAppDialog.class.getSimpleName());
  }

  /**
   * The instanceof test is true for any non-null activity because the field is a FragmentActivity,
   * so it works as a null check; a null orderId is sent as an empty string.
   */
  public void startDriverNavigation(PointInfo toPointInfo, int fromSourceType, int ride_id, int ride_type) {
    if(toPointInfo == null) {
      return;
    }
    if (activity instanceof FragmentActivity) {
      MapScreenshotHelper.startNavigation(activity, toPointInfo,
          orderId == null ? "" : orderId, "driver_nav", "start_navigation");
    }
  }

  /**
   * Sets the flag for later dispatch calls, then starts the same way as startDriverNavigation.
   */
  public void startDriverNavigationWithSctx(boolean sctx, PointInfo toPointInfo, int fromSourceType, int ride_id, int ride_type) {
    isSctxNavi = sctx;
    startDriverNavigation(toPointInfo, fromSourceType, ride_id, ride_type);
  }

  /**
   * Closes any showing dialog before handing the point to the screenshot helper under the
   * route_sequence source; a null ride sends an empty id.
   */
  public void startRouteSequenceNavigation(PointInfo toPointInfo, RideEntity mRideEntity,String status, MapPointEntity driverStart) {
    if (currentDialog != null && currentDialog.isShowing()){
      currentDialog.dismiss();
    }
    if (activity instanceof FragmentActivity && toPointInfo != null) {
      MapScreenshotHelper.startNavigation(activity, toPointInfo,
          mRideEntity == null ? "" : mRideEntity.getId(), "route_sequence", "start_navigation");
    }
  }

  /**
   * Same hand-off as startRouteSequenceNavigation, but it leaves the dialog alone.
   */
  public void startRouteSequenceNavigationWithAddress(PointInfo toPointInfo, String targetAddress, RideEntity mRideEntity, MapPointEntity driverStart) {
    if (activity instanceof FragmentActivity && toPointInfo != null) {
      MapScreenshotHelper.startNavigation(activity, toPointInfo,
          mRideEntity == null ? "" : mRideEntity.getId(), "route_sequence", "start_navigation");
    }
  }

  /**
   * Passes close_only as the action and, unlike the start methods, does not require a non-null
   * point.
   */
  public void closeNavigation(PointInfo toPointInfo, RideEntity mRideEntity,String status) {
    if (currentDialog != null && currentDialog.isShowing()){
      currentDialog.dismiss();
    }
    if (activity instanceof FragmentActivity) {
      MapScreenshotHelper.startNavigation(activity, toPointInfo,
          mRideEntity == null ? "" : mRideEntity.getId(), "in_nav", "close_only");
    }
  }

  /**
   * Shifts arguments: 0 becomes the source type, and the two given values fill the ride id and
   * ride type slots.
   */
  public final void startDriverNavigationDefault(PointInfo toPointInfo, int fromSourceType, int ride_id) {
    startDriverNavigation(toPointInfo, 0, fromSourceType, ride_id);
  }

  /**
   * False when there is no activity; otherwise it asks the navigation SDK's drive navigator
   * whether a session is running.
   */
  public final boolean isNavigating2() {
    return activity != null
        && NavigatorZygote.with(activity).navigator(NavigatorDrive.class).isNavigating();
  }

  /**
   * Maps a map name to a launch; null arguments and unknown names do nothing.
   */
  public void handleMapSelection(String mapType, String from, PointInfo to) {
    if (to == null || mapType == null) return;
    // The in-app option dispatches with the Tencent type unless the request came from close_only.
    if ("dida".equals(mapType)) {
      if ("close_only".equals(from)) {
        return;
      }
      navigateByTypeAndOrder(to, NAV_TENCENT, 0,0);
      return;
    }
    if ("baidu".equals(mapType)) {
      // External apps fail silently here when missing, unlike the dispatchers' toast, and get the
      // current LatLng without the BD conversion.
      if (!PackageUtil.isBaiduMapInstalled(activity)) return;
      DDLocation cur = LocationManager.getInstance().getCurrentLocation();
      if (cur != null && cur.getLatLng() != null) {
        openBaiduMap(cur.getLatLng(), to);
      }
      return;
    }
    // Both amap and gaode select Amap; tencent and qqmap below select openTencentMap.
    if ("amap".equals(mapType) || "gaode".equals(mapType)) {
      if (!PackageUtil.isAmapInstalled(activity)) return;
      DDLocation cur = LocationManager.getInstance().getCurrentLocation();
      if (cur != null && cur.getLatLng() != null) {
        openAmap(cur.getLatLng(), to);
      }
      return;
    }
    if ("tencent".equals(mapType) || "qqmap".equals(mapType)) {
      openTencentMap(to);
    }
  }

  /**
   * Any exception from the in-app launch is caught and logged; with no location, nothing happens.
   */
  public final void navigateInAppSafe(PointInfo to) {
    DDLocation mCurrentLocation = LocationManager.getInstance().getCurrentLocation();
    if(mCurrentLocation != null) {
      mCurrentLocation.getLatLng();
      try {
        startInAppNavigation(mCurrentLocation,to);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Returns on a null point, then hands off under the pre_start source with the stored order id.
   */
  public void startPreStartNavigationFromGroup(PointInfo toPointInfo, int fromSourceType, int ride_id, int ride_type, MapPointEntity driverStart, int rideStatus, int type, String preBidId) {
    if (toPointInfo == null) {
      return;
    }
    if (activity instanceof FragmentActivity) {
      MapScreenshotHelper.startNavigation(activity, toPointInfo,
          orderId == null ? "" : orderId, "pre_start", "start_navigation");
    }
  }

  /**
   * Has no null check on the point, and only the stored orderId is forwarded, so orderId must be
   * set beforehand for the id to reach the helper.
   */
  public final void startPreStartNavigationWithDetails(PointInfo toPointInfo, int order_type, int is_order , MapPointEntity driverStart, int driverStatus, int fromSource, String planStartTime) {
    if (activity instanceof FragmentActivity) {
      MapScreenshotHelper.startNavigation(activity, toPointInfo,
          orderId == null ? "" : orderId, "pre_start", "start_navigation");
    }
  }

  /**
   * Stores context, then forwards type as order_type, ride_type as is_order and status as the
   * driver status.
   */
  public void startPreStartNavigationWithStatus(PointInfo toPointInfo,
      int role,
      String rideId,
      int status,
      int type,
      int ride_type,MapPointEntity mapPointEntity, String planStartTime, int source){
    this.navType = getDefaultNavType();
    this.role = role;
    this.orderId = rideId;
    this.passengerStatus = String.valueOf(status);
    startPreStartNavigationWithDetails(toPointInfo,type,ride_type,mapPointEntity, status, source, planStartTime);
  }

  /**
   * Reads LocationManager.getLocation and the fields stored by showNavigationChoiceForRoute.
   * Returns false only for a missing location or missing app; in the in-app branch the target may
   * be the route search page rather than the navigator.
   */
  public final boolean navigateByStatus(PointInfo toPointInfo, int navType, int fromSourceType, int rideId, MapPointEntity driverStart, int rideStatus, int current, String planStartStr ) {
    DDLocation mCurrentLocation = LocationManager.getInstance().getLocation();
    if(mCurrentLocation != null) {
      LatLng slatLng = mCurrentLocation.getLatLng();
      switch (navType) {
        case NAV_BAIDU:
          if(PackageUtil.isBaiduMapInstalled(activity)) {
            openBaiduMap(slatLng.getBDLatLng().getBD(), toPointInfo);
          } else {
            ToastUtil.showToastText("百度地图未安装");
            return false;
          }
          break;
        case NAV_AMAP:
          if(PackageUtil.isAmapInstalled(activity)) {
            openAmap(slatLng.getBDLatLng().getBD(), toPointInfo);
          } else {
            ToastUtil.showToastText("高德地图未安装");
            return false;
          }
          break;
        case NAV_TENCENT:
        default:
          if(!isSctxNavi){
            // True when there is no pre-bid or its last ride id is empty; only then may the config
            // switch below apply.
            boolean isTenNavCheckForCommon = preBidParams == null || TextUtils.isEmpty(preBidParams.getLastRideId());

            // Modes 1 and 2 open the route search page; other modes start in-app navigation directly
            int navigationMode = MapSettings.getVersion();
            // When the config switch is on and the check holds, the route search opens with its
            // final flag true; otherwise the mode decides, and the flag is false.
            if ((ConfigWrapperManager.Companion.getInstance().isDriverCarpoolTencentFutureRouteOpen())
                && isTenNavCheckForCommon) {
              // Category 1 uses the pre-bid search with route id, match percent and pre-bid
              // parameters. For example, rideStatus 5 gives category 1, while 30 gives 2 and uses
              // the plain search.
              if(toStatusCategory(rideStatus) == 1){
                RideNavigationHelper.openRouteSearchForPreBid(activity, toPointInfo, driverStart, orderId, toStatusCategory(rideStatus),routeId,matchPercent, current, preBidParams, planStartStr, true);
              }else{
                RideNavigationHelper.openRouteSearch(activity, toPointInfo, driverStart, orderId, toStatusCategory(rideStatus), current, planStartStr, true);
              }
            } else if (navigationMode == 1 || navigationMode == 2) {
              if(toStatusCategory(rideStatus) == 1){
                RideNavigationHelper.openRouteSearchForPreBid(activity, toPointInfo, driverStart, orderId, toStatusCategory(rideStatus),routeId,matchPercent, current, preBidParams, planStartStr, false);
              }else{
                RideNavigationHelper.openRouteSearch(activity, toPointInfo, driverStart, orderId, toStatusCategory(rideStatus), current, planStartStr,false);
              }
            } else {
              // Any other mode starts in-app navigation, which keeps the debounce and
              // already-navigating rules.
              startInAppNavigation(mCurrentLocation,toPointInfo);
            }
          }else{
            isSctxNavi = false;
            if(activity instanceof DriverBidCallback){
              ((DriverBidCallback)activity).onBidStart();
            }
          }
          break;
      }

    } else {
      ToastUtil.showToastText("未获取到当前位置");
      return false;
    }
    return true;
  }
}
