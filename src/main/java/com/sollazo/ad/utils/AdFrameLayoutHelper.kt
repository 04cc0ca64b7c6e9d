/*
 * Places a view inside a ConstraintLayout from a frame config that gives a size in dp, a corner
 * anchor and x/y margins. Sizes and margins are converted to pixels. Every edge constraint and
 * margin is then cleared, and two parent constraints are set for the chosen corner. A false result
 * tells the caller to keep its own layout.
 */
package com.sollazo.ad.utils

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.sollazo.ad.model.ATFOAdResponse

object AdFrameLayoutHelper {

    private const val TAG = "ATFO_AdFrameLayoutHelper"

    /**
     * 把 frame 配置应用到 layoutParams。返回 true 表示真的应用了；返回 false 表示走了 fallback
     * （frame 无效 / 类型不支持 / 异常），调用方按 fallback 处理即可。
     */
    fun apply(view: View?, frame: ATFOAdResponse.FrameConfig?): Boolean {
        if (view == null || frame == null || !frame.hasValidSize()) return false
        val wDp = frame.width ?: return false
        val hDp = frame.height ?: return false

        // Only ConstraintLayout params are handled, so a view in any other kind of parent returns
        // false.
        val lp = view.layoutParams as? ConstraintLayout.LayoutParams ?: return false

        return try {
            val context = view.context
            lp.width = DensityUtils.dp2pxInt(context, wDp)
            lp.height = DensityUtils.dp2pxInt(context, hDp)

            val marginXPx = DensityUtils.dp2pxInt(context, frame.marginXDp())
            val marginYPx = DensityUtils.dp2pxInt(context, frame.marginYDp())

            // Clearing every side first stops a constraint left from XML or an earlier call from
            // pulling the view toward a second edge.
            lp.leftToLeft = ConstraintLayout.LayoutParams.UNSET
            lp.rightToRight = ConstraintLayout.LayoutParams.UNSET
            lp.topToTop = ConstraintLayout.LayoutParams.UNSET
            lp.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            lp.startToStart = ConstraintLayout.LayoutParams.UNSET
            lp.endToEnd = ConstraintLayout.LayoutParams.UNSET
            lp.leftMargin = 0
            lp.rightMargin = 0
            lp.topMargin = 0
            lp.bottomMargin = 0

            // Margins go only on the two anchored sides. For example, bottom_left with marginX 12
            // and marginY 8 puts the view 12dp from the left edge and 8dp from the bottom.
            when (frame.anchorNormalized()) {
                "top_left" -> {
                    lp.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                    lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    lp.leftMargin = marginXPx
                    lp.topMargin = marginYPx
                }

                "bottom_left" -> {
                    lp.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                    lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    lp.leftMargin = marginXPx
                    lp.bottomMargin = marginYPx
                }

                "bottom_right" -> {
                    lp.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                    lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    lp.rightMargin = marginXPx
                    lp.bottomMargin = marginYPx
                }

                else -> {
                    // Any other anchor value, including unknown ones, lands in the top right
                    // corner.
                    lp.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                    lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    lp.rightMargin = marginXPx
                    lp.topMargin = marginYPx
                }
            }

            // Reassigning layoutParams requests a new layout, so the new constraints take effect.
            view.layoutParams = lp
            true
        } catch (e: Exception) {
            LogUtils.e(TAG, "应用 frame 配置异常: ${e.message}")
            false
        }
    }
}
