/*
 * Holds one loaded ad and drives its display. show() checks that the ad can be shown, reports
 * tracking events, picks a render path and wraps the caller's listener so each callback from the
 * source is first reported through ATFOEventTracker. extractInfoWithMaterials() reads the snapshot
 * that extractMaterials() stores, so extractMaterials() must run before a successful show for
 * ad_view_resource to carry material URLs. The description label is shared state:
 * attachDescLabel() adds it to a container and keeps the reference, and removeDescLabel() detaches
 * it on failure, on close, or before the label is re-added. The label reference, clickReported and
 * nativeRenderer live on the instance, so reusing one object across shows carries them over.
 */
package com.sollazo.ad.model

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.sollazo.ad.config.ATFOExtractSwitch
import com.sollazo.ad.core.ATFOADSDKManager
import com.sollazo.ad.listener.AdInteractionListener
import com.sollazo.ad.listener.IAdRequest
import com.sollazo.ad.source.AdSource
import com.sollazo.ad.tracker.bean.AdInfo
import com.sollazo.ad.tracker.bean.Impression
import com.sollazo.ad.tracker.core.ATFOEventTracker
import com.sollazo.ad.utils.AdDescLabelHelper
import com.sollazo.ad.utils.LogUtils
import leak.flags.LeakFlags
import render.UserController

/**
 * 表示一条已加载的广告实例，封装了广告基本信息和操作接口。
 *
 * @param adId 广告唯一标识
 * @param dspId 广告id
 * @param dspTagId 广告位id
 * @param adType 广告类型（参考 [AdType]）
 * @param adSource 广告来源（参考 [AdSource]）
 * @param adRequest 具体请求实现（由广告 SDK 实现）
 * @param price 广告价格
 * @param floorPrice 广告底价
 * @param isReady 是否准备好展示
 * @param adView 广告展示控件
 * @param errorMessage 错误信息（广告请求或展示失败时）
 * @param requestId 本次请求的唯一标识
 * @param impression 广告展示上下文信息
 * @param loadType 加载类型，随事件上报
 * @param leakFlags 漏报标记，据此跳过部分回调并附加到上报参数
 */
data class ATFOLoadedAd(
    val adId: String,
    val dspId: String,
    val dspTagId: String,
    val adType: AdType,
    val adSource: AdSource,
    val adRequest: IAdRequest,
    val price: Int,
    val floorPrice: Int,
    val loadTime: Long? = 0,
    val isReady: Boolean = false,
    val adView: View? = null,
    val errorMessage: String? = null,
    val requestId: String? = null,
    val impression: Impression? = null,
    val loadType: LoadType = LoadType.REAL_TIME,
    val leakFlags: LeakFlags = LeakFlags(),
    @Volatile var configs: ATFOAdResponse.AdConfigs? = null
) {
    /** 素材 URL 快照，extractMaterials() 填充 */
    private var materialUrls: AdMaterialUrls? = null

    /** 广告说明标签 View，被添加到广告容器后保存引用，移除广告时同步清理 */
    private var descLabelView: View? = null

    /** 本次广告展示周期内 click 事件是否已上报，防止重复上报 */
    private var clickReported: Boolean = false

    /**
     * All three must hold: the isReady flag, no errorMessage, and adRequest.isValid(). show()
     * tests isReady on its own first, so an unready ad fails with no event, while a ready but
     * invalid ad reports ad_show and then ad_show_failed.
     */
    val canShow get() = isReady && errorMessage == null && adRequest.isValid()

    /**
     * 提取广告素材链接快照。
     * 受 [ATFOExtractSwitch] 开关控制，关闭时跳过。
     */
    fun extractMaterials() {
        // When the switch for this adSource is off, materialUrls keeps its earlier value, which is
        // null if it was never filled. extractInfoWithMaterials() then sends null image, video and
        // landing URL lists.
        if (!ATFOExtractSwitch.isEnabled(adSource)) {
            LogUtils.d(TAG, "素材提取开关关闭，跳过: $adSource")
            return
        }
        // The timing of getAdMaterialUrls() is only written to the debug log and is not reported.
        val start = System.currentTimeMillis()
        materialUrls = adRequest.getAdMaterialUrls()
        val end = System.currentTimeMillis()
        LogUtils.d(TAG, "【$adSource】耗时：${end - start},$materialUrls")
    }

    /**
     * 移除已添加的广告说明标签。
     * 如果 [descLabelView] 尚未被赋值（首次调用时），直接置 null；
     * 如果已有引用，则从父容器移除后再置 null。
     */
    fun removeDescLabel() {
        LogUtils.d(TAG, "removeDescLabel ${descLabelView == null}")
        // The parent is cast with as?, so a label that is no longer inside a ViewGroup is just
        // dropped without error.
        descLabelView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            LogUtils.d(TAG, "removeDescLabel parent?.removeView(it)")
        }
        // The reference is cleared in every case, so repeated calls do nothing more, and the NOAH
        // lifecycle check below sees that no label is attached.
        descLabelView = null
    }

    /**
     * 构建广告静态信息（dsp_id/dsp_tag_id/广告类型/价格）。
     */
    fun buildAdInfo(): AdInfo = AdInfo(
        dspId = dspId,
        dspTagId = dspTagId,
        adType = adType.value,
        floorPrice = floorPrice,
        price = price
    )

    /**
     * 构建事件额外参数 Map（当前仅 load_type）。
     */
    fun buildTrackParams(): Map<String, String> = mapOf(
        "load_type" to loadType.value.toString()
    )

    /**
     * 构建包含素材字段的广告静态信息，用于 ad_view_resource 事件上报。
     */
    fun extractInfoWithMaterials(): AdInfo = buildAdInfo().copy(
        imageURLs = materialUrls?.imageURLs,
        videoURLs = materialUrls?.videoURLs,
        landingURLs = materialUrls?.landingURLs
    )

    /**
     * 展示广告内容。
     *
     * @param activity 当前页面（插屏 / 激励广告使用）
     * @param container 展示 Banner 或 Feed 的容器
     * @param listener 可选的广告事件监听器（重写回调此处传入）
     */
    fun show(
        activity: Activity?,
        container: ViewGroup?,
        listener: AdInteractionListener? = null
    ) {
        // Fails before any event is reported, so a not-ready ad leaves no ad_show record.
        if (!isReady) {
            listener?.onAdShowFailed(-1, "广告未准备就绪")
            return
        }
        // ad_show is reported for every ready ad that tries to display, including ones rejected
        // just below, so the ad_show count includes later failures.
        ATFOEventTracker.trackEvent(
            ATFOEventTracker.reportEvent.copy(
                requestId = requestId,
                event = EVENT_AD_SHOW,
                impression = impression,
                ad = buildAdInfo(),
                paramsAd = buildTrackParams()
            )
        )
        // Unlike the check above, this path also reports ad_show_failed with error code -1 before
        // telling the listener.
        if (!canShow) {
            ATFOEventTracker.trackEvent(
                ATFOEventTracker.reportEvent.copy(
                    requestId = requestId,
                    event = EVENT_AD_SHOW_FAILED,
                    errorCode = -1,
                    impression = impression,
                    ad = buildAdInfo(),
                    paramsAd = buildTrackParams()
                )
            )
            listener?.onAdShowFailed(-1, "广告已经失效，不再展示")
            return
        }
        // 非插屏/激励且非模板信息流的广告，传入 activity 时不予展示
        val isInterstitialOrReward = adType == AdType.INTERSTITIAL || adType == AdType.REWARD
        // A template feed is a FEED ad whose impression has styleId STYLE_FEED_TEMPLATE and the
        // ATF_TEMPLATE render type. A FEED ad with that style but another render type takes the
        // normal container path instead.
        val isFeedTemplate = adType == AdType.FEED && impression?.styleId == STYLE_FEED_TEMPLATE && impression?.renderType == ATFOAdResponse.AdRenderType.ATF_TEMPLATE.type
        // Example: a non-template FEED ad given a non-null activity is rejected here, while the
        // same ad with a null activity reaches showAd(container, listener). This rejection only
        // calls the listener; no ad_show_failed event is tracked.
        if (isInterstitialOrReward.not() && isFeedTemplate.not() && activity != null) {
            listener?.onAdShowFailed(-1, "该广告类型需通过容器展示")
            return
        }
        val wrappedListener = object : AdInteractionListener {
            override fun onAdShowSuccess() {
                // 广告展示成功
                ATFOEventTracker.trackEvent(
                    ATFOEventTracker.reportEvent.copy(
                        requestId = requestId,
                        event = EVENT_AD_VIEW_RESOURCE,
                        impression = impression,
                        ad = extractInfoWithMaterials(),
                        paramsAd = buildTrackParams(),
                    )
                )
                // Only ad_view and ad_click pass their parameters through leakFlags.appendFlags
                // with the event name; the other events carry just load_type.
                ATFOEventTracker.trackEvent(
                    ATFOEventTracker.reportEvent.copy(
                        requestId = requestId,
                        event = EVENT_AD_VIEW,
                        impression = impression,
                        ad = buildAdInfo(),
                        paramsAd = leakFlags.appendFlags(buildTrackParams(), EVENT_AD_VIEW),
                    )
                )
                // When skipExposure is set, the caller never gets onAdShowSuccess, but
                // ad_view_resource, ad_view and ad_render_success are still reported.
                if (!leakFlags.skipExposure) listener?.onAdShowSuccess()
                ATFOEventTracker.trackEvent(
                    ATFOEventTracker.reportEvent.copy(
                        requestId = requestId,
                        event = EVENT_AD_RENDER_SUCCESS,
                        impression = impression,
                        ad = buildAdInfo(),
                        paramsAd = buildTrackParams(),
                    )
                )
                LogUtils.d(TAG, "onAdShowSuccess")
                // The label goes into the container that the request reports as its display, and
                // falls back to the caller's container when that is null.
                val renderContainer = adRequest.getDisplayContainer() ?: container
                // QM 激励广告的说明标签投递到主线程稍后添加
                if (adSource == AdSource.QM && adType == AdType.REWARD) {
                    // Posting to the main looper defers the attach until after this callback
                    // returns, and runs it on the main thread with forceAdd false.
                    Handler(Looper.getMainLooper()).post {
                        attachDescLabel(renderContainer, forceAdd = false)
                    }
                } else {
                    // FEED ads pass forceAdd true; all other types pass false.
                    attachDescLabel(renderContainer, forceAdd = adType == AdType.FEED)
                }
            }

            override fun onAdShowFailed(code: Int, message: String) {
                ATFOEventTracker.trackEvent(
                    ATFOEventTracker.reportEvent.copy(
                        requestId = requestId,
                        event = EVENT_AD_SHOW_FAILED,
                        errorCode = code,
                        impression = impression,
                        ad = buildAdInfo(),
                        paramsAd = buildTrackParams(),
                    )
                )
                listener?.onAdShowFailed(code, message)
                LogUtils.d(TAG, "onAdRenderFail")
                // A show failure also removes any label attached earlier in this display.
                removeDescLabel()
            }

            override fun onAdClicked() {
                LogUtils.d(TAG, "正常点击广告")
                reportClick(null)
            }

            override fun onAdClicked(interactionType: Int?) {
                LogUtils.d(TAG, "广告被点击, interactionType=$interactionType")
                reportClick(interactionType)
            }

            private fun reportClick(interactionType: Int?) {
                // clickReported is only ever set to true, so only the first click on this instance
                // is tracked. Later clicks just log.
                if (!clickReported) {
                    clickReported = true
                    ATFOEventTracker.trackEvent(
                        ATFOEventTracker.reportEvent.copy(
                            requestId = requestId,
                            event = EVENT_AD_CLICK,
                            interactionType = interactionType ?: 0,
                            impression = impression,
                            ad = buildAdInfo(),
                            paramsAd = leakFlags.appendFlags(buildTrackParams(), EVENT_AD_CLICK),
                        )
                    )
                } else {
                    LogUtils.d(TAG, "click 已上报，忽略重复触发")
                }
                // The listener is called on every click, duplicates included, unless skipClick is
                // set. It always receives onAdClicked() without the interaction type.
                if (!leakFlags.skipClick) listener?.onAdClicked()
            }

            override fun onAdRenderFail(code: Int, message: String) {
                ATFOEventTracker.trackEvent(
                    ATFOEventTracker.reportEvent.copy(
                        requestId = requestId,
                        event = EVENT_AD_RENDER_FAIL,
                        errorCode = code,
                        impression = impression,
                        ad = buildAdInfo(),
                        paramsAd = buildTrackParams(),
                    )
                )
                listener?.onAdRenderFail(code, message)
                LogUtils.d(TAG, "onAdRenderFail")
                removeDescLabel()
            }

            override fun onAdClosed() {
                // The label is removed before the close event is tracked and before the listener
                // hears of the close.
                removeDescLabel()
                ATFOEventTracker.trackEvent(
                    ATFOEventTracker.reportEvent.copy(
                        requestId = requestId,
                        event = EVENT_AD_CLOSED,
                        impression = impression,
                        ad = buildAdInfo(),
                        paramsAd = buildTrackParams(),
                    )
                )
                listener?.onAdClosed()
            }

            override fun onAdExposed() {
                ATFOEventTracker.trackEvent(
                    ATFOEventTracker.reportEvent.copy(
                        requestId = requestId,
                        event = EVENT_AD_EXPOSURE,
                        impression = impression,
                        ad = buildAdInfo(),
                        paramsAd = buildTrackParams(),
                    )
                )
                if (!leakFlags.skipExposure) listener?.onAdExposed()
                LogUtils.d(TAG, "onAdExposed")
                // GRM feed ads get their label only on exposure, in the caller's container with
                // forceAdd true. attachDescLabel replaces any existing label, so repeated
                // exposures leave a single label.
                if (adSource == AdSource.GRM && adType == AdType.FEED) {
                    attachDescLabel(container, forceAdd = true)
                }
            }

            override fun onReward() {
                ATFOEventTracker.trackEvent(
                    ATFOEventTracker.reportEvent.copy(
                        requestId = requestId,
                        event = EVENT_AD_REWARD,
                        impression = impression,
                        ad = buildAdInfo(),
                        paramsAd = buildTrackParams(),
                    )
                )
                listener?.onReward()
            }
        }
        if (isFeedTemplate) {
            // The renderer is created on first use and cached in nativeRenderer, so later template
            // shows on this instance reuse it.
            val renderer = nativeRenderer ?: (UserController(adRequest).also {
                nativeRenderer = it
            })
            renderer.render(container, nativeFeedData, configs?.customDesc, wrappedListener, activity)
            // Returning here skips the SIGMOB and NOAH label steps below for template feeds.
            return
        } else if (isInterstitialOrReward) {
            // Interstitial and reward ads receive the activity, which may be null here because the
            // check above only rejects a non-null activity for other types.
            adRequest.showAd(activity, container, wrappedListener)
        } else {
            adRequest.showAd(container, wrappedListener)
        }
        // SIGMOB feed labels are attached right after showAd returns, without waiting for a
        // success callback.
        if (adSource == AdSource.SIGMOB && adType == AdType.FEED) {
            attachDescLabel(container, forceAdd = true)
        }
        // NOAH 激励广告：回到其他页面后为展示容器补加说明标签
        if (adSource == AdSource.NOAH && adType == AdType.REWARD) {
            // The activity is taken at show time. If it is null, no callback is registered and
            // this path adds no label.
            val currentActivity = ATFOADSDKManager.currentActivity
            if (currentActivity != null) {
                val app = currentActivity.application
                val callbacks = object : Application.ActivityLifecycleCallbacks {
                    override fun onActivityCreated(
                        activity: Activity,
                        savedInstanceState: Bundle?
                    ) {
                    }

                    override fun onActivityStarted(activity: Activity) {
                    }

                    override fun onActivityResumed(activity: Activity) {
                        // Runs when an activity other than the one captured at show time resumes
                        // while no label is attached. It unregisters itself before attaching, so
                        // that attach happens at most once.
                        if (descLabelView == null && activity != currentActivity) {
                            app.unregisterActivityLifecycleCallbacks(this)
                            // There is no fallback to the caller's container here, so a null
                            // display container means attachDescLabel returns without adding a
                            // label.
                            val renderContainer = adRequest.getDisplayContainer()
                            attachDescLabel(renderContainer, forceAdd = false)
                        }
                    }

                    override fun onActivityPaused(activity: Activity) {
                    }

                    override fun onActivityStopped(activity: Activity) {
                    }

                    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                    }

                    override fun onActivityDestroyed(activity: Activity) {
                    }
                }
                app.registerActivityLifecycleCallbacks(callbacks)
            }
        }
    }

    @Volatile
    var nativeFeedData: ATFONativeFeedAdData? = null
    /**
     * Set lazily by show() on the first template render.
     */
    var nativeRenderer: UserController? = null

    /**
     * 为广告容器添加说明标签。
     *
     * @param container 目标容器
     * @param forceAdd  传给 [AdDescLabelHelper.addDescLabel] 的强制添加标记
     *
     * 条件：非模板信息流、容器非 null 且请求的广告类型不是 INTERSTITIAL；已有标签时先移除再添加。
     */
    @Synchronized
    private fun attachDescLabel(container: ViewGroup?, forceAdd: Boolean) {
        // Runs under the instance lock because it is reached both from source callbacks and from a
        // main-looper post. It uses the same template test as show(), so template feeds never get
        // a label here.
        val isFeedTemplate = adType == AdType.FEED && impression?.styleId == STYLE_FEED_TEMPLATE && impression?.renderType == ATFOAdResponse.AdRenderType.ATF_TEMPLATE.type
        // The interstitial check uses adRequest.getAdType() rather than the adType field, so the
        // request's own type decides the exclusion.
        if (isFeedTemplate || container == null || adRequest.getAdType().value == AdType.INTERSTITIAL.value) {
            return
        }
        if (descLabelView != null) {
            removeDescLabel()
        }
        // Storing the returned view is what lets removeDescLabel() detach it later.
        descLabelView = AdDescLabelHelper.addDescLabel(
            container,
            configs?.customDesc,
            forceAdd
        )
    }

    companion object {
        private const val TAG = "ATFOLoadedAd"
        /**
         * Both template tests use this constant, so changing it keeps show() and attachDescLabel()
         * in step.
         */
        private const val STYLE_FEED_TEMPLATE = 9011
        /**
         * These strings are the event names passed to ATFOEventTracker.
         */
        private const val EVENT_AD_SHOW = "ad_show"
        private const val EVENT_AD_SHOW_FAILED = "ad_show_failed"
        private const val EVENT_AD_VIEW_RESOURCE = "ad_view_resource"
        private const val EVENT_AD_VIEW = "ad_view"
        private const val EVENT_AD_RENDER_SUCCESS = "ad_render_success"
        private const val EVENT_AD_RENDER_FAIL = "ad_render_fail"
        private const val EVENT_AD_CLICK = "ad_click"
        private const val EVENT_AD_CLOSED = "ad_close"
        private const val EVENT_AD_EXPOSURE = "ad_exposure"
        private const val EVENT_AD_REWARD = "ad_reward"
    }
}
