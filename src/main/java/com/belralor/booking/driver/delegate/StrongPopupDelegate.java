/*
 * Shows a popup dialog built directly from the activity and the popup data, keeping that data in
 * popupData. show3 calls the dialog's no-argument show() and checks only that a dialog exists, not
 * the activity's state. Priority is fixed at 4.
 */
package com.belralor.booking.driver.delegate;

import com.tortelix.dialogprovider.delegate.BaseDialogDelegate;
import com.belralor.booking.dialog.AdPopupDialog;
import com.belralor.booking.driver.entity.StrongPopupWindowData;

public class StrongPopupDelegate extends BaseDialogDelegate<StrongPopupWindowData, AdPopupDialog> {
    public StrongPopupWindowData popupData;

    @Override
    public AdPopupDialog newDialog(StrongPopupWindowData data) {
        popupData = data;
        return new AdPopupDialog(getActivity(), data);
    }

    @Override
    public void bindData(AdPopupDialog newStrongDialog, StrongPopupWindowData data) {

    }

    @Override
    public void dismiss2() {
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    @Override
    public int computePriority() {
        return 4;
    }

    @Override
    public void show3() {
        if (getDialog() != null) {
            getDialog().show();
        }
    }
}
