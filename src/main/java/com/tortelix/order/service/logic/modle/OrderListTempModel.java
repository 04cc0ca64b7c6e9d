/*
 * Holds the state of an order list built from mixed BookingItemType entries: the items themselves,
 * counts, the last page number, ids already displayed, track ids, sets of existing and read ids,
 * loading flags and the eco mode settings. Each collection field is created empty when the object
 * is built, so a fresh instance never returns null from these getters. A setter given null,
 * however, leaves null in place. The getters return the stored collections themselves, so callers
 * that add to them change this model.
 */
package com.tortelix.order.service.logic.modle;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.BookingItemType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OrderListTempModel extends BaseEntity {
    /**
     * Accepts any BookingItemType, so OrderListComponentModel and RouteInfoModel entries can share
     * this one list.
     */
    public List<BookingItemType>  routeLists = new ArrayList<>();
    //最新count
    public int countNew;

    /**
     * Stays 0 until setmLastPageNum stores a page number.
     */
    public int mLastPageNum = 0;

    public int packRideCount;

    public int useCardProcessResult;
    //已经展示的订单id集合
    public List<String> alreadyDisplayedOrderIdList = new ArrayList<>();
    /**
     * Starts empty; setTrackIds replaces the whole list, even with null.
     */
    public List<String> trackIds = new ArrayList<>();
    public Set<String> existIds = new HashSet<>();
    public Set<String> readIds = new HashSet<>();

    //加载状态结束控制隐藏View
    public boolean loadFinishViewInVisible;

    //是否还有物理页可以加载
    public boolean hasLoadMore = true;
    public String aiTrackInfo;

    public String getAiTrackInfo() {
        return aiTrackInfo;
    }

    public void setAiTrackInfo(String aiTrackInfo) {
        this.aiTrackInfo = aiTrackInfo;
    }

    public int getUseCardProcessResult() {
        return useCardProcessResult;
    }

    public void setUseCardProcessResult(int useCardProcessResult) {
        this.useCardProcessResult = useCardProcessResult;
    }

    public List<String> getAlreadyDisplayedOrderIdList() {
        return alreadyDisplayedOrderIdList;
    }

    public void setAlreadyDisplayedOrderIdList(List<String> alreadyDisplayedOrderIdList) {
        this.alreadyDisplayedOrderIdList = alreadyDisplayedOrderIdList;
    }

    public List<String> getTrackIds() {
        return trackIds;
    }

    public void setTrackIds(List<String> trackIds) {
        this.trackIds = trackIds;
    }

    public int getmLastPageNum() {
        return mLastPageNum;
    }

    public void setmLastPageNum(int mLastPageNum) {
        this.mLastPageNum = mLastPageNum;
    }

    public int getPackRideCount() {
        return packRideCount;
    }

    public void setPackRideCount(int packRideCount) {
        this.packRideCount = packRideCount;
    }

    public int getCountNew() {
        return countNew;
    }

    public void setCountNew(int countNew) {
        this.countNew = countNew;
    }

    public Set<String> getExistIds() {
        return existIds;
    }

    public void setExistIds(Set<String> existIds) {
        this.existIds = existIds;
    }

    public Set<String> getReadIds() {
        return readIds;
    }

    public void setReadIds(Set<String> readIds) {
        this.readIds = readIds;
    }

    public List<BookingItemType> getRouteLists() {
        return routeLists;
    }

    public void setRouteLists(List<BookingItemType> routeLists) {
        this.routeLists = routeLists;
    }

    public boolean isLoadFinishViewInVisible() {
        return loadFinishViewInVisible;
    }

    public void setLoadFinishViewInVisible(boolean loadFinishViewInVisible) {
        this.loadFinishViewInVisible = loadFinishViewInVisible;
    }

    public boolean isHasLoadMore() {
        return hasLoadMore;
    }

    public void setHasLoadMore(boolean hasLoadMore) {
        this.hasLoadMore = hasLoadMore;
    }

    /**
     * Declared after the accessors but still set when the object is built, so getEcoType returns 0
     * until setEcoType runs.
     */
    public int ecoType = 0;

    /**
     * The getter shares this field's name, which Java allows because fields and methods use
     * separate namespaces.
     */
    public boolean isEcoModeChanged = false;

    public boolean isEcoModeChanged() {
        return isEcoModeChanged;
    }

    public void setEcoModeChanged(boolean ecoModeChanged) {
        isEcoModeChanged = ecoModeChanged;
    }

    public int getEcoType() {
        return ecoType;
    }

    public void setEcoType(int ecoType) {
        this.ecoType = ecoType;
    }


}
