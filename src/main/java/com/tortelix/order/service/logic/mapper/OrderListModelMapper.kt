package com.tortelix.order.service.logic.mapper

import com.tortelix.order.service.data.api.response.carpool.item.PackEntity
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity
import com.tortelix.order.service.logic.modle.DriverOrderListNormalModel
import com.tortelix.order.service.logic.modle.DriverOrderListPackageModel
import com.tortelix.order.service.logic.modle.EcoModelTitleModel
import com.tortelix.order.service.logic.modle.OrderListNearModel
import com.tortelix.order.service.logic.param.carpool.driver.DOrderListToModelParams
import com.tortelix.order.service.logic.param.carpool.driver.DriverRideToModelParams

/**
 * Maps the driver's nearby ride lists (inner city and inter city, regular and fuzzy) to
 * OrderListNearModel. Items go through BaseOrderListMapper, like the multi-order list.
 */
object OrderListModelMapper {

    private fun toListParams(param: DriverRideToModelParams): DOrderListToModelParams {
        return DOrderListToModelParams(
            ArrayList(),
            param.existIds ?: HashSet(),
            param.readIds ?: HashSet(),
            param.getmLastPageNum(),
            param.isCheckCount,
            param.isShowCreditPoint,
            param.matchDegreeText ?: "",
            param.matchPercentMin,
            param.matchPercentMax,
            param.isNeedShowBubbleView,
            param.creditPointEntityList,
            param.onPreRideTimeCallBack
        )
    }

    private fun buildCids(list: List<RideItemInfoEntity?>): String {
        val cidBuilder = StringBuilder()
        for (i in list.indices) {
            cidBuilder.append(list[i]?.passengerUserCid ?: "")
            if (i < list.size - 1) cidBuilder.append(",")
        }
        return cidBuilder.toString()
    }

    fun toOderListModel(
        code: Int,
        message: String?,
        isSuccess: Boolean,
        showColumbaUi: Boolean,
        list: List<RideItemInfoEntity?>?,
        packs: List<PackEntity?>?,
        param: DriverRideToModelParams?,
        page: Int,
        pageSize: Int,
        packRideCount: Int,
        useCardProcessResult: Int,
        showMp: Boolean,
        totalCount: Int,
        ecoRouteType: Int,
    ): OrderListNearModel {
        val model = OrderListNearModel()
        model.code = code
        model.message = message ?: ""
        if (!isSuccess || param == null) {
            return model
        }
        val listParams = toListParams(param)
        model.show_columba_ui = showColumbaUi
        model.ecoType = ecoRouteType
        model.packRideCount = packRideCount
        model.useCardProcessResult = useCardProcessResult
        model.setmLastPageNum(page)

        val normalList = ArrayList<DriverOrderListNormalModel>()
        val packageList = ArrayList<DriverOrderListPackageModel>()
        // Later pages append to what is already shown; page 1 starts over.
        if (page > 1) {
            param.normalModelList?.let { normalList.addAll(it) }
            param.packageModelList?.let { packageList.addAll(it) }
        } else {
            val pack = packs?.firstOrNull()
            if (pack != null) {
                pack.ecoType = ecoRouteType
                packageList.add(BaseOrderListMapper.toPackItemModel(pack, listParams, ecoRouteType))
            }
            if (ecoRouteType == 1 && totalCount > 0) {
                model.ecoModelTitleModel = EcoModelTitleModel("0碳模式已多出 $totalCount 个订单")
            }
        }

        val cacheIds = LinkedHashSet<String>()
        if (page > 1) {
            param.existIds?.let { cacheIds.addAll(it) }
        }
        val readIds = param.readIds ?: HashSet()
        val rides = list ?: emptyList()
        var newCount = 0
        var needShowBubbleView = param.isNeedShowBubbleView
        val tempList = ArrayList<DriverOrderListNormalModel>()
        for (entity in rides) {
            if (entity == null) continue
            if (needShowBubbleView && entity.isRideSubType) {
                entity.setShowRideSubTypeTips(true)
                needShowBubbleView = false
            } else {
                entity.setShowRideSubTypeTips(false)
            }
            val isRead = readIds.contains(entity.realId)
            if (isRead) {
                entity.setHasRead(true)
            }
            // As in CommonDriverListMapperB: only page 1 with new-ride marking on flags rides
            // missing from a non-empty known-id set; a read ride is never new.
            val oldIds = param.existIds
            if (param.isMarkNewRide && page == 1 && !oldIds.isNullOrEmpty() && !oldIds.contains(entity.realId) && !isRead) {
                entity.setNew(true)
                newCount++
            }
            if (model.aiTrackInfo == null) {
                model.aiTrackInfo = entity.ai_tracker
            }
            entity.realId?.let { cacheIds.add(it) }
            tempList.add(BaseOrderListMapper.toOrderListItemModel(entity, listParams))
        }
        model.countNew = newCount
        // A count check only reports the new rides; it does not change the shown list.
        if (!param.isCheckCount || page == 1) {
            normalList.addAll(tempList)
        }
        model.existIds = cacheIds
        model.readIds = LinkedHashSet(readIds)
        val cids = buildCids(rides)
        if (cids.isNotEmpty()) {
            model.cids = cids
        }
        model.normalModelList = normalList
        model.packageModelList = packageList
        model.isHasLoadMore = rides.size >= pageSize
        model.isNeedFuzzyQueryRide = rides.size < pageSize
        return model
    }

    fun toOderListFuzzyModel(
        showColumbaUi: Boolean,
        list: List<RideItemInfoEntity?>?,
        param: DriverRideToModelParams?,
        showMp: Boolean,
        ecoRouteType: Int,
    ): OrderListNearModel {
        val model = OrderListNearModel()
        model.show_columba_ui = showColumbaUi
        model.ecoType = ecoRouteType
        model.isHasLoadMore = false
        if (param == null) {
            return model
        }
        val listParams = toListParams(param)
        val rides = list ?: emptyList()
        val fuzzyList = ArrayList<DriverOrderListNormalModel>()
        for (entity in rides) {
            if (entity == null) continue
            fuzzyList.add(BaseOrderListMapper.toOrderListItemModel(entity, listParams))
        }
        val cids = buildCids(rides)
        if (cids.isNotEmpty()) {
            model.cids = cids
        }
        model.fuzzyRideList = fuzzyList
        return model
    }
}
