/*
 * Stores a map point's latitude, longitude and trigger time as strings and converts the
 * coordinates to a LatLng only when asked. Because of this, parsing errors surface at that call
 * rather than when the object is filled.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import androidx.annotation.Nullable;

import com.tortelix.order.service.util.StringUtil;
import com.evterix.didamap.entity.LatLng;

import java.io.Serializable;

public class MapSimplePoiEntity implements Serializable {

    public String latitude;

    public String longitude;

    public String trigger_time;

    /**
     * Returns null when StringUtil.isEmpty reports either coordinate empty; otherwise it parses
     * both, so "31.2" and "121.5" give LatLng(31.2, 121.5). Non-numeric text makes
     * Double.parseDouble throw NumberFormatException.
     */
    @Nullable
    public LatLng getDDLatLng() {
        if (!StringUtil.isEmpty(latitude) && !StringUtil.isEmpty(longitude)) {
            return new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
        } else {
            return null;
        }
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getTrigger_time() {
        return trigger_time;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setTrigger_time(String trigger_time) {
        this.trigger_time = trigger_time;
    }

    @Override
    public String toString() {
        // Null fields print as 'null' inside the quotes.
        final StringBuilder sb = new StringBuilder("MapSimplePoiEntity{");
        sb.append("latitude='").append(latitude).append('\'');
        sb.append(", longitude='").append(longitude).append('\'');
        sb.append(", trigger_time='").append(trigger_time).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
