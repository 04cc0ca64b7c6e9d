/*
 * Fills a RecyclerView with praise tags, each row showing an image, a count and a title from one
 * ReviewTagEntity. onCreateViewHolder inflates item_evaluation_praise through
 * XMLParseInstrumentation, and the ViewHolder looks up the three views once. onBindViewHolder then
 * copies the entity at position i into them. setTags swaps the whole list and asks for a full
 * rebind.
 */
package com.belralor.booking.evaluate.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bonree.sdk.agent.engine.external.Instrumented
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation
import com.tortelix.order.service.data.api.response.carpool.item.ReviewTagEntity
import com.belralor.booking.R

import app.device2.ImageLoader

/**
 * @desc: 评价好评tag
 */
@Instrumented
class EvaluationPraiseAdapter(list: List<ReviewTagEntity>) :
    RecyclerView.Adapter<EvaluationPraiseAdapter.ViewHolder>() {
    private var tags: List<ReviewTagEntity> = list

    override fun onBindViewHolder(holder: ViewHolder, i: Int) {
        val entity = tags[i]
        // The count is converted with toString, so it shows as a plain number such as 5.
        holder.tvEvaluationCount.text = entity.count.toString()
        // TextUtils.isEmpty is true for null as well as for zero length, so a missing content
        // falls back to the empty string.
        holder.tvEvaluationTitle.text =
                if (TextUtils.isEmpty(entity.content)) "" else entity.content
        // The image is requested on every bind, using the img_url of the entity now at this
        // position.
        ImageLoader.loadImage(entity.img_url, holder.ivEvaluation)
    }

    override fun getItemCount(): Int = tags.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val viewHolder =
            ViewHolder(
                XMLParseInstrumentation.inflate(LayoutInflater.from(
                    parent.context
                ), R.layout.item_evaluation_praise, parent, false)
            )
        return viewHolder
    }

    fun setTags(list: List<ReviewTagEntity>) {
        this.tags = list
        notifyDataSetChanged()
    }

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val ivEvaluation: ImageView = v.findViewById(R.id.ivEvaluation)
        val tvEvaluationCount: TextView = v.findViewById(R.id.tvEvaluationCount)
        val tvEvaluationTitle: TextView = v.findViewById(R.id.tvEvaluationTitle)
    }
}
