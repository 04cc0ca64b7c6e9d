/*
 * Guides the passenger before face detection with a bottom dialog that holds a rules link, a
 * confirm button and a cancel button. onViewCreated wires the clicks and builds a ten-second
 * countdown, which rewrites the confirm label every second and starts once the button's posted
 * task runs. Confirm, cancel and dismiss each cancel the timer and set it to null. Cancellation is
 * reported to the cancel listener from both the cancel button and the BottomDialog's own cancel
 * callback. Both listeners are supplied through setters and kept only in fields.
 */
package com.belralor.booking.passenger.dialog

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.belralor.booking.R
import com.belralor.booking.common.activity.WebviewActivity
import com.belralor.booking.common.dialog.BaseBottomDialogFragment
import com.belralor.booking.common.dialog.BottomDialog

class FaceDetectionGuideDialog : BaseBottomDialogFragment() {
    private var confirmButton: TextView? = null
    /**
     * Held only in memory, so it stays null after the fragment is recreated unless the setter is
     * called again.
     */
    private var confirmListener: ConfirmListener? = null
    var ruleText: TextView? = null
    var ruleImage: ImageView? = null
    private var cancelButton: TextView? = null
    private var cancelListener: BottomDialog.CancelListener? = null

    /**
     * Null until onViewCreated creates it, and null again after confirm, cancel, dismiss or
     * finish; every use goes through a safe call.
     */
    private var countDownTimer: CountDownTimer? = null

    companion object FaceDetectionGuideFactory {
        @JvmStatic
        fun newInstance(): FaceDetectionGuideDialog {
            return FaceDetectionGuideDialog()
        }
    }

    interface ConfirmListener {
        fun onConfirm()
    }

    /**
     * Unlike onCancelClick, this only notifies the listener and neither stops the timer nor
     * dismisses.
     */
    private fun notifyCancel() {
        cancelListener?.onCancel()
    }

    private fun onRuleClick() {
        WebviewActivity.openUrl(context, "https://web.rideshare.example/web-10ce83k/")
    }

    private fun onRuleImageClick() {
        WebviewActivity.openUrl(context, "https://web.rideshare.example/web-10ce83k/")
    }

    /**
     * The listener is notified first, then the timer is stopped, then the dialog closes with
     * dismissAllowingStateLoss, which does not throw if the host state is already saved.
     */
    private fun onConfirmClick() {
        confirmListener?.onConfirm()
        countDownTimer?.cancel()
        countDownTimer = null
        this.dismissAllowingStateLoss()
    }

    private fun onCancelClick() {
        cancelListener?.onCancel()
        countDownTimer?.cancel()
        countDownTimer = null
        this.dismissAllowingStateLoss()
    }

    private fun startCountDown() {
        // Does nothing if the timer was already cleared before the posted start ran.
        countDownTimer?.start()
    }

    fun setCancelListener(listener: BottomDialog.CancelListener) {
        cancelListener = listener
    }

    fun setConfirmListener(listener: ConfirmListener) {
        confirmListener = listener
    }

    override fun isShowBottomClose(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_face_detection_guide
    }

    /**
     * The cancel hook is attached only when the base dialog is a BottomDialog; any other dialog
     * type reports no cancellation here.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        if (dialog is BottomDialog) {
            dialog.setCancelListener2 {
                notifyCancel()
            }
        }
        return dialog
    }

    /**
     * dismissAllowingStateLoss does not route through this override, which is why the click
     * handlers stop the timer themselves.
     */
    override fun dismiss() {
        super.dismiss()
        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ruleImage = view.findViewById(R.id.ivRule)
        ruleText = view.findViewById(R.id.tvRule)
        confirmButton = view.findViewById(R.id.btConfirm)
        cancelButton = view.findViewById(R.id.btCancel)
        ruleText?.setOnClickListener {
            onRuleClick()
        }
        ruleImage?.setOnClickListener {
            onRuleImageClick()
        }
        confirmButton?.setOnClickListener {
            onConfirmClick()
        }
        cancelButton?.setOnClickListener{
            onCancelClick()
        }
        // Runs 10000 ms with 1000 ms ticks; the label shows millisUntilFinished / 1000 + 1, so
        // 9999 ms gives 10 and 500 ms gives 1, never 0.
        countDownTimer = object : CountDownTimer(10000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                confirmButton?.text = "确认上车" + (millisUntilFinished / 1000 + 1) + "S"
            }

            // On finish the label loses its counter and the button is enabled and restyled;
            // cancel() here is the timer's own, and the field is then cleared.
            override fun onFinish() {
                confirmButton?.let {
                    it.text = "确认上车"
                    it.isEnabled = true
                    it.setBackgroundResource(R.drawable.shape_0f1c1f21_r34)
                    it.setTextColor(Color.parseColor("#B31C1F21"))
                }
                cancel()
                countDownTimer = null
            }
        }
        // post defers the start until the UI thread's queue reaches this task, after the current
        // layout work.
        confirmButton?.post { startCountDown() }
    }
}
