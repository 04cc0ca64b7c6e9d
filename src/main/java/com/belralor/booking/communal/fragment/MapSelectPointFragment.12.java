package com.belralor.booking.communal.fragment;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.OrderCreateTrack;
import com.tortelix.order.service.data.api.response.carpool.item.UserLocationData;
import com.evterix.config.DynamicConfigManager;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.model.MyNetworkLocationAccuracyStyle;
import com.evterix.didamap.map.view.DiDaMapView;
import com.belralor.booking.R;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.common.util.DisplayUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.communal.activity.MapSelectPointActivity;
import com.belralor.booking.communal.view.MapPointsListener;
import com.belralor.booking.communal.view.RecommendPoiSelectView;
import com.belralor.booking.communal.view.SearchRecommendPoiSelectView;
import com.belralor.booking.communal.viewmodel.MapSelectPointFragmentViewModel;
import com.belralor.booking.driver.controller.LocationPermissionHelper;
import com.belralor.booking.map.utils.MapSelectPointUtils;
import com.belralor.booking.map.widget.DoubleClickContainer;
import com.belralor.booking.map.widget.MapRecommendView;
import com.belralor.booking.map.widget.PrickEffectNewView;
import com.belralor.booking.map.widget.WaveView;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.widget.MonitorMeasureFrameLayout;
import com.belralor.booking.newpassengerhome.hepler.ViewportCardController;
import com.belralor.booking.passenger.widget.MapTouchMonitorFrameLayout;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DensityUtil;
import com.belralor.booking.util.MapUtils;
import app.util.ScreenUtil;
import home.HomeHelper;
import home.HomeView;
import app.location.listener.LocationUpdateListener;
import logging.Logger;
import app.map.listener.MapInteractionListener;
import search.source.MapStatus;
import app.map3.MapPaddingController;
import java.util.HashMap;
import java.util.Map;

public class MapSelectPointFragment extends BaseFragment implements LocationUpdateListener, MapInteractionListener, SearchRecommendPoiSelectView.OnPoiClickCallback, MapPointsListener {

    public static final float DEFAULT_SEARCH_RADIUS = 300.0f;

    public static final int MAX_RETRY_COUNT = 3;

    public static boolean IS_FIRST_RUN;

    public int pageType;
    public int recommendStyle;
    public int businessType;
    public MapPointEntity currentPoint;

    public LatLng currentLatLng;
    public int mapMode;

    @BindView(R.id.home_map_container)
    MapTouchMonitorFrameLayout mapContainer;
    @BindView(R.id.ll_center_container)
    ConstraintLayout llCenterContainer;
    @BindView(R.id.rootView)
    MonitorMeasureFrameLayout rootView;
    public ImageView centerIcon;
    public ImageView locationIcon;
    public boolean autoLocate;
    public DiDaMapView mapView;
    public int mapOffset;//地图平移后距离地图中心的偏移
    @BindView(R.id.double_click_view)
    DoubleClickContainer double_click_view;
    @BindView(R.id.centerImageView)
    PrickEffectNewView effectView;
    @BindView(R.id.waveView)
    WaveView waveView;
    public String cityName;
    public String iconUrl;

    public RecommendPoiSelectView recommendPoiView;
    public boolean isHomeCardEnabled;
    public ViewportCardController centerLayoutHelper;

    @BindView(R.id.space_centerImageView)
    Space space_centerImageView;

    @BindView(R.id.iv_home_next)
    ImageView iv_home_next;
    public MapRecommendView recommendView;
    public int maxZoom;
    public boolean isRecommendShown;
    public MapSelectPointActivity.VisibilityListener activityCallback;

    public LocationPermissionHelper driverController;
    public boolean showMyLocation;
    public MapPointEntity selectedPoint2;
    public boolean isAoiCallPending;
    public boolean isFromSearch;

    public boolean clickEnterMap;
    public long lastClickTime;

    public boolean isMapMoved;
    public int defaultZoom;
    public boolean cameraMoving = false;
    public final int fromType;
    public String beforeAddress;
    public int isRouteShown;
    public int endPageCount;
    public int mapHeight;
    public MapPaddingController displayManager;
    public int locSourceType;// 打开地图定位点类型
    public int pickViewImgRes;

    public Handler mainHandler;

    public OrderCreateTrack orderTrack;

    public MapSelectPointFragmentViewModel viewModel;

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
        MapSelectPointUtils.initWaveView(waveView);
        effectView.setCallback(new PrickEffectNewView.AnimationCallback() {
            @Override
            public void onAnimationEnd() {
                // A finished pin drop clears the dropping flag and starts the wave; otherwise the
                // wave starts only when the map is not moving. In both cases the wave needs the
                // pin to be visible.
                if (waveView != null && isPinDropping(MapSelectPointFragment.this)) {
                    setPinDropping(MapSelectPointFragment.this, false);
                    if (effectView != null && effectView.getVisibility() == View.VISIBLE) {
                        waveView.startWave();
                    }
                } else if (waveView != null && !isMapMoving(MapSelectPointFragment.this)) {
                    if (effectView != null && effectView.getVisibility() == View.VISIBLE) {
                        waveView.startWave();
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
                mapView.getDdMap().showMyLocation(MapUtils.getLocationIcon(), createAccuracyStyle());
            } else {
                mapView.getDdMap().hideMyLocation();
            }
            // In recommend mode, a missing location permission hides the location dot even when
            // showMyLocation is true.
            if (isRecommendMode() && driverController != null && !driverController.hasPermission()) {
                mapView.getDdMap().hideMyLocation();
            }
        }
        double_click_view.setDoubleClickListener(new DoubleClickContainer.OnDoubleClickListener() {
            @Override
            public void onDoubleClick() {
                if (null != mapView && null != mapView.getDdMap()) {
                    mapView.getDdMap().zoomIn();
                }
            }
        });
        double_click_view.setTouchDownListener(new DoubleClickContainer.TouchDownListener() {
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
                    effectView.playDropAnimation();
                    setShouldPlayDrop(MapSelectPointFragment.this, false);
                }
            }

            @Override
            public void onTouchMove() {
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
        if (!StringUtils.isNullOrEmpty(iconUrl)) {
            loadCenterIcon(iconUrl);
        }
        rootView.setMeasureListener((width, height) -> onRootMeasured(width, height));
        recommendView.setMeasureListener((width, height) -> onRecommendMeasured(width, height));
        recommendView.setRightText("推荐点");
        // Measuring with AT_MOST 10000 px in both directions gives the view its wrap-content size
        // before it is laid out, so the measure listener gets real numbers.
        recommendView.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        initMapListener();
        initLocationState();
        if (isRecommendMode()) {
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
                        updateCenterOffset(DensityUtil.dip2px(getBaseActivity(MapSelectPointFragment.this), offsetDp));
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
        if (offset > ScreenUtil.getScreenHeightPixels(mActivity) * 0.3) {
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
            Logger.log("替换以后centerPoint->中心点坐标：\t" + currentPoint.getLongitude() + "\t" + currentPoint.getLatitude());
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
        trackMoveMapStartPoi();
    }
}
