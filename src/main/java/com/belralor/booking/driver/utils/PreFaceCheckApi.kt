/*
 * Asks the server whether a face-recognition prompt should be shown at a point in a carpool ride.
 * Each function builds a query map from the current user's cid and the ride id, and
 * queryPreOnrideCheck also adds a scenario type. It then sends an asynchronous GET through
 * ChannelHelper and passes the parsed entity to the caller's callback. On each failure path
 * (default failure, server failure, network error), the base handler runs first and then the
 * callback receives null, so callers must treat null as "no answer". The TYPE constants are string
 * scenario codes for the type parameter.
 */
@file:JvmName("PreFaceCheckApi")

package com.belralor.booking.driver.utils

import com.tortelix.order.service.data.api.response.BaseEntity
import com.belralor.booking.driver.entity.PreFaceCheckEntity
import com.belralor.booking.driver.entity.PreFaceCheckNewEntity
import app.net.NetClient
import com.belralor.booking.http.ChannelHelper
import com.belralor.booking.me.controller.UserManager
import java.util.LinkedHashMap

// 拼车人脸识别工具类

const val TYPE_1 = "1"
const val TYPE_2 = "2"
const val TYPE_3 = "3"
const val TYPE_4 = "4"
const val TYPE_5 = "5"
const val TYPE_6 = "6"


/**
 * 查询各个场景是否需要弹出人脸识别框(问客阶段包含详询阶段)
 *
 * @param ride_id 订单id
 * @param type 1实时上车,2顺风车车主上路,3问客上车前,4定时，6问客详询阶段
 */
fun queryPreOnrideCheck(ride_id: String, type: String, back: PreFaceCheckCallback) {
    // LinkedHashMap keeps the parameters in the order they are added.
    val map: MutableMap<String, String> = LinkedHashMap()
    map["user_cid"] = UserManager.getCid()
    map["ride_id"] = ride_id
    map["type"] = type
    ChannelHelper.getInstance()
        .getAsync("carpooldriver/query/pre-onride/recognition-check", map, object : NetClient.ResultCallback<PreFaceCheckEntity>() {
            override fun onResponse(response: PreFaceCheckEntity?) {
                // A null response is passed straight to the callback, the same as a failure.
                back.onFaceCheckResult(response)
            }

            override fun onDefaultFail() {
                super.onDefaultFail()
                // Calling super first keeps the base class's default failure handling before the
                // caller is told.
                back.onFaceCheckResult(null)
            }

            override fun onFail(baseEntity: BaseEntity?) {
                super.onFail(baseEntity)
                back.onFaceCheckResult(null)
            }

            override fun onNetError(e: java.lang.Exception?) {
                super.onNetError(e)
                back.onFaceCheckResult(null)
            }
        })
}


/**
 * 查询拼车各个场景是否需要弹出人脸识别框(详询阶段)
 *
 * @param ride_id 订单id
 */
fun queryPreRecognitionCheck(ride_id: String, back: PreFaceCheckNewCallback) {
    // Same request shape as above, but without a type, so the server picks the scenario.
    val map: MutableMap<String, String> = LinkedHashMap()
    map["user_cid"] = UserManager.getCid()
    map["ride_id"] = ride_id
    ChannelHelper.getInstance()
        .getAsync("carpool/driverquery/pre/recognition/check", map, object : NetClient.ResultCallback<PreFaceCheckNewEntity>() {
            override fun onResponse(response: PreFaceCheckNewEntity?) {
                back.onFaceCheckResult(response)
            }

            override fun onDefaultFail() {
                super.onDefaultFail()
                back.onFaceCheckResult(null)
            }

            override fun onFail(baseEntity: BaseEntity?) {
                super.onFail(baseEntity)
                back.onFaceCheckResult(null)
            }

            override fun onNetError(e: java.lang.Exception?) {
                super.onNetError(e)
                back.onFaceCheckResult(null)
            }
        })
}
