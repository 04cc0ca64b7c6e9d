/*
 * Maps each business kind to a fixed integer code, starting at one.
 */
package com.tortelix.imservice.core.data.constant

enum class BusinessType(val value: Int) {
    CARPOOL(1),
    TAXI(2),
    STATION(3)
}
