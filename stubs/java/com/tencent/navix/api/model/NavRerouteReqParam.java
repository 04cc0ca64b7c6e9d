package com.tencent.navix.api.model;

/**
 * Stand-in for the Tencent Navigation SDK (navix) class of this name, which Maven Central does not serve.
 * A request to plan the route again during navigation, with new preferences.
 */
public class NavRerouteReqParam {

    public boolean avoidCongestion;

    public boolean avoidHighway;

    public boolean avoidToll;

    public boolean preferHighway;

    public String licenseNumber;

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
    /**
     * A new builder of the given kind; only the search preference builder exists.
     */
    public static <T> T newBuilder(Class<T> builderClass) {
        if (builderClass == SearchPreferenceParamBuilder.class) {
            return builderClass.cast(new SearchPreferenceParamBuilder());
        }
        throw new IllegalArgumentException("unknown builder " + builderClass);
    }

    public static class SearchPreferenceParamBuilder {

        private final NavRerouteReqParam param = new NavRerouteReqParam();

        public SearchPreferenceParamBuilder avoidCongestion(boolean value) {
            param.avoidCongestion = value;
            return this;
        }

        public SearchPreferenceParamBuilder avoidTraffic(boolean value) {
            param.avoidCongestion = value;
            return this;
        }

        public SearchPreferenceParamBuilder avoidHighway(boolean value) {
            param.avoidHighway = value;
            return this;
        }

        public SearchPreferenceParamBuilder avoidToll(boolean value) {
            param.avoidToll = value;
            return this;
        }

        public SearchPreferenceParamBuilder preferHighway(boolean value) {
            param.preferHighway = value;
            return this;
        }

        public SearchPreferenceParamBuilder licenseNumber(String value) {
            param.licenseNumber = value;
            return this;
        }

        public NavRerouteReqParam build() {
            return param;
        }
    }
}
