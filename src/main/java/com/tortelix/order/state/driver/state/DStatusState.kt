/*
 * Base for driver status states that holds an ordered list of ride models. Index lookups default
 * to 0 and fall back to null, "" or 0 when the index is past the end. rideId lookups scan the list
 * and stop at the first match.
 */
package com.tortelix.order.state.driver.state

import com.tortelix.order.service.data.api.response.carpool.driver.DriverRideDetailResp
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.tortelix.order.state.driver.model.DBaseCommonModel
import com.tortelix.order.state.driver.model.DRideModel

/**
 * driver 状态的状态
 */
abstract class DStatusState(val rideModels: List<DRideModel>) : DOrderState() {

    abstract val baseCommonModel: DBaseCommonModel

    // 获取下一个rideid
    fun getNextRideId(rideIds: List<String>): String {
        // Returns the first ride whose id is not yet in rideIds; for example, rides [a,b] with
        // rideIds [a] give "b", and "" when every id is present.
        rideModels.forEach {
            if (!rideIds.contains(it.rideId)) {
                return it.rideId
            }
        }
        return ""
    }

    fun getRideEntity(index: Int = 0): RideEntity? {
        return getRideModel(index)?.ride
    }

    // 获取rideId
    fun getRideId(index: Int = 0): String {
        return getRideModel(index)?.rideId ?: ""
    }

    // 获取所有rideid
    fun getRideIdList(): List<String> {
        val rideIds = mutableListOf<String>()
        rideModels.forEach { rideIds.add(it.rideId) }
        return rideIds
    }

    fun getRideModel(index: Int = 0): DRideModel? {
        // An index equal to or beyond size yields null, so an empty list gives null even for the
        // default index 0.
        if (index >= rideModels.size) {
            return null
        }
        return rideModels[index]
    }

    // 获取行程响应
    fun getRideResp(index: Int = 0): DriverRideDetailResp? {
        return getRideModel(index)?.rideResp
    }

    // 获取状态
    fun getRideStatus(index: Int = 0): Int {
        return getRideModel(index)?.status ?: 0
    }

    fun rideIdContains(rideId: String): Boolean {
        rideModels.forEach {
            if (rideId == it.rideId) {
                return true
            }
        }
        return false
    }

    fun getRideModel(rideId: String): DRideModel? {
        // If ids repeat, the earliest model in the list wins.
        rideModels.forEach {
            if (rideId == it.rideId) {
                return it
            }
        }
        return null
    }

}
