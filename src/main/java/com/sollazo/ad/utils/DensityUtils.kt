package com.sollazo.ad.utils

import android.content.Context
import android.util.TypedValue
import kotlin.math.roundToInt

/**
 * dp/px 换算与屏幕尺寸
 */
object DensityUtils {

    fun dp2pxInt(context: Context, dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).roundToInt()

    fun px2dp(context: Context, px: Int): Float = px / context.resources.displayMetrics.density

    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getStatusBarHeight(context: Context): Int {
        val res = context.resources
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }
}
