/*
 * Defines what a selectable list entry exposes: a title, a count, a type code, route city, area
 * and business names, coupon data and selection state. The TYPE_ constants hold the type codes 0
 * to 6. The three implementations shown keep selected and used recently in one flag, so
 * setUsedRecently and setSelected change the same state.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IPoiEntity {

    String getMaxCoupon();

    int getMaxPriceFen();

    /**
     * 城市
     */
    int TYPE_CITY = 6;
    /**
     * 机场，高铁 等役行火车站
     */
    int TYPE_STATION = 5;

    /**
     * 乘客其他起点
     */
    int TYPE_OTHER = 4;
    /**
     * 区域
     */
    int TYPE_ZONE = 3;
    /**
     * 历史
     */
    int TYPE_DEFAULT = 2;
    /**
     * 用于表示是个全部按钮
     */
    int TYPE_ALL = 1;
    /**
     * 还未设置过
     */
    int TYPE_UNDEFINED = 0;

    int getType();

    String getRouteCityName();

    String getRouteAreaName();

    String getRouteBusinessName();

    String getTitle();

    int getNum();

    boolean isAllButton();

    void setTitle(String title);

    void setType(int type);

    void setInTemporaryRouteSortView(boolean inTemporaryRouteSortView);

    boolean isInTemporaryRouteSortView();

    boolean isSelected();

    void setSelected(boolean isUsedRecently);

    boolean isUsedRecently();

    void setUsedRecently(boolean isUsedRecently);

    void setMaxCoupon(String maxCoupon);

    /**
     * Source retention means the annotation is dropped at compile time and has no runtime effect.
     */
    @Retention(value = RetentionPolicy.SOURCE)
    @interface TYPE {

    }
}
