/*
 * Creates the safety tips dialog fragment from SafeTipsData and shows or dismisses it through the
 * hosting activity's fragment manager, at a fixed priority of 2.
 */
package com.belralor.booking.driver.delegate;

import com.tortelix.dialogprovider.delegate.BaseDelegate;
import com.belralor.booking.dialog.DSafeTipsDialogFragment;
import com.belralor.booking.driver.entity.SafeTipsData;

public class SafeTipsDialogDelegate extends BaseDelegate<SafeTipsData, DSafeTipsDialogFragment> {

    @Override
    public void bindData(DSafeTipsDialogFragment dialog, SafeTipsData data) {
    }

    @Override
    public int computePriority() {
        return 2;
    }

    @Override
    public void show3() {
        // Showing needs a built dialog and an activity that is non-null and not destroyed; the
        // fragment tag is DSafeTipsDialogFragment's simple name.
        if (getDialog() != null && getActivity() != null && !getActivity().isDestroyed()) {
            getDialog().show(getActivity().getSupportFragmentManager(), DSafeTipsDialogFragment.class.getSimpleName());
        }
    }

    @Override
    public void dismiss2() {
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    @Override
    public DSafeTipsDialogFragment newDialog(SafeTipsData data) {
        return DSafeTipsDialogFragment.newInstance(data);
    }
}
