/*
 * Polls the carpool payment status after a payment and reports the outcome through payResult.
 * start resets the loop and posts a restart message, each poll schedules a delayed status query,
 * and a failed or unpaid answer triggers the next poll. Once the attempts run out it posts false
 * and stops. All loop steps run as messages on the main-thread handler. When the context is a
 * LifecycleOwner, stop runs automatically on ON_DESTROY.
 */
package com.belralor.booking.passenger.helper

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.booking.api.PayApi
import com.evterix.config.DynamicConfigManager
import com.belralor.booking.common.lifecycle.BaseViewModel
import com.belralor.booking.http.HttpResponseObserver
import com.belralor.booking.http.RxNetClient
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.passenger.entity.PayResultEntity
import com.belralor.booking.util.SingleLiveEvent
import java.lang.ref.WeakReference

class ZhiMaLoopHelper<VM : BaseViewModel> @JvmOverloads constructor(private val viewModel: VM, private val context: Context?= null) {
    private var ownerRef: WeakReference<LifecycleOwner>? = null
    private val initialCount: Int = 3 // Initial repeat count
    private var remainingCount: Int = initialCount
    /**
     * The delay comes from dynamic config, with 1000 ms as the default when the config or the
     * value is missing.
     */
    private val interval: Long = DynamicConfigManager.getInstance()?.config?.getpay_zhima_looper_duration()?.toLong() ?: 1000L // Time interval in milliseconds
    private var queryMessage = 1001
    private val pollMessage = 2001
    private val restartMessage = 3001
    private var candidateRideLineIds: String? = null
    private var rideId: String = ""
    private var mappingId: String = ""
    private val handler = Handler(Looper.getMainLooper()) {
        when (it.what) {
            pollMessage -> {
                poll()
            }
            queryMessage -> {
                queryPayStatus()
            }
            // Each start therefore allows three queries. With count 3: poll, query, count 2; poll,
            // query, count 1; poll, query, count 0; a fourth poll posts false. With the default
            // interval that takes about three seconds of delay.
            restartMessage -> {
                remainingCount = initialCount
                poll()
            }
            else -> {}
        }
        return@Handler false
    }

    val payResult = SingleLiveEvent<Boolean>()
    private val paymentApi = RxNetClient.getInstance().create(PayApi::class.java)

    init {
        observeLifecycle()
    }

    private fun onLifecycleEvent(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_DESTROY -> {
                stop()
            }

            else -> {}
        }
    }

    private fun poll() {
        if (remainingCount > 0) {

            val message = Message.obtain()
            message.what = queryMessage
            handler.sendMessageDelayed(
                message,
                interval
            ) // Send a delayed message to execute the associated code
            // The count drops when a query is scheduled, not when it answers.
            remainingCount--
        } else {
            // Stop the repeat count when the desired number of repetitions is reached
            payResult.postValue(false)
            stop()
        }
    }


    /**
     * A null rideID keeps the previous ride id.
     */
    fun start(rideID: String?, candidateRideLineIds: String, mappingId: String) {
        if (rideID != null) {
           rideId = rideID
        }
        this.mappingId = mappingId
        this.candidateRideLineIds = candidateRideLineIds
        // Clearing first keeps a query or poll left over from an earlier run from using up the new
        // count.
        handler.removeCallbacksAndMessages(null) // cancel loop
        handler.sendEmptyMessage(restartMessage)
    }

    private fun queryPayStatus() {
        val input =  mutableMapOf<String, Any>("user_cid" to UserManager.getCid(),"mapping_id" to mappingId,"ride_id" to rideId,"request_type" to "2")
        candidateRideLineIds?.let {
            input["candidate_ride_line_ids"] = it
        }

        viewModel.compositeDisposable.add(
            paymentApi.request("payment/carpool/query/status", input)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(object:
                    HttpResponseObserver<PayResultEntity>() {
                    override fun onFailIgnoreCase() {
                       sendPollMessage()
                    }

                    override fun onNetError(e: Throwable) {
                       sendPollMessage()
                    }

                    override fun onSuccess(response: PayResultEntity) {
                        // Paid means the response reports success and pay_state is 0; anything
                        // else counts as not yet paid.
                        val isSuccess = response.isSuccess() && (response.pay_state == 0)
                        if (true == isSuccess) {
                            // No further message is sent, so the loop ends here.
                            payResult.postValue(true)
                        } else if (true !=isSuccess) {
                            sendPollMessage()
                        }
                    }
                })
        )
    }

    /**
     * Network and ignorable failures also come here, so each one uses up an attempt.
     */
    private fun sendPollMessage() {

        handler.sendEmptyMessage(pollMessage)
    }



    /**
     * Without a LifecycleOwner context, no observer is registered and the caller must call stop.
     */
    private fun observeLifecycle() {
        if (context !is LifecycleOwner) {
            return
        }
        if (ownerRef == null) {
            ownerRef = WeakReference(context)
        }
        ownerRef?.get()?.let {
           it.lifecycle.addObserver( LifecycleEventObserver{source, event ->
                onLifecycleEvent(source, event)
            })
        }
    }

    /**
     * Cancels pending messages and drops the owner reference; a request already in flight stays in
     * the view model's composite disposable.
     */
    fun stop() {
        handler.removeCallbacksAndMessages(null)
        ownerRef?.clear()
    }
}
