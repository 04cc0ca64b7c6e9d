/*
 * Requests unread IM chat messages by forwarding ChatUnreadParams to ChatUnreadRepository.unread
 * and returning its Observable of BaseEntity as is.
 */
package com.tortelix.order.service.logic.interactor.carpool.common

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.repository.common.ChatUnreadRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.common.ChatUnreadParams
import io.reactivex.Observable

/**
 *<p>IM未读消息获取
 */

class IMChatUnreadCase : UserCase<BaseEntity, BaseEntity, ChatUnreadParams>() {
    /**
     * Built lazily on first use and held for the life of this case instance, so repeated
     * executions of one instance share a single ChatUnreadRepository.
     */
    private val chatUnreadRepository: ChatUnreadRepository by lazy { creatRepository() }

    private fun creatRepository(): ChatUnreadRepository {
        return ChatUnreadRepository()
    }

    override fun buildUseCaseObservable(params: ChatUnreadParams): Observable<BaseEntity> {
        return chatUnreadRepository.unread(params)
    }
}
