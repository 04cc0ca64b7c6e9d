/*
 * Bottom dialog asking the user to accept two agreements, offering an agree button and a wait
 * button. Once the view is created, setupViews binds the title, the subtitle and both buttons from
 * the dialog_not_agree layout. It builds the subtitle from styled text with two tappable link
 * segments. Either button tracks the click, dismisses the dialog, then reports the choice to the
 * listener passed to setClickListener.
 */
package com.belralor.booking.login.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.bonree.sdk.agent.engine.external.MethodInfo
import com.belralor.booking.R
import com.belralor.booking.common.dialog.BaseBottomDialogFragment
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import app.cydeza.CydeZaHelper
import app.config.dynamic2.ClickableLinkMovementMethod
import app.config.dynamic2.SpanTextBuilder

/**
 * 公证处协议、数字证书服务协议未同意弹层
 */
class NotAgreeDialog : BaseBottomDialogFragment() {

    companion object {
        /**
         * Passed to every PatchProxy.proxy call here; when the returned result reports
         * isSupported, the method returns at once and its own body is skipped.
         */
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private var titleView: TextView? = null
    private var subTitleView: TextView? = null
    private var agreeView: TextView? = null
    private var waitView: TextView? = null
    /**
     * Stays null until setClickListener runs; button taps still dismiss the dialog but then notify
     * no one.
     */
    private var clickListener: ClickListener? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_not_agree
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // super.onViewCreated and setupViews run only when the proxy does not take over the call.
        if (PatchProxy.proxy(arrayOf(view, savedInstanceState), this, changeQuickRedirect, false, 18115, arrayOf(View::class.java, Bundle::class.java), Void.TYPE).isSupported) return
        super.onViewCreated(view, savedInstanceState)
        setupViews(view)
    }

    fun setClickListener(clickListener: ClickListener) {
        if (PatchProxy.proxy(arrayOf(clickListener), this, changeQuickRedirect, false, 18116, arrayOf(ClickListener::class.java), Void.TYPE).isSupported) return
        this.clickListener = clickListener
    }

    private fun setupViews(view: View) {
        if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 18117, arrayOf(View::class.java), Void.TYPE).isSupported) return
        
        // findViewById can give null, so every later use of these fields goes through ?. and is
        // skipped for a missing view.
        titleView = view.findViewById(R.id.dialog_title)
        subTitleView = view.findViewById(R.id.sub_title)
        agreeView = view.findViewById(R.id.tv_agree)
        waitView = view.findViewById(R.id.tv_wait)

        titleView?.text = "用户协议确认"
        
        // Segments read in append order, with gray lead and tail text around the two darker link
        // segments, each carrying its own URL.
        val spanBuilder = SpanTextBuilder(context)
        spanBuilder.appendColoredText("请认真阅读", Color.parseColor("#FF4D535A"))
        spanBuilder.appendColoredLinkText("《公证处协议》、", Color.parseColor("#FF1C1F21"), "https://web.rideapp.example/web-10ce3er/")
        spanBuilder.appendColoredLinkText("《数字证书服务协议》", Color.parseColor("#FF1C1F21"), "https://web.rideapp.example/web-10ce3fg/")
        spanBuilder.appendColoredText("的全部条款，接受后可开始使用我们的服务。", Color.parseColor("#FF4D535A"))
        
        // The link movement method lets the link spans in this TextView respond to taps.
        subTitleView?.movementMethod = ClickableLinkMovementMethod.getInstance()
        subTitleView?.text = spanBuilder.text

        agreeView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Each enter is paired with onClickEventEnd on both exit paths, the early return
                // included.
                MethodInfo.onClickEventEnter(v, this@NotAgreeDialog::class.java)
                if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 18118, arrayOf(View::class.java), Void.TYPE).isSupported) {
                    MethodInfo.onClickEventEnd(); return
                }
                CydeZaHelper.trackClick(v)
                // Dismissal is requested before the callback, so onAgreeClick runs with the dialog
                // already closing.
                dismiss(); clickListener?.onAgreeClick()
                MethodInfo.onClickEventEnd()
            }
        })
        
        waitView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                MethodInfo.onClickEventEnter(v, this@NotAgreeDialog::class.java)
                if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 18119, arrayOf(View::class.java), Void.TYPE).isSupported) {
                    MethodInfo.onClickEventEnd(); return
                }
                CydeZaHelper.trackClick(v)
                // Same order as the agree button, ending in onWaitClick.
                dismiss(); clickListener?.onWaitClick()
                MethodInfo.onClickEventEnd()
            }
        })
    }

    /**
     * The host implements both callbacks; each is called at most once per tap, after dismiss.
     */
    interface ClickListener {
        fun onAgreeClick(); fun onWaitClick()
    }
}
