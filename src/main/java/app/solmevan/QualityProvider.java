package app.solmevan;

import com.evterix.tracker.apm.netmonitor.ConnectionQuality;

/**
 * getQuality may return null; SolmeVanMonitor maps null to LEVEL_NONE.
 */
public interface QualityProvider {

    void start();
    void stop();
    ConnectionQuality getQuality();
}
