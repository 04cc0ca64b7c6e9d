/*
 * Converts dp and sp values to pixels using the system Resources display metrics rather than an
 * app Context, so results ignore any app-level configuration override; Int variants truncate
 * toward zero.
 */
package com.sollazo.ad.utils

import android.content.res.Resources
import android.util.TypedValue
import androidx.annotation.Keep
import kotlin.jvm.JvmStatic

@Keep
class DimensUtils private constructor() {

    @Keep
    companion object {

        @JvmStatic
        fun dp(value: Float): Float {
            return floatToDp(value)
        }

        @JvmStatic
        fun sp(value: Float): Float {
            return floatToSp(value)
        }

        @JvmStatic
        fun dp(value: Int): Int {
            return intToDp(value)
        }

        @JvmStatic
        fun sp(value: Int): Int {
            return intToSp(value)
        }

        /**
         * dp to pixel float number input
         */
        @JvmStatic
        fun floatToDp(value: Float): Float {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, Resources.getSystem().displayMetrics)
        }

        /**
         * sp to pixel float number input
         */
        @JvmStatic
        fun floatToSp(value: Float): Float {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, Resources.getSystem().displayMetrics)
        }

        /**
         * dp to pixel int number input
         */
        @JvmStatic
        fun intToDp(value: Int): Int {
            // toInt truncates: 10 dp at density 2.625 gives 26.25, which is returned as 26.
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), Resources.getSystem().displayMetrics).toInt()
        }

        /**
         * sp to pixel int number input
         */
        @JvmStatic
        fun intToSp(value: Int): Int {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value.toFloat(), Resources.getSystem().displayMetrics).toInt()
        }

    }

}
