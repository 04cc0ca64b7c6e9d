/*
 * Routes calls that arrive through the Thresh channel to native handlers. The constructor fills a
 * map that links a "module_method" key to an INativeBridge, and invokeNativeModule looks up the
 * key and forwards the module, method, params and callback to the handler it finds. Handlers that
 * need the page are given a WeakReference to the DidaThreshContainer instead of the container
 * itself. The message-channel and streaming-network handlers are also kept in fields, so that
 * unRegisterChannel can shut them down later. The two event bridges are added only when
 * registerEvent is called, and each call replaces the earlier entry under the same key.
 */
package com.belralor.booking.thresh.bridge;

import com.belralor.booking.thresh.DidaThreshContainer;
import com.belralor.booking.thresh.bridge.flutterbridge.AssertFontBridge;
import com.belralor.booking.thresh.bridge.flutterbridge.AssertImageBridge;
import com.belralor.booking.thresh.bridge.flutterbridge.ConfigFlutterBridge;
import com.belralor.booking.thresh.bridge.flutterbridge.FlutterExceptionBridge;
import com.belralor.booking.thresh.bridge.flutterbridge.FlutterImageLoadErrorBridge;
import com.belralor.booking.thresh.bridge.flutterbridge.FlutterPerformanceBridge;
import com.belralor.booking.thresh.bridge.flutterbridge.NativeFontSettingBridge;
import com.belralor.booking.thresh.bridge.flutterbridge.NativeViewSizeBridge;
import com.belralor.booking.thresh.bridge.flutterbridge.PlatformViewBridge;
import com.belralor.booking.thresh.bridge.flutterbridge.ShowFishBoneViewBridge;
import com.belralor.booking.thresh.bridge.tsbridge.ABTestBridge;
import com.belralor.booking.thresh.bridge.tsbridge.AppABConfigBridge;
import com.belralor.booking.thresh.bridge.tsbridge.AppConfigBridge;
import com.belralor.booking.thresh.bridge.tsbridge.AsyncBusinessBridge;
import com.belralor.booking.thresh.bridge.tsbridge.CacheStorageBridge;
import com.belralor.booking.thresh.bridge.tsbridge.CaseRequestBridge;
import com.belralor.booking.thresh.bridge.tsbridge.ChatContactBridge;
import com.belralor.booking.thresh.bridge.tsbridge.CheckAppInstallBridge;
import com.belralor.booking.thresh.bridge.tsbridge.ClearChannelBridge;
import com.belralor.booking.thresh.bridge.tsbridge.CloseWindowBridge;
import com.belralor.booking.thresh.bridge.tsbridge.CmsConfigBridge;
import com.belralor.booking.thresh.bridge.tsbridge.ConvertLatLngBridge;
import com.belralor.booking.thresh.bridge.tsbridge.DOrderPsgEtaInfoUpdateListenerChangeBridge;
import com.belralor.booking.thresh.bridge.tsbridge.DidaMapRouteComparisonBridge;
import com.belralor.booking.thresh.bridge.tsbridge.EventBridge;
import com.belralor.booking.thresh.bridge.tsbridge.EventBridgeCallback;
import com.belralor.booking.thresh.bridge.tsbridge.EventCallbackForTs;
import com.belralor.booking.thresh.bridge.tsbridge.FileStorageBridge;
import com.belralor.booking.thresh.bridge.tsbridge.FlashAvailableBridge;
import com.belralor.booking.thresh.bridge.tsbridge.GetCurrentPointBridge;
import com.belralor.booking.thresh.bridge.tsbridge.GetCurrentRideIdBridge;
import com.belralor.booking.thresh.bridge.tsbridge.GetFeatureRouteDataBridge;
import com.belralor.booking.thresh.bridge.tsbridge.GetLastImLocationByCidBridge;
import com.belralor.booking.thresh.bridge.tsbridge.GetLocationBridge;
import com.belralor.booking.thresh.bridge.tsbridge.GetLocationCityIdBridge;
import com.belralor.booking.thresh.bridge.tsbridge.GetPageContextIdBridge;
import com.belralor.booking.thresh.bridge.tsbridge.GetPlanRoutePathBridge;
import com.belralor.booking.thresh.bridge.tsbridge.GetRecommendPointBridge;
import com.belralor.booking.thresh.bridge.tsbridge.GetSctxIdBridge;
import com.belralor.booking.thresh.bridge.tsbridge.GetStatusHeightBridge;
import com.belralor.booking.thresh.bridge.tsbridge.GetTencentDistanceBridge;
import com.belralor.booking.thresh.bridge.tsbridge.GetUnReadCount;
import com.belralor.booking.thresh.bridge.tsbridge.GetUserCidBridge;
import com.belralor.booking.thresh.bridge.tsbridge.GetUserPhoneBridge;
import com.belralor.booking.thresh.bridge.tsbridge.INativeBridge;
import com.belralor.booking.thresh.bridge.tsbridge.InitLimitInfoBridge;
import com.belralor.booking.thresh.bridge.tsbridge.InvokeNativeViewMethodBridge;
import com.belralor.booking.thresh.bridge.tsbridge.IsNightModeBridge;
import com.belralor.booking.thresh.bridge.tsbridge.IsShouldUseSctxBridge;
import com.belralor.booking.thresh.bridge.tsbridge.IsVoiceRemindEnableBridge;
import com.belralor.booking.thresh.bridge.tsbridge.KeepScreenOnBridge;
import com.belralor.booking.thresh.bridge.tsbridge.MessageChannelBridge;
import com.belralor.booking.thresh.bridge.tsbridge.NativeABTestBridge;
import com.belralor.booking.thresh.bridge.tsbridge.NativeToolBridge;
import com.belralor.booking.thresh.bridge.tsbridge.NetworkBridge;
import com.belralor.booking.thresh.bridge.tsbridge.NetworkSteamBridge;
import com.belralor.booking.thresh.bridge.tsbridge.NotificationBridge;
import com.belralor.booking.thresh.bridge.tsbridge.OpenNativeRouterBridge;
import com.belralor.booking.thresh.bridge.tsbridge.OpenSchemaBridge;
import com.belralor.booking.thresh.bridge.tsbridge.OpenThreshRouterBridge;
import com.belralor.booking.thresh.bridge.tsbridge.PackageUtilBridge;
import com.belralor.booking.thresh.bridge.tsbridge.PageDidLoadBridge;
import com.belralor.booking.thresh.bridge.tsbridge.PassengerPlanRouteBridge;
import com.belralor.booking.thresh.bridge.tsbridge.RealTrackerBridge;
import com.belralor.booking.thresh.bridge.tsbridge.RecordManagerBridge;
import com.belralor.booking.thresh.bridge.tsbridge.RequestPermissionBridge;
import com.belralor.booking.thresh.bridge.tsbridge.RideCacheBridge;
import com.belralor.booking.thresh.bridge.tsbridge.RideStateUtilBridge;
import com.belralor.booking.thresh.bridge.tsbridge.SHAImageDataBridge;
import com.belralor.booking.thresh.bridge.tsbridge.SctxGetRideInfoBridge;
import com.belralor.booking.thresh.bridge.tsbridge.SctxGetTrafficStatusBridge;
import com.belralor.booking.thresh.bridge.tsbridge.SctxResetLastOrderWayPointInfoListBridge;
import com.belralor.booking.thresh.bridge.tsbridge.SctxResetOrderListBridge;
import com.belralor.booking.thresh.bridge.tsbridge.SctxSetTrafficStatusBridge;
import com.belralor.booking.thresh.bridge.tsbridge.SctxZoomToSpanBridge;
import com.belralor.booking.thresh.bridge.tsbridge.ShowToastBridge;
import com.belralor.booking.thresh.bridge.tsbridge.SimpleCloudRequestBridge;
import com.belralor.booking.thresh.bridge.tsbridge.SyncBusinessBridge;
import com.belralor.booking.thresh.bridge.tsbridge.TanxHelperBridge;
import com.belralor.booking.thresh.bridge.tsbridge.TrackerAdBridge;
import com.belralor.booking.thresh.bridge.tsbridge.TrackerBridge;
import com.belralor.booking.thresh.bridge.tsbridge.TsExceptionBridge;
import com.belralor.booking.thresh.bridge.tsbridge.TtsSpeechBridge;
import com.belralor.booking.thresh.bridge.tsbridge.TxPlanRoutePathBridge;
import com.belralor.booking.thresh.bridge.tsbridge.TxToBdLocationBridge;
import com.belralor.booking.thresh.bridge.tsbridge.UpdateTencentCacheBridge;
import com.belralor.booking.thresh.bridge.tsbridge.UserAgentUtilsBridge;
import com.belralor.booking.thresh.bridge.tsbridge.WalkPlanRouteBridge;
import com.belralor.booking.thresh.bridge.tsbridge.WebZenlaDex;
import com.belralor.booking.thresh.bridge.tsbridge.XLogBridge;

import callback.ResultCallback;
import io.manbang.frontend.thresh.channel.nativemodule.NativeModule;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * The base NativeModule is what receives invokeNativeModule calls from the channel. The addInvoke
 * and clearAllTimer calls below also come from that base class.
 */
public class NativeBridge extends NativeModule {

    /**
     * Module names form the first half of every lookup key. MAP_SEARCH, declared further down, is
     * used as a module name in the same way even though it sits among the method names.
     */
    public final static String BASE_MODULE = "base";
    public final static String FLUTTER_MODULE = "dynamicFlutter";
    public final static String ORDER_DETAIL_MAP_MODULE = "orderDetailMap";

    /**
     * Method names form the second half of each key. Only the string value crosses the bridge, so
     * a constant's name does not have to match its value. For example, NETWORK is "request" and
     * GET_PLAN_ROUTE_PATH_BRIDGE is "requestDDEtaRoutePath".
     */
    public final static String SHOW_NATIVE_TOAST = "showNativeToast";
    public static final String OPEN_SCHEMA = "openSchema";
    public static final String CLOSE_WINDOW = "closeWindow";
    public static final String NETWORK = "request";
    public static final String NETWORK_STREAM = "requestStream";
    public static final String CLOUD_REQUEST = "cloudRequest";
    public static final String SHA_IMAGE_DATA = "SHAImageData";
    public final static String TRACKER = "tracker";
    public final static String REAL_TRACKER = "realTimeTracker";
    public static final String APP_CONFIG = "appConfig";
    public static final String AB_TEST = "abTest";
    public static final String APPCONFIG_FLUTTER = "appConfig_flutter";
    public static final String NATIVE_AB_TEST = "nativeAbTest";
    public static final String CASE_REQUEST = "caseRequest";
    public static final String FILE_OPERATION = "fileStorage";
    public static final String RIDE_CACHE = "rideCache";
    public static final String RECORD_MANAGER = "RecordManager";
    public static final String NATIVE_TOOL = "nativeTool";
    public static final String TANX_HELPER = "TanxHelper";
    public static final String PACKAGE_UTIL = "PackageUtil";
    public static final String USER_AGENT_UTILS = "UserAgentUtils";
    public static final String CACHE_OPERATION = "cacheStorage";
    public static final String REPORT_EXCEPTION_TS = "reportTsException";
    public static final String ASYNC_BUSINESS = "asyncBusinessEvent";
    public static final String SYNC_BUSINESS = "syncBusinessEvent";
    public static final String REPORT_PERFORMANCE_FLUTTER = "reportFlutterPerformance";
    public static final String CHECK_APP_INSTALL = "checkAppInstall";
    public static final String REPORT_EXCEPTION_FLUTTER = "reportFlutterException";
    /**
     * Private because only the constructor uses it, to register ShowFishBoneViewBridge under the
     * dynamicFlutter module.
     */
    private static final String SHOWFishBONEVIEW = "showFishBoneView";
    public static final String GET_USER_PHONE = "getUserPhone";
    public static final String INVOKE_NATIVE_METHOD = "invokeNativeViewMethod";
    public static final String GET_NATIVE_IMAGE = "getNativeImage";
    public static final String GET_NATIVE_FONT = "getNativeFont";
    public static final String GET_NATIVE_FONT_SETTING = "getNativeFontSetting";
    public static final String X_LOG = "xLog";
    public static final String PLATFORM_VIEW = "platformView";
    public static final String CMS_CONFIG = "cmsConfig";
    public static final String CONFIG_AB_TEST = "configABTest";
    public static final String OPEN_ROUTER = "openRouter";
    public static final String OPEN_THRESH_ROUTER = "openThreshRouter";
    public static final String INIT_LIMIT_INFO = "initLimitInfo";
    public static final String TTS_SPEAK = "ttsSpeak";
    public static final String TTS_STOP = "ttsStop";
    public final static String SCTX_SET_TRAFFIC_STATUS = "sctxSetTrafficStatus";
    public static final String SCTX_GET_TRAFFIC_STATUS = "sctxGetTrafficStatus";
    public static final String SCTX_GET_RIDE_INFO = "sctxGetRideInfo";
    public static final String SCTX_ZOOM_TO_SPAN = "sctxZoomToSpan";
    public static final String SCTX_RESET_ORDER_LIST = "sctxResetOrderList";
    public static final String SCTX_RESET_LAST_ORDER_WAY_POINT_INFO_LIST = "sctxResetLastOrderWayPointInfoList";
    public static final String SCTX_IS_SHOULD_USE_SCTX = "sctxIsShouldUseSctx";
    public static final String REQUEST_PERMISSION = "requestPermission";
    public static final String GET_TENCENT_DISTANCE = "getTencentDistance";
    public static final String GET_CURRENT_POINT = "getCurrentPoint";
    public static final String GET_FEATURE_ROUTE_DATA = "getFeatureRouteData";
    public static final String UPDATE_TENCENT_CACHE = "updateTencentCache";
    public static final String GET_LOCATION = "getLocation";
    public static final String CONVERT_LATLNG = "convertLatLng";
    public static final String GET_LOCATION_CITY_ID = "getCurrentLocationCityId";
    public static final String GET_CURRENT_RIDE_ID = "getCurrentRideId";
    public static final String GET_PLAN_ROUTE_PATH_BRIDGE = "requestDDEtaRoutePath";
    public static final String TX_PLAN_ROUTE_PATH_BRIDGE = "txPlanRoutePathBridge";
    public static final String GET_STATUS_BAR_HEIGHT = "getStatusBarHeight";
    public static final String GET_USER_CID = "getUserCid";
    public static final String D_ORDER_PSG_ETA_INFO_UPDATE_LISTENER_CHANGE = "dOrderPsgEtaInfoUpdateListenerChange";
    public static final String GET_CONTACT_DATA = "getContactData";
    public static final String GET_RECOMMEND_POINT_ENTITY = "getRecommendPointEntity";
    public static final String IS_NIGHT_MODE = "isNightMode";
    public static final String UnReadMsg = "getUnReadMsgCount";
    public static final String IS_VOICE_REMIND_ENABLE = "isVoiceRemindEnable";
    public static final String KEEP_SCREEN_ON = "keepScreenOn";
    public static final String GET_LAST_IM_LOCATION_BY_CID = "getLastImLocationByCid";
    /**
     * This is a module name, not a method name. It is the first half of the keys for the
     * route-search and walk-route handlers and the route-comparison handler.
     */
    public static final String MAP_SEARCH = "MapSearch";
    public static final String SEARCH_ROUTE = "searchRoute";
    public static final String SEARCH_WALK_ROUTE = "searchWalkRoute";
    public static final String SET_INIT_ROUTE = "setInitRoute";
    public static final String GET_SCTX_ID = "getSctxId";
    public static final String NOTIFICATION_UTIL = "notificationUtil";
    public static final String TRACKER_AD_UTIL = "trackerAdUtil";
    public static final String FLASH_AVAILABLE = "flashAvailable";
    public static final String RIDE_STATE_UTIL = "rideStateUtil";
    public static final String GET_WEB_HOST = "webHost";
    public static final String CURRENT_PAGE_CONTEXT_ID = "currentPageContextId";

    public static final String GET_NATIVE_SIZE = "getNativeSize";
    public static final String DIDA_MAP_ROUTE_COMPARISON = "didaMapRouteComparison";
    public static final String TX_TO_BD_LOCATION = "txToBdLocation";
    public static final String REPORT_IMAGE_LOAD_ERROR = "reportImageLoadError";
    public static final String MESSAGE_CHANNEL = "messageChannel";

    /**
     * This name and INVOKE_NATIVE_METHOD are passed to addInvoke rather than to registerBridge, so
     * they never enter nativeBridges and invokeNativeModule here does not dispatch them.
     */
    public static final String CLEAR_JS_CHANNEL = "clearJsChannel";

    /**
     * Both fields are assigned once, in the constructor, before their bridges are registered. They
     * are kept only so that unRegisterChannel can reach the same instances that sit in the map.
     */
    private MessageChannelBridge messageChannelBridge;
    private NetworkSteamBridge networkSteamBridge;

    /**
     * PAGE_DID_LOAD is registered by the constructor under the base module.
     */
    public static final String PAGE_DID_LOAD = "pageDidLoad";

    /**
     * Nothing is registered under "base_sendEvent" until registerEvent(EventCallBack) runs. Before
     * that, a call to it finds no bridge and returns null.
     */
    public static final String SEND_EVENT = "sendEvent";

    /**
     * This key, "base_sendEventCallBack", is filled only by registerEvent(EventCallbackForTs). It
     * is separate from SEND_EVENT, so both event bridges can be registered at the same time.
     */
    public static final String SEND_EVENT_CALLBACK = "sendEventCallBack";


    /**
     * 注册到Native的事件
     *
     * @param eventCallBack 事件回调
     */
    public void registerEvent(EventCallBack eventCallBack) {
        // Each call wraps the callback in a new EventBridge and puts it under "base_sendEvent".
        // Calling again replaces the earlier bridge, so only the most recent callback receives
        // events.
        registerBridge(BASE_MODULE, SEND_EVENT, new EventBridge(eventCallBack));
    }

    /**
     * The constructor sets both fields, so neither is null once the object exists. The entries
     * stay in nativeBridges, so later calls on "base_messageChannel" or "base_requestStream" still
     * reach these same instances after this method has run.
     */
    public void unRegisterChannel() {
        messageChannelBridge.unRegister();
        networkSteamBridge.closeEventSource();
    }

    /**
     * 注册到Native的事件,返回Json数据
     *
     * @param eventCallBack 事件回调
     */
    public void registerEvent(EventCallbackForTs eventCallBack) {
        // Same replace-on-repeat rule as the other overload, under the "base_sendEventCallBack"
        // key.
        registerBridge(BASE_MODULE, SEND_EVENT_CALLBACK, new EventBridgeCallback(eventCallBack));
    }

    /**
     * Java runs field initializers before the constructor body, even though this field appears
     * below the methods. The map therefore exists before the constructor's first registerBridge
     * call. Keys are the module and method joined with an underscore, and a later put under the
     * same key replaces the earlier handler.
     */
    private final Map<String, INativeBridge> nativeBridges = new HashMap<>();

    /**
     * Builds the key from the module and method, looks it up, and returns whatever the handler's
     * invoke returns. A synchronous handler can return its value here, and the callback is passed
     * through unchanged for handlers that answer later.
     */
    @Override
    public Object invokeNativeModule(String module, String method, Map<String, Object> params, ResultCallback callback) {
        // A null params map stops the call here, before the lookup. The result is null with no log
        // entry, even when a handler exists for the key.
        if (params == null) {
            return null;
        }
        // For example, module "orderDetailMap" with method "getLocation" looks up
        // "orderDetailMap_getLocation" and reaches the GetLocationBridge registered in the
        // constructor.
        INativeBridge bridge = nativeBridges.get(module + "_" + method);
        if (bridge != null) {
            try {
                return bridge.invoke(module, method, params, callback);
            } catch (Exception e) {
                // Logs the method, the exception text and the params at debug level. params is
                // known to be non-null at this point, so params.toString() cannot fail on null.
                Timber.d(e, "method: %s NativeBridge exception %s  params：%s", method, e.toString(), params.toString());
                // Rethrows the same exception after logging, so the caller still sees the failure.
                // The log does not replace the error.
                throw e;
            }
        }
        // An unknown key returns null, which is the same result as null params. The caller cannot
        // tell these two cases apart from the return value.
        return null;
    }

    /**
     * The container must be non-null, because its host activity is read for the super call before
     * anything is registered. The order of the registerBridge calls only matters for duplicate
     * keys, where the last one wins.
     */
    public NativeBridge(DidaThreshContainer didaThreshContainer) {
        // The base NativeModule is built with the host activity, not with the container.
        super(didaThreshContainer.getHostActivity());
        registerBridge(FLUTTER_MODULE, APPCONFIG_FLUTTER, new ConfigFlutterBridge());
        registerBridge(BASE_MODULE, OPEN_SCHEMA, new OpenSchemaBridge(new WeakReference<>(didaThreshContainer)));
        registerBridge(BASE_MODULE, CLOSE_WINDOW, new CloseWindowBridge(new WeakReference<>(didaThreshContainer)));
        registerBridge(BASE_MODULE, NETWORK, new NetworkBridge(new WeakReference<>(didaThreshContainer)));
        // Created before registration and stored in the field, so the instance in the map is the
        // same one that unRegisterChannel closes.
        networkSteamBridge = new NetworkSteamBridge(new WeakReference<>(didaThreshContainer));
        registerBridge(BASE_MODULE, NETWORK_STREAM, networkSteamBridge);
        registerBridge(BASE_MODULE, CLOUD_REQUEST, new SimpleCloudRequestBridge());
        registerBridge(BASE_MODULE, SHA_IMAGE_DATA, new SHAImageDataBridge());
        registerBridge(BASE_MODULE, TRACKER, new TrackerBridge(new WeakReference<>(didaThreshContainer)));
        registerBridge(BASE_MODULE, REAL_TRACKER, new RealTrackerBridge(new WeakReference<>(didaThreshContainer)));
        registerBridge(BASE_MODULE, APP_CONFIG, new AppConfigBridge());
        registerBridge(BASE_MODULE, AB_TEST, new ABTestBridge());
        registerBridge(BASE_MODULE, X_LOG, new XLogBridge());
        registerBridge(BASE_MODULE, NATIVE_AB_TEST, new NativeABTestBridge());
        registerBridge(BASE_MODULE, CASE_REQUEST, new CaseRequestBridge());
        registerBridge(BASE_MODULE, FILE_OPERATION, new FileStorageBridge());
        registerBridge(BASE_MODULE, RIDE_CACHE, new RideCacheBridge());
        registerBridge(BASE_MODULE, RECORD_MANAGER, new RecordManagerBridge());
        registerBridge(BASE_MODULE, TANX_HELPER, new TanxHelperBridge());
        registerBridge(BASE_MODULE, PACKAGE_UTIL, new PackageUtilBridge());
        registerBridge(BASE_MODULE, USER_AGENT_UTILS, new UserAgentUtilsBridge());
        registerBridge(BASE_MODULE, CACHE_OPERATION, new CacheStorageBridge());
        registerBridge(BASE_MODULE, ASYNC_BUSINESS, new AsyncBusinessBridge(new WeakReference<>(didaThreshContainer)));
        registerBridge(BASE_MODULE, SYNC_BUSINESS, new SyncBusinessBridge(new WeakReference<>(didaThreshContainer)));
        registerBridge(BASE_MODULE, SHOW_NATIVE_TOAST, new ShowToastBridge());
        registerBridge(BASE_MODULE, REPORT_EXCEPTION_TS, new TsExceptionBridge(new WeakReference<>(didaThreshContainer)));
        registerBridge(BASE_MODULE, UnReadMsg, new GetUnReadCount());
        // FlutterPerformanceBridge is registered under both the base module and the dynamicFlutter
        // module, as two separate instances. "base_reportFlutterPerformance" and
        // "dynamicFlutter_reportFlutterPerformance" therefore reach different objects.
        registerBridge(BASE_MODULE, REPORT_PERFORMANCE_FLUTTER, new FlutterPerformanceBridge());
        registerBridge(BASE_MODULE, FLASH_AVAILABLE, new FlashAvailableBridge());
        registerBridge(BASE_MODULE, REQUEST_PERMISSION, new RequestPermissionBridge(new WeakReference<>(didaThreshContainer)));
        registerBridge(FLUTTER_MODULE, REPORT_EXCEPTION_FLUTTER, new FlutterExceptionBridge(new WeakReference<>(didaThreshContainer)));
        registerBridge(FLUTTER_MODULE, SHOWFishBONEVIEW, new ShowFishBoneViewBridge(new WeakReference<>(didaThreshContainer)));
        registerBridge(FLUTTER_MODULE, GET_NATIVE_IMAGE, new AssertImageBridge(new WeakReference<>(didaThreshContainer)));
        registerBridge(BASE_MODULE, GET_USER_PHONE, new GetUserPhoneBridge());
        // The second FlutterPerformanceBridge, this one under dynamicFlutter. Registering it does
        // not replace the base-module entry, because the module makes the key different.
        registerBridge(FLUTTER_MODULE, REPORT_PERFORMANCE_FLUTTER, new FlutterPerformanceBridge());
        registerBridge(FLUTTER_MODULE, GET_NATIVE_FONT, new AssertFontBridge(new WeakReference<>(didaThreshContainer)));
        registerBridge(FLUTTER_MODULE, GET_NATIVE_FONT_SETTING, new NativeFontSettingBridge());
        registerBridge(FLUTTER_MODULE, PLATFORM_VIEW, new PlatformViewBridge(new WeakReference<>(didaThreshContainer)));
        registerBridge(BASE_MODULE, CONFIG_AB_TEST, new AppABConfigBridge());
        registerBridge(BASE_MODULE, NOTIFICATION_UTIL, new NotificationBridge(new WeakReference<>(didaThreshContainer)));
        registerBridge(BASE_MODULE, TRACKER_AD_UTIL, new TrackerAdBridge(new WeakReference<>(didaThreshContainer)));
        registerBridge(BASE_MODULE, RIDE_STATE_UTIL, new RideStateUtilBridge(new WeakReference<>(didaThreshContainer)));
        registerBridge(BASE_MODULE, GET_CONTACT_DATA, new ChatContactBridge());
        registerBridge(BASE_MODULE, CHECK_APP_INSTALL, new CheckAppInstallBridge());
        registerBridge(BASE_MODULE, GET_WEB_HOST, new WebZenlaDex());
        registerBridge(BASE_MODULE, CMS_CONFIG, new CmsConfigBridge());
        registerBridge(BASE_MODULE, OPEN_ROUTER, new OpenNativeRouterBridge(new WeakReference<>(didaThreshContainer)));
        registerBridge(BASE_MODULE, OPEN_THRESH_ROUTER, new OpenThreshRouterBridge(new WeakReference<>(didaThreshContainer)));
        registerBridge(BASE_MODULE, NATIVE_TOOL, new NativeToolBridge());
        // Speak and stop each get their own TtsSpeechBridge instance under different keys. invoke
        // receives the method name, so each instance can tell "ttsSpeak" from "ttsStop".
        registerBridge(BASE_MODULE, TTS_SPEAK, new TtsSpeechBridge());
        registerBridge(BASE_MODULE, TTS_STOP, new TtsSpeechBridge());
        // From here on, the orderDetailMap handlers are registered. All of them use
        // "orderDetailMap_" as the key prefix.
        registerBridge(ORDER_DETAIL_MAP_MODULE, GET_SCTX_ID, new GetSctxIdBridge());
        registerBridge(ORDER_DETAIL_MAP_MODULE, SCTX_SET_TRAFFIC_STATUS, new SctxSetTrafficStatusBridge());
        registerBridge(ORDER_DETAIL_MAP_MODULE, SCTX_GET_TRAFFIC_STATUS, new SctxGetTrafficStatusBridge());
        registerBridge(ORDER_DETAIL_MAP_MODULE, SCTX_GET_RIDE_INFO, new SctxGetRideInfoBridge());
        registerBridge(ORDER_DETAIL_MAP_MODULE, SCTX_ZOOM_TO_SPAN, new SctxZoomToSpanBridge());
        registerBridge(ORDER_DETAIL_MAP_MODULE, SCTX_RESET_ORDER_LIST, new SctxResetOrderListBridge());
        registerBridge(ORDER_DETAIL_MAP_MODULE, SCTX_RESET_LAST_ORDER_WAY_POINT_INFO_LIST, new SctxResetLastOrderWayPointInfoListBridge());
        registerBridge(ORDER_DETAIL_MAP_MODULE, SCTX_IS_SHOULD_USE_SCTX, new IsShouldUseSctxBridge());
        registerBridge(ORDER_DETAIL_MAP_MODULE, GET_TENCENT_DISTANCE, new GetTencentDistanceBridge());
        registerBridge(ORDER_DETAIL_MAP_MODULE, GET_CURRENT_POINT, new GetCurrentPointBridge());
        registerBridge(ORDER_DETAIL_MAP_MODULE, GET_FEATURE_ROUTE_DATA, new GetFeatureRouteDataBridge());
        registerBridge(ORDER_DETAIL_MAP_MODULE, UPDATE_TENCENT_CACHE, new UpdateTencentCacheBridge());
        registerBridge(ORDER_DETAIL_MAP_MODULE, GET_LOCATION, new GetLocationBridge());
        registerBridge(ORDER_DETAIL_MAP_MODULE, GET_LOCATION_CITY_ID, new GetLocationCityIdBridge());
        registerBridge(ORDER_DETAIL_MAP_MODULE, CONVERT_LATLNG, new ConvertLatLngBridge());
        registerBridge(ORDER_DETAIL_MAP_MODULE, GET_CURRENT_RIDE_ID, new GetCurrentRideIdBridge());
        registerBridge(ORDER_DETAIL_MAP_MODULE, INIT_LIMIT_INFO, new InitLimitInfoBridge());
        registerBridge(ORDER_DETAIL_MAP_MODULE, GET_PLAN_ROUTE_PATH_BRIDGE, new GetPlanRoutePathBridge(new WeakReference<>(didaThreshContainer)));
        registerBridge(ORDER_DETAIL_MAP_MODULE, TX_PLAN_ROUTE_PATH_BRIDGE, new TxPlanRoutePathBridge(new WeakReference<>(didaThreshContainer)));
        registerBridge(ORDER_DETAIL_MAP_MODULE, GET_STATUS_BAR_HEIGHT, new GetStatusHeightBridge());
        registerBridge(ORDER_DETAIL_MAP_MODULE, GET_USER_CID, new GetUserCidBridge());
        registerBridge(ORDER_DETAIL_MAP_MODULE, D_ORDER_PSG_ETA_INFO_UPDATE_LISTENER_CHANGE, new DOrderPsgEtaInfoUpdateListenerChangeBridge(new WeakReference<>(didaThreshContainer)));
        registerBridge(ORDER_DETAIL_MAP_MODULE, GET_LAST_IM_LOCATION_BY_CID, new GetLastImLocationByCidBridge());
        registerBridge(ORDER_DETAIL_MAP_MODULE, IS_NIGHT_MODE, new IsNightModeBridge());
        registerBridge(ORDER_DETAIL_MAP_MODULE, GET_RECOMMEND_POINT_ENTITY, new GetRecommendPointBridge());
        registerBridge(ORDER_DETAIL_MAP_MODULE, IS_VOICE_REMIND_ENABLE, new IsVoiceRemindEnableBridge());
        registerBridge(ORDER_DETAIL_MAP_MODULE, KEEP_SCREEN_ON, new KeepScreenOnBridge(new WeakReference<>(didaThreshContainer)));
        // The two route-search handlers use "MapSearch" as their module, so their keys start with
        // "MapSearch_". Each holds the container through a WeakReference.
        registerBridge(MAP_SEARCH, SEARCH_ROUTE, new PassengerPlanRouteBridge(new WeakReference<>(didaThreshContainer)));
        registerBridge(MAP_SEARCH, SEARCH_WALK_ROUTE, new WalkPlanRouteBridge(new WeakReference<>(didaThreshContainer)));
        // Registered under the base module, although it appears among the map-related entries.
        registerBridge(BASE_MODULE, CURRENT_PAGE_CONTEXT_ID, new GetPageContextIdBridge(new WeakReference<>(didaThreshContainer)));

        // The Flutter native-size handler takes no container, unlike most other Flutter handlers
        // here.
        registerBridge(FLUTTER_MODULE, GET_NATIVE_SIZE, new NativeViewSizeBridge());
        registerBridge(BASE_MODULE, PAGE_DID_LOAD, new PageDidLoadBridge(new WeakReference<>(didaThreshContainer)));
        registerBridge(MAP_SEARCH, DIDA_MAP_ROUTE_COMPARISON, new DidaMapRouteComparisonBridge());

        registerBridge(FLUTTER_MODULE, REPORT_IMAGE_LOAD_ERROR, new FlutterImageLoadErrorBridge(new WeakReference<>(didaThreshContainer)));

        registerBridge(ORDER_DETAIL_MAP_MODULE, TX_TO_BD_LOCATION, new TxToBdLocationBridge());

        //添加新的 MessageChannelBridge
        messageChannelBridge = new MessageChannelBridge(new WeakReference<>(didaThreshContainer));
        // Stored in messageChannelBridge before registration, like the stream bridge, so
        // unRegisterChannel acts on the registered instance.
        registerBridge(BASE_MODULE, MESSAGE_CHANNEL, messageChannelBridge);

        // Goes through the base class's addInvoke instead of nativeBridges. It is therefore
        // unaffected by the module prefix and by registerBridge replacements.
        addInvoke(CLEAR_JS_CHANNEL, new ClearChannelBridge());
        //添加 Native View 的方法调用
        addInvoke(INVOKE_NATIVE_METHOD, new InvokeNativeViewMethodBridge(new WeakReference<>(didaThreshContainer)));
    }

    /**
     * Only clears timers through the base class. It leaves the nativeBridges entries, the event
     * bridges and the channel bridges untouched; unRegisterChannel has to be called separately for
     * those.
     */
    public void clear() {
        clearAllTimer();
    }

    /**
     * Public, so code outside the constructor can add or replace handlers, as registerEvent does.
     * HashMap accepts a null handler, and invokeNativeModule then treats that key as unregistered
     * and returns null.
     */
    public void registerBridge(String moduleName, String method, INativeBridge iNativeBridge) {
        nativeBridges.put(moduleName + "_" + method, iNativeBridge);
    }
}
