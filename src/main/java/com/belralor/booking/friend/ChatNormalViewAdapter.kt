/*
 * Shows the answer buttons of a pre-ride message as text buttons and reports taps to an optional
 * listener. How each button looks depends on the message's clicked flag and which index. The
 * adapter never changes these itself, so the caller updates the message and then calls refresh to
 * restyle every row.
 */
package com.belralor.booking.friend

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tortelix.imservice.logic.entity.PreRideInfoMsg
import com.belralor.booking.R
import com.belralor.booking.tinker.app.DiDaApplicationContext

class ChatNormalViewAdapter(var preRideInfoMsg: PreRideInfoMsg, val clickListener: ChatNormalItemClickListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read once at construction. Assigning a new preRideInfoMsg later does not change this list,
     * so the row count and texts stay those of the first message.
     */
    var answers: List<PreRideInfoMsg.Answer> = preRideInfoMsg.answerList

    class ChatNormalHolder(view: View) : RecyclerView.ViewHolder(view) {
        var button: TextView = itemView.findViewById(R.id.tv_normal_button)
    }

    interface ChatNormalItemClickListener{
        fun onAnswerClick(answer: PreRideInfoMsg.Answer, position: Int)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ChatNormalHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_chat_normal_view, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return answers.size
    }

    /**
     * The pre argument is not used; every row is rebound.
     */
    fun refresh(pre: Int){
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val answer: PreRideInfoMsg.Answer = answers[position]
        if (holder is ChatNormalHolder) {
            holder.button.text = answer.buttonText
            // When clicked is 1, the row whose position equals which gets the chosen style and
            // every other row gets the greyed style. Otherwise all rows use the default style. For
            // example, clicked 1 and which 2 marks only the third button.
            if(this.preRideInfoMsg.clicked == 1){
                if (position == this.preRideInfoMsg.which){
                    holder.button.typeface = Typeface.DEFAULT_BOLD
                    holder.button.setTextColor(DiDaApplicationContext.context.resources.getColor(R.color.color_FFFE5101))
                    holder.button.setBackgroundResource(R.drawable.chat_item_reply_click)
                } else {
                    holder.button.typeface = Typeface.DEFAULT_BOLD
                    holder.button.setTextColor(DiDaApplicationContext.context.resources.getColor(R.color.color_B4B5B6))
                    holder.button.setBackgroundResource(R.drawable.chat_item_reply_unclick)
                    holder.button.setPadding(26, 1, 26, 1)
                }
            } else {
                holder.button.typeface = Typeface.DEFAULT
                holder.button.setTextColor(DiDaApplicationContext.context.resources.getColor(R.color.color_1C1F21))
                holder.button.setBackgroundResource(R.drawable.chat_item_reply_default)
            }
            // The listener gets the position this row was bound at; with no listener a tap does
            // nothing.
            holder.button.setOnClickListener { _ ->
                clickListener?.onAnswerClick(answer, position)
            }
        }
    }

}
