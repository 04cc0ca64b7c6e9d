package route2;

/**
 * Driving route for a later departure: the Tencent web service plans it with departure_time, so the
 * traffic expected at that time is taken into account. Delivers a TencentRouteData, or onFailure.
 */
public class FeatureRouteQuery extends DirectionQueryAlt {
}
