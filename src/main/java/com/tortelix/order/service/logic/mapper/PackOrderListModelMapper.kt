/*
 * Turns a pack ride list response and its params into a model. It copies the status fields, then
 * returns early on failure or when the params have no mapped form. Otherwise it converts each pack
 * through the shared base mapper.
 */
package com.tortelix.order.service.logic.mapper

import com.tortelix.order.service.data.api.response.carpool.driver.GetPackRideListResp
import com.tortelix.order.service.logic.modle.DriverOrderListPackageModel
import com.tortelix.order.service.logic.modle.GetPackRideListModel
import com.tortelix.order.service.logic.param.carpool.driver.GetPackRideListParams

object PackOrderListModelMapper {

    fun toPackOrderListModel(
        response: GetPackRideListResp?,
        params: GetPackRideListParams?
    ): GetPackRideListModel? {
        if (response == null || params == null) {
            return null
        }
        val model = GetPackRideListModel()
        model.code = response.code
        model.message = response.message
        model.message_type = response.message_type
        model.rich_message = response.rich_message
        model.button = response.button
        if (!response.isSuccess) {
            return model
        }
        val mapParams =
            params.toModelParams ?: return model
        // The eco route type is read once from the response and passed to every pack conversion.
        val ecoType: Int = response.eco_route_type
        val modelList = mutableListOf<DriverOrderListPackageModel>()
        // Null packs leave an empty list rather than a null one.
        response.packs?.let {
            for (entity in it) {
                modelList.add(BaseOrderListMapper.toPackItemModel(entity, mapParams, ecoType))
            }
        }
        model.list = modelList
        return model
    }
}
