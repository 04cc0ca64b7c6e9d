package com.belralor.booking.dialog.track

/**
 * des：埋点命名 弹窗选择
 */
enum class DialogChoseSource(val value: Int) {

    //出发时间
    DEPARTURE_TIME(1),

    //最早
    EARLIEST_TIME(2),

    //最晚
    LAST_TIME(3)
}
