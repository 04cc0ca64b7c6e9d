/*
 * Receives video playback callbacks for a GDT native ad bound to a MediaView and forwards only
 * playback errors, as render failures; every other playback stage is ignored.
 */
package ad.gdt

import com.sollazo.ad.listener.AdInteractionListener
import com.sollazo.ad.utils.LogUtils
import com.qq.e.ads.nativ.NativeADMediaListener
import com.qq.e.comm.util.AdError

internal class GdtMediaListener(
    private val listener: AdInteractionListener?
) : NativeADMediaListener {

    override fun onVideoInit() {
    }

    override fun onVideoLoading() {
    }

    override fun onVideoReady() {
    }

    override fun onVideoLoaded(videoDuration: Int) {
    }

    override fun onVideoStart() {
    }

    override fun onVideoPause() {
    }

    override fun onVideoResume() {
    }

    override fun onVideoCompleted() {
    }

    override fun onVideoError(error: AdError?) {
        LogUtils.e("ATFO_GDTCusFeedAdReq", "GDT自渲染视频播放错误: ${error?.errorMsg ?: "unknown"}")
        // A missing error is reported as code -1 with "video error", while the log line says
        // "unknown".
        listener?.onAdRenderFail(error?.errorCode ?: -1, error?.errorMsg ?: "video error")
    }

    override fun onVideoStop() {
    }

    override fun onVideoClicked() {
    }
}
