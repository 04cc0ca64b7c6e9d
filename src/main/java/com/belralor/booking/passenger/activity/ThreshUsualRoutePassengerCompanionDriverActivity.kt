/*
 * Hosts the usual-route companion-driver list page, which is opened for a result. It hands data
 * back to the caller when the page sends the backBtnclick key with data.
 */
package com.belralor.booking.passenger.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.belralor.booking.thresh.DidaThreshActivity
import com.belralor.booking.thresh.bridge.EventCallBack

/**
 * 常用路线乘客同行车主列表界面
 * */
class ThreshUsualRoutePassengerCompanionDriverActivity : DidaThreshActivity() {
    companion object {
        @JvmStatic
        fun startForResult(context: Activity, params: HashMap<String, Any>, requestCode: Int) {
            val intent = Intent(context, ThreshUsualRoutePassengerCompanionDriverActivity::class.java)
            // The params HashMap of Any values is sent as a single Serializable extra, together
            // with the page name.
            intent.putExtra("page", pageName).putExtra("parameter", params)
                .putExtra("destroy_engine_with_activity", true)
            context.startActivityForResult(intent, requestCode)
        }

        const val pageName = "UsualRoutePassengerCompanionDriverPage"
        const val backBtnKey = "backBtnclick"
        const val companionDriverListKey = "companionDriverList"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        registerEvent(object : EventCallBack {

            override fun callback(key: String, data: Map<String, Any?>?): String? {
                // Without data, no result is set, so the caller receives the default
                // RESULT_CANCELED. A missing "data" entry yields an empty string.
                if (key == backBtnKey && data != null) {
                    val result = Intent()
                    result.putExtra(companionDriverListKey, data["data"] as String? ?: "")
                    // setResult only stores the result; it reaches the caller's onActivityResult
                    // once this activity finishes.
                    setResult(RESULT_OK, result)
                }
                return null
            }
        })
    }
}
