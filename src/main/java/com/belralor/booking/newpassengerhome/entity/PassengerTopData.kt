package com.belralor.booking.newpassengerhome.entity

import com.belralor.booking.newpassengerhome.widget.PassengerTopStatusView

/**
 * @Description 顶部状态bar数据
 */
data class PassengerTopData(
    var priority: Int,
    var businessType: Int,
    var type: Int,
    var title: String,
    var des: String,
    var textColor: String = "",
    var textBgColor: String = "",
    var bgImg: String = "",
    var url: String? = "",
    var visibilityChangListener: PassengerTopStatusView.OnVisibilityChangeListener?,
    var onConfirmClickListener: PassengerTopStatusView.OnConfirmClickListener? = null,
)
