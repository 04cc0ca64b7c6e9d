package app.core.location.kalman;

import com.evterix.didamap.location.entity.DDLocation;

import app.core.location.LocationProcessor;

/**
 * Filters fixes with a constant-position Kalman filter on latitude and longitude, using each fix's
 * accuracy (metres) as the measurement noise. A fix already filtered is returned as before.
 */
public class KalmanLocationProcessor implements LocationProcessor {

    /** Process noise, metres per second. */
    public static final double Q_METRES_PER_SECOND = 3;

    public DDLocation lastRaw;
    public DDLocation lastResult;
    public double lat;
    public double lng;
    public double variance = -1;
    public long timeStamp;

    @Override
    public synchronized DDLocation process(DDLocation raw) {
        if (raw == null) {
            return null;
        }
        if (raw == lastRaw) {
            return lastResult;
        }
        float accuracy = raw.accuracy < 1 ? 1 : raw.accuracy;
        if (variance < 0) {
            lat = raw.lat;
            lng = raw.lng;
            variance = accuracy * accuracy;
        } else {
            long dt = raw.timeStamp - timeStamp;
            if (dt > 0) {
                variance += dt * Q_METRES_PER_SECOND * Q_METRES_PER_SECOND / 1000;
            }
            double gain = variance / (variance + accuracy * accuracy);
            lat += gain * (raw.lat - lat);
            lng += gain * (raw.lng - lng);
            variance = (1 - gain) * variance;
        }
        timeStamp = raw.timeStamp;
        DDLocation result = new DDLocation(lat, lng, raw.from);
        copyExtras(raw, result);
        lastRaw = raw;
        lastResult = result;
        return result;
    }

    public static void copyExtras(DDLocation from, DDLocation to) {
        to.locationFromType = from.locationFromType;
        to.type = from.type;
        to.locationType = from.locationType;
        to.timeStamp = from.timeStamp;
        to.locationTime = from.locationTime;
        to.accuracy = from.accuracy;
        to.locationRadius = from.locationRadius;
        to.speed = from.speed;
        to.altitude = from.altitude;
        to.direction = from.direction;
        to.isCache = from.isCache;
        to.fromMock = from.fromMock;
        to.isMockGps = from.isMockGps;
        to.fakeReason = from.fakeReason;
        to.sourceProvider = from.sourceProvider;
        to.providerType = from.providerType;
        to.userIndoorState = from.userIndoorState;
        to.cityCode = from.cityCode;
        to.cityName = from.cityName;
    }
}
