/*
 * Watches live location fixes against a planned route and warns when they leave it. startTracking
 * and restartTracking turn the route points into a SegmentMatcher and register it with the shared
 * LocationDispatcher, unregistering any earlier matcher first. Each fix then reaches onLocation,
 * which calls showWarning on the listener from setCallback only when a fix first falls outside
 * every segment.
 */
package app.route.track;

import app.location.strategy.LocationDispatcher;
import app.location.strategy.RectRegion;
import app.location.strategy.target.GeoRegion;
import app.location.strategy.target.LocationSink;
import app.yaw.guard.YawStateListener;

import com.evterix.didamap.entity.LatLng;

import common.util.DebugLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 轨迹服务
 */
public class RouteTracker implements RouteTracking {

    public YawStateListener callback;
    public List<LatLng> points;
    /**
     * Matcher registered with LocationDispatcher, or null before the first start; stopService
     * unregisters it but keeps the reference.
     */
    public SegmentMatcher segmentTracker;

    @Override
    public void notifyEvent(String t, Object obj) {

    }

    @Override
    public void startTracking(String orderId, List<LatLng> points) {
        // Unregistering first ensures only one set of segments receives fixes after a new start.
        if (segmentTracker != null) {
            LocationDispatcher.getInstance().removeListener(segmentTracker);
        }
        this.points = points;
        segmentTracker = new SegmentMatcher(points);
        // 启动轨迹
        LocationDispatcher.getInstance().addListener(segmentTracker);
    }

    @Override
    public boolean fileExists(String outPath) {
        return new File(outPath).exists();
    }

    @Override
    public void setCallback(YawStateListener yawStateListener) {
        this.callback = yawStateListener;
    }

    @Override
    public void restartTracking(String orderId, List<LatLng> routePoints) {
        if (segmentTracker != null) {
            LocationDispatcher.getInstance().removeListener(segmentTracker);
        }
        // Unlike startTracking, a restart tells the listener onWarningChanged(true) before the new
        // route is matched.
        if (null != callback) {
            callback.onWarningChanged(true);
        }
        this.points = routePoints;
        segmentTracker = new SegmentMatcher(points);
        // 启动轨迹
        LocationDispatcher.getInstance().addListener(segmentTracker);
    }

    @Override
    public List<LatLng> getPoints() {
        return points;
    }

    @Override
    public void stopService() {
        if (segmentTracker != null) {
            LocationDispatcher.getInstance().removeListener(segmentTracker);
        }
    }

    public class SegmentMatcher implements LocationSink {
        public List<GeoRegion> segments = new ArrayList<>();
        public GeoRegion currentSegment = null;

        public SegmentMatcher(List<LatLng> points) {
            // With fewer than two points no segments exist, so every fix is outside and the first
            // one warns.
            if (null == points || points.size() < 2) {
                //恶性异常
                DebugLog.logMessage("error  point num at less 2");
            } else {
                // 相邻两点之间建立带边距的矩形区域
                for (int i = 1; i < points.size(); i++) {
                    // Each leg from point i-1 to i becomes a RectRegion padded by 0.0005 on both
                    // axes; points A, B, C give regions A-B and B-C.
                    segments.add(new RectRegion(points.get(i - 1), points.get(i), 0.0005D, 0.0005D));
                }
            }
        }

        /**
         * With regions A-B and B-C: a fix in B-C sets currentSegment; the next fix outside both
         * calls showWarning once, later outside fixes only log, and a fix back in A-B re-arms the
         * warning.
         */
        @Override
        public void onLocation(LatLng point, long timestamp) {
            // 1.先按上次位置优先查找
            if (currentSegment != null && currentSegment.contains(point)) {
                inSegment = true;
                onInside(point, timestamp);
                return;
            }
            // 2.上次位置拿不到 再查找数组
            for (int i = 0; i < segments.size(); i++) {
                // The first region in route order that holds the point wins; this path records it
                // without calling onInside.
                if (segments.get(i).contains(point)) {
                    inSegment = true;
                    currentSegment = segments.get(i);
                    return;
                }
            }
            // 3.重新进入范围首次发现偏航
            if (inSegment) {
                inSegment = false;
                onFirstExit(point, timestamp);
            }
            // 4.重新进入范围首次后只做日志的记录
            onOutside(point, timestamp);
        }

        /**
         * Starts true, so a first fix outside every segment counts as an exit and warns at once.
         */
        public boolean inSegment = true;

        public void onInside(LatLng point, long elapsed) {
            DebugLog.log("info", "in");
        }

        public void onOutside(LatLng point, long elapsed) {
            DebugLog.log("info", "out");
        }

        public void onFirstExit(LatLng point, long elapsed) {
            DebugLog.log("info", "out first");
            if (null != callback) {
                callback.showWarning();
            }
        }
    }

    @Override
    public void release() {
    }

}
