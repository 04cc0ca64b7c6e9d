/*
 * Sends a user's activity push token to the backend by passing five fields of
 * LiveNotificationParam to LiveNotificationRepository.pushToken and returning that Observable
 * unchanged, with BaseEntity as both response and model type.
 */
package com.tortelix.order.service.logic.interactor.liveNotification

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.repository.liveNotification.LiveNotificationRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.common.LiveNotificationParam
import io.reactivex.Observable

class LiveNotificationCase : UserCase<BaseEntity, BaseEntity, LiveNotificationParam>() {

    /**
     * Built by createRepository on first access, then reused for every later call on this case
     * instance.
     */
    private val liveNoticeRepo: LiveNotificationRepository by lazy { createRepository() }

    private fun createRepository(): LiveNotificationRepository {
        return LiveNotificationRepository()
    }

    override fun buildUseCaseObservable(params: LiveNotificationParam): Observable<BaseEntity> {
        return liveNoticeRepo.pushToken(
                params.activityID,
                params.userCid,
                params.activityPushToken,
                params.packageType,
                params.bizID)
    }
}
