/*
 * Shows a row of day cells, each with a day label and a week label, and reports taps by position
 * to an OnDaySelectListener. Unlike the seat and point lists, this adapter never changes any
 * isSelect flag itself. Binding only reflects the flags already set on the StationDayEntity
 * objects. For the highlight to move, the listener side must update those flags and then call
 * submitDays or otherwise trigger a redraw. Each method first lets PatchProxy handle the call and
 * returns early when it does.
 */
package com.belralor.booking.passenger.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cydeza.CydeZaHelper
import com.bonree.sdk.agent.engine.external.Instrumented
import com.bonree.sdk.agent.engine.external.MethodInfo
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation
import com.belralor.booking.R
import com.belralor.booking.passenger.entity.StationDayEntity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

@Instrumented
class ChooseStationsDayAdapter : RecyclerView.Adapter<ChooseStationsDayAdapter.ViewHolder>() {

    companion object {
        // Robust hot-fix redirect, set when a patch is loaded
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Null until setListener is called; taps made before that are tracked but reported to no one.
     */
    private var listener: OnDaySelectListener? = null
    private var days: List<StationDayEntity> = emptyList()

    /**
     * Stores the list as given and redraws all cells. This is the path for showing a new selection
     * after the listener changes flags.
     */
    fun submitDays(days: List<StationDayEntity>) {
        if (PatchProxy.proxy(arrayOf<Any>(days), this, changeQuickRedirect, false, 25490, arrayOf<Class<*>>(List::class.java), Void.TYPE).isSupported) {
            return
        }
        this.days = days
        notifyDataSetChanged()
    }

    fun setListener(listener: OnDaySelectListener) {
        if (PatchProxy.proxy(arrayOf<Any>(listener), this, changeQuickRedirect, false, 25491, arrayOf<Class<*>>(OnDaySelectListener::class.java), Void.TYPE).isSupported) {
            return
        }
        this.listener = listener
    }

    override fun getItemCount(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25488, arrayOf<Class<*>>(), Integer.TYPE)
        if (result.isSupported) {
            return result.result as Int
        }
        return days.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(parent, viewType), this, changeQuickRedirect, false, 25487, arrayOf<Class<*>>(ViewGroup::class.java, Integer.TYPE), ViewHolder::class.java)
        if (result.isSupported) {
            return result.result as ViewHolder
        }
        val inflater = LayoutInflater.from(parent.context)
        // Bonree inflate instrumentation
        val view = if (inflater !is LayoutInflater) {
            inflater.inflate(R.layout.item_station_time_day, parent, false)
        } else {
            XMLParseInstrumentation.inflate(inflater, R.layout.item_station_time_day, parent, false)
        }
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        /**
         * Both labels are nullable and used through ?., so a layout missing either id still binds
         * the other.
         */
        var dayView: TextView? = itemView.findViewById(R.id.tvDay)
        var weekView: TextView? = itemView.findViewById(R.id.tvWeek)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(holder, position), this, changeQuickRedirect, false, 25489, arrayOf<Class<*>>(ViewHolder::class.java, Integer.TYPE), Void.TYPE).isSupported) {
            return
        }
        val e = days[position]
        holder.dayView?.text = e.day
        holder.weekView?.text = e.week
        // The day and week labels share the selected state and bold type, so the whole cell reads
        // as one choice.
        holder.dayView?.isSelected = e.isSelect
        holder.weekView?.isSelected = e.isSelect
        if (e.isSelect) {
            holder.dayView?.typeface = Typeface.DEFAULT_BOLD
            holder.weekView?.typeface = Typeface.DEFAULT_BOLD
        } else {
            holder.dayView?.typeface = Typeface.DEFAULT
            holder.weekView?.typeface = Typeface.DEFAULT
        }
        // The listener sits on the whole cell, so a tap anywhere in it counts, not only a tap on a
        // label.
        holder.itemView.setOnClickListener(
            object : View.OnClickListener {

                override fun onClick(v: View) {

                    MethodInfo.onClickEventEnter(v, ChooseStationsDayAdapter::class.java)
                    // onClickEventEnd also runs on this early return, so the instrumentation calls
                    // stay paired.
                    if (PatchProxy.proxy(arrayOf<Any>(v), this, changeQuickRedirect, false, 25492, arrayOf<Class<*>>(View::class.java), Void.TYPE).isSupported) {
                        MethodInfo.onClickEventEnd()
                        return
                    }
                    CydeZaHelper.trackClick(v)
                    // Sends the position captured at bind time and leaves the flags alone. With
                    // days [Mon selected, Tue], tapping Tue sends 1, and both cells look unchanged
                    // until the flags are updated and the list resubmitted. Tapping the already
                    // selected day still calls the listener.
                    listener?.onDaySelected(position)
                    MethodInfo.onClickEventEnd()
                }
            })
    }

    interface OnDaySelectListener {
        fun onDaySelected(position: Int)
    }

}
