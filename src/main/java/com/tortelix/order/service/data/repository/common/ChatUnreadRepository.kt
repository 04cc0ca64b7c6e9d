/*
 * Reports unread chat messages for a ride by passing the ride id, role, sender and receiver from
 * ChatUnreadParams to ChatUnreadApi, which is created on first use from the OrderEngine instance.
 */
package com.tortelix.order.service.data.repository.common

import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.ChatUnreadApi
import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.logic.param.carpool.common.ChatUnreadParams
import io.reactivex.Observable

class ChatUnreadRepository {

    private val chatUnreadApi: ChatUnreadApi by lazy {
        crateApi()
    }

    private fun crateApi(): ChatUnreadApi {
        return OrderEngine.getInstance().createApi(ChatUnreadApi::class.java)
    }

    fun unread(chatUnreadParams: ChatUnreadParams): Observable<BaseEntity> {
        // Returns the API's Observable as is, with no scheduler or error handling applied here.
        return chatUnreadApi.unRead(chatUnreadParams.rideId, chatUnreadParams.role, chatUnreadParams.sender, chatUnreadParams.receiver)
    }

}
