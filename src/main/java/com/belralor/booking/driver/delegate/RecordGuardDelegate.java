/*
 * Creates the recording guide dialog fragment from DRecordGuardDialogData and shows or dismisses
 * it through the hosting activity, at a fixed priority of 2.
 */
package com.belralor.booking.driver.delegate;

import com.tortelix.dialogprovider.delegate.BaseDelegate;
import com.belralor.booking.dialog.DRecordGuardDialogFragment;
import com.belralor.booking.driver.entity.DRecordGuardDialogData;

/**
 * 录音引导弹窗
 */
public class RecordGuardDelegate extends BaseDelegate<DRecordGuardDialogData, DRecordGuardDialogFragment> {

    @Override
    public void bindData(DRecordGuardDialogFragment dialog, DRecordGuardDialogData data) {
        // 不需要进一步处理数据
    }

    @Override
    public int computePriority() {
        return 2;
    }

    @Override
    public void show3() {
        if (getDialog() != null && getActivity() != null && !getActivity().isDestroyed()) {
            // Skipped unless a dialog exists and the activity is non-null and not destroyed; the
            // tag is the fragment class's simple name.
            getDialog().show(getActivity().getSupportFragmentManager(), DRecordGuardDialogFragment.class.getSimpleName());
        }
    }

    @Override
    public void dismiss2() {
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    @Override
    public DRecordGuardDialogFragment newDialog(DRecordGuardDialogData data) {
        return DRecordGuardDialogFragment.newInstance(data);
    }
}
