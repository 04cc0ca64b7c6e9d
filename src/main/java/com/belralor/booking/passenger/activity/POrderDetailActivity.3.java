package com.belralor.booking.passenger.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.util.ScreenUtil;
import app.map.config.MapSettings;
import app.dialog.presenter.QuickPassOpenGuideDialogFactory;
import app.booking.order.host.FragmentHost;
import app.order.passenger.callback.RideListView;
import app.util2.AdReporter;
import app.util2.DateUtils2;
import app.util2.DateUtils3;
import app.util2.MapHelper;
import butterknife.BindView;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MultiRideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideTrackInfoEntity;
import com.tortelix.order.state.passenger.state.POrderState;
import com.evterix.didamap.map.model.IMarker;
import com.evterix.didamap.map.model.MapExtraInfo;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.map.view.DiDaMapView;
import com.evterix.didamap.sctx.passenger.v1.DidaTXSyncHelper;
import com.belralor.booking.R;
import com.belralor.booking.home.widget.DragViewLayout;
import com.belralor.booking.map.widget.PassengerWaitTimeWindowPoi;
import com.belralor.booking.map.widget.PoiTextViewPro;
import com.belralor.booking.map.widget.StationMarkerView;
import com.belralor.booking.me.controller.SecureViewModel;
import com.belralor.booking.setting.activity.TravelPreferenceActivity;
import com.belralor.booking.widget.JDAdView;

import app.dialog.DialogProviders;
import app.order.state.StoreSubscriber;
import app.config.dynamic.DynamicConfigManager;
import app.xlog.AppLogger;
import core.sdk.map.engine.CameraPosition;
import core.sdk.map.engine.infowindow.InfoWindowAdapter;
import core.sdk.map.engine.listener.MapClickListener;
import map.option.MarkerOptions2;
import core.sdk.map.engine.utils.GeoUtils;
import didi.sctx.passenger.PassengerSession;
import navi.config.BaseSyncManager;
import core.sdk.map.sctx.sync.SyncStatusListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * Passenger order detail screen. It owns the map view, the sync controller that drives the map,
 * and the pickup and drop-off markers for the current ride. It also receives POrderState updates
 * as a store subscriber.
 */
@Instrumented
public class POrderDetailActivity extends BaseOrderDetailActivity  implements RideListView, StoreSubscriber<POrderState>, FragmentHost {
    public static final int REQUEST_CODE_ORDER = 2001;
    public static final int MARKER_ANCHOR_Y = 90;
    public static final int MAP_PADDING_SIDE = 50;
    public static final String TYPE_PREPAYMENT = "prepayment";
    public static final String PAYMENT_TAG = "payment";
    public static final int MAP_PADDING_TOP = 115;
    public static final int MAP_PADDING_BOTTOM = 235;
    public static final String EVENT_STATION_STYLE_UPDATE = "STATION_STYLE_UPDATE";
    public static final int DEFAULT_DELAY_MS = 10000;
    @BindView(R.id.flRoot)
    public DragViewLayout flRoot;
    public DiDaMapView mapView;
    public boolean isPageVisible;
    public BaseSyncManager mapController;
    public String lastMapKey = "";
    public Timer refreshTimer;
    public boolean autoRefreshEnabled = true;
    public int mapTopOffset;
    public Timer countdownTimer;
    public IMarker startMarker;
    public IMarker endMarker;
    public boolean isAdExpanded;
    public long lastUpdateTime = -1L;
    public long lastEventTime;
    public boolean hasTrackData;
    public PassengerWaitTimeWindowPoi passengerWaitWindow;
    @BindView(R.id.bg_map_loading)
    public ImageView bgMapLoading;
    public StationMarkerView stationMarkerView;
    public SecureViewModel secureViewModel;
    @BindView(R.id.jdAdView)
    public JDAdView jdAdView;
    public boolean isPickupPoiShown = false;
    public boolean isEtaUpdated = false;
    public boolean isMapSetupDone = false;
    public HashMap<String, MapPointEntity> mapPointCache = new HashMap<>();
    public boolean isCountdownStopped = false;
    public boolean defaultFlag = true;
    public List<IMarker> markers = new ArrayList<>();

    /**
     * These static accessors read instance state through the activity passed in. The anonymous map
     * listeners and delayed runnables below call them with POrderDetailActivity.this.
     */
    public static StationMarkerView getStationMarkerView(POrderDetailActivity activity) {
        return activity.stationMarkerView;
    }

    public static boolean isStationOrderOf(POrderDetailActivity activity) {
        return activity.isStationOrder();
    }

    public static View getInfoWindowViewOf(POrderDetailActivity activity) {
        return activity.buildInfoWindowView();
    }

    public static BaseSyncManager getTxSyncHelper(POrderDetailActivity activity) {
        return activity.mapController;
    }

    public static SyncStatusListener getSyncListener(POrderDetailActivity activity) {
        return activity.syncListener;
    }

    public static boolean isPageVisibleOf(POrderDetailActivity activity) {
        return activity.isPageVisible;
    }

    public static boolean isCarpoolOrderOf(POrderDetailActivity activity) {
        return activity.isCarpoolOrder();
    }

    public static boolean isAutoRefreshEnabledOf(POrderDetailActivity activity) {
        return activity.autoRefreshEnabled;
    }

    public static boolean isDriverAssignedOf(POrderDetailActivity activity) {
        return activity.isDriverAssigned();
    }

    public static boolean isSctxPreDepartureOf(POrderDetailActivity activity) {
        return activity.isSctxPreDeparture();
    }

    public static long getLastUpdateTime(POrderDetailActivity activity) {
        return activity.lastUpdateTime;
    }

    /**
     * 重置地图（marker）
     */
    private void resetMapIfNeeded() {
        // The map is rebuilt whenever the query built from the ride no longer matches lastMapKey,
        // and on every call while SCTX tracking is active.
        if (!TextUtils.equals(lastMapKey, buildRideQuery(ride)) || isSctxTracking()) {
            if (mapController != null) {
                mapController.release();
                mapController = null;
            }
            if (mapView != null) {
                // The old view is hidden and detached from the field at once, so updateSctxMap
                // sees mapView as null and creates a new one in the same pass.
                DiDaMapView oldMapView = mapView;
                oldMapView.setVisibility(View.GONE);
                mapView = null;

                // Removing the old view from flRoot and restarting polling is deferred by 100 ms
                // rather than done inline.
                refreshHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (oldMapView != null) {
                            flRoot.removeView(oldMapView);
                        }
                        POrderDetailActivity.startPolling(POrderDetailActivity.this);
                    }
                }, 100L);
            }
        }
    }

    /**
     * 更新sctx地图
     */
    private void updateSctxMap() {
        AppLogger.d("SCTXTag", "准备 updateSCTX");
        resetMapIfNeeded();

        // step 1. 创建 didaMapView
        if (mapView == null) {
            // 设置mapExtraInfo
            MapExtraInfo mapExtraInfo = new MapExtraInfo();
            if (ride.getSctx_sdk() == 1) {
                List<String> colors = new ArrayList<>();
                mapExtraInfo.isCustomEnable = true;
                mapExtraInfo.stylePath = GeoUtils.getAssetFilePath(this, "new_baidu_style_0114.sty");
                colors.add("#D2698B");
                colors.add("#FF9C9C");
                colors.add("#FFD875");
                colors.add("#ABE4B8");
                mapExtraInfo.customTrafficColor = colors;
            } else {
                mapExtraInfo.isCustomEnable = true;
                mapExtraInfo.stylePath = "style_2022_04.data";
                mapExtraInfo.extraPath = "style_extra_2022_04.data";
            }

            AppLogger.d("SCTXTag", "准备创建 didaMapView " + ride.getSctx_sdk());
            if (mapView == null || mapView.getType() != TYPE.TENCENT || ride.getSctx_sdk() != 4) {
                mapView = new DiDaMapView(this, MapSettings.getMapType(), mapExtraInfo);
            }
            mapView.onCreate(this, null);
            // Index 1 puts the map above the first child of flRoot and below every later child,
            // such as the overlays.
            flRoot.addView(mapView, 1);
            // A view created while the page is hidden is not resumed here.
            if (isPageVisible) {
                mapView.resume();
            }
            mapView.getDdMap().setMapListener(new MapClickListener() {
                @Override
                public void onMapChangeFinish(CameraPosition cameraPosition, boolean isUseAnimation) {
                    POrderDetailActivity.this.onMapChangeFinish(cameraPosition, isUseAnimation);
                }

                @Override
                public void onMapLoaded() {
                    // The controller is re-read on each callback because it can be released and
                    // set to null, or replaced, after this listener was attached.
                    if (POrderDetailActivity.getTxSyncHelper(POrderDetailActivity.this) != null) {
                        POrderDetailActivity.getTxSyncHelper(POrderDetailActivity.this).onMapLoaded();
                    }

                    POrderDetailActivity.hideMapMarkers(POrderDetailActivity.this);
                }

                @Override
                public boolean onMarkClick(IMarker marker) {
                    // Only a click on the start marker, when a tip may be shown, is consumed.
                    // Every other click falls through to the default handling.
                    if (POrderDetailActivity.canShowTip(POrderDetailActivity.this)
                            && POrderDetailActivity.this.startMarker != null && marker != null
                            && marker.getId().equals(POrderDetailActivity.this.startMarker.getId())) {
                        POrderDetailActivity.handleStartMarkerClick(POrderDetailActivity.this);
                        return true;
                    }
                    return super.onMarkClick(marker);
                }
            });
        }
        // Besides the first build, the controller is rebuilt on every update for a
        // DidaTXSyncHelper with sdk 4 and a multi ride, and for every update before SCTX
        // departure.
        if (mapController == null || (mapController instanceof DidaTXSyncHelper
            && ride.getSctx_sdk() == 4 && ride.getMulti_ride() != null) || isSctxPreDeparture()) {
            // Top padding works out to 50 dp plus the 50 dp added in the Rect, so 100 dp. With the
            // ad visible it is 100 dp + mapTopOffset + 50 dp.
            int mapPadTop = ScreenUtil.dpToPx(MAP_PADDING_SIDE);
            if (jdAdView.getVisibility() == View.VISIBLE) {
                mapPadTop = ScreenUtil.dpToPx(100.0F) + mapTopOffset;
            }

            // The driver location goes into the session before the new controller is created.
            MapPointEntity driverLocation = computeNearestTrackPoint();
            if (driverLocation != null) {
                PassengerSession.getInstance().setDriverLocation(driverLocation.getDDLatLng());
            }

            // 初始化地图视角
            Rect mapPadding = new Rect(
                ScreenUtil.dpToPx(80.0F),
                mapPadTop + ScreenUtil.dpToPx(MAP_PADDING_SIDE),
                ScreenUtil.dpToPx(80.0F),
                contentPanel.getTopInset() + contentPanel.getBottomInset() - ScreenUtil.dpToPx(40.0F));

            // 释放原来的地图资源
            if (mapController != null) {
                // Scheduling is switched off before release, so the old controller stops its
                // updater first.
                mapController.setScheduled(false);
                mapController.release();
            }

            // 创建对应的地图控件
            boolean addEtaCompensation = false;
            long etaRefreshTime =0;
            // ETA compensation is considered only when the dynamic config switch is 1. Otherwise
            // it stays false and the refresh time stays 0.
            if(DynamicConfigManager.getInstance().getDynamicConfig().getPassengerTXSCTX_EtaCompensative().getopen()==1) {
                // The ride must have bigStatus from 40 up to, but not including, 50.
                addEtaCompensation = ((ride.getBigStatus() < 50) && (ride.getBigStatus() >= 40));
                int timeSpace = DynamicConfigManager.getInstance().getDynamicConfig().getPassengerTXSCTX_EtaCompensative().getstart_time_space();
                // plan_start_time must parse as yyyyMMddHHmmss. The refresh time is plan start
                // plus timeSpace minutes; for example, a timeSpace of 10 adds 600000 ms.
                etaRefreshTime = DateUtils2.parseDate(ride.getPlan_start_time(), "yyyyMMddHHmmss").getTime() + timeSpace * 60 * 1000;
                // Compensation also needs the plan start time to be within timeSpace minutes of
                // now.
                addEtaCompensation = addEtaCompensation & DateUtils3.isWithinMinutes(ride.getPlan_start_time(),new Date(),timeSpace);
            }
            mapController = new DidaTXSyncHelper(mapView, sctxCallback, buildRideInfo(ride), mapPadding, addEtaCompensation,etaRefreshTime);

            mapController.setInfoWindowAdapter(new InfoWindowAdapter() {
                @Override
                public View getInfoWindow(com.evterix.didamap.entity.LatLng latlng, Object obj) {
                    return POrderDetailActivity.getTipView(POrderDetailActivity.this);
                }

                @Override
                public int getHeight() {
                    return 0;
                }

                @Override
                public com.evterix.didamap.entity.LatLng getPosition() {
                    return null;
                }
            });
            mapController.setRouteCallback(routeCallback);
            mapController.setZoomLevel(3);
            mapController.setRouteCallback(routeCallback);
            mapController.setScheduled(true);

            mapController.setInfoWindowAdapter(new InfoWindowAdapter() {
                @Override
                public View getInfoWindow(com.evterix.didamap.entity.LatLng latlng, Object o) {
                    return POrderDetailActivity.getTipView(POrderDetailActivity.this);
                }

                @Override
                public int getHeight() {
                    return 0;
                }

                @Override
                public com.evterix.didamap.entity.LatLng getPosition() {
                    return null;
                }

            });
        }

        // step 2. 更新地图状态
        int status = ride.getSctx_sdk() == 4 ?
            computeWaitIndex(ride.getDriver_status(), ride.getPassenger_status()) :
            computeRideIndex(ride);
        mapController.updateStatus(status, ride.getBigStatus());
        if (mapController != null && mapController instanceof DidaTXSyncHelper) {
            try {
                mapController.setCarMoving(true);
                updateMarkers();

                if (ride != null && ride.getPassenger_status() >= 60) {
                    mapController.setScheduled(false);//行程开始后关闭自动更新器
                } else {
                    mapController.setScheduled(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 刷新相机
        refreshHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isDestroyed() && POrderDetailActivity.getTxSyncHelper(POrderDetailActivity.this) != null) {
                    POrderDetailActivity.getTxSyncHelper(POrderDetailActivity.this).refreshCamera();
                }
            }
        }, 1000L);

        // 如果是非行程中, 使用sctx sdk也需要显示定位蓝点
        if (!hasTrackData && ride != null && ride.getPassenger_status() < 60) {
            hasTrackData = true;
            mapView.getDdMap().setMyLocationStyle(MapHelper.createMyLocationStyle());
        } else if (hasTrackData && ride != null && ride.getPassenger_status() >= 60) {
            hasTrackData = false;
            mapView.getDdMap().hideMyLocation();
        }
    }

    /**
     * Cancels refreshTimer and clears isCountdownStopped. A cancelled Timer cannot be rescheduled,
     * so the field is set to null for a fresh one.
     */
    private void cancelPollTimer() {
        isCountdownStopped = false;
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        refreshTimer = null;
    }
    /**
     * Cancels countdownTimer and clears isAdExpanded, then drops the timer for the same reason.
     */
    private void cancelRefreshTimer() {
        isAdExpanded = false;
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTimer = null;
    }

    /**
     * Redraws the ride markers. It returns early without a map or a ride, and otherwise clears
     * mapPointCache and removes each marker in markers first.
     */
    private void updateMarkers() {
        if (mapView == null || mapView.getDdMap() == null) return;
        if (ride == null) return;
        mapPointCache.clear();
        for(int i=0;i<markers.size();i++){
            if(markers.get(i)!=null) {
                markers.get(i).remove();
            }
        }

        final MultiRideEntity multiRideEntity = ride.getMulti_ride();
        List<RideTrackInfoEntity> multiTrackinfo = ride.getMulti_track_info();
        // 拼车
        if (multiTrackinfo != null && multiRideEntity != null) {
            List<RideTrackInfoEntity> realTrackinfo = new ArrayList<>();
            for (RideTrackInfoEntity trackinfo : multiTrackinfo) {
                realTrackinfo.add(trackinfo);
            }
            // A track list of 5 or 7 entries loses its first entry, leaving 4 or 6 entries that
            // split evenly into pickups and drop-offs.
            if (realTrackinfo.size() == 5 || realTrackinfo.size() == 7) {
                realTrackinfo.remove(0);
            }

            List<MapPointEntity> travelingPoints = new ArrayList<>();
            // Lists of 5 or 7 use segment points 0 to 3, plus 4 and 5 for 7. Other lists use
            // segment points 0 to 3, plus track points 4 and 5 when 6 entries remain.
            if (multiTrackinfo.size() == 5 || multiTrackinfo.size() == 7) {
                travelingPoints.add(getSegmentPoint(0));
                travelingPoints.add(getSegmentPoint(1));
                travelingPoints.add(getSegmentPoint(2));
                travelingPoints.add(getSegmentPoint(3));
                if(multiTrackinfo.size() == 7){
                    travelingPoints.add(getSegmentPoint(4));
                    travelingPoints.add(getSegmentPoint(5));
                }
            } else {
                travelingPoints.add(getSegmentPoint(0));
                travelingPoints.add(getSegmentPoint(1));
                travelingPoints.add(getSegmentPoint(2));
                travelingPoints.add(getSegmentPoint(3));
                if (realTrackinfo.size() == 6) {
                    travelingPoints.add(getTrackPoint(4));
                    travelingPoints.add(getTrackPoint(5));
                }
            }

            // The first half of the list are pickups and the second half drop-offs. For example, 7
            // entries become 6: indices 0 to 2 are pickups and 3 to 5 are drop-offs.
            int driver_arrive_index = realTrackinfo.size() / 2;
            for (int i = 0; i < driver_arrive_index; i++) {
                // The current ride's pickup gets the large passenger icon, with z-index 12 on
                // Tencent and 2 elsewhere. From bigStatus 60 its start marker is removed instead.
                // Other riders get small numbered icons.
                if (TextUtils.equals(ride.getId(), String.valueOf(realTrackinfo.get(i).getRide_id()))) {
                    if (ride.getBigStatus() < 60) {
                        addWayPointMarker(mapView.getType(),
                                R.drawable.starting_point_upper_passenger,
                                travelingPoints.get(i),
                                mapView.getType() == TYPE.TENCENT ? 12 : 2,
                                true
                        );
                    } else {
                        if (startMarker != null) {
                            startMarker.remove();
                        }
                    }
                } else
                    addWayPointMarker(mapView.getType(),
                            getStartPointIcon2(i),
                            travelingPoints.get(i),
                            -1);
            }
            // Drop-offs are drawn in order until the current ride's end point. That one gets the
            // large end icon, and no later drop-off is drawn.
            for (int i = driver_arrive_index; i < realTrackinfo.size(); i++) {
                if (TextUtils.equals(ride.getId(), String.valueOf(realTrackinfo.get(i).getRide_id()))) {
                    addWayPointMarker(mapView.getType(),
                            R.drawable.end_point,
                            travelingPoints.get(i),
                            mapView.getType() == TYPE.TENCENT ? 12 : 2,
                            false
                    );
                    break;
                }
                addWayPointMarker(mapView.getType(),
                        R.drawable.icon_map_end_most_small,
                        travelingPoints.get(i),
                        -1);
            }
        } else {//普通版
            // This branch handles a single ride. The start marker is always recreated, and the
            // previous one is removed first.
            passengerWaitWindow = new PassengerWaitTimeWindowPoi(this, null);
            passengerWaitWindow.setPoiInfo(ride.getFrom_poi().getShort_address(), R.drawable.starting_point_upper_passenger);
            if (isOrderCompleted()) {
                passengerWaitWindow.setTimeVisibility(View.GONE);
                startWaitCountdown();
            } else {
                if (mapController != null) {
                    mapController.setCarMoving(true);
                }
                passengerWaitWindow.setTimeVisibility(View.GONE);
                passengerWaitWindow.setTipsVisibility(View.GONE);
            }
            if (startMarker != null) {
                startMarker.remove();
            }

            // The station style anchors near the bottom of the view, at 0.92, and draws at z-index
            // 15. The plain style is centred at z-index 10.
            if (isNewBaseOrderShowing()) {

                stationMarkerView = new StationMarkerView(this, null, false);
                stationMarkerView.setPoiName(ride.getFrom_poi().getShort_address());
                startMarker = mapView.getDdMap().addMarker(new MarkerOptions2().anchor(0.5f, 0.92f)
                                .zIndex(15).anchorOffset(0, MARKER_ANCHOR_Y)
                                .view(mapView.getType(), stationMarkerView)
                                .draggable(false)
                                .draggable(false)
                                .position(ride.getFrom_poi().getDDLatLng()));
                trackStationGuideView();
            } else {
                startMarker = mapView.getDdMap().addMarker(new MarkerOptions2().anchor(0.5f, 0.5f)
                    .zIndex(10).anchorOffset(0, MARKER_ANCHOR_Y)
                    .view(mapView.getType(), passengerWaitWindow)
                    .draggable(false).flat(false)
                    .position(ride.getFrom_poi().getDDLatLng()));
            }

            PoiTextViewPro poiTextViewEnd = new PoiTextViewPro(this, null);
            poiTextViewEnd.setPoiInfo(ride.getTo_poi().getShort_address(), R.drawable.end_point);
            poiTextViewEnd.findViewById(R.id.tv_tips).setVisibility(View.GONE);
            if (endMarker != null) {
                endMarker.remove();
            }
            // The end marker's z-index of 11 on Tencent or 1 elsewhere is below both start marker
            // styles, so the start is drawn on top where they overlap.
            endMarker = mapView.getDdMap().addMarker(new MarkerOptions2().anchor(0.5f, 0.5f)
                .zIndex(mapView.getType() == TYPE.TENCENT ? 11 : 1)
                .view(mapView.getType(), poiTextViewEnd).flat(false).draggable(false)
                .position(ride.getTo_poi().getDDLatLng()));
        }
    }

    private void onRidePaid() {
        // The quick-pass guide shows only when quick pass is off and the tip flag is 1. In every
        // other case the paid event is reported instead.
        if (ride != null && ride.getQuick_pass() != 1 && ride.getQuick_pass_tip() == 1) {
            DialogProviders.activityProvider(POrderDetailActivity.this)
                .show(new QuickPassOpenGuideDialogFactory.QuickPayGuide());
        } else {
            reportRideEvent("ride_paid", "boot", false);
        }
    }

    private void trackQuickPayClick() {
        // The preference screen opens before reporting. Any failure while reporting the click is
        // ignored.
        TravelPreferenceActivity.launch(this, 3, orderId);
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("source", 3);
            params.put("order_id", orderId);
            AdReporter.onEvent(this, "ckd_service_sfc_passenger_click_quick_pay", params);
        } catch (Exception e) {
        }
    }

    private void trackRideFeedbackView() {
        if (ride == null) return;
        Map<String, Object> params = new HashMap<>();
        params.put("ride_id", ride.getId());
        params.put("passenger_status", ride.getPassenger_status());
        params.put("driver_status", ride.getDriver_status());
        AdReporter.onEvent(this, "qckd_sfc_passenger_ride_feedback_view", params);
    }

    private void trackRideFeedbackClick() {
        if (ride == null) return;
        Map<String, Object> params = new HashMap<>();
        params.put("ride_id", ride.getId());
        params.put("passenger_status", ride.getPassenger_status());
        params.put("driver_status", ride.getDriver_status());
        AdReporter.onEvent(this, "qckd_sfc_passenger_ride_feedback_click", params);
    }

    private void trackStationGuideView() {
        if (ride == null) return;
        Map<String, Object> params = new HashMap<>();
        params.put("ride_id", ride.getId());
        AdReporter.onEvent(currentContext, "qckd_station_image_guide_page_view", params);
    }

    private void fadeOutMapLoading() {
        // interLoading is cleared before the animation starts, so the fade runs at most once per
        // load.
        if (interLoading) {
            interLoading = false;
            bgMapLoading.setVisibility(View.VISIBLE);
            // The overlay is forced visible, then faded from fully opaque to transparent over 1.5
            // s and set to GONE at the end.
            ObjectAnimator animator  = ObjectAnimator.ofFloat(bgMapLoading,"alpha",1f,0f);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if(bgMapLoading!=null){
                        bgMapLoading.setVisibility(View.GONE);
                    }
                }
            });
            animator.setDuration(1500L);
            animator.start();
        }
    }
}
