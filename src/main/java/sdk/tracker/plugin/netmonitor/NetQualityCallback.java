package sdk.tracker.plugin.netmonitor;

import com.evterix.tracker.apm.netmonitor.ConnectionQuality;

/**
 * What the tracker's network-monitor plugin asks of the app: start and stop bandwidth sampling and
 * read the current connection quality.
 */
public interface NetQualityCallback {

    void start();

    void stop();

    ConnectionQuality getQuality();
}
