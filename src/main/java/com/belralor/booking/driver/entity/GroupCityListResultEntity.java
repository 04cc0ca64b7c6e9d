/*
 * Holds a response's list of GroupHotBusiness items in the snake_case field group_hot_business, on
 * top of whatever BaseEntity carries. The getter returns the stored list as it is, so it can be
 * null.
 */
package com.belralor.booking.driver.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.GroupHotBusiness;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class GroupCityListResultEntity extends BaseEntity{

    public static ChangeQuickRedirect changeQuickRedirect;

    public List<GroupHotBusiness> group_hot_business;

    public List<GroupHotBusiness> getGroup_hot_business() {
        return group_hot_business;
    }

    public void setGroup_hot_business(List<GroupHotBusiness> group_hot_business) {
        this.group_hot_business = group_hot_business;
    }
}
