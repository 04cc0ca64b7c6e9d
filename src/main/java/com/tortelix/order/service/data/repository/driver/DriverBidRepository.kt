/*
 * Submits driver bids for a single ride or for a pack of rides and loads pack details, each time
 * adding the device's current position. Every method first reads longitude and latitude from
 * LocationConverter.convertToBdLocation(), turning them into strings or empty strings when no
 * location is returned, and then forwards a long positional argument list to DriverBidApi. Each
 * list has its own position for the coordinates, so keep the parameter order in step with the
 * matching DriverBidApi signature. The API object is built lazily through OrderEngine and shared
 * by all three methods.
 */
package com.tortelix.order.service.data.repository.driver

import app.numfmt.LocationConverter

import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.DriverBidApi
import com.tortelix.order.service.data.api.response.carpool.driver.DriverBidResp
import com.tortelix.order.service.data.api.response.carpool.driver.PackRideBidResp
import com.tortelix.order.service.data.api.response.carpool.driver.PackRideDetailResp
import com.tortelix.order.service.logic.param.carpool.driver.DriverBidParams
import com.tortelix.order.service.logic.param.carpool.driver.PackRideBidParams
import com.tortelix.order.service.logic.param.carpool.driver.PackRideDetailParams
import com.tortelix.order.service.logic.repository.carpool.driver.IDriverBidRepository
import io.reactivex.Observable

class DriverBidRepository : IDriverBidRepository {
    
    private val driverBidApi by lazy { createApi() }
    
    private fun createApi(): DriverBidApi {
        return OrderEngine.getInstance().createApi(DriverBidApi::class.java)
    }
    
    /**
     * Places a bid on one ride, sending the driver's current position with it.
     */
    override fun bidNewRide(params: DriverBidParams): Observable<DriverBidResp> {
        val current_lng:String
        val current_lat:String
        // The null check uses one converter call, but lng and lat are each read from a further
        // call, so the three reads are not tied to one snapshot; with no location, both values are
        // empty strings.
        if (LocationConverter.convertToBdLocation() != null) {
            current_lng = LocationConverter.convertToBdLocation().lng.toString()
            current_lat = LocationConverter.convertToBdLocation().lat.toString()
        } else {
            current_lng = ""
            current_lat = ""
        }
        // The coordinates sit between bid_type and ride_plus in this list; moving them or adding a
        // parameter must match the same spot in DriverBidApi.bidNewRide.
        return driverBidApi.bidNewRide(
            params.userCid,
            params.rideId,
            params.fromType,
            params.lastRideId,
            params.planStartTime,
            params.usualRouteId,
            params.temporaryRouteId,
            params.hasSamewayFriends,
            params.hasBodyDiscomfort,
            params.candidateRideLineId,
            params.mapType,
            params.isAiCheck,
            params.ecoRouteType,
            params.couponId,
            params.extraFromType,
            params.driverInverseAnalyseLocationDetail,
            params.match_percent,
            params.bid_type,
            current_lng,
            current_lat,
            params.ride_plus,
            params.stationLineInfo
        )
    }

    /**
     * Bids on a pack of up to three rides: the first two come from rideId and otherRideId, the
     * third from ride_three_id, and each has its own coupon, bid type and station line info.
     */
    override fun bidPackRide(params: PackRideBidParams): Observable<PackRideBidResp> {
        val current_lng:String
        val current_lat:String
        if (LocationConverter.convertToBdLocation() != null) {
            current_lng = LocationConverter.convertToBdLocation().lng.toString()
            current_lat = LocationConverter.convertToBdLocation().lat.toString()
        } else {
            current_lng = ""
            current_lat = ""
        }
        // Here current_lng and current_lat follow isAi_check and come before the three station
        // line info values, a different position from bidNewRide.
        return driverBidApi.bidPackRide(
            params.userCid,
            params.packId,
            params.rideId,
            params.otherRideId,
            params.fromType,
            params.usualRouteId,
            params.temporaryRouteId,
            params.candidateRideLineId,
            params.otherCandidateRideLineId,
            params.mapType,
            params.ecoRouteType,
            params.couponId,
            params.otherCouponId,
            params.ride_three_id,
            params.order_type,
            params.three_coupon_id,
            params.match_percent,
            params.ride_one_bid_type,
            params.ride_two_bid_type,
            params.ride_three_bid_type,
            params.has_sameway_friends_count,
            params.last_ride_id,
            params.driver_inverse_analyse_location_detail,
            params.isAi_check,
            current_lng,
            current_lat,
            params.ride_one_station_line_info,
            params.ride_two_station_line_info,
            params.ride_three_station_line_info
        )
    }

    /**
     * Fetches the pack detail for the given rides and route, with the same location lookup as the
     * bid methods.
     */
    override fun getPackRideDetail(params: PackRideDetailParams): Observable<PackRideDetailResp> {
        val current_lng:String
        val current_lat:String
        if (LocationConverter.convertToBdLocation() != null) {
            current_lng = LocationConverter.convertToBdLocation().lng.toString()
            current_lat = LocationConverter.convertToBdLocation().lat.toString()
        } else {
            current_lng = ""
            current_lat = ""
        }
        // Rides are given as rideOneId, rideTwoId and ride_three_id, and the coordinates come just
        // before the ride two and ride three station line info; these are all positional
        // String-style arguments, so order errors would not be caught by the compiler.
        return driverBidApi.getPackRideDetail(
            params.userCid,
            params.rideOneId,
            params.rideTwoId,
            params.packId,
            params.usualRouteId,
            params.temporaryRouteId,
            params.firstCandidateRideLineId,
            params.secondCandidateRideLineId,
            params.eco_route_type,
            params.cal_route_sequence,
            params.cal_ride_percent,
            params.cacheCouponId,
            params.specifiedRouteSequence,
            params.ride_three_id,
            params.ride_one_bid_type,
            params.ride_two_bid_type,
            params.ride_three_bid_type,
            current_lng,
            current_lat,
            params.ride_two_station_line_info,
            params.ride_three_station_line_info
        )
    }
}
