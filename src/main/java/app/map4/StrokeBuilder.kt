package app.map4

import com.evterix.didamap.entity.LatLng

//MARK:-Stroke
data class StrokeBuilder @JvmOverloads constructor(
    val fillColor: Int,
    val strokeColor: Int,
    val strokeWidth: Int,
    val pointList: List<LatLng>,
    val zIndex: Int = 10,
)
