package app.map4

import com.evterix.didamap.entity.LatLng

//MARK:Arrow
class ArrowOptions(
    val start: LatLng,
    val end: LatLng,
    val anchor: LatLng,
    val width: Int,
    val color: Int,
    val zIndex: Int,
)
