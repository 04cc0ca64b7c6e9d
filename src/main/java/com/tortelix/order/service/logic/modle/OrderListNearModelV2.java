/*
 * List result that extends OrderListNearModel with the V2 data: fuzzy-match rows and normal rows
 * as DriverOrderListNormalModelV2 lists, a package title model, tracking ids, the ids of orders
 * already displayed, and a total ride count. The list getters create and store an empty list when
 * the field is null, so callers can add to the returned lists directly.
 */
package com.tortelix.order.service.logic.modle;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表数据v2，新老版本通用
 */
public class OrderListNearModelV2 extends OrderListNearModel {

    private List<DriverOrderListNormalModelV2> fuzzyRideListV2;
    private List<DriverOrderListNormalModelV2> normalModelListV2;
    private DriverOrderListPackageTitleModelV2 packageTitleModel;

    private List<String> trackIds;
    private List<String> alreadyDisplayedOrderIdList;


    /**
     * The total is stored as given and is not derived from the sizes of the lists.
     */
    private int totalCount; //总行程数量

    public DriverOrderListPackageTitleModelV2 getPackageTitleModel() {
        return packageTitleModel;
    }

    public void setPackageTitleModel(DriverOrderListPackageTitleModelV2 packageTitleModel) {
        this.packageTitleModel = packageTitleModel;
    }

    public List<String> getAlreadyDisplayedOrderIdList() {
        // The null check assigns the new list to the field before returning it, so items added
        // through the returned list stay in the model; a later setter call replaces that list.
        return alreadyDisplayedOrderIdList == null ? alreadyDisplayedOrderIdList = new ArrayList<>() : alreadyDisplayedOrderIdList;
    }

    public void setAlreadyDisplayedOrderIdList(List<String> alreadyDisplayedOrderIdList) {
        this.alreadyDisplayedOrderIdList = alreadyDisplayedOrderIdList;
    }


    public List<String> getTrackIds() {
        // Tracking ids follow the same create-and-store rule, so repeated calls return the same
        // list object until setTrackIds is called.
        return trackIds == null ? trackIds = new ArrayList<>() : trackIds;
    }

    public void setTrackIds(List<String> trackIds) {
        this.trackIds = trackIds;
    }


    public List<DriverOrderListNormalModelV2> getFuzzyRideListV2() {
        return fuzzyRideListV2 == null ? fuzzyRideListV2 = new ArrayList<>() : fuzzyRideListV2;
    }

    public void setFuzzyRideListV2(List<DriverOrderListNormalModelV2> fuzzyRideListV2) {
        this.fuzzyRideListV2 = fuzzyRideListV2;
    }

    public List<DriverOrderListNormalModelV2> getNormalModelListV2() {
        return normalModelListV2 == null ? normalModelListV2 = new ArrayList<>() : normalModelListV2;
    }

    public void setNormalModelListV2(List<DriverOrderListNormalModelV2> normalModelListV2) {
        this.normalModelListV2 = normalModelListV2;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
