package app.map4

import com.evterix.didamap.entity.LatLng
import java.util.ArrayList

//MARK:StyledLine
class StyledLineOptions(
    val pointList: ArrayList<LatLng>,
    val resId: Int,
    val lineWith: Int,
    val borderColor: Int,
    val borderWith: Int,
    val zIndex: Int,
)
