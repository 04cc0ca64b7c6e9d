/*
 * Finishes a payment card delete for BankCardNewVM. A failure clears the loading flag. A success
 * either notifies the given listener and clears the flag, or, with no listener, reloads the
 * payment card, and that load's callbacks clear the flag.
 */
package com.belralor.booking.me.viewmodel

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.logic.interactor.callback.DefaultCallBack
import com.belralor.booking.http.ResultGatherTpl

class DeletePaymentCallback(
    private val callBack: BankCardNewVM.OnDeleteFinishedListener?,
    private val vm: BankCardNewVM
) : DefaultCallBack<BaseEntity>() {

    override fun failure() {
        vm.loadingState.postValue(ResultGatherTpl(false, ""))
    }

    override fun success(result: BaseEntity?) {
        if (null != callBack) {
            callBack.onDeleteFinished()
            vm.loadingState.postValue(ResultGatherTpl(false, ""))

        } else {
            vm.loadPaymentBankCard()
        }
    }
}
