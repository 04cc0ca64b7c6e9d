/*
 * Requests the driver's auto-bidding guide data and reports that the guide was shown, adding the
 * device's current position to each request. Both methods read the position from
 * LocationConverter.convertToBdLocation(), turn longitude and latitude into strings, and pass them
 * after the user cid and route category to DriverListApi. The API object is created lazily through
 * OrderEngine and shared by both methods.
 */
package com.tortelix.order.service.data.repository.driver

import app.numfmt.LocationConverter

import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.DriverListApi
import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.carpool.driver.GetAutoBiddingGuideInfoResp
import com.tortelix.order.service.logic.param.carpool.driver.AutoBiddingGuideParams
import com.tortelix.order.service.logic.repository.carpool.driver.IAutoBiddingRepository
import io.reactivex.Observable

class AutoBiddingRepository : IAutoBiddingRepository {
    
    private val driverListApi by lazy { createApi() }
    
    private fun createApi(): DriverListApi {
        return OrderEngine.getInstance().createApi(DriverListApi::class.java)
    }
    
    override fun getAutoBinddingInfo(params:AutoBiddingGuideParams): Observable<GetAutoBiddingGuideInfoResp> {
        val currentLng:String
        val currentLat:String
        // The converter is called again for each coordinate rather than once into a local, so lng
        // and lat come from separate calls; with no location, both coordinates go out as empty
        // strings.
        if (LocationConverter.convertToBdLocation() != null) {
            currentLng = LocationConverter.convertToBdLocation().lng.toString()
            currentLat = LocationConverter.convertToBdLocation().lat.toString()
        } else {
            currentLng = ""
            currentLat = ""
        }
        return driverListApi.getAutoBiddingGuideInfo(params.userCid,params.routeCategory,currentLng,currentLat)
    }

    /**
     * Repeats the same coordinate logic as getAutoBinddingInfo, so a change to how position is
     * read or formatted must be made in both places.
     */
    override fun showAutoBinddingPopW(params:AutoBiddingGuideParams): Observable<BaseEntity> {
        val currentLng:String
        val currentLat:String
        if (LocationConverter.convertToBdLocation() != null) {
            currentLng = LocationConverter.convertToBdLocation().lng.toString()
            currentLat = LocationConverter.convertToBdLocation().lat.toString()
        } else {
            currentLng = ""
            currentLat = ""
        }
        return driverListApi.showAutoBiddingGuide(params.userCid,params.routeCategory,currentLng,currentLat)
    }
}
