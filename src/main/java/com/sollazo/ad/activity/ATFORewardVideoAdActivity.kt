/*
 * Shows a full-screen reward video ad for a request passed in through a static slot. tryLaunch
 * stores the request in pendingRequest and starts this activity, and onCreate takes it out,
 * registers itself as activeInstance, builds a RewardRenderView through RewardAdRenderer and wires
 * up its close button. Renderer callbacks pass through interactionListener to the listener held by
 * the request. closeAd, guarded by an AtomicBoolean, reports onAdClosed once and finishes the
 * page. onDestroy clears the static and request references, so tryLaunch will accept the next
 * request; cancelRequest can drop a request that is still pending or finish the page that is
 * showing it.
 */
package com.sollazo.ad.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity

import com.sollazo.ad.R
import com.sollazo.ad.databinding.AtfoActivityRewardVideoBinding
import com.sollazo.ad.databinding.AtfoLayoutRewardCloseDialogBinding
import com.sollazo.ad.listener.AdInteractionListener
import com.sollazo.ad.render.RewardAdRenderer
import com.sollazo.ad.utils.DensityUtils
import com.sollazo.ad.utils.ImmersiveBarUtils
import com.sollazo.ad.utils.LogUtils
import com.sollazo.ad.view.RewardRenderView

import ad.splash.RewardAdRequest

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.math.min

/**
 * 激励视频广告展示 Activity
 *
 * - 广告视频未结束且未发放奖励时点击关闭，先暂停视频，再弹出是否放弃奖励的确认弹窗
 * - 广告视频播放结束或已发放奖励时，点击关闭直接回调 onAdClosed + [closeAd]
 * - 返回键不会关闭页面
 */
internal class ATFORewardVideoAdActivity : AppCompatActivity() {

    companion object {
        private const val TAG = "ATFO_RewardVideoAdActivity"

        /** 待展示的广告请求，由 [tryLaunch] 填入，Activity 启动后消费 */
        @SuppressLint("StaticFieldLeak")
        @Volatile
        var pendingRequest: RewardAdRequest? = null

        /** 当前正在展示激励视频的 Activity 实例，供 cancelRequest 时关闭页面 */
        @Volatile
        private var activeInstance: ATFORewardVideoAdActivity? = null

        /** 关闭 Activity（已在结束中则跳过） */
        private fun finishActivity(activity: ATFORewardVideoAdActivity) {
            // Checking isFinishing lets repeated cancel, failure or close paths call this without
            // issuing a second finish.
            if (!activity.isFinishing) activity.finish()
        }

        /**
         * 取消广告请求
         * - 请求尚未被 Activity 消费（pendingRequest）：直接置空
         * - 激励视频已展示（activeInstance）：关闭对应的激励视频页
         */
        fun cancelRequest(request: RewardAdRequest) {
            // Uses identity (===), so only this exact request object clears the slot; another
            // request with equal content is left in place.
            if (pendingRequest === request) pendingRequest = null
            // runOnUiThread lets callers on any thread use this, and it runs at once on the main
            // thread. This path finishes without calling closeAd, so no onAdClosed is reported.
            activeInstance?.takeIf { it.request === request }?.let { activity -> activity.runOnUiThread { finishActivity(activity) } }
        }

        /**
         * 尝试拉起激励视频展示页
         *
         * 已有页面在展示或有请求待展示时拒绝拉起；启动 Activity 异常时清空 pendingRequest。
         *
         * @return true 拉起成功；false 已有激励视频在展示或启动失败
         */
        fun tryLaunch(context: Context, request: RewardAdRequest): Boolean {
            // 已有激励视频展示中或待展示，则拒绝叠加
            if (activeInstance != null || pendingRequest != null) {
                LogUtils.w(TAG, "已有激励视频展示中，拒绝重复拉起")
                return false
            }
            // The slot is filled before startActivity because onCreate runs later and reads it
            // from here; while it is set, another tryLaunch is rejected.
            pendingRequest = request
            return try {
                val intent = Intent(context, ATFORewardVideoAdActivity::class.java)
                // A non-Activity context such as the application needs FLAG_ACTIVITY_NEW_TASK, or
                // startActivity throws.
                if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
                true
            } catch (e: Exception) {
                // 启动失败，清空待展示位，否则后续的激励视频都无法拉起
                pendingRequest = null
                LogUtils.e(TAG, "拉起激励页失败，已清空待展示槽位: $e")
                false
            }
        }

        /** 获取请求上的外部广告回调 */
        private fun getListener(activity: ATFORewardVideoAdActivity): AdInteractionListener? = activity.request?.interactionListener

        /** 继续观看按钮：关闭弹窗，视频处于播放态但已暂停时恢复播放 */
        private fun resumePlayback(dialog: Dialog, activity: ATFORewardVideoAdActivity, view: View) {
            dialog.dismiss()
            // Returns early when there is no container, when the state is not PLAYING (for example
            // ENDED), or, below, when the player is unprepared, already playing or completed. Only
            // in the remaining case are the video, tracking and the "resume" action restarted.
            val container = activity.adContainer ?: return
            if (container.playState != RewardRenderView.PlayState.PLAYING) return
            val vv = container.videoView ?: return
            if (!vv.isPrepared || vv.isPlaying || vv.isCompleted) return
            vv.videoView?.start()
            vv.session?.startTracking()
            vv.session?.sendVideoAction("resume", null)
            LogUtils.d("ATFO_AdVideoPlayerView", "视频已恢复播放（用户主动）")
        }

        /** 放弃奖励按钮：关闭弹窗并关闭广告 */
        private fun abandonReward(dialog: Dialog, activity: ATFORewardVideoAdActivity, view: View) {
            dialog.dismiss()
            // Goes through closeAd, so giving up the reward still reports onAdClosed exactly once.
            activity.closeAd()
        }
    }

    /**
     * Set in onCreate and cleared in onDestroy. While it is null, getListener returns null and the
     * listener forwarding does nothing.
     */
    private var request: RewardAdRequest? = null

    /** 激励视频广告渲染视图 */
    private var adContainer: RewardRenderView? = null

    /** 关闭确认弹窗（首次点击关闭时懒加载） */
    private var closeDialog: Dialog? = null

    /** 关闭操作互斥 flag，保证只回调一次 onAdClosed */
    private val closing = AtomicBoolean(false)

    /**
     * Looks up the caller's listener on each call instead of capturing it. With no request, each
     * method returns Unit. onAdShowFailed also ends the page, without onAdClosed.
     */
    private val interactionListener = object : AdInteractionListener {
        override fun onAdExposed() = getListener(this@ATFORewardVideoAdActivity)?.onAdExposed() ?: Unit
        override fun onAdClicked() = getListener(this@ATFORewardVideoAdActivity)?.onAdClicked() ?: Unit
        override fun onAdClicked(interactType: Int?) = getListener(this@ATFORewardVideoAdActivity)?.onAdClicked(interactType) ?: Unit
        override fun onAdClosed() = getListener(this@ATFORewardVideoAdActivity)?.onAdClosed() ?: Unit
        override fun onAdShowSuccess() = getListener(this@ATFORewardVideoAdActivity)?.onAdShowSuccess() ?: Unit
        override fun onAdRenderFail(errorCode: Int, errorMessage: String) = getListener(this@ATFORewardVideoAdActivity)?.onAdRenderFail(errorCode, errorMessage) ?: Unit
        override fun onReward() = getListener(this@ATFORewardVideoAdActivity)?.onReward() ?: Unit
        override fun onAdShowFailed(errorCode: Int, errorMessage: String) {
            getListener(this@ATFORewardVideoAdActivity)?.onAdShowFailed(errorCode, errorMessage)
            if (!isFinishing) finish()
        }
    }

    // ─── 关闭确认弹窗 ─────────────────────────────────────────────────────────

    /**
     * 创建"是否放弃奖励"确认弹窗。
     *
     * 行为：
     * - "继续观看"：dismiss 弹窗，视频仍处于播放态且已暂停时恢复播放
     * - "放弃奖励"：dismiss 弹窗并触发 [closeAd] 关闭激励视频
     * 弹窗在背景点击 / 返回键下不可取消，强制用户做出明确选择。
     */
    private fun createCloseDialog(): Dialog {
        val binding = AtfoLayoutRewardCloseDialogBinding.inflate(layoutInflater)
        return Dialog(this, R.style.ATFORewardDialogTheme).apply {
            setContentView(binding.root, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT
            ))
            // With both cancel paths disabled, the two buttons are the only way to leave the
            // dialog.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            // 宽度 280dp，屏宽较窄时按 80% 屏宽自适应
            val dialogWidth = min(DensityUtils.dp2pxInt(this@ATFORewardVideoAdActivity, 280f), (DensityUtils.getScreenWidth(this@ATFORewardVideoAdActivity) * 0.8f).toInt())
            window?.setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT)
            // 继续观看激励视频广告按钮
            binding.tvRewardDialogContinue.setOnClickListener { resumePlayback(this@apply, this@ATFORewardVideoAdActivity, it) }
            // 放弃奖励按钮
            binding.tvRewardDialogAbandon.setOnClickListener { abandonReward(this@apply, this@ATFORewardVideoAdActivity, it) }
        }
    }

    /**
     * 关闭激励视频广告
     *
     * - 通知播放器页面关闭
     * - 触发 onAdClosed 回调
     * - finish Activity
     */
    fun closeAd() {
        // compareAndSet switches false to true only once, so a second close (such as a close click
        // after abandon) returns here. The flag is never reset, so each instance closes only once.
        if (!closing.compareAndSet(false, true)) return
        // The player is told about the close before the callback and finish run.
        adContainer?.videoView?.onPageClose()
        request?.interactionListener?.onAdClosed()
        finish()
    }

    /**
     * The empty body without super swallows back presses. The page then ends only through the
     * close button, the dialog, onAdShowFailed, cancelRequest or a failed check in onCreate.
     */
    override fun onBackPressed() {
        // 激励视频广告不允许返回键直接关闭
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = AtfoActivityRewardVideoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // 沉浸式全屏
        ImmersiveBarUtils.apply(this)

        // 取出待展示请求后立即清空 pendingRequest，之后由 activeInstance 标记活跃态
        val req = pendingRequest
        // If either check below fails, the slot is already empty and activeInstance was never set,
        // so a later tryLaunch is not blocked.
        pendingRequest = null

        // A missing request, adData or creative ends the page without calling any listener
        // callback.
        val adData = req?.adData ?: run {
            LogUtils.w(TAG, "无待展示的激励请求或素材缺失，直接结束")
            finish()
            return
        }
        val creative = adData.creative ?: run {
            LogUtils.w(TAG, "无待展示的激励请求或素材缺失，直接结束")
            finish()
            return
        }

        // Set before the view is built, so callbacks fired while the renderer is created already
        // reach the caller's listener.
        request = req
        // 标记当前激励视频页处于活跃状态
        activeInstance = this

        // 创建激励视频广告视图
        val container = RewardAdRenderer(adData, false, req.sceneId, req.impression, interactionListener).createView(this@ATFORewardVideoAdActivity, creative, req.slot, null) as RewardRenderView
        adContainer = container

        // 将容器添加到布局中
        binding.flAdContainer.addView(container, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
        ))

        // 让请求持有当前展示容器
        req.displayContainer = container

        // 关闭回调：视频已结束或已发放奖励时直接关闭，否则暂停视频并弹出确认弹窗
        container.setCloseListener {
            // Reads adContainer at click time; once onDestroy has cleared it, a late click does
            // nothing.
            val current = adContainer ?: return@setCloseListener
            // Counts as complete when the video has ended or the reward is already granted, even
            // if playback continues.
            val isCompleted = current.playState == RewardRenderView.PlayState.ENDED || current.rewardGranted.get()
            if (isCompleted) closeAd()
            else {
                // 暂停广告播放，再弹出关闭确认弹窗
                current.videoView?.pauseByUser()
                // Created on the first unfinished close and reused after that.
                if (closeDialog == null) closeDialog = createCloseDialog()
                closeDialog?.show()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Leaving the foreground pauses the player, the interaction sensor and the ad host
        // together; onResume restarts them in the same grouping.
        adContainer?.let { c ->
            c.videoView?.pauseForLifecycle()
            c.binding.interactionView.stopSensorIfNotShowing()
            c.adHost?.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        // 弹窗展示时不恢复播放
        if (closeDialog?.isShowing == true) return
        adContainer?.let { c ->
            c.videoView?.resumeForLifecycle()
            c.binding.interactionView.resetAndStartShake()
            c.adHost?.resume()
        }
    }

    override fun onDestroy() {
        // The dialog is dismissed before the activity goes away, so its window is not left
        // attached to a destroyed activity.
        closeDialog?.dismiss()
        closeDialog = null
        // 仅当 activeInstance 指向当前 Activity 时才清除
        if (activeInstance === this) activeInstance = null
        // 清除请求持有的容器引用
        request?.displayContainer = null
        // 清理 adContainer 持有的运行时资源
        adContainer?.release()
        adContainer = null
        request = null
        super.onDestroy()
    }
}
