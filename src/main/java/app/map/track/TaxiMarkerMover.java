/*
 * Animates a taxi marker on a map along a queue of timed positions. addPoint appends positions to
 * a shared list and, when no mover is running, raises a generation counter and starts a MoveTask
 * on a background thread. That task takes the first two positions, walks the straight line between
 * them in small latitude steps, posts each intermediate position to the UI through SmoothManager,
 * then drops the first point. The marker shows either a fixed bitmap rotated by heading or a
 * per-heading icon taken from asset files or resource ids, and an optional second marker built
 * from a MatrixView's view follows it. stop and reset end the task through the running flag, and a
 * newer generation ends older tasks.
 */
package app.map.track;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.bonree.sdk.agent.engine.external.BitmapFactoryInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.imservice.util.ThreadManager;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.model.IMarker;
import com.evterix.didamap.map.view.DiDaMapView;
import com.belralor.booking.app.DiDaApplicationLike;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;

import app.im.bridge.ImServiceBridge;
import app.taxi.map.TimedPoint;
import app.util2.GeoUtils;
import app.util2.IconListUtils;
import app.icon.CarpoolIconLoader;
import map.option.MarkerOptions2;
import com.evterix.didamap.util.BitmapUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

@Instrumented
public class TaxiMarkerMover {
    /**
     * Hook passed to every PatchProxy.proxy call; when the proxy reports the call as supported,
     * its result is returned and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "TaxiSmoothMoving";
    /**
     * Used twice in MoveTask: as the sleep in milliseconds between animation frames and as the
     * divisor that spreads intervalMs over the counted steps.
     */
    public final static int SUB_STEPS = 128;
    /**
     * Base step length in degrees along a segment, i.e. 0.00001; stepOf turns it into the latitude
     * change per counted step.
     */
    public final static double EPSILON = 0.000005 * 2;
    public static final int MS_PER_SECOND = 1000;

    /**
     * Read by the background MoveTask and written by stop and addPoint; clearing it ends the task
     * at its next check.
     */
    public volatile boolean running;
    /**
     * Raised each time addPoint starts a new mover; a MoveTask captures it at creation and quits
     * once it differs, so older tasks stop at their next check.
     */
    private volatile int generation;
    public DiDaMapView mapView;
    public IMarker marker;
    public Handler handler;
    /**
     * Position queue where index 0 is the current segment start and index 1 its target; addPoint
     * and MoveTask synchronize on this list.
     */
    public final List<TimedPoint> points;
    public Fragment fragment;
    /**
     * True when the marker shows a caller-supplied bitmap, which MoveTask rotates by heading;
     * false makes MoveTask swap in a per-heading icon from iconForAngle.
     */
    public volatile boolean hasIcon = false;
    public static Random random = new Random();
    /**
     * Icon files set by loadIconPaths; when non-empty they take precedence over iconResIds in
     * randomIcon and iconForAngle.
     */
    public static List<String> iconPaths = null;
    public static List<Integer> iconResIds = IconListUtils.getTaxiIconList();

    public MatrixView listener;

    /**
     * Duration in milliseconds over which one segment is animated; MoveTask recomputes it for
     * every segment.
     */
    public long intervalMs;

    /**
     * Second marker drawn from the listener's view and anchored by its matrix; it follows the main
     * marker during animation.
     */
    public IMarker trackMarker;
    public View trackView;

    /**
     * The first point is queued with time 0, so it never overrides intervalMs; markers are placed
     * at once, and hasIcon stays false when icon is null even if showMarker picked a random one.
     */
    public TaxiMarkerMover(Fragment fragment, DiDaMapView mapView, LatLng point, Bitmap icon, MatrixView listener) {
        this.fragment = fragment;
        this.mapView = mapView;
        points = new LinkedList<>();
        if (point != null) {
            points.add(new TimedPoint(point, 0));
        }
        this.listener = listener;
        showMarker(point, icon);
        if (icon != null) hasIcon = true;
        intervalMs = ImServiceBridge.INSTANCE.getLockTick() * MS_PER_SECOND;
    }

    public IMarker getMarker() {
        return marker;
    }

    /**
     * Picks a uniformly random icon: a decoded and scaled file from iconPaths when any exist,
     * otherwise a resource from iconResIds.
     */
    private BitmapDescriptor randomIcon() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1201, new Class[0], BitmapDescriptor.class);
        if (result.isSupported) {
            return (BitmapDescriptor) result.result;
        }
        if (iconPaths != null && !iconPaths.isEmpty()) {
            int index = random.nextInt(iconPaths.size());
            return BitmapDescriptorFactory.fromBitmap(BitmapUtil.scaleBitmap(BitmapFactoryInstrumentation.decodeFile(iconPaths.get(index)), DiDaApplicationLike.context));
        } else {
            int index = random.nextInt(iconResIds.size());
            return BitmapDescriptorFactory.fromResource(iconResIds.get(index));
        }
    }

    /**
     * Replaces the static icon file list shared by all movers, so later icon lookups use these
     * files.
     */
    public static void loadIconPaths(String assetsPath) {
        if (PatchProxy.proxy(new Object[]{assetsPath}, null, changeQuickRedirect, true, 1197, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        } else {
            iconPaths = new CarpoolIconLoader(assetsPath, DiDaApplicationLike.context).listFilePaths();
        }
    }

    public boolean hasMultiplePoints() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1208, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return points.size() > 1;
    }

    /**
     * Also clears the listener and its view, so no track view is kept until setListener is called
     * again.
     */
    public void removeTrack() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1199, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (trackMarker != null) {
            trackMarker.remove();
        }
        trackMarker = null;
        trackView = null;
        listener = null;
    }

    /**
     * Rebuilds the track marker at the main marker's current position from the listener's view,
     * using matrix values 0 and 1 as the anchor. Without a main marker or view the track marker is
     * removed; without a fragment context the old one is left in place.
     */
    public void setListener(MatrixView listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 1198, new Class[]{MatrixView.class}, Void.TYPE).isSupported) {
            return;
        }
        this.listener = listener;
        if (marker != null) {
            trackView = listener.getView();
            if (trackView != null) {
                float[] arr = this.listener.getMatrix();
                if (this.fragment != null && this.fragment.getContext() != null) {
                    MarkerOptions2 markerOptions = new MarkerOptions2().setIconFromBitmap(mapView.getType(),
                            BitmapDescriptorFactory.fromView(trackView).getBitmap(this.fragment.getContext())).setZIndex(19)
                            .setAnchor(arr[0], arr[1]).setPosition(marker.getPosition());
                    // Remove the previous track marker first so only one stays on the map.
                    if (trackMarker != null) trackMarker.remove();
                    trackMarker = mapView.getDdMap().addMarker(markerOptions);
                } else {
                    return;
                }
            } else {
                if (trackMarker != null) trackMarker.remove();
                trackMarker = null;
            }
        } else {
            if (trackMarker != null) trackMarker.remove();
            trackMarker = null;
        }
    }

    /**
     * Acts only while a marker exists; a null icon clears hasIcon without changing the shown
     * bitmap, so the next segment switches to heading-based icons.
     */
    public void setIcon(final Bitmap icon) {
        if (PatchProxy.proxy(new Object[]{icon}, this, changeQuickRedirect, false, 1204, new Class[]{Bitmap.class}, Void.TYPE).isSupported) {
            return;
        }
        if (marker != null) {
            if (icon != null) {
                hasIcon = true;
                marker.setBitmapIcon(icon);
            } else {
                hasIcon = false;
            }
        }
    }

    /**
     * Slope in latitude per longitude; equal longitudes (due north or south) return
     * Double.MAX_VALUE as a marker value that bearing, stepOf and MoveTask test for.
     */
    private double slope(LatLng p1, LatLng p2) {
        if (p2.lng == p1.lng) {
            return Double.MAX_VALUE;
        }
        return (p2.lat - p1.lat) / (p2.lng - p1.lng);
    }

    /**
     * Intercept b of the line lat = k * lng + b through p.
     */
    private double intercept(double k, LatLng p) {
        return p.lat - k * p.lng;
    }

    private BitmapDescriptor iconForAngle(double angle) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Double(angle)}, this, changeQuickRedirect, false, 1203, new Class[]{Double.TYPE}, BitmapDescriptor.class);
        if (result.isSupported) {
            return (BitmapDescriptor) result.result;
        }
        // Angles are folded into [0, 360), e.g. -90 becomes 270.
        while (angle < 0) {
            angle += 360;
        }
        angle = angle % 360;
        if (iconPaths != null && !iconPaths.isEmpty()) {
            // Each file icon covers 360 / size degrees. With 72 icons, each
            // covers 5 degrees, so 100 degrees picks index 20.
            int index = Math.min((int) (angle * iconPaths.size() / 360), iconPaths.size() - 1);
            return BitmapDescriptorFactory.fromBitmap(BitmapUtil.scaleBitmap(BitmapFactoryInstrumentation.decodeFile(iconPaths.get(index)), DiDaApplicationLike.context));
        }
        // Resource icons cover 5 degrees each, so 270 degrees picks index 54.
        int index = (int) (angle / 5);
        return BitmapDescriptorFactory.fromResource(iconResIds.get(index));
    }

    /**
     * Heading in degrees: 0 for due north, 180 for due south. Moving east with k = 0 gives atan(0)
     * - 90 = -90, west adds the 180 offset for 90, and a northeast move with k = 1 gives 45 - 90 =
     * -45.
     */
    private double bearing(LatLng p1, LatLng p2) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{p1, p2}, this, changeQuickRedirect, false, 1205, new Class[]{LatLng.class, LatLng.class}, Double.TYPE);
        if (result.isSupported) {
            return (Double) result.result;
        }
        double k = slope(p1, p2);
        float offset = 0;
        if (k == Double.MAX_VALUE) {
            if (p2.lat >= p1.lat) {
                return 0;
            }
            return 180;
        }
        // atan only spans -90 to 90 degrees, so westward moves need the half-turn offset.
        if (p2.lng < p1.lng) {
            offset = 180;
        }
        return (Math.atan(k)) / Math.PI * 180 + offset - 90;
    }

    /**
     * Latitude change for a move of EPSILON along a line of slope k, EPSILON * |k| / sqrt(k * k +
     * 1); for k = 1 that is about 0.00000707. A vertical line moves the full EPSILON, while k = 0
     * gives 0, which makes MoveTask's loops skip stepping.
     */
    private double stepOf(double k) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Double(k)}, this, changeQuickRedirect, false, 1206, new Class[]{Double.TYPE}, Double.TYPE);
        if (result.isSupported) {
            return (Double) result.result;
        }
        if (k == Double.MAX_VALUE) {
            return EPSILON;
        }
        return Math.abs(EPSILON * k / Math.sqrt(k * k + 1));
    }

    /**
     * Adds the main marker at z-index 19, anchored near the top centre of the icon and falling
     * back to a random icon; if the listener has a view, also adds the track marker at z-index 20
     * with the listener's matrix anchor. Returns with no marker when the map, fragment or context
     * is missing.
     */
    private void showMarker(LatLng point, Bitmap icon) {
        if (PatchProxy.proxy(new Object[]{point, icon}, this, changeQuickRedirect, false, 1200, new Class[]{LatLng.class, Bitmap.class}, Void.TYPE).isSupported) {
            return;
        }
        Bundle extraInfo = new Bundle();
        if (null == mapView) return;
        if (this.fragment == null || this.fragment.getContext() == null) return;
        if (icon == null) {
            icon = randomIcon().getBitmap(this.fragment.getContext());
        }
        if (icon == null) return;
        MarkerOptions2 markerOptions = new MarkerOptions2().setIconFromBitmap(mapView.getType(), icon).setZIndex(19)
                .setAnchor(0.5f, 0.05f).setExtraInfo(extraInfo).setPosition(point);
        marker = mapView.getDdMap().addMarker(markerOptions);
        if (listener != null) {
            trackView = listener.getView();
            if (trackView != null) {
                float[] arr = listener.getMatrix();
                markerOptions = new MarkerOptions2().setIconFromBitmap(mapView.getType(),
                        BitmapDescriptorFactory.fromView(trackView).getBitmap(this.fragment.getContext())).setZIndex(20)
                        .setAnchor(arr[0], arr[1]).setExtraInfo(extraInfo).setPosition(point);
                if (trackMarker != null) trackMarker.remove();
                trackMarker = mapView.getDdMap().addMarker(markerOptions);
            }
        }
    }

    public void stop() {
        running = false;
    }

    /**
     * Stops the task and removes both markers; queued points are kept.
     */
    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1211, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        stop();
        if (marker != null) {
            marker.remove();
        }
        marker = null;
        if (trackMarker != null) {
            trackMarker.remove();
        }
        trackMarker = null;
    }

    /**
     * gen is captured when the task is built, so a task from an older generation ends as soon as
     * addPoint starts a newer one.
     */
    public class MoveTask implements Runnable {
        private final int gen = generation;
        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1213, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Runs until stop() or reset() clears running, a newer task is started, or the
            // fragment detaches. With fewer than two points it polls every 40 ms.
            while (isFragmentReady() && gen == generation) {
                if (null == points || points.size() <= 1) {
                    try {
                        Thread.sleep(40);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        Thread.currentThread().interrupt();
                    }
                    continue;
                }
                final LatLng start;
                final LatLng end;
                // Reads the segment under the list lock because addPoint appends from another
                // thread.
                synchronized (points) {
                    start = points.get(0).getLatLng();
                    end = points.get(1).getLatLng();
                    long nextValue = ImServiceBridge.INSTANCE.getLockTick();
                    // A lock tick of 10 is mapped to 15 seconds; any other tick is converted from
                    // seconds to milliseconds.
                    if (nextValue != 10) {
                        intervalMs = ImServiceBridge.INSTANCE.getLockTick() * MS_PER_SECOND;
                    } else {

                        intervalMs = MS_PER_SECOND * 15;
                    }

                    // A non-zero time stored on the target point overrides the tick-based
                    // interval.
                    long eachInt = points.get(1).getTime();
                    if (eachInt != 0) {
                        intervalMs = eachInt;
                    }
                }
                // Place the marker at the segment start and orient it: rotate a caller-supplied
                // bitmap or swap in the icon for the heading.
                SmoothManager.post(fragment != null ? fragment.getContext() : null, new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1214, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        if (fragment == null || !fragment.isAdded() || fragment.isDetached()) return;
                        if (null == mapView) return;
                        if (marker != null) {
                            marker.setPosition(start);
                            if (hasIcon) {
                                marker.setRotateAngle((float) bearing(start, end));
                            } else {
                                marker.setBitmapIcon(iconForAngle(bearing(start, end)).getBitmap(fragment.getContext()));
                            }
                        }
                    }
                });
                double lng = start.lng;
                double lat1 = start.lat;
                float distance = GeoUtils.approxDistanceMeters(lng, end.lng, lat1, end.lat);
                // Hops whose helper distance is above 1000 or below 10 are not animated; the
                // marker jumps straight to end.
                if (distance > 1000 || distance < 10) {
                    SmoothManager.post(fragment != null ? fragment.getContext() : null, new Runnable() {
                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1215, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            if (fragment == null || !fragment.isAdded() || fragment.isDetached()) return;
                            if (null == mapView) return;
                            if (marker != null) {
                                marker.setPosition(end);
                            }
                        }
                    });
                } else {
                    // The path follows the line lat = k * lng + b: latitude is stepped and
                    // longitude is solved from it.
                    double k = slope(start, end);
                    double lat = start.lat;
                    double lat12 = end.lat;
                    int stepNum = 1;
                    // up is true when latitude decreases, so a positive step is subtracted;
                    // otherwise the negated step makes drift grow toward the target.
                    final boolean up = start.lat > end.lat;
                    double b = intercept(k, start);
                    double x;
                    double step = up ? stepOf(k) : -1 * stepOf(k);
                    double drift = lat;
                    // count the steps along the line so the interval can be spread over them
                    while (up == (drift > lat12) && step != 0) {
                        if (!running || gen != generation) {
                            return;
                        }
                        drift -= step;
                        stepNum++;
                    }
                    // Example: 15000 ms and stepNum 11 give 15000 / (11 * 128) ≈ 10.65. The
                    // drawing loop then moves step / 10.65 per frame, so about 10 * 10.65 ≈ 106
                    // frames of 128 ms ≈ 13.6 s, close to intervalMs.
                    double sleepTime = (double) intervalMs / (stepNum * SUB_STEPS);
                    // Zero only when intervalMs is 0; using 1 keeps the per-frame divide below
                    // finite.
                    if (sleepTime == 0) {
                        sleepTime = 1;
                    }
                    drift = lat;
                    // Same end test as the counting loop, so frames stop once drift passes the
                    // target latitude.
                    while (up == (drift > lat12) && step != 0) {
                        if (!running || gen != generation) {
                            return;
                        }
                        // On a vertical line the longitude stays at the start's value.
                        if (k == Double.MAX_VALUE) {
                            x = start.lng;
                        } else {
                            x = (drift - b) / k;
                        }
                        final LatLng point = new LatLng(drift, x, start.origin);
                        SmoothManager.post(fragment != null ? fragment.getContext() : null, new Runnable() {
                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1216, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                if (fragment == null || !fragment.isAdded() || fragment.isDetached()) return;
                                if (null == mapView) return;
                                // The track marker follows only while it is visible.
                                if (trackMarker != null && trackMarker.isVisible()) {
                                    trackMarker.setPosition(point);
                                }
                                if (marker != null) {
                                    marker.setPosition(point);
                                }
                            }
                        });

                        drift -= step / sleepTime;
                        try {
                            // Each frame waits SUB_STEPS ms; an interrupt just shortens that wait.
                            Thread.sleep(SUB_STEPS);
                        } catch (InterruptedException ignored) {
                        }
                    }
                }

                // Drop the finished start so the target becomes the next start; skipped when a
                // newer generation owns the list, and never reached when the inner loops return
                // early.
                synchronized (points) {
                    if (gen == generation && !points.isEmpty()) {
                        points.remove(0);
                    }
                }
            }
        }
    }

    /**
     * Combines the running flag with the fragment still being attached, so detaching the fragment
     * also ends the task.
     */
    private boolean isFragmentReady() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1209, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return running && fragment != null && fragment.isAdded() && !fragment.isDetached();
    }

    /**
     * Null before a marker exists or after reset.
     */
    public LatLng getPosition() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1202, new Class[0], LatLng.class);
        if (result.isSupported) {
            return (LatLng) result.result;
        }
        if (marker != null) {
            return marker.getPosition();
        }
        return null;
    }

    @Deprecated
    public void setRotation(LatLng from, LatLng to) {
        if (marker != null) {
            marker.setRotateAngle((float) bearing(from, to));
        }
    }

    /**
     * Queues a point with its own interval eachInt in ms, where 0 means use the tick-based
     * interval. Only when no task runs does it raise generation and start one; otherwise the
     * running task picks the point up. With sudden, the start is posted 50 ms later and skipped if
     * another start has raised generation meanwhile.
     */
    public void addPoint(final boolean sudden, final long eachInt, final LatLng point) {
        if (PatchProxy.proxy(new Object[]{new Byte(sudden ? (byte) 1 : (byte) 0), new Long(eachInt), point}, this, changeQuickRedirect, false, 1210, new Class[]{Boolean.TYPE, Long.TYPE, LatLng.class}, Void.TYPE).isSupported) {
            return;
        }
        // The Handler binds to the calling thread's Looper, so the first call must come from a
        // thread that has one.
        if (handler == null) handler = new Handler();
        synchronized (points) {
            points.add(new TimedPoint(point, eachInt));
        }
        if (!running) {
            running = true;
            final int gen = ++generation;
            if (sudden) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1212, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        if (gen == generation) startThread(true);
                    }
                }, 50);
            } else {
                startThread(false);
            }
        }
    }

    /**
     * hasDelay chooses ThreadManager.executeCache for delayed starts and a new instrumented Thread
     * otherwise; each gets a fresh MoveTask bound to the current generation.
     */
    private void startThread(boolean hasDelay) {
        if (PatchProxy.proxy(new Object[]{new Byte(hasDelay ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1207, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (hasDelay) {
            ThreadManager.executeCache(new MoveTask());
        } else {
            AsynchronousInstrumentation.threadStart(new Thread(new MoveTask()));
        }
    }
}
