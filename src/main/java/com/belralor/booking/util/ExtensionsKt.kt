/*
 * Converts between dp, sp and pixels using the system display metrics, and checks whether a string
 * holds only decimal digits.
 */
package com.belralor.booking.util

import android.content.res.Resources
import android.text.TextUtils
import android.util.TypedValue

/**
 * The result is truncated toward zero, so 1.3f at density 2.0 gives 2.6, which is returned as 2.
 */
fun Float.dp() : Int{
    return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            this,
            Resources.getSystem().displayMetrics
        ).toInt()
}

fun Int.dp() : Int{
    return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            this.toFloat(),
            Resources.getSystem().displayMetrics
        ).toInt()
}

/** Same as dp(): 20.dpToPxInt() is 20dp in pixels, truncated. */
@JvmName("intDpToPxInt")
fun Int.dpToPxInt() : Int = this.dp()

fun dpToPxInt(dp: Int) : Int = dp.dp()

/**
 * This is a plain division by density with no rounding, so 90 px at density 3.0 gives 30.0f.
 */
fun Int.px2dp() : Float{
    return this / Resources.getSystem().displayMetrics.density
}

/**
 * SP conversion applies the user's font scale as well as the density, so the result can differ
 * from dp for the same number.
 */
fun Float.sp() : Float{
    return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            this,
            Resources.getSystem().displayMetrics
    )
}


fun Int.sp() : Float{
    return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            this.toFloat(),
            Resources.getSystem().displayMetrics
    )
}

fun String.isCustomDigitsOnly() : Boolean{
    return this.isNotEmpty() && TextUtils.isDigitsOnly(this)
}

/**
 * An empty string fails the first check, and "000" passes it but parses to 0, so it returns false.
 * More than 19 digits makes toLong throw NumberFormatException.
 */
fun String.isDigitsOnlyGreaterThanZero() : Boolean {
    return isCustomDigitsOnly() && this.toLong() > 0
}
