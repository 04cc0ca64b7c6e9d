/*
 * Creates and shows the bid success dialog through the activity's fragment manager, at a fixed
 * priority of 2.
 */
package com.belralor.booking.driver.delegate;

import com.tortelix.dialogprovider.delegate.BaseDelegate;
import com.belralor.booking.driver.entity.DBidSuccessDialogData;
import com.belralor.booking.driver.widget.BaseBidSuccessDialog;
import com.belralor.booking.driver.widget.BidSuccessDialog;

/**
 * 竞价成功弹窗
 */
public class BidSuccessDelegate extends BaseDelegate<DBidSuccessDialogData, BaseBidSuccessDialog> {

    @Override
    public void bindData(BaseBidSuccessDialog dialog, DBidSuccessDialogData data) {
        // 数据暂时不需要进一步处理
    }

    @Override
    public int computePriority() {
        return 2;
    }

    @Override
    public void show3() {
        // The tag is BidSuccessDialog's simple name, matching the concrete type newDialog always
        // builds although the delegate is typed on BaseBidSuccessDialog; nothing is shown if the
        // dialog is absent or the activity is null or destroyed.
        if (getDialog() != null && getActivity() != null && !getActivity().isDestroyed()) {
            getDialog().show(getActivity().getSupportFragmentManager(), BidSuccessDialog.class.getSimpleName());
        }
    }

    @Override
    public void dismiss2() {
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    @Override
    public BaseBidSuccessDialog newDialog(DBidSuccessDialogData data) {
        return BidSuccessDialog.newInstance(data);
    }
}
