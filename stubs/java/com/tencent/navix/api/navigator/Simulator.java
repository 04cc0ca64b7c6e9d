package com.tencent.navix.api.navigator;

import com.tencent.navix.api.config.SimulatorConfig;

/**
 * Stand-in for the Tencent Navigation SDK (navix) class of this name, which Maven Central does not serve.
 * Simulated driving along the route (for tests and demos): its settings and whether it is on.
 */
public class Simulator {

    private SimulatorConfig config;
    private boolean enable;

    public Simulator setConfig(SimulatorConfig config) {
        this.config = config;
        return this;
    }

    public SimulatorConfig getConfig() {
        return config;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnable() {
        return enable;
    }
}
