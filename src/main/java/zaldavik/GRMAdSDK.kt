/*
 * Plugs the TTAdSdk with mediation into the ad framework as AdSource.GRM. init builds a
 * GRMAdConfig from a GRM config and initializes TTAdSdk with CustomController. When autoInit is
 * set, it then starts the SDK and marks itself initialized only in the success callback. Both
 * outcomes are reported to the coordinator. createAdRequest maps a slot's ad type to a GroMore
 * request class. CustomController answers the SDK's device and privacy queries from the
 * framework's SDK config and privacy policy.
 */
package zaldavik

import android.content.Context
import com.sollazo.ad.adapt.gromore.request.GromoreRewardAdRequest
import com.sollazo.ad.adapt.gromore.request.GroMoreFeedAdRequest
import com.sollazo.ad.adapt.gromore.request.GroMoreInterstitialAdRequest
import com.sollazo.ad.adapt.gromore.request.GroMoreSplashAdRequest
import com.sollazo.ad.config.AdConfig
import com.sollazo.ad.core.ATFOADSDKManager
import com.sollazo.ad.listener.IAdRequest
import com.sollazo.ad.listener.IAdSDK
import com.sollazo.ad.listener.InitCallbackCoordinator
import com.sollazo.ad.model.ATFOAdSlot
import com.sollazo.ad.model.AdType
import com.sollazo.ad.privacy.ATFOPrivacyPolicy
import com.sollazo.ad.source.AdSource
import com.sollazo.ad.utils.LogUtils
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTCustomController

class GRMAdSDK(private val coordinator: InitCallbackCoordinator? = null) : IAdSDK {
    /**
     * Stays false after a failed start, so a later init call runs TTAdSdk.init again.
     */
    private var initialized = false

    override fun getAdSource(): AdSource {
        return AdSource.GRM
    }

    override fun init(context: Context, config: AdConfig) {
        if (initialized) return
        // Configs of any other type are ignored, and initialized stays false.
        if(config is AdConfig.GRMConfig){
            // Only appId, appName and debug come from the config; the other values are fixed here.
            val grmConfig = GRMAdConfig(
                appId = config.appId,
                appName = config.appName,
                debug = config.debug,
                supportMultiProcess = false,
                allowShowNotify = true,
                allowShowPageWhenScreenLock = true,
                directDownloadNetworkType = intArrayOf(2, 3, 5),
                themeId = 0
            )

            // This only configures the SDK; start is called below only when autoInit is true.
            TTAdSdk.init(
                context,
                TTAdConfig.Builder()
                    .appId(grmConfig.appId)
                    .appName(grmConfig.appName)
                    .debug(grmConfig.debug)
                    .supportMultiProcess(grmConfig.supportMultiProcess)
                    .useMediation(true)
                    .customController(CustomController())
                    .build()
            )

            // Until the success callback runs, isInitialized returns false. The coordinator is
            // notified on both success and failure.
            if(config.autoInit){
                TTAdSdk.start(object : TTAdSdk.Callback {
                    override fun success() {
                        initialized = true
                        LogUtils.d("ATFO_GRMAdSDK","GRM SDK初始化成功")
                        coordinator?.notifyInitResult(true, config)
                    }

                    override fun fail(code: Int, msg: String?) {
                        LogUtils.e("ATFO_GRMAdSDK","GRM SDK初始化失败： code=$code,msg=$msg")
                        coordinator?.notifyInitResult(false, config)
                    }
                })
            }
            else{
                // Without autoInit, the adapter counts as initialized without calling start, and
                // the coordinator is not notified.
                initialized = true
            }
        }
    }

    override fun isInitialized(): Boolean = initialized

    override fun createAdRequest(
        context: Context,
        adSlot: ATFOAdSlot,
        codeId: String,
        activity: Any?
    ): IAdRequest {
        // Each supported ad type yields one request built from the slot and codeId. Any other type
        // throws IllegalArgumentException.
        return when(adSlot.adType){
            AdType.SPLASH -> {
                GroMoreSplashAdRequest(adSlot, codeId)
            }
            AdType.FEED -> {
                GroMoreFeedAdRequest(adSlot, codeId)
            }
            AdType.INTERSTITIAL -> {
                GroMoreInterstitialAdRequest(adSlot, codeId)
            }
            AdType.REWARD -> {
                GromoreRewardAdRequest(adSlot, codeId)
            }
            else -> {
                throw IllegalArgumentException("不支持的广告类型：" + adSlot.adType)
            }
        }
    }


    class CustomController: TTCustomController() {
        override fun getDevOaid(): String? {
            // Returns null when the manager has no SDK config.
            return ATFOADSDKManager.getInstance().getSDKConfig()?.let {
                it.oaid
            }
        }

        override fun getMacAddress(): String? {
            // The MAC address and Android ID are always reported as empty strings.
            return ""
        }
        override fun getAndroidId(): String? {
            return ""
        }
        /**
         * Each permission flag comes from the privacy policy, keyed by AdSource.GRM and a feature
         * name.
         */
        override fun isCanUseAndroidId() = ATFOPrivacyPolicy.effective(AdSource.GRM, "android_id")
        override fun alist() = ATFOPrivacyPolicy.effective(AdSource.GRM, "app_list")
        override fun isCanUseLocation() = ATFOPrivacyPolicy.effective(AdSource.GRM, "location")
        override fun isCanUseWifiState() = ATFOPrivacyPolicy.effective(AdSource.GRM, "wifi_state")
    }

    companion object
}
