/*
 * Combines a route order-list request (cid, route id, type, paging, sort, entry source, tracker,
 * card id, eco type) with client-side paging state. That state is the accumulated item list, the
 * seen and read id sets, the last page number, an earlier package-order count and two flags.
 * setCurPageData replaces the whole state in one call. The item list is transient, so Java
 * serialization drops it, and getRouteLists rebuilds it as an empty list. The id-set getters
 * return a throwaway empty set when null instead of storing one.
 */
package com.tortelix.order.service.logic.param.carpool.driver;

import com.tortelix.order.service.data.api.response.carpool.item.BookingItemType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GetRouteRideListParams implements Serializable {
    /**
     * Cid (请求必填)
     */
    public String userCid;

    /**
     * 路线id
     */
    public long routeId;

    /**
     * 非必填（默认为类型1）
     * 1:当前路线，2:一口价/小费，3:小时单，4:高价单
     */
    public Integer routeType;

    /**
     * 页码 （请求必填）
     */
    public int page;

    /**
     * 每页单数 (必填)
     */
    public int pageSize;

    /**
     * orderBy //非必填，默认时间排序，1=时间排序，2=价格排序
     */
    public int orderBy;

    /**
     * 进入路线类订单列表页面的来源（安全提醒，首页，空驶单）
     */
    public String callPageSource;
    /**
     *  into_param中获取的aiTrack，传给后端
     */
    public String aiTrack;

    /**
     * Stored and returned as given; only the constructor and setCardId write it.
     */
    public String cardId;

    /**
     * Eco促单相关，0.不展示,1.纯ECO单
     */
    public int ecoRouteType;

    /**
     * 获取路线订单服务构造函数
     * @param userCid userCid
     * @param routeId routeId
     * @param routeType routeType
     * @param page page
     * @param pageSize pageSize
     * @param orderBy orderBy
     * @param callPageSource 进入页面的跳转源
     * @param aiTrack 上一次接口返回的aitrack字段
     */
    public GetRouteRideListParams(String userCid, long routeId, Integer routeType, int page, int pageSize, int orderBy, String callPageSource, String aiTrack,
                                  String cardId, int ecoRouteType) {
        // Sets the ten request fields. The paging-state fields declared below keep their initial
        // values: empty list and sets, page number 0, count 0, both flags false.
        this.userCid = userCid;
        this.routeId = routeId;
        this.routeType = routeType;
        this.page = page;
        this.pageSize = pageSize;
        this.orderBy = orderBy;
        this.callPageSource = callPageSource;
        this.aiTrack = aiTrack;
        this.cardId = cardId;
        this.ecoRouteType = ecoRouteType;
    }

    public String getAiTrack() {
        return aiTrack;
    }

    public String getCallPageSource() {
        return callPageSource;
    }

    public String getCardId() {
        return cardId;
    }

    public int getEcoRouteType() {
        return ecoRouteType;
    }

    public void setEcoRouteType(int ecoRouteType) {
        this.ecoRouteType = ecoRouteType;
    }

    /**
     * Marked transient, so after deserialization this reference is null and only getRouteLists
     * restores an empty list. The two id sets, by contrast, are serialized along with the object.
     */
    public transient List<BookingItemType> routeLists = new ArrayList<>();
    public Set<String> existIds = new HashSet<>();
    public Set<String> readIds = new HashSet<>();
    /**
     * Starts at 0 and changes only through setmLastPageNum or setCurPageData.
     */
    public int mLastPageNum = 0;
    public int oldTotalPackageOrderCount;
    public boolean isHasJumpToPackageOrderListPage;
    public boolean isCheckCount;

    /**
     * When the field is null, this returns a new empty set that is not stored, so ids added to it
     * are lost. Use setExistIds to keep them.
     */
    public Set<String> getExistIds() {
        return existIds == null ? new HashSet<>() : existIds;
    }

    public int getOldTotalPackageOrderCount() {
        return oldTotalPackageOrderCount;
    }

    public int getOrderBy() {
        return orderBy;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * Same null handling as getExistIds: a fresh unstored set is returned, so writes to it vanish
     * unless setReadIds is called.
     */
    public Set<String> getReadIds() {
        return readIds == null ? new HashSet<>() : readIds;
    }

    public long getRouteId() {
        return routeId;
    }

    /**
     * 维护页码的List
     * @return List
     */
    public List<BookingItemType> getRouteLists() {
        // Unlike the id-set getters, this stores the new list, so items added through the returned
        // list persist on this object.
        if (this.routeLists == null) {
            this.routeLists = new ArrayList<>();
        }
        return routeLists;
    }

    public Integer getRouteType() {
        return routeType;
    }

    public String getUserCid() {
        return userCid;
    }

    /**
     * Accessor names follow the field mLastPageNum literally, giving getmLastPageNum and
     * setmLastPageNum.
     */
    public int getmLastPageNum() {
        return mLastPageNum;
    }

    public boolean isCheckCount() {
        return isCheckCount;
    }

    public boolean isHasJumpToPackageOrderListPage() {
        return isHasJumpToPackageOrderListPage;
    }


    public void setAiTrack(String aiTrack) {
        this.aiTrack = aiTrack;
    }

    public void setCallPageSource(String callPageSource) {
        this.callPageSource = callPageSource;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCheckCount(boolean checkCount) {
        isCheckCount = checkCount;
    }

    /**
     * Replaces all seven paging-state fields at once by storing the passed references without
     * copying, so later changes to those collections by the caller show up here. A null list is
     * recovered by getRouteLists, while null sets are only masked by their getters.
     */
    public void setCurPageData(List<BookingItemType> routeLists, Set<String> existIds, Set<String> readIds, int mLastPageNum, int oldTotalPackageOrderCount,
                               boolean isHasJumpToPackageOrderListPage, boolean isCheckCount) {
        this.routeLists = routeLists;
        this.existIds = existIds;
        this.readIds = readIds;
        this.mLastPageNum = mLastPageNum;
        this.oldTotalPackageOrderCount = oldTotalPackageOrderCount;
        this.isHasJumpToPackageOrderListPage = isHasJumpToPackageOrderListPage;
        this.isCheckCount = isCheckCount;
    }

    public void setExistIds(Set<String> existIds) {
        this.existIds = existIds;
    }

    public void setHasJumpToPackageOrderListPage(boolean hasJumpToPackageOrderListPage) {
        isHasJumpToPackageOrderListPage = hasJumpToPackageOrderListPage;
    }

    public void setOldTotalPackageOrderCount(int oldTotalPackageOrderCount) {
        this.oldTotalPackageOrderCount = oldTotalPackageOrderCount;
    }

    public void setOrderBy(int orderBy) {
        this.orderBy = orderBy;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setReadIds(Set<String> readIds) {
        this.readIds = readIds;
    }

    public void setRouteId(long routeId) {
        this.routeId = routeId;
    }

    public void setRouteLists(List<BookingItemType> routeLists) {
        this.routeLists = routeLists;
    }

    public void setRouteType(Integer routeType) {
        this.routeType = routeType;
    }

    public void setUserCid(String userCid) {
        this.userCid = userCid;
    }

    public void setmLastPageNum(int mLastPageNum) {
        this.mLastPageNum = mLastPageNum;
    }
}
