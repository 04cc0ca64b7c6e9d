package com.tortelix.order.service.logic.param.taxi.placeorder

/**
 * description:提交取消时候的原因Param
 * @Param: userCid: 用户CID
         taxiRideId: 订单rideId  取消要传入订单的RideId,而不是订单List界面的
         reason: 取消原因
 */
class TaxiSubmitCancelReasonParam(
    val userCid: String,
    val taxiRideId: String,
    val reason: String,
) {

}
