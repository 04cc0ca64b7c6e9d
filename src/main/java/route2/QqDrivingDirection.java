/*
 * Adds a map web service base address, a driving-route path and a settable destination POI to the
 * route query.
 */
package route2;

public abstract class QqDrivingDirection extends DirectionQuery {

    public static String baseUrl = "https://apis.map.qq.com";
    public static String drivingPath = "/ws/direction/v1/driving?";

    public String toPoi;

    public void setToPoi(String toPoi) {
        this.toPoi = toPoi;
    }
}
