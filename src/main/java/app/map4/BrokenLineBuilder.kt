package app.map4

import android.graphics.Color
import com.evterix.didamap.entity.LatLng

//MARK:-BrokenLine
data class BrokenLineBuilder @JvmOverloads constructor(
    val pointList: List<LatLng>,
    val lineColor: Int = Color.TRANSPARENT,
    val lineWith: Int = 5,
    val zIndex: Int = 0,
    val borderColor: Int = Color.TRANSPARENT,
    val borderWith: Int = 0,
)
