// Stand-in for Tencent Matrix's battery canary feature JiffiesMonitorFeature (matrix-battery-canary, not served by
// Maven Central): named in a BatteryMonitorConfig, samples nothing.
package com.tencent.matrix.batterycanary.monitor.feature;

public class JiffiesMonitorFeature {
}
