/*
 * Shows a list of ReviewTagEntity items in a RecyclerView, one TextView per row reading the tag's
 * content followed by its count. onCreateViewHolder inflates item_evaluation_defect through
 * XMLParseInstrumentation, and onBindViewHolder fills the row for position i from the held list.
 * The constructor list stays in use until setTags replaces it.
 */
package com.belralor.booking.evaluate.adapter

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
 * @desc: 评价低分tag
 */
@Instrumented
class EvaluationDefectAdapter(list: List<ReviewTagEntity>) :
    RecyclerView.Adapter<EvaluationDefectAdapter.ViewHolder>() {
    private var tags: List<ReviewTagEntity> = list

    override fun onBindViewHolder(holder: ViewHolder, i: Int) {
        val entity = tags[i]
        // Content and count are joined by one space, so content "slow" with count 3 reads "slow
        // 3".
        holder.tvEvaluation.text = "${entity.content} ${entity.count}"
    }

    override fun getItemCount(): Int = tags.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val viewHolder =
            ViewHolder(
                XMLParseInstrumentation.inflate(LayoutInflater.from(
                    parent.context
                ), R.layout.item_evaluation_defect, parent, false)
            )
        return viewHolder
    }

    fun setTags(list: List<ReviewTagEntity>) {
        this.tags = list
        // A full refresh is used because the new list may differ from the old one in any row or in
        // length.
        notifyDataSetChanged()
    }

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val tvEvaluation: TextView = v.findViewById(R.id.tvEvaluation)
    }
}
