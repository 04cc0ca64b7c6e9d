/*
 * Holds three mutable strings that describe a device: its mobiletype, version and oaid.
 */
package com.belralor.booking.entity

data class DeviceInfoEntity(
        var mobiletype: String,
        var version: String,
        var oaid: String
)
