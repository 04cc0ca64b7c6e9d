/*
 * Supplies a pet-remark dialog at fixed priority 2. newDialog ignores the data, creates a plain
 * dialog and attaches the RemarkListener from the constructor. bindData and dismiss2 are both
 * empty, so show3 is the only method here that acts on the dialog.
 */
package app.dialog.presenters;

import com.belralor.booking.dialog.PassengerAddPetRemarkDialog;
import com.belralor.booking.entity.PassengerAddPetRemarkDialogData;

import app.dialog.delegate.ScopedDelegate;

public class PetRemarkProvider extends ScopedDelegate<PassengerAddPetRemarkDialogData, PassengerAddPetRemarkDialog> {

    public PassengerAddPetRemarkDialog.RemarkListener listener;

    public PetRemarkProvider(PassengerAddPetRemarkDialog.RemarkListener listener) {
        this.listener = listener;
    }

    @Override
    public int computePriority() {
        return 2;
    }

    @Override
    public void dismiss2() {

    }

    @Override
    public void show3() {
        if (getDialog() != null && getActivity() != null && !getActivity().isDestroyed()) {
            getDialog().show(getActivity().getSupportFragmentManager(), PassengerAddPetRemarkDialog.class.getSimpleName());
        }
    }

    @Override
    public PassengerAddPetRemarkDialog newDialog(PassengerAddPetRemarkDialogData data) {
        // The data argument is not passed on, so every dialog built here starts the same whatever
        // the data holds.
        PassengerAddPetRemarkDialog dialog = new PassengerAddPetRemarkDialog();
        dialog.setRemarkListener(listener);
        return dialog;
    }

    @Override
    public void bindData(PassengerAddPetRemarkDialog dialog, PassengerAddPetRemarkDialogData data) {
    }
}
