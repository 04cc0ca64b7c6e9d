/*
 * One panel item: its icon, label, type key, click state and icon URL.
 */
package com.belralor.booking.friend.entity

data class ChatPanelEntity(
    var resId: Int,
    var display: String,
    var type: String,
    var clickAble: Boolean = true,
    var resUrl: String = ""
)
