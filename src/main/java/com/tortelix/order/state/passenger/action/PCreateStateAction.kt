package com.tortelix.order.state.passenger.action

import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.RequestRideResp
import com.tortelix.order.state.core.LocalServiceError

import com.tortelix.order.state.core.BaseDispatchAction

class PCreateStateAction(var requestRideResp: RequestRideResp,
                         var startCodeType: Int? = -1,
                         var endCodeType: Int? = -1,
                         var startPoiFromType: Int? = -1,
                         var endPoiFromType: Int? = -1,
                         var startUid: String? = "",
                         var endUid:String? = "",
                         serviceError: LocalServiceError? = null): BaseDispatchAction(serviceError)
