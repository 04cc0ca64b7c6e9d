/*
 * A RecyclerView adapter that keeps its own list of ad entities and lets each entity's
 * multiStyleType choose its card: value 21 gets the driver-service card, and any other value gets
 * the plain ad card. updateData replaces the whole list and redraws every row. Both holders report
 * a show on every bind and route ad clicks through AdTrackUtil. Close taps go to the listener
 * given at construction; the adapter itself does not remove the item.
 */
package com.belralor.booking.tab.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belralor.booking.R
import com.belralor.booking.app.AppConfig
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.common.activity.WebviewActivity
import app.device2.ImageLoader
import com.belralor.booking.entity.AdEntityVO
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.tab.fragment.TabStatistics
import com.belralor.booking.util.AdTrackUtil
import com.belralor.booking.util.CarColorHelper

class CiTieADAdapter(private val closeListener: OnADCloseListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    interface OnADCloseListener {
        fun onClose(adEntityVO: AdEntityVO?)
    }

    /**
     * Holds a copy of the caller's entries, so later changes to the caller's list do not show here
     * until updateData is called again.
     */
    private val adList = mutableListOf<AdEntityVO>()

    companion object {
        const val VIEW_TYPE_DRIVER_SERVICE = 21
    }

    /**
     * A null list leaves the adapter empty. notifyDataSetChanged rebinds every visible row,
     * because no finer change information is kept.
     */
    fun updateData(dataList: List<AdEntityVO>?) {
        adList.clear()
        dataList?.let { adList.addAll(it) }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // For example, an entity with multiStyleType 21 inflates item_pin_driver_service, while 0
        // or any other value inflates item_pin.
        return if (viewType == VIEW_TYPE_DRIVER_SERVICE) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_pin_driver_service, parent, false)
            DriverServiceViewHolder2(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_pin, parent, false)
            AdViewHolder(view, closeListener)
        }
    }

    override fun getItemCount(): Int = adList.size

    override fun getItemViewType(position: Int): Int {
        return adList[position].multiStyleType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val adEntityVO = adList[position]
        // Only the two holder types created above are handled; any other holder would be left
        // unbound.
        when (holder) {
            is DriverServiceViewHolder2 -> holder.bindData(adEntityVO)
            is AdViewHolder -> holder.bindData(adEntityVO)
        }
    }

    class DriverServiceViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val subtitleView: TextView? = itemView.findViewById(R.id.tvSubtitle)
        private val contentView: View? = itemView.findViewById(R.id.clContent)
        private val iconView: ImageView? = itemView.findViewById(R.id.ivIcon)
        private val contentTitleView: TextView? = itemView.findViewById(R.id.tvContentTitle)
        private val contentDescriptionView: TextView? = itemView.findViewById(R.id.tvContentDescription)
        private val foregroundView: ImageView? = itemView.findViewById(R.id.ivForeground)

        /**
         * The subtitle and car image depend on login and driver info, not on the ad. INVISIBLE
         * keeps the subtitle's space in the layout, while GONE removes the image's.
         */
        fun bindData(adEntityVO: AdEntityVO?) {
            if (UserManager.isLoggedIn()) {
                if (UserManager.getUserInfo()?.getDriverInfo() != null) {
                    subtitleView?.visibility = View.VISIBLE
                    subtitleView?.text = UserManager.getUserInfo()?.getDriverInfo()?.getCartypename()
                    foregroundView?.visibility = View.VISIBLE
                    // A found car color loads its image with public_car_default passed as the
                    // third argument; when no color entity is found, public_car_default_new is set
                    // directly.
                    val carColorEntity = UserManager.getUserInfo()?.getDriverInfo()?.let {
                        CarColorHelper.getCarColor(it.getCarcolor())
                    }
                    if (carColorEntity != null) {
                        ImageLoader.loadImage(carColorEntity.getImage(), foregroundView, R.drawable.public_car_default)
                    } else {
                        foregroundView?.setImageResource(R.drawable.public_car_default_new)
                    }
                } else {
                    subtitleView?.visibility = View.INVISIBLE
                    foregroundView?.visibility = View.GONE
                }
            } else {
                subtitleView?.visibility = View.INVISIBLE
                foregroundView?.visibility = View.GONE
            }
            app.util.GlideImageUtils.loadImage(itemView.context, adEntityVO?.imageUrl, iconView)
            contentTitleView?.text = adEntityVO?.description
            contentDescriptionView?.text = adEntityVO?.descriptionv2
            // There are two click targets: the content area handles the ad click, and the rest of
            // the card records click 6 and opens the car-life web page with source=driverServe.
            // Because the clickable child has its own listener, taps on it do not reach itemView's
            // listener.
            contentView?.setOnClickListener {
                AdTrackUtil.handleAdClick(DiDaApplicationLike.getCurrentActivity(), adEntityVO)
            }
            itemView.setOnClickListener {
                TabStatistics.trackClick(6, "更多")
                WebviewActivity.start(
                    DiDaApplicationLike.getCurrentActivity(), AppConfig.getH5Url("web-car-life") + "?source=driverServe", "",
                    false,
                    false,
                    false
                )
            }
            // This runs on every bind, so rebinding after updateData or scrolling a row back into
            // view reports it again.
            AdTrackUtil.reportAdShow(null, itemView, adEntityVO)
        }
    }

    class AdViewHolder(itemView: View, private val closeListener: OnADCloseListener?) : RecyclerView.ViewHolder(itemView) {
        private val backgroundView: ImageView? = itemView.findViewById(R.id.ivBackground)
        private val adLabelView: TextView? = itemView.findViewById(R.id.tvAdLabel)
        private val closeView: ImageView? = itemView.findViewById(R.id.ivClose)

        fun bindData(adEntityVO: AdEntityVO?) {
            app.util.GlideImageUtils.loadImage(itemView.context, adEntityVO?.imageUrl, backgroundView)
            // The close button shows only when getShowAdCorner equals 1; a null entity or personal
            // field yields null, which hides it.
            val isShowCloseButton = adEntityVO?.getPersonal()?.getShowAdCorner() == 1
            if (isShowCloseButton) {
                adLabelView?.visibility = View.VISIBLE
                closeView?.visibility = View.VISIBLE
                closeView?.setOnClickListener {
                    closeListener?.onClose(adEntityVO)
                }
            } else {
                adLabelView?.visibility = View.GONE
                closeView?.visibility = View.GONE
                // Clearing the listener matters because holders are recycled; a reused view could
                // otherwise still close a previously bound entity.
                closeView?.setOnClickListener(null)
            }
            itemView.setOnClickListener {
                AdTrackUtil.handleAdClick(DiDaApplicationLike.getCurrentActivity(), adEntityVO)
            }
            AdTrackUtil.reportAdShow(null, itemView, adEntityVO)
        }
    }
}
