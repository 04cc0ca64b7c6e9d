/*
 * Shows a list of sort options as equal-width titles where at most one can be selected at a time,
 * and reports each toggle to a listener. updateSortTypes supplies the entities, and
 * onBindViewHolder binds each entity's title and selected state. A click changes the isSelect
 * flags on the entities themselves, notifies the listener, and then redraws the whole list. The
 * listener has to be set before a click for that click to be reported.
 */
package com.belralor.booking.passenger.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bonree.sdk.agent.engine.external.Instrumented
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation
import com.belralor.booking.R
import com.belralor.booking.passenger.entity.SortTypeEntity

import app.cydeza.CydeZaHelper
import app.util2.ScreenUtil

@Instrumented
class SortTypeAdapter : RecyclerView.Adapter<SortTypeAdapter.ViewHolder>() {

    /**
     * This holds the caller's list by reference, so clicks change the isSelect flags on the
     * caller's own entities.
     */
    private var sortTypes: List<SortTypeEntity> = emptyList()
    private var selectListener: OnSortTypeSelectListener? = null

    override fun getItemCount(): Int {
        return sortTypes.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            XMLParseInstrumentation.inflate(
                LayoutInflater.from(
                    parent.context
                ),
                R.layout.item_passenger_radar_sort_type,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val sortType = sortTypes[position]
        holder.titleView?.text = sortType.title
        holder.titleView?.isSelected = sortType.isSelect
        holder.itemView.setOnClickListener {
            CydeZaHelper.trackClick(it)
            // Only one sort type can be selected at a time; clicking the selected one clears it
            if (sortType.isSelect.not()) {
                // This clears whichever other entry was selected. Because the loop stops at the
                // first match, a list that arrives with several selected entries only loses one of
                // them per click.
                sortTypes.find { type ->
                    type.isSelect
                }?.isSelect = false
                sortType.isSelect = true
            } else {
                sortType.isSelect = false
            }
            // The state is 1 when this click selected the type and 0 when it cleared it.
            selectListener?.onSortTypeSelected(sortType.type, if (sortType.isSelect) 1 else 0)
            // A full refresh is needed because the entry that was deselected may sit at another
            // position.
            notifyDataSetChanged()
        }
    }

    fun updateSortTypes(list: List<SortTypeEntity>) {
        sortTypes = list
        notifyDataSetChanged()
    }

    fun setOnSelectListener(listener: OnSortTypeSelectListener) {
        this.selectListener = listener
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        public var titleView: TextView? = view.findViewById(R.id.tvTitle)

        init {
            // Four items share the screen width minus 50dp
            titleView?.layoutParams?.apply {
                // For example, on a 1080px-wide screen with a density of 3, 50dp is 150px, so each
                // title is (1080 - 150) / 4 = 232px wide.
                width = (ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(view.context, 50)) / 4
            }
        }
    }

    interface OnSortTypeSelectListener {
        fun onSortTypeSelected(type: Int, state: Int)
    }
}
