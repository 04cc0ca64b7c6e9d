/*
 * Creates an AddRemarksDialog from the remarks, ride type, coordinates, pay type and highway flags
 * in AddRemarksDialogData, and shows or dismisses it through the activity's fragment manager at a
 * fixed priority of 3.
 */
package com.belralor.booking.driver.delegate;

import com.tortelix.dialogprovider.delegate.BaseDelegate;
import com.belralor.booking.entity.AddRemarksDialogData;
import com.belralor.booking.passenger.dialog.AddRemarksDialog;

public class AddRemarksDialogDelegate extends BaseDelegate<AddRemarksDialogData, AddRemarksDialog> {

    /**
     * Set on every dialog this delegate creates, so this one callback receives confirmations from
     * each of them.
     */
    public AddRemarksDialog.ConfirmCallback remarksCallback;

    public AddRemarksDialogDelegate(AddRemarksDialog.ConfirmCallback remarksCallback) {
        this.remarksCallback = remarksCallback;
    }

    @Override
    public void bindData(AddRemarksDialog dialog, AddRemarksDialogData data) {
    }

    @Override
    public int computePriority() {
        return 3;
    }

    @Override
    public void show3() {
        // Nothing is shown when no dialog has been built or the activity is null or destroyed.
        if (getDialog() != null && getActivity() != null && !getActivity().isDestroyed()) {
            getDialog().show(getActivity().getSupportFragmentManager(), AddRemarksDialog.class.getSimpleName());
        }
    }

    @Override
    public void dismiss2() {
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    @Override
    public AddRemarksDialog newDialog(AddRemarksDialogData data) {
        AddRemarksDialog dialog = AddRemarksDialog.createWithArgs(data.getRemarks(), data.getRide_type(), data.getLon(), data.getLat(), data.getPayType(), data.isHighwaySwitch(), data.isHighWayGray());
        dialog.setCallback(remarksCallback);
        return dialog;
    }
}
