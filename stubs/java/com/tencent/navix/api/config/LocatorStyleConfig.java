package com.tencent.navix.api.config;

/**
 * Stand-in for the Tencent Navigation SDK (navix) class of this name, which Maven Central does not serve.
 * The own-car marker of the navigation map by day and by night.
 */
public class LocatorStyleConfig {

    public LocatorStyle dayLocatorStyle;

    public LocatorStyle nightLocatorStyle;

    public boolean compassEnable;

    public LocatorStyle getDayLocatorStyle() {
        return dayLocatorStyle;
    }

    public void setDayLocatorStyle(LocatorStyle dayLocatorStyle) {
        this.dayLocatorStyle = dayLocatorStyle;
    }

    public LocatorStyle getNightLocatorStyle() {
        return nightLocatorStyle;
    }

    public void setNightLocatorStyle(LocatorStyle nightLocatorStyle) {
        this.nightLocatorStyle = nightLocatorStyle;
    }
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        private final LocatorStyleConfig config = new LocatorStyleConfig();

        public Builder setCompassEnable(boolean enable) {
            config.compassEnable = enable;
            return this;
        }

        public Builder setDayLocatorStyle(LocatorStyle style) {
            config.dayLocatorStyle = style;
            return this;
        }

        public Builder setNightLocatorStyle(LocatorStyle style) {
            config.nightLocatorStyle = style;
            return this;
        }

        public LocatorStyleConfig build() {
            return config;
        }
    }

    public static class LocatorStyle {

        public BitmapCreator locator;
        public BitmapCreator locatorForWeakGps;
        public boolean compassEnable;

        public static Builder builder() {
            return new Builder();
        }

        public static class Builder {

            private final LocatorStyle style = new LocatorStyle();

            public Builder setLocator(BitmapCreator locator) {
                style.locator = locator;
                return this;
            }

            public Builder setLocatorForWeakGps(BitmapCreator locator) {
                style.locatorForWeakGps = locator;
                return this;
            }

            public Builder setCompassEnable(boolean enable) {
                style.compassEnable = enable;
                return this;
            }

            public LocatorStyle build() {
                return style;
            }
        }
    }
}
