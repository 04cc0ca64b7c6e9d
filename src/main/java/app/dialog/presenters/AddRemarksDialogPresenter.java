/*
 * Builds the add-remarks dialog fragment from the remark data and hands it the confirm callback
 * given to the constructor. newDialog creates the fragment and show3 attaches it to the activity's
 * fragment manager. dismiss2 is empty, so closing is left to the dialog itself.
 */
package app.dialog.presenters;

import com.belralor.booking.entity.AddRemarksDialogData;
import com.belralor.booking.passenger.dialog.AddRemarksDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.dialog.delegate.ScopedDelegate;

public class AddRemarksDialogPresenter extends ScopedDelegate<AddRemarksDialogData, AddRemarksDialog> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once by the constructor and passed to every dialog this presenter creates. The
     * constructor does not check it for null.
     */
    public AddRemarksDialog.ConfirmCallback listener;

    public AddRemarksDialogPresenter(AddRemarksDialog.ConfirmCallback listener) {
        this.listener = listener;
    }

    @Override
    public int computePriority() {
        return 3;
    }

    @Override
    public void show3() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6576, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Showing is skipped when there is no dialog yet, no activity, or the activity is already
        // destroyed, so no fragment transaction is attempted on a dead activity.
        if (getDialog() != null && getActivity() != null && !getActivity().isDestroyed()) {
            getDialog().show(getActivity().getSupportFragmentManager(), AddRemarksDialog.class.getSimpleName());
        }
    }

    @Override
    public void dismiss2() {
    }

    @Override
    public AddRemarksDialog newDialog(AddRemarksDialogData data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 6575, new Class[]{AddRemarksDialogData.class}, AddRemarksDialog.class);
        if (result.isSupported) {
            return (AddRemarksDialog) result.result;
        }
        // Seven fields are passed by position, so their order must match the parameter order of
        // createWithArgs.
        AddRemarksDialog dialog = AddRemarksDialog.createWithArgs(data.getRemarks(), data.getRide_type(),
                data.getLon(), data.getLat(), data.getPayType(), data.isHighwaySwitch(), data.isHighWayGray());
        dialog.setCallback(listener);
        return dialog;
    }

    /**
     * Empty: all remark values are set through createWithArgs in newDialog.
     */
    @Override
    public void bindData(AddRemarksDialog dialog, AddRemarksDialogData data) {

    }
}
