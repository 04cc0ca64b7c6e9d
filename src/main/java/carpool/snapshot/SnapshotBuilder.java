/*
 * Converts ride entities into a snapshot of passengers and pickup or drop-off stops for a map SDK.
 * Each ride becomes a RideOrder whose stage resolveStage derives from the driver and passenger
 * status codes. Orders are collected in a LinkedHashMap keyed by ride id, and buildSnapshot turns
 * that map into passenger entries plus an ordered stop list. buildFromRides is the
 * multi-ride-capable path and buildFromRide the single-passenger path. Missing or inconsistent
 * input is rejected with IllegalArgumentException instead of yielding a partial snapshot.
 */
package carpool.snapshot;

import com.tortelix.order.service.data.api.response.carpool.item.MapLineEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MultiRideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideTrackInfoEntity;
import com.evterix.didamap.sctx.tencent.TencentSctxSnapshot;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Static helpers with no state; every method works only on its arguments.
 */
public final class SnapshotBuilder {

    public static TencentSctxSnapshot.Stage stageOf(int driver, int passenger) {
        return resolveStage(driver, passenger);
    }

    /**
     * Rejects a null or empty id and any id already present. Because put runs inside the
     * condition, a duplicate has already replaced the earlier order in target when the exception
     * is thrown.
     */
    public static void addOrder(Map<String, RideOrder> target,
                                 RideOrder order) {
        if (order.id == null || order.id.isEmpty()
                || target.put(order.id, order) != null) {
            throw new IllegalArgumentException("订单ID缺失或重复");
        }
    }

    /**
     * Reads the fixed slots 1 to 3 of a multi-ride entity; slots with a non-positive ride id are
     * skipped by addRideOrder.
     */
    public static void addMultiRideOrders(Map<String, RideOrder> target,
                                           MultiRideEntity multi) {
        if (multi == null) {
            return;
        }
        addRideOrder(target, multi.getRide_id1(),
                multi.getDriver1_status(), multi.getPassenger1_status(),
                multi.getMap_line1());
        addRideOrder(target, multi.getRide_id2(),
                multi.getDriver2_status(), multi.getPassenger2_status(),
                multi.getMap_line2());
        addRideOrder(target, multi.getRide_id3(),
                multi.getDriver3_status(), multi.getPassenger3_status(),
                multi.getMap_line3());
    }

    /**
     * Orders built here always get false for the last constructor flag; a null line leaves from
     * and to null, which buildStopPoint rejects if a stop is later needed.
     */
    public static void addRideOrder(Map<String, RideOrder> target,
                                     long rideId, int driver, int passenger,
                                     MapLineEntity line) {
        if (rideId <= 0) {
            return;
        }
        addOrder(target, new RideOrder(String.valueOf(rideId), driver, passenger,
                line != null ? line.getFrom_poi() : null,
                line != null ? line.getTo_poi() : null, false));
    }

    /**
     * Passenger entries follow the map's iteration order and include finished or cancelled orders;
     * only stops are filtered by activity.
     */
    public static TencentSctxSnapshot buildSnapshot(RideEntity focus,
                                             String focusRideId,
                                             boolean multiRide,
                                             Map<String, RideOrder> orders) {
        List<TencentSctxSnapshot.Passenger2> passengers = new ArrayList<>();
        List<TencentSctxSnapshot.Stop> stops = new ArrayList<>();
        for (RideOrder order : orders.values()) {
            passengers.add(new TencentSctxSnapshot.Passenger2(
                    RideIds.requireRideId(order.id), order.tencent,
                    order.stage));
        }
        if (multiRide) {
            // 合拼场景按接口返回的真实接送顺序生成站点。
            List<RideTrackInfoEntity> nodes = focus.getMulti_track_info();
            // In multi-ride mode stops follow the node order from focus, not the map order.
            if (nodes == null || nodes.isEmpty()) {
                throw new IllegalArgumentException("缺少合拼真实接送顺序");
            }
            for (RideTrackInfoEntity node : nodes) {
                // A null node is not skipped here; it falls through to the check below and throws.
                // Non-null nodes with status 0, 6, 11, 12, 13 or 14 are skipped before their id
                // and action are validated.
                if (node != null && !isActiveStatus(node.getStatus())) {
                    // 跳过非活跃状态的节点。
                    continue;
                }
                // Only actions 1 and 2 pass; isPickUp() then chooses between the order's from and
                // to point.
                if (node == null || !node.isRideIdValid()
                        || (node.getAction() != 1 && node.getAction() != 2)) {
                    throw new IllegalArgumentException("合拼节点身份或动作非法");
                }
                // Each remaining node must name an order already in the map, so track info cannot
                // add passengers.
                RideOrder order = orders.get(String.valueOf(node.getRide_id()));
                if (order == null) {
                    throw new IllegalArgumentException("接送顺序引用未提供的乘客详情");
                }
                if (!order.isActive()) {
                    continue;
                }
                // 行程中不再补已发生的接客。
                if (node.isPickUp() && order.stage == TencentSctxSnapshot.Stage.TRIP) {
                    continue;
                }
                stops.add(buildStopPoint(order, node.isPickUp()));
            }
        } else {
            // Exactly one order is required; an empty map throws here too.
            if (orders.size() != 1) {
                throw new IllegalArgumentException("独享订单集合不唯一");
            }
            RideOrder order = orders.values().iterator().next();
            // Example: stage PICKUP yields two stops, pickup then drop-off; TRIP yields only the
            // drop-off; FINISHED or CANCELLED yields no stops while the passenger entry stays.
            if (order.isActive()) {
                // 独享单不需要发送合拼接送顺序；把已知起终点作为单段路线提供给SDK。
                // 行程中只保留剩余终点。
                if (order.stage != TencentSctxSnapshot.Stage.TRIP) {
                    stops.add(buildStopPoint(order, true));
                }
                stops.add(buildStopPoint(order, false));
            }
        }
        return new TencentSctxSnapshot(focusRideId, true, passengers, stops,
                multiRide ? TencentSctxSnapshot.RouteMode.ALL_REMAINING_STOPS
                        : TencentSctxSnapshot.RouteMode.CURRENT_SEGMENT);
    }

    /**
     * The first ride is the reference: its driver cid must be non-empty and equal on every ride,
     * and its multi_ride slots enter the map before the ride details.
     */
    public static TencentSctxSnapshot buildFromRides(List<RideEntity> rides) {
        if (rides == null || rides.isEmpty()) {
            throw new IllegalArgumentException("缺少司机订单集合");
        }
        RideEntity first = rides.get(0);
        if (first == null || first.getCidForDriver() == null
                || first.getCidForDriver().isEmpty()) {
            throw new IllegalArgumentException("缺少司机身份");
        }
        // Several rides, or one ride that isMultiRide accepts, selects the multi-ride path, which
        // then requires track info on the first ride.
        boolean multiRide = rides.size() > 1 || isMultiRide(first);
        Map<String, RideOrder> orders = new LinkedHashMap<>();
        String focusRideId = RideIds.findFocusRideId(rides);
        // Slot orders go in through addOrder, which throws on duplicates; the details below use
        // plain put, so a ride whose id matches a slot replaces it while keeping the slot's
        // position.
        addMultiRideOrders(orders, first.getMulti_ride());
        // Catches duplicate ids among the rides themselves, which put alone would overwrite
        // without error.
        Set<String> seen = new HashSet<>();
        for (RideEntity ride : rides) {
            if (ride == null || !first.getCidForDriver()
                    .equals(ride.getCidForDriver())) {
                throw new IllegalArgumentException("合拼详情司机不一致");
            }
            if (!seen.add(ride.getId())) {
                throw new IllegalArgumentException("司机子单详情重复");
            }
            orders.put(ride.getId(), new RideOrder(ride));
        }
        return buildSnapshot(first, focusRideId, multiRide, orders);
    }

    /**
     * False only for the six listed codes; any other value, negatives included, counts as active.
     */
    public static boolean isActiveStatus(int status) {
        return status != 0 && status != 12 && status != 13
                && status != 6 && status != 11 && status != 14;
    }

    /**
     * A non-null multi_ride or a count above 1 is enough; a null ride is not multi.
     */
    public static boolean isMultiRide(RideEntity ride) {
        return ride != null && (ride.getMulti_ride() != null
                || ride.getMulti_ride_count() > 1);
    }

    /**
     * Builds one passenger with only its own stops, but the route mode still follows isMultiRide.
     */
    public static TencentSctxSnapshot buildFromRide(RideEntity ride) {
        if (ride == null || ride.getCidForDriver() == null
                || ride.getCidForDriver().isEmpty()) {
            throw new IllegalArgumentException("缺少已关联司机");
        }
        RideOrder order = new RideOrder(ride);
        List<TencentSctxSnapshot.Stop> stops = new ArrayList<>();
        if (order.isActive()) {
            if (order.stage != TencentSctxSnapshot.Stage.TRIP) {
                stops.add(buildStopPoint(order, true));
            }
            stops.add(buildStopPoint(order, false));
        }
        return TencentSctxSnapshot.forPassenger(RideIds.getFocusRideId(ride),
                new TencentSctxSnapshot.Passenger2(RideIds.requireRideId(ride.getId()), order.tencent,
                        order.stage), stops,
                isMultiRide(ride)
                        ? TencentSctxSnapshot.RouteMode.ALL_REMAINING_STOPS
                        : TencentSctxSnapshot.RouteMode.CURRENT_SEGMENT);
    }

    /**
     * The larger code is checked first, then each code separately. Example: driver 50, passenger
     * 60 gives max 60, which matches none of 90, 70, 80, so passenger 60 yields TRIP before the
     * driver check; driver 50, passenger 10 yields WAITING; driver 90 yields CANCELLED regardless
     * of the passenger code.
     */
    public static TencentSctxSnapshot.Stage resolveStage(int driver,
                                                          int passenger) {
        int finalStatus = Math.max(driver, passenger);
        if (finalStatus == 90) {
            return TencentSctxSnapshot.Stage.CANCELLED;
        }
        if (finalStatus == 70 || finalStatus == 80) {
            return TencentSctxSnapshot.Stage.FINISHED;
        }
        if (passenger == 60) {
            return TencentSctxSnapshot.Stage.TRIP;
        }
        if (driver == 50) {
            return TencentSctxSnapshot.Stage.WAITING;
        }
        return TencentSctxSnapshot.Stage.PICKUP;
    }

    public static TencentSctxSnapshot.Stop buildStopPoint(RideOrder order,
                                                boolean pickup) {

        // Coordinates are parsed from strings, latitude first; a non-numeric value throws
        // NumberFormatException.
        MapPointEntity poi = pickup ? order.from : order.to;
        if (poi == null) {
            throw new IllegalArgumentException("缺少真实接送POI");
        }
        return new TencentSctxSnapshot.Stop(RideIds.requireRideId(order.id), pickup,
                Double.parseDouble(poi.getLatitude()),
                Double.parseDouble(poi.getLongitude()));
    }


    /**
     * Per-ride view used for building snapshots; stage is fixed at construction, so a later status
     * change needs a new instance.
     */
    public static final class RideOrder {
        public final String id;
        public final MapPointEntity from;
        public final MapPointEntity to;
        public final boolean tencent;
        public final TencentSctxSnapshot.Stage stage;

        /**
         * Takes id, statuses and points from the entity; ride must be non-null.
         */
        public RideOrder(RideEntity ride) {
            this(ride.getId(), ride.getDriver_status(), ride.getPassenger_status(),
                    ride.getFrom_poi(), ride.getTo_poi(),
                    TencentSctxManager.isTencentRide(ride));
        }

        public RideOrder(String id, int driver, int passenger,
                  MapPointEntity from, MapPointEntity to, boolean tencent) {
            this.id = id;
            this.from = from;
            this.to = to;
            this.tencent = tencent;
            this.stage = stageOf(driver, passenger);
        }
        /**
         * Any stage other than FINISHED or CANCELLED is active, so PICKUP, WAITING and TRIP orders
         * produce stops.
         */
        public boolean isActive() {
            return stage != TencentSctxSnapshot.Stage.FINISHED
                    && stage != TencentSctxSnapshot.Stage.CANCELLED;
        }


    }




}
