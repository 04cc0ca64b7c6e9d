/*
 * Bridges the net-quality callback to the traffic sampler and bandwidth monitor singletons: start
 * and stop adjust the sampler's reference count, and getQuality maps the current smoothed speed to
 * a level.
 */
package netmonitor.adapter;

import com.evterix.tracker.apm.netmonitor.ConnectionQuality;

import sdk.tracker.plugin.netmonitor.NetQualityCallback;
import netmonitor.speed.BandwidthMonitor;
import netmonitor.speed.TrafficSampler;

public class NetMonitorAdapter implements NetQualityCallback {

    @Override
    public void start() {
        TrafficSampler.getInstance().startSampling();
    }

    @Override
    public void stop() {
        TrafficSampler.getInstance().release();
    }

    @Override
    public ConnectionQuality getQuality() {
        return BandwidthMonitor.getInstance().getQuality();
    }
}
