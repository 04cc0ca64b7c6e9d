package quality.monitor;

import com.evterix.tracker.apm.netmonitor.ConnectionQuality;

import netmonitor.QualityMonitor;
import netmonitor.QualityStore;
import app.solmevan.QualityProvider;

/**
 * Bridges QualityProvider to the QualityMonitor singleton for start and stop, and reads quality
 * from QualityStore.
 */
public class QualityReporter implements QualityProvider {

    @Override
    public void start() {
        QualityMonitor.getInstance().start();
    }

    @Override
    public ConnectionQuality getQuality() {
        return QualityStore.getInstance().getQuality();
    }

    @Override
    public void stop() {
        QualityMonitor.getInstance().stop();
    }
}
