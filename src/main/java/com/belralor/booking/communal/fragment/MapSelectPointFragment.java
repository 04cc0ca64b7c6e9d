package com.belralor.booking.communal.fragment;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;
import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import com.tortelix.order.service.data.api.response.carpool.item.CommonAoiConfigModel;
import com.tortelix.order.service.data.api.response.carpool.item.ConfigRecommendPoint;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.OrderCreateTrack;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.model.IMarker;
import com.evterix.didamap.map.model.MyNetworkLocationAccuracyStyle;
import com.evterix.didamap.map.view.DiDaMapView;
import com.belralor.booking.R;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.common.util.NetUtil;
import com.belralor.booking.communal.activity.MapSelectPointActivity;
import com.belralor.booking.communal.view.MapPointsListener;
import com.belralor.booking.communal.view.RecommendPoiSelectView;
import com.belralor.booking.communal.view.SearchRecommendPoiSelectView;
import com.belralor.booking.communal.viewmodel.MapSelectPointFragmentViewModel;
import com.belralor.booking.driver.controller.LocationPermissionHelper;
import com.belralor.booking.home.entity.CarpoolNearbyInfoEntity;
import com.belralor.booking.map.entity.AoiDataEntity;
import com.belralor.booking.map.entity.ForbiddenEntity;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.map.widget.DoubleClickContainer;
import com.belralor.booking.map.widget.MapRecommendView;
import com.belralor.booking.map.widget.MarkOnMapPoint;
import com.belralor.booking.map.widget.PrickEffectNewView;
import com.belralor.booking.map.widget.WaveView;
import com.belralor.booking.me.widget.MonitorMeasureFrameLayout;
import com.belralor.booking.newpassengerhome.hepler.ViewportCardController;
import com.belralor.booking.passenger.widget.MapTouchMonitorFrameLayout;
import com.belralor.booking.taxi.entity.INearbyDriverInfo;
import com.belralor.booking.taxi.widget.DotLoadingView;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.taxi.map.CarTrack;

import app.geo.OrientationTracker;

import app.map3.MapPaddingController;

import app.location.listener.LocationUpdateListener;

import app.map.listener.MapInteractionListener;

import app.map.api.MapApi2;

import app.map.api.MapMarker;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.app.AppForegroundMonitor;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.DisplayUtils;
import com.belralor.booking.common.util.ListUtils;
import app.util2.ScreenUtil;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.widget.RideArrowSpan;
import home.HomeView;
import search.source.MapStatus;
import app.map3.MapTrace;
import app.model.param.OffsetParams;
import app.model.param.RecommendParams;
import com.tortelix.order.service.data.api.response.carpool.item.DataRecommend;
import com.evterix.didamap.map.geocoder.entity.DDPoiInfo;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.util.GeoUtils;
import com.belralor.booking.communal.activity.MapEditAddressActivity;
import com.belralor.booking.entity.PoiInfoWrapper;
import com.belralor.booking.util.AddressDescriptionTypeUtil;
import com.belralor.booking.util.AdTrackUtil;
import java.util.HashMap;
import java.util.Iterator;
import app.map4.MapSettingsBuilder;
import app.report.AppLogger;
import android.view.animation.Animation;
import androidx.core.content.ContextCompat;
import com.belralor.booking.map.utils.MapSelectPointUtils;
import com.belralor.booking.passenger.entity.ShowRecommendPoiSelectEntity;
import com.belralor.booking.util.MapCoordinateUtil;
import manager.DidaMapManager;
import recommend.RecommendStateHelper;
import java.util.Collections;
import java.util.Comparator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tortelix.order.service.data.api.response.carpool.item.UserLocationData;
import com.evterix.didamap.util.BitmapUtil;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.util.ClickUtils;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import home.MainShareHelper;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import com.belralor.booking.common.util.MapUtils;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.http.Tuple6;
import com.belralor.booking.passenger.helper.DistanceHelper;
import maptools.OffsetResetHelper;
import android.graphics.Point;
import android.util.TypedValue;
import androidx.collection.SimpleArrayMap;
import com.belralor.booking.home.entity.TaxiDriverPoiEntity;
import app.taxi.map.CarInfoAdapter;
import maputil.MapCameraGuard;
import app.map4.BrokenLineBuilder;
import app.map4.StrokeBuilder;
import javax.validation.constraints.NotNull;
import android.graphics.Typeface;
import com.evterix.config.DynamicConfigManager;
import com.evterix.didamap.map.view.DDMap;
import home.HomeState;
import android.text.SpannableStringBuilder;
import com.tortelix.order.service.data.api.response.carpool.item.StationConfigModel;
import com.belralor.booking.util.NumberUtils;
import app.ui.SpannableTextBuilder;
import androidx.lifecycle.ViewModelProvider;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.newhome.passenger.viewmodel.MainShareMapViewModel;
import android.content.IntentFilter;
import android.os.MessageQueue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import butterknife.ButterKnife;
import com.evterix.didamap.map.model.MapStyleType;
import com.belralor.booking.communal.helper.MapSelectPointHelper;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.UpdateCarIconEvent;
import com.belralor.booking.util.NetworkUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import locating.LocationProvider;
import storage2.UserPrefs;
import com.belralor.booking.util.DensityUtil;
import home.HomeHelper;
import com.evterix.didamap.util.LogUtils2;
import com.belralor.booking.entity.HomeConfig;
import com.tortelix.imservice.util.GsonUtil;
import map.option.MarkerOptions2;
import app.map3.CameraUpdateFactory2;
import android.graphics.PointF;
import com.evterix.ab.ConfigWrapperManager;
import com.belralor.booking.notification.event.LoginAuthActivityLifeCycleEvent;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Map point picker that takes location updates, map interactions, recommended POI clicks and map
 * point events. Its state lives in public fields, and nested and anonymous classes read and change
 * it through the static accessors below.
 */
public class MapSelectPointFragment extends BaseFragment implements LocationUpdateListener, MapInteractionListener, SearchRecommendPoiSelectView.OnPoiClickCallback, MapPointsListener {

    /**
     * Home tabs that follow the shared home map: the picked point, a refresh request and the map
     * coming to rest. A status change is optional for a tab.
     */
    public interface MapSelectCallback {
        void onPointSelected(MapPointEntity mapPointEntity);

        void onRefresh();

        void onMapIdle();

        default void onStatusChanged(int status) {
        }
    }

    /**
     * A map-select callback that is also told when a recommended pick-up point card shows.
     */
    public interface RecommendPoiListener extends MapSelectCallback {
        void onRecommendPoiShow(ShowRecommendPoiSelectEntity showRecommendPoiSelectEntity);
    }

    /**
     * Map point selection callback
     */
    public interface PointSelectListener {
        /**
         * Called when a map point is selected
         * @param point the selected map point entity
         */
        void onPointSelected(MapPointEntity mapPointEntity);

        void onMapStatusChanged(int selectType);

        /**
         * A separate callback from onDismiss below. Implementations must provide both.
         */
        void onDismissed();

        void onDismiss();

        default void onMapTouched() {
        }

        default void onMapReset() {
        }

        default void onZoomLevelChanged(int zoomLevel) {
        }

        default void onStateChanged(int state) {
        }

        default void onRefresh() {
        }

        default void onCancel() {
        }

        default void onStatusChanged(int status) {
        }

        default void onRequestStart() {
        }

        default void onRequestFinish() {
        }
    }

    /**
     * Non-static inner class, so each instance keeps its enclosing fragment reachable for as long
     * as the receiver itself is referenced.
     */
    public class NetWorkStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (MapSelectPointFragment.this.getContext() == null) {
                return;
            }
            // This runs only when the network is connected, no point is chosen yet and no location
            // is pending. It stops location and sets the pending flag, so later broadcasts do
            // nothing until the flag is cleared.
            if (NetUtil.isNetworkConnected(MapSelectPointFragment.this.getContext())
                    && MapSelectPointFragment.getCurrentPoint(MapSelectPointFragment.this) == null
                    && !MapSelectPointFragment.isLocationPending(MapSelectPointFragment.this)) {
                LocationManager.getInstance().stopLocation();
                MapSelectPointFragment.setLocationPending(MapSelectPointFragment.this, true);
            }
        }

}

    public static final String TAG = "MapSelectPointFragment";
    public static final float CENTER_RATIO_X = 0.9479f;
    public static final float CENTER_RATIO_Y = 0.052f;
    public static final float ADSORB_DISTANCE_RATIO = 0.035f;
    public static final float BUBBLE_RATIO_Y = 0.9585f;
    public static final float ZOOM_RATIO = 0.0505f;
    public static final float HINT_ALPHA_RATIO = 0.38f;
    public static final float BUBBLE_ANCHOR_RATIO = 0.37f;
    public static final float DRAG_RATIO = 0.85f;
    public static final float FAR_DISTANCE_METERS = 300f;
    public static final float DEFAULT_SEARCH_RADIUS = 300f;

    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;
    public static final int MAX_RETRY_COUNT = 3;
    public static final int STATE_FOUR = 4;
    public static final int STATE_CONFIRM = 5;
    public static final int DEFAULT_ZOOM_LEVEL = 6;

    public static final String CURRENT_LOCATION_LABEL = "当前位置";

    /**
     * Static and mutable: one value is shared by every instance of this fragment for the life of
     * the process. Both start false.
     */
    public static boolean IS_TEST_MODE;
    public static boolean IS_FIRST_RUN;
    public static final double DEFAULT_RADIUS_METERS = 10.0;

    public Bitmap markerBitmap;
    public String addressTitle;
    public boolean isAoiSelected;
    public String cityName;
    public MapPointEntity confirmedPoint;
    public boolean isAoiCallPending;
    public Bitmap secondMarkerBitmap;
    public MapPointEntity initialPoint;
    public boolean clickGuard;
    public CommonAoiConfigModel aoiConfig;
    public boolean isFirst;
    public String addressText;
    public String beforeAddress;
    public float lastZoomLevel;
    public boolean isMapMoved;
    public boolean moveGuard;
    public boolean navigating;
    public boolean addressLocked;
    public boolean isDriverMode;
    public List<MapPointEntity> mapPoints;
    public int poiSearchCount;
    public LocationPermissionHelper driverController;
    public List<ForbiddenEntity> forbiddenAreas;
    public int markerCount;
    public boolean gpsEnabled;
    public List<AoiDataEntity> aoiDataList;
    public int mapViewHeight;
    public boolean isCameraAdjusted;
    public List<String> keywords;
    public int mapViewWidth;
    public int endPageCount;
    public MapPointEntity selectedPoint;
    public TranslateAnimation showAnimation;
    public int moveCount;
    public MapRecommendView recommendView;
    public ViewportCardController viewportCardController;
    public LatLng cameraTarget;
    public boolean cameraTargetSet;
    public int pageType;
    public LatLng lastLatLng;
    public boolean clickEnterMap;
    public LatLng currentCenter;
    public float initialZoom;
    public boolean isAddressLoading;
    public boolean isAddressRequested;
    public int businessType;
    public int defaultZoom;
    public int locateCount;
    public boolean mapStatusSynced;
    /**
     * ButterKnife fields must not be private so the binder can assign them. They stay null until
     * binding has run.
     */
    @BindView(R.id.double_click_view)
    DoubleClickContainer double_click_view;
    public boolean initialWidthRecorded;
    @BindView(com.belralor.booking.R.id.centerImageView)
    PrickEffectNewView effectView;
    @BindView(com.belralor.booking.R.id.empty_view)
    View empty_view;
    public MapSelectPointActivity.VisibilityListener activityCallback;
    @BindView(com.belralor.booking.R.id.tv_far_hint)
    TextView farHint;
    public ViewGroup containerView;
    public RecommendPoiSelectView recommendPoiView;
    public String entranceSource = "100"; // nothing sets it; AiGetRecommendPoint needs a page ("100", its own default)
    public SearchRecommendPoiSelectView searchPoiView;
    @BindView(R.id.iv_home_next)
    ImageView iv_home_next;
    public boolean isHomeCardShown;
    public String lastPoiId;
    public int topOffset;
    public boolean isRecommendShown;
    public boolean locating;
    public boolean following;
    @BindView(com.belralor.booking.R.id.ll_center_container)
    ConstraintLayout llCenterContainer;
    @BindView(com.belralor.booking.R.id.ll_dirver_time_container)
    LinearLayout llTime;
    @BindView(com.belralor.booking.R.id.ll_map_address)
    LinearLayout ll_map_address;
    @BindView(R.id.dot_loading)
    DotLoadingView loadingView;
    public OrderCreateTrack orderTrack;
    public boolean isFirstRenderDone;
    @BindView(com.belralor.booking.R.id.map_bg_bubble_2)
    ImageView mapBgBubble;
    @BindView(com.belralor.booking.R.id.home_map_container)
    MapTouchMonitorFrameLayout mapContainer;
    public ImageView backImage;
    public MarkOnMapPoint markOnMapPoint;
    public ImageView locationButton;
    public MapSelectPointFragmentViewModel viewModel;
    public ImageView bubbleImageView;
    public ObjectAnimator alphaAnimator;
    public LinearLayout bottomLayout;
    public LatLng currentLatLng;
    public ImageView centerIcon;
    public OrientationTracker orientationTracker;
    @BindView(com.belralor.booking.R.id.rootView)
    MonitorMeasureFrameLayout rootView;
    public ImageView atmosphereImage;
    public TranslateAnimation slideInAnimation;
    @BindView(R.id.space_centerImageView)
    Space space_centerImageView;
    @BindView(R.id.stubRecommendPoiInfo)
    ViewStub stubRecommendPoiInfo;
    public DiDaMapView mapView;
    public TranslateAnimation slideOutAnimation;
    @BindView(com.belralor.booking.R.id.tv_driver_time)
    TextView tvTime;
    public boolean hidden;
    public FrameLayout backgroundFrame;
    public ImageView centerPinView;
    public NetWorkStateReceiver networkReceiver;
    public MapPointEntity currentPoint;
    @BindView(R.id.waveView)
    WaveView waveView;
    public LatLng initialLatLng;
    public boolean defaultLocation;
    public PointSelectListener callback;
    public String pageSource;
    public MapPaddingController mapPaddingController;
    public boolean isMarkerVisible;
    public boolean isHomeCardEnabled = false;
    public final int requestCode;
    public boolean isHomeCardMode;
    public Handler handler;
    public boolean effectPlaying;
    public boolean firstLocation;
    public boolean isLocateEnabled;
    public boolean locationPending;
    public boolean autoLocate;
    public boolean cardShown;
    public List<MapPointEntity> historyPoints;
    public ArrayList<IMarker> markers;
    public ArrayMap<INearbyDriverInfo, CarTrack> driverMarkers;
    public List<INearbyDriverInfo> nearbyDrivers;
    public int initialWidth;
    public int mapHeight;
    public String cityCode;
    public String searchText;
    public String lastSearchText;
    public int mapMode;
    public int mapOffset;
    public int retryCount;
    public int lastSelectType;
    public boolean isPoiClickable;
    public boolean isRecommendLoaded;
    public int fetchType;
    public String selectedTag;
    public boolean canRequestAddress;
    public int selectedIndex;
    /**
     * These four overlay lists are final and created once in the constructor. Empty them in place
     * rather than replacing them.
     */
    public final List<MapMarker> forbiddenOverlays;
    public final List<MapMarker> bubbleOverlays;
    public final List<MapMarker> aoiOverlays;
    public final List<MapMarker> cachedOverlays;
    public final int markerLimit;
    public int lastSelectedIndex;
    public boolean cameraReady;
    public boolean fromSearch;
    public boolean locateButtonEnabled;
    public boolean waitingCamera;
    public boolean autoRefresh;
    public boolean loadingAoi;
    public final Runnable resetMoveGuardRunnable;
    public final Runnable resetClickGuardRunnable;
    public boolean initialized;
    public float locationRadius;
    public int defaultSelectType;
    public boolean isFirstShow;
    public boolean autoLocating;
    public boolean isMapLoaded;
    public boolean isAddressChanged;
    public boolean isRecommendClicked;
    public boolean isSearchClicked;
    public boolean mapSizeChanged;
    public long lastClickTime;
    public boolean dragging;
    public String addressSource;
    public int retryLimit;
    public int lastPoiSelectType;
    /**
     * Camera listener for map status changes
     */
    public LocationUpdateListener cameraListener;

    public MapSelectPointFragment() {
        requestCode = 10000;
        isHomeCardMode = false;
        // Tied to the main looper, so anything posted here runs on the UI thread, whatever thread
        // posts it.
        handler = new Handler(Looper.getMainLooper());
        effectPlaying = false;
        firstLocation = true;
        isLocateEnabled = true;
        locationPending = false;
        autoLocate = true;
        cardShown = false;
        historyPoints = new ArrayList<>();
        markers = new ArrayList<>();
        // The only collection left null here. Unless it is assigned later, getDriverMarkers
        // returns null, so callers must check before use.
        driverMarkers = null;
        nearbyDrivers = new ArrayList<>();
        initialWidth = 0;
        mapHeight = 0;
        cityCode = "";
        searchText = "";
        lastSearchText = "";
        mapMode = 0;
        mapOffset = 0;
        retryCount = 0;
        lastSelectType = 0;
        isPoiClickable = false;
        isRecommendLoaded = false;
        fetchType = 2;
        selectedTag = "";
        canRequestAddress = true;
        selectedIndex = 0;
        forbiddenOverlays = new ArrayList<>();
        bubbleOverlays = new ArrayList<>();
        aoiOverlays = new ArrayList<>();
        cachedOverlays = new ArrayList<>();
        markerLimit = 100;
        // Starts at -1, which no list entry can have as an index, while selectedIndex starts at 0.
        lastSelectedIndex = -1;
        cameraReady = true;
        fromSearch = false;
        locateButtonEnabled = true;
        waitingCamera = false;
        autoRefresh = true;
        loadingAoi = false;
        // The lambdas reach this instance through the local copy. Each runnable is a single final
        // object, so a post of it can be cancelled with Handler.removeCallbacks using the same
        // field.
        MapSelectPointFragment fragment = this;
        resetMoveGuardRunnable = () -> fragment.resetMoveGuard();
        resetClickGuardRunnable = () -> fragment.resetClickGuard();
        locateRunnable = () -> fragment.cancelLocationUpdate();
        hideRunnable = () -> fragment.cameraMoving = false;
        initialized = false;
        locationRadius = 0.0f;
        defaultSelectType = 5;
        isFirstShow = true;
        autoLocating = false;
        isMapLoaded = false;
        isAddressChanged = false;
        isRecommendClicked = false;
        isSearchClicked = false;
        mapSizeChanged = false;
        lastClickTime = -1L;
        dragging = false;
        addressSource = "";
        // Set by a literal to 3, the same value as MAX_RETRY_COUNT. Changing one does not change
        // the other.
        retryLimit = 3;
        lastPoiSelectType = -1;
        // Keep this as the last statement: it passes this out while the constructor is still
        // running, and at this point every field above already has its starting value.
        cameraListener = new MapSelectPointFragment$LocationCallback(this);
    }

    // Static accessors used by nested and anonymous classes.

    public static MapPointEntity setSelectedPoint(MapSelectPointFragment fragment, MapPointEntity convertedPoint) {
        fragment.selectedPoint = convertedPoint;
        return convertedPoint;
    }

    public static boolean canSelectPoint(MapSelectPointFragment fragment) {
        // Returns only the isSearchMode() state. No other condition is checked here.
        return fragment.isSearchMode();
    }

    /**
     * The emitted value is ignored, so any emission, including false or null, triggers a refresh.
     */
    private void onRefreshPageState(Boolean value) {
        refreshPageState();
    }

    public static void callRequestPointInfo(MapSelectPointFragment fragment, boolean isCompare) {
        fragment.requestPointInfo(isCompare);
    }

    public static void callMoveToPoint(MapSelectPointFragment fragment, MapPointEntity entity) {
        fragment.moveToPoint(entity);
    }

    private void onCarNumberLoaded(String carNumber) {
        showCarNumber(carNumber);
    }

    public static void callAddLocationMarker(MapSelectPointFragment fragment, LatLng latLng) {
        fragment.addLocationMarker(latLng);
    }

    public static boolean isEffectPlaying(MapSelectPointFragment fragment) {
        return fragment.effectPlaying;
    }

    private void onNearbyInfoChanged(CarpoolNearbyInfoEntity entity) {
        handleNearbyInfo(entity);
    }

    public static void callDrawForbiddenAreas(MapSelectPointFragment fragment, List list) {
        fragment.drawForbiddenAreas(list);
    }

    /**
     * Like the other static setters here, it returns the value it stored, so the assignment can
     * sit inside a larger expression.
     */
    public static boolean setEffectPlaying(MapSelectPointFragment fragment, boolean value) {
        fragment.effectPlaying = value;
        return value;
    }

    /**
     * The emitted value is ignored. Any emission reloads the nearby info.
     */
    private void onReloadSignal(Boolean value) {
        reloadNearbyInfo();
    }

    public static void callDrawAoiAreas(MapSelectPointFragment fragment, List list) {
        fragment.drawAoiAreas(list);
    }

    public static boolean isFirstLocation(MapSelectPointFragment fragment) {
        return fragment.firstLocation;
    }

    private void resetMoveGuard() {
        moveGuard = false;
    }

    public static void callClearAoiAreas(MapSelectPointFragment fragment) {
        fragment.clearAoiAreas();
    }

    public static LatLng getCameraTarget(MapSelectPointFragment fragment) {
        return fragment.cameraTarget;
    }

    private void resetClickGuard() {
        clickGuard = false;
    }

    public static void callClearForbiddenAreas(MapSelectPointFragment fragment) {
        fragment.clearForbiddenAreas();
    }

    public static LatLng setCameraTarget(MapSelectPointFragment fragment, LatLng latLng) {
        fragment.cameraTarget = latLng;
        return latLng;
    }

    // Re-applies the map status when the map container is resized, or sets up the initial center once its size is known.
    private void onMapContainerSizeChanged(int width, int height) {
        // The resize branch runs only when shouldAdjustOnResize() allows it, both stored
        // dimensions are already positive and the new size differs in at least one. For example,
        // stored 1080x1920 and new 1080x1500 stores the new size and re-applies the map status,
        // while a repeat of 1080x1920 does nothing.
        if (shouldAdjustOnResize()) {
            int oldHeight = mapViewHeight;
            if (oldHeight > 0) {
                int oldWidth = mapViewWidth;
                if (oldWidth > 0 && (oldHeight != height || oldWidth != width)) {
                    mapViewHeight = height;
                    mapViewWidth = width;
                    // Cleared before the status is re-applied, so it reads false for the new size
                    // even when getMap() is null and nothing gets applied.
                    mapStatusSynced = false;
                    if (getDDMap() != null) {
                        applyMapStatus(getDDMap().getMapStatus());
                    }
                    // Without this return, a resize to a zero dimension (say 1080x0) would store
                    // the 0 and fall straight into initMapCenter below.
                    return;
                }
            }
        }
        // Initial setup runs while either stored dimension is 0, so initMapCenter is called again
        // on every call until both are non-zero. Once both are set and resizing is not allowed,
        // later size changes are ignored and the first stored size stays.
        if (mapViewHeight == 0 || mapViewWidth == 0) {
            mapViewHeight = height;
            mapViewWidth = width;
            initMapCenter(initialLatLng, initialZoom);
        }
    }

    public static MapSelectPointFragmentViewModel getViewModel(MapSelectPointFragment fragment) {
        return fragment.viewModel;
    }

    public static int setFetchType(MapSelectPointFragment fragment, int fetchType) {
        fragment.fetchType = fetchType;
        return fetchType;
    }

    private void onRootViewMeasured(int width, int height) {
        // The flag guards this rather than a zero check, so even a first width of 0 is kept and
        // later widths never replace it. The height argument is not used.
        if (!initialWidthRecorded) {
            initialWidthRecorded = true;
            initialWidth = width;
        }
    }

    public static void callClearMarkers(MapSelectPointFragment fragment) {
        fragment.clearMarkers();
    }

    public static void callRequestRecommendPoint(MapSelectPointFragment fragment, LatLng latLng, DDLocation location, MapApi2 map,
            ConfigRecommendPoint point, boolean allowCachedAdsorption) {
        fragment.requestRecommendPoint(latLng, location, map, point, allowCachedAdsorption);
    }

    private void onLocationButtonClick(View view) {
        locateToCurrentPosition();
    }

    public static boolean isDragging(MapSelectPointFragment fragment) {
        return fragment.dragging;
    }

    public static boolean setHidden(MapSelectPointFragment fragment, boolean value) {
        fragment.hidden = value;
        return value;
    }

    /**
     * The clicked view is not used. Only the select type decides the action.
     */
    private void onPoiTypeClick(int poiSelectType, View view) {
        selectPoiType(poiSelectType);
    }

    public static boolean setDragging(MapSelectPointFragment fragment, boolean value) {
        fragment.dragging = value;
        return value;
    }

    public static boolean setWaitingCamera(MapSelectPointFragment fragment, boolean value) {
        fragment.waitingCamera = value;
        return value;
    }

    public static void callClearRecommendPoints(MapSelectPointFragment fragment) {
        fragment.clearRecommendPoints();
    }

    public static boolean setAutoRefresh(MapSelectPointFragment fragment, boolean value) {
        fragment.autoRefresh = value;
        return value;
    }

    public static MapPointEntity getCurrentPoint(MapSelectPointFragment fragment) {
        return fragment.currentPoint;
    }

    public static boolean isAddressLocked(MapSelectPointFragment fragment) {
        return fragment.addressLocked;
    }

    public static MapPointEntity setCurrentPoint(MapSelectPointFragment fragment, MapPointEntity point) {
        fragment.currentPoint = point;
        return point;
    }

    public static boolean setAddressLocked(MapSelectPointFragment fragment, boolean value) {
        fragment.addressLocked = value;
        return value;
    }

    public static void callShowToastMessage(MapSelectPointFragment fragment, String showMsg) {
        fragment.showToastMessage(showMsg);
    }

    /**
     * Returns the same mActivity field as getAttachedActivity.
     */
    public static Activity getHostActivity(MapSelectPointFragment fragment) {
        return fragment.mActivity;
    }

    public static void callShowStations(MapSelectPointFragment fragment, Map map, MapPointEntity entity) {
        fragment.showStations(map, entity);
    }

    public static boolean callIsPageActive(MapSelectPointFragment fragment) {
        return fragment.isPageActive();
    }

    public static MapPaddingController getMapPaddingController(MapSelectPointFragment fragment) {
        return fragment.mapPaddingController;
    }

    /**
     * Returns the same mActivity field as getHostActivity.
     */
    public static Activity getAttachedActivity(MapSelectPointFragment fragment) {
        return fragment.mActivity;
    }

    public static void callResetRecommendState(MapSelectPointFragment fragment) {
        fragment.resetRecommendState();
    }

    public static LocationPermissionHelper getDriverController(MapSelectPointFragment fragment) {
        return fragment.driverController;
    }

    public static boolean isClickGuard(MapSelectPointFragment fragment) {
        return fragment.clickGuard;
    }

    public static MyNetworkLocationAccuracyStyle callGetAccuracyStyle(MapSelectPointFragment fragment) {
        return fragment.getAccuracyStyle();
    }

    public static boolean setClickGuard(MapSelectPointFragment fragment, boolean value) {
        fragment.clickGuard = value;
        return value;
    }

    public static boolean isAutoLocating(MapSelectPointFragment fragment) {
        return fragment.autoLocating;
    }

    public static boolean isGpsEnabled(MapSelectPointFragment fragment) {
        return fragment.gpsEnabled;
    }

    public static boolean setAutoLocating(MapSelectPointFragment fragment, boolean autoLocating) {
        fragment.autoLocating = autoLocating;
        return autoLocating;
    }

    public static boolean setGpsEnabled(MapSelectPointFragment fragment, boolean value) {
        fragment.gpsEnabled = value;
        return value;
    }

    public static int getPageType(MapSelectPointFragment fragment) {
        return fragment.pageType;
    }

    public static void callStopCenterAnimation(MapSelectPointFragment fragment) {
        fragment.stopCenterAnimation();
    }

    public static boolean setCardShown(MapSelectPointFragment fragment, boolean value) {
        fragment.cardShown = value;
        return value;
    }

    public static void callShowAddressPoint(MapSelectPointFragment fragment, MapPointEntity entity) {
        fragment.setAddressPoint(entity);
    }

    public static void callMoveCamera(MapSelectPointFragment fragment, LatLng latLng, float zoomLevel, boolean isUpdatePosition) {
        fragment.animateToCenter(latLng, zoomLevel, isUpdatePosition);
    }

    public static PointSelectListener getCallback(MapSelectPointFragment fragment) {
        return fragment.callback;
    }

    public static String getEntranceSource(MapSelectPointFragment fragment) {
        return fragment.entranceSource;
    }

    public static void callSelectPoint(MapSelectPointFragment fragment, MapPointEntity entity) {
        fragment.selectAddressPoint(entity);
    }

    public static void callHideRecommendView(MapSelectPointFragment fragment) {
        fragment.hideRecommendView();
    }

    public static Handler getHandler(MapSelectPointFragment fragment) {
        return fragment.handler;
    }

    public static boolean isAutoLocate(MapSelectPointFragment fragment) {
        return fragment.autoLocate;
    }

    public static NetWorkStateReceiver getNetworkReceiver(MapSelectPointFragment fragment) {
        return fragment.networkReceiver;
    }

    public static boolean isNavigating(MapSelectPointFragment fragment) {
        return fragment.navigating;
    }

    public static boolean setLocationPending(MapSelectPointFragment fragment, boolean value) {
        fragment.locationPending = value;
        return value;
    }

    public static NetWorkStateReceiver setNetworkReceiver(MapSelectPointFragment fragment, NetWorkStateReceiver receiver) {
        fragment.networkReceiver = receiver;
        return receiver;
    }

    public static boolean setNavigating(MapSelectPointFragment fragment, boolean value) {
        fragment.navigating = value;
        return value;
    }

    public static Bitmap getMarkerBitmap(MapSelectPointFragment fragment) {
        return fragment.markerBitmap;
    }

    public static void callTrackEvent(MapSelectPointFragment fragment, String event, String detail) {
        fragment.trackEvent(event, detail);
    }

    public static void callUpdateMyLocation(MapSelectPointFragment fragment, DDLocation location) {
        fragment.updateMyLocation(location);
    }

    public static Bitmap setMarkerBitmap(MapSelectPointFragment fragment, Bitmap bitmap) {
        fragment.markerBitmap = bitmap;
        return bitmap;
    }

    public static boolean isFollowing(MapSelectPointFragment fragment) {
        return fragment.following;
    }

    public static LatLng getLastLatLng(MapSelectPointFragment fragment) {
        return fragment.lastLatLng;
    }

    /**
     * Raw type over driverMarkers, which the constructor leaves null.
     */
    public static ArrayMap getDriverMarkers(MapSelectPointFragment fragment) {
        return fragment.driverMarkers;
    }

    public static void callSetCenterViewVisible(MapSelectPointFragment fragment, boolean isVisible) {
        fragment.setCenterViewVisible(isVisible);
    }

    public static boolean callIsLocationValid(MapSelectPointFragment fragment, DDLocation location) {
        return fragment.isLocationValid(location);
    }

    public static int callGetDriverIconType(MapSelectPointFragment fragment, INearbyDriverInfo info) {
        return fragment.getDriverIconType(info);
    }

    public static boolean setFollowing(MapSelectPointFragment fragment, boolean following) {
        fragment.following = following;
        return following;
    }

    public static boolean isFromSearch(MapSelectPointFragment fragment) {
        return fragment.fromSearch;
    }

    public static Bitmap getSecondMarkerBitmap(MapSelectPointFragment fragment) {
        return fragment.secondMarkerBitmap;
    }

    public static void callRefreshMarkers(MapSelectPointFragment fragment) {
        fragment.refreshMarkers();
    }

    public static void callUpdateLocationButton(MapSelectPointFragment fragment) {
        fragment.updateLocationButton();
    }

    public static Bitmap setSecondMarkerBitmap(MapSelectPointFragment fragment, Bitmap bitmap) {
        fragment.secondMarkerBitmap = bitmap;
        return bitmap;
    }

    public static void callStartCenterAnimation(MapSelectPointFragment fragment) {
        fragment.startCenterAnimation();
    }

    public static boolean isLocateButtonEnabled(MapSelectPointFragment fragment) {
        return fragment.locateButtonEnabled;
    }

    public static boolean isDefaultLocation(MapSelectPointFragment fragment) {
        return fragment.defaultLocation;
    }

    public static LatLng getInitialLatLng(MapSelectPointFragment fragment) {
        return fragment.initialLatLng;
    }

    public static boolean setLocateButtonEnabled(MapSelectPointFragment fragment, boolean value) {
        fragment.locateButtonEnabled = value;
        return value;
    }

    public static LatLng getCurrentLatLng(MapSelectPointFragment fragment) {
        return fragment.currentLatLng;
    }

    public static boolean isLocating(MapSelectPointFragment fragment) {
        return fragment.locating;
    }

    public static boolean isLoadingAoi(MapSelectPointFragment fragment) {
        return fragment.loadingAoi;
    }

    public static int getSelectedIndex(MapSelectPointFragment fragment) {
        return fragment.selectedIndex;
    }

    public static boolean setLocating(MapSelectPointFragment fragment, boolean locating) {
        fragment.locating = locating;
        return locating;
    }

    public static boolean setLoadingAoi(MapSelectPointFragment fragment, boolean value) {
        fragment.loadingAoi = value;
        return value;
    }

    public static void callSetPageMode(MapSelectPointFragment fragment, int type) {
        fragment.setPageType(type);
    }
    public String pendingAddress;
    public boolean hasPendingAddress;
    public MapPointEntity selectedPoint2;
    public boolean cameraMoving = false;
    public boolean isBubbleVisible;
    public boolean hasFirstPoint;
    public int initialSelectType;
    public LatLng lastHomeLatLng;
    public boolean firstLocationHandled;
    public ViewGroup bottomContainer;
    public boolean isActive;
    public boolean hasSelected;
                // 地图控件
    public TranslateAnimation hideAnimation;
    public boolean isFirstEnter = false;
    public boolean isCenterLocked;
    public MapPaddingController displayManager;
    public boolean cameraMoving2 = false;
    public boolean isSearchMode;
    public int cityId;
    public boolean isFirstLocation;
    public boolean isFromSearch;
    public boolean isDefaultLocation;
    public boolean isLocating;
    public boolean isAoiCall;
    public boolean hasSelected2;
    public boolean isAnimating;
    public int locSourceType;

    // Static accessors used by callbacks and inner classes
    public static int incrementMoveCount(MapSelectPointFragment fragment) {
        // Post-increment: the caller gets the count from before this move, and the field ends up
        // one higher.
        return fragment.moveCount++;
    }

    public static boolean accessIsFragmentActive(MapSelectPointFragment fragment) {
        return fragment.isFragmentActive();
    }

    public static void accessTrackFuzzyAreaConfirmClick(MapSelectPointFragment fragment, int type) {
        fragment.trackFuzzyAreaConfirmClick(type);
    }

    /**
     * The argument keys read back on creation: showLocation, showRecommend, map_level, point, type
     * and use3dMap.
     */
    public static MapSelectPointFragment newInstance(int type, boolean isShowMyLocation, boolean isShowRecommend, float mapLevel, MapPointEntity currentPoint, boolean is3D) {
        MapSelectPointFragment fragment = new MapSelectPointFragment();
        Bundle args = new Bundle();
        args.putBoolean("showLocation", isShowMyLocation);
        args.putBoolean("showRecommend", isShowRecommend);
        args.putFloat("map_level", mapLevel);
        args.putSerializable("point", currentPoint);
        args.putInt("type", type);
        args.putBoolean("use3dMap", is3D);
        fragment.setArguments(args);
        return fragment;
    }

    public static List getMapPoints(MapSelectPointFragment fragment) {
        return fragment.mapPoints;
    }

    /**
     * Like the other static setters here, this returns the value it assigned, so a caller can set
     * and use the value in one expression.
     */
    public static boolean setFirstLocationHandled(MapSelectPointFragment fragment, boolean handled) {
        fragment.firstLocationHandled = handled;
        return handled;
    }

    public static void accessSetCenterLatLng(MapSelectPointFragment fragment, LatLng latLng) {
        fragment.setCenterLatLng(latLng);
    }

    public static List setMapPoints(MapSelectPointFragment fragment, List list) {
        fragment.mapPoints = list;
        return list;
    }

    public static void accessHandleLocationRefresh(MapSelectPointFragment fragment, DDLocation location) {
        fragment.handleLocationRefresh(location);
    }

    public static MapPointEntity getConfirmedPoint(MapSelectPointFragment fragment) {
        return fragment.confirmedPoint;
    }

    public static List setForbiddenAreas(MapSelectPointFragment fragment, List list) {
        fragment.forbiddenAreas = list;
        return list;
    }

    public static boolean getSearchMode(MapSelectPointFragment fragment) {
        return fragment.isSearchMode;
    }

    public static MapPointEntity getSelectedPoint2(MapSelectPointFragment fragment) {
        return fragment.selectedPoint2;
    }

    public static List setAoiDataList(MapSelectPointFragment fragment, List list) {
        fragment.aoiDataList = list;
        return list;
    }

    public static boolean getHasPendingAddress(MapSelectPointFragment fragment) {
        return fragment.hasPendingAddress;
    }

    public static void accessFinishSelection(MapSelectPointFragment fragment) {
        fragment.finishSelection();
    }

    public static List getKeywords(MapSelectPointFragment fragment) {
        return fragment.keywords;
    }

    public static boolean getCameraMoving2(MapSelectPointFragment fragment) {
        return fragment.cameraMoving2;
    }

    public static String setPendingAddress(MapSelectPointFragment fragment, String address) {
        fragment.pendingAddress = address;
        return address;
    }

    private void onCardBackClick(View v) {
        // Tapping the card back button recenters the map on the user's location.
        recenterToLocation();
    }

    public static List setKeywords(MapSelectPointFragment fragment, List list) {
        fragment.keywords = list;
        return list;
    }

    public static boolean setCameraMoving2(MapSelectPointFragment fragment, boolean moving) {
        fragment.cameraMoving2 = moving;
        return moving;
    }

    public static boolean accessIsHomeCardMode(MapSelectPointFragment fragment) {
        return fragment.isHomeCardMode();
    }

    private void onAoiPointChanged(MapPointEntity entity) {
        // Requires the padding controller. Start mode never shows AOI areas or zooms to them.
        if (this.displayManager == null) {
            return;
        }
        if (isStartMode()) {
            return;
        }
        // Zooming happens only when AOI data exists. recommendPoiView must be non-null here,
        // because its height sets the bottom padding.
        if (ListUtils.sizeOrZero(this.aoiDataList) > 0) {
            if (!isStartMode()) {
                drawAoiAreas(this.aoiDataList);
            }
            // Padding is 150dp on the left and right and 170dp on top. The bottom padding is the
            // recommend card height plus 50dp, so the points stay clear of the card.
            this.displayManager.animatePadding(this.mapPoints, DisplayUtils.dpToPx(150.0F), DisplayUtils.dpToPx(170.0F),
                    DisplayUtils.dpToPx(150.0F), this.recommendPoiView.getMeasuredHeight() + DisplayUtils.dpToPx(50.0F), 600);
        }
    }

    public static List accessMarkRecommendPoints(MapSelectPointFragment fragment, List list) {
        return fragment.markRecommendPoints(list);
    }

    public static boolean setAutoLocate(MapSelectPointFragment fragment, boolean autoLocate) {
        fragment.autoLocate = autoLocate;
        return autoLocate;
    }

    private void onClearDriverMarkers(Boolean cleared) {
        clearDriverMarkers();
    }

    public static void accessRefreshSelectedPoint(MapSelectPointFragment fragment) {
        fragment.refreshSelectedPoint();
    }

    public static boolean accessIsDriverSide(MapSelectPointFragment fragment) {
        return fragment.isDriverSide();
    }

    private void onOffsetChanged(OffsetParams params) {
        // Offset changes are ignored in the target environment. An applied offset moves the map,
        // and any other offset is treated as a slide position.
        if (isTargetEnvironment()) {
            return;
        }
        if (params.getWithAnimation()) {
            applyMapOffset(params.getOffset());
        } else {
            onSheetOffsetChanged(params.getOffset());
        }
    }

    public static void accessRefreshRecommendState(MapSelectPointFragment fragment) {
        fragment.refreshRecommendState();
    }

    public static void accessCacheSelectedAddress(MapSelectPointFragment fragment) {
        fragment.cacheSelectedAddress();
    }

    private void onResetState(Boolean reset) {
        resetState();
    }

    public static ArrayList getMarkers(MapSelectPointFragment fragment) {
        return fragment.markers;
    }

    private void onCityChanged(Integer cityId) {
        updateCity(cityId);
    }

    public static MapRecommendView getRecommendView(MapSelectPointFragment fragment) {
        return fragment.recommendView;
    }

    public static int setLocSourceType(MapSelectPointFragment fragment, int type) {
        fragment.locSourceType = type;
        return type;
    }

    private void onPointEntityChanged(MapPointEntity entity) {
        showSelectedPoint(entity);
    }

    public static int getCityId(MapSelectPointFragment fragment) {
        return fragment.cityId;
    }

    public static boolean setHomeCardShown(MapSelectPointFragment fragment, boolean shown) {
        fragment.isHomeCardShown = shown;
        return shown;
    }

    private void onRecommendPointChanged(RecommendParams params) {
        setLocation(params.getEntity(), params.getNeedRequestRecommend());
    }

    public static MapPointEntity getSelectedPoint(MapSelectPointFragment fragment) {
        return fragment.selectedPoint;
    }

    public static OrderCreateTrack getOrderTrack(MapSelectPointFragment fragment) {
        return fragment.orderTrack;
    }

    private void onDriverListChanged(List list) {
        updateDriverMarkers(list);
    }

    public final void exitSearchMode() {
        MapSelectPointFragmentViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            // Both recommend and search data are cleared before the view resets, so the view does
            // not redisplay old results.
            viewModel.resetRecommendPoints();
            this.viewModel.resetRequests();
        }
        SearchRecommendPoiSelectView searchPoiView = this.searchPoiView;
        if (searchPoiView != null) {
            searchPoiView.clearCenterPoint();
        }
        trackFuzzyAreaConfirmClick(4);
        // Search mode must be off before showRecommendPoi runs. The map offset then returns to 0.
        this.isSearchMode = false;
        showRecommendPoi();
        onSheetOffsetChanged(0);
    }

    public int getActivityHeight() {
        // Returns 0 when the host is not a MapSelectPointActivity.
        if (getContext() instanceof MapSelectPointActivity) {
            return ((MapSelectPointActivity) getContext()).getViewModelMode();
        }
        return 0;
    }

    public void setLocation(MapPointEntity currentPoint, boolean isRequest) {
        if (currentPoint == null) {
            return;
        }
        MapSelectPointFragmentViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.resetRequests();
        }
        // This is a static, so clearing it affects every instance of this fragment, not just this
        // one.
        IS_FIRST_RUN = false;
        this.currentPoint = currentPoint;
        this.currentLatLng = this.currentPoint.newGetDDLatLng();
        // A point set on pageType 1 counts as coming from search. Clearing firstLocationHandled
        // stops checkLocationRefresh from replacing it with the GPS location.
        if (this.pageType == 1) {
            this.isFromSearch = true;
            this.firstLocationHandled = false;
        }

        // If the map is not ready, or the point has no coordinates, the point is stored but the
        // camera does not move.
        if (this.mapView != null && this.mapView.getDdMap() != null && this.currentLatLng != null) {
            MapStatus mapStatus = new MapStatus();
            mapStatus.target = this.currentLatLng;
            // On pageType 1 the camera jumps without animation.
            if (this.pageType == 1) {
                mapStatus.animate = false;
            }
            this.mapView.getDdMap().setMapStatus(traceCameraStatus("setLocation.3", mapStatus));
        }
        // Selection and notification happen only when a listener is registered.
        if (this.callback != null) {
            this.selectAddressPoint(this.currentPoint);
            notifyPointSelected(this.currentPoint);
        }
        // A new point lookup is requested only on pageType 1 and only when asked for. The map may
        // still be null at this point.
        if (this.pageType == 1 && isRequest) {
            LatLng latLng = this.currentLatLng;
            if (latLng != null) {
                DiDaMapView mapView = this.mapView;
                MapApi2 iMap = mapView != null ? mapView.getDdMap() : null;
                selectPointAt(latLng, null, iMap);
            }
        }
    }

    public void onEnterHomeCard() {
        // Only hosts that implement HomeView get the home card offset.
        if (getActivity() instanceof HomeView) {
            showLocationIfStart(true);
            onSheetOffsetChanged(getMapBottomOffset());
        }
    }

    public final void updateFragmentVisibility() {
        // isActive is a one-shot suppress flag: a call made while it is set only consumes it.
        // Every path that continues leaves it false.
        if (this.isActive) {
            this.isActive = false;
            return;
        }
        if (this.viewModel != null && this.viewModel.isCommonAoiMode() && !this.autoLocate && (this.isInSelectPointActivity() || this.cameraMoving)) {
            this.initRecommendViews();
            if (this.searchPoiView != null) {
                if (!this.hasFirstPoint) {
                    this.searchPoiView.setFirstSelectPointEntity(null);
                }
                this.searchPoiView.setData(this.mapPoints, this.currentPoint, this);
                this.searchPoiView.setClickPoiCallback(this);
            }
            // Both views already showing means nothing needs redisplay. The early return also
            // leaves hasPendingAddress unchanged.
            if (this.bottomContainer != null && this.bottomContainer.getVisibility() == View.VISIBLE && this.searchPoiView != null && this.searchPoiView.getVisibility() == View.VISIBLE) {
                return;
            }
            if (this.searchPoiView != null) {
                this.searchPoiView.setVisibility(View.VISIBLE);
            }
            if (this.bottomContainer != null) {
                this.bottomContainer.setVisibility(View.VISIBLE);
                notifyVisibility(false);
            }
            this.showRecommendView();
            this.hasPendingAddress = true;
        } else if (this.viewModel != null && this.viewModel.isCommonAoiMode()) {
            this.hasPendingAddress = true;
        } else {
            this.hasPendingAddress = false;
            if (!this.isInSelectPointActivity()) {
                this.showRecommendPoi();
            } else {
                this.hasPendingAddress = false;
            }
        }
        this.isActive = false;
    }

    public final SpannableString buildSpannableText(String text) {
        SpannableString spannableString = null;
        Context context = DiDaApplicationLike.context;
        // Returns null, not an empty span, while the application context is unset, so callers must
        // handle null.
        if (context == null) return spannableString;
        String paddedText = text + "  ";
        spannableString = new SpannableString(paddedText);
        RideArrowSpan centerAlignImageSpan = new RideArrowSpan(DiDaApplicationLike.context, R.drawable.home_right_next_white12, true);
        // The image span covers only the last of the two appended spaces, leaving one plain space
        // between the text and the arrow. For "abc" the string is "abc  " (length 5) and the span
        // is [4, 5). Flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE.
        spannableString.setSpan(centerAlignImageSpan, paddedText.length() - 1, paddedText.length(), 17);
        return spannableString;
    }

    public void showMapLocation(MapPointEntity pointEntity, String timeText) {
        String showText = timeText;
        // The generic "go here" text is replaced by a prompt that depends on the user's role. Role
        // 1 is asked to pick a drop-off point and every other role a destination.
        if (!TextUtils.isEmpty(timeText) && "前往这里".equals(timeText)) {
            if (1 == UserManager.getUserRole()) {
                showText = "移图可选择下车点";
            } else {
                showText = "移图可选择目的地";
            }
        }

        // Any non-empty hint hides the far-distance hint, so the two never show together.
        if (!TextUtils.isEmpty(showText)) {
            if (this.farHint != null && this.farHint.getVisibility() == View.VISIBLE) {
                this.farHint.setVisibility(View.GONE);
            }
        }

        // A null point centers on the current location. If there is none, the camera stays put but
        // the text is still set.
        if (pointEntity == null) {
            DDLocation currentLocation = LocationManager.getInstance().getCurrentLocation();
            if (this.mapView != null && this.mapView.getDdMap() != null && currentLocation != null) {
                LatLng latLng = currentLocation.getLatLng();
                MapStatus mapStatus = new MapStatus();
                mapStatus.target = latLng;
                handleLocationResult(latLng);
                this.mapView.getDdMap().setMapStatus(traceCameraStatus("setMapLocation.4", mapStatus));
            }
        } else if (this.mapView != null && this.mapView.getDdMap() != null && pointEntity.getLatLng() != null) {
            LatLng latLng = pointEntity.newGetDDLatLng();
            MapStatus mapStatus = new MapStatus();
            mapStatus.target = latLng;
            handleLocationResult(pointEntity.newGetDDLatLng());
            this.mapView.getDdMap().setMapStatus(traceCameraStatus("setMapLocation.5", mapStatus));
        }
        this.setTimeText(showText, 13);
    }

    public void onFirstLocation(LatLng latLng) {
        // Runs once: the first location applies a zero offset, and later locations are ignored.
        if (this.isFirstLocation) {
            updateMapOffset(0, latLng);
            this.isFirstLocation = false;
        }
    }

    public final void handleLocationRefresh(@Nullable DDLocation location) {
        // Logged before the null check, so skipped null locations still leave a trace entry.
        this.logMapEvent("location.refresh.check", MapTrace.describeLocation(location) + " lastSearch=" + MapTrace.describeLatLng(lastLatLng) + " lastHomeLocation=" + MapTrace.describeLatLng(lastHomeLatLng));
        if (location == null) {
            return;
        }

        if (this.isLocationChanged(location)) {
            this.logMapEvent("location.refresh.accept", MapTrace.describeLocation(location));
            this.saveDefaultLocation(location);
            this.isBubbleVisible = true;
            this.onEnterHomeCard();
            this.fetchType = 2;
            LatLng latLng = location.getLatLng();
            DiDaMapView mapView = this.mapView;
            MapApi2 map = mapView != null ? mapView.getDdMap() : null;
            this.selectPointAt(latLng, location, map);
            this.trackLocationRequest(location);
            // Counts only accepted refreshes, not skipped ones.
            ++this.markerCount;
        } else {
            logMapEvent("location.refresh.skip", MapTrace.describeLocation(location));
        }

        // The radius is recorded for every non-null location, including ones rejected as
        // unchanged.
        this.locationRadius = location.locationRadius;
    }

    public final String getBusinessTypeCode() {
        String typeCode = "1";
        // pageType 1 and any unknown type give "1". pageTypes 2 and 3 give "3" when the point came
        // from search and "2" otherwise.
        if (pageType != 1) {
            if (pageType == 2 || pageType == 3) {
                if (this.isFromSearch) {
                    typeCode = "3";
                } else {
                    typeCode = "2";
                }
            }
        }
        return typeCode;
    }

    public void setPickerImage(@DrawableRes int resId) {
        // Stores the drawable resource id, not a list index.
        this.lastSelectedIndex = resId;
        try {
            if (effectView != null) {
                this.effectView.setMapPickViewImg(resId);
                // The stick image follows the pick image: driver start, passenger start, or the
                // end-point stick for everything else.
                if (resId == R.drawable.starting_point_upper_driver) {
                    this.effectView.setMapPickStickViewImg(R.drawable.home_map_map_start_driver_stick);
                } else if (resId == R.drawable.starting_point_upper_passenger) {
                    this.effectView.setMapPickStickViewImg(R.drawable.home_map_start_point_passenger_stick);
                } else {
                    this.effectView.setMapPickStickViewImg(R.drawable.home_map_end_point_stick);
                }
            }
        } catch (Exception e) {

        }
    }

    public final void updateLayoutForState(int selectType) {
        // selectType 4 (STATE_FOUR) on any page other than pageType 1 switches to the card layout.
        // pageType 1 gets the plain layout. Any other combination leaves the layout unchanged.
        if (this.pageType != 1 && selectType == 4) {
            if (this.backImage != null) {
                this.backImage.setVisibility(View.GONE);
            }

            if (this.centerIcon != null) {
                this.centerIcon.setVisibility(View.GONE);
            }

            if (this.centerPinView != null) {
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) this.centerPinView
                        .getLayoutParams();
                // A -15dp top margin raises the center pin in the card layout. The other margins
                // are kept.
                marginParams.setMargins(marginParams.leftMargin,
                        ScreenUtil.dpToPxInt(getActivity(), -15),
                        marginParams.rightMargin, marginParams.bottomMargin);
                this.centerPinView.setLayoutParams(marginParams);
            }

            if (this.recommendPoiView != null) {
                if (this.recommendPoiView.cardIvRecommendBack != null) {
                    this.recommendPoiView.cardIvRecommendBack
                            .setOnClickListener(v -> onPoiTypeClick(selectType, v));

                    // The card back button and the search row are hidden on pageTypes 2, 3, 5 and
                    // 6 and shown on every other card page.
                    if (this.pageType != 2 && this.pageType != 3 && this.pageType != 6 && this.pageType != 5) {
                        this.recommendPoiView.cardIvRecommendBack.setVisibility(View.VISIBLE);
                    } else {
                        this.recommendPoiView.cardIvRecommendBack.setVisibility(View.GONE);
                    }
                }
            }

            if (this.backImage != null) {
                this.backImage.setVisibility(View.GONE);
            }

            if (this.bubbleImageView != null) {
                this.bubbleImageView.setVisibility(View.VISIBLE);
            }

            if (this.bottomLayout != null) {
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) this.bottomLayout
                        .getLayoutParams();
                // The card layout pushes the bottom layout down 50dp. The pageType 1 branch resets
                // this to 0, so the two branches must stay symmetric.
                marginParams.topMargin = ScreenUtil.dpToPxInt(getContext(), 50);
                this.bottomLayout.setLayoutParams(marginParams);
            }
            if (this.recommendPoiView != null && this.recommendPoiView.getLinSearch() != null) {
                this.recommendPoiView.getLinSearch()
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CydeZaHelp.trackClick(v);
                                // Loading is hidden before the select type is handled, so the
                                // handler starts without the loading state.
                                MapSelectPointFragment.hideLoading(MapSelectPointFragment.this);
                                MapSelectPointFragment.this.handleSelectType(selectType);
                            }
                        });

                if (this.pageType != 2 && this.pageType != 3 && this.pageType != 6 && this.pageType != 5) {
                    this.recommendPoiView.getLinSearch().setVisibility(View.VISIBLE);
                } else {
                    this.recommendPoiView.getLinSearch().setVisibility(View.GONE);
                }
            }
        } else if (this.pageType == 1) {
            if (this.centerPinView != null) {
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) this.centerPinView
                        .getLayoutParams();
                marginParams.topMargin = ScreenUtil.dpToPxInt(getContext(), 20);
                this.centerPinView.setLayoutParams(marginParams);
            }

            if (this.centerIcon != null) {
                if (3 == selectType) {
                    this.centerIcon.setVisibility(View.GONE);
                } else {
                    this.centerIcon.setVisibility(View.GONE);
                }
            }

            if (this.backImage != null) {
                this.backImage.setVisibility(View.VISIBLE);
            }

            if (this.recommendPoiView != null) {
                if (this.recommendPoiView.cardIvRecommendBack != null) {
                    this.recommendPoiView.cardIvRecommendBack.setVisibility(View.GONE);
                }
            }
            if (this.bubbleImageView != null) {
                this.bubbleImageView.setVisibility(View.GONE);
            }

            if (this.bottomLayout != null) {
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) this.bottomLayout
                        .getLayoutParams();
                marginParams.topMargin = ScreenUtil.dpToPxInt(getContext(), 0);
                this.bottomLayout.setLayoutParams(marginParams);
            }
            if (this.recommendPoiView != null && this.recommendPoiView.getLinSearch() != null) {
                this.recommendPoiView.getLinSearch().setVisibility(View.GONE);
            }
        }
    }

    public final void checkLocationRefresh() {
        // Only the pageType 1 page refreshes from GPS here. It also needs the app in the
        // foreground, the fragment active, and the current point not chosen from search.
        if (this.firstLocationHandled && !this.isFromSearch && this.pageType == 1
                && AppForegroundMonitor.getInstance().isForeground() && isFragmentActive()) {
            DDLocation location = LocationManager.getInstance().getCurrentLocation();
            if (location == null) {
                return;
            }
            // Clear the flag before refreshing so the refresh runs once per handled first
            // location. If no location is available yet, the flag stays set and the next check
            // retries.
            this.firstLocationHandled = false;
            handleLocationRefresh(location);
        }
    }

    public void refreshAll() {
        // The search button is reported before the initial select type is reapplied.
        reportSearchButton();
        this.refreshWithType();
    }

    public MapSelectPointFragment setCallback(PointSelectListener listener) {
        this.callback = listener;
        return this;
    }

    public void setMapStatusChange(boolean isMapStatusChange) {
        this.isCameraAdjusted = isMapStatusChange;
    }

    public void clearAllOverlays() {
        // Does nothing until the fragment is attached.
        if (!this.isAdded()) return;
        for (MapMarker polygon : this.forbiddenOverlays) {
            if (polygon != null) {
                // Each drawn overlay is removed from the map before the list is emptied. Otherwise
                // the overlays would stay on screen with no reference left to remove them.
                polygon.remove();
            }
        }
        this.forbiddenOverlays.clear();

        for (MapMarker poly : this.aoiOverlays) {
            if (poly != null) {
                poly.remove();
            }
        }
        this.aoiOverlays.clear();
        // The data and the view model's cached copies are dropped as well, so the overlays are not
        // redrawn from stale data.
        forbiddenAreas = null;
        aoiDataList = null;
        if (viewModel != null) {
            viewModel.clearForbiddenAreas();
            viewModel.clearAoiData();
        }
    }

    public void refreshWithType() {
        // Reapplies the select type the page started with, discarding any later change.
        handleSelectType(initialSelectType);
    }

    public final void notifyVisibility(boolean select) {
        // Does nothing when no activity callback is set.
        if (this.activityCallback != null) {
            this.activityCallback.onVisibilityChanged(select);
        }
    }
    public static final float OFFSET_RATIO = 0.035F;
    public static final float OFFSET_DISTANCE = 300.0F;
    public boolean isDragging;
    public int mapLevelState;
    public int mapWidth;
    public ViewportCardController centerLayoutHelper;
    public float currentZoom;
    public String selectedDriverId;
    public boolean isRecommendLocked;
    public boolean isEffectPlaying;
    public boolean isLocationPending;
    public int cameraTriggerType;
    public boolean isWaitingCamera;
    public boolean isCameraReady;
    public boolean isLoadingAoi;
    public int mapLevel;
    public boolean routeMatched;

    /**
     * Page types 1 and 2 count as search mode.
     */
    public final boolean isSearchMode() {
        int type = this.pageType;
        return type == 1 || type == 2;
    }

    @Override
    public void onPoiSelected(String id, LatLng latLng) {
    }

    public final void clearMapOverlays() {
        if (ListUtils.sizeOrZero(this.bubbleOverlays) > 0) {
            for (MapMarker overlay : this.bubbleOverlays) {
                overlay.remove();
            }
        }
        if (ListUtils.sizeOrZero(this.cachedOverlays) > 0) {
            for (MapMarker overlay2 : this.cachedOverlays) {
                overlay2.remove();
            }
        }
        // Both lists are emptied only when the map exists and is not Tencent. On Tencent the
        // markers stay listed after remove() until a list passes 100 entries below.
        if (!(this.mapView == null || this.mapView.getDdMap() == null || TYPE.TENCENT == this.mapView.getDdMap().getMapType())) {
            this.bubbleOverlays.clear();
            this.cachedOverlays.clear();
        }
        // Caps growth of the kept lists: a list is dropped in one go once it holds 101 entries,
        // each already removed above.
        if (this.bubbleOverlays.size() > 100) {
            this.bubbleOverlays.clear();
        }
        if (this.cachedOverlays.size() > 100) {
            this.cachedOverlays.clear();
        }
    }

    public void handleSelectType(int type) {
        // Visibility 0 is View.VISIBLE. While the recommend view shows, any type is handled as 2,
        // so the fuzzy-area confirm is tracked.
        if (this.searchPoiView != null && this.searchPoiView.getVisibility() == 0) {
            type = 2;
        }
        if (1 == type) {
            hideRecommendPoiView(true, false);
        } else if (2 == type) {
            trackFuzzyAreaConfirmClick(2);
            hideRecommendPoiView(true, false);
        } else if (3 == type) {
            hideRecommendPoiView(false, true);
        } else if (4 == type) {
            hideRecommendPoiView(true, false);
        }
    }

    public void setSureListener(MapSelectPointActivity.VisibilityListener listener) {
        this.activityCallback = listener;
    }

    public final void updateMapPadding() {
        if (this.mapView != null && this.mapView.getDdMap() != null && getContext() != null) {
            // Top padding is the status bar height minus the container's rounded translationY,
            // e.g. 72 px and 20.4 px give 52.
            this.mapView.getDdMap().applySettings(new MapSettingsBuilder().build(3, 1.0f, ScreenUtil.getStatusBarHeight(getContext()) - Math.round(this.mapContainer.getTranslationY()), 0, 10, 0));
        }
    }

    @Override
    public void onMarkerSelected(MapStatus mapStatus, boolean byTouchMap) {
        logMapEvent("camera.finish", "byTouch=" + byTouchMap + " " + MapTrace.describeCameraUpdate(mapStatus));
        // On page type 1, a camera change that is neither a touch nor animated is dropped before
        // any other handling, including the pending-target bookkeeping.
        if (this.pageType == 1 && !byTouchMap && mapStatus != null && !mapStatus.animated) {
            return;
        }
        // The camera is not ready yet: remember the target and handle it later
        if (!this.isCameraReady && this.isWaitingCamera) {
            this.isDragging = true;
            if (mapStatus != null && mapStatus.target != null) {
                // Only a non-null target overwrites the pending one, so a status without a target
                // keeps the last recorded target.
                this.cameraTarget = mapStatus.target;
            }
            return;
        }
        // This check comes after the pending branch, so a target is still recorded while the
        // fragment is not added.
        if (!isAdded()) {
            return;
        }
        clearMapOverlays();
        if (this.effectView != null) {
            this.isEffectPlaying = true;
            this.effectView.raise();
        }
        // Page type 4 only clears markers and forwards touches to a HomeView host. None of the
        // address handling below runs for it.
        if (this.pageType == 4) {
            clearMarkers();
            if (getContext() != null && getContext() instanceof HomeView && isAdded() && !isDetached() && byTouchMap) {
                HomeHelper.onMapTouched(this.mActivity);
            }
            return;
        }
        // The isLoadingAoi flag pairs these two branches so each runs once per crossing of zoom
        // 18. At or below 18, non-recommend markers are removed. Going back above 18 restores the
        // selected point's markers or re-checks adsorption, but only when a current point exists.
        if (mapStatus != null && mapStatus.zoom <= 18.0f && !this.isLoadingAoi) {
            removeNonRecommendMarkers();
            this.isLoadingAoi = true;
        }
        if (mapStatus != null && mapStatus.zoom > 18.0f && this.isLoadingAoi && this.currentPoint != null) {
            if (this.pageType == 1) {
                showRecommendMarkers();
            } else {
                checkAdsorption(this.currentPoint.newGetDDLatLng());
            }
            this.isLoadingAoi = false;
        }
        LatLng target = mapStatus != null ? mapStatus.target : null;
        // Only the zoom changed on the same center
        if (this.currentLatLng != null && target != null && this.currentLatLng.lat == target.lat && this.currentLatLng.lng == target.lng
                && mapStatus != null && this.lastZoomLevel != mapStatus.zoom && this.pageType == 1) {
            fadeInView(this.llTime);
            this.mapBgBubble.setVisibility(!this.isBubbleVisible ? 8 : 0);
            // With a current point, that point is reselected and re-notified. Without one, the
            // unchanged center gets a new address lookup.
            if (this.currentPoint != null) {
                selectAddressPoint(this.currentPoint);
                notifyPointSelected(this.currentPoint);
            } else {
                requestAddress(this.currentLatLng, null, this.mapView != null ? this.mapView.getDdMap() : null);
            }
            return;
        }
        // The center is stored before the update check, so the next zoom-only comparison uses this
        // target even when the update below is skipped.
        this.currentLatLng = target;
        // The full update runs only while isCameraAdjusted is false and shouldUpdateLocation
        // returns false. Once it has run, later non-zoom-only finishes end in the ignored log
        // until the flag is cleared.
        if (!this.isCameraAdjusted && !shouldUpdateLocation(mapStatus)) {
            if (mapStatus != null && mapStatus.target != null) {
                onFirstLocation(mapStatus.target);
            }
            if (this.callback != null) {
                this.callback.onDismiss();
            }
            if (this.pageType != 1) {
                fadeInView(this.llTime);
                this.mapBgBubble.setVisibility(this.isBubbleVisible ? 0 : 8);
            }
            ConfigRecommendPoint recommendPoint;
            if (this.cameraMoving && !this.isActive) {
                recommendPoint = null;
            } else {
                recommendPoint = new ConfigRecommendPoint();
                recommendPoint.isShowCommonPoint = false;
            }
            createOrderTrack();
            if (isHomeCardMode() && this.pageType != 1) {
                if (this.isBubbleVisible) {
                    requestRecommendPoint(this.currentLatLng, null, this.mapView != null ? this.mapView.getDdMap() : null, recommendPoint);
                    if (getActivity() instanceof HomeView) {
                        showLocationIfStart(true);
                    }
                } else {
                    this.isFirstEnter = true;
                    requestRecommendPois(this.currentLatLng);
                }
            } else {
                this.isBubbleVisible = true;
                if (this.pageType == 1) {
                    // 1 marks a touch-driven move and 2 a programmatic one, recorded on page type
                    // 1 only.
                    this.cameraTriggerType = byTouchMap ? 1 : 2;
                }
                // The final argument is true except on page type 1 when the move was not a touch.
                requestRecommendPoint(this.currentLatLng, null, this.mapView != null ? this.mapView.getDdMap() : null, recommendPoint, this.pageType != 1 || byTouchMap);
            }
            this.isCameraAdjusted = true;
            updateZoomState(mapStatus);
            applyBubbleStyle();
            // Clearing the pending target here keeps a target recorded before the camera was ready
            // from being reused.
            this.cameraTarget = null;
            return;
        }
        logMapEvent("camera.finish.ignored", MapTrace.describeCameraUpdate(mapStatus));
    }

    public void clearDriverMarkers() {
        if (this.driverMarkers != null) {
            // Each CarTrack is destroyed before the map is cleared. Resetting isRecommendShown
            // lets adjustDriverMarkers run again.
            for (int i = 0; i < this.driverMarkers.size(); i++) {
                this.driverMarkers.valueAt(i).destroy();
            }
            this.driverMarkers.clear();
        }
        this.isRecommendShown = false;
    }

    public void handleReverseGeoResult(PoiInfoWrapper poiInfoWrapper, DDPoiInfo poiInfo) {
        PoiInfoWrapper poiInfoWrapper2 = poiInfoWrapper;
        MapPointEntity point = new MapPointEntity();
        if (ListUtils.sizeOrZero(this.keywords) > 0) {
            point.setRecommendUidList(this.keywords);
        }
        int fromType = 2;
        if (poiInfo != null) {
            // Empty address and name both get the same fixed placeholder text. This changes the
            // caller's poiInfo object in place.
            poiInfo.address = TextUtils.isEmpty(poiInfo.address) ? "当前位置" : poiInfo.address;
            poiInfo.name = TextUtils.isEmpty(poiInfo.name) ? "当前位置" : poiInfo.name;
            point.setAddressDescribtionType(AddressDescriptionTypeUtil.INSTANCE.getType(poiInfo.getName()));
            point.setPoiToTargetDistance(poiInfo.getDistance());
            point.setPoiInfo(poiInfo, poiInfo.getCityCode());
            // Poi type 2 applies only when the request coordinate came from Tencent. A missing
            // wrapper or coordinate gives 3.
            point.setPoiType((poiInfoWrapper2 == null || poiInfoWrapper2.requestLatLng == null || TYPE.TENCENT != poiInfoWrapper2.requestLatLng.origin) ? 3 : fromType);
            point.setPageType(this.pageType == 1 ? 1 : 2);
            // Within 100 m, measured on the BD coordinates, the camera center's own coordinates
            // are written over the point and its types follow the center's origin. At 100 m or
            // more, the point keeps the POI values and both coordinate pairs are only reported as
            // a tracking event.
            if (this.currentLatLng == null || GeoUtils.distanceBetween(this.currentLatLng.getBDLatLng().getBD(), poiInfo.getLocation().getBDLatLng().getBD()) >= 100.0d) {
                if (this.currentLatLng != null) {
                    HashMap<String, Object> newMap = new HashMap<>();
                    newMap.put("curLongitude", this.currentLatLng.getBDLatLng().getBD().lng + "");
                    newMap.put("curLatitude", this.currentLatLng.getBDLatLng().getBD().lat + "");
                    newMap.put("poiLongitude", poiInfo.getLocation().getBDLatLng().getBD().lng + "");
                    newMap.put("poiLatitude", poiInfo.getLocation().getBDLatLng().getBD().lat + "");
                    AdTrackUtil.onEvent(this.mActivity, "ckd_location_default_tian_an_men", newMap);
                }
            } else {
                point.setLongitude(this.currentLatLng.lng + "");
                point.setLatitude(this.currentLatLng.lat + "");
                point.setFromType(this.currentLatLng.origin == TYPE.TENCENT ? 2 : 1);
                point.setPoiType(this.currentLatLng.origin == TYPE.TENCENT ? fromType : 3);
                point.setPageType(this.pageType == 1 ? 1 : fromType);
            }
            if (this.viewModel != null) {
                point.setStationStartType(this.viewModel.getStationStartType());
                // Station start type 1 consumes the one-shot touch flag, so data 104 is recorded
                // once per map touch.
                if (this.viewModel.getStationStartType() == 1) {
                    DataRecommend recommend = DataRecommend.INSTANCE;
                    if (recommend.isTouchMap()) {
                        recommend.setData(104);
                        recommend.setTouchMap(false);
                    }
                }
            }
            // Existing map points during a camera move cancel the first-result preview.
            if (ListUtils.sizeOrZero(this.mapPoints) > 0 && this.cameraMoving) {
                this.isFirstEnter = false;
            }
            // The first result is only previewed while recommended points are shown
            if (this.isFirstEnter && isHomeCardMode()) {
                logMapEvent("address.previewOnly", "");
                selectAddressPoint(point);
                // isFirstEnter is cleared, so only the first result is previewed. currentPoint
                // stays as it was, and the method returns before the listener is notified.
                this.isFirstEnter = false;
                return;
            }
            this.currentPoint = point;
            refreshSelectedPoint();
            updateFarHintState();
            trackCardSwitch();
            // Smart-geocode path: the recommended coordinate replaces the point's, fromType is 2
            // for Tencent and 1 otherwise, and the description type is 10. The camera is
            // recentered except in home-card mode.
            if (!isSmartGeoCodeEnabled() || poiInfoWrapper2 == null || poiInfoWrapper2.recommendLatLng == null || this.currentPoint == null) {
                selectAddressPoint(point);
            } else {
                this.currentPoint.setLongitude(poiInfoWrapper2.recommendLatLng.lng + "");
                this.currentPoint.setLatitude(poiInfoWrapper2.recommendLatLng.lat + "");
                this.currentPoint.setFromType(TYPE.TENCENT == poiInfoWrapper2.recommendLatLng.origin ? fromType : 1);
                AppLogger.instance.info("BASE_REVERSE_STRATEGY_TAG", "最后推荐的上车点->\tpoiName->\t" + (!TextUtils.isEmpty(poiInfo.getName()) ? poiInfo.getName() : "") + "\t经纬度:\t" + this.currentPoint.getLongitude() + "," + this.currentPoint.getLatitude());
                this.currentPoint.setAddressDescribtionType(10);
                setAddressPoint(this.currentPoint, "已为你推荐合适上车位置");
                if (!isHomeCardMode() && this.currentPoint != null && this.currentPoint.getLatLng() != null && this.mapView != null && this.mapView.getDdMap() != null) {
                    this.mapView.getDdMap().setMapStatus(traceCameraStatus("handleReverseGeoCodeResultNew.9", new MapStatus(this.currentPoint.getDDLatLng())));
                }
            }
        } else {
            DDPoiInfo poiInfo2 = new DDPoiInfo();
            poiInfo2.address = "当前位置";
            poiInfo2.name = "当前位置";
            if (poiInfoWrapper2 == null || poiInfoWrapper2.requestLatLng == null) {
                poiInfo2.location = this.currentLatLng;
                if (this.currentLatLng != null && this.currentLatLng.origin != null) {
                    point.setPoiType(this.currentLatLng.origin == TYPE.TENCENT ? fromType : 3);
                    point.setPageType(this.pageType == 1 ? 1 : fromType);
                }
            } else {
                poiInfo2.location = poiInfoWrapper2.requestLatLng;
                point.setPoiType(poiInfoWrapper2.requestLatLng.origin == TYPE.TENCENT ? fromType : 3);
                point.setPageType(this.pageType == 1 ? 1 : fromType);
            }
            point.setPoiInfo(poiInfo2);
            if (ListUtils.sizeOrZero(this.mapPoints) > 0 && this.cameraMoving) {
                this.isFirstEnter = false;
            }
            if (this.isFirstEnter && isHomeCardMode()) {
                logMapEvent("address.previewOnly", "");
                selectAddressPoint(point);
                this.isFirstEnter = false;
                return;
            }
            this.currentPoint = point;
            refreshSelectedPoint();
            selectAddressPoint(point);
            updateFarHintState();
            trackCardSwitch();
        }
        // The tag is set after currentPoint was assigned. Outside the preview return, currentPoint
        // is this same object, so it carries the tag too.
        if (poiInfoWrapper2 != null && !TextUtils.isEmpty(poiInfoWrapper2.locationTag)) {
            point.setLocationTag(poiInfoWrapper2.locationTag);
        }
        notifyPointSelected(point);
        // The finally block resets isAoiCall even if recentering throws, so one AOI request
        // triggers at most one recenter.
        if (this.isAoiCall || this.displayManager != null) {
            try {
                if (!isHomeCardMode() && this.currentPoint != null) {
                    if (this.currentPoint.getLatLng() != null && this.mapView != null && this.mapView.getDdMap() != null) {
                        MapStatus status = new MapStatus();
                        status.target = new LatLng(this.currentPoint.getLatLng().lat, this.currentPoint.getLatLng().lng);
                        this.mapView.getDdMap().setMapStatus(traceCameraStatus("handleReverseGeoCodeResultNew.10", status));
                    }
                    if (this.displayManager != null) {
                        MapStatus status2 = new MapStatus();
                        status2.target = new LatLng(this.currentPoint.getLatLng().lat, this.currentPoint.getLatLng().lng);
                        // The second status carries currentZoom, so adjustMapCenter keeps the
                        // current zoom instead of using a default.
                        status2.zoom = this.currentZoom;
                        adjustMapCenter(status2);
                    }
                }
            } finally {
                this.isAoiCall = false;
            }
        }
    }

    public final void showBubbleText(String text) {
        logMapEvent("bubble.text", "text=" + text);
        if (!TextUtils.isEmpty(text) && this.tvTime != null) {
            // Page types 2 and 3 show plain text. Others try styled text and fall back to plain
            // when no span is built.
            if (this.pageType == 2 || this.pageType == 3) {
                this.tvTime.setText(text);
                return;
            }
            SpannableString spannable = buildSpannableText(text);
            if (spannable == null) {
                this.tvTime.setText(text);
            } else {
                this.tvTime.setText(spannable);
            }
        }
    }

    public void updateNormalCard(View card, boolean isVisible, boolean animate) {
        // Outside home-card mode, or when the card is hidden, recommendation is cancelled instead
        // of relaying out the views.
        if (!isHomeCardMode() || !isVisible) {
            cancelRecommend();
        } else if (this.centerLayoutHelper != null) {
            this.centerLayoutHelper.updateFromViewsMoving(this.rootView, card, this.bottomContainer, this.isHomeCardShown, animate);
        }
    }

    public void clearMarkers() {
        if (ListUtils.sizeOrZero(this.markers) > 0) {
            Iterator<IMarker> it2 = this.markers.iterator();
            while (true) {
                if (!it2.hasNext()) {
                    break;
                }
                IMarker marker = it2.next();
                if (marker != null) {
                    marker.remove();
                }
            }
            this.markers.clear();
        }
    }

    public final void resetEffectIfNeeded() {
        if (this.isLocationPending) {
            if (this.effectView != null) {
                // IS_TEST_MODE is static, so this clears it for every instance. The pending flag
                // is cleared even when there is no effect view.
                IS_TEST_MODE = false;
                resetPrickEffect();
            }
            this.isLocationPending = false;
        }
    }

    /**
     * Sets both once-only flags to the same value. setNeedOnceNoShow sets them separately.
     */
    public void setNeedOnceNoShowStation(boolean isNeedOnceNoShow) {
        this.isCenterLocked = isNeedOnceNoShow;
        this.isRecommendLocked = isNeedOnceNoShow;
    }

    /**
     * Home-card mode needs both the enabled flag and page type 1.
     */
    public final boolean isHomeCardMode() {
        return this.isHomeCardEnabled && this.pageType == 1;
    }

    public final void fillTrackParams(Map<String, Object> trackMap) {
        if (trackMap == null) {
            return;
        }
        if (getActivity() instanceof MapSelectPointActivity) {
            trackMap.put("order_loc_id", ((MapSelectPointActivity) getActivity()).getOrderLocId());
        }
        if (this.aoiConfig != null) {
            // from_source is 5 or 2 for child search, 4 or 1 for parent search (search-originated
            // first), and 3 otherwise, including when there is no AOI config.
            int fromSource = 3;
            if (this.aoiConfig.isClickChildSearch()) {
                fromSource = this.isFromSearch ? 5 : 2;
            } else if (this.aoiConfig.isClickParentSearch()) {
                fromSource = this.isFromSearch ? 4 : 1;
            }
            trackMap.put("from_source", fromSource);
        } else {
            trackMap.put("from_source", 3);
        }
        if (this.viewModel != null) {
            trackMap.put("type", this.viewModel.getTrackType());
        }
        if (this.viewModel != null) {
            trackMap.put("aoi_category", this.viewModel.getAoiCategory());
        }
        // card_type is "1" only while the recommend view is visible.
        trackMap.put("card_type", this.searchPoiView != null && this.searchPoiView.getVisibility() == 0 ? "1" : "0");
    }

    public final void resetPageState() {
        // All three hosts reset selection and card state. Only the two activities also get
        // onMapPageReset.
        if (getContext() instanceof HomeView) {
            resetSelectState();
            resetCardState();
        } else if (getContext() instanceof MapSelectPointActivity) {
            resetSelectState();
            resetCardState();
            ((MapSelectPointActivity) getContext()).onMapPageReset();
        } else if (getContext() instanceof MapEditAddressActivity) {
            resetSelectState();
            resetCardState();
            ((MapEditAddressActivity) getContext()).onMapPageReset();
        }
    }

    public void setNeedOnceNoShow(boolean needOnceNoShowStation, boolean isNeedOnceNoShowRecommend) {
        this.isCenterLocked = needOnceNoShowStation;
        this.isRecommendLocked = isNeedOnceNoShowRecommend;
    }

    public void adjustDriverMarkers() {
        LatLng nearLatLng;
        int heightPixels;
        // isRecommendShown acts as a once-guard: after it is set, nothing here runs until
        // clearDriverMarkers resets it.
        if (this.driverMarkers != null && this.driverMarkers.size() > 0 && !this.isRecommendShown) {
            // If either measured dimension is positive, the measured size is used for both.
            // Otherwise screen size is used, e.g. a 1920 px screen with mapOffset 200 and
            // mapLevelState 40 gives a center of (1920-200)/2-40 = 820.
            int mapWidthPx = this.mapWidth > 0 || this.mapHeight > 0 ? this.mapWidth : app.util.ScreenUtil.getScreenWidthPixels(getContext());
            if (this.mapWidth > 0 || this.mapHeight > 0) {
                heightPixels = this.mapHeight;
            } else {
                heightPixels = app.util.ScreenUtil.getScreenHeightPixels(getContext());
            }
            int centerYPx2 = this.mapWidth > 0 || this.mapHeight > 0 ? getCenterOffset() : ((app.util.ScreenUtil.getScreenHeightPixels(getContext()) - this.mapOffset) / 2) - this.mapLevelState;
            Iterator<INearbyDriverInfo> it2 = this.driverMarkers.keySet().iterator();
            while (true) {
                if (!it2.hasNext()) {
                    nearLatLng = null;
                    break;
                }
                INearbyDriverInfo nearByDriver = it2.next();
                // The selected driver is matched by ID and needs a non-empty realtime location
                // list. The first match ends the search.
                if (nearByDriver != null && this.driverMarkers.get(nearByDriver) != null && TextUtils.equals(nearByDriver.getID(), this.selectedDriverId) && nearByDriver.getRealtimeLoc() != null && nearByDriver.getRealtimeLoc().size() > 0) {
                    nearLatLng = this.driverMarkers.get(nearByDriver).getPosition();
                    break;
                }
            }
            if (nearLatLng != null && this.currentLatLng != null) {
                // Room left between the selected driver and the visible map edge
                int maxDistance = nearLatLng.lat > this.currentLatLng.lat ? 2 * (centerYPx2 - DisplayUtils.dpToPx(180.0f)) : 2 * ((heightPixels - DisplayUtils.dpToPx(347.0f)) - centerYPx2);
                // Vertical room is the center minus 180 dp when the driver is north of the center,
                // otherwise the height minus 347 dp minus the center, doubled. E.g. center 820 px
                // and 180 dp = 540 px gives 2*(820-540) = 560.
                if (maxDistance > 0) {
                    if (nearLatLng.lng > this.currentLatLng.lng) {
                        maxDistance = 2 * ((mapWidthPx / 2) - DisplayUtils.dpToPx(90.0f));
                    } else {
                        maxDistance = 2 * ((mapWidthPx / 2) - DisplayUtils.dpToPx(10.0f));
                    }
                    if (maxDistance > 0) {
                        List<LatLng> nearLatLng2 = new ArrayList<>();
                        nearLatLng2.add(nearLatLng);
                        this.isRecommendShown = true;
                    }
                }
            }
        }
    }

    /**
     * Hosts implementing this wider interface also receive card show and hide events; the fragment
     * checks with instanceof before calling.
     */
    public interface RecommendPoiCallback extends PointSelectListener {
        default void onShowRecommendPoiSelect(ShowRecommendPoiSelectEntity showRecommendPoiSelectEntity) {
        }

        default void onRecommendBack() {
        }
        default void onClose() {
        }

        void onShowRecommend(ShowRecommendPoiSelectEntity entity);
        void onRecommendCleared();

}
    public boolean isRecommendCardLocked;
    public String lngBeforeMove;
    public String latBeforeMove;
    /**
     * Passed to updateLayoutForState each time the recommend views are set up.
     */
    public int layoutState;
    public boolean isAddressPickerMode;
    public boolean isAutoLocating;
    public boolean isCardShown;
    public NetWorkStateReceiver netWorkStateReceiver;
    public Runnable delayedRunnable;
    public int mapLoadState;
    public boolean isPageClose;
    /**
     * Zero disables the first-render timing event in onMapRendered.
     */
    public long mapCreateTime;
    public String poiBeforeMove;

    // 地图的缩放状态：1 缩小，2 放大，3 无缩放
    public int zoomState;

    /**
     * Only types 3 and 4 show the mark; other values leave its visibility as it was, so this never
     * hides it.
     */
    public final void showRecommendMark(int poiSelectType, ImageView ivRecommendMark) {
        if (3 == poiSelectType || 4 == poiSelectType) {
            ivRecommendMark.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 移除非推荐站点
     */
    public final void removeNonRecommendMarkers() {
        if (!ListUtils.isEmpty(markers) && pageType == 1) {
            // Walks backwards so removing index i does not shift entries still to be visited.
            // Markers without a Bundle extra are kept.
            for (int i = markers.size() - 1; i >= 0; --i) {
                IMarker marker = markers.get(i);
                if (marker == null || marker.extraObj() == null || !(marker.extraObj() instanceof Bundle)) {
                    continue;
                }
                // Bundle.getInt returns 0 for a missing key, so a marker without the flag counts
                // as not recommended and is removed.
                int isRecommend = ((Bundle) marker.extraObj()).getInt("isRecommend");

                if (isRecommend != 1) {
                    // Drops the marker from the list and also calls remove() on the marker it
                    // returns.
                    markers.remove(i).remove();
                }
            }
        }
    }

    /**
     * Clears the bubble, driver markers and download car before switching to page type 4.
     */
    public void resetPanelState() {
        setBubbleVisible(false);
        clearDriverMarkers();
        setDownloadCar(false);
        setPageType(4);
    }

    /**
     * Three independent checks. Recommend mode enters it and syncs the current point. Otherwise a
     * visible search card is slid out and the search list is requested. Finally, a visible
     * recommend card is dismissed unless isRecommendCardLocked.
     */
    public final void refreshEnterRecommendMode() {
        if (viewModel != null && viewModel.isRecommendMode()) {
            enterRecommendMode();
            if (searchPoiView != null) {
                searchPoiView.setCenterPoint(currentPoint);
            }
        }
        if (viewModel != null && !viewModel.isRecommendMode()) {
            if (bottomContainer != null && bottomContainer.getVisibility() == View.VISIBLE
                    && searchPoiView != null && searchPoiView.getVisibility() == View.VISIBLE) {
                showRecommendPoi();
                viewModel.getShowSearchListData().postValue(Boolean.TRUE);
            }
        }
        if (viewModel != null && !viewModel.isRecommendMode() && !isRecommendCardLocked) {
            if (bottomContainer != null && bottomContainer.getVisibility() == View.VISIBLE
                    && recommendPoiView != null && recommendPoiView.getVisibility() == View.VISIBLE) {
                dismissRecommendPoi();
            }
        }
    }

    /**
     * A shown card closes through hideRecommendView. Otherwise the home card is hidden without
     * showing the select list and without finishing.
     */
    public final void dismissRecommendPoi() {
        if (isCardShown) {
            hideRecommendView();
            return;
        }
        hideRecommendPoiView(false, false);
    }

    public final void adjustPointLayoutSide(boolean isCompare) {
        if (ListUtils.isEmpty(mapPoints)) {
            return;
        }

        // The comparator never returns 0, so points with equal longitude are never treated as
        // equal.
        if (isCompare) {
            // 按经度从西到东排序
            Collections.sort(mapPoints, new Comparator<MapPointEntity>() {
                @Override
                public int compare(MapPointEntity pre, MapPointEntity next) {
                    return pre.getLatLng().lng - next.getLatLng().lng > 0 ? 1 : -1;
                }
            });
        }

        // Only the first three points are used, with index 1 as the middle one. Its bubble goes to
        // side 0 when the first point is farther and side 1 when the third is farther. Equal
        // distances leave its side unchanged.
        if (!ListUtils.isEmpty(mapPoints) && mapPoints.size() > 2) {
            // 中间点的气泡朝向距离较远的一侧
            MapPointEntity centerPoint = mapPoints.get(1);
            if (mapPoints.get(0) != null &&
                    mapPoints.get(0).getLatLng() != null &&
                    mapPoints.get(1) != null &&
                    mapPoints.get(1).getLatLng() != null && centerPoint != null && centerPoint.getLatLng() != null) {

                // distanceMeters takes both longitudes first, then both latitudes.
                float leftDistance = MapCoordinateUtil.
                        distanceMeters(mapPoints.get(0).getLatLng().lng, centerPoint.getLatLng().lng,
                                mapPoints.get(0).getLatLng().lat, centerPoint.getLatLng().lat);

                float rightDistance = MapCoordinateUtil.
                        distanceMeters(mapPoints.get(2).getLatLng().lng, centerPoint.getLatLng().lng,
                                mapPoints.get(2).getLatLng().lat, centerPoint.getLatLng().lat);
                if (leftDistance > rightDistance) {
                    mapPoints.get(1).setLayoutViewLeftOrRight(0);
                }

                if (leftDistance < rightDistance) {
                    mapPoints.get(1).setLayoutViewLeftOrRight(1);
                }
            }
        } else if (!ListUtils.isEmpty(mapPoints) && mapPoints.size() == 2) {

            // 2个站点不需要根据距离排序
            if (mapPoints.get(0) != null &&
                    mapPoints.get(1) != null && mapPoints.get(0).getLatLng() != null &&
                    mapPoints.get(1).getLatLng() != null) {
                // The western point (smaller or equal longitude) gets side 0 and the other gets
                // side 1. Equal longitudes put the first point on side 0.
                if (mapPoints.get(0).getLatLng().lng <= mapPoints.get(1).getLatLng().lng) {

                    mapPoints.get(0).setLayoutViewLeftOrRight(0);
                    mapPoints.get(1).setLayoutViewLeftOrRight(1);

                } else {
                    mapPoints.get(0).setLayoutViewLeftOrRight(1);
                    mapPoints.get(1).setLayoutViewLeftOrRight(0);
                }
            }
        }
    }

    public final void updateCurrentPointTrack() {
        updatePointTrack(currentPoint);
    }

    /**
     * Change within 0.5 of the last level counts as no zoom (3); a larger rise is zoom-in (2), a
     * larger fall zoom-out (1). From 15.0, a new 15.4 gives 3, 16.0 gives 2, and 14.2 gives 1.
     * With no positive last level, it reports 3 and seeds from currentZoom.
     */
    public final void updateZoomState(MapStatus mapStatus) {
        float lastZoom = lastZoomLevel;
        if (lastZoom > 0.0f && mapStatus != null) {
            if (Math.abs(mapStatus.zoom - lastZoom) <= 0.5) {
                zoomState = 3;
            } else if (mapStatus.zoom - lastZoomLevel > 0.0f) {
                zoomState = 2;
            } else {
                zoomState = 1;
            }
            lastZoomLevel = mapStatus.zoom;
        } else {
            zoomState = 3;
            lastZoomLevel = currentZoom;
        }
    }

    public final void hideRecommendPoiView(boolean isShowSelectList, boolean isFinish) {

        if (!isHomeCardShown) {
            return;
        }

        // The flag is cleared before the recommend-mode check, so a second call is a no-op even
        // when this one returns without animating.
        isHomeCardShown = false;
        if (isInSelectPointActivity() && viewModel != null && viewModel.isRecommendMode()) {
            return;
        }

        if (showAnimation == null || hideAnimation == null) {
            initAnimations();
        }

        // bottomContainer must already be inflated by initRecommendViews; it is used here without
        // a null check.
        bottomContainer.setVisibility(View.VISIBLE);
        notifyVisibility(false);
        bottomContainer.clearAnimation();
        bottomContainer.startAnimation(showAnimation);

        // isRecommendShow is always false here; the list flag and the finish flag come from the
        // caller.
        if (callback instanceof RecommendPoiCallback) {
            ShowRecommendPoiSelectEntity showRecommendPoiSelectEntity = new ShowRecommendPoiSelectEntity();
            showRecommendPoiSelectEntity.isRecommendShow = false;
            showRecommendPoiSelectEntity.isShowSelectList = isShowSelectList;
            showRecommendPoiSelectEntity.isFinish = isFinish;
            ((RecommendPoiCallback) callback).onShowRecommendPoiSelect(showRecommendPoiSelectEntity);
        }

        if (recommendPoiView != null) {
            recommendPoiView.clearSelectedPoints();
        }
        isRecommendShown = false;
    }

    // 定位来源类型转换为埋点上报值
    public final int getLocationSource(DDLocation ddLocation) {
        if (ddLocation == null) {
            return 4;
        }
        switch (ddLocation.getLocationFromType()) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 0;
        }
        return 5;
    }

    public final void updatePointTrack(MapPointEntity mapPointEntity) {
        if (orderTrack != null && mapPointEntity != null) {
            // A station start keeps selection type 3 with source 1. Scene 2 or 3 gives 2/2, scene
            // 4 gives 2/1, and any other scene gives 1/1.
            int selectionType = 3;
            int sourceType;
            if (mapPointEntity.isStationStart()) {
                sourceType = 1;
            } else {
                int sceneType = mapPointEntity.getPointSceneType();
                if (sceneType == 2 || sceneType == 3) {
                    selectionType = 2;
                    sourceType = 2;
                } else if (sceneType == 4) {
                    selectionType = 2;
                    sourceType = 1;
                } else {
                    selectionType = 1;
                    sourceType = 1;
                }
            }
            // && binds tighter than ||. The fields are written for page type 1, or for page type 2
            // only in address picker mode.
            if (pageType == 1 || pageType == 2 && isAddressPickerMode) {
                orderTrack.setStart_selection_point_type(selectionType);
                orderTrack.setStart_source_point_type(sourceType);
            }
        }
    }

    @Override
    public void onCameraChanged() {
    }

    @Override
    public void onMapStatusChanged() {
        if (!isFirstRenderDone) {
            logMapEvent("map.firstRender", "");
        }
        // The render-time event fires once, only for page type 1, and only when mapCreateTime was
        // set above zero. The type is 2 for the Tencent map and 1 otherwise.
        if (!isFirstRenderDone && pageType == 1 && mapCreateTime > 0L) {
            long renderTime = System.currentTimeMillis() - mapCreateTime;
            int mapType = DidaMapManager.getInstance().getMapType() == TYPE.TENCENT ? 2 : 1;
            Map<String, Object> value = new HashMap<>();
            value.put("time", renderTime);
            value.put("type", mapType);
            AdTrackUtil.onEvent(mActivity, "ckd_app_home_map_render_finish", value);
        }
        // Set after both checks, so later renders log nothing.
        isFirstRenderDone = true;
    }

    /**
     * 时间气泡文案样式
     */
    public final void applyBubbleStyle() {
        llTime.setBackgroundResource(R.drawable.map_bg_bubble_1);
        if (mActivity != null) {
            llTime.setPadding(ScreenUtil.dpToPxInt(mActivity,18), ScreenUtil.dpToPxInt(mActivity,12), ScreenUtil.dpToPxInt(mActivity,18), ScreenUtil.dpToPxInt(mActivity,21));
        }
        if (mActivity != null) {
            farHint.setTextColor(ContextCompat.getColor(mActivity, R.color.color_D9F739));
        }
        mapBgBubble.setVisibility(isBubbleVisible ? View.VISIBLE : View.GONE);
        iv_home_next.setVisibility(View.GONE);
        if (effectView != null) {
            View markView = effectView.topIcon;
            if (markView != null) {
                ViewGroup.LayoutParams layoutParams = markView.getLayoutParams();
                layoutParams.height = ScreenUtil.dpToPxInt(mActivity, 48);
                effectView.topIcon.setLayoutParams(layoutParams);
            }
        }
    }

    public final void showRecommendPoi() {
        if (searchPoiView == null) {
            return;
        }

        if (showAnimation == null || hideAnimation == null) {
            initAnimations();
        }

        // Does nothing while the container is hidden, so the slide-out only plays from a visible
        // card.
        if(bottomContainer.getVisibility() == View.GONE || bottomContainer.getVisibility() == View.INVISIBLE) {
            return;
        }

        // Also skips when the home card is up and the recommend view is visible.
        if (isHomeCardShown && recommendPoiView != null && recommendPoiView.getVisibility() == View.VISIBLE) {
            return;
        }

        bottomContainer.setVisibility(View.VISIBLE);
        notifyVisibility(false);
        bottomContainer.clearAnimation();
        bottomContainer.startAnimation(showAnimation);

        if (callback instanceof RecommendPoiCallback) {
            ShowRecommendPoiSelectEntity showRecommendPoiSelectEntity = new ShowRecommendPoiSelectEntity();
            showRecommendPoiSelectEntity.isRecommendShow = false;
            showRecommendPoiSelectEntity.isShowSelectList = true;
            showRecommendPoiSelectEntity.isFinish = false;
            ((RecommendPoiCallback) callback).onShowRecommendPoiSelect(showRecommendPoiSelectEntity);
        }
        // Clears the recommend flags, the shared RecommendStateHelper state and the view model's
        // recommend selection.
        isRecommendShown = false;
        hasPendingAddress = false;
        RecommendStateHelper.INSTANCE.setRecommendShowing(false);
        if (searchPoiView != null) {
            searchPoiView.updateAddressText();
        }

        if (viewModel != null){
            viewModel.clearRecommendSelection();
        }
    }

    /**
     * Reports only on page type 1 with an activity, a current point and the recommend card shown.
     * Exceptions are swallowed so tracking never interrupts the UI.
     */
    public void trackStartPoiClick() {
        try {
            if (pageType != 1) {
                return;
            }

            if (mActivity == null) {
                return;
            }

            if (currentPoint == null) {
                return;
            }

            if (!isRecommendShown) {
                return;
            }

            // The reported coordinates come from getBDLatLng(), not the raw point.
            LatLng latLng = currentPoint.getLatLng().getBDLatLng();

            Map<String, Object> value = new HashMap<>();
            value.put("start_longitude", latLng.lng);
            value.put("start_latitude", latLng.lat);
            value.put("start_poi", currentPoint.getShort_address());

            AdTrackUtil.onEvent(mActivity, "ddcx_sfc_passenger_home_page_map_start_poi_ck", value);
        } catch (Exception e) {

        }
    }

    public void setWaveColor(String color) {
        MapSelectPointUtils.styleWaveViewWithColor(waveView, color);
    }

    public void initRecommendViews() {
        if (bottomContainer == null) {
            // A ViewStub can be inflated only once. Caching the container keeps repeated calls
            // from inflating it again.
            bottomContainer = (ViewGroup) stubRecommendPoiInfo.inflate();
        }
        if (searchPoiView == null) {
            searchPoiView = bottomContainer.findViewById(R.id.searchRecommendPoiInfo);
            searchPoiView.setOnSelectListener(new SearchRecommendPoiSelectView.OnSelectAddressListener() {
                @Override
                public void onSelectAddressClicked() {
                    if (getViewModel(MapSelectPointFragment.this) !=  null) {
                        getViewModel(MapSelectPointFragment.this).clearRecommendSelection();

                        getViewModel(MapSelectPointFragment.this).submitSelection();
                    }
                    if (searchPoiView != null) {
                        searchPoiView.updateAddressText();
                    }

                    MapSelectPointFragment.this.trackConfirmCardClick(getOriginalPoint(MapSelectPointFragment.this), getSelectPoint(MapSelectPointFragment.this));
                    refreshAddress(MapSelectPointFragment.this);
                }
            });
        }

        if (recommendPoiView == null) {
            recommendPoiView = bottomContainer.findViewById(R.id.recommendPoiInfo);
        }

        if (backImage == null) {
            backImage = bottomContainer.findViewById(R.id.ivRecommendBack);
        }

        if (bubbleImageView == null) {
            bubbleImageView = bottomContainer.findViewById(R.id.recommend_icon_2);
            if (bubbleImageView != null) {
                bubbleImageView.setOnClickListener(v -> onCardBackClick(v));
            }
        }

        if (bottomLayout == null) {
            bottomLayout = bottomContainer.findViewById(R.id.lin_card);
        }

        if (centerIcon == null) {
            centerIcon = bottomContainer.findViewById(R.id.recommend_icon);
        }

        if (locationButton == null) {
            locationButton = bottomContainer.findViewById(R.id.icon_map_search);
        }

        // Re-applied on every call because the icon depends on the current pageType.
        backImage.setImageResource(1 == pageType ? R.drawable.down_arrow_map_station_region : R.drawable.public_map_banck_black_new);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CydeZaHelp.trackClick(view);
                resetCenterState(MapSelectPointFragment.this);
            }
        });

        if (atmosphereImage == null) {
            atmosphereImage = bottomContainer.findViewById(R.id.ivBottomAtmosphere);
        }

        if (backgroundFrame == null) {
            backgroundFrame = bottomContainer.findViewById(R.id.fra_bg);
        }

        if (centerPinView == null) {
            centerPinView = bottomContainer.findViewById(R.id.iv_recommend_mark);
            // Shifts the pin up by 15 dp only on first lookup, so repeated calls do not accumulate
            // the offset.
            centerPinView.setPadding(centerPinView.getPaddingLeft(), centerPinView.getPaddingTop() - ScreenUtil.dpToPxInt(getContext(), 15), centerPinView.getPaddingRight(), centerPinView.getPaddingBottom());
        }

        if (centerPinView != null) {
            centerPinView.setImageResource(R.drawable.leakage_default_closed_area);
            centerPinView.setVisibility(View.VISIBLE);
        }

        if (atmosphereImage != null) {
            atmosphereImage.setImageResource(R.color.color_FFFFFF);
        }

        if (recommendPoiView != null) {
            recommendPoiView.setVisibility(View.GONE);
        }

        // Applies layoutState after every view is found, so the layout step sees the full card.
        updateLayoutForState(layoutState);
    }

    public final void initAnimations() {
        // 底部卡片向下滑出
        showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        // Runs for 200 ms in home-card mode and 600 ms otherwise; hideAnimation uses the same
        // rule.
        showAnimation.setDuration(isHomeCardMode() ? 200 : 600);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (isMapReady(MapSelectPointFragment.this) && (isAddressLocked(MapSelectPointFragment.this) || getView() == null)) {
                    return;
                }

                bottomContainer.setVisibility(View.GONE);
                updateMarkerVisibility(MapSelectPointFragment.this, true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });

        // 底部卡片向上滑入
        hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0f);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {

                // Skips the reveal when the map is ready and either the address is not locked or
                // the view is gone.
                if (isMapReady(MapSelectPointFragment.this) && (!isAddressLocked(MapSelectPointFragment.this) || getView() == null)) {
                    return;
                }
                if (isMapReady(MapSelectPointFragment.this)) {
                    rootView.postInvalidateOnAnimation();
                }
                if (bottomContainer != null && (bottomContainer.getVisibility() == View.GONE || bottomContainer.getVisibility() == View.INVISIBLE)) {
                    bottomContainer.setVisibility(View.VISIBLE);
                    updateMarkerVisibility(MapSelectPointFragment.this, false);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        hideAnimation.setDuration(!isHomeCardMode() ? 600 : 200);
    }

    /**
     * Same guards as the click event. The before-move values are read from fields filled earlier.
     */
    public void trackStartPoiMove() {
        try {
            if (pageType != 1) {
                return;
            }

            if (mActivity == null) {
                return;
            }

            if (currentPoint == null) {
                return;
            }

            if (!isRecommendShown) {
                return;
            }

            LatLng latLng = currentPoint.getLatLng().getBDLatLng();

            Map<String, Object> value = new HashMap<>();
            value.put("start_poi_before_move", poiBeforeMove);
            value.put("start_poi_after_move:", currentPoint.getShort_address());
            value.put("start_longitude_before_move:", lngBeforeMove);
            value.put("start_latitude_before_move:", latBeforeMove);
            value.put("start_longitude_after_move:", latLng.lng);
            value.put("start_latitude_after_move:", latLng.lat);

            AdTrackUtil.onEvent(mActivity, "ddcx_sfc_passenger_home_page_move_map_start_poi_ck", value);
        } catch (Exception e) {

        }
    }

    public void setMapPickViewImg(String iconUrl) {
        try {
            if (effectView != null) {
                effectView.setMapPickViewImg(iconUrl);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Never returns null; a null entity or missing names give an empty string. When
     * useSecondPoiName() is false, both lookups read the short address.
     */
    public final String getDisplayPoiName(MapPointEntity entity) {
        if (entity == null) {
            return "";
        }
        String secondPoiName;
        if (useSecondPoiName()) {
            secondPoiName = entity.getSecondPoiName();
        } else {
            secondPoiName = entity.getShort_address();
        }
        if (TextUtils.isEmpty(secondPoiName)) {
            return !TextUtils.isEmpty(entity.getShort_address()) ? entity.getShort_address() : "";
        }
        return secondPoiName;
    }
    public Bitmap primaryDriverIcon;
    public String secondaryDriverIconUrl;
    public Bitmap secondaryDriverIcon;
    public boolean isCardShowing;
    public boolean animating;
    public String mapPickIconUrl;
    public OrientationTracker locationHelper;
    public String primaryDriverIconUrl;
    public boolean isInitialized = false;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public boolean downloadCar;
    public boolean isSelectingCurrentLocation;
    public boolean isAddressLocked;
    public boolean isRecentered;
    public boolean isMapDragged;

    public final void setupTimeClickListener() {
        llTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CydeZaHelp.trackViewOnClick(view);
                try {
                    // Acts only while the address bar is visible and the host is HomeView. Taps
                    // within 1000 ms of the last one are ignored.
                    if (ll_map_address != null && ll_map_address.getVisibility() == View.VISIBLE && getActivity() != null)
                        if (getActivity() instanceof HomeView) {
                            if (ClickUtils.isFastDoubleClick(view, 1000)) {
                                return;
                            }

                            MainShareHelper.loadMapData(getActivity());

                        }

                } catch (Exception e) {
                }
            }
        });
    }

    public void recenterToLocation() {
        logMapEvent("location.recenter", "");

        isActive = true;
        isRecentered = true;
        isSelectingCurrentLocation = false;
        isCardShowing = true;
        isMapDragged = false;
        firstLocationHandled = false;

        // If no cached location exists, only the flags above are reset and the camera does not
        // move.
        MapPointEntity location = LocationManager.getInstance().getLocationMapPoint();
        autoLocate = false;
        isAddressLoading = false;
        if (location != null) {
            if (viewModel != null) {
                viewModel.resetRequests();
            }
            currentLatLng = location.newGetDDLatLng();
            // Page type 1 also selects the located point straight away, with fetchType 2, instead
            // of waiting for the map to settle.
            if (pageType == 1) {
                fetchType = 2;
                isSelectingCurrentLocation = true;
                postAnimateToCenter(currentLatLng, currentZoom, false);
                selectPointAt(currentLatLng, LocationManager.getInstance().getCurrentLocation(), mapView != null ? mapView.getDdMap() : null);
            } else {
                postAnimateToCenter(currentLatLng, currentZoom, true);
            }
        }

        // On the driver side, the location source is recorded as 1. Inside MapSelectPointActivity
        // it is stored on this fragment; elsewhere it is stored globally in UserLocationData.
        if (isDriverSide()) {
            if (mActivity instanceof MapSelectPointActivity) {
                locSourceType = 1;
            } else {
                UserLocationData.INSTANCE.setLocSourceType(1);
            }
        }
    }

    public void setMapPickViewIcon(final String maker, final int type) {
        // Any failure while setting the pick icon is swallowed and the current icon stays.
        try {
            if (effectView != null)
                effectView.setMapPickViewImg(maker, type);
        } catch (Exception e) {
        }
    }

    public final void showRecommendView() {
        if (bottomContainer == null) return;

        // Animations are created lazily on the first show.
        if (showAnimation == null || hideAnimation == null) {
            initAnimations();
        }
        // Clearing the container's running animation first keeps an earlier show or hide from
        // overriding the new visibility.
        bottomContainer.clearAnimation();
        bottomContainer.setVisibility(View.VISIBLE);
        notifyVisibility(false);


        if (isHomeCardMode()) {
            bottomContainer.startAnimation(hideAnimation);
        }

        if(callback != null && callback instanceof RecommendPoiCallback) {
            ShowRecommendPoiSelectEntity entity = new ShowRecommendPoiSelectEntity();
            entity.isRecommendShow = true;
            // isImmediately is only set when the view model has data. It is true unless pageType
            // is 2 or 3.
            if(hasViewModelData())
                entity.isImmediately = 2 != pageType && 3 != pageType;
            ((RecommendPoiCallback) callback).onShowRecommend(entity);
        }

        if (hasSpecialLocationTag() || hasViewModelData()) {
            moveCameraToCenter();
        }
    }

    /**
     * Only page type 1 selects a point. There, a locked address or a missing current point shows
     * the loader instead.
     */
    public final void onGoHereClick() {
        if (pageType != 1) {
            setTimeText("前往这里", 13);
        } else {
            if (!isAddressLocked && currentPoint != null) {
                selectAddressPoint(currentPoint);
            } else {
                showLoading();
            }
        }
    }

    /**
     * A null point falls back to the device location, clearing IS_TEST_MODE first. The centre is
     * locked in both cases.
     */
    public void setAddressPoint(MapPointEntity addressPoint) {
        if (addressPoint != null) {
            if (viewModel != null) {
                viewModel.resetRequests();
            }
            currentLatLng = addressPoint.newGetDDLatLng();
            postAnimateToCenter(currentLatLng, currentZoom, true);
        } else {
            IS_TEST_MODE = false;
            recenterToLocation();
        }
        isCenterLocked = true;
    }

    public void setMapPickIconUrl(String iconUrl) {
        this.mapPickIconUrl = iconUrl;
    }

    /**
     * Returns null for a null point. Empty fields are left out instead of being sent as empty
     * strings.
     */
    public final Map<String, String> buildPointParams(MapPointEntity point) {
        if (point == null) {
            return null;
        }
        Map<String, String> params = new HashMap<>();

        if (!TextUtils.isEmpty(point.getShort_address())) {
            params.put("short_address", point.getShort_address());
        }

        if (!TextUtils.isEmpty(point.getLong_address())) {
            params.put("long_address", point.getLong_address());
        }

        if (!TextUtils.isEmpty(point.getRealUid())) {
            params.put("uid", point.getRealUid());
        }

        if (!TextUtils.isEmpty(point.getTag())) {
            params.put("tag", point.getTag());
        }

        if (point.getCity() != null && !TextUtils.isEmpty(point.getCity().getProvinceName())) {
            params.put("province", point.getCity().getProvinceName());
        }

        // City and area prefer the point's own values and fall back to its nested city object.
        // Province comes only from the nested object.
        if (!TextUtils.isEmpty(point.getCityName())) {
            params.put("city", point.getCityName());
        } else if (point.getCity() != null && !TextUtils.isEmpty(point.getCity().getCity_name())) {
            params.put("city", point.getCity().getCity_name());
        }

        if (!TextUtils.isEmpty(point.getDistrict())) {
            params.put("area", point.getDistrict());
        } else if (point.getCity() != null && !TextUtils.isEmpty(point.getCity().getArea_name())) {
            params.put("area", point.getCity().getArea_name());
        }

        return params;
    }

    public final void createOrderTrack() {
        // The track is created once per fragment and only in search mode. Page type 1 presets the
        // start source, selection type and map action to 1.
        if (orderTrack == null && isSearchMode()) {
            orderTrack = new OrderCreateTrack();
            if (1 == pageType) {
                orderTrack.setStart_page_source(1);
                orderTrack.setStart_selection_type(1);
                orderTrack.setStart_point_map_action(1);
            }
        }
    }

    public final boolean checkLocationChanged(DDLocation location) {
        if (!isLocateEnabled) return false;

        // When fetchType is 1, location updates are cancelled without comparing positions. A null
        // fix or a null centre also cancels them and returns false.
        if (1 == fetchType) {
            cancelLocationUpdate();
            return false;
        } else {
            if (location != null && currentLatLng != null) {
                // The distance is measured from the current centre to the new fix. Only a move of
                // more than 10 recenters the map, and after that updates stop, so it recenters at
                // most once per subscription.
                double distance = GeoUtils.distanceBetween(currentLatLng.getBDLatLng().getBD(), location.getBDLatLng());
                if (distance > 10) {
                    recenterToLocation();
                    cancelLocationUpdate();
                    return true;
                }
                return false;
            }
            cancelLocationUpdate();
            return false;
        }
    }

    public void onSheetOffsetChanged(int offset) {
        if (isHomeCardMode())
            return;
        Activity mActivity = this.mActivity;
        if (mActivity == null) return;
        // Offsets above 30% of the screen height are ignored and the previous mapOffset is kept.
        // For example, on a 2000 px tall screen any offset above 600 is dropped.
        if (offset > app.util.ScreenUtil.getScreenHeightPixels(mActivity) * 0.3)
            return;
        mapOffset = offset;
        animating = false;
        // Recentring needs a laid-out map height; until mapHeight is positive, only the offset is
        // stored.
        if (mapView != null && mapView.getDdMap() != null && mapHeight > 0)
            adjustMapCenter(mapView.getDdMap().getMapStatus());
    }

    /**
     * Returns null for a null location. Only non-empty address and city values are included.
     */
    public final Map<String, String> buildLocationParams(DDLocation location) {
        if (location == null) {
            return null;
        }
        Map<String, String> params = new HashMap<>();

        String shortAddr = location.getShortAddress();
        if (!TextUtils.isEmpty(shortAddr)) {
            params.put("short_address", shortAddr);
        }

        String longAddr = location.getLongAddress();
        if (!TextUtils.isEmpty(longAddr)) {
            params.put("long_address", longAddr);
        }

        String cityName = location.cityName;
        if (!TextUtils.isEmpty(cityName)) {
            params.put("city", cityName);
        }

        return params;
    }

    public final void initLocationHelper() {
        locationHelper = new OrientationTracker(getActivity());
        locationHelper.setCallback(new OrientationTracker.HeadingCallback() {
            @Override
            public void onHeadingChanged(float bearing, DDLocation location) {
                if (location == null) {
                    return;
                }
                if (mapView == null || mapView.getDdMap() == null) {
                    return;
                }
                // In recommend mode, when the driver controller's location service is not ready,
                // the route is cleared and the location marker is not drawn.
                if (isHomeCardMode() && getDriverController(MapSelectPointFragment.this) != null) {
                    if (!getDriverController(MapSelectPointFragment.this).isLocationServiceReady()) {
                        mapView.getDdMap().resetRoute();
                        return;
                    }
                }
                mapView.getDdMap().updateLocation2(com.belralor.booking.R.drawable.public_map_my_place_point, location, 10, callGetAccuracyStyle(MapSelectPointFragment.this));
                // Recenter once on the first heading update on the home card page
                if (!isPickerVisible(MapSelectPointFragment.this) && getSelectedIndex(MapSelectPointFragment.this) == 1) {
                    callTrackEvent(MapSelectPointFragment.this, "location.orientation.recenter", MapTrace.describeLocation(location));
                    setPickerVisible(MapSelectPointFragment.this, true);
                    recenterToLocation();
                    setSkipUpdate(MapSelectPointFragment.this, false);
                }
            }
        });
    }

    /**
     * Only the llTime fade on page type 1 is kept in the field, so it can be cancelled later.
     * Before it is stored, any earlier fade is cancelled. Other fades run unreferenced for 180 ms.
     */
    public final void fadeOutView(View goneView) {
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(goneView, "alpha", 1f, 0f);
        if (pageType == 1 && goneView == llTime) {
            cancelAnimator();
            this.alphaAnimator = alphaAnimator;
        }
        alphaAnimator.setDuration(180);
        alphaAnimator.start();
    }

    public final void selectAddressPoint(MapPointEntity point) {
        setAddressPoint(point, "");
    }

    public final void loadIconBitmaps() {
        // Driver icons are only handled when downloadCar is set. Icon type 0 uses the primary
        // bitmap and type 1 uses the secondary one.
        if (!downloadCar) {
            return;
        }

        // A cached bitmap is kept while its URL is non-empty, so a changed URL does not reload it.
        // Only an empty URL clears the cache and resets the matching markers to the default icon.
        if (primaryDriverIcon != null) {
            if (StringUtils.isEmpty(primaryDriverIconUrl)) {
                primaryDriverIcon = null;
                if (driverMarkers != null) {
                    for (int i = 0; i < driverMarkers.size(); i++) {
                        if (getDriverIconType(driverMarkers.keyAt(i)) == 0) {
                            driverMarkers.valueAt(i).setBitmap(null);
                        }
                    }
                }
            }
        } else {
            if (!StringUtils.isEmpty(primaryDriverIconUrl)) {
                Glide.with(getContext())
                        .asBitmap()
                        .load(primaryDriverIconUrl)
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                if (resource != null && !resource.isRecycled() && getContext() != null) {
                                    // With submit(), Glide may call this listener off the main
                                    // thread, so marker bitmaps are updated on the main looper.
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                Context context = null;

                                                if (getActivity() != null) {
                                                    context = getActivity();
                                                }

                                                // Falls back to the application context so markers
                                                // still update after the fragment has detached.
                                                if (context == null) {
                                                    context = DiDaApplicationLike.context;
                                                }

                                                if (context == null) {
                                                    return;
                                                }

                                                // Every marker whose icon type is 0 gets the
                                                // converted bitmap. Markers of type 1 keep the
                                                // secondary icon.
                                                setMarkerBitmap(MapSelectPointFragment.this, BitmapDescriptorFactory.fromBitmap(BitmapUtil.scaleBitmap(resource, context)).getBitmap(context));
                                                if (getDriverMarkers(MapSelectPointFragment.this) != null) {
                                                    for (int i = 0; i < getDriverMarkers(MapSelectPointFragment.this).size(); i++) {
                                                        if (callGetDriverIconType(MapSelectPointFragment.this, (INearbyDriverInfo) getDriverMarkers(MapSelectPointFragment.this).keyAt(i)) == 0) {
                                                            ((CarTrack) getDriverMarkers(MapSelectPointFragment.this).valueAt(i)).setBitmap(getMarkerBitmap(MapSelectPointFragment.this));
                                                        }
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                                // Returning false lets Glide finish the request normally. A failed
                                // load leaves the icon null, so the next call tries again.
                                return false;
                            }
                        }).submit(240, 240);
            } else {
                // No cached bitmap and no URL: markers of this type fall back to the default icon.
                if (driverMarkers != null) {
                    for (int i = 0; i < driverMarkers.size(); i++) {
                        if (getDriverIconType(driverMarkers.keyAt(i)) == 0) {
                            driverMarkers.valueAt(i).setBitmap(null);
                        }
                    }
                }
            }
        }

        if (secondaryDriverIcon != null) {
            if (StringUtils.isEmpty(secondaryDriverIconUrl)) {
                secondaryDriverIcon = null;
                if (driverMarkers != null) {
                    for (int i = 0; i < driverMarkers.size(); i++) {
                        if (getDriverIconType(driverMarkers.keyAt(i)) == 1) {
                            driverMarkers.valueAt(i).setBitmap(null);
                        }
                    }
                }
            }
        } else {
            if (!StringUtils.isEmpty(secondaryDriverIconUrl)) {
                Glide.with(getContext())
                        .asBitmap()
                        .load(secondaryDriverIconUrl)
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                // Unlike the primary load, this check does not require a context.
                                // The context fallback inside the runnable covers a detached
                                // fragment.
                                if (resource != null && !resource.isRecycled()) {
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                Context context = null;

                                                if (getActivity() != null) {
                                                    context = getActivity();
                                                }

                                                if (context == null) {
                                                    context = DiDaApplicationLike.context;
                                                }

                                                if (context == null) {
                                                    return;
                                                }

                                                setSecondMarkerBitmap(MapSelectPointFragment.this, BitmapDescriptorFactory.fromBitmap(BitmapUtil.scaleBitmap(resource, context)).getBitmap(context));
                                                if (getDriverMarkers(MapSelectPointFragment.this) != null) {
                                                    for (int i = 0; i < getDriverMarkers(MapSelectPointFragment.this).size(); i++) {
                                                        if (callGetDriverIconType(MapSelectPointFragment.this, (INearbyDriverInfo) getDriverMarkers(MapSelectPointFragment.this).keyAt(i)) == 1) {
                                                            ((CarTrack) getDriverMarkers(MapSelectPointFragment.this).valueAt(i)).setBitmap(getSecondMarkerBitmap(MapSelectPointFragment.this));
                                                        }
                                                    }
                                                }
                                            } catch (Exception e) {
                                            }
                                        }
                                    });
                                }
                                return false;
                            }
                        }).submit(240, 240);
            } else {
                if (driverMarkers != null) {
                    for (int i = 0; i < driverMarkers.size(); i++) {
                        if (getDriverIconType(driverMarkers.keyAt(i)) == 1) {
                            driverMarkers.valueAt(i).setBitmap(null);
                        }
                    }
                }
            }
        }
    }
    public boolean aoiLoaded;
    public String carNumber;
    public boolean isHidden;
    public int maxZoom;
    public boolean routeShown;
    public boolean centerFixed;
    public String currentAddress;
    public int selectType;
    public LocationUpdateListener locationListener;

    public final void observeViewModel() {
        viewModel = ViewModelProviders.of(this).get(MapSelectPointFragmentViewModel.class);
        viewModel.getReverseResultLiveData().observe(this, new Observer<ResultGatherTpl<PoiInfoWrapper, DDPoiInfo>>() {
            @Override
            public void onChanged(ResultGatherTpl<PoiInfoWrapper, DDPoiInfo> wrapperDDPoiInfoResultGatherTpl) {
                // A null result is dropped before any clearing, so the previous state stays on
                // screen.
                if (wrapperDDPoiInfoResultGatherTpl == null) {
                    return;
                }
                try {
                    callTrackEvent(MapSelectPointFragment.this, "observe.reverse",
                            "name=" + (wrapperDDPoiInfoResultGatherTpl.t2 == null ? null : wrapperDDPoiInfoResultGatherTpl.t2.getName())
                                    + " request=" + MapTrace.describeLatLng(wrapperDDPoiInfoResultGatherTpl.t1 != null ? wrapperDDPoiInfoResultGatherTpl.t1.requestLatLng : null));
                    // The geocode result is handled first; search markers, the common AOI config
                    // and search state are reset only afterwards.
                    handleReverseGeoResult(wrapperDDPoiInfoResultGatherTpl.t1, wrapperDDPoiInfoResultGatherTpl.t2);
                    clearSearchMarkers(MapSelectPointFragment.this);
                    if (getViewModel(MapSelectPointFragment.this) != null) {
                        getViewModel(MapSelectPointFragment.this).clearCommonAoiConfig();
                    }
                    refreshWithCurrent(MapSelectPointFragment.this);
                    callHideRecommendView(MapSelectPointFragment.this);
                    resetSearchState(MapSelectPointFragment.this);
                }catch (Exception e){
                }
            }
        });

        viewModel.getStationResultLiveData().observe(this, tpl -> onStationResult(tpl));

        viewModel.getRecommendResultLiveData().observe(this, new Observer<Tuple6<List<MapPointEntity>, LatLng, Boolean, List<ForbiddenEntity>, MapPointEntity, List<AoiDataEntity>>>() {
            @Override
            public void onChanged( Tuple6<List<MapPointEntity>, LatLng, Boolean, List<ForbiddenEntity>, MapPointEntity, List<AoiDataEntity>> listLatLngResultGatherTpl) {

                // Only a StationRecommendResult carries station points. Any other tuple gives null
                // here, which keeps the flag false and skips applyStationData in the finally
                // block.
                MapSelectPointFragmentViewModel.StationRecommendResult stationResult = listLatLngResultGatherTpl instanceof MapSelectPointFragmentViewModel.StationRecommendResult ? (MapSelectPointFragmentViewModel.StationRecommendResult) listLatLngResultGatherTpl : null;
                // The map-moved flag is true only for a station result while index 1 is selected,
                // not navigating, not from search, with a known current position and non-empty
                // station points. The finally block clears it, so it holds only while this update
                // runs.
                setMapMoved(MapSelectPointFragment.this, stationResult != null
                        && getSelectedIndex(MapSelectPointFragment.this) == 1
                        && !isNavigating(MapSelectPointFragment.this)
                        && !isFromSearch(MapSelectPointFragment.this)
                        && getCurrentLatLng(MapSelectPointFragment.this) != null
                        && !MapUtils.isMapEmpty(stationResult.stationPoints));
                try {
                    callTrackEvent(MapSelectPointFragment.this, "observe.recommend",
                            "point=" + MapTrace.describeMapPoint(listLatLngResultGatherTpl.fifth)
                                    + " request=" + MapTrace.describeLatLng(listLatLngResultGatherTpl.second)
                                    + " adsorb=" + String.valueOf(listLatLngResultGatherTpl.third));
                    getViewModel(MapSelectPointFragment.this).resetRequests();
                    // The adsorb value c becomes the following state. It later gates the recommend
                    // refresh, the current-point refresh and the toasts for index 1.
                    setFollowing(MapSelectPointFragment.this, listLatLngResultGatherTpl.third);
                    // The counter advances only when index 1 is not selected.
                    if (getSelectedIndex(MapSelectPointFragment.this) != 1) {
                        getAndIncrementCounter(MapSelectPointFragment.this);
                    }

                    // The three lists are stored before refreshMarkers, and the names are parsed
                    // from the recommend list just stored, so this order must hold.
                    setRecommendList(MapSelectPointFragment.this, listLatLngResultGatherTpl.first);
                    setForbiddenList(MapSelectPointFragment.this, listLatLngResultGatherTpl.fourth);
                    setAoiList(MapSelectPointFragment.this, listLatLngResultGatherTpl.sixth);
                    setRecommendNames(MapSelectPointFragment.this, parseRecommendNames(MapSelectPointFragment.this, getRecommendList(MapSelectPointFragment.this)));
                    callRefreshMarkers(MapSelectPointFragment.this);

                    if (!getMarkers(MapSelectPointFragment.this).isEmpty()) clearMarkers();
                    if (getRecommendView(MapSelectPointFragment.this) != null) {
                        getRecommendView(MapSelectPointFragment.this).setImageStyle(getSelectedIndex(MapSelectPointFragment.this), getCityId(MapSelectPointFragment.this));
                    }
                    setSelectedPoint(MapSelectPointFragment.this, listLatLngResultGatherTpl.fifth);
                    if (listLatLngResultGatherTpl.third && listLatLngResultGatherTpl.fifth != null) { // the adsorbed point is the page's point
                        setCurrentPoint(MapSelectPointFragment.this, listLatLngResultGatherTpl.fifth);
                        notifyPointSelected(listLatLngResultGatherTpl.fifth);
                    }
                    // Compare mode is passed true when there is no view model or it is not in
                    // common AOI mode.
                    applyCompareMode(MapSelectPointFragment.this, getViewModel(MapSelectPointFragment.this) == null
                            || !getViewModel(MapSelectPointFragment.this).isCommonAoiMode());
                    moveCameraTo(MapSelectPointFragment.this, listLatLngResultGatherTpl.second);
                    callDrawForbiddenAreas(MapSelectPointFragment.this, listLatLngResultGatherTpl.fourth);
                    // AOI zones are drawn only when not navigating, the view model exists, common
                    // AOI mode is off and no AOI is selected.
                    if (!isNavigating(MapSelectPointFragment.this) && getViewModel(MapSelectPointFragment.this) != null
                            && !getViewModel(MapSelectPointFragment.this).isCommonAoiMode()
                            && !getViewModel(MapSelectPointFragment.this).isAoiSelected()) {
                        callDrawAoiAreas(MapSelectPointFragment.this, listLatLngResultGatherTpl.sixth);
                    }

                    callRefreshMarkers(MapSelectPointFragment.this);
                    if (getSelectedIndex(MapSelectPointFragment.this) != 1) {
                        refreshCurrentAddress(MapSelectPointFragment.this);
                    }

                    callResetRecommendState(MapSelectPointFragment.this);
                    // The recommend POI refresh and card-switch tracking need following on and no
                    // route requested.
                    if (isFollowing(MapSelectPointFragment.this) && !isRouteRequested(MapSelectPointFragment.this)) {
                        refreshRecommendPoi();
                        trackCardSwitch();
                    }

                    // The common AOI config is cleared only after the checks above have read the
                    // common AOI mode.
                    if (getViewModel(MapSelectPointFragment.this) != null) {
                        getViewModel(MapSelectPointFragment.this).clearCommonAoiConfig();
                    }
                    if (isFollowing(MapSelectPointFragment.this)) {
                        refreshWithCurrent(MapSelectPointFragment.this);
                        // For station start type 1, a pending map touch is turned into data 104
                        // once. The touch flag is then cleared so later results do not repeat it.
                        if (getCurrentPoint(MapSelectPointFragment.this) != null && getCurrentPoint(MapSelectPointFragment.this).getStationStartType() == 1) {
                            DataRecommend recommend = DataRecommend.INSTANCE;
                            if (recommend.isTouchMap()) {
                                recommend.setData(104);
                                recommend.setTouchMap(false);
                            }
                        }
                    }
                    // Here search markers are cleared only on the Baidu map type.
                    if (TYPE.BAIDU == DidaMapManager.getInstance().getMapType()) {
                        clearSearchMarkers(MapSelectPointFragment.this);
                    }
                    if (1 == getSelectedIndex(MapSelectPointFragment.this)) {

                        if (isFollowing(MapSelectPointFragment.this)) {
                            String departureProportion = "";
                            if (getViewModel(MapSelectPointFragment.this) != null && getCurrentPoint(MapSelectPointFragment.this) != null) {
                                // The departure proportion is looked up by the current point's
                                // short address. If nothing is found it stays empty and the
                                // generic text is shown.
                                if (!MapUtils.isMapEmpty(getViewModel(MapSelectPointFragment.this).requestParams)
                                        && getViewModel(MapSelectPointFragment.this).requestParams.get(getCurrentPoint(MapSelectPointFragment.this).getShort_address()) != null) {
                                    departureProportion = getViewModel(MapSelectPointFragment.this).requestParams.get(getCurrentPoint(MapSelectPointFragment.this).getShort_address());
                                }
                            }
                            // The threshold is strict: 300.0 m shows the proportion text, 300.1 m
                            // shows the distance toast. A proportion of "35" gives "35%" followed
                            // by the suffix.
                            if (DistanceHelper.distanceInMeters(getCurrentPoint(MapSelectPointFragment.this)) > FAR_DISTANCE_METERS) {
                                callShowToastMessage(MapSelectPointFragment.this,"上车点距离当前位置较远");
                            } else {
                                callShowToastMessage(MapSelectPointFragment.this,!TextUtils.isEmpty(departureProportion) ? departureProportion + "%的乘客从这里出发" : "推荐上车点");
                            }
                            // The hint is shown whenever following on index 1, on either branch of
                            // the distance test.
                            farHint.setVisibility(View.VISIBLE);
                        }
                    }
                    resetSearchState(MapSelectPointFragment.this);
                } catch (Exception e) {
                    e.toString();
                } finally {
                    // This runs even when a step above throws, so the flag never outlives the
                    // update and station data is still applied.
                    setMapMoved(MapSelectPointFragment.this, false);
                    // Station data is applied last, after the flag is cleared and after every
                    // marker and zone step above.
                    if (stationResult != null) {
                        applyStationData(stationResult.stationPoints, stationResult.selectedStationPoint);
                    }
                }
            }
        });
        viewModel.getForbiddenLiveData().observe(this, new Observer<List<ForbiddenEntity>>() {
            @Override
            public void onChanged(List<ForbiddenEntity> aoiDataEntities) {
                callDrawForbiddenAreas(MapSelectPointFragment.this, aoiDataEntities);
            }
        });
        viewModel.getLoadingLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean resetRequestParams) {
                // The emitted value is ignored, and any loading emission turns offset reset off.
                OffsetResetHelper.INSTANCE.setResetEnabled(false);
            }
        });
        viewModel.getAoiListLiveData().observe(this, new Observer<List<AoiDataEntity>>() {
            @Override
            public void onChanged(List<AoiDataEntity> aoiDataEntities) {
                // AOI lists are ignored while navigating. Otherwise old zones are cleared first so
                // only the new list is drawn.
                if (isNavigating(MapSelectPointFragment.this)) return;
                if (getDisplayManager(MapSelectPointFragment.this) != null) {
                    getDisplayManager(MapSelectPointFragment.this).clearBusy();
                }
                callDrawAoiAreas(MapSelectPointFragment.this, aoiDataEntities);
                // A null or empty list draws nothing, so the map view is refreshed instead.
                if (ListUtils.sizeOrZero(aoiDataEntities) <= 0) {
                    refreshMapView(MapSelectPointFragment.this);
                }
                if (getViewModel(MapSelectPointFragment.this) != null) {
                    getViewModel(MapSelectPointFragment.this).clearCommonAoiConfig();
                }
            }
        });
        viewModel.getAoiLiveData().observe(this, new Observer<AoiDataEntity>() {
            @Override
            public void onChanged(AoiDataEntity aoiDataEntity) {
                // A single AOI is drawn through the list path as a one-element list.
                List<AoiDataEntity> aoiList = new ArrayList<>();
                aoiList.add(aoiDataEntity);
                callDrawAoiAreas(MapSelectPointFragment.this, aoiList);
            }
        });

        viewModel.getCustomPointLiveData().observe(this, new Observer<ResultGatherTpl<MapPointEntity, LatLng>>() {
            @Override
            public void onChanged(ResultGatherTpl<MapPointEntity, LatLng> mapPointEntityLatLngResultGatherTpl) {
                // A result with no point is dropped before any state changes.
                if (mapPointEntityLatLngResultGatherTpl == null || mapPointEntityLatLngResultGatherTpl.t1 == null) {
                    return;
                }
                callTrackEvent(MapSelectPointFragment.this, "observe.custom",
                        "point=" + MapTrace.describeMapPoint(mapPointEntityLatLngResultGatherTpl.t1)
                                + " request=" + MapTrace.describeLatLng(mapPointEntityLatLngResultGatherTpl.t2));
                // A non-empty show name replaces the short address that is displayed and passed
                // on.
                if (!TextUtils.isEmpty(mapPointEntityLatLngResultGatherTpl.t1.getShowName())) {
                    mapPointEntityLatLngResultGatherTpl.t1.setShort_address(mapPointEntityLatLngResultGatherTpl.t1.getShowName());
                }
                // Coordinates come from the request position in Baidu coordinates, falling back to
                // the current position. If both are null, the point keeps its own coordinates.
                if (mapPointEntityLatLngResultGatherTpl.t2 != null) {
                    mapPointEntityLatLngResultGatherTpl.t1.setLongitude(String.valueOf(mapPointEntityLatLngResultGatherTpl.t2.getBDLatLng().lng));
                    mapPointEntityLatLngResultGatherTpl.t1.setLatitude(String.valueOf(mapPointEntityLatLngResultGatherTpl.t2.getBDLatLng().lat));
                } else {
                    if (getCurrentLatLng(MapSelectPointFragment.this) != null) {
                        mapPointEntityLatLngResultGatherTpl.t1.setLongitude(String.valueOf(getCurrentLatLng(MapSelectPointFragment.this).getBDLatLng().lng));
                        mapPointEntityLatLngResultGatherTpl.t1.setLatitude(String.valueOf(getCurrentLatLng(MapSelectPointFragment.this).getBDLatLng().lat));
                    }
                }
                // When recommendations exist and the camera is moving, the tip flag is cleared, so
                // the preview-only branch below is skipped.
                if (ListUtils.sizeOrZero(getRecommendList(MapSelectPointFragment.this)) > 0 && getCameraMoving2(MapSelectPointFragment.this)) {
                    setTipShown(MapSelectPointFragment.this, false);
                }
                // In preview-only mode, just the address view is updated. The method returns
                // before the point becomes current or the listener is told.
                if (isTipShown(MapSelectPointFragment.this) && isHomeCardMode()) {
                    callTrackEvent(MapSelectPointFragment.this,"address.previewOnly", "");
                    updateAddressPoint(MapSelectPointFragment.this, mapPointEntityLatLngResultGatherTpl.t1);
                    setTipShown(MapSelectPointFragment.this, false);
                    return;
                }
                setCurrentPoint(MapSelectPointFragment.this, mapPointEntityLatLngResultGatherTpl.t1);
                callRefreshMarkers(MapSelectPointFragment.this);
                refreshRecommendPoi();
                trackCardSwitch();
                // Recommend names are attached before the point is shown and handed to the
                // listener.
                if (ListUtils.sizeOrZero(getRecommendNames(MapSelectPointFragment.this)) > 0 && getCurrentPoint(MapSelectPointFragment.this) != null) {
                    getCurrentPoint(MapSelectPointFragment.this).setRecommendUidList(getRecommendNames(MapSelectPointFragment.this));
                }
                callHideRecommendView(MapSelectPointFragment.this);
                updateAddressPoint(MapSelectPointFragment.this, getCurrentPoint(MapSelectPointFragment.this));
                if (getCallback(MapSelectPointFragment.this) != null) {
                    notifySelected(MapSelectPointFragment.this, getCurrentPoint(MapSelectPointFragment.this));
                }
                refreshWithCurrent(MapSelectPointFragment.this);
                clearSearchMarkers(MapSelectPointFragment.this);
                if (getViewModel(MapSelectPointFragment.this) != null) {
                    getViewModel(MapSelectPointFragment.this).clearCommonAoiConfig();
                }
                resetSearchState(MapSelectPointFragment.this);
            }
        });
        viewModel.getAoiLoadingLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isBoolean) {
                // The value is ignored, and any emission clears all overlays.
                clearAllOverlays();
            }
        });
        initShareViewModel();
    }

    /**
     * This runs a 180 ms alpha fade from 0 to 1. The view jumps to fully transparent first,
     * whatever its current alpha.
     */
    public final void fadeInView(View objView) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(objView, "alpha", new float[]{0.0F, 1.0F});
        // The time container's animator is kept so that it can be cancelled later
        if (pageType == 1 && objView == llTime) {
            // This runs while alphaAnimator still holds the earlier animator, before it is
            // replaced. Animators for other views are never stored.
            cancelAnimator();
            alphaAnimator = animator;
        }
        animator.setDuration(180L);
        animator.start();
    }
    public List<AoiDataEntity> aoiList;
    public boolean isFollowing;
    public boolean isAddressLocked3;
    public boolean aoiLoader;
    public boolean mapActionSelected;
    public boolean hasCenteredMap;
    public boolean waitingStartAddress;
    public int switchSelectAddressType;
    public int addressDisplayMode;
    public int centerViewHeight;

    /**
     * Does nothing when the point or its short address is null or empty.
     */
    public final void setAddressPoint(MapPointEntity addressPoint, String farHintMsg) {
        logMapEvent("address.set", "point=" + MapTrace.describeMapPoint(addressPoint));
        if (addressPoint != null && addressPoint.getShort_address() != null) {
            String shortAddress = addressPoint.getShort_address();
            if (TextUtils.isEmpty(shortAddress)) {
                return;
            }
            int type = pageType;
            if (type == 1) {
                // Cleared before the farHint check, so it resets even when the views are not
                // bound.
                waitingStartAddress = false;
            }
            if (farHint == null) {
                return;
            }
            if (type == 1) {
                double distance = DistanceHelper.distanceToCurrentLocation(addressPoint);
                if (distance > 300.0) {
                    if (farHint.getVisibility() == View.GONE || farHint.getVisibility() == View.INVISIBLE) {
                        farHint.setVisibility(View.VISIBLE);
                    }
                } else {
                    farHint.setVisibility(View.GONE);
                }
                // An explicit message wins over the distance rule. Otherwise the far text is used
                // only from a distance of 300 and when canShowRecommend(true) is false.
                if (!TextUtils.isEmpty(farHintMsg)) {
                    showFarHint(farHintMsg);
                    farHint.setVisibility(View.VISIBLE);
                } else {
                    String tooFarHint = pageType == 1 ? "上车点距离当前位置较远" : "起点位置过远，请确认";
                    String hint = distance < 300.0 ? "" : tooFarHint;
                    showFarHint(!canShowRecommend(true) ? hint : "");
                }
                // Whichever path ran, an empty hint text always ends up hidden.
                if (TextUtils.isEmpty(farHint.getText())) {
                    farHint.setVisibility(View.GONE);
                }
            }
            if (tvTime != null) {
                ll_map_address.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
                String address = shortAddress == null ? "" : shortAddress.trim();
                if (pageType == 1) {
                    cancelAnimator();
                    llTime.setVisibility(View.VISIBLE);
                    llTime.setAlpha(1.0F);
                    mapBgBubble.setVisibility(View.VISIBLE);
                    iv_home_next.setVisibility(View.GONE);
                    showBubbleText(address);
                } else if (addressDisplayMode == 1) {
                    showBubbleText(address);
                } else {
                    showBubbleText(!StringUtils.isEmpty(selectedTag) ? selectedTag : address);
                }
            }
        }
    }

    @Override
    public void onPoiClicked(MapPointEntity point, boolean isReverse) {
        // A null point or a missing view model is ignored. isReverse picks the recommendation
        // path; otherwise the contained-point path is used.
        if (point != null) {
            if (viewModel != null) {
                if(isReverse) {
                    viewModel.selectRecommendPoint(point, currentCenter);
                }else{
                    viewModel.selectContainedPoint(point, currentCenter);
                }
            }
        }
    }

    /**
     * Old polygons are always removed first, so an empty or null list clears the layer.
     */
    public final void drawAoiAreas(List<AoiDataEntity> aoiDataEntities) {
        if (!isAdded()) {
            return;
        }
        // 清除旧的区域绘制
        for (MapMarker overlay : aoiOverlays) {
            if (overlay != null) {
                overlay.remove();
            }
        }
        aoiOverlays.clear();

        // 添加新的区域绘制
        if (ListUtils.sizeOrZero(aoiDataEntities) > 0 && mapView != null && mapView.getDdMap() != null) {
            for (AoiDataEntity aoiDataEntity : aoiDataEntities) {
                List<LatLng> pointList = new ArrayList<>();
                if (aoiDataEntity != null && ListUtils.sizeOrZero(aoiDataEntity.getAreaPoint()) > 0) {
                    for (int i = 0; i < aoiDataEntity.getAreaPoint().size(); i++) {
                        // Points with a null BD coordinate are dropped.
                        if (aoiDataEntity.getAreaPoint().get(i) != null && ((LatLng) aoiDataEntity.getAreaPoint().get(i)).getBD() != null) {
                            pointList.add((LatLng) aoiDataEntity.getAreaPoint().get(i));
                        }
                    }
                    // A polygon needs at least three valid points; smaller areas are skipped.
                    if (ListUtils.sizeOrZero(pointList) <= 2) {
                        continue;
                    }
                    // Fill and stroke share one RGB value; the 0x08 alpha keeps the fill nearly
                    // transparent.
                    MapMarker drawAoi = mapView.getDdMap().addPoi(
                            new StrokeBuilder(
                                    0x083F71FA,
                                    0xFF3F71FA,
                                    DisplayUtils.dpToPx(1.0F),
                                    pointList
                            )
                    );
                    aoiOverlays.add(drawAoi);
                }
            }
        }
    }

    /**
     * True for every page type except 4, which is the page type resetMapState sets.
     */
    public final boolean isNotDragSelectMode() {
        return 4 != pageType;
    }

    /**
     * The guard is a shared singleton, so once any instance has adjusted the camera, later calls
     * on every instance return here.
     */
    public final void moveCameraToCenter() {
        if (pageType == 2 || pageType == 3 || MapCameraGuard.INSTANCE.isAdjusted()) {
            return;
        }
        int mapHeight = (int) (bottomContainer.getHeight() * 0.5);
        if(mapHeight <= 0) mapHeight = (int)(app.util.ScreenUtil.getScreenHeightPixels(mActivity) * 0.2);
        if(pageType == 2 || pageType == 3) {
            mapHeight = (int)Math.min(mapHeight,app.util.ScreenUtil.getScreenHeightPixels(mActivity) * 0.2);
        }else{
            mapHeight = 0;
        }
        int finalMapHeight = mapHeight;
        // Zooms one level above currentZoom in common AOI mode, otherwise to 16.5.
        float zoom = hasViewModelData() ? currentZoom + 1.0F : 16.5F;
        applyMapOffsetWithZoom(finalMapHeight, zoom);
        isCameraAdjusted = true;
        // Both the local flag and the shared guard are set.
        MapCameraGuard.INSTANCE.setAdjusted(true);
    }

    /**
     * Creates orderTrack on demand and records a map action with page source 3.
     */
    public void setMapActionSelected(boolean selected) {
        mapActionSelected = selected;
        if (orderTrack == null) {
            orderTrack = new OrderCreateTrack();
        }
        if (orderTrack != null) {
            orderTrack.setStart_selection_type(1);
        }
        if (orderTrack != null) {
            orderTrack.setStart_page_source(3);
        }
        if (orderTrack != null) {
            orderTrack.setStart_selection_type(1);
        }
        if (orderTrack != null) {
            orderTrack.setStart_point_map_action(1);
        }
    }

    public final void searchStationIfNeeded() {
        if (canShowSecondAdsorption()) {
            searchStationAt(currentLatLng, 2);
            // Cleared after the request, so the AOI flag is consumed once.
            isAoiCall = false;
        }
    }

    /**
     * Hosts other than HomeView or MapSelectPointActivity count as not selecting; any exception is
     * logged and reads as false.
     */
    public boolean isHostInSelectState() {
        try {
            if (MainShareHelper.isHomeView(getContext())) {
                return ((HomeView) getContext()).isInSelectState();
            }
            return getContext() instanceof MapSelectPointActivity ? ((MapSelectPointActivity) getContext()).isInSelectState() : false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns true only when a driver marker matched, which consumes the click; any other marker
     * gives false.
     */
    public boolean onDriverMarkerClick(IMarker marker) {
        SimpleArrayMap<INearbyDriverInfo, CarTrack> markers = driverMarkers;
        if (markers != null && markers.size() > 0 && marker != null) {
            INearbyDriverInfo clickedInfo = null;
            CarTrack clickedTrack = null;
            for (INearbyDriverInfo driverInfo : driverMarkers.keySet()) {
                if (driverMarkers.get(driverInfo) == null) {
                    continue;
                }
                if (driverInfo instanceof TaxiDriverPoiEntity) {
                    // The loop stops at the first TaxiDriverPoiEntity key, so that key and every
                    // key after it are never matched.
                    break;
                }
                clickedTrack = driverMarkers.get(driverInfo);
                if (clickedTrack.getMarker() == marker) {
                    clickedInfo = driverInfo;
                    break;
                }
            }
            if (clickedInfo != null) {
                // The info window stays locked for 2000 ms. After that it is hidden unless this
                // driver is still the selected one and the driver card is showing.
                clickedTrack.setAdapter(new CarInfoAdapter(getContext(), clickedInfo.getID()));
                clickedTrack.setInfoMarkShown(true);
                final CarTrack track = clickedTrack;
                final INearbyDriverInfo info = clickedInfo;
                // 2秒后解除锁定，未被选中的司机收起信息窗
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If the fragment is detached or the host is not HomeView when this runs,
                        // nothing happens and the lock stays set.
                        if (MapSelectPointFragment.this.isAdded()
                                && MapSelectPointFragment.this.getContext() instanceof HomeView) {
                            if (track != null) {
                                if (info != null && (!TextUtils.equals(info.getID(),
                                        MapSelectPointFragment.getSelectedDriverId(MapSelectPointFragment.this))
                                        || !((HomeView) MapSelectPointFragment.this.getContext()).isDriverCardShowing())) {
                                    track.hideInfoWindow();
                                }
                            }
                            if (track != null) {
                                track.setInfoMarkShown(false);
                            }
                        }
                    }
                }, 2000L);
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Page source follows page type first; a MapSelectPointActivity host with source 2 then
     * overrides it to 3, so keep this order.
     */
    public final void updateOrderTrack(MapPointEntity location) {
        if (orderTrack == null) {
            return;
        }
        if (pageType == 1) {
            orderTrack.setStart_page_source(1);
        } else if (pageType == 2) {
            orderTrack.setStart_page_source(2);
        }
        if (getContext() instanceof MapSelectPointActivity && ((MapSelectPointActivity) getContext()).source == 2) {
            orderTrack.setStart_page_source(3);
        }
        // The selection types come from the location's own track when it has one; otherwise the
        // previous values stay.
        if (location != null && location.getOrderCreateTrack() != null) {
            orderTrack.setStart_selection_type(location.getOrderCreateTrack().getStart_selection_type());
            orderTrack.setStart_selection_point_type(location.getOrderCreateTrack().getStart_selection_point_type());
        }
    }

    public final void refreshRecommendPoi() {
        if (isRecommendVisible()) {
            showRecommendPoi(currentLatLng, 3, null, null);
            // Cleared after the request, so the AOI flag is consumed once.
            isAoiCall = false;
        }
    }

    public final boolean hasViewModelData() {
        return viewModel != null && viewModel.isCommonAoiMode();

    }

    public void resetMapState() {
        // 关闭气泡
        setBubbleVisible(false);
        // 清空司机
        clearDriverMarkers();
        setDownloadCar(false);
        // Always ends in page type 4.
        setPageType(4);
    }

    public void switchAddressTypeTo(int switchSelectAddressType) {
        this.switchSelectAddressType = switchSelectAddressType;
        // Markers are cleared only on page types 2 and 3.
        if (2 == pageType || 3 == pageType) {
            clearMarkers();
        }
    }

    /**
     * Like drawAoiAreas, this clears old polygons first and skips areas with fewer than three
     * points.
     */
    public final void drawForbiddenAreas(List<ForbiddenEntity> forbiddenList) {
        if (!isAdded()) {
            return;
        }

        // 清除旧的禁飞区绘制
        for (MapMarker overlay : forbiddenOverlays) {
            if (overlay != null) {
                overlay.remove();
            }
        }
        forbiddenOverlays.clear();

        // 添加新的区域绘制
        if (forbiddenList != null && forbiddenList.size() > 0 && mapView != null && mapView.getDdMap() != null) {

            for (ForbiddenEntity forbiddenItem : forbiddenList) {
                List<LatLng> pointList = new ArrayList<>();
                for (int i = 0; i < forbiddenItem.getAreaPoint().size(); i++) {
                    pointList.add((LatLng) forbiddenItem.getAreaPoint().get(i));
                }
                if (ListUtils.sizeOrZero(pointList) <= 2) {
                    continue;
                }
                MapMarker drawForbidden = mapView.getDdMap().addPoi(
                        new StrokeBuilder(
                                0x4DEDA698,
                                0xFFFA3131,
                                DisplayUtils.dpToPx(1.0F),
                                pointList
                        )
                );

                forbiddenOverlays.add(drawForbidden);
            }
        }
    }

    /**
     * Returns whether the change applied, which happens only on page type 1 with a HomeView
     * activity.
     */
    public final boolean showLocationIfStart(boolean show) {
        if (pageType == 1 && getActivity() instanceof HomeView) {
            ((HomeView) getActivity()).setTaxiVisible(show);
        }
        return pageType == 1 && getActivity() instanceof HomeView;
    }

    public final void hideRecommendView() {
        if (!isRecommendShown) {
            return;
        }
        // The flag is cleared before the early return. In common AOI mode on the select-point
        // page, a later call returns at once, while selections and isFromSearch stay as they were.
        isRecommendShown = false;
        if (isInSelectPointActivity() && viewModel != null && viewModel.isCommonAoiMode()) {
            return;
        }
        if (bottomContainer != null) {
            bottomContainer.clearAnimation();
        }
        if (recommendPoiView != null) {
            recommendPoiView.clearSelectedPoints();
        }

        isFromSearch = false;
    }

    /**
     * 设置气泡文字及字号
     */
    public void setTimeText(String time, @NotNull int type) {
        // Does nothing for user role 1 in a MapSelectPointActivity opened with source 2.
        if (getActivity() instanceof MapSelectPointActivity && UserManager.getUserRole() == 1 && ((MapSelectPointActivity) getActivity()).source == 2) {
            return;
        }
        if (tvTime == null) return;
        if (!TextUtils.isEmpty(time)) {
            // The generic prompt is replaced with a role-specific hint about moving the map.
            if ("前往这里".equals(time)) {
                if (1 == UserManager.getUserRole()) {
                    time = "移图可选择下车点";
                } else {
                    time = "移图可选择目的地";
                }
            }
        }
        // Stored so that setAddressPoint can show this tag instead of the address when
        // addressDisplayMode is not 1.
        selectedTag = time;
        showBubbleText(time);
        // type is a text size in sp, e.g. 14 to match setAddressPoint.
        tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, type);
    }

    /**
     * Snaps toward the nearest recommended point only when a center, a selected point, candidate
     * points and at least one forbidden or AOI list all exist; otherwise it returns without
     * drawing.
     */
    public final void moveToNearestPoint(LatLng mapCenter) {
        if (mapCenter == null) {
            return;
        }
        if (selectedPoint2 == null) {
            return;
        }
        if (ListUtils.isEmpty(mapPoints)) {
            return;
        }
        if (ListUtils.isEmpty(forbiddenAreas) && ListUtils.isEmpty(aoiList)) {
            return;
        }
        MapPointEntity nearestPoint = selectedPoint2;
        double minDist = GeoUtils.distanceBetween(nearestPoint.getLatLng(), mapCenter);
        // The selected point is the first candidate; a negative distance drops it, so any point
        // from the list can win.
        if (minDist < 0) {
            nearestPoint = null;
            minDist = Double.MAX_VALUE;
        }
        for (MapPointEntity point : mapPoints) {
            double dist = GeoUtils.distanceBetween(point.getLatLng(), mapCenter);
            // Only positive distances count, so a point exactly at the center is never chosen.
            if (dist > 0 && dist < minDist) {
                minDist = dist;
                nearestPoint = point;
            }
        }
        if (nearestPoint == null) {
            return;
        }

        boolean isInForbidden = viewModel != null && viewModel.isInForbiddenArea(forbiddenAreas, mapCenter);
        if(isInForbidden) {
            List<LatLng> pathPoints = new ArrayList<>();
            pathPoints.add(new LatLng(mapCenter.lat,mapCenter.lng, TYPE.BAIDU));
            LatLng nearLatLng = nearestPoint.getLatLng();
            // The line ends at the nearest point shifted in screen space by convertScreenOffset(…,
            // 2, -4) and mapped back; without a map it ends at the raw point.
            LatLng finalStartLatLng1 = toMapCenterLatLng(mapView != null && mapView.getDdMap() != null ? convertScreenOffset(mapView.getDdMap().toScreenLocation2(new LatLng(nearLatLng.lat, nearLatLng.lng, TYPE.BAIDU)), 2, -4) : nearLatLng);
            if (finalStartLatLng1 == null) {
                return;
            }
            pathPoints.add(new LatLng(finalStartLatLng1.lat, finalStartLatLng1.lng, TYPE.BAIDU));
            // 从地图中心到最近推荐点画一条虚线
            if (mapView != null && mapView.getDdMap() != null) {
                // The dashed line is kept in bubbleOverlays, not forbiddenOverlays, so it is
                // removed along with the bubble overlays.
                bubbleOverlays.add(mapView.getDdMap().addSegmentRoute(
                        new BrokenLineBuilder(
                                pathPoints,
                                0xFFFA3131,
                                DisplayUtils.dpToPx(1.0F),
                                18
                        )
                ));
            }
        }
        // The AOI check is skipped in page type 4.
        if(viewModel != null && pageType != 4 && viewModel.isInForbiddenArea(aoiList, mapCenter)) {
            viewModel.areAllPointsForbidden(aoiList, mapPoints);
        }

    }
    /**
     * 判断给定的目标点是否位于禁飞区内。
     */
    public final boolean isInForbiddenArea(LatLng targetPoint) {
        // A null target or view model counts as outside.
        if (targetPoint == null) {
            return false;
        }
        if (viewModel == null) {
            return false;
        }
        LatLng mapCenter = new LatLng(targetPoint.lat, targetPoint.lng);
        return viewModel.isInForbiddenArea(this.forbiddenAreas, mapCenter);
    }

    /**
     * businessType is set even when page type 1 returns early.
     */
    public void updateBookingState(CarpoolNearbyInfoEntity entity) {
        businessType = 2;
        if (pageType == 1) {
            return;
        }
        ll_map_address.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        if (entity == null) {
            // A null entity hides the bubble with alpha 0, so it keeps its layout space.
            llTime.setAlpha(0);
            mapBgBubble.setVisibility(View.GONE);
        } else {
            if (entity.getIs_booking_enable() == 0) {
                llTime.setAlpha(1);
                // The bubble background follows the time container's visibility.
                mapBgBubble.setVisibility(llTime.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
                iv_home_next.setVisibility(View.GONE);
            } else {
                // 可预约
                llTime.setAlpha(1);
                mapBgBubble.setVisibility(llTime.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
                if (entity.getIs_ride_enable() == 0) {
                    iv_home_next.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Centers only once per fragment, after both mapWidth and centerViewHeight are known; page
     * type 4 never centers.
     */
    public final void setMapToCenter(MapStatus mapStatus) {
        if (pageType == 4) {
            return;
        }
        // 只在首次拿到地图尺寸后居中一次
        if (mapWidth > 0 && centerViewHeight > 0 && !hasCenteredMap) {
            if (mapView != null && mapView.getDdMap() != null && mapStatus != null && mapStatus.target != null) {
                // Set before the camera moves, so a re-entrant call does not center again.
                hasCenteredMap = true;
                Point point = new Point();
                point.x = mapWidth / 2;
                point.y = getCenterOffset();
                MapStatus centerStatus = new MapStatus();
                centerStatus.target = mapStatus.target;
                centerStatus.zoom = mapStatus.zoom;
                centerStatus.targetScreen = point;
                if (mapView != null && mapView.getDdMap() != null) {
                    mapView.getDdMap().setMapStatus(traceCameraStatus("setToCenter.6", centerStatus));
                }
                // The cast requires empty_view's parent to be a ConstraintLayout.
                ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) empty_view.getLayoutParams();
                layoutParams.leftMargin = point.x;
                // Puts the vertical middle of empty_view on the target point: with y 800 and
                // centerViewHeight 60, the top margin is 770.
                layoutParams.topMargin = point.y - centerViewHeight / 2;
                empty_view.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Picker mode needs a MapSelectPointActivity or MapEditAddressActivity host and aoiLoader
     * unset.
     */
    public final void updateFarHintState() {
        isAddressPickerMode = (getActivity() instanceof MapSelectPointActivity || getActivity() instanceof MapEditAddressActivity) && !aoiLoader;
        if (isAddressPickerMode && !isAddressLocked3 && !hasPendingAddress) {
            showRecommendPoi(currentLatLng, 4, null, null);
            if (farHint != null) {
                if (getActivity() instanceof MapSelectPointActivity) {
                    if (isFollowing) {
                        if (isDriverSide()) {
                            showFarHint("已为你移动至附近更合适的上车点");
                        } else {
                            showFarHint("已为你移动至附近更合适的下车点");
                        }
                    } else {
                        showFarHint("");
                    }
                } else if (getActivity() instanceof MapEditAddressActivity) {
                    showFarHint("已为你移动至附近更合适的上下车点");
                }
                // The moved-to hint is visible only while following.
                farHint.setVisibility(isFollowing ? View.VISIBLE : View.GONE);
            }
            isAoiCall = false;
        } else {
            isAddressPickerMode = false;
            isAddressLocked3 = false;
            // Only the pick-up and drop-off moved-to texts are hidden here. The edit-address text
            // is not matched, so it stays.
            if (farHint != null && ("已为你移动至附近更合适的上车点".equals(farHint.getText().toString()) || "已为你移动至附近更合适的下车点".equals(farHint.getText().toString()))) {
                farHint.setVisibility(View.GONE);
            }
        }
    }

    public final boolean isInHomeView() {
        return MainShareHelper.isHomeView(getContext());
    }

    /**
     * marker 的bitmap
     */
    public Bitmap aoiBitmap;
    public boolean homeMapLinkage;
    public boolean ignoreCache;
    public String selectedCarNumber;
    public String startPointUid;
    public String startPointLat;
    public String startPointLng;
    public boolean isAddressLocked2;
    public boolean isLocateInProgress;
    public final Runnable locateRunnable;
    public final Runnable hideRunnable;
    public boolean isStartPoint;
    public long lastActionTime;


    /**
     * 司机在地图上
     */
    public void updateDriverMarkers(List<INearbyDriverInfo> nearbyDrivers) {

        // Runs before any guard, so even a call that returns early leaves businessType at 1.
        businessType = 1;

        // Later casts of getContext() to HomeView rely on this check. A null list changes nothing,
        // while an empty list removes every car (below).
        if (nearbyDrivers == null || !isAdded() ||
                !(getContext() instanceof HomeView)) {
            return;
        }
        if (pageType != 1) {
            ll_map_address.setVisibility(View.VISIBLE);
            llTime.setAlpha(1);
            mapBgBubble.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
        }
        if (nearbyDrivers.isEmpty()) {
            clearDriverMarkers();
            return;
        }
        if (driverMarkers == null) {
            driverMarkers = new ArrayMap<>();
        }

        loadIconBitmaps();

        // When downloadCar is false, the icons are loaded but no track is created, updated or
        // stopped.
        if (!downloadCar) {
            return;
        }

        // The field nearbyDrivers (shadowed by the parameter) is reused as a scratch list of cars
        // that dropped out of the new list. It must be non-null here.
        this.nearbyDrivers.clear();
        // 收集已不在列表中的小车
        for (INearbyDriverInfo driverInfo : this.driverMarkers.keySet()) {
            if (!nearbyDrivers.contains(driverInfo)) {
                this.nearbyDrivers.add(driverInfo);
            }
        }
        // Stale tracks are looked up while their keys are still in driverMarkers, so this must run
        // before retainAll removes them.
        for (INearbyDriverInfo driverInfo : this.nearbyDrivers) {
            this.driverMarkers.get(driverInfo).start();
        }
        if (this.driverMarkers.retainAll(nearbyDrivers)) {
            int rem = this.nearbyDrivers.size();
            StringBuilder sb = new StringBuilder();
            sb.append("移除了").append(rem).append("个小车");
        }

        // 添加新小车及更新
        for (INearbyDriverInfo driverInfo : nearbyDrivers) {
            // A new driver with no realtime locations gets no track and is not stored, so a later
            // call with locations will add it.
            if (!this.driverMarkers.containsKey(driverInfo)) {
                if (driverInfo == null || driverInfo.getRealtimeLoc() == null || driverInfo.getRealtimeLoc().size() <= 0) {
                    continue;
                }

                // An orange-star status of exactly 1 picks markerBitmap; any other value picks
                // aoiBitmap.
                Bitmap iconBitmap = (getOrangeStarStatus(driverInfo) == 1) ? markerBitmap : aoiBitmap;

                CarInfoAdapter carAdapter = null;
                // Only the selected car gets an info adapter, and only once the home map reports
                // ready.
                if (TextUtils.equals(selectedCarNumber, driverInfo.getID()) && ((HomeView) getContext()).isMapReady()) {
                    carAdapter = new CarInfoAdapter(getContext(), driverInfo.getID());
                }
                CarTrack track = new CarTrack(this, mapView, driverInfo.getID(), driverInfo.getRealtimeLoc(), iconBitmap, carAdapter);
                this.driverMarkers.put(driverInfo, track);
            } else { // 更新小车
                CarTrack track = this.driverMarkers.get(driverInfo);
                if (track != null) {
                    if (driverInfo == null) continue;
                    track.addLocations(driverInfo.getRealtimeLoc());
                }
            }
        }

    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    /**
     * Creates the padding controller if this runs before the map is ready. The refresh is posted
     * to recommendPoiView so it runs after that view's pending layout. Without that view nothing
     * is refreshed.
     */
    public final void postRefreshCenter(final MapPointEntity mapPoint) {
        // 防御性调整，如果在onMapReady之前调用
        if (displayManager == null && mActivity != null && getDDMap() != null) {
            displayManager = new MapPaddingController(mActivity, getDDMap());
        }

        if (recommendPoiView != null) {
            recommendPoiView.post(() -> refreshMapCenter(mapPoint));
        }
    }

    /**
     * True only when the remote config flag is 1, the page is home, no locate is running, and the
     * map center is more than 500 m from the last known location.
     */
    public final boolean shouldUpdateLocation(MapStatus mapStatus) {
        int updateLocation = DynamicConfigManager.getInstance().getConfig().getPassengerHome_is_update_location();
        if (1 != updateLocation) {
            return false;
        }
        if (pageType != 1) {
            return false;
        }
        if (isLocateInProgress) {
            return false;
        }
        return mapStatus != null && mapStatus.latLng != null && LocationManager.getInstance().getLocation() != null
                && LocationManager.getInstance().getLocation().getBDLatLng() != null
                && GeoUtils.getDistance(mapStatus.latLng.getBDLatLng(), LocationManager.getInstance().getLocation().getBDLatLng()) > 500.0;
    }

    /**
     * A point uid is sent only for recommended points. Tracking is skipped when businessType is 0
     * or the point is null, and failures are swallowed.
     */
    public final void requestAddressInfo(MapPointEntity mapPoint) {
        try {

            String pointUid = "";
            String lat = "";
            String lng = "";

            if (mapPoint != null) {
                lat = mapPoint.getLatitude();
                lng = mapPoint.getLongitude();
                if (mapPoint.isRecommend()) {
                    pointUid = mapPoint.getUid();
                }
            }
            if (mapPoint != null && businessType != 0) {
                trackRecommendMove(startPointUid, startPointLat, startPointLng, pointUid, lat, lng, mapPoint.getRecommendType(), keywords, mapPoint.getShort_address());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setBubbleVisible(boolean isShow) {
        if (llTime != null) {
            llTime.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        if (mapBgBubble != null) {
            mapBgBubble.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        if (effectView != null) {
            effectView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Writing the flag into the arguments keeps it with the fragment's saved arguments.
     */
    public void enableHomeMapLinkage() {
        homeMapLinkage = true;
        if (getArguments() != null) {
            getArguments().putBoolean("passengerHomeMapLinkage", true);
        }
    }

    /**
     * Returns false without clearing markers when no locate is in progress or there is no view
     * model.
     */
    public final boolean searchPoiAt(final LatLng latLng) {
        if (!isLocating || viewModel == null) {
            return false;
        }
        this.clearMarkers();

        if (viewModel != null) {
            viewModel.requestCustomReverseLatest(latLng, businessType,
                    mapView == null || mapView.getDdMap() == null ? null : mapView.getDdMap());
        }
        return true;
    }

    public void requestCurrentAddress() {
        if (pageType != 1) {
            return;
        }
        // fetchType is set before the request so the result can be identified as the
        // current-address lookup.
        fetchType = 1;
        requestLocationAddress(currentLatLng, null, mapView != null ? mapView.getDdMap() : null);
    }

    /**
     * Recommendations are enabled only in home card mode. Leaving that mode resets the center
     * layout helper.
     */
    public void setPageType(int pageType) {
        this.pageType = pageType;
        if (viewModel != null) {
            viewModel.setRecommendEnabled(isHomeCardMode());
        }
        if (!isHomeCardMode()) {
            cancelRecommend();
        }
    }

    public void setSelectedCar(String carNumber) {
        if (!isAdded() || !(getContext() instanceof HomeView)) {
            return;
        }
        this.selectedCarNumber = carNumber;
        if (driverMarkers == null || driverMarkers.size() <= 0) {
            return;
        }
        for (INearbyDriverInfo driverInfo : driverMarkers.keySet()) {
            if (driverInfo != null && driverMarkers.get(driverInfo) != null) {
                if (TextUtils.equals(driverInfo.getID(), selectedCarNumber) && ((HomeView) getContext()).isMapReady()) {
                    driverMarkers.get(driverInfo).setAdapter(new CarInfoAdapter(getContext(), driverInfo.getID()));
                    continue;
                }
                // Tracks that are not the selected car lose their info window unless their info
                // mark is currently shown.
                if (!driverMarkers.get(driverInfo).isInfoMarkShown()) {
                    driverMarkers.get(driverInfo).hideInfoWindow();
                }
            }
        }
        // mainHandler must be set before this is called. The 100 ms delayed pass can outlive the
        // attachment, hence the isAdded check inside.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                adjustDriverMarkers();
            }
        }, 100);
    }

    public final boolean isInSelectPointActivity() {
        if (getContext() instanceof MapSelectPointActivity) {
            return true;
        }
        return getContext() instanceof MapEditAddressActivity;
    }

    public final void onStationResult(ResultGatherTpl<Map<String, List<MapPointEntity>>, MapPointEntity> stationResult) {
        try {
            applyStationData(stationResult.t1, stationResult.t2);
        } catch (Exception ignored) {
        }
    }

    /**
     * Removing before posting restarts the 10 s timer on every call instead of queuing several
     * runs.
     */
    public void scheduleUserLocationUpdate(boolean inProgress) {
        isLocateEnabled = inProgress;
        mainHandler.removeCallbacks(locateRunnable);
        mainHandler.postDelayed(locateRunnable, 10000);
    }

    /**
     * The "100" branch clears isFromSearch, so a search-origin flag affects one call only. The
     * HomeView branch leaves the flag untouched.
     */
    public final String getSource() {
        if (getContext() instanceof HomeView) {
            return "1";
        }
        if (getContext() instanceof MapSelectPointActivity && !isFromSearch) {
            if (isStartPoint) {
                return "2";
            }
            return "4";
        }
        isFromSearch = false;
        return "100";
    }

    public final boolean isHomeModeActive() {
        // Only modes 1 and 2 count as active.
        int mode = HomeState.currentMode;
        return mode == 2 || mode == 1;
    }

    /**
     * When the center is locked, the new station data is discarded. The camera is restored to
     * currentLatLng and currentZoom, and the lock is released, so the next result is shown. Any
     * exception is swallowed.
     */
    public final void applyStationData(Map<String, List<MapPointEntity>> result, final MapPointEntity centerPoi) {
        try {
            if (isCenterLocked && getDDMap() != null) {
                //如果此时status显示为锁定状态，且产生了停靠区域内容的变更，则解锁地图，展示最新内容。
                getDDMap().setMapStatus(traceCameraStatus("refreshStationCard.1", new MapStatus(currentLatLng, currentZoom)));
                isCenterLocked = false;
                if (displayManager != null) {
                    displayManager.clearBusy();
                }
                return;
            }
            showRecommendPoi(currentLatLng, 3, result, centerPoi);
            postRefreshCenter(centerPoi);
            moveCameraToCenter();
        } catch (Exception ignored) {
        }

    }

    /**
     * Same restart pattern as the locate timer, with a 1 s delay.
     */
    public void scheduleUserMoved(boolean moving) {
        cameraMoving = moving;
        mainHandler.removeCallbacks(hideRunnable);
        mainHandler.postDelayed(hideRunnable, 1000);
    }

    public void requestPoiSelect(boolean isIndexPage, LatLng latLng, String pointUid, String orderLocId, boolean trackDoTouch,
            boolean isStart, boolean isSingle_choose) {
        if (viewModel != null) {
            viewModel.requestPoiSelect(isIndexPage, latLng, pointUid, orderLocId, trackDoTouch, isStart, isSingle_choose);
        }
    }

    /**
     * && binds tighter than ||, so MapSelectPointActivity always qualifies. MapEditAddressActivity
     * qualifies only for fromType 1, 2, 4, 5, 74 or 75.
     */
    public final boolean isAddressSelectPage() {
        return getActivity() instanceof MapSelectPointActivity || getActivity() instanceof MapEditAddressActivity
                && (((MapEditAddressActivity) getActivity()).getFromType() == 4
                || ((MapEditAddressActivity) getActivity()).getFromType() == 74
                || ((MapEditAddressActivity) getActivity()).getFromType() == 5
                || ((MapEditAddressActivity) getActivity()).getFromType() == 75
                || ((MapEditAddressActivity) getActivity()).getFromType() == 1
                || ((MapEditAddressActivity) getActivity()).getFromType() == 2);
    }

    public final void cancelLocationUpdate() {
        isLocateEnabled = false;
        mainHandler.removeCallbacks(locateRunnable);
    }

    /**
     * Reports true when there is no previous home point, or when ignoreCache is set and the fix is
     * fresh. Otherwise the move must be at least DEFAULT_RADIUS_METERS: 9.9 m gives false and 10 m
     * gives true. A missing coordinate gives false.
     */
    public final boolean isLocationChanged(DDLocation location) {
        LatLng latLng = location.getLatLng();
        if (latLng != null && location.getBDLatLng() != null) {
            LatLng lastLatLng = lastHomeLatLng;
            if (lastLatLng != null && (!ignoreCache || location.isCache)) {
                if (lastLatLng.getBDLatLng() == null) {
                    return false;
                }
                return GeoUtils.getDistance(lastHomeLatLng.getBDLatLng().getBD(), location.getBDLatLng()) >= DEFAULT_RADIUS_METERS;
            }
            return true;
        }
        return false;
    }

    public int getPageType() {
        return pageType;
    }

    public final boolean isSmartGeoCodeEnabled() {
        if (DynamicConfigManager.getInstance().getConfig() != null) {
            int openGeoCodeSmart = DynamicConfigManager.getInstance().getConfig()
                    .getPassengerHome_open_geo_code_smart();
            if (1 == openGeoCodeSmart) {
                return true;
            }
        }
        return false;
    }

    public void showSelectedPoint(MapPointEntity mapPointEntity) {
        setPageType(1);
        setDownloadCar(true);
        setAddressPoint(mapPointEntity);
        setBubbleVisible(true);
        setMapStatusChange(false);
        // setLocation is skipped for a null point, but the page, bubble and car state are still
        // switched to home.
        if (mapPointEntity != null) {
            setLocation(mapPointEntity, false);
        }
    }

    public final void showSuggestMoveHint() {
        isAddressLocked2 = false;
        cancelAnimator();
        llTime.setVisibility(View.VISIBLE);
        llTime.setAlpha(1);
        loadingView.setVisibility(View.GONE);
        ll_map_address.setVisibility(View.VISIBLE);
        tvTime.setText("建议移动至推荐上车点");
        tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvTime.setTypeface(tvTime.getTypeface(), Typeface.BOLD);
        iv_home_next.setVisibility(View.GONE);
        farHint.setVisibility(View.GONE);
        mapBgBubble.setVisibility(View.VISIBLE);
    }

    /**
     * Only applies when an orderTrack already exists. If the selected point carries a track whose
     * uid equals the current point's real uid, that track is adopted. Otherwise the existing track
     * is rewritten with the selected point's real uid. The listener is notified in every case.
     */
    public final void notifyPointSelected(MapPointEntity selectedPoint) {
        if (selectedPoint != null && orderTrack != null) {
            if (selectedPoint.getOrderCreateTrack() != null && !TextUtils.isEmpty(selectedPoint.getOrderCreateTrack().getPointUid()) &&
                    (currentPoint != null && !TextUtils.isEmpty(currentPoint.getRealUid()) && selectedPoint.getOrderCreateTrack().getPointUid().equals(currentPoint.getRealUid()))) {
                orderTrack = selectedPoint.getOrderCreateTrack();
            } else {
                orderTrack.setPointUid(selectedPoint.getRealUid());
            }
            selectedPoint.setOrderCreateTrack(orderTrack);
        }

        if (callback != null) {
            callback.onPointSelected(selectedPoint);
        }
    }

    public MapPointEntity getCurrentPoint() {
        return currentPoint;
    }

    public boolean isHomePage() {
        return pageType == 1;
    }

    /**
     * 在地图上展示推荐点的Marker
     */
    public final void showRecommendMarkers() {
        if (ListUtils.isEmpty(mapPoints)) {
            return;
        }
        clearMarkers();
        for (int index = 0; index < mapPoints.size(); index++) {
            MapPointEntity poiEntity = mapPoints.get(index);
            String showName = getDisplayPoiName(poiEntity);
            float anchorX = 0.9479f;
            float anchorY;
            float rightAnchorX;
            // Names over 10 characters use the tall-bubble anchors, which differ by side. Shorter
            // names anchor at Y 0.85.
            if (poiEntity != null && showName.length() > 10) {
                if (poiEntity.getLayoutViewLeftOrRight() == 0) {
                    anchorY = BUBBLE_ANCHOR_RATIO;
                    anchorX = 0.9585f;
                    rightAnchorX = 0.052f;
                } else {
                    anchorY = 0.38f;
                    rightAnchorX = 0.0505f;
                }
            } else {
                rightAnchorX = 0.052f;
                anchorY = 0.85f;
            }

            // Names of 5 characters or fewer override both X anchors. For example, a 4-character
            // name on the right anchors at X 0.087.
            if (poiEntity != null && (showName.length() <= 5)) {
                anchorX = 0.9129f;
                rightAnchorX = 0.087f;
            }

            //如果推荐点数量大于两个，则保持左右各一个，而不是跟随业务层方向
            if (!ListUtils.isEmpty(mapPoints) && mapPoints.size() > 2 && poiEntity != null && recommendView != null) {
                if (index == 0) {
                    recommendView.setLeftText(showName);
                } else if (index == 1 && poiEntity.getLayoutViewLeftOrRight() == 0) {
                    recommendView.setLeftText(showName);
                } else {
                    if (index == 1 && poiEntity.getLayoutViewLeftOrRight() == 1) {
                        recommendView.setRightText(showName);
                    } else {
                        recommendView.setRightText(showName);
                    }
                    anchorX = rightAnchorX;
                }
            } else if (poiEntity != null) {
                if (poiEntity.getLayoutViewLeftOrRight() == 0) {
                    recommendView.setLeftText(showName);
                } else {
                    recommendView.setRightText(showName);
                    anchorX = rightAnchorX;
                }
            }

            recommendView.setImageStyle(pageType, cityId);
            Bundle bundle = new Bundle();
            // Type 1 in the extra bundle is what onMarkerClick uses to recognise a
            // recommended-point marker.
            bundle.putInt("type", 1);
            bundle.putSerializable("data", poiEntity);
            if (poiEntity != null && mapView != null && mapView.getDdMap() != null) {
                markers.add(mapView.getDdMap().addMarker(createMarkerOptions(poiEntity, bundle, anchorX, anchorY)));
            }
        }
    }

    /**
     * isAddressLocked2 is set before the view null checks, so it is locked even when the views are
     * not bound.
     */
    public final void showLoading() {
        if (pageType != 1) {
            return;
        }
        isAddressLocked2 = true;
        if (llTime == null || ll_map_address == null || loadingView == null) {
            return;
        }
        cancelAnimator();
        llTime.setVisibility(View.VISIBLE);
        llTime.setAlpha(1);
        if (mapBgBubble != null) {
            mapBgBubble.setVisibility(View.VISIBLE);
        }
        if (iv_home_next != null) {
            iv_home_next.setVisibility(View.GONE);
        }
        if (farHint != null) {
            farHint.setVisibility(View.GONE);
        }

        // Offline, the error text replaces the loading dots and the listener is told to dismiss.
        if (!NetUtil.isNetworkAvailable(getContext())) {
            ll_map_address.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            showBubbleText(getString(R.string.str_taxi_home_loc_error_tvtime));
            if (callback != null) {
                callback.onDismiss();
            }
        } else {
            ll_map_address.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onMarkerInfoWindowHidden(IMarker marker) {
    }

    public DDMap getDDMap() {
        return mapView != null ? mapView.getDdMap() : null;
    }

    /**
     * Turns map dragging on or off, keeping the home logo padding that updateMapPadding applies.
     */
    public void setGestureEnabled(boolean enabled) {
        if (this.mapView != null && this.mapView.getDdMap() != null && getContext() != null) {
            this.mapView.getDdMap().applySettings(new MapSettingsBuilder().build(3, 1.0f, ScreenUtil.getStatusBarHeight(getContext()) - Math.round(this.mapContainer.getTranslationY()), 0, 10, 0).enableGestures(enabled));
        }
    }

    /**
     * Releases the map held by this fragment when the host page goes away.
     */
    public void release() {
        if (getDDMap() != null) {
            getDDMap().release();
        }
    }

    /**
     * The parent fragment, if any, must also be visible and resumed.
     */
    public final boolean isFragmentActive() {
        return pageType == 1 && isAdded() && !isHidden() && isResumed() && (getParentFragment() == null || (!getParentFragment().isHidden() && getParentFragment().isResumed()));
    }

    public void cancelRecommend() {
        if (centerLayoutHelper != null) {
            centerLayoutHelper.reset();
        }
    }

    public final void refreshRecommendPoi(LatLng latLng, int poiSelectType) {
        showRecommendPoi(latLng, poiSelectType, null, null);
    }

    /**
     * Car markers are checked first. Only bundles of type 1 carry a MapPointEntity under "data".
     */
    @Override
    public boolean onMarkerTap(IMarker marker) {
        if (onDriverMarkerClick(marker)) {
            return true;
        }
        if (!(marker.extraObj() instanceof Bundle)) {
            return false;
        }
        // 点击出发地选择页面的POI
        Bundle bundle = (Bundle) marker.extraObj();
        int markerType = bundle != null ? bundle.getInt("type", 0) : 0;
        if (markerType == 1) {
            MapPointEntity mapPoint = (MapPointEntity) bundle.getSerializable("data");
            if (mapPoint != null) {
                currentLatLng = mapPoint.newGetDDLatLng();
                MapStatus mapStatus = new MapStatus();
                mapStatus.latLng = currentLatLng;
                if (mapView != null && mapView.getDdMap() != null) {
                    mapView.getDdMap().setMapStatus(traceCameraStatus("onMarkClick.11", mapStatus));
                }
                effectView.drop();
                ll_map_address.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                // Selection and notification run only when a listener is set. The camera move and
                // effect happen regardless.
                if (callback != null) {
                    selectAddressPoint(mapPoint);
                    notifyPointSelected(mapPoint);
                }
            }
            return true;
        }
        return false;

    }

    /**
     * On the home page the bottom offset is 16% of the screen height. For example, 2000 px gives
     * 320 px.
     */
    public final int getMapBottomOffset() {
        return pageType == 1 ? (int) (app.util.ScreenUtil.getScreenHeightPixels(mActivity) * 0.16) : 0;
    }

    /**
     * A missing current point or coordinate counts as far. Otherwise the threshold is 500 m from
     * the last location.
     */
    public boolean isFarFromCurrentLocation() {
        MapPointEntity point = currentPoint;
        return point == null || point.getLatLng() == null
                || GeoUtils.getDistance(currentPoint.getLatLng(), LocationManager.getInstance().getLocation().getBDLatLng()) > 500.0;
    }

    public void onPageReset() {
    }
    public String showText;
    public String selectedPoiName;
    public boolean isAddressLoading2;
    public MapSelectPointFragmentViewModel mViewModel;
    public NetWorkStateReceiver mNetworkReceiver;
    public int parentType;
    public long lastRequestTime;

    /**
     * Builds or refreshes the bottom recommendation card for select types 1 to 4. It clears the
     * old card, applies the early exits, inflates the views once, binds per-type listeners and
     * artwork, loads the data, and then reveals and tracks the card.
     */
    public final void showRecommendPoi(LatLng latLng, int selectType, Map<String, List<MapPointEntity>> mapRecommendPoi, MapPointEntity defaultPoint) {
        try {
            // Runs before any early return below, so a RecommendPoiCallback is told the card was
            // cleared even when nothing new is shown.
            if (callback != null && callback instanceof RecommendPoiCallback) {
                ((RecommendPoiCallback) callback).onRecommendCleared();
            }
            // Only type 4 turns the view model's show-entity flag on. Every other type turns it
            // off.
            if (selectType == 4 && viewModel != null) {
                viewModel.setShowEntity(true);
            } else if (viewModel != null) {
                viewModel.setShowEntity(false);
            }

            // Type 3 with no recommendation map returns before any view is touched. The view
            // model's show-entity flag has already been set above.
            if (selectType == 3 && MapUtils.isMapEmpty(mapRecommendPoi)) {
                return;
            }
            if (selectType == 3 && isAddressLoading2) {
                return;
            }
            // While the address is loading, type 1 is skipped only when a current point exists and
            // lies outside the forbidden area. A null current point, or one inside the area, still
            // shows the card.
            if (selectType == 1 && isAddressLoading2) {
                if (currentPoint != null && !isInForbiddenArea(currentPoint.getLatLng())) {
                    return;
                }
            }
            if (defaultPoint != null) {
                if (!TextUtils.isEmpty(defaultPoint.getStationVirtualAddress())) {
                    this.addressText = defaultPoint.getStationVirtualAddress();
                }
            }

            // The card is inflated only once, on the first call. ViewStub.inflate can run only
            // once, so the null check on bottomContainer is what prevents a second inflate. Later
            // calls reuse the same views.
            if (bottomContainer == null) {
                // Holds the select type of the call that inflated the card, not the latest one.
                initialSelectType = selectType;
                bottomContainer = (ViewGroup) stubRecommendPoiInfo.inflate();
                recommendPoiView = bottomContainer.findViewById(R.id.recommendPoiInfo);
                backImage = bottomContainer.findViewById(R.id.ivRecommendBack);
                // Page type 1 adds extra bottom padding to the recommend view.
                if (pageType == 1) {
                    recommendPoiView.setBottomPadding();
                }
                bubbleImageView = bottomContainer.findViewById(R.id.recommend_icon_2);
                bottomLayout = bottomContainer.findViewById(R.id.lin_card);
                centerIcon = bottomContainer.findViewById(R.id.recommend_icon);
                locationButton = bottomContainer.findViewById(R.id.icon_map_search);
                atmosphereImage = bottomContainer.findViewById(R.id.ivBottomAtmosphere);
                backgroundFrame = bottomContainer.findViewById(R.id.fra_bg);
                centerPinView = bottomContainer.findViewById(R.id.iv_recommend_mark);

                recommendPoiView.setSelectType(selectType);
                backImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CydeZaHelp.a(view);
                        // This listener is set only when the stub is first inflated, so it keeps
                        // the select type of that first call even when later calls pass another
                        // type.
                        handleSelectType(selectType);
                    }
                });
                if (bubbleImageView != null) {
                    // Bound once at inflate time. Tapping the bubble triggers onDoneClicked.
                    bubbleImageView.setOnClickListener(this::onDoneClicked);
                }
            }
            // The center icon is re-bound and shown for type 4 only. For other types it is hidden,
            // but any earlier listener stays attached.
            if (centerIcon != null) {
                if (4 == selectType) {
                    centerIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CydeZaHelp.a(view);
                            // 定位到当前位置
                            recenterToLocation();
                        }
                    });
                    centerIcon.setVisibility(View.VISIBLE);

                } else {
                    centerIcon.setVisibility(View.GONE);
                }
            }
            // Types 1 and 4 get a click listener but stay GONE. Other types use INVISIBLE, which
            // keeps the button's layout space.
            if (locationButton != null) {
                if (4 == selectType || 1 == selectType) {
                    locationButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CydeZaHelp.a(view);
                            handleSelectType(selectType);
                        }
                    });
                    locationButton.setVisibility(View.GONE);
                } else {
                    locationButton.setVisibility(View.INVISIBLE);
                }

            }

            // Only one bottom card is visible at a time, so the search card is hidden before the
            // recommend card is shown.
            if (searchPoiView != null && searchPoiView.getVisibility() == View.VISIBLE) {
                searchPoiView.setVisibility(View.GONE);
            }
            recommendPoiView.setVisibility(View.VISIBLE);
            recommendPoiView.setClickable(true);

            // The down-arrow back icon is used only for type 3 on page type 1.
            backImage.setImageResource((3 == selectType && 1 == pageType) ? R.drawable.down_arrow_map_station_region : R.drawable.public_map_banck_black_new);
            // 设置选择监听
            recommendPoiView.setOnSelectListener(new RecommendPoiSelectView.SelectListener() {
                @Override
                public void onConfirm() {
                    // Confirm maps each type to its own action: 1 applies card type 3, 2 sets
                    // status 1, 3 recenters on latLng, and 4 sets status 4. Tracking and the
                    // address refresh then run for every type.
                    if (1 == selectType) {
                        MapSelectPointFragment.applyCardType(MapSelectPointFragment.this, 3);
                    } else if (2 == selectType) {
                        MapSelectPointFragment.setStatusFromStatic(MapSelectPointFragment.this, 1);
                    } else if (3 == selectType) {
                        MapSelectPointFragment.accessSetCenterLatLng(MapSelectPointFragment.this, latLng);
                    } else if (4 == selectType) {
                        MapSelectPointFragment.setStatusFromStatic(MapSelectPointFragment.this, 4);
                        // The point page's card confirms the point picked on its map (its text is the page's getConfirmText).
                        if (getActivity() instanceof MapSelectPointActivity) {
                            ((MapSelectPointActivity) getActivity()).confirmMapSelection();
                        }
                    }
                    MapSelectPointFragment.this.trackConfirmCardClick(MapSelectPointFragment.getSelectedPoint(MapSelectPointFragment.this),
                            MapSelectPointFragment.getHomePoint(MapSelectPointFragment.this));
                    MapSelectPointFragment.refreshAddress(MapSelectPointFragment.this);
                }

                @Override
                public void onPointSelected(MapPointEntity point, String recommendPoiName) {
                    if (MapSelectPointFragment.getViewModel(MapSelectPointFragment.this) != null
                            && MapSelectPointFragment.getCameraTarget(MapSelectPointFragment.this) != null) {
                        if (3 == selectType) {
                            MapSelectPointFragment.getViewModel(MapSelectPointFragment.this).requestStationRecommend(
                                    latLng,
                                    new StationConfigModel(recommendPoiName, true),
                                    point,
                                    MapSelectPointFragment.getPoiCount(MapSelectPointFragment.this),
                                    MapSelectPointFragment.getSelectedIndex(MapSelectPointFragment.this),
                                    MapSelectPointFragment.isShowingLocation(MapSelectPointFragment.this),
                                    mapView != null ? mapView.getDdMap() : null);
                        } else {
                            MapSelectPointFragment.getViewModel(MapSelectPointFragment.this)
                                    .selectContainedPoint(point, MapSelectPointFragment.getCameraTarget(MapSelectPointFragment.this));
                        }
                    }
                    if (MapSelectPointFragment.getViewModel(MapSelectPointFragment.this) != null
                            && MapSelectPointFragment.getCameraTarget(MapSelectPointFragment.this) != null) {
                        if (3 == selectType) {
                            MapSelectPointFragment.getViewModel(MapSelectPointFragment.this).requestStationRecommend(
                                    latLng,
                                    new StationConfigModel(recommendPoiName, true),
                                    point,
                                    MapSelectPointFragment.getPoiCount(MapSelectPointFragment.this),
                                    MapSelectPointFragment.getSelectedIndex(MapSelectPointFragment.this),
                                    MapSelectPointFragment.isShowingLocation(MapSelectPointFragment.this),
                                    MapSelectPointFragment.this.getDDMap());
                        } else {
                            MapSelectPointFragment.getViewModel(MapSelectPointFragment.this)
                                    .selectContainedPoint(point, MapSelectPointFragment.getCameraTarget(MapSelectPointFragment.this));
                        }
                    }
                    if (MapSelectPointFragment.getViewModel(MapSelectPointFragment.this) != null) {
                        if (4 == selectType) {
                            MapSelectPointFragment.getViewModel(MapSelectPointFragment.this)
                                    .selectContainedPoint(point, MapSelectPointFragment.getCameraTarget(MapSelectPointFragment.this));
                        }
                    }
                }

                @Override
                public void onPointChanged(MapPointEntity point, String recommendPoiName) {
                    // Unlike onPointSelected, every select type requests a station recommendation
                    // here, the config flag is false, and showText is updated first.
                    if (MapSelectPointFragment.getViewModel(MapSelectPointFragment.this) != null
                            && MapSelectPointFragment.getCameraTarget(MapSelectPointFragment.this) != null) {
                        MapSelectPointFragment.setShowText(MapSelectPointFragment.this, recommendPoiName);
                        MapSelectPointFragment.getViewModel(MapSelectPointFragment.this).requestStationRecommend(
                                latLng,
                                new StationConfigModel(recommendPoiName, false),
                                point,
                                MapSelectPointFragment.getPoiCount(MapSelectPointFragment.this),
                                MapSelectPointFragment.getSelectedIndex(MapSelectPointFragment.this),
                                MapSelectPointFragment.isShowingLocation(MapSelectPointFragment.this),
                                MapSelectPointFragment.this.getDDMap());
                    }
                }
            });

            showRecommendMark(selectType, centerPinView);

            updateLayoutForState(selectType);

            recommendPoiView.setSelectType(selectType);
            if (atmosphereImage != null && centerPinView != null) {
                // The artwork comes only from the first AOI entry, and only when the list is
                // non-empty, the entry is non-null and it has a kind. Otherwise type 3 falls
                // through to the default branch.
                if (3 == selectType && ListUtils.sizeOrZero(aoiDataList) > 0 && aoiDataList.get(0) != null
                        && !TextUtils.isEmpty(aoiDataList.get(0).getKind())) {
                    switch (aoiDataList.get(0).getKind()) {
                        case "33":
                            atmosphereImage.setImageResource(R.drawable.bg_train_station_station_area);
                            centerPinView.setImageResource(R.drawable.leakage_train_station_station_area);
                            break;
                        case "11":
                            // 机场
                            atmosphereImage.setImageResource(R.drawable.bg_airport_station_area);
                            centerPinView.setImageResource(R.drawable.leakage_airport_station_area);
                            break;
                        case "43":
                            atmosphereImage.setImageResource(R.drawable.bg_bus_station_station_area);
                            centerPinView.setImageResource(R.drawable.leakage_bus_station_station_area);
                            break;
                        // Any kind not listed keeps the default station artwork.
                        default:
                            atmosphereImage.setImageResource(R.drawable.bg_default_station_area);
                            centerPinView.setImageResource(R.drawable.leakage_default_station_area);
                            break;
                    }
                    if (centerPinView != null) {
                        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) centerPinView.getLayoutParams();
                        // In start mode the pin and bubble get the smaller top offset (10 rather
                        // than 25).
                        marginLayoutParams.setMargins(marginLayoutParams.leftMargin, ScreenUtil.dpToPxInt(getActivity(), isStartMode() ? 10 : 25), marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);
                        centerPinView.setLayoutParams(marginLayoutParams);
                    }
                    if (bubbleImageView != null) {
                        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) bubbleImageView.getLayoutParams();
                        marginLayoutParams.setMargins(marginLayoutParams.leftMargin, ScreenUtil.dpToPxInt(getActivity(), isStartMode() ? 10 : 25), marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);
                        bubbleImageView.setLayoutParams(marginLayoutParams);
                    }
                    recommendPoiView.setKindType(aoiDataList.get(0).getKind());
                    if (backgroundFrame != null) {
                        // AOI and default cards get 30 dp bottom padding on the background. Type 4
                        // uses 0.
                        backgroundFrame.setPadding(backgroundFrame.getPaddingLeft(), backgroundFrame.getPaddingTop(), backgroundFrame.getPaddingRight(), ScreenUtil.dpToPxInt(mActivity, 30));
                    }
                } else if (4 == selectType && getActivity() instanceof MapSelectPointActivity) {
                    // For type 4 in MapSelectPointActivity, the pin image depends on whether the
                    // start point is being selected. The atmosphere image is the default in both
                    // cases.
                    if (((MapSelectPointActivity) getActivity()).isStartSelecting()) {
                        atmosphereImage.setImageResource(R.drawable.bg_default_station_area);
                        centerPinView.setImageResource(R.drawable.leakage_default_station_area);
                    }

                    if (bubbleImageView != null) {
                        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) bubbleImageView.getLayoutParams();
                        marginLayoutParams.setMargins(marginLayoutParams.leftMargin, ScreenUtil.dpToPxInt(getActivity(), 0), marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);
                        bubbleImageView.setLayoutParams(marginLayoutParams);
                    }
                    if (!((MapSelectPointActivity) getActivity()).isStartSelecting()) {
                        atmosphereImage.setImageResource(R.drawable.bg_default_station_area);
                        centerPinView.setImageResource(R.drawable.leakage_default_station_area_end);
                    }
                    if (backgroundFrame != null) {
                        backgroundFrame.setPadding(backgroundFrame.getPaddingLeft(), backgroundFrame.getPaddingTop(), backgroundFrame.getPaddingRight(), ScreenUtil.dpToPxInt(mActivity, 0));
                    }
                } else {
                    atmosphereImage.setImageResource(R.drawable.bg_default_station_area);
                    centerPinView.setImageResource(R.drawable.leakage_default_station_area);
                    recommendPoiView.setKindType("0");
                    if (backgroundFrame != null) {
                        backgroundFrame.setPadding(backgroundFrame.getPaddingLeft(), backgroundFrame.getPaddingTop(), backgroundFrame.getPaddingRight(), ScreenUtil.dpToPxInt(mActivity, 30));
                    }
                }
            }
            // The point highlighted in the card is defaultPoint for type 3, currentPoint for type
            // 4, and selectedPoint2 for every other type.
            MapPointEntity point = selectedPoint2;
            if (3 == selectType) {
                point = defaultPoint;
            }
            if (4 == selectType) {
                point = currentPoint;
            }
            // Host activities other than these two leave the confirm text empty.
            String confirmText = "";
            if (getActivity() instanceof MapEditAddressActivity) {
                confirmText = ((MapEditAddressActivity) getActivity()).getConfirmButtonText();
            } else if (getActivity() instanceof MapSelectPointActivity) {
                confirmText = ((MapSelectPointActivity) getActivity()).getConfirmText();
            }
            // Without a first point, the first-selection tracking entity is cleared before new
            // data is set.
            if (!hasFirstPoint) {
                recommendPoiView.setFirstSelectPointEntityTrack(null);
            }
            // Type 2 passes no candidate list, so only the chosen point is shown. latLng may be
            // null here, in which case no center coordinate is passed.
            recommendPoiView.setData(2 == selectType ? null : mapPoints, point, latLng != null ? latLng.getBDLatLng().getBD() : null, isDriverSide(), new RecommendPoiSelectView.AddressTextProvider() {
                @Override
                public String getDistanceText(LatLng endPoi, LatLng startPoi) {
                    if (endPoi == null) return "";
                    if (startPoi == null) return "";
                    double distance = 0d;
                    // Types 1 and 3 measure between the two given points. Types 2 and 4 measure
                    // from the device location instead and ignore startPoi. With no location fix
                    // the distance stays 0 and shows as "0m".
                    if (1 == selectType || 3 == selectType) {
                        distance = GeoUtils.distanceBetween(endPoi, startPoi);
                    } else if (2 == selectType || 4 == selectType) {
                        DDLocation mLocation = LocationManager.getInstance().getLocation();
                        if (mLocation != null) {
                            distance = GeoUtils.distanceBetween(endPoi, mLocation.getBDLatLng());
                        }
                    }
                    double distanceKm = distance / 1000.0;
                    // Up to 100 m, the distance is truncated to whole meters: 99.9 gives "99m" and
                    // exactly 100 gives "100m". Above that it is shown in km with one decimal:
                    // 1534 m gives distanceKm 1.534, which is formatted to one decimal.
                    String distanceStr = (distance <= 100) ? ((int) distance + "m") : (NumberUtils.formatOneDecimal((float) distanceKm) + "km");
                    // Type 1 shows only the distance. Types 2, 3 and 4 append the current point's
                    // long address, or its short address when the long one is empty. Any other
                    // type gets null.
                    if (1 == selectType) {
                        return distanceStr;
                    } else if (2 == selectType || 3 == selectType
                            || (4 == selectType && MapSelectPointFragment.getCurrentPoint(MapSelectPointFragment.this) != null)) {
                        String address = "";
                        if (!TextUtils.isEmpty(MapSelectPointFragment.getCurrentPoint(MapSelectPointFragment.this).getLong_address())) {
                            address = MapSelectPointFragment.getCurrentPoint(MapSelectPointFragment.this).getLong_address();
                        }
                        return distanceStr + " | " + (TextUtils.isEmpty(address)
                                ? MapSelectPointFragment.getCurrentPoint(MapSelectPointFragment.this).getShort_address() : address);
                    }
                    return null;
                }

                @Override
                public boolean isInfoEnabled() {
                    // The info line is hidden only for type 2.
                    return !(2 == selectType);
                }

                @Override
                public SpannableStringBuilder getTitleText() {
                    if (recommendPoiView == null) {
                        return null;

                    }
                    if (1 == selectType) {
                        return recommendPoiView.getForbiddenStrBuilder();
                    } else if (2 == selectType) {
                        return recommendPoiView.getSecondAdsorptionStrBuilder();
                    } else if (3 == selectType) {
                        return recommendPoiView.getAoiStationStrBuilder();
                    } else if (4 == selectType) {
                        if (recommendPoiView.getIvRecommendAddressFlag() != null) {
                            recommendPoiView.getIvRecommendAddressFlag().setImageResource(R.drawable.icon_fixed_point_gatesite);
                        }
                        SpannableTextBuilder builder = new SpannableTextBuilder(getContext());
                        if (getActivity() instanceof MapSelectPointActivity) {
                            // isShowingLocation picks the start or end wording. User role 2 gets
                            // the departure/destination prompts, and every other role gets the
                            // boarding/alighting prompts.
                            if (UserManager.getUserRole() == 2) {
                                if (MapSelectPointFragment.isShowingLocation(MapSelectPointFragment.this)) {
                                    builder.appendText("请确认你的出发位置");
                                } else {
                                    builder.appendText("请确认你的目的地位置");
                                }
                            } else {
                                if (MapSelectPointFragment.isShowingLocation(MapSelectPointFragment.this)) {
                                    builder.appendText("请确认你的上车位置");
                                } else {
                                    builder.appendText("请确认你的下车位置");
                                }
                            }
                        } else if (getActivity() instanceof MapEditAddressActivity) {
                            int value = ((MapEditAddressActivity) getActivity()).getRequestCodeValue();

                            // Codes 4 and 74 produce the same home prompt, and 5 and 75 the same
                            // company prompt. Unknown codes fall back to the bare confirm prompt.
                            switch (value) {
                                case 1:
                                    builder.appendText("请确认你的上车点");
                                    break;
                                case 2:
                                    builder.appendText("请确认发送的位置");
                                    break;
                                case 4:
                                    builder.appendText("请确认家庭地址");
                                    break;
                                case 5:
                                    builder.appendText("请确认公司地址");
                                    break;
                                case 7:
                                    builder.appendText("请确认你的出发点");
                                    break;
                                case 8:
                                    builder.appendText("请确认你的途经点");
                                    break;
                                case 9:
                                    builder.appendText("请确认你的目的地");
                                    break;
                                case 74:
                                    builder.appendText("请确认家庭地址");
                                    break;
                                case 75:
                                    builder.appendText("请确认公司地址");
                                    break;
                                default:
                                    builder.appendText("请确认");
                                    break;
                            }

                        }
                        return builder.getText();
                    }
                    return null;
                }
            }, mapRecommendPoi, this.addressText, pageType, confirmText, getActivity() instanceof MapEditAddressActivity, this);

            // If the card is already marked as shown and is still visible, the call stops here. In
            // that case lastSelectType is not updated and no exposure event is tracked, although
            // the data set just above has already been refreshed.
            if (isHomeCardShown && bottomContainer.getVisibility() == View.VISIBLE) {
                return;
            }
            // The flag is set before the card is revealed, so the visibility check above can skip
            // repeated calls.
            isHomeCardShown = true;
            bottomContainer.setVisibility(View.VISIBLE);
            notifyVisibility(false);
            showRecommendView();
            // Exposure is tracked once for each time the card is revealed. Types 2 and 4 report
            // the same event.
            if (selectType == 1) {
                trackNoStopAreaView();
            } else if (selectType == 2) {
                trackFuzzyAreaConfirmView();
            } else if (selectType == 3) {
                reportAoiConfirmView(latLng, selectedPoint2);
            } else if (selectType == 4) {
                // 模糊地址
                trackFuzzyAreaConfirmView();
            }
            // Updated only after the card has actually been revealed.
            lastSelectType = selectType;
        } catch (Exception ex) {
           ex.toString();
        }
    }
    public MapPointEntity selectedResultPoint;
    public String beforeLng;
    public String beforeLat;
    public int centerOffsetAdjust;
    public ImageView iconImageView;
    public ImageView secondIconImageView;
    public LinearLayout infoLayout;
    public TranslateAnimation translateAnimation;
    public boolean mapStatusChange;

    @Override
    public void onMarkerIconChanged(MapStatus mapStatus, int statusCode) {
        logMapEvent("camera.start", "statusCode=" + statusCode + " " + MapTrace.describeCameraUpdate(mapStatus));
        if (pageType == 1 && statusCode != 1 && mapStatus != null && !mapStatus.userInitiated) {
            return;
        }
        this.fetchType = statusCode;
        isCameraAdjusted = false;
        AppLogger.instance.info("MapSelectPointFragment", "1--onMapStatusChangeStart:i=" + statusCode);
        // In test mode both counters grow on every accepted start. Otherwise they grow only for
        // statusCode 1.
        if (IS_TEST_MODE || statusCode == 1) {
            if (effectView != null) {
                effectView.raise();
            }
            mapLevelState++;
            maxZoom++;
        }
        // Everything below runs only for statusCode 1.
        if (statusCode != 1) {
            return;
        }
        // This clear happens before the callback check below, so a start-page move that was
        // waiting on the camera still reaches callback.onMapStatusChanged.
        if (pageType == 1 && isWaitingCamera) {
            isAoiSelected = false;
        }

        if (viewModel != null) {
            viewModel.resetRequests();
        }
        AppLogger.instance.info("MapSelectPointFragment", "2--onMapStatusChangeStart:i=" + statusCode);
        if (isNotDragSelectMode()) {
            showRecommendMarkers();
        }
        // On the home view, while an address is loading and the camera is awaited, a multi-touch
        // gesture only hides the time and bubble views. A single touch shows the move hint instead
        // and ends the loading state.
        if (pageType == 1 && getActivity() instanceof HomeView && isAddressLoading && isWaitingCamera) {
            if (mapContainer != null && mapContainer.isMultiTouch()){
                fadeOutView(llTime);
                mapBgBubble.setVisibility(View.GONE);
            } else {
                showSuggestMoveHint();
                isAddressLoading = false;
            }
        } else {
            fadeOutView(llTime);
            mapBgBubble.setVisibility(View.GONE);
        }
        // The listener hears about the change only when no AOI was just selected and the card is
        // shown.
        if (callback != null && !isAoiSelected && isCardShown) {
            callback.onMapStatusChanged(statusCode);
        }

        // Reset on every statusCode-1 start, so an AOI selection suppresses the callback for at
        // most one camera move.
        isAoiSelected = false;
    }

    public DiDaMapView getMapView() {
        return mapView;
    }

    /**
     * Every condition must hold: an AOI call was made, no AOI data and no forbidden areas came
     * back, at least one map point exists, the dynamic config is present with the flag equal to 1,
     * and the current location tag is empty.
     */
    public final boolean canShowSecondAdsorption() {
        return isAoiCall && ListUtils.sizeOrZero(aoiDataList) <= 0 && ListUtils.sizeOrZero(mapPoints) > 0
                && ConfigDynamic.getInstance().getConfigm() != null
                && 1 == ConfigDynamic.getInstance().getConfigm().getPassengerHome_AllowSecondAdsorption()
                && ListUtils.sizeOrZero(forbiddenAreas) <= 0
                && viewModel != null
                && TextUtils.isEmpty(viewModel.getCurrentLocationTag());
    }

    /**
     * Falls back to the input point when it is null or the map is not ready. Otherwise it projects
     * the point to the screen as a BAIDU coordinate and shifts it.
     */
    public final LatLng toMapCenterLatLng(LatLng startLatLng) {
        return mapView != null && mapView.getDdMap() != null && startLatLng != null ?
                convertScreenOffset(mapView.getDdMap().toScreenLocation2(
                        new LatLng(startLatLng.lat, startLatLng.lng, TYPE.BAIDU)), 2, -4)
                : startLatLng;
    }

    public final MapStatus traceCameraStatus(String source, MapStatus status) {
        logMapEvent("camera." + source, MapTrace.describeCameraUpdate(status));
        return status;
    }

    public final void initShareViewModel() {
        MainShareMapViewModel mainShareMapViewModel = new ViewModelProvider(getActivity()).get(MainShareMapViewModel.class);
        mainShareMapViewModel.getCityId().observe(this, integer -> {
            onCityChanged(integer);
        });
        mainShareMapViewModel.getTargetPoint().observe(this, mapPointEntity -> {
            onPointEntityChanged(mapPointEntity);
        });
        mainShareMapViewModel.getLocationRequest().observe(this, recommendParams -> {
            onRecommendPointChanged(recommendParams);
        });
        mainShareMapViewModel.getNearbyDrivers().observe(this, drivers -> {
            onDriverListChanged(drivers);
        });
        mainShareMapViewModel.getHomeCarpoolPassenger().observe(this, homeSelected -> {
            onClearDriverMarkers(homeSelected);
        });
        mainShareMapViewModel.getCarNumber().observe(this, carNumber -> {
            onCarNumberLoaded(carNumber);
        });
        mainShareMapViewModel.getCarpoolNearbyInfo().observe(this, carpoolNearbyInfoEntity -> {
            onNearbyInfoChanged(carpoolNearbyInfoEntity);
        });
        mainShareMapViewModel.getCardAnimationStarted().observe(this, start -> {
            onRefreshPageState(start);
        });
        mainShareMapViewModel.getReloadRequested().observe(this, refresh -> {
            onReloadSignal(refresh);
        });
        mainShareMapViewModel.getCardOffset().observe(this, offsetParams -> {
            onOffsetChanged(offsetParams);
        });
        mainShareMapViewModel.getCardCollapseRequested().observe(this, collapse -> {
            onResetState(collapse);
        });
    }

    @Override
    public void onMarkerDeselected(MapStatus mapStatus) {

    }

    public final String getSourceTypeCode() {
        // "2" only for pageType 3 entered from search; every other case reports "1".
        return pageType == 3 && isFromSearch ? "2" : "1";
    }

    public boolean isRecommendPoiShowing() {
        return (recommendPoiView != null && recommendPoiView.getVisibility() == View.VISIBLE) ||
                (searchPoiView != null && searchPoiView.getVisibility() == View.VISIBLE);
    }

    /**
     * Busy state is cleared whether or not the display manager was locked. Only a locked manager
     * recenters on latLng at currentZoom and schedules its hide.
     */
    public final void handleLocationResult(LatLng latLng) {
        if (displayManager != null) {
            if (displayManager.isLocked()) {
                MapStatus mapStatus = new MapStatus(latLng, currentZoom);
                adjustMapCenter(mapStatus);
                isCameraAdjusted = true;
                displayManager.scheduleHide();
            }
            displayManager.setBusy(false);
            displayManager.clearBusy();
        }
        if (viewModel != null) {
            viewModel.resetRecommendState();
        }
    }

    public final void logMapEvent(String event, String detail) {
        // Traces only the start page and only while MapTrace is enabled. Each log label names the
        // field appended right after it, which is not always the field's own name.
        if (!MapTrace.isEnabled() || pageType != 1) {
            return;
        }
        MapTrace.log(this, event, detail
                + " linkage=" + isHomeCardMode()
                + " rendered=" + isFirstRenderDone
                + " firstAddress=" + aoiLoader
                + " firstLocation=" + isDefaultLocation
                + " firstReceive=" + isAddressLocked
                + " firstUpdate=" + isBubbleVisible
                + " mapChanged=" + isCameraAdjusted
                + " updateUser=" + isLocateEnabled
                + " touched=" + isFromSearch
                + " station=" + isHomeCardShown
                + " cur=" + MapTrace.describeLatLng(currentLatLng)
                + " selected=" + MapTrace.describeMapPoint(currentPoint)
                + " mapY=" + (mapContainer == null ? "null" : mapContainer.getTranslationY())
                + " bubbleY=" + (llCenterContainer == null ? "null" : llCenterContainer.getTranslationY()));
    }

    @Override
    public void onMapLongClick(LatLng latLng) {

    }

    @Override
    public void onMarkerUpdated(MapStatus mapStatus) {
        // Overlays are cleared even when mapStatus is null.
        clearMapOverlays();
        if (mapStatus == null) {
            return;
        }
        if (isLocationHelperReady()) {
            return;
        }
        // The center is shifted by (0, -9) before snapping to the nearest point.
        LatLng latLng = convertScreenOffset(mapView.getDdMap().toScreenLocation2(mapStatus.center), 0, -9);
        moveToNearestPoint(latLng);
    }

    public int getSelectType() {
        return poiSearchCount;
    }

    public boolean isRecommendVisible() {
        return canShowRecommend(false);
    }

    public void requestRecommendPois(LatLng latLng) {
        if (viewModel != null) {
            // The loading view is shown only when a coordinate exists. The request is sent even
            // when both latLng and currentLatLng are null.
            if (latLng != null || currentLatLng != null) {
                showLoading();
            }
            viewModel.requestCustomReverseLatest(latLng == null ? currentLatLng : latLng, businessType,
                    mapView != null && mapView.getDdMap() != null ? mapView.getDdMap() : null);
        }
    }

    public final void trackRecommendUnused(LatLng latLng, int type) {
        Map<String, Object> params = new HashMap<>();
        if (latLng != null) {
            params.put("lng", latLng.lng);
            params.put("lat", latLng.lat);
        }
        // 1 when the last camera start had statusCode 1, otherwise 2. incocation_type is 0 while
        // hidden and 1 when visible; the key is sent exactly as spelled.
        int isUserTrigger = fetchType == 1 ? 1 : 2;
        int incocationType = isHidden ? 0 : 1;
        params.put("is_user_trigger", isUserTrigger);
        params.put("incocation_type", incocationType);
        params.put("type", type);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_RecommendPoi_Unused", params);
    }

    @Override
    public void onMapPointsChanged(MapPointEntity originalEntity, MapPointEntity selectEntity) {
        hasFirstPoint = true;
        selectedPoint = originalEntity;
        selectedResultPoint = selectEntity;
        // Track fields are set only in search mode; the points are stored in every mode.
        if (orderTrack != null && isSearchMode()) {
            orderTrack.setStart_point_map_action(2);
            orderTrack.setStart_selection_point_type(1);
        }
    }

    public int getCameraMoveCount() {
        return defaultZoom;
    }

    public boolean canShowRecommend(boolean isTypeTaxiHome) {
        // Taxi home with location tag 11, 33 or 43 always allows the recommendation.
        if (isTypeTaxiHome && hasSpecialLocationTag()) {
           return true;
        }
        // Otherwise it is allowed only when not auto-locating, AOI data is present and
        // currentLatLng lies in a forbidden area. Then taxi home returns true, and the others
        // follow isAoiCall.
        boolean isInForbiddenArea = !autoLocate && ListUtils.sizeOrZero(aoiDataList) > 0
                && viewModel != null && currentLatLng != null && viewModel.isInForbiddenArea(aoiDataList, currentLatLng);
        if (isInForbiddenArea) {
            if (isTypeTaxiHome) return true;
           return isAoiCall;
        }
        return false;
    }

    public final void saveSelectedAddress() {
        // A point with no BD coordinate still replaces beforeAddress, but beforeLng and beforeLat
        // keep their older values.
        if (currentPoint != null && !TextUtils.isEmpty(currentPoint.getShort_address())) {
            beforeAddress = currentPoint.getShort_address();
            if (currentPoint.getLatLng() != null && currentPoint.getLatLng().getBDLatLng() != null) {
                LatLng bdLatLng = currentPoint.getLatLng().getBDLatLng();
                beforeLng = "" + bdLatLng.lng;
                beforeLat = "" + bdLatLng.lat;
            }
        }
    }

    public final void trackFuzzyAreaConfirmClick(int type) {
        // A height code of 0 sends no event.
        int heightTypeCode = getActivityHeight();
        if (heightTypeCode == 0) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("button_type", type);
        params.put("source", heightTypeCode);
        AdTrackUtil.onEvent(getContext(), isDriverSide() ? "qckd_start_FuzzyArea_confirm_page_click" : "qckd_end_FuzzyArea_confirm_page_click", params);
    }

    @Override
    public void onMarkerDragEnd(IMarker iMarker) {

    }

    public final boolean isDriverSide() {
        // Order matters: the home view counts as the start side before either activity is checked.
        if (MainShareHelper.isHomeView(getContext())) {
            return true;
        }
        if (getContext() instanceof MapSelectPointActivity) {
            return ((MapSelectPointActivity) getContext()).isStartSelecting();
        }
        if (getContext() instanceof MapEditAddressActivity) {
            return ((MapEditAddressActivity) getContext()).isStartingPointMode();
        }
        return false;
    }

    public void handleMapScroll(boolean isUp) {
        // Scrolling up with unreadCount 1 or 2 while an animation is running only clears the flag
        // and skips this offset.
        if (isUp && (MainShareHelper.unreadCount == 2 || MainShareHelper.unreadCount == 1) && animating) {
            animating = false;
            return;
        }
        animating = false;
        if (isUp) {
            // Up offsets are 120dp by default, 60dp for unreadCount 1 and 20dp for unreadCount 2.
            // Down is always -70dp.
            int dp = 120;
            if (MainShareHelper.unreadCount == 1) {
                dp = 60;
            } else if (MainShareHelper.unreadCount == 2) {
                dp = 20;
            }
            onSheetOffsetChanged(app.util2.ScreenUtil.dpToPxInt(mActivity, dp));
        } else {
            onSheetOffsetChanged(app.util2.ScreenUtil.dpToPxInt(mActivity, -70));
        }

    }

    public final void trackFuzzyAreaConfirmView() {
        int heightTypeCode = getActivityHeight();
        if (heightTypeCode == 0) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("source", heightTypeCode);
        AdTrackUtil.onEvent(getContext(),isDriverSide() ? "qckd_start_FuzzyArea_confirm_page_view" : "qckd_end_FuzzyArea_confirm_page_view", params);
    }

    public final int getCenterOffset() {
        // Home-card mode uses half the map height. Otherwise, with mapHeight 1600, mapOffset 400
        // and adjust 20, the result is (1600 - 400) / 2 - 20 = 580.
        return isHomeCardMode() ? mapHeight / 2 : (mapHeight - mapOffset) / 2 - centerOffsetAdjust;
    }

    public final boolean hasSpecialLocationTag() {
        return currentPoint != null  && !TextUtils.isEmpty(currentPoint.getLocationTag()) &&
                ("11".equals(currentPoint.getLocationTag()) || "33".equals(currentPoint.getLocationTag())
                        || "43".equals(currentPoint.getLocationTag()));
    }

    public void applyMapOffset(int offset) {
        // Offsets above 30% of screen height are ignored and mapOffset keeps its old value. On a
        // 2400px screen, 720 is accepted and 721 is not.
        if (offset > app.util.ScreenUtil.getScreenHeightPixels(mActivity) * 0.3) {
            return;
        }
        mapOffset = offset;
        //将地图中心移到当前位置
        if (mapView != null && mapView.getDdMap() != null) {
            MapStatus mapStatus = mapView.getDdMap().getMapStatus();
            // The camera moves only after the map has a status and a measured height; mapOffset is
            // stored either way.
            if (mapStatus != null && mapHeight > 0) {
                setMapStatusChange(false);
                moveCameraTo(currentLatLng, mapStatus.zoomLevel);
            }
        }
    }

    public final void trackNoStopAreaClick(int type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("click_button", type);
        AdTrackUtil.onEvent(getContext(), isDriverSide() ? "qckd_start_NoStopArea_confirm_page_click" : "qckd_end_NoStopArea_confirm_page_click", params);
    }

    public DiDaMapView getDiDaMapView() {
        return mapView;
    }

    public final boolean isStartMode() {
        return pageType == 1;
    }

    public void applyMapOffsetWithZoom(int offset, float zoom) {
        if (offset > app.util.ScreenUtil.getScreenHeightPixels(mActivity) * 0.3) {
            return;
        }
        mapOffset = offset;
        // 将地图中心移到当前位置
        if (mapView != null && mapView.getDdMap() != null && mapView.getDdMap().getMapStatus() != null && mapHeight > 0) {
            // Zoom 0 or below falls back to currentZoom. This variant centers on currentPoint
            // rather than currentLatLng, and it does not move when currentPoint is null.
            if (zoom <= 0) { // zoomLevel无效，还用老的即可
                zoom = currentZoom;
            }
            if (currentPoint != null) {
                moveCameraTo(currentPoint.newGetDDLatLng(), zoom);
            }
        }
    }

    public final void trackNoStopAreaView() {
        AdTrackUtil.onEvent(getContext(), isDriverSide() ? "qckd_start_NoStopArea_confirm_page_view" : "qckd_end_NoStopArea_confirm_page_view");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (Activity.RESULT_OK == resultCode) {
            // Only request 1005 with RESULT_OK reads the chosen city location.
            if (requestCode == 1005) {
                MapPointEntity mapPointEntity = (MapPointEntity) data.getSerializableExtra("select_city_location");
                setLocation(mapPointEntity, false);
            }
        } else if (resultCode == 101) {
            MapPointEntity item = data != null ? (MapPointEntity) data.getSerializableExtra("select_start_point") : null;
            setLocation(item, false);
        }
    }

    public boolean isFirstLoad;

    public boolean locationSupplyStarted = false;
    public ImageView iconView;
    public String selectedName;
    public int radiusChangeRange;
    public int lastSelectType2;
    public int locSourceType2;
    public boolean showRecommend;
 // 是否显示推荐地址

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These reads need non-null arguments. Defaults: zoom 18, showLocation true, showRecommend
        // true, type 1, 2D map.
        isHomeCardEnabled = getArguments().getBoolean("passengerHomeMapLinkage", false);
        EventBusHelper.register(this);
        markOnMapPoint = new MarkOnMapPoint(getContext());
        observeViewModel();
        currentZoom = getArguments().getFloat("map_level", 18f);
        isFirstLoad = getArguments().getBoolean("showLocation", true);
        showRecommend = getArguments().getBoolean("showRecommend", true);
        pageType = getArguments().getInt("type", 1);
        viewModel.setRecommendEnabled(isHomeCardMode());
        // The trace ties each log line to this view model through its identity hash, so events
        // from different fragment instances can be told apart.
        logMapEvent("create", "build=38057677 version=10.40.2 buildTime=1795259403910 vm=" + Integer.toHexString(System.identityHashCode(viewModel)));
        currentPoint = (MapPointEntity) getArguments().getSerializable("point");
        isDriverMode = getArguments().getBoolean("use3dMap", false);
        mapLevelState = getMapBottomOffset();
        isActive = true;

        showLocationIfStart(true);
        // A passed-in point with coordinates skips the location lookup, the UserLocationData
        // writes and the camera move below.
        if (currentPoint != null && currentPoint.getLatLng() != null) {
            currentLatLng = currentPoint.newGetDDLatLng();
        } else {
            gpsEnabled = NetworkUtils.isNetworkAvailable(getContext());
            DDLocation location = LocationManager.getInstance().getCurrentLocation();
            logMapEvent("location.initial", MapTrace.describeLocation(location));
            // With no fix at all, a default point is used and recorded as cached (1), without a
            // timestamp or precision.
            if (location == null) {
                currentPoint = MapSelectPointUtils.createDefaultPoint();
                currentLatLng = currentPoint.newGetDDLatLng();
                // mapView is assigned only in onCreateView, which the fragment lifecycle runs
                // after onCreate, so on a new instance this block does not run.
                if (mapView != null && mapView.getDdMap() != null) {
                    mapView.getDdMap().setMyLocationStyle(com.belralor.booking.util.MapUtils.createMyLocationStyle(), createAccuracyStyle());
                    isDefaultLocation = false;
                }
                if (currentLatLng != null && isDriverSide()) {
                    UserLocationData.INSTANCE.setDefaultLocLat(String.valueOf(currentLatLng.getBDLatLng().lat));
                    UserLocationData.INSTANCE.setDefaultLocLng(String.valueOf(currentLatLng.getBDLatLng().lng));
                    UserLocationData.INSTANCE.setLocationPermission(LocationProvider.getInstance().hasLocationPermission() ? 1 : 0);
                    UserLocationData.INSTANCE.setLatLng(currentLatLng.getBDLatLng());
                    UserLocationData.INSTANCE.setDefaultLocIsCache(1);
                }
            } else {
                // A cached fix is not treated as the default location; only a fresh fix sets this
                // flag.
                isDefaultLocation = !location.isCache;
                currentLatLng = location.getLatLng();
                locationRadius = location.locationRadius;
                if (currentLatLng != null && isDriverSide()) {
                    UserLocationData.INSTANCE.setDefaultLocLat(String.valueOf(currentLatLng.getBDLatLng().lat));
                    UserLocationData.INSTANCE.setDefaultLocLng(String.valueOf(currentLatLng.getBDLatLng().lng));
                    UserLocationData.INSTANCE.setLocationPermission(LocationProvider.getInstance().hasLocationPermission() ? 1 : 0);
                    UserLocationData.INSTANCE.setLatLng(currentLatLng.getBDLatLng());
                    UserLocationData.INSTANCE.setDefaultLocTime(String.valueOf(location.timeStamp));
                    UserLocationData.INSTANCE.setDefaultLocIsCache(getLocationSource(location));
                    UserLocationData.INSTANCE.setDefaultLocPrecision(String.valueOf(location.locationRadius));
                    // Fusion type is 2 when the accuracy radius is 100 m or more, else 0; for
                    // example, 150 m gives 2 and 35 m gives 0.
                    int fusionType = location.locationRadius >= 100.0F ? 2 : 0;
                    UserLocationData.INSTANCE.setDefaultLocFusionType(fusionType);
                }
            }

            if (!isHomeCardMode()) {
                if (mapView != null) {
                    if (mapView.getDdMap() != null) {
                        mapView.getDdMap().setMyLocationStyle(com.belralor.booking.util.MapUtils.createMyLocationStyle(), createAccuracyStyle());
                    }
                    selectPointAt(currentLatLng, location, mapView != null ? mapView.getDdMap() : null);
                }
            } else {
                if (showLocationIfStart(true)) {
                    driverController = new LocationPermissionHelper(getActivity());
                }
                // Page type 1 selects the point at once; other types only set aoiLoader so the
                // selection is deferred.
                if (pageType == 1) {
                    selectPointAt(currentLatLng, location, mapView != null ? mapView.getDdMap() : null);
                } else {
                    aoiLoader = true;
                }
            }
            moveCameraTo(currentLatLng, currentZoom);

            if (isDriverSide()) {
                // Inside MapSelectPointActivity the location source is kept on the fragment;
                // elsewhere it goes to the shared UserLocationData.
                if (mActivity instanceof MapSelectPointActivity) {
                    this.locSourceType2 = 1;
                } else {
                    UserLocationData.INSTANCE.setLocSourceType(1);
                }
            }
        }

        List<MapPointEntity> list = MapSelectPointUtils.loadHistory();
        if (list != null) {
            historyPoints.addAll(list);
        }
        // 主线程空闲时再注册网络状态监听
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                if (MapSelectPointFragment.getNetworkReceiver(MapSelectPointFragment.this) == null) {
                    MapSelectPointFragment.setNetworkReceiver(MapSelectPointFragment.this, new NetWorkStateReceiver());
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                    // If the fragment has no context when the queue goes idle, the receiver field
                    // is still set but nothing is registered, and the handler will not run again.
                    if (getContext() != null) {
                        getContext().registerReceiver(MapSelectPointFragment.getNetworkReceiver(MapSelectPointFragment.this), filter);
                    }
                }
                // Returning false removes this idle handler after its first run, so registration
                // is tried once per onCreate; the null check stops a second receiver being
                // created.
                return false;
            }
        });
        lastSelectType2 = DynamicConfigManager.getInstance().getConfig().getRequestRecommendMaxCount();
        radiusChangeRange = DynamicConfigManager.getInstance().getConfig().getRadiusChangeRange();
        // The extra location request runs only on page type 1 and only when the configured
        // recommend count is non-zero. Its callback is removed in onDestroyView.
        if (lastSelectType2 != 0 && pageType == 1) {
            LocationManager.getInstance().requestLocation(cameraListener);
        }
        initLocationHelper();
        // This is set last, so it is true only once every step above has run.
        initialized = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_map_point, container, false);
        ButterKnife.bind(this, view);
        this.lastClickTime = System.currentTimeMillis();
        // Driver mode uses the immersive 3D style; all other modes use the normal style.
        mapView = new DiDaMapView(getContext(), TYPE.TENCENT_TEXTURE, isDriverMode ? MapStyleType.IMMERSIVE_3D : MapStyleType.NORMAL, null);
        mapContainer.addView(mapView);
        if (mapView != null && mapView.getDdMap() != null) {
            mapView.getDdMap().addOverlay(this);
            // Only page type 1 passes the status bar height; other pages reserve 80 dp instead.
            if (pageType == 1) {
                mapView.getDdMap().applySettings(new MapSettingsBuilder().build(3, 1.0f, ScreenUtil.getStatusBarHeight(getContext()), 0, 10, 0));
            } else {
                mapView.getDdMap().applySettings(new MapSettingsBuilder().build(0, 1.2f, 0, (int) app.util2.ScreenUtil.dpToPxDefault(80.0F), 0, 0));
            }
        }
        mapContainer.setMapTouchListener(new MapTouchMonitorFrameLayout.MapTouchListener() {
            @Override
            public void onLongPressChanged(boolean isShow) {
                MapSelectPointFragment.setRouteRequested(MapSelectPointFragment.this, false);
            }

            @Override
            public void onDragStart() {
                // The card animation plays only while hosted in HomeView and attached.
                if (getContext() != null && getContext() instanceof HomeView && isAdded() && !isDetached()) {
                    if (MapSelectPointFragment.getSelectedIndex(MapSelectPointFragment.this) == 1
                            && !MapSelectPointFragment.isLocating(MapSelectPointFragment.this)
                            && !MapSelectPointFragment.isFromHome(MapSelectPointFragment.this)) {
                        MainShareHelper.startCardAnimation(getContext());
                    }
                }
                if (!MapSelectPointFragment.isMapMoved(MapSelectPointFragment.this)) {
                    MapSelectPointFragment.setMapMoved(MapSelectPointFragment.this, true);
                }
                // Any drag ends auto-locate and search-origin mode, so later camera moves count as
                // user-driven.
                MapSelectPointFragment.setAutoLocate(MapSelectPointFragment.this, false);
                MapSelectPointFragment.setFromSearch(MapSelectPointFragment.this, false);
                MapSelectPointFragment.setDragging(MapSelectPointFragment.this, true);
                MapSelectPointFragment.setRouteRequested(MapSelectPointFragment.this, true);
                DataRecommend.INSTANCE.setTouchMap(true);
                // While location is showing, a drag resets the location source type to 0, stored
                // in the same place chosen in onCreate.
                if (MapSelectPointFragment.isShowingLocation(MapSelectPointFragment.this)) {
                    if (MapSelectPointFragment.getHostActivity(MapSelectPointFragment.this) instanceof MapSelectPointActivity) {
                        MapSelectPointFragment.setLocSourceType(MapSelectPointFragment.this, 0);
                    } else {
                        UserLocationData.INSTANCE.setLocSourceType(0);
                    }
                }
                isBubbleVisible = true;
                if (MapSelectPointFragment.getSelectedIndex(MapSelectPointFragment.this) == 2) {
                    MapSelectPointFragment.setMarkerEnabled(MapSelectPointFragment.this, true);
                }
                // Dragging clears the applied address point and records start-point action 2 on
                // the order track.
                if (MapSelectPointFragment.getOrderTrack(MapSelectPointFragment.this) != null
                        && MapSelectPointFragment.canSelectPoint(MapSelectPointFragment.this)) {
                    MapSelectPointFragment.getOrderTrack(MapSelectPointFragment.this).setStart_point_map_action(2);
                    MapSelectPointFragment.applyAddressPoint(MapSelectPointFragment.this, null);
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the register call in onCreate, so events stop reaching a destroyed
        // fragment.
        EventBusHelper.unregister(this);
        if (networkReceiver != null) {
            try {
                // The catch absorbs the IllegalArgumentException Android throws when unregistering
                // a receiver that was never registered.
                getContext().unregisterReceiver(networkReceiver);
            } catch (Exception e) {
            }
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void onDestroyView() {
        logMapEvent("destroyView", "");
        cancelAnimator();
        if (viewModel != null) {
            viewModel.resetRequests();
        }
        cancelRecommend();
        centerLayoutHelper = null;
        // The size and animation state are reset so the next view starts from zero.
        if (isHomeCardEnabled) {
            if (bottomContainer != null) {
                bottomContainer.clearAnimation();
            }
            mapWidth = 0;
            mapHeight = 0;
            animating = false;
        }
        super.onDestroyView();
        isFirstRenderDone = false;
        clearDriverMarkers();
        // This removes the callback passed to requestLocation in onCreate.
        LocationManager.getInstance().removeLocationCallback(cameraListener);
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateCarIconEvent event) {
        primaryDriverIconUrl = event.taxiIconUrl;
        secondaryDriverIconUrl = event.orangeTaxiIconUrl;
        // The URL is cached before the bitmaps load, so it is kept even if loading fails.
        UserPrefs.getInstance().cacheString("sp_taxi_icon_url", primaryDriverIconUrl);
        loadIconBitmaps();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again retries location, but only on page type 1.
        if (!hidden && pageType == 1) {
            checkLocationRefresh();
        }
    }

    @Override
    public void onInfoWindowClickLocation(int width, int height, int x, int y) {
    }

    @Override
    public void onMapLoaded() {
        logMapEvent("map.loaded", "");
        // A passed-in point takes priority over the current fix. Page type 1 jumps to it without
        // animation.
        if (currentPoint != null && currentPoint.newGetDDLatLng() != null && mapView != null && mapView.getDdMap() != null) {
            MapStatus status = new MapStatus(currentPoint.newGetDDLatLng(), currentZoom);
            if (pageType == 1) {
                status.animated = false;
            }
            mapView.getDdMap().setMapStatus(traceCameraStatus("onMapLoaded.12", status));
            return;
        }
        if (!isHomeCardMode()) {
            MapPointEntity entity = LocationManager.getInstance().getLocationMapPoint();
            if (entity != null) {
                MapStatus status = new MapStatus();
                status.zoom = currentZoom;
                status.target = entity.newGetDDLatLng();
                if (pageType == 1) {
                    status.animated = false;
                }
                if (mapView != null && mapView.getDdMap() != null) {
                    mapView.getDdMap().setMapStatus(traceCameraStatus("onMapLoaded.13", status));
                }
                currentPoint = entity;
                currentLatLng = currentPoint.newGetDDLatLng();
                // Page types 3 and 5 set the camera a second time, to the same target and zoom,
                // and skip nothing else.
                if (pageType == 5 || pageType == 3) {
                    MapStatus status2 = new MapStatus();
                    status2.zoom = currentZoom;
                    status2.target = currentLatLng;
                    if (mapView != null && mapView.getDdMap() != null) {
                        mapView.getDdMap().setMapStatus(traceCameraStatus("onMapLoaded.14", status2));
                    }
                    return;
                }
            } else {
                // With no fix, the camera keeps its current centre and only the zoom is applied
                // (a map that was never moved has no status yet: a new one, without a centre).
                if (mapView != null && mapView.getDdMap() != null) {
                    MapStatus status = mapView.getDdMap().getMapStatus();
                    if (status == null) {
                        status = new MapStatus();
                    }
                    status.zoom = currentZoom;
                    if (pageType == 1) {
                        status.animated = false;
                    }
                    mapView.getDdMap().setMapStatus(traceCameraStatus("onMapLoaded.15", status));
                }
            }
        }
    }

    @Override
    public void onMapTouchEvent(MotionEvent motionEvent) {
        // Only the finger-up event on page type 1 is logged: type 2 for Tencent maps, 1 otherwise.
        if (motionEvent != null && pageType == 1 && motionEvent.getAction() == MotionEvent.ACTION_UP) {
            Map<String, Object> params = new HashMap<>();
            params.put("type", DidaMapManager.getInstance().getMapType() == TYPE.TENCENT ? 2 : 1);
            AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_RecommendPoi_Unused", params);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The value -1 marks the paused state; onCreateView sets it back to the current time.
        lastClickTime = -1;
        if (mapView != null) {
            mapView.onPause();
        }
        // Location updates and the orientation tracker stop here; onResume starts the tracker
        // again.
        cancelLocationUpdate();
        clearDriverMarkers();
        if (locationHelper != null) {
            locationHelper.stop();
        }
    }

    @Override
    public void onResume() {
        logMapEvent("resume", "");
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
        if (locationHelper != null) {
            locationHelper.start();
        }
        if (UserManager.isLoggedIn()) {
            if (cameraMoving) {
                cameraMoving = false;
            }
        }
        // The first-update flag is used once and then cleared, so this block runs on a single
        // resume only.
        if (MapSelectPointHelper.INSTANCE.isFirstUpdateLocation() && pageType == 1) {
            isBubbleVisible = true;
            ensureLocationVisible();
            isFromSearch = true;
            firstLocationHandled = false;
            MapSelectPointHelper.INSTANCE.setFirstUpdateLocation(false);
        }
        // The location manager is destroyed before retryLocation, so page type 1 starts a fresh
        // request, and the request made in onCreate is made again.
        LocationManager.getInstance().destroy();
        if (lastSelectType2 != 0 && pageType == 1) {
            LocationManager.getInstance().requestLocation(cameraListener);
        }
        if (pageType == 1) {
            checkLocationRefresh();
        }
    }
    public int recommendStyle;
    public ImageView locationIcon;
    public String iconUrl;
    public boolean showMyLocation;
    public int fromType;
    public int isRouteShown;
// 打开地图定位点类型
    public int pickViewImgRes;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isHomeCardEnabled) {
            // The card controller exists only when home cards are enabled, so centerLayoutHelper
            // stays null otherwise.
            centerLayoutHelper = new ViewportCardController(mapContainer, llCenterContainer, DensityUtil.dip2pxF(80.0f), () -> onCenterLayoutChanged());
        }
        // A value of -1 keeps the pin's default image.
        if (effectView != null && pickViewImgRes != -1) {
            effectView.setMapPickViewImg(pickViewImgRes);
        }
        recommendView = new MapRecommendView(getContext());
        recommendView.setImageStyle(pageType, recommendStyle);
        MapSelectPointUtils.styleWaveView(waveView);
        effectView.setCallback(new PrickEffectNewView.PrickEffectNewCallback() {
            @Override
            public void onPrickFinished() {
                // A finished pin drop clears the dropping flag and starts the wave; otherwise the
                // wave starts only when the map is not moving. In both cases the wave needs the
                // pin to be visible.
                if (waveView != null && isPinDropping(MapSelectPointFragment.this)) {
                    setPinDropping(MapSelectPointFragment.this, false);
                    if (effectView != null && effectView.getVisibility() == View.VISIBLE) {
                        waveView.start();
                    }
                } else if (waveView != null && !isMapMoving(MapSelectPointFragment.this)) {
                    if (effectView != null && effectView.getVisibility() == View.VISIBLE) {
                        waveView.start();
                    }
                }
                // A point queued while the animation ran is searched only now, then cleared so the
                // same point is not searched twice.
                if (getPendingLatLng(MapSelectPointFragment.this) != null) {
                    if (getMoveReason(MapSelectPointFragment.this) == 1) {
                        setMoveReason(MapSelectPointFragment.this, 1);
                    }
                    searchNearbyPoi(MapSelectPointFragment.this, getPendingLatLng(MapSelectPointFragment.this), null,
                            mapView != null ? mapView.getDdMap() : null, null, true);
                    setPendingLatLng(MapSelectPointFragment.this, null);
                }
            }
        });
        if (null != mapView && null != mapView.getDdMap()) {
            if (showMyLocation) {
                mapView.getDdMap().setMyLocationStyle(com.belralor.booking.util.MapUtils.createMyLocationStyle(), createAccuracyStyle());
            } else {
                mapView.getDdMap().hideMyLocation();
            }
            // In recommend mode, a missing location permission hides the location dot even when
            // showMyLocation is true.
            if (isHomeCardMode() && driverController != null && !driverController.hasLocationPermission()) {
                mapView.getDdMap().hideMyLocation();
            }
        }
        double_click_view.setDoubleClickListener(new DoubleClickContainer.DoubleClickListener() {
            @Override
            public void onDoubleClick() {
                if (null != mapView && null != mapView.getDdMap()) {
                    mapView.getDdMap().zoomIn();
                }
            }
        });
        double_click_view.setTouchDownListener(new DoubleClickContainer.TouchListener() {
            @Override
            public void onTouchDown() {
                // IS_FIRST_RUN is static, so setting it here affects every instance of this
                // fragment.
                setTouchDown(MapSelectPointFragment.this, true);
                setTouchUp(MapSelectPointFragment.this, false);
                IS_FIRST_RUN = true;
                setUserDragged(MapSelectPointFragment.this, true);
            }

            @Override
            public void onTouchUp() {
                setTouchUp(MapSelectPointFragment.this, true);
                setTouchDown(MapSelectPointFragment.this, false);
                IS_FIRST_RUN = true;
                // The drop animation plays on release only when it was requested. The flag is then
                // cleared, so a later release does not replay it unless the flag is set again.
                if (shouldPlayDrop(MapSelectPointFragment.this) && effectView != null) {
                    setPinDropping(MapSelectPointFragment.this, true);
                    effectView.drop();
                    setShouldPlayDrop(MapSelectPointFragment.this, false);
                }
            }

            @Override
            public void onSingleClick() {
                // Touch moves can arrive while the fragment is not attached, and nothing is
                // forwarded then.
                if (isAdded()) {
                    HomeHelper.onMapTouched(getAttachedActivity(MapSelectPointFragment.this));
                }
            }
        });
        initObservers();
        // The cast requires the space's parent to be a ConstraintLayout, or it throws
        // ClassCastException. The height is set to 0 dp, which is 0 px.
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) space_centerImageView.getLayoutParams();
        layoutParams.height = (int) DensityUtil.dip2pxF(0.0f);
        space_centerImageView.setLayoutParams(layoutParams);
        iv_home_next.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(iconUrl)) {
            setMapPickViewImg(iconUrl);
        }
        rootView.setMeasureListener((width, height) -> onMapContainerSizeChanged(width, height));
        recommendView.setMeasureListener((width, height) -> onRootViewMeasured(width, height));
        recommendView.setRightText("推荐点");
        // Measuring with AT_MOST 10000 px in both directions gives the view its wrap-content size
        // before it is laid out, so the measure listener gets real numbers.
        recommendView.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        initMapListener();
        initLocationState();
        if (isHomeCardMode()) {
            showLocationIfStart(true);
        }
        if (mapView != null) {
            // This is posted so it runs after the map view is laid out. An offset of 0 is skipped,
            // which keeps any earlier offset.
            mapView.post(new Runnable() {
                @Override
                public void run() {
                    int offsetDp;
                    if (isFromHome(MapSelectPointFragment.this)) {
                        offsetDp = 150;
                    } else if (getActivity() instanceof HomeView) {
                        offsetDp = 45;
                    } else {
                        offsetDp = 0;
                    }
                    if (offsetDp > 0) {
                        updateCenterOffset(DensityUtil.dip2px(getAttachedActivity(MapSelectPointFragment.this), offsetDp));
                    }
                }
            });
        }
    }

    @Override
    public void onLocationCleared() {

    }

    public int getTargetOffset() {
        return maxZoom;
    }

    /**
     * 是否锁定
     *
     * @return true or false
     */
    public final boolean isLocationHelperReady() {
        // This is false while no display manager exists.
        return displayManager != null && displayManager.isLocked();
    }

    /**
     * 根据偏移量更新地图中心点
     *
     * @param offset 像素单位的移动高度
     */
    public void updateMapOffset(int offset, LatLng currentLatLng) {
        if (currentLatLng == null) {
            return;
        }
        // Offsets above 30% of the screen height are ignored and mapOffset is left unchanged. For
        // example, on a 2400 px screen anything over 720 px is dropped.
        if (offset > app.util.ScreenUtil.getScreenHeightPixels(mActivity) * 0.3) {
            return;
        }
        mapOffset = offset;
        if (null != mapView && null != mapView.getDdMap()) {
            MapStatus mapStatus = mapView.getDdMap().getInfoWindowAdapter();
            // mapOffset is always recorded. The camera moves only once the map has a measured
            // height and a current point exists.
            if (null != mapStatus && mapHeight > 0 && currentPoint != null) {
                moveCameraTo(currentLatLng, mapStatus.zoom);
            }
        }
    }

    public final void reportAoiConfirmClick(LatLng centerPoint84) {
        if (centerPoint84 == null || selectedPoint2 == null)
            return;
        HashMap<String, Object> map = new HashMap<>();
        map.put("source", isDriverSide() ? getBusinessTypeCode() : getSourceTypeCode());
        // This is "2" when the chosen point is a different object from the first recommended
        // point, and "1" otherwise, including when there is no recommendation view.
        map.put("button_type", recommendPoiView != null && recommendPoiView.getFirstSelectPointEntity() != null && selectedPoint2 != recommendPoiView.getFirstSelectPointEntity() ? "2" : "1");
        map.put("uid", selectedPoint2.getUid());
        // Coordinates are sent as strings here but as numbers in the view event.
        map.put("lat", String.valueOf(centerPoint84.getBDLatLng().getBD().lat));
        map.put("lon", String.valueOf(centerPoint84.getBDLatLng().getBD().lng));
        map.put("short_address", !TextUtils.isEmpty(selectedPoint2.getShort_address()) ? selectedPoint2.getShort_address() : "");
        map.put("long_address", !TextUtils.isEmpty(selectedPoint2.getLong_address()) ? selectedPoint2.getLong_address() : "");

        // Confirming makes the selected point the current point, so currentLatLng follows it.
        currentPoint = selectedPoint2;
        currentLatLng = currentPoint != null ? currentPoint.newGetDDLatLng() : null;

        if (currentPoint != null) {
            LogUtils2.log("替换以后centerPoint->中心点坐标：\t" + currentPoint.getLongitude() + "\t" + currentPoint.getLatitude());
        }

        // The driver side reports the start-point event and every other case reports the end-point
        // event.
        AdTrackUtil.onEvent(getContext(), isDriverSide() ? "qckd_start_AOI_confirm_page_click" : "qckd_end_AOI_confirm_page_click", map);
    }

    public int getMapMode(){
        return mapMode;
    }

    public boolean applyLocSourceType() {
        boolean isOpenNewLocSource = false;
        // The source type applies only on the driver side with a non-negative locSourceType. The
        // return value tells whether it was applied.
        if (isDriverSide() && locSourceType > -1) {
            UserLocationData.INSTANCE.setLocSourceType(locSourceType);
            isOpenNewLocSource = true;
        }
        return isOpenNewLocSource;
    }

    /**
     * 更新城市id
     */
    public void updateCity(int cityId) {
        if (viewModel != null) {
            viewModel.setCityId(cityId);
        }
    }

    //AOI确认页 曝光
    public final void reportAoiConfirmView(LatLng centerPoint84, MapPointEntity selectedPoint) {
        if (centerPoint84 == null || selectedPoint == null)
            return;
        HashMap<String, Object> map = new HashMap<>();
        map.put("source", isDriverSide() ? getBusinessTypeCode() : getSourceTypeCode());
        map.put("uid", selectedPoint.getUid());
        map.put("lat", centerPoint84.getBDLatLng().getBD().lat);
        map.put("lon", centerPoint84.getBDLatLng().getBD().lng);
        map.put("short_address", !TextUtils.isEmpty(selectedPoint.getShort_address()) ? selectedPoint.getShort_address() : "");
        map.put("long_address", !TextUtils.isEmpty(selectedPoint.getLong_address()) ? selectedPoint.getLong_address() : "");
        AdTrackUtil.onEvent(getContext(), isDriverSide() ? "qckd_start_AOI_confirm_page_view" : "qckd_end_AOI_confirm_page_view", map);
    }

    public final MyNetworkLocationAccuracyStyle createAccuracyStyle() {
        MyNetworkLocationAccuracyStyle style = new MyNetworkLocationAccuracyStyle();
        // 根据开关配置决定是否开启精度圈
        boolean enable = DynamicConfigManager.getInstance().getConfig().getloc_accuracy_switch() == 1;
        style.setEnable(enable);
        // Colors are ARGB: fill and stroke share one RGB value, with fill alpha 0x33 (about 20%)
        // and stroke alpha 0x40 (about 25%).
        style.setFillColor(0x333F71FA);
        style.setStrokeColor(0x403F71FA);
        style.setStrokeWidth(0.5f);
        style.setZIndex(9);
        return style;
    }

    public void setClickEnterMap(boolean clickEnterMap) {
        this.clickEnterMap = clickEnterMap;
    }

    public final void reportSearchButton() {
        // Only MapSelectPointActivity hosts report this event.
        if(!(getActivity() instanceof MapSelectPointActivity)){
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // A pending AOI call takes priority over clickEnterMap. The entrance is 2 when it came
        // from search, 1 when it did not, and 3 when the map was entered by click. An entrance of
        // 0 sends nothing.
        int entrance = 0;
        if (isAoiCallPending) {
            if (isFromSearch){
                entrance = 2;
            }else {
                entrance = 1;
            }
        } else if (clickEnterMap){
            entrance = 3;
        }
        if (entrance == 0) return;
        map.put("entrance", entrance);
        map.put("is_start", isDriverSide());
        AdTrackUtil.onEvent(getContext(), "ddcx_sfc_set_address_page_button_search_ck", map);
    }

    /**
     * 根据屏幕偏移坐标获得地图绑定点。
     */
    public LatLng convertScreenOffset(Point point, int offsetXDp, int offsetYDp) {
        if (point == null) {
            return null;
        }
        // The dp offsets are turned into px and added to the screen point. For example, offsetYDp
        // 10 at density 3 moves the point down 30 px. The result is in BD coordinates, or null
        // when the map is not ready or the conversion fails.
        Point tempPoint = new Point(point.x + DisplayUtils.dpToPx(offsetXDp), point.y + DisplayUtils.dpToPx(offsetYDp));
        if (null != mapView && null != mapView.getDdMap()) {
            LatLng latLng = mapView.getDdMap().fromScreenLocation(tempPoint);
            if (latLng != null && latLng.getBDLatLng() != null) {
                return latLng.getBDLatLng().getBD();
            }
        }
        return null;
    }

    /**
     * 重置状态
     */
    public void resetState() {
        // Zoom levels, page count and map mode return to 0, and auto-locate is switched back on.
        defaultZoom = 0;
        endPageCount = 0;
        mapMode = 0;
        maxZoom = 0;
        autoLocate = true;
    }

    public final void reportMapExit() {
        // The exit event is sent only when businessType is 2, the user role is 1 and pageType is
        // 1. after_address is left out when there is no current point. trackMoveMapStartPoi runs
        // in every case.
        if (businessType == 2 && UserManager.getUserRole() == 1 && 1 == pageType) {
            Map<String, Object> map = new HashMap<>();
            map.put("before_address", beforeAddress);
            if (currentPoint != null)
                map.put("after_address", currentPoint.getShort_address());
            map.put("map_operate", isRouteShown);
            AdTrackUtil.onEvent(getContext(), "T_ckd_app_mainpage_carpool_map_exit", map);
        }
        trackStartPoiMove();
    }
    public static final float ANIMATION_DURATION = 300.0F;
    public boolean isStationMode;
    public boolean homeCardRequested;
    public boolean skipCardShowTrack;
    public int selectPointNum;
    public MapPointEntity recommendPoint;
    public int firstRecommendResult;
    public boolean needAdsorption;
    public LatLng aoiCheckLatLng;
    public boolean firstIntoSelectPoint;
    public boolean forbiddenSelectEnabled = false;
    public int mapHeight2;
    public int markerStyle;
    public int startAoiCount;
    public int endAoiCount;
    public boolean fromAoiCall;
    public boolean fromRecommendCard;

    /**
     * Draws the recommended points as bubbles and, when the point should be adsorbed, moves the camera onto it.
     */
    public final void checkAdsorption(LatLng latLng) {
        logMapEvent("adsorption.check", "request=" + MapTrace.describeLatLng(latLng) + " point="
                + MapTrace.describeMapPoint(recommendPoint) + " need=" + needAdsorption);
        if (ListUtils.isEmpty(mapPoints)) {
            return;
        }
        // Old bubbles are cleared before redrawing so repeated checks do not stack markers.
        clearMarkers();
        for (int i = 0; i < mapPoints.size(); i++) {
            float verticalAnchor = 0.85F;
            MapPointEntity entity = mapPoints.get(i);
            String name = getDisplayPoiName(entity);
            float horizontalAnchor = 0.9479F;
            float rightHorizontalAnchor = 0.052F;
            // Anchors depend on the name length, and the >10 and <=5 cases never overlap. A
            // 12-character left-side name gets (0.9585, 0.37). A 4-character left-side name gets
            // (0.9129, 0.85). A 7-character right-side name keeps (0.052, 0.85).
            if (entity != null && name.length() > 10) {
                if (entity.getLayoutViewLeftOrRight() == 0) {
                    verticalAnchor = 0.37F;
                    horizontalAnchor = 0.9585F;
                } else {
                    verticalAnchor = 0.38F;
                    rightHorizontalAnchor = 0.0505F;
                }
            }
            if (entity != null && name.length() <= 5) {
                horizontalAnchor = 0.9129F;
                rightHorizontalAnchor = 0.087F;
            }
            // With more than two points, index 0 goes on the left and index 1 follows its own side
            // flag. Every later index goes on the right and uses the right-hand anchor. With two
            // points or fewer, each point's side flag alone decides.
            if (!ListUtils.isEmpty(mapPoints) && mapPoints.size() > 2 && entity != null && recommendView != null) {
                if (i == 0) {
                    recommendView.setLeftText(name);
                } else if (i == 1 && entity.getLayoutViewLeftOrRight() == 0) {
                    recommendView.setLeftText(name);
                } else {
                    if (i == 1 && entity.getLayoutViewLeftOrRight() == 1) {
                        recommendView.setRightText(name);
                    } else {
                        recommendView.setRightText(name);
                    }
                    horizontalAnchor = rightHorizontalAnchor;
                }
            } else if (entity != null) {
                if (entity.getLayoutViewLeftOrRight() == 0) {
                    recommendView.setLeftText(name);
                } else {
                    recommendView.setRightText(name);
                    horizontalAnchor = rightHorizontalAnchor;
                }
            }
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            bundle.putSerializable("data", entity);
            if (entity != null) {
                if (mapView != null && mapView.getDdMap() != null) {
                    markers.add(mapView.getDdMap().addMarker(
                            createMarkerOptions(entity, bundle, horizontalAnchor, verticalAnchor)));
                }
            }
        }
        boolean inForbiddenArea;
        boolean inAoiArea;
        // A null request position counts as outside every area. It can then adsorb only when
        // needAdsorption is set.
        if (latLng != null) {
            inForbiddenArea = viewModel != null && viewModel.isInArea(forbiddenAreas, latLng);
            inAoiArea = viewModel != null && viewModel.isInArea(aoiDataList, latLng)
                    && viewModel.hasAoiPoints(aoiDataList, mapPoints);
            // When the view model's location tag is "10000", the position counts as inside an AOI
            // whatever the polygon test returned.
            if (viewModel != null && !TextUtils.isEmpty(viewModel.getCurrentLocationTag())
                    && "10000".equals(viewModel.getCurrentLocationTag())) {
                inAoiArea = true;
            }
        } else {
            inForbiddenArea = false;
            inAoiArea = false;
        }
        // aoiCheckLatLng is cleared only when the position is outside both area kinds and no AOI
        // list is loaded. Otherwise it keeps the request position, which is later passed to
        // showAoiPoiSelect.
        if (!inForbiddenArea && !inAoiArea && ListUtils.sizeOrZero(aoiList) <= 0) {
            aoiCheckLatLng = null;
        } else {
            aoiCheckLatLng = latLng;
        }
        // Adsorption happens only when a recommend point exists and either adsorption was asked
        // for or the request position lies inside a forbidden area or an AOI. Otherwise nearby
        // points are requested instead.
        if (recommendPoint != null && (needAdsorption || inForbiddenArea || inAoiArea)) {
            AppLogger.INSTANCE.info("MapSelectPointFragment",
                    "8--getRecommendPoint.onResponse:mapPointEntity==" + recommendPoint.toString());
            MapStatus mapStatus;
            // Page 1 builds the update through the factory. Other pages stop the pin effect first,
            // then animate to the point without updating the position.
            if (pageType == 1) {
                mapStatus = CameraUpdateFactory2.newCameraUpdate(recommendPoint.newGetDDLatLng(), true);
            } else {
                if (effectView != null) {
                    effectView.drop();
                }
                mapStatus = new MapStatus();
                mapStatus.targetLatLng = new LatLng(recommendPoint.getLatLng().lat, recommendPoint.getLatLng().lng);
                mapStatus.updatePosition = false;
                mapStatus.animate = true;
            }
            if (mapView != null && mapView.getDdMap() != null) {
                if (isHomeCardMode()) {
                    isCameraAdjusted = true;
                }
                mapView.getDdMap().setMapStatus(traceCameraStatus("addMarkOnMapNew.8", mapStatus));
            }
            currentLatLng = recommendPoint.newGetDDLatLng();
            currentPoint = recommendPoint;
            onCurrentPointChanged();
            // The pending-AOI flag is consumed once and yields type 2. Otherwise type 0 means
            // adsorption was requested, and type 1 means it happened only because of an area.
            if (isAoiCallPending) {
                currentPoint.setRecommendType(2);
                isAoiCallPending = false;
            } else {
                currentPoint.setRecommendType(!needAdsorption ? 1 : 0);
            }
            currentPoint.setRecommend(true);
            currentPoint.setPoiType(currentPoint.isTencentPoi() ? 2 : 1);
            // Every pageType other than 1 is reported as page type 2.
            currentPoint.setPageType(pageType == 1 ? 1 : 2);
            // The start and end AOI counters advance only for fetchType 1, split by pageType 1 and
            // 2.
            if (pageType == 1 && fetchType == 1) {
                startAoiCount++;
            }
            // isHidden flips only once, so firstRecommendResult records just the first outcome: 0
            // if that response adsorbed, 1 if it did not.
            if (!isHidden) {
                isHidden = true;
                firstRecommendResult = 0;
            }
            if (pageType == 2 && fetchType == 1) {
                endAoiCount++;
            }
            // Replace the bubble at the adsorbed position with the recommend marker
            if (!markers.isEmpty()) {
                // Walks the markers backwards so that remove(i) does not shift indices still to be
                // visited. The recommend marker appended at the end is never revisited in this
                // pass.
                for (int i = markers.size() - 1; i >= 0; i--) {
                    if (markers.get(i).extraObj() instanceof Bundle
                            && ((Bundle) markers.get(i).extraObj()).getSerializable("data") instanceof MapPointEntity) {
                        MapPointEntity markerPoint = (MapPointEntity) ((Bundle) markers.get(i).extraObj())
                                .getSerializable("data");
                        // A bubble is replaced only when its latitude and longitude strings equal
                        // String.valueOf of the current coordinates exactly. For example, a stored
                        // "30.50" does not match 30.5.
                        if (currentLatLng != null && !TextUtils.isEmpty(markerPoint.getLatitude())
                                && !TextUtils.isEmpty(markerPoint.getLongitude())
                                && markerPoint.getLatitude().equals(String.valueOf(currentLatLng.lat))
                                && markerPoint.getLongitude().equals(String.valueOf(currentLatLng.lng))) {
                            IMarker marker = markers.remove(i);
                            try {
                                marker.remove();
                                Bundle bundle = new Bundle();
                                bundle.putInt("type", 1);
                                bundle.putInt("isRecommend", 1);
                                bundle.putSerializable("data", recommendPoint);
                                if (markOnMapPoint != null) {
                                    markOnMapPoint.setImageStyle(pageType, markerStyle);
                                }
                                if (mapView != null && mapView.getDdMap() != null) {
                                    LatLng position = pageType == 1 ? currentLatLng
                                            : new LatLng(recommendPoint.getLatLng().lat, recommendPoint.getLatLng().lng,
                                                    recommendPoint.getMapType());
                                    IMarker recommendMarker = mapView.getDdMap()
                                            .addMarker(new MarkerOptions2().anchor(0.5F, 0.85F)
                                                    .icon(mapView.getType(), markOnMapPoint).zIndex(19)
                                                    .extraInfo(bundle).position(position));
                                    markers.add(recommendMarker);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
            if (currentPoint != null) {
                currentPoint.setMoveCount(moveCount);
            }
            // Selection and notification are skipped entirely when no callback is set.
            if (callback != null) {
                selectAddressPoint(currentPoint);
                notifyPointSelected(currentPoint);
            }
            // && binds tighter than ||, so this reads (forbidden && forbiddenSelectEnabled) ||
            // (AOI && (pageType 1 || forbiddenSelectEnabled) && !isCenterLocked). isCenterLocked
            // only blocks the AOI branch, and the station search and recommend view are reached
            // only when neither branch applies.
            if (inForbiddenArea && forbiddenSelectEnabled
                    || inAoiArea && (pageType == 1 || forbiddenSelectEnabled) && !isCenterLocked) {
                refreshRecommendPoi(aoiCheckLatLng, inForbiddenArea ? 1 : 3);
            } else if (isStationMode) {
                searchStationIfNeeded();
            } else if (!isRecommendVisible()) {
                showRecommendView();
            }
            // Tracking needs the full BD coordinate chain. Type 3 marks an adsorbed result and
            // type 1 a non-adsorbed one.
            if (latLng != null && latLng.getBDLatLng() != null && latLng.getBDLatLng().getBD() != null) {
                trackAdsorption(latLng.getBDLatLng().getBD(), 3);
            }
            notifyPointSelected(currentPoint);
        } else {
            if (!isHidden) {
                isHidden = true;
                firstRecommendResult = 1;
            }
            if (viewModel != null) {
                // A null map is passed while the map view is not ready.
                viewModel.requestNearbyPoints(latLng, businessType,
                        mapView != null && mapView.getDdMap() != null ? mapView.getDdMap() : null);
            }
            if (latLng != null && latLng.getBDLatLng() != null && latLng.getBDLatLng().getBD() != null) {
                trackAdsorption(latLng.getBDLatLng().getBD(), 1);
            }
        }
    }

    public final int getOrangeStarStatus(INearbyDriverInfo info) {
        // Returns 0 for null or any entity that is not a taxi driver entity.
        if (info instanceof TaxiDriverPoiEntity) {
            return ((TaxiDriverPoiEntity) info).getOrange_star_status();
        }
        return 0;
    }

    public void onRectTop(int offset) {
        if (isHomeCardMode()) {
            return;
        }
        Activity activity = this.mActivity;
        if (activity == null) {
            return;
        }
        // Offsets above 30% of the screen height are ignored. On a 2400 px screen anything over
        // 720 is dropped. The map status is reapplied only once mapHeight is known.
        if (offset > ScreenUtil.getScreenHeight(activity) * 0.3) {
            return;
        }
        mapOffset = offset;
        if (mapView != null && mapView.getDdMap() != null && mapHeight > 0) {
            applyMapStatus(mapView.getDdMap().getMapStatus());
        }
    }

    public final void trackLocationRequest(DDLocation location) {
        if (location != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("radius", location.locationRadius);
            map.put("type", location.locationType);
            map.put("right", location.userIndoorState);
            map.put("result", "0");
            AdTrackUtil.onEvent(getContext(), "ckd_getstart_location_request", map);
        }
    }

    public void trackConfirmCardClick(MapPointEntity originalEntity, MapPointEntity selectEntity) {
        try {
            if (!(mActivity instanceof MapSelectPointActivity)) {
                return;
            }
            int entrance;
            // fromAoiCall takes priority over fromRecommendCard. Entrance 0 means no event is
            // sent.
            if (fromAoiCall) {
                if (isFromSearch) {
                    entrance = 2;
                } else {
                    entrance = 1;
                }
            } else if (fromRecommendCard) {
                entrance = 3;
            } else {
                entrance = 0;
            }
            if (entrance == 0) {
                return;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("entrance", entrance);
            if (originalEntity != null && originalEntity.getLatLng() != null && selectEntity != null
                    && selectEntity.getLatLng() != null) {
                // move_dist is 0 when either point lacks coordinates.
                map.put("move_dist", GeoUtils.distanceBetween(originalEntity.getLatLng().getBDLatLng(),
                        selectEntity.getLatLng().getBDLatLng()));
            } else {
                map.put("move_dist", 0);
            }
            fillTrackParams(map);
            if (getActivity() instanceof MapSelectPointActivity
                    && ((MapSelectPointActivity) getActivity()).getEndPoint() != null) {
                String toSource;
                // to_source is sent only when the activity has an end point. It is "2" for
                // adsorption type 1, "1" for other adsorption, and "3" without adsorption.
                if (needAdsorption) {
                    toSource = currentPoint != null && currentPoint.getRecommendType() == 1 ? "2" : "1";
                } else {
                    toSource = "3";
                }
                map.put("to_source", toSource);
            }
            map.put("is_start", isDriverSide());
            AdTrackUtil.onEvent(mActivity, "ddcx_sfc_set_address_page_start_address_confirm_card_ck", map);
        } catch (Exception e) {
        }
    }

    public void requestRecommendPoint(LatLng latLng, DDLocation location, MapApi2 iMap) {
        requestRecommendPoint(latLng, location, iMap, null);
    }

    public void setFromAoiCall(boolean firstFromAoiCall) {
        fromAoiCall = firstFromAoiCall;
    }

    public final void trackRecommendMove(String startUid, String startLat, String startLng, String endUid,
            String endLat, String endLng, int type, List<String> list, String address) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("start_uid", startUid);
            map.put("start_lat", startLat);
            map.put("start_lng", startLng);
            map.put("end_uid", endUid);
            map.put("end_lat", endLat);
            map.put("end_lng", endLng);
            map.put("type", type);
            map.put("business", businessType);
            map.put("list", ListUtils.isEmpty(list) ? "" : list);
            map.put("address", address);
            AdTrackUtil.onEvent(getContext(), "ckd_czc_tjd_move", map);
            AppLogger.INSTANCE.info("MapSelectPointFragment", "track=" + GsonUtil.toJson(map));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Location callbacks may arrive off the main thread; they are handled on the main thread.
     */
    @Override
    public void updateLocation(DDLocation bdLocation) {
        // Off the main thread the update is posted and this call returns. If no handler exists, it
        // is handled on the calling thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler handler = mainHandler;
            if (handler != null) {
                handler.post(() -> handleLocationRefresh(bdLocation));
                return;
            }
        }
        handleLocationRefresh(bdLocation);
    }

    public void trackConfirmCardShow() {
        try {
            if (!(mActivity instanceof MapSelectPointActivity)) {
                return;
            }
            int entrance = 0;
            // The skip flag suppresses exactly one show event. It is reset before the entrance is
            // worked out, so it is consumed even when no event would have been sent.
            if (skipCardShowTrack) {
                skipCardShowTrack = false;
                return;
            }
            if (fromAoiCall) {
                if (isFromSearch) {
                    entrance = 2;
                } else {
                    entrance = 1;
                }
            } else if (fromRecommendCard) {
                entrance = 3;
            }
            if (entrance == 0) {
                return;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("entrance", entrance);
            fillTrackParams(map);
            map.put("is_start", isDriverSide());
            AdTrackUtil.onEvent(mActivity, "ddcx_sfc_set_address_page_start_address_confirm_card_sw", map);
        } catch (Exception e) {
        }
    }

    public void requestRecommendPoint(LatLng latLng, DDLocation location, MapApi2 iMap,
            ConfigRecommendPoint configRecommendPoint) {
        // Cached adsorption is allowed on every page type except 1.
        requestRecommendPoint(latLng, location, iMap, configRecommendPoint, pageType != 1);
    }

    public void setFirstIntoSelectPoint(boolean isFirstIntoSelectPoint) {
        firstIntoSelectPoint = isFirstIntoSelectPoint;
    }

    public final void animateToCenter(LatLng latLng, float zoomLevel, boolean isUpdatePosition) {
        // Page type 4 never moves the camera. Nothing happens until the map size has been
        // measured.
        if (pageType == 4) {
            return;
        }
        if (mapViewWidth > 0 && mapViewHeight > 0) {
            if (latLng == null) {
                return;
            }
            Point point = new Point();
            point.x = mapViewWidth / 2;
            point.y = getCenterOffset();
            if (mapView != null && mapView.getDdMap() != null) {
                MapStatus mapStatus = new MapStatus();
                mapStatus.zoom = zoomLevel;
                mapStatus.anchorPoint = point;
                mapStatus.targetLatLng = latLng;
                mapStatus.updatePosition = isUpdatePosition;
                if (viewModel != null && !TextUtils.isEmpty(viewModel.getCurrentLocationTag())
                        && "10000".equals(viewModel.getCurrentLocationTag())) {
                    // With the "10000" tag the camera never zooms out below the current level. For
                    // example, currentZoom 17 with a requested 15 keeps 17.
                    if (currentZoom > zoomLevel) {
                        mapStatus.zoom = currentZoom;
                    }
                }
                mapView.getDdMap().setMapStatus(traceCameraStatus("updateAnimateToCenter.7", mapStatus));
            }
            // The cast requires empty_view to sit in a ConstraintLayout. This runs even when the
            // map is not ready.
            ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) empty_view.getLayoutParams();
            params.leftMargin = point.x;
            // Offsets the marker view by half the map height. For example, an anchor y of 900 with
            // mapHeight2 1600 gives a top margin of 100.
            params.topMargin = point.y - mapHeight2 / 2;
            empty_view.setLayoutParams(params);
        }
    }

    public final void postAnimateToCenter(LatLng latLng, float zoomLevel) {
        postAnimateToCenter(latLng, zoomLevel, false);
    }

    public final void requestRecommendPoint(LatLng latLng, DDLocation location, MapApi2 iMap,
            ConfigRecommendPoint configRecommendPoint, boolean allowCachedAdsorption) {
        if (viewModel != null && latLng != null) {
            showLoading();
        }
        if (searchPoiAt(latLng)) {
            return;
        }
        setLastLatLng(latLng);
        if (isFromSearch) {
            trackStartPoiClick();
        }
        cacheSelectedAddress();
        if (viewModel != null) {
            // The home position and cache flag are updated only on page 1, and only when the
            // location carries both coordinate forms.
            if (pageType == 1 && latLng != null && location != null && location.getLatLng() != null
                    && location.getBDLatLng() != null) {
                lastHomeLatLng = location.getLatLng();
                ignoreCache = location.isCache;
            }
            if (pageType == 1) {
                // On page 1 the business type follows editability: 2 if editable, 1 if not.
                businessType = isAddressEditable() ? 2 : 1;
            }
            if (isHomeCardMode()) {
                homeCardRequested = false;
            }
            // The selection count restarts with every request.
            selectPointNum = 0;
            viewModel.requestRecommendInternal(
                    latLng,
                    fetchType,
                    isHidden,
                    businessType,
                    buildLocationParams(location),
                    isDriverSide(),
                    isAddressEditable(),
                    new StationConfigModel(),
                    pageType,
                    entranceSource,
                    iMap,
                    UserManager.isLoggedIn(),
                    aoiConfig,
                    configRecommendPoint,
                    "",
                    getActivity() instanceof MapSelectPointActivity ? ((MapSelectPointActivity) getActivity()).getAddressText() : "",
                    isFromSearch,
                    getActivity() instanceof MapEditAddressActivity,
                    allowCachedAdsorption
            );
        }
    }

    public void setIconConfig(HomeConfig.SystemConfig iconConfig) {
        // A null config falls back to the default passenger pin. The wave color changes only when
        // a color is configured.
        if (iconConfig != null) {
            setMapPickViewImg(iconConfig.getHome_location_img());
        } else {
            setPickerImage(com.belralor.booking.R.drawable.starting_point_upper_passenger);
        }
        if (iconConfig != null && iconConfig.getStart_position_circle_color() != null) {
            setWaveColor(iconConfig.getStart_position_circle_color());
        }
    }

    public final void updateCenterLocation() {
        // The current point's coordinates take precedence over currentLatLng. The update animates
        // only in home card mode after the first render.
        if (currentPoint != null && currentPoint.newGetDDLatLng() != null) {
            currentLatLng = currentPoint.newGetDDLatLng();
        }
        if (mapView != null && mapView.getDdMap() != null) {
            if (currentLatLng != null) {
                MapStatus mapStatus = CameraUpdateFactory2.newCameraUpdate(currentLatLng,
                        isHomeCardMode() && isFirstRenderDone);
                if (isHomeCardMode()) {
                    isCameraAdjusted = true;
                }
                mapView.getDdMap().setMapStatus(traceCameraStatus("updateCenterLocation.2", mapStatus));
            }
        }
    }

    /**
     * Runs {@link #animateToCenter} on the main thread.
     */
    public final void postAnimateToCenter(LatLng latLng, float zoomLevel, boolean isUpdatePosition) {
        try {
            // Falls back from the main handler to runOnUiThread to a direct call. Exceptions are
            // printed and not rethrown.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                Handler handler = mainHandler;
                if (handler != null) {
                    handler.post(() -> MapSelectPointFragment.runAnimateToCenter(MapSelectPointFragment.this,
                            latLng, zoomLevel, isUpdatePosition));
                } else {
                    Activity activity = this.mActivity;
                    if (activity != null) {
                        activity.runOnUiThread(() -> MapSelectPointFragment.runAnimateToCenter(
                                MapSelectPointFragment.this, latLng, zoomLevel, isUpdatePosition));
                    } else {
                        animateToCenter(latLng, zoomLevel, isUpdatePosition);
                    }
                }
            } else {
                animateToCenter(latLng, zoomLevel, isUpdatePosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public boolean isRequestRecommendPoint;
    public boolean isFirstLocateNotFar;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginAuthActivityLifeCycleEvent event) {
        // Events may arrive as null and are ignored. The map view is resumed or paused to follow
        // the login screen's visibility, and nothing happens if the view does not exist yet.
        if (event == null) {
            return;
        }

        if (mapView != null) {
            if (event.isShow) {
                mapView.onResume();
            } else {
                mapView.onPause();
            }
        }
    }

    /**
     * 请求地址接口
     */
    public void requestPoint(LatLng latLng, boolean isAoiCall, boolean isShowBlurArea, MapPointEntity location, String stationChooseKey, String fromPage, boolean isClickHistory, MapApi2 map, CommonAoiConfigModel aoiConfigMode, String pointUid, String orderCreateId) {
        if (viewModel != null && latLng != null) {
            showLoading();
        }

        // When searchPoiAt handles the point, the method stops here. lastLatLng and the request
        // state below are left unchanged.
        boolean search = searchPoiAt(latLng);
        if (search) {
            return;
        }

        // A null latLng keeps the previous lastLatLng.
        setLastLatLng(latLng);
        if (viewModel != null) {
            if(isHomeCardMode()){
                aoiLoader = false;
            }
            this.isAoiCall = isAoiCall;
            hasSelected = true;
            // Both flags take the same value here, so isAoiCallPending starts out equal to
            // isAoiCall for this request.
            isAoiCallPending = isAoiCall;
            pendingAddress = stationChooseKey;
            StationConfigModel stationConfigModel = new StationConfigModel();
            stationConfigModel.userChoseName = stationChooseKey;
            // choseSecondPart is set only for a non-empty key. A null or empty key leaves the
            // model's default.
            if(!TextUtils.isEmpty(stationChooseKey)){
                stationConfigModel.choseSecondPart =  true;
            }

            aoiConfig = aoiConfigMode;
            lastSelectType = 0;
            // Order-track fields are copied only on page type 2, and only when the point, its
            // track and orderTrack are all non-null.
            if (location != null && location.getOrderCreateTrack() != null && orderTrack != null && pageType == 2) {
                updateOrderTrack(location);
                orderTrack.setStart_point_map_action(1);
                orderTrack.setStart_page_source(2);
            }
            // The caller's fromPage is passed for history clicks or non-AOI calls. Otherwise
            // entranceSource is used.
            viewModel.requestRecommendInternal(latLng, fetchType, isHidden, businessType, buildPointParams(location),
                    isDriverSide(), isAddressEditable(),
                    stationConfigModel,
                    pageType, (isClickHistory || !isAoiCall) ? fromPage : entranceSource, map, UserManager.isLoggedIn(),
                    aoiConfig, null, pointUid, orderCreateId, isFromSearch, getActivity() instanceof MapEditAddressActivity, false);
        }
    }

    public void setRequestRecommendPoint(boolean isAreaReq) {
        isRequestRecommendPoint = isAreaReq;
    }

    /**
     * 展示远点提示
     *
     * @param msg
     */
    public final void showFarHint(String msg) {
        try {
            if(farHint == null){
                return;
            }
            // The recommend reason replaces msg only when the tag is non-empty and all digits, the
            // reason is non-empty, and the config switch is on. In every other case msg is shown.
            if(currentPoint!=null && !TextUtils.isEmpty(currentPoint.getRecommend_tag()) && TextUtils.isDigitsOnly(currentPoint.getRecommend_tag()) && !TextUtils.isEmpty(currentPoint.getRecommend_tag()) && !TextUtils.isEmpty(currentPoint.getRecommend_reason())){
                if (ConfigWrapperManager.Companion.getInstance().isMapRecommendPointTagShow()) {
                    farHint.setText(currentPoint.getRecommend_reason());
                }else {
                    farHint.setText(msg);
                }
            }else {
                farHint.setText(msg);
            }

        } catch (Exception e) {
            farHint.setText(msg);
        }
    }

    /**
     * 初始化MarkerOptions
     *
     * @param location
     * @param information
     * @return
     */
    public final MarkerOptions2 createMarkerOptions(MapPointEntity location, Bundle information, float anchorX, float anchorY) {
        LatLng endLatLng;
        // On page type 1 the anchor comes from recommendView at 0.85, and the anchorX and anchorY
        // arguments are ignored.
        if (pageType == 1) {
            PointF anchorPoint = recommendView.getAnchorPoint(0.85F);
            anchorX = anchorPoint.x;
            anchorY = anchorPoint.y;
            endLatLng = location.newGetDDLatLng();
        } else {
            // The other page types build the position from the point's lat/lng and its map type.
            endLatLng = new LatLng(location.getLatLng().lat, location.getLatLng().lng, location.getMapType());
        }

        return new MarkerOptions2()
                .setIconFromView(mapView.getType(), recommendView)
                .setAnchor(anchorX, anchorY)
                .setZIndex(19)
                .setExtraInfo(information).setPosition(endLatLng);
    }

    /**
     * Every point is changed in place. The second loop runs after all uids are collected, so each
     * point gets the full list, and all points share that one list instance. An empty input
     * returns an empty list.
     */
    public final List<String> markRecommendPoints(List<MapPointEntity> points) {
        List<String> uids = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            MapPointEntity point = points.get(i);
            point.setRecommend(true);
            uids.add(point.getUid());
        }

        for (MapPointEntity point : points) {
            point.setRecommendUidList(uids);
        }

        return uids;
    }

    public void setDownloadCar(boolean downloadCar) {
        this.downloadCar = downloadCar;
    }

    public final void setLastLatLng(LatLng latLng) {
        if (latLng != null) {
            lastLatLng = latLng;
        }
    }

    public final void cancelAnimator() {
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
            // The field is cleared so that repeated calls do nothing.
            alphaAnimator = null;
        }
    }

    public int getPointType() {
        return endPageCount;
    }

    public void setShowRecommend(boolean showRecommend) {
        this.showRecommend = showRecommend;
        // Turning recommendations off clears the map through getDdMap().clear() whenever the map
        // exists.
        if (!showRecommend && mapView != null && mapView.getDdMap() != null) {
            mapView.getDdMap().clear();
        }
    }

    /**
     * 保存默认定位信息
     */
    public final void saveDefaultLocation(DDLocation location) {
        // Only driver-side locations are saved. A null location is ignored.
        if (location != null && isDriverSide()) {
            UserLocationData instance = UserLocationData.INSTANCE;
            instance.setDefaultLocLat(String.valueOf(location.getBDLatLng().lat));
            instance.setDefaultLocLng(String.valueOf(location.getBDLatLng().lng));
            // Permission is stored as 1 when granted and 0 otherwise.
            int locationPermission = LocationProvider.getInstance().hasLocationPermission() ? 1 : 0;
            instance.setLocationPermission(locationPermission);
            instance.setLatLng(location.getBDLatLng());
            instance.setDefaultLocTime(String.valueOf(location.timeStamp));
            instance.setDefaultLocPrecision(String.valueOf(location.locationRadius));
            // A radius of 100 or more gives fusion type 2. For example, a radius of 100 gives 2
            // and a radius of 99.5 gives 0.
            instance.setDefaultLocFusionType(location.locationRadius >= 100 ? 2 : 0);
            instance.setDefaultLocIsCache(getLocationSource(location));
        }
    }

    /**
     * SOURCE retention means the annotation is dropped at compile time. Only the int constants 7,
     * 8 and 9 remain in use.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ReqCode {
        int REQUEST_CODE_FIRST = 7;

        int REQUEST_CODE_SECOND = 8;

        int REQUEST_CODE_THIRD = 9;
    }

    /**
     * Adds show and hide callbacks for the recommend POI selector on top of the basic selection
     * callbacks.
     */
    public interface RecommendPointSelectListener extends PointSelectListener {
        void onHideRecommendPoiSelect();

        void onShowRecommendPoiSelect(ShowRecommendPoiSelectEntity entity);
    }

    /*
     * State and static accessors that the listener classes above reach through
     * MapSelectPointFragment.xxx(MapSelectPointFragment.this, ...).
     */
    public boolean tipShown;
    public boolean touchDown;
    public boolean touchUp;
    public boolean userDragged;
    public boolean pinDropping;
    public boolean shouldPlayDrop;
    public boolean skipUpdate;
    public boolean pickerVisible;
    public boolean routeRequested;
    public int moveReason;
    public LatLng pendingLatLng;

    public static boolean isMapMoved(MapSelectPointFragment fragment) {
        return fragment.isMapMoved;
    }

    public static boolean setMapMoved(MapSelectPointFragment fragment, boolean moved) {
        fragment.isMapMoved = moved;
        return moved;
    }

    public static boolean isMapMoving(MapSelectPointFragment fragment) {
        return fragment.dragging;
    }

    public static boolean setFromSearch(MapSelectPointFragment fragment, boolean fromSearch) {
        fragment.fromSearch = fromSearch;
        return fromSearch;
    }

    public static boolean isLocationPending(MapSelectPointFragment fragment) {
        return fragment.locationPending;
    }

    public static boolean isMapReady(MapSelectPointFragment fragment) {
        return fragment.isMapLoaded;
    }

    public static boolean isFromHome(MapSelectPointFragment fragment) {
        return fragment.isHomeCardMode;
    }

    public static boolean setMarkerEnabled(MapSelectPointFragment fragment, boolean enabled) {
        fragment.isMarkerVisible = enabled;
        return enabled;
    }

    public static int getPoiCount(MapSelectPointFragment fragment) {
        return fragment.businessType;
    }

    public static MapPointEntity getSelectPoint(MapSelectPointFragment fragment) {
        return fragment.selectedPoint;
    }

    public static MapPointEntity getOriginalPoint(MapSelectPointFragment fragment) {
        return fragment.initialPoint;
    }

    public static List<ForbiddenEntity> setForbiddenList(MapSelectPointFragment fragment, List<ForbiddenEntity> list) {
        fragment.forbiddenAreas = list;
        return list;
    }

    public static List<AoiDataEntity> setAoiList(MapSelectPointFragment fragment, List<AoiDataEntity> list) {
        fragment.aoiDataList = list;
        return list;
    }

    public static List<MapPointEntity> getRecommendList(MapSelectPointFragment fragment) {
        return fragment.mapPoints;
    }

    public static List<MapPointEntity> setRecommendList(MapSelectPointFragment fragment, List<MapPointEntity> list) {
        fragment.mapPoints = list;
        return list;
    }

    public static List<String> getRecommendNames(MapSelectPointFragment fragment) {
        return fragment.keywords;
    }

    public static List<String> setRecommendNames(MapSelectPointFragment fragment, List<String> names) {
        fragment.keywords = names;
        return names;
    }

    public static int getAndIncrementCounter(MapSelectPointFragment fragment) {
        return fragment.moveCount++;
    }

    public static boolean isTipShown(MapSelectPointFragment fragment) {
        return fragment.tipShown;
    }

    public static boolean setTipShown(MapSelectPointFragment fragment, boolean shown) {
        fragment.tipShown = shown;
        return shown;
    }

    public static boolean setTouchDown(MapSelectPointFragment fragment, boolean down) {
        fragment.touchDown = down;
        return down;
    }

    public static boolean setTouchUp(MapSelectPointFragment fragment, boolean up) {
        fragment.touchUp = up;
        return up;
    }

    public static boolean setUserDragged(MapSelectPointFragment fragment, boolean dragged) {
        fragment.userDragged = dragged;
        return dragged;
    }

    public static boolean isPinDropping(MapSelectPointFragment fragment) {
        return fragment.pinDropping;
    }

    public static boolean setPinDropping(MapSelectPointFragment fragment, boolean dropping) {
        fragment.pinDropping = dropping;
        return dropping;
    }

    public static boolean shouldPlayDrop(MapSelectPointFragment fragment) {
        return fragment.shouldPlayDrop;
    }

    public static boolean setShouldPlayDrop(MapSelectPointFragment fragment, boolean play) {
        fragment.shouldPlayDrop = play;
        return play;
    }

    public static boolean setSkipUpdate(MapSelectPointFragment fragment, boolean skip) {
        fragment.skipUpdate = skip;
        return skip;
    }

    public static boolean isPickerVisible(MapSelectPointFragment fragment) {
        return fragment.pickerVisible;
    }

    public static boolean setPickerVisible(MapSelectPointFragment fragment, boolean visible) {
        fragment.pickerVisible = visible;
        return visible;
    }

    public static boolean isRouteRequested(MapSelectPointFragment fragment) {
        return fragment.routeRequested;
    }

    public static boolean setRouteRequested(MapSelectPointFragment fragment, boolean requested) {
        fragment.routeRequested = requested;
        return requested;
    }

    public static int getMoveReason(MapSelectPointFragment fragment) {
        return fragment.moveReason;
    }

    public static int setMoveReason(MapSelectPointFragment fragment, int reason) {
        fragment.moveReason = reason;
        return reason;
    }

    public static LatLng getPendingLatLng(MapSelectPointFragment fragment) {
        return fragment.pendingLatLng;
    }

    public static LatLng setPendingLatLng(MapSelectPointFragment fragment, LatLng latLng) {
        fragment.pendingLatLng = latLng;
        return latLng;
    }

    public void setSearchState(boolean searchMode) {
        this.isSearchMode = searchMode;
    }

    public static String setShowText(MapSelectPointFragment fragment, String text) {
        fragment.showText = text;
        return text;
    }

    public static boolean isShowingLocation(MapSelectPointFragment fragment) {
        return fragment.isStartPoint;
    }

    public boolean isStartPoint() {
        return isStartPoint;
    }

    public static void hideLoading(MapSelectPointFragment fragment) {
        if (fragment.loadingView != null) {
            fragment.loadingView.setVisibility(View.GONE);
        }
    }

    public static void runAnimateToCenter(MapSelectPointFragment fragment, LatLng latLng, float zoomLevel, boolean isUpdatePosition) {
        fragment.animateToCenter(latLng, zoomLevel, isUpdatePosition);
    }

    public static void notifySelected(MapSelectPointFragment fragment, MapPointEntity point) {
        fragment.callback.onPointSelected(point);
    }

    public static void applyAddressPoint(MapSelectPointFragment fragment, MapPointEntity point) {
        fragment.setAddressPoint(point);
    }

    public static boolean isAoiSelected(MapSelectPointFragment fragment) {
        return fragment.isAoiSelected;
    }

    public static boolean isPoiClickable(MapSelectPointFragment fragment) {
        return fragment.isPoiClickable;
    }

    public static Handler getMainHandler(MapSelectPointFragment fragment) {
        return fragment.mainHandler;
    }

    public static boolean isCardShowing(MapSelectPointFragment fragment) {
        return fragment.cardShown;
    }

    public static boolean setCardShowing(MapSelectPointFragment fragment, boolean showing) {
        fragment.cardShown = showing;
        return showing;
    }

    /**
     * A fix that came while the page could not refresh: checkLocationRefresh (resume, shown again) runs it.
     */
    public static boolean setLocateFlag(MapSelectPointFragment fragment, boolean pending) {
        fragment.firstLocationHandled = pending;
        return pending;
    }

    // ---- members called above: map, selection and card state ----

    public void refreshPageState() {
        refreshAll();
    }

    /**
     * Requests the address of the map center again. isCompare only marks why the request was made.
     */
    public void requestPointInfo(boolean isCompare) {
        requestCurrentAddress();
    }

    public void moveToPoint(MapPointEntity entity) {
        if (entity != null) {
            setLocation(entity, false);
        }
    }

    public void showCarNumber(String carNumber) {
        setSelectedCar(carNumber);
    }

    public void handleNearbyInfo(CarpoolNearbyInfoEntity entity) {
        updateBookingState(entity);
    }

    public void clearAoiAreas() {
        drawAoiAreas(null);
    }

    public void clearForbiddenAreas() {
        drawForbiddenAreas(null);
    }

    /**
     * A resize re-applies the map status only once the map has loaded.
     */
    public boolean shouldAdjustOnResize() {
        return isMapLoaded;
    }

    public void applyMapStatus(MapStatus mapStatus) {
        if (mapStatus == null) {
            return;
        }
        mapStatusSynced = true;
        moveCameraTo(mapStatus.target != null ? mapStatus.target : currentLatLng, mapStatus.zoom);
    }

    public void initMapCenter(LatLng latLng, float zoom) {
        if (latLng != null) {
            moveCameraTo(latLng, zoom);
        }
    }

    public void locateToCurrentPosition() {
        recenterToLocation();
    }

    public void selectPoiType(int poiSelectType) {
        handleSelectType(poiSelectType);
    }

    public void clearRecommendPoints() {
        clearMarkers();
    }

    public void showToastMessage(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            com.belralor.booking.common.util.ToastUtil.showToastMessage(msg);
        }
    }

    public void showStations(Map map, MapPointEntity entity) {
        applyStationData(map, entity);
    }

    public boolean isPageActive() {
        return isFragmentActive();
    }

    public void resetRecommendState() {
        if (viewModel != null) {
            viewModel.resetRecommendState();
        }
    }

    public MyNetworkLocationAccuracyStyle getAccuracyStyle() {
        return createAccuracyStyle();
    }

    public void stopCenterAnimation() {
        if (waveView != null) {
            waveView.stop();
        }
    }

    public void startCenterAnimation() {
        if (waveView != null) {
            waveView.start();
        }
    }

    public void trackEvent(String event, String detail) {
        logMapEvent(event, detail);
    }

    public void updateMyLocation(DDLocation location) {
        updateLocation(location);
    }

    public void setCenterViewVisible(boolean isVisible) {
        if (llCenterContainer != null) {
            llCenterContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setTimeViewVisible(boolean isVisible) {
        if (llTime != null) {
            llTime.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    // 推荐上车点只在首页卡片模式下开启
    public boolean isBoardingPointTestEnabled() {
        return isHomeCardMode();
    }

    public boolean isLocationValid(DDLocation location) {
        return location != null && location.lat != 0 && location.lng != 0;
    }

    /**
     * 0 for carpool cars, 1 for taxis (they use the second driver icon).
     */
    public int getDriverIconType(INearbyDriverInfo info) {
        return info instanceof com.belralor.booking.home.entity.TaxiDriverPoiEntity ? 1 : 0;
    }

    public void refreshMarkers() {
        showRecommendMarkers();
    }

    public void updateLocationButton() {
        if (locationButton != null) {
            locationButton.setEnabled(locateButtonEnabled);
        }
    }

    public void setCenterLatLng(LatLng latLng) {
        currentLatLng = latLng;
    }

    public void finishSelection() {
        notifyPointSelected(currentPoint);
    }

    /**
     * Redraws the address bubble (text and far hint) for the current point; the camera stays.
     */
    public void refreshSelectedPoint() {
        if (currentPoint != null) {
            setAddressPoint(currentPoint, null);
        }
    }

    /**
     * Card offsets come from the home page; any other host ignores them.
     */
    public boolean isTargetEnvironment() {
        return !(getContext() instanceof HomeView);
    }

    public void refreshRecommendState() {
        refreshEnterRecommendMode();
    }

    public void cacheSelectedAddress() {
        saveSelectedAddress();
    }

    public void selectPointAt(LatLng latLng, DDLocation location, MapApi2 map) {
        requestRecommendPoint(latLng, location, map);
    }

    public void requestAddress(LatLng latLng, MapPointEntity location, MapApi2 map) {
        requestPoint(latLng, false, false, location, null, entranceSource, false, map, aoiConfig, null, null);
    }

    public void requestLocationAddress(LatLng latLng, MapPointEntity location, MapApi2 map) {
        requestAddress(latLng, location, map);
    }

    public void trackCardSwitch() {
        trackConfirmCardShow();
    }

    public void adjustMapCenter(MapStatus mapStatus) {
        if (mapStatus != null && mapStatus.target != null) {
            animateToCenter(mapStatus.target, mapStatus.zoom, false);
        }
    }

    public void resetPrickEffect() {
        if (effectView != null) {
            effectView.drop();
        }
        isLocationPending = false;
    }

    public void resetSelectState() {
        selectedPoint = null;
        lastSelectType = 0;
    }

    public void resetCardState() {
        cardShown = false;
        hideRecommendView();
    }

    public void enterRecommendMode() {
        if (searchPoiView != null) {
            searchPoiView.setCenterPoint(currentPoint);
        }
        showRecommendMarkers();
    }

    public static void refreshAddress(MapSelectPointFragment fragment) {
        fragment.refreshSelectedPoint();
    }

    public static void resetCenterState(MapSelectPointFragment fragment) {
        fragment.exitSearchMode();
    }

    public static void updateMarkerVisibility(MapSelectPointFragment fragment, boolean visible) {
        fragment.isMarkerVisible = visible;
        if (fragment.markers != null) {
            for (IMarker marker : fragment.markers) {
                if (marker != null) {
                    marker.setAlpha(visible ? 1.0f : 0.0f);
                }
            }
        }
    }

    public boolean useSecondPoiName() {
        return isHomePage();
    }

    public static void clearSearchMarkers(MapSelectPointFragment fragment) {
        fragment.clearMapOverlays();
    }

    /**
     * After the current point changed: on a point page its card (with the page's confirm) and the moved-to hint.
     */
    public static void refreshWithCurrent(MapSelectPointFragment fragment) {
        fragment.updateFarHintState();
    }

    public static void resetSearchState(MapSelectPointFragment fragment) {
        fragment.setSearchState(false);
    }

    public static List<String> parseRecommendNames(MapSelectPointFragment fragment, List<MapPointEntity> points) {
        List<String> names = new ArrayList<>();
        if (points != null) {
            for (MapPointEntity point : points) {
                names.add(fragment.getDisplayPoiName(point));
            }
        }
        return names;
    }

    /**
     * Outside common AOI mode the bubble shows the plain address (display mode 1) rather than the
     * selected tag.
     */
    public static void applyCompareMode(MapSelectPointFragment fragment, boolean isCompare) {
        fragment.addressDisplayMode = isCompare ? 1 : 0;
    }

    public static void moveCameraTo(MapSelectPointFragment fragment, LatLng latLng) {
        fragment.moveCameraTo(latLng, fragment.currentZoom);
    }

    public void moveCameraTo(LatLng latLng, float zoom) {
        animateToCenter(latLng, zoom, false);
    }

    public static void refreshCurrentAddress(MapSelectPointFragment fragment) {
        fragment.refreshSelectedPoint();
    }

    public static MapPaddingController getDisplayManager(MapSelectPointFragment fragment) {
        return fragment.displayManager;
    }

    public static void refreshMapView(MapSelectPointFragment fragment) {
        if (fragment.rootView != null) {
            fragment.rootView.postInvalidateOnAnimation();
        }
    }

    public static void updateAddressPoint(MapSelectPointFragment fragment, MapPointEntity point) {
        fragment.setAddressPoint(point, null);
    }

    public void showStartLoading(boolean show) {
        if (pageType == 2 && loadingView != null) {
            loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void showEndLoading(boolean show) {
        if (pageType == 3 && loadingView != null) {
            loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void onDoneClicked(View view) {
        onGoHereClick();
    }

    /**
     * Only the address edit page edits an address; the business type of a home request follows it.
     */
    public boolean isAddressEditable() {
        return getActivity() instanceof MapEditAddressActivity;
    }

    public void ensureLocationVisible() {
        recenterToLocation();
    }

    /**
     * The viewport card moved the center area, so the camera is centered on the current point again.
     */
    public void onCenterLayoutChanged() {
        if (currentLatLng != null) {
            animateToCenter(currentLatLng, currentZoom, false);
        }
    }

    public static void searchNearbyPoi(MapSelectPointFragment fragment, LatLng latLng, DDLocation location, MapApi2 map,
            ConfigRecommendPoint recommendPoint, boolean allowCachedAdsorption) {
        fragment.requestRecommendPoint(latLng, location, map, recommendPoint, allowCachedAdsorption);
    }

    /**
     * Registers the network receiver that onDestroy unregisters.
     */
    public void initObservers() {
        if (networkReceiver == null && getContext() != null) {
            networkReceiver = new NetWorkStateReceiver();
            getContext().registerReceiver(networkReceiver, new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /**
     * The fragment listens to camera and touch events of its own map.
     */
    public void initMapListener() {
        if (mapView != null && mapView.getDdMap() != null) {
            mapView.getDdMap().addOverlay(this);
        }
    }

    public void initLocationState() {
        locating = false;
        locationPending = false;
        updateLocationButton();
    }

    public void updateCenterOffset(int offset) {
        applyMapOffset(offset);
    }

    public static String getSelectedDriverId(MapSelectPointFragment fragment) {
        return fragment.selectedCarNumber;
    }

    public void refreshMapCenter(MapPointEntity mapPoint) {
        if (mapPoint != null && mapPoint.newGetDDLatLng() != null) {
            moveCameraTo(mapPoint.newGetDDLatLng(), currentZoom);
        }
    }

    public void onCurrentPointChanged() {
        updateFarHintState();
    }

    public void trackAdsorption(LatLng latLng, int type) {
        logMapEvent("adsorption.track", "type=" + type + " latLng=" + MapTrace.describeLatLng(latLng));
    }

    public void searchStationAt(LatLng latLng, int business) {
        if (viewModel != null && latLng != null) {
            viewModel.requestStationRecommend(latLng, new StationConfigModel(), currentPoint, business, businessType,
                    isStartMode(), mapView != null ? mapView.getDdMap() : null);
        }
    }

    public static void applyCardType(MapSelectPointFragment fragment, int type) {
        fragment.updateLayoutForState(type);
    }

    public static void setStatusFromStatic(MapSelectPointFragment fragment, int status) {
        fragment.switchAddressTypeTo(status);
    }

    public static MapPointEntity getHomePoint(MapSelectPointFragment fragment) {
        return fragment.currentPoint;
    }

    /**
     * A fix that has not moved DEFAULT_RADIUS_METERS from the last home point needs no handling.
     */
    public static boolean isLocationInRange(MapSelectPointFragment fragment, DDLocation location) {
        return location != null && !fragment.isLocationChanged(location);
    }

    /**
     * The page can take a fix now: the condition checkLocationRefresh applies to the deferred one.
     */
    public static boolean isLocationReady(MapSelectPointFragment fragment) {
        return fragment.isFragmentActive();
    }

    public static void refreshLocation(MapSelectPointFragment fragment, DDLocation location) {
        fragment.handleLocationRefresh(location);
    }

    public static void onLocationChanged(MapSelectPointFragment fragment, DDLocation location) {
        fragment.checkLocationChanged(location);
    }

    public void addLocationMarker(LatLng latLng) {
        if (latLng != null && mapView != null && mapView.getDdMap() != null) {
            markers.add(mapView.getDdMap().addMarker(new MarkerOptions2().setPosition(latLng)
                    .setIconFromResource(mapView.getType(), com.belralor.booking.R.drawable.public_map_my_place_point)));
        }
    }

    /**
     * A reload request fetches the recommended points around the current center again.
     */
    public void reloadNearbyInfo() {
        if (currentLatLng != null) {
            requestRecommendPois(currentLatLng);
        }
    }

    /**
     * Listener of the home page (IndexNewActivity) for the map: moves, state and the picked point.
     */
    public interface OnMapListener {
        void onRecommendPoiChanged(ShowRecommendPoiSelectEntity entity);

        void onMapStateChanged(int state);

        void onMapMoveStart();

        void onMapMoveEnd();

        void onLocationSelected(MapPointEntity entity);
    }

    public static class SimpleMapListener implements OnMapListener {
        @Override
        public void onRecommendPoiChanged(ShowRecommendPoiSelectEntity entity) {
        }

        @Override
        public void onMapStateChanged(int state) {
        }

        @Override
        public void onMapMoveStart() {
        }

        @Override
        public void onMapMoveEnd() {
        }

        @Override
        public void onLocationSelected(MapPointEntity entity) {
        }
    }

    /** Set before refreshStart: fetch the start address again / move back to the user's location. */
    public static boolean forceRefresh = false;
    public static boolean needRelocate = false;
    public boolean dragEnabled = true;

    public static MapSelectPointFragment newInstance(int type, boolean isShowMyLocation, boolean isShowRecommend, float mapLevel, MapPointEntity currentPoint) {
        return newInstance(type, isShowMyLocation, isShowRecommend, mapLevel, currentPoint, false);
    }

    /**
     * The home page's map listener, fed through the point-select callback.
     */
    public MapSelectPointFragment setListener(OnMapListener listener) {
        return setCallback(listener == null ? null : new PointSelectListener() {
            @Override
            public void onPointSelected(MapPointEntity mapPointEntity) {
                listener.onLocationSelected(mapPointEntity);
            }

            @Override
            public void onMapStatusChanged(int selectType) {
                listener.onMapStateChanged(selectType);
            }

            @Override
            public void onMapTouched() {
                listener.onMapMoveStart();
            }

            @Override
            public void onStateChanged(int state) {
                listener.onMapMoveEnd();
            }

            @Override
            public void onDismissed() {
            }

            @Override
            public void onDismiss() {
            }
        });
    }

    public void clearOverlays() {
        clearAllOverlays();
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
        if (mapView != null) {
            mapView.setEnabled(enabled);
        }
    }

    public void setLocateEnabled(boolean enabled) {
        setLocateButtonEnabled(this, enabled);
    }

    public void setState(int state) {
        updateLayoutForState(state);
    }

    public void setPanelHeight(int height) {
        onSheetOffsetChanged(height);
    }

    public void setOffset(int offset) {
        applyMapOffset(offset);
    }

    public void setTopHeight(int height) {
        onRectTop(height);
    }

    public void setLocationIcon(String iconUrl) {
        setMapPickIconUrl(iconUrl);
    }

    public void setLocationIcon(@DrawableRes int resId) {
        setPickerImage(resId);
    }

    public void setCircleColor(String color) {
        setWaveColor(color);
    }

    public void setTransportMode(int businessType) {
        setBusinessType(businessType);
    }

    public int getTopOffset() {
        return getCenterOffset();
    }

    public int getBottomOffset() {
        return getMapBottomOffset();
    }

    public DDMap getMap() {
        return getDDMap();
    }

    public void refreshStartPoint() {
        requestCurrentAddress();
    }

    public void setStartPoint(MapPointEntity point) {
        setAddressPoint(point);
    }

    public void setAutoMove(boolean autoMove) {
        setAutoLocate(this, autoMove);
    }

    public void moveTo(MapPointEntity point, boolean isRequest) {
        setLocation(point, isRequest);
    }

    public void showCarpoolNearby(CarpoolNearbyInfoEntity entity) {
        updateBookingState(entity);
    }

    public void showNearbyDrivers(List<INearbyDriverInfo> drivers) {
        updateDriverMarkers(drivers);
    }

    public void setTip(String tip) {
        showBubbleText(tip);
    }

    public void hideBubble() {
        setBubbleVisible(false);
    }

    public void locate() {
        recenterToLocation();
    }

    public void refreshLocation() {
        checkLocationRefresh();
    }

    public void refreshStart(boolean force) {
        if (needRelocate) {
            needRelocate = false;
            recenterToLocation();
        }
        if (force || forceRefresh) {
            forceRefresh = false;
            requestCurrentAddress();
        }
    }

    public boolean isPoiPanelShowing() {
        return isRecommendPoiShowing();
    }
}
