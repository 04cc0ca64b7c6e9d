package com.sollazo.ad.view.notice

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.sollazo.ad.databinding.NoticeBannerBinding
import com.sollazo.ad.utils.LogUtils

/**
 * The notice bar view that NoticeBanner mounts: icon, title and optional description. A tap is
 * reported with its view-local point to the action listener.
 */
class UserController @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val binding: NoticeBannerBinding = NoticeBannerBinding.inflate(LayoutInflater.from(context), this)

    var actionListener: ((Float, Float) -> Unit)? = null

    fun setOnNoticeActionListener(listener: (Float, Float) -> Unit) {
        actionListener = listener
    }

    fun loadIcon(url: String?) {
        if (url.isNullOrBlank()) {
            binding.ivNoticeIcon.setImageDrawable(null)
            return
        }
        try {
            Glide.with(binding.ivNoticeIcon).load(url).into(binding.ivNoticeIcon)
        } catch (e: Exception) {
            LogUtils.e(TAG, "loadIcon 异常: ${e.message}")
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return when (event.actionMasked) {
            // Consuming DOWN is needed for the matching UP to be delivered to this view.
            MotionEvent.ACTION_DOWN -> true
            MotionEvent.ACTION_UP -> {
                actionListener?.invoke(event.x, event.y)
                true
            }
            else -> super.onTouchEvent(event)
        }
    }

    private companion object {
        const val TAG = "ATFO_NoticeView"
    }
}
