/*
 * Bottom sheet where the user picks electronic (1) or paper (0) verification and confirms it
 * through listener. onViewCreated binds the views, routes all taps to one handler, builds the
 * agreement text and preselects electronic. The choice is kept only in the layouts' selected
 * flags: selectVerifyType writes them and shows the agreement row only for electronic, and the
 * confirm branch reads them back. Confirming is refused while that row is visible and unticked.
 */
package com.belralor.booking.dialog

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.bonree.sdk.agent.engine.external.Instrumented
import com.belralor.booking.R
import com.belralor.booking.common.dialog.BaseBottomDialogFragment
import com.belralor.booking.common.util.ToastUtil

@Instrumented
class VerifyTypeSelectDialog : BaseBottomDialogFragment(), View.OnClickListener {

    /**
     * Receives 1 for electronic or 0 for paper, as read from the layouts at confirm time.
     */
    interface OnTypeSelectedListener {
        fun onTypeSelected(type: Int)
    }

    private var elecVerifyLayout: ViewGroup? = null
    private var paperVerifyLayout: ViewGroup? = null
    private var protocolCheck: ImageView? = null
    private var protocolText: TextView? = null
    private var protocolGroup: Group? = null
    private var confirmButton: TextView? = null
    /**
     * When null, a confirm tap that passes the agreement check has no effect.
     */
    var listener: OnTypeSelectedListener? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_verify_type_select
    }

    override fun isShowBottomClose(): Boolean {
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
    }

    private fun bindViews(view: View) {
        elecVerifyLayout = view.findViewById(R.id.clElecVerify)
        paperVerifyLayout = view.findViewById(R.id.clPaperVerify)
        protocolCheck = view.findViewById(R.id.ivVerifyProtocol)
        protocolText = view.findViewById(R.id.tvVerifyProtocol)
        protocolGroup = view.findViewById(R.id.groupVerifyProtocol)
        confirmButton = view.findViewById(R.id.btnConfirm)

        elecVerifyLayout?.setOnClickListener(this)
        paperVerifyLayout?.setOnClickListener(this)
        protocolCheck?.setOnClickListener(this)
        confirmButton?.setOnClickListener(this)

        // Build colored protocol text
        activity?.let { act ->
            val sb = SpannableStringBuilder()
            sb.append("查看并同意")
            // Offsets are taken before each append so a span covers only the bracketed title; the
            // first starts at 5, right after the five-character lead-in.
            val start1 = sb.length
            sb.append("《公证处协议》")
            sb.setSpan(NotaryProtocolSpan(act, this), start1, sb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            sb.append("和")
            val start2 = sb.length
            sb.append("《数字证书服务协议》")
            sb.setSpan(DigitalCertProtocolSpan(act, this), start2, sb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            sb.append("，公证保障下，仅需姓名及身份证号进行认证。")
            protocolText?.text = sb
            // Without this movement method taps on the text never reach the spans' onClick.
            protocolText?.movementMethod = LinkMovementMethod.getInstance()
        }

        // Default: 电子认证
        selectVerifyType(1)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.clElecVerify -> selectVerifyType(1)
            R.id.clPaperVerify -> selectVerifyType(0)
            // A missing view compares as not selected, so the first tap ticks it.
            R.id.ivVerifyProtocol -> protocolCheck?.isSelected = protocolCheck?.isSelected != true
            R.id.btnConfirm -> {
                // The group is gone for paper, so paper confirms without the tick.
                if (protocolGroup?.visibility == View.VISIBLE && protocolCheck?.isSelected != true) {
                    ToastUtil.showToast("请查看并同意协议")
                    return
                }
                // Only a selected electronic layout gives 1; anything else, including a missing
                // view, gives 0.
                listener?.onTypeSelected(
                    if (elecVerifyLayout?.isSelected == true) 1
                    else 0
                )
            }
        }
    }

    // 1: electronic verification, 0: paper verification
    private fun selectVerifyType(type: Int) {
        // Any value other than 1 or 0 leaves the selection and agreement row as they were.
        when (type) {
            1 -> {
                elecVerifyLayout?.isSelected = true
                paperVerifyLayout?.isSelected = false
                protocolGroup?.visibility = View.VISIBLE
            }
            0 -> {
                elecVerifyLayout?.isSelected = false
                paperVerifyLayout?.isSelected = true
                protocolGroup?.visibility = View.GONE
            }
        }
    }

    companion object {
        fun newInstance(): VerifyTypeSelectDialog {
            return VerifyTypeSelectDialog()
        }
    }
}
