/*
 * List item for a multi-type list that holds one selected city name and always renders with
 * R.layout.item_header_home_town.
 */
package com.belralor.booking.me.entity;

import com.tortelix.order.service.data.api.response.carpool.item.MultiType;
import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;

public class SelectHomeHeardItem implements MultiType {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String selectCityName;

    public SelectHomeHeardItem(String selectCityName) {
        this.selectCityName = selectCityName;
    }

    /**
     * The layout is constant, unlike SelectHomeSearchItem, which picks its layout from an empty
     * flag.
     */
    @Override
    public int getLayout() {
        return R.layout.item_header_home_town;
    }

    public String getSelectCityName() {
        return selectCityName;
    }

    public void setSelectCityName(String selectCityName) {
        this.selectCityName = selectCityName;
    }
}
