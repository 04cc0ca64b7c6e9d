/*
 * Adapts the GDT ad SDK to IAdSDK. init accepts only a GDTConfig, builds a GDTAdConfig with fixed
 * options, writes privacy and channel settings into GlobalSetting, then starts the SDK
 * asynchronously and reports the outcome to the optional coordinator. sdkInitialized is set only
 * in the success callback, so a failed start lets a later init run again. createAdRequest maps
 * each slot's ad type to a GDT request class.
 */
package ad.gdt

import android.app.Activity
import android.content.Context
import com.sollazo.ad.config.AdConfig
import com.sollazo.ad.listener.IAdRequest
import com.sollazo.ad.listener.IAdSDK
import com.sollazo.ad.listener.InitCallbackCoordinator
import com.sollazo.ad.model.ATFOAdSlot
import com.sollazo.ad.model.AdType
import com.sollazo.ad.privacy.ATFOPrivacyPolicy
import com.sollazo.ad.source.AdSource
import com.sollazo.ad.utils.LogUtils
import com.qq.e.comm.managers.GDTAdSdk
import com.qq.e.comm.managers.setting.GlobalSetting

/**
 * GDT SDK 适配器实现
 */
class GdtAdSdkAdapter(
    private val coordinator: InitCallbackCoordinator? = null
): IAdSDK {
    companion object {
        private const val TAG = "ATFO_GDTAdSDK"
    }

    private var sdkInitialized = false

    override fun init(context: Context, config: AdConfig) {
        if (sdkInitialized) return
        // Any other config type returns without notifying the coordinator, so a caller waiting on
        // notifyInitResult gets no result.
        if (config !is AdConfig.GDTConfig) return

        val gdtConfig = GDTAdConfig(
            appId = config.appId,
            debug = config.debug,
            name = config.appName,
            enableLocationAcquisition = true,
            enablePermissionCheck = true,
            enableVideoPlayPolicy = 1,
            enablePersonalizedAd = true,
            channel = 999
        )

        // Each privacy switch below comes from ATFOPrivacyPolicy.effective for the GDT source,
        // keyed by item name, and is written before the SDK is initialized and started.
        val p = ATFOPrivacyPolicy
        val src = AdSource.GDT
        // 是否收集安装列表信息
        GlobalSetting.setEnableCollectAppInstallStatus(p.effective(src, "app_list"))

        // 允许个性化广告时传0，否则传1
        GlobalSetting.setPersonalizedState(if (gdtConfig.enablePersonalizedAd) 0 else 1)
        // 设置接入渠道号
        GlobalSetting.setChannel(gdtConfig.channel)
        // 是否允许SDK读取AndroidId
        val agreeReadPrivacyInfo = hashMapOf("android_id" to p.effective(src,"android_id"))
        GlobalSetting.setAgreeReadPrivacyInfo(agreeReadPrivacyInfo)

        val convOptimizeInfo = hashMapOf("hieib" to p.effective(src,"pkg_change_rc"))
        GlobalSetting.setConvOptimizeInfo(convOptimizeInfo)


        // The start result arrives only through the listener, not as a return value, so init
        // returns before success or failure is known.
        GDTAdSdk.initWithoutStart(context, gdtConfig.appId)
        GDTAdSdk.start(object : GDTAdSdk.OnStartListener {
            override fun onStartFailed(e: Exception?) {
                LogUtils.d(TAG, "GDT SDK初始化失败，失败原因： ${e}")

                coordinator?.notifyInitResult(false, config)
            }

            override fun onStartSuccess() {
                LogUtils.d(TAG, "GDT SDK初始化成功")
                sdkInitialized = true
                coordinator?.notifyInitResult(true, config)
            }
        })
    }

    override fun getAdSource(): AdSource = AdSource.GDT

    override fun isInitialized() = sdkInitialized

    override fun createAdRequest(
        context: Context,
        adSlot: ATFOAdSlot,
        codeId: String,
        extra: Any?
    ): IAdRequest =
        when(adSlot.adType){
            AdType.SPLASH -> GDTSplashAdRequest(adSlot, codeId)
            AdType.FEED -> {
                // A feed slot without an Activity context throws IllegalArgumentException before
                // any request object is created.
                if (context !is Activity) {
                    throw IllegalArgumentException("信息流广告需要Activity")
                }
                //自渲染信息流
                val isServerFeedSelfRender = adSlot.extras["atfo_server_render_type"] as? Int
                // Self-render is chosen if any check holds: this exact code id, the slot's own
                // native self-render flag, or a server render type extra equal to 3; a missing or
                // non-Int extra casts to null and never equals 3.
                if(codeId == "4259919953154535" || adSlot.isNativeFeedSelfRender() || isServerFeedSelfRender == 3){
                    GdtSelfRenderFeedAdRequest(adSlot, codeId)
                }else{
                    GdtFeedAdRequest(adSlot, codeId)
                }
            }
            AdType.INTERSTITIAL -> GdtInterstitialAdRequest(adSlot, codeId)
            AdType.REWARD -> GdtRewardAdRequest(adSlot, codeId)
            else -> {
                throw IllegalArgumentException("不支持的广告类型：${adSlot.adType}")
            }
        }
}
