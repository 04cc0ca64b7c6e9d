/*
 * Reports one creative request's load and render results to the event tracker. Each report is a
 * copy of the shared base report event, stamped with the request id, the impression and an AdInfo
 * built from the ad data. The load-success and load-fail paths first check the prewarm request
 * held in the shared reference. When that request is present and its claimResultReport returns
 * false, they report nothing, so the result is reported by only one side. Render failures skip
 * that check.
 */
package com.sollazo.ad.core

import com.sollazo.ad.listener.AdLoadInfo
import com.sollazo.ad.listener.IAdListener
import com.sollazo.ad.listener.ICreativePrewarmRequest
import com.sollazo.ad.model.ATFOAdResponse
import com.sollazo.ad.tracker.bean.ATFOEvent
import com.sollazo.ad.tracker.bean.AdInfo
import com.sollazo.ad.tracker.bean.Impression
import com.sollazo.ad.tracker.core.ATFOEventTracker
import com.sollazo.ad.utils.LogUtils
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

/**
 * creative 单请求的 IAdListener（[ATFOAdLoader.createCreativeRequestIfNeeded] 中创建），负责上报加载、渲染结果。
 */
internal class CreativeRequestListener(
    private val prewarmRequestRef: Ref.ObjectRef<ICreativePrewarmRequest?>,
    private val loader: ATFOAdLoader,
    private val closeMarker: AtomicBoolean,
    private val adData: ATFOAdResponse.AdData,
    private val requestId: String,
    private val impression: Impression,
) : IAdListener {
    override fun onAdLoadSuccess(loadInfo: AdLoadInfo) {
        // The reference is read when the callback runs, so a prewarm request stored after this
        // listener was built is still seen. A null element means there is nothing to claim and the
        // report goes ahead.
        val pre = prewarmRequestRef.element
        if (pre != null && !pre.claimResultReport()) {
            if (loader.isDebug) {
                LogUtils.d(
                    "ATF_ATFOAdLoader",
                    "creative 结果上报权已被竞价层预热超时分支认领，本回调不再上报"
                )
            }
            return
        }
        // If closeMarker is already set when the load succeeds, the success is reported as
        // ad_load_timeout with eventAct -2. Otherwise it is reported as ad_load_success with a
        // null eventAct.
        val isTimeout = closeMarker.get()
        val reportName = if (isTimeout) "ad_load_timeout" else "ad_load_success"
        val eventAct = if (isTimeout) -2 else null
        // A new AdInfo is built from adData in each callback, with price passed by name.
        val ad2 = AdInfo(
            adData.dspId, adData.dspTagId, adData.adType,
            price = adData.price
        )
        // copy keeps every other field of the shared reportEvent and overrides only the fields
        // named here.
        ATFOEventTracker.trackEvent(
            ATFOEventTracker.reportEvent.copy(
                requestId = requestId,
                event = reportName,
                eventAct = eventAct,
                impression = impression,
                ad = ad2,
            )
        )
    }

    /**
     * No claim check is made here, so a render failure is always reported, with the code as
     * eventAct and the message dropped.
     */
    override fun onAdRenderFail(code: Int, message: String) {
        val ad2 = AdInfo(
            adData.dspId, adData.dspTagId, adData.adType,
            price = adData.price
        )
        ATFOEventTracker.trackEvent(
            ATFOEventTracker.reportEvent.copy(
                requestId = requestId, event = "ad_render_fail", eventAct = code, impression = impression, ad = ad2
            )
        )
    }

    /**
     * Reports the failure unless a prewarm timeout branch already claimed the report, with the
     * code as eventAct; the message is dropped.
     */
    override fun onAdLoadFail(code: Int, message: String) {
        val pre = prewarmRequestRef.element
        // This path returns silently, while the success path logs the skip when the loader is in
        // debug mode.
        if (pre != null && !pre.claimResultReport()) return
        val ad2 = AdInfo(
            adData.dspId, adData.dspTagId, adData.adType,
            price = adData.price
        )
        ATFOEventTracker.trackEvent(
            ATFOEventTracker.reportEvent.copy(
                requestId = requestId, event = "ad_load_fail", eventAct = code, impression = impression, ad = ad2
            )
        )
    }
}
