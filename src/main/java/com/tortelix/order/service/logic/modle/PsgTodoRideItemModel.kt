/*
 * Holds the data for one entry in the passenger's to-do ride list. It passes the shared ids and
 * status values up to PsgTodoBaseItemModel and keeps its own display fields here. The derived
 * properties read acceptedType, rideType or unirideType, and aggregateTypes, comparing each
 * case-insensitively. displayBusinessLabel combines them to choose the label text. Trailing
 * constructor arguments have defaults, so an omitted acceptedType is "" and the item counts as
 * unaccepted.
 */
package com.tortelix.order.service.logic.modle

import com.tortelix.order.service.logic.entity.CarCurrentPoint

/**
 * driverStatus and passengerStatus are the first two parameters here, but they are passed last to
 * the base constructor, so the two argument orders must be kept in step.
 */
class PsgTodoRideItemModel(
    driverStatus: Int,
    passengerStatus: Int,
    itemType: Int,
    businessId: Long,
    businessType: Int,
    state: Int,
    highwayPrice: Int,
    val rideSubType: String, //用户行程物理分类
    val groupStatus: Int,  //拼车状态
    val timeFirstLine: String, //乘客待办行程列表第一行显示时间
    val timeSecondLine: String, //乘客待办行程列表第二行显示时间
    val licensePlateNo: String,  //车牌号
    val energyType: Int,  //能源类型
    val endAddress: String,  //终点地址(目的地)
    val rideStatusText: String, // 行程状态文本
    val samewayDriverCount: String, // 同线路司机人数
    val driverArrivalStartTime: Long, //距离出发开始时间
    val isShowCarNumber: Boolean, //当前界面是否展示车牌号
    val isShowETA: Boolean,
    val isShowPayButton: Boolean, // 是否显示支付按钮
    val isShowTimer: Boolean, //是否显示距离开始时间
    var preAddress: String,
    var sufAddress: String,
    var preETA: String, //预计到达时间
    var showETATitle: Boolean, //是否展示 ETA 标题
    var showTime: Boolean, //是否显示时间
    var isSeatEnd: Boolean, //是否结束座位
    val liveWindowItemModel: LiveWindowItemModel, //直播卡片
    val isShowStartAddress: Int, //是否展示起点
    val startAddress: String, //起点地址
    val carColor: Int, //车身颜色
    val carName: String, //车型
    val preDeductionAmount: String, //线上预计支付
    val deductionAmount: String, //线下支付金额
    val price: String, //订单价格
    val noCarpoolOnRide: Boolean, //行程中是否不拼车

    val acceptedType: String = "", //接单类型，为空表示未接单
    val unirideStatus: Int = 0, //网约车状态
    val needPayAmount: Int = 0, //需支付金额
    /** 网约车单ID */
    val mappingId: String = "",
    val rideType: String = "", // 网约车子类型
    val remainingDistance: Int = 0, //剩余距离
    val remainingTime: Int = 0, //剩余时间
    val pointsAvailable: Int = 0, //可用积分
    val carPoint: CarCurrentPoint? = null, // 车辆当前位置
    /** 起点纬度 */
    val startLatitude: String = "",
    /** 起点经度 */
    val startLongitude: String = "",
    /** 终点纬度 */
    val endLatitude: String = "",
    /** 终点经度 */
    val endLongitude: String = "",
    /** 订单预计开始时间 */
    val arriveStartTime: Long = 0L,
    /** 是否电动车 */
    val isElectricity: Boolean = false,
    /** 静态预计到达文案 */
    val staticEtaText: String = "",
    /** 是否需要请求地图规划 */
    val needMapPlan: Boolean = false,
    /** 是否展示上车点（true=上车点，false=下车点） */
    val mapPlanPickup: Boolean = true,
    /** 是否为网约车取消费 */
    val isUnirideCancelFee: Boolean = false,
    /** 业务标签 */
    val businessLabel: String = "",
    /** 车辆颜色文案 */
    val carColorText: String = "",
    /** 网约车子类型 */
    val unirideType: String = "",
    /** 聚合行程类型列表 */
    val aggregateTypes: List<String> = emptyList(),
) : PsgTodoBaseItemModel(
    itemType,
    businessId,
    businessType,
    state,
    highwayPrice,
    driverStatus,
    passengerStatus
) {
    /** 是否已被网约车（含出租车）接单 */
    private val isRideHailingAccepted: Boolean
        get() = isUnirideAccepted || "TAXI".equals(acceptedType, ignoreCase = true)

    // Matches "UNIRIDE" or "TAXI" in any letter case; displayBusinessLabel applies it only to
    // aggregateTypes entries.
    private fun isRideHailingType(type: String): Boolean =
        "UNIRIDE".equals(type, ignoreCase = true) || "TAXI".equals(type, ignoreCase = true)

    /** 展示用业务标签：顺风车 / 网约车 / 站点拼车；拼车优先仅对未接单聚合生效。 */
    fun displayBusinessLabel(): String {
        // While nothing is accepted, the label depends on aggregateTypes. An empty list contains
        // neither carpool nor ride-hailing entries, so it falls through to the businessType check.
        if (isUnaccepted) {
            val hasCarpool = aggregateTypes.any { "CARPOOL".equals(it, ignoreCase = true) }
            val hasRideHailing = aggregateTypes.any { isRideHailingType(it) }
            // Carpool takes priority when both kinds are present: for example, ["carpool", "TAXI"]
            // gives 顺风车, not 网约车.
            if (hasCarpool && hasRideHailing) return "顺风车"
            if (hasRideHailing) return "网约车"
            // businessType 5 is checked only when no ride-hailing type is aggregated, so
            // ["UNIRIDE"] with businessType 5 still gives 网约车.
            if (businessType == 5) return "站点拼车"
            return "顺风车"
        }
        // Once accepted, aggregateTypes and businessType are ignored: acceptedType "taxi" or
        // "Uniride" gives 网约车.
        if (isRideHailingAccepted) return "网约车"
        // Any other non-empty acceptedType, such as "CARPOOL", ends here.
        return "顺风车"
    }

    /** mappingId 是否非空 */
    fun hasMappingId(): Boolean = mappingId.isNotBlank()

    /** 网约车子类型是否为出租车 */
    val isTaxiAccepted: Boolean
        get() = (rideType.ifBlank { unirideType }).equals("taxi", ignoreCase = true)

    /** 是否未接单（acceptedType 为空） */
    val isUnaccepted: Boolean
        get() = acceptedType.isNullOrEmpty()

    /** 是否已被网约车（UNIRIDE）接单 */
    val isUnirideAccepted: Boolean
        get() = "UNIRIDE".equals(acceptedType, ignoreCase = true)

    /** 聚合类型是否全为 UNIRIDE */
    val isUnirideOnly: Boolean
        get() = aggregateTypes.isNotEmpty() && aggregateTypes.all { "UNIRIDE".equals(it, ignoreCase = true) }
}
