package com.belralor.booking.common.util;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.thresh.ThreshMapViewMakerStore;
import com.evterix.didamap.map.view.DiDaMapView;
import com.evterix.didamap.sctx.entity.SimpleRideInfo;
import com.evterix.didamap.sctx.entity.USE_SDK;
import com.evterix.didamap.sctx.entity.WalkNavConfig;
import com.evterix.didamap.sctx.tencent.PassengerSyncHelper;
import com.evterix.didamap.sctx.tencent.TencentSctxTracker;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;

import java.util.HashMap;

import app.icon.CarpoolIconLoader;
import app.icon.IconResource;
import app.icon.IconSource;
import app.listener.MapEventListener;
import app.sctx.PassengerNaviConfig;
import app.sctx.SctxConfig;
import app.util2.IconListUtils;
import carpool.snapshot.TencentSctxManager;
import didi.sctx.passenger.PassengerSession;

/**
 * Passenger on-ride map in SCTX mode: owns the thresh marker store and a PassengerSyncHelper
 * built for the current ride, and forwards the helper's remaining distance and time to the ETA
 * listener.
 */
public class PassengerSctxMapController implements MapEventListener {

    public interface OnEtaListener {
        void onEta(float distance, long time);
    }

    public final ThreshMapViewMakerStore markerStore = new ThreshMapViewMakerStore();
    public final Handler countdownHandler = new Handler(Looper.getMainLooper());
    public DiDaMapView mapView;
    public RideEntity rideEntity;
    public Rect edge = new Rect();
    public OnEtaListener etaListener;
    public PassengerSyncHelper sctxHelper;

    /**
     * Config of the legacy map helper: the car icon follows the ride's car colour, start and end
     * markers are transparent.
     */
    public final SctxConfig legacyConfig = new SctxConfig() {
        @Override public int getMapStyleId() { return 0; }
        @Override public int getRouteStyleId() { return 0; }
        @Override public int getTrafficStyle() { return 0; }
        @Override public int getRouteLineWidth() { return 0; }
        @Override public int getSearchRadius() { return 0; }
        @Override public IconSource getRouteLineStyle() {
            int carColor = rideEntity != null ? rideEntity.getCarColor() : 5;
            CarpoolIconLoader loader = new CarpoolIconLoader(DiDaApplicationLike.getCarpoolIconPath(), DiDaApplicationLike.context);
            loader.setFallback(new IconResource(IconListUtils.getTaxiIconListByLevel(carColor)));
            return loader;
        }
        @Override public int getStartPointIcon() { return R.drawable.transparent; }
        @Override public int getEndPointIcon() { return R.drawable.transparent; }
        @Override public boolean isAutoRefresh() { return false; }
        @Override public int getPollIntervalSec() { return 0; }
        @Override public boolean isUseOverlay() { return false; }
        @Override public boolean isShowRoute() { return true; }
        @Override public WalkNavConfig getWalkNavConfig() { return new WalkNavConfig(); }
        @Override public PassengerNaviConfig getPolicy() { return null; }
        @Override public int getTrafficLightMode() { return 0; }
    };

    public static void logEventCode(String eventType, int code) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        TencentSctxTracker.reportEvent(eventType, params);
    }

    public static void clearSctxSession() {
        PassengerSession session = PassengerSession.getInstance();
        session.setRideId("");
        session.setSctxId("");
        session.setOrderId("");
        session.setDriverLocation(null);
        session.setDistance(0);
        session.setTravelTime(0);
    }

    public void setEdge(int left, int right, int bottom, int top) {
        edge = new Rect(left, top, right, bottom);
    }

    public void refreshEdge(int left, int right, int top, int bottom) {
        setEdge(left, right, bottom, top);
        if (sctxHelper != null) {
            sctxHelper.setViewPadding(edge);
            sctxHelper.drawRoute();
        }
    }

    public void setRideEntity(RideEntity rideEntity) {
        this.rideEntity = rideEntity;
    }

    public void setMapView(DiDaMapView mapView) {
        this.mapView = mapView;
    }

    public void setOnEtaListener(OnEtaListener listener) {
        etaListener = listener;
    }

    public void unregisterEtaListener() {
        etaListener = null;
    }

    public boolean isSctxRide(RideEntity ride) {
        return ride != null && TencentSctxManager.isTencentRide(ride);
    }

    /**
     * Builds the helper once per controller; needs a map view and a ride.
     */
    public void startSctx() {
        if (sctxHelper != null || mapView == null || rideEntity == null) {
            return;
        }
        SimpleRideInfo rideInfo = new SimpleRideInfo(rideEntity.getId());
        rideInfo.businessType = 1;
        rideInfo.businessStatus = rideEntity.getBigStatus();
        rideInfo.use_sdk = USE_SDK.TX;
        rideInfo.isFocus = true;
        PassengerSession.getInstance().setRideId(rideEntity.getId());
        sctxHelper = new PassengerSyncHelper(mapView, legacyConfig, rideInfo, edge,
                TencentSctxManager.buildConfig(mapView.getContext()), rideEntity.getId());
        sctxHelper.setCallback(new ResultCallbackImpl());
        sctxHelper.setRideStatusSink(this);
        sctxHelper.onResume();
    }

    public void refreshSctx() {
        if (sctxHelper != null && rideEntity != null) {
            sctxHelper.updateSnapshot(TencentSctxManager.buildSnapshot(rideEntity), rideEntity.getBigStatus());
        }
    }

    public void stopSctx() {
        if (sctxHelper != null) {
            sctxHelper.onPause();
        }
    }

    public void removeSctxOverlays() {
        if (sctxHelper != null) {
            sctxHelper.onRouteClear();
        }
    }

    public void resetSctxState() {
        destroySctxHelper();
        clearSctxSession();
    }

    public void destroySctxHelper() {
        if (sctxHelper != null) {
            sctxHelper.onDestroy();
            sctxHelper.release();
            sctxHelper = null;
        }
    }

    public void cancelCountdown() {
        countdownHandler.removeCallbacksAndMessages(null);
    }

    public void clearMarkers() {
        markerStore.clearMarker();
    }

    @Override
    public void onSdkStatus(USE_SDK use_sdk, float distance, long time, boolean isReach, String desc, long timestamp) {
        if (etaListener != null) {
            etaListener.onEta(distance, time);
        }
    }

    @Override
    public void onSdkEvent(USE_SDK use_sdk, int eventType, String lineId) {
    }
}
