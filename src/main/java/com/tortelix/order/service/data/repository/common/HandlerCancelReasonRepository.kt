/*
 * Supports cancelling carpool and taxi rides in three steps: fetching a tip, fetching the list of
 * reasons and submitting the chosen reason. Every method maps parameter fields onto a
 * HandlerCancelReasonApi call, created lazily on first use, and returns its Observable unchanged.
 * Only the carpool list adds the device's current location. Only the carpool submit chooses
 * between two endpoints, based on role.
 */
package com.tortelix.order.service.data.repository.common

import app.numfmt.LocationConverter
import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.HandlerCancelReasonApi
import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.common.GetCancelReasonListResponse
import com.tortelix.order.service.data.api.response.common.GetCancelReasonTipResponse
import com.tortelix.order.service.logic.param.carpool.passenger.placeorder.CarpoolSubmitCancelReasonParam
import com.tortelix.order.service.logic.param.carpool.passenger.placeorder.GetCancelReasonListParam
import com.tortelix.order.service.logic.param.carpool.passenger.placeorder.GetCancelReasonTipParam
import com.tortelix.order.service.logic.param.taxi.placeorder.TaxiSubmitCancelReasonParam
import com.tortelix.order.service.logic.repository.common.placeorder.IHandlerCancelReasonRepository
import io.reactivex.Observable

class HandlerCancelReasonRepository : IHandlerCancelReasonRepository {

    private val mApi: HandlerCancelReasonApi by lazy {
        OrderEngine.getInstance().createApi(HandlerCancelReasonApi::class.java)
    }

    /**
     * Sends only the user id and ride id to the carpool tip endpoint.
     */
    override fun getCancelReasonTip(getCancelReasonTipParam: GetCancelReasonTipParam): Observable<GetCancelReasonTipResponse> {
        return mApi.getCarPoolCancelReasonTip(getCancelReasonTipParam.userCid, getCancelReasonTipParam.rideId)
    }

    override fun getCarpoolCancelReasonList(getCancelReasonListParam: GetCancelReasonListParam): Observable<GetCancelReasonListResponse> {
        // Current location, or empty strings when none is known
        var localeLongitude = ""
        var localeLatitude = ""
        // With a null location the request still goes out, carrying the empty values. A known
        // location is sent in the numbers' toString form, so a longitude of 116.4 becomes "116.4".
        if (LocationConverter.convertToBdLocation() != null) {
            localeLongitude = LocationConverter.convertToBdLocation().lng.toString()
            localeLatitude = LocationConverter.convertToBdLocation().lat.toString()
        }
        return mApi.getCarPoolCancelReasonList(getCancelReasonListParam.userCid, getCancelReasonListParam.role, getCancelReasonListParam.rideId, localeLongitude, localeLatitude)
    }


    override fun getTaxiCancelReasonList(getCancelReasonListParam: GetCancelReasonListParam): Observable<GetCancelReasonListResponse> {
        // Unlike the carpool list, the taxi list sends no location.
        return mApi.getTaxiCancelReasonList(getCancelReasonListParam.userCid, getCancelReasonListParam.role, getCancelReasonListParam.rideId)
    }


    override fun submitCarpoolCancelReason(carpoolSubmitCancelReasonParam: CarpoolSubmitCancelReasonParam): Observable<BaseEntity> {
        // Role 1 goes to the passenger endpoint, which alone receives reasonContent. Any other
        // role, for example 2 or 0, goes to the driver endpoint, and reasonContent is dropped.
        // Both endpoints pass userId rather than a user cid.
        return if (carpoolSubmitCancelReasonParam.role == 1) {
            mApi.submitPassengerCancelReason(carpoolSubmitCancelReasonParam.userId, carpoolSubmitCancelReasonParam.rideId, carpoolSubmitCancelReasonParam.reasonId, carpoolSubmitCancelReasonParam.cancelReason, carpoolSubmitCancelReasonParam.reasonContent, carpoolSubmitCancelReasonParam.center_longitude, carpoolSubmitCancelReasonParam.center_latitude)
        } else {
            mApi.submitDriverCancelReason(carpoolSubmitCancelReasonParam.userId, carpoolSubmitCancelReasonParam.rideId, carpoolSubmitCancelReasonParam.reasonId, carpoolSubmitCancelReasonParam.cancelReason, carpoolSubmitCancelReasonParam.center_longitude, carpoolSubmitCancelReasonParam.center_latitude)
        }
    }

    override fun submitTaxiCancelReason(taxiSubmitCancelReasonParam: TaxiSubmitCancelReasonParam): Observable<BaseEntity> {
        // Taxi submissions send only the user cid, the taxi ride id and the reason, with no reason
        // id and no coordinates.
        return mApi.submitTaxiCancelReason(taxiSubmitCancelReasonParam.userCid, taxiSubmitCancelReasonParam.taxiRideId, taxiSubmitCancelReasonParam.reason)
    }


}
