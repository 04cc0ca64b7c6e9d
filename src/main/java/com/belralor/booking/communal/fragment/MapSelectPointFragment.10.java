package com.belralor.booking.communal.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.OrderCreateTrack;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.model.IMarker;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.map.view.DiDaMapView;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.communal.activity.MapEditAddressActivity;
import com.belralor.booking.communal.activity.MapSelectPointActivity;
import com.belralor.booking.communal.view.MapPointsListener;
import com.belralor.booking.communal.view.RecommendPoiSelectView;
import com.belralor.booking.communal.view.SearchRecommendPoiSelectView;
import com.belralor.booking.communal.viewmodel.MapSelectPointFragmentViewModel;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.map.entity.AoiDataEntity;
import com.belralor.booking.map.entity.ForbiddenEntity;
import com.belralor.booking.map.widget.PrickEffectNewView;
import com.belralor.booking.newhome.passenger.viewmodel.MainShareMapViewModel;
import com.belralor.booking.passenger.widget.MapTouchMonitorFrameLayout;
import com.belralor.booking.util.AdTrackUtil;
import app.util.ScreenUtil;
import app.location.listener.LocationUpdateListener;
import app.map.listener.MapInteractionListener;
import app.map3.MapPaddingController;
import app.map3.MapTrace;
import app.report.AppLogger;
import home.HomeView;
import home.MainShareHelper;
import search.source.MapStatus;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapSelectPointFragment extends BaseFragment
        implements LocationUpdateListener,
        MapInteractionListener, SearchRecommendPoiSelectView.OnPoiClickCallback,
        MapPointsListener {

    public static boolean IS_TEST_MODE;
    public MapPointEntity selectedPoint;
    public MapPointEntity selectedResultPoint;
    public String beforeLng;
    public String beforeLat;
    public boolean isLocateEnabled;
    public boolean isBubbleVisible;
    public List<MapPointEntity> mapPoints;
    public int centerOffsetAdjust;
    public List<ForbiddenEntity> forbiddenAreas;
    public int mapOffset;
    public boolean aoiLoader;
    public List<AoiDataEntity> aoiDataList;
    public boolean hasFirstPoint;
    public int mapHeight;
    public int pageType;
    public float currentZoom;
    public int markerCount;
    public boolean animating;
    @BindView(com.belralor.booking.R.id.centerImageView)
    PrickEffectNewView effectView;
    public MapSelectPointActivity.SelectPointCallback selectPointCallback;
    public ViewGroup containerView;
    public RecommendPoiSelectView recommendPoiView;
    public SearchRecommendPoiSelectView searchPoiView;
    public boolean autoLocate;
    public int poiSearchCount;
    public boolean isFollowing;
    @BindView(com.belralor.booking.R.id.ll_center_container)
    ConstraintLayout llCenterContainer;
    @BindView(com.belralor.booking.R.id.ll_dirver_time_container)
    LinearLayout llTime;
    public OrderCreateTrack orderTrack;
    @BindView(com.belralor.booking.R.id.map_bg_bubble_2)
    ImageView mapBgBubble;
    @BindView(com.belralor.booking.R.id.home_map_container)
    MapTouchMonitorFrameLayout mapContainer;
    public ImageView iconImageView;
    public MapSelectPointFragmentViewModel viewModel;
    public ImageView secondIconImageView;
    public LinearLayout infoLayout;
    public TranslateAnimation translateAnimation;
    public DiDaMapView mapView;
    public MapPointEntity currentPoint;
    public LatLng currentLatLng;
    public PointSelectListener callback;
    public MapPaddingController displayManager;
    public boolean isRecommendShown;
    public boolean cameraMoving2 = false;
    public final int requestCode;
    public boolean isHomeCardShown;
    public boolean isCameraAdjusted;
    public int mapLevelState;
    public int maxZoom;
    public int defaultZoom;
    public boolean isHidden;
    public boolean isFirstEnter;
    public int fetchType;
    public int businessType;
    public boolean isAddressLoading;
    public boolean isAoiSelected;
    public boolean isAddressLocked;
    public boolean isWaitingCamera;
    public boolean isFromSearch;
    public boolean isCardShown;
    public boolean isDefaultLocation;
    public boolean mapStatusChange;
    public boolean isAoiCall;
    public boolean isFirstRenderDone;
    public long lastClickTime;
    public String beforeAddress;

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int statusCode) {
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
                effectView.startEffect();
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
                convertScreenOffset(mapView.getDdMap().toScreenLocation(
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
            onZoomCallback(integer);
        });
        mainShareMapViewModel.getTargetPoint().observe(this, mapPointEntity -> {
            onPointAction(mapPointEntity);
        });
        mainShareMapViewModel.getLocationRequest().observe(this, recommendParams -> {
            onRecommendEvent(recommendParams);
        });
        mainShareMapViewModel.getNearbyDrivers().observe(this, drivers -> {
            onDriverListUpdated(drivers);
        });
        mainShareMapViewModel.getHomeCarpoolPassenger().observe(this, homeSelected -> {
            onSelectionChanged(homeSelected);
        });
        mainShareMapViewModel.getCarNumber().observe(this, carNumber -> {
            onCarNumberChanged(carNumber);
        });
        mainShareMapViewModel.getCarpoolNearbyInfo().observe(this, carpoolNearbyInfoEntity -> {
            onNearbyInfoLoaded(carpoolNearbyInfoEntity);
        });
        mainShareMapViewModel.getCardAnimationStarted().observe(this, start -> {
            onDataReady(start);
        });
        mainShareMapViewModel.getReloadRequested().observe(this, refresh -> {
            onPageReset(refresh);
        });
        mainShareMapViewModel.getCardOffset().observe(this, offsetParams -> {
            onFinishedAction(offsetParams);
        });
        mainShareMapViewModel.getCardCollapseRequested().observe(this, collapse -> {
            onSearchCompleted(collapse);
        });
    }

    @Override
    public void onMapStatusChanging(MapStatus mapStatus) {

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
    public void onMapStatusChangeEnd(MapStatus mapStatus) {
        // Overlays are cleared even when mapStatus is null.
        clearMapOverlays();
        if (mapStatus == null) {
            return;
        }
        if (isLocationHelperReady()) {
            return;
        }
        // The center is shifted by (0, -9) before snapping to the nearest point.
        LatLng latLng = convertScreenOffset(mapStatus.center, 0, -9);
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
            onSlideOffset(app.util2.ScreenUtil.dpToPxInt(mActivity, dp));
        } else {
            onSlideOffset(app.util2.ScreenUtil.dpToPxInt(mActivity, -70));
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
        if (offset > ScreenUtil.getScreenHeightPixels(mActivity) * 0.3) {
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
        if (offset > ScreenUtil.getScreenHeightPixels(mActivity) * 0.3) {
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


    public interface PointSelectListener {
        void onPointSelected(MapPointEntity mapPointEntity);
        void onMapStatusChanged(int i);
        void onDismissed();
        void onDismiss();
    }
}
