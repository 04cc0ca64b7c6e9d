/*
 * Keeps the Tencent driving-direction endpoint address as a compile-time constant.
 */
package app.map.keys

object RouteUrls {
    const val ROUTE_URL = "https://apis.map.qq.com/ws/direction/v1/driving"
}
