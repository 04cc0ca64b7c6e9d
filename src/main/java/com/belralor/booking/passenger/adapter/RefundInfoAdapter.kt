/*
 * Shows cancellation tips as one text row each, styling the first match of each tip's highlight
 * text in bold and a fixed color. Callers push data through setCancelTips, which swaps the list
 * and redraws. onBindViewHolder then hands each entry to the inner holder, which builds the text
 * with the adapter's context.
 */
package com.belralor.booking.passenger.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.config.dynamic2.SpanTextBuilder
import com.tortelix.order.service.data.api.response.carpool.item.CancelTipEntity
import com.belralor.booking.R

class RefundInfoAdapter(private val context: Context) :
        RecyclerView.Adapter<RefundInfoAdapter.CancelTipViewHolder>() {
    /**
     * Starts empty, so the count is 0 until setCancelTips gets a non-null list.
     */
    private var cancelTips: List<CancelTipEntity> = emptyList()

    override fun getItemCount() = cancelTips.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            CancelTipViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_refund_info,parent,false))

    override fun onBindViewHolder(holder: CancelTipViewHolder, position: Int) {
        if(position < 0 || position >= cancelTips.size){
            return
        }
        holder.bind(cancelTips[position])
    }

    fun setCancelTips(tips: List<CancelTipEntity>?) {
        // A null list keeps the current rows instead of clearing them.
        if(tips == null){
            return
        }
        this.cancelTips = tips
        // Redraws every row because the whole list is replaced.
        notifyDataSetChanged()
    }

    inner class CancelTipViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val contentView: TextView? = view.findViewById(R.id.tvContent)

        fun bind(cancelTip: CancelTipEntity?) {
            if(cancelTip == null){
                return
            }
            // Turn escaped "\n" sequences into real line breaks
            val content = cancelTip.context?.replace(Regex("\\\\n"), "\n") ?: ""
            // A null context field becomes "", so the row is blank.
            val highlight = cancelTip.highlight
            // An empty or null highlight, or one not found in the content, falls back to plain
            // text.
            if(!TextUtils.isEmpty(highlight) && content.contains(highlight!!)){
                // For content "Fee 5 now" and highlight "5", index is 4, giving the pieces "Fee ",
                // "5" and " now". Only the first match is styled.
                val index = content.indexOf(highlight)
                val span = SpanTextBuilder(context)
                span.appendSpans(content.substring(0,index))
                span.appendBoldColoredText(content.substring(index,index + highlight.length),ContextCompat.getColor(context,R.color.color_FF7700))
                span.appendSpans(content.substring(index + highlight.length,content.length))
                contentView?.text = span.getText()
            } else {
                contentView?.text = content
            }
        }
    }
}
