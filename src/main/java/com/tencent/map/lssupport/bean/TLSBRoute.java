/*
 * Holds one route as a serializable bean: ids, polyline points, traffic items, way points,
 * segments, explains, endpoints, selection flags and remaining counts. Setters store the caller's
 * lists as given. copy duplicates another route into fresh lists, and clear resets nearly every
 * field. getTrafficItemsWithInternalRoute builds a new traffic list in which each internal-route
 * explain range is recoloured with its own colour code.
 */
package com.tencent.map.lssupport.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@SuppressWarnings("unused")
public class TLSBRoute implements Serializable {
    /**
     * Used as the prefix of the toString output.
     */
    private static final String TAG = "TLSBRoute";
    private static final long serialVersionUID = -1397326438205765023L;

    /**
     * Both ids default to "" and clear returns them to "", but their setters may store null.
     */
    private String orderId = "";
    private String routeId = "";

    //路线坐标点组
    private List<TLSLatlng> points;
    //拥堵信息组
    private List<TLSBRouteTrafficItem> trafficItems;
    //途经点
    private List<TLSBWayPoint> wayPoints;
    //原始途经点
    private List<TLSDWayPointInfo> originalWayPoints;
    //路线分段信息
    private List<TLSBRouteSegment> mSegments;
    //路线说明信息
    private List<TLSBRouteExplain> mExplains;
    //起点
    private TLSLatlng mStartPosition;
    //终点
    private TLSLatlng mDestPosition;
    //是否选中接驾路线
    private boolean isPickUpSelected;
    //是否选中送驾路线
    private boolean isOnTripSelected;
    //路线来源
    private int sourceFrom;
    //路线tag
    private String mTags;
    //剩余距离
    private int remainingDistance;
    //剩余时间
    private int remainingTime;
    //剩余路口数
    private int remainingTrafficCount;
    //经过点个数
    private int pointIndex;
    //是否终点改现过
    private boolean isDestChanged;
    //上一次路线重算类型
    private int recalculateType;
    //最后更新路线的时间
    private long selectedTime;
    /**
     * Cleared to "" and copied along with the rest of the route data.
     */
    private String webServiceRequestId;
    /**
     * 费用
     */
    private int fee;
    /**
     * 状态
     */
    private int status;
    /**
     * 额外信息
     */
    private String extraInfo;
    /**
     * 是否是返程订单的路线
     */
    private boolean isRelayOrderRoute;

    /**
     * Colour code given to the replacement traffic item that covers an internal-route range.
     */
    private static final int COLOR_FLAG_INTERNAL_ROUTE = 3; //内部路线颜色

    /**
     * Explain type that marks a range as an internal route in getTrafficItemsWithInternalRoute.
     */
    private static final int ROUTE_EXPLAIN_INTERNAL_ROUTE = 24; //内部路线

    //路线是否存在
    public boolean available() {
        // A route counts as present only with at least one point; an empty list is treated the
        // same as null.
        return points != null && points.size() > 0;
    }

    /**
     * 清空数据
     */
    public void clear() {
        // Each list is emptied before being dropped. Because setters keep the caller's list,
        // clearing here also empties that list for anyone else holding it. selectedTime and
        // isRelayOrderRoute are left as they were.
        routeId = "";
        orderId = "";
        if (points != null) {
            points.clear();
            points = null;
        }
        if (trafficItems != null) {
            trafficItems.clear();
            trafficItems = null;
        }
        if (wayPoints != null) {
            wayPoints.clear();
            wayPoints = null;
        }
        if (originalWayPoints != null) {
            originalWayPoints.clear();
            originalWayPoints = null;
        }
        if (mSegments != null) {
            mSegments.clear();
            mSegments = null;
        }
        if (mExplains != null) {
            mExplains.clear();
            mExplains = null;
        }
        mStartPosition = null;
        mDestPosition = null;
        isPickUpSelected = false;
        isOnTripSelected = false;
        sourceFrom = 0;
        mTags = "";
        remainingDistance = 0;
        remainingTime = 0;
        remainingTrafficCount = 0;
        pointIndex = 0;
        isDestChanged = false;
        recalculateType = 0;
        webServiceRequestId = "";
        fee = 0;
        status = 0;
        extraInfo = "";
    }

    /**
     * 拷贝
     * @param route 目标
     */
    public void copy(TLSBRoute route) {
        // A null source is ignored. Otherwise this route is cleared first, so anything the source
        // lacks (null lists, empty ids) ends up at the cleared defaults rather than at old values.
        if (route == null) {
            return;
        }
        this.clear();
        if (!TextUtils.isEmpty(route.orderId)) {
            this.orderId = route.orderId;
        }
        if (!TextUtils.isEmpty(route.routeId)) {
            this.routeId = route.routeId;
        }
        // Each list is rebuilt as a new list (originalWayPoints as a plain ArrayList), so later
        // adds or removes do not touch the source. Elements and the start and destination points
        // stay shared. selectedTime and isRelayOrderRoute are not copied.
        if (route.points != null) {
            this.points = new CopyOnWriteArrayList<>(route.points);
        }
        if (route.trafficItems != null) {
            this.trafficItems = new CopyOnWriteArrayList<>(route.trafficItems);
        }
        if (route.wayPoints != null) {
            this.wayPoints = new CopyOnWriteArrayList<>(route.wayPoints);
        }
        if(route.originalWayPoints != null) {
            this.originalWayPoints = new ArrayList<>(route.originalWayPoints);
        }
        if (route.mSegments != null) {
            this.mSegments = new CopyOnWriteArrayList<>(route.mSegments);
        }
        if (route.mExplains != null) {
            this.mExplains = new CopyOnWriteArrayList<>(route.mExplains);
        }
        if (route.mStartPosition != null) {
            this.mStartPosition = route.mStartPosition;
        }
        if (route.mDestPosition != null) {
            this.mDestPosition = route.mDestPosition;
        }
        this.mTags = route.mTags;
        this.isPickUpSelected = route.isPickUpSelected;
        this.isOnTripSelected = route.isOnTripSelected;
        this.sourceFrom = route.sourceFrom;
        this.remainingTime = route.remainingTime;
        this.remainingDistance = route.remainingDistance;
        this.remainingTrafficCount = route.remainingTrafficCount;
        this.pointIndex = route.pointIndex;
        this.isDestChanged = route.isDestChanged;
        this.recalculateType = route.recalculateType;
        this.webServiceRequestId = route.webServiceRequestId;
        this.fee = route.fee;
        this.status = route.status;
        this.extraInfo = route.extraInfo;
    }

    public TLSLatlng getDestPosition() {
        return mDestPosition;
    }

    public List<TLSBRouteExplain> getExplains() {
        return mExplains;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public int getFee() {
        return fee;
    }

    public String getOrderId() {
        return orderId;
    }

    public List<TLSDWayPointInfo> getOriginalWayPoints() {
        return originalWayPoints;
    }

    public int getPointIndex() {
        return pointIndex;
    }

    /**
     * Returns the stored list itself, so a caller that edits it edits this route.
     */
    public List<TLSLatlng> getPoints() {
        return points;
    }

    public int getRecalculateType() {
        return recalculateType;
    }

    public int getRemainingDistance() {
        return remainingDistance;
    }

    public int getRemainingTime() {
        return remainingTime;
    }

    public int getRemainingTrafficCount() {
        return remainingTrafficCount;
    }

    public String getRouteId() {
        // Maps a null id, which setRouteId allows, to "".
        return routeId == null ? "" : routeId;
    }

    public List<TLSBRouteSegment> getSegments() {
        return mSegments;
    }

    public long getSelectedTime() {
        return selectedTime;
    }

    public int getSourceFrom() {
        return sourceFrom;
    }

    public TLSLatlng getStartPosition() {
        return mStartPosition;
    }

    public int getStatus() {
        return status;
    }

    public String getTags() {
        return mTags;
    }

    public List<TLSBRouteTrafficItem> getTrafficItems() {
        return trafficItems;
    }

    /**
     * 在已有colortype 1,2的颜色上，额外再加一段颜色colortype 3用作内部路线显示
     */
    public List<TLSBRouteTrafficItem> getTrafficItemsWithInternalRoute() {
        // 如果没有step数据
        if (mExplains == null || mExplains.isEmpty()) {
            // With no explains, the stored list is returned as is, possibly null, rather than a
            // copy.
            return trafficItems;
        }

        // 如果有step数据，且是内部路线的话，就要改路况
        int routeSize = trafficItems == null ? 0 : trafficItems.size();
        // With no traffic items there is nothing to recolour, so the stored list (null or empty)
        // is returned.
        if (routeSize == 0) { //如果没有路况，则不要动了
            return trafficItems;
        }

        // Works on a copy so the stored trafficItems stay unchanged. Each internal explain is
        // applied to the result of the previous ones.
        List<TLSBRouteTrafficItem> targetItems = new CopyOnWriteArrayList<TLSBRouteTrafficItem>(trafficItems);
        for (TLSBRouteExplain routeExplain : mExplains) {
            if (routeExplain == null) {
                continue;
            }

            // 如果是内部路线
            if (routeExplain.getRouteExplainType() == ROUTE_EXPLAIN_INTERNAL_ROUTE) {
                int explainFrom = routeExplain.getFrom();
                int explainTo = routeExplain.getTo();
                // Skips explains with a negative end or with an empty or reversed range.
                if (explainFrom < 0 || explainTo < 0 || explainTo <= explainFrom) {
                    continue;
                }


                int targetSize = targetItems.size();
                int roadIndex_AffectedForInternalRoute_begin = -1;
                int roadIndex_AffectedForInternalRoute_end = -1;
                // Finds begin as the last item whose range [from, to) contains explainFrom, and
                // end as the last item whose range (from, to] contains explainTo. Items with a
                // null value or an invalid range are ignored.
                for (int index = 0; index < targetSize; index ++) {
                    TLSBRouteTrafficItem roadItem = targetItems.get(index);
                    if (roadItem == null) {
                        continue;
                    }

                    int roadFrom = roadItem.getFrom();
                    int roadTo = roadItem.getTo();
                    if (roadFrom < 0 || roadTo < 0 || roadTo <= roadFrom) {
                        continue;
                    }

                    // 两个范围，首尾穿插共四种情况，需要考虑最全
                    if ( (explainFrom >= roadFrom && explainFrom < roadTo) ) {
                        roadIndex_AffectedForInternalRoute_begin = index;
                    }

                    if (explainTo > roadFrom && explainTo <= roadTo) {
                        roadIndex_AffectedForInternalRoute_end = index;
                    }
                }

                // 如果有受影响的路况
                if (roadIndex_AffectedForInternalRoute_begin == -1 || roadIndex_AffectedForInternalRoute_end == -1) {
                    continue;
                }
                // end can come before begin only when items overlap or are out of order; such
                // explains are skipped.
                if (roadIndex_AffectedForInternalRoute_end < roadIndex_AffectedForInternalRoute_begin) {
                    continue;
                }

                // Example: items [0,10) colour 1, [10,20) colour 2 and [20,30) colour 1, with an
                // explain from 5 to 25. begin is 0 and end is 2, and the result is [0,5) colour 1,
                // [5,25) colour 3, [25,30) colour 1.
                TLSBRouteTrafficItem leftRoadItem = targetItems.get(roadIndex_AffectedForInternalRoute_begin);
                TLSBRouteTrafficItem rightRoadItem = targetItems.get(roadIndex_AffectedForInternalRoute_end);
                int leftRoadFrom = leftRoadItem.getFrom();  //左边界from
                int rightRoadTo = rightRoadItem.getTo();    //最右边界to

                List<TLSBRouteTrafficItem> leftRoads = new CopyOnWriteArrayList<>(); //左边 路况，还在外面
                List<TLSBRouteTrafficItem> interRoads = new CopyOnWriteArrayList<>();  //中间 路况，还在里面
                List<TLSBRouteTrafficItem> rightRoads = new CopyOnWriteArrayList<>(); //右边 路况，还在外面

                // The sides are copied out of subList views before targetItems is rebuilt. Reading
                // a view after its backing list changes would fail.
                leftRoads = new CopyOnWriteArrayList<>(targetItems.subList(0, roadIndex_AffectedForInternalRoute_begin));
                rightRoads = new CopyOnWriteArrayList<>(targetItems.subList(roadIndex_AffectedForInternalRoute_end + 1, targetSize));
                
                // When the boundary item starts exactly at explainFrom, no trimmed left piece is
                // added.
                if (leftRoadFrom < explainFrom) { //如果左边界颜色的点有覆盖到explain的起始点
                    TLSBRouteTrafficItem newRouteTrafficItem = new TLSBRouteTrafficItem();
                    newRouteTrafficItem.setFrom(leftRoadFrom);
                    newRouteTrafficItem.setTo(explainFrom);
                    newRouteTrafficItem.setColor(leftRoadItem.getColor());
                    leftRoads.add(newRouteTrafficItem);
                }

                if (rightRoadTo > explainTo) {
                    TLSBRouteTrafficItem newRouteTrafficItem = new TLSBRouteTrafficItem();
                    newRouteTrafficItem.setFrom(explainTo);
                    newRouteTrafficItem.setTo(rightRoadTo);
                    newRouteTrafficItem.setColor(rightRoadItem.getColor());
                    // Inserting at the front keeps the right-hand items in ascending order after
                    // the trimmed piece.
                    rightRoads.add(0, newRouteTrafficItem); // 注意插入位置，须在右边路况最前面
                }

                TLSBRouteTrafficItem tempItem = new TLSBRouteTrafficItem();
                tempItem.setFrom(explainFrom);
                tempItem.setTo(explainTo);
                tempItem.setColor(COLOR_FLAG_INTERNAL_ROUTE); //内部路线 颜色3
                interRoads.add(tempItem);

                // 重新拼接
                targetItems.clear();
                // targetItems stays the same list object and is refilled in place, so the next
                // explain scans the recoloured list.
                if (!leftRoads.isEmpty()) {
                    targetItems.addAll(leftRoads);
                }
                if (!interRoads.isEmpty()) {
                    targetItems.addAll(interRoads);
                }
                if (!rightRoads.isEmpty()) {
                    targetItems.addAll(rightRoads);
                }
            }
        }
        // Returns a new list whenever both explains and traffic exist, even if no explain matched.
        return targetItems;
    }

    public List<TLSBWayPoint> getWayPoints() {
        return wayPoints;
    }

    public String getWebServiceRequestId() {
        return webServiceRequestId;
    }

    public boolean isDestChanged() {
        return isDestChanged;
    }

    public boolean isOnTripSelected() {
        return isOnTripSelected;
    }

    public boolean isPickUpSelected() {
        return isPickUpSelected;
    }

    public boolean isRelayOrderRoute() {
        return isRelayOrderRoute;
    }

    public void setDestChanged(boolean destChanged) {
        isDestChanged = destChanged;
    }

    public void setDestPosition(TLSLatlng destPosition) {
        this.mDestPosition = destPosition;
    }

    public void setExplains(List<TLSBRouteExplain> explains) {
        this.mExplains = explains;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public void setOnTripSelected(boolean onTripSelected) {
        isOnTripSelected = onTripSelected;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOriginalWayPoints(List<TLSDWayPointInfo> originalWayPoints) {
        this.originalWayPoints = originalWayPoints;
    }

    public void setPickUpSelected(boolean pickUpSelected) {
        isPickUpSelected = pickUpSelected;
    }

    public void setPointIndex(int pointIndex) {
        this.pointIndex = pointIndex;
    }

    public void setPoints(List<TLSLatlng> points) {
        this.points = points;
    }

    public void setRecalculateType(int recalculateType) {
        this.recalculateType = recalculateType;
    }

    public void setRelayOrderRoute(boolean isRelayOrderRoute) {
        this.isRelayOrderRoute = isRelayOrderRoute;
    }

    public void setRemainingDistance(int remainingDistance) {
        this.remainingDistance = remainingDistance;
    }

    public void setRemainingTime(int remainingTime) {
        this.remainingTime = remainingTime;
    }

    public void setRemainingTrafficCount(int remainingTrafficCount) {
        this.remainingTrafficCount = remainingTrafficCount;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public void setSegments(List<TLSBRouteSegment> segments) {
        this.mSegments = segments;
    }

    public void setSelectedTime(long selectedTime) {
        this.selectedTime = selectedTime;
    }

    public void setSourceFrom(int sourceFrom) {
        this.sourceFrom = sourceFrom;
    }

    public void setStartPosition(TLSLatlng startPosition) {
        this.mStartPosition = startPosition;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTags(String tags) {
        this.mTags = tags;
    }

    public void setTrafficItems(List<TLSBRouteTrafficItem> trafficItems) {
        this.trafficItems = trafficItems;
    }

    public void setWayPoints(List<TLSBWayPoint> wayPoints) {
        this.wayPoints = wayPoints;
    }

    public void setWebServiceRequestId(String webServiceRequestId) {
        this.webServiceRequestId = webServiceRequestId;
    }

    @Override
    public String toString() {
        // Prints only the ids, way points, destination and change flag, so points and traffic
        // items do not appear.
        return new StringBuffer(TAG).append("{")
                .append("routeId='")
                .append(routeId).append('\'')
                .append("orderId='")
                .append(orderId).append('\'')
                .append("wayPoints='")
                .append(wayPoints).append('\'')
                .append("mDestPosition='")
                .append(mDestPosition).append('\'')
                .append("isDestChanged='")
                .append(isDestChanged).append('\'')
                .append('}').toString();
    }
}
