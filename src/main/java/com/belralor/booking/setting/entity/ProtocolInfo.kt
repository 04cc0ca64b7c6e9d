/*
 * Holds protocolTiltle and protocolUrl, both of them non-null strings.
 */
package com.belralor.booking.setting.entity

data class ProtocolInfo(
    var protocolTiltle:String,
    var protocolUrl:String
)
