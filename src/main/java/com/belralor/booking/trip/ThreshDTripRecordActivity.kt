/*
 * Opens the page named DTripRecordPage inside a DidaThreshActivity host and forwards bank-handling
 * refresh events to it. start builds the launch intent. onCreate registers the activity with
 * EventBusHelper and installs the page callback. onDestroy unregisters it, so the subscription
 * lasts as long as the activity does.
 */
package com.belralor.booking.trip

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.notification.EventBusHelper
import com.belralor.booking.notification.event.RefreshDetailAfterHandleBankEvent
import com.belralor.booking.thresh.DidaThreshActivity
import com.belralor.booking.thresh.bridge.EventCallBack
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ThreshDTripRecordActivity : DidaThreshActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This registration is paired with the unregister in onDestroy, and the subscriber below
        // receives nothing without it.
        EventBusHelper.register(this)
        registerEvent(object : EventCallBack {
            // Every key is answered with null, so no message from the page triggers native work
            // here.
            override fun callback(key: String, data: Map<String, Any>?): String? {
                return null
            }

        })

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(refreshDetailAfterHandleBankEvent: RefreshDetailAfterHandleBankEvent?) {
        // The event object, which may be null, is not read; only its arrival matters.
        sendEvent("refreshTripRecordPageFromBank", null)
    }

    companion object {

        private const val PAGE_NAME = "DTripRecordPage"

        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, ThreshDTripRecordActivity::class.java)
            val map = HashMap<String, String>()
            // The cid is read when the activity is launched, so the page gets the user who is
            // current at that moment.
            map["userCid"] = UserManager.getCid()
            intent.putExtra("page", PAGE_NAME)
                    .putExtra("parameter", map)
                    .putExtra("destroy_engine_with_activity", true)
            // With SINGLE_TOP, an instance already at the top of the task is reused instead of a
            // second copy being stacked.
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            context.startActivity(intent)
        }
    }

}
