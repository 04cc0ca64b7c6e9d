/*
 * Bottom sheet dialog that asks a user who has not yet accepted the terms to do so. It shows a
 * subtitle mixing plain colored text with tappable links to each agreement page, plus agree and
 * wait buttons. Views are bound in onViewCreated. Each button first dismisses the dialog and then
 * notifies the listener given to setClickListener, so that listener has to be set before the user
 * can tap.
 */
package com.belralor.booking.login.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.belralor.booking.R
import com.belralor.booking.app.AppConfig
import com.belralor.booking.common.dialog.BaseBottomDialogFragment
import app.config.dynamic2.ClickableLinkMovementMethod
import app.ui.SpannableTextBuilder

class LoginNotAgreeDialog : BaseBottomDialogFragment() {
    private var subTitleView: TextView? = null
    private var agreeView: TextView? = null
    private var waitView: TextView? = null
    /**
     * Null until setClickListener is called. The button handlers use a safe call, so with no
     * listener a tap only closes the dialog.
     */
    private var clickListener: OnDialogClickListener? = null

    interface OnDialogClickListener {
        fun onAgree()
        fun onWait()
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_not_agree
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
    }

    private fun initViews(view: View) {
        subTitleView = view.findViewById(R.id.sub_title)
        agreeView = view.findViewById(R.id.tv_agree)
        waitView = view.findViewById(R.id.tv_wait)

        // Builds the subtitle as spans appended in reading order: gray prose, dark link labels,
        // then gray joining text. The three agreement links share one base page and differ only in
        // the type query value, which is 2, 1 and 3 in the order shown.
        var sptBuilder = SpannableTextBuilder(context).apply {
            // 协议部分
            appendColored(
                "未注册手机号登录后自动生成账号，请认真阅读",
                Color.parseColor("#FF4D535A")
            )
            appendLinkWebview(
                "《注册协议》、", Color.parseColor("#FF1C1F21"),
                AppConfig.getH5Url("web-public-lawrules/") + "?type=2"
            )
            appendLinkWebview(
                "《隐私政策》", Color.parseColor("#FF1C1F21"),
                AppConfig.getH5Url("web-public-lawrules/") + "?type=1"
            )
            appendLinkWebview(
                "《合乘协议》", Color.parseColor("#FF1C1F21"),
                AppConfig.getH5Url("web-public-lawrules/") + "?type=3"
            )
            appendColored(
                "及",
                Color.parseColor("#FF4D535A")
            )
            appendLinkWebview(
                "《星途科技接入第三方目录》",
                Color.parseColor("#FF1C1F21"),
                "https://web.example/web/baseh5/go/code/1k2BH"
            )
            appendColored(
                "的全部条款，接受后可开始使用我们的服务。",
                Color.parseColor("#FF4D535A")
            )
        }

        // The link movement method lets the link spans receive taps. Without it the spans would be
        // drawn but would not respond.
        subTitleView?.movementMethod = ClickableLinkMovementMethod.getInstance()
        subTitleView?.text = sptBuilder.text

        // Dismiss runs before the callback, so the listener runs while the dialog is already
        // closing. The wait button below follows the same order.
        agreeView?.setOnClickListener {
            dismiss()
            clickListener?.onAgree()
        }

        waitView?.setOnClickListener {
            dismiss()
            clickListener?.onWait()
        }
    }

    fun setClickListener(clickListener: OnDialogClickListener) {
        this.clickListener = clickListener
    }
}
