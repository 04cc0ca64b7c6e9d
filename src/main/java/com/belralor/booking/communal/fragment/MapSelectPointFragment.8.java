package com.belralor.booking.communal.fragment;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.collection.ArrayMap;

import butterknife.BindView;
import app.taxi.map.CarInfoAdapter;
import app.taxi.map.CarTrack;
import com.evterix.config.DynamicConfigManager;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.OrderCreateTrack;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.model.IMarker;
import com.evterix.didamap.map.view.DDMap;
import com.evterix.didamap.map.view.DiDaMapView;
import com.evterix.didamap.util.GeoUtils;
import com.belralor.booking.R;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.NetUtil;
import com.belralor.booking.communal.activity.MapEditAddressActivity;
import com.belralor.booking.communal.activity.MapSelectPointActivity;
import com.belralor.booking.communal.view.MapPointsListener;
import com.belralor.booking.communal.view.RecommendPoiSelectView;
import com.belralor.booking.communal.view.SearchRecommendPoiSelectView;
import com.belralor.booking.communal.viewmodel.MapSelectPointFragmentViewModel;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.map.widget.MapRecommendView;
import com.belralor.booking.map.widget.PrickEffectNewView;
import com.belralor.booking.newpassengerhome.hepler.ViewportCardController;
import com.belralor.booking.taxi.entity.INearbyDriverInfo;
import com.belralor.booking.taxi.widget.DotLoadingView;
import app.util.ScreenUtil;
import home.HomeState;
import home.HomeView;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import app.location.listener.LocationUpdateListener;
import app.map.listener.MapInteractionListener;
import app.map3.MapPaddingController;
import search.source.MapStatus;

public class MapSelectPointFragment extends BaseFragment implements LocationUpdateListener, MapInteractionListener, SearchRecommendPoiSelectView.OnPoiClickCallback, MapPointsListener {

    /** 推荐点气泡锚点Y */
    public static final float BUBBLE_ANCHOR_RATIO = 0.37F;
    /**
     * Minimum distance in meters that isLocationChanged treats as a move.
     */
    public static final double DEFAULT_RADIUS_METERS = 10.0;

    /**
     * marker 的bitmap
     */
    public Bitmap aoiBitmap;
    public Bitmap markerBitmap;
    public boolean cameraMoving;
    public boolean isLocateEnabled;
    public List<MapPointEntity> mapPoints;
    public List<String> keywords;
    public boolean homeMapLinkage;
    /** 推荐点布局 */
    public MapRecommendView recommendView;
    public ViewportCardController centerLayoutHelper;
    /**
     * 首页当前页面
     */
    public int pageType;
    public LatLng lastHomeLatLng;
    public float currentZoom;
    public boolean ignoreCache;
    public boolean isFirstEnter;
    @BindView(R.id.centerImageView)
    PrickEffectNewView effectView;
    public MapSelectPointActivity.VisibilityListener activityCallback;
    @BindView(R.id.tv_far_hint)
    TextView farHint;
    public ViewGroup bottomContainer;
    public RecommendPoiSelectView recommendPoiView;
    public String selectedCarNumber;
    @BindView(R.id.iv_home_next)
    ImageView iv_home_next;
    /** 地址，预估等待时间 */
    @BindView(R.id.ll_dirver_time_container)
    LinearLayout llTime;
    @BindView(R.id.ll_map_address)
    LinearLayout ll_map_address;
    @BindView(R.id.dot_loading)
    DotLoadingView loadingView;
    public OrderCreateTrack orderTrack;
    public boolean isLocating;
    @BindView(R.id.map_bg_bubble_2)
    ImageView mapBgBubble;
    public MapSelectPointFragmentViewModel viewModel;
    public TranslateAnimation showAnimation;
    public DiDaMapView mapView;
    @BindView(R.id.tv_driver_time)
    TextView tvTime;
    /**
     * 当前选中的上车点POI信息
     */
    public MapPointEntity currentPoint;
    public LatLng currentLatLng;
    public boolean isCenterLocked;
    public PointSelectListener callback;
    public boolean isCardShown;
    public MapPaddingController displayManager;
    public boolean isFromSearch;
    public Handler mainHandler;
    public boolean downloadCar;
    /** 推荐上下车点 marker */
    public ArrayList<IMarker> markers;
    public ArrayMap<INearbyDriverInfo, CarTrack> driverMarkers;
    public List<INearbyDriverInfo> nearbyDrivers;
    public int cityId;
    public String startPointUid;
    public String startPointLat;
    public String startPointLng;
    public int fetchType;
    public boolean isAddressLocked2;
    public int businessType;
    public boolean isLocateInProgress;
    public final Runnable locateRunnable;
    public final Runnable hideRunnable;
    public boolean isAutoLocating;
    public boolean isRecommendShown;
    public boolean isStartPoint;
    public long lastActionTime;


    public interface PointSelectListener {
        void onPointSelected(MapPointEntity mapPoint);

        void onMapStatusChanged(int reason);

        void onDismissed();

        void onDismiss();
    }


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
        return mapStatus != null && mapStatus.latLng != null && LocationManager.getInstance().getLastLocation() != null
                && LocationManager.getInstance().getLastLocation().getBDLatLng() != null
                && GeoUtils.getDistance(mapStatus.latLng.getBDLatLng(), LocationManager.getInstance().getLastLocation().getBDLatLng()) > 500.0;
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
                trackRouteMove(startPointUid, startPointLat, startPointLng, pointUid, lat, lng, mapPoint.getRecommendType(), keywords, mapPoint.getShort_address());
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
                // Tracks that are not the selected car are destroyed unless their info mark is
                // currently shown.
                if (!driverMarkers.get(driverInfo).isInfoMarkShown()) {
                    driverMarkers.get(driverInfo).destroy();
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
    public void onMarkerLongClick(IMarker marker) {
    }

    public DDMap getDDMap() {
        return mapView != null ? mapView.getDdMap() : null;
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
    public boolean onMarkerClick(IMarker marker) {
        if (onDriverMarkerClicked(marker)) {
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
                effectView.playEffect();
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
        return pageType == 1 ? (int) (ScreenUtil.getScreenHeightPixels(mActivity) * 0.16) : 0;
    }

    /**
     * A missing current point or coordinate counts as far. Otherwise the threshold is 500 m from
     * the last location.
     */
    public boolean isFarFromCurrentLocation() {
        MapPointEntity point = currentPoint;
        return point == null || point.getLatLng() == null
                || GeoUtils.getDistance(currentPoint.getLatLng(), LocationManager.getInstance().getLastLocation().getBDLatLng()) > 500.0;
    }

    public void onPageReset() {
    }
}
