/*
 * Polls the payment status of one order until it reaches a final value or the retries run out, and
 * reports the outcome through payResult. All scheduling goes through one main-looper Handler:
 * startLoop queues a restart, each tick schedules a delayed query, and each failed or unfinished
 * query posts another tick. The stopped flag and cleared messages end the loop, either through
 * stop or when a LifecycleOwner context is destroyed.
 */
package com.belralor.booking.passenger.helper

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.evterix.config.DynamicConfigManager
import app.net.NetClient.ApiCallback
import app.net.RestNetClient
import com.belralor.booking.me.controller.UserManager
import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.pay.CommonShopOrderResp
import com.tortelix.order.service.data.api.response.pay.CommonShopOrderStatusEntity
import com.belralor.booking.util.SingleLiveEvent
import java.lang.ref.WeakReference

class ZhiMaPayLaterLoopHelper @JvmOverloads constructor(
    private val context: Context? = null
) {
    private var lifecycleOwnerRef: WeakReference<LifecycleOwner>? = null
    private val maxRetries = 3
    /**
     * Counts the queries still allowed: each tick that schedules a query lowers it by one, and
     * restartWhat sets it back to maxRetries.
     */
    private var remainingRetries = 3
    /**
     * Falls back to 1000 ms when the manager, its config or the configured value is null.
     */
    private val loopDuration = DynamicConfigManager.getInstance()?.config?.getpay_zhima_looper_duration()?.toLong() ?:
    1000L  //默认1秒
    private var queryWhat = 1001
    private val loopWhat = 2001
    private val restartWhat = 3001

    //参数
    private var orderCode: String? = null
    private var channel: String? = null
    @Volatile
    private var stopped = false
    /**
     * Every step of the loop runs as a message on the main thread, so tick and the retry counter
     * are never touched by two steps at once.
     */
    private val handler = Handler(Looper.getMainLooper()) { msg: Message ->
        when (msg.what) {
            loopWhat -> {
                tick()
            }

            queryWhat -> {
                queryOrderStatus()
            }

            restartWhat -> {
                remainingRetries = maxRetries
                tick()
            }
        }
        false
    }
    val payResult = SingleLiveEvent<Pair<Boolean?, CommonShopOrderResp<CommonShopOrderStatusEntity?>?>>()

    init {
        observeLifecycle()
    }

    private fun tick() {
        // With maxRetries 3, three queries are scheduled, at loopDuration each plus network time,
        // and the fourth tick posts (false, empty response) and stops.
        if (remainingRetries <= 0) {
            payResult.postValue(Pair(false, CommonShopOrderResp(null)))
            stop()
            return
        }
        // 延迟 loopDuration 后进行查询
        val queryMessage = Message.obtain()
        queryMessage.what = queryWhat
        handler.sendMessageDelayed(queryMessage, loopDuration)
        // The count drops when the query is scheduled, not when it finishes.
        remainingRetries--
    }

    private fun queryOrderStatus() {
        val query = HashMap<String, String?>()

        query.put("userCid", UserManager.getCid())
        query.put("orderCode", orderCode)
        RestNetClient.getInstance().getAsync("activity-platform/shop/order/status", query,
            object : ApiCallback<CommonShopOrderResp<CommonShopOrderStatusEntity?>>() {
                override fun onFail(entity: BaseEntity?) {
                    postLoop()
                }

                override fun onNetError(e: Exception?) {
                    postLoop()
                }

                override fun onDefaultFail() {
                    postLoop()
                }

                override fun onResponse(resp: CommonShopOrderResp<CommonShopOrderStatusEntity?>) {
                    // A response that arrives after stop is ignored, so no result is posted late.
                    if (stopped) {
                        return
                    }
                    // A missing body or payStatus counts as not finished yet and uses one retry.
                    if(resp.data == null || resp.data!!.payStatus == null){
                        postLoop()
                    }else {
                        val payStatus = resp.data!!.payStatus
                        // 支付状态为 30、50、40 时返回结果，否则继续轮询
                        if (payStatus == 30 || payStatus == 50 || payStatus == 40) {
                            // No further message is sent after this, so polling ends without
                            // calling stop.
                            payResult.postValue(Pair(true, resp))
                        }else{
                            postLoop()
                        }
                    }
                }
            }
        )
    }

    private fun observeLifecycle() {
        // Only a context that is also a LifecycleOwner gets automatic stopping on destroy; any
        // other context needs a manual stop call.
        if (context !is LifecycleOwner) {
            return
        }
        if (lifecycleOwnerRef == null) {
            lifecycleOwnerRef = WeakReference(context)
        }
        if (lifecycleOwnerRef?.get() == null) {
            return
        }
        lifecycleOwnerRef?.get()?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                stop()
            }
        })
    }

    private fun postLoop() {
        if (stopped) {
            return
        }
        handler.sendEmptyMessage(loopWhat)
    }

    fun stop() {
        stopped = true
        // Clearing with null drops every pending query, tick and restart message.
        handler.removeCallbacksAndMessages(null)
        lifecycleOwnerRef?.clear()
    }

    fun startLoop(orderCode: String?, channel: String) {
        this.orderCode = orderCode
        this.channel = channel
        stopped = false
        // Dropping queued messages first keeps an earlier loop from running alongside the new one.
        handler.removeCallbacksAndMessages(null)
        handler.sendEmptyMessage(restartWhat)
    }
}
