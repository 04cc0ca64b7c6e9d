/*
 * Mutable latitude and longitude pair with a timestamp; each setter returns this, so calls chain,
 * for example new GeoPoint().setLat(1.0).setLng(2.0).
 */
package route.plan;

/**
 * @Descrption GeoPoint
 */
public class GeoPoint {

  public GeoPoint() {}

  public GeoPoint(double lat, double lng) {
    this.lat = lat;
    this.lng = lng;
  }

  public double lat;
  public double lng;
  /**
   * Stays 0 unless set, because neither constructor assigns it.
   */
  public long timestamp;

  public double getLat() {
    return lat;
  }

  public double getLng() {
    return lng;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public GeoPoint setLat(double lat) {
    this.lat = lat;
    return this;
  }

  public GeoPoint setLng(double lng) {
    this.lng = lng;
    return this;
  }

  public GeoPoint setTimestamp(long timestamp) {
    this.timestamp = timestamp;
    return this;
  }
}
