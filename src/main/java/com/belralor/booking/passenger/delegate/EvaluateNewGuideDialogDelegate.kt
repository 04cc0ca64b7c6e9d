/*
 * Builds an evaluation dialog whose priority comes from the caller. It relays the user's confirmed
 * choice and the dismissal to an OnEvaluateSelectListener. On confirm, the listener is told first
 * and then the delegate dismisses its dialog. A separate dismissal hook, set on the delegate,
 * reports onDismiss.
 */
package com.belralor.booking.passenger.delegate

import com.belralor.booking.passenger.dialog.CarpoolEvaluateAllDialog

class EvaluateNewGuideDialogDelegate(
    private val guidePriority: Int,
    private val onEvaluateSelectListener: OnEvaluateSelectListener
) :
    BaseDialogDelegate<EvaluateNewGuideDialogDelegate.EvaluateGuide, CarpoolEvaluateAllDialog>() {

  override fun newDialog(evaluateGuide: EvaluateGuide): CarpoolEvaluateAllDialog {
    return CarpoolEvaluateAllDialog.newInstance(evaluateGuide.role,evaluateGuide.evaluateTags, evaluateGuide.title, evaluateGuide.subTitle,
        evaluateGuide.defaultSelect, evaluateGuide.isClick, evaluateGuide.rideId).apply {
      // Forward the selection before dismiss2, so the listener gets the result before the dialog
      // closes.
      listener = object : CarpoolEvaluateAllDialog.CarpoolEvaluateListener {
        override fun onConfirm(type: Int, evaluateTags: String?, customEvaluation: String?,
            isSelectCharter: Boolean,
            isClick: Boolean) {
          onEvaluateSelectListener.onEvaluate(type, evaluateTags, customEvaluation, isSelectCharter, isClick)
          dismiss2()
        }
      }
    }.apply {
      // Sets afterDismiss on the delegate, not the dialog, so every call to newDialog replaces the
      // previous hook.
      this@EvaluateNewGuideDialogDelegate.afterDismiss = {
        onEvaluateSelectListener.onDismiss()
      }
    }
  }

  override fun computePriority(): Int {
    return guidePriority
  }

  override fun dismiss2() {
    super.dismiss2()
  }

  /**
   * Only the text fields have defaults; role, defaultSelect, isClick and rideId must always be
   * given.
   */
  data class EvaluateGuide(var evaluateTags: String? = "",
      var role: Int,
      var title: String? = "",
      var subTitle: String? = "",
      var defaultSelect: Int,
      var isClick: Boolean,
      var rideId: String)

  interface OnEvaluateSelectListener {
    fun onEvaluate(evaluateType: Int, tags: String?, customEvaluate: String?,
        isIvSelect: Boolean,
        isClickEvent: Boolean)

    fun onDismiss()
  }
}
