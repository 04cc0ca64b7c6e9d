package app.route;

/**
 * A point on the map handed to animation callbacks, in the map's own coordinates.
 */
public class MapLatLng {

    public double latitude;

    public double longitude;

    public MapLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
