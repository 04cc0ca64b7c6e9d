/*
 * Builds an InternshipTipsDialog as a plain dialog on the activity and shows or dismisses it
 * directly, at priority 1.
 */
package com.belralor.booking.driver.delegate;

import com.tortelix.dialogprovider.delegate.BaseDialogDelegate;
import com.belralor.booking.driver.entity.InternshipTipsDialogData;
import com.belralor.booking.driver.widget.InternshipTipsDialog;

/**
 * 司机实习期提示弹窗
 */
public class InternshipTipsDelegate extends BaseDialogDelegate<InternshipTipsDialogData, InternshipTipsDialog> {

    @Override
    public void bindData(InternshipTipsDialog dialog, InternshipTipsDialogData data) {
    }

    @Override
    public int computePriority() {
        return 1;
    }

    @Override
    public void show3() {
        // Calls the dialog's own show() with no fragment manager, so unlike the fragment-based
        // delegates there is no activity check here.
        if (getDialog() != null) {
            getDialog().show();
        }
    }

    @Override
    public void dismiss2() {
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    @Override
    public InternshipTipsDialog newDialog(InternshipTipsDialogData data) {
        return new InternshipTipsDialog(getActivity(), data);
    }
}
