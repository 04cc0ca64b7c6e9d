/*
 * Describes a passenger's route context as a BaseEntity subclass: a usual route, a work route or a
 * late ride, plus auto-booking settings, a ride id, a list position, a source and whether the
 * route came from the main page. Fields are plain getter and setter pairs; the defaults are an
 * empty ride id, position 1 and false for the main-page flag. The nested UsualRouteType groups int
 * constants for the page a usual route came from.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.usual.PassengerLateRide;
import com.tortelix.order.service.data.api.response.carpool.passenger.usual.PassengerUsualRouteEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.usual.WorkRouteEntity;

public class PassengerRouteModel extends BaseEntity{

    private PassengerUsualRouteEntity usualRouteEntity;
    private WorkRouteEntity workRouteEntity;
    private boolean isAutoBook;
    private int autoBookCount;
    /**
     * Starts as "" rather than null, so getRideId returns a non-null value unless setRideId(null)
     * has been called.
     */
    private String rideId = "";
    /**
     * Starts at 1, not at Java's default of 0.
     */
    private int position = 1;
    private int source;
    private boolean isFromMainPage = false;
    private PassengerLateRide lateRide;

    public PassengerUsualRouteEntity getUsualRouteEntity() {
        return usualRouteEntity;
    }

    public WorkRouteEntity getWorkRouteEntity() {
        return workRouteEntity;
    }

    public boolean isAutoBook() {
        return isAutoBook;
    }

    public int getAutoBookCount() {
        return autoBookCount;
    }

    public String getRideId() {
        return rideId;
    }

    public int getPosition() {
        return position;
    }

    public int getSource() {
        return source;
    }

    public boolean isFromMainPage() {
        return isFromMainPage;
    }

    public PassengerLateRide getLateRide() {
        return lateRide;
    }

    public void setUsualRouteEntity(PassengerUsualRouteEntity usualRouteEntity) {
        this.usualRouteEntity = usualRouteEntity;
    }

    public void setWorkRouteEntity(WorkRouteEntity workRouteEntity) {
        this.workRouteEntity = workRouteEntity;
    }

    public void setAutoBook(boolean autoBook) {
        isAutoBook = autoBook;
    }

    public void setAutoBookCount(int autoBookCount) {
        this.autoBookCount = autoBookCount;
    }

    public void setRideId(String rideId) {
        this.rideId = rideId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setFromMainPage(boolean fromMainPage) {
        isFromMainPage = fromMainPage;
    }

    public void setLateRide(PassengerLateRide lateRide) {
        this.lateRide = lateRide;
    }

    // 常用路线的来源页面
    public @interface UsualRouteType{
        /**
         * Fields in an annotation type are implicitly public static final, so these are
         * compile-time constants read as UsualRouteType.COMPLETE_PAGE; their values are 1, 2 and
         * 3, but they are not declared in that order.
         */
        int COMPLETE_PAGE = 1;
        int PASSENGER_RADAR = 3;
        int USUAL_DETAIL_PAGE = 2;
    }
}
