/*
 * Wraps a CarpoolEvaluateGuideDialog as a delegate and builds it from an EvaluateGuide's logo URL,
 * gender and ride id. When the user picks an evaluation in the dialog, the type goes to the
 * injected OnEvaluateSelectListener through onSelect. The delegate's dismiss2 then closes the
 * dialog, and that step also calls onDismiss.
 */
package com.belralor.booking.passenger.delegate

import com.belralor.booking.passenger.dialog.CarpoolEvaluateGuideDialog

class CarpoolEvaluateGuideDelegate(
    private val onEvaluateSelectListener: OnEvaluateSelectListener
) : BaseDialogDelegate<CarpoolEvaluateGuideDelegate.EvaluateGuide, CarpoolEvaluateGuideDialog>() {

    /**
     * Returns 3, above the 2 that every other delegate in these files returns.
     */
    override fun computePriority(): Int {
        return 3
    }

    override fun newDialog(evaluateGuide: EvaluateGuide): CarpoolEvaluateGuideDialog {
        return CarpoolEvaluateGuideDialog.newInstance(
            evaluateGuide.logoUrl, evaluateGuide.gender, evaluateGuide.rideId
        ).apply {
            setListener(object : CarpoolEvaluateGuideDialog.EvaluateSelectListener {
                override fun onEvaluate(type: Int) {
                    onEvaluateSelectListener.onSelect(type)
                    // Dismiss through the delegate so its own dismiss logic runs
                    this@CarpoolEvaluateGuideDelegate.dismiss2()
                }
            })
        }
    }

    /**
     * onDismiss runs after super.dismiss2, so it fires on any dismissal routed through this
     * method, whether or not an evaluation was chosen.
     */
    override fun dismiss2() {
        super.dismiss2()

        onEvaluateSelectListener.onDismiss()
    }

    /**
     * All fields are nullable and go unchanged to CarpoolEvaluateGuideDialog.newInstance.
     */
    data class EvaluateGuide(
        var logoUrl: String? = "",
        var gender: String? = "",
        var rideId: String? = ""
    )

    interface OnEvaluateSelectListener {
        fun onSelect(type: Int)
        fun onDismiss()
    }
}
