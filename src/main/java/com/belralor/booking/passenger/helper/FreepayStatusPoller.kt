/*
 * Polls a payment-profile endpoint on the main thread and delivers one outcome through
 * resultLiveData. Polling ends when the channel reports itself enabled, when a WeChat check
 * reports it disabled, or when the round budget runs out. startPolling stores the channel and
 * agreement number and queues a start message, which resets the budget. Each round schedules a
 * delayed query, and a response that settles nothing sends a loop message that schedules the next
 * round. The isPolling flag and the handler queue are the shared state, and stopPolling clears
 * both, whether it is called directly or on the owner's ON_DESTROY.
 */
package com.belralor.booking.passenger.helper

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.tortelix.order.service.data.api.response.BaseEntity
import com.evterix.config.DynamicConfigManager
import app.net.NetClient
import com.belralor.booking.http.ChannelHelper
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.me.entity.FreepayInfo
import com.belralor.booking.util.SingleLiveEvent
import java.lang.ref.WeakReference

class FreepayStatusPoller(private val context: Context? = null) {

    /**
     * Round budget for every channel other than weixin_pau.
     */
    private val defaultLooperTimes = 3

    /**
     * Read once at construction and used as the budget for weixin_pau; it falls back to 5 when the
     * config or its value is missing.
     */
    private val weixinLooperTimes: Int = DynamicConfigManager.getInstance()?.config?.getopen_wxpau_looper_times() ?: 5

    // 剩余轮询次数
    private var remainingLoops: Int = 3

    // 是否处于轮询中
    private var isPolling: Boolean = false

    // 芝麻分免押轮询时间
    private val zhimaLooperDuration: Long = DynamicConfigManager.getInstance()?.config?.getpay_zhima_looper_duration()?.toLong() ?: 800

    // 微信支付分轮询时间
    private val weixinLooperDuration: Long = DynamicConfigManager.getInstance()?.config?.getopen_wxpau_looper_duration()?.toLong() ?: 2000

    private val REQUEST_WHAT = 1001
    private val LOOP_WHAT = 2001
    private val START_WHAT = 3001
    private var lifecycleOwnerRef: WeakReference<LifecycleOwner>? = null
    /**
     * Every message runs on the main looper, so pollPayStatus, queryFreepayStatus and the counter
     * updates never interleave. Returning false lets Handler.handleMessage see the message as
     * well.
     */
    private val handler = Handler(Looper.getMainLooper()) { msg ->
        if (msg.what == LOOP_WHAT) {
            // Sent by forceLoop after a response that did not settle the result; it spends one
            // more round.
            pollPayStatus()
        } else if (msg.what == REQUEST_WHAT) {
            // Fires once the round delay has passed and issues one network query.
            queryFreepayStatus()
        } else if (msg.what == START_WHAT) {
            // 开始轮询前，重置轮询次数
            remainingLoops = if (channel == "weixin_pau") weixinLooperTimes else defaultLooperTimes
            // The first round is spent here too, so with a budget of 5 weixin_pau sends at most 5
            // queries: the counter goes 5 to 0 as they are scheduled, and the next unsettled
            // response finds 0 and posts failure.
            pollPayStatus()
        }
        false
    }

    // 免押渠道
    private var channel: String? = null
    // 免押记录ID
    private var agreementNo: String? = null

    // 查看轮询状态结构 result: Boolean，freepayInfo: FreepayInfo
    val resultLiveData = SingleLiveEvent<Pair<Boolean, FreepayInfo?>?>()

    // 开始轮询
    private fun pollPayStatus() {

        // Budget spent: the last query did not settle, so a failure carrying an empty FreepayInfo
        // is posted and all pending messages are dropped.
        if (remainingLoops <= 0) {
            // 轮询失败
            resultLiveData.postValue(Pair(false, FreepayInfo()))
            stopPolling()
            return
        }

        // Message.obtain takes a message from the shared pool instead of allocating a new one.
        val msg = Message.obtain()
        msg.what = REQUEST_WHAT

        // Delay between rounds: with the default values, 2000 ms for weixin_pau and 800 ms for
        // every other channel.
        val looperDelay = if (channel == "weixin_pau") weixinLooperDuration else zhimaLooperDuration
        handler.sendMessageDelayed(msg, looperDelay)

        // Decremented after scheduling, so the value counts the rounds still left after the one
        // just queued.
        remainingLoops--
    }

    /**
     * 开启轮询
     * @param agreementNo 免押记录ID，如果是注册支付分的轮询，可以通过这个id去查询最新轮询状态
     * @param channel 渠道
     */
    fun startPolling(agreementNo: String?, channel: String) {
        // Set before anything is queued, so the responses of this run pass the isPolling checks in
        // onResponse and forceLoop.
        isPolling = true
        this.agreementNo = agreementNo
        this.channel = channel
        // Drops delayed queries and loop messages from an earlier run, so two chains never share
        // the counter.
        handler.removeCallbacksAndMessages(null)
        handler.sendEmptyMessage(START_WHAT)
    }

    /**
     * The channel field is read again when the response arrives, so a startPolling call in between
     * changes how that response is judged.
     */
    private fun queryFreepayStatus() {
        val freepayChannel = channel
        val params = HashMap<String, String?>()
        UserManager.getCid().apply {
            params["user_cid"] = this
        }
        freepayChannel.apply {
            params["channel"] = this
        }
        // Only weixin_pau queries carry the timing parameter.
        if (freepayChannel == "weixin_pau") {
            params["timing"] = "callback_query"
        }

        // agreement_no is sent only when it is non-empty; null and an empty string both leave it
        // out.
        if (!TextUtils.isEmpty(agreementNo)) {
            params["agreement_no"] = agreementNo
        }

        ChannelHelper.getInstance().getAsync(
            "payment/user/userprofile/freepay",
            params,
            object : NetClient.ResultCallback<FreepayInfo>() {
                override fun onResponse(response: FreepayInfo) {
                    // A response that arrives after stopPolling is dropped, with no post and no
                    // further round.
                    if (!isPolling) {
                        return
                    }

                    // Only the four listed channels are handled; for any other channel the
                    // response neither posts nor loops, so the run ends with no result.
                    when(channel) {
                        "weixin_pau" -> {
                            // 微信支付分轮询规则
                            // 前置条件：
                            // 1.result = success
                            val success = response.isSuccess
                            if (success) {
                                // Only weixin_pau has a definite negative. "1" posts success, "0"
                                // posts failure at once without using the remaining budget, and
                                // any other value retries.
                                if ("1" == response.weixin_pau_enable){
                                    // 轮询成功
                                    resultLiveData.postValue(Pair(true, response))
                                } else if ("0" == response.weixin_pau_enable) {
                                    // 轮询失败
                                    resultLiveData.postValue(Pair(false, response))
                                } else {
                                    forceLoop()
                                }

                            } else {
                                forceLoop()
                            }

                        }
                        "douyinpay_pau" -> {
                            // 能否开通抖音免密支付
                            val success = response.isSuccess && "1" == response.douyinpay_pau_enable
                            // Success needs both isSuccess and douyinpay_pau_enable equal to "1";
                            // anything else spends another round. The zhima branches below apply
                            // the same rule to their own enable field.
                            if (success) {
                                // 轮询成功
                                resultLiveData.postValue(Pair(true, response))
                            } else if (!success) {
                                forceLoop()
                            }
                        }
                        "zhima_pau" -> {
                            // 能否开通芝麻免押
                            val success = response.isSuccess && "1" == response.zhima_pau_enable
                            if (success) {
                                // 轮询成功
                                resultLiveData.postValue(Pair(true, response))
                            } else if (!success) {
                                forceLoop()
                            }
                        }
                        "zhima_pau2" -> {
                            // 能否开通芝麻免押
                            val success = response.isSuccess && "1" == response.zhima_pau2_enable
                            if (success) {
                                // 轮询成功
                                resultLiveData.postValue(Pair(true, response))
                            } else if (!success) {
                                forceLoop()
                            }
                        }
                    }
                }

                // Server errors, default failures and network errors all retry through forceLoop,
                // so they use up the budget just as an unsettled response does.
                override fun onFail(baseEntity: BaseEntity?) {
                    forceLoop()
                }

                override fun onDefaultFail() {
                    forceLoop()
                }

                override fun onNetError(e: Exception?) {
                    forceLoop()
                }
            }
        )
    }

    init {
        // The lifecycle is bound once, at construction; a poller built without a LifecycleOwner
        // context keeps running until its caller stops it.
        bindLifecycle()
    }

    private fun bindLifecycle() {
        if (context !is LifecycleOwner) {
            // 非生命周期绑定不予绑定
            return
        }
        if (lifecycleOwnerRef == null) {
            lifecycleOwnerRef = WeakReference(context)
        }
        val owner = lifecycleOwnerRef?.get() ?: return
        // The observer is not removed here; it only calls stopPolling when the owner reaches
        // ON_DESTROY.
        owner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    stopPolling()
                }
            }
        })
    }

    /**
     * 停止轮询
     */
    fun stopPolling() {
        // Removes pending delays and queued queries. A request already sent still gets its
        // callback, which is then ignored.
        isPolling = false
        handler.removeCallbacksAndMessages(null)
        // Clears only the weak reference; the observer added in bindLifecycle stays registered.
        lifecycleOwnerRef?.clear()
    }

    /**
     * 开启下一轮轮询
     */
    private fun forceLoop() {
        // A stopped poller queues no further round, even when a callback still arrives.
        if (!isPolling) {
            return
        }
        sendLoopMessage()
    }

    private fun sendLoopMessage() {
        // The retry goes through the handler, so pollPayStatus always runs on the main looper,
        // whatever thread the callback uses.
        handler.sendEmptyMessage(LOOP_WHAT)
    }
}
