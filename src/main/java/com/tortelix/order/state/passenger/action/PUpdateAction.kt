/*
 * Action holding the fields for updating a ride as plain values, mostly nullable strings; inner is
 * the only field that is non-nullable.
 */
package com.tortelix.order.state.passenger.action

import com.tortelix.order.state.core.Action

/**
 * All fields up to timeType, plus payHighwayFee, estimateHighwayFee and initiatorComment, must be
 * passed. The others have defaults: both code types start at -1, timeScaleMin at 15, and the POI
 * ids, mpMapType and location detail at null. The six fields from mpMapType to
 * passengerInverseAnalyseLocationDetail are mutable vars.
 */
class PUpdateAction(
    val cid: String?,
    val rideId: String?,
    val startLongitude: String?,
    val startLatitude: String?,
    val startAddress: String?,
    val startLongAddress: String?,
    val startUid: String?,
    val endLongitude: String?,
    val endLatitude: String?,
    val endAddress: String?,
    val endLongAddress: String?,
    val endUid: String?,
    val multiRide: String?,
    val personNum: String?,
    val inner:Boolean,
    val planStartTime: String?,
    val availableStartTimeFrom:String?,
    val availableStartTimeTo:String?,
    val timeType: String?,
    val personNumDetail:String?,
    var mpMapType:Int? = null,
    var startPoiId:String? = null,
    var endPoiId:String? = null,
    var startCodeType:Int? = -1,
    var endCodeType:Int? = -1,
    var passengerInverseAnalyseLocationDetail:String? = null,
    val payHighwayFee: Int?, //是否包含高速费
    val estimateHighwayFee: Int?, //预估高速费
    val initiatorComment: String?,
    val rideMixType:String? = "",// 组队类型
    val station:String? = "",
    val rideMixAll:String? = "", // 组队所需要的全部字段参数
    val stationSnapshot:String? = "",
    val timeScaleMin:Int? = 15
    ) : Action
