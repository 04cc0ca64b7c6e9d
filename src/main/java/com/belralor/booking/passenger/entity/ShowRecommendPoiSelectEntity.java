package com.belralor.booking.passenger.entity;

/**
 * What the map point picker tells its host about the recommended points: whether they show,
 * whether the select list shows, whether picking finished, and whether to show them at once.
 */
public class ShowRecommendPoiSelectEntity {

    public boolean isRecommendShow;
    public boolean isShowSelectList;
    public boolean isFinish;
    public boolean isImmediately;
}
