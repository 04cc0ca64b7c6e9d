/*
 * Converts a navigation NavDriveRoute into the location SDK's route form, and into road-name
 * labels for a map polyline. toSegmentRoute copies the route points and traffic items into TLS
 * types and passes them to SegmentRoute, whose constructor validates them and copies them again,
 * so a SegmentRoute never shares its lists with the caller. shiftItem copies a traffic item and
 * moves its point indexes by a delta. applyRoadNames builds SegmentText labels with
 * buildSegmentTexts, clamped to the polyline's point range, and attaches them with the default
 * road-name style.
 */
package app.sctx2;

import com.evterix.didamap.map.model.RouteRoadNameStyle;
import com.evterix.didamap.sctx.tencent.PassengerRouteView;
import com.evterix.didamap.sctx.tencent.TencentSctxSnapshot;
import com.evterix.didamap.util.ColorUtils2;
import com.tencent.map.lssupport.bean.TLSBRouteTrafficItem;
import com.tencent.map.lssupport.bean.TLSLatlng;
import com.tencent.navix.api.model.NavDriveRoute;
import com.tencent.navix.api.model.NavRouteSegment;
import com.tencent.navix.api.model.NavRouteSegmentRoadName;
import com.tencent.navix.api.model.NavRouteTrafficItem;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class RouteConverter {
    /**
     * Route snapshot with final fields: routeId must be non-blank, distance and time must be
     * non-negative, and there must be at least two valid points; both lists are new ArrayLists
     * filled in the constructor.
     */
    public static final class SegmentRoute {
        public final String routeId;
        public final int distance;
        public final int time;
        public final List<TLSLatlng> points;
        public final List<TLSBRouteTrafficItem> trafficItems;

        private SegmentRoute(String routeId, int distance, int time, List<TLSLatlng> points,
                             List<TLSBRouteTrafficItem> trafficItems) {
            // requireNonEmpty throws for a null or whitespace-only id, with the message "segment
            // routeId is empty".
            this.routeId = SctxConfig.requireNonEmpty(routeId, "segment routeId");
            if (distance < 0 || time < 0 || points == null || points.size() < 2) {
                throw new IllegalArgumentException("Invalid segment");
            }
            this.distance = distance;
            this.time = time;
            this.points = new ArrayList<>();
            for (TLSLatlng point : points) {
                if (point == null ||
                        !TencentSctxSnapshot.isValidCoordinate(point.getLatitude(), point.getLongitude())) {
                    throw new IllegalArgumentException("Invalid segment point");
                }
                // Each point is copied into a new TLSLatlng, so later changes to the caller's
                // point objects do not reach this route.
                this.points.add(new TLSLatlng(point.getLatitude(), point.getLongitude()));
            }
            this.trafficItems = new ArrayList<>();
            // A null traffic list is allowed and leaves trafficItems empty.
            if (trafficItems != null) {
                for (TLSBRouteTrafficItem item : trafficItems) {
                    // Each traffic item must cover a non-decreasing index range inside the point
                    // list. With 5 points, from=1,to=4 passes, while to=5 or from=3,to=2 throws.
                    if (item == null || item.getFrom() < 0 ||
                            item.getTo() < item.getFrom() || item.getTo() >= points.size()) {
                        throw new IllegalArgumentException("Invalid segment traffic index");
                    }
                    // A delta of 0 makes this a plain copy, so the stored item is a separate
                    // object from the caller's.
                    this.trafficItems.add(offsetTrafficItem(item, 0));
                }
            }
        }
    }

    /**
     * Delegates to shiftItem with the same arguments.
     */
    public static TLSBRouteTrafficItem offsetTrafficItem(TLSBRouteTrafficItem source, int delta) {
        return shiftItem(source, delta);
    }

    /** 复制交通段并按 delta 平移起止索引。 */
    public static TLSBRouteTrafficItem shiftItem(TLSBRouteTrafficItem source, int delta) {
        TLSBRouteTrafficItem target = new TLSBRouteTrafficItem();
        // Only from and to move; distance, color and level are copied unchanged. Example:
        // from=3,to=7 with delta 10 gives from=13,to=17.
        target.setFrom(source.getFrom() + delta);
        target.setTo(source.getTo() + delta);
        target.setDistance(source.getDistance());
        target.setColor(source.getColor());
        target.setLevel(source.getLevel());
        return target;
    }

    /**
     * pointCount should be the polyline's point count, because label ranges are clamped to index
     * pointCount-1.
     */
    public static void applyRoadNames(PolylineOptions target, NavDriveRoute route, int pointCount) {
        // A null target, or a route with no usable road names, leaves the polyline options
        // untouched.
        if (target == null) {
            return;
        }
        List<PolylineOptions.SegmentText> texts = buildSegmentTexts(route, pointCount);
        if (texts.isEmpty()) {
            return;
        }
        RouteRoadNameStyle style = RouteRoadNameStyle.DEFAULT;
        target.text(new PolylineOptions.Text.Builder(texts)
                .size(style.textSize)
                .color(style.textColor)
                .strokeColor(style.strokeColor)
                .build());
    }

    /**
     * Throws for a null route or a null point list; traffic items are optional.
     */
    public static SegmentRoute toSegmentRoute(NavDriveRoute route) {
        if (route == null || route.getRoutePoints() == null) {
            throw new IllegalArgumentException("Missing navigation route");
        }
        List<TLSLatlng> points = new ArrayList<>();
        for (LatLng point : route.getRoutePoints()) {
            // Points are copied without checks here; SegmentRoute's constructor rejects invalid
            // points and lists shorter than two.
            points.add(new TLSLatlng(point.latitude, point.longitude));
        }
        List<TLSBRouteTrafficItem> traffic = new ArrayList<>();
        if (route.getTrafficItems() != null) {
            for (NavRouteTrafficItem item : route.getTrafficItems()) {
                TLSBRouteTrafficItem converted = new TLSBRouteTrafficItem();
                converted.setFrom(item.getFrom());
                converted.setTo(item.getTo());
                converted.setDistance(item.getDistance());
                // The traffic status value is stored as the level and is also mapped through
                // ColorUtils2.getRouteColor to pick the color.
                converted.setLevel(item.getTrafficStatus().asValue());
                converted.setColor(ColorUtils2.getRouteColor(item.getTrafficStatus().asValue(), true));
                traffic.add(converted);
            }
        }
        // Route time is passed through PassengerRouteView.minutesToSeconds before it is stored as
        // SegmentRoute.time.
        return new SegmentRoute(route.getRouteId(), route.getDistance(),
                PassengerRouteView.minutesToSeconds(route.getTime()), points, traffic);
    }

    /**
     * Returns a new list that may be empty but is never null.
     */
    public static List<PolylineOptions.SegmentText> buildSegmentTexts(NavDriveRoute route,
                                                                      int pointCount) {
        List<PolylineOptions.SegmentText> texts = new ArrayList<>();
        // With fewer than two points no index range can hold a label, so the list is returned
        // empty.
        if (route == null || route.getSegmentItems() == null || pointCount < 2) {
            return texts;
        }
        int maxIndex = pointCount - 1;
        for (NavRouteSegment segment : route.getSegmentItems()) {
            if (segment == null) {
                continue;
            }
            // A segment that has road-name entries uses only those entries; its single roadName is
            // read only when that list is null or empty.
            if (segment.getRoadNames() != null && !segment.getRoadNames().isEmpty()) {
                for (NavRouteSegmentRoadName roadName : segment.getRoadNames()) {
                    // Null or blank names are skipped, but the untrimmed name is the one
                    // displayed.
                    if (roadName == null || roadName.getName() == null || roadName.getName().trim().isEmpty()) {
                        continue;
                    }
                    // Ranges are clamped to [0, maxIndex] and kept only when end is strictly after
                    // start. Example: with pointCount 10, from=-2,to=15 becomes 0..9, while
                    // from=9,to=12 becomes 9..9 and is dropped.
                    int start = Math.max(0, roadName.getFrom());
                    int end = Math.min(roadName.getTo(), maxIndex);
                    if (end > start) {
                        texts.add(new PolylineOptions.SegmentText(start, end, roadName.getName()));
                    }
                }
                continue;
            }
            if (segment.getRoadName() == null || segment.getRoadName().trim().isEmpty()) {
                continue;
            }
            // Same clamping and empty-range rule as above, applied to the segment-level name.
            int start = Math.max(0, segment.getFrom());
            int end = Math.min(segment.getTo(), maxIndex);
            if (end > start) {
                texts.add(new PolylineOptions.SegmentText(start, end, segment.getRoadName()));
            }
        }
        return texts;
    }
}
