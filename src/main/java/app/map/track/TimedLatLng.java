/*
 * Mutable holder pairing a LatLng position with a long timestamp; the class itself places no
 * constraint on the time's unit or on a null position.
 */
package app.map.track;

import com.evterix.didamap.entity.LatLng;

public class TimedLatLng {
    public LatLng latLng;
    public long time;

    public TimedLatLng(LatLng latLng, long time) {

        this.latLng = latLng;
        this.time = time;
    }


    public LatLng getLatLng() {
        return latLng;
    }

    public long getTime() {
        return time;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
