package drive.navigation;

/**
 * Start settings of in-app navigation: route strategy, smart mode, avoiding plate limits, the car's
 * plate, night mode, voice, auto zoom, the view mode, the status bar insets, the map padding and
 * voice broadcast. Built with NaviConfigBuilder; values not set keep Java defaults.
 */
public class NaviConfig {
    public int naviStrategy;
    public final boolean smartMode;
    public boolean avoidLimit;
    public final String carNumber;
    public boolean nightMode;
    public boolean ttsEnable;
    public boolean autoZoom;
    public int navView;
    public final int[] statusBarInsets;
    public final int[] mapPadding;
    public final boolean voiceBroadcast;

    public NaviConfig(NaviConfigBuilder builder) {
        this.naviStrategy = builder.naviStrategy;
        this.smartMode = builder.smartMode;
        this.avoidLimit = builder.avoidLimit;
        this.carNumber = builder.carNumber;
        this.nightMode = builder.nightMode;
        this.ttsEnable = builder.ttsEnable;
        this.autoZoom = builder.autoZoom;
        this.navView = builder.navView;
        this.statusBarInsets = builder.statusBarInsets;
        this.mapPadding = builder.mapPadding;
        this.voiceBroadcast = builder.voiceBroadcast;
    }

    /**
     * Whether spoken guidance is on.
     */
    public boolean isReady() {
        return ttsEnable;
    }

    public void setTtsEnable(boolean ttsEnable) {
        this.ttsEnable = ttsEnable;
    }

    public boolean isAutoScaleEnabled() {
        return autoZoom;
    }

    public void setAutoScaleEnabled(boolean autoZoom) {
        this.autoZoom = autoZoom;
    }

    public boolean isNightMode() {
        return nightMode;
    }

    public void setDayNight(boolean nightMode) {
        this.nightMode = nightMode;
    }

    /**
     * Left, top, right and bottom padding, or null.
     */
    public int[] getMapPadding() {
        return mapPadding;
    }

    /**
     * Extra top and bottom margins of the navigation view, or null.
     */
    public int[] getViewMargin() {
        return statusBarInsets;
    }

    public String getLicenseNumber() {
        return carNumber;
    }

    public int getNavMode() {
        return navView;
    }

    public void setNavModeType(int navView) {
        this.navView = navView;
    }

    public int getRoutePreference() {
        return naviStrategy;
    }

    public void setRoutePreference(int naviStrategy) {
        this.naviStrategy = naviStrategy;
    }

    public boolean isTrafficRestriction() {
        return avoidLimit;
    }

    public void setTrafficRestriction(boolean avoidLimit) {
        this.avoidLimit = avoidLimit;
    }

    public void setRestrictionEnabled(boolean avoidLimit) {
        this.avoidLimit = avoidLimit;
    }

    /**
     * Whether speeding is announced.
     */
    public boolean isOverSpeedReportEnabled() {
        return voiceBroadcast;
    }

    public static class NaviConfigBuilder {
        public int naviStrategy;
        public boolean smartMode;
        public boolean avoidLimit;
        public String carNumber;
        public boolean nightMode;
        public boolean ttsEnable;
        public boolean autoZoom;
        public int navView;
        public int[] statusBarInsets;
        public int[] mapPadding;
        public boolean voiceBroadcast;

        public NaviConfigBuilder naviStrategy(int naviStrategy) {
            this.naviStrategy = naviStrategy;
            return this;
        }

        public NaviConfigBuilder smartMode(boolean smartMode) {
            this.smartMode = smartMode;
            return this;
        }

        public NaviConfigBuilder avoidLimit(boolean avoidLimit) {
            this.avoidLimit = avoidLimit;
            return this;
        }

        public NaviConfigBuilder carNumber(String carNumber) {
            this.carNumber = carNumber;
            return this;
        }

        public NaviConfigBuilder nightMode(boolean nightMode) {
            this.nightMode = nightMode;
            return this;
        }

        public NaviConfigBuilder ttsEnable(boolean ttsEnable) {
            this.ttsEnable = ttsEnable;
            return this;
        }

        public NaviConfigBuilder autoZoom(boolean autoZoom) {
            this.autoZoom = autoZoom;
            return this;
        }

        public NaviConfigBuilder navView(int navView) {
            this.navView = navView;
            return this;
        }

        /**
         * Top and bottom insets, in that order.
         */
        public NaviConfigBuilder statusBarInsets(int[] statusBarInsets) {
            this.statusBarInsets = statusBarInsets;
            return this;
        }

        /**
         * Left, top, right and bottom padding, in that order.
         */
        public NaviConfigBuilder mapPadding(int[] mapPadding) {
            this.mapPadding = mapPadding;
            return this;
        }

        public NaviConfigBuilder voiceBroadcast(boolean voiceBroadcast) {
            this.voiceBroadcast = voiceBroadcast;
            return this;
        }

        public NaviConfig build() {
            return new NaviConfig(this);
        }
    }
}
