/*
 * Hosts the station list page inside a DidaThreshActivity and relays item clicks from that page to
 * the app event bus. start builds the launch Intent with the page name and city parameters.
 * onCreate registers a callback that turns each clickItem event's JSON entity into a
 * StationItemClickEvent.
 */
package com.belralor.booking.passenger.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.bonree.sdk.agent.engine.external.Instrumented
import com.tortelix.order.service.data.api.response.carpool.itemstation.StationOdtEntity
import com.belralor.booking.thresh.DidaThreshActivity
import com.belralor.booking.thresh.bridge.EventCallBack
import app.push.BusDispatcher
import app.core.booking.event.message.StationItemClickEvent
import app.util2.JsonUtils
import java.util.HashMap

@Instrumented
class PassengerStationListSelectActivity : DidaThreshActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keys other than CLICK_ITEM_EVENT are ignored, and the callback returns null for every
        // key.
        registerEvent(object : EventCallBack {
            override fun callback(key: String, parameter: Map<String, Any>?): String? {
                when (key) {
                    CLICK_ITEM_EVENT -> {
                        // Null parameters post nothing. The "entity" value must be a String or
                        // null, because any other type throws on this cast.
                        parameter?.let { map ->
                            val entity = JsonUtils.fromJson<StationOdtEntity>(
                                map["entity"] as String?,
                                StationOdtEntity::class.java
                            )
                            BusDispatcher.postToBus(StationItemClickEvent(entity))
                        }
                    }
                }
                return null
            }

        })
    }

    companion object {

        const val PAGE = "PassengerStationListSelectPage"
        const val CLICK_ITEM_EVENT = "clickItem"

        @JvmStatic
        fun start(context: Activity, cityId: Int?, cityName: String?) {
            val intent = Intent(context, PassengerStationListSelectActivity::class.java)
            val params = HashMap<String, Any>()
            // A null city becomes 0 and an empty name, so the page never receives null parameters.
            params["cityId"] = cityId ?: 0
            params["cityName"] = cityName ?: ""
            intent
                .putExtra("page", PAGE)
                .putExtra("parameter", params)
                .putExtra("destroy_engine_with_activity", true)
            context.startActivity(intent)
        }
    }
}
