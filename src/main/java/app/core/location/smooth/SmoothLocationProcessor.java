package app.core.location.smooth;

import com.evterix.didamap.location.entity.DDLocation;

import app.core.location.LocationProcessor;
import app.core.location.kalman.KalmanLocationProcessor;

/**
 * Smooths fixes with an exponential moving average: each new fix moves the result part of the way
 * towards it. A fix already smoothed is returned as before.
 */
public class SmoothLocationProcessor implements LocationProcessor {

    public static final double ALPHA = 0.5;

    public DDLocation lastRaw;
    public DDLocation lastResult;

    @Override
    public synchronized DDLocation process(DDLocation raw) {
        if (raw == null) {
            return null;
        }
        if (raw == lastRaw) {
            return lastResult;
        }
        double lat = raw.lat;
        double lng = raw.lng;
        if (lastResult != null) {
            lat = lastResult.lat + ALPHA * (raw.lat - lastResult.lat);
            lng = lastResult.lng + ALPHA * (raw.lng - lastResult.lng);
        }
        DDLocation result = new DDLocation(lat, lng, raw.from);
        KalmanLocationProcessor.copyExtras(raw, result);
        lastRaw = raw;
        lastResult = result;
        return result;
    }
}
