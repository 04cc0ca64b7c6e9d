/*
 * Builds and shows an alert that asks the user to complete real-name verification, wiring in the
 * three listeners given at construction. newDialog creates the dialog from fixed title and message
 * text plus string resources. show3 displays it under the tag "realName" and switches the reminder
 * flag off, and dismiss2 closes it. bindData does nothing, so the data object never affects the
 * dialog.
 */
package com.belralor.booking.driver.delegate;

import com.tortelix.dialogprovider.delegate.BaseDelegate;
import com.belralor.booking.app.RealNameReminder;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.driver.R;
import com.belralor.booking.entity.station.NameAuthDialogData;
import com.belralor.booking.util.ResourceUtil;

public class NameAuthDialogDelegate extends BaseDelegate<NameAuthDialogData, AlertDialog> {
    /**
     * Handed to the builder as the confirm listener when newDialog runs, so reassigning it
     * afterwards does not change a dialog already built.
     */
    public AlertDialog.ButtonListener confirmClickListener;
    public AlertDialog.ButtonListener btClickListener;
    public AlertDialog.DismissListener dismissListener;

    public NameAuthDialogDelegate(AlertDialog.ButtonListener onConfirmClickListener, AlertDialog.ButtonListener onBtClickListener, AlertDialog.DismissListener dismissListener) {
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
            // The reminder flag is cleared only on the branch that actually shows the dialog, not
            // when it is built, so a skipped show leaves the flag as it was.
            RealNameReminder.Companion.getInstance().setShouldRemind(false);
            getDialog().show(getActivity().getSupportFragmentManager(), "realName");
        }
    }

    @Override
    public void bindData(AlertDialog alertDialog, NameAuthDialogData realNameAuthDialogData) {

    }

    @Override
    public AlertDialog newDialog(NameAuthDialogData realNameAuthDialogData) {
        return new AlertDialog.Builder()
                .setTitle("还未实名认证")
                .setMessage("平台已为你本次出行提供了取消及意外保障服务，为保证你可以正常享受到该保障服务，请尽快完成实名认证。")
                .setCancelText(ResourceUtil.getInstance().getStringById(R.string.oh))
                .setConfirmText(ResourceUtil.getInstance().getStringById(R.string.v))
                .setIconRes(R.drawable.bkz)
                .setMessageMargin(61.0F)
                .setConfirmListener(confirmClickListener)
                .setCancelListener(btClickListener)
                .setDismissListener(dismissListener)
                .create();
    }
}
