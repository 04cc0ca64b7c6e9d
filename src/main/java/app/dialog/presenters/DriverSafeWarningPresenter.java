/*
 * Creates the driver safety warning dialog fragment from a scene number and a ride id, and shows
 * or dismisses it for the scoped delegate. The scene constants name values 1 to 3. The nested
 * listener interface declares one callback for a selected scene and one for confirm. newDialog
 * tolerates null data by passing defaults.
 */
package app.dialog.presenters;

import com.belralor.booking.dialog.DriverSafeWarningDialog;
import com.belralor.booking.entity.DriverSafeWarningData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.dialog.delegate.ScopedDelegate;

public class DriverSafeWarningPresenter extends ScopedDelegate<DriverSafeWarningData, DriverSafeWarningDialog> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Scene values a DriverSafeWarningListener may receive through onSceneSelected.
     */
    public static final int SCENE_ONE = 1;
    public static final int SCENE_TWO = 2;
    public static final int SCENE_THREE = 3;
    /**
     * Public field that is not assigned anywhere in this class.
     */
    public DriverSafeWarningListener listener;

    public interface DriverSafeWarningListener {

        /**
         * 选中的场景
         */
        void onSceneSelected(int scene);

        /**
         * 确认
         */
        void onConfirm();
    }

    @Override
    public int computePriority() {
        return 9;
    }

    @Override
    public void dismiss2() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6597, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Does nothing if no dialog has been created.
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    @Override
    public void show3() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6596, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The dialog is shown only while the activity is alive.
        if (getDialog() != null && getActivity() != null && !getActivity().isDestroyed()) {
            getDialog().show(getActivity().getSupportFragmentManager(), DriverSafeWarningDialog.class.getSimpleName());
        }
    }

    @Override
    public DriverSafeWarningDialog newDialog(DriverSafeWarningData data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 6595, new Class[]{DriverSafeWarningData.class}, DriverSafeWarningDialog.class);
        if (result.isSupported)
            return (DriverSafeWarningDialog) result.result;

        // Null data gives scene 0 and an empty ride id. Scene 0 matches none of SCENE_ONE to
        // SCENE_THREE. Otherwise both values come straight from the data.
        return DriverSafeWarningDialog.newInstance(data == null ? 0 : data.getScene(), data == null ? "" :data.getRideId());
    }

    /**
     * Empty: the scene and ride id are fixed when the dialog is created.
     */
    @Override
    public void bindData(DriverSafeWarningDialog dialog, DriverSafeWarningData data) {

    }
}
