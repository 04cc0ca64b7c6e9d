/*
 * Uploads the token for a live notification through a LiveNotificationApi obtained lazily from
 * OrderEngine. pushToken passes its five strings straight through in the same order and adds no
 * location.
 */
package com.tortelix.order.service.data.repository.liveNotification

import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.liveNotification.LiveNotificationApi
import com.tortelix.order.service.data.api.response.BaseEntity

import io.reactivex.Observable

/**
 * 常驻通知相关接口
 */
class LiveNotificationRepository {
    private val liveNoticeApi: LiveNotificationApi by lazy {
        createApi()
    }

    /**
     * Public, but the repository itself only reaches it through the lazy property; calling it
     * directly bypasses that cached instance.
     */
    fun createApi(): LiveNotificationApi {
        return OrderEngine.getInstance().createApi<LiveNotificationApi>(
            LiveNotificationApi::class.java)
    }

    /**
     * 上报 token 信息
     */
    fun pushToken(
        activityID: String,
        userCid: String,
        activityPushToken: String,
        packageType: String,
        bizID: String
    ): Observable<BaseEntity>{
        return liveNoticeApi.pushToken(activityID, userCid, activityPushToken, packageType, bizID)
    }
}
