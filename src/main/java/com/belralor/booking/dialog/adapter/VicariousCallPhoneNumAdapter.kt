/*
 * Shows phone-number strings in a RecyclerView, where tapping a number's text selects it and
 * tapping its icon removes it. Each tap rebuilds the adapter's list, redraws every row and reports
 * the new list, passed through GsonUtil.f, to the one NotificationCenter set with setListener, if
 * any.
 */
package com.belralor.booking.dialog.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belralor.booking.R
import com.tortelix.imservice.util.GsonUtil

class VicariousCallPhoneNumAdapter : RecyclerView.Adapter<VicariousCallPhoneNumAdapter.ViewHolder>() {
    private var dataList: MutableList<String> = mutableListOf()

    private var listener : NotificationCenter? = null

    /**
     * The caller's list is stored by reference, but taps assign new lists, so later taps never
     * change the caller's list.
     */
    fun setData(list: MutableList<String>) {
        dataList = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_vicarious_dialog_phone, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val phoneNum = dataList[position]
        holder.phoneText?.text = phoneNum
        // The handler captures the number string, not the position, so it acts on the right entry
        // even after the list is reordered.
        holder.phoneText?.setOnClickListener {
            selectPhone(phoneNum)
        }
        holder.closeButton?.setOnClickListener {
            removePhone(phoneNum)
        }
    }

    // Moves the chosen number to the front of the list
    private fun selectPhone(phone: String){
        val temp = mutableListOf(phone)
        // Every copy equal to phone is dropped, so duplicates merge: [a,b,a] with a selected
        // becomes [a,b].
        dataList.filter { phone != it }.forEach(){
            temp.add(it)
        }
        dataList = temp
        notifyDataSetChanged()
        listener?.onSelect(GsonUtil.f(dataList),phone)
    }

    private fun removePhone(phone: String){
        val temp = mutableListOf<String >()
        // Every copy equal to phone goes, so [a,b,a] with a removed becomes [b].
        dataList.filter { phone != it }.forEach(){
            temp.add(it)
        }
        dataList = temp
        // isEnd is true only once the last number is removed; unlike selectPhone, the listener
        // runs before the redraw.
        listener?.onRemove(GsonUtil.f(dataList),dataList.size==0)
        notifyDataSetChanged()
    }
    override fun getItemCount(): Int {
        return dataList.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var phoneText: TextView? = itemView.findViewById(R.id.tvPhoneNum)
        var closeButton: ImageView? = itemView.findViewById(R.id.ivClose)
    }


    fun setListener(listener: NotificationCenter) {
        this.listener = listener
    }

    interface NotificationCenter{
        fun onSelect(phoneDataStr:String,phone:String)
        fun onRemove(phoneDataStr:String,isEnd :Boolean)
    }
}
