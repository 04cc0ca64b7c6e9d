/*
 * Wraps the RewardedVideoAd API behind IAdRequest. loadAd builds a RequestInfo from the slot's
 * extras, requests an ad, keeps the loaded instance in rewardedAd and reports its price through
 * loadListener. showAd stores interactionListener and plays the held instance, while the one
 * callback object given at load time forwards shown, click, reward and close events to whatever
 * interaction listener is current when each arrives. rewardedAd is the shared state that showAd,
 * isValid, material lookup and bid notifications act on, and it is released on reload, close and
 * destroy, so a successful load must come before each show.
 */
package ad.noah

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.sollazo.ad.core.ATFOADSDKManager
import com.sollazo.ad.ext.maskPrice
import com.sollazo.ad.listener.AdInteractionListener
import com.sollazo.ad.listener.AdLoadInfo
import com.sollazo.ad.listener.IAdListener
import com.sollazo.ad.listener.IAdRequest
import com.sollazo.ad.model.ATFOAdSlot
import com.sollazo.ad.model.AdMaterialUrls
import com.sollazo.ad.model.AdType
import com.sollazo.ad.model.BidFeedback
import com.sollazo.ad.reward.ATFORewardContract
import com.sollazo.ad.source.AdSource
import com.sollazo.ad.utils.ATFOUserIdResolver
import com.sollazo.ad.utils.ContextUtils
import com.sollazo.ad.utils.LogUtils
import com.sollazo.ad.utils.NativeFieldExtractor
import com.sollazo.ad.utils.isSafeForFullscreenAd
import com.elravo.api.AdError
import com.elravo.api.RequestInfo
import com.elravo.api.RewardedVideoAd

/**
 * 汇川激励视频广告请求
 *
 * 封装汇川 RewardedVideoAd API
 */
class NoahRewardAdRequest(
    private val adSlot: ATFOAdSlot,
    private val codeId: String
) : IAdRequest {

    companion object {
        /** 从 extras 透传给汇川的业务键 */
        private val rewardKeys = arrayOf(
            "reward_count_1",
            "reward_content_1",
            "reward_count_2",
            "reward_content_2",
            "reward_type",
            "reward_action",
            "reward_component_102_type",
            "reward_list"
        )

        /**
         * Lenient parse of extras values: Boolean stays as is, a Number is true when its toInt is
         * nonzero (2 gives true, 0.5 truncates to 0 and gives false), a String is true only for
         * "true" in any case or "1", and null or any other type gives null so the caller leaves
         * the RequestInfo default untouched.
         */
        private fun Any?.toBoolean(): Boolean? = when (this) {
            is Boolean -> this
            is Number -> toInt() != 0
            is String -> equals("true", ignoreCase = true) || this == "1"
            else -> null
        }
    }

    private var rewardedAd: RewardedVideoAd? = null
    /**
     * Set on every loadAd and cleared by destroy; onAdLoaded checks it, so an ad arriving after
     * destroy is discarded rather than kept.
     */
    private var loadListener: IAdListener? = null
    /**
     * Callbacks read this at event time, so events firing before any showAd call reach no
     * listener.
     */
    private var interactionListener: AdInteractionListener? = null

    /**
     * userId is set only when the resolver yields a non-empty id, and each flag only when it
     * parses. For example, extras {"reward_count_1": 10, "reward_type": ""} add only
     * reward_count_1 = "10" as business info.
     */
    private fun buildRequestInfo(): RequestInfo {
        val requestInfo = RequestInfo()
        val extras = adSlot.extras
        ATFOUserIdResolver.resolve(adSlot).takeIf { it.isNotEmpty() }?.let {
            requestInfo.userId = it
        }
        extras["enable_reward_combine"].toBoolean()?.let { requestInfo.enableRewardCombine = it }
        extras["enable_reward_alone"].toBoolean()?.let { requestInfo.enableRewardAlone = it }
        rewardKeys.forEach { key ->
            val value = extras[key]?.toString()?.takeIf { it.isNotEmpty() } ?: return@forEach
            requestInfo.addAppBusinessInfo(key, value)
        }
        return requestInfo
    }

    override fun getAdSource(): AdSource = AdSource.NOAH

    override fun getAdType(): AdType = adSlot.adType

    /**
     * Returns null when no ad is held, when any link of the field chain reads as null, or when all
     * three URL lists end up empty.
     */
    override fun getAdMaterialUrls(): AdMaterialUrls? {
        val ad = rewardedAd ?: return null
        val imageUrls = mutableListOf<String>()
        val videoUrls = mutableListOf<String>()
        val landingUrls = mutableListOf<String>()

        // 反射路径：mRewardRemote → mAdapter → EK → aE → bV → ad_content
        val remote = NativeFieldExtractor.readField(ad, "mRewardRemote") ?: return null
        val adapter = NativeFieldExtractor.readField(remote, "mAdapter") ?: return null
        val adapterImpl = NativeFieldExtractor.readField(adapter, "EK") ?: return null
        val adHolder = NativeFieldExtractor.readField(adapterImpl, "aE") ?: return null
        val adData = NativeFieldExtractor.readField(adHolder, "bV") ?: return null
        val adContent = NativeFieldExtractor.readField(adData, "ad_content") ?: return null

        // ad_content 里读取的字段：img_1、video_url、video_1_mc
        NativeFieldExtractor.readField(adContent, "img_1")?.toString()?.takeIf { it.isNotBlank() }?.let { imageUrls.add(it) }
        NativeFieldExtractor.readField(adContent, "video_url")?.toString()?.takeIf { it.isNotBlank() }?.let { videoUrls.add(it) }
        NativeFieldExtractor.readField(adContent, "video_1_mc")?.toString()?.takeIf { it.isNotBlank() }?.let { videoUrls.add(it) }

        val turlList = NativeFieldExtractor.readField(adData, "turlList")
        // turlList is accepted as a List or an Array; anything else, null included, means no
        // landing URLs, and non-String or blank entries are dropped next.
        val turls = if (turlList is List<*>) turlList else if (turlList is Array<*>) turlList.toList() else emptyList<Any>()
        turls.filterIsInstance<String>().filter { it.isNotBlank() }.let { landingUrls.addAll(it) }

        // distinct removes repeats, so if video_url and video_1_mc hold the same link it appears
        // once.
        val materialUrls = AdMaterialUrls(
            imageURLs = imageUrls.distinct(),
            videoURLs = videoUrls.distinct(),
            landingURLs = landingUrls.distinct()
        )
        return if (materialUrls.imageURLs.isEmpty() && materialUrls.videoURLs.isEmpty() && materialUrls.landingURLs.isEmpty()) null else materialUrls
    }

    /**
     * Destroy errors are logged and swallowed, and the field is cleared either way, so this can
     * run repeatedly from reload, close and destroy.
     */
    private fun releaseAdInstance() {
        try {
            rewardedAd?.destroy()
        } catch (e: Exception) {
            LogUtils.e("ATFO_NoahRewardAdRequest", "释放汇川激励视频实例异常", e)
        }
        rewardedAd = null
    }

    override fun destroy() {
        try {
            releaseAdInstance()
            loadListener = null
            interactionListener = null
            LogUtils.d("ATFO_NoahRewardAdRequest", "汇川激励视频已销毁")
        } catch (e: Exception) {
            LogUtils.e("ATFO_NoahRewardAdRequest", "销毁汇川激励视频失败", e)
        }
    }

    /**
     * 将汇川原生奖励信息转换为统一的 Map 格式
     */
    private fun buildRewardInfo(ad: RewardedVideoAd): MutableMap<String, Any> = mutableMapOf<String, Any>(
        "rewardType" to ad.rewardType,
        "isRewardValid" to true,
        "isTanxAdvancedAd" to ad.isTanxAdvancedAd,
        "incentiveTemplateId" to (ad.incentiveTemplateId ?: ""),
        "rewardTime" to ad.rewardTime
    ).apply {
        // Derived label: rewardType 0 gives BASE, 1 ADVANCED, 2 ALL, anything else UNKNOWN. The
        // cast assumes rewardType was stored as an Int. A null incentiveTemplateId becomes an
        // empty string because the map holds non-null values.
        this["rewardTypeName"] = when (this["rewardType"] as Int) {
            0 -> "BASE"
            1 -> "ADVANCED"
            2 -> "ALL"
            else -> "UNKNOWN"
        }
    }

    /**
     * The listener is stored before the request so that a thrown exception can still be reported,
     * and the old instance is released first so a stale ad is never shown after a reload.
     */
    override fun loadAd(context: Context, listener: IAdListener, tolerateTimeout: Int) {
        this.loadListener = listener
        try {
            LogUtils.d("ATFO_NoahRewardAdRequest", "汇川发起激励视频请求")

            // 每次重新加载前释放旧实例
            releaseAdInstance()

            RewardedVideoAd.getAd(context, codeId, buildRequestInfo(), object : RewardedVideoAd.AdListener {
                override fun onAdLoaded(ad: RewardedVideoAd) {
                    LogUtils.d("ATFO_NoahRewardAdRequest", "汇川激励视频加载成功")
                    // A null listener here means destroy ran while the request was pending.
                    if (loadListener == null) {
                        runCatching { ad.destroy() }
                        return
                    }
                    rewardedAd = ad
                    // The price passes through toInt, so any fractional part is dropped (12.9
                    // becomes 12), and the currency is always CNY.
                    val info = AdLoadInfo(AdSource.NOAH, ad.price.toInt(), "CNY")
                    loadListener?.onAdLoadSuccess(info)
                }

                override fun onAdError(adError: AdError) {
                    LogUtils.e("ATFO_NoahRewardAdRequest", "汇川激励视频加载失败: ${adError.errorCode}, ${adError.errorMessage}")
                    loadListener?.onAdLoadFail(adError.errorCode, "汇川激励视频加载失败: ${adError.errorMessage}")
                }

                override fun onAdClosed(ad: RewardedVideoAd) {
                    LogUtils.d("ATFO_NoahRewardAdRequest", "汇川激励视频关闭")
                    interactionListener?.onAdClosed()
                    // Releasing on close makes isValid false, so another loadAd is needed before
                    // the next show.
                    releaseAdInstance()
                }

                override fun onAdClicked(ad: RewardedVideoAd) {
                    LogUtils.d("ATFO_NoahRewardAdRequest", "汇川激励视频点击")
                    interactionListener?.onAdClicked()
                }

                override fun onAdShown(ad: RewardedVideoAd) {
                    LogUtils.d("ATFO_NoahRewardAdRequest", "汇川激励视频曝光")
                    interactionListener?.onAdShowSuccess()
                    // One shown event triggers both onAdShowSuccess and onAdExposed, in that
                    // order.
                    interactionListener?.onAdExposed()
                }

                override fun onVideoStart(ad: RewardedVideoAd) {
                    LogUtils.d("ATFO_NoahRewardAdRequest", "汇川激励视频开始播放")
                }

                override fun onVideoEnd(ad: RewardedVideoAd) {
                    LogUtils.d("ATFO_NoahRewardAdRequest", "汇川激励视频播放结束")
                }

                override fun onRewarded(ad: RewardedVideoAd) {
                    // 提取汇川原生奖励信息并传递给上层
                    val rewardInfo = buildRewardInfo(ad)
                    if (LogUtils.isDebug) LogUtils.d("ATFO_NoahRewardAdRequest", "汇川激励发奖: $rewardInfo")
                    // The reward info is attached before onReward fires, so it is already in place
                    // when the listener runs.
                    ATFORewardContract.attachAdSource(AdSource.NOAH, rewardInfo)
                    interactionListener?.onReward()
                }
            })
        } catch (e: Exception) {
            LogUtils.e("ATFO_NoahRewardAdRequest", "汇川激励视频请求异常", e)
            // Failures thrown while starting the request use code -1 and go through the same
            // onAdLoadFail path as SDK errors.
            loadListener?.onAdLoadFail(-1, "汇川激励视频请求异常: ${e.message}")
        }
    }

    override fun showAd(container: ViewGroup?, listener: AdInteractionListener?) {
        // Passes no activity, so only the container's context can supply one.
        showAd(null, container, listener)
    }

    /**
     * An explicit hostActivity wins over the container's context. Failing the activity check, a
     * missing ad or a thrown show each report -1; success is not reported here but later through
     * onAdShown.
     */
    override fun showAd(hostActivity: Activity?, container: ViewGroup?, listener: AdInteractionListener?) {
        this.interactionListener = listener
        val safe = hostActivity ?: container?.context as? Activity
        if (!safe.isSafeForFullscreenAd()) {
            listener?.onAdShowFailed(-1, "Activity 不可用，无法展示激励视频")
            return
        }
        if (rewardedAd == null) {
            LogUtils.e("ATFO_NoahRewardAdRequest", "汇川激励视频对象为空，无法展示")
            listener?.onAdShowFailed(-1, "广告对象为空")
            return
        }
        try {
            LogUtils.d("ATFO_NoahRewardAdRequest", "汇川激励视频请求展示")
            rewardedAd?.show()
        } catch (e: Exception) {
            LogUtils.e("ATFO_NoahRewardAdRequest", "汇川激励视频展示异常", e)
            listener?.onAdShowFailed(-1, "展示广告失败: ${e.message}")
        }
    }

    override fun getAdView(): View? = null

    /**
     * False whenever no instance is held, for example before loading or after close.
     */
    override fun isValid(): Boolean = rewardedAd?.isValid ?: false

    /**
     * Taken from the manager's current activity, independent of any container passed to showAd.
     */
    override fun getDisplayContainer(): ViewGroup? = ContextUtils.getActivityContentView(ATFOADSDKManager.currentActivity)

    override fun sendLossNotification(feedback: BidFeedback) {
        rewardedAd?.let { ad ->
            // ATFO 败因码映射为汇川败因码
            val noahLossReason = when (feedback.lossReason) {
                0 -> 2
                1 -> 1
                else -> 5
            }
            ad.sendLossNotification(feedback.winPrice, noahLossReason)
        }
        // The log line is written even when no ad is held and nothing was sent, with the price
        // masked.
        LogUtils.d("ATFO_NoahRewardAdRequest", "汇川激励视频 竞败: 竞胜价=${maskPrice(feedback.winPrice)}, 竞胜渠道=${feedback.winner?.name ?: "未知"}, 败因=${feedback.lossReason}")
    }

    override fun sendWinNotification(feedback: BidFeedback) {
        // The inherited default runs first, then the win price is forwarded; the logged second
        // price shows 0 when none is given.
        super.sendWinNotification(feedback)
        rewardedAd?.sendWinNotification(feedback.winPrice)
        LogUtils.d("ATFO_NoahRewardAdRequest", "汇川激励视频 竞胜: 二价=${maskPrice(feedback.secondPrice ?: 0)}, 二价渠道=${feedback.secondPriceWinner?.name ?: "未知"}")
    }
}
