/*
 * Creates the carpool evaluation guide dialog from an EvaluateGuide value and connects its
 * callbacks to the listener passed to the constructor. Choosing an evaluation forwards the id to
 * onEvaluateSelected and then dismisses the dialog. The dialog's dismiss callback calls onDismiss.
 */
package com.belralor.booking.passenger.delegate

import com.belralor.booking.passenger.dialog.CarpoolEvaluateGuideDialog

import app.dialog.presenter.BaseDialogHelper

/**
 * 类描述：评价引导
 */
class EvaluateGuideDialogDelegate(
    private val onEvaluateSelectListener: OnEvaluateSelectListener
) : BaseDialogHelper<EvaluateGuideDialogDelegate.EvaluateGuide, CarpoolEvaluateGuideDialog>() {
    /**
     * The logo URL, gender and ride id are passed to the dialog's factory unchanged.
     */
    override fun newDialog(evaluateGuide: EvaluateGuide): CarpoolEvaluateGuideDialog {
        return CarpoolEvaluateGuideDialog.newInstance(
            evaluateGuide.logoUrl,
            evaluateGuide.gender,
            evaluateGuide.rideId
        ).apply {
            setListener(object : CarpoolEvaluateGuideDialog.EvaluateSelectListener {
                override fun onEvaluate(id: Int) {
                    onEvaluateSelectListener.onEvaluateSelected(id)
                    dismiss()
                }
            })
            setDismissLister {
                onEvaluateSelectListener.onDismiss()
            }
        }
    }

    /**
     * A fixed value of 3 is given to the base helper.
     */
    override fun computePriority(): Int {
        return 3
    }

    /**
     * Each field defaults to an empty string but may also be null.
     */
    data class EvaluateGuide(
        var logoUrl: String? = "",
        var gender: String? = "",
        var rideId: String? = ""
    )

    interface OnEvaluateSelectListener {
        fun onEvaluateSelected(id: Int)

        fun onDismiss()
    }
}
