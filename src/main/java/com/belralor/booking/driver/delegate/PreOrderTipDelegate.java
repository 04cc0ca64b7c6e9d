/*
 * Creates and shows the pre-order tip dialog from the data's create time, start time and type,
 * falling back to "", "" and 0 when data is null, and records a view event after showing it.
 */
package com.belralor.booking.driver.delegate;

import com.tortelix.dialogprovider.delegate.BaseDelegate;
import com.belralor.booking.dialog.PreOrderTipDialog;
import com.belralor.booking.entity.PreOrderTipDialogData;
import com.belralor.booking.util.AdTrackUtil;

import java.util.HashMap;
import java.util.Map;

public class PreOrderTipDelegate extends BaseDelegate<PreOrderTipDialogData, PreOrderTipDialog> {


    @Override
    public PreOrderTipDialog newDialog(PreOrderTipDialogData data) {
        return PreOrderTipDialog.newInstance(data != null? data.getCreateTime() : "",
                data != null? data.getStartTime() : "",
                data != null? data.getType() : 0
                );
    }

    @Override
    public void bindData(PreOrderTipDialog preOrderTipDialog, PreOrderTipDialogData preOrderTipDialogData) {

    }

    @Override
    public void dismiss2() {
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    @Override
    public int computePriority() {
        return 3;
    }

    @Override
    public void show3() {
        if (getDialog() != null && getActivity() != null && !getActivity().isDestroyed()) {
            getDialog().show(getActivity().getSupportFragmentManager(), PreOrderTipDialog.class.getSimpleName());
            // The view event is sent only after show is requested and only when the data is a
            // PreOrderTipDialogData, since the ride id comes from it; null data skips tracking.
            if (getData() instanceof PreOrderTipDialogData) {
                Map<String, Object> map = new HashMap<>();
                map.put("order_id", ((PreOrderTipDialogData) getData()).getRideId());
                AdTrackUtil.onEvent(getActivity(),"ckd_service_sfc_passenger_appointOrder_tips_view", map);
            }
        }
    }

}
