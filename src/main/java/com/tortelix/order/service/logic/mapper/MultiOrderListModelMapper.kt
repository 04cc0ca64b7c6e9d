/*
 * Turns a driver multi-order list response and its paging params into a list model, copying the
 * status fields first and stopping there on failure or when the params have no mapped form. In
 * count-check mode it only counts entities whose real id is not yet known. Otherwise it merges
 * entities into the list carried over from earlier pages and sets their read, new and tip flags.
 * It also pairs two replied rides as main and second, and records the known ids and last page so
 * the next call can build on them.
 */
package com.tortelix.order.service.logic.mapper

import com.tortelix.order.service.data.api.response.carpool.driver.GetMultiOrderListResp
import com.tortelix.order.service.data.api.response.carpool.item.BookingItemType
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity
import com.tortelix.order.service.logic.modle.GetMultiOrderListModel
import com.tortelix.order.service.logic.param.carpool.driver.GetMultiOrderListParams
import com.tortelix.order.service.util.RideUtil

object MultiOrderListModelMapper {

    fun toMultiOrderListModel(
        response: GetMultiOrderListResp?,
        params: GetMultiOrderListParams?
    ): GetMultiOrderListModel? {
        // Only a missing input yields null; a failed response still returns a model holding its
        // status fields.
        if (response == null || params == null) {
            return null
        }
        val model = GetMultiOrderListModel()
        model.code = response.code
        model.message = response.message
        model.message_type = response.message_type
        model.rich_message = response.rich_message
        model.button = response.button
        if (!response.isSuccess) {
            return model
        }
        val mapParams = params.toModelParams ?: return model
        val counterList = mutableListOf<RideItemInfoEntity?>()
        val modelList = mutableListOf<BookingItemType>()
        val cacheIds = HashSet<String>()
        val cacheReadIds = HashSet<String?>()
        var newCount = 0
        response.list?.apply {
            if (isNotEmpty()) {
                counterList.addAll(this)
            }
        }
        // Items, ids and read ids from earlier pages seed the state, so later pages append and
        // check duplicates against everything loaded so far.
        modelList.addAll(mapParams.list)
        cacheIds.addAll(mapParams.existIds)
        cacheReadIds.addAll(mapParams.readIds)

        // Example: three entities, one with a known id, gives countNew 2; the list, the ids and
        // lastPage keep their model defaults.
        if (mapParams.isCheckCount) { //只需要检查是否有新数据
            for (entity in counterList) {
                if (entity != null && cacheIds.contains(entity.getRealId()).not()) {
                    newCount++
                }
            }
            model.countNew = newCount //满足需求, 直接推出
            return model
        }
        if (counterList.isNotEmpty()) {
            // The tracker comes only from the first entity and may be null.
            val data = counterList[0]?.ai_tracker
            model.aiTrackInfo = data
        }

        //双订单处理.
        if (response.repliedRide1 != null && response.repliedRide2 != null && response.repliedRide1!!.bigStatus in 20 until 90 && response.repliedRide2!!.bigStatus in 20 until 90) {
            // This runs only when both rides have bigStatus from 20 to 89; the chosen main ride's
            // id then decides which response ride is main and which is second.
            val mainRideEntity = RideUtil.findMainRideEntity(
                response.repliedRide1,
                response.repliedRide2,
                null
            )
            if (mainRideEntity.id == response.repliedRide1!!.id) {
                model.mainRideEntity = response.repliedRide1
                model.secondRideEntity = response.repliedRide2
            } else {
                model.mainRideEntity = response.repliedRide2
                model.secondRideEntity = response.repliedRide1
            }
        }

        // A first-page load drops the carried items but keeps the seeded ids, so entities seen
        // before are not flagged new on refresh.
        if (params.page == 1) {
            modelList.clear()
        }

        // Only the first entity with a ride sub type gets the tip; clearing the flag turns it off
        // for the rest.
        var needShowBubbleView = mapParams.isNeedShowBubbleView // 是否要显示
        if (counterList.isNotEmpty()) {
            for (entity in counterList) {
                if (entity != null) {
                    if (needShowBubbleView && entity.isRideSubType) { // 需要显示
                        entity.setShowRideSubTypeTips(true)
                        needShowBubbleView = false // 只有一个
                    } else {
                        entity.setShowRideSubTypeTips(false)
                    }

                    if (cacheReadIds.contains(entity.realId)) {
                        entity.setHasRead(true)
                    }
                    // add is false for an id seen before, including earlier in this same response,
                    // so a repeated id counts as new once at most.
                    val addResult = cacheIds.add(entity.realId) //用于判断是否是新数据  true-新数据, false-已有数据
                    // Example: with lastPage 2, page 3 marks nothing, while page 1 marks and
                    // counts new entities.
                    if (mapParams.lastPage >= params.page) {
                        if (addResult) {
                            entity.setNew(true) //标记为新数据
                            if (params.page == 1) {
                                newCount++ //只计算第一页的
                            }
                        }
                    }
                    val itemModel = BaseOrderListMapper.toOrderListItemModel(entity, mapParams)
                    // Duplicates are judged by the item model's equality.
                    if (modelList.contains(itemModel).not()) {
                        modelList.add(itemModel)
                    }
                }
            }
            // Set whenever the response had entries, even if they were all null.
            model.hasLoadMore = true
        } else {
            model.hasLoadMore = false
            //无数据
        }

        model.list = modelList
        model.totalCount = response.total_count
        model.countNew = newCount
        model.exitIds = cacheIds
        // Example: reloading page 1 after lastPage 3 keeps 3.
        model.lastPage = params.page.coerceAtLeast(mapParams.lastPage)
        return model
    }
}
