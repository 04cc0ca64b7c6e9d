/*
 * Lists either quick phrases or pre-ride suggestions from one list of string entities, choosing
 * each row's layout from its msgType. Binding fills the row text and wires taps to an optional
 * listener, which receives the item, its position and flags telling which kind of row was tapped.
 * Deleting only signals the listener. The list changes only through removeItem or updateDataList,
 * and each of these rebinds every row.
 */
package com.belralor.booking.friend

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belralor.booking.R
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.msg.entity.BaseStringEntity
import com.belralor.booking.widget.sidesDeleteView.SidesDeleteLayout

class ChatTempMsgAdapter(val listType: Int, var dataList: ArrayList<BaseStringEntity>, val clickListener: ChatTempMsgListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class PhrasesHolder(view: View) : RecyclerView.ViewHolder(view) {
        var sidesDeleteLayout: SidesDeleteLayout = itemView.findViewById(R.id.sidesDeleteLayout)
        var phrasesText: TextView = itemView.findViewById(R.id.tvPhrases)
        var deleteButton: TextView = itemView.findViewById(R.id.btDelete)
    }

    class ChatPreRideListHolder(view: View) : RecyclerView.ViewHolder(view) {
        var rideText: TextView = itemView.findViewById(R.id.tv_chat_pre_ride_item)
        var itemLayout:LinearLayout = itemView.findViewById(R.id.item_view)
        var timeIcon:ImageView = itemView.findViewById(R.id.img_time)
    }


    interface ChatTempMsgListener {
        fun onItemDelete(dataPosition: Int)

        fun onEntityClick(baseStringEntity: BaseStringEntity, position: Int, type: Int, isPreChat: Boolean, messageType: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 0) {
            return PhrasesHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_phrases, parent, false)
            )
        } else {
            return ChatPreRideListHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_chat_pre_list, parent, false)
            )
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Items with msgType null or -1 become phrase rows (type 0), and any other value, such as 0 or
     * 1, gives a pre-ride row (type 1). onCreateViewHolder relies on exactly these two values.
     */
    override fun getItemViewType(position: Int): Int {
        val entity = dataList[position]
        if (entity?.msgType ?: -1 == -1) {
            return 0
        } else {
            return 1
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val entity = dataList[position]
        if (holder is PhrasesHolder) {
            // Swiping open the delete button is allowed only when delType is above 0; a null
            // entity or null delType counts as 0.
            holder.sidesDeleteLayout.setSwipeEnable(when {
                (entity?.delType ?: 0) <= 0 -> false
                else -> true
            })
            entity?.apply {
                // html_string takes priority over string. When both are empty, the text view is
                // cleared.
                when {
                    !StringUtils.isEmpty(html_string) -> {
                        holder.phrasesText.text = Html.fromHtml(html_string)
                    }
                    !StringUtils.isEmpty(string) -> {
                        holder.phrasesText.text = string
                    }
                    else -> {
                        holder.phrasesText.text = ""
                    }
                }
                // Reports the deletion with the position captured at bind time, then closes the
                // swiped row. The adapter does not remove the item itself.
                holder.deleteButton.setOnClickListener { view ->
                    clickListener?.onItemDelete(position)
                    holder.sidesDeleteLayout.close()
                }
                // Phrase taps pass -1 as type and messageType and false for isPreChat, which sets
                // them apart from pre-ride taps.
                holder.phrasesText.setOnClickListener { view ->
                    clickListener?.onEntityClick(entity, position, -1, false, -1)
                }
            }
        } else if (holder is ChatPreRideListHolder) {
            entity?.apply {
                when {
                    !StringUtils.isEmpty(html_string) -> {
                        holder.rideText.text = Html.fromHtml(html_string)
                    }
                    !StringUtils.isEmpty(string) -> {
                        holder.rideText.text = string
                    }
                    else -> {
                        holder.rideText.text = ""
                    }
                }
                // The time icon shows only for msgType 1; any other value on a pre-ride row hides
                // it.
                if(msgType == 1){
                    holder.timeIcon.visibility = View.VISIBLE
                } else {
                    holder.timeIcon.visibility = View.GONE
                }
                // Pre-ride taps pass the adapter's listType, true for isPreChat and the entity's
                // own messageType.
                holder.itemLayout.setOnClickListener { view ->
                    clickListener?.onEntityClick(entity, position, listType, true, messageType)
                }

            }
        }
    }

    /**
     * A position outside the list throws IndexOutOfBoundsException. The full rebind that follows
     * refreshes the positions captured by every row's click listeners, so later taps point at the
     * shifted items.
     */
    fun removeItem(position: Int) {
        dataList.removeAt(position)
        updateDataList(dataList, position)
    }


    /**
     * Keeps the passed list itself, not a copy, so later changes to it by the caller appear on the
     * next bind. The position argument is not used.
     */
    fun updateDataList(dataList: ArrayList<BaseStringEntity>, position: Int) {
        this.dataList = dataList
        notifyDataSetChanged()
    }
}
