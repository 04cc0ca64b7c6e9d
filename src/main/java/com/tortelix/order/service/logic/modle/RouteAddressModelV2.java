/*
 * Adds a second detail-address string for each end of the route beside the inherited startAddressB
 * and endAddressB. These strings are set and read on their own and are never derived from the
 * inherited fields.
 */
package com.tortelix.order.service.logic.modle;

public class RouteAddressModelV2 extends RouteAddressModel {
    private String startAddressBForNear;
    private String endAddressBForNear;

    public String getEndAddressBForNear() {
        return endAddressBForNear;
    }

    public String getStartAddressBForNear() {
        return startAddressBForNear;
    }

    public void setEndAddressBForNear(String endAddressBForNear) {
        this.endAddressBForNear = endAddressBForNear;
    }

    public void setStartAddressBForNear(String startAddressBForNear) {
        this.startAddressBForNear = startAddressBForNear;
    }
}
