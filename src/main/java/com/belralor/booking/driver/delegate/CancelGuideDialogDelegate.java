/*
 * Creates the cancel guide dialog from DCancelGuideDialogData and shows or dismisses it through
 * the hosting activity's fragment manager, at a fixed priority of 2.
 */
package com.belralor.booking.driver.delegate;

import com.tortelix.dialogprovider.delegate.BaseDelegate;
import com.belralor.booking.driver.entity.DCancelGuideDialogData;
import com.belralor.booking.driver.widget.CancelGuideDialog;

/**
 * 取消引导弹窗
 */
public class CancelGuideDialogDelegate extends BaseDelegate<DCancelGuideDialogData, CancelGuideDialog> {

    @Override
    public void bindData(CancelGuideDialog dialog, DCancelGuideDialogData data) {
        // 数据暂时不需要进一步处理
    }

    @Override
    public int computePriority() {
        return 2;
    }
    @Override
    public void show3() {
        // Showing is skipped when no dialog exists or the activity is null or destroyed; the
        // fragment tag is CancelGuideDialog's simple name.
        if (getDialog() != null && getActivity() != null && !getActivity().isDestroyed()) {
            getDialog().show(getActivity().getSupportFragmentManager(),CancelGuideDialog.class.getSimpleName());
        }
    }

    @Override
    public void dismiss2() {
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    @Override
    public CancelGuideDialog newDialog(DCancelGuideDialogData data) {
        return CancelGuideDialog.newInstance(data);

    }
}
