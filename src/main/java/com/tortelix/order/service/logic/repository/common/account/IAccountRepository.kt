package com.tortelix.order.service.logic.repository.common.account

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.carpool.common.account.CarpoolBankCardGet
import com.tortelix.order.service.data.api.response.carpool.common.account.PaymentBankCardInfoResp
import com.tortelix.order.service.logic.param.carpool.common.UserCidParam
import com.tortelix.order.service.logic.param.common.account.DeletePaymentBankCardParam
import com.tortelix.order.service.logic.param.common.account.DeleteWithdrawBankCardParam
import sj.z_2

/**
 * description: 账户相关
 */
interface IAccountRepository {

    /**
     * 获取支付银行卡信息
     */
    fun getPaymentBankCardInfo(userCidParam: UserCidParam): z_2<PaymentBankCardInfoResp>

    /**
     * 删除用户支付银行卡
     */
    fun deletePaymentBankCard(param: DeletePaymentBankCardParam): z_2<BaseEntity>

    /**
     * 获取提现银行卡信息
     */
    fun getWithdrawBankCardInfo(param: UserCidParam): z_2<CarpoolBankCardGet>

    /**
     * 删除用户提现银行卡
     */
    fun deleteWithdrawBankCard(param: DeleteWithdrawBankCardParam): z_2<BaseEntity>

}
