/*
 * Carries a fence-hit result: an int hit flag, an int fence type and a boolean that marks a hit
 * found after a search. It adds no logic to what BaseEntity provides.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

public class IsAoiEntity extends BaseEntity {
    /**
     * 是否命中围栏
     */
    private int is_aoi;

    /**
     * 命中的围栏类型
     */
    private int aoiKind;
    /**
     * 是否来自搜索之后的命中
     */
    private boolean isFromSearch;

    public int getAoiKind() {
        return aoiKind;
    }

    public int getIs_aoi() {
        return is_aoi;
    }

    /**
     * Accessors follow the isX/setX boolean pattern, so the property name is fromSearch.
     */
    public boolean isFromSearch() {
        return isFromSearch;
    }

    public void setAoiKind(int aoiKind) {
        this.aoiKind = aoiKind;
    }

    public void setFromSearch(boolean fromSearch) {
        isFromSearch = fromSearch;
    }

    public void setIs_aoi(int is_aoi) {
        this.is_aoi = is_aoi;
    }
}
