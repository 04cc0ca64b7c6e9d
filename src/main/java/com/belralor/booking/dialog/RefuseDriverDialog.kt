/*
 * Shows a bottom dialog whose texts, button labels, click handlers and waiting value all come from
 * a Builder. Builder.create, or the DialogFactory.build lambda, attaches a builder to a new
 * dialog. When the view is created, bindViews fills the views and, for a countdown of zero or
 * more, posts the first MSG_TIME message one second later. CountdownHandler then calls
 * updateWaitTime and posts the message again every second, each time adding one to the builder's
 * countdown and rebuilding the title. onDestroy removes pending messages to end that loop. A
 * dialog without a builder, such as one recreated by the framework, dismisses itself in onStart.
 */
package com.belralor.booking.dialog

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Html
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.belralor.booking.R
import com.belralor.booking.common.dialog.BaseBottomDialogFragment

import app.util.TimeUtils
import app.config.dynamic2.SpanTextBuilder
import app.cydeza.CydeZaHelper

import java.lang.ref.WeakReference

class RefuseDriverDialog : BaseBottomDialogFragment() {
    private var titleView: TextView? = null
    private var messageView: TextView? = null
    private var contentView: TextView? = null
    private var cancelButton: TextView? = null
    private var confirmButton: TextView? = null
    private var imageView: ImageView? = null


    /**
     * The handler reaches the dialog only through a weak reference, so queued messages do not by
     * themselves keep a discarded dialog reachable.
     */
    private var countdownHandler = CountdownHandler(WeakReference(this))
    /**
     * Only Builder.create sets this. Every use below reads it, which is why bindViews is skipped
     * and onStart dismisses the dialog when it was never set.
     */
    private lateinit var builder: Builder
    override fun getLayoutId() = R.layout.dialog_refuse_driver_alert

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState).also { if (this::builder.isInitialized) bindViews(it); }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without this, queued ticks would keep updating and reposting after the dialog is
        // destroyed, for as long as the weak reference still resolves.
        countdownHandler.removeMessages(MSG_TIME)
    }

    override fun onStart() {
        super.onStart()
        if (!this::builder.isInitialized) {
            dismiss()
        }
    }

    class Builder {
        /**
         * Also selects the title form. -2 shows the title alone. -1, the default, shows the fixed
         * waiting prefix with fixed text in place of a time. Zero or more shows a formatted
         * duration and starts the one-second tick.
         */
        private var countdown: Long = -1L
        private var title: String = ""
        private var message: String = ""
        private var content: String? = ""
        private var confirmText: String = ""
        private var cancelText: String = ""
        private var style: Int = 0
        private var mode: Int = -1
        private var cancelListener: View.OnClickListener? = null
        private var confirmListener: View.OnClickListener? = null

        fun setCountdown(countdown: Long) {
            this.countdown = countdown
        }

        fun setTitle(title: String) {
            this.title = title
        }

        fun setMessage(message: String) {
            this.message = message
        }

        fun setContent(content: String?) {
            this.content = content
        }

        fun setConfirmText(confirmText: String) {
            this.confirmText = confirmText
        }

        fun setCancelText(cancelText: String) {
            this.cancelText = cancelText
        }

        fun setStyle(style: Int) {
            this.style = style
        }

        fun setMode(mode: Int) {
            this.mode = mode
        }
        /**取消监听*/
        fun setCancelListener(cancelListener: View.OnClickListener?) {
            this.cancelListener = cancelListener
        }
        /**确认监听*/
        fun setConfirmListener(confirmListener: View.OnClickListener?) {
            this.confirmListener = confirmListener
        }
        fun getCountdown() = countdown
        fun getTitle() = title
        fun getMessage() = message
        fun getContent() = content
        fun getCancelText() = cancelText
        fun getConfirmText() = confirmText

        fun getCancelListener() = cancelListener
        fun getConfirmListener() = confirmListener
        fun getStyle() = style
        fun getMode() = mode
        /**
         * The dialog keeps this same builder object, so later setter calls, including the
         * increments made by updateWaitTime, are visible to it.
         */
        fun create() = RefuseDriverDialog().apply {
            builder = this@Builder
        }
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates the
     * dialog, so ticks run on that thread.
     */
    class CountdownHandler(private var dialogRef: WeakReference<RefuseDriverDialog>? = null) : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            if (msg.what == MSG_TIME) {
                // Both calls go through the weak reference. Once it is cleared, nothing is updated
                // or reposted, and the loop ends.
                dialogRef?.get()?.updateWaitTime()

                dialogRef?.get()?.countdownHandler?.sendEmptyMessageDelayed(MSG_TIME, 1000)
            }
        }
    }

    companion object DialogFactory {
        const val MSG_TIME = 0x1

        /**
         * Applies the caller's lambda to a fresh Builder and returns the dialog that create makes.
         * For example, build { setTitle(t); setCountdown(0) } gives a ticking dialog.
         */
        fun build(block: Builder.() -> Unit): RefuseDriverDialog {
            return Builder().apply(block).create()
        }
    }

    fun getTitleView(): TextView? {
        return titleView
    }

    fun setTitleView(titleView: TextView?) {
        this.titleView = titleView
    }

    fun getMessageView(): TextView? {
        return messageView
    }

    fun setMessageView(messageView: TextView?) {
        this.messageView = messageView
    }

    fun getContentView(): TextView? {
        return contentView
    }

    fun setContentView(contentView: TextView?) {
        this.contentView = contentView
    }

    fun getCancelButton(): TextView? {
        return cancelButton
    }

    fun setCancelButton(cancelButton: TextView?) {
        this.cancelButton = cancelButton
    }

    fun getConfirmButton(): TextView? {
        return confirmButton
    }

    fun setConfirmButton(confirmButton: TextView?) {
        this.confirmButton = confirmButton
    }

    fun getImageView(): ImageView? {
        return imageView
    }

    fun setImageView(imageView: ImageView?) {
        this.imageView = imageView
    }


    private fun bindViews(view: View?) {
        if (view == null) {
            return
        }
        titleView = view.findViewById(R.id.tvTitle)
        messageView = view.findViewById(R.id.tvMsg)
        contentView = view.findViewById(R.id.tvContent)
        cancelButton = view.findViewById(R.id.btCancle)
        confirmButton = view.findViewById(R.id.btConfirm)
        imageView = view.findViewById(R.id.iv)


        // The caller's listener runs first. The dialog then closes with dismissAllowingStateLoss,
        // which does not fail if state has already been saved.
        confirmButton?.setOnClickListener {
            CydeZaHelper.trackViewClick(it)
            builder.getConfirmListener()?.onClick(it)
            dismissAllowingStateLoss()
        }

        cancelButton?.setOnClickListener {
            CydeZaHelper.trackViewClick(it)
            builder.getCancelListener()?.onClick(it)
            dismissAllowingStateLoss()
        }

        // Example with title T: countdown -2 gives only T; -1 gives the prefix, the fixed text, a
        // comma, a newline, then T; 5 gives the prefix, the coloured duration for 5, a comma, a
        // newline, then T.
        titleView?.text = SpanTextBuilder(view.context).apply {
            if (builder.getCountdown().toInt() != -2) {
                appendSpans("车主已等候")

                if (builder.getCountdown().toInt() == -1) {
                    appendSpans("多时")
                } else {
                    appendColoredText(TimeUtils.formatDurationHms(builder.getCountdown()), Color.parseColor("#FFEE7F31"))
                }

                appendSpans("，\n" + builder.getTitle())

            } else {
                appendSpans(builder.getTitle())
            }
        }.text

        messageView?.text = builder.getMessage()
        // Null or empty content leaves contentView with the text set in the layout. Any other
        // content is parsed as HTML.
        builder.getContent()?.takeIf {
            it.isNotEmpty()
        }?.let {
            contentView?.text = Html.fromHtml(it)
        }
        cancelButton?.text = builder.getCancelText()
        confirmButton?.text = builder.getConfirmText()

        // -1 and -2 never start ticking. The first tick comes one second after binding.
        if (builder.getCountdown().toInt() > -1) {
            countdownHandler.sendEmptyMessageDelayed(MSG_TIME, DateUtils.SECOND_IN_MILLIS)
        }
    }

    /**更新等待时间*/
    fun updateWaitTime() {
        // Adds one per call, so a dialog started at 0 formats 1 after the first tick. It always
        // rebuilds the timed form; the -1 and -2 forms are not checked here.
        builder.setCountdown(builder.getCountdown() + 1)

        // If the views were never bound, the redraw is skipped, but the count still advances.
        titleView?.let {
             titleView?.text = SpanTextBuilder(it.context).apply {
                appendSpans("车主已等候")

                appendColoredText(TimeUtils.formatDurationHms(builder.getCountdown()), Color.parseColor("#FFEE7F31"))

                appendSpans("，\n" +  builder.getTitle())

            }.text
        }
    }



}
