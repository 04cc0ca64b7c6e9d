/*
 * Captures List<BaseCommentEntity> as a Gson TypeToken for deserializing comment arrays.
 */
package com.belralor.booking.passenger.activity

import com.tortelix.order.service.data.api.response.carpool.item.BaseCommentEntity
import com.google.gson.reflect.TypeToken

class OperateRemarkBaseCommentsType : TypeToken<List<BaseCommentEntity>>() {

}
