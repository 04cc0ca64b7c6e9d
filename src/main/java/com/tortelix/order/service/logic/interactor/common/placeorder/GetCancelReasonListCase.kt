/*
 * Loads cancel reasons from one repository, picking the taxi or carpool list by mType, which is a
 * public var read on each build, so changing it affects later calls.
 */
package com.tortelix.order.service.logic.interactor.common.placeorder

import com.tortelix.order.service.data.api.response.common.GetCancelReasonListResponse
import com.tortelix.order.service.data.repository.common.HandlerCancelReasonRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.passenger.placeorder.GetCancelReasonListParam
import io.reactivex.Observable

 class GetCancelReasonListCase constructor(   var   mType:Int=0) :
         UserCase<GetCancelReasonListResponse, GetCancelReasonListResponse, GetCancelReasonListParam>() {
     private val handCandidateLinesRepository = HandlerCancelReasonRepository()
     override fun buildUseCaseObservable(params: GetCancelReasonListParam): Observable<GetCancelReasonListResponse> {
         // Only 1 means taxi; the default 0 and any other value, say 2, get the carpool list.
         return if(mType==1) {
             handCandidateLinesRepository.getTaxiCancelReasonList(params)
         }else{
             handCandidateLinesRepository.getCarpoolCancelReasonList(params)
         }
    }
}
