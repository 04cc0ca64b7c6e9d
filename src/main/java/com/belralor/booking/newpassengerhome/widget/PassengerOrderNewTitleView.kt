/*
 * Title bar that inflates view_passenger_order_title into itself when constructed and lets callers
 * replace the text of its tv_select_time label.
 */
package com.belralor.booking.newpassengerhome.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.belralor.booking.R

class PassengerOrderNewTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    var selectTimeText : TextView? = null

    init {
        initView(context)
    }

    fun initView(context: Context) {
        View.inflate(context, R.layout.view_passenger_order_title, this)
        selectTimeText = findViewById(R.id.tv_select_time)
    }

    public fun setText(timeStr: String?) {
        selectTimeText?.text = timeStr
        // Requests a redraw after the text change; a null timeStr is passed straight to the
        // TextView.
        invalidate()
    }
}
