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

/**
 * Map point picker that takes location updates, map interactions, recommended POI clicks and map
 * point events. Its state lives in public fields, and nested and anonymous classes read and change
 * it through the static accessors below.
 */
public class MapSelectPointFragment extends BaseFragment implements LocationUpdateListener, MapInteractionListener, SearchRecommendPoiSelectView.OnPoiClickCallback, MapPointsListener {

    /**
     * Map point selection callback
     */
    public interface PointSelectListener {
        /**
         * Called when a map point is selected
         * @param point the selected map point entity
         */
        void onPointSelected(MapPointEntity point);

        void onMapStatusChanged(int status);

        /**
         * A separate callback from onDismiss below. Implementations must provide both.
         */
        void onDismissed();

        void onDismiss();
    }

    /**
     * Non-static inner class, so each instance keeps its enclosing fragment reachable for as long
     * as the receiver itself is referenced.
     */
    public class NetWorkStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getContext() is null when the fragment has no host, and a broadcast can still arrive
            // then. NetUtil needs a context, so nothing is done.
            if (getContext() == null) {
                return;
            }
            // Acts only when the network is available, no current point is set and auto-locate is
            // off. Any other broadcast is ignored.
            if (NetUtil.isNetworkAvailable(getContext()) && getCurrentPoint(MapSelectPointFragment.this) == null && !isAutoLocate(MapSelectPointFragment.this)) {
                // Stops the running location request first, then marks a location as pending
                // through locationPending.
                LocationManager.getInstance().stopLocation();
                setLocationPending(MapSelectPointFragment.this, true);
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
    public boolean showAnimation;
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
    @BindView(R.id.centerImageView)
    PrickEffectNewView effectView;
    @BindView(R.id.empty_view)
    View empty_view;
    public MapSelectPointActivity.PointCallback activityCallback;
    @BindView(R.id.tv_far_hint)
    TextView farHint;
    public ViewGroup containerView;
    public RecommendPoiSelectView recommendPoiView;
    public String entranceSource;
    public SearchRecommendPoiSelectView searchPoiView;
    @BindView(R.id.iv_home_next)
    ImageView iv_home_next;
    public boolean isHomeCardShown;
    public String lastPoiId;
    public int topOffset;
    public boolean isRecommendShown;
    public boolean locating;
    public boolean following;
    @BindView(R.id.ll_center_container)
    ConstraintLayout llCenterContainer;
    @BindView(R.id.ll_dirver_time_container)
    LinearLayout llTime;
    @BindView(R.id.ll_map_address)
    LinearLayout ll_map_address;
    @BindView(R.id.dot_loading)
    DotLoadingView loadingView;
    public OrderCreateTrack orderTrack;
    public boolean isFirstRenderDone;
    @BindView(R.id.map_bg_bubble_2)
    ImageView mapBgBubble;
    @BindView(R.id.home_map_container)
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
    @BindView(R.id.rootView)
    MonitorMeasureFrameLayout rootView;
    public ImageView atmosphereImage;
    public TranslateAnimation slideInAnimation;
    @BindView(R.id.space_centerImageView)
    Space space_centerImageView;
    @BindView(R.id.stubRecommendPoiInfo)
    ViewStub stubRecommendPoiInfo;
    public DiDaMapView mapView;
    public TranslateAnimation slideOutAnimation;
    @BindView(R.id.tv_driver_time)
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
        cameraListener = new LocationCallback(this);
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
                    if (getMap() != null) {
                        applyMapStatus(getMap().getMapStatus());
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
        fragment.showAddressPoint(entity);
    }

    public static void callMoveCamera(MapSelectPointFragment fragment, LatLng latLng, float zoomLevel, boolean isUpdatePosition) {
        fragment.moveCamera(latLng, zoomLevel, isUpdatePosition);
    }

    public static PointSelectListener getCallback(MapSelectPointFragment fragment) {
        return fragment.callback;
    }

    public static String getEntranceSource(MapSelectPointFragment fragment) {
        return fragment.entranceSource;
    }

    public static void callSelectPoint(MapSelectPointFragment fragment, MapPointEntity entity) {
        fragment.selectPoint(entity);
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
        fragment.setPageMode(type);
    }
}
