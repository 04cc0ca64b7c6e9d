package app.route.distance

/**
    ai智能路线
 */
object RouteApiPaths {
    /**
     * Relative path, passed to buildUrl by both ElveRiaDistanceClient queries.
     */
    const val DISTANCE_PATH: String = "carpool/poi/routeEngine/distance"
}
