/*
 * Binds a RecyclerView row that shows a title, an avatar image and a detail icon whose click opens
 * a web page. The title is set during bind, while the avatar image is loaded later, once the main
 * thread's message queue becomes idle.
 */
package com.belralor.booking.home.viewholder

import android.os.Looper
import android.os.MessageQueue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.analytics.events.ApiConfig
import app.cydeza.CydeZaHelper
import app.device2.ImageLoader
import com.belralor.booking.R
import com.belralor.booking.common.activity.WebviewActivity
import com.tortelix.order.service.logic.modle.EcoModelTitleModel

class EcoModeTipViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var titleView: TextView? = null
    var avatarView: ImageView? = null
    var detailView: ImageView? = null

    init {
        avatarView = itemView.findViewById(R.id.ivAvatars)
        titleView = itemView.findViewById(R.id.tvTitle)
        detailView = itemView.findViewById(R.id.ivDetail)
        // A single shared listener object serves every holder, since it keeps no per-row state and
        // takes its context from the clicked view.
        detailView?.setOnClickListener(OpenWebClickListener)
    }

    fun bind(item: EcoModelTitleModel?) {
        // A null item or a null title shows an empty string.
        titleView?.text = item?.title ?: ""
        //主线程空闲时再加载图片
        Looper.myQueue().addIdleHandler(object : MessageQueue.IdleHandler {
            override fun queueIdle(): Boolean {
                ImageLoader.loadBitmapRes(
                    R.drawable.icon_invitation,
                    avatarView
                )
                // Returning false removes the handler after one run, but every bind call adds a
                // new handler, so each rebind queues another image load.
                return false
            }
        })
    }

    fun setBackgroundWhite(isBg: Boolean) {
        // Passing 0 as the resource clears the background instead of applying a color.
        itemView.setBackgroundResource(if (isBg) R.color.white else 0)
    }

    internal object OpenWebClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // The click is tracked before the web page is opened.
            CydeZaHelper.trackClick(v)
            WebviewActivity.start(
                v.context,
                ApiConfig.getWebUrl("web/baseh5/go/code/MinHb"),
                "",
                false,
                false,
                false
            )
        }
    }
}
