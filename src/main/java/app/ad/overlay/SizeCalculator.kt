package app.ad.overlay

import com.sollazo.ad.view.ScalingMode

object SizeCalculator {

    /**
     * The measured size of a view of at most viewWidth x viewHeight showing a picture of
     * contentWidth x contentHeight in mode. Without content sizes the view size is kept.
     */
    fun calculateSize(
        viewWidth: Int,
        viewHeight: Int,
        contentWidth: Int,
        contentHeight: Int,
        mode: ScalingMode
    ): Pair<Int, Int> {
        if (contentWidth <= 0 || contentHeight <= 0 || viewWidth <= 0) {
            return Pair(viewWidth, viewHeight)
        }
        return when (mode) {
            ScalingMode.ZOOM -> Pair(viewWidth, viewHeight)
            ScalingMode.FIT_WIDTH -> Pair(viewWidth, (viewWidth.toLong() * contentHeight / contentWidth).toInt())
            ScalingMode.FIT -> {
                val heightAtWidth = (viewWidth.toLong() * contentHeight / contentWidth).toInt()
                if (viewHeight <= 0 || heightAtWidth <= viewHeight) {
                    Pair(viewWidth, heightAtWidth)
                } else {
                    Pair((viewHeight.toLong() * contentWidth / contentHeight).toInt(), viewHeight)
                }
            }
        }
    }
}
