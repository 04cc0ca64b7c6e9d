/*
 * Places a passenger ride order by flattening PassengerPlaceOrderParam into a snake_case key map
 * and sending it to IPassengerPlaceOrderApi.placeOrder. configParams decides which keys appear. A
 * fixed core set is always sent, most location, time, area and extra fields are sent only when
 * non-null, and a few values are turned into text first. placeOrder builds a new map for each call
 * and returns the API's Observable unchanged.
 */
package com.tortelix.order.service.data.repository.passenger.placeorder

import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.IPassengerPlaceOrderApi
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.RequestRideResp
import com.tortelix.order.service.logic.param.carpool.passenger.placeorder.PassengerPlaceOrderParam
import com.tortelix.order.service.logic.repository.carpool.passenger.placeorder.IPassengerPlaceOrderRepository
import io.reactivex.Observable

/**
 * description : 乘客端下单数据仓库
 */
class PassengerPlaceOrderRepository : IPassengerPlaceOrderRepository {
    private val mApi: IPassengerPlaceOrderApi by lazy {
        OrderEngine.getInstance().createApi(IPassengerPlaceOrderApi::class.java)
    }

    private fun configParams(param: PassengerPlaceOrderParam) = mutableMapOf(
            Pair("user_cid", param.userCid),
            Pair("price", param.price),
            Pair("tip_price", param.tipPrice),
            Pair("ride_type", param.rideType),
            Pair("multi_ride", param.multiRide),
            Pair("person_num", param.personNum),
            Pair("time_type", param.timeType),
            Pair("pay_highway_fee", param.payHighwayFee),
            Pair("initiator_comment", param.initiatorComment)).apply {
        // From here on, optional fields are added only when non-null, so the request leaves out
        // keys with no value rather than carrying nulls. Each key is written once, so no later
        // line overwrites an earlier one.
        param.startLongitude?.let { this["start_longitude"] = it }
        param.startLatitude?.let { this["start_latitude"] = it }
        param.startAddress?.let { this["start_address"] = it }
        param.startLongAddress?.let { this["start_long_address"] = it }
        param.endLongitude?.let { this["end_longitude"] = it }
        param.endLatitude?.let { this["end_latitude"] = it }
        param.endAddress?.let { this["end_address"] = it }
        param.endLongAddress?.let { this["end_long_address"] = it }
        param.baiduStartUid?.let { this["baidu_start_uid"] = it }
        param.baiduEndUid?.let { this["baidu_end_uid"] = it }
        param.planStartTime?.let { this["plan_start_time"] = it }
        param.availableStartTimeFrom?.let { this["available_start_time_from"] = it }
        param.availableStartTimeTo?.let { this["available_start_time_to"] = it }
        param.singleRide?.let { this["single_ride"] = it }
        param.startBaiduAreaName?.let { this["start_baidu_area_name"] = it }
        param.endBaiduAreaName?.let { this["end_baidu_area_name"] = it }
        param.startBaiduCityId?.let { this["start_baidu_city_id"] = it }
        param.endBaiduCityId?.let { this["end_baidu_city_id"] = it }
        param.timeScaleMinS?.let { this["time_scale_mins"] = it }
        param.personNumDetail?.let { this["person_num_detail"] = it }
        param.rideSubType?.let { this["ride_sub_type"] = it }
        // 设置芝麻支付状态
        param.zhiMaPayStatus?.let { this["zhima_pay_status"] = it }
        // help_ride is always sent, as the toString text of helpRide, whatever its value.
        this["help_ride"] = param.helpRide.toString()
        // 设置手机号
        param.passengerPhone?.let { this["passenger_phone"] = it }
        // 设置地图类型
        param.mapType?.let { this["map_type"] = "${it.toInt()}" }
        // 设置eco服务类型
        this["eco_ride_type"] = "${param.ecoRideType}"
        // 设置eco价格信息
        param.ecoPrice?.let { this["eco_price"] = it }
        // Like map_type, mp_map_type is sent as the decimal text of it.toInt() rather than the raw
        // value, and only when mpMapType is non-null.
        param.mpMapType?.let { this["mp_map_type"] = "${it.toInt()}" }
        param.startPoiId?.let { this["start_poi_id"] = it }
        param.endPoiId?.let { this["end_poi_id"] = it }
        // With every optional field set, the map holds 40 entries: 9 from the initial pairs, 2
        // always written below them, and 29 optional ones.
        param.passengerInverseAnalyseLocationDetail?.let { this["passenger_inverse_analyse_location_detail"] = it }
    }

    override fun placeOrder(param: PassengerPlaceOrderParam): Observable<RequestRideResp> {
        return mApi.placeOrder(configParams(param))
    }
}
