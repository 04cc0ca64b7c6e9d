package com.belralor.booking.communal.fragment;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.collection.ArrayMap;

import butterknife.BindView;
import com.tortelix.order.service.data.api.response.carpool.item.CommonAoiConfigModel;
import com.tortelix.order.service.data.api.response.carpool.item.ConfigRecommendPoint;
import com.tortelix.order.service.data.api.response.carpool.item.DataRecommend;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.geocoder.entity.DDPoiInfo;
import com.evterix.didamap.map.model.IMarker;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.map.view.DiDaMapView;
import com.evterix.didamap.util.GeoUtils;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.common.util.DisplayUtils;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.communal.activity.MapEditAddressActivity;
import com.belralor.booking.communal.activity.MapSelectPointActivity;
import com.belralor.booking.communal.view.MapPointsListener;
import com.belralor.booking.communal.view.SearchRecommendPoiSelectView;
import com.belralor.booking.communal.viewmodel.MapSelectPointFragmentViewModel;
import com.belralor.booking.entity.PoiInfoWrapper;
import com.belralor.booking.map.widget.PrickEffectNewView;
import com.belralor.booking.me.widget.MonitorMeasureFrameLayout;
import com.belralor.booking.newpassengerhome.hepler.ViewportCardController;
import com.belralor.booking.passenger.widget.MapTouchMonitorFrameLayout;
import com.belralor.booking.taxi.entity.INearbyDriverInfo;
import com.belralor.booking.util.AddressTypeHelper;
import app.util.ScreenUtil;
import com.belralor.booking.util.AdTrackUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.taxi.map.CarTrack;

import app.map3.MapPaddingController;
import app.map3.MapTrace;

import app.location.listener.LocationUpdateListener;
import app.map4.MapSettingsBuilder;

import app.map.listener.MapInteractionListener;
import search.source.MapStatus;
import app.report.AppLogger;
import systembar.SystemBarUtils;
import home.HomeView;
import app.map.api.MapMarker;

public class MapSelectPointFragment extends BaseFragment implements LocationUpdateListener, MapInteractionListener, SearchRecommendPoiSelectView.OnPoiClickCallback, MapPointsListener {
    public static final float OFFSET_RATIO = 0.035F;
    public static final float OFFSET_DISTANCE = 300.0F;
    public static boolean IS_TEST_MODE;
    public boolean cameraMoving;
    public CommonAoiConfigModel aoiConfig;
    public float lastZoomLevel;
    public boolean isDragging;
    public boolean isBubbleVisible;
    public List<MapPointEntity> mapPoints;
    public int mapLevelState;
    public int mapOffset;
    public boolean isFirstEnter;
    public int mapWidth;
    public List<String> keywords;
    public int mapHeight;
    public boolean isHomeCardEnabled;
    public ViewportCardController centerLayoutHelper;
    public LatLng cameraTarget;
    public int pageType;
    public float currentZoom;
    public int markerCount;
    @BindView(com.belralor.booking.R.id.centerImageView)
    PrickEffectNewView effectView;
    public MapSelectPointActivity.VisibilityListener activityCallback;
    public ViewGroup bottomContainer;
    public String selectedDriverId;
    public SearchRecommendPoiSelectView searchPoiView;
    public boolean isActive;
    @BindView(com.belralor.booking.R.id.ll_dirver_time_container)
    LinearLayout llTime;
    @BindView(com.belralor.booking.R.id.map_bg_bubble_2)
    ImageView mapBgBubble;
    @BindView(com.belralor.booking.R.id.home_map_container)
    MapTouchMonitorFrameLayout mapContainer;
    public MapSelectPointFragmentViewModel viewModel;
    @BindView(com.belralor.booking.R.id.rootView)
    MonitorMeasureFrameLayout rootView;
    public DiDaMapView mapView;
    @BindView(com.belralor.booking.R.id.tv_driver_time)
    TextView tvTime;
    public MapPointEntity currentPoint;
    public LatLng currentLatLng;
    public boolean isCenterLocked;
    public PointSelectListener callback;
    public boolean isRecommendLocked;
    public MapPaddingController displayManager;
    public boolean isDefaultLocation;
    public boolean isHomeCardShown;
    public boolean isEffectPlaying;
    public boolean isLocationPending;
    public boolean isCameraAdjusted;
    public ArrayList<IMarker> markers;
    public ArrayMap<INearbyDriverInfo, CarTrack> driverMarkers;
    public int cameraTriggerType;
    public final List<MapMarker> bubbleOverlays;
    public final List<MapMarker> cachedOverlays;
    public boolean isAoiSelected;
    public boolean isAddressLoading;
    public boolean isWaitingCamera;
    public boolean isCameraReady;
    public boolean isFromSearch;
    public boolean isLoadingAoi;
    public int mapLevel;
    public boolean routeMatched;
    public boolean isRecommendShown;
    public boolean isAoiCall;
    public long lastClickTime;

    public interface PointSelectListener {
        void onPointSelected(MapPointEntity entity);

        void onMapStatusChanged(int status);

        void onDismiss();

        void onDismissed();
    }

    /**
     * Page types 1 and 2 count as search mode.
     */
    public final boolean isSearchMode() {
        int i2 = this.pageType;
        return i2 == 1 || i2 == 2;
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
            this.mapView.getDdMap().applySettings(new MapSettingsBuilder().build(3, 1.0f, SystemBarUtils.getStatusBarHeight(getContext()) - Math.round(this.mapContainer.getTranslationY()), 0, 10, 0));
        }
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus, boolean byTouchMap) {
        logMapEvent("camera.finish", "byTouch=" + byTouchMap + " " + MapTrace.describe(mapStatus));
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
            this.effectView.startEffect();
        }
        // Page type 4 only clears markers and forwards touches to a HomeView host. None of the
        // address handling below runs for it.
        if (this.pageType == 4) {
            clearMarkers();
            if (getContext() != null && getContext() instanceof HomeView && isAdded() && !isDetached() && byTouchMap) {
                ((HomeView) this.mActivity).onMapTouched();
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
                refreshSelectedPointMarkers();
            } else {
                checkAdsorption(this.currentPoint.newGetDDLatLng());
            }
            this.isLoadingAoi = false;
        }
        LatLng target = mapStatus != null ? mapStatus.target : null;
        // Only the zoom changed on the same center
        if (this.currentLatLng != null && target != null && this.currentLatLng.lat == target.lat && this.currentLatLng.lng == target.lng
                && mapStatus != null && this.lastZoomLevel != mapStatus.zoom && this.pageType == 1) {
            fadeIn(this.llTime);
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
                fadeIn(this.llTime);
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
            if (isInRecommendMode() && this.pageType != 1) {
                if (this.isBubbleVisible) {
                    selectPoint(this.currentLatLng, null, this.mapView != null ? this.mapView.getDdMap() : null, recommendPoint);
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
                requestAddressWithAdsorption(this.currentLatLng, null, this.mapView != null ? this.mapView.getDdMap() : null, recommendPoint, this.pageType != 1 || byTouchMap);
            }
            this.isCameraAdjusted = true;
            updateZoomState(mapStatus);
            applyBubbleStyle();
            // Clearing the pending target here keeps a target recorded before the camera was ready
            // from being reused.
            this.cameraTarget = null;
            return;
        }
        logMapEvent("camera.finish.ignored", MapTrace.describe(mapStatus));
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
            point.setAddressDescribtionType(AddressTypeHelper.INSTANCE.resolveType(poiInfo.getName()));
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
                HashMap<String, String> newMap = new HashMap<>();
                newMap.put("curLongitude", this.currentLatLng.getBDLatLng().getBD().lng + "");
                newMap.put("curLatitude", this.currentLatLng.getBDLatLng().getBD().lat + "");
                newMap.put("poiLongitude", poiInfo.getLocation().getBDLatLng().getBD().lng + "");
                newMap.put("poiLatitude", poiInfo.getLocation().getBDLatLng().getBD().lat + "");
                AdTrackUtil.onEvent(this.mActivity, "ckd_location_default_tian_an_men", newMap);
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
            if (this.isFirstEnter && isInRecommendMode()) {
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
                showAddressPoint(this.currentPoint, "已为你推荐合适上车位置");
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
            if (this.isFirstEnter && isInRecommendMode()) {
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

    public final void showBubbleText(String str) {
        logMapEvent("bubble.text", "text=" + str);
        if (!TextUtils.isEmpty(str) && this.tvTime != null) {
            // Page types 2 and 3 show plain text. Others try styled text and fall back to plain
            // when no span is built.
            if (this.pageType == 2 || this.pageType == 3) {
                this.tvTime.setText(str);
                return;
            }
            SpannableString spannable = buildSpannableText(str);
            if (spannable == null) {
                this.tvTime.setText(str);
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
            int mapWidthPx = this.mapWidth > 0 || this.mapHeight > 0 ? this.mapWidth : ScreenUtil.getScreenWidthPixels(getContext());
            if (this.mapWidth > 0 || this.mapHeight > 0) {
                heightPixels = this.mapHeight;
            } else {
                heightPixels = ScreenUtil.getScreenHeightPixels(getContext());
            }
            int centerYPx2 = this.mapWidth > 0 || this.mapHeight > 0 ? getCenterOffset() : ((ScreenUtil.getScreenHeightPixels(getContext()) - this.mapOffset) / 2) - this.mapLevelState;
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
}
