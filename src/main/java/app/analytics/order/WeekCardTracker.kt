/*
 * Reports the exposure of the driver week-card cashier page. After the Robust PatchProxy check,
 * goods_id and ad_position go, in that order, to AdReporter.onEvent.
 */
package app.analytics.order

import android.content.Context

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import app.util2.AdReporter

import java.util.LinkedHashMap

object WeekCardTracker {
    /**
     * Null until a patch is installed; after that, the proxy may handle the call instead of this
     * body.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * 司机端周卡收银台页曝光
     * @param goodsId String?
     * @param adPosition String?
     */
    fun weekCardCasherPageView(context: Context, goodsId: String?, adPosition: String?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(context,goodsId,adPosition),
                this,
                changeQuickRedirect,
                false,
                34662,
                arrayOf<Class<*>>(Context::class.java, String::class.java, String::class.java),
                Void.TYPE
            ).isSupported
        ) return
        val hashMap = LinkedHashMap<String, Any?>()
        // A null goodsId or adPosition is stored as a null value; the key is not left out.
        hashMap["goods_id"] = goodsId
        hashMap["ad_position"] = adPosition
        AdReporter.onEvent(context, "ckd_driver_weekcard_casherpage_view", hashMap)
    }
}
