/*
 * Runs the equity package selection page in a Thresh container. When the front-end sends
 * selectedGoods, the goods code, name, price and index go back as an OK result and the page
 * closes.
 */
package com.belralor.booking.driver.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.belralor.booking.thresh.DidaThreshActivity
import com.belralor.booking.thresh.bridge.EventCallBack

class ThreshEquityPackageSelectionPageActivity: DidaThreshActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerEvent(object : EventCallBack {
            override fun callback(key: String, data: Map<String, *>?): String? {
                if (key == "selectedGoods" && data != null) {
                    val mall_good_code: String = data?.get("mall_good_code") as String? ?:""
                    val mall_good_name: String = data?.get("mall_good_name") as String? ?: ""

                    val price : String = data?.get("price") as String? ?: ""

                    // index may arrive as a number or as a numeric string
                    val index: Int = if (data?.get("index") is Int) {
                        data?.get("index") as Int? ?: 0
                    } else {
                        (data?.get("index") as String? ?: "0").toInt()
                    }

                    // A missing code, name or price becomes an empty string, and a missing index
                    // becomes 0.
                    val intent = Intent()
                    intent.putExtra("mall_good_code", mall_good_code)
                    intent.putExtra("mall_good_name", mall_good_name)
                    intent.putExtra("index", index)
                    intent.putExtra("price", price)
                    activity?.setResult(Activity.RESULT_OK, intent)
                    finish()
                }
                return null
            }
        })
    }
}
