/*
 * Adapts the GDT rewarded-video SDK to the IAdRequest contract used by the mediation layer. loadAd
 * stores the IAdListener, builds or reuses a RewardVideoAD through getRewardVideoAD, applies
 * server-side verification options from the slot and starts loading. The shared rewardListener
 * then receives the SDK callbacks: it sends load results to adListener and show-time events to
 * interactionListener. showAd must follow a successful load, because it checks the Activity and
 * the ad's own validity before calling showAD. Bid results go back to the SDK through
 * sendWinNotification and sendLossNotification, and destroy clears the ad and both listeners.
 */
package ad.gdt

import android.app.Activity
import android.content.Context
import android.text.TextUtils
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
import com.sollazo.ad.source.AdSource
import com.sollazo.ad.utils.ATFOUserIdResolver
import com.sollazo.ad.utils.ContextUtils
import com.sollazo.ad.utils.LogUtils
import com.sollazo.ad.utils.NativeFieldExtractor
import com.sollazo.ad.utils.isSafeForFullscreenAd
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions
import com.qq.e.comm.util.AdError

/**
 * 优量汇（GDT）激励视频广告请求实现
 *
 * 该类封装了优量汇SDK的激励视频广告功能，实现IAdRequest接口。
 */
class GdtRewardAdRequest(
    private val adSlot: ATFOAdSlot,
    private val codeId: String
) : IAdRequest {
    
    // 激励视频广告对象
    private var rewardVideoAd: RewardVideoAD? = null
    
    // 广告监听器
    private var adListener: IAdListener? = null
    
    // 广告交互监听器
    private var interactionListener: AdInteractionListener? = null
    
    // 已创建广告对象所用的代码位ID，以及缓存是否可用
    private var loadedCodeId: String? = null
    /**
     * Works with loadedCodeId: getRewardVideoAD builds a new object when this is false and sets it
     * back to true after each build.
     */
    private var cacheValid: Boolean = true
    
    // 获取广告来源
    override fun getAdSource(): AdSource = AdSource.GDT
    
    /**
     * 加载广告
     */
    override fun loadAd(context: Context, listener: IAdListener, loadCount: Int) {
        // Stored before loading because load results arrive later through rewardListener, which
        // reads this field at callback time; a second loadAd replaces the listener, so the earlier
        // caller gets no further callbacks.
        adListener = listener
        
        // 创建激励视频广告对象并加载
        rewardVideoAd = getRewardVideoAD(context)
        // Options are applied on every load, including when getRewardVideoAD returned the existing
        // object.
        rewardVideoAd?.let { applyServerSideVerification(it) }
        rewardVideoAd?.loadAD()
    }
    
    /**
     * 展示广告
     * @param container 广告容器
     * @param listener 交互监听器
     */
    override fun showAd(container: ViewGroup?, listener: AdInteractionListener?) {
        // Delegates with a null Activity, so the Activity can only come from the container's
        // context; the overload stores the listener again.
        interactionListener = listener

        // 展示激励视频广告
        showAd(null, container, listener)
    }

    /**
     * （激励视频）展示广告
     */
    override fun showAd(activity: Activity?,
                         container: ViewGroup?,
                         listener: AdInteractionListener?) {
        // Must be set before showAD, since the click, close, expose and reward callbacks in
        // rewardListener read this field when they fire.
        interactionListener = listener
        
        // 使用优先级获取Activity：
        // 1. 优先使用直接传递的activity参数
        // 2. 其次尝试从container的context获取
        val resolvedActivity: Activity? = activity ?:
            (container?.context as? Activity)
        
        // 校验Activity状态
        if (resolvedActivity == null || !resolvedActivity.isSafeForFullscreenAd()) {
            // For example, a container whose context is not an Activity makes the cast yield null,
            // so the failure is reported with code -1 and nothing is shown.
            listener?.onAdShowFailed(-1, "Activity 不可用，无法展示激励视频")
            return
        }
        
        // 检查广告是否已加载
        if (rewardVideoAd == null) {
            listener?.onAdShowFailed(-1, "广告对象为空")
            return
        }
        
        // 使用广告对象自身的有效性检查
        if (!rewardVideoAd!!.isValid()) {
            // Uses the SDK object's own validity check, so an ad that has become unusable since
            // loading is rejected here rather than at showAD.
            LogUtils.w("ATFO_GDTRewardAdRequest", "激励视频广告无效，无法展示")
            listener?.onAdShowFailed(-1, "广告已过期或无效")
            return
        }
        
        // Only an exception thrown synchronously by showAD is caught here; it becomes
        // onAdShowFailed with code -1 and the exception message.
        try {
            // 展示广告
            rewardVideoAd?.showAD()
        } catch (e: Exception) {
            LogUtils.e("ATFO_GDTRewardAdRequest", "展示激励视频广告失败 $e")
            listener?.onAdShowFailed(-1, "展示广告失败: ${e.message}")
        }
    }

    // 设置服务端激励校验参数（用户ID与自定义数据）
    private fun applyServerSideVerification(ad: RewardVideoAD) {
        val extras = adSlot.extras
        // The resolved id is trimmed, and an empty or whitespace-only id counts as absent.
        val userId = ATFOUserIdResolver.resolve(adSlot).trim().takeIf { it.isNotEmpty() }
        // The three extras keys are tried in order and the first non-blank trimmed value wins. For
        // example, if the first key holds "  " and the second holds "abc", customData is "abc".
        val customData = listOf(
            "gdt_reward_verify_custom_data",
            "gdt_verify_custom_data",
            "gdt_server_verify_custom_data"
        ).firstNotNullOfOrNull { key ->
            extras[key]?.toString()?.trim()?.takeIf { it.isNotEmpty() }
        }
        // With neither value present, setServerSideVerificationOptions is not called at all.
        if (userId == null && customData == null) {
            return
        }
        // The builder receives only the values that are present.
        val builder = ServerSideVerificationOptions.Builder()
        if (userId != null) {
            builder.setUserId(userId)
        }
        if (customData != null) {
            builder.setCustomData(customData)
        }
        ad.setServerSideVerificationOptions(builder.build())
    }
    
    /**
     * Reuses the current object unless it is null, the code id differs or cacheValid is false.
     * Because codeId is a constructor val, the code-id comparison differs only after destroy has
     * cleared loadedCodeId, and destroy also nulls the ad.
     */
    private fun getRewardVideoAD(context: Context): RewardVideoAD {
        val codeId = this.codeId
        if (rewardVideoAd == null || codeId != loadedCodeId ||
            true != cacheValid || !TextUtils.isEmpty(null)) {
            // 代码位变化、缓存不可用或ADN参数不为空时，创建新的激励视频广告对象
            if (!TextUtils.isEmpty(null)) {
                rewardVideoAd = RewardVideoAD(context, codeId, rewardListener, true, null)
            } else {
                rewardVideoAd = RewardVideoAD(context, codeId, rewardListener, true)
            }

            // Set负反馈监听器
            rewardVideoAd?.setNegativeFeedbackListener {
                LogUtils.e("ATFO_GDTRewardAdRequest", "onComplainSuccess")
            }
            // Records what was built, so the next loadAd reuses this object and calls loadAD on it
            // again.
            loadedCodeId = codeId
            cacheValid = true
        }
        // Non-null here, because either a branch above assigned it or the condition was false,
        // which requires an existing ad.
        return rewardVideoAd!!
    }
    
    // 激励视频广告监听器
    private val rewardListener = object : RewardVideoADListener {
        // Every RewardVideoAD this request builds shares this single listener. It forwards to
        // whichever listeners were set most recently, and to none after destroy.
        override fun onADClick() {
            LogUtils.d("ATFO_GDTRewardAdRequest", "激励视频广告被点击")
            interactionListener?.onAdClicked()
        }
        
        override fun onADClose() {
            LogUtils.d("ATFO_GDTRewardAdRequest", "激励视频广告被关闭")
            interactionListener?.onAdClosed()
        }
        
        override fun onADExpose() {
            LogUtils.d("ATFO_GDTRewardAdRequest", "激励视频广告曝光")
            interactionListener?.onAdExposed()
        }
        
        override fun onADLoad() {
            LogUtils.d("ATFO_GDTRewardAdRequest", "激励视频广告加载成功")
            // Guards against a load callback arriving after destroy has nulled the ad; it is
            // reported as a load failure with code -1.
            if (rewardVideoAd == null) {
                adListener?.onAdLoadFail(-1, "广告对象为空")
                return
            }
            // 获取广告视频素材类型
            if (rewardVideoAd?.getRewardAdType() == 0) {
                // The two type branches only write logs and differ only in that the first also
                // logs the video duration; any other type logs nothing here.
                val videoDuration: Int = rewardVideoAd!!.getVideoDuration()
                val eCPMLevel: String? = rewardVideoAd!!.getECPMLevel()
                val eCPM: Int = rewardVideoAd!!.getECPM()
                val testExtraInfo = rewardVideoAd?.extraInfo?.get("mp")
                val requestUUID = rewardVideoAd?.extraInfo?.get("request_id")
                LogUtils.d("ATFO_GDTRewardAdRequest", "eCPMLevel = $eCPMLevel, ECPM: $eCPM, video duration = $videoDuration, testExtraInfo: $testExtraInfo, request_id: $requestUUID")
            } else if (rewardVideoAd?.getRewardAdType() == 1) {
                val eCPMLevel: String? = rewardVideoAd!!.getECPMLevel()
                val eCPM: Int = rewardVideoAd!!.getECPM()
                val testExtraInfo = rewardVideoAd?.extraInfo?.get("mp")
                val requestUUID = rewardVideoAd?.extraInfo?.get("request_id")
                LogUtils.d("ATFO_GDTRewardAdRequest", "eCPMLevel = $eCPMLevel, ECPM: $eCPM, testExtraInfo: $testExtraInfo, request_id: $requestUUID")
            }
            // 获取广告价格（eCPM）
            val price = rewardVideoAd!!.ecpm

            // 日志输出（方便调试）
            if (LogUtils.isDebug()) {
                // The price reported to the mediation layer is the SDK's ecpm, sent as cents in
                // CNY. It is logged only in debug mode and only through maskPrice.
                LogUtils.d("ATFO_GDTRewardAdRequest", "💰 GDT激励视频广告价格: ${maskPrice(price)}分")
            }

            // 构建ATFO加载成功信息
            val loadInfo = AdLoadInfo(
                adSource = AdSource.GDT,
                price = price,           // 广告价格（单位：分）
                currency = "CNY"          // 币种（人民币）
            )

            // 透传给融合层监听器
            adListener?.onAdLoadSuccess(loadInfo)
        }
        
        // A null error is passed on as code -1 with the message "unknown".
        override fun onError(error: AdError?) {
            LogUtils.e("ATFO_GDTRewardAdRequest", "激励视频广告加载失败: ${error?.errorMsg}")
            adListener?.onAdLoadFail(
                error?.errorCode ?: -1,
                error?.errorMsg ?: "unknown"
            )
        }
        
        // The reward map from the SDK is not used; only the fact of the reward is forwarded.
        override fun onReward(map: Map<String, Any>?) {
            LogUtils.d("ATFO_GDTRewardAdRequest", "激励视频广告奖励发放")
            interactionListener?.onReward()
        }
        
        // Cache and playback-complete events are logged and not forwarded to any listener.
        override fun onVideoCached() {
            LogUtils.d("ATFO_GDTRewardAdRequest", "激励视频广告视频缓存完成")
        }
        
        override fun onVideoComplete() {
            LogUtils.d("ATFO_GDTRewardAdRequest", "激励视频广告播放完成")
        }
    }
    
    /**
     * Only drops references; no SDK teardown is called. Afterwards isValid returns false,
     * getAdMaterialUrls returns null, bid notifications do nothing, and the next loadAd builds a
     * new object.
     */
    override fun destroy() {
        // 清理资源
        rewardVideoAd = null
        adListener = null
        interactionListener = null
        loadedCodeId = null
    }
    
    /**
     * 媒体素材URL（GDT 走反射提取）
     * 反射路径：rewardVideoAd.a → .a → .m → .M → .nameValuePairs
     *   → img/video/customized_invoke_url/landing_page_url/package_url + ext.nameValuePairs.pkgurl
     */
    override fun getAdMaterialUrls(): AdMaterialUrls? {
        val adObj = rewardVideoAd ?: return null
        val imageUrls = mutableListOf<String>()
        val videoUrls = mutableListOf<String>()
        val landingUrls = mutableListOf<String>()
        // Each reflective step runs only if the previous one produced a value. If any step yields
        // null, map stays null, all three lists stay empty and the method returns null.
        val item = NativeFieldExtractor.readField(adObj, "a")
        val delegate = item?.let { NativeFieldExtractor.readField(it, "a") }
        val data = delegate?.let { NativeFieldExtractor.readField(it, "m") }
        val rawJson = data?.let { NativeFieldExtractor.readField(it, "M") }
        val map = rawJson?.let { NativeFieldExtractor.readField(it, "nameValuePairs") }
        if (map != null) {
            val img = NativeFieldExtractor.readField(map, "img") as? String
            val video = NativeFieldExtractor.readField(map, "video") as? String
            val customized = NativeFieldExtractor.readField(map, "customized_invoke_url") as? String
            val landing = NativeFieldExtractor.readField(map, "landing_page_url") as? String
            val pkg = NativeFieldExtractor.readField(map, "package_url") as? String
            val ext = NativeFieldExtractor.readField(map, "ext")
            val extMap = ext?.let { NativeFieldExtractor.readField(it, "nameValuePairs") }
            val pkgUrl = extMap?.let { NativeFieldExtractor.readField(it, "pkgurl") as? String }
            // Blank values are dropped. Landing URLs are collected in the order customized invoke
            // URL, landing page URL, package URL, then ext pkgurl.
            img?.takeIf { it.isNotBlank() }?.let { imageUrls.add(it) }
            video?.takeIf { it.isNotBlank() }?.let { videoUrls.add(it) }
            customized?.takeIf { it.isNotBlank() }?.let { landingUrls.add(it) }
            landing?.takeIf { it.isNotBlank() }?.let { landingUrls.add(it) }
            pkg?.takeIf { it.isNotBlank() }?.let { landingUrls.add(it) }
            pkgUrl?.takeIf { it.isNotBlank() }?.let { landingUrls.add(it) }
        }
        // distinct keeps the first occurrence and its order. For example, if landing_page_url and
        // package_url hold the same URL, only one entry remains.
        val result = AdMaterialUrls(
            imageURLs = imageUrls.distinct(),
            videoURLs = videoUrls.distinct(),
            landingURLs = landingUrls.distinct()
        )
        // Returns null instead of an AdMaterialUrls with all lists empty.
        return if (result.imageURLs.isEmpty() && result.videoURLs.isEmpty() &&
            result.landingURLs.isEmpty()) null else result
    }

    /**
     * 获取广告类型
     */
    override fun getAdType(): AdType = adSlot.adType

    // 激励视频无自渲染视图
    override fun getAdView(): View? = null

    // 展示容器取当前Activity的内容视图
    override fun getDisplayContainer(): ViewGroup? =
        ContextUtils.getActivityContentView(ATFOADSDKManager.currentActivity)

    /**
     * 是否有效
     */
    override fun isValid(): Boolean = rewardVideoAd?.isValid ?: false

    /**
     * 向SDK层回传竞败结果
     */
    override fun sendLossNotification(feedback: BidFeedback) {
        // winPrice is passed unchanged. A lossReason of 0 or 1 is sent as 1, and any other value,
        // such as 5, as 10001. adnId is "3" only when the winner is CREATIVE and "2" otherwise,
        // including when there is no winner.
        rewardVideoAd?.sendLossNotification(hashMapOf(
            "winPrice" to feedback.winPrice,
            "lossReason" to if (feedback.lossReason == 0 ||
                feedback.lossReason == 1
            ) 1 else 10001,
            "adnId" to if (feedback.winner == AdSource.CREATIVE) "3" else "2"
        ))
        // The log shows the masked win price, and uses the fallback name when no winner is set.
        val winPriceMasked = maskPrice(feedback.winPrice)
        val winnerName = feedback.winner?.name ?: "未知"
        LogUtils.d("ATFO_GDTRewardAdRequest", "GDT 激励视频 竞败: 竞胜价=$winPriceMasked, 竞胜渠道=$winnerName, 败因=${feedback.lossReason}")
    }

    /**
     * 向SDK层回传竞胜结果（期望扣费价与二价），并执行父接口默认处理
     */
    override fun sendWinNotification(feedback: BidFeedback) {
        // The interface's default handling runs first; the SDK then receives winPrice as
        // expectCostPrice and secondPrice as highestLossPrice, or 0 when secondPrice is absent.
        super.sendWinNotification(feedback)
        rewardVideoAd?.sendWinNotification(hashMapOf(
            "expectCostPrice" to feedback.winPrice,
            "highestLossPrice" to (feedback.secondPrice ?: 0)
        ))
        val secondPriceMasked = maskPrice(feedback.secondPrice ?: 0)
        val secondPriceWinnerName = feedback.secondPriceWinner?.name ?: "未知"
        LogUtils.d("ATFO_GDTRewardAdRequest", "GDT 激励视频 竞胜: 二价=$secondPriceMasked, 二价渠道=$secondPriceWinnerName")
    }

    companion object {
    }
}
