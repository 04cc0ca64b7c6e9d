/*
 * Shows an empty-state panel with an image, a title, a subtitle and a tappable content text, and
 * reports taps on the content text together with the current error code. The init block inflates
 * the layout, looks up the four views, remembers the title text from the layout and attaches the
 * click handler. setErrorCode then picks one of three looks. Code 0 restores the layout title,
 * code 4 shows a fixed city notice, and every other code hides the title and shows a retry
 * message, with the subtitle moved under the image.
 */
package com.belralor.booking.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.cydeza.CydeZaHelper
import app.util2.ScreenUtil
import com.bonree.sdk.agent.engine.external.Instrumented
import com.bonree.sdk.agent.engine.external.MethodInfo
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation
import com.belralor.booking.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

@Instrumented
class AssemblySeatEmptyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * These are set once in init from the inflated layout.
     */
    private var contentText: TextView
    private var titleText: TextView
    private var subtitleText: TextView
    private var emptyImage: ImageView
    private var emptyClickListener: EmptyClickListener? = null
    /**
     * This holds the last code passed to setErrorCode and is 0 until then. It is sent back
     * unchanged to onEmptyClick.
     */
    private var errorCode = 0
    /**
     * This keeps the title text as written in the layout, so that code 0 can bring it back after
     * code 4 has replaced it.
     */
    private var defaultTitleText: CharSequence = ""

    interface EmptyClickListener {
        fun onEmptyClick(errorCode: Int)
    }

    init {
        // Inflation must come first, because the lookups below find nothing before it.
        // defaultTitleText must also be read before any setErrorCode call changes the title.
        inflateLayout()
        contentText = findViewById(R.id.tvEmptyContent)
        titleText = findViewById(R.id.tvEmptyTitle)
        defaultTitleText = titleText.text
        subtitleText = findViewById(R.id.tvEmptyTitle1)
        emptyImage = findViewById(R.id.imgEmpty)
        // Only the content text is tappable; taps on the image, title or subtitle are not
        // reported.
        contentText.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                MethodInfo.onClickEventEnter(view, AssemblySeatEmptyView::class.java)
                if (PatchProxy.proxy(
                        arrayOf(view as Any?),
                        this,
                        changeQuickRedirect,
                        false,
                        34826,
                        arrayOf<Class<*>>(View::class.java),
                        Void.TYPE
                    ).isSupported
                ) {
                    MethodInfo.onClickEventEnd()
                    return
                }
                CydeZaHelper.trackClick(view)
                // Without a listener, the tap is passed to CydeZaHelper.trackClick and otherwise
                // ignored.
                if (emptyClickListener != null) {
                    emptyClickListener!!.onEmptyClick(errorCode)
                }
                MethodInfo.onClickEventEnd()
            }
        })
    }

    fun setEmptyClickListener(emptyListener: EmptyClickListener) {
        if (PatchProxy.proxy(
                arrayOf<Any>(emptyListener),
                this,
                changeQuickRedirect,
                false,
                34823,
                arrayOf<Class<*>>(EmptyClickListener::class.java),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        emptyClickListener = emptyListener
    }

    fun setErrorCode(errorCode: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any>(errorCode),
                this,
                changeQuickRedirect,
                false,
                34825,
                arrayOf<Class<*>>(Int::class.javaPrimitiveType!!),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        this.errorCode = errorCode
        // Each case sets the image, the subtitle and content texts and the subtitle's constraint,
        // so a later call replaces the earlier look. The last case does not set the title text or
        // the content typeface, so these stay as an earlier call or the layout left them.
        when (errorCode) {
            0 -> {
                emptyImage.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.leidaye_kongzhuangtai_1
                    )
                )
                titleText.visibility = VISIBLE
                titleText.text = defaultTitleText
                subtitleText.text = " 前往"
                contentText.text = "预约顺风车"
                contentText.typeface = Typeface.DEFAULT_BOLD
                // The cast only holds while the subtitle's parent is a ConstraintLayout. Here the
                // subtitle is aligned with the title's left edge, with 0 dp top margin and 12 dp
                // left margin.
                val params: ConstraintLayout.LayoutParams = subtitleText.getLayoutParams() as ConstraintLayout.LayoutParams
                params.leftToLeft = R.id.tvEmptyTitle
                params.topMargin = ScreenUtil.dpToPx(getContext(), 0)
                params.leftMargin = ScreenUtil.dpToPx(getContext(), 12)
                subtitleText.setLayoutParams(params)
            }
            // This case matches code 0 except for the image and texts, including the title text
            // that replaces the remembered default.
            4 -> {
                emptyImage.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.img_city_close
                    )
                )
                titleText.visibility = VISIBLE
                titleText.text = "当前城市暂未开通，敬请期待，"
                subtitleText.text = " 你可以前往"
                contentText.text = "去预约顺风车"
                contentText.typeface = Typeface.DEFAULT_BOLD
                val params: ConstraintLayout.LayoutParams = subtitleText.getLayoutParams() as ConstraintLayout.LayoutParams
                params.leftToLeft = R.id.tvEmptyTitle
                params.topMargin = ScreenUtil.dpToPx(getContext(), 0)
                params.leftMargin = ScreenUtil.dpToPx(getContext(), 12)
                subtitleText.setLayoutParams(params)
            }
            else -> {
                emptyImage.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.img_place_the_orde_retry
                    )
                )
                // With the title gone, the subtitle is re-anchored to the image's left edge, with
                // 10 dp top margin and no left margin.
                titleText.visibility = GONE
                subtitleText.text = "服务器开小差了，"
                contentText.text = "点击重试"
                val params: ConstraintLayout.LayoutParams = subtitleText.getLayoutParams() as ConstraintLayout.LayoutParams
                params.leftToLeft = R.id.imgEmpty
                params.topMargin = ScreenUtil.dpToPx(getContext(), 10)
                params.leftMargin = ScreenUtil.dpToPx(getContext(), 0)
                subtitleText.setLayoutParams(params)
            }
        }
    }

    /**
     * This is public, but init already calls it, and each call adds another copy of the layout's
     * views to this view.
     */
    fun inflateLayout() {
        if (PatchProxy.proxy(
                arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                false,
                34824,
                arrayOfNulls<Class<*>?>(0),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        val context = context
        if (context != null) {
            val layoutInflater = LayoutInflater.from(context)
            if (layoutInflater !is LayoutInflater) {
                layoutInflater.inflate(R.layout.view_assembly_empty, this, true)
            } else {
                XMLParseInstrumentation.inflate(
                    layoutInflater,
                    R.layout.view_assembly_empty,
                    this,
                    true
                )
            }
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
