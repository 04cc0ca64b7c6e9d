/*
 * Hands a click on one market bank list item to the adapter's listener with the entity bound at
 * construction, after recording the click.
 */
package com.belralor.booking.me.adapter

import android.view.View
import com.tortelix.order.service.data.api.response.carpool.common.account.MarketBankEntity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import app.cydeza.CydeZaHelper

class MarketBankItemClickListener(
    private val listener: MarketBankListAdapter.OnItemClickListener,
    private val entity: MarketBankEntity
) : View.OnClickListener {

    companion object {
        private var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onClick(v: View?) {
        // When PatchProxy reports this call as supported, the method returns before tracking or
        // notifying the listener.
        if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 20783, arrayOf(View::class.java), Void.TYPE).isSupported) {
            return
        }
        // Tracking runs first, so the click is recorded even if the listener throws.
        CydeZaHelper.trackClick(v)
        listener.onItemClick(entity)
    }
}
