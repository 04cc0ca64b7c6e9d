package com.belralor.booking.dialog.track

/**
 * des：埋点命名 按钮点击位置
 */

enum class BtnSource(val value: Int) {

    //确认出发时间
    CONFIRM_DEPARTURE_TIME(1),

    //稍后再说
    LATER_AGAIN(2)
}
