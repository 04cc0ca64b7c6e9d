/*
 * Chooses which of up to three carpool rides counts as the main ride. findMainRideEntity walks the
 * slots of ride1's multi_track_info in order and returns the first linked ride whose bigStatus is
 * below that slot's limit. takeRideEntity resolves each slot to one of the three passed rides by
 * matching ride_id against their ids.
 */
package com.tortelix.order.service.util

import androidx.annotation.IntRange

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.tortelix.order.service.data.api.response.carpool.item.RideTrackInfoEntity

object RideUtil {

    fun findMainRideEntity(ride1: RideEntity, ride2: RideEntity?, ride3: RideEntity?): RideEntity {
        var mainRideEntity: RideEntity = ride1
        //拼单主订单层级
        val multiTrackInfo = ride1.multi_track_info
        // Only lists with at least four slots are walked. With fewer slots, ride1 is returned
        // unchanged. Sizes 5 and 7 or more check slots 0 and 1 only.
        if (multiTrackInfo != null && multiTrackInfo.isNotEmpty() && multiTrackInfo.size >= 4) {
            takeRideEntity(multiTrackInfo, 0, ride1, ride2, ride3)?.let {
                if (it.bigStatus < 60) return it
            }
            takeRideEntity(multiTrackInfo, 1, ride1, ride2, ride3)?.let {
                if (it.bigStatus < 60) return it
            }

            // A four-slot list uses limits 60, 60, 70, 70. A six-slot list uses 60, 60, 60, 70,
            // 70, 70. For example, a ride in slot 2 with bigStatus 65 is returned for a four-slot
            // list but skipped for a six-slot list.
            if (multiTrackInfo.size == 4) {
                takeRideEntity(multiTrackInfo, 2, ride1, ride2, ride3)?.let {
                    if (it.bigStatus < 70) return it
                }
                takeRideEntity(multiTrackInfo, 3, ride1, ride2, ride3)?.let {
                    if (it.bigStatus < 70) return it
                }

            } else if (multiTrackInfo.size == 6) {
                takeRideEntity(multiTrackInfo, 2, ride1, ride2, ride3)?.let {
                    if (it.bigStatus < 60) return it
                }
                takeRideEntity(multiTrackInfo, 3, ride1, ride2, ride3)?.let {
                    if (it.bigStatus < 70) return it
                }
                takeRideEntity(multiTrackInfo, 4, ride1, ride2, ride3)?.let {
                    if (it.bigStatus < 70) return it
                }

                takeRideEntity(multiTrackInfo, 5, ride1, ride2, ride3)?.let {
                    if (it.bigStatus < 70) return it
                }
            }

            // Reached when no slot qualified. ride2 is chosen when DateUtil.compareTime gives a
            // positive result for ride1's reply_time against ride2's.
            if (ride2 != null && DateUtil.compareTime(ride1.reply_time, ride2.reply_time) > 0) {
                mainRideEntity = ride2
            }
        }
        return mainRideEntity
    }

    fun takeRideEntity(trackInfo: List<RideTrackInfoEntity>?, @IntRange(from = 0, to = 5) index: Int,
                       currentOrderEntity: RideEntity?,
                       firstOrderEntity: RideEntity?,
                       secondOrderEntity: RideEntity?): RideEntity? {
        // A null list or an index past the end yields null.
        if (trackInfo != null && trackInfo.isNotEmpty() && trackInfo.size > index) {
            val rideTrackInfoEntity = trackInfo[index]
            // A null slot becomes the text "null" here.
            val rideId = rideTrackInfoEntity?.ride_id.toString()
            var rideEntity: RideEntity? = null
            // The first matching branch wins, so if ids repeat, currentOrderEntity takes
            // precedence over firstOrderEntity, then secondOrderEntity.
            when (rideId) {
                currentOrderEntity?.id -> rideEntity = currentOrderEntity
                firstOrderEntity?.id -> rideEntity = firstOrderEntity
                secondOrderEntity?.id -> rideEntity = secondOrderEntity
            }
            return rideEntity
        }
        return null
    }

}
