/*
 * Passenger submission view that keeps all behaviour of NewPassengerSubmitPart1InfoView except the
 * part order type (8), the price type (1) and the start-time label.
 */
package com.belralor.booking.passenger.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet

import com.belralor.booking.common.util.StringUtils

open class NewPassengerSubmitPart8InfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : NewPassengerSubmitPart1InfoView(context, attrs, defStyleAttr) {

    override fun getPartOrderType(): Int {
        return 8
    }

    override fun getPriceType(): Int {
        return 1
    }

    @SuppressLint("SetTextI18n")
    override fun setInnerStartTime(timeStr: String?) {
        // An empty time shows a fixed prompt to pick a departure time; otherwise timeStr is shown
        // as given.
        if (StringUtils.isEmpty(timeStr)) {
            tvGoType?.text = "请选择出发时间"
        } else {
            tvGoType?.text = timeStr
        }
    }
}
