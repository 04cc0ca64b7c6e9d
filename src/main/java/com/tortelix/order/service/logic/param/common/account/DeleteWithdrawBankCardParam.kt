package com.tortelix.order.service.logic.param.common.account

import java.io.Serializable

/**
 * @param userCid 用户cid
 * @param bankCardNo 提现银行卡号
 *
 */
class DeleteWithdrawBankCardParam(val userCid: String, val bankCardNo: String) : Serializable
