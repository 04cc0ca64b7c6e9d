/*
 * Builds a passenger-side picture of a driver's route from a fetched route-and-position payload,
 * checked against a snapshot of the trip's stops. fromFetchedDataReporting confirms that the
 * payload belongs to the snapshot's driver order and to this passenger's sub-order. It then picks
 * the route index where the visible line ends, copies the points up to it, colours them from
 * traffic items and clips the named segments to it. Finally it chooses a way point whose remaining
 * distance and minutes give the ETA. computeRouteEta repeats only the ETA choice, and buildTrail
 * lists way point positions from the driver up to the passenger's own get-off; a rejection yields
 * null or an empty list.
 */
package com.evterix.didamap.sctx.tencent;

import com.evterix.didamap.util.ColorUtils2;
import com.tencent.map.lssupport.bean.TLSBDriverPosition;
import com.tencent.map.lssupport.bean.TLSBRoute;
import com.tencent.map.lssupport.bean.TLSBRouteSegment;
import com.tencent.map.lssupport.bean.TLSBRouteTrafficItem;
import com.tencent.map.lssupport.bean.TLSBWayPoint;
import com.tencent.map.lssupport.bean.TLSDFetchedData;
import com.tencent.map.lssupport.bean.TLSLatlng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Immutable passenger route/vehicle display data built from fetched driver
 * route and position data. Way point type 1 marks a pick-up, type 2 a get-off.
 */
public final class PassengerRouteView {
	/**
	 * Receives a short reason token, sometimes followed by key=value details such as an index and
	 * a point count. It is called at most once per build, because reportFailure ends the build.
	 */
	public interface FailureListener {
		void onFailure(String reason);
	}

	/**
	 * Route points from index 0 through the chosen end index inclusive, so the size is endIndex +
	 * 1 and equals the length of both colour arrays.
	 */
	public final List<Coordinate> coordinates;
	/**
	 * One colour per coordinate; entry i colours the stretch that starts at point i, except the
	 * last entry, which repeats its predecessor.
	 */
	public final int[] lineColors;
	public final int[] borderColors;
	public final List<RouteSegment> segments;
	public final String routeId;
	/**
	 * Empty when no target way point was chosen and the trip end is not shown, or when the view
	 * was built without a live position.
	 */
	public final String passengerOrderId;
	public final boolean pickup;
	public final boolean hasPosition;
	/**
	 * True only when the matched (attached) coordinate was used and the position is live; a
	 * fallback position never counts as snapped, even when its attached coordinate is used.
	 */
	public final boolean snapped;
	/**
	 * True when the position came from the fetched position history rather than from the live
	 * driver position.
	 */
	public final boolean fallback;
	public final double latitude;
	public final double longitude;
	/**
	 * The matched course when the attached coordinate is used, otherwise the raw bearing; NaN
	 * without a position.
	 */
	public final float bearing;
	public final long positionTime;
	/**
	 * The position's index into the route points, or -1 without a position;
	 * fromFetchedDataReporting rejects a live position whose index lies beyond the visible end.
	 */
	public final int pointIndex;
	/**
	 * Metres or other route units as delivered, and -1 when unknown; remainingTime is in seconds
	 * after conversion from minutes, also -1 when unknown.
	 */
	public final int remainingDistance;
	public final int remainingTime;
	/**
	 * Set when a pick-up way point for this passenger was found lying behind the driver's index,
	 * meaning the driver has passed it.
	 */
	public final boolean pastWaypoint;

	public PassengerRouteView(String routeId, String passengerOrderId,
			boolean pickup,
			List<Coordinate> coordinates, int[] lineColors, int[] borderColors,
			List<RouteSegment> segments, TLSBDriverPosition position,
			int remainingDistance, int remainingTime,
			boolean pastWaypoint, boolean fallback) {
		this.routeId = routeId;
		this.passengerOrderId = passengerOrderId;
		this.pickup = pickup;
		this.coordinates = Collections.unmodifiableList(coordinates);
		this.lineColors = lineColors;
		this.borderColors = borderColors;
		this.segments = Collections.unmodifiableList(segments);
		this.fallback = fallback;
		hasPosition = position != null;
		// The attached (map-matched) coordinate is preferred only when the point index is
		// non-negative and that coordinate is valid; otherwise the raw coordinate is used, and all
		// three values are NaN without a position.
		boolean attached = hasPosition
				&& position.getPointIndex() >= 0
				&& TencentSctxSnapshot.isValidCoordinate(position.getAttachLat(), position.getAttachLng());
		snapped = attached && !fallback;
		latitude = attached ? position.getAttachLat() : hasPosition ?
				position.getLatitude() : Double.NaN;
		longitude = attached ? position.getAttachLng() : hasPosition ?
				position.getLongitude() : Double.NaN;
		bearing = attached ? position.getMatchedCourse() : hasPosition ?
				position.getBearing() : Float.NaN;
		positionTime = hasPosition ? position.getTime() : 0L;
		pointIndex = hasPosition ? position.getPointIndex() : -1;
		this.remainingDistance = remainingDistance;
		this.remainingTime = remainingTime;
		this.pastWaypoint = pastWaypoint;
	}

	/**
	 * clone gives a new array on each call, so a caller editing the result leaves this view's
	 * colours unchanged.
	 */
	public int[] getBorderColors() {
		return borderColors.clone();
	}

	public int[] getLineColors() {
		return lineColors.clone();
	}

	public static PassengerRouteView fromFetchedData(
			TLSDFetchedData data, TencentSctxSnapshot snapshot,
			String passengerOrderId) {
		// Same build with no listener, so every rejection just returns null.
		return fromFetchedDataReporting(data, snapshot, passengerOrderId, null);
	}

	public static PassengerRouteView fromFetchedDataReporting(
			TLSDFetchedData data, TencentSctxSnapshot snapshot,
			String passengerOrderId, FailureListener failureListener) {
		// The first stop is treated as the visible stop, which is why an empty stop list is
		// rejected before anything else is read.
		if (snapshot == null || snapshot.stops.isEmpty()) {
			return reportFailure(failureListener, "snapshot_or_stops_missing");
		}
		String orderId = snapshot.orderId;
		TencentSctxSnapshot.Stop visibleStop = snapshot.stops.get(0);
		if (data == null) {
			return reportFailure(failureListener, "fetched_data_missing");
		}
		if (data.getOrder() == null) {
			return reportFailure(failureListener, "fetched_order_missing");
		}
		if (!orderId.equals(data.getOrder().getOrderId())) {
			return reportFailure(failureListener, "driver_order_mismatch");
		}
		if (!passengerOrderId.equals(data.getOrder().getSubOrderId())) {
			return reportFailure(failureListener,
					"passenger_suborder_mismatch");
		}
		// Rejects a current-segment trip whose fetched order already reports pick-up status while
		// the passenger is in the TRIP stage.
		if (isPickedUp(data, snapshot, passengerOrderId)) {
			return reportFailure(failureListener, "trip_order_received_pickup");
		}
		TLSBRoute route = data.getRoute();
		TLSBDriverPosition position = data.getDriverPosition();
		if (route == null) {
			return reportFailure(failureListener, "route_missing");
		}
		if (route.getPoints() == null || route.getPoints().size() < 2) {
			return reportFailure(failureListener, "route_points_missing_or_short");
		}
		// A route id is required, and a live position must name the same route; a missing position
		// passes this check.
		if (route.getRouteId() == null || route.getRouteId().isEmpty()
				|| (position != null && !route.getRouteId().equals(position.getRouteId()))) {
			return reportFailure(failureListener, "route_position_id_mismatch");
		}
		// The route's own order id is compared only when it is present and non-empty.
		if (route.getOrderId() != null && !route.getOrderId().isEmpty()
				&& !orderId.equals(route.getOrderId())) {
			return reportFailure(failureListener, "route_driver_order_mismatch");
		}

		int driverIndex = position == null ? -1 : position.getPointIndex();
		List<TLSBWayPoint> driverWayPoints = position == null ?
				null : position.getWayPoints();
		// The position is rejected only when neither the attached coordinate (with a non-negative
		// index) nor the raw coordinate is usable.
		boolean attachValid = position != null && driverIndex >= 0
				&& TencentSctxSnapshot.isValidCoordinate(position.getAttachLat(), position.getAttachLng());
		if (position != null && !attachValid
				&& !TencentSctxSnapshot.isValidCoordinate(position.getLatitude(), position.getLongitude())) {
			return reportFailure(failureListener, "driver_coordinate_invalid");
		}

		// In all-remaining-stops mode while heading to a pick-up, this looks for this passenger's
		// pick-up that the driver has already passed, searching the route's way points first and
		// the driver's second.
		TLSBWayPoint pickup = snapshot.routeMode
						== TencentSctxSnapshot.RouteMode.ALL_REMAINING_STOPS
						&& visibleStop.pickup ?
				findPickupWayPoint(route.getWayPoints(), passengerOrderId,
						driverIndex) : null;
		if (pickup == null && snapshot.routeMode
				== TencentSctxSnapshot.RouteMode.ALL_REMAINING_STOPS
				&& visibleStop.pickup) {
			pickup = findPickupWayPoint(driverWayPoints, passengerOrderId,
					driverIndex);
		}
		// Current-segment mode always draws to the route's last point; otherwise the line runs to
		// the end only when the passenger is in TRIP and their get-off is the last point or
		// absent.
		boolean tripEndpointVisible = snapshot.routeMode
				== TencentSctxSnapshot.RouteMode.CURRENT_SEGMENT
				|| hasTripEndpoint(route, snapshot, passengerOrderId);
		boolean pickupEndpoint = snapshot.routeMode
						== TencentSctxSnapshot.RouteMode.CURRENT_SEGMENT
				&& visibleStop.pickup;
		// When the line does not run to the route end, the visible part ends at this passenger's
		// first matching way point in route order, normally the get-off.
		TLSBWayPoint endpoint = null;
		if (!tripEndpointVisible && route.getWayPoints() != null) {
			for (TLSBWayPoint waypoint : route.getWayPoints()) {
				if (waypoint == null
						|| !passengerOrderId.equals(waypoint.getPassengerOrderId())) {
					continue;
				}
				if (pickupEndpoint) {
					if (waypoint.getWayPointType() == 1) {
						endpoint = waypoint;
						break;
					}
				} else if (waypoint.getWayPointType() == 2) {
					endpoint = waypoint;
					break;
				}
			}
		}
		// Second source for the get-off: the driver position's own way point list.
		if (!tripEndpointVisible && endpoint == null && driverWayPoints != null) {
			for (TLSBWayPoint waypoint : driverWayPoints) {
				if (waypoint != null
						&& passengerOrderId.equals(waypoint.getPassengerOrderId())
						&& waypoint.getWayPointType() == 2) {
					endpoint = waypoint;
					break;
				}
			}
		}
		// Last fallback for a single-passenger trip heading to this passenger's pick-up: the line
		// ends at their pick-up way point.
		if (!tripEndpointVisible && endpoint == null
				&& snapshot.passengers.size() == 1 && visibleStop.pickup
				&& passengerOrderId.equals(visibleStop.orderId)
				&& route.getWayPoints() != null) {
			for (TLSBWayPoint waypoint : route.getWayPoints()) {
				if (waypoint != null
						&& passengerOrderId.equals(waypoint.getPassengerOrderId())
						&& waypoint.getWayPointType() == 1) {
					endpoint = waypoint;
					break;
				}
			}
		}
		if (endpoint == null && !tripEndpointVisible) {
			return reportFailure(failureListener,
					"visible_endpoint_missing routeWaypoints="
							+ (route.getWayPoints() == null ? 0 : route.getWayPoints().size())
							+ " currentTargetPickup=" + visibleStop.pickup);
		}
		// Example: with 50 points and a get-off at index 30, endIndex is 30 and 31 coordinates are
		// copied.
		int endIndex = tripEndpointVisible ? route.getPoints().size() - 1
				: endpoint.getPointIndex();
		// When a passed pick-up was found and the driver is already beyond the endpoint, the line
		// is stretched to the last point so the driver stays on it. Example: 50 points, endpoint
		// 30, driver 40 gives endIndex 49.
		if (pickup != null && driverIndex > endIndex
				&& driverIndex < route.getPoints().size()) {
			endIndex = route.getPoints().size() - 1;
		}
		// endIndex must be at least 1 so that the drawn line has two points.
		if (endIndex < 1 || endIndex >= route.getPoints().size()) {
			return reportFailure(failureListener,
					"visible_endpoint_index_invalid index=" + endIndex
							+ " points=" + route.getPoints().size());
		}
		if (driverIndex > endIndex) {
			return reportFailure(failureListener,
					"driver_position_after_visible_endpoint");
		}

		List<Coordinate> coordinates = new ArrayList<>();
		// The loop is inclusive of endIndex, and one null or invalid point rejects the whole build
		// rather than leaving a gap.
		for (int i = 0; i <= endIndex; i++) {
			TLSLatlng point = route.getPoints().get(i);
			if (point == null
					|| !TencentSctxSnapshot.isValidCoordinate(
							point.getLatitude(), point.getLongitude())) {
				return reportFailure(failureListener,
						"route_coordinate_invalid index=" + i);
			}
			coordinates.add(new Coordinate(point.getLatitude(), point.getLongitude()));
		}
		int[] lineColors = new int[coordinates.size()];
		int[] borderColors = new int[coordinates.size()];
		// Every point starts with the colours for code 3; traffic items then overwrite their
		// half-open range from to to, clipped to the array length.
		Arrays.fill(lineColors, ColorUtils2.getRouteColor(3, true));
		Arrays.fill(borderColors, ColorUtils2.getTrafficColor(3, true));
		if (route.getTrafficItems() != null) {
			for (TLSBRouteTrafficItem item : route.getTrafficItems()) {
				// Items with a negative start or an empty or reversed range are ignored.
				if (item == null || item.getFrom() < 0
						|| item.getTo() <= item.getFrom()) {
					continue;
				}
				int lineColor = ColorUtils2.getRouteColor(item.getColor(), true);
				int borderColor = ColorUtils2.getTrafficColor(item.getColor(), true);
				for (int i = item.getFrom(); i < item.getTo()
						&& i < lineColors.length; i++) {
					lineColors[i] = lineColor;
					borderColors[i] = borderColor;
				}
			}
		}
		// The last point starts no stretch of its own, so it takes the colour of the stretch that
		// ends at it. Example: [a, b, c] becomes [a, b, b].
		if (lineColors.length > 1) {
			lineColors[lineColors.length - 1] = lineColors[lineColors.length - 2];
			borderColors[borderColors.length - 1] = borderColors[borderColors.length - 2];
		}
		List<RouteSegment> segments = buildSegments(route, endIndex);

		// Without a live position, the newest usable history position on the same route is shown.
		// The ETA stays -1 and the target stays empty; fallback is true only if such a position
		// exists.
		if (position == null) {
			TLSBDriverPosition latestPosition = findLatestPosition(
					data.getPositions(), route.getRouteId());
			return new PassengerRouteView(route.getRouteId(), "", false, coordinates,
					lineColors, borderColors, segments, latestPosition,
					-1, -1, false,
					latestPosition != null);
		}
		// By default the ETA target is the snapshot's visible stop.
		String targetOrder = visibleStop.orderId;
		boolean targetPickup = visibleStop.pickup;
		// For a shared trip in all-remaining-stops mode with no passed pick-up, the target becomes
		// the earliest pick-up or get-off of any passenger between the driver and endIndex. This
		// passenger's own pick-up is skipped once they are in TRIP. Example: driver at 10, another
		// pick-up at 15 and a get-off at 12 selects the get-off at 12.
		if (pickup == null && snapshot.sharing
				&& snapshot.routeMode == TencentSctxSnapshot.RouteMode.ALL_REMAINING_STOPS) {
			TLSBWayPoint earliestVisible = null;
			if (route.getWayPoints() != null) {
				for (TLSBWayPoint candidate : route.getWayPoints()) {
					if (candidate == null || candidate.getPassengerOrderId() == null
							|| candidate.getPassengerOrderId().isEmpty()
							|| (passengerOrderId.equals(candidate.getPassengerOrderId())
									&& snapshot.getPassenger(passengerOrderId).stage
											== TencentSctxSnapshot.Stage.TRIP
									&& candidate.getWayPointType() == 1)) {
						continue;
					}
					// A negative driver index is clamped to 0 so that way points from the route
					// start still qualify.
					int floorIndex = Math.max(0, position.getPointIndex());
					if (candidate.getPointIndex() < floorIndex
							|| candidate.getPointIndex() > endIndex) {
						continue;
					}
					if ((candidate.getWayPointType() == 1
									|| candidate.getWayPointType() == 2)
							&& (earliestVisible == null
									|| candidate.getPointIndex()
											< earliestVisible.getPointIndex())) {
						earliestVisible = candidate;
					}
				}
			}
			// With no candidate, the target order becomes "" with pickup false, so the searches
			// below match only way points carrying an empty passenger id.
			targetOrder = earliestVisible == null ? "" :
					earliestVisible.getPassengerOrderId();
			targetPickup = earliestVisible != null
					&& earliestVisible.getWayPointType() == 1;
		}
		// A passed pick-up wins. In current-segment mode with the whole route shown, no way point
		// is used. Otherwise the driver's way points are searched first, and the route's are
		// searched second outside current-segment mode.
		TLSBWayPoint selected = pickup != null ? pickup : tripEndpointVisible
				&& snapshot.routeMode == TencentSctxSnapshot.RouteMode.CURRENT_SEGMENT ?
				null : findWayPoint(position.getWayPoints(), targetOrder,
						targetPickup, position.getPointIndex(), endIndex);
		if (selected == null && snapshot.routeMode
				!= TencentSctxSnapshot.RouteMode.CURRENT_SEGMENT) {
			selected = findWayPoint(
					route.getWayPoints(), targetOrder, targetPickup,
					position.getPointIndex(), endIndex);
		}
		// Without a selected way point, the route totals are used only when the trip end is shown;
		// otherwise the ETA is -1.
		int remainingDistance = selected == null ? (tripEndpointVisible ?
				route.getRemainingDistance() : -1) : selected.getRemainingDistance();
		int remainingTime = selected == null
				? (tripEndpointVisible ? minutesToSeconds(route.getRemainingTime())
						: -1)
				: minutesToSeconds(selected.getRemainingTime());
		// The target passenger and pick-up flag come from the selected way point when there is
		// one; pastWaypoint records whether a passed pick-up drove the choice.
		return new PassengerRouteView(
				route.getRouteId(),
				selected == null ? (tripEndpointVisible ? passengerOrderId : "") :
						selected.getPassengerOrderId(),
				selected == null ? (tripEndpointVisible && visibleStop.pickup) :
						selected.getWayPointType() == 1,
				coordinates, lineColors, borderColors, segments, position,
				remainingDistance, remainingTime,
				pickup != null, false);
	}

	/**
	 * Applies the same order, route and pickup checks as the view builder, without copying
	 * geometry or needing a driver position. It returns null on any mismatch, on a missing end, or
	 * when either result is negative.
	 */
	public static RouteEta computeRouteEta(
			TLSDFetchedData data, TencentSctxSnapshot snapshot,
			String passengerOrderId) {
		if (data == null || snapshot == null || snapshot.stops.isEmpty()
				|| data.getOrder() == null
				|| !snapshot.orderId.equals(data.getOrder().getOrderId())
				|| !passengerOrderId.equals(data.getOrder().getSubOrderId())) {
			return null;
		}
		if (isPickedUp(data, snapshot, passengerOrderId)) {
			return null;
		}
		TLSBRoute route = data.getRoute();
		if (route == null || route.getRouteId() == null
				|| route.getRouteId().isEmpty()
				|| (route.getOrderId() != null && !route.getOrderId().isEmpty()
						&& !snapshot.orderId.equals(route.getOrderId()))) {
			return null;
		}
		int remainingDistance;
		int remainingTime;
		// Current-segment mode uses the route totals directly.
		if (snapshot.routeMode == TencentSctxSnapshot.RouteMode.CURRENT_SEGMENT) {
			remainingDistance = route.getRemainingDistance();
			remainingTime = minutesToSeconds(route.getRemainingTime());
		} else {
			boolean tripEndpointVisible = hasTripEndpoint(route, snapshot,
					passengerOrderId);
			// Starts at the last point when the trip end is shown; the loop then overrides it with
			// this passenger's get-off, and the last get-off in list order wins because the loop
			// does not stop.
			int endIndex = tripEndpointVisible ? route.getPoints().size() - 1 : -1;
			if (route.getWayPoints() != null) {
				for (TLSBWayPoint waypoint : route.getWayPoints()) {
					if (waypoint == null
							|| !passengerOrderId.equals(waypoint.getPassengerOrderId())) {
						continue;
					}
					if (waypoint.getWayPointType() == 2) {
						endIndex = waypoint.getPointIndex();
					}
				}
			}
			// -1 means there is neither a get-off nor a visible trip end, so no ETA can be
			// anchored.
			if (endIndex < 0) {
				return null;
			}
			TLSBWayPoint selected = null;
			if (route.getWayPoints() != null) {
				// Picks the earliest pick-up or get-off of any passenger up to endIndex. Unlike
				// the view builder, the lower bound here is 0, not the driver's index.
				for (TLSBWayPoint waypoint : route.getWayPoints()) {
					if (waypoint == null
							|| waypoint.getPassengerOrderId() == null
							|| waypoint.getPassengerOrderId().isEmpty()
							|| waypoint.getPointIndex() < 0
							|| waypoint.getPointIndex() > endIndex
							|| (waypoint.getWayPointType() != 1
									&& waypoint.getWayPointType() != 2)
							|| (passengerOrderId.equals(waypoint.getPassengerOrderId())
									&& snapshot.getPassenger(passengerOrderId).stage
											== TencentSctxSnapshot.Stage.TRIP
									&& waypoint.getWayPointType() == 1)) {
						continue;
					}
					if (selected == null
							|| waypoint.getPointIndex() < selected.getPointIndex()) {
						selected = waypoint;
					}
				}
			}
			if (selected == null && !tripEndpointVisible) {
				return null;
			}
			remainingDistance = (selected == null ? route.getRemainingDistance() :
					selected.getRemainingDistance());
			remainingTime = minutesToSeconds(
					selected == null ? route.getRemainingTime() :
							selected.getRemainingTime());
		}
		// A route-level -1 or a negative way point value turns the whole result into null rather
		// than a partial ETA.
		return remainingDistance < 0 || remainingTime < 0 ? null
				: new RouteEta(route.getRouteId(), remainingDistance, remainingTime);
	}

	/**
	 * Clips each named segment to the range from max(0, from) to min(to, endIndex) and drops blank
	 * names and empty results. Example: with endIndex 50, a segment from 40 to 60 becomes 40 to
	 * 50, and one from 55 is dropped.
	 */
	public static List<RouteSegment> buildSegments(
			TLSBRoute route, int endIndex) {
		List<RouteSegment> output = new ArrayList<>();
		if (route.getSegments() == null) {
			return output;
		}
		for (TLSBRouteSegment segment : route.getSegments()) {
			if (segment == null || segment.getName() == null
					|| segment.getName().trim().isEmpty()) {
				continue;
			}
			int start = Math.max(0, segment.getFrom());
			int end = Math.min(segment.getTo(), endIndex);
			if (end > start) {
				output.add(new RouteSegment(start, end, segment.getName()));
			}
		}
		return output;
	}

	/**
	 * Produced only for a passenger in TRIP under all-remaining-stops mode, using the live
	 * position's way points at or ahead of the driver. Any malformed way point, a missing or
	 * duplicate own get-off, or an invalid coordinate yields an empty list rather than a partial
	 * trail.
	 */
	public static List<Coordinate> buildTrail(
			TLSDFetchedData data, TencentSctxSnapshot snapshot,
			String passengerOrderId) {
		if (data == null || snapshot == null || data.getOrder() == null
				|| snapshot.routeMode != TencentSctxSnapshot.RouteMode.ALL_REMAINING_STOPS
				|| snapshot.getPassenger(passengerOrderId).stage != TencentSctxSnapshot.Stage.TRIP
				|| !snapshot.orderId.equals(data.getOrder().getOrderId())
				|| !passengerOrderId.equals(data.getOrder().getSubOrderId())) {
			return Collections.emptyList();
		}
		TLSBDriverPosition position = data.getDriverPosition();
		if (position == null || position.getPointIndex() < 0
				|| position.getRouteId() == null
				|| position.getRouteId().isEmpty()
				|| position.getWayPoints() == null
				|| (data.getRoute() != null && !position.getRouteId().equals(
						data.getRoute().getRouteId()))) {
			return Collections.emptyList();
		}
		List<TLSBWayPoint> events = new ArrayList<>();
		TLSBWayPoint ownDropoff = null;
		for (TLSBWayPoint waypoint : position.getWayPoints()) {
			if (waypoint == null || waypoint.getPointIndex() < 0) {
				return Collections.emptyList();
			}
			if (waypoint.getPointIndex() < position.getPointIndex()) {
				continue;
			}
			// The passenger's own pick-up is skipped because they are already on board.
			if (passengerOrderId.equals(waypoint.getPassengerOrderId())
					&& waypoint.getWayPointType() == 1) {
				continue;
			}
			if (waypoint.getPassengerOrderId() == null
					|| waypoint.getPassengerOrderId().isEmpty()
					|| (waypoint.getWayPointType() != 1
							&& waypoint.getWayPointType() != 2)) {
				return Collections.emptyList();
			}
			events.add(waypoint);
			// Exactly one get-off for this passenger is allowed; a second one voids the trail.
			if (passengerOrderId.equals(waypoint.getPassengerOrderId())
					&& waypoint.getWayPointType() == 2) {
				if (ownDropoff != null) {
					return Collections.emptyList();
				}
				ownDropoff = waypoint;
			}
		}
		if (ownDropoff == null) {
			return Collections.emptyList();
		}
		int endIndex = ownDropoff.getPointIndex();
		// List.sort is stable, so way points sharing an index keep their list order.
		events.sort(PassengerRouteView::compareByPointIndex);
		List<Coordinate> trail = new ArrayList<>();
		Set<String> seenEvents = new HashSet<>();
		for (TLSBWayPoint event : events) {
			if (event.getPointIndex() > endIndex) {
				break;
			}
			TLSLatlng coordinate = event.getPosition();
			// Each passenger-and-type pair may appear once; a repeated pair such as two pick-ups
			// for one order voids the trail.
			if (coordinate == null || !TencentSctxSnapshot.isValidCoordinate(
					coordinate.getLatitude(), coordinate.getLongitude())
					|| !seenEvents.add(event.getPassengerOrderId() + ":"
							+ event.getWayPointType())) {
				return Collections.emptyList();
			}
			trail.add(new Coordinate(
					coordinate.getLatitude(), coordinate.getLongitude()));
			// The trail ends with the passenger's own get-off.
			if (event == ownDropoff) {
				return Collections.unmodifiableList(trail);
			}
		}
		return Collections.emptyList();
	}

	/**
	 * Returns the first pick-up of this passenger lying strictly behind the driver. Example: with
	 * the driver at 20, a pick-up at 12 is returned but one at 20 is not; a negative driver index
	 * returns null.
	 */
	public static TLSBWayPoint findPickupWayPoint(
			List<TLSBWayPoint> points, String passengerOrderId,
			int driverIndex) {
		if (points == null || driverIndex < 0) {
			return null;
		}
		for (TLSBWayPoint point : points) {
			if (point == null || !passengerOrderId.equals(point.getPassengerOrderId())
					|| point.getWayPointType() != 1) {
				continue;
			}
			if (point.getPointIndex() >= 0 && point.getPointIndex() < driverIndex) {
				return point;
			}
		}
		return null;
	}

	/**
	 * Returns the first way point of this passenger whose type matches, whose index lies between
	 * max(0, driverIndex) and endIndex, and whose remaining distance and time are both
	 * non-negative. With pickup false, any type other than 1 matches.
	 */
	public static TLSBWayPoint findWayPoint(
			List<TLSBWayPoint> points, String passengerOrderId,
			boolean pickup, int driverIndex, int endIndex) {
		if (points == null) {
			return null;
		}
		for (TLSBWayPoint point : points) {
			if (point == null || !passengerOrderId.equals(point.getPassengerOrderId())) {
				continue;
			}
			boolean matchesType = pickup == (point.getWayPointType() == 1);
			if (matchesType
					&& point.getPointIndex() >= Math.max(0, driverIndex)
					&& point.getPointIndex() <= endIndex
					&& point.getRemainingDistance() >= 0
					&& point.getRemainingTime() >= 0) {
				return point;
			}
		}
		return null;
	}

	/**
	 * True only in the TRIP stage, and decided by this passenger's first get-off in list order.
	 * Example: with 50 points, a get-off at 49 gives true and one at 30 gives false; an absent or
	 * empty way point list also gives true.
	 */
	public static boolean hasTripEndpoint(
			TLSBRoute route, TencentSctxSnapshot snapshot,
			String passengerOrderId) {
		if (route == null || route.getPoints() == null
				|| route.getPoints().isEmpty()
				|| snapshot.getPassenger(passengerOrderId).stage
						!= TencentSctxSnapshot.Stage.TRIP) {
			return false;
		}
		if (route.getWayPoints() == null || route.getWayPoints().isEmpty()) {
			return true;
		}
		for (TLSBWayPoint waypoint : route.getWayPoints()) {
			if (waypoint == null
					|| !passengerOrderId.equals(waypoint.getPassengerOrderId())
					|| waypoint.getWayPointType() != 2) {
				continue;
			}
			return waypoint.getPointIndex() == route.getPoints().size() - 1;
		}
		// No get-off way point for this passenger: the route end is the endpoint.
		return true;
	}

	public static boolean isPickedUp(
			TLSDFetchedData data, TencentSctxSnapshot snapshot,
			String passengerOrderId) {
		// All three must hold: current-segment mode, the passenger in TRIP, and the fetched order
		// flagged as picked up.
		return snapshot.routeMode
				== TencentSctxSnapshot.RouteMode.CURRENT_SEGMENT
				&& snapshot.getPassenger(passengerOrderId).stage
						== TencentSctxSnapshot.Stage.TRIP
				&& data.getOrder().isPickUpStatus();
	}

	/**
	 * Negative minutes map to -1 as the unknown marker. Example: 5 minutes gives 300 seconds; any
	 * value above Integer.MAX_VALUE / 60 = 35791394 throws rather than wrapping.
	 */
	public static int minutesToSeconds(int minutes) {
		if (minutes < 0) {
			return -1;
		}
		if (minutes > Integer.MAX_VALUE / 60) {
			throw new IllegalArgumentException("ETA overflow");
		}
		return minutes * 60;
	}

	/**
	 * Always returns null, so each rejection path can return this call directly.
	 */
	public static PassengerRouteView reportFailure(
			FailureListener failureListener, String reason) {
		if (failureListener != null) {
			failureListener.onFailure(reason);
		}
		return null;
	}

	/**
	 * Orders way points by ascending route index; Integer.compare avoids the overflow a
	 * subtraction could hit.
	 */
	public static int compareByPointIndex(
			TLSBWayPoint left, TLSBWayPoint right) {
		return Integer.compare(left.getPointIndex(), right.getPointIndex());
	}

	/**
	 * Keeps the newest position on the given route that has a positive time and either a usable
	 * attached coordinate with a non-negative index or a usable raw coordinate. On equal times the
	 * earlier entry stays, since the comparison is strict.
	 */
	public static TLSBDriverPosition findLatestPosition(
			List<TLSBDriverPosition> positions, String routeId) {
		TLSBDriverPosition newest = null;
		if (positions == null) {
			return null;
		}
		for (TLSBDriverPosition position : positions) {
			if (position == null || !routeId.equals(position.getRouteId())
					|| position.getTime() <= 0
					|| !((position.getPointIndex() >= 0
							&& TencentSctxSnapshot.isValidCoordinate(position.getAttachLat(),
									position.getAttachLng()))
							|| TencentSctxSnapshot.isValidCoordinate(position.getLatitude(),
									position.getLongitude()))) {
				continue;
			}
			if (newest == null || position.getTime() > newest.getTime()) {
				newest = position;
			}
		}
		return newest;
	}

	/**
	 * Each field read is guarded against null data, snapshot, route and position, though
	 * passengerOrderId itself must be non-null for the order comparison.
	 */
	public static void logFetchedState(TLSDFetchedData data,
			TencentSctxSnapshot snapshot, String passengerOrderId,
			long generation) {
		TLSBRoute route = data == null ? null : data.getRoute();
		TLSBDriverPosition position = data == null ?
				null : data.getDriverPosition();
		String expectedOrder = snapshot == null ?
				null : snapshot.orderId;
		// Diagnostic text is built but not written anywhere.
		String summary =
				"passenger_pull_raw generation="
						+ generation
						+ " expectedDriverOrder=" + expectedOrder
						+ " expectedPassengerOrder=" + passengerOrderId
						+ " fetchedDriverOrder=" + (data == null
								|| data.getOrder() == null ? null :
								data.getOrder().getOrderId())
						+ " fetchedPassengerOrder=" + (data == null
								|| data.getOrder() == null ? null :
								data.getOrder().getSubOrderId())
						+ " routeOrderId=" + (route == null ?
								null : route.getOrderId())
						+ " routeId=" + (route == null ?
								null : route.getRouteId())
						+ " positionPresent=" + (position != null)
						+ " positionRouteId=" + (position == null ?
								null : position.getRouteId())
						+ " routeOrderMatchesDriver="
						+ (route != null && expectedOrder != null
								&& expectedOrder.equals(route.getOrderId()))
						+ " routeOrderMatchesPassenger="
						+ (route != null
								&& passengerOrderId.equals(route.getOrderId()))
						+ " routePositionMatches=" + (route != null
								&& position != null
								&& route.getRouteId() != null
								&& route.getRouteId().equals(position.getRouteId()))
						+ " routeRemainingDistance=" +
						(route == null ? -1 : route.getRemainingDistance())
						+ " routeRemainingMinutes=" +
						(route == null ? -1 : route.getRemainingTime())
						+ " routePoints=" + (route == null
								|| route.getPoints() == null ?
								0 : route.getPoints().size())
						+ " routeWaypoints=" + (route == null
								|| route.getWayPoints() == null ?
								0 : route.getWayPoints().size())
						+ " routeSegments=" + (route == null
								|| route.getSegments() == null ?
								0 : route.getSegments().size())
						+ " positionIndex=" + (position == null ?
								-1 : position.getPointIndex())
						+ " positionTime=" + (position == null ?
								0L : position.getTime())
						+ " rawCoordinateValid=" + (position != null
								&& TencentSctxSnapshot.isValidCoordinate(position.getLatitude(),
										position.getLongitude()))
						+ " matchedCoordinateValid=" + (position != null
								&& TencentSctxSnapshot.isValidCoordinate(position.getAttachLat(),
										position.getAttachLng()));
		if (route != null && route.getWayPoints() != null) {
			int index = 0;
			// index counts every list entry, including null ones, which print as null with
			// pointIndex -1.
			for (TLSBWayPoint waypoint : route.getWayPoints()) {
				String line =
						"passenger_route_waypoint generation="
								+ generation + " index=" + index++
								+ " passengerOrder=" + (waypoint == null ?
								null : waypoint.getPassengerOrderId())
								+ " type=" + (waypoint == null ?
								null : Integer.valueOf(waypoint.getWayPointType()))
								+ " pointIndex=" + (waypoint == null ?
								-1 : waypoint.getPointIndex());
			}
		}
		if (position != null && position.getWayPoints() != null) {
			int index = 0;
			for (TLSBWayPoint waypoint : position.getWayPoints()) {
				String line =
						"passenger_position_waypoint generation="
								+ generation + " index=" + index++
								+ " passengerOrder=" + (waypoint == null ?
								null : waypoint.getPassengerOrderId())
								+ " type=" + (waypoint == null ?
								null : Integer.valueOf(waypoint.getWayPointType()))
								+ " pointIndex=" + (waypoint == null ?
								-1 : waypoint.getPointIndex())
								+ " remainingDistance=" + (waypoint == null ?
								-1 : waypoint.getRemainingDistance())
								+ " remainingTime=" + (waypoint == null ?
								-1 : waypoint.getRemainingTime());
			}
		}
	}

	/**
	 * A plain latitude and longitude pair; the builders in this class create one only after
	 * isValidCoordinate accepts the values.
	 */
	public static final class Coordinate {
		public final double latitude;
		public final double longitude;

		public Coordinate(double latitude, double longitude) {
			this.latitude = latitude;
			this.longitude = longitude;
		}
	}

	/**
	 * Produced by buildSegments with 0 <= start < end <= the view's end index, so it always refers
	 * to copied coordinates.
	 */
	public static final class RouteSegment {
		public final int start;
		public final int end;
		public final String name;

		public RouteSegment(int start, int end, String name) {
			this.start = start;
			this.end = end;
			this.name = name;
		}
	}

	/**
	 * Remaining distance and remaining time in seconds; computeRouteEta creates one only when both
	 * values are non-negative.
	 */
	public static final class RouteEta {
		public final String routeId;
		public final int remainingDistance;
		public final int remainingTime;

		public RouteEta(String routeId, int distance, int time) {
			this.routeId = routeId;
			remainingDistance = distance;
			remainingTime = time;
		}
	}
}
