/*
 * A ConstraintLayout that inflates its own layout when it is constructed, shows a destination
 * address and a one-line subtitle, and passes taps on its navigation icon to a registered
 * listener. initViews runs from init, so the lateinit views are set before setData can use them.
 * The listener is read at click time, so setOnNavigationListener may be called before or after
 * setData.
 */
package com.belralor.booking.passenger.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.belralor.booking.R

class PassengerRideNavigationView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {
    interface OnNavigationListener {
        fun onNavigate()
    }

    private lateinit var addressView: TextView
    private lateinit var subtitleView: TextView
    private lateinit var navigationIconView: ImageView

    private var navigationListener: OnNavigationListener? = null

    init {
        initViews()
    }

    /**
     * Each argument goes into the subtitle through Kotlin string templates, so a null distance,
     * type or minutes shows as the text "null". The icon gets its click listener only here, so it
     * ignores taps until the first call.
     */
    fun setData(endAddress: String?, distance: String?, stationType: String?, minutes: String?) {
        addressView.text = endAddress
        val text = "距离终点$distance，${stationType}约${minutes}。"
        subtitleView.text = text
        navigationIconView.setOnClickListener {
            navigationListener?.onNavigate()
        }
    }

    /**
     * Inflating with attachToRoot true adds the layout's views as children of this view, and the
     * following findViewById calls then bind the lateinit fields to them.
     */
    fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.passenger_ride_navigation_view, this, true)
        addressView = findViewById(R.id.tvAddress)
        subtitleView = findViewById(R.id.tvSubtitle)
        navigationIconView = findViewById(R.id.ivNavigation)
    }

    fun setOnNavigationListener(listener: OnNavigationListener?) {
        navigationListener = listener
    }
}
