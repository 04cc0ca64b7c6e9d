package map.option

import com.evterix.didamap.entity.LatLng

// 创建 Polyline 需要用到的参数
class PolylineData(val points: ArrayList<LatLng>, val lineColor: Int,
                   val lineWidth: Int, val zIndex: Int,
                   val borderColor: Int, val borderWidth: Int)
