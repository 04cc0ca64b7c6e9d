/*
 * Maps each package kind to a code starting at zero, unlike BusinessType.
 */
package com.tortelix.imservice.core.data.constant

enum class PackageType(val value: Int) {
    CARPOOL(0),
    TAXI(1)
}
