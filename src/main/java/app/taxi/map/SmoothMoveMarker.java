/*
 * Animates one map marker, plus an optional direction bubble, along a queue of timed positions.
 * Callers feed positions through addPoint, which appends to the shared points list and, if no
 * animation is running, starts a MoveTask on a background thread. The task repeatedly takes the
 * first two points, turns the marker toward the second, then either jumps to it or slides there
 * step by step, and finally drops the first point. Map changes are posted back through
 * RadarHelper.runOnUiThread. The volatile running flag both keeps the task alive and stops only
 * one task from being started per run; stop or removeMarkers clears it.
 */
package app.taxi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.Fragment;

import map.option.MarkerOptions2;
import com.tortelix.imservice.util.ThreadManager;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.model.IMarker;
import com.evterix.didamap.map.view.DiDaMapView;
import com.evterix.didamap.util.BitmapUtil;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.util.CarIconUtils;
import com.belralor.booking.util.MapCoordinateUtil;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import app.icon.CarpoolIconLoader;
import im.bridge2.IMServiceUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * 描述：Marker平滑移动--封装
 */
public class SmoothMoveMarker {

    public static final String TAG = "TaxiSmoothMoving";
    /**
     * Shared by every instance to pick a random car icon in createRandomIcon.
     */
    public static Random random = new Random();
    /**
     * Queue of positions still to animate through; index 0 is where the marker currently is and
     * index 1 is the next target. The constructor, addPoint and the task's head removal lock on
     * this list.
     */
    public final List<TimedPoint> points;
    public IMarker marker;//大头针
    public IMarker bearingMarker;//方向小气泡
    /**
     * Duration in milliseconds for animating one segment; MoveTask recomputes it for each segment.
     */
    public long moveDelay;
    //动画运行状态
    public volatile boolean running;
    public DiDaMapView mapView;
    //动画Handler
    public Handler handler;
    public View markerView;
    /**
     * Image file paths filled by loadCustomIcons; while null or empty, the icon methods fall back
     * to defaultIcons resource ids.
     */
    public static List<String> customIcons = null;
    public static List<Integer> defaultIcons = CarIconUtils.getTaxiIconIds();
    // Default duration to complete one step of the move.
    public static final int STEPS_PER_SEGMENT = 128;
    /**
     * Length of one counting step along the segment, in coordinate degrees; calcStepSize takes its
     * latitude component.
     */
    public static final double EPSILON = 1E-5;
    public InfoWindowAdapter adapter;
    public static final int MS_PER_SECOND = 1000;
    public Fragment fragment;
    /**
     * When true, the marker keeps its own bitmap and is turned with setRotateAngle; when false,
     * MoveTask swaps in a direction-specific icon from createRotatedIcon.
     */
    public volatile boolean hasBitmapIcon = false;

    /**
     * The adapter is stored before initMarkers runs so that the direction bubble can be built
     * alongside the marker; a null position leaves the queue empty, so the task waits until two
     * points arrive.
     */
    public SmoothMoveMarker(Fragment fragment, DiDaMapView mapView, LatLng position, Bitmap currentIcon, InfoWindowAdapter adapter) {
        this.fragment = fragment;
        this.mapView = mapView;

        //动画平滑移动点
        points = new LinkedList<>();
        if (position != null) {
            points.add(new TimedPoint(position, 0));
        }
        this.adapter = adapter;
        initMarkers(position, currentIcon);
        if (currentIcon != null) {
            hasBitmapIcon = true;
        }
        // The lock tick is multiplied by 1000, so a tick of 5 gives a default of 5000 ms per
        // segment.
        moveDelay = IMServiceUtil.INSTANCE.getLockTick() * 1000L;
    }

    public static void loadCustomIcons(String folderPath) {
        customIcons = new CarpoolIconLoader(folderPath, DiDaApplicationLike.context).listFilePaths();
    }

    /**
     * Because it also requires running, this is the MoveTask loop condition: stop() or losing the
     * fragment ends the task at its next check.
     */
    public final boolean isFragmentAlive() {
        if (running && fragment != null && fragment.isAdded() && !fragment.isDetached()) {
            return true;
        }
        return false;
    }

    public boolean hasMultiplePoints() {
        return points.size() > 1;
    }

    /*
        添加平滑移动的点，从上一个位置点平滑移动到本位置点
     */
    public void addPoint(boolean isMainThread, long timeSpan, LatLng latLng) {
        // new Handler() binds to the looper of the thread that first calls addPoint.
        if (handler == null) {
            handler = new Handler();
        }
        synchronized (points) {
            points.add(new TimedPoint(latLng, timeSpan));
        }

        // If there was already a task scheduled, let that run instead
        if (running) {
            // The task that is already running will pick up the new point from the shared queue.
            return;
        }
        // Set before the task starts so a second addPoint arriving during the 50 ms delay does not
        // launch another task.
        running = true;
        if (isMainThread) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startMoveTask(true);
                }
            }, 50);
        } else {
            startMoveTask(false);
        }
    }

    public final void startMoveTask(boolean isMainThread) {
        if (isMainThread) {
            //主线程直接使用缓存线程池（IO线程）
            ThreadManager.executeCache(new MoveTask());
        } else {
            // Unlike the pooled path, each call here creates a dedicated thread.
            new Thread(new MoveTask()).start();
        }
    }

    public void clearDirectionMarker() {
        if (null != bearingMarker) {
            bearingMarker.remove();
        }
        bearingMarker = null;
        markerView = null;
        adapter = null;
    }

    /**
     * A null bitmap keeps the current image but switches MoveTask to direction-specific icons;
     * nothing changes if the marker was never created.
     */
    public void updateBitmapIcon(Bitmap currentIcon) {
        if (marker != null) {
            if (currentIcon != null) {
                hasBitmapIcon = true;
                marker.setBitmapIcon(currentIcon);
            } else {
                hasBitmapIcon = false;
            }
        }
    }

    @Deprecated
    public void updateRotation(LatLng lastLocation, LatLng currentLocation) {
        if (marker != null) {
            marker.setRotateAngle((float) calcBearing(lastLocation, currentLocation));
        }
    }

    /**
     * 动画运行状态设置为false
     */
    public void stop() {
        running = false;
    }

    /**
     * 重新加载方向气泡
     */
    public void refreshAdapter(InfoWindowAdapter adapter) {
        // The bubble is rebuilt from adapter.getView() at the pin's current position; a null view,
        // or no pin, removes any existing bubble instead.
        this.adapter = adapter;
        if (marker != null) {
            if ((markerView = adapter.getView()) != null) {
                float[] offset = this.adapter.getAnchor();
                if (fragment == null || fragment.getContext() == null) {
                    return;
                }
                // Built at zIndex 19, whereas initMarkers places the bubble at 20.
                MarkerOptions2 markerOptions = new MarkerOptions2()
                        .icon(mapView.getType(), BitmapDescriptorFactory.fromView(markerView).getBitmap(fragment.getContext()))
                        .zIndex(19).anchor(offset[0], offset[1]).position(marker.getPosition());
                if (bearingMarker != null) {
                    bearingMarker.remove();
                }

                bearingMarker = mapView.getDdMap().addMarker(markerOptions);
            } else {
                if (bearingMarker != null) {
                    bearingMarker.remove();
                }
                bearingMarker = null;
            }
        } else {
            if (bearingMarker != null) {
                bearingMarker.remove();
            }
            bearingMarker = null;
        }
    }

    public void removeMarkers() {
        // Clearing running first lets the background task exit, and the posted UI runnables skip
        // the null markers.
        stop();
        if (marker != null) {
            marker.remove();
        }
        marker = null;
        if (bearingMarker != null) {
            bearingMarker.remove();
        }
        bearingMarker = null;
    }

    /**
     * 随机创建小车的bitmap
     */
    public final BitmapDescriptor createRandomIcon() {
        // A custom file is decoded and scaled on every call; otherwise a bundled resource id is
        // used.
        if (customIcons != null && !customIcons.isEmpty()) {
            int index = random.nextInt(customIcons.size());
            Bitmap bitmap = BitmapUtil.scaleBitmap(BitmapFactory.decodeFile(customIcons.get(index)), DiDaApplicationLike.context);
            return BitmapDescriptorFactory.fromBitmap(bitmap);
        } else {
            int index = random.nextInt(defaultIcons.size());
            return BitmapDescriptorFactory.fromResource(defaultIcons.get(index));
        }
    }

    public final BitmapDescriptor createRotatedIcon(double bearing) {
        // Normalises to [0, 360); for example, -90 becomes 270.
        while (bearing < 0) {
            bearing += 360;
        }
        bearing %= 360;
        if (customIcons != null && !customIcons.isEmpty()) {
            // Divides the circle evenly among the custom icons: with 8 files, a bearing of 100
            // gives 800 / 360 = 2.2, so index 2. The min guards the last slot.
            int index = Math.min((int) (bearing * customIcons.size() / 360), customIcons.size() - 1);
            Bitmap bitmap = BitmapUtil.scaleBitmap(BitmapFactory.decodeFile(customIcons.get(index)), DiDaApplicationLike.context);
            return BitmapDescriptorFactory.fromBitmap(bitmap);
        } else {
            // Each default icon covers a 5 degree slice, so a bearing of 100 selects index 20.
            int index = (int) (bearing / 5.0);
            return BitmapDescriptorFactory.fromResource(defaultIcons.get(index));
        }
    }

    /**
     * 计算两点间的方向角
     */
    public final double calcBearing(LatLng start, LatLng end) {
        // A vertical segment returns 0 when heading north and 180 when heading south.
        double slope = calcSlope(start, end);
        if (slope == Double.MAX_VALUE) {
            return end.lat >= start.lat ? 0 : 180;
        }
        float compensation = 0;
        if (end.lng < start.lng) {
            compensation = 180;
        }
        // Converts the line's angle to degrees and adds 180 for westward motion, then subtracts
        // 90. Due east (slope 0) gives -90, due west gives 90, and north-east (slope 1) gives 45 -
        // 90 = -45.
        return Math.atan(slope) / Math.PI * 180 + compensation - 90;
    }

    /**
     * 计算两点直线的斜率
     */
    public final double calcSlope(LatLng x, LatLng y) {
        double dx = y.lng - x.lng;
        double dy = y.lat - x.lat;

        // Double.MAX_VALUE acts as the marker for a vertical line. calcBearing, calcStepSize and
        // MoveTask all test for exactly this value.
        if (dx == 0) {
            return Double.MAX_VALUE;
        } else {
            return dy / dx;
        }
    }

    public final double calcStepSize(double slope) {
        if (slope == Double.MAX_VALUE) {
            return EPSILON;
        }
        // Equals EPSILON times the sine of the line's angle, i.e. how far latitude changes per
        // EPSILON-long step. For slope 1 this is 1E-5 / sqrt(2) ≈ 7.07E-6.
        return Math.abs(EPSILON * slope / Math.sqrt(slope * slope + 1));
    }

    /*
        初始化大头针
    */
    public final void initMarkers(LatLng latLng, Bitmap iconBitmap) {
        Bundle extra = new Bundle();
        if (mapView == null) {
            return;
        }
        // Without a context neither marker is created, and marker stays null, which every later
        // map update tolerates.
        if (fragment != null && fragment.getContext() != null) {
            // A caller-supplied bitmap wins; otherwise a random car icon is rendered with the
            // fragment's context.
            Bitmap bitmap = (iconBitmap != null) ? iconBitmap : createRandomIcon().getBitmap(fragment.getContext());
            if (bitmap == null) {
                return;
            }
            MarkerOptions2 markerOptions = new MarkerOptions2().icon(mapView.getType(), bitmap).zIndex(19).anchor(0.5f, 0.05f)
                    .extraInfo(extra).position(latLng);
            marker = mapView.getDdMap().addMarker(markerOptions);
            InfoWindowAdapter adapter = this.adapter;
            // The bubble is only created when an adapter exists and supplies a view; its anchor
            // comes from the adapter.
            if (adapter != null && (markerView = adapter.getView()) != null) {
                float[] offset = this.adapter.getAnchor();
                MarkerOptions2 markerOptions2 = new MarkerOptions2()
                        .icon(mapView.getType(), BitmapDescriptorFactory.fromView(markerView).getBitmap(fragment.getContext()))
                        .zIndex(20).anchor(offset[0], offset[1]).extraInfo(extra).position(latLng);
                if (bearingMarker != null) {
                    bearingMarker.remove();
                }
                bearingMarker = mapView.getDdMap().addMarker(markerOptions2);
            }
        }
    }

    /**
     * Latitude where the line through endpoint crosses longitude 0, so that lng = (lat -
     * intercept) / slope later recovers longitude from latitude.
     */
    public final double calcIntercept(double slope, LatLng endpoint) {
        return endpoint.lat - slope * endpoint.lng;
    }

    public IMarker getMarker() {
        return marker;
    }

    public LatLng getMarkerPosition() {
        if (marker != null) {
            return marker.getPosition();
        } else {
            return null;
        }
    }

    /**
     * Consumes the points queue one segment at a time. It ends when running is cleared or the
     * fragment goes away, including partway through a segment.
     */
    public class MoveTask implements Runnable {
        public MoveTask() {
        }

        @Override
        public void run() {
            // Taking the first two points and computing the stepSize and
            // slope

            while (isFragmentAlive()) {
                // If there are fewer than two points, wait.
                if (points == null || points.size() <= 1) {
                    // With fewer than two points there is nothing to move toward, so it polls
                    // every 40 ms.
                    try {
                        Thread.sleep(40);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        Thread.currentThread().interrupt();
                    }
                    continue;
                }

                LatLng start;
                LatLng end;
                synchronized (points) {
                    start = points.get(0).getLatLng();
                    end = points.get(1).getLatLng();
                    // A lock tick of 10 is replaced by a 15000 ms duration; any other tick is
                    // converted from seconds to milliseconds.
                    if (IMServiceUtil.INSTANCE.getLockTick() != 10) {
                        moveDelay = IMServiceUtil.INSTANCE.getLockTick() * 1000L;
                    } else {
                        moveDelay = 15 * 1000L;
                    }
                    // A non-zero time on the target point, as passed to addPoint, overrides the
                    // lock-tick duration, and is taken as milliseconds.
                    long timeMs = points.get(1).getTime();

                    if (timeMs != 0) {
                        moveDelay = timeMs;
                    }
                }
                // Places the pin at the segment start and points it at the end before any
                // movement. The check runs again on the UI side because the fragment may detach
                // before the post runs.
                RadarHelper.runOnUiThread(fragment != null ? fragment.getContext() : null, new Runnable() {
                    @Override
                    public void run() {
                        if (fragment != null && fragment.isAdded() && !fragment.isDetached() && mapView != null) {
                            if (marker != null) {
                                marker.setPosition(start);
                                if (hasBitmapIcon) {
                                    marker.setRotateAngle((float) calcBearing(start, end));
                                } else {
                                    marker.setBitmapIcon(createRotatedIcon(calcBearing(start, end)).getBitmap(fragment.getContext()));
                                }
                            }
                        }
                    }
                });

                // Segments shorter than 10 m or longer than 1000 m are not animated; the marker
                // jumps straight to the end.
                float distanceMeter = MapCoordinateUtil.distanceMeters(start.lng, end.lng, start.lat, end.lat);

                float minDistanceMeter = 10.0f;
                float maxDistanceMeter = 1000.0f;
                /*
                 * 两点间距小于10米或大于1000米时，不做平滑移动，只绘制终点位置
                 */
                if (distanceMeter > maxDistanceMeter || distanceMeter < minDistanceMeter) {
                    RadarHelper.runOnUiThread(fragment != null ? fragment.getContext() : null, new Runnable() {
                        @Override
                        public void run() {
                            if (fragment == null
                                    || !fragment.isAdded()
                                    || fragment.isDetached()) {
                                return;
                            }
                            if (mapView == null) {
                                return;
                            }
                            if (marker != null) {
                                marker.setPosition(end);
                            }
                        }
                    });
                } else {
                    double slope = calcSlope(start, end);
                    // Moving south means latitude must decrease, so stepSize is positive and
                    // subtracted; moving north makes it negative so latitude grows.
                    boolean invert = (start.lat > end.lat);
                    double intercept = calcIntercept(slope, start);
                    double stepSize = invert ? calcStepSize(slope) : -1 * calcStepSize(slope);
                    // The first loop only counts EPSILON-sized steps to the end latitude, giving
                    // iterations as a measure of the segment's length.
                    int iterations = 1;
                    // Count the steps needed to reach the endpoint
                    for (double yIteration = start.lat; invert == (yIteration > end.lat) && stepSize != 0; yIteration -= stepSize) {
                        if (!running) {
                            return;
                        }
                        iterations += 1;
                    }

                    // Calculate the delay
                    double A = (double) moveDelay / (double) (iterations * STEPS_PER_SEGMENT);
                    // A scales the step so that the whole slide takes about moveDelay. For
                    // example, with 15000 ms and 100 iterations, A = 15000 / 12800 ≈ 1.17. The
                    // step becomes stepSize / 1.17, giving about 117 moves × 128 ms ≈ 15 s. A
                    // moveDelay of 0 makes A zero, which would make the step infinite, so it is
                    // forced to 1.
                    if (A == 0) {
                        A = 1;
                    }

                    // Keep moving the marker up until it reaches the endpoint
                    for (double yIteration = start.lat; invert == (yIteration > end.lat) && stepSize != 0; yIteration -= (stepSize / A)) {
                        // Checked on every step so that stop() halts the slide within one sleep.
                        if (!running) {
                            return;
                        }
                        // The new latitude is taken from the loop, and longitude is derived from
                        // the line equation. On a vertical line the longitude stays at start.lng.
                        LatLng iteration = (slope == Double.MAX_VALUE ?
                                new LatLng(yIteration, start.lng, start.origin)
                                : new LatLng(yIteration, (yIteration - intercept) / slope, start.origin));
                        Context currentContext = fragment != null ? fragment.getContext() : null;
                        RadarHelper.runOnUiThread(currentContext, new Runnable() {
                            @Override
                            public void run() {
                                if (fragment == null
                                        || !fragment.isAdded()
                                        || fragment.isDetached()) {
                                    return;
                                }
                                if (mapView == null) {
                                    return;
                                }
                                // The bubble follows the pin only while it exists and is visible.
                                if (null != bearingMarker && bearingMarker.isVisible()) {
                                    bearingMarker.setPosition(iteration);
                                }
                                if (marker != null) {
                                    marker.setPosition(iteration);
                                }
                            }
                        });

                        // Each position is held for STEPS_PER_SEGMENT milliseconds.
                        try {
                            Thread.sleep(STEPS_PER_SEGMENT);
                        } catch (InterruptedException ignored) {
                        }
                    }
                }

                // 移除第一个点
                synchronized (points) {
                    // Dropping the head makes the reached target the start of the next segment;
                    // the emptiness check covers points cleared elsewhere.
                    if (!points.isEmpty()) {
                        points.remove(0);
                    }
                }
            }
        }
    }
}
