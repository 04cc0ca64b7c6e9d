/*
 * Shows ReviewTagEntity items as styled labels, each with the tag's content and count, and picks
 * the label style from the type given at construction. onCreateViewHolder inflates
 * item_evaluation_list through XMLParseInstrumentation. onBindViewHolder sets the background and
 * text color before the text. setTags swaps the whole list and asks for a full rebind.
 */
package com.belralor.booking.evaluate.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bonree.sdk.agent.engine.external.Instrumented
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation
import com.tortelix.order.service.data.api.response.carpool.item.ReviewTagEntity
import com.belralor.booking.R

/**
 * @desc: 好评标签、批评标签
 */
@Instrumented
class EvaluationListAdapter(private var type: Int, list: List<ReviewTagEntity>) :
    RecyclerView.Adapter<EvaluationListAdapter.ViewHolder>() {
    private var tags: List<ReviewTagEntity> = list

    override fun onBindViewHolder(holder: ViewHolder, i: Int) {
        // Type 1 selects the bg_4dffdb75_r24 background and its text color, and every other value
        // falls to the else branch. Both branches set both the background and the color, so a
        // recycled row never keeps the other style.
        if (1 == type) {
            holder.tvEvaluation.setBackgroundResource(R.drawable.bg_4dffdb75_r24)
            holder.tvEvaluation.setTextColor(Color.parseColor("#FF7700"))
        } else {
            holder.tvEvaluation.setBackgroundResource(R.drawable.bg_e6eefe_r24)
            holder.tvEvaluation.setTextColor(Color.parseColor("#465C9D"))
        }
        val entity = tags[i]
        // Content and count are joined by one space, as in "quick 12".
        holder.tvEvaluation.text = "${entity.content} ${entity.count}"
    }

    override fun getItemCount(): Int = tags.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val viewHolder =
            ViewHolder(
                XMLParseInstrumentation.inflate(LayoutInflater.from(
                    parent.context
                ), R.layout.item_evaluation_list, parent, false)
            )
        return viewHolder
    }

    fun setTags(list: List<ReviewTagEntity>) {
        this.tags = list
        notifyDataSetChanged()
    }

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val tvEvaluation: TextView = v.findViewById(R.id.tvEvaluation)
    }
}
