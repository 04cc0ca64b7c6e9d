package app.map4

import android.graphics.Bitmap

//MARK:TrafficLine
class TrafficLineOptions(
    val lineWith: Int,
    val zIndex: Int,
    val isGradient: Boolean,
    val showArrow: Boolean,
    val txForceUseBitmap: Boolean,
    val trafficBitmapList: List<Bitmap>?,
    val trafficColorList: List<String>? = null,
    val borderColorList: List<String>? = null,
)
