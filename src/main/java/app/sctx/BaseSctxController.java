/*
 * Shared base for the ride map controllers: it holds the ride, the config, the view padding and
 * the listener wiring, and leaves drawing and driver-marker work to abstract hooks that subclasses
 * fill in. A background checker built by startPositionChecker runs on its own HandlerThread. While
 * the running flag is set, it reposts one message every 60 s or every configured poll interval,
 * calling refreshPosition when refreshOnTick is on. requestDriverPosition fetches the driver
 * position over HTTP, and its answer is dropped unless the checker still runs and the request
 * token is unchanged. onResume and release stop the checker, the many short public methods forward
 * to the hooks, and analytics events go through MapManager.trackEvent.
 */
package app.sctx;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.listener.LocationCallback;
import app.listener.MapEventListener;
import app.sctx.upload.BaseHttpClient;
import app.sctx.upload.DriverPositionRequest;
import app.sctx.upload.OverviewPathClient;
import app.sctx.upload.SctxState;
import search.source.MapFocusBinder;

import com.evterix.didamap.entity.IMapPoint;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.entity.LogLevel;
import com.evterix.didamap.entity.LogSource;
import com.evterix.didamap.map.view.DiDaMapView;
import com.evterix.didamap.sctx.entity.LiteDriverEntity;
import com.evterix.didamap.sctx.entity.SimpleRideInfo;
import com.evterix.didamap.sctx.entity.USE_SDK;
import com.evterix.didamap.util.GeoUtils;
import com.evterix.imlib.entity.IMETAEntity;
import com.google.gson.Gson;

import manager.MapManager;
import infowindow.InfoWindowProvider;
import timer.SctxTimer;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;

public abstract class BaseSctxController implements LocationCallback, MapFocusBinder.FocusListener {
    /**
     * The same 2000 m limit that isWithinRange writes as a literal.
     */
    public static final int DISTANCE_THRESHOLD_M = 2000;
    public static final int INVALID_VALUE = 0;
    /**
     * The only message code the checker handler uses; onPause, onResume and startPositionChecker
     * post or remove just this code.
     */
    public static final int MSG_POSITION_CHECK = 430;
    public SctxConfig config;
    public DriverPositionRequest driverPositionRequest;
    /**
     * Each accepted driver-position answer overwrites this, with "driver_position_only" when its
     * demotion type is "special" and "driver_lite" otherwise; logRouteLiteStatus reports the
     * current value.
     */
    public String fallbackMode = "driver_lite";
    public MapFocusBinder focusBinder;
    public InfoWindowProvider mapHost;
    public OverviewPathClient requestHelper = new OverviewPathClient();
    public volatile MapEventListener rideStatusSink;
    /**
     * Volatile because other threads read it; the checker thread reads rideInfo.status on each
     * tick.
     */
    public volatile SimpleRideInfo rideInfo;

    public void onDestroy() {
    }

    public abstract void setDriverIcon(Bitmap bitmap);

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void onDriverPositionChanged(LatLng latLng, int stage) {
    }

    public void onImEntity(IMETAEntity entity) {
    }

    public void onRouteRefresh() {
    }

    public void onDistanceCheck(LatLng position) {
    }

    public void updateRoute(LatLng pos) {
    }

    public abstract void onMapPointTap(IMapPoint mapPoint);

    /**
     * This does not stop the checker: if it is running, it posts one more check 60 s out, on top
     * of any check already queued.
     */
    public void onPause() {
        MapManager.getInstance().log(LogSource.SCTX, LogLevel.INFO, "get driver position timer on pause");
        Handler handler = this.checkerHandler;
        if (handler != null && this.running.get()) {
            this.checkerHandler.sendEmptyMessageDelayed(MSG_POSITION_CHECK, 60000L);
        }
    }

    /**
     * This stops the checker rather than starting anything. Clearing running makes any tick
     * already queued return without reposting; pending checks are then removed and the looper is
     * quit, after which startPositionChecker can build a fresh thread. Exceptions are printed, not
     * rethrown.
     */
    public void onResume() {
        MapManager.getInstance().log(LogSource.SCTX, LogLevel.INFO, "get driver position timer on resume");
        try {
            if (this.running.get()) {
                this.running.set(false);
            }
            Handler handler = this.checkerHandler;
            if (handler != null) {
                handler.removeCallbacks(null);
                this.checkerHandler.removeMessages(MSG_POSITION_CHECK);
            }
            HandlerThread handlerThread = this.checkerThread;
            if (handlerThread != null) {
                // Quitting ends the HandlerThread; nulling the field makes repeated calls and
                // release skip this step.
                handlerThread.getLooper().quit();
                this.checkerThread = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onStageChanged(int stage) {
    }

    /**
     * Drops the sink and the host and unregisters the padding listener from the focus binder, then
     * reuses onResume to shut the checker down.
     */
    public void release() {
        this.rideStatusSink = null;
        this.mapHost = null;
        MapFocusBinder mapFocusBinder = this.focusBinder;
        if (mapFocusBinder != null) {
            mapFocusBinder.setFocusListener(null);
            this.focusBinder = null;
        }
        onResume();
    }

    public SctxTimer sctxTimer;
    public Handler checkerHandler;
    public HandlerThread checkerThread;
    public volatile boolean enabled = true;
    /**
     * False while the overlay is suspended; PassengerSctxController skips overlay updates for
     * driver moves while it is false.
     */
    public boolean resumed = true;
    /**
     * Written only by updatePolling, mirroring whether onActivate or onDeactivate ran last.
     */
    public boolean pollingActive = false;
    public boolean ready;
    /**
     * An empty Rect until the constructor, setViewPadding, setPaddingRect or the focus binder
     * supplies one; subclasses use its sides as camera padding.
     */
    public Rect viewPadding = new Rect();
    /**
     * The checker's on/off switch. startPositionChecker sets it only after the handler exists, and
     * onResume clears it, which makes queued ticks end the loop.
     */
    public AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Read on the checker thread on every tick, hence volatile; setScheduled writes it.
     */
    public volatile boolean refreshOnTick = false;

    public BaseSctxController(final DiDaMapView diDaMapView, final SctxConfig sctxConfig, SimpleRideInfo simpleRideInfo, Rect rect, final boolean isFocus) {
        // isViewValid is abstract and runs during superclass construction, before subclass field
        // initializers, so implementations may rely only on the argument. A false result throws
        // the exception at the end, and nothing else is set up.
        if (isViewValid(diDaMapView)) {
            this.rideInfo = simpleRideInfo;
            this.config = sctxConfig;
            if (rect != null) {
                this.viewPadding = rect;
            }
            // Registers this controller itself as the map's camera-change listener.
            diDaMapView.getDdMap().setOnCameraChangeListener(this);
            // Tracking happens only for a present, focused ride whose status is not 4, and the
            // focus test reads the ride's own isFocus field. driverPositionRequest is created here
            // too, so requestDriverPosition does nothing for rides that fail this test.
            if (simpleRideInfo != null && simpleRideInfo.status != 4 && simpleRideInfo.isFocus) {
                try {
                    this.driverPositionRequest = new DriverPositionRequest(simpleRideInfo);
                    final HashMap<String, Object> hashMap = new HashMap<String, Object>();
                    hashMap.put("order_id", simpleRideInfo.rideId);
                    // A null use_sdk makes the switch in toSdkCode throw NullPointerException,
                    // which the catch below swallows, so no event is sent.
                    hashMap.put("type", toSdkCode(simpleRideInfo.use_sdk));
                    hashMap.put("code", 0);
                    hashMap.put("status", simpleRideInfo.businessStatus);
                    hashMap.put("msg", "");
                    hashMap.put("isStation", simpleRideInfo.getIsStation());
                    final int businessType = simpleRideInfo.businessType;
                    // Business type 0 sends the short event and returns at once, and type 1 adds
                    // ride-only, sctx id and traffic-light fields; any other type sends nothing.
                    if (businessType == 0) {
                        MapManager.getInstance().trackEvent("ckd_czc_sctx_enter", hashMap);
                        return;
                    }
                    if (businessType == 1) {
                        hashMap.put("ride_only", SctxState.getInstance().getRideOnly());
                        hashMap.put("sctxid", SctxState.getInstance().getSctxId());
                        hashMap.put("trafficLight", sctxConfig.getTrafficLightMode());
                        MapManager.getInstance().trackEvent("ckd_service_sfc_passenger_sctx_enter", hashMap);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return;
        }
        throw new IllegalArgumentException(" Fatal Error !!! convert to  mapView occur Error. please check mapView type");
    }

    @Override
    public void onPaddingChanged(Rect rect) {
        this.viewPadding = rect;
    }

    /**
     * True when the position, the ride or the ride's start point is missing.
     */
    public final boolean isStartPointMissing(final LatLng latLng, final SimpleRideInfo simpleRideInfo) {
        return latLng == null || simpleRideInfo == null || simpleRideInfo.getSingleStartPoint() == null;
    }

    abstract public boolean isViewValid(DiDaMapView diDaMapView);

    public void onPrepare() {
    }

    /**
     * With this base value the token check in requestDriverPosition always passes; a subclass can
     * return a changing value to have answers to older requests ignored.
     */
    public long getRequestToken() {
        return 0L;
    }

    /**
     * Fetches the driver position once. It needs a request object from the constructor and a
     * running checker, and it skips rides with status 3 or higher.
     */
    public void requestDriverPosition() {
        if (this.driverPositionRequest == null || !this.running.get()) {
            return;
        }
        final SimpleRideInfo simpleRideInfo = this.rideInfo;
        if (simpleRideInfo != null && simpleRideInfo.status >= 3) {
            return;
        }
        // Captured now and compared in the callback, so an answer that arrives after the token
        // changes is ignored.
        final long requestToken = this.getRequestToken();
        this.driverPositionRequest.request(new BaseHttpClient.ResponseCallback() {

            @Override
            public void onResponse(final String response) throws IOException {
                // running is checked again here, so an answer that arrives after onResume or
                // release is dropped.
                if (response != null && BaseSctxController.this.running.get()
                        && requestToken == BaseSctxController.this.getRequestToken()) {
                    try {
                        if (!TextUtils.isEmpty(response)) {
                            final LiteDriverEntity liteDriverEntity = new Gson().fromJson(response, LiteDriverEntity.class);
                            if (liteDriverEntity != null && liteDriverEntity.getCode() == 0) {
                                // The coordinates arrive as strings; a bad number or a missing
                                // driver_poi throws, and the catch below leaves fallbackMode and
                                // the map unchanged.
                                final LatLng latLng = new LatLng(Double.parseDouble(liteDriverEntity.getDriver_poi().getLatitude()), Double.parseDouble(liteDriverEntity.getDriver_poi().getLongitude()));
                                String fallbackMode = "driver_lite";
                                // Example: demotion type "special" gives fallbackMode
                                // "driver_position_only" and the special hook, while null or any
                                // other value gives "driver_lite" and onDriverLocated.
                                if ("special".equals(liteDriverEntity.getDemotion_type())) {
                                    fallbackMode = "driver_position_only";
                                }
                                BaseSctxController.this.fallbackMode = fallbackMode;
                                if (!TextUtils.isEmpty(liteDriverEntity.getDemotion_type()) && "special".equals(liteDriverEntity.getDemotion_type())) {
                                    BaseSctxController.this.onSpecialDriverLocated(latLng);
                                    new HashMap<String, Object>();
                                } else {
                                    BaseSctxController.this.onDriverLocated(latLng);
                                }
                            }
                        }
                        // This is logged whenever no exception occurred, including for empty
                        // answers and for a non-zero code.
                        MapManager.getInstance().log(LogSource.SCTX, LogLevel.INFO, "get driver laocation successful,response:" + response);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void failed(final Call call, final IOException ex) {
            }
        });
    }

    public abstract void onSpecialDriverLocated(LatLng latLng);

    public void onDetach() {
    }

    /**
     * Maps the map SDK to the event code: BD and GD give 2, TX gives 4, and every other value
     * gives 0. A null argument throws NullPointerException from the switch.
     */
    public final int toSdkCode(final USE_SDK sdk) {
        int code = 0;
        switch (sdk) {
            case BD:
            case GD: {
                code = 2;
                break;
            }
            case TX: {
                code = 4;
                break;
            }
            default: {
                break;
            }
        }
        return code;
    }

    /**
     * An inclusive range check against 2000, the DISTANCE_THRESHOLD_M value: a GeoUtils distance
     * of 1500 or of 2000 returns true, 2000.5 returns false, and a null point returns false.
     */
    public final boolean isWithinRange(final LatLng latLng, final LatLng latLng2) {
        boolean within = false;
        if (latLng != null && latLng2 != null) {
            final double distanceBetween = GeoUtils.distanceBetween(latLng, latLng2);
            if (0.0 <= distanceBetween && 2000.0 >= distanceBetween) {
                within = true;
            }
        }
        return within;
    }

    public boolean isReady() {
        return this.ready;
    }

    abstract public void onSuspendOverlay();

    abstract public void onRestoreOverlay();

    public abstract void onDriverLocated(final LatLng latLng);

    public abstract void onMapReady();

    public void onRouteMoved(final LatLng start, final LatLng end) {
    }

    abstract public void onRouteClear();

    abstract public void refreshPosition();

    public abstract void onActivate();

    public abstract void onDeactivate();

    public boolean hasRoute() {
        return false;
    }

    /**
     * Decides whether the subclass is activated, and a null ride changes nothing. Because && binds
     * tighter than ||, the second branch reads status 1, status 2, or status 3 with businessStatus
     * 50. Example: status 3, businessStatus 40 and businessType 1 fail the second branch but
     * activate in the third, while status 3 with businessStatus 60 deactivates.
     */
    public void updatePolling(final boolean pollingActive) {
        final SimpleRideInfo simpleRideInfo = this.rideInfo;
        if (simpleRideInfo == null) {
            return;
        }
        if (!pollingActive) {
            this.pollingActive = false;
            this.onDeactivate();
        } else if (pollingActive && (simpleRideInfo.status == 1 || simpleRideInfo.status == 2
                || simpleRideInfo.status == 3 && simpleRideInfo.businessStatus == 50)) {
            this.pollingActive = true;
            this.onActivate();
        } else if (simpleRideInfo.businessType == 1 && simpleRideInfo.businessStatus <= 50) {
            this.pollingActive = true;
            this.onActivate();
        } else {
            this.pollingActive = false;
            this.onDeactivate();
        }
    }

    /**
     * Starts the checker at most once, returning while it already runs or when there is no config;
     * the first tick comes 60 s after the start.
     */
    public void startPositionChecker() {
        final SimpleRideInfo simpleRideInfo = this.rideInfo;
        // A business status above 50 stops no thread; it only removes queued checks and leaves
        // running as it is.
        if (simpleRideInfo != null && simpleRideInfo.businessStatus > 50) {
            MapManager.getInstance().log(LogSource.SCTX, LogLevel.INFO, "current status is not satisfy");
            if (this.running.get()) {
                Handler checkerHandler = this.checkerHandler;
                if (checkerHandler != null) {
                    checkerHandler.removeCallbacks(null);
                    this.checkerHandler.removeMessages(MSG_POSITION_CHECK);
                }
            }
            return;
        }
        if (this.running.get() || this.config == null) {
            return;
        }
        this.checkerThread = new HandlerThread("thread-backup-checker");
        this.checkerThread.start();
        this.checkerHandler = new Handler(this.checkerThread.getLooper(), new Handler.Callback() {

            @Override
            public boolean handleMessage(@NonNull Message msg) {
                try {
                    // Returning without reposting ends the loop once running is cleared.
                    if (!BaseSctxController.this.running.get()) {
                        return false;
                    }
                    int delay;
                    // Example: with refreshOnTick on, a poll interval of 5 and status 2, the
                    // position is refreshed and the next tick comes in 5000 ms. An interval of 0,
                    // a status of 3 or above, or refreshOnTick off all give a 60000 ms tick with
                    // no refresh.
                    if (refreshOnTick) {
                        if (BaseSctxController.this.config.getPollIntervalSec() <= 0 || BaseSctxController.this.rideInfo.status > 2) {
                            delay = 60000;
                        } else {
                            delay = BaseSctxController.this.config.getPollIntervalSec() * 1000;
                            BaseSctxController.this.refreshPosition();
                        }
                    } else {
                        delay = 60000;
                    }
                    // The repost sits inside the try, so an exception in refreshPosition also ends
                    // the loop.
                    BaseSctxController.this.checkerHandler.sendEmptyMessageDelayed(MSG_POSITION_CHECK, delay);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return false;
            }
        });
        // Set after the handler exists and before the first post, so the first tick, 60 s later,
        // sees it true.
        this.running.set(true);
        this.checkerHandler.sendEmptyMessageDelayed(MSG_POSITION_CHECK, 60000L);
    }

    public void setViewPadding(Rect rect) {
        this.viewPadding = rect;
    }

    public int zoomLevel;
    public boolean carMoving;

    public void setZoomLevel(int zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    public void setCarMoving(boolean carMoving) {
        this.carMoving = carMoving;
    }

    /**
     * Whether each checker tick also refreshes the position (the auto updater).
     */
    public void setScheduled(boolean scheduled) {
        this.refreshOnTick = scheduled;
    }

    public void setSyncEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    public void setPaused(boolean paused) {
        // Pausing calls updatePolling(false), and so onDeactivate; unpausing runs the status rules
        // again.
        updatePolling(!paused);
    }

    public void pause() {
        onPause();
    }

    public void resume() {
        // Forwards to onResume, so resume() stops the checker.
        onResume();
    }

    /**
     * The page's refresh after each road-info update: lite mode's driver position ask, not the
     * route ask (whose answer gives the next road-info update).
     */
    public void refresh() {
        requestDriverPosition();
    }

    public void updateEta(IMETAEntity entity) {
        onImEntity(entity);
    }

    public void clearRoute() {
        onRouteClear();
    }

    public void loadRoute() {
        // loadRoute and refreshCamera both just redraw through drawRoute.
        drawRoute();
    }

    public void refreshCamera() {
        drawRoute();
    }

    public void onMapLoaded() {
        onMapReady();
    }

    public void resetBounds() {
        this.viewPadding = new Rect();
    }

    public void setPaddingRect(Rect rect) {
        setViewPadding(rect);
    }

    public void setMapHost(final InfoWindowProvider infoWindowProvider) {
        this.mapHost = infoWindowProvider;
    }

    public void setFocusBinder(final MapFocusBinder focusBinder) {
        this.focusBinder = focusBinder;
        if (focusBinder != null) {
            // The binder's padding changes replace viewPadding; release removes this listener
            // again.
            focusBinder.setFocusListener(this::onPaddingChanged);
        }
    }

    public void setRideStatusSink(final MapEventListener rideStatusSink) {
        this.rideStatusSink = rideStatusSink;
    }

    public void logRouteLiteStatus(final int status, final int stage, final String sctxId, final String rideOnly, final int sdkType) {
        final HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("status", status);
        hashMap.put("stage", stage);
        hashMap.put("sctxid", sctxId);
        hashMap.put("ride_only", rideOnly);
        hashMap.put("sdk_type", sdkType);
        // Stage 2 is always reported as passenger self-navigation; any other stage reports the
        // mode set by the last accepted driver-position answer.
        hashMap.put("fallback_mode", (stage == 2) ? "passenger_self_navigation" : this.fallbackMode);
        MapManager.getInstance().trackEvent("sctx_get_route_lite_status", hashMap);
    }

    public void logRouteStatus(final int status, final int stage, final int groupType, final String sctxId, final String rideOnly, final int sdkType) {
        final HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("status", status);
        hashMap.put("stage", stage);
        hashMap.put("group_type", groupType);
        hashMap.put("sctxid", sctxId);
        hashMap.put("ride_only", rideOnly);
        hashMap.put("sdk_type", sdkType);
        MapManager.getInstance().trackEvent("sctx_get_route_status", hashMap);
    }

    /**
     * A null rideInfo throws inside the try, so the event is skipped; business types other than 0
     * and 1 also send nothing.
     */
    public void logGetRoute(final int type, final int code, final String msg) {
        try {
            HashMap<String, Object> hashMap = new HashMap<String, Object>();
            hashMap.put("order_id", rideInfo.rideId);
            hashMap.put("type", type);
            hashMap.put("code", code);
            hashMap.put("status", rideInfo.businessStatus);
            hashMap.put("msg", "type=" + type + ",code=" + code + ",msg=" + msg);
            if (rideInfo.businessType == 0) {
                MapManager.getInstance().trackEvent("ckd_czc_sctx_get_route", hashMap);
            } else if (rideInfo.businessType == 1) {
                hashMap.put("ride_only", SctxState.getInstance().getRideOnly());
                hashMap.put("sctxid", SctxState.getInstance().getSctxId());
                MapManager.getInstance().trackEvent("ckd_service_sfc_passenger_sctx_get_route", hashMap);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public Object getExtraInfo() {
        return null;
    }

    public void updateStatus(final int status, final int businessStatus) {
        // rideInfo must be non-null here; both fields are written before the hook so that
        // onStatusChanged sees the new values.
        this.rideInfo.status = status;
        this.rideInfo.businessStatus = businessStatus;
        this.onStatusChanged(status);
    }

    abstract public void onStatusChanged(final int status);

    /**
     * Any failure in tracking is swallowed, so callers never see it.
     */
    public void logEvent(final String eventId, HashMap<String, Object> params) {
        try {
            MapManager.getInstance().trackEvent(eventId, params);
        } catch (Exception ex) {
        }
    }

    abstract public void drawRoute();

}
