/*
 * Presents station location entities as single-choice text rows and hands the chosen entity to an
 * OnPointSelectListener. submitPoints supplies the list and setListener the callback. Binding
 * shows each entity's shortAddress unshortened and marks the selected one bold. A tap clears every
 * flag in the shared list, sets the tapped entity's flag and redraws. Only a change of choice
 * reaches the listener. Every method first lets PatchProxy handle the call and returns early when
 * it does.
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
import com.tortelix.order.service.data.api.response.carpool.itemstation.StationLocationEntity
import com.belralor.booking.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

@Instrumented
class ChooseStationsPointAdapter : RecyclerView.Adapter<ChooseStationsPointAdapter.ViewHolder>() {

    companion object {
        // Robust hot-fix redirect, set when a patch is loaded
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Holds a single callback, so a second setListener call replaces the first.
     */
    private var listener: OnPointSelectListener? = null
    private var points: List<StationLocationEntity> = emptyList()

    /**
     * The list is kept by reference, so selection flags set by taps are written into the caller's
     * entities.
     */
    fun submitPoints(points: List<StationLocationEntity>) {
        if (PatchProxy.proxy(arrayOf<Any>(points), this, changeQuickRedirect, false, 25496, arrayOf<Class<*>>(List::class.java), Void.TYPE).isSupported) {
            return
        }
        this.points = points
        notifyDataSetChanged()
    }

    fun setListener(listener: OnPointSelectListener) {
        if (PatchProxy.proxy(arrayOf<Any>(listener), this, changeQuickRedirect, false, 25497, arrayOf<Class<*>>(OnPointSelectListener::class.java), Void.TYPE).isSupported) {
            return
        }
        this.listener = listener
    }

    override fun getItemCount(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25494, arrayOf<Class<*>>(), Integer.TYPE)
        if (result.isSupported) {
            return result.result as Int
        }
        return points.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(parent, viewType), this, changeQuickRedirect, false, 25493, arrayOf<Class<*>>(ViewGroup::class.java, Integer.TYPE), ViewHolder::class.java)
        if (result.isSupported) {
            return result.result as ViewHolder
        }
        val inflater = LayoutInflater.from(parent.context)
        // Bonree inflate instrumentation
        val view = if (inflater !is LayoutInflater) {
            inflater.inflate(R.layout.item_choose_point, parent, false)
        } else {
            XMLParseInstrumentation.inflate(inflater, R.layout.item_choose_point, parent, false)
        }
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        /**
         * Nullable and used through ?., so a layout without tvContent binds nothing instead of
         * failing.
         */
        var textView: TextView? = itemView.findViewById(R.id.tvContent)
    }

    override fun onBindViewHolder(holder: ViewHolder, i: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(holder, i), this, changeQuickRedirect, false, 25495, arrayOf<Class<*>>(ViewHolder::class.java, Integer.TYPE), Void.TYPE).isSupported) {
            return
        }
        // e is captured by the click handler, so a tap acts on the entity shown in this row when
        // it was bound.
        val e = points[i]
        // Unlike ChooseStationsAdapter, the address is shown in full with no abbreviation.
        holder.textView?.text = e.shortAddress
        holder.textView?.isSelected = e.isSelect
        if (e.isSelect) {
            holder.textView?.typeface = Typeface.DEFAULT_BOLD
        } else {
            holder.textView?.typeface = Typeface.DEFAULT
        }
        holder.textView?.setOnClickListener(
            object : View.OnClickListener {


                override fun onClick(v: View) {

                    MethodInfo.onClickEventEnter(v, ChooseStationsPointAdapter::class.java)
                    // The early return still calls onClickEventEnd, so every onClickEventEnter has
                    // its end.
                    if (PatchProxy.proxy(arrayOf<Any>(v), this, changeQuickRedirect, false, 25498, arrayOf<Class<*>>(View::class.java), Void.TYPE).isSupported) {
                        MethodInfo.onClickEventEnd()
                        return
                    }
                    CydeZaHelper.trackClick(v)
                    // Exclusive choice: with points [P0 selected, P1, P2], tapping P2 clears P0,
                    // marks P2, redraws all rows and reports P2. Tapping P0 while it is already
                    // selected does nothing, not even a callback.
                    if (!e.isSelect) {
                        for (point in points) {
                            point.isSelect = false
                        }
                        e.isSelect = true
                        notifyDataSetChanged()
                        // Runs after the flags are updated, so a listener reading the list finds
                        // exactly the tapped point selected.
                        listener?.onPointSelected(e)
                    }
                    MethodInfo.onClickEventEnd()
                }
            })
    }

    interface OnPointSelectListener {
        fun onPointSelected(point: StationLocationEntity)
    }

}
