/*
 * Builds the thanks-fee dialog from the fee limits, amounts and ride details, and attaches the
 * listener given at construction. show3 adds it to the activity's fragment manager only if it is
 * not already showing. dismiss2 closes it only while it is showing and the activity is alive.
 * These two isShowing checks keep repeated calls from showing or dismissing the dialog twice.
 */
package app.dialog.presenters;

import com.belralor.booking.dialog.ThanksFeeDialog;
import com.belralor.booking.entity.ThanksFeeDialogData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.dialog.delegate.ScopedDelegate;

public class ThanksFeeDialogPresenter extends ScopedDelegate<ThanksFeeDialogData, ThanksFeeDialog> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Passed to each created dialog through setOnThanksFeeListener; the constructor does not check
     * it for null.
     */
    public ThanksFeeDialog.ThanksFeeListener listener;

    public ThanksFeeDialogPresenter(ThanksFeeDialog.ThanksFeeListener listener) {
        this.listener = listener;
    }

    @Override
    public int computePriority() {
        return 9;
    }

    @Override
    public void dismiss2() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6666, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Dismissing needs the dialog to be showing and the activity alive; otherwise the call is
        // ignored.
        if (getDialog() != null && getDialog().isShowing() && getActivity() != null && !getActivity().isDestroyed()) {
            getDialog().dismiss();
        }
    }

    @Override
    public void show3() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6668, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The check for a dialog that is not already showing stops a second show3 from adding the
        // same fragment again.
        if (getDialog() != null && !getDialog().isShowing() && getActivity() != null && !getActivity().isDestroyed()) {
            getDialog().show(getActivity().getSupportFragmentManager(), ThanksFeeDialog.class.getSimpleName());
        }
    }

    @Override
    public ThanksFeeDialog newDialog(ThanksFeeDialogData data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 6667, new Class[]{ThanksFeeDialogData.class}, ThanksFeeDialog.class);
        if (result.isSupported) {
            return (ThanksFeeDialog) result.result;
        }
        // Twelve values are passed by position to Companion.create, from the minimum fee through
        // the pay status, so their order must match that factory's parameters.
        ThanksFeeDialog dialog = ThanksFeeDialog.Companion.create(data.getMinThankFee(),
                data.getMaxThankFee(), data.getThankFee(), data.getSuggestThankFee(), data.getAddedContent(),data.getBidContent(), data.getRuleList(),
                data.isInvited(), data.getSource(), data.getRideId(), data.getPayType(), data.getPay_status());
        dialog.setOnThanksFeeListener(listener);
        return dialog;
    }

    /**
     * Empty: every value is fixed at creation in newDialog.
     */
    @Override
    public void bindData(ThanksFeeDialog dialog, ThanksFeeDialogData data) {

    }
}
