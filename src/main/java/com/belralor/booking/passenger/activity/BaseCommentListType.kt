/*
 * Subclassing TypeToken captures List<BaseCommentEntity> so Gson can deserialize comment lists.
 */
package com.belralor.booking.passenger.activity

import com.tortelix.order.service.data.api.response.carpool.item.BaseCommentEntity
import com.google.gson.reflect.TypeToken

class BaseCommentListType : TypeToken<List<BaseCommentEntity>>() {}
