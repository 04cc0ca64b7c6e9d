/*
 * Describes one route entry in a booking list: start and end addresses, a date-time string, a seat
 * count text, a timeout interval and the underlying RouteEntity. It implements BookingItemType
 * with a fixed item type. It is also Serializable, so Java serialization writes route as well,
 * which needs RouteEntity to be serializable.
 */
package com.tortelix.order.service.logic.modle;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.BookingItemType;
import com.tortelix.order.service.data.api.response.carpool.item.RouteEntity;

import java.io.Serializable;

public class RouteInfoModel extends BaseEntity implements Serializable, BookingItemType {

    public String startAddress;
    public String endAddress;
    public String dateTime;
    public String seatsCountStr;
    public String timeOutInterval;
    /**
     * Stored and returned as is, with no copy made, so changes made through getRoute affect this
     * object.
     */
    public RouteEntity route;

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getSeatsCountStr() {
        return seatsCountStr;
    }

    public void setSeatsCountStr(String seatsCountStr) {
        this.seatsCountStr = seatsCountStr;
    }

    public String getTimeOutInterval() {
        // Turns a null interval into an empty string so callers can use the result without a null
        // check; the other string getters return null unchanged.
        return timeOutInterval == null ? "" : timeOutInterval;
    }

    public void setTimeOutInterval(String timeOutInterval) {
        this.timeOutInterval = timeOutInterval;
    }

    public RouteEntity getRoute() {
        return route;
    }

    public void setRoute(RouteEntity route) {
        this.route = route;
    }

    /**
     * Returns the constant 10 whatever the fields hold; unlike OrderListComponentModel, there is
     * no setter to change it.
     */
    @Override
    public int getItemType() {
        return 10;
    }
}
