/*
 * Holds one ride record made of a route id, an array of content strings and an optional passenger
 * count. Its accessors read and write the public fields directly.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

public class UsualRouteBroadcastRideEntity {


    public Integer passenger_num;

    public String[] content_list;

    public long route_id;

    public String[] getContent_list() {
        return content_list;
    }

    /**
     * The method maps a missing count to 0, so null reads as 0 and 3 reads as 3.
     */
    public int getPassenger_num() {
        Integer passenger_num = this.passenger_num;
        return passenger_num == null ? 0 : passenger_num.intValue();
    }

    public long getRoute_id() {
        return route_id;
    }

    public void setContent_list(String[] content_list) {
        this.content_list = content_list;
    }

    /**
     * The int argument is autoboxed, so the field is not null after this call.
     */
    public void setPassenger_num(int passenger_num) {
        this.passenger_num = passenger_num;
    }

    public void setRoute_id(long route_id) {
        this.route_id = route_id;
    }
}
