/*
 * Hosts the passenger order page. It listens on EventBus from onCreate until onDestroy and
 * forwards each SubmitCallbackEvent's data, parsed into a map, as a submitOrderCallback event.
 */
package com.belralor.booking.passenger.activity

import android.os.Bundle
import com.belralor.booking.entity.SubmitCallbackEvent
import com.belralor.booking.notification.EventBusHelper
import com.belralor.booking.thresh.DidaThreshActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @description 乘客下单页
 */
class ThreshPassengerPlaceOrderActivity : DidaThreshActivity() {

    /**
     * Parses text like "{a=1, b=2}" by dropping the first and last characters, splitting on commas
     * and then on equals, and trimming each part, which gives {a=1, b=2}. "{}" gives an empty map,
     * and a later duplicate key overwrites an earlier one. Any failure returns null, such as input
     * shorter than two characters or a pair with no value like "a=", whose trailing empty part is
     * dropped.
     */
    fun parseKeyValues(str: String): Map<String, String>? {
        return try {
            // 去掉首尾各一个字符
            val content = str.substring(1, str.length - 1)
            // 以逗号分隔键值对
            val keyValuePairs = content.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            val resultMap: MutableMap<String, String> = HashMap()
            for (pair in keyValuePairs) {
                // 以等号分隔键值对中的键和值
                val keyValue = pair.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val key = keyValue[0].trim { it <= ' ' }
                val value = keyValue[1].trim { it <= ' ' }
                resultMap[key] = value
            }
            resultMap
        } catch (e: Exception) {
            null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusHelper.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: SubmitCallbackEvent) {
        val data = event.data
        sendEvent("submitOrderCallback", parseKeyValues(data))
    }
}
