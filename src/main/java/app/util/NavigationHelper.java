/*
 * Routes a driver from a chosen PointInfo to navigation in one of two ways: an external Baidu or
 * Amap app launched by intent, or the in-app Tencent navigation screen or a route-search page
 * opened through PassengerOrderNavigator. Public entry points first store the order id, status and
 * route data in instance fields and load the preferred navigation type. They then go through
 * navigateByType or navigateWithEntity, which either navigate at once or show a chooser dialog
 * whose listener calls back into the try... methods. The try... methods read the driver's
 * location, check that the chosen app is installed, launch it, and return false only when the
 * location or the external app is missing. A remote config value from
 * getDriverNavigation_DidaMapNavSelectMethod other than 0 skips all app choice and forces the
 * built-in branch. Most methods first pass their arguments to PatchProxy.proxy and, when the
 * result reports isSupported, return that result without running their own body.
 */
package app.util;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.PointInfo;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.evterix.ab.ConfigWrapperManager;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.location.entity.DDLocation;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.dialog.BaseDialogFragment;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.NavigationDialog;
import com.belralor.booking.dialog.NewNavigationDialog;
import com.belralor.booking.dialog.SelectNavigationAppDialog;
import com.belralor.booking.dialog.ShowNavigationDialog;
import com.belralor.booking.entity.PreBidActionParams;
import com.belralor.booking.map.tencentMap.TencentNaviActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.navix.api.NavigatorZygote;
import com.tencent.navix.api.navigator.NavigatorDrive;

import app.cache.LocationHelper;
import com.evterix.config.DynamicConfigManager;
import app.map.config.MapSettings;
import app.prefs.AppPreferences;
import app.ride.driver.DriverRideView;
import app.util2.AdReporter;
import app.util2.PassengerOrderNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 司机导航工具类
 * 负责处理导航逻辑，包括导航方式选择、导航启动等
 */
public class NavigationHelper {
    /**
     * Shared static handle passed to each PatchProxy.proxy call in this class; the anonymous
     * listeners declare their own field of the same name, which shadows this one inside them.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // 导航方式常量
    private static final int NAVIGATION_TYPE_BAIDU = 1;       // 百度地图
    /**
     * These type codes are stored in navigaitonTypeSelected and come back from
     * SelectNavigationAppDialog's listener; no code here uses 3, so the switch defaults send 3 or
     * any other unlisted value down the built-in path.
     */
    private static final int NAVIGATION_TYPE_GAODE = 2;       // 高德地图
    /**
     * Built-in is 4, not 3, and the dialog listeners compare the returned index against this
     * constant, so the dialogs must report the same value.
     */
    private static final int NAVIGATION_TYPE_BUILTIN = 4;        // 内置导航
    /**
     * 0 is the one value that makes navigateByType and navigateWithEntity open the app chooser
     * instead of navigating at once.
     */
    private static final int NAVIGATION_TYPE_NONE = 0;        // 无导航

    // 当前使用的导航方式
    public int navigaitonTypeSelected = 0;
    /**
     * Thirty days in milliseconds: 30 × 24 × 60 × 60 × 1000 = 2,592,000,000, which is beyond int
     * range, so the 30L literal makes the whole product long.
     */
    private static final long MONTH = 30L * 24 * 60 * 60 * 1000;
    /**
     * Holds the most recently shown dialog; listeners set it to null after dismissing, and
     * dismissDialog only acts while it is non-null and showing.
     */
    public BaseDialogFragment dialog;
    /**
     * Host used for the package checks, the fragment manager, starting intents, and the resetRide
     * call when it is a DriverRideView.
     */
    public BaseActivity activity;
    /**
     * When true, the built-in branch of the try... methods navigates nowhere: it clears this flag
     * and calls resetRide on a DriverRideView host, so one built-in attempt uses the flag up.
     */
    public boolean isReturning2Ride = false; // 是否正在返回行程
    /**
     * Passed to setHideMsg by showSelectNavigationDialog, showNavigationAppChooser and
     * showNavigationAppChooserWithEntity.
     */
    public boolean isNegativeButtonLongPressed = false;
    /**
     * Set by the public entry points and read when the chooser dialog is built and when
     * tryNavigateWithEntityType starts a route search.
     */
    public String orderId;
    /**
     * Start point for the duration that both report methods send, computed as currentTimeMillis
     * minus this value.
     */
    public long navStartTime;
    /**
     * String form of an int, set by showNavigationDialogWithEntity and navigateWithEntityAndOrder;
     * the route searches take their own typeCodeText argument instead.
     */
    public String typeCode;
    /**
     * Together with routeType and preBidParams, this reaches the route search only when
     * mapStatusToType yields 1.
     */
    public long routeId;
    /**
     * Stored by showNavigationDialogWithEntity next to routeId.
     */
    public int routeType;
    /**
     * A null value, or one whose last ride id is empty, allows the Tencent future-route branch in
     * tryNavigateWithEntityType.
     */
    public PreBidActionParams preBidParams;
    /**
     * elapsedRealtime of the last Tencent navigation screen launch; it starts at 0.
     */
    public long lastNavTime;
    /**
     * Width of the window after lastNavTime in which a new Tencent screen launch is dropped.
     */
    public long minIntervalMs = 1000L;

    /**
     * Passed to SelectNavigationAppDialog.newInstance; each entry point that receives a status
     * overwrites it.
     */
    public int orderStatus = 0;

    /**
     * Only the activity is stored; every other field keeps its default until an entry point runs.
     */
    public NavigationHelper(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * 腾讯内置导航是否正在导航中
     */
    private boolean isNavigating2() {
        // When PatchProxy reports isSupported, its boxed Boolean is returned and the navigator is
        // not queried.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1439, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Asks Tencent's NavigatorZygote for the drive navigator bound to this activity; a null
        // activity yields false without touching the SDK.
        return activity != null && NavigatorZygote.with(activity).navigator(NavigatorDrive.class).isNavigating();
    }

    /**
     * 使用上次保存的导航方式导航
     *
     * @param destination PointInfo 对象，包含地址信息和经纬度
     */
    public void navigateWithSavedType(PointInfo destination, boolean isReturning2Ride, int orderStatus, String orderId, int sourceAddress, int sourceType, int typeCode) {
        // Booleans travel through PatchProxy as a Byte of 1 or 0, next to boxed ints; when the
        // proxy reports isSupported the method returns before any field changes.
        if (PatchProxy.proxy(new Object[]{destination, new Byte(isReturning2Ride ? (byte) 1 : (byte) 0), new Integer(orderStatus), orderId, new Integer(sourceAddress), new Integer(sourceType), new Integer(typeCode)}, this, changeQuickRedirect, false, 1416, new Class[]{PointInfo.class, Boolean.TYPE, Integer.TYPE, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // These fields must be set before navigateByType runs, because tryNavigateByType reads
        // isReturning2Ride and the chooser dialog reads orderStatus and orderId.
        this.isReturning2Ride = isReturning2Ride;
        // When not proxied, loadNavigationType returns NAVIGATION_TYPE_NONE, so with the
        // select-method config at 0 this path reaches the app chooser.
        navigaitonTypeSelected = loadNavigationType();
        this.orderStatus = orderStatus;
        this.orderId = orderId;
        // sourceType and typeCode go on to the chooser dialog or to tryNavigateByType.
        navigateByType(destination, sourceType, typeCode);
    }

    /**
     * 直接使用程序内置导航
     *
     * @param destination PointInfo 对象，包含地址信息和经纬度
     */
    public void navigateWithFlag(PointInfo destination, boolean isReturning2Ride, int orderStatus, String orderId, int sourceAddress, int sourceType, int typeCode) {
        // When PatchProxy handles the call, the method returns and changes nothing.
        if (PatchProxy.proxy(new Object[]{destination, new Byte(isReturning2Ride ? (byte) 1 : (byte) 0), new Integer(orderStatus), orderId, new Integer(sourceAddress), new Integer(sourceType), new Integer(typeCode)}, this, changeQuickRedirect, false, 1417, new Class[]{PointInfo.class, Boolean.TYPE, Integer.TYPE, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Unlike navigateWithSavedType, navigaitonTypeSelected is left as it was, because the type
        // below is fixed to built-in.
        this.isReturning2Ride = isReturning2Ride;
        this.orderStatus = orderStatus;
        this.orderId = orderId;
        // 直接使用程序内置导航
        tryNavigateByType(destination, NAVIGATION_TYPE_BUILTIN, sourceType, typeCode);
    }

    /**
     * 使用上次保存的导航方式导航
     *
     * @param destination 目标地点
     */
    @Deprecated
    public void navigateLegacy(PointInfo destination, int sourceType, int typeCode) {
        // 获取上次存储的导航方式
        navigaitonTypeSelected = loadNavigationType();

        // 检查导航方式可用性
        boolean baiduMapInstalled = PackageUtil.isBaiduMapInstalled(activity);
        // Navigation counts as available when Baidu, Amap or the XmgdNavigator package is
        // installed; any one of them skips the fallback below.
        boolean gaodeMapInstalled = PackageUtil.isAmapInstalled(activity);
        boolean builtInAvailable = PackageUtil.isXmgdNavigatorInstalled(activity);
        boolean isNavAvailable = baiduMapInstalled || gaodeMapInstalled || builtInAvailable;
        
        // 如果没有可用的导航方式
        if (!isNavAvailable) {
            // 检查是否使用内置导航（NAVIGATION_TYPE_BUILTIN）
            if (navigaitonTypeSelected != NAVIGATION_TYPE_BUILTIN) {
                // 检查是否正在返回行程
                if (isReturning2Ride) {
                    // 如果正在返回行程，使用内置导航
                    navigaitonTypeSelected = NAVIGATION_TYPE_BUILTIN;
                } else {
                    // 重置为未选择
                    navigaitonTypeSelected = NAVIGATION_TYPE_NONE;
                }
            }
        }

        // Example: with no app installed, saved type 0 and isReturning2Ride true, the type becomes
        // 4 and navigateByType goes straight to the built-in branch, which resets the ride; with
        // isReturning2Ride false it stays 0, and showNavigationAppChooser, finding no app, only
        // shows a toast.
        navigateByType(destination, sourceType, typeCode);
    }

    /**
     * 根据导航类型导航
     */
    private void navigateByType(PointInfo destination, int sourceType, int typeCode) {
        // When the proxy handles the call, the method returns without checking the installed apps.
        if (PatchProxy.proxy(new Object[]{destination, new Integer(sourceType), new Integer(typeCode)}, this, changeQuickRedirect, false, 1426, new Class[]{PointInfo.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // 检查导航方式可用性，使用统一的方式
        boolean baiduMapInstalled = PackageUtil.isBaiduMapInstalled(activity);
        boolean gaodeMapInstalled = PackageUtil.isAmapInstalled(activity);
        boolean builtInAvailable = PackageUtil.isXmgdNavigatorInstalled(activity);
        // With no app installed, a saved external choice is reset to NONE so that the chooser path
        // handles it; a built-in choice is kept because it needs no external app.
        boolean isNavAvailable = baiduMapInstalled || gaodeMapInstalled || builtInAvailable;
        
        // 如果没有可用的导航方式
        if (!isNavAvailable) {
            // 检查是否使用内置导航（NAVIGATION_TYPE_BUILTIN）
            if (navigaitonTypeSelected != NAVIGATION_TYPE_BUILTIN) {
                // 重置为未选择
                navigaitonTypeSelected = NAVIGATION_TYPE_NONE;
            }
        }

        // Select method 0 honours the saved type; any other config value ignores it and uses the
        // built-in branch.
        if (DynamicConfigManager.getInstance().getConfig().getDriverNavigation_DidaMapNavSelectMethod() == 0) {
            // Case order has no effect at runtime: BAIDU, GAODE and any unlisted value pass the
            // type through unchanged, so an unknown value such as 3 reaches the built-in default
            // inside tryNavigateByType.
            switch (navigaitonTypeSelected) {
                case NAVIGATION_TYPE_BAIDU: //百度地图选择
                case NAVIGATION_TYPE_GAODE://高德地图选择
                default:
                    tryNavigateByType(destination, navigaitonTypeSelected, sourceType, typeCode);
                    break;
                case NAVIGATION_TYPE_BUILTIN: // 程序内置导航选择
                    // 直接使用程序内置导航，不需要每次都询问使用哪款导航软件
                    tryNavigateByType(destination, NAVIGATION_TYPE_BUILTIN, sourceType, typeCode);
                    break;
                // Only NONE opens the chooser, with fromState 0 passed to the dialog.
                case NAVIGATION_TYPE_NONE:
                    // 如果需要显示弹窗，先显示，然后再根据用户选择做导航动作
                    showNavigationAppChooser(destination, 0, sourceType, typeCode);
                    break;
            }
        } else {
            // The boolean result is ignored here; a missing location or app only produces a toast
            // inside tryNavigateByType.
            tryNavigateByType(destination, NAVIGATION_TYPE_BUILTIN, sourceType, typeCode);
        }
    }

    // 转调高德地图导航
    private void startGaodeNavigation(LatLng currentLatLng, PointInfo destination) {
        // When the proxy does not handle the call, the arguments go unchanged to openGaodeMap.
        if (PatchProxy.proxy(new Object[]{currentLatLng, destination}, this, changeQuickRedirect, false, 1443, new Class[]{LatLng.class, PointInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        openGaodeMap(currentLatLng, destination);
    }

    /**
     * 当前导航方式对应的上报类型（2 百度，3 高德，1 内置，0 未选择）
     */
    private int getNavigationType() {
        // Reads the field at call time; in the dialog listeners it runs after navigateByType, so
        // it reports the type as left there, including any reset to NONE.
        switch (navigaitonTypeSelected) {
            case NAVIGATION_TYPE_BAIDU:
                return 2;
            case NAVIGATION_TYPE_GAODE:
                return 3;
            case NAVIGATION_TYPE_BUILTIN:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * 尝试使用指定类型的导航
     *
     * @param destination 目标点
     * @param navType     导航类型
     * @return 是否成功启动导航
     */
    private boolean tryNavigateByType(PointInfo destination, int navType, int sourceAddress, int sourceType) {
        // The listeners dismiss their dialog only when this returns true, so a false result keeps
        // the chooser open for another pick.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{destination, new Integer(navType), new Integer(sourceAddress), new Integer(sourceType)}, this, changeQuickRedirect, false, 1436, new Class[]{PointInfo.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Uses getCurrentLocation, while tryNavigateWithEntityType uses getLocation; a null
        // location stops every branch.
        DDLocation currentLocale = LocationHelper.getInstance().getCurrentLocation();
        if (currentLocale != null) {
            // For the external apps this point is converted with getBDLatLng().getBD() before it
            // is handed over.
            LatLng latLng = currentLocale.getLatLng();
            switch (navType) {
                case NAVIGATION_TYPE_BAIDU:
                    // If Baidu is missing, a toast is shown and the break leads to the final
                    // return false.
                    if (PackageUtil.isBaiduMapInstalled(activity)) {
                        openBaiduMap(latLng.getBDLatLng().getBD(), destination);
                        return true;
                    } else {
                        ToastUtil.show("百度地图未安装");
                    }
                    break;
                case NAVIGATION_TYPE_GAODE:
                    // The choice is accepted when either the Amap package or the XmgdNavigator
                    // package is installed; openGaodeMap then shows its own toast if no activity
                    // resolves its intent.
                    if (PackageUtil.isAmapInstalled(activity) || PackageUtil.isXmgdNavigatorInstalled(activity)) {
                        openGaodeMap(latLng.getBDLatLng().getBD(), destination);
                        return true;
                    } else {
                        ToastUtil.show("高德地图未安装");
                    }
                    break;
                case NAVIGATION_TYPE_BUILTIN:
                // Built-in and every unknown type land here and return true even when
                // navigateWithDDLocation returns early or drops the launch inside its one-second
                // window.
                default:
                    if (!isReturning2Ride) {
                        // 直接使用程序内置导航
                        navigateWithDDLocation(currentLocale, destination);
                    } else {
                        // The flag is cleared here, so the next built-in attempt navigates
                        // normally.
                        isReturning2Ride = false;
                        if (activity instanceof DriverRideView) {
                            ((DriverRideView) activity).resetRide();
                        }
                    }
                    return true;
            }
        } else {
            // Without a location nothing starts and false is returned.
            ToastUtil.show("未获取到当前位置");
        }
        return false;
    }

    /**
     * 显示导航软件选择弹窗
     *
     * @param destination  目的地
     * @param routePoiCash 途径点缓存
     */
    public void showSelectNavigationDialog(PointInfo destination, ArrayList<LatLng> routePoiCash) {
        // When the proxy handles the call, no dialog is created.
        if (PatchProxy.proxy(new Object[]{destination, routePoiCash}, this, changeQuickRedirect, false, 1418, new Class[]{PointInfo.class, ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        SelectNavigationAppDialog newInstance = SelectNavigationAppDialog.newInstanceWithConfigOrder(0, 0);
        // Stored so that dismissDialog and the route dialogs can close it later.
        dialog = newInstance;
        newInstance.show(activity.getSupportFragmentManager(), SelectNavigationAppDialog.class.getSimpleName());
        newInstance.setHideMsg(isNegativeButtonLongPressed);
        newInstance.setListener(new SelectNavigationAppDialog.NavigationAppListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAppSelected(SelectNavigationAppDialog dialog, int appIndex) {
                if (PatchProxy.proxy(new Object[]{dialog, new Integer(appIndex)}, this, changeQuickRedirect, false, 1448, new Class[]{SelectNavigationAppDialog.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Built-in goes to navigateWithRoute so that the cached way points are kept, and
                // it dismisses in every case; external apps dismiss only when tryNavigateByType
                // returns true.
                if (appIndex == NAVIGATION_TYPE_BUILTIN) {
                    navigateWithRoute(destination, routePoiCash);
                    dialog.dismiss();
                    NavigationHelper.this.dialog = null;
                } else {
                    // Passes 0 for both source arguments.
                    if (tryNavigateByType(destination, appIndex, 0, 0)) {
                        dialog.dismiss();
                        NavigationHelper.this.dialog = null;
                    }
                }
            }
        });
    }

    /**
     * 显示导航对话框并处理用户选择
     */
    public void showNavigationDialog(
            PointInfo endStation,
            PointInfo startStation,
            int endStatus,
            int startStatus,
            int taskStatus,
            String encryptToDriver,
            final int fromState,
            int incomingOption, PreBidActionParams preBidActionParams) {
        if (PatchProxy.proxy(new Object[]{endStation, startStation, new Integer(endStatus), new Integer(startStatus), new Integer(taskStatus), encryptToDriver, new Integer(fromState), new Integer(incomingOption), preBidActionParams}, this, changeQuickRedirect, false, 1419, new Class[]{PointInfo.class, PointInfo.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, String.class, Integer.TYPE, Integer.TYPE, PreBidActionParams.class}, Void.TYPE).isSupported) {
            return;
        }
        // The loaded type, status, id and bid params are stored before the dialog is built, so the
        // listener's navigateByType and any chooser it opens see them.
        navigaitonTypeSelected = loadNavigationType();
        this.orderStatus = taskStatus;
        this.orderId = encryptToDriver;
        this.preBidParams = preBidActionParams;
        // Config 0 shows the classic NavigationDialog; any other value shows NewNavigationDialog
        // with the same selection handling.
        if (DynamicConfigManager.getInstance().getConfig().getDriverNavigation_DidaMapNavSelectMethod() == 0) {
            NavigationDialog newInstance = NavigationDialog.newInstance(endStatus);
            dialog = newInstance;
            newInstance.setListener(new NavigationDialog.OptionListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onOptionSelected(int choice) {
                    if (PatchProxy.proxy(new Object[]{new Integer(choice)}, this, changeQuickRedirect, false, 1449, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Choice 0 means the end station and any other value the start station; the
                    // report below records 1 or 2 to match.
                    PointInfo destination = choice == 0 ? endStation : startStation;
                    // Cleared before navigating, because navigateByType may store a new chooser in
                    // this same field, and clearing it afterwards would lose that reference.
                    dialog = null;
                    // fromState and incomingOption become navigateByType's sourceType and
                    // typeCode.
                    navigateByType(destination, fromState, incomingOption);
                    Map<String, Object> map = new HashMap<>();
                    map.put("point", choice == 0 ? 1 : 2); //1 目的地 2 起点
                    // Evaluated after navigateByType, so the report shows the type after any reset
                    // to NONE.
                    map.put("type", getNavigationType()); //当前的导航类型
                    map.put("order_id", encryptToDriver);
                    // The status reported is startStatus, not the taskStatus stored in
                    // orderStatus.
                    map.put("status", startStatus);
                    AdReporter.onEvent(activity, "ckd_service_sfc_driver_open_navigation", map);
                }
            });
            newInstance.show(activity.getSupportFragmentManager(), NavigationDialog.class.getSimpleName());
        } else {
            // endStatus and the order id go to the dialog factory; the listener below uses the
            // same start/end choice as the classic dialog.
            NewNavigationDialog newInstance = NewNavigationDialog.newInstance(endStatus, encryptToDriver, 1);
            dialog = newInstance;
            newInstance.setOnNavigationSelectListener(new NewNavigationDialog.OnNavigationSelectListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSelect(int i) {
                    if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 1450, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Index 0 means the end station and any other value the start station, as in
                    // the classic dialog.
                    PointInfo destination = i == 0 ? endStation : startStation;
                    // Cleared before navigateByType for the same reason as in the classic
                    // listener.
                    dialog = null;
                    navigateByType(destination, fromState, incomingOption);
                    Map<String, Object> map = new HashMap<>();
                    map.put("point", i == 0 ? 1 : 2); //1 目的地 2 起点
                    map.put("type", getNavigationType()); //当前的导航类型
                    map.put("order_id", encryptToDriver);
                    map.put("status", startStatus);
                    AdReporter.onEvent(activity, "ckd_service_sfc_driver_open_navigation", map);
                }
            });
            // The dialog is shown after its listener is set, so a selection cannot arrive before
            // the listener exists.
            newInstance.show(activity.getSupportFragmentManager(), NavigationDialog.class.getSimpleName());
        }
    }

    /**
     * 尝试使用指定类型的导航（带地图点信息）
     *
     * @return 是否成功启动导航
     */
    private boolean tryNavigateWithEntityType(PointInfo destination, int navType, int sourceAddress, int sourceType, MapPointEntity mapEntity, int mapStatus, int locationType, String typeCodeText) {
        // Same contract as tryNavigateByType: false only for a missing location or missing
        // external app, true for built-in.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{destination, new Integer(navType), new Integer(sourceAddress), new Integer(sourceType), mapEntity, new Integer(mapStatus), new Integer(locationType), typeCodeText}, this, changeQuickRedirect, false, 1437, new Class[]{PointInfo.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, MapPointEntity.class, Integer.TYPE, Integer.TYPE, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Reads getLocation; a null value leads to the toast and false at the end.
        DDLocation currentLocale = LocationHelper.getInstance().getLocation();
        if (currentLocale != null) {
            LatLng latLng = currentLocale.getLatLng();
            switch (navType) {
                case NAVIGATION_TYPE_BAIDU:
                    if (PackageUtil.isBaiduMapInstalled(activity)) {
                        openBaiduMap(latLng.getBDLatLng().getBD(), destination);
                        return true;
                    } else {
                        ToastUtil.show("百度地图未安装");
                    }
                    break;
                case NAVIGATION_TYPE_GAODE:
                    if (PackageUtil.isAmapInstalled(activity) || PackageUtil.isXmgdNavigatorInstalled(activity)) {
                        openGaodeMap(latLng.getBDLatLng().getBD(), destination);
                        return true;
                    } else {
                        ToastUtil.show("高德地图未安装");
                    }
                    break;
                case NAVIGATION_TYPE_BUILTIN:
                default:
                    if (!isReturning2Ride) {
                        // The built-in path picks one of three routes: a Tencent future-route
                        // search when the config switch is on and there is no last ride; plain
                        // Tencent navigation when the map version is neither 1 nor 2; otherwise a
                        // route search with the trailing flag false.
                        PreBidActionParams params = this.preBidParams;
                        boolean noLastRide = params == null || TextUtils.isEmpty(params.getLastRideId());
                        // Only the second and third branches depend on the version value.
                        int navigationType = MapSettings.getVersion();
                        if (ConfigWrapperManager.Companion.getInstance().isDriverCarpoolTencentFutureRouteOpen() && noLastRide) {
                            // Example: mapStatus 5 gives 1 and uses the overload carrying routeId,
                            // routeType and preBidParams; 30 gives 2 and 50 gives 3, and both use
                            // the shorter overload.
                            int type = mapStatusToType(mapStatus);
                            if (1 == type) {
                                // The calls here match those in the final branch except for the
                                // trailing boolean, which is true here.
                                PassengerOrderNavigator.startRouteSearch(activity, destination, mapEntity, orderId, type, routeId, routeType, locationType, preBidParams, typeCodeText, true);
                            } else {
                                PassengerOrderNavigator.startRouteSearch(activity, destination, mapEntity, orderId, type, locationType, typeCodeText, true);
                            }
                        } else if (navigationType != 1 && navigationType != 2) {
                            // Plain navigation, which is dropped if another launch happened within
                            // minIntervalMs.
                            navigateWithDDLocation(currentLocale, destination);
                        } else {
                            // Same status mapping and overload choice as in the future-route
                            // branch, with false as the trailing boolean.
                            int type = mapStatusToType(mapStatus);
                            if (1 == type) {
                                PassengerOrderNavigator.startRouteSearch(activity, destination, mapEntity, orderId, type, routeId, routeType, locationType, preBidParams, typeCodeText, false);
                            } else {
                                PassengerOrderNavigator.startRouteSearch(activity, destination, mapEntity, orderId, type, locationType, typeCodeText, false);
                            }
                        }
                    } else {
                        // As in tryNavigateByType, the return flag is used up and the ride view is
                        // reset instead of navigating.
                        isReturning2Ride = false;
                        if (activity instanceof DriverRideView) {
                            ((DriverRideView) activity).resetRide();
                        }
                    }
                    // Reached for built-in and unknown types whatever the inner branch did.
                    return true;
            }
        } else {
            ToastUtil.show("未获取到当前位置");
        }
        return false;
    }

    /**
     * 打开高德地图
     *
     * @param currentLatLng 当前位置
     * @param endLatLng     目的地
     */
    private void openGaodeMap(LatLng currentLatLng, PointInfo endLatLng) {
        // When the proxy handles the call, the app is not launched.
        if (PatchProxy.proxy(new Object[]{currentLatLng, endLatLng}, this, changeQuickRedirect, false, 1442, new Class[]{LatLng.class, PointInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // The destination uses getOriginLatLng, and both points are converted with getGDLatLng
        // when the URI is built.
        LatLng gg = endLatLng.getOriginLatLng();
        int dev = 0;     // 坐标类型，0 为 GPS 坐标
        int style = 2;   // 导航方式
        String uri = "androidamap://route?" +
                "sourceApplication=" + "example_app" +
                "&slat=" + currentLatLng.getGDLatLng().lat +
                "&slon=" + currentLatLng.getGDLatLng().lng +
                "&sname=我的位置" +
                "&dlat=" + gg.getGDLatLng().lat +
                "&dlon=" + gg.getGDLatLng().lng +
                "&dname=" + endLatLng.getShortAddress() +
                "&dev=" + dev +
                "&m=2" +
                "&t=" + style;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Pinned to the Amap package, so only that app can resolve the intent.
        intent.setPackage("com.autonavi.minimap");
        // 检查是否有应用可以处理该Intent
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
            // Reported as type 1 with the full URI, only after startActivity has returned.
            reportThirdPartyNavigation(1, uri);
        } else {
            ToastUtil.show("高德地图未安装");
        }
    }

    /**
     * 显示导航对话框并处理用户选择（带地图点信息）
     */
    public void showNavigationDialogWithEntity(PointInfo endStation,
                                               PointInfo startStation,
                                               int endStatus,
                                               int startStatus,
                                               int typeCodeValue,
                                               int taskStatus,
                                               String encryptToDriver,
                                               int sourceType,
                                               int typeCode,
                                               MapPointEntity mapEntity,
                                               long routeId, int routeType, PreBidActionParams preBidActionParams, String typeCodeText) {
        if (PatchProxy.proxy(new Object[]{endStation, startStation, new Integer(endStatus), new Integer(startStatus), new Integer(typeCodeValue), new Integer(taskStatus), encryptToDriver, new Integer(sourceType), new Integer(typeCode), mapEntity, new Long(routeId), new Integer(routeType), preBidActionParams, typeCodeText}, this, changeQuickRedirect, false, 1420, new Class[]{PointInfo.class, PointInfo.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, String.class, Integer.TYPE, Integer.TYPE, MapPointEntity.class, Long.TYPE, Integer.TYPE, PreBidActionParams.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // routeId, routeType and preBidParams are stored because tryNavigateWithEntityType reads
        // them from fields, not parameters.
        navigaitonTypeSelected = loadNavigationType();
        this.orderStatus = taskStatus;
        this.orderId = encryptToDriver;
        // typeCodeValue is stored as text, for example 3 becomes "3"; the typeCodeText argument
        // travels separately to the listener.
        this.typeCode = String.valueOf(typeCodeValue);
        this.routeId = routeId;
        this.routeType = routeType;
        this.preBidParams = preBidActionParams;
        // Config 0 selects the classic dialog; any other value selects NewNavigationDialog.
        if (DynamicConfigManager.getInstance().getConfig().getDriverNavigation_DidaMapNavSelectMethod() == 0) {
            NavigationDialog newInstance = NavigationDialog.newInstance(endStatus);
            dialog = newInstance;
            newInstance.setListener(new NavigationDialog.OptionListener() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void onOptionSelected(int choice) {
                                            if (PatchProxy.proxy(new Object[]{new Integer(choice)}, this, changeQuickRedirect, false, 1451, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                                                return;
                                            }
                                            // Choice 0 selects the end station; any other value
                                            // selects the start station.
                                            PointInfo destination = choice == 0 ? endStation : startStation;
                                            // Cleared before navigating, because the chooser
                                            // opened by navigateWithEntity stores itself in this
                                            // field.
                                            dialog = null;
                                            // startStatus becomes mapStatus and the chosen point
                                            // becomes locationType: 1 for the end station, 2 for
                                            // the start.
                                            navigateWithEntity(destination, sourceType, typeCode, mapEntity, startStatus, choice == 0 ? 1 : 2, typeCodeText);
                                            Map<String, Object> map = new HashMap<>();
                                            map.put("point", choice == 0 ? 1 : 2); //1 目的地 2 起点
                                            // Evaluated after navigateWithEntity, so a reset to
                                            // NONE shows up in the report.
                                            map.put("type", getNavigationType()); //当前的导航类型
                                            map.put("order_id", encryptToDriver);
                                            map.put("status", startStatus);
                                            AdReporter.onEvent(activity, "ckd_service_sfc_driver_open_navigation", map);
                                        }
                                    }
            );
            newInstance.show(activity.getSupportFragmentManager(), NavigationDialog.class.getSimpleName());
        } else {
            // This variant also gets mapStatusToType(startStatus); for example, 45 is not ≤10, not
            // <40 and not 50, so it maps to 4.
            NewNavigationDialog newInstance = NewNavigationDialog.newInstance(endStatus, encryptToDriver, 1, mapStatusToType(startStatus));
            dialog = newInstance;
            newInstance.setOnNavigationSelectListener(new NewNavigationDialog.OnNavigationSelectListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSelect(int i) {
                    if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 1452, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Same station choice as the classic listener.
                    PointInfo destination = i == 0 ? endStation : startStation;
                    dialog = null;
                    // Same arguments as the classic listener, with locationType 1 for the end
                    // station and 2 for the start.
                    navigateWithEntity(destination, sourceType, typeCode, mapEntity, startStatus, i == 0 ? 1 : 2, typeCodeText);
                    Map<String, Object> map = new HashMap<>();
                    map.put("point", i == 0 ? 1 : 2); //1 目的地 2 起点
                    map.put("type", getNavigationType()); //当前的导航类型
                    map.put("order_id", encryptToDriver);
                    map.put("status", startStatus);
                    AdReporter.onEvent(activity, "ckd_service_sfc_driver_open_navigation", map);
                }
            });
            // Shown once its listener is in place.
            newInstance.show(activity.getSupportFragmentManager(), NavigationDialog.class.getSimpleName());
        }
    }

    /**
     * 使用MapPointEntity参数导航
     */
    private void navigateWithEntity(PointInfo destination, int sourceAddress, int sourceType, MapPointEntity mapEntity, int mapStatus, int locationType, String typeCode) {
        // When the proxy handles the call, neither the type check nor the chooser runs.
        if (PatchProxy.proxy(new Object[]{destination, new Integer(sourceAddress), new Integer(sourceType), mapEntity, new Integer(mapStatus), new Integer(locationType), typeCode}, this, changeQuickRedirect, false, 1421, new Class[]{PointInfo.class, Integer.TYPE, Integer.TYPE, MapPointEntity.class, Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // 检查导航方式可用性，使用统一的方式
        boolean baiduMapInstalled = PackageUtil.isBaiduMapInstalled(activity);
        boolean gaodeMapInstalled = PackageUtil.isAmapInstalled(activity);
        boolean builtInAvailable = PackageUtil.isXmgdNavigatorInstalled(activity);
        // Same availability rule as navigateByType: with no app installed, an external choice is
        // reset to NONE.
        boolean isNavAvailable = baiduMapInstalled || gaodeMapInstalled || builtInAvailable;

        // 如果没有可用的导航方式
        if (!isNavAvailable) {
            // 检查是否使用内置导航（NAVIGATION_TYPE_BUILTIN）
            if (navigaitonTypeSelected != NAVIGATION_TYPE_BUILTIN) {
                navigaitonTypeSelected = NAVIGATION_TYPE_NONE;
            }
        }
        // Select method 0 honours the saved type; any other value forces the built-in branch with
        // route-search options.
        if (DynamicConfigManager.getInstance().getConfig().getDriverNavigation_DidaMapNavSelectMethod() == 0) {
            // 根据已保存的导航类型执行相应的导航操作
            switch (navigaitonTypeSelected) {
                case NAVIGATION_TYPE_BAIDU:
                case NAVIGATION_TYPE_GAODE:
                case NAVIGATION_TYPE_BUILTIN:
                default:
                    // Every non-NONE type, BUILTIN included, goes to tryNavigateWithMapEntity,
                    // whose built-in branch calls navigateWithDDLocation without the route-search
                    // choices.
                    tryNavigateWithMapEntity(destination, navigaitonTypeSelected, sourceAddress, sourceType, mapEntity);
                    break;
                // NONE opens the entity chooser with fromState 0.
                case NAVIGATION_TYPE_NONE:
                    // 如果需要显示弹窗，先显示，然后再根据用户选择做导航动作
                    showNavigationAppChooserWithEntity(destination, 0, sourceAddress, sourceType, mapEntity, mapStatus, locationType, typeCode);
            }
        } else {
            // The built-in branch of tryNavigateWithEntityType is the one that may choose a route
            // search.
            tryNavigateWithEntityType(destination, NAVIGATION_TYPE_BUILTIN, sourceAddress, sourceType, mapEntity, mapStatus, locationType, typeCode);
        }
    }

    /**
     * 带途径点的内置导航
     *
     * @param destination  目的地信息
     * @param routePoiCash 途径点缓存
     */
    public void navigateWithRoute(PointInfo destination, ArrayList<LatLng> routePoiCash) {
        // When the proxy handles the call, neither navigation nor route search starts.
        if (PatchProxy.proxy(new Object[]{destination, routePoiCash}, this, changeQuickRedirect, false, 1440, new Class[]{PointInfo.class, ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        DDLocation driverLocation = LocationHelper.getInstance().getLocation();
        // Returns quietly, without a toast, when either endpoint or its LatLng is missing.
        if (driverLocation == null || driverLocation.getLatLng() == null || destination == null || destination.getLatLng() == null) {
            return;
        }
        // If Tencent navigation is already running, a route search starts from the driver's
        // current point, copied into a new MapPointEntity, and no second navigator screen opens.
        if (isNavigating2()) {
            MapPointEntity mapPointEntity = new MapPointEntity();
            mapPointEntity.setShort_address(driverLocation.getShortAddress());
            mapPointEntity.setLatitude(String.valueOf(driverLocation.getLatLng().lat));
            mapPointEntity.setLongitude(String.valueOf(driverLocation.getLatLng().lng));
            mapPointEntity.setFromType(driverLocation.from);
            // The order id is empty and 4 and -1 are fixed; the way-point list is handed over.
            PassengerOrderNavigator.startRouteSearch(activity, destination, mapPointEntity, "", 4, -1, routePoiCash);
        } else {
            // Uses elapsedRealtime, which is not affected by wall-clock changes, for the
            // one-second window.
            long now = SystemClock.elapsedRealtime();
            if (now - lastNavTime > minIntervalMs) {
                TencentNaviActivity.startWithWayPoints(activity, driverLocation.getLatLng(), destination.getLatLng(), routePoiCash);
                // Updated only when a launch happens, so dropped calls do not extend the window.
                lastNavTime = now;
            }
        }
    }

    /**
     * 尝试使用指定类型的导航（带地图点信息）
     */
    private boolean tryNavigateWithMapEntity(PointInfo destination, int navigaitonTypeSelected, int sourceAddress, int sourceType, MapPointEntity mapEntity) {
        // The parameter named navigaitonTypeSelected shadows the field, so the switch below reads
        // the argument, not the stored type.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{destination, new Integer(navigaitonTypeSelected), new Integer(sourceAddress), new Integer(sourceType), mapEntity}, this, changeQuickRedirect, false, 1422, new Class[]{PointInfo.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, MapPointEntity.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Reads getCurrentLocation; when it is null, only the toast and false follow.
        DDLocation currentLocale = LocationHelper.getInstance().getCurrentLocation();
        if (currentLocale != null) {
            LatLng latLng = currentLocale.getLatLng();
            switch (navigaitonTypeSelected) {
                case NAVIGATION_TYPE_BAIDU:
                    if (PackageUtil.isBaiduMapInstalled(activity)) {
                        openBaiduMap(latLng.getBDLatLng().getBD(), destination);
                        return true;
                    } else {
                        ToastUtil.show("百度地图未安装");
                    }
                    break;
                case NAVIGATION_TYPE_GAODE:
                    if (PackageUtil.isAmapInstalled(activity) || PackageUtil.isXmgdNavigatorInstalled(activity)) {
                        openGaodeMap(latLng.getBDLatLng().getBD(), destination);
                        return true;
                    } else {
                        ToastUtil.show("高德地图未安装");
                    }
                    break;
                case NAVIGATION_TYPE_BUILTIN:
                default:
                    // 直接使用程序内置导航
                    if (!isReturning2Ride) {
                        // The built-in launch is subject to the minIntervalMs window in
                        // navigateWithDDLocation.
                        navigateWithDDLocation(currentLocale, destination);
                    } else {
                        // The return flag is cleared and the ride view reset, as in the other
                        // try... methods.
                        isReturning2Ride = false;
                        if (activity instanceof DriverRideView) {
                            ((DriverRideView) activity).resetRide();
                        }
                    }
                    return true;
            }
        } else {
            ToastUtil.show("未获取到当前位置");
        }
        return false;
    }

    /**
     * 使用DDLocation进行导航
     *
     * @param driverLocation 司机位置
     * @param destination    目的地
     */
    private void navigateWithDDLocation(DDLocation driverLocation, PointInfo destination) {
        // When the proxy handles the call, nothing opens and lastNavTime is left unchanged.
        if (PatchProxy.proxy(new Object[]{driverLocation, destination}, this, changeQuickRedirect, false, 1438, new Class[]{DDLocation.class, PointInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // Returns quietly when either endpoint or its LatLng is null, so the callers that return
        // true still report success.
        if (driverLocation == null || driverLocation.getLatLng() == null || destination == null || destination.getLatLng() == null) {
            return;
        }
        // While navigation is running, this uses the startRouteSearch overload that takes an empty
        // string and false instead of a way-point list.
        if (isNavigating2()) {
            MapPointEntity mapPointEntity = new MapPointEntity();
            mapPointEntity.setShort_address(driverLocation.getShortAddress());
            mapPointEntity.setLatitude(String.valueOf(driverLocation.getLatLng().lat));
            mapPointEntity.setLongitude(String.valueOf(driverLocation.getLatLng().lng));
            mapPointEntity.setFromType(driverLocation.from);
            PassengerOrderNavigator.startRouteSearch(activity, destination, mapPointEntity, "", 4, -1, "", false);
        } else {
            // Example: lastNavTime 5000 and now 5800 give 800, which is not above 1000, so nothing
            // opens; at now 6001 the gap is 1001, the screen starts and lastNavTime becomes 6001.
            long now = SystemClock.elapsedRealtime();
            if (now - lastNavTime > minIntervalMs) {
                TencentNaviActivity.start(activity, driverLocation.getLatLng(), destination.getLatLng());
                // Set only after a launch, so dropped calls do not move the window.
                lastNavTime = now;
            }
        }
    }

    /**
     * 打开百度地图
     *
     * @param currentLatLng 当前位置
     * @param endLatLng     目的地
     */
    private void openBaiduMap(LatLng currentLatLng, PointInfo endLatLng) {
        // When the proxy handles the call, no Baidu process is touched.
        if (PatchProxy.proxy(new Object[]{currentLatLng, endLatLng}, this, changeQuickRedirect, false, 1441, new Class[]{LatLng.class, PointInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // The current point arrives already converted with getBD(); the destination uses
        // getOriginLatLng.
        if (currentLatLng == null || endLatLng == null) return;
        String region = "";
        // The location is fetched again only for the origin name and the city; a null location
        // leaves both empty.
        DDLocation currentLocation = LocationHelper.getInstance().getLocation();
        String originName = currentLocation != null ? currentLocation.getLongAddress() : "";
        if (currentLocation != null) {
            if (currentLocation.cityName != null) {
                // String.replace removes every 市 character, so a city name ending in 市 loses that
                // suffix before it becomes the region parameter.
                region = currentLocation.cityName.replace("市", "");
            }
        }
        // 关闭之前的百度导航
        PackageUtil.killBackgroundApp(activity, "com.baidu.BaiduMap");

        // 打开新的百度地图导航
        try {
            // Builds a URI in Android's intent form, whose #Intent;…;end tail sets scheme bdapp
            // and the Baidu package so that Intent.getIntent can parse it.
            String baiduMapUri = "intent://map/direction?" +
                    "origin=latlng:" + currentLatLng.lat + "," + currentLatLng.lng + "|name:" + originName +
                    "&destination=latlng:" + endLatLng.getOriginLatLng().lat + "," + endLatLng.getOriginLatLng().lng +
                    "|name:" + endLatLng.getShortAddress() +
                    "&mode=driving&&region=" + region +
                    "&src=yourCompanyName|yourAppName" +
                    "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
            // Intent.getIntent throws URISyntaxException on a malformed URI, and the catch below
            // turns that into a toast.
            Intent intent = Intent.getIntent(baiduMapUri);

            // 检查是否有应用可以处理该Intent
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
                // Reported as type 0 with the URI, after startActivity has returned.
                reportThirdPartyNavigation(0, baiduMapUri);
            } else {
                ToastUtil.show("百度地图未安装");
            }
        } catch (Exception e) {
            // Any exception from parsing, resolving or starting ends here: a toast plus a printed
            // stack trace, with no report.
            ToastUtil.show("百度地图未正常安装");
            e.printStackTrace();
        }
    }

    /**
     * 使用订单信息和地图点信息导航
     */
    public void navigateWithEntityAndOrder(PointInfo destination, int status, String orderId, int taskStatus, int sourceAddress, int sourceType, MapPointEntity mapEntity, String typeCodeText, int locationType) {
        // When the proxy handles the call, no fields are stored.
        if (PatchProxy.proxy(new Object[]{destination, new Integer(status), orderId, new Integer(taskStatus), new Integer(sourceAddress), new Integer(sourceType), mapEntity, typeCodeText, new Integer(locationType)}, this, changeQuickRedirect, false, 1423, new Class[]{PointInfo.class, Integer.TYPE, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, MapPointEntity.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // status goes to orderStatus, while taskStatus is both stored as the typeCode string and
        // passed as mapStatus.
        this.navigaitonTypeSelected = loadNavigationType();
        this.orderStatus = status;
        this.orderId = orderId;
        this.typeCode = String.valueOf(taskStatus);
        // typeCodeText and locationType are passed in the order navigateWithEntity's signature
        // expects.
        navigateWithEntity(destination, sourceAddress, sourceType, mapEntity, taskStatus, locationType, typeCodeText);
    }

    /** 读取保存的导航方式（当前始终返回0：未选择） */
    public static int loadNavigationType() {
        // A static proxy call passes null as the instance and true for the static flag.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1444, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        AppPreferences.getInstance().readInt("navigation_type_new", NAVIGATION_TYPE_NONE);
        // Reads the cached selection time and compares it with MONTH; the value returned below
        // does not depend on either read.
        long time = AppPreferences.getInstance().readCachedLong("NAVIGATION_SELECT_TIME", 0);
        if (System.currentTimeMillis() - time > MONTH) {
        }
        return NAVIGATION_TYPE_NONE;
    }

    /**
     * 使用订单信息（orderId和orderStatus）直接导航
     *
     * @param destination 目的地
     * @param status      状态码
     * @param orderId     订单ID
     */
    public void navigateWithTypeAndOrder(PointInfo destination, int status, String orderId, int sourceAddress, int sourceType, int typeCode) {
        // When the proxy handles the call, the stored fields keep their old values.
        if (PatchProxy.proxy(new Object[]{destination, new Integer(status), orderId, new Integer(sourceAddress), new Integer(sourceType), new Integer(typeCode)}, this, changeQuickRedirect, false, 1424, new Class[]{PointInfo.class, Integer.TYPE, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // When not proxied, this loads NONE, so with config 0 navigateByType opens the chooser.
        this.navigaitonTypeSelected = loadNavigationType();
        this.orderStatus = status;
        this.orderId = orderId;
        navigateByType(destination, sourceType, typeCode);
    }

    /**
     * 不使用已保存的导航方式，直接弹出导航软件选择
     *
     * @param endStation    终点
     * @param taskStatus    任务状态
     * @param encryptToDriver       编号
     * @param incomingOption 选项
     */
    public void navigateWithoutPending(PointInfo endStation, boolean isBoarding, int taskStatus, String encryptToDriver, int state, int incomingOption, int typeCode) {
        // When the proxy handles the call, the return flag is not cleared.
        if (PatchProxy.proxy(new Object[]{endStation, new Byte(isBoarding ? (byte) 1 : (byte) 0), new Integer(taskStatus), encryptToDriver, new Integer(state), new Integer(incomingOption), new Integer(typeCode)}, this, changeQuickRedirect, false, 1425, new Class[]{PointInfo.class, Boolean.TYPE, Integer.TYPE, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The return flag is cleared and the type forced to NONE, so with an app installed the
        // chooser always appears, and with none only a toast follows.
        this.isReturning2Ride = false;
        this.navigaitonTypeSelected = NAVIGATION_TYPE_NONE;
        this.orderStatus = taskStatus;
        this.orderId = encryptToDriver;
        // Passes fromState 2, with incomingOption as the dialog's sourceType.
        showNavigationAppChooser(endStation, 2, incomingOption, typeCode);
    }

    /**
     * 设置返回行程标识并弹出导航软件选择
     *
     * @param isReturning2Ride 是否返回行程
     * @param endStation       目的地
     * @param fromState        来源状态码
     */
    public void setPendingAndNavigate(boolean isReturning2Ride, PointInfo endStation, int fromState, int incomingOption, int typeCode) {
        if (PatchProxy.proxy(new Object[]{new Byte(isReturning2Ride ? (byte) 1 : (byte) 0), endStation, new Integer(fromState), new Integer(incomingOption), new Integer(typeCode)}, this, changeQuickRedirect, false, 1427, new Class[]{Boolean.TYPE, PointInfo.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The flag is set before the chooser, because its no-app fallback and the built-in branch
        // both read it.
        this.isReturning2Ride = isReturning2Ride;
        showNavigationAppChooser(endStation, fromState, incomingOption, typeCode);
    }

    /**
     * 显示导航选项选择弹窗
     *
     * @param station    目的地站点
     * @param fromState  来源状态码
     * @param sourceType 业务类型
     * @param typeCode   业务子类型
     */
    public void showNavigationAppChooser(PointInfo station, int fromState, int sourceType, int typeCode) {
        // When the proxy handles the call, no dialog or toast is shown.
        if (PatchProxy.proxy(new Object[]{station, new Integer(fromState), new Integer(sourceType), new Integer(typeCode)}, this, changeQuickRedirect, false, 1428, new Class[]{PointInfo.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A null station returns with no dialog and no toast.
        if (station == null) {
            return;
        }

        // 检查是否有可用的导航选项，使用统一的方式
        boolean isNavAvailable = PackageUtil.isBaiduMapInstalled(activity) || PackageUtil.isAmapInstalled(activity) || PackageUtil.isXmgdNavigatorInstalled(activity);

        // With nothing installed, a pending return to the ride takes the built-in path, which
        // resets the ride, instead of a dialog; otherwise only a toast appears.
        if (!isNavAvailable) {
            // 没有可用的导航软件

            if (this.isReturning2Ride) {
                tryNavigateByType(station, NAVIGATION_TYPE_BUILTIN, sourceType, typeCode);
            } else {
                ToastUtil.show("您还没有地图软件哦！目前支持百度地图、高德地图。");
            }

            return;
        }

        // The dialog gets fromState plus the stored orderStatus and orderId, so the entry points
        // must set those fields first.
        SelectNavigationAppDialog newInstance = SelectNavigationAppDialog.newInstance(fromState, this.orderStatus, this.orderId, sourceType, typeCode);
        dialog = newInstance;
        newInstance.show(activity.getSupportFragmentManager(), SelectNavigationAppDialog.class.getSimpleName());

        // setHideMsg and setListener are called after show.
        newInstance.setHideMsg(isNegativeButtonLongPressed);

        newInstance.setListener(new SelectNavigationAppDialog.NavigationAppListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAppSelected(SelectNavigationAppDialog dialog, int appId) {
                if (PatchProxy.proxy(new Object[]{dialog, new Integer(appId)}, this, changeQuickRedirect, false, 1453, new Class[]{SelectNavigationAppDialog.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Dismisses only on success; on false the dialog stays open so the driver can pick
                // another app.
                if (NavigationHelper.this.tryNavigateByType(station, appId, sourceType, typeCode)) {
                    dialog.dismiss();
                    NavigationHelper.this.dialog = null;
                }
            }
        });
    }

    /**
     * 带上下文信息的导航选项选择弹窗
     */
    public void showNavigationAppChooserWithEntity(PointInfo station, int fromState, int sourceType, int typeCode, MapPointEntity mapEntity, int mapStatus, int locationType, String typeCodeText) {
        // When the proxy handles the call, nothing is shown.
        if (PatchProxy.proxy(new Object[]{station, new Integer(fromState), new Integer(sourceType), new Integer(typeCode), mapEntity, new Integer(mapStatus), new Integer(locationType), typeCodeText}, this, changeQuickRedirect, false, 1429, new Class[]{PointInfo.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, MapPointEntity.class, Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null station returns quietly, as in showNavigationAppChooser.
        if (station == null) {
            return;
        }

        // 检查是否有可用的导航选项，使用统一的方式
        boolean isNavAvailable = PackageUtil.isBaiduMapInstalled(activity) || PackageUtil.isAmapInstalled(activity) || PackageUtil.isXmgdNavigatorInstalled(activity);

        // Availability counts Baidu, Amap and the navigator package, as elsewhere.
        if (!isNavAvailable) {
            // 没有可用的导航软件
            if (this.isReturning2Ride) {
                // Here fromState fills the navType slot, so the branch depends on its value; for
                // example, 0 from navigateWithEntity reaches the built-in default, which resets
                // the ride.
                tryNavigateWithEntityType(station, fromState, sourceType, typeCode, mapEntity, mapStatus, locationType, typeCodeText);
            } else {
                ToastUtil.show("您还没有地图软件哦！目前支持百度地图、高德地图。");
            }
            return;
        }

        // Built like the plain chooser; only the listener's navigation call differs.
        SelectNavigationAppDialog newInstance = SelectNavigationAppDialog.newInstance(fromState, this.orderStatus, this.orderId, sourceType, typeCode);
        dialog = newInstance;
        newInstance.show(activity.getSupportFragmentManager(), SelectNavigationAppDialog.class.getSimpleName());

        newInstance.setHideMsg(isNegativeButtonLongPressed);

        newInstance.setListener(new SelectNavigationAppDialog.NavigationAppListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAppSelected(SelectNavigationAppDialog dialog, int appId) {
                if (PatchProxy.proxy(new Object[]{dialog, new Integer(appId)}, this, changeQuickRedirect, false, 1454, new Class[]{SelectNavigationAppDialog.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // On false the dialog stays open, as in the plain chooser.
                if (NavigationHelper.this.tryNavigateWithEntityType(station, appId, sourceType, typeCode, mapEntity, mapStatus, locationType, typeCodeText)) {
                    dialog.dismiss();
                    NavigationHelper.this.dialog = null;
                }
            }
        });
    }

    /**
     * 关闭当前显示的对话框
     */
    public void dismissDialog() {
        // When the proxy handles the call, the field is left as it is.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1430, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A dialog that is stored but not showing stays in the field untouched.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
            this.dialog = null;
        }
    }

    /**
     * 使用位置信息进行导航
     *
     * @param endStation 目的地站点
     */
    private void navigateWithLocation(PointInfo endStation) {
        // When the proxy handles the call, nothing is launched.
        if (PatchProxy.proxy(new Object[]{endStation}, this, changeQuickRedirect, false, 1431, new Class[]{PointInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // Uses getCurrentLocation; a null location does nothing, with no toast.
        DDLocation location = LocationHelper.getInstance().getCurrentLocation();
        if (location != null) {
            location.getLatLng();
            // Exceptions from navigateWithDDLocation are printed and swallowed, so callers never
            // see a failure.
            try {
                navigateWithDDLocation(location, endStation);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示查看路线弹窗
     *
     * @param selectedLocation 选中位置
     * @param rideEntity       订单实体
     * @param rideId           订单ID
     * @param mapEntity        地图实体
     */
    public void showRideNavigation(final PointInfo selectedLocation, String rideId, final RideEntity rideEntity, final MapPointEntity mapEntity) {
        // When the proxy handles the call, no dialog appears.
        if (PatchProxy.proxy(new Object[]{selectedLocation, rideId, rideEntity, mapEntity}, this, changeQuickRedirect, false, 1432, new Class[]{PointInfo.class, String.class, RideEntity.class, MapPointEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // rideEntity is dereferenced without a null check, so callers must pass one.
        ShowNavigationDialog show = ShowNavigationDialog.newInstance(rideId, 1, rideEntity.getId());
        show.show(activity.getSupportFragmentManager(), ShowNavigationDialog.class.getName());
        show.setOnLookRouteClickListener(() -> {
            // Inside a lambda, this and changeQuickRedirect refer to the NavigationHelper, unlike
            // the anonymous listeners that declare their own field.
            if (PatchProxy.proxy(new Object[]{rideEntity, selectedLocation, mapEntity}, this, changeQuickRedirect, false, 1447, new Class[]{RideEntity.class, PointInfo.class, MapPointEntity.class}, Void.TYPE).isSupported) {
                return;
            }
            // A big status of 60 or more gives 1, for example 59 → 0 and 60 → 1; the value fills
            // tryNavigateByType's first source argument.
            int status = rideEntity.getBigStatus() >= 60 ? 1 : 0;
            int navigationType = MapSettings.getVersion();
            // Built-in navigation runs only when the map version is neither 1 nor 2 and the
            // future-route switch is off; otherwise a route search starts with the fixed values 4
            // and -1.
            if (navigationType != 1 && navigationType != 2 && !ConfigWrapperManager.Companion.getInstance().isDriverCarpoolTencentFutureRouteOpen()) {
                // 使用内置导航
                tryNavigateByType(selectedLocation, NAVIGATION_TYPE_BUILTIN, status, 1);
            } else {
                // 使用独立的路线搜索页面
                PassengerOrderNavigator.startRouteSearch(activity, selectedLocation, mapEntity, rideEntity.getId(), 4, -1, "", false);
            }

        });
    }

    /**
     * 显示途中点弹窗
     *
     * @param routeStation 导航坐标
     * @param rideEntity   拼车订单
     * @param driverToken  弹窗来源
     * @param mapEntity    地图点信息
     */
    public void showRouteNavigationDialog(PointInfo routeStation, RideEntity rideEntity, String driverToken, MapPointEntity mapEntity) {
        // When the proxy handles the call, any open dialog stays open.
        if (PatchProxy.proxy(new Object[]{routeStation, rideEntity, driverToken, mapEntity}, this, changeQuickRedirect, false, 1433, new Class[]{PointInfo.class, RideEntity.class, String.class, MapPointEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // The old dialog is dismissed, but the field is replaced only when a new chooser is shown
        // below.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }

        //无百度高德地图 兼容内置导航
        boolean isNavAvailable = PackageUtil.isBaiduMapInstalled(activity) || PackageUtil.isAmapInstalled(activity);
        if (!isNavAvailable) {
            navigateWithLocation(routeStation);
            return;
        }

        // Built with the plain constructor instead of a factory, then given driverToken as its
        // source.
        SelectNavigationAppDialog select = new SelectNavigationAppDialog();
        dialog = select;
        select.setSource(driverToken);
        select.show(activity.getSupportFragmentManager(), SelectNavigationAppDialog.class.getSimpleName());
        select.setListener(new SelectNavigationAppDialog.NavigationAppListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAppSelected(SelectNavigationAppDialog dialog, int seletedItem) {
                if (PatchProxy.proxy(new Object[]{dialog, new Integer(seletedItem)}, this, changeQuickRedirect, false, 1455, new Class[]{SelectNavigationAppDialog.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                Map<String, Object> eventMap = new HashMap<>();
                int status = 0;
                // A null rideEntity leaves out order_id and keeps status 0.
                if (rideEntity != null) {
                    eventMap.put("order_id", rideEntity.getId());
                    if (rideEntity.getBigStatus() >= 60) {
                        status = 1;
                    }
                }
                // Any selection other than Baidu, built-in included, is reported as type 3.
                eventMap.put("type", seletedItem == NAVIGATION_TYPE_BAIDU ? 2 : 3);
                eventMap.put("code", 0);

                // The built-in branch does not dismiss the dialog or clear the field.
                if (seletedItem == NAVIGATION_TYPE_BUILTIN) {
                    int navigationType = MapSettings.getVersion();
                    // Same version and future-route rule as showRideNavigation; with a null
                    // rideEntity the route-search branch does nothing.
                    if (navigationType != 1 && navigationType != 2 && !ConfigWrapperManager.Companion.getInstance().isDriverCarpoolTencentFutureRouteOpen()) {
                        // 使用内置导航
                        navigateWithLocation(routeStation);
                    } else if (rideEntity != null) {
                        // 使用独立的路线搜索页面
                        PassengerOrderNavigator.startRouteSearch(activity, routeStation, mapEntity, rideEntity.getId(), 4, -1, "", false);
                    }
                } else {
                    // status and 1 fill the two source arguments.
                    if (NavigationHelper.this.tryNavigateByType(routeStation, seletedItem, status, 1)) {
                        dialog.dismiss();
                        NavigationHelper.this.dialog = null;
                    } else {
                        // On failure the report records code 1 with a message, and the dialog
                        // stays open.
                        eventMap.put("code", 1);
                        eventMap.put("msg", "没有定位软件");
                    }
                }
                // Sent for every selection, after the navigation attempt.
                AdReporter.onEvent(activity, "ckd_service_sfc_driver_click_route_poi_navigation", eventMap);
            }
        });
    }

    /**
     * 途径点弹窗
     *
     * @param routeStation 导航坐标
     * @param rideEntity   拼车订单
     * @param driverToken  弹窗来源
     */
    public void showRoutePoiNavigation(PointInfo routeStation, RideEntity rideEntity, String driverToken) {
        // When the proxy handles the call, any open dialog stays open.
        if (PatchProxy.proxy(new Object[]{routeStation, rideEntity, driverToken}, this, changeQuickRedirect, false, 1434, new Class[]{PointInfo.class, RideEntity.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The previous dialog is dismissed; the field is reassigned below only when a chooser is
        // shown.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }

        // Only Baidu and Amap count; with neither installed, the driver gets a toast and no
        // built-in fallback.
        boolean isNavAvailable = PackageUtil.isBaiduMapInstalled(activity) || PackageUtil.isAmapInstalled(activity);
        if (!isNavAvailable) {
            ToastUtil.show("未安装导航软件");
            return;
        }
        // Computed here for the dialog factory and again inside the listener, both from a big
        // status of 60 or more.
        int status = 0;
        if (rideEntity != null) {
            if (rideEntity.getBigStatus() >= 60) {
                status = 1;
            }
        }

        // A null rideEntity gives an empty order id and status 0.
        SelectNavigationAppDialog select = SelectNavigationAppDialog.newInstanceForOrder(rideEntity == null ? "" : rideEntity.getId(), status);
        dialog = select;
        select.setSource(driverToken);
        select.show(activity.getSupportFragmentManager(), SelectNavigationAppDialog.class.getSimpleName());
        // The message is always hidden here, whatever isNegativeButtonLongPressed holds.
        select.setHideMsg(true);
        select.setListener(new SelectNavigationAppDialog.NavigationAppListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAppSelected(SelectNavigationAppDialog dialog, int selectedType) {
                // The initial 2 is overwritten by the branch below on every path that reports.
                int i = 2;
                if (PatchProxy.proxy(new Object[]{dialog, new Integer(selectedType)}, this, changeQuickRedirect, false, 1456, new Class[]{SelectNavigationAppDialog.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                Map<String, Object> eventMap = new HashMap<>();
                int status = 0;
                if (rideEntity != null) {
                    eventMap.put("order_id", rideEntity.getId());
                    if (rideEntity.getBigStatus() >= 60) {
                        status = 1;
                    }
                }
                // Same mapping as the other route dialog: Baidu reports 2 and everything else,
                // built-in included, reports 3.
                if (selectedType == NAVIGATION_TYPE_BAIDU) {
                    i = 2;
                } else {
                    i = 3;
                }
                eventMap.put("type", i);
                eventMap.put("code", 0);

                // Built-in always uses navigateWithLocation here, without the map-version check of
                // showRouteNavigationDialog, and leaves the dialog open.
                if (selectedType == NAVIGATION_TYPE_BUILTIN) {
                    navigateWithLocation(routeStation);
                } else {
                    // On false the event records code 1 and the dialog stays open.
                    if (NavigationHelper.this.tryNavigateByType(routeStation, selectedType, status, 1)) {
                        dialog.dismiss();
                        NavigationHelper.this.dialog = null;
                    } else {
                        eventMap.put("code", 1);
                        eventMap.put("msg", "没有定位软件");
                    }
                }
                // Reported once per selection, whatever the outcome.
                AdReporter.onEvent(activity, "ckd_service_sfc_driver_click_route_poi_navigation", eventMap);
            }
        });
    }

    /**
     * 导航到指定点
     *
     * @param station    目的地站点
     * @param sourceType 导航类型
     */
    public void navigateToPoint(PointInfo station, int sourceType) {
        // When the proxy handles the call, nothing is launched.
        if (PatchProxy.proxy(new Object[]{station, new Integer(sourceType)}, this, changeQuickRedirect, false, 1435, new Class[]{PointInfo.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The sourceType argument is used as the navigation type, with 1 and 0 as the source
        // arguments; for example, 1 opens Baidu, and 4 or any unknown value takes the built-in
        // path.
        tryNavigateByType(station, sourceType, 1, 0);
    }

    /**
     * Reports status 1 for true and 2 for false, with type fixed at 1 and the time elapsed since
     * navStartTime.
     */
    private void reportBuiltinNavigation(boolean b) {
        if (PatchProxy.proxy(new Object[]{new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1445, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("status", b ? 1 : 2);
        map.put("duration", System.currentTimeMillis() - navStartTime);
        map.put("type", 1);
        // Uses the application context rather than the activity, so reporting does not depend on
        // the host.
        AdReporter.onEvent(DiDaApplicationLike.context, "ckd_service_sfc_driver_click_builtin_navigation", map);
    }

    /**
     * Reports a third-party app launch with its URI and the time elapsed since navStartTime.
     */
    private void reportThirdPartyNavigation(int navType, String uri) {
        if (PatchProxy.proxy(new Object[]{new Integer(navType), uri}, this, changeQuickRedirect, false, 1446, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // 处理调起第三方地图软件的上报
        Map<String, Object> map = new HashMap<>();
        // Wall-clock difference, so it is only meaningful if navStartTime was set from
        // currentTimeMillis as well.
        map.put("duration", System.currentTimeMillis() - navStartTime);
        map.put("type", navType);   // 0 百度，1 高德
        map.put("url", uri);
        AdReporter.onEvent(DiDaApplicationLike.context, "qckd_driver_start_third_app_navi", map);
    }

    /**
     * 将订单状态映射为上报的mapStatus
     */
    private int mapStatusToType(int orderStatus) {
        // Ranges: ≤10 gives 1, 11 to 39 gives 2, exactly 50 gives 3, and everything else (40 to
        // 49, 51 and up) keeps 4; for example 0 → 1, 40 → 4, 50 → 3.
        int mapStatus = 4;
        // Negative statuses also fall into this first range and give 1.
        if (orderStatus <= 10) {
            mapStatus = 1;
        } else if (orderStatus < 40) {
            mapStatus = 2;
        } else if (orderStatus == 50) {
            mapStatus = 3;
        }
        return mapStatus;
    }


}
