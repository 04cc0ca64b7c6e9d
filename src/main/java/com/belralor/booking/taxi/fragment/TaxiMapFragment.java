/*
 * Hosts the ride-detail map for a taxi order and keeps its markers, camera and child panel in step
 * with the ride held in an activity-scoped TaxiDetailViewModel. onCreateView builds the map view,
 * frames the route and registers listeners. When the map reports it has loaded, refreshRideState
 * picks a child fragment from the ride status and SDK fields: the new-order panel for status 1,
 * otherwise the SCTX panel or a plain camera fit. Both child panels share one container and are
 * swapped by tag. markFinished stops the map callbacks and refreshRideState from doing further
 * work.
 */
package com.belralor.booking.taxi.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.evterix.config.DynamicConfigManager;
import com.evterix.didamap.entity.IMapPoint;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.model.IMarker;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.map.view.DiDaMapView;
import com.evterix.didamap.sctx.entity.USE_SDK;
import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.common.util.DisplayUtils;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.map.widget.PoiTextViewPro;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.taxi.activity.TaxiOrderActivity;
import com.belralor.booking.taxi.entity.TaxiDetailViewModel;
import com.belralor.booking.taxi.entity.TaxiRideEntity;
import com.belralor.booking.util.AdTrackUtil;
import com.tencent.tencentmap.mapsdk.maps.MapView;

import app.listener.EmptyMapListener;
import app.map.MapViewHolder;
import map.option.MarkerOptions2;
import search.source.MapStatus;
import storage2.UserPrefs;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class TaxiMapFragment extends BaseFragment implements MapViewHolder {
    /**
     * Current start and end markers; each redraw removes the old ones first so markers do not pile
     * up on the map.
     */
    public IMarker startMarker, endMarker;
    public TaxiDetailViewModel viewModel;
    public TaxiPassengerSCTXFragment sctxFragment;
    /**
     * Vertical info-window offset passed to infoWindowOffset when the observer redraws the start
     * marker.
     */
    public static final int MARKER_OFFSET_Y = 65;

    /**
     * Child fragment tags, used both to find existing panels and to tag them on replace.
     */
    public final String newOrderTag = "newOrder";
    public final String sctxTag = "sctx";
    /**
     * Once set by markFinished, refreshRideState and the overlay callbacks return at once.
     */
    public boolean finished = false;
    public boolean mapLoaded = false;
    /**
     * Rect order is left, top, right, bottom: 70dp on the sides and top, 250dp at the bottom;
     * onCreateView may swap in a padding based on the detail panel height.
     */
    public Rect mapPadding = new Rect(DisplayUtils.dpToPx(70), DisplayUtils.dpToPx(70), DisplayUtils.dpToPx(70), DisplayUtils.dpToPx(250));
    public DiDaMapView mapView;

    public static TaxiMapFragment newInstance() {
        return new TaxiMapFragment();
    }

    @Override
    public DiDaMapView getMapView() {
        return mapView;
    }

    public final void enableHistoryTrack() {
        if (viewModel != null && viewModel.getRideInfo() != null) {
            CommonConfigsEntity commonConfigsEntity = UserManager.getCommonConfigs();
            if (commonConfigsEntity != null) {
                if (commonConfigsEntity.getHistory_route_enable() != 0) {
                    DynamicConfigManager.getInstance().getConfig().getSctxHistoryTrackOption();
                }
            }

        }
    }

    public final DiDaMapView createMapView() {
        return buildMapView();
    }

    public final DiDaMapView buildMapView() {
        return new DiDaMapView(getContext());
    }

    public void releaseMap() {
        try {
            mapView.onDestroy();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void refreshSctxFragment() {
        if (sctxFragment != null) {
            sctxFragment.resetMapState();
        }
    }

    //地图类型
    public TYPE getMapType() {
        // Falls back to TYPE.BAIDU when no map view has been created yet.
        return mapView == null ? TYPE.BAIDU : mapView.getType();
    }

    //地图SDK类型
    public int getMapSdkType() {
        // Returns 0 without a view, 1 when the wrapped view is the Tencent MapView, and 2 for any
        // other wrapped view.
        if (mapView == null) {
            return 0;
        }else {
            if(mapView.getRealMapView() instanceof MapView){
                return 1;
            }else {
                return 2;
            }
        }
    }

    public Rect getMapPadding() {
        return mapPadding;
    }
    /**
     * 非线上环境时在订单号前加上环境前缀
     */
    public final String prefixOrderId(String originOrderId) {
        // On non-online environments the value of AppConfig.getEnv() is put in front, so order
        // "123" becomes that env string followed by "123"; online it is returned unchanged.
        return !AppConfig.isOnlineEnv() ? AppConfig.getEnv() + originOrderId : originOrderId;
    }

    public final USE_SDK resolveSdk() {
        // Requires ride info to be present, because it is dereferenced without a check.
        TaxiRideEntity rideEntity = viewModel.getRideInfo();
        // sctx_sdk 2 picks GD and 1 picks BD, but only while isSctxAvailable holds; anything else
        // falls back to DD, e.g. sctx_sdk 2 on a ride with no destination at status 5 gives DD.
        if (rideEntity.getSctx_sdk() == 2 && isSctxAvailable(rideEntity)) {
            return USE_SDK.GD;
        } else if (rideEntity.getSctx_sdk() == 1 && isSctxAvailable(rideEntity)) {
            return USE_SDK.BD;
        } else {
            return USE_SDK.DD;
        }
    }
    public int getFragmentSdkType() {
        // Maps the SCTX fragment's active SDK to 1 for BD and 2 for GD; no fragment or any other
        // SDK gives 0.
        int result = 0;
        if(sctxFragment != null){

            if(sctxFragment.getActiveSdk() == USE_SDK.BD){
                result = 1;
            }else if(sctxFragment.getActiveSdk() == USE_SDK.GD){
                result = 2;
            }
        }
        return result;
    }

    //当前地图是否为高德
    public boolean isGdSdkActive() {
        return sctxFragment != null && sctxFragment.isAdded() && sctxFragment.getActiveSdk() == USE_SDK.GD;
    }
    public boolean isMapLoaded() {
        return mapLoaded;
    }

    /**
     * 无目的地的行程仅在状态不大于4时可用
     */
    public final boolean isSctxAvailable(TaxiRideEntity rideEntity) {
        // A ride with a destination always qualifies; one without a destination qualifies only up
        // to status 4, so status 4 gives true and status 5 gives false.
        return !rideEntity.isWithOutDest() || rideEntity.getStatus() <= 4;
    }

    public void onLocationUpdate(IMapPoint iMapPoint) {
        // Redraws both route markers on every location update.
        if (isAdded() && mapView != null && viewModel.getRideInfo() != null) {
            addRouteMarkers(mapView.getType());
        }
        // Only the DD SDK panel is fed map points from here.
        if (sctxFragment != null && sctxFragment.isAdded() && sctxFragment.getActiveSdk() == USE_SDK.DD) {
            sctxFragment.onMapPointChanged(iMapPoint);
        }
    }

    public void refreshRideState() {
        // Guards run in order: finished, missing ride info, then visibility, which also skips
        // fragments that are not added. mapView is used unchecked below, so this must only run
        // after onCreateView.
        if (finished) return;
        if (viewModel == null || viewModel.getRideInfo() == null) {
            return;
        }
        if (!isVisible()) {
            return;
        }
        TaxiRideEntity entity = viewModel.getRideInfo();
        // Status 1 shows the new-order panel; every other status removes it and draws the route.
        if (entity.getStatus() == 1) {
            //显示NewOrderFragment
            showNewOrderFragment();
        } else {
            //移除NewOrderFragment
            Fragment newOrderFragment = getChildFragmentManager().findFragmentByTag(newOrderTag);
            if (newOrderFragment != null && newOrderFragment.isAdded()) {
                getChildFragmentManager().beginTransaction().remove(newOrderFragment).commitAllowingStateLoss();
            }

            addRouteMarkers(mapView.getType());
            if (entity.onRoad()) {//行程中
                // sctx_sdk -1 on a ride type other than 8 gets the SCTX panel in booking mode only
                // when the ride is not real; real rides just fit the camera.
                if (entity.getSctx_sdk() == -1 && entity.getRide_type() != 8) {
                    if (!entity.isReal()) {
                        showSctxFragment(true, true);
                    } else {
                        fitMapToRoute(this.mapPadding, false);
                    }
                } else {
                    // SDK 1 or 2 shows the panel with its icon mark, other values without it; the
                    // init event is reported in both cases.
                    if (entity.getSctx_sdk() == 1 || entity.getSctx_sdk() == 2) {
                        showSctxFragment(false, true);
                    } else {
                        showSctxFragment(false, false);
                    }
                    reportSctxInit(entity.getSctx_sdk(), entity.getStatus(), prefixOrderId(entity.getTaxi_ride_id() + ""));
                }
            } else {
                if (sctxFragment != null && sctxFragment.isAdded()) {
                    entity.getStatus();
                }
                // Off the road, traffic is turned off through setTraffic so the view model is told
                // as well.
                if (mapView.getDdMap().isTrafficEnabled()) {
                    setTraffic(false);
                }
                //对于异常状态的单子不走历史轨迹
                if (entity.getSystem_closed() != 1 && entity.getStatus() < 8) {
                    enableHistoryTrack();
                }
                this.fitMapToRoute(mapPadding, false);
            }
        }
    }

    public final void setTraffic(boolean isChecked) {
        // Unlike toggleTraffic, this also notifies the view model of the new state.
        mapView.getDdMap().setTrafficEnabled(isChecked);
        viewModel.notifyTraffic(isChecked);
    }

    public final void reportSctxInit(int sctxSdk, int rideStatus, String taxiRideId) {
        try {
            HashMap<String, Object> params = new HashMap<>();

            // sctx_sdk -1 is reported as type 0, so the analytics type is never negative.
            params.put("type", sctxSdk == -1 ? 0 : sctxSdk);
            params.put("status", rideStatus);
            params.put("order_id", taxiRideId);
            // Any exception while building or sending the event is caught and ignored.
            AdTrackUtil.onEvent(getActivity(), "ckd_czc_sctx_fragment_init", params);
        } catch (Exception e) {

        }
    }

    /**
     * 默认：从 <code>viewModel.getRideInfo()</code> 获取地址
     */
    public void fitMapToRoute(Rect padding,boolean isResetMapByClick) {
        // A null padding falls back to the field value.
        if (padding == null) {
            padding = mapPadding;
        }
        //SCTX需要SCTX自己适配地图   SCTX不显示时使用 viewModel.getRideInfo() 进行改变地图
        if (sctxFragment != null && sctxFragment.isAdded() && sctxFragment.isOnRoad()) {
            sctxFragment.fitRouteToScreen(padding,isResetMapByClick);
        } else if (mapView.getType() == TYPE.TENCENT) {
            // With no destination the start point is used twice, so the span covers that single
            // point.
            List<LatLng> latLngList = viewModel.getRideInfo().isWithOutDest() ?
                    Arrays.asList(viewModel.getRideInfo().getFrom_poi().getDDLatLng(), viewModel.getRideInfo().getFrom_poi().getDDLatLng()) :
                    Arrays.asList(viewModel.getRideInfo().getFrom_poi().getDDLatLng(), viewModel.getRideInfo().getTo_poi().getDDLatLng());
            // The padding is passed as left, right, top, bottom, not in Rect order. Tencent maps
            // get false for the second flag, every other type gets true.
            mapView.getDdMap().zoomToSpan(latLngList, false, padding.left, padding.right, padding.top, padding.bottom);
        } else {
            List<LatLng> latLngList = viewModel.getRideInfo().isWithOutDest() ?
                    Arrays.asList(viewModel.getRideInfo().getFrom_poi().getDDLatLng(), viewModel.getRideInfo().getFrom_poi().getDDLatLng()) :
                    Arrays.asList(viewModel.getRideInfo().getFrom_poi().getDDLatLng(), viewModel.getRideInfo().getTo_poi().getDDLatLng());
            mapView.getDdMap().zoomToSpan(latLngList, true, padding.left, padding.right, padding.top, padding.bottom);
        }
    }

    public void markFinished() {
        finished = true;
        // Clearing mapLoaded makes isMapLoaded report false after the ride is finished.
        mapLoaded = false;
        if (sctxFragment != null) {
            sctxFragment.release();
        }
    }

    public final void addRouteMarkers(TYPE type) {
        if (startMarker != null) {
            startMarker.remove();
        }
        if (endMarker != null) {
            endMarker.remove();
        }

        // A new label view is built on every call, because each marker gets its own icon view.
        PoiTextViewPro startPoiTextView = new PoiTextViewPro(getContext(), null);

        //根据行程状态显示或隐藏到达提示
        boolean isTipVisible = showArriveView(startPoiTextView);

        startPoiTextView.setPoiInfoNewVersion(viewModel.getRideInfo().getFrom_poi().getShort_address(), R.drawable.taxi_starting_point_passenger);
        // The y anchor is 0.7 when the arrival tip is visible and 0.5 otherwise.
        startMarker = mapView.getDdMap().addMarker(new MarkerOptions2().anchor(0.5f, isTipVisible ? 0.7f : 0.5f)
                .zIndex(8).
                        iconView(type, startPoiTextView).infoWindowEnable(true).draggable(false)
                .position(viewModel.getRideInfo().getFrom_poi().getDDLatLng()));
        // Rides without a destination get only a start marker, and the SCTX route is not
        // refreshed.
        if (!viewModel.getRideInfo().isWithOutDest()) {
            if (sctxFragment != null) {
                sctxFragment.refreshRoute();
            }
            PoiTextViewPro poiTextViewPro = new PoiTextViewPro(getContext(), null);
            poiTextViewPro.setPoiInfoNewVersion(viewModel.getRideInfo().getTo_poi().getShort_address(), R.drawable.end_point);
            endMarker = mapView.getDdMap().addMarker(new MarkerOptions2().anchor(0.5f, 0.5f)
                    .zIndex(8).
                            iconView(type, poiTextViewPro).infoWindowEnable(false).draggable(false)
                    .position(viewModel.getRideInfo().getTo_poi().getDDLatLng()));
        }
    }

    private boolean showArriveView(PoiTextViewPro poiTextViewPro) {
        // The tip shows only at status 2 or 3 on a ride that is not system-closed; status 3 with
        // system_closed 0 gives true, while status 3 with system_closed 1 gives false.
        boolean isTipVisible = (viewModel.getRideInfo().getStatus() == 2 || viewModel.getRideInfo().getStatus() == 3) &&
                viewModel.getRideInfo().getSystem_closed() != 1;
        // The tip view may be missing from the layout, so the lookup result is null-checked.
        TextView tvTips = (TextView) poiTextViewPro.findViewById(R.id.tv_tips);
        if (tvTips != null) {
            tvTips.setVisibility(isTipVisible ? View.VISIBLE : View.GONE);
        }
        return isTipVisible;
    }

    public final void showNewOrderFragment() {
        // Reuses a fragment already registered under the tag, and returns early when it is already
        // added.
        NewOrderFragment newOrderFragment = (NewOrderFragment) getChildFragmentManager().findFragmentByTag(newOrderTag);
        if (newOrderFragment != null && newOrderFragment.isAdded()) {
            return;
        }
        if (newOrderFragment == null) {
            newOrderFragment = NewOrderFragment.newInstance();
        }
        //显示NewOrderFragment
        getChildFragmentManager().beginTransaction().replace(R.id.content_container, newOrderFragment, newOrderTag).commitAllowingStateLoss();
    }

    public final void showSctxFragment(boolean isBooking, boolean showMark) {
        // On first use an existing fragment is looked up by tag and kept only when its active SDK
        // equals resolveSdk.
        if (sctxFragment == null) {
            sctxFragment = (TaxiPassengerSCTXFragment) getChildFragmentManager().findFragmentByTag(sctxTag);
            if (sctxFragment == null || sctxFragment.getActiveSdk() != resolveSdk()) { //未添加或添加了错误的sdk
                sctxFragment = new TaxiPassengerSCTXFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("show_icon_mark", showMark);
                sctxFragment.setArguments(bundle);
            }
        } else if (sctxFragment.isSctxRide() && !isBooking || sctxFragment.getActiveSdk() != resolveSdk()) {
            sctxFragment = new TaxiPassengerSCTXFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("show_icon_mark", showMark);
            sctxFragment.setArguments(bundle);
        }
        //添加SCTXFragment
        if (sctxFragment.isAdded()) {
            return;
        }
        getChildFragmentManager().beginTransaction().replace(R.id.content_container, sctxFragment, sctxTag).commitAllowingStateLoss();
    }

    public boolean toggleTraffic() {
        // Flips the map layer only and returns the new state; the view model and stored preference
        // are not updated here.
        boolean isTrafficEnabled = mapView.getDdMap().isTrafficEnabled();
        mapView.getDdMap().setTrafficEnabled(!isTrafficEnabled);
        return !isTrafficEnabled;
    }

    public void refreshNewOrder() {
        // Returns early when not attached, because the child fragment manager is not usable before
        // attach.
        if (!isAdded()) return;
        Fragment fragment = getChildFragmentManager().findFragmentByTag(newOrderTag);
        if (fragment instanceof NewOrderFragment) {
            ((NewOrderFragment) fragment).refreshCarsForRide();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so the ride info is shared with other users of the same
        // activity-scoped view model.
        viewModel = ViewModelProviders.of(getActivity()).get(TaxiDetailViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout containerLayout = (FrameLayout) inflater.inflate(R.layout.fragment_taxi_map, container, false);
        // Ride info must be set before this view is created; everything below dereferences it.
        if (viewModel.getRideInfo() == null) {
            throw new NullPointerException(" " + TaxiRideEntity.class.getSimpleName() + " is null ");
        }
        // 底部offset
        if (getContext() instanceof TaxiOrderActivity) {
            // When the activity reports a panel height, the bottom padding becomes that height in
            // pixels and the top padding becomes 100dp.
            if (((TaxiOrderActivity) getContext()).getDetailPanelHeight() > 0) {
                mapPadding = new Rect(DisplayUtils.dpToPx(70), DisplayUtils.dpToPx(100), DisplayUtils.dpToPx(70), ((TaxiOrderActivity) getContext()).getDetailPanelHeight());
            }
        }
        mapView = createMapView();
        // Frames the route once through fitMapToRoute, then spans the same points directly with
        // Tencent-style arguments before the view is attached.
        fitMapToRoute(mapPadding, false);
        List<LatLng> latLngList = viewModel.getRideInfo().isWithOutDest() ?
                Arrays.asList(viewModel.getRideInfo().getFrom_poi().getDDLatLng(), viewModel.getRideInfo().getFrom_poi().getDDLatLng()) :
                Arrays.asList(viewModel.getRideInfo().getFrom_poi().getDDLatLng(), viewModel.getRideInfo().getTo_poi().getDDLatLng());
        mapView.getDdMap().zoomToSpan(latLngList, false, mapPadding.left, mapPadding.right, mapPadding.top, mapPadding.bottom);
        containerLayout.addView(mapView, 0);
        // The listener is registered before mapView.onCreate so that the load callback is not
        // missed.
        mapView.getDdMap().addOverlay(new EmptyMapListener() {
            @Override
            public void onMarkerSelected(MapStatus mapStatus, boolean isUserInput) {
                if (finished) return;
                if (!isAdded()) {
                    return;
                }
                //判断当前是用户滑动地图  非用户滑动地图导致的变化不需要刷新聚焦点等操作
                if (viewModel != null && isUserInput) {
                    viewModel.notifyMapUpdate(3);
                }
            }

            @Override
            public void onMapLoaded() {
                if (finished) return;
                if (isDetached()) return;
                // The first ride refresh waits for this callback, so markers and panels are set up
                // only once the map can draw them.
                mapLoaded = true;
                refreshRideState();

                if (viewModel != null) {
                    viewModel.notifyMapUpdate(1);
                }
            }
        });
        mapView.onCreate(getContext(), savedInstanceState);

        // The traffic preference is stored per user, and it is applied only to rides on the road.
        boolean lastLocalTrafficState = UserPrefs.getInstance().getBooleanForUser("sp_global_traffic_enable", false);//使用本地保存的路况开关
        if (viewModel.getRideInfo().onRoad()) {
            setTraffic(lastLocalTrafficState);
        }
        // Bound to this fragment's view lifecycle. Each change redraws the start marker without the tip
        // and opens its info window, offset by MARKER_OFFSET_Y.
        viewModel.observeStartInfoWindow(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isShow) {
                // Changes delivered after the fragment has lost its context are dropped.
                if (getContext() == null){
                    return;
                }

                if (startMarker != null) {
                    startMarker.remove();
                }
                PoiTextViewPro poiTextViewPro = new PoiTextViewPro(getContext(), null);
                TextView tvTips = (TextView) poiTextViewPro.findViewById(R.id.tv_tips);
                if (tvTips != null) {
                    tvTips.setVisibility(View.GONE);
                }
                poiTextViewPro.setPoiInfo(viewModel.getRideInfo().getFrom_poi().getShort_address(), R.drawable.taxi_starting_point_passenger);
                IMarker newStartMarker = mapView.getDdMap().addMarker(new MarkerOptions2().anchor(0.5f, 0.7f)
                        .zIndex(8).
                                iconView(mapView.getType(), poiTextViewPro).infoWindowOffset(0, MARKER_OFFSET_Y).infoWindowEnable(true).draggable(false)
                        .position(viewModel.getRideInfo().getFrom_poi().getDDLatLng()));
                // Storing the new marker lets the next addRouteMarkers call remove it.
                startMarker = newStartMarker;
                newStartMarker.showInfoWindow();
            }
        });
        return containerLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The map is destroyed with the view, and releaseMap catches and prints any failure.
        releaseMap();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the pause to the map view; mapView must exist here, since onCreateView sets it.
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        TaxiRideEntity entity = (viewModel != null)?viewModel.getRideInfo() : null;
        // On resume the ride is refreshed again only for SDK 1 at status 4 or below when it is not
        // system-closed.
        if (entity != null && entity.getSctx_sdk() == 1 && entity.getStatus() <= 4
                && entity.getSystem_closed() != 1) {
            refreshRideState();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
