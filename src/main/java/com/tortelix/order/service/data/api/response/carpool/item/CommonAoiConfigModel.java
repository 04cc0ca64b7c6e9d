/*
 * Records which named entry a user picked and how: a child name, a parent name, whether the pick
 * came from search, and two flags for clicking a child or a parent entry. Nothing here ties the
 * flags together, so both click flags, or neither, can be true at once. Every getter returns its
 * field unchanged, null included.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;

/**
 * 通用poi配置
 */
public class CommonAoiConfigModel implements Serializable {

    public String userChoseChildName;
    public String userChoseParentName;
    public boolean isFromSearch;
    /**
     * Whether the pick came from a child entry or from its parent (search item) entry.
     */
    public boolean clickChildSearch;
    /**
     * Set apart from clickChildSearch, and the class does not keep the two exclusive.
     */
    public boolean clickParentSearch;

    public String getUserChoseChildName() {
        return userChoseChildName;
    }

    public String getUserChoseParentName() {
        return userChoseParentName;
    }

    public boolean isFromSearch() {
        return isFromSearch;
    }

    /**
     * The setter name drops the "is" of the field name, and since the field is public it can also
     * be set directly.
     */
    public void setFromSearch(boolean fromSearch) {
        isFromSearch = fromSearch;
    }

    public void setUserChoseChildName(String userChoseChildName) {
        this.userChoseChildName = userChoseChildName;
    }

    public void setUserChoseParentName(String userChoseParentName) {
        this.userChoseParentName = userChoseParentName;
    }

    public boolean isClickChildSearch() {
        return clickChildSearch;
    }

    public void setClickChildSearch(boolean clickChildSearch) {
        this.clickChildSearch = clickChildSearch;
    }

    public boolean isClickParentSearch() {
        return clickParentSearch;
    }

    public void setClickParentSearch(boolean clickParentSearch) {
        this.clickParentSearch = clickParentSearch;
    }
}
