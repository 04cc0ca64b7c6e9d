/*
 * Base map presenter that draws the user's location marker from heading updates and runs the
 * shared location provider only while the page is resumed. Lifecycle callbacks set lifecycleState,
 * and startLocating creates and starts an OrientationTracker only when a location style exists and
 * the state is RESUMED. Each heading event then calls the subclass's drawLocation and the
 * registered LocationCallback. Style setters try to restart tracking, while resetRoute, onPause,
 * onStop and onDestroy stop it. Padding, animation and the scheduled flag live in a MapStatus, and
 * scheduleRefresh sets scheduled so that a delayed main-thread task clears it again.
 */
package app.map2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.model.MyLocationStyle;
import com.evterix.didamap.map.model.MyNetworkLocationAccuracyStyle;
import com.evterix.didamap.map.model.RouteRoadNameStyle;
import com.tencent.navix.api.Navigator;
import com.tencent.navix.api.NavigatorZygote;
import com.tencent.navix.api.navigator.NavigatorDrive;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.geo.OrientationTracker;
import app.listener.LocationCallback;
import app.location.LocationProvider;
import app.map.api.MapApi2;
import app.map.api.MapLifecycle;
import app.map.api.MapMarker;
import app.map.api.RouteOverlayFactory;
import app.map.listener.MapInteractionListener;
import search.source.MapStatus;

public abstract class AbstractLocationPresenter implements MapApi2, MapLifecycle, OrientationTracker.HeadingCallback {

  /**
   * Used as the delay in scheduleRefresh.
   */
  public final int DRAWING_INTERVAL_MS = 1000;
  public final int MAX_DRAWING_INTERVAL_MS = 1500;
  
  public final String apiKey = "YOUR_MAP_API_KEY";
  public final String sessionId = String.valueOf(System.currentTimeMillis());

  public Context context;
  public MapStatus mapState;

  public boolean active;
  /**
   * Volatile so a write from any thread is seen by the refresh task and other readers.
   */
  public volatile boolean scheduled = false;

  public Handler handler;
  public MyLocationStyle locationStyle;
  public Point centerPoint;
  public MyNetworkLocationAccuracyStyle accuracyStyle;
  public LocationCallback listener;
  /**
   * Copy-on-write, so the list can be iterated while listeners are added or removed.
   */
  public CopyOnWriteArrayList<MapInteractionListener> listeners = new CopyOnWriteArrayList<>();
  public OrientationTracker orientationTracker;

  /**
   * Starts as DESTROYED, so no tracking or drawing happens before onResume.
   */
  public Lifecycle.State lifecycleState = Lifecycle.State.DESTROYED;

  @Override
  public void onHeadingChanged(float bearing, DDLocation location) {
    // Reads the field once into a local, so a resetRoute running between the check and the draw
    // cannot turn it null.
    MyLocationStyle style = locationStyle;
    if (style == null || lifecycleState != Lifecycle.State.RESUMED) {
      return;
    }
    // A style without direction draws with bearing 0, so the marker does not rotate.
    float draw = style.isHasDirect() ? bearing : 0f;
    drawLocation(style, draw, location, this.accuracyStyle);
    LocationCallback callback = this.listener;
    if (callback != null) {
      callback.onLocation(location);
    }
  }

  public AbstractLocationPresenter(Context context, MyLocationStyle locationStyle) {
    // Bound to the main looper, so refreshTask runs and is removed on the UI thread.
    this.handler = new Handler(Looper.getMainLooper());
    this.context = context;
    this.locationStyle = locationStyle;
  }

  @Override
  public void setInfoWindowAdapter(MapStatus adapter) {
    this.mapState = adapter;
    // A null status is stored, but the previous scheduled flag and center are kept; a status with
    // a null center also keeps the old center point.
    if (adapter != null) {
      this.scheduled = adapter.scheduled;
      Point point = adapter.centerPoint;
      if (point != null) {
        this.centerPoint = point;
      }
    }
  }

  @Override
  public MapStatus getInfoWindowAdapter() {
    return this.mapState;
  }

  @Override
  public boolean isTrafficEnabled() {
    MyLocationStyle style = this.locationStyle;
    return style != null && style.isEnable();
  }

  @Override
  public void zoomToSpan(List<LatLng> pts, boolean animated, int west, int east, int south, int north) {
    // Rect takes left, top, right, bottom, so west=10, east=40, south=20, north=30 gives Rect(10,
    // 20, 40, 30).
    Rect rect = new Rect(west, south, east, north);
    // Creates a status on demand, so padding can be recorded before any status was set.
    if (mapState == null) {
      mapState = new MapStatus();
    }
    MapStatus state = mapState;
    state.padding = rect;
    state.animated = animated;
  }

  public abstract View getMapView();

  public abstract void drawLocation(MyLocationStyle style, float bearing, DDLocation location, MyNetworkLocationAccuracyStyle accuracyStyle);

  @Override
  public void applyMyLocationStyle(MyLocationStyle style) {
    this.locationStyle = style;
    // startLocating does nothing unless the page is resumed, so a style set earlier takes effect
    // at the next onResume.
    startLocating();
  }

  @Override
  public @Nullable
  MyLocationStyle getMyLocationStyle() {
    return this.locationStyle;
  }

  @Override
  public void resetRoute() {
    this.locationStyle = null;
    // The style is cleared first, so later startLocating calls stay no-ops until a new style is
    // applied.
    stopLocating();
  }

  @Override
  public void setMyLocationStyle(MyLocationStyle style, MyNetworkLocationAccuracyStyle accuracyStyle) {
    this.locationStyle = style;
    this.accuracyStyle = accuracyStyle;
    startLocating();
  }

  @Override
  public MapMarker addStyledRoute(
      List<LatLng> points,
      int color,
      Bitmap endMarker,
      int width,
      boolean arrowEnabled,
      List<Integer> arrowPoints,
      boolean oneWay,
      List<com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions.SegmentText> trafficStates,
      RouteRoadNameStyle roadNameStyle
  ) {
    // Route building is delegated to RouteOverlayFactory, which receives this presenter as its
    // target.
    return RouteOverlayFactory.createStyledRouteOverlay(
        this,
        points,
        color,
        endMarker,
        width,
        arrowEnabled,
        arrowPoints,
        oneWay,
        trafficStates,
        roadNameStyle
    );
  }

  @Override
  public MapMarker addColoredRouteWithRoadNames(
      List<LatLng> points,
      int color,
      Bitmap endMarker,
      int width,
      boolean arrowEnabled,
      List<Integer> arrowPoints,
      boolean oneWay,
      List<com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions.SegmentText> trafficStates
  ) {
    return RouteOverlayFactory.createRouteOverlay(
        this,
        points,
        color,
        endMarker,
        width,
        arrowEnabled,
        arrowPoints,
        oneWay,
        trafficStates
    );
  }

  @Override
  public void updateLocation2(int type, DDLocation ddLocation, int accuracy, MyNetworkLocationAccuracyStyle style) {
    if (ddLocation == null) {
      return;
    }
    // Builds a fresh style and draws with the location's own direction instead of the tracker
    // bearing. Unlike onHeadingChanged, this skips the lifecycle check and does not notify the
    // listener.
    MyLocationStyle myLocationStyle = new MyLocationStyle(
        true,
        false,
        type,
        accuracy
    );
    drawLocation(myLocationStyle, (float) ddLocation.direction, ddLocation, style);
  }

  @Override
  public void updateLocationWithAccuracy(int type, DDLocation ddLocation, int accuracy) {
    if (ddLocation == null) {
      return;
    }
    MyLocationStyle myLocationStyle = new MyLocationStyle(
        true,
        false,
        type,
        accuracy
    );

    drawLocation(myLocationStyle, (float) ddLocation.direction, ddLocation, null);
  }


  @Override
  public void setLocationDirection(int type, DDLocation ddLocation) {
    if (ddLocation == null) {
      return;
    }
    // Same path as updateLocationWithAccuracy, but the fourth style argument is fixed at 10.
    MyLocationStyle myLocationStyle = new MyLocationStyle(
        true,
        false,
        type,
        10
    );

    drawLocation(myLocationStyle, (float) ddLocation.direction, ddLocation, null);
  }

  public boolean isActive() {
    return this.active;
  }

  @Override
  public void setOnCameraChangeListener(LocationCallback listener) {
    this.listener = listener;
  }

  @Override
  public void onCreate(Context context, Bundle savedInstanceState) {
    this.lifecycleState = Lifecycle.State.INITIALIZED;
  }

  @Override
  public void onStop() {
    // Drops listeners, marks the page destroyed and removes every pending post on the handler,
    // including refreshTask, before stopping the tracker.
    this.clear();
    this.clearListeners();
    this.lifecycleState = Lifecycle.State.DESTROYED;
    this.handler.removeCallbacksAndMessages(null);
    stopLocating();
  }

  @Override
  public void onResume() {
    // The state must be RESUMED before startLocating runs, because that is what it checks.
    this.lifecycleState = Lifecycle.State.RESUMED;
    // 恢复定位显示
    startLocating();

    // Starts the shared provider if the config stops location outside map pages and the provider
    // is idle.
    pauseLocationForMapPage();
  }

  @Override
  public void onPause() {
    // Moving to STARTED makes onHeadingChanged ignore any further heading events.
    this.lifecycleState = Lifecycle.State.STARTED;
    // 停止位置检索
    stopLocating();

    // Then stops the shared provider unless navigation is running.
    resumeLocationForNavigation();
  }

  @Override
  public void onDestroy() {
    this.lifecycleState = Lifecycle.State.DESTROYED;
    handler.removeCallbacksAndMessages(null);
    stopLocating();
  }

  public final void startLocating() {
    if (locationStyle == null || lifecycleState != Lifecycle.State.RESUMED) {
      return;
    }
    // The tracker is created once per start cycle; repeated starts reuse it and call start again.
    if (orientationTracker == null) {
      orientationTracker = new OrientationTracker(context);
      orientationTracker.setCallback(this::onHeadingChanged);
    }
    orientationTracker.start();
  }

  public final void stopLocating() {
    OrientationTracker tracker = this.orientationTracker;
    if (tracker != null) {
      tracker.stop();
    }
    // Nulled so the next startLocating builds a new tracker instead of reusing the stopped one.
    orientationTracker = null;
  }

  private void clearScheduled() {
    this.scheduled = false;
  }

  public final void scheduleRefresh() {
    this.scheduled = true;
    // Removing before posting keeps a single pending task, so repeated calls push the clear out to
    // 1000 ms after the last call.
    handler.removeCallbacks(refreshTask);
    handler.postDelayed(refreshTask, DRAWING_INTERVAL_MS);
  }

  public void clearListeners() {
    if (!listeners.isEmpty()) {
      listeners.clear();
    }
  }

  public void addListener(MapInteractionListener listener) {
    // The contains check keeps duplicates out, so each listener is stored once.
    if (!listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  public void removeListener(MapInteractionListener listener) {
    if (!listeners.isEmpty()) {
      if (listeners.contains(listener)) {
        listeners.remove(listener);
      }
    }
  }

  public final void pauseLocationForMapPage() {

    // Both provider methods return early unless the provider instance and its config exist and the
    // config asks to stop location outside map pages.
    if (!(LocationProvider.getInstance() != null
        && LocationProvider.getInstance().getConfig() != null
        && LocationProvider.getInstance().getConfig().isStopLocationInNoMapPage())) {
      return;
    }
    if (context != null) {
      // Starts only a provider that is initialized and not already locating.
      if (!LocationProvider.getInstance().isLocating()) {
        if (LocationProvider.isInitialized()) {
          LocationProvider.getInstance().startLocation();
        }
      }
    }
  }

  public final void resumeLocationForNavigation() {

    if (!(LocationProvider.getInstance() != null
        && LocationProvider.getInstance().getConfig() != null
        && LocationProvider.getInstance().getConfig().isStopLocationInNoMapPage())) {
      return;
    }
    if (context != null) {
      if (LocationProvider.getInstance().isLocating()) {
        if (LocationProvider.isInitialized()) {
          // The navigator comes from the application context, and the provider is stopped only
          // when no navigation is running, so guidance keeps its location feed.
          final Navigator navigator = NavigatorZygote.with(context.getApplicationContext())
              .navigator(NavigatorDrive.class);

          if (navigator != null && !navigator.isNavigating()) {
            LocationProvider.getInstance().stopLocation();
          }
        }
      }
    }
  }

  /**
   * A single instance, so removeCallbacks in scheduleRefresh matches the task posted earlier.
   */
  public Runnable refreshTask = this::clearScheduled;
}
