/*
 * Turns the three outcomes of a time-select dialog into result maps for an optional
 * ResultCallback, always with code 0 and an empty message; nothing is sent when the callback is
 * null.
 */
package com.belralor.booking.app.thresh

import com.belralor.booking.dialog.CommonTimeSelectDialog
import callback.ResultCallback

internal class CommonTimeSelectCallback(
    private val callback: ResultCallback?,
) : CommonTimeSelectDialog.TimeSelectListener {

    /**
     * A pick reports status 1 and isSelectBack 0, and null strings become "", so a null endTime
     * arrives as "".
     */
    override fun onTimeSelected(startTime: String?, endTime: String?, bottomStr: String?, isPreBookDiscountView: Int, discountMoney: Long) {
        callback?.onResult(0, "", linkedMapOf(
            "startTime" to (startTime ?: ""),
            "endTime" to (endTime ?: ""),
            "timeStr" to (bottomStr ?: ""),
            "status" to 1,
            "isSelectBack" to 0,
            "is_pre_book_discount_view" to isPreBookDiscountView,
            "discount_money" to discountMoney
        ))
    }

    /**
     * Both dismiss paths report status 2. isSelectBack 2 marks a tap on the left text, which is
     * passed on even if null, and isSelectBack 1 marks a close.
     */
    override fun onTimeNotSelected(leftTxt: String?) {
        callback?.onResult(0, "", linkedMapOf(
            "status" to 2,
            "isSelectBack" to 2,
            "tapText" to leftTxt
        ))
    }

    override fun onCloseDialog() {
        callback?.onResult(0, "", linkedMapOf(
            "status" to 2,
            "isSelectBack" to 1
        ))
    }
}
