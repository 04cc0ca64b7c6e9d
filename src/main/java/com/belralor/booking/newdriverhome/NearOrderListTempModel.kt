package com.belralor.booking.newdriverhome

import java.io.Serializable

// 附近的常规单信息，包括市内和城际两个
class NearOrderListTempModel(
    val innerModel:NearOrderListTempTagModel?,
    val interModel: NearOrderListTempTagModel?
) : Serializable
