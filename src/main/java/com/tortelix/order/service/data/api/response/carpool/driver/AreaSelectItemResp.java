package com.tortelix.order.service.data.api.response.carpool.driver;

/**
 * A row of the driver's area picker: a zone or a business district of a city, with its ride count.
 */
public interface AreaSelectItemResp {

    String getAreaName();

    void setAreaName(String areaName);

    int getAreaRideCount();

    void setAreaRideCount(int areaRideCount);

    int getAreaType();

    void setAreaType(int areaType);

    int getCityId();

    void setCityId(int cityId);

    /**
     * Which list the row belongs to (zone or business district).
     */
    int getListType();

    boolean isSelected();

    void setSelected(boolean selected);
}
