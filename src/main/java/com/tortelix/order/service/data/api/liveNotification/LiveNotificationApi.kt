/*
 * Registers an activity push token for a user and business id; all five values go as query
 * parameters on a PUT.
 */
package com.tortelix.order.service.data.api.liveNotification

import com.tortelix.order.service.data.api.response.BaseEntity
import retrofit2.http.PUT
import retrofit2.http.Query
import io.reactivex.Observable

interface LiveNotificationApi {
    /**
     * The leading slash makes this path resolve from the host root, not from the base URL's path.
     */
    @PUT("/plat/activityPushToken")
    fun pushToken(@Query("activity_id") activityID: String,
                  @Query("user_cid") userCid: String,
                  @Query("activity_push_token") activityPushToken:String,
                  @Query("package_type") packageType:String,
                  @Query("biz_id") bizID:String): Observable<BaseEntity>


}
