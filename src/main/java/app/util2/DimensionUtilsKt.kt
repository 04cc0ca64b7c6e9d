/*
 * Converts between dp, sp and px using the system display metrics, and checks that a string holds
 * only digits.
 */
package app.util2

import android.content.res.Resources
import android.text.TextUtils
import android.util.TypedValue

fun dpToPx(dp: Int): Int {
    // The float result is truncated, not rounded: at density 2.625, 3dp is 7.875px and becomes 7.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), Resources.getSystem().displayMetrics).toInt()
}

fun Float.dpToPx(): Int {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, Resources.getSystem().displayMetrics).toInt()
}

fun Int.spToPx(): Float {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this.toFloat(), Resources.getSystem().displayMetrics)
}
fun Float.spToPx(): Float {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this, Resources.getSystem().displayMetrics)
}

/**
 * Integer px divided by the float density; 7px at density 2.625 gives about 2.67dp.
 */
fun Int.pxToDp(): Float = (this / Resources.getSystem().displayMetrics.density)

fun String.isCustomDigitsOnly(): Boolean {
    // TextUtils.isDigitsOnly returns true for an empty string, so emptiness is checked separately.
    return this.isNotEmpty() && TextUtils.isDigitsOnly(this)
}

fun String.isDigitsOnlyGreaterThanZero(): Boolean {
    // toBigInteger also takes values beyond Long range, such as 20 digits. "000" gives false.
    return this.isCustomDigitsOnly() && this.toBigInteger().signum() > 0
}
