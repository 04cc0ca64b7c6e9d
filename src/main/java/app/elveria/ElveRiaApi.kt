/*
 * Holds the route-by-scene endpoint paths; ROUTE_V1_PATH is BASE_PATH followed by V1.
 */
package app.elveria

object ElveRiaApi {
    //网络接口
    const val BASE_PATH = "ai/ai_map/routebyscene/"

    const val ROUTE_V1_PATH = BASE_PATH + "V1"
}
