package com.tortelix.order.service.logic.repository.common.account

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.carpool.common.account.CarpoolBankCardGet
import com.tortelix.order.service.data.api.response.carpool.common.account.PaymentBankCardInfoResp
import com.tortelix.order.service.logic.param.carpool.common.UserCidParam
import com.tortelix.order.service.logic.param.common.account.DeletePaymentBankCardParam
import com.tortelix.order.service.logic.param.common.account.DeleteWithdrawBankCardParam
import io.reactivex.Observable

/**
 * description: 账户相关
 */
interface IAccountRepository {

    /**
     * 获取支付银行卡信息
     */
    fun getPaymentBankCardInfo(userCidParam: UserCidParam): Observable<PaymentBankCardInfoResp>

    /**
     * 删除用户支付银行卡
     */
    fun deletePaymentBankCard(param: DeletePaymentBankCardParam): Observable<BaseEntity>

    /**
     * 获取提现银行卡信息
     */
    fun getWithdrawBankCardInfo(param: UserCidParam): Observable<CarpoolBankCardGet>

    /**
     * 删除用户提现银行卡
     */
    fun deleteWithdrawBankCard(param: DeleteWithdrawBankCardParam): Observable<BaseEntity>

}
