/*
 * Wraps the dialog in which a passenger adds a pet remark. newDialog creates it with no arguments
 * and hands it the RemarkListener supplied at construction, show3 displays it under its class's
 * simple name while the activity is not destroyed, and dismiss2 closes it. The data object is
 * ignored by both newDialog and bindData, and priority is fixed at 3.
 */
package com.belralor.booking.driver.delegate;

import com.tortelix.dialogprovider.delegate.BaseDelegate;
import com.belralor.booking.dialog.PassengerAddPetRemarkDialog;
import com.belralor.booking.entity.PassengerAddPetRemarkDialogData;

public class PassengerAddPetRemarkDelegate extends BaseDelegate<PassengerAddPetRemarkDialogData, PassengerAddPetRemarkDialog>{

    public PassengerAddPetRemarkDialog.RemarkListener callback;

    public PassengerAddPetRemarkDelegate(PassengerAddPetRemarkDialog.RemarkListener remarkListener) {
        callback = remarkListener;
    }

    @Override
    public void bindData(PassengerAddPetRemarkDialog passengerAddPetRemarkDialog, PassengerAddPetRemarkDialogData passengerAddPetRemarkDialogData) {

    }

    @Override
    public void dismiss2() {
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    @Override
    public int computePriority() {
        return 3;
    }

    @Override
    public void show3() {
        if (getDialog() != null && getActivity() != null && !getActivity().isDestroyed()) {
            getDialog().show(getActivity().getSupportFragmentManager(), PassengerAddPetRemarkDialog.class.getSimpleName());
        }
    }

    @Override
    public PassengerAddPetRemarkDialog newDialog(PassengerAddPetRemarkDialogData passengerAddPetRemarkDialogData) {
        PassengerAddPetRemarkDialog dialog = new PassengerAddPetRemarkDialog();
        // The listener is read from the field when the dialog is created, so setting callback
        // later affects only dialogs created afterwards.
        dialog.setRemarkListener(callback);
        return dialog;
    }
}
