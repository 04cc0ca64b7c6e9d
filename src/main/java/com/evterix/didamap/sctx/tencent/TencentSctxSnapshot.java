/*
 * Captures a driver order as read-only lists of passengers, each with a stage, and of pickup and
 * dropoff stops in route order. The constructor copies both lists and rejects any inconsistent
 * combination, so holders of an instance can rely on every active passenger having its stops.
 * Query methods decide whether a multi-stop route is needed, and isSameAs and hasSameStops compare
 * two snapshots element by element to detect relevant changes.
 */
package com.evterix.didamap.sctx.tencent;

import app.sctx2.CoordinateConverter;
import app.sctx2.SctxConfig;

import com.tencent.map.lssupport.bean.TLSLatlng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Immutable snapshot of a driver order's passengers and stops.
 */
public final class TencentSctxSnapshot {
    public enum RouteMode {CURRENT_SEGMENT, ALL_REMAINING_STOPS}

    public enum Stage {PICKUP, WAITING, TRIP, FINISHED, CANCELLED}

    public static final class Passenger2 {
        public final String orderId;
        public final boolean shared;
        public final Stage stage;

        public Passenger2(String orderId, boolean shared, Stage stage) {
            this.orderId = SctxConfig.requireNonEmpty(orderId, "passenger orderId");
            if (stage == null) throw new IllegalArgumentException("stage is null");
            this.shared = shared;
            this.stage = stage;
        }

        /**
         * Only FINISHED and CANCELLED are inactive, and the snapshot constructor rejects stops
         * that belong to inactive passengers.
         */
        public boolean isActive() {
            return stage != Stage.FINISHED && stage != Stage.CANCELLED;
        }
    }

    public static final class Stop {
        public final String orderId;
        public final boolean pickup;
        public final double latitude;
        public final double longitude;

        public Stop(String orderId, boolean pickup, double latitude, double longitude) {
            // Coordinates are first passed through CoordinateConverter.fromBaidu, so the stored
            // latitude and longitude are the converted values and validation runs on them.
            this(orderId, pickup, CoordinateConverter.fromBaidu(latitude, longitude));
        }

        public Stop(String orderId, boolean pickup, TLSLatlng coordinate) {
            // The coordinate is read before any check, so a null coordinate fails with
            // NullPointerException rather than IllegalArgumentException.
            final double latitude = coordinate.getLatitude();
            final double longitude = coordinate.getLongitude();
            this.orderId = SctxConfig.requireNonEmpty(orderId, "stop orderId");
            if (!isValidCoordinate(latitude, longitude)) {
                throw new IllegalArgumentException("Invalid stop coordinate");
            }
            this.pickup = pickup;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        /**
         * Key used for duplicate detection: order "A" gives "A:pickup" or "A:dropoff", so each
         * passenger can have at most one stop of each kind.
         */
        public String stopKey() {
            return orderId + (pickup ? ":pickup" : ":dropoff");
        }
    }

    /**
     * Rejects NaN, infinities, latitudes outside -90..90, longitudes outside -180..180 and exactly
     * (0, 0); for example (0, 10) passes while (0, 0) fails.
     */
    public static boolean isValidCoordinate(double latitude, double longitude) {
        return !Double.isNaN(latitude) && !Double.isNaN(longitude)
                && !Double.isInfinite(latitude) && !Double.isInfinite(longitude)
                && latitude >= -90 && latitude <= 90 && longitude >= -180 && longitude <= 180
                && (latitude != 0 || longitude != 0);
    }

    public final String orderId;
    public final boolean pooled;
    /**
     * True only for snapshots built by forPassenger; every other constructor passes false.
     */
    public final boolean sharing;
    public final List<Passenger2> passengers;
    public final List<Stop> stops;
    public final RouteMode routeMode;

    public TencentSctxSnapshot(String orderId, boolean pooled, List<Passenger2> passengers, List<Stop> stops) {
        this(orderId, pooled, passengers, stops, RouteMode.ALL_REMAINING_STOPS);
    }

    /**
     * Builds a non-pooled, sharing snapshot around one passenger; a null passenger is rejected by
     * the constructor's null-passenger check.
     */
    public static TencentSctxSnapshot forPassenger(String orderId, Passenger2 passenger, List<Stop> stops, RouteMode routeMode) {
        return new TencentSctxSnapshot(orderId, false, Collections.singletonList(passenger), stops, routeMode, true);
    }

    public TencentSctxSnapshot(String orderId, boolean pooled, List<Passenger2> passengers, List<Stop> stops, RouteMode routeMode) {
        this(orderId, pooled, passengers, stops, routeMode, false);
    }

    public TencentSctxSnapshot(String orderId, boolean pooled, List<Passenger2> passengers, List<Stop> stops,
                      RouteMode routeMode, boolean sharing) {
        this.sharing = sharing;
        if (routeMode == null) throw new IllegalArgumentException("routeMode is null");
        this.routeMode = routeMode;
        this.orderId = SctxConfig.requireNonEmpty(orderId, "driverOrderId");
        if (passengers == null || stops == null) throw new IllegalArgumentException("Invalid snapshot");
        this.pooled = pooled;
        // Defensive copies: later changes to the caller's lists do not affect the snapshot.
        this.passengers = Collections.unmodifiableList(new ArrayList<>(passengers));
        this.stops = Collections.unmodifiableList(new ArrayList<>(stops));
        // CURRENT_SEGMENT requires exactly one passenger in the copied list.
        if (routeMode == RouteMode.CURRENT_SEGMENT && this.passengers.size() != 1) {
            throw new IllegalArgumentException("Current segment mode requires one non-shared passenger");
        }

        final Map<String, Passenger2> passengerMap = new HashMap<>();
        for (Passenger2 passenger : this.passengers) {
            // Map.put returns the previous value, so a non-null result means two passengers share
            // an orderId.
            if (passenger == null || passengerMap.put(passenger.orderId, passenger) != null) {
                throw new IllegalArgumentException("Duplicate/null passenger");
            }
        }

        final Set<String> stopKeys = new HashSet<>();
        final Set<String> pickedUp = new HashSet<>();
        // Walks stops in list order. Each stop must belong to a known active passenger and have a
        // unique key, an onboard (TRIP) passenger may have only a dropoff, and any other
        // passenger's dropoff must follow its pickup; stops [A:dropoff, A:pickup] for a
        // PICKUP-stage A fail at the first stop.
        for (Stop stop : this.stops) {
            if (stop == null) throw new IllegalArgumentException("Null stop");
            final Passenger2 passenger = passengerMap.get(stop.orderId);
            if (passenger == null || !passenger.isActive() || !stopKeys.add(stop.stopKey())) {
                throw new IllegalArgumentException("Invalid/duplicate stop");
            }
            if (passenger.stage == Stage.TRIP && stop.pickup) {
                throw new IllegalArgumentException("Onboard passenger has pickup stop");
            }
            if (stop.pickup) pickedUp.add(passenger.orderId);
            else if (passenger.stage != Stage.TRIP && !pickedUp.contains(passenger.orderId)) {
                throw new IllegalArgumentException("Dropoff before pickup");
            }
        }
        // Completeness pass: every active passenger needs a dropoff, and one not yet onboard also
        // needs a pickup.
        for (Passenger2 passenger : this.passengers) {
            if (passenger.isActive() && (!stopKeys.contains(passenger.orderId + ":dropoff") ||
                    (passenger.stage != Stage.TRIP && !stopKeys.contains(passenger.orderId + ":pickup")))) {
                throw new IllegalArgumentException("Missing real stop: " + passenger.orderId);
            }
        }
    }

    public boolean hasActivePassenger() {
        for (Passenger2 passenger : passengers) {
            if (passenger.isActive()) return true;
        }
        return false;
    }

    /**
     * True for a pooled order with any active passenger, or for any active shared passenger; a
     * non-pooled order whose only active passenger is not shared needs no route.
     */
    public boolean needsRoute() {
        return isPooledActive() || hasActiveSharedPassenger();
    }

    public boolean isPooledActive() {
        return pooled && hasActivePassenger();
    }

    public boolean hasActiveSharedPassenger() {
        for (Passenger2 passenger : passengers) {
            if (passenger.isActive() && passenger.shared) return true;
        }
        return false;
    }

    /**
     * Linear search; a missing or null orderId throws instead of returning null.
     */
    public Passenger2 getPassenger(String orderId) {
        for (Passenger2 passenger : passengers) {
            if (passenger.orderId.equals(orderId)) return passenger;
        }
        throw new IllegalArgumentException("Passenger is not in snapshot");
    }

    /**
     * Order-sensitive comparison of mode, flags, order id, each passenger's id, shared flag and
     * stage, and each stop's key and exact coordinates; the same passengers in swapped order
     * compare unequal, and a null other throws NullPointerException.
     */
    public boolean isSameAs(TencentSctxSnapshot other) {
        if (sharing != other.sharing || routeMode != other.routeMode || !orderId.equals(other.orderId) || pooled != other.pooled
                || passengers.size() != other.passengers.size() || stops.size() != other.stops.size()) return false;
        for (int i = 0; i < passengers.size(); i++) {
            Passenger2 left = passengers.get(i);
            Passenger2 right = other.passengers.get(i);
            if (!left.orderId.equals(right.orderId) || left.shared != right.shared || left.stage != right.stage) return false;
        }
        for (int i = 0; i < stops.size(); i++) {
            Stop left = stops.get(i);
            Stop right = other.stops.get(i);
            if (!left.stopKey().equals(right.stopKey()) || left.latitude != right.latitude
                    || left.longitude != right.longitude) return false;
        }
        return true;
    }

    /**
     * Like isSameAs but ignores pooled and the passenger list, so a passenger moving from PICKUP
     * to WAITING with unchanged stops is the same here yet different for isSameAs.
     */
    public boolean hasSameStops(TencentSctxSnapshot other) {
        if (sharing != other.sharing || routeMode != other.routeMode
                || !orderId.equals(other.orderId)
                || stops.size() != other.stops.size()) {
            return false;
        }
        for (int i = 0; i < stops.size(); i++) {
            Stop left = stops.get(i);
            Stop right = other.stops.get(i);
            if (!left.stopKey().equals(right.stopKey())
                    || left.latitude != right.latitude
                    || left.longitude != right.longitude) {
                return false;
            }
        }
        return true;
    }
}
