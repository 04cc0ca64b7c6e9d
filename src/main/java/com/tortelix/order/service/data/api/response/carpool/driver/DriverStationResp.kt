package com.tortelix.order.service.data.api.response.carpool.driver

import com.tortelix.order.service.data.api.response.BaseEntity

//车站p  -- 车站司机状态
class DriverStationResp(
    var stationDriverHomeEntity: StationDriverHomeEntity?
) : BaseEntity()
