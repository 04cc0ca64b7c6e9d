/*
 * Opens the phone-protection page rendered by the Thresh engine inside an activity that only makes
 * the status bar transparent and adds no event handling of its own. launch sends an empty
 * parameter map, logs a page-push tracking event, and then starts the activity with the page name
 * and the destroy_engine_with_activity extra set.
 */
package com.belralor.booking.me.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.belralor.booking.R
import com.belralor.booking.thresh.DidaThreshActivity
import com.belralor.booking.util.AdTrackUtil
import com.belralor.booking.util.StatusBarUtils
import io.manbang.frontend.thresh.runtime.jscore.bundle.BundleType

class ThreshPhoneProtectActivity :DidaThreshActivity(){

    companion object{
        fun launch(context: Context) {
            val intent = Intent(context, ThreshPhoneProtectActivity::class.java)
            // A non-Activity context cannot start an activity without FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // The page takes no parameters, but an empty map is still sent under the parameter
            // key.
            val data: HashMap<String, Any> = HashMap()
            val map: MutableMap<String, Any> = HashMap()
            map["page"] = "ThreshPhoneProtectActivity"
            AdTrackUtil.onEvent(context, "ckd_app_activity_push", map)
            intent.putExtra(
                "load_mode",
                BundleType.ASSETS_FILE.type
            ).putExtra(
                "debug_local_ip",
                "10.10.40.150"
            ).putExtra(
                "debug_local_port",
                "12345"
            ).putExtra(
                "parameter",
                data
            ).putExtra("page", "PhoneProtectPage")
                .putExtra("destroy_engine_with_activity", true)
            context.startActivity(intent)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setStatusBarColor2(this, R.color.transparent)
    }
}
