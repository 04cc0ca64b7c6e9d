/*
 * Holds one circle's map settings: center, radius, colors and stroke are fixed, while the padding
 * flag and four paddings stay mutable.
 */
package app.map4

import com.evterix.didamap.entity.LatLng

class CircleOptions2(
    val center: LatLng,
    val radius: Double,
    val fillColor: Int,
    val strokeColor: Int,
    val strokeWidth: Float,
    var isSetPadding: Boolean,
    var paddingTop: Int,
    var paddingBottom: Int,
    var paddingLeft: Int,
    var paddingRight: Int,
)
