/*
 * Polls a shop-order status endpoint on the main thread and posts the outcome through
 * resultLiveData. It stops when the order's pay status reaches one of three final codes or when
 * three rounds pass without one. startPolling queues a start message that resets the budget, and
 * each round schedules a delayed query. A response that settles nothing, or a failed one, sends a
 * loop message that schedules the next round. stopPolling, called directly or on the owner's
 * ON_DESTROY, drops every pending message.
 */
package com.belralor.booking.passenger.helper

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.pay.CommonShopOrderResp
import com.tortelix.order.service.data.api.response.pay.CommonShopOrderStatusEntity
import com.evterix.config.DynamicConfigManager
import app.net.NetClient
import com.belralor.booking.http.ChannelHelper
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.util.SingleLiveEvent
import java.lang.ref.WeakReference

class OrderStatusPoller(private val context: Context? = null) {

    /**
     * Round budget that every start message restores.
     */
    private val defaultLooperTimes = 3

    // 剩余轮询次数
    private var remainingPolls: Int = 3

    // 间隔轮询时间
    private val pollDelay: Long = DynamicConfigManager.getInstance()?.config?.getpay_zhima_looper_duration()?.toLong() ?: 1000

    private val queryWhat = 1001
    private val pollWhat = 2001
    private val startWhat = 3001
    private var lifecycleOwnerRef: WeakReference<LifecycleOwner>? = null
    /**
     * All rounds run on the main looper, so the counter is only touched from one thread.
     */
    private val handler = Handler(Looper.getMainLooper()) { msg ->
        when (msg.what) {
            pollWhat -> pollOrderStatus()
            queryWhat -> queryOrderStatus()
            startWhat -> {
                // 开始轮询前，重置轮询次数
                remainingPolls = defaultLooperTimes
                // The start itself spends a round: with a budget of 3, at most three queries are
                // sent, each about pollDelay (1000 ms by default) after the previous trigger,
                // before failure is posted.
                pollOrderStatus()
            }
        }
        false
    }

    // 免押渠道
    private var channel: String? = null
    // 商铺订单号
    private var orderCode: String? = null

    // 查看轮询状态结构 result: Boolean
    val resultLiveData = SingleLiveEvent<Pair<Boolean, CommonShopOrderResp<CommonShopOrderStatusEntity>?>>()

    private fun pollOrderStatus() {
        // Budget spent: failure is posted with a response that wraps null, so observers cannot
        // expect data in it.
        if (remainingPolls <= 0) {
            // 轮询失败
            resultLiveData.postValue(Pair(false, CommonShopOrderResp<CommonShopOrderStatusEntity>(null)))
            stopPolling()
            return
        }

        val msg = Message.obtain()
        msg.what = queryWhat

        // Each query waits pollDelay, which reuses the zhima round duration from dynamic config.
        handler.sendMessageDelayed(msg, pollDelay)

        remainingPolls--
    }

    /**
     * 开启轮询订单状态
     * @param orderCode 商铺订单号
     * @param channel 渠道
     */
    fun startPolling(orderCode: String?, channel: String) {
        this.orderCode = orderCode
        this.channel = channel
        // Clears an earlier run's pending messages, so only one chain of rounds drives the
        // counter.
        handler.removeCallbacksAndMessages(null)
        handler.sendEmptyMessage(startWhat)
    }

    /**
     * Sends the user id and the order code; orderCode is null when startPolling was given null.
     */
    private fun queryOrderStatus() {
        val params = HashMap<String, String?>()
        UserManager.getCid().apply {
            params["userCid"] = this
        }
        orderCode.apply {
            params["orderCode"] = this
        }

        ChannelHelper.getInstance().getAsync("activity-platform/shop/order/status", params, object :
            NetClient.ResultCallback<CommonShopOrderResp<CommonShopOrderStatusEntity>>() {
            override fun onResponse(response: CommonShopOrderResp<CommonShopOrderStatusEntity>) {
                val payStatus = response.data?.payStatus
                // 支付状态为 30、50、40 时结束轮询
                if (payStatus == 30 || payStatus == 50 || payStatus == 40) {
                    // A final status posts success with the full response and schedules nothing
                    // more, which ends the run.
                    resultLiveData.postValue(Pair(true, response))
                } else {
                    forceLoop()
                }
            }

            // Every failure callback retries, using up the budget just as an unsettled status
            // does.
            override fun onFail(baseEntity: BaseEntity?) {
                forceLoop()
            }

            override fun onDefaultFail() {
                forceLoop()
            }

            override fun onNetError(e: java.lang.Exception?) {
                forceLoop()
            }
        })
    }

    init {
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
        // Pending delays and queued queries are dropped, but a request already in flight still
        // calls back.
        handler.removeCallbacksAndMessages(null)
        lifecycleOwnerRef?.clear()
    }

    /**
     * 开启下一轮轮询
     */
    private fun forceLoop() {
        sendLoopMessage()
    }

    private fun sendLoopMessage() {
        // The retry goes back through pollOrderStatus, so it spends budget and waits pollDelay.
        handler.sendEmptyMessage(pollWhat)
    }
}
