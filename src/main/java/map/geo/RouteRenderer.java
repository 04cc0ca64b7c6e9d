package map.geo;

/**
 * The geocoder base as the Tencent geocoders extend it; see TrafficInfo.
 */
public abstract class RouteRenderer extends TrafficInfo {
}
