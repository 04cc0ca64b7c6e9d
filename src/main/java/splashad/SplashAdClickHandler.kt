/*
 * Handles a tap on a splash ad. It reports the click, then opens the deep link when one is
 * present. Otherwise it opens the landing page in an in-app web view, and it only logs a warning
 * when neither link exists. Each jump reports an ad_jump_success event whose errorCode marks the
 * path taken. Any exception along the way is reported as an SDK error and does not propagate.
 */
package splashad

import android.view.View
import com.sollazo.ad.model.ATFOAdResponse
import com.sollazo.ad.tracker.bean.AdInfo
import com.sollazo.ad.tracker.bean.Impression
import com.sollazo.ad.tracker.core.ATFOCounterReporter
import com.sollazo.ad.tracker.core.ATFOEventTracker
import com.sollazo.ad.tracking.TrackingRouter
import com.sollazo.ad.utils.LogUtils
import com.sollazo.ad.webview.ATFOWebViewActivity
import com.sollazo.ad.utils.DeepLinkUtils

object SplashAdClickHandler {
    fun handleClick(
        view: View,
        creativeInfo: ATFOAdResponse.CreativeInfo,
        x: Float,
        y: Float,
        adData: ATFOAdResponse.AdData,
        impression: Impression,
        sourcePage: String?
    ) {
        try {
            // The click is reported before any jump is tried, so it is counted even when the jump
            // later fails or throws.
            TrackingRouter.trackClick(view, adData, x, y, 0)

            if (!creativeInfo.deeplinkUrl.isNullOrEmpty()) {
                val result = DeepLinkUtils.handleDeepLink(
                    view.context,
                    creativeInfo.deeplinkUrl,
                    creativeInfo.landingUrl
                )
                // 31 means the deep link opened directly. 30 covers both a failed deep link and a
                // success that needed the fallback, e.g. success true with fallbackUsed true.
                val successCode = if (result.success && !result.fallbackUsed) 31 else 30
                ATFOEventTracker.trackEvent(
                    ATFOEventTracker.reportEvent.copy(
                        event = "ad_jump_success",
                        errorCode = successCode,
                        impression = impression,
                        ad = AdInfo(
                            adData.dspId,
                            adData.dspTagId,
                            adData.adType,
                            null,
                            adData.price
                        )
                    )
                )
                LogUtils.d(
                    "SplashAdRenderer",
                    "尝试深链接跳转: ${creativeInfo.deeplinkUrl}"
                )
                // This fires only when the deep link itself opened.
                if (result.success && !result.fallbackUsed) {
                    TrackingRouter.trackDpSuccess(adData)
                }
            } else if (!creativeInfo.landingUrl.isNullOrEmpty()) {
                // Code 2 marks a direct jump to the landing page when no deep link was given.
                ATFOEventTracker.trackEvent(
                    ATFOEventTracker.reportEvent.copy(
                        event = "ad_jump_success",
                        errorCode = 2,
                        impression = impression,
                        ad = AdInfo(
                            adData.dspId,
                            adData.dspTagId,
                            adData.adType,
                            null,
                            adData.price
                        )
                    )
                )
                LogUtils.d(
                    "SplashAdRenderer",
                    "跳转落地页: ${creativeInfo.landingUrl}"
                )
                ATFOWebViewActivity.start(view.context, creativeInfo.landingUrl)
            } else {
                LogUtils.w("SplashAdRenderer", "没有可跳转的链接")
            }
        } catch (e: Exception) {
            // A fixed text stands in when the exception has no message, and the exception is
            // swallowed here after logging its trace.
            ATFOCounterReporter.reportSdkError("-1", e.message ?: "handleSplashAdClick exception")
            e.printStackTrace()
        }
    }
}
