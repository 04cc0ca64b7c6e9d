/*
 * Shows a ChangeTimeDialog built from an AiSuggestionEntity's suggestion data and ride entity, and
 * hands the constructor's ChangeTimeListener to that dialog. Showing requires an activity that is
 * present and not destroyed. Dismissing or showing does nothing while no dialog exists. bindData
 * is empty, so every value reaches the dialog only through newInstance when it is created.
 */
package app.dialog.presenter

import app.dialog.delegate.ScopedDelegate
import com.belralor.booking.entity.AiSuggestionEntity
import com.belralor.booking.passenger.dialog.ChangeTimeDialog
import com.belralor.booking.passenger.entity.PlanStartTimeSuggestionEntity

class ChangeTimeDialogHelper(dialogListener: ChangeTimeListener):ScopedDelegate<AiSuggestionEntity,ChangeTimeDialog>() {
    val listener=dialogListener
    override fun dismiss2() {
        dialog?.dismiss()
    }

    override fun show3() {
        if (activity != null && activity?.isDestroyed == false) {
            dialog?.show(activity?.supportFragmentManager, ChangeTimeDialog::class.java.simpleName)
        }
    }

    override fun newDialog(entity: AiSuggestionEntity): ChangeTimeDialog {
        val changeTimePlanItemEntities = entity.aiSuggestionData
        val rideEntity = entity.rideEntity
        val dialog=ChangeTimeDialog.newInstance(changeTimePlanItemEntities, rideEntity)
        // Without this call, the dialog would have no listener to report a chosen suggestion or a
        // cancel to.
        dialog.setClickListener(listener)
        return dialog
    }

    override fun bindData(dialog: ChangeTimeDialog, entity: AiSuggestionEntity?) {
    }

    override fun computePriority(): Int {
        return 1
    }

    interface ChangeTimeListener{
        /**
         * The selected suggestion may arrive as null.
         */
        fun onSuggestionSelected(data: PlanStartTimeSuggestionEntity.AiSuggestionData?)
        fun onCancel()
    }
}
