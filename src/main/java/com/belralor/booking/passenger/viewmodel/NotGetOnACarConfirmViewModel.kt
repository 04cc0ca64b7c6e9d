/*
 * Declares a view model whose prepare method does nothing, with a static changeQuickRedirect field
 * exposed to Java callers.
 */
package com.belralor.booking.passenger.viewmodel

import com.belralor.booking.common.lifecycle.BaseViewModel
import com.meituan.robust.ChangeQuickRedirect

class NotGetOnACarConfirmViewModel : BaseViewModel() {



    fun prepare() {

    }



    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
