/*
 * Supplies a passenger deadline time-picker dialog at fixed priority 2. newDialog builds the
 * dialog from the ride data and gives it the shared inter-time config. It reports a show event
 * twice, once through AdReporter and once through RestNetClient's track call, then attaches the
 * listener from the constructor. Both reports fire when the dialog is built, not in show3, so a
 * dialog that is built but never shown is still counted.
 */
package app.dialog.presenters;

import android.text.TextUtils;

import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.entity.PassengerDeadlineDialogData;
import com.belralor.booking.passenger.dialog.PassengerDeadlineDialog;

import app.dialog.delegate.ScopedDelegate;
import app.carpool.helper.InterTimeConfigHolder;
import app.net.RestNetClient;
import app.util2.AdReporter;

import java.util.HashMap;

public class PassengerDeadlineProvider extends ScopedDelegate<PassengerDeadlineDialogData, PassengerDeadlineDialog> {

    public PassengerDeadlineDialog.OnTimeSelectedListener listener;
    
    public PassengerDeadlineProvider(PassengerDeadlineDialog.OnTimeSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int computePriority() {
        return 2;
    }

    /**
     * Left empty, so this provider never closes its own dialog.
     */
    @Override
    public void dismiss2() {

    }

    @Override
    public void show3() {
        if (getDialog() != null && getActivity() != null && !getActivity().isDestroyed()) {
            getDialog().show(getActivity().getSupportFragmentManager(), PassengerDeadlineDialog.class.getSimpleName());
        }
    }

    @Override
    public PassengerDeadlineDialog newDialog(PassengerDeadlineDialogData data) {
        // Null data gives an empty plan start time and ride id, and zeros for type, order type and
        // remind type; the last argument is always 1.
        PassengerDeadlineDialog dialog = PassengerDeadlineDialog.newInstance(
                data != null ? data.getPlanStartTime() : "",
                data != null ? data.getType() : 0,
                data != null ? data.getOrderType() : 0,
                data != null ? data.getRideID() : "",
                data != null ? data.getRemind_type() : 0,
                1);
        dialog.setTimeConfig(InterTimeConfigHolder.INSTANCE.getInterTimeConfig());
        addDeadlineEvent(data);
        addDeadlineStatistics(data, 1);
        dialog.setOnTimeSelectedListener(listener);
        return dialog;
    }

    @Override
    public void bindData(PassengerDeadlineDialog dialog, PassengerDeadlineDialogData data) {
    }

    private void addDeadlineEvent(PassengerDeadlineDialogData data){
        HashMap<String, Object> values = new HashMap<>();
        // A null or empty ride id is sent as an empty string rather than left out.
        values.put("order_id", (data != null && !TextUtils.isEmpty(data.getRideID()))?data.getRideID():"");
        AdReporter.onEvent(DiDaApplicationLike.context,"qckd_passenger_radar_sfc_location_airport_or_train_station_pop_show",values);
    }

    private void addDeadlineStatistics(PassengerDeadlineDialogData data, int source){
        HashMap<String, Object> map = new HashMap<>();
        map.put("ride_id",(data != null && !TextUtils.isEmpty(data.getRideID()))?data.getRideID():"");
        // Carries the value passed in, which newDialog always sets to 1.
        map.put("source",source);
        RestNetClient.getInstance().reportTrack("T_qckd_passenger_radar_sfc_location_airport_or_train_station_pop_show",map);
    }
}
