/*
 * Polls a payment profile endpoint until the chosen channel reports its agreement enabled, or
 * until the retry budget runs out. start resets the state and posts to a main-looper Handler. The
 * Handler alternates between scheduling a delayed request and sending it, and each failed or
 * negative answer schedules the next poll. Results go out through resultEvent as a success flag
 * paired with the response. When the context is a LifecycleOwner, its destruction cancels pending
 * messages.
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
import com.evterix.config.DynamicConfigManager
import com.belralor.booking.me.controller.UserManager
import app.net.NetClient
import app.net.RestNetClient
import com.tortelix.order.service.data.api.response.BaseEntity
import com.belralor.booking.me.entity.FreepayInfo
import com.belralor.booking.util.SingleLiveEvent
import java.lang.ref.WeakReference

class WxPauLoopHelper @JvmOverloads constructor(private val context: Context? = null) {
    private var ownerRef: WeakReference<LifecycleOwner>? = null
    private val maxRetries = 3
    private var retriesLeft = 3
    /**
     * Delay before each request: the dynamic config value, or 800 ms when any step of that chain
     * is null.
     */
    private val loopDuration = DynamicConfigManager.getInstance()?.getConfig()?.getpay_zhima_looper_duration()?.toLong() ?: 800L

    private var loopMsg = 0x3E9
    private val pollMsg = 0x7D1
    private val requestMsg = 0xBB9

    private var channel: String? = null
    private var agreementNo: String? = null

    // pollMsg schedules the next request, loopMsg performs it, requestMsg restarts the retry count
    private val handler: Handler = Handler(Looper.getMainLooper()) { msg ->
        when (msg.what) {
            pollMsg -> {
                poll()
            }
            loopMsg -> {
                request()
            }
            requestMsg -> {
                retriesLeft = maxRetries
                poll()
            }
        }
        false
    }
    val resultEvent = SingleLiveEvent<Pair<Boolean, FreepayInfo>>()
    init {
        bindLifecycle()
    }

    /**
     * Clearing pending messages first makes a second start drop the previous loop's timers;
     * requestMsg then restores the budget before the first poll.
     */
    fun start(agreementNo: String?, channel: String) {
        this.agreementNo = agreementNo
        this.channel = channel
        handler.removeCallbacksAndMessages(null)
        handler.sendEmptyMessage(requestMsg)
    }

    /**
     * With a budget of 3, the first poll leaves 2, and two failed answers drop it to 1 and then 0.
     * When the third request fails, poll finds 0, posts false with an empty FreepayInfo and
     * releases, so at most three requests are sent.
     */
    private fun poll() {
        if (retriesLeft <= 0) {
            resultEvent.postValue(Pair(false,FreepayInfo()))
            release()
            return
        }
        val message = Message.obtain()
        message.what = loopMsg
        handler.sendMessageDelayed(message, loopDuration)
        retriesLeft--
    }

    private fun request() {
        val params = HashMap<String, String?>()
        params["user_cid"] = UserManager.getCid()
        params["channel"] = channel
        if (!TextUtils.isEmpty(agreementNo)) {
            params["agreement_no"] = agreementNo
        }
        RestNetClient.getInstance().getAsync("payment/user/userprofile/freepay",
                params, object : NetClient.ApiCallback<FreepayInfo>() {

            override fun onResponse(response: FreepayInfo) {
                // Only the current channel's flag counts, and only together with isSuccess; an
                // unrecognized channel returns here and ends the loop without posting a result.
                val e = when (channel) {
                    "weixin_pau" -> {
                        response.isSuccess && "1" == response.weixin_pau_enable
                    }
                    "zhima_pau" -> {
                        response.isSuccess && "1" == response.zhima_pau_enable
                    }
                    "zhima_pau2" -> {
                        response.isSuccess && "1" == response.zhima_pau2_enable
                    }
                    else -> {
                        return
                    }
                }
                if (e) {
                    // Success posts the response and schedules nothing further.
                    resultEvent.postValue(Pair(true,response))
                } else {
                    sendPollMessage()
                }
            }

            // Every failure path retries just like a negative answer, using one retry.
            override fun onDefaultFail() {
                sendPollMessage()
            }

            override fun onFail(entity: BaseEntity?) {
                sendPollMessage()
            }

            override fun onNetError(ex: Exception?) {
                sendPollMessage()
            }

        })
    }

    private fun bindLifecycle() {
        // Without a LifecycleOwner context no observer is added, so only an explicit release stops
        // the loop early.
        if (context !is LifecycleOwner){
            return
        }
        if (ownerRef == null) {
            ownerRef = WeakReference(context)
        }
        if (ownerRef?.get() == null) {
            return
        }
        val owner: LifecycleOwner = this.ownerRef?.get() ?: run {
            return
        }

        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_DESTROY -> {
                    release()
                }
                else -> {}
            }
        }
        owner.lifecycle.addObserver(observer)
    }

    private fun sendPollMessage() {
        // The callback can arrive after the owner is destroyed and release has already cleared the
        // handler; posting then would start polling again.
        if ((context as? LifecycleOwner)?.lifecycle?.currentState == Lifecycle.State.DESTROYED) {
            return
        }
        handler.sendEmptyMessage(pollMsg)
    }

    /**
     * Also called when the retries run out; it removes every queued poll and request.
     */
    fun release() {
        handler.removeCallbacksAndMessages(null)
        ownerRef?.clear()
    }
}
