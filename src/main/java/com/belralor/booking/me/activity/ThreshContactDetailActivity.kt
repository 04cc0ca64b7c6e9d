/*
 * Launches the page EmergencyContactPersonalDetailPage inside the DidaThreshActivity host and
 * reports back through an activity result. start builds an intent carrying the contact fields as a
 * parameter map, logs a page push event and starts the activity for result. Once created, the
 * activity registers an event callback so the page can send "setResultOK" to set RESULT_OK and
 * close.
 */
package com.belralor.booking.me.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.belralor.booking.R
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.thresh.DidaThreshActivity
import com.belralor.booking.thresh.bridge.EventCallBack
import com.belralor.booking.util.AdTrackUtil
import com.belralor.booking.util.StatusBarUtils
import io.manbang.frontend.thresh.runtime.jscore.bundle.BundleType

class ThreshContactDetailActivity: DidaThreshActivity() {

    companion object NAVIGATOR {
        /**
         * The caller's requestCode receives the RESULT_OK that the event callback in onCreate
         * sets.
         */
        fun start(context: FragmentActivity, isEdit:Boolean, contact_id: String, name: String, number: String, role:Int, fromType:Int, requestCode: Int) {
            val intent = Intent(context, ThreshContactDetailActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            val parameter = HashMap<String, Any>()
            // The flag is sent as an integer, so isEdit true becomes 1 and false becomes 0. The
            // current user cid is added next to the contact fields.
            parameter["PARAM_ISEDIT"] = if(isEdit) 1 else 0
            parameter["PARAM_ID"] = contact_id
            parameter["PARAM_NAME"] = name
            parameter["PARAM_NUMBER"] = number
            parameter["PARAM_ROLE"] = role
            parameter["PARAM_FROM_TYPE"] = fromType
            parameter["USER_CID"] = UserManager.getCid()

            // Logs a push event naming this page each time start is called, before the activity is
            // started.
            AdTrackUtil.onEvent(context, "ckd_app_activity_push",HashMap<String, Any>().apply {
                put("page", "ThreshContactDetailActivity")
            })

            // The page extra selects what the host loads, and the contact map travels under
            // "parameter". destroy_engine_with_activity ties the engine's lifetime to this
            // activity.
            intent.putExtra("load_mode", BundleType.ASSETS_FILE.type).putExtra("debug_local_ip", "10.10.40.150")
                .putExtra("debug_local_port", "12345")
                .putExtra("parameter", parameter)
                .putExtra("page","EmergencyContactPersonalDetailPage")
                .putExtra("destroy_engine_with_activity", true)
            context.startActivityForResult(intent,requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setStatusBarColor2(this, R.color.transparent)

        // Any key other than "setResultOK" is ignored, and the callback returns null in every
        // case.
        registerEvent(object :EventCallBack{
            override fun callback(key: String, data: Map<String, Any?>?): String? {
                if(key == "setResultOK"){
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                return null
            }
        })
    }
}
