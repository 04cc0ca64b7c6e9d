/*
 * Shows seat options as single-choice text rows in a RecyclerView and reports the chosen seat's
 * type to a listener. The caller supplies entities through submitSeats and a callback through
 * setListener. Binding reads each entity's title and isSelect flag. A tap rewrites the isSelect
 * flags across the shared list and then redraws. Every method first asks PatchProxy whether a
 * patch handles the call, and returns early when it does. Because the list is held by reference,
 * the caller sees the flags change on its own entities.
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
import com.belralor.booking.passenger.entity.SeatEntity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

@Instrumented
class ChooseSeatAdapter : RecyclerView.Adapter<ChooseSeatAdapter.ViewHolder>() {

    companion object {
        // Robust hot-fix redirect, set when a patch is loaded
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private var listener: OnSeatSelectListener? = null
    private var seats: List<SeatEntity> = emptyList()

    /**
     * Replaces the backing list and redraws every row. The list is kept as passed, so later taps
     * mutate the caller's SeatEntity objects.
     */
    fun submitSeats(seats: List<SeatEntity>) {
        if (PatchProxy.proxy(arrayOf<Any>(seats), this, changeQuickRedirect, false, 25479, arrayOf<Class<*>>(List::class.java), Void.TYPE).isSupported) {
            return
        }
        this.seats = seats
        notifyDataSetChanged()
    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    fun setListener(listener: OnSeatSelectListener) {
        if (PatchProxy.proxy(arrayOf<Any>(listener), this, changeQuickRedirect, false, 25480, arrayOf<Class<*>>(OnSeatSelectListener::class.java), Void.TYPE).isSupported) {
            return
        }
        this.listener = listener
    }

    override fun getItemCount(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25477, arrayOf<Class<*>>(), Integer.TYPE)
        if (result.isSupported) {
            return result.result as Int
        }
        return seats.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(parent, viewType), this, changeQuickRedirect, false, 25476, arrayOf<Class<*>>(ViewGroup::class.java, Integer.TYPE), ViewHolder::class.java)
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

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        /**
         * Nullable because findViewById yields null when the inflated layout lacks tvContent.
         * Every use goes through ?., so a missing view is skipped instead of crashing.
         */
        var textView: TextView? = itemView.findViewById(R.id.tvContent)
    }

    override fun onBindViewHolder(holder: ViewHolder, i: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(holder, i), this, changeQuickRedirect, false, 25478, arrayOf<Class<*>>(ViewHolder::class.java, Integer.TYPE), Void.TYPE).isSupported) {
            return
        }
        // e is captured by the click handler below, so a tap acts on the entity bound to this row,
        // not on whatever sits at i when the tap happens.
        val e = seats[i]
        holder.textView?.text = e.title
        // The selected state and bold type together mark the chosen seat.
        holder.textView?.isSelected = e.isSelect
        if (e.isSelect) {
            holder.textView?.typeface = Typeface.DEFAULT_BOLD
        } else {
            holder.textView?.typeface = Typeface.DEFAULT
        }
        holder.textView?.setOnClickListener(
            object : View.OnClickListener {

                override fun onClick(v: View) {

                    MethodInfo.onClickEventEnter(v, ChooseSeatAdapter::class.java)
                    // When a patch takes over the click, onClickEventEnd still runs, so each
                    // onClickEventEnter is matched.
                    if (PatchProxy.proxy(arrayOf<Any>(v), this, changeQuickRedirect, false, 25481, arrayOf<Class<*>>(View::class.java), Void.TYPE).isSupported) {
                        MethodInfo.onClickEventEnd()
                        return
                    }
                    CydeZaHelper.trackClick(v)
                    // Single choice: with seats [A selected, B], tapping B clears A, marks B and
                    // redraws both rows, while tapping A again changes no flag.
                    if (!e.isSelect) {
                        for (seat in seats) {
                            seat.isSelect = false
                        }
                        e.isSelect = true
                        notifyDataSetChanged()
                    }
                    // Called even when the tapped seat was already selected, so the listener may
                    // receive the same type twice in a row.
                    listener?.onSeatSelected(e.type)
                    MethodInfo.onClickEventEnd()
                }
            })
    }

    interface OnSeatSelectListener {
        fun onSeatSelected(type: Int)
    }

}
