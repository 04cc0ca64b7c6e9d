/*
 * Builds and shows an alert asking the user to finish real-name registration, with text and icon
 * from resources and the three listeners given at construction. newDialog stores the ride id, and
 * show3 later passes it to the registration tracker. newDialog must therefore run before show3 for
 * the tracked ride id to match the dialog.
 */
package com.belralor.booking.driver.delegate;

import com.tortelix.dialogprovider.delegate.BaseDelegate;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.driver.R;
import com.belralor.booking.entity.RealNameAuthDialogData;
import com.belralor.booking.util.ResourceUtil;

import app.tracking.RealNameRegistrationTracker;

public class RealNameAuthDelegate extends BaseDelegate<RealNameAuthDialogData, AlertDialog> {
    /**
     * These listeners are read from the fields when newDialog builds the dialog.
     */
    public AlertDialog.ButtonListener confirmClickListener;
    public AlertDialog.ButtonListener btClickListener;
    public AlertDialog.DismissListener dismissListener;
    /**
     * Holds the ride id captured in newDialog; it is null until then and is reused by show3 for
     * tracking.
     */
    public String rideId;

    public RealNameAuthDelegate(AlertDialog.ButtonListener onConfirmClickListener, AlertDialog.ButtonListener onBtClickListener, AlertDialog.DismissListener dismissListener) {
        this.confirmClickListener = onConfirmClickListener;
        this.btClickListener = onBtClickListener;
        this.dismissListener = dismissListener;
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
            getDialog().show(getActivity().getSupportFragmentManager(), "RealNameAuthDialog");
            // Tracking happens only on the branch where show was called, so a destroyed activity
            // produces neither the dialog nor the event.
            RealNameRegistrationTracker.INSTANCE.trackShow(getActivity(), rideId);

        }
    }

    @Override
    public void bindData(AlertDialog alertDialog, RealNameAuthDialogData realNameAuthDialogData) {

    }

    @Override
    public AlertDialog newDialog(RealNameAuthDialogData realNameAuthDialogData) {
        rideId = realNameAuthDialogData.getRideId();
        return new AlertDialog.Builder()
                .setTitle(ResourceUtil.getInstance().getStringById(R.string.adr))
                .setMessage(ResourceUtil.getInstance().getStringById(R.string.adq))
                .setCancelText(ResourceUtil.getInstance().getStringById(R.string.oh))
                .setConfirmText(ResourceUtil.getInstance().getStringById(R.string.v))
                .setIconRes(R.drawable.b8t)
                .setConfirmListener(confirmClickListener)
                .setCancelListener(btClickListener)
                .setDismissListener(dismissListener)
                .create();
    }
}
