/*
 * Holds a single radar type string behind a plain getter and setter.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

public class RadarItem {

    public String radar_type;

    public String getRadar_type() {
        return radar_type;
    }

    public void setRadar_type(String radar_type) {
        this.radar_type = radar_type;
    }
}
