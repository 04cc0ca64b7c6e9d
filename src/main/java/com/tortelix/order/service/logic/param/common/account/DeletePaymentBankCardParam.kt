package com.tortelix.order.service.logic.param.common.account

import java.io.Serializable

/**
 * @param userCid 用户cid
 * @param payBankId 支付银行卡编号
 *
 */
class DeletePaymentBankCardParam(val userCid: String, val payBankId: String) : Serializable
