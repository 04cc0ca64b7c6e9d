/*
 * Implements QualityProvider by delegating: start begins traffic sampling, getQuality reads the
 * bandwidth monitor's current rating, and stop releases the sampler.
 */
package quality.monitor;

import com.evterix.tracker.apm.netmonitor.ConnectionQuality;

import netmonitor.speed.BandwidthMonitor;
import netmonitor.speed.TrafficSampler;
import app.solmevan.QualityProvider;

public class QualityReporter implements QualityProvider {

    @Override
    public void start() {
        TrafficSampler.getInstance().startSampling();
    }

    @Override
    public ConnectionQuality getQuality() {
        return BandwidthMonitor.getInstance().getQuality();
    }

    @Override
    public void stop() {
        TrafficSampler.getInstance().release();
    }
}
