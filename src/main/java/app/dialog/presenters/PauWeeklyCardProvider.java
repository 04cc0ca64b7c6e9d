/*
 * Supplies a pay-info order dialog at fixed priority 1. newDialog builds it from the entities
 * carried in the data and hands it the dismiss listener given to the constructor. show3 and
 * dismiss2 act on the dialog the base holds.
 */
package app.dialog.presenters;

import com.belralor.booking.common.dialog.BaseDialogFragment;
import com.belralor.booking.entity.PassengerPauWeeklyCardData;
import com.belralor.booking.passenger.dialog.WxPauOrderDialog;

import app.dialog.delegate.ScopedDelegate;

public class PauWeeklyCardProvider extends ScopedDelegate<PassengerPauWeeklyCardData, WxPauOrderDialog> {
    
    public BaseDialogFragment.DismissListener dismissListener;
    
    public PauWeeklyCardProvider(BaseDialogFragment.DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public int computePriority() {
        return 1;
    }

    @Override
    public void dismiss2() {
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    @Override
    public void show3() {
        if (getDialog() != null && getActivity() != null && !getActivity().isDestroyed()) {
            getDialog().show(getActivity().getSupportFragmentManager(), WxPauOrderDialog.class.getSimpleName());
        }
    }

    @Override
    public WxPauOrderDialog newDialog(PassengerPauWeeklyCardData data) {
        // The data is dereferenced with no null check, so this must be called with non-null data;
        // the 1 is a fixed argument to the factory.
        WxPauOrderDialog dialog = WxPauOrderDialog.newPayInfoDialog(data.getEntity(),data.getRideId(),data.getmRideEntity(),1,data.getGoodsOrderEntity());
        dialog.setOnDismissListener(dismissListener);
        return dialog;
    }

    @Override
    public void bindData(WxPauOrderDialog dialog, PassengerPauWeeklyCardData data) {

    }
}
