/*
 * Immutable value pairing start and end LatLng points with a Boolean flag and Int step; equality
 * compares all four fields.
 */
package com.belralor.booking.entity

import com.evterix.didamap.entity.LatLng

data class PSearcheRouteBean(val start: LatLng, val end: LatLng, val isColorChange: Boolean, val step: Int)
