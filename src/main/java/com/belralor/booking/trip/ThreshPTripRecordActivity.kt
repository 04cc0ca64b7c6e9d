/*
 * Hosts the page named DPassengerTripRecordPage in a DidaThreshActivity and connects it to native
 * code in both directions. Events from the page arrive through the registered callback, where the
 * showMoreDialog key opens PTripRecordMoreDialog. In the other direction, a PaySuccessEvent from
 * EventBus becomes a delayed refresh sent to the page. The EventBus registration spans onCreate to
 * onDestroy.
 */
package com.belralor.booking.trip

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.belralor.booking.dialog.PTripRecordMoreDialog
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.notification.EventBusHelper
import com.belralor.booking.passenger.event.PaySuccessEvent
import com.belralor.booking.thresh.DidaThreshActivity
import com.belralor.booking.thresh.bridge.EventCallBack
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ThreshPTripRecordActivity : DidaThreshActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusHelper.register(this)
        registerEvent(object : EventCallBack {
            override fun callback(key: String, data: Map<String, Any>?): String? {
                // Keys other than SHOW_MORE_DIALOG are ignored, and the callback returns null in
                // every case.
                if (key == SHOW_MORE_DIALOG) {
                    PTripRecordMoreDialog.newInstance().show(
                        supportFragmentManager,
                        PTripRecordMoreDialog::class.java.simpleName
                    )
                }
                return null
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    /**
     * Because the subscription is sticky, a PaySuccessEvent posted before this activity registered
     * is still delivered when it registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onPaySuccessEvent(event: PaySuccessEvent) {
        // The delay is posted on the current looper, which is the main one under ThreadMode.MAIN,
        // and the refresh key is sent 250 ms later.
        Handler(Looper.myLooper()!!).postDelayed({ sendEvent("refreshTripRecordPageFromBank", null) }, 250)
    }

    companion object {

        private const val PAGE_NAME = "DPassengerTripRecordPage"

        /**
         * The callback compares incoming keys against this value to decide when to show the more
         * dialog.
         */
        const val SHOW_MORE_DIALOG = "showMoreDialog"

        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, ThreshPTripRecordActivity::class.java)
            val map = HashMap<String, String>()
            map["userCid"] = UserManager.getCid()
            intent.putExtra("page", PAGE_NAME)
                    .putExtra("parameter", map)
                    .putExtra("destroy_engine_with_activity", true)
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            context.startActivity(intent)
        }
    }
}
