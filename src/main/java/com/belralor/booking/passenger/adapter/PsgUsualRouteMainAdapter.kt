/*
 * Shows a passenger's usual routes in a RecyclerView, with each entry in routes rendered either as
 * a route row or as a management row depending on its route_type. setRoutes fills routes, and
 * getItemViewType, onCreateViewHolder and onBindViewHolder all read that same list by position.
 * Route rows show the route name, a time range, the two addresses and an optional driver count,
 * and pass clicks to the registered listener. The management row opens the usual-route list and
 * records a tracking event.
 */
package com.belralor.booking.passenger.adapter

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity
import com.tortelix.order.service.data.api.response.carpool.passenger.usual.PassengerUsualRouteEntity
import com.belralor.booking.R
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.common.util.TimeFormatUtils
import com.belralor.booking.me.widget.PlainTypefaceSpan
import com.belralor.booking.util.AdTrackUtil
import com.belralor.booking.util.RideNavigationHelper
import com.belralor.booking.util.ResourceUtil

class PsgUsualRouteMainAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Position in this list is the adapter position for every item, including the management
     * entry, so that entry must sit in routes like any route.
     */
    val routes = mutableListOf<PassengerUsualRouteEntity>()

    fun setRoutes(usualRouteList: List<PassengerUsualRouteEntity>?) {
        // A null or empty list returns early: the old routes stay on screen and no refresh is
        // triggered, so this method cannot clear the list.
        if (usualRouteList.isNullOrEmpty()) return
        routes.clear()
        routes.addAll(usualRouteList)
        notifyDataSetChanged()
    }

    /**
     * This is read when a click happens, not at bind time, so setting it after rows are bound
     * still takes effect.
     */
    private var itemClickListener: OnItemClickListener? = null

    override fun getItemViewType(position: Int): Int {
        // route_type is used directly as the view type, and onCreateViewHolder treats every value
        // other than 2 as a normal route row.
        return routes[position].route_type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // view type 2 is the "manage usual routes" entry
        return if (viewType == 2) {
            PassengerManagerUsualRouteViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_psg_manager_usual_route, parent, false)
            )
        } else {
            PassengerUsualRouteViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_psg_usual_half_route, parent, false)
            )
        }

    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The management holder takes no entity, so its position in routes is only used for its
        // view type.
        if (holder is PassengerUsualRouteViewHolder) {
            holder.bind(routes[position])
        } else if (holder is PassengerManagerUsualRouteViewHolder) {
            holder.bind()
        }
    }

    override fun getItemCount(): Int = routes.size


    fun setItemClickListener(onItemClickListener: OnItemClickListener) {
        this.itemClickListener = onItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(passengerUsualRouteEntity: PassengerUsualRouteEntity)
    }

    /**
     * 地址补充城市
     */
    private fun addressWithCity(poi: MapPointEntity?): String? {
        // A null or empty city name falls back to the bare short_address, and a null poi yields
        // null.
        val city = poi?.city?.cityName?.takeIf { it.isNotEmpty() } ?: return poi?.short_address
        // For example, city "A" with short_address "B" gives "A · B".
        return "$city · ${poi.short_address}"
    }

    /**
     * 乘客常驻路线
     */
    inner class PassengerUsualRouteViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        var startTimeView: TextView = itemView.findViewById(R.id.tvStartTime)
        var routeNameView: TextView = itemView.findViewById(R.id.tvRouteName)
        var startAddressView: TextView = itemView.findViewById(R.id.tvStartAddress)
        var endAddressView: TextView = itemView.findViewById(R.id.tvEndAddress)
        var driverCountView: TextView = itemView.findViewById(R.id.psgDriverCount)

        /**
         * Keeps the last bound item, since a recycled holder is rebound with other routes.
         */
        var entity : PassengerUsualRouteEntity? = null

        fun bind(item: PassengerUsualRouteEntity) {
            entity = item
            routeNameView.text = item.usual_route_name

            startTimeView.text = TimeFormatUtils.formatTimeRange(
                item.time_type, item.latest_plan_start_time, item.latest_plan_start_time_end
            )
            // A missing city id counts as 0, so two missing ids compare equal and show bare
            // addresses, while one missing id next to a real one adds the city prefix.
            val startCityId = item.start_poi?.city?.id ?: 0
            val endCityId = item.end_poi?.city?.id ?: 0
            if (startCityId != endCityId) {
                startAddressView.text = addressWithCity(item.start_poi)
                endAddressView.text = addressWithCity(item.end_poi)
            } else {
                startAddressView.text = item.start_poi?.short_address
                endAddressView.text = item.end_poi?.short_address
            }

            // A null, empty or "0" count hides the line.
            val count = item.driver_count?.takeIf { it.isNotEmpty() && it != "0" }
            if (count != null) {
                val span = SpannableStringBuilder()
                // For count "3" the text is "有3位顺路车主" (7 chars). The spans cover 0..1 for "有",
                // 1..2 for the number, and 2..7 for the suffix.
                span.append("有")
                span.setSpan(PlainTypefaceSpan(Typeface.DEFAULT_BOLD), 0, span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                span.append(count)
                span.setSpan(PlainTypefaceSpan(ResourceUtil.getInstance().barlowBoldTypeface), 1, span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                span.append("位顺路车主")
                // length - 5 works because the appended suffix is exactly five characters.
                span.setSpan(PlainTypefaceSpan(Typeface.DEFAULT_BOLD), span.length - 5, span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                driverCountView.text = span
                driverCountView.visibility = View.VISIBLE
            } else {
                driverCountView.visibility = View.GONE
            }

            // The listener is set again on every bind so that a recycled view reports its current
            // item rather than an earlier one.
            itemView.setOnClickListener { onRouteClick(item, it) }
        }

        private fun onRouteClick(
            item: PassengerUsualRouteEntity,
            view: View
        ) {
            // Nothing happens if no listener has been set.
            itemClickListener?.onItemClick(item)
        }


    }

    /**
     * 管理常驻路线
     */
    inner class PassengerManagerUsualRouteViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        fun bind() {
            itemView.setOnClickListener { onManageRoutesClick(it) }
        }

        private fun onManageRoutesClick(view: View) {
            RideNavigationHelper.openUsualRouteList(view.context)
            // The event is logged after navigation starts and uses the application context rather
            // than the view's context.
            AdTrackUtil.onEvent(
                DiDaApplicationLike.context,
                "ckd_psg_manegeCommonRoutes_click"
            )
        }

    }

}
