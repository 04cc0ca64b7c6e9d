/*
 * Shows chat actions as pages in a ViewPager2. Each adapter item is one page, a list of
 * ChatPanelEntity laid out four per row in a FlexboxLayout. setData builds a page from three flags
 * and attaches the adapter, setPeerData adds the peer item to the first page, and updatePanelItem
 * edits one item and rebinds its page. Taps go to the setPanelListener listener with the page
 * position and the entity.
 */
package com.belralor.booking.friend.panel

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.belralor.booking.R
import com.belralor.booking.friend.entity.ChatPanelEntity
import app.util2.ScreenUtil
import com.belralor.booking.util.ClickUtils
import com.belralor.booking.util.MKUtils
import com.google.android.flexbox.FlexboxLayout

import chatevent.ChatEventListener

/**
 * @description: im消息面板
 */

class ChatPanelView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Null until setPanelListener runs. Taps before that still set the MKUtils flags but reach no
     * listener.
     */
    private var panelListener: ChatEventListener? = null
    /**
     * The outer list holds pages and each inner list holds one page's items. The adapter reads it
     * directly, so edits appear only after a notify call.
     */
    private var panelEntities: MutableList<List<ChatPanelEntity>> = mutableListOf()
    private var panelAdapter = ChatPanelAdapter()
    private var viewPager: ViewPager2

    init {
        viewPager = ViewPager2(context)
        viewPager.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        (viewPager.getChildAt(0) as? RecyclerView)?.apply {
            overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        }
        addView(viewPager)
    }

    /**
     * @description: 更新某一页中某一项的可点击状态，resId 为 -1 时不更换图标
     */
    fun updatePanelItem(position: Int, index: Int, clickAble: Boolean, resId: Int = -1) {
        // An out-of-range page or item index makes this a no-op instead of throwing. A resId of -1
        // keeps the current icon.
        if (panelEntities.size > position) {
            val panelList = panelEntities[position]
            if (panelList.size > index) {
                panelList[index].clickAble = clickAble
                if (resId != -1) {
                    panelList[index].resId = resId
                }
                // Each adapter item is a whole page, so this rebinds every item on that page, not
                // just the edited one.
                panelAdapter.notifyItemChanged(position)
            }
        }
    }

    fun updatePanelEntities(panelEntities: MutableList<List<ChatPanelEntity>>) {
        this.panelEntities.clear()
        // From here on the view holds the caller's list object, so later changes through either
        // reference are shared. No notify is sent, so nothing redraws until the next bind.
        this.panelEntities = panelEntities
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(
        haveThanksFee: Boolean,
        isShowPeerTips: Boolean,
        haveRide: Boolean
    ) {
        // Items are added in a fixed order. For example, setData(true, true, true) gives
        // thanks_fee, time, location, fee, cancel, report and peer: seven items in rows of four
        // and three. With all flags false, only location, fee, cancel and report remain.
        val panelList = mutableListOf<ChatPanelEntity>()
        // The thanks fee item also needs a ride, so haveThanksFee on its own adds nothing.
        if (haveThanksFee && haveRide) {
            panelList.add(
                ChatPanelEntity(
                    R.drawable.icon_im_action_thanks_fee,
                    "感谢费",
                    "thanks_fee"
                )
            )
        }
        if (haveRide) {
            panelList.add(
                ChatPanelEntity(
                    R.drawable.icon_im_action_time,
                    "协商出发时间",
                    "time"
                )
            )
        }
        panelList.add(ChatPanelEntity(R.drawable.icon_im_action_location, "发送位置", "location"))
        panelList.add(ChatPanelEntity(R.drawable.icon_im_action_pay, "额外费用", "fee"))
        panelList.add(ChatPanelEntity(R.drawable.icon_im_action_cancel, "协商取消行程", "cancel"))
        panelList.add(ChatPanelEntity(R.drawable.icon_im_action_report, "举报", "report"))
        if (isShowPeerTips) {
            panelList.add(ChatPanelEntity(R.drawable.icon_im_action_peer, "邀请同行", "peer"))
        }

        // Appends a new page on each call and keeps earlier pages, so calling setData twice gives
        // two pages.
        panelEntities.add(panelList)
        viewPager.adapter = panelAdapter
        viewPager.adapter?.notifyDataSetChanged()
    }

    /**
     * @description: 设置是否需要展示邀请同行
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setPeerData(isShowPeerTips: Boolean) {
        if (panelEntities != null && panelEntities.size > 0) {
            // 是否展示邀请同行
            var panelList = panelEntities[0]
            // The none check stops repeated calls from adding a second peer item. Passing false
            // never removes one that is already there.
            if (isShowPeerTips && panelList.none { it.type == "peer" }){
                (panelList as? ArrayList<ChatPanelEntity>)?.add(
                    ChatPanelEntity(
                        R.drawable.icon_im_action_peer,
                        "邀请同行",
                        "peer"
                    )
                )
            }

            // Writes back the same list object that was edited in place. The add above takes
            // effect only when that page is an ArrayList at runtime, as the mutableListOf page
            // from setData is.
            panelEntities[0] = panelList
            viewPager.adapter = panelAdapter
        }
        viewPager.adapter?.notifyDataSetChanged()
    }

    fun setPanelListener(click: ChatEventListener) {
        this.panelListener = click
    }

    inner class ChatPanelAdapter :
        RecyclerView.Adapter<ChatPanelAdapter.PanelViewHolder>() {
        inner class PanelViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var flexContainer: FlexboxLayout = itemView.findViewById(R.id.flex_container)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PanelViewHolder {
            val contentView = LayoutInflater.from(parent.context)
                .inflate(R.layout.chat_panel_view, parent, false)
            return PanelViewHolder(contentView)
        }

        @SuppressLint("NotifyDataSetChanged")
        override fun onBindViewHolder(holder: PanelViewHolder, position: Int) {
            // Holders are reused between pages, so old item views are cleared before this page's
            // items are inflated.
            holder.flexContainer.removeAllViews()
            val it = panelEntities[position]
            it.forEachIndexed { index, data ->
                val itemView = LayoutInflater.from(context)
                    .inflate(R.layout.item_chat_panel, holder.flexContainer, false)
                val layoutParams = itemView.layoutParams as FlexboxLayout.LayoutParams
                // A basis just under a quarter of the width fits four items per row, so only
                // indexes 4 and up, the later rows, get the 16 dp top gap.
                layoutParams.flexBasisPercent = 0.2499f
                if (index > 3) {
                    layoutParams.topMargin = ScreenUtil.dpToPxInt(context, 16f)
                }
                holder.flexContainer.addView(itemView, layoutParams)
                val panelName = itemView.findViewById<TextView>(R.id.tv_panel_name)
                panelName.text = data.display
                itemView.findViewById<ImageView>(R.id.img_panel_icon)
                    .background = ContextCompat.getDrawable(context, data.resId)
                // The marker shows for the cancel item until sp_click_im_cancel is true and for
                // the time item until sp_click_im_change_time is true. No other type shows it.
                itemView.findViewById<ImageView>(R.id.img_panel)
                    .visibility = if (data.type == "cancel" && !MKUtils.getBoolean(
                        "sp_click_im_cancel"
                    ) || (data.type == "time" && !MKUtils.getBoolean(
                        "sp_click_im_change_time"
                    ))
                ) View.VISIBLE else View.GONE
                itemView.setOnClickListener {
                    // Taps go through only when ClickUtils.isFastClick(1000) returns false.
                    // Dropped taps set no flags.
                    if (!ClickUtils.isFastClick(1000)) {
                        // position is the page index, not the item index, so the listener tells
                        // items apart by the entity it receives.
                        panelListener?.onItemClick(position, data)
                        // Storing the flag keeps the marker hidden on later binds, and hiding it
                        // here updates the view already on screen without a rebind.
                        when (data.type) {
                            "cancel" -> {
                                MKUtils.putValue("sp_click_im_cancel", true)
                                itemView.findViewById<ImageView>(R.id.img_panel).visibility = View.GONE
                            }

                            "time" -> {
                                MKUtils.putValue("sp_click_im_change_time", true)
                                itemView.findViewById<ImageView>(R.id.img_panel).visibility = View.GONE
                            }
                        }
                    }
                }
            }
        }

        /**
         * There is one adapter item per page, so an empty panelEntities leaves the pager blank.
         */
        override fun getItemCount(): Int {
            return panelEntities.size
        }
    }
}
