/*
 * Builds the passenger deadline picker dialog, configures it with the shared time configuration
 * and the time-selected listener, and reports two exposure events. newDialog forwards the data's
 * plan start time, type, order type, ride id and remind type to the factory. It calls both
 * tracking methods before returning, so the events are sent when the dialog is created, even if
 * show3 later finds the activity destroyed and does not show it. Priority is fixed at 3.
 */
package com.belralor.booking.driver.delegate;

import android.text.TextUtils;

import com.tortelix.dialogprovider.delegate.BaseDelegate;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.entity.PassengerDeadlineDialogData;
import com.belralor.booking.passenger.dialog.PassengerDeadlineDialog;
import com.belralor.booking.passenger.helper.InterTimeConfigHelper;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.belralor.booking.util.AdTrackUtil;

import java.util.HashMap;

public class PassengerDeadlineDelegate extends BaseDelegate<PassengerDeadlineDialogData, PassengerDeadlineDialog> {
    public PassengerDeadlineDialog.OnTimeSelectedListener callback;

    public PassengerDeadlineDelegate(PassengerDeadlineDialog.OnTimeSelectedListener callback) {
        this.callback = callback;
    }

    @Override
    public PassengerDeadlineDialog newDialog(PassengerDeadlineDialogData data) {
        // The sixth argument is always 1. Null data gives "" for strings and 0 for ints.
        PassengerDeadlineDialog dialog = PassengerDeadlineDialog.newInstance(
                data != null? data.getPlanStartTime() : "",
                data != null? data.getType() : 0,
                data != null? data.getOrderType() : 0,
                data != null? data.getRideID() : "",
                data != null? data.getRemind_type() : 0,
                1
        );
        // The time configuration comes from a shared helper instance and is read again each time a
        // dialog is built.
        dialog.setTimeConfig(InterTimeConfigHelper.INSTANCE.getInterTimeConfig());
        trackAirportPopShow(data);
        // Source is passed as 1 here and is sent as the source value of the second event.
        trackPopShowWithSource(data, 1);
        dialog.setOnTimeSelectedListener(callback);
        return dialog;
    }

    @Override
    public void bindData(PassengerDeadlineDialog passengerDeadlineDialog, PassengerDeadlineDialogData passengerDeadlineDialogData) {

    }

    /**
     * Reports the dialog exposure with the order id.
     */
    public final void trackAirportPopShow(PassengerDeadlineDialogData data) {
        HashMap<String, Object> map = new HashMap<>();
        // Null data or an empty ride id is recorded as an empty order_id rather than skipped, so
        // the event is sent in every case.
        map.put("order_id", data == null || TextUtils.isEmpty(data.getRideID()) ? "" : data.getRideID());
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "qckd_passenger_radar_sfc_location_airport_or_train_station_pop_show", map);
    }

    /**
     * Reports the dialog exposure with the ride id and the given source.
     */
    public final void trackPopShowWithSource(PassengerDeadlineDialogData data, int source) {
        HashMap<String, Object> map = new HashMap<>();
        // Uses the same empty-string fallback as the other tracker, but keyed as ride_id and sent
        // through a different context holder under a different event name.
        map.put("ride_id", data == null || TextUtils.isEmpty(data.getRideID()) ? "" : data.getRideID());
        map.put("source", source);
        AdTrackUtil.onEvent(DiDaApplicationContext.context, "T_qckd_passenger_radar_sfc_location_airport_or_train_station_pop_show", map);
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
            getDialog().show(getActivity().getSupportFragmentManager(), PassengerDeadlineDialog.class.getSimpleName());
        }
    }

}
