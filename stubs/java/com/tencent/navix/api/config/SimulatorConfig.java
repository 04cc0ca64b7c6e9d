package com.tencent.navix.api.config;

/**
 * Stand-in for the Tencent Navigation SDK (navix) class of this name, which Maven Central does not serve.
 * How the simulator drives along the route, and how fast (km/h).
 */
public class SimulatorConfig {

    public Type type;

    public int simulateSpeed = 55;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public int getSimulateSpeed() {
        return simulateSpeed;
    }

    public void setSimulateSpeed(int simulateSpeed) {
        this.simulateSpeed = simulateSpeed;
    }
    public enum Type {
        SIMULATE_LOCATIONS_ALONG_ROUTE
    }

    public static Builder builder(Type type) {
        return new Builder(type);
    }

    public static class Builder {

        private final SimulatorConfig config = new SimulatorConfig();

        Builder(Type type) {
            config.type = type;
        }

        public Builder setSimulateSpeed(int speed) {
            config.simulateSpeed = speed;
            return this;
        }

        public SimulatorConfig build() {
            return config;
        }
    }
}
