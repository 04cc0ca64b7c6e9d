package com.belralor.booking.communal.fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.tortelix.order.service.data.api.response.carpool.item.DataRecommend;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.UserLocationData;
import com.evterix.config.DynamicConfigManager;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.model.MapStyleType;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.map.view.DiDaMapView;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.common.util.NetUtil;
import com.belralor.booking.communal.activity.MapSelectPointActivity;
import com.belralor.booking.communal.helper.MapSelectPointHelper;
import com.belralor.booking.communal.view.MapPointsListener;
import com.belralor.booking.communal.view.RecommendPoiSelectView;
import com.belralor.booking.communal.view.SearchRecommendPoiSelectView;
import com.belralor.booking.communal.viewmodel.MapSelectPointFragmentViewModel;
import com.belralor.booking.driver.controller.LocationPermissionHelper;
import com.belralor.booking.map.entity.AoiDataEntity;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.map.utils.MapSelectPointUtils;
import com.belralor.booking.map.widget.MarkOnMapPoint;
import com.belralor.booking.newpassengerhome.hepler.ViewportCardController;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.UpdateCarIconEvent;
import com.belralor.booking.passenger.widget.MapTouchMonitorFrameLayout;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.NetworkUtils;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.geo.OrientationTracker;

import app.location.listener.LocationUpdateListener;
import app.map4.MapSettingsBuilder;

import app.map.listener.MapInteractionListener;
import app.map3.MapTrace;
import app.util3.ScreenUtil;
import home.HomeView;
import home.MainShareHelper;
import locating.LocationProvider;
import manager.DidaMapManager;
import search.source.MapStatus;
import storage2.UserPrefs;

public class MapSelectPointFragment extends BaseFragment implements LocationUpdateListener, MapInteractionListener, SearchRecommendPoiSelectView.OnPoiClickCallback, MapPointsListener {
    public float currentZoom;
    public boolean cameraMoving;
    public boolean gpsEnabled;
    public boolean isFromSearch;
    public DiDaMapView mapView;

    public MarkOnMapPoint markOnMapPoint;

    public MapSelectPointFragmentViewModel viewModel;
    public MapPointEntity currentPoint;
    public List<MapPointEntity> historyPoints;

    public boolean isDriverMode;

    public boolean isActive;

    public LocationUpdateListener cameraListener;

    public static final double DEFAULT_RADIUS_METERS = 10.0;

    public boolean isFirstLoad;
    public ViewGroup bottomContainer;
    public boolean animating;

    public int mapLevelState;

    public int mapWidth;
    public int mapHeight;

    @BindView(R.id.home_map_container)
    MapTouchMonitorFrameLayout mapContainer;

    public static final float DEFAULT_SEARCH_RADIUS = 300.0F;
    /**
     * 当前定位精确范围半径
     */
    public float locationRadius;
    public boolean isDefaultLocation;
    public LinearLayout bottomLayout;

    public static final String CURRENT_LOCATION_LABEL = "当前位置";

    public static boolean IS_FIRST_RUN;

    public static boolean IS_TEST_MODE;
    public boolean isCenterLocked;

    public boolean locationSupplyStarted = false;

    public boolean isRecommendShown;

    public ViewportCardController centerLayoutHelper;

    public LatLng currentLatLng;

    public List<AoiDataEntity> aoiDataList;

    public OrientationTracker locationHelper;

    public RecommendPoiSelectView recommendPoiView;
    public ImageView locationButton;
    public ImageView iconView;
    public String addressTitle;
    public String selectedName;
    public NetWorkStateReceiver networkReceiver;

    public boolean initialized;
    public boolean isFirstRenderDone;
    public boolean isHomeCardEnabled;
    public boolean isBubbleVisible;
    public int initialSelectType;
    public int pageType;
    public long lastClickTime;
    public LocationPermissionHelper driverController;
    public int radiusChangeRange;
    public int markerCount;
    public int lastSelectType2;
    public String addressText;
    public final int requestCode;
    public MapSelectPointActivity.VisibilityListener activityCallback;
    public int locSourceType2;
    public boolean firstLocationHandled;
    public boolean aoiLoader;
    public boolean showRecommend; // 是否显示推荐地址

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
                    mapView.getDdMap().setMyLocationStyle(R.drawable.public_map_my_place_point, LocationProvider.getInstance().getLocationIconSize(), 10, createAccuracyStyle());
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

            if (!isInRecommendMode()) {
                if (mapView != null) {
                    if (mapView.getDdMap() != null) {
                        mapView.getDdMap().setMyLocationStyle(R.drawable.public_map_my_place_point, LocationProvider.getInstance().getLocationIconSize(), 10, createAccuracyStyle());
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

    public class NetWorkStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The receiver can outlive the fragment's attachment, so it does nothing without a
            // context.
            if (getContext() == null) {
                return;
            }

            if (NetUtil.isConnected(getContext())) {
                // 网络可用状态
                if (MapSelectPointFragment.getCurrentPoint(MapSelectPointFragment.this) == null
                        && !MapSelectPointFragment.isAutoLocate(MapSelectPointFragment.this)) {
                    LocationManager.getInstance().stopLocation();
                    MapSelectPointFragment.setLocationPending(MapSelectPointFragment.this, true);
                }
            }
        }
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
            mapView.getDdMap().setMapListener(this);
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
                MapSelectPointFragment.setMapDragging(MapSelectPointFragment.this, true);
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
            viewModel.releaseRequestResources();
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
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateCarIconEvent event) {
        addressText = event.taxiIconUrl;
        addressTitle = event.orangeTaxiIconUrl;
        // The URL is cached before the bitmaps load, so it is kept even if loading fails.
        UserPrefs.getInstance().cacheString("sp_taxi_icon_url", addressText);
        loadIconBitmaps();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again retries location, but only on page type 1.
        if (!hidden && pageType == 1) {
            retryLocation();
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
        if (!isInRecommendMode()) {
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
                // With no fix, the camera keeps its current centre and only the zoom is applied.
                if (mapView != null && mapView.getDdMap() != null) {
                    MapStatus status = mapView.getDdMap().getMapStatus();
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
        if (isUserLoggedIn()) {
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
        // request.
        LocationManager.getInstance().destroy();
        if (pageType == 1) {
            retryLocation();
        }
    }

}
