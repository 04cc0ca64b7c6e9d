/*
 * Supplies an ad popup at fixed priority 4 through DialogDelegate rather than ScopedDelegate. The
 * popup is built straight from the activity and the data and is shown by its own show(), not
 * through a fragment manager.
 */
package app.dialog.presenters;

import com.belralor.booking.driver.entity.StrongPopupWindowData;

import app.dialog.delegate.DialogDelegate;
import app.ui.dialog.AdPopupDialog;

public class StrongPopupProvider extends DialogDelegate<StrongPopupWindowData, AdPopupDialog> {

    @Override
    public int computePriority() {
        return 4;
    }

    @Override
    public void dismiss2() {
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    @Override
    public void show3() {
        if (getDialog() != null) {
            getDialog().show();
        }
    }

    @Override
    public AdPopupDialog newDialog(StrongPopupWindowData data) {
        return new AdPopupDialog(getActivity(), data);
    }

    @Override
    public void bindData(AdPopupDialog dialog, StrongPopupWindowData data) {

    }
}
