package com.belralor.booking.thresh.load

/**
 * A business line whose script pages come as one bundle. value names it in requests, intent
 * extras and the bundle's folder; os is the name the publish service files its bundles under.
 */
enum class BusinessType(val value: String, val os: String) {
    CARPOOL("belralor", "dynamic-android"), // the app's own scheme: callers pass a page URL's scheme as its business
    UNI("uni", "dynamic-android-uni"),
    FINANCE("finance", "dynamic-android-finance")
}
