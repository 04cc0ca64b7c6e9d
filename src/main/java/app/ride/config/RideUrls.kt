/*
 * Relative path constants inlined at compile time; carpoolPriceUrl ends with a question mark.
 */
package app.ride.config

object RideUrls {

    const val policyUrl = "static/h5/zhuanche/5star_policy.html"

    const val carpoolPriceUrl = "web-public-carpoolprice/?"
}
