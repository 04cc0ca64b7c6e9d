/*
 * Retrofit endpoints for a user's bank cards, which come in two kinds kept apart here: payment
 * cards and withdrawal cards. Each kind has a query call and a removal call, and each is addressed
 * by the user's user_cid.
 */
package com.tortelix.order.service.data.api

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.carpool.common.account.CarpoolBankCardGet
import com.tortelix.order.service.data.api.response.carpool.common.account.PaymentBankCardInfoResp
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Query
import io.reactivex.Observable

/**
 * 支付相关
 */
interface AccountApi {

    /**
     * Removing a payment card is sent as a GET and names the card by user_pay_bank_id, not by its
     * number.
     */
    @GET("account/unbindPayBankCard")
    fun deletePaymentBankCardInfo(
        @Query("user_cid") userCid: String, @Query("user_pay_bank_id") payBankId: String
    ): Observable<BaseEntity>

    /**
     * Withdrawal cards are removed with DELETE and named by the card number itself, with both
     * values in the query string.
     */
    @DELETE("account/user/bankcard")
    fun deleteWithdrawBankCard(
        @Query("user_cid") user_id: String, @Query("bank_card_no") bankCardNo: String
    ): Observable<BaseEntity>

    @GET("account/queryPayBankCard")
    fun getPaymentBankCardInfo(@Query("user_cid") userCid: String): Observable<PaymentBankCardInfoResp>

    /**
     * Withdrawal cards are read from a carpool-specific path and return a different response type
     * than payment cards.
     */
    @GET("account/query/carpool/bankcard")
    fun getWithdrawBankCardInfo(@Query("user_cid") userCid: String): Observable<CarpoolBankCardGet>
}
