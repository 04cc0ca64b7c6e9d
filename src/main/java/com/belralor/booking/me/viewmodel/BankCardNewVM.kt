/*
 * Loads the user's payment bank card and withdraw bank card through use cases keyed by
 * UserManager.getCid(), and publishes the results and a loading flag through LiveData. It also
 * picks which tab to show. Each bank card load callback reports a status for its tab to
 * updateTabStatus, which waits until both tabs have reported and then posts tabSwitchEvent once.
 * Each delete posts the loading flag as true first, and the flag is cleared either directly or by
 * the reload the delete triggers. After switchTab, later load results no longer change the
 * selected tab.
 */
package com.belralor.booking.me.viewmodel

import androidx.lifecycle.MutableLiveData
import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.carpool.common.account.BankInfoEntity
import com.tortelix.order.service.data.api.response.carpool.common.account.CarpoolBankCardGet
import com.tortelix.order.service.data.api.response.carpool.common.account.MarketBankEntity
import com.tortelix.order.service.data.api.response.carpool.common.account.PaymentBankCardInfoEntity
import com.tortelix.order.service.data.api.response.carpool.common.account.PaymentBankCardInfoResp
import com.tortelix.order.service.data.api.response.carpool.common.user.IdentityInfo
import com.tortelix.order.service.logic.interactor.callback.DefaultCallBack
import com.tortelix.order.service.logic.interactor.common.account.DeletePaymentBankCardCase
import com.tortelix.order.service.logic.interactor.common.account.DeleteWithdrawBankCardCase
import com.tortelix.order.service.logic.interactor.common.account.GetPaymentBankCardInfoCase
import com.tortelix.order.service.logic.interactor.common.account.GetWithdrawBankCardInfoCase
import com.tortelix.order.service.logic.interactor.common.user.GetIdentityInfoCase
import com.tortelix.order.service.logic.modle.common.BankCardModel
import com.tortelix.order.service.logic.param.carpool.common.UserCidParam
import com.tortelix.order.service.logic.param.carpool.common.user.GetIdentityInfoParam
import com.tortelix.order.service.logic.param.common.account.DeletePaymentBankCardParam
import com.tortelix.order.service.logic.param.common.account.DeleteWithdrawBankCardParam
import com.belralor.booking.common.lifecycle.BaseViewModel
import com.belralor.booking.http.ResultGatherTpl
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.util.SingleLiveEvent
import io.reactivex.ObservableEmitter
import io.reactivex.Observable

class BankCardNewVM : BaseViewModel() {

    // 内部记录当前已加载页面的状态
    private var paymentTabStatus = 0
    private var withdrawTabStatus = 0

    // 只负责加载数据
    val withdrawBankCardInfoCase = GetWithdrawBankCardInfoCase()
    val deleteWithdrawBankCardCase = DeleteWithdrawBankCardCase()
    val paymentBankCardInfoCase = GetPaymentBankCardInfoCase()
    val deletePaymentBankCardCase = DeletePaymentBankCardCase()

    // 向View层通知状态
    val withdrawBankInfo = MutableLiveData<BankInfoEntity?>()
    val paymentBankCardInfo = MutableLiveData<PaymentBankCardInfoEntity?>()
    val marketBanks = MutableLiveData<List<MarketBankEntity>?>()

    // UI State
    val loadingState = MutableLiveData<ResultGatherTpl<Boolean, String>>()
    val nameVerified = MutableLiveData<Boolean>()

    // UI Action
    val tabSwitchEvent = SingleLiveEvent<Int>()

    /**
     * Called by DeletePaymentCallback after a successful payment card delete, and the payment card
     * is then not reloaded.
     */
    interface OnDeleteFinishedListener {
        fun onDeleteFinished()
    }

    companion object {

        /**
         * Gives the companion helpers and callbacks one path into updateTabStatus for a given view
         * model.
         */
        private fun notifyTabStatus(vm: BankCardNewVM, tabIndex: Int, tabStatus: Int) {
            vm.updateTabStatus(tabIndex, tabStatus)
        }

        // 供 getWithdrawBankCardObservable 订阅时调用
        private fun emitWithdrawBankCard(
            vm: BankCardNewVM,
            emitter: ObservableEmitter<CarpoolBankCardGet>
        ) {
            vm.withdrawBankCardInfoCase.execute(UserCidParam(UserManager.getCid()), object : DefaultCallBack<CarpoolBankCardGet>() {
                override fun success(result: CarpoolBankCardGet) {

                    vm.loadingState.postValue(ResultGatherTpl(false, ""))

                    val bankInfoEntity = result.bankInfoEntity

                    // The whole response is emitted, and bankInfoEntity only decides whether tab 1
                    // reports status 2 or 1.
                    emitter.onNext(result)

                    notifyTabStatus(vm, 1, if (BankCardModel.checkDataValid(bankInfoEntity)) 2 else 1)
                }

                override fun failure() {

                    vm.loadingState.postValue(ResultGatherTpl(false, ""))

                    // A failure emits an empty CarpoolBankCardGet instead of an error, so a
                    // subscriber receives a value in both cases.
                    emitter.onNext(CarpoolBankCardGet())

                    notifyTabStatus(vm, 1, 1)
                }
            })
        }
    }

    /**
     * Setting both statuses to -1 makes updateTabStatus drop every later report, so loads that
     * finish after a manual switch cannot override the chosen tab.
     */
    fun switchTab(tabIndex: Int) {
        paymentTabStatus = -1
        withdrawTabStatus = -1
        tabSwitchEvent.postValue(tabIndex)
    }

    fun loadPaymentBankCard() {
        paymentBankCardInfoCase.execute(UserCidParam(UserManager.getCid()), object : DefaultCallBack<PaymentBankCardInfoResp>() {

            override fun success(result: PaymentBankCardInfoResp?) {

                loadingState.postValue(ResultGatherTpl(false, ""))

                // Null entries are dropped, and a null response or null list leaves bindBanks
                // null, which counts as having no bound card.
                val bindBanks = result?.bind_banks?.filterNotNull()

                val verified = bindBanks.isNullOrEmpty().not()

                // Only the first bound card is shown and the market list is cleared, so the view
                // gets either a card or the market banks from the same response.
                if (verified) {
                    paymentBankCardInfo.postValue(bindBanks?.get(0))
                    marketBanks.postValue(null)
                    notifyTabStatus(this@BankCardNewVM, 0, 2)

                } else {
                    paymentBankCardInfo.postValue(null)
                    marketBanks.postValue(result?.market_banks?.filterNotNull())
                    notifyTabStatus(this@BankCardNewVM, 0, 1)
                }
            }

            override fun failure() {

                loadingState.postValue(ResultGatherTpl(false, ""))

                paymentBankCardInfo.postValue(null)
                marketBanks.postValue(null)

                notifyTabStatus(this@BankCardNewVM, 0, 1)
            }
        })
    }

    /**
     * Posts true only when a non-null result has isIs_name_verify set, and both a null result and
     * a failed call post false.
     */
    fun checkIdentityVerified() {
        GetIdentityInfoCase().execute(
            GetIdentityInfoParam(UserManager.getCid(), null, null),
            object : DefaultCallBack<IdentityInfo>() {
                override fun success(result: IdentityInfo?) {
                    if (result != null && result.isIs_name_verify) {
                        nameVerified.postValue(true)
                    } else {
                        nameVerified.postValue(false)
                    }
                }

                override fun failure() {
                    nameVerified.postValue(false)
                }
            })
    }

    fun loadWithdrawBankCard() {
        withdrawBankCardInfoCase.execute(UserCidParam(UserManager.getCid()), object : DefaultCallBack<CarpoolBankCardGet>() {
            override fun success(result: CarpoolBankCardGet?) {

                loadingState.postValue(ResultGatherTpl(false, ""))

                val bankInfoEntity = result?.bankInfoEntity

                withdrawBankInfo.postValue(bankInfoEntity)

                // Status 2 is reported only when BankCardModel.checkDataValid accepts the entity,
                // and 1 otherwise, so a null response reports whatever that check returns for
                // null.
                notifyTabStatus(this@BankCardNewVM, 1, if (BankCardModel.checkDataValid(bankInfoEntity)) 2 else 1)
            }

            override fun failure() {

                loadingState.postValue(ResultGatherTpl(false, ""))

                withdrawBankInfo.postValue(null)

                notifyTabStatus(this@BankCardNewVM, 1, 1)
            }
        })
    }

    /**
     * Nothing is requested until subscription, and each subscription calls emitWithdrawBankCard
     * again, starting a new request.
     */
    fun getWithdrawBankCardObservable(): Observable<CarpoolBankCardGet> {
        return Observable.create { emitter ->
            emitWithdrawBankCard(this@BankCardNewVM, emitter)
        }
    }

    private fun updateTabStatus(tabIndex: Int, tabStatus: Int) {
        // Acts only while at least one tab is still 0. Once both are nonzero, whether after the
        // first pick or after switchTab set them to -1, further reports are ignored.
        if ((paymentTabStatus == 0) || (withdrawTabStatus == 0)) {
            when (tabIndex) {
                0 -> paymentTabStatus = tabStatus // 支付卡
                1 -> withdrawTabStatus = tabStatus // 提现卡
            }

            // The pick is posted only after both tabs have reported. For example, payment 2 with
            // withdraw 1 gives tab 0, while payment 2 with withdraw 2, or payment 1 with any
            // withdraw status, gives tab 1.
            if (paymentTabStatus != 0 && withdrawTabStatus != 0) {
                tabSwitchEvent.postValue(when {
                    // 有支付卡，并且无提现卡 = View 的 Index 0
                    paymentTabStatus == 2 && withdrawTabStatus == 1 -> {
                        0
                    }

                    else -> 1
                })
            }
        }
    }

    /**
     * A null user_pay_bank_id is sent as an empty string. DeletePaymentCallback clears the loading
     * flag on failure or when a listener is given; otherwise the payment reload it starts clears
     * the flag.
     */
    fun deletePaymentBankCard(bankInfo: PaymentBankCardInfoEntity, callBack: OnDeleteFinishedListener?) {

        loadingState.postValue(ResultGatherTpl(true, ""))

        deletePaymentBankCardCase
            .execute(
                DeletePaymentBankCardParam(UserManager.getCid(), bankInfo.user_pay_bank_id ?: ""), DeletePaymentCallback(callBack, this)
            )
    }

    /**
     * On success the withdraw card is reloaded, and that load clears the loading flag and posts
     * the new card state. Its tab status report is ignored if both tabs have already reported. A
     * null bankCardNo is sent as an empty string.
     */
    fun deleteWithdrawBankCard(bankInfo: BankInfoEntity) {
        loadingState.postValue(ResultGatherTpl(true, ""))
        deleteWithdrawBankCardCase.execute(
            DeleteWithdrawBankCardParam(UserManager.getCid(), bankInfo.bankCardNo ?: ""),
            object : DefaultCallBack<BaseEntity>() {

                override fun failure() {
                    loadingState.postValue(ResultGatherTpl(false, ""))
                }

                override fun success(result: BaseEntity?) {
                    loadWithdrawBankCard()
                }
            }
        )
    }
}
