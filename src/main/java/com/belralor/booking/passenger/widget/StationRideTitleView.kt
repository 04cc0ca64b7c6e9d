/*
 * Shows a pickup-station header: a distance line refreshed by a repeating timer, an optional HTML
 * title and subtitle, and a call button whose clicks go to a listener. setData stores the station
 * entity, fills the texts and starts the timer. Each tick posts getDistance to the UI handler,
 * which measures the distance to the entity's from-POI and picks one of three messages. Once that
 * distance is 20 or less, it stops the timer and notifies the arrival listener. Timer and task are
 * created, cancelled and cleared as a pair.
 */
package com.belralor.booking.passenger.widget

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tortelix.imservice.util.UiHandler
import com.tortelix.order.service.data.api.response.carpool.item.RideStationEntity
import com.evterix.config.DynamicConfigManager
import com.belralor.booking.R
import com.belralor.booking.passenger.helper.RideDistanceHelper
import com.belralor.booking.util.MapCoordinateUtil
import java.util.Timer
import java.util.TimerTask

class StationRideTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    interface OnArrivedListener {
        fun onArrived()
    }

    interface OnCallClickListener {
        fun onCallClick()
    }

    private var distanceView: TextView? = null
    private var driverStatusView: TextView? = null
    private var subTitleView: TextView? = null
    private var call110View: TextView? = null
    private var callClickListener: OnCallClickListener? = null
    private var refreshTimer: Timer? = null
    private var refreshTimerTask: TimerTask? = null
    private var rideStationEntity: RideStationEntity? = null
    private var arrivedListener: OnArrivedListener? = null

    init {
        initViews(context)
    }

    /**
     * Worked cases with a configured maxDistance of 100: 1500 gives the km text, 300 gives "300m",
     * and 80 gives the near-pickup text. The arrival check below uses a fixed 20 rather than
     * maxDistance, so the near text can show while the timer keeps running.
     */
    private fun getDistance() {
        val maxDistance = DynamicConfigManager.getInstance().getConfig().getarrivedStationDistance()
        val distance = RideDistanceHelper.calculateDistance(rideStationEntity?.getFrom_poi())

        var distanceStr: String
        if (distance > 1000) {
            distanceStr = "距离站点${MapCoordinateUtil.formatDistanceKm(distance.toLong())}km"
        } else if (distance > maxDistance) {
            distanceStr = "距离站点${distance.toInt()}m"
        } else {
            distanceStr = "到达上车点附近"
        }

        distanceView?.text = distanceStr
        // The timer stops before the listener is notified, so a listener that calls setData starts
        // a fresh timer, because startTimer only returns early while the fields are non-null.
        if (distance <= 20.0) {
            stopTimer()
            arrivedListener?.onArrived()
        }
    }

    /**
     * If a timer is already running, no new one is started. A new entity still takes effect at the
     * next tick, because getDistance reads the field each time.
     */
    fun setData(title: CharSequence, subTitleString: CharSequence, entity: RideStationEntity?) {
        rideStationEntity = entity
        // A later non-empty call makes a hidden title view visible again; the same
        // holds for the subtitle.
        if (!TextUtils.isEmpty(title)) {
            val text = Html.fromHtml(title.toString())
            driverStatusView?.text = text
            driverStatusView?.visibility = View.VISIBLE
        } else {
            driverStatusView?.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(subTitleString)) {
            val text = Html.fromHtml(subTitleString.toString())
            subTitleView?.text = text
            subTitleView?.visibility = View.VISIBLE
        } else {
            subTitleView?.visibility = View.GONE
        }
        startTimer()
    }

    fun setOnArrivedListener(listener: OnArrivedListener) {
        arrivedListener = listener
    }

    fun setOnCallClick(clickListener: OnCallClickListener) {
        callClickListener = clickListener
    }

    /**
     * With a null context nothing is inflated and every view field stays null, so the later ?.
     * calls do nothing.
     */
    fun initViews(context: Context?) {
        if (context == null) {
            return
        }
        inflate(context, R.layout.layout_station_ride_title, this)
        distanceView = findViewById(R.id.distance_tv)
        driverStatusView = findViewById(R.id.driver_statue_tv)
        subTitleView = findViewById(R.id.sub_title)
        call110View = findViewById(R.id.call110View)
        call110View?.setOnClickListener {
            callClickListener?.onCallClick()
        }
    }

    // Refreshes the distance to the station every 5 seconds on the UI thread
    fun startTimer() {
        // stopTimer cancels and clears these fields, so after a stop a new timer is
        // started here.
        if (refreshTimer != null || refreshTimerTask != null) {
            return
        }
        // TimerTask.run executes on the Timer's own background thread, so the work is posted to
        // the UI thread before it touches views. The initial delay of 0 gives a first reading at
        // once.
        refreshTimer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                UiHandler.post {
                    getDistance()
                }
            }
        }
        refreshTimerTask = task
        refreshTimer?.schedule(task, 0L, 5000L)
    }

    /**
     * Nulling both fields lets a later startTimer create a new timer; a cancelled java.util.Timer
     * cannot be scheduled again.
     */
    fun stopTimer() {
        refreshTimer?.cancel()
        refreshTimerTask?.cancel()
        refreshTimer = null
        refreshTimerTask = null
    }
}
