/*
 * Creates the driver safety warning dialog from a scene value and a ride id and shows it through
 * the fragment manager at priority 9, a value no constant in the other delegates here exceeds.
 */
package com.belralor.booking.driver.delegate;

import com.tortelix.dialogprovider.delegate.BaseDelegate;
import com.belralor.booking.dialog.DriverSafeWarningDialog;
import com.belralor.booking.entity.DriverSafeWarningData;

/**
 * 司机安全提醒弹窗
 */
public class SafeWarningDialogDelegate extends BaseDelegate<DriverSafeWarningData, DriverSafeWarningDialog> {

    public SafeWarningCallback callback;

    public static final int SCENE_TYPE_ONE   = 1;
    public static final int SCENE_TYPE_TWO   = 2;
    public static final int SCENE_TYPE_THREE = 3;

    @Override
    public void bindData(DriverSafeWarningDialog dialog, DriverSafeWarningData data) {
    }

    @Override
    public int computePriority() {
        return 9;
    }

    @Override
    public void show3() {
        if (getDialog() != null && getActivity() != null && !getActivity().isDestroyed()) {
            getDialog().show(getActivity().getSupportFragmentManager(), DriverSafeWarningDialog.class.getSimpleName());
        }
    }

    @Override
    public void dismiss2() {
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    @Override
    public DriverSafeWarningDialog newDialog(DriverSafeWarningData data) {
        // Null data yields scene 0 and an empty ride id instead of throwing.
        return DriverSafeWarningDialog.newInstance(data != null ? data.getScene() : 0,data != null ? data.getRideId() : "");
    }

    /**
     * The confirm action takes no argument; the scene action receives the chosen scene as an int.
     */
    public interface SafeWarningCallback{
         void onConfirm();

         void onSceneSelected(int scene);
    }

}
