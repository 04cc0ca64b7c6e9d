package com.sollazo.ad.utils.viewposition

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.sollazo.ad.model.ATFOAdResponse
import com.sollazo.ad.utils.AdFrameLayoutHelper
import com.sollazo.ad.utils.DensityUtils

/**
 * 按 frame 配置（锚点角 + 边距 + 宽高 dp）摆放视图：ConstraintLayout 子视图交给 [AdFrameLayoutHelper]，
 * FrameLayout 子视图用 gravity + margin。
 */
class AdPositionHelper {

    fun apply(view: View, frame: ATFOAdResponse.FrameConfig): Boolean {
        if (view.layoutParams is ConstraintLayout.LayoutParams) {
            return AdFrameLayoutHelper.apply(view, frame)
        }
        val lp = view.layoutParams as? FrameLayout.LayoutParams ?: return false
        val context = view.context
        if (frame.hasValidSize()) {
            lp.width = DensityUtils.dp2pxInt(context, frame.width!!)
            lp.height = DensityUtils.dp2pxInt(context, frame.height!!)
        }
        val marginX = DensityUtils.dp2pxInt(context, frame.marginXDp())
        val marginY = DensityUtils.dp2pxInt(context, frame.marginYDp())
        lp.setMargins(0, 0, 0, 0)
        when (frame.anchorNormalized()) {
            ATFOAdResponse.FrameConfig.ANCHOR_TOP_LEFT -> {
                lp.gravity = Gravity.TOP or Gravity.LEFT
                lp.leftMargin = marginX
                lp.topMargin = marginY
            }
            ATFOAdResponse.FrameConfig.ANCHOR_BOTTOM_LEFT -> {
                lp.gravity = Gravity.BOTTOM or Gravity.LEFT
                lp.leftMargin = marginX
                lp.bottomMargin = marginY
            }
            ATFOAdResponse.FrameConfig.ANCHOR_BOTTOM_RIGHT -> {
                lp.gravity = Gravity.BOTTOM or Gravity.RIGHT
                lp.rightMargin = marginX
                lp.bottomMargin = marginY
            }
            else -> {
                lp.gravity = Gravity.TOP or Gravity.RIGHT
                lp.rightMargin = marginX
                lp.topMargin = marginY
            }
        }
        view.layoutParams = lp
        return true
    }
}
