/*
 * Adapts the Noah ad SDK to the IAdSDK interface. createAdRequest picks a request class from the
 * slot's ad type, and init starts the SDK from a NoahConfig. init reads the OAID from the shared
 * SDK manager config, wraps it in OaidOuterSettings and passes the application context to
 * NoahSdk.init. The sdkInitialized flag is the only state: it makes repeat init calls return early
 * and is what isInitialized reports, while the optional coordinator hears true or false.
 */
package ad.noah

import android.app.Application
import android.content.Context
import com.sollazo.ad.config.AdConfig
import com.sollazo.ad.core.ATFOADSDKManager
import com.sollazo.ad.listener.IAdRequest
import com.sollazo.ad.listener.IAdSDK
import com.sollazo.ad.listener.InitCallbackCoordinator
import com.sollazo.ad.model.ATFOAdSlot
import com.sollazo.ad.model.AdType
import com.sollazo.ad.source.AdSource
import com.sollazo.ad.utils.LogUtils
import com.elravo.api.GlobalConfig
import com.elravo.api.NoahSdk
import com.elravo.api.NoahSdkConfig

/**
 * 汇川广告SDK适配器
 */
class NoahAdSdkAdapter(private val callbackCoordinator: InitCallbackCoordinator? = null) : IAdSDK {

    /**
     * Set only after NoahSdk.init returns without throwing; it stays false after a failure, so a
     * later init call tries again.
     */
    private var sdkInitialized = false

    companion object {
        private const val TAG = "ATFO_NoahAdSDK"
    }

    /**
     * 创建 AdRequest
     *
     * @param context 上下文
     * @param adSlot 广告参数
     * @param codeId 广告位id
     * @param adSource 广告源配置
     * @return AdRequest实例
     */
    override fun createAdRequest(
        context: Context,
        adSlot: ATFOAdSlot,
        codeId: String,
        adSource: Any?
    ): IAdRequest {
        // Only splash, feed, interstitial and reward slots are handled; each gets the slot and
        // codeId, and any other type throws IllegalArgumentException.
        return when (adSlot.adType) {
            AdType.SPLASH -> {
                NoahSplashAdRequest(adSlot, codeId)
            }

            AdType.FEED -> {
                NoahFeedAdRequest(adSlot, codeId)
            }

            AdType.INTERSTITIAL -> {
                NoahInterstitialAdRequest(adSlot, codeId)
            }

            AdType.REWARD -> {
                NoahRewardAdRequest(adSlot, codeId)
            }

            else -> {
                throw IllegalArgumentException("不支持的广告类型：${adSlot.adType}")
            }
        }
    }

    /**
     * 获取广告来源类型
     *
     * @return 广告来源枚举值
     */
    override fun getAdSource(): AdSource {
        return AdSource.NOAH
    }

    /**
     * 初始化汇川SDK
     *
     * @param context 上下文
     * @param config 广告SDK配置
     */
    override fun init(context: Context, config: AdConfig) {

        // After a success, further calls return here without calling the coordinator again.
        if (sdkInitialized) {
            return
        }

        // Configs of another type return without any coordinator callback.
        if (config !is AdConfig.NoahConfig) {
            return
        }

        try {
            // 从 ATFOSDKConfig 中获取OAID，缺省为空字符串
            val sdkConfig = ATFOADSDKManager.getInstance().getSDKConfig()
            // If there is no SDK config or no OAID, an empty string is handed to the Noah
            // settings.
            val oaid = sdkConfig?.oaid ?: ""

            val noahConfig = NoahSdkConfig.Builder()
                .setAppKey(config.appId)
                .setOuterSettings(OaidOuterSettings(oaid, "")) // 推荐外部传入
                .build()

            val globalConfig = GlobalConfig.Builder()
                .build()

            // 初始化SDK
            val application = context.applicationContext as Application
            // If applicationContext is not an Application, the cast throws ClassCastException,
            // which the catch below reports as a failed init.
            NoahSdk.init(application, noahConfig, globalConfig)

            LogUtils.d(TAG, "✅ 汇川广告SDK初始化成功")

            sdkInitialized = true
            // The flag is set first, so a listener that checks isInitialized in this callback sees
            // true.
            callbackCoordinator?.notifyInitResult(true, config)

        } catch (e: Exception) {
            LogUtils.e(TAG, "❌ 汇川广告SDK初始化失败", e)
            sdkInitialized = false
            callbackCoordinator?.notifyInitResult(false, config)
        }
    }

    /**
     * SDK是否已初始化
     *
     * @return true表示已初始化
     */
    override fun isInitialized(): Boolean {
        return sdkInitialized
    }

    /**
     * OAID外部设置类
     *
     * 继承NoahOuterSettings，用于向汇川SDK提供外部OAID。
     */
    private class OaidOuterSettings constructor(
        private val oaid: String,
        private val oaid2: String
    ) : NoahSdkConfig.NoahOuterSettings() {

        /**
         * 返回外部传入的OAID
         *
         * @return OAID字符串
         */
        override fun getOAID(): String {
            return oaid
        }

        /**
         * 返回外部传入的OAID2
         *
         * @return OAID2字符串
         */
        override fun getOAID2(): String {
            // This adapter always constructs the settings with an empty second OAID.
            return oaid2
        }
    }
}
