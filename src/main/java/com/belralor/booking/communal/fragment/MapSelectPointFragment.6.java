package com.belralor.booking.communal.fragment;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import com.tortelix.order.service.data.api.response.carpool.item.CommonAoiConfigModel;
import com.tortelix.order.service.data.api.response.carpool.item.DataRecommend;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.geocoder.entity.DDPoiInfo;
import com.evterix.didamap.map.model.TYPE;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.MapUtils;
import com.belralor.booking.communal.activity.MapSelectPointActivity;
import com.belralor.booking.communal.view.MapPointsListener;
import com.belralor.booking.communal.view.RecommendPoiSelectView;
import com.belralor.booking.communal.view.SearchRecommendPoiSelectView;
import com.belralor.booking.communal.viewmodel.MapSelectPointFragmentViewModel;
import com.belralor.booking.driver.controller.LocationPermissionHelper;
import com.belralor.booking.entity.PoiInfoWrapper;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.http.Tuple6;
import com.belralor.booking.map.entity.AoiDataEntity;
import com.belralor.booking.map.entity.ForbiddenEntity;
import com.belralor.booking.map.widget.MarkOnMapPoint;
import com.belralor.booking.passenger.helper.DistanceHelper;
import java.util.ArrayList;
import java.util.List;

import app.location.listener.LocationUpdateListener;

import app.map.listener.MapInteractionListener;

import manager.DidaMapManager;

import app.map3.MapTrace;
import maptools.OffsetResetHelper;

public class MapSelectPointFragment extends BaseFragment implements LocationUpdateListener, MapInteractionListener, SearchRecommendPoiSelectView.OnPoiClickCallback, MapPointsListener {

    public static final String TAG = "MapSelectPointFragment";
    public static final float CENTER_RATIO_X = 0.9479F;
    public static final float FAR_DISTANCE_METERS = 300.0F;
    public boolean isAoiCall;
    public MapPointEntity selectedPoint;
    public boolean isAoiCallPending;
    public Bitmap markerBitmap;
    public boolean isCardShowing;
    public CommonAoiConfigModel aoiConfig;
    public String cityCode;
    public String cityName;
    public float lastZoomLevel;
    public boolean isDragging;
    public boolean isCenterLocked;
    public boolean hasFirstPoint;
    public LocationPermissionHelper driverController;
    public boolean isAddressLoading;
    public boolean hasPendingAddress;
    public int markerCount;
    public LatLng cameraTarget;
    public boolean isAddressLocked;
    public int pageType;
    public boolean aoiLoaded;
    public int businessType;
    public int moveCount;
    public boolean isAutoLocating;
    public boolean isLocating;
    public MapSelectPointActivity.VisibilityListener activityCallback;
    @BindView(com.belralor.booking.R.id.tv_far_hint)
    TextView farHint;
    public ViewGroup bottomContainer;
    public RecommendPoiSelectView recommendPoiView;
    public SearchRecommendPoiSelectView searchPoiView;
    public String carNumber;
    public boolean hasSelected;
    public boolean isHidden;
    @BindView(com.belralor.booking.R.id.ll_dirver_time_container)
    LinearLayout llTime;
    public boolean animating;
    public MarkOnMapPoint markOnMapPoint;
    public MapSelectPointFragmentViewModel viewModel;
    public ObjectAnimator alphaAnimator;
    public TranslateAnimation showAnimation;
    public TranslateAnimation hideAnimation;
    public FrameLayout backgroundFrame;
    public ImageView centerPinView;
    public boolean isMarkerVisible;
    public boolean isBubbleVisible;
    public boolean clickEnterMap;
    public boolean isFirstEnter = false;
    public final int requestCode;
    public String beforeAddress;
    public int locSourceType;
    public int lastSelectType;
    public int mapMode;
    public int defaultZoom;
    public boolean cameraMoving;
    public boolean isActive;
    public int maxZoom;
    public boolean isFirstRenderDone;
    public boolean isDriverMode;
    public boolean isAddressPickerMode;
    public boolean routeShown;
    public long lastClickTime;
    public boolean centerFixed;
    public String currentAddress;
    public int endPageCount;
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
                    trackEvent(MapSelectPointFragment.this, "observe.reverse",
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
                    hideRecommendPoi(MapSelectPointFragment.this);
                    resetSearchState(MapSelectPointFragment.this);
                }catch (Exception e){
                }
            }
        });

        viewModel.getStationResultLiveData().observe(this, tpl -> handleStationResult(tpl));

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
                    trackEvent(MapSelectPointFragment.this, "observe.recommend",
                            "point=" + MapTrace.describeMapPoint(listLatLngResultGatherTpl.e)
                                    + " request=" + MapTrace.describeLatLng(listLatLngResultGatherTpl.b)
                                    + " adsorb=" + String.valueOf(listLatLngResultGatherTpl.c));
                    getViewModel(MapSelectPointFragment.this).resetRequests2();
                    // The adsorb value c becomes the following state. It later gates the recommend
                    // refresh, the current-point refresh and the toasts for index 1.
                    setFollowing(MapSelectPointFragment.this, listLatLngResultGatherTpl.c);
                    // The counter advances only when index 1 is not selected.
                    if (getSelectedIndex(MapSelectPointFragment.this) != 1) {
                        getAndIncrementCounter(MapSelectPointFragment.this);
                    }

                    // The three lists are stored before refreshMarkers, and the names are parsed
                    // from the recommend list just stored, so this order must hold.
                    setRecommendList(MapSelectPointFragment.this, listLatLngResultGatherTpl.a);
                    setForbiddenList(MapSelectPointFragment.this, listLatLngResultGatherTpl.d);
                    setAoiList(MapSelectPointFragment.this, listLatLngResultGatherTpl.f);
                    setRecommendNames(MapSelectPointFragment.this, parseRecommendNames(MapSelectPointFragment.this, getRecommendList(MapSelectPointFragment.this)));
                    refreshMarkers(MapSelectPointFragment.this);

                    if (!getMarkerList(MapSelectPointFragment.this).isEmpty()) clearMarkers();
                    if (getRecommendView(MapSelectPointFragment.this) != null) {
                        getRecommendView(MapSelectPointFragment.this).setImageStyle(getSelectedIndex(MapSelectPointFragment.this), getCityId(MapSelectPointFragment.this));
                    }
                    setSelectedPoint(MapSelectPointFragment.this, listLatLngResultGatherTpl.e);
                    // Compare mode is passed true when there is no view model or it is not in
                    // common AOI mode.
                    applyCompareMode(MapSelectPointFragment.this, getViewModel(MapSelectPointFragment.this) == null
                            || !getViewModel(MapSelectPointFragment.this).isCommonAoiMode());
                    moveCameraTo(MapSelectPointFragment.this, listLatLngResultGatherTpl.b);
                    showForbiddenZones(MapSelectPointFragment.this, listLatLngResultGatherTpl.d);
                    // AOI zones are drawn only when not navigating, the view model exists, common
                    // AOI mode is off and no AOI is selected.
                    if (!isNavigating(MapSelectPointFragment.this) && getViewModel(MapSelectPointFragment.this) != null
                            && !getViewModel(MapSelectPointFragment.this).isCommonAoiMode()
                            && !getViewModel(MapSelectPointFragment.this).isAoiSelected()) {
                        showAoiZones(MapSelectPointFragment.this, listLatLngResultGatherTpl.f);
                    }

                    refreshMapMarkers(MapSelectPointFragment.this);
                    if (getSelectedIndex(MapSelectPointFragment.this) != 1) {
                        refreshCurrentAddress(MapSelectPointFragment.this);
                    }

                    resetRecommendState(MapSelectPointFragment.this);
                    // The recommend POI refresh and card-switch tracking need following on and no
                    // route requested.
                    if (isFollowing(MapSelectPointFragment.this) && !isRouteRequested(MapSelectPointFragment.this)) {
                        refreshRecommendPoi(MapSelectPointFragment.this);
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
                        if (getCurrentPoint2(MapSelectPointFragment.this) != null && getCurrentPoint2(MapSelectPointFragment.this).getStationStartType() == 1) {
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
                                showToast(MapSelectPointFragment.this,"上车点距离当前位置较远");
                            } else {
                                showToast(MapSelectPointFragment.this,!TextUtils.isEmpty(departureProportion) ? departureProportion + "%的乘客从这里出发" : "推荐上车点");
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
                        applyStationData(MapSelectPointFragment.this, stationResult.stationPoints, stationResult.selectedStationPoint);
                    }
                }
            }
        });
        viewModel.getForbiddenLiveData().observe(this, new Observer<List<ForbiddenEntity>>() {
            @Override
            public void onChanged(List<ForbiddenEntity> aoiDataEntities) {
                showForbiddenZones(MapSelectPointFragment.this, aoiDataEntities);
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
                    getDisplayManager(MapSelectPointFragment.this).clear();
                }
                showAoiZones(MapSelectPointFragment.this, aoiDataEntities);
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
                showAoiZones(MapSelectPointFragment.this, aoiList);
            }
        });

        viewModel.getCustomPointLiveData().observe(this, new Observer<ResultGatherTpl<MapPointEntity, LatLng>>() {
            @Override
            public void onChanged(ResultGatherTpl<MapPointEntity, LatLng> mapPointEntityLatLngResultGatherTpl) {
                // A result with no point is dropped before any state changes.
                if (mapPointEntityLatLngResultGatherTpl == null || mapPointEntityLatLngResultGatherTpl.t1 == null) {
                    return;
                }
                trackEvent(MapSelectPointFragment.this, "observe.custom",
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
                if (ListUtils.sizeOrZero(getRecommendList(MapSelectPointFragment.this)) > 0 && isCameraMoving(MapSelectPointFragment.this)) {
                    setTipShown(MapSelectPointFragment.this, false);
                }
                // In preview-only mode, just the address view is updated. The method returns
                // before the point becomes current or the listener is told.
                if (isTipShown(MapSelectPointFragment.this) && isInRecommendMode()) {
                    trackEvent(MapSelectPointFragment.this,"address.previewOnly", "");
                    updateAddressPoint(MapSelectPointFragment.this, mapPointEntityLatLngResultGatherTpl.t1);
                    setTipShown(MapSelectPointFragment.this, false);
                    return;
                }
                setCurrentPoint(MapSelectPointFragment.this, mapPointEntityLatLngResultGatherTpl.t1);
                refreshMarkers(MapSelectPointFragment.this);
                refreshRecommendPoi(MapSelectPointFragment.this);
                trackCardSwitch();
                // Recommend names are attached before the point is shown and handed to the
                // listener.
                if (ListUtils.sizeOrZero(getRecommendNames(MapSelectPointFragment.this)) > 0 && getCurrentPoint(MapSelectPointFragment.this) != null) {
                    getCurrentPoint(MapSelectPointFragment.this).setRecommendUidList(getRecommendNames(MapSelectPointFragment.this));
                }
                hideRecommendPoi(MapSelectPointFragment.this);
                updateAddressPoint(MapSelectPointFragment.this, getCurrentPoint(MapSelectPointFragment.this));
                if (getListener(MapSelectPointFragment.this) != null) {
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
}
