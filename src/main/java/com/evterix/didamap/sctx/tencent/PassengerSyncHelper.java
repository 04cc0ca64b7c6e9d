/*
 * Connects a PassengerSource to the DidaTXSyncHelper map layer. The source's callbacks feed route
 * points, ETA, the driver marker, and the backup display when fallback starts. Lifecycle calls
 * pause, resume or close the source in step with the superclass. updateSnapshot forwards
 * snapshots, and only when the source reports a change does it reset the helper session, set
 * waypoints, and translate the passenger stage into a status code. Every entry point asserts the
 * main thread.
 */
package com.evterix.didamap.sctx.tencent;

import android.graphics.Rect;

import com.evterix.didamap.map.view.DiDaMapView;
import com.evterix.didamap.sctx.entity.SimpleRideInfo;
import com.evterix.didamap.sctx.passenger.v1.DidaTXSyncHelper;
import com.evterix.imlib.entity.IMETAEntity;

import app.sctx2.MainThreadGuard;
import app.sctx2.ResultCallback;
import app.sctx2.SctxConfig;

import java.util.List;

public final class PassengerSyncHelper extends DidaTXSyncHelper {
    private final String passengerOrderId;
    private final PassengerSource passengerSource;
    private ResultCallback callback;
    private boolean destroyed;

    public PassengerSyncHelper(DiDaMapView mv, app.sctx.SctxConfig legacy, SimpleRideInfo ride, Rect mask,
                               SctxConfig config, String passenger) {
        // verifyView runs the main-thread check before the superclass constructor, since no
        // statement may precede super().
        super(verifyView(mv), legacy, ride, mask, false, 0L);
        MainThreadGuard.assertMainThread();
        passengerOrderId = passenger;
        passengerSource = new PassengerSource(mv.getContext(), config, passenger, new PassengerSource.Listener() {
            // The route points are replaced wholesale; a failed pull delivers an empty list and so
            // clears them.
            @Override public void onPositions(List<PassengerRouteView.Coordinate> coordinates) { routeLatLngs = toLatLngs(coordinates); }
            @Override public void onEta(PassengerRouteView.RouteEta eta) { handleEtaUpdate(eta.remainingDistance, eta.remainingTime); }
            // Frames without a driver position are not drawn.
            @Override public void onFrame(PassengerRouteView frame) { if (frame.hasPosition) onImEntity(toEntity(frame)); }
            @Override public void onFallback() {
                // Fallback is reported to the callback as step passenger_position_fallback with
                // -1.
                if (callback != null) callback.onResult("passenger_position_fallback", -1);
                showBackupStrategy();
            }
            @Override public void onResult(String step, int result) {
                if (callback != null) callback.onResult(step, result);
            }
        });
    }

    public boolean updateSnapshot(TencentSctxSnapshot snapshot, int status) {
        MainThreadGuard.assertMainThread();
        if (destroyed) throw new IllegalStateException("Helper is released");
        // update() throws when the snapshot names another driver order, so a helper also stays on
        // one driver.
        boolean changed = passengerSource.update(snapshot);
        if (changed) {
            resetSession();
            setWaypointsEnabled(snapshot.routeMode == TencentSctxSnapshot.RouteMode.ALL_REMAINING_STOPS);
            TencentSctxSnapshot.Stage stage = snapshot.getPassenger(passengerOrderId).stage;
            // Stage maps to status: TRIP gives 3, WAITING gives 2, PICKUP gives 1, and any other
            // stage gives 4.
            updateStatus(stage == TencentSctxSnapshot.Stage.TRIP ? 3 : stage == TencentSctxSnapshot.Stage.WAITING ? 2 : stage == TencentSctxSnapshot.Stage.PICKUP ? 1 : 4, status);
        }
        return changed;
    }

    /**
     * Status 4 pauses the source and resets the session, unless the helper is destroyed.
     */
    @Override public void onStatusChanged(int rideStatus) { MainThreadGuard.assertMainThread(); super.onStatusChanged(rideStatus); if (rideStatus == 4 && !destroyed) { passengerSource.pause(); resetSession(); } }
    /**
     * The empty body keeps the superclass checker from running; positions arrive through onFrame
     * instead.
     */
    @Override public void startPositionChecker() {}
    public void setCallback(ResultCallback value) { MainThreadGuard.assertMainThread(); callback = value; }

    /**
     * The source is paused before the superclass pause. onResume uses the reverse order.
     */
    @Override public void onPause() { MainThreadGuard.assertMainThread(); if (destroyed) return; passengerSource.pause(); resetSession(); super.onPause(); }
    @Override public void onResume() { MainThreadGuard.assertMainThread(); if (destroyed) return; super.onResume(); passengerSource.resume(); }
    /**
     * Same as onPause, then also shows the backup strategy.
     */
    public void pauseSource() { MainThreadGuard.assertMainThread(); if (destroyed) return; passengerSource.pause(); resetSession(); super.onPause(); showBackupStrategy(); }
    /**
     * destroyed is set first, so every later lifecycle call returns early and updateSnapshot
     * throws.
     */
    @Override public void onDestroy() { MainThreadGuard.assertMainThread(); if (destroyed) return; destroyed = true; passengerSource.close(); resetSession(); super.onDestroy(); }

    private static java.util.ArrayList<com.tencent.tencentmap.mapsdk.maps.model.LatLng> toLatLngs(List<PassengerRouteView.Coordinate> coordinates) {
        java.util.ArrayList<com.tencent.tencentmap.mapsdk.maps.model.LatLng> points = new java.util.ArrayList<>();
        for (PassengerRouteView.Coordinate c : coordinates) points.add(new com.tencent.tencentmap.mapsdk.maps.model.LatLng(c.latitude, c.longitude));
        return points;
    }

    private static IMETAEntity toEntity(PassengerRouteView frame) {
        IMETAEntity entity = new IMETAEntity();
        entity.orderId = frame.passengerOrderId;
        // A null or non-numeric route id, e.g. "abc", becomes 0.
        try { entity.routeId = Long.parseLong(frame.routeId); } catch (NumberFormatException e) { entity.routeId = 0L; }
        entity.lat = frame.latitude;
        entity.lng = frame.longitude;
        entity.dir = frame.bearing;
        entity.time = frame.positionTime;
        entity.pointIndex = frame.pointIndex;
        entity.retainDistance = frame.remainingDistance;
        entity.retainTime = frame.remainingTime;
        return entity;
    }

    private static DiDaMapView verifyView(DiDaMapView value) {
        MainThreadGuard.assertMainThread();
        return value;
    }
}
