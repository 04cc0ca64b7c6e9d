/*
 * Creates a group booking success dialog from the booking count in GroupBookSuccessData and shows
 * it through the fragment manager at a fixed priority of 7.
 */
package com.belralor.booking.driver.delegate;

import com.tortelix.dialogprovider.delegate.BaseDelegate;
import com.belralor.booking.dialog.GroupBookingSuccessDialog;
import com.belralor.booking.entity.GroupBookSuccessData;

/**
 * 预约成功弹窗
 */
public class GroupBookingSuccessDelegate extends BaseDelegate<GroupBookSuccessData, GroupBookingSuccessDialog> {


    @Override
    public void bindData(GroupBookingSuccessDialog dialog, GroupBookSuccessData data) {
    }

    @Override
    public int computePriority() {
        return 7;
    }

    @Override
    public void show3() {
        if (getDialog() != null && getActivity() != null && !getActivity().isDestroyed()) {
            // Tagged with the fully qualified class name rather than the simple name, so any
            // fragment lookup by tag must use getName().
            getDialog().show(getActivity().getSupportFragmentManager(), GroupBookingSuccessDialog.class.getName());
        }

    }

    @Override
    public void dismiss2() {
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    @Override
    public GroupBookingSuccessDialog newDialog(GroupBookSuccessData data) {
        // Only the booking count is passed on, and data must be non-null.
        return GroupBookingSuccessDialog.newInstance(data.getBookNum());
    }
}
