package com.tencent.navix.api.config;

/**
 * Stand-in for the Tencent Navigation SDK (navix) class of this name, which Maven Central does not serve.
 * Icons of the start, destination and via point markers of the navigation map.
 */
public class RouteMarkerStyleConfig {

    public BitmapCreator startMarker;

    public BitmapCreator startMarkerNight;

    public BitmapCreator destMarker;

    public BitmapCreator destMarkerNight;

    public BitmapCreator waypointMarker;

    public BitmapCreator getStartMarker() {
        return startMarker;
    }

    public void setStartMarker(BitmapCreator startMarker) {
        this.startMarker = startMarker;
    }

    public BitmapCreator getStartMarkerNight() {
        return startMarkerNight;
    }

    public void setStartMarkerNight(BitmapCreator startMarkerNight) {
        this.startMarkerNight = startMarkerNight;
    }

    public BitmapCreator getDestMarker() {
        return destMarker;
    }

    public void setDestMarker(BitmapCreator destMarker) {
        this.destMarker = destMarker;
    }

    public BitmapCreator getDestMarkerNight() {
        return destMarkerNight;
    }

    public void setDestMarkerNight(BitmapCreator destMarkerNight) {
        this.destMarkerNight = destMarkerNight;
    }

    public BitmapCreator getWaypointMarker() {
        return waypointMarker;
    }

    public void setWaypointMarker(BitmapCreator waypointMarker) {
        this.waypointMarker = waypointMarker;
    }
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        private final RouteMarkerStyleConfig config = new RouteMarkerStyleConfig();

        public Builder setDefaultMakerOfStart(BitmapCreator day, BitmapCreator night) {
            config.startMarker = day;
            config.startMarkerNight = night;
            return this;
        }

        public Builder setDefaultMarkerOfDest(BitmapCreator day, BitmapCreator night) {
            config.destMarker = day;
            config.destMarkerNight = night;
            return this;
        }

        public Builder setDefaultMarkerOfWaypoint(BitmapCreator marker) {
            config.waypointMarker = marker;
            return this;
        }

        public RouteMarkerStyleConfig build() {
            return config;
        }
    }
}
