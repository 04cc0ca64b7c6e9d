/*
 * Mutable value class grouping a patch's url, versions, signMD5 and commit strings.
 */
package com.belralor.booking.tinker.load.chains

data class DynamicEntity(
    var url: String,
    var version: String,
    var appVersion: String,
    var minAppVersion: String,
    var signMD5: String,
    var commit: String
)
