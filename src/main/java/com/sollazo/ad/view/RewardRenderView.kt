/*
 * Hosts a rewarded video ad. bindAd resets per-ad state, reads the reward config, creates an
 * AdVideoPlayerView and wires up its progress, completion and render-result hooks. playState moves
 * from RENDERING to PLAYING when the player reports a successful render, and to ENDED when
 * playback completes. grantReward only acts in PLAYING, and the end-card CTA only responds in
 * ENDED. The reward fires at most once per bind, guarded by rewardGranted, and failures reach
 * renderFinishCallback(false) through endCardController. release, which also runs on detach, tears
 * everything down exactly once.
 */
package com.sollazo.ad.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.sollazo.ad.R
import com.sollazo.ad.databinding.RewardVideoViewBinding
import com.sollazo.ad.model.ATFOAdResponse.AdData
import com.sollazo.ad.utils.LogUtils
import host.CtaCardView
import app.ad.overlay.AdInteractionView
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 激励视频广告渲染视图。
 */
class RewardRenderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), AdInteractionView {

    /**
     * RENDERING until the player reports a successful render, PLAYING until completion, then
     * ENDED; bindAd sets it back to RENDERING.
     */
    enum class PlayState { RENDERING, PLAYING, ENDED }

    val binding: RewardVideoViewBinding =
        RewardVideoViewBinding.inflate(LayoutInflater.from(context), this, true)

    var videoView: AdVideoPlayerView? = null
    var adHost: CtaCardView? = null
    var adData: AdData? = null
        private set

    /** 当前静音状态 */
    private var isMuted = false

    /** 奖励阈值（百分比 1~100） */
    var rewardRate: Int = 100

    /** 关闭按钮回调 */
    private var closeListener: (() -> Unit)? = null

    /** 渲染结果回调 */
    var renderFinishCallback: ((Boolean) -> Unit)? = null
        private set

    /** 奖励触发回调（供业务层判定发奖） */
    private var rewardListener: (() -> Unit)? = null

    /** 视频播放结束回调 */
    var endStateListener: (() -> Unit)? = null
        private set

    /** CTA 点击回调（仅播放完成后响应），参数为点击坐标基准值（居中）。 */
    var ctaClickListener: ((Float, Float) -> Unit)? = null
        private set

    /** 当前播放态 */
    @Volatile
    var playState: PlayState = PlayState.RENDERING

    /** 是否已判定并发放奖励（防重复） */
    val rewardGranted = AtomicBoolean(false)

    /** 渲染结果回调的投递控制器 */
    private val endCardController = ViewPostGate()

    /** 是否已执行释放（防重复销毁） */
    private val destroyed = AtomicBoolean(false)

    /**
     * 切换静音状态。
     */
    private fun toggleMute(view: View) {
        // When no video player exists, only the flag and the icon change; the player picks up the
        // flag at its next bind.
        isMuted = !isMuted
        binding.ivRewardSound.setImageResource(
            if (isMuted) R.drawable.ic_reward_mute else R.drawable.ic_reward_unmute
        )
        videoView?.setMuted(isMuted)
    }

    /** 处理关闭按钮点击 */
    private fun handleCloseClick(rawClose: () -> Unit, view: View) {
        rawClose()
    }

    /**
     * 处理 CTA 按钮点击。
     *
     * 仅在视频播放完成后响应点击。
     */
    private fun handleCtaClick(view: View) {
        // Taps before playback ends are dropped. The listener gets the tapped view's centre, so a
        // 200x80 button yields (100f, 40f).
        if (playState != PlayState.ENDED) return
        ctaClickListener?.invoke(view.width / 2f, view.height / 2f)
    }

    /**
     * 上报渲染失败。
     */
    fun reportRenderFailure() {
        // The failure is delivered through endCardController rather than invoked directly, and
        // bindAd resets that controller before each new render.
        endCardController.postCancellable(this) {
            renderFinishCallback?.invoke(false)
        }
    }

    /**
     * 销毁视频广告视图并释放资源。
     *
     * 停止播放并清空所有回调。
     */
    fun release() {
        // The compare-and-set makes teardown run once; nothing ever clears destroyed, so every
        // later call returns here.
        if (!destroyed.compareAndSet(false, true)) return
        LogUtils.d("ATFO_RewardRenderView", "销毁激励视频宿主视图")
        binding.pbRewardLoading.visibility = GONE
        // The player is released before its reference is dropped and the media container is
        // emptied.
        videoView?.release()
        videoView = null
        binding.flRewardMedia.removeAllViews()
        binding.interactionView.reset()
        adHost?.destroy()
        adHost = null
        binding.flRewardTemplate.removeAllViews()
        closeListener = null
        // Once the callbacks are cleared, player hooks that fire late, such as a failed render
        // result, reach no host.
        renderFinishCallback = null
        rewardListener = null
        endStateListener = null
        ctaClickListener = null
        adData = null
    }

    override fun setAlertShowing(showing: Boolean) {}

    /** 视图从窗口分离时立即执行释放。 */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detaching counts as final disposal, because release cannot run a second time.
        release()
    }

    override fun setCloseListener(listener: () -> Unit) {
        closeListener = listener
    }

    override fun setOnRenderFinishCallback(listener: (Boolean) -> Unit) {
        renderFinishCallback = listener
    }

    /** 设置激励达成回调 */
    fun setOnRewardConditionReached(listener: (() -> Unit)?) {
        rewardListener = listener
    }

    override fun setOnAdClickListener(listener: (Float, Float) -> Unit) {
        // Tap, slide and shake handling is forwarded to interactionView, which also receives the
        // ad data in bindAd.
        binding.interactionView.setOnAdClickListener(listener)
    }

    override fun setOnUnhandledTapListener(listener: ((Float, Float) -> Boolean)?) {
        binding.interactionView.setOnUnhandledTapListener(listener)
    }

    override fun setOnAdSlideListener(listener: (Int) -> Unit) {
        binding.interactionView.setOnAdSlideListener(listener)
    }

    override fun setOnAdShakeListener(listener: (Int) -> Unit) {
        binding.interactionView.setOnAdShakeListener(listener)
    }

    /**
     * 设置播放结束回调。
     */
    fun setOnEndStateListener(listener: (() -> Unit)?) {
        endStateListener = listener
    }

    /** 设置 CTA 点击监听（仅播放完成后生效）。 */
    fun setCtaClickListener(listener: ((Float, Float) -> Unit)?) {
        ctaClickListener = listener
    }

    /**
     * 满足激励条件时触发奖励回调。
     *
     * 仅在播放中生效，且只触发一次。
     */
    fun grantReward() {
        // The state check comes before the compare-and-set, so a call outside PLAYING does not use
        // up the one-shot flag.
        if (playState != PlayState.PLAYING) return
        if (!rewardGranted.compareAndSet(false, true)) return
        LogUtils.d("ATFO_RewardRenderView", "🎁 发奖条件到达（rate=${rewardRate}%）")
        rewardListener?.invoke()
        // This replaces the goal text set on a successful render.
        binding.tvRewardCountdown.text = context.getString(R.string.atfo_reward_granted_text)
    }

    /** 构造阶段绑定按钮点击事件。 */
    init {
        // The lambda parameter named size is the clicked View.
        binding.ivRewardClose.setOnClickListener { size ->
            handleCloseClick({ closeListener?.invoke() }, size)
        }
        binding.ivRewardSound.setOnClickListener { size ->
            toggleMute(size)
        }
        binding.tvRewardEndCta.setOnClickListener { size ->
            handleCtaClick(size)
        }
    }

    override fun bindAd(adData: AdData) {
        this.adData = adData
        // Every per-ad flag is reset here, so the same view can be bound to a new ad.
        playState = PlayState.RENDERING
        rewardGranted.set(false)
        endCardController.reset()
        binding.flRewardEndOverlay.visibility = GONE
        binding.tvRewardCountdown.text = ""
        // Any previous player is released and removed before a new one is created.
        videoView?.let { old ->
            old.release()
            binding.flRewardMedia.removeView(old)
        }
        videoView = null

        // Without rwdCfg, isMuted and rewardRate keep their current values. A rate of 30 is kept,
        // while 0, 150 or null become 100.
        adData.configs?.rwdCfg?.let { rwdConfig ->
            isMuted = rwdConfig.mute == true
            rewardRate = rwdConfig.rate?.takeIf { it in 1..100 } ?: 100
        }

        LogUtils.d("ATFO_RewardRenderView", "开始渲染激励视频广告: ${adData.adId}")

        binding.interactionView.setAdData(adData)

        // Only a video creative can render; a null or empty URL goes straight to failure.
        val videoUrl = adData.creative?.video?.url
        if (!videoUrl.isNullOrEmpty()) {
            binding.ivRewardSound.visibility = VISIBLE
            binding.ivRewardSound.setImageResource(
                if (isMuted) R.drawable.ic_reward_mute else R.drawable.ic_reward_unmute
            )
            binding.pbRewardLoading.visibility = VISIBLE
            val player = AdVideoPlayerView(context)
            videoView = player
            // Index 0 puts the player beneath any other children of flRewardMedia.
            binding.flRewardMedia.addView(
                player,
                0,
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            )
            player.setMuted(isMuted)
            player.setScalingMode(ScalingMode.FIT_WIDTH)

            // Integer maths: current 4500 and duration 15000 give 30, which meets a rewardRate of
            // 30. Repeated ticks are harmless, because grantReward fires only once.
            player.onProgressTick = { current, duration ->
                // Played share in percent; nothing is granted before the duration is known.
                val progressPercent = if (duration > 0) current * 100 / duration else 0
                if (progressPercent >= rewardRate) {
                    grantReward()
                }
            }

            player.onVideoCompleted = {
                // Granted while still PLAYING: grantReward ignores any other state.
                if (!rewardGranted.get()) {
                    // This covers videos that end before a tick reaches the threshold. The call
                    // must come before playState becomes ENDED.
                    grantReward()
                }
                playState = PlayState.ENDED
                binding.flRewardEndOverlay.visibility = VISIBLE
                endStateListener?.invoke()
            }

            player.onRenderResult = { success ->
                if (success) {
                    playState = PlayState.PLAYING
                    binding.pbRewardLoading.visibility = GONE
                    // Computed as dur × (100 − rewardRate) / 100 with integer division, where dur
                    // defaults to 15. For example, dur 15 and rate 30 give 15 × 70 / 100 = 10.
                    val ramaining = ((adData.configs?.dur ?: 15) * (100 - rewardRate)) / 100
                    binding.tvRewardCountdown.text = context.getString(R.string.atfo_reward_goal_text, ramaining)
                } else {
                    binding.pbRewardLoading.visibility = GONE
                    reportRenderFailure()
                }
            }

            // A false return means the player could not use the creative, so loading is hidden and
            // failure is reported.
            if (!player.bindAd(adData)) {
                binding.pbRewardLoading.visibility = GONE
                LogUtils.w("ATFO_RewardRenderView", "❌ 激励视频缺少可用的视频素材")
                reportRenderFailure()
            }
        } else {
            LogUtils.w("ATFO_RewardRenderView", "❌ 激励视频缺少可渲染素材")
            reportRenderFailure()
        }
        // This runs on every path, including the failure branches.
        binding.interactionView.startShakeIfWindowFocused()
    }
}
