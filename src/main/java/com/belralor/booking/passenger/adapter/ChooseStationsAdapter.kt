/*
 * Lists station entities as multi-select text rows. Each tap flips the tapped entity's isSelect
 * flag and redraws only that row. There is no listener; the caller learns the choice by reading
 * the flags back through getData, which returns the very list passed to submitStations. Binding
 * shortens each shortAddress with TextHelper.abbreviateTail and marks selected rows bold and
 * selected. As in the sibling adapters, each method first lets PatchProxy handle the call and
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
import app.util.TextHelper
import com.bonree.sdk.agent.engine.external.Instrumented
import com.bonree.sdk.agent.engine.external.MethodInfo
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation
import com.tortelix.order.service.data.api.response.carpool.itemstation.StationLocationEntity
import com.belralor.booking.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

@Instrumented
class ChooseStationsAdapter : RecyclerView.Adapter<ChooseStationsAdapter.ViewHolder>() {

    companion object {
        // Robust hot-fix redirect, set when a patch is loaded
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Starts empty, so getItemCount is zero and getData returns an empty list before any submit.
     */
    private var stations: ArrayList<StationLocationEntity> = ArrayList()

    /**
     * Keeps the list by reference, so toggles made by taps land on the caller's entities.
     */
    fun submitStations(stations: ArrayList<StationLocationEntity>) {
        if (PatchProxy.proxy(arrayOf<Any>(stations), this, changeQuickRedirect, false, 25485, arrayOf<Class<*>>(ArrayList::class.java), Void.TYPE).isSupported) {
            return
        }
        this.stations = stations
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25483, arrayOf<Class<*>>(), Integer.TYPE)
        if (result.isSupported) {
            return result.result as Int
        }
        return stations.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(parent, viewType), this, changeQuickRedirect, false, 25482, arrayOf<Class<*>>(ViewGroup::class.java, Integer.TYPE), ViewHolder::class.java)
        if (result.isSupported) {
            return result.result as ViewHolder
        }
        val inflater = LayoutInflater.from(parent.context)
        // Bonree inflate instrumentation
        val view = if (inflater !is LayoutInflater) {
            inflater.inflate(R.layout.item_choose_seat, parent, false)
        } else {
            XMLParseInstrumentation.inflate(inflater, R.layout.item_choose_seat, parent, false)
        }
        return ViewHolder(view)
    }

    /**
     * Returns the live backing list, not a copy; its isSelect flags reflect every tap made so far.
     */
    fun getData(): ArrayList<StationLocationEntity> {
        return stations
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        var textView: TextView? = itemView.findViewById(R.id.tvContent)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(holder, position), this, changeQuickRedirect, false, 25484, arrayOf<Class<*>>(ViewHolder::class.java, Integer.TYPE), Void.TYPE).isSupported) {
            return
        }
        // Both e and position are captured by the click handler, so a tap toggles the entity bound
        // here and refreshes the row index it had at bind time.
        val e = stations[position]
        holder.textView?.text = TextHelper.abbreviateTail(e.shortAddress)
        holder.textView?.isSelected = e.isSelect
        if (e.isSelect) {
            holder.textView?.typeface = Typeface.DEFAULT_BOLD
        } else {
            holder.textView?.typeface = Typeface.DEFAULT
        }
        holder.textView?.setOnClickListener(
            object : View.OnClickListener {

                override fun onClick(v: View) {

                    MethodInfo.onClickEventEnter(v, ChooseStationsAdapter::class.java)
                    // onClickEventEnd runs on this early return too, keeping enter and end calls
                    // paired.
                    if (PatchProxy.proxy(arrayOf<Any>(v), this, changeQuickRedirect, false, 25486, arrayOf<Class<*>>(View::class.java), Void.TYPE).isSupported) {
                        MethodInfo.onClickEventEnd()
                        return
                    }
                    CydeZaHelper.trackClick(v)
                    // Toggle rather than exclusive choice: with three stations, tapping the first
                    // and the third leaves both selected, and tapping the first again clears only
                    // it.
                    e.isSelect = !e.isSelect
                    // Only the tapped row is rebound, since no other entity's flag changed.
                    notifyItemChanged(position)
                    MethodInfo.onClickEventEnd()
                }
            })
    }

}
