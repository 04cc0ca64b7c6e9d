/*
 * Holds the data for one top status card: priority, business type and subtype, title and
 * description, label colors, background image and link.
 */
package com.belralor.booking.newpassengerhome.entity

import com.belralor.booking.newpassengerhome.widget.MainCardTopStatusView

/**
 * All fields are var, so equals and hashCode follow later changes; both listeners lack defaults
 * and must be passed, even as null.
 */
data class CardTopData(
    /** 优先级 */
    var priority: Int,
    /** 业务类型 */
    var businessType: Int,
    /** 子类型 */
    var type: Int,
    /** 标题 */
    var title: String,
    /** 描述 */
    var des: String,
    /** 状态标签文字颜色 */
    var textColor:String = "",
    /** 状态标签背景色 */
    var textBgColor:String = "",
    /**背景图片*/
    var bgImg:String ="",
    /**跳转URL*/
    var url:String? = "",

    /** 可见状态变化监听器 */
    var visibilityChangListener: MainCardTopStatusView.VisibilityChangeListener?,
    /** 点击确认按钮的监听器 */
    var onConfirmClickListener: MainCardTopStatusView.ConfirmClickListener?
) {

}
