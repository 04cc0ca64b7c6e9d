/*
 * Keeps the route state of one account: a list of candidate routes, a list of relay routes, and
 * one working route (usingRoute). A candidate chosen by index or id is copied into usingRoute, and
 * mMainRouteIndex records that candidate's position in the list. Routes are created and changed
 * through the nested Editor, which writes straight into the route it wraps, so callers add a route
 * first and then chain setters on the returned Editor. Lookups by route id or order id check
 * usingRoute before the list, and refreshRoutes writes usingRoute back into the list entry at
 * mMainRouteIndex. A static cache shared by all instances remembers recent routes lists so
 * useRouteId can switch to a route from an earlier search, and the static subRoute helpers cut a
 * route down to a range of its points.
 */
package com.tencent.map.lssupport.protocol;

import android.text.TextUtils;

import com.tencent.map.lssupport.bean.TLSAccount;
import com.tencent.map.lssupport.bean.TLSBRoute;
import com.tencent.map.lssupport.bean.TLSBRouteExplain;
import com.tencent.map.lssupport.bean.TLSBRouteSegment;
import com.tencent.map.lssupport.bean.TLSBRouteTrafficItem;
import com.tencent.map.lssupport.bean.TLSBWayPoint;
import com.tencent.map.lssupport.bean.TLSDWayPointInfo;
import com.tencent.map.lssupport.bean.TLSLatlng;
import com.tencent.map.lssupport.utils.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RouteManager implements Serializable {
    private static final long serialVersionUID = -6037304528296331492L;

    /**
     * Position in routes of the route copied into usingRoute, -1 until one is chosen; out-of-range
     * values make getRouteByIndex return null, so refreshRoutes then does nothing. Volatile so
     * reads on other threads see the latest write.
     */
    private volatile int mMainRouteIndex = -1;
    /**
     * Candidate routes in the order they were added; copy-on-write, so deleteOtherRoute can remove
     * entries while iterating over a snapshot. This list object itself is what updateCache places
     * in the shared cache.
     */
    private final List<TLSBRoute> routes = new CopyOnWriteArrayList<>();
    /**
     * Its type is stamped as the source of every route added here, and it tags each log line.
     */
    private final TLSAccount mAccount;

    /**
     * Routes for relay orders, filled by addRelayRoute or copied from another manager;
     * getRouteById and getRouteByOrderId do not search it.
     */
    private final List<TLSBRoute> relayRoutes = new CopyOnWriteArrayList<>();

    /**
     * One object for the manager's lifetime: selecting a route copies data into it instead of
     * replacing it, so a reference from getUsingRoute keeps seeing later selections.
     */
    private final TLSBRoute usingRoute = new TLSBRoute();

    public RouteManager(TLSAccount account) {
        mAccount = account;
    }

    /**
     * Builds a copy of the route limited to the points from startIndex (inclusive) up to
     * startIndex + count, capped before the last point; segments, explains and way points
     * overlapping that range are kept.
     */
    public static TLSBRoute subRouteByIndex(TLSBRoute route, int startIndex, int count) {
        if (route == null || route.getPoints() == null) {
            return null;
        }
        int size = route.getPoints().size();
        if (startIndex >= size) {
            return null;
        }
        // Example: with 10 points, startIndex 2 and count 5 give endIndex 7 and keep points 2 to
        // 6, while count 100 gives endIndex 9 and keeps points 2 to 8. A count of zero or less
        // makes startIndex >= endIndex and returns null.
        int endIndex = Math.min(size - 1, count + startIndex);
        if (startIndex >= endIndex) {
            return null;
        }
        List<TLSLatlng> points = new CopyOnWriteArrayList<>(route.getPoints().subList(startIndex, endIndex));
        List<TLSBRouteSegment> segments = new CopyOnWriteArrayList<>();
        for (TLSBRouteSegment segment : route.getSegments()) {
            // Segments, explains and way points treat endIndex as inclusive, unlike the points
            // sublist, so an item starting at endIndex is kept although that point is not; their
            // indexes are not shifted by startIndex.
            if (segment.getFrom() <= endIndex && segment.getTo() >= startIndex) {
                segments.add(segment);
            }
        }
        List<TLSBRouteExplain> explains = new CopyOnWriteArrayList<>();
        for (TLSBRouteExplain explain : route.getExplains()) {
            if (explain.getFrom() <= endIndex && explain.getTo() >= startIndex) {
                explains.add(explain);
            }
        }
        List<TLSBWayPoint> wayPoints = new CopyOnWriteArrayList<>();
        for (TLSBWayPoint wayPoint : route.getWayPoints()) {
            int pointIndex = wayPoint.getPointIndex();
            if (pointIndex >= startIndex && pointIndex <= endIndex) {
                wayPoints.add(wayPoint);
            }
        }
        TLSBRoute subRoute = new TLSBRoute();
        // copy brings over the route's other fields first, and the four lists set next replace the
        // copied ones. The kept segment, explain and way point objects are the same instances as
        // in the source route.
        subRoute.copy(route);
        subRoute.setPoints(points);
        subRoute.setSegments(segments);
        subRoute.setExplains(explains);
        subRoute.setWayPoints(wayPoints);
        return subRoute;
    }

    public static TLSBRoute subRouteByRange(TLSBRoute route, int fromIndex, int toIndex) {
        // toIndex is exclusive for points: from 3 to 8 on a route with more than 8 points keeps
        // points 3 to 7. An empty or reversed range gives null.
        if (fromIndex >= toIndex) {
            return null;
        }
        return subRouteByIndex(route, fromIndex, toIndex - fromIndex);
    }

    /**
     * Fluent writer over one route: each setter stores its value directly in the wrapped route and
     * returns the same Editor, so calls chain. The constructor is private, so editors come only
     * from the manager's add and edit methods.
     */
    public static class Editor {
        private final TLSBRoute mTheRoute;

        private Editor(TLSBRoute theRoute) {
            mTheRoute = theRoute;
        }

        public Editor setOrderId(String orderId) {
            mTheRoute.setOrderId(orderId);
            return this;
        }

        public Editor setPoints(List<TLSLatlng> points) {
            mTheRoute.setPoints(points);
            return this;
        }

        public Editor setWayPoints(List<TLSBWayPoint> wayPoints) {
            mTheRoute.setWayPoints(wayPoints);
            return this;
        }

        public Editor setOriginalWayPoints(List<TLSDWayPointInfo> wayPoints) {
            mTheRoute.setOriginalWayPoints(wayPoints);
            return this;
        }

        public Editor setRouteExplains(List<TLSBRouteExplain> routeExplains) {
            mTheRoute.setExplains(routeExplains);
            return this;
        }

        public Editor setSegments(List<TLSBRouteSegment> segments) {
            mTheRoute.setSegments(segments);
            return this;
        }

        public Editor setTrafficItems(List<TLSBRouteTrafficItem> trafficItems) {
            mTheRoute.setTrafficItems(trafficItems);
            return this;
        }

        public Editor setRouteId(String routeId) {
            mTheRoute.setRouteId(routeId);
            return this;
        }

        /**
         * Stores only the account's type, the same value the manager stamps on the routes it adds.
         */
        public Editor setSourceFrom(TLSAccount account) {
            mTheRoute.setSourceFrom(account.getType());
            return this;
        }

        public Editor setRemainingDistance(int remainingDistance) {
            mTheRoute.setRemainingDistance(remainingDistance);
            return this;
        }

        public Editor setRemainingTime(int remainingTime) {
            mTheRoute.setRemainingTime(remainingTime);
            return this;
        }

        public Editor setRemainingTrafficCount(int remainingTrafficCount) {
            mTheRoute.setRemainingTrafficCount(remainingTrafficCount);
            return this;
        }

        public Editor setStartPosition(TLSLatlng startPosition) {
            mTheRoute.setStartPosition(startPosition);
            return this;
        }

        public Editor setDestPosition(TLSLatlng destPosition) {
            mTheRoute.setDestPosition(destPosition);
            return this;
        }

        public Editor setDestPositionChanged(boolean destChanged) {
            mTheRoute.setDestChanged(destChanged);
            return this;
        }

        public Editor setPickUpSelected(boolean selected) {
            mTheRoute.setPickUpSelected(selected);
            return this;
        }

        /**
         * Clears the wrapped route through TLSBRoute.clear and, unlike the setters, returns
         * nothing, so it ends a chain.
         */
        public void reset() {
            mTheRoute.clear();
        }

        /**
         * Loads the given route's data into the wrapped route; useRouteIndex uses this to fill
         * usingRoute from a list entry.
         */
        public Editor copy(TLSBRoute route) {
            mTheRoute.copy(route);
            return this;
        }

        public Editor setOnTripSelected(boolean selected) {
            mTheRoute.setOnTripSelected(selected);
            return this;
        }

        public Editor setPointIndex(int pointIndex) {
            mTheRoute.setPointIndex(pointIndex);
            return this;
        }

        public Editor setWebServiceRequestId(String webServiceRequestId) {
            mTheRoute.setWebServiceRequestId(webServiceRequestId);
            return this;
        }

        public Editor setSelectedTime(long selectedTime) {
            mTheRoute.setSelectedTime(selectedTime);
            return this;
        }

        public Editor setTags(String tags) {
            mTheRoute.setTags(tags);
            return this;
        }

        public Editor setStatus(int status) {
            mTheRoute.setStatus(status);
            return this;
        }

        public Editor setFee(int fee) {
            mTheRoute.setFee(fee);
            return this;
        }

        public Editor setRelayOrderRoute(boolean relayOrderRoute) {
            // Returns without change when the editor wraps no route, as happens when
            // editRelayRoute or editRoute find no match for the id.
            if (mTheRoute == null) {
                return this;
            }
            mTheRoute.setRelayOrderRoute(relayOrderRoute);
            return this;
        }

        public Editor setRecalculateType(int recalculateType) {
            mTheRoute.setRecalculateType(recalculateType);
            return this;
        }
    }

    public int getMainRouteIndex() {
        return mMainRouteIndex;
    }

    public TLSLatlng getStartPosition() {
        return usingRoute.getStartPosition();
    }

    public TLSLatlng getDestPosition() {
        return usingRoute.getDestPosition();
    }

    public List<TLSDWayPointInfo> getOriginalWayPoints() {
        return usingRoute.getOriginalWayPoints();
    }

    public List<TLSBWayPoint> getWayPoints() {
        return usingRoute.getWayPoints();
    }

    public List<TLSLatlng> getPoints() {
        return usingRoute.getPoints();
    }

    public int getRemainingDistance() {
        return usingRoute.getRemainingDistance();
    }

    public int getRemainingTime() {
        return usingRoute.getRemainingTime();
    }

    public String getRouteId() {
        return usingRoute.getRouteId();
    }

    public TLSBRoute getUsingRoute() {
        return usingRoute;
    }

    /**
     * Prefers usingRoute, then the first flagged route in list order; null when no route carries
     * the on-trip flag.
     */
    public TLSBRoute getOnTripSelectRoute() {
        if (usingRoute.isOnTripSelected()) {
            return usingRoute;
        }
        for (TLSBRoute route : routes) {
            if (route.isOnTripSelected()) {
                return route;
            }
        }
        return null;
    }

    /**
     * Same search order as getOnTripSelectRoute, but for the pick-up flag.
     */
    public TLSBRoute getPickUpSelectRoute() {
        if (usingRoute.isPickUpSelected()) {
            return usingRoute;
        }
        for (TLSBRoute route : routes) {
            if (route.isPickUpSelected()) {
                return route;
            }
        }
        return null;
    }

    /**
     * Clears usingRoute and both lists, and returns mMainRouteIndex to -1.
     */
    public void resetAll() {
        reset();
        mMainRouteIndex = -1;
        getRoutes().clear();
        getRelayRoutes().clear();
    }

    /**
     * Clears only usingRoute; both lists and mMainRouteIndex stay as they are.
     */
    public void reset() {
        editCurrent().reset();
    }

    public List<TLSBRoute> getRelayRoutes() {
        return relayRoutes;
    }

    /**
     * The route is listed at once with the account type as its source; the caller fills in the
     * rest through the returned Editor.
     */
    public Editor addRelayRoute() {
        TLSBRoute route = new TLSBRoute();
        route.setSourceFrom(mAccount.getType());
        relayRoutes.add(route);

        return new Editor(route);
    }

    public TLSBRoute getRelayRouteById(String routeId) {
        for (TLSBRoute route : relayRoutes) {
            if (route.getRouteId().equals(routeId)) {
                return route;
            }
        }
        return null;
    }

    /**
     * Wraps whatever getRelayRouteById returns, so with no match the Editor holds null.
     */
    public Editor editRelayRoute(String routeId) {
        TLSBRoute route = getRelayRouteById(routeId);
        return new Editor(route);
    }

    /**
     * getRouteById checks usingRoute first, so an id matching it edits the working route, not the
     * list entry.
     */
    public Editor editRoute(String routeId) {
        TLSBRoute route = getRouteById(routeId);
        return new Editor(route);
    }

    public TLSBRoute getRelayRouteByOrderId(String orderId) {
        for (TLSBRoute route : relayRoutes) {
            // A match needs both the order id and the relay-order flag set through
            // Editor.setRelayOrderRoute.
            if (route.getOrderId().equals(orderId) && route.isRelayOrderRoute()) {
                return route;
            }
        }
        return null;
    }

    public Editor addNewRoute() {
        TLSBRoute route = new TLSBRoute();
        route.setSourceFrom(mAccount.getType());
        routes.add(route);
        // Recomputed after each change to the list so mMainRouteIndex keeps tracking usingRoute's
        // position.
        updateMainRouteIndex();

        return new Editor(route);
    }

    public boolean removeRouteById(String routeId) {
        // The route in use cannot be removed: a matching id returns false before the list is
        // searched.
        if (usingRoute.getRouteId()
                .equals(routeId)) {
            return false;
        }
        TLSBRoute toRemoveRoute = null;
        for (TLSBRoute route : routes) {
            if (route.getRouteId()
                    .equals(routeId)) {
                toRemoveRoute = route;
                break;
            }
        }
        if (toRemoveRoute != null) {
            routes.remove(toRemoveRoute);
            // Entries after the removed one shift down: with routes A, B, C and C in use, removing
            // A moves mMainRouteIndex from 2 to 1.
            updateMainRouteIndex();
            return true;
        }
        return false;
    }

    private void updateMainRouteIndex() {
        // Without an id on usingRoute there is nothing to match, so the old index is kept.
        if (TextUtils.isEmpty(usingRoute.getRouteId())) {
            return;
        }
        // Index of the using route in routes, or routes.size() when it is not there
        int index = 0;
        for (TLSBRoute route : routes) {
            if (route.getRouteId()
                    .equals(usingRoute.getRouteId())) {
                break;
            }
            index++;
        }
        mMainRouteIndex = index;
        Logger.devLog(mAccount, "updateMainRouteIndex:" + mMainRouteIndex);
    }

    public TLSBRoute getRouteByIndex(int index) {
        // Covers -1 and any index past the end, so callers can pass mMainRouteIndex unchecked.
        if (index >= 0 && index < routes.size()) {
            return routes.get(index);
        }
        return null;
    }

    public TLSBRoute getRouteById(String routeId) {
        // usingRoute wins over a list entry with the same id, so the caller gets the working copy.
        if (usingRoute.getRouteId()
                .equals(routeId)) {
            return usingRoute;
        }
        for (TLSBRoute route : routes) {
            if (route.getRouteId()
                    .equals(routeId)) {
                return route;
            }
        }
        return null;
    }

    public TLSBRoute getRouteByOrderId(String orderId) {
        // Same order as getRouteById: usingRoute first, then the first list entry with that order
        // id.
        if (usingRoute.getOrderId().equals(orderId)) {
            return usingRoute;
        }
        for (TLSBRoute route : routes) {
            if (route.getOrderId().equals(orderId)) {
                return route;
            }
        }

        return null;
    }

    /**
     * Searches only the list, not usingRoute, and returns a new list that the caller can change
     * without touching the manager.
     */
    public List<TLSBRoute> getRoutesByOrderId(String orderId) {
        List<TLSBRoute> result = new ArrayList<>();
        for (TLSBRoute route : routes) {
            if (route.getOrderId().equals(orderId)) {
                result.add(route);
            }
        }
        return result;
    }

    public int getRouteIndexByRouteId(String routeId) {
        // Returns -1 for a null or empty id and for no match, so an empty id never yields an
        // index.
        if (TextUtils.isEmpty(routeId)) {
            return -1;
        }
        for (int i = 0; i < routes.size(); i++) {
            if (routes.get(i)
                    .getRouteId()
                    .equals(routeId)) {
                return i;
            }
        }
        return -1;
    }

    public List<TLSBRouteTrafficItem> getTrafficItems() {
        return usingRoute.getTrafficItems();
    }

    public List<TLSBRouteTrafficItem> getTrafficItemsWithInternalRoute() {
        return usingRoute.getTrafficItemsWithInternalRoute();
    }

    /**
     * The live list, not a copy; resetAll clears it through this getter.
     */
    public List<TLSBRoute> getRoutes() {
        return routes;
    }

    /**
     * Writes usingRoute's data back into the list entry at mMainRouteIndex, since selecting a
     * route copied it out of the list; does nothing when the index is outside the list.
     */
    public void refreshRoutes() {
        TLSBRoute route = getRouteByIndex(mMainRouteIndex);
        if (route == null) {
            return;
        }
        route.copy(usingRoute);
    }

    public void deleteOtherRoute() {
        // Keep only the route that matches usingRoute
        for (TLSBRoute route : routes) {
            if (!route.getRouteId()
                    .equals(usingRoute.getRouteId())) {
                // Removing inside the loop works because the copy-on-write iterator walks a
                // snapshot.
                routes.remove(route);
            }
        }

        // The kept route is now the only entry, so its index is 0.
        mMainRouteIndex = 0;
        Logger.devLog(mAccount, "delete other route.");
    }

    /**
     * Each call wraps the same usingRoute object, so edits through different Editors land in one
     * place.
     */
    public Editor editCurrent() {
        return new Editor(usingRoute);
    }

    public boolean useRouteAndSelectedByIndex(int index) {
        boolean used = useRouteIndex(index);
        // useRouteIndex succeeds for any index inside the list, so the second test only matters
        // for an index outside it that equals mMainRouteIndex, such as -1 before any selection.
        if (used || (mMainRouteIndex == index && !usingRoute.isOnTripSelected())) {
            editCurrent().setOnTripSelected(true);
            return true;
        }
        return false;
    }

    public boolean useRouteId(String routeId) {
        // With more than one cached list, each cached list is searched from oldest to newest; a
        // hit in a list other than this manager's own replaces this routes contents with that list
        // before selecting by position.
        if (routesCache.size() > 1) {
            for (List<TLSBRoute> list : routesCache) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getRouteId().equals(routeId)) {
                        if (list != routes) {
                            routes.clear();
                            routes.addAll(list);
                        }
                        return useRouteIndex(i);
                    }
                }
            }
        } else {
            // With one cached list or none, only this manager's routes are searched.
            for (int i = 0; i < routes.size(); i++) {
                if (routes.get(i).getRouteId().equals(routeId)) {
                    return useRouteIndex(i);
                }
            }
        }
        return false;
    }

    public boolean useRouteIndex(int index) {
        Logger.devLog(mAccount, "main:" + mMainRouteIndex + "toIndex:" + index);
        TLSBRoute route = getRouteByIndex(index);
        if (route != null) {
            // Afterwards the list entry and usingRoute are separate objects; changes to usingRoute
            // reach the list through refreshRoutes.
            mMainRouteIndex = index;
            editCurrent().copy(route);
            return true;
        }
        return false;
    }

    /**
     * Static, so shared by every RouteManager; entries are the managers' live routes lists, not
     * snapshots, so later changes to a list show through the cache.
     */
    private static final LinkedList<List<TLSBRoute>> routesCache = new LinkedList<>();

    /**
     * Adds the current routes to the shared cache, keeping at most searchCacheSize entries.
     */
    public void updateCache(int searchCacheSize) {
        // A size of 1 or less leaves the cache untouched. With searchCacheSize 3, the fourth call
        // grows the cache to 4 and then drops the oldest entry, leaving 3.
        if (searchCacheSize > 1) {
            routesCache.add(routes);
            Logger.devLog(mAccount, "routesCache.size() = " + routesCache.size() + " cacheSize = " + searchCacheSize);
            if (routesCache.size() > searchCacheSize) {  // drop the oldest entry
                routesCache.removeFirst();
                Logger.devLog(mAccount, "routesCache.size() = " + routesCache.size());
            }
        }
    }

    public TLSAccount getAccount() {
        return mAccount;
    }

    @Override
    public String toString() {
        // The copy methods log this text to record state before and after.
        final StringBuffer sb = new StringBuffer("RouteManager{");
        sb.append("routes=")
                .append(routes);
        sb.append(", relayRoutes=")
                .append(relayRoutes);
        sb.append(", usingRoute=")
                .append(usingRoute);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Synchronized on this manager only; the other manager is read without its lock. The route
     * objects added to the list are shared with the other manager, not copied.
     */
    public synchronized void copyFrom(RouteManager orther, boolean withRelayRoutes) {
        if (orther == null) {
            return;
        }
        Logger.devLog(mAccount, "Route copyFrom start current: " + this);
        Logger.devLog(mAccount, "Route copyFrom start new: " + orther);
        Logger.devLog(mAccount, "withRelayRoutes: " + withRelayRoutes);
        // usingRoute and the index are copied before the empty check, so they change even when the
        // other manager has no routes.
        usingRoute.copy(orther.getUsingRoute());
        mMainRouteIndex = orther.getMainRouteIndex();

        List<TLSBRoute> routes = this.getRoutes();
        List<TLSBRoute> othherRoutes = orther.getRoutes();
        if (othherRoutes.isEmpty()) {
            return;
        }
        routes.clear();
        routes.addAll(othherRoutes);

        // Relay routes are replaced only when withRelayRoutes is set and the other manager has
        // routes; an empty relay list there empties this one.
        if (withRelayRoutes) {
            List<TLSBRoute> relayRoutes = this.getRelayRoutes();
            List<TLSBRoute> orRelatRoutes = orther.getRelayRoutes();
            relayRoutes.clear();
            relayRoutes.addAll(orRelatRoutes);
        }

        Logger.devLog(mAccount, "Route copyFrom end : " + this);
    }

    /**
     * Takes the other manager's routes when fromRoutes is true, otherwise its relay routes; a null
     * or empty source leaves this manager's relay routes unchanged.
     */
    public synchronized void copyRelayRouteFrom(RouteManager orther, boolean fromRoutes) {
        if (orther == null) {
            return;
        }
        Logger.devLog(mAccount, "Route copyRelayRouteFrom start current: " + this);
        Logger.devLog(mAccount, "Route copyRelayRouteFrom start new: " + orther);
        List<TLSBRoute> relayRoutes = this.getRelayRoutes();
        List<TLSBRoute> o = fromRoutes ? orther.getRoutes() : orther.getRelayRoutes();
        if (o == null || o.isEmpty()) {
            return;
        }
        relayRoutes.clear();
        relayRoutes.addAll(o);
        Logger.devLog(mAccount, "Route copyRelayRouteFrom end : " + this);
    }
}
