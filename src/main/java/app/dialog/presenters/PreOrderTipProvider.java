/*
 * Supplies a pre-order tip dialog at fixed priority 5. The dialog is built from the data's create
 * time, start time and type. Each time show3 actually shows it, a view event carrying the ride id
 * is reported.
 */
package app.dialog.presenters;

import com.belralor.booking.dialog.PreOrderTipDialog;
import com.belralor.booking.entity.PreOrderTipDialogData;

import app.dialog.delegate.ScopedDelegate;
import app.util2.AdReporter;

import java.util.HashMap;
import java.util.Map;

public class PreOrderTipProvider  extends ScopedDelegate<PreOrderTipDialogData, PreOrderTipDialog> {

    @Override
    public int computePriority() {
        return 5;
    }

    @Override
    public void dismiss2() {

    }

    @Override
    public void show3() {
        if (getDialog() != null && getActivity() != null && !getActivity().isDestroyed()) {
            getDialog().show(getActivity().getSupportFragmentManager(), PreOrderTipDialog.class.getSimpleName());
            // If the data is not PreOrderTipDialogData, the event is skipped even though the
            // dialog is already shown. The ride id is put in as it is, so a null id goes into the
            // map.
            if (getData() instanceof PreOrderTipDialogData) {
                Map<String, Object> values = new HashMap<>();
                values.put("order_id", ((PreOrderTipDialogData) getData()).getRideId());
                AdReporter.onEvent(getActivity(), "ckd_service_sfc_passenger_appointOrder_tips_view", values);
            }
        }
    }

    @Override
    public PreOrderTipDialog newDialog(PreOrderTipDialogData data) {
        return PreOrderTipDialog.newInstance(data != null ? data.getCreateTime() : "",
                data != null ? data.getStartTime() : "", data != null ? data.getType() : 0);
    }

    @Override
    public void bindData(PreOrderTipDialog dialog, PreOrderTipDialogData data) {

    }
}
