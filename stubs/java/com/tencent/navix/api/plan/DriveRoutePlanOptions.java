package com.tencent.navix.api.plan;

/**
 * Stand-in for the Tencent Navigation SDK (navix) class of this name, which Maven Central does not serve.
 * Preferences of a driving route search.
 */
public class DriveRoutePlanOptions extends RoutePlanOptions {

    public boolean avoidCongestion;

    public boolean avoidHighway;

    public boolean avoidToll;

    public boolean preferHighway;

    public String licenseNumber;

    public String initialRouteID;

    public String webServiceRequestId;

    public TruckOptions truckOptions;

    public int naviScene;

    public boolean multiRoute;

    public java.util.List<com.tencent.navix.api.model.NavGpsLocation> preLocations;

    public boolean isAvoidCongestion() {
        return avoidCongestion;
    }

    public void setAvoidCongestion(boolean avoidCongestion) {
        this.avoidCongestion = avoidCongestion;
    }

    public boolean isAvoidHighway() {
        return avoidHighway;
    }

    public void setAvoidHighway(boolean avoidHighway) {
        this.avoidHighway = avoidHighway;
    }

    public boolean isAvoidToll() {
        return avoidToll;
    }

    public void setAvoidToll(boolean avoidToll) {
        this.avoidToll = avoidToll;
    }

    public boolean isPreferHighway() {
        return preferHighway;
    }

    public void setPreferHighway(boolean preferHighway) {
        this.preferHighway = preferHighway;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    public String getInitialRouteID() {
        return initialRouteID;
    }

    public void setInitialRouteID(String initialRouteID) {
        this.initialRouteID = initialRouteID;
    }

    public String getWebServiceRequestId() {
        return webServiceRequestId;
    }

    public void setWebServiceRequestId(String webServiceRequestId) {
        this.webServiceRequestId = webServiceRequestId;
    }

    public TruckOptions getTruckOptions() {
        return truckOptions;
    }

    public void setTruckOptions(TruckOptions truckOptions) {
        this.truckOptions = truckOptions;
    }
    public static final Companion Companion = new Companion();

    public static final class Companion {

        public Builder newBuilder() {
            return new Builder();
        }
    }

    public static class Builder {

        private final DriveRoutePlanOptions options = new DriveRoutePlanOptions();

        public Builder avoidCongestion(boolean value) {
            options.avoidCongestion = value;
            return this;
        }

        public Builder avoidTraffic(boolean value) {
            options.avoidCongestion = value;
            return this;
        }

        public Builder avoidHighway(boolean value) {
            options.avoidHighway = value;
            return this;
        }

        public Builder avoidToll(boolean value) {
            options.avoidToll = value;
            return this;
        }

        public Builder preferHighway(boolean value) {
            options.preferHighway = value;
            return this;
        }

        public Builder licenseNumber(String value) {
            options.licenseNumber = value;
            return this;
        }

        public Builder initialRouteID(String value) {
            options.initialRouteID = value;
            return this;
        }

        public Builder webServiceRequestId(String value) {
            options.webServiceRequestId = value;
            return this;
        }

        public Builder truckOptions(TruckOptions value) {
            options.truckOptions = value;
            return this;
        }

        public Builder naviScene(int value) {
            options.naviScene = value;
            return this;
        }

        public Builder multiRoute(boolean value) {
            options.multiRoute = value;
            return this;
        }

        public Builder preLocations(java.util.List<com.tencent.navix.api.model.NavGpsLocation> value) {
            options.preLocations = value;
            return this;
        }

        public DriveRoutePlanOptions build() {
            return options;
        }
    }

    public static class TruckOptions {

        public enum Attribute {
            LENGTH, WIDTH, HEIGHT, WEIGHT, AXLE_COUNT, PLATE_COLOR
        }

        public static class Builder {

            private final TruckOptions options = new TruckOptions();

            public TruckOptions build() {
                return options;
            }
        }
    }
}
