/*
 * Creates and shows the payment-info dialog for a weekly card order and attaches the dismiss
 * listener given at construction. newDialog passes the data's entity, ride id, ride entity, a
 * fixed 1 and the goods order entity to the factory. Priority is fixed at 1, and show3 shows the
 * dialog only while the activity is not destroyed.
 */
package com.belralor.booking.driver.delegate;

import com.tortelix.dialogprovider.delegate.BaseDelegate;
import com.belralor.booking.common.dialog.BaseDialogFragment;
import com.belralor.booking.entity.PassengerPauWeeklyCardData;
import com.belralor.booking.passenger.dialog.WxPauOrderDialog;

public class WxPauOrderDelegate extends BaseDelegate<PassengerPauWeeklyCardData, WxPauOrderDialog> {
    public BaseDialogFragment.DismissListener dismissListener;

    public WxPauOrderDelegate(BaseDialogFragment.DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public WxPauOrderDialog newDialog(PassengerPauWeeklyCardData data) {
        // Every argument is read directly from data, with no defaults substituted.
        WxPauOrderDialog dialog = WxPauOrderDialog.newPayInfoDialog(data.getEntity(), data.getRideId(), data.getmRideEntity(), 1, data.getGoodsOrderEntity());
        dialog.setOnDismissListener(dismissListener);
        return dialog;
    }

    @Override
    public void bindData(WxPauOrderDialog wxPauOrderDialog, PassengerPauWeeklyCardData passengerPauWeeklyCardData) {

    }

    @Override
    public void dismiss2() {
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    @Override
    public int computePriority() {
        return 1;
    }

    @Override
    public void show3() {
        if (getDialog() != null && getActivity() != null && !getActivity().isDestroyed()) {
            getDialog().show(getActivity().getSupportFragmentManager(), WxPauOrderDialog.class.getSimpleName());
        }
    }

}
