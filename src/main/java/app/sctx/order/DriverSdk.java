package app.sctx.order;

import com.evterix.didamap.entity.LogLevel;
import com.evterix.didamap.entity.LogSource;

import app.core.MapSdk;
import app.sctx.eta.EtaListener;

/**
 * Entry point of the driver side of the shared trip (SCTX). It keeps the listener that gets the
 * driver's ETA reports and route notices, and the business type of the current session.
 */
public class DriverSdk {

    private static volatile DriverSdk instance;

    public EtaListener etaListener;
    public int businessType;

    public static DriverSdk getInstance() {
        if (instance == null) {
            synchronized (DriverSdk.class) {
                if (instance == null) {
                    instance = new DriverSdk();
                }
            }
        }
        return instance;
    }

    /**
     * The listener gets the ETA reports and route notices of every later order; a previous one is
     * replaced.
     */
    public void setEtaListener(EtaListener listener) {
        this.etaListener = listener;
    }

    /**
     * 0 for taxi, otherwise carpool.
     */
    public int getBusinessType() {
        return businessType;
    }

    public void log(LogLevel level, String message) {
        MapSdk.getInstance().log(LogSource.SCTX, level, message);
    }
}
