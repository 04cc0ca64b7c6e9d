/*
 * Describes one row of a security-center checklist, with its title, date, status images and texts,
 * link, selection texts and flags, and error-tip state.
 */
package com.belralor.booking.entity

/**
 * Only showErrorTips (false) and errorCount (0) have defaults, so every other field must be
 * passed, and both drawable ids may be null.
 */
data class SecurityCenterCheckItemEntity (
        // 项目类型
        var type: Int,
        // 标题
        var title: String,
        // 日期
        var time: String,
        // 状态图片资源
        var statusDrawableId: Int?,
        var unStatusDrawableId: Int?,
        // 状态文本
        var content: String,
        var subContent: String,
        // 是否状态选择中
        var isCurrentStatus: Boolean,
        // 跳转链接
        var url: String,
        // 选中文本
        var selectText: String,
        var unSelectText: String,
        // 是否选中
        var isSelect: Boolean,
        var showErrorTips : Boolean = false,
        var errorCount : Int = 0
)
