package com.tortelix.order.service.logic.repository.common.placeorder

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.common.GetCancelReasonListResponse
import com.tortelix.order.service.data.api.response.common.GetCancelReasonTipResponse
import com.tortelix.order.service.logic.param.carpool.passenger.placeorder.CarpoolSubmitCancelReasonParam
import com.tortelix.order.service.logic.param.carpool.passenger.placeorder.GetCancelReasonListParam
import com.tortelix.order.service.logic.param.carpool.passenger.placeorder.GetCancelReasonTipParam
import com.tortelix.order.service.logic.param.taxi.placeorder.TaxiSubmitCancelReasonParam
import io.reactivex.Observable

/**
 * @Description 乘客端，顺风车取消发单--选择取消理由
 */
interface IHandlerCancelReasonRepository {
    /**
     * 获取拼车的取消理由列表
     * @param getCancelReasonListParam 获取取消理由参数
     */
    fun getCarpoolCancelReasonList(getCancelReasonListParam: GetCancelReasonListParam): Observable<GetCancelReasonListResponse>

    /**
     * 获取拼车取消弹框中的文案
     * @param getCancelReasonTipParam 获取文案参数
     */
    fun getCancelReasonTip(getCancelReasonTipParam: GetCancelReasonTipParam): Observable<GetCancelReasonTipResponse>

    /**
     * 提交拼车取消发单原因
     * @param carpoolSubmitCancelReasonParam 提交原因的参数
     */
    fun submitCarpoolCancelReason(carpoolSubmitCancelReasonParam: CarpoolSubmitCancelReasonParam): Observable<BaseEntity>

    /**
     * 获取快车取消理由
     * @param getCancelReasonListParam 获取参数
     */
    fun getTaxiCancelReasonList(getCancelReasonListParam: GetCancelReasonListParam): Observable<GetCancelReasonListResponse>

    /**
     * 提交快车发单取消原因的接口
     * @param taxiSubmitCancelReasonParam 提交参数
     */
    fun submitTaxiCancelReason(taxiSubmitCancelReasonParam: TaxiSubmitCancelReasonParam): Observable<BaseEntity>
}
