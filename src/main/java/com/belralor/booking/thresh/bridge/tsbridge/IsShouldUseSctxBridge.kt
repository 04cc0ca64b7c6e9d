/*
 * Passes three ride lists sent from script to DriverMapManager.handleSctxRides and returns its
 * answer unchanged.
 */
package com.belralor.booking.thresh.bridge.tsbridge

import callback.ResultCallback
import com.belralor.booking.driver.utils.DriverMapManager
import com.belralor.booking.util.BridgeParamsParseUtils
import org.jetbrains.annotations.Nullable

class IsShouldUseSctxBridge : INativeBridge {
    @Nullable
    override fun invoke(module: String, method: String, params: Map<String, Any>, @Nullable callBack: ResultCallback?): Any? {
        // Each key is parsed separately, and the third list goes in as the current rides argument;
        // module, method and callBack are ignored.
        val list1Parms = BridgeParamsParseUtils.parseList(params["rideEntity1"])
        val list2Parms = BridgeParamsParseUtils.parseList(params["rideEntity2"])
        val currentParms = BridgeParamsParseUtils.parseList(params["rideEntity3"])
        return DriverMapManager.handleSctxRides(list1Parms, list2Parms, currentParms)
    }
}
