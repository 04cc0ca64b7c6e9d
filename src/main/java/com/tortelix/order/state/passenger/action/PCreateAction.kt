package com.tortelix.order.state.passenger.action

import com.tortelix.order.state.core.Action

class PCreateAction(val userCid: String,
                    val startLongitude: String? = null,  //起点
                    val startLatitude: String? = null,
                    val startAddress: String? = null,
                    val startLongAddress: String? = null,
                    val endLongitude: String? = null, // 终点
                    val endLatitude: String? = null,
                    val endAddress : String? = null,
                    val endLongAddress: String? = null,

                    val price : String, //乘客发起订单： 本地算价基础补偿价（市话费+高速费 ）
                    val tipPrice : String, // 车主确认价
                    val rideType: String, // 出行类型 上班 下班 约会 租车 自定义？
                    val multiRide : String, // 1:多人出行 ；2:单人出行  auto 1
                    val personNum : String, //1：1人  2:2人
                    val timeType : String, //出发时间 0立即出发；1预约时间

                    val baiduStartUid: String? = null,
                    val baiduEndUid:String? = null,
                    val planStartTime : String? = null, // 预计出行时间
                    val availableStartTimeFrom : String? = null, // 预计出行时间范围（from）
                    val availableStartTimeTo: String? = null, // 预计出行时间范围（to）
                    val singleRide : String? = null, //auto 0、車主代叫 1、乘客代叫 2
                    val startBaiduAreaName: String? = null, //百度行政区划 auto
                    val endBaiduAreaName: String? = null, //百度行政区划 auto
                    val startBaiduCityId: String? = null, //百度行政区划 auto
                    val endBaiduCityId: String? = null, //百度行政区划 auto


                    val timeScaleMinS: String? = null, //  时间增补最小 auto
                    val payHighwayFee: String, // 乘客填写的高速费 auto
                    val initiatorComment: String,
                    val personNumDetail: String? = null,
                    val rideSubType: String? = null , // 子分类 2：共享型 3：公交型 auto

                    val zhiMaPayStatus: String? = "0", //auto 0关闭 1开启
                    val helpRide: Int = 0, // auto 0：自己打车，1：替别人打车
                    val passengerPhone: String? = null, //auto
                    val ecoRideType: Int = 0, // 环保拼车 0：普通拼车，1：环保拼车
                    val ecoPrice: String? = null,//环保拼车价格，请求算价接口获取

                    var mpMapType: Int? = null,//  01（高德）/06（百度）
                    var startPoiId: String? = null,//起点 poiid
                    var endPoiId: String? = null,//终点 poiid
                    var startCodeType: Int? = -1, // 拖动地图点的返回值
                    var endCodeType: Int? = -1,   //拖动地图点的返回值
                    val estimateHighwayFee: String,//高速费，请求算价接口获取

                    var passengerInverseAnalyseLocationDetail: String? = null, //  输入的起终点地址，没有填0，存储json

                    var startPoiFromType: Int? = -1, //poi来源，1：搜索，2：历史
                    var endPoiFromType: Int? = -1//poi来源，1：搜索，2：历史
) : Action
