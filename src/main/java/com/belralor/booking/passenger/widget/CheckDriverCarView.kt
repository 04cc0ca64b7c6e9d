/*
 * Shows a driver and vehicle check card and reports taps to one listener. Its subtitle text
 * depends on whether the ride's driver has a car photo URL. setRideEntity records that choice in
 * carPhotoMissing, and every click target wired in initViews passes the flag's value at tap time,
 * so a tap before setRideEntity reports false.
 */
package com.belralor.booking.passenger.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.belralor.booking.R

/**
 * 核验车主车辆 View
 */
class CheckDriverCarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var subTitle1: TextView? = null
    private var subTitle2: TextView? = null
    private var mainTitle: TextView? = null
    private var rootView: ConstraintLayout? = null

    /**
     * True when the last entity given had an empty car photo URL; this is the value passed as
     * report on every click.
     */
    private var carPhotoMissing = false

    interface OnItemClickListener {
        fun onItemClick(report: Boolean)
    }

    private var itemClickListener: OnItemClickListener? = null

    init {
        initViews(context)
    }


    /**
     * 设置行程实体，刷新UI
     */
    fun setRideEntity(rideEntity: RideEntity?) {
        val driverUserInfo = rideEntity?.driver_user_info
        // A null rideEntity or a null driver_user_info makes !! throw a NullPointerException, so
        // callers must supply both.
        val driverinfo = driverUserInfo!!.driverinfo
        if (TextUtils.isEmpty(driverinfo.carphotourl)) {
            carPhotoMissing = true
            subTitle1?.text = "若接驾车辆与实际信息不一致，请立即反馈"
            subTitle2?.text = ""
        } else {
            carPhotoMissing = false
            subTitle1?.text = "点击查看"
            subTitle2?.text = "「车主信息核验卡」"
        }
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.itemClickListener = onItemClickListener
    }

    private fun initViews(context: Context) {
        inflate(context, R.layout.view_check_driver, this)
        subTitle1 = findViewById(R.id.sub_title_1)
        subTitle2 = findViewById(R.id.sub_title_2)
        mainTitle = findViewById(R.id.main_title)
        rootView = findViewById(R.id.root_view)


        // The root and all three text views call the same callback with the same flag, so a tap
        // anywhere on the card gives the same result.
        rootView?.setOnClickListener {
            itemClickListener?.onItemClick(carPhotoMissing)
        }
        subTitle1?.setOnClickListener {
            itemClickListener?.onItemClick(carPhotoMissing)
        }
        subTitle2?.setOnClickListener {
            itemClickListener?.onItemClick(carPhotoMissing)
        }
        mainTitle?.setOnClickListener {
            itemClickListener?.onItemClick(carPhotoMissing)
        }
    }
}
