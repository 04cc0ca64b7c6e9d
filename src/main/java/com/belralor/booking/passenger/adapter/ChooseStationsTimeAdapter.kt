/*
 * Shows a list of station times as selectable text rows, each row's selected state read from and
 * written back to its StationTimeEntity. Callers supply data through setStationTimes, and taps
 * toggle the flag on the entity itself.
 */
package com.belralor.booking.passenger.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bonree.sdk.agent.engine.external.Instrumented
import com.belralor.booking.R
import com.belralor.booking.passenger.entity.StationTimeEntity

@Instrumented
class ChooseStationsTimeAdapter : RecyclerView.Adapter<ChooseStationsTimeAdapter.ViewHolder>(){

    /**
     * Starts empty, so getItemCount returns 0 until setStationTimes is called.
     */
    private var stationTimes: List<StationTimeEntity> = emptyList()

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var contentView: TextView? = itemView.findViewById(R.id.tvContent)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Passing false leaves attaching the row to RecyclerView.
        return ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_seat, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val stationTime = stationTimes[position]
        holder.contentView?.text = stationTime.time
        holder.contentView?.isSelected = stationTime.isSelect
        // Tapping a time toggles its selection
        holder.contentView?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                // The toggle changes the entity inside the caller's list.
                stationTime.isSelect = !stationTime.isSelect
                // Rebinding the row makes isSelected show the new flag.
                notifyItemChanged(position)
            }
        })
    }

    override fun getItemCount(): Int {
        return stationTimes.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setStationTimes(list: List<StationTimeEntity>) {
        // The list is kept by reference, so every row is redrawn.
        this.stationTimes = list
        notifyDataSetChanged()
    }
}
