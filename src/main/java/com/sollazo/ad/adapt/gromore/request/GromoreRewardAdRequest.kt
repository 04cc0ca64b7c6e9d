/*
 * Wraps a GroMore rewarded-video ad behind the IAdRequest contract. loadAd asks the SDK for a
 * rewarded video, keeps the ad only once it is cached, and reports a load price to the listener;
 * the bidding layer can then call sendWinNotification or sendLossNotification, followed by showAd.
 * showAd needs a cached ad and a usable Activity. It attaches an interaction listener that turns
 * SDK events into AdInteractionListener calls, records the eCPM reported at show time, and passes
 * reward details to ATFORewardContract. getAdMaterialUrls walks named fields of the loaded ad
 * object to collect image, video and landing URLs, and destroy clears the shared ad and listener
 * state.
 */
package com.sollazo.ad.adapt.gromore.request

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.sollazo.ad.adapt.gromore.GromoreAssetReader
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
import com.sollazo.ad.utils.ContextUtils
import com.sollazo.ad.utils.LogUtils
import com.sollazo.ad.utils.NativeFieldExtractor
import com.sollazo.ad.utils.isSafeForFullscreenAd
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTClientBidding
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import zaldavik.CsjV3Utils
import zaldavik.isGrmWaterfall

/**
 * One instance serves one slot: codeId goes into the SDK AdSlot, while adSlot supplies the
 * reported ad type and decides between waterfall and bidding price handling.
 */
class GromoreRewardAdRequest(
    private val adSlot: ATFOAdSlot,
    private val codeId: String
) : IAdRequest {

    /**
     * Set only in onRewardVideoCached and cleared by destroy. Before that, isValid returns false,
     * getAdMaterialUrls returns null, the bid notices skip the SDK call, and showAd reports an
     * empty-ad failure.
     */
    private var rewardVideoAd: TTRewardVideoAd? = null
    /**
     * Kept from loadAd so the SDK load callbacks can report back; destroy nulls it, so callbacks
     * arriving afterwards reach nobody.
     */
    private var adListener: IAdListener? = null

    /** 展示时的价格（分） */
    private var showPrice = -1
    /** 加载时的价格（分） */
    private var loadPrice = -1

    override fun getAdSource(): AdSource = AdSource.GRM
    override fun getAdType(): AdType = adSlot.adType
    /**
     * Looked up from ATFOADSDKManager.currentActivity on every call rather than stored at load
     * time.
     */
    override fun getDisplayContainer(): ViewGroup? = ContextUtils.getActivityContentView(ATFOADSDKManager.currentActivity)

    /**
     * Always null, because the ad is played through showRewardVideoAd on an Activity instead of
     * being placed in a view.
     */
    override fun getAdView(): View? = null

    override fun isValid(): Boolean {
        // No cached ad is not valid. An ad with a zero timestamp counts as valid; otherwise it
        // stays valid only until the expiry time in epoch milliseconds.
        val expireTime = rewardVideoAd?.expirationTimestamp ?: return false
        // Example: a timestamp of 1000 checked at a current time of 1500 gives false, while 0
        // gives true at any time.
        return expireTime.let { it == 0L || it > System.currentTimeMillis() }
    }


    /**
     * Gathers URLs in two independent passes, each inside runCatching, so a missing field or a
     * thrown exception only ends that pass and keeps what it already added. Both passes fill the
     * same three lists.
     */
    override fun getAdMaterialUrls(): AdMaterialUrls? {
            val realObject = rewardVideoAd ?: return null
            val imageUrls = ArrayList<String>()
            val videoUrls = ArrayList<String>()
            val landingUrls = ArrayList<String>()

            // First pass: follows a fixed chain of named fields from the ad down to one creative
            // object. Any null link stops the pass through return@runCatching, and only the first
            // element of each list-valued field is used.
            runCatching {
                val mediationManager = NativeFieldExtractor.readField(realObject, "m")
                    ?: return@runCatching
                val contentList = GromoreAssetReader.unwrapSupplier(
                    NativeFieldExtractor.readField(mediationManager, "v")
                ) ?: return@runCatching
                val contentObject = GromoreAssetReader.toObjectList(
                    NativeFieldExtractor.readField(contentList, "mValues")
                ).firstOrNull() ?: return@runCatching
                val baseAd = GromoreAssetReader.unwrapSupplier(
                    NativeFieldExtractor.readField(contentObject, "r")
                ) ?: return@runCatching
                val baseAdResponseSupplier = GromoreAssetReader.unwrapSupplier(
                    NativeFieldExtractor.readField(baseAd, "r")
                ) ?: return@runCatching
                val baseAdResponse = GromoreAssetReader.unwrapSupplier(
                    NativeFieldExtractor.readField(baseAdResponseSupplier, "v")
                ) ?: return@runCatching
                val creative = GromoreAssetReader.toObjectList(
                    NativeFieldExtractor.readField(baseAdResponse, "lm")
                ).firstOrNull() ?: return@runCatching
                val adSupplier = GromoreAssetReader.unwrapSupplier(
                    NativeFieldExtractor.readField(creative, "at")
                ) ?: return@runCatching
                val aeCreative = GromoreAssetReader.unwrapSupplier(
                    NativeFieldExtractor.readField(adSupplier, "e")
                ) ?: return@runCatching

                // Landing URLs can come from up to four places under the creative and are appended
                // in this order; addNonBlankString decides whether each value is added.
                GromoreAssetReader.unwrapSupplier(NativeFieldExtractor.readField(aeCreative, "eq"))?.let { endPageCreative ->
                    GromoreAssetReader.addNonBlankString(
                        GromoreAssetReader.unwrapSupplier(NativeFieldExtractor.readField(endPageCreative, "e")),
                        landingUrls,
                    )
                    GromoreAssetReader.addNonBlankString(
                        GromoreAssetReader.unwrapSupplier(NativeFieldExtractor.readField(endPageCreative, "v")),
                        landingUrls,
                    )
                }
                GromoreAssetReader.addNonBlankString(
                    GromoreAssetReader.unwrapSupplier(NativeFieldExtractor.readField(aeCreative, "y")),
                    landingUrls,
                )
                GromoreAssetReader.unwrapSupplier(NativeFieldExtractor.readField(aeCreative, "pj"))?.let { creativePageCreative ->
                    GromoreAssetReader.addNonBlankString(
                        GromoreAssetReader.unwrapSupplier(NativeFieldExtractor.readField(creativePageCreative, "r")),
                        landingUrls,
                    )
                }

                // Media URLs: cover_url goes to the image list, while both video_url and audioUrl
                // go to the video list.
                GromoreAssetReader.unwrapSupplier(NativeFieldExtractor.readField(aeCreative, "kc"))?.let { kc ->
                    GromoreAssetReader.unwrapSupplier(NativeFieldExtractor.readField(kc, "r"))?.let { kcR ->
                        GromoreAssetReader.addNonBlankString(
                            GromoreAssetReader.unwrapSupplier(NativeFieldExtractor.readField(kcR, "cover_url")),
                            imageUrls,
                        )
                        GromoreAssetReader.addNonBlankString(
                            GromoreAssetReader.unwrapSupplier(NativeFieldExtractor.readField(kcR, "video_url")),
                            videoUrls,
                        )
                    }
                    GromoreAssetReader.unwrapSupplier(NativeFieldExtractor.readField(kc, "v"))?.let { kcV ->
                        GromoreAssetReader.addNonBlankString(
                            GromoreAssetReader.unwrapSupplier(NativeFieldExtractor.readField(kcV, "audioUrl")),
                            videoUrls,
                        )
                    }
                }
            }

            // The second pass runs even if the first stopped early, handing another field of the
            // ad to collectNativeUrls together with the same three lists.
            runCatching {
                val baseAd = GromoreAssetReader.unwrapSupplier(
                    NativeFieldExtractor.readField(realObject, "v")
                )
                GromoreAssetReader.collectNativeUrls(baseAd, imageUrls, videoUrls, landingUrls)
            }

            // distinct removes duplicates across both passes and keeps first-seen order; if all
            // three lists are empty, the result is null instead of an empty AdMaterialUrls.
            return AdMaterialUrls(
                imageURLs = imageUrls.distinct(),
                videoURLs = videoUrls.distinct(),
                landingURLs = landingUrls.distinct(),
            ).takeIf {
                it.imageURLs.isNotEmpty() || it.videoURLs.isNotEmpty() || it.landingURLs.isNotEmpty()
            }
        }

    /**
     * The listener is stored before the request starts. Failure is reported from onError and
     * success only from the cached callback, never from onRewardVideoAdLoad.
     */
    override fun loadAd(context: Context, listener: IAdListener, adLoadType: Int) {
        this.adListener = listener
        // Every ad loaded here is requested muted through the mediation slot.
        val mediationAdSlot = MediationAdSlot.Builder()
            .setMuted(true)
            .build()
        val bes = AdSlot.Builder()
            .setCodeId(codeId)
            .setAdLoadType(TTAdLoadType.LOAD)
            .setMediationAdSlot(mediationAdSlot)
            .build()

        // A new TTAdNative is created from the given context on every call.
        TTAdSdk.getAdManager().createAdNative(context).loadRewardVideoAd(bes, object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, message: String) {
                LogUtils.e(TAG, "激励视频广告加载失败: code=$code, message=$message")
                adListener?.onAdLoadFail(code, message)
            }

            // Only logs: the ad is neither stored nor reported here, so a load that never reaches
            // the cached callback produces no success from this class.
            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                LogUtils.d(TAG, "激励视频广告加载完成")
            }

            // The overload without an ad object only logs; the overload below is the one that
            // keeps the ad.
            override fun onRewardVideoCached() {
                LogUtils.d(TAG, "激励视频广告缓存完成（旧接口）")
            }

            override fun onRewardVideoCached(ad: TTRewardVideoAd) {
                rewardVideoAd = ad
                // 非瀑布流时读取加载价格，无有效价格时按 0 回调
                var price = 0
                // Example: in bidding mode, a load price of 356 sets showPrice, loadPrice and the
                // reported price to 356. A price of 0 or below, or waterfall mode, reports 0, sets
                // loadPrice to 0 and leaves showPrice unchanged.
                if (!adSlot.isGrmWaterfall()) {
                    val bidPrice = CsjV3Utils.getLoadPrice(ad).toInt()
                    if (bidPrice > 0) {
                        showPrice = bidPrice
                        price = bidPrice
                    }
                }
                loadPrice = price

                // The price is masked before logging, and the message is built only when LogUtils
                // reports debug mode.
                if (LogUtils.isDebug()) {
                    LogUtils.d(
                        TAG,
                        "GRM 激励视频加载回调成功，回调给外部准备竞价lastPrice:${price.maskPrice()}"
                    )
                }

                // The bidding price is reported in the same unit as loadPrice and tagged CNY.
                val info = AdLoadInfo(
                    adSource = AdSource.GRM,
                    price = price,
                    currency = "CNY"
                )
                adListener?.onAdLoadSuccess(info)
            }
        })
    }

    /**
     * 发送竞败通知
     */
    override fun sendLossNotification(feedback: BidFeedback) {
        // Loss reasons 0 and 1 go to the SDK as low_price and any other as other; for example,
        // lossReason 2 sends other.
        val lossReasonStr = when (feedback.lossReason) {
            0, 1 -> "low_price"
            else -> "other"
        }

        (rewardVideoAd as? TTClientBidding)?.loss(
            feedback.winPrice.toDouble(),
            lossReasonStr,
            "other"
        )

        // The win price and winner are logged masked, with a fallback label when no winner is
        // known.
        val winPriceStr = feedback.winPrice.maskPrice()
        val bidderStr = feedback.winner?.name ?: "未知"
        LogUtils.d(TAG, "GroMore激励 竞败: 竞胜价=$winPriceStr, 竞胜渠道=$bidderStr, 败因=${feedback.lossReason}")
    }

    /**
     * The IAdRequest default runs first, then the SDK is told of the win price; if the ad is not a
     * TTClientBidding, the SDK call is skipped.
     */
    override fun sendWinNotification(feedback: BidFeedback) {
        super.sendWinNotification(feedback)
        (rewardVideoAd as? TTClientBidding)?.win(feedback.winPrice.toDouble())
        // A missing second price is logged as 0.
        val secondPriceStr = (feedback.secondPrice ?: 0).maskPrice()
        val secondBidder = feedback.secondPriceWinner?.name ?: "未知"
        LogUtils.d(TAG, "GroMore激励 竞胜: 二价=$secondPriceStr, 二价渠道=$secondBidder")
    }

    /**
     * Passes no Activity, so the target can only come from the container's context.
     */
    override fun showAd(displayContainer: ViewGroup?, listener: AdInteractionListener?) {
        showAd(null, displayContainer, listener)
    }

    /**
     * 支持传入Activity参数展示广告，未传入时从容器的Context获取
     */
    override fun showAd(activity: Activity?, displayContainer: ViewGroup?, listener: AdInteractionListener?) {
        // 确定目标Activity：优先使用传入的Activity，否则从View的Context获取
        val targetActivity = activity
            ?: displayContainer?.context as? Activity

        // isSafeForFullscreenAd is called on a value that may be null here. If it rejects the
        // value, the listener gets failure code -1 and the SDK is never asked to show.
        if (!targetActivity.isSafeForFullscreenAd()) {
            // Activity不可用，回调失败事件
            listener?.onAdShowFailed(-1, "Activity 不可用，无法展示激励视频")
            return
        }

        // The interaction listener is set again on every show, before showRewardVideoAd, so events
        // from this show go to the listener passed now.
        rewardVideoAd?.let { ad ->
            try {
                // 设置展示监听
                ad.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                    override fun onAdShow() {
                        // Replaces showPrice with the eCPM the mediation manager reports at show
                        // time. A missing or non-numeric value becomes 0, and a decimal such as
                        // 12.7 is truncated to 12.
                        val ecpm = rewardVideoAd?.mediationManager?.showEcpm?.ecpm
                        showPrice = (ecpm?.toDoubleOrNull() ?: 0.0).toInt()
                        LogUtils.d(
                            TAG,
                            "💰 GROMORE激励视频广告价格: ${showPrice.maskPrice()}分, load:${loadPrice.maskPrice()}分, 差值:${(showPrice - loadPrice).maskPrice()}分"
                        )

                        // Show success and exposure are both fired from this single SDK event, in
                        // this order.
                        listener?.onAdShowSuccess() // 展示成功
                        listener?.onAdExposed() // 曝光事件
                    }

                    override fun onAdVideoBarClick() {
                        LogUtils.d(TAG, "激励视频广告被点击")

                        listener?.onAdClicked() // 点击事件
                    }

                    override fun onAdClose() {
                        LogUtils.d(TAG, "激励视频广告被关闭")

                        listener?.onAdClosed() // 关闭事件
                    }

                    // Completion is only logged; the reward reaches the listener through
                    // onRewardArrived.
                    override fun onVideoComplete() {
                        LogUtils.d(TAG, "激励视频广告播放完成")

                    }

                    // Reported through onAdShowFailed with code -1 whether or not onAdShow already
                    // fired for this show.
                    override fun onVideoError() {
                        LogUtils.e(TAG, "激励视频广告播放出错")

                        listener?.onAdShowFailed(-1, "视频播放出错") // 展示失败
                    }

                    override fun onRewardVerify(
                        rewardVerify: Boolean,
                        rewardAmount: Int,
                        rewardName: String,
                        errorCode: Int,
                        errorMsg: String
                    ) {
                        // Only logged; this callback never triggers onReward.
                        LogUtils.d(TAG, "激励视频广告奖励验证（已废弃）: rewardVerify=$rewardVerify, rewardAmount=$rewardAmount, rewardName=$rewardName")
                    }

                    // Builds a map of reward details, publishes it under AdSource.GRM, then fires
                    // onReward. onReward fires even when isRewardValid is false.
                    override fun onRewardArrived(
                        isRewardValid: Boolean,
                        rewardType: Int,
                        extraInfo: Bundle?
                    ) {
                        LogUtils.d(TAG, "激励视频广告奖励发放: isRewardValid=$isRewardValid, rewardType=$rewardType")

                        // 构建完整的奖励信息map
                        val rewardInfoMap = mutableMapOf<String, Any>()

                        // 1. 系统提供的基础字段
                        rewardInfoMap["isRewardValid"] = isRewardValid
                        rewardInfoMap["rewardType"] = rewardType

                        // 2. 解析extraInfo中的额外字段（如果有）
                        extraInfo?.let { bundle ->
                            // 常见字段解析
                            val errorCode = bundle.getInt("reward_extra_key_error_code", 0)
                            val errorMsg = bundle.getString("reward_extra_key_error_msg", "")
                            val rewardName = bundle.getString("reward_extra_key_reward_name", "")
                            val rewardAmount = bundle.getInt("reward_extra_key_reward_amount", 0)

                            // 添加到map中（只添加非默认值）
                            if (errorCode != 0) rewardInfoMap["errorCode"] = errorCode
                            if (errorMsg.isNotEmpty()) rewardInfoMap["errorMsg"] = errorMsg
                            if (rewardName.isNotEmpty()) rewardInfoMap["rewardName"] = rewardName
                            // Example: a bundle holding only reward_extra_key_reward_amount = 5
                            // adds rewardAmount = 5. The loop below also copies the original key,
                            // because it skips only keys already present in the map, so bundle
                            // keys named isRewardValid or rewardType never overwrite the values
                            // above.
                            if (rewardAmount > 0) rewardInfoMap["rewardAmount"] = rewardAmount

                            // 3. 遍历Bundle中的所有其他字段（动态处理）
                            bundle.keySet().forEach { key ->
                                if (!rewardInfoMap.containsKey(key)) {
                                    // 尝试获取值并添加到map中
                                    bundle.get(key)?.let { value ->
                                        rewardInfoMap[key] = value
                                    }
                                }
                            }
                        }

                        // 打印完整的奖励信息
                        if (LogUtils.isDebug()) {
                            LogUtils.d(TAG, "奖励信息: $rewardInfoMap")
                        }
                        // 4. 设置到全局
                        ATFORewardContract.attachAdSource(AdSource.GRM, rewardInfoMap)

                        // Fired after ATFORewardContract has the map, so a listener reading it
                        // here sees this reward.
                        listener?.onReward() // 奖励事件
                    }
                })

                // This download listener only writes to the log and never reaches the interaction
                // listener.
                rewardVideoAd?.setDownloadListener(AppDownloadListener())

                // 实际展示广告 - 使用解析好的Activity
                rewardVideoAd?.showRewardVideoAd(targetActivity)

            } catch (e: Exception) {
                // Any exception from setting listeners or showing becomes a show failure carrying
                // the exception message.
                LogUtils.e(TAG, "展示激励视频广告失败 $e")
                listener?.onAdShowFailed(-1, "展示广告失败: ${e.message}")
            }
        } ?: run {
            // Reached when no ad has been cached yet or destroy has already cleared it.
            listener?.onAdShowFailed(-1, "广告对象为空")
        }
    }

    // 下载监听器
    private class AppDownloadListener : TTAppDownloadListener {
        /**
         * Every download callback only logs; none changes ad state or notifies the caller.
         */
        override fun onIdle() {
            LogUtils.d(TAG, "下载空闲")
        }

        override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
            LogUtils.d(TAG, "开始下载: $appName, 进度: $currBytes/$totalBytes")
        }

        override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
            LogUtils.d(TAG, "下载暂停: $appName")
        }

        override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
            LogUtils.e(TAG, "下载失败: $appName")
        }

        override fun onDownloadFinished(totalBytes: Long, fileName: String, appName: String) {
            LogUtils.d(TAG, "下载结束: $appName")
        }

        override fun onInstalled(fileName: String, appName: String) {
            LogUtils.d(TAG, "应用已安装: $appName")
        }
    }

    /**
     * Releases the mediation manager, then drops the ad and listener, so isValid returns false,
     * showAd reports an empty ad, and later load callbacks reach no listener.
     */
    override fun destroy() {
        rewardVideoAd?.mediationManager?.destroy()
        rewardVideoAd = null
        adListener = null
    }

    companion object {
        /**
         * Shared by the nested download listener class, which has no outer instance of its own.
         */
        private const val TAG = "ATFO_GRMRewardAdRequest"
    }
}
