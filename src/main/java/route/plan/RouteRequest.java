/*
 * Mutable parameter holder for RoutePlanManager.queryRoute, which rejects a request whose origin
 * or destination is null. Setters return this for chaining, and the list setters store the
 * reference they are given.
 */
package route.plan;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;

import java.util.List;

/**
 * @Descrption RouteRequest
 */
public class RouteRequest {

  public String userId;
  public MapPointEntity origin;
  public MapPointEntity destination;
  /**
   * Two separate lists of intermediate points: viaPoints holds MapPointEntity values and waypoints
   * holds GeoPoint values, each with its own getter and setter.
   */
  public List<MapPointEntity> viaPoints;
  public List<GeoPoint> waypoints;
  public String cityCode;
  /**
   * Defaults apply when the setter is not called: 10 routes and priority 0. Nothing here bounds
   * either value.
   */
  public int maxRoutes = 10;
  public int priority = 0;

  public String getUserId() {
    return userId;
  }

  public MapPointEntity getOrigin() {
    return origin;
  }

  public MapPointEntity getDestination() {
    return destination;
  }

  public List<MapPointEntity> getViaPoints() {
    return viaPoints;
  }

  public String getCityCode() {
    return cityCode;
  }

  public int getMaxRoutes() {
    return maxRoutes;
  }

  public int getPriority() {
    return priority;
  }

  public List<GeoPoint> getWaypoints() {
    return waypoints;
  }

  public RouteRequest setUserId(String userId) {
    this.userId = userId;
    return this;
  }

  public RouteRequest setOrigin(MapPointEntity origin) {
    this.origin = origin;
    return this;
  }

  public RouteRequest setDestination(MapPointEntity destination) {
    this.destination = destination;
    return this;
  }

  public RouteRequest setViaPoints(List<MapPointEntity> viaPoints) {
    this.viaPoints = viaPoints;
    return this;
  }

  public RouteRequest setCityCode(String cityCode) {
    this.cityCode = cityCode;
    return this;
  }

  public RouteRequest setMaxRoutes(int maxRoutes) {
    this.maxRoutes = maxRoutes;
    return this;
  }

  public RouteRequest setPriority(int priority) {
    this.priority = priority;
    return this;
  }

  public RouteRequest setWaypoints(List<GeoPoint> waypoints) {
    this.waypoints = waypoints;
    return this;
  }
}
