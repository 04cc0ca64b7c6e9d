/*
 * Shows a pickup station name and opens a web page for it when tapped, reporting analytics events
 * through AdReporter. setData sets the text and installs a click handler that opens the URL, then
 * logs a click event with ride_id and click_type 2. It also logs a view event right away.
 */
package com.belralor.booking.passenger.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util2.AdReporter
import com.belralor.booking.R
import com.belralor.booking.common.activity.WebviewActivity

/**
 *@description：上车点引导图
 */
class StationGuideView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /*支持上车点*/
    private var stationText: TextView? = null

    init {
        initView(context)
    }

    /**
     * 初始化
     * @param context
     */
    fun initView(context: Context?) {
        inflate(context, R.layout.view_station_guide, this)
        stationText = findViewById(R.id.station_tv)
    }

    /**
     * 上车点引导图点击埋点
     * @param rideId
     */
    fun onClickEvent(rideId: String) {
        val eventAttributes: MutableMap<String, Any> = HashMap()
        eventAttributes["ride_id"] = rideId
        eventAttributes["click_type"] = 2
        AdReporter.onEvent(context, "qckd_station_image_guide_page_click", eventAttributes)
    }

    /**
     * 设置上车点文案及点击跳转
     * @param endAddress
     */
    fun setData(endAddress: String, url: String, rideId: String) {
        stationText?.text = endAddress
        // Each setData call replaces the listener, so the URL and rideId used are those from the
        // latest call.
        this.setOnClickListener {
            WebviewActivity.openUrl(context, url)
            onClickEvent(rideId)
        }
        //页面加载埋点
        trackPageView(rideId)
    }

    /**
     * 上车点引导图曝光埋点
     * @param rideId
     */
    fun trackPageView(rideId: String?) {
        // Values are nullable here because rideId may be null, unlike in onClickEvent.
        val eventAttributes: MutableMap<String, Any?> = HashMap()
        eventAttributes["ride_id"] = rideId
        AdReporter.onEvent(context, "qckd_station_image_guide_page_view", eventAttributes)
    }
}
