/*
 * Holds the state of a paged order list: package orders, normal orders and fuzzy-match rides, plus
 * counts, the last page number, sets of existing and read ids, and flags for loading and display.
 * The three list getters create an empty ArrayList when their field is null, so callers can add to
 * the returned list straight away. The setters store whatever they receive, null included, and the
 * next list get then replaces a null with a fresh list. The id sets start empty and are handed out
 * by reference, so changes made through a getter alter this object.
 */
package com.tortelix.order.service.logic.modle;

import com.tortelix.order.service.data.api.response.BaseEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OrderListNearModel extends BaseEntity {

    // package order
    public List<DriverOrderListPackageModel> packageModelList;
    // normal order
    public List<DriverOrderListNormalModel> normalModelList;
    /**
     * Same element type as normalModelList, but kept in a separate list.
     */
    public List<DriverOrderListNormalModel> fuzzyRideList;
    // 最新count
    public int countNew;
    public int packRideCount;
    /**
     * Stays 0 until setmLastPageNum stores a page number.
     */
    public int mLastPageNum = 0;
    public int useCardProcessResult;
    /**
     * Created with the object and returned by getExistIds without copying, so ids that callers add
     * are kept here; setExistIds can replace the set, even with null.
     */
    public Set<String> existIds = new HashSet<>();
    public Set<String> readIds = new HashSet<>();
    /**
     * Starts as an empty string rather than null.
     */
    public String cids = "";
    // 加载状态结束控制隐藏View
    public boolean loadFinishViewInVisible;
    //是否还有物理页可以加载
    public boolean hasLoadMore = true;
    //是否需要模糊查询
    public boolean needFuzzyQueryRide;
    public String aiTrackInfo;

    public EcoModelTitleModel ecoModelTitleModel;

    /**
     * Public like every field here, so it can be changed directly as well as through
     * setHadShowRideSubTypeTips.
     */
    public boolean isHadShowRideSubTypeTips = false; // 初始化false，一旦展示则true

    /**
     * Stays 0 until setEcoType stores another value.
     */
    public int ecoType=0;

    public boolean show_columba_ui;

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

    public List<DriverOrderListNormalModel> getFuzzyRideList() {
        // Because the list is created on demand, this getter never returns null; e.g. after
        // setFuzzyRideList(null), the next call stores a new empty list and returns it.
        if(fuzzyRideList == null) {
            fuzzyRideList = new ArrayList<>();
        }

        return fuzzyRideList;
    }

    public void setFuzzyRideList(List<DriverOrderListNormalModel> fuzzyRideList) {

        this.fuzzyRideList = fuzzyRideList;
    }
    /**
     * On a fresh object the first call allocates and stores an empty list, and later calls return
     * that same list, so items added by callers are kept.
     */
    public List<DriverOrderListNormalModel> getNormalModelList() {
        if(normalModelList == null) {
            normalModelList = new ArrayList<>();
        }

        return normalModelList;
    }

    /**
     * Unlike the list getters, this can return null after setExistIds(null), because no default is
     * restored.
     */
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



    /**
     * Null is accepted here; the next getNormalModelList call replaces it with an empty list.
     */
    public void setNormalModelList(List<DriverOrderListNormalModel> normalModelList) {
        this.normalModelList = normalModelList;
    }

    /**
     * Same on-demand creation as the other list getters, so the result is never null.
     */
    public List<DriverOrderListPackageModel> getPackageModelList() {
        if(packageModelList == null) {
            packageModelList = new ArrayList<>();
        }
        return packageModelList;
    }

    public void setPackageModelList(List<DriverOrderListPackageModel> packageModelList) {
        this.packageModelList = packageModelList;
    }

    public String getCids() {
        return cids;
    }

    public void setCids(String cids) {
        this.cids = cids;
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

    public EcoModelTitleModel getEcoModelTitleModel() {
        return ecoModelTitleModel;
    }

    public void setEcoModelTitleModel(EcoModelTitleModel ecoModelTitleModel) {
        this.ecoModelTitleModel = ecoModelTitleModel;
    }

    public boolean isNeedFuzzyQueryRide() {
        return needFuzzyQueryRide;
    }

    public void setNeedFuzzyQueryRide(boolean needFuzzyQueryRide) {
        this.needFuzzyQueryRide = needFuzzyQueryRide;
    }

    public void setHadShowRideSubTypeTips(boolean hadShowRideSubTypeTips) {
        isHadShowRideSubTypeTips = hadShowRideSubTypeTips;
    }

    public boolean isHadShowRideSubTypeTips() {
        return isHadShowRideSubTypeTips;
    }

    public int getEcoType() {
        return ecoType;
    }

    public void setEcoType(int ecoType) {
        this.ecoType = ecoType;
    }

    public boolean isShow_columba_ui() {
        return show_columba_ui;
    }

    public void setShow_columba_ui(boolean show_columba_ui) {
        this.show_columba_ui = show_columba_ui;
    }
}
