/*
 * Creates and shows the new-user guide dialog, passing the data's user type and ride id to its
 * factory, or -1 and an empty ride id when data is null.
 */
package com.belralor.booking.driver.delegate;

import com.tortelix.dialogprovider.delegate.BaseDelegate;
import com.belralor.booking.dialog.NewUserGuideDialog;
import com.belralor.booking.entity.NewUserGuideData;

public class NewUserGuideDelegate extends BaseDelegate<NewUserGuideData, NewUserGuideDialog> {

    @Override
    public NewUserGuideDialog newDialog(NewUserGuideData data) {
        return NewUserGuideDialog.newInstance(data != null? data.getUserType() : -1, data != null? data.getRide_id() : "");
    }

    @Override
    public void bindData(NewUserGuideDialog dialog, NewUserGuideData data) {

    }

    @Override
    public void dismiss2() {
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    @Override
    public int computePriority() {
        // User type 1 gets priority 3; any other type, and any data that is not a
        // NewUserGuideData, including null, gets 4.
        if (getData() instanceof NewUserGuideData && ((NewUserGuideData) getData()).getUserType() == 1) {
            return 3;
        }
        return 4;
    }

    @Override
    public void show3() {
        if (getDialog() != null && getActivity() != null && !getActivity().isDestroyed()) {
            getDialog().show(getActivity().getSupportFragmentManager(), NewUserGuideDialog.class.getSimpleName());
        }
    }

}
