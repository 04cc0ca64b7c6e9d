package app.taxi.map;

import com.evterix.didamap.entity.LatLng;

/**
 * A queued position of a moving car marker and the time in ms the move to it should take
 * (0 = the marker's default duration).
 */
public class TimedPoint {
    private final LatLng latLng;
    private final long time;

    public TimedPoint(LatLng latLng, long time) {
        this.latLng = latLng;
        this.time = time;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public long getTime() {
        return time;
    }
}
