/*
 * A bottom-sheet dialog whose text, button labels and click callbacks all come from a Builder,
 * which must be attached before the dialog is shown. Callers fill the Builder through create, and
 * build attaches it to a new dialog. onCreateView then calls bindViews, which reads the Builder to
 * fill the views and wire both buttons. When no title is given, the title becomes a waiting-time
 * sentence built from countdown and detail. For a non-negative countdown, a handler ticks once per
 * second: each tick calls refreshCountdown, which adds a second and redraws the title, and
 * onDestroy stops the ticks.
 */
package com.belralor.booking.dialog

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.belralor.booking.R
import com.belralor.booking.common.dialog.BaseBottomDialogFragment
import com.belralor.booking.common.util.TimeFormatUtils
import app.ui.SpannableTextBuilder
import java.lang.ref.WeakReference

class RefuseDriverNewDialog : BaseBottomDialogFragment() {
    var titleView: TextView? = null
    var messageView: TextView? = null
    var contentView: TextView? = null
    var cancelButton: TextView? = null
    var confirmButton: TextView? = null

    var iconView: ImageView? = null
    /**
     * Set only by Builder.build, so an instance not made through build throws on first access.
     * refreshCountdown writes countdown back into this same object.
     */
    private lateinit var builder: Builder

    // 每秒刷新一次等待时长
    private class DialogHandler(private var dialogRef: WeakReference<RefuseDriverNewDialog>? = null) :
        Handler() {
        /**
         * Holds the dialog weakly so queued messages don't keep it alive. Each message 1 redraws
         * the title and queues the next one 1000 ms later, so the loop repeats until the dialog is
         * gone or onDestroy removes the messages.
         */
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1) {
                dialogRef?.get()?.refreshCountdown()
                dialogRef?.get()?.handler?.sendEmptyMessageDelayed(1, 1000)
            }
        }
    }

    /**
     * Uses Handler's no-argument constructor, so it is bound to the looper of the thread that
     * creates the dialog.
     */
    private val handler = DialogHandler(WeakReference(this))

    fun bindViews(rootView: View?) {
        if (rootView == null) return

        titleView = rootView.findViewById(R.id.tvTitle)
        messageView = rootView.findViewById(R.id.tvMsg)
        contentView = rootView.findViewById(R.id.tvContent)
        cancelButton = rootView.findViewById(R.id.btCancle)
        confirmButton = rootView.findViewById(R.id.btConfirm)
        iconView = rootView.findViewById(R.id.iv)

        // Both buttons call the caller's listener first and then dismiss, allowing state loss so a
        // click after state is saved does not throw. A null listener just dismisses.
        confirmButton?.setOnClickListener {
            builder.confirmListener?.onClick(it)
            dismissAllowingStateLoss()
        }
        cancelButton?.setOnClickListener {
            builder.cancelListener?.onClick(it)
            dismissAllowingStateLoss()
        }

        //判断title是否为空，为空时显示等待时长
        if (!TextUtils.isEmpty(builder.title)) {
            titleView?.text = Html.fromHtml(builder.title)
        } else {
            var spannable: SpannableTextBuilder = SpannableTextBuilder(rootView.getContext())
            // countdown -2 shows only detail, and -1 shows the fixed waiting phrase with no
            // duration. Any other value, for example 125, gives the prefix, then the colored
            // formatted duration of 125, then a comma, a line break and detail.
            if (builder.countdown.toInt() != -2) {
                spannable.appendSpans("车主已等候")
                if (builder.countdown.toInt() == -1) spannable.appendSpans("多时") else spannable
                    .appendColored(
                        TimeFormatUtils.formatChineseDuration(builder.countdown),
                        Color.parseColor("#FFEE7F31"
                        )
                    )
                spannable.appendSpans("，\n" + builder.detail)
            } else {
                spannable.appendSpans(builder.detail)
            }
            titleView?.text = spannable.text
        }
        messageView?.text = builder.message

        // A null or empty content leaves whatever text the layout already has.
        builder.content?.let { content ->
            if (!content.isNullOrEmpty()) {
                contentView?.text = Html.fromHtml(content)
            }
        }

        cancelButton?.text = (builder.cancelText)
        confirmButton?.text = (builder.confirmText)

        // Only non-negative countdowns start ticking. -1 and -2 produce static text.
        if (builder.countdown.toInt() > -1) {
            handler.sendEmptyMessageDelayed(1, 1000)
        }
    }

    fun refreshCountdown() {
        //判断title是否为空，为空时刷新等待时长
        if (!TextUtils.isEmpty(builder.title)) {
            titleView?.text = Html.fromHtml(builder.title)
        } else {
            // Adds one second per tick, so 59 becomes 60. The special -1 and -2 branches of
            // bindViews are not repeated here.
            builder.countdown = builder.countdown + 1
            titleView?.let { view ->
                var spannable: SpannableTextBuilder = SpannableTextBuilder(view.context)
                spannable.appendSpans("车主已等候")
                spannable.appendColored(
                    TimeFormatUtils.formatChineseDuration(builder.countdown),
                    Color.parseColor("#FFEE7F31")
                )
                spannable.appendSpans("，\n" + builder.detail)
                titleView?.text = spannable.text
            }
        }
    }


    override fun getLayoutId() = R.layout.dialog_refuse_driver_new_alert


    class Builder {
        var flag = 0
        var cancelListener: View.OnClickListener? = null
        var confirmListener: View.OnClickListener? = null
        var title: String = ""
        var countdown: Long = -1
        var detail: String = ""
        var message: String = ""
        var content: String? = ""
        var confirmText: String = ""
        var cancelText: String = ""
        var maxSeconds: Int = -1

        /**
         * Stores this Builder itself rather than a copy, so the dialog and the Builder share
         * countdown.
         */
        fun build(): RefuseDriverNewDialog {
            return RefuseDriverNewDialog().also {
                it.builder = this
            }
        }
    }

    companion object {
        /**
         * Runs block on a fresh Builder, then builds.
         */
        fun create(block: Builder.() -> Unit): RefuseDriverNewDialog {
            return Builder()
                .apply(block)
                .build()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // bindViews skips everything if the base class returns no view.
        return super.onCreateView(inflater, container, savedInstanceState).also {
            bindViews(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending tick so refreshCountdown is not called after destroy.
        handler.removeMessages(1)
    }

    override fun onStart() {
        super.onStart()
        // builder 未初始化时抛出异常
        builder
    }
}
