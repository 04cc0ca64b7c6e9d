// Stand-in for Tencent Matrix's battery canary config (matrix-battery-canary, not served by Maven
// Central): the set of monitor features a BatteryMonitorPlugin is built with.
package com.tencent.matrix.batterycanary.monitor;

import java.util.ArrayList;
import java.util.List;

public class BatteryMonitorConfig {
    public final List<Class<?>> features = new ArrayList<>();

    public static class Builder {
        private final BatteryMonitorConfig config = new BatteryMonitorConfig();

        public Builder enable(Class<?> feature) {
            config.features.add(feature);
            return this;
        }

        public BatteryMonitorConfig build() {
            return config;
        }
    }
}
