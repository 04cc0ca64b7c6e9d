/*
 * Updates a booked ride's comment details through the comment API. configParamMap turns
 * UpdateCommentParam into a string form map containing the user and ride ids, each optional field
 * that is non-null, the device coordinates when a converted location exists, and
 * highway_pre_pay_select. updateBookingRideComment builds a fresh map on each call and returns the
 * API's Observable.
 */
package com.tortelix.order.service.data.repository.passenger.radar

import app.numfmt.LocationConverter
import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.CommentApi
import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.logic.param.carpool.passenger.radar.UpdateCommentParam
import com.tortelix.order.service.logic.repository.carpool.passenger.radar.ICommendUpdateRepository
import io.reactivex.Observable

class CommentUpdateRepository : ICommendUpdateRepository {


        /**
         * 请求接口
         */
    private val commendRepository: CommentApi by lazy { createApi() }

    /**
     * 更新预约订单评论请求参数
     */

    private fun configParamMap(param: UpdateCommentParam): MutableMap<String, String> {
        val inputMap = mutableMapOf("user_cid" to param.user_cid, "ride_id" to param.ride_id)


        // Null optional fields are left out rather than sent empty. For example, a param with only
        // tip_price set yields user_cid, ride_id, tip_price and highway_pre_pay_select, plus any
        // coordinates.
        param.initiator_comment?.let {
            inputMap["initiator_comment"] = it
        }

        param.pay_highway_fee?.let {
            inputMap["pay_highway_fee"] = it
        }

        param.tip_price?.let {
            inputMap["tip_price"] = it
        }

        param.station_order_latest_time?.let {
            inputMap["station_order_latest_time"] = it
        }

        param.station_initiator_comment?.let {
            inputMap["station_initiator_comment"] = it
        }

        param.ride_preference?.let {
            inputMap["ride_preference"] = it
        }

        if (LocationConverter.convertToBdLocation() != null) {
            inputMap["center_longitude"] = LocationConverter.convertToBdLocation().lng.toString()
            inputMap["center_latitude"] = LocationConverter.convertToBdLocation().lat.toString()
        }


        // Sent on every call as its toString form, whatever its value.
        inputMap["highway_pre_pay_select"] = param.highway_pre_pay_select.toString()

        return inputMap
    }


    private fun createApi(): CommentApi {
        val api = OrderEngine.getInstance().createApi<CommentApi>(CommentApi::class.java)
        return api
    }

    override fun updateBookingRideComment(param: UpdateCommentParam)
            : Observable<BaseEntity> = commendRepository.updateBookingRideComment(configParamMap(param))
}
