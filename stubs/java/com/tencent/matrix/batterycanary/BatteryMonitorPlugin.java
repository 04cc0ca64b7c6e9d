// Stand-in for Tencent Matrix's battery canary plugin (com.tencent.matrix:matrix-battery-canary, not
// served by Maven Central at the 0.6.0 of the other Matrix modules). A plugin that the Matrix core
// accepts and starts; it samples nothing.
package com.tencent.matrix.batterycanary;

import com.tencent.matrix.batterycanary.monitor.BatteryMonitorConfig;
import com.tencent.matrix.plugin.Plugin;

public class BatteryMonitorPlugin extends Plugin {
    private final BatteryMonitorConfig config;

    public BatteryMonitorPlugin(BatteryMonitorConfig config) {
        this.config = config;
    }

    public BatteryMonitorConfig getConfig() {
        return config;
    }

    @Override
    public String getTag() {
        return "BatteryMonitorPlugin";
    }
}
