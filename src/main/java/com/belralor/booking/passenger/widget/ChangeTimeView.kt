/*
 * Shows a suggested departure-time window with its order-acceptance rate and passes a confirm tap
 * to a listener. setData keeps the suggestion and builds the subtitle's styled text with
 * SpanTextBuilder, using a same-day or a cross-day layout. The confirm button's click handler
 * reads the stored suggestion and listener only when tapped, so setData and
 * setOnConfirmClickListener may be called in either order.
 */
package com.belralor.booking.passenger.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.util.TimeUtils
import app.util2.DateUtils2
import app.config.dynamic2.SpanTextBuilder
import com.belralor.booking.R
import com.belralor.booking.passenger.entity.PlanStartTimeSuggestionEntity

/**
 * 改变出行时间 View
 */
class ChangeTimeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private var mainTitle: TextView? = null
    private var subTitle: TextView? = null
    private var confirmChange: TextView? = null
    /**
     * Last value given to setData, handed unchanged to the listener on confirm; null until setData
     * runs, so an earlier tap passes null.
     */
    private var suggestionData: PlanStartTimeSuggestionEntity.AiSuggestionData? = null

    interface OnConfirmClickListener {
        fun onConfirm(suggestion: PlanStartTimeSuggestionEntity.AiSuggestionData?)
    }

    private var confirmListener: OnConfirmClickListener? = null

    init {
        initViews()
    }

    private fun initViews() {
        inflate(context, R.layout.view_change_time, this)
        mainTitle = findViewById(R.id.main_title)
        subTitle = findViewById(R.id.sub_title)
        confirmChange = findViewById(R.id.confirm_change)

        // 设置点击事件
        confirmChange?.setOnClickListener {
            // Does nothing while no listener has been set.
            confirmListener?.onConfirm(suggestionData)
        }
    }

    /**
     * 设置数据
     */
    fun setData(aiSuggestionData: PlanStartTimeSuggestionEntity.AiSuggestionData) {
        // Stored before the range check, so a confirm tap still passes this suggestion even when
        // the text below is not rebuilt.
        suggestionData = aiSuggestionData

        // 获取时间范围
        val depTime: String? = aiSuggestionData.planStartTimeFrom
        val endTime: String? = aiSuggestionData.planStartTimeTo
        // With either end missing, the subtitle keeps whatever text it showed before.
        if (depTime.isNullOrEmpty() || endTime.isNullOrEmpty()) {
            return
        }
        // When DateUtils2.isSameDay holds, the day label is written once and only the two times of
        // day follow; otherwise each end is formatted with its own day and time.
        if (DateUtils2.isSameDay(depTime, endTime)) {
            // 同一天：先显示出发日期，再显示时间区间
            val builder = SpanTextBuilder(context)
            builder.appendSpans(DateUtils2.getDayLabel(depTime))
            val dep = TimeUtils.formatTimeOfDay(depTime)
            builder.appendSizedBoldColoredText(dep, 20, ContextCompat.getColor(context!!, R.color.color_FF05B721))
            builder.appendSizedBoldColoredText("-", 20, ContextCompat.getColor(context!!, R.color.color_FF05B721))
            val end = TimeUtils.formatTimeOfDay(endTime)
            builder.appendSizedBoldColoredText(end, 20, ContextCompat.getColor(context!!, R.color.color_FF05B721))
            // The trailing text, image and bidRate are identical in both branches.
            builder.appendSpans("出发，\n接单率")
            builder.appendClickableImage(R.drawable.improve_on_the_way)
            builder.appendSizedBoldColoredText(aiSuggestionData.bidRate, 20, ContextCompat.getColor(context!!, R.color.color_FF05B721))

            subTitle?.text = builder.text
        } else {
            // 不同天：时间区间两端分别格式化
            val builder = SpanTextBuilder(context)
            val dep = DateUtils2.formatDayTime(depTime)
            builder.appendSizedBoldColoredText(dep, 20, ContextCompat.getColor(context!!, R.color.color_FF05B721))
            builder.appendSizedBoldColoredText("-", 20, ContextCompat.getColor(context!!, R.color.color_FF05B721))
            val end = DateUtils2.formatDayTime(endTime)
            builder.appendSizedBoldColoredText(end, 20, ContextCompat.getColor(context!!, R.color.color_FF05B721))
            builder.appendSpans("出发，\n接单率")
            builder.appendClickableImage(R.drawable.improve_on_the_way)
            builder.appendSizedBoldColoredText(aiSuggestionData.bidRate, 20, ContextCompat.getColor(context!!, R.color.color_FF05B721))

            subTitle?.text = builder.text
        }
    }

    /**
     * 设置确认更改时间的监听
     */
    fun setOnConfirmClickListener(listener: OnConfirmClickListener) {
        // Replaces any earlier listener; only one is held at a time.
        confirmListener = listener
    }
}
