/*
 * Shows a list of hour options, sized three to a row, where one option at a time is highlighted.
 * Callers register an OnItemClickListener and pass the options to updateHours, which stores the
 * list and rebinds everything. Binding labels each cell and styles it from its isCheck flag. A tap
 * reports the position, moves the single check to that item and rebinds. Each adapter method first
 * offers the call to PatchProxy and returns early with the patch's result when it reports
 * isSupported.
 */
package com.belralor.booking.passenger.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bonree.sdk.agent.engine.external.Instrumented
import com.bonree.sdk.agent.engine.external.MethodInfo
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation
import com.belralor.booking.R
import com.belralor.booking.passenger.entity.AutoOrderHourEntity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

import app.cydeza.ClickTracker
import app.util2.ScreenUtil

@Instrumented
class PassengerHourSelectAdapter : RecyclerView.Adapter<PassengerHourSelectAdapter.ViewHolder>() {
    /**
     * Shared by counting, binding and the click handler; the entries' isCheck flags are changed in
     * place when a cell is tapped.
     */
    private var hours: List<AutoOrderHourEntity>? = null

    private var itemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        if (PatchProxy.proxy(arrayOf<Any?>(listener), this, changeQuickRedirect, false, 25582,
                arrayOf<Class<*>>(OnItemClickListener::class.java), Void.TYPE).isSupported) {
            return
        }
        itemClickListener = listener
    }

    fun updateHours(hours: List<AutoOrderHourEntity>?) {
        if (PatchProxy.proxy(arrayOf<Any?>(hours), this, changeQuickRedirect, false, 25583,
                arrayOf<Class<*>>(List::class.java), Void.TYPE).isSupported) {
            return
        }
        // Only the reference is stored, so click handling edits the caller's own entity objects.
        this.hours = hours
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var hourText: TextView? = null

        init {
            hourText = itemView.findViewById(R.id.hour_text)
            // Example: on a 1080px screen at density 3, 88dp is 264px, so each cell is (1080 -
            // 264) / 3 = 272px wide; nothing changes if the view has no layout params.
            val layoutParams: ViewGroup.LayoutParams? = hourText?.layoutParams
            // Three hour cells per row across the screen, minus 88dp of horizontal spacing
            layoutParams?.width = (ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(itemView.context, 88)) / 3
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // A patch that handles this call supplies the holder itself.
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(parent, viewType), this,
            changeQuickRedirect, false, 25584, arrayOf<Class<*>>(ViewGroup::class.java, Integer.TYPE),
            ViewHolder::class.java)
        if (result.isSupported) {
            return result.result as ViewHolder
        }
        val inflater = LayoutInflater.from(parent.context)
        val view: View = if (inflater !is LayoutInflater) {
            inflater.inflate(R.layout.item_passenger_usual_hour, parent, false)
        } else {
            XMLParseInstrumentation.inflate(inflater, R.layout.item_passenger_usual_hour, parent, false)
        }
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(holder, position), this, changeQuickRedirect, false, 25586,
                arrayOf<Class<*>>(ViewHolder::class.java, Integer.TYPE), Void.TYPE).isSupported) {
            return
        }
        // The label is the entity's hour followed by a fixed suffix.
        holder.hourText?.text = hours?.get(position)?.hour + "小时"
        // Both branches set color and background, so a recycled view never keeps the styling of
        // its previous item.
        if (hours?.get(position)?.isCheck == true) {
            holder.hourText?.setTextColor(ContextCompat.getColor(
                holder.itemView.context, R.color.color_FE5101))
            holder.hourText?.setBackgroundResource(R.drawable.bg_4dffdb75_fe5101_r24)
        } else {
            holder.hourText?.setTextColor(ContextCompat.getColor(
                holder.itemView.context, R.color.color_FF4D5663))
            holder.hourText?.setBackgroundResource(R.drawable.bg_ffffff_331c1f21_r24)
        }
        // A new listener is made on every bind and keeps the position from that bind.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun onClick(v: View) {
                // The MethodInfo enter and end calls wrap the click on both the patched and the
                // normal exit.
                MethodInfo.onClickEventEnter(v, PassengerHourSelectAdapter::class.java)
                if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 25587,
                        arrayOf<Class<*>>(View::class.java), Void.TYPE).isSupported) {
                    MethodInfo.onClickEventEnd()
                    return
                }
                ClickTracker.trackClick(v)
                // The listener runs before the flags change, so while it runs the list still holds
                // the previous selection.
                itemClickListener?.onItemClick(position)
                // Clearing every flag and then setting one leaves exactly one item checked; the
                // full rebind then repaints both the old and the new selection.
                for (hour in hours!!) {
                    hour.isCheck = false
                }
                hours?.get(position)?.isCheck = true
                notifyDataSetChanged()
                MethodInfo.onClickEventEnd()
            }
        })
    }

    override fun getItemCount(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
            25585, arrayOf<Class<*>>(), Integer.TYPE)
        if (result.isSupported) {
            return result.result as Int
        }
        // A null list counts as zero rows, so nothing is bound until updateHours supplies data.
        return hours?.size ?: 0
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    companion object {
        // Robust hot-patch redirect
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
