/*
 * Drives the ETA and route uploads for the current ride through a handler on the main looper, in
 * two modes picked by isNavigating. Outside navigation, location updates and path ETAs feed a
 * MSG_UPLOAD_ETA loop that sends the stored ETA through maybeUploadEta. During navigation, Tencent
 * drive data feeds a MSG_NAV_ETA loop that takes remaining distance and time from
 * getRemainingRoute. Routes go to RouteUploader from setPaths or reportRoute. When a navigation
 * route cannot yet be matched to a target, it is parked as pending and retried from
 * checkRouteAttached on later drive data. A successful upload result sets hasRoute, and both loops
 * need hasRoute before they call any EtaListener.
 */
package com.evterix.didamap.sctx.driver.dida;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import app.sctx.eta.EtaListener;
import location.LocationProvider;
import manager.DidaMapManager;
import app.sctx.order.DriverSdk;
import app.sctx.order.SCOrderManager;
import app.sctx.upload.PathConverter;
import app.sctx.upload.RouteUploader;

import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.entity.LogLevel;
import com.evterix.didamap.entity.LogSource;
import com.evterix.didamap.entity.NaviLocation;
import com.evterix.didamap.entity.TrafficLights;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.nav.entity.DidaNaviPath;
import com.evterix.didamap.nav.entity.tencent.TencentRouteEntity;
import com.evterix.didamap.nav.entity.tencent.TencentTrafficItem;
import com.evterix.didamap.sctx.entity.SimpleRideInfo;
import com.evterix.didamap.sctx.entity.USE_SDK;
import com.evterix.didamap.sctx.tencent.PassengerRouteView;
import com.evterix.didamap.sctx.tencent.TencentDriverAdapter;
import com.evterix.didamap.sctx.tencent.TencentSctxTracker;
import com.google.gson.Gson;
import com.tencent.navix.api.model.NavDriveDataInfo;
import com.tencent.navix.api.model.NavDriveRoute;
import com.tencent.navix.api.model.NavLocationInfo;
import com.tencent.navix.api.model.NavRoutePoint;
import com.tencent.navix.api.model.NavRouteTrafficItem;
import com.tencent.navix.api.model.NavWaypoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class InfoReporter {
    /**
     * Runs the non-navigation loop; the callback redirects it to MSG_NAV_ETA once isNavigating is
     * true.
     */
    public static final int MSG_UPLOAD_ETA = 71;
    /**
     * Runs the navigation loop; it is started from onNavDataUpdate and re-posts itself.
     */
    public static final int MSG_NAV_ETA = 207;
    /**
     * Ride id and status captured when reportRoute parks a route; checkRouteAttached compares them
     * with the current ride before retrying.
     */
    public String pendingRideId;
    public int pendingRideStatus;
    /**
     * SystemClock.elapsedRealtime of the last retry of the parked route, with 0 meaning none yet;
     * it limits retries to one per second.
     */
    public long lastRouteCheckTime;
    /**
     * Candidate paths from setPaths; the path whose id equals pathId is used, else the first.
     */
    public List<DidaNaviPath> paths;
    public List<EtaListener> etaListeners;
    /**
     * Set once a loop message has run. onNavDataUpdate and setPathEta post a message only while
     * this is false, so repeated data does not keep resetting the pending delay.
     */
    public boolean loopRunning;
    /**
     * Latest drive data and location from navigation, read by each MSG_NAV_ETA run.
     */
    public NavDriveDataInfo navDriveDataInfo;
    public NavLocationInfo navLocationInfo;
    public boolean isNavigating;
    /**
     * The route id, uploaded JSON, ride id and path of the last route handed to the uploader
     * during navigation; getRemainingRoute and onUploadResult check against this snapshot.
     */
    public String currentNavRouteId;
    public String navAttachedPath;
    public String currentNavRideId;
    public String currentNavPath;
    /**
     * Route parked by reportRoute until the navigation target is ready, with the routeType to
     * resend it with.
     */
    public NavDriveRoute pendingRoute;
    public String pendingRouteType;

    /**
     * A value of -1 means unknown; maybeUploadEta uploads nothing while etaTime or etaDistance is
     * still -1.
     */
    public NaviLocation lastLocation = null;
    public int etaTime = -1;
    public int etaDistance = -1;
    /**
     * Phase selector for throttling: 2 or below uses pickFrequency, above 2 uses sendFrequency;
     * the initial -1 counts as the pick phase.
     */
    public int rideStatus = -1;

    /**
     * Seconds between uploads; the default 1.5 gives 1500 ms, and config values strictly between 0
     * and 100 replace it.
     */
    public float pickFrequency = 1.5f;
    public float sendFrequency = 1.5f;
    public long pathId = -1;
    /**
     * Each branch clears the handler before re-posting, so at most one loop message is queued at a
     * time.
     */
    public final Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message message) {
            switch (message.what) {
                case MSG_UPLOAD_ETA:
                    // During navigation the location loop is dropped and the navigation loop
                    // started in its place at once.
                    if (isNavigating) {
                        handler.removeMessages(MSG_UPLOAD_ETA);
                        handler.sendEmptyMessage(MSG_NAV_ETA);
                    } else {
                        maybeUploadEta();
                        loopRunning = true;
                        // Clearing every message, not just this kind, also stops a MSG_NAV_ETA
                        // still queued from an earlier navigation session.
                        handler.removeCallbacksAndMessages(null);
                        Message next = Message.obtain();
                        next.what = MSG_UPLOAD_ETA;
                        // Re-posts itself, so the loop keeps running until stopLoop or reset
                        // clears the handler.
                        handler.sendMessageDelayed(next, getIntervalMs());
                    }
                    break;
                case MSG_NAV_ETA:
                    loopRunning = true;
                    // Reads the fields, not message data, so each run uses the latest drive data
                    // and location stored.
                    uploadEtaLoop(navDriveDataInfo, navLocationInfo);
                    handler.removeCallbacksAndMessages(null);
                    Message next = Message.obtain();
                    next.what = MSG_NAV_ETA;
                    handler.sendMessageDelayed(next, getIntervalMs());
                    break;
            }
            // Returning true marks both codes as handled; other codes are ignored but still
            // consumed.
            return true;
        }
    };
    /**
     * Bound to the main looper, so loop work and the state it changes run on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper(), callback);
    /**
     * Set when the ride enters status 1 or 3.
     */
    public boolean statusChanged = false;
    /**
     * Wall-clock time of the last ETA sent to listeners; both loops throttle against it, and it
     * advances only when listeners were called.
     */
    public long lastUploadTime = 0;
    /**
     * Ride status at the last navigation route upload; only its side of the pick/send split (at or
     * below 2) is compared later.
     */
    public int currentNavBusinessStatus = 0;
    /**
     * Point index of the car-sharing target last used, sent with tracker events; -1 means none.
     */
    public int currentNavTargetIndex = -1;
    /**
     * Gate for all ETA uploads; it becomes true only after a route upload is confirmed.
     */
    public boolean hasRoute = false;

    // A state of 0 marks the route as reported; listeners then get the route info
    public final Observer<Integer> routeStateObserver = new Observer<Integer>() {
        @Override
        public void onChanged(Integer state) {
            // During navigation, onUploadResult decides hasRoute instead, so route-state changes
            // are ignored here.
            if (isNavigating) {
                return;
            }
            if (state.intValue() == 0) {
                hasRoute = true;
                if (etaListeners != null && !etaListeners.isEmpty()) {
                    SCOrderManager orderManager = DriverSdk.getInstance().getOrderManager();
                    if (orderManager != null && orderManager.getCurrentRide() != null
                            && orderManager.getCurrentRide().status != 4) {
                        SimpleRideInfo current = orderManager.getCurrentRide();
                        for (EtaListener etaListener : etaListeners) {
                            etaListener.uploadRouteInfo(current.rideId, current.status, 1, paths);
                        }
                    }
                }
            }
        }
    };

    /**
     * Owns the actual route uploads; its result feeds both routeStateObserver and onUploadResult.
     */
    public RouteUploader routeReporter;

    /**
     * Registers the observer and result listener before any upload can start, then reads optional
     * frequencies from the SDK config. A frequency of 0 or 120 is rejected and keeps 1.5, while
     * 3.0 is taken.
     */
    public InfoReporter() {
        routeReporter = new RouteUploader();
        routeReporter.observeUploadResult(routeStateObserver);
        routeReporter.setListener((rideId, payload, code) -> onUploadResult(rideId, payload, code));
        if (DriverSdk.getInstance().getConfig() != null) {
            if (DriverSdk.getInstance().getConfig().getPickETAFrequency() > 0.0F
                    && DriverSdk.getInstance().getConfig().getPickETAFrequency() < 100.0F) {
                pickFrequency = DriverSdk.getInstance().getConfig().getPickETAFrequency();
            }
            if (DriverSdk.getInstance().getConfig().getSendETAFrequency() > 0.0F
                    && DriverSdk.getInstance().getConfig().getSendETAFrequency() < 100.0F) {
                sendFrequency = DriverSdk.getInstance().getConfig().getSendETAFrequency();
            }
        }
        DidaMapManager.getInstance().log(LogSource.SCTX, LogLevel.INFO,
                "InfoReporter init success ,pickFrequency :" + pickFrequency + ",sendFrequency :" + sendFrequency);
    }

    /**
     * Creates the list lazily and skips a listener already present by equals, so the same listener
     * never receives a value twice.
     */
    public void addEtaListener(EtaListener etaListener) {
        if (etaListeners == null) {
            etaListeners = new ArrayList<>(4);
        }
        if (!etaListeners.contains(etaListener)) {
            etaListeners.add(etaListener);
        }
    }

    /**
     * Does nothing when no listener was ever added.
     */
    public void removeEtaListener(EtaListener etaListener) {
        if (etaListeners == null) {
            return;
        }
        etaListeners.remove(etaListener);
    }

    /**
     * When the matched route position moved, any queued MSG_UPLOAD_ETA is replaced by an immediate
     * one. Otherwise a message is posted only if none is queued, so a stationary car does not keep
     * restarting the timer. The location is stored in both cases.
     */
    public void onLocationUpdate(NaviLocation location) {
        if (hasLocationChanged(location)) {
            lastLocation = location;
            handler.removeMessages(MSG_UPLOAD_ETA);
            handler.sendEmptyMessage(MSG_UPLOAD_ETA);
        } else {
            lastLocation = location;
            if (!handler.hasMessages(MSG_UPLOAD_ETA)) {
                handler.sendEmptyMessage(MSG_UPLOAD_ETA);
            }

        }
    }

    /**
     * Compares step, link and point indices on the route, not coordinates, so movement within one
     * point does not count; the first location always counts as changed.
     */
    public final boolean hasLocationChanged(NaviLocation newLocation) {
        if (lastLocation == null) {
            return true;
        }

        return lastLocation.getCurStepIndex() != newLocation.getCurStepIndex()
                || lastLocation.getCurLinkIndex() != newLocation.getCurLinkIndex()
                || lastLocation.getCurPointIndex() != newLocation.getCurPointIndex();
    }

    /**
     * Picks the phase frequency and converts it to milliseconds: rideStatus 3 with sendFrequency
     * 2.0 gives 2000.
     */
    public final long getIntervalMs() {
        return (long) ((rideStatus <= 2 ? pickFrequency : sendFrequency) * 1000);
    }

    /**
     * Statuses 1 and 3 start a new phase, so the old ETA is discarded until new values arrive;
     * status 4 ends the loop and clears any parked route.
     */
    public void setRideStatus(int status) {
        rideStatus = status;
        if (status == 1) {
            statusChanged = true;
            etaTime = -1;
            etaDistance = -1;
        } else if (status == 3) {
            statusChanged = true;
            etaTime = -1;
            etaDistance = -1;
        }
        if (status == 4) {
            stopLoop();
        }
        DidaMapManager.getInstance().log(LogSource.SCTX, LogLevel.INFO, "InfoReporter setRideStatus ,status:" + status);
    }


    /**
     * Only stored; the navigation loop reads it on its next run.
     */
    public void setNavLocationInfo(NavLocationInfo navLocationInfo) {
        this.navLocationInfo = navLocationInfo;
    }


    /**
     * Paths and pathId are stored before any check, so maybeUploadEta can use them even when no
     * upload happens here. Upload needs a current ride whose status is neither 0 nor 4, not
     * businessType 0 in status 2, a non-empty list and use_sdk DD. lastLocation goes out as is and
     * is null before the first location update.
     */
    public void setPaths(List<DidaNaviPath> paths, long pathId) {
        DidaMapManager.getInstance().log(LogSource.SCTX, LogLevel.INFO, "InfoReporter 准备上报路线.");
        this.paths = paths;
        this.pathId = pathId;

        final SCOrderManager orderManager = DriverSdk.getInstance().getOrderManager();
        if (orderManager != null && orderManager.getCurrentRide() != null) {
            SimpleRideInfo current = orderManager.getCurrentRide();
            if (current.status == 0
                    || current.status == 4) {
                return;
            }
            if (current.businessType == 0 && current.status == 2) {
                return;
            }
            if (paths == null || paths.isEmpty()) {
                return;
            }
            if (current.use_sdk != USE_SDK.DD) {
                return;
            }

            // Falls back to the first path when no path id equals pathId.
            DidaNaviPath tencentPath = paths.get(0);
            for (DidaNaviPath path : paths) {
                if (path.getPathId() == pathId) {
                    tencentPath = path;
                    break;
                }
            }
            routeReporter.uploadDriverRoute(lastLocation, PathConverter.toPathPoints(tencentPath), current, tencentPath.getAllLength(), tencentPath.getAllTime(), tencentPath.getPathId() + "");
        }
    }

    /**
     * The parked route is retried before the status is updated, and the navigation loop starts
     * only when no loop is running; a running loop picks up the new data on its next tick.
     */
    public void onNavDataUpdate(NavDriveDataInfo driveDataInfo, int status) {
        navDriveDataInfo = driveDataInfo;
        checkRouteAttached(driveDataInfo);
        rideStatus = status;
        if (!loopRunning) {
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessage(MSG_NAV_ETA);
        }
    }

    /**
     * A repeated value returns early; a real switch in either direction clears navigation state
     * and cancels uploads still pending.
     */
    public void setNavigating(boolean isNavigating) {
        if (this.isNavigating == isNavigating) return;
        this.isNavigating = isNavigating;
        resetState();
    }

    /**
     * Resetting loopRunning lets the next onNavDataUpdate or setPathEta start a loop again.
     */
    public final void stopLoop() {
        clearRouteState();
        loopRunning = false;
        handler.removeCallbacksAndMessages(null);
    }

    public final void clearRouteState() {
        pendingRoute = null;
        pendingRouteType = null;
        pendingRideId = null;
        lastRouteCheckTime = 0;
    }

    /**
     * Retries a route parked by reportRoute, only while navigating. It stays parked while the
     * current ride matches, is not status 4 and is still on the same side of the pick/send split.
     * While that holds it is resent only once the drive data's main route matches, at most once a
     * second. Otherwise a rejection is tracked and the route dropped. For example, parked at
     * status 1 and now status 3 means the phase changed, so it is dropped.
     */
    public final void checkRouteAttached(NavDriveDataInfo data) {
        if (!isNavigating) return;
        if (pendingRoute == null) return;
        if (data == null) return;
        SimpleRideInfo current = null;
        SCOrderManager orderManager = DriverSdk.getInstance().getOrderManager();
        if (orderManager != null) {
            current = orderManager.getCurrentRide();
        }
        if (current != null && current.rideId.equals(pendingRideId)) {
            int stage = current.status;
            if (stage != 4 && (stage <= 2) == (pendingRideStatus <= 2)) {
                if (!pendingRoute.getRouteId().equals(data.getMainRouteId())) {
                    // A different main route keeps the route parked without clearing it.
                    return;
                }
                long now = SystemClock.elapsedRealtime();
                if (lastRouteCheckTime != 0 && now - lastRouteCheckTime < 1000) {
                    return;
                }
                lastRouteCheckTime = now;
                // reportRoute can park the route again if the target is still not ready; once it
                // succeeds it clears the parked state.
                reportRoute(pendingRoute, pendingRouteType);
                return;
            }
        }
        trackLegacyEvent("legacy_route_retry", "rejected", "pending_order_or_stage_changed", pendingRoute.getRouteId(), -1);
        clearRouteState();
    }

    /**
     * Sends a tracker event only while navigating and when the tracker has a driver session for
     * the current ride. Only legacy_eta_handoff events carry target indices and the reported route
     * in the payload; retry events go to reportRetryWithParams, all others to
     * reportOperationWithParams.
     */
    public final void trackLegacyEvent(String event, String result, String reason, String routeId, int targetIndex) {
        if (!isNavigating) return;
        SimpleRideInfo current = null;
        SCOrderManager orderManager = DriverSdk.getInstance().getOrderManager();
        if (orderManager != null) {
            current = orderManager.getCurrentRide();
        }
        TencentSctxTracker.RideSession session = null;
        if (current != null) {
            session = TencentSctxTracker.findSession("driver", current.rideId);
        }
        if (session == null) {
            return;
        }
        Map<String, Object> payload = new HashMap<>();
        if ("legacy_eta_handoff".equals(event)) {
            payload.put("target_index", targetIndex);
            payload.put("reported_target_index", currentNavTargetIndex);
            if (currentNavRouteId != null) {
                payload.put("reported_route_id", currentNavRouteId);
            }
        }
        if ("legacy_route_retry".equals(event)) {
            session.reportRetryWithParams(event, result, null, reason, routeId, payload);
        } else {
            session.reportOperationWithParams(event, result, null, reason, routeId, payload);
        }
    }

    /**
     * Records why a car-sharing target could not be used, comparing the navigation point count
     * with the SDK count. Missing target values are sent as -1 and missing reported ids as empty
     * strings. Unlike trackLegacyEvent, it does not check isNavigating itself.
     */
    public final void reportTargetDetail(String routeId, int navPointCount, TencentDriverAdapter.RouteTarget target) {
        SimpleRideInfo current = null;
        SCOrderManager orderManager = DriverSdk.getInstance().getOrderManager();
        if (orderManager != null) {
            current = orderManager.getCurrentRide();
        }
        TencentSctxTracker.RideSession session = null;
        if (current != null) {
            session = TencentSctxTracker.findSession("driver", current.rideId);
        }
        if (session == null) {
            return;
        }
        Map<String, Object> payload = new HashMap<>();
        payload.put("nav_point_count", navPointCount);
        payload.put("sdk_point_count", target == null ? -1 : target.pointCount);
        payload.put("target_index", target != null ? target.pointIndex : -1);
        payload.put("reported_ride_id", currentNavRideId == null ? "" : currentNavRideId);
        payload.put("reported_route_id", currentNavRouteId != null ? currentNavRouteId : "");
        payload.put("reported_status", currentNavBusinessStatus);
        session.reportRetryWithParams("legacy_target_detail", "unavailable", null, "target_not_ready", routeId, payload);
    }

    // Reports why no ETA could be computed; always yields null
    public final int[] reportEtaBlocked(String reason, NavDriveDataInfo info, int targetIndex) {
        // The route id is null when no drive data was given.
        trackLegacyEvent("legacy_eta_handoff", "rejected", reason, info == null ? null : info.getMainRouteId(), targetIndex);
        return null;
    }


    /**
     * Sets the totals of the chosen path as the ETA and starts the location loop at once if it is
     * not running.
     */
    public void setPathEta(int allLength, int allTime) {
        this.etaDistance = allLength;
        this.etaTime = allTime;
        if (!loopRunning) {
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessage(MSG_UPLOAD_ETA);
        }
    }

    /**
     * Drops listeners, paths and the last location and stops the loop. The navigation snapshot,
     * ETA values and hasRoute are left for resetState.
     */
    public void reset() {
        clearRouteState();
        handler.removeCallbacksAndMessages(null);
        if (etaListeners != null) {
            etaListeners.clear();
        }
        paths = null;
        loopRunning = false;
        lastLocation = null;
    }


    /**
     * Returns {distance, seconds}, or null after tracking the reason. Outside navigation, and for
     * rides that are not car-sharing, it uses the main route totals, with minutes converted to
     * seconds (12 minutes gives 720). During navigation the ride, phase and route id must all
     * still match what reportRoute last uploaded, checked in order with the first failure
     * reported.
     */
    public int[] getRemainingRoute(NavDriveDataInfo navDriveDataInfo) {
        if (navDriveDataInfo == null || navDriveDataInfo.getMainRouteData() == null) {
            return reportEtaBlocked("nav_data_missing", navDriveDataInfo, -1);
        }
        if (isNavigating) {
            SCOrderManager orderManager = DriverSdk.getInstance().getOrderManager();
            if (orderManager == null || orderManager.getCurrentRide() == null) {
                return reportEtaBlocked("business_order_missing", navDriveDataInfo, -1);
            }
            int stage = orderManager.getCurrentRide().status;
            int target = currentNavBusinessStatus;
            // Compares phases, not exact statuses: status 1 against a reported 2 passes, while 3
            // against 2 fails.
            if ((stage <= 2) != (target <= 2)) {
                return reportEtaBlocked("business_stage_mismatch", navDriveDataInfo, -1);
            }
            if (currentNavRideId == null) {
                return reportEtaBlocked("reported_business_order_missing", navDriveDataInfo, -1);
            }
            if (!orderManager.getCurrentRide().rideId.equals(currentNavRideId)) {
                return reportEtaBlocked("business_ride_mismatch", navDriveDataInfo, -1);
            }
            if (!navDriveDataInfo.getMainRouteId().equals(currentNavRouteId)) {
                return reportEtaBlocked("reported_route_mismatch", navDriveDataInfo, -1);
            }

            // Car sharing measures to the current target rather than the route end. An estimated
            // target gives its own figures, a destination target gives the whole route, and
            // otherwise the waypoint whose point index equals the target's is used if its values
            // are non-negative. When no such waypoint is found, the target's figures are the
            // fallback.
            if (orderManager.getCurrentRide().isCarSharing) {
                TencentSctxManager manager = DriverSdk.getInstance().getTencentSctxManager();
                TencentDriverAdapter.RouteTarget current = manager == null ? null : manager.queryTencentRouteInfo(navDriveDataInfo.getMainRouteId());
                String currentPath = currentNavPath;
                if (manager == null || !Objects.equals(currentPath, manager.queryTencentPath(navDriveDataInfo.getMainRouteId()))) {
                    return reportEtaBlocked("reported_business_target_mismatch", navDriveDataInfo, -1);
                }
                if (current == null) {
                    return reportEtaBlocked("sdk_target_missing", navDriveDataInfo, -1);
                }
                if (current.estimated) {
                    return new int[]{current.distance, PassengerRouteView.minutesToSeconds(current.minutes)};
                }
                // Stored before the destination check so later handoff events report the target
                // actually used.
                currentNavTargetIndex = current.pointIndex;
                if (current.destination) {
                    return new int[]{navDriveDataInfo.getMainRouteData().getRemainingDist(), navDriveDataInfo.getMainRouteData().getRemainingTime() * 60};
                }
                if (navDriveDataInfo.getWaypoints() == null) {
                    return reportEtaBlocked("nav_waypoints_missing", navDriveDataInfo, current.pointIndex);
                }
                for (NavWaypoint waypoint : navDriveDataInfo.getWaypoints()) {
                    if (waypoint != null && waypoint.getRoutePoint() != null && waypoint.getRoutePoint().getPointIndex() == current.pointIndex && waypoint.getDistance() >= 0 && waypoint.getTime() >= 0) {
                        return new int[]{waypoint.getDistance(), PassengerRouteView.minutesToSeconds(waypoint.getTime())};
                    }
                }
                return new int[]{current.distance, PassengerRouteView.minutesToSeconds(current.minutes)};
            }
        }
        return new int[]{navDriveDataInfo.getMainRouteData().getRemainingDist(), navDriveDataInfo.getMainRouteData().getRemainingTime() * 60};
    }

    /**
     * The non-navigation upload step. Uploads are spaced by the phase frequency: with
     * pickFrequency 1.5 and the last upload 1000 ms ago, nothing is sent. It also needs a
     * location, a known ETA, paths, a ride whose status is not 0 or 4, listeners and a confirmed
     * route.
     */
    public void maybeUploadEta() {
        if (isNavigating) {
            return;
        }
        if (!statusChanged && Math.abs(System.currentTimeMillis() - lastUploadTime) < 0L) {
            return;
        }
        if (rideStatus <= 2) {
            if (Math.abs(System.currentTimeMillis() - lastUploadTime) < pickFrequency * 1000) {
                return;
            }
        } else {
            if (Math.abs(System.currentTimeMillis() - lastUploadTime) < sendFrequency * 1000) {
                return;
            }
        }
        if (lastLocation == null) {
            return;
        }
        if (etaTime == -1 || etaDistance == -1) {
            return;
        }
        if (paths == null || paths.isEmpty()) {
            return;
        }
        // Same path choice as setPaths, so the uploaded pathId is the selected path or the first
        // one.
        DidaNaviPath tencentPath = paths.get(0);
        for (DidaNaviPath path : paths) {
            if (path.getPathId() == pathId) {
                tencentPath = path;
                break;
            }
        }
        if (etaTime == -1 || etaDistance == -1) {
            etaDistance = tencentPath.allLength;
            etaTime = tencentPath.allTime;
        }

        final SCOrderManager orderManager = DriverSdk.getInstance().getOrderManager();
        if (orderManager == null) {
            return;
        }
        if (orderManager.getCurrentRide() == null) return;
        SimpleRideInfo current = orderManager.getCurrentRide();
        if (current.status == 0
                || current.status == 4) {
            return;
        }
        if (etaListeners != null && !etaListeners.isEmpty() && hasRoute) {
            long pathId = tencentPath.getPathId();
            for (EtaListener etaListener : etaListeners) {
                etaListener.uploadETA(current.rideId, current.status, etaDistance, etaTime, 1, lastLocation, pathId);
            }
            lastUploadTime = System.currentTimeMillis();
        }
    }

    /**
     * The navigation upload step. It needs drive data and location with a route id, builds a
     * NaviLocation from the raw location, and fills only the step index from the route point
     * index, clamped at 0. The distance and time come from getRemainingRoute. A main route id that
     * is not a number skips the upload without advancing lastUploadTime.
     */
    public void uploadEtaLoop(NavDriveDataInfo navDriveDataInfo, NavLocationInfo navLocationInfo) {
        if (navDriveDataInfo == null || navDriveDataInfo.getMainRouteData() == null) {
            return;
        }
        if (navDriveDataInfo.getMainRouteData().routeId == null || navDriveDataInfo.getMainRouteData().routeId.isEmpty() || navLocationInfo == null || navLocationInfo.getMainRouteLocation() == null || navLocationInfo.getMainRouteLocation().routeId == null) {
            return;
        }
        // Skips a tick where the drive data and location refer to different routes.
        if (!navDriveDataInfo.getMainRouteData().routeId.equals(navLocationInfo.routeId)) {
            return;
        }
        final SCOrderManager orderManager = DriverSdk.getInstance().getOrderManager();
        if (orderManager != null && orderManager.getCurrentRide() != null) {
            if (orderManager.getCurrentRide().status == 4)
                return;
            if (rideStatus <= 2) {
                if (Math.abs(System.currentTimeMillis() - lastUploadTime) < pickFrequency * 1000) {
                    return;
                }
            } else {
                if (Math.abs(System.currentTimeMillis() - lastUploadTime) < sendFrequency * 1000) {
                    return;
                }
            }
            SimpleRideInfo current = orderManager.getCurrentRide();
            if (current.status == 0
                    || current.status == 4) {
                return;
            }
            if (etaListeners != null && !etaListeners.isEmpty() && hasRoute) {
                NaviLocation location = new NaviLocation(new LatLng(navLocationInfo.getMainRouteLocation().getOrigLocation().latLng.latitude, navLocationInfo.getMainRouteLocation().getOrigLocation().latLng.longitude, TYPE.TENCENT));
                location.setAccuracy(navLocationInfo.getMainRouteLocation().getOrigLocation().accuracy);
                location.setAltitude(navLocationInfo.getMainRouteLocation().getOrigLocation().altitude);
                location.setTime(System.currentTimeMillis());
                location.setMatchStatus(true);
                location.setCurLinkIndex(0);
                location.setCurPointIndex(0);
                location.setBearing(navLocationInfo.getMainRouteLocation().getOrigLocation().getDirection());
                location.setCurStepIndex(navLocationInfo.getMainRouteLocation().getPointIdx() < 0 ? 0 : navLocationInfo.getMainRouteLocation().getPointIdx());

                int[] remainingValues = getRemainingRoute(navDriveDataInfo);
                if (remainingValues == null) {
                    return;
                }
                int remainingDistance = remainingValues[0];
                int remainingTime = remainingValues[1];
                long pathId;
                try {
                    pathId = Long.parseLong(navDriveDataInfo.getMainRouteId());
                } catch (NumberFormatException e) {
                    return;
                }
                float speedKmh = navDriveDataInfo.getSpeedKMH();
                // Converts km/h to m/s: 36 km/h gives 10 m/s.
                float speedMs = speedKmh / 3.6f;
                // In background the speed is sent negated; zero becomes a tiny negative value
                if (!LocationProvider.getInstance().isInBackground()) {
                    location.setSpeed(speedMs);
                } else {
                    if (speedMs == 0) {
                        location.setSpeed(-0.0001f);
                    } else {
                        location.setSpeed(0 - speedMs);
                    }
                }

                for (EtaListener etaListener : etaListeners) {
                    etaListener.uploadETA(current.rideId, current.status, remainingDistance, remainingTime, 1, location, pathId);
                }
                // Handoff success is only tracked in navigation mode, though this loop can also be
                // posted outside it from onNavDataUpdate.
                if (isNavigating) {
                    trackLegacyEvent("legacy_eta_handoff", "success", null, navDriveDataInfo.getMainRouteId(), currentNavTargetIndex);
                }
                lastUploadTime = System.currentTimeMillis();
                return;
            }
            // Reached when there are no listeners or the route upload has not been confirmed.
            trackLegacyEvent("legacy_eta_handoff", "rejected", "route_not_uploaded", navDriveDataInfo.getMainRouteId(), currentNavTargetIndex);
        }
    }

    /**
     * Converts a Tencent drive route into a TencentRouteEntity and uploads it as JSON for rides
     * not in status 0 or 4 that use DD or TX. Time is in minutes and is sent as seconds (15 gives
     * 900). During navigation the route needs a path from the SCTX manager, and for car sharing a
     * usable target, or it is parked for checkRouteAttached. On success the navigation snapshot is
     * replaced, and hasRoute stays false until onUploadResult confirms the upload.
     */
    public void reportRoute(NavDriveRoute navDriveRoute, String routeType) {
        DidaMapManager.getInstance().log(LogSource.SCTX, LogLevel.INFO, "InfoReporter reportTencentInfo .");
        String path = null;
        final SCOrderManager orderManager = DriverSdk.getInstance().getOrderManager();
        if (orderManager == null) {
            return;
        }
        if (orderManager.getCurrentRide() == null) return;
        SimpleRideInfo current = orderManager.getCurrentRide();
        if (current.status == 0
                || current.status == 4) {
            return;
        }
        if (current.use_sdk != USE_SDK.DD && current.use_sdk != USE_SDK.TX) {
            return;
        }

        TencentRouteEntity entity = new TencentRouteEntity();
        entity.setDistance(navDriveRoute.getDistance());
        entity.setTime(navDriveRoute.getTime());
        entity.setFee(navDriveRoute.getFee());
        entity.setLimitInfo(navDriveRoute.limitStatus);
        entity.setRecommendMsg(navDriveRoute.getTag());
        entity.setRouteID(navDriveRoute.getRouteId());


        List<LatLng> points = new ArrayList<>();
        for (com.tencent.tencentmap.mapsdk.maps.model.LatLng latLng : navDriveRoute.getRoutePoints()) {
            points.add(new LatLng(latLng.getLatitude(), latLng.getLongitude(), TYPE.TENCENT));
        }
        entity.setRoutePoints(points);
        entity.setTrafficLightNumbers(navDriveRoute.trafficLightCount);

        ArrayList<TencentTrafficItem> rteTrafficItemArrayList = new ArrayList<>();
        if (navDriveRoute.getTrafficItems() != null) {
            for (NavRouteTrafficItem tencentInstance : navDriveRoute.getTrafficItems()) {
                TencentTrafficItem routeTrafficItem = new TencentTrafficItem();
                routeTrafficItem.setTraffic(tencentInstance.getTrafficStatus().asValue());
                routeTrafficItem.setDistance(tencentInstance.getDistance());
                routeTrafficItem.setFromIndex(tencentInstance.getFrom());
                routeTrafficItem.setToIndex(tencentInstance.getTo());
                routeTrafficItem.setTime(tencentInstance.getPassTime());
                rteTrafficItemArrayList.add(routeTrafficItem);
            }
        }
        entity.setTrafficItems(rteTrafficItemArrayList);

        List<TrafficLights> trafficLightsArrayList = new ArrayList<>();
        if (navDriveRoute.getTrafficLights() != null) {
            for (NavRoutePoint navRoutePoint : navDriveRoute.getTrafficLights()) {
                trafficLightsArrayList.add(new TrafficLights(navRoutePoint.getLatLng().latitude, navRoutePoint.getLatLng().longitude));
            }
        }
        entity.setRouteTrafficLights(trafficLightsArrayList);

        // The flag is "1" in the foreground and "0" in the background.
        entity.setIsForeground(LocationProvider.getInstance().isInBackground() ? "0" : "1");
        entity.setRouteType(routeType);

        int upDist = entity.getDistance();
        int upSec = entity.getTime() * 60;

        if (isNavigating) {
            TencentSctxManager manager = DriverSdk.getInstance().getTencentSctxManager();
            path = manager == null ? null : manager.queryTencentPath(navDriveRoute.getRouteId());
            // With no path yet, the route and the ride it belongs to are parked so later drive
            // data can retry it.
            if (path == null) {
                pendingRoute = navDriveRoute;
                pendingRouteType = routeType;
                pendingRideId = current.rideId;
                pendingRideStatus = current.status;
                trackLegacyEvent("legacy_route_retry", "unavailable", "sctx_status_target_missing", navDriveRoute.getRouteId(), -1);
                return;
            }
        }
        if (isNavigating && current.isCarSharing) {
            TencentSctxManager manager = DriverSdk.getInstance().getTencentSctxManager();
            TencentDriverAdapter.RouteTarget target = manager == null ? null :
                    manager.queryTencentRouteInfo(navDriveRoute.getRouteId());
            // An estimated target is taken as is; otherwise it has to fit the navigation route
            if (target == null || (!target.estimated && (target.pointCount != points.size() ||
                    target.pointIndex < 0 || target.pointIndex >= points.size()))) {
                // The failure event is sent only for a new route or ride, so repeated retries of
                // the same parked route do not log it again; the retry event below is sent every
                // time.
                if (pendingRoute == null || !navDriveRoute.getRouteId().equals(pendingRoute.getRouteId())
                        || !current.rideId.equals(pendingRideId)) {
                    trackLegacyEvent("legacy_route_project", "fail", "legacy_segment_unavailable", navDriveRoute.getRouteId(), -1);
                }
                pendingRoute = navDriveRoute;
                pendingRouteType = routeType;
                pendingRideId = current.rideId;
                pendingRideStatus = current.status;
                trackLegacyEvent("legacy_route_retry", "unavailable",
                        target == null ? "sdk_target_missing"
                                : target.pointCount != points.size() ? "route_point_count_mismatch" : "target_index_invalid",
                        navDriveRoute.getRouteId(), target == null ? -1 : target.pointIndex);
                reportTargetDetail(navDriveRoute.getRouteId(), points.size(), target);
                return;
            }
            upDist = target.distance;
            upSec = PassengerRouteView.minutesToSeconds(target.minutes);
            currentNavTargetIndex = target.pointIndex;
        }
        if (isNavigating) {
            if (pendingRoute != null) {
                trackLegacyEvent("legacy_route_retry", "success", "target_ready", navDriveRoute.getRouteId(), currentNavTargetIndex);
                clearRouteState();
            }
            // Clearing hasRoute stops ETA uploads against the previous route until this upload is
            // confirmed.
            currentNavRouteId = null;
            navAttachedPath = null;
            hasRoute = false;
            currentNavRouteId = navDriveRoute.getRouteId();
            hasRoute = false;
        }
        // This exact JSON is kept in navAttachedPath, and onUploadResult matches the returned
        // payload to it to tell this upload from older ones.
        final String pathJson = new Gson().toJsonTree(entity).getAsJsonObject().toString();
        if (isNavigating) {
            navAttachedPath = pathJson;
            currentNavRideId = current.rideId;
            currentNavPath = path;
            currentNavBusinessStatus = current.status;
        }
        trackLegacyEvent("legacy_route_project", "success", null, navDriveRoute.getRouteId(), currentNavTargetIndex);
        routeReporter.uploadTencentRoadInfo(pathJson, current, String.valueOf(upDist), String.valueOf(upSec), entity.getRouteID(), path);
    }

    /**
     * Applies a route upload result only during navigation, and only for the latest route of the
     * current ride in the same phase. Results for older uploads, other rides or a changed phase
     * leave hasRoute untouched. Code 0 confirms the route and notifies listeners with the stored
     * paths; any other code clears hasRoute.
     */
    private void onUploadResult(String rideId, String payload, int code) {
        boolean rideMatch = rideId != null && rideId.equals(currentNavRideId);
        boolean pathMatch = payload != null && payload.equals(navAttachedPath);
        if (!isNavigating || !rideMatch || !pathMatch) return;
        final SCOrderManager orderManager = DriverSdk.getInstance().getOrderManager();
        if (orderManager == null
                || orderManager.getCurrentRide() == null
                || !rideId.equals(orderManager.getCurrentRide().rideId)) {
            return;
        }
        if ((orderManager.getCurrentRide().status <= 2)
                != (currentNavBusinessStatus <= 2)) {
            return;
        }
        hasRoute = code == 0;
        if (code == 0 && etaListeners != null) {
            SimpleRideInfo current = orderManager.getCurrentRide();
            for (EtaListener etaListener : etaListeners) {
                etaListener.uploadRouteInfo(current.rideId, current.status, 1, paths);
            }
        }
    }


    /**
     * Clears the navigation snapshot, parked route, drive data, location and ETA, and cancels
     * uploads still pending in the uploader. Listeners and the handler loop are kept.
     */
    public void resetState() {
        clearRouteState();
        currentNavRouteId = null;
        currentNavTargetIndex = -1;
        navAttachedPath = null;
        currentNavRideId = null;
        currentNavPath = null;
        hasRoute = false;
        navDriveDataInfo = null;
        navLocationInfo = null;
        lastLocation = null;
        etaDistance = -1;
        etaTime = -1;
        routeReporter.cancelPending();
    }
}
