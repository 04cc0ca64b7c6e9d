/*
 * Supplies a guide dialog to the ScopedDelegate base: newDialog builds it from the data's user
 * type and ride id, computePriority ranks it from the data the base holds, and show3 and dismiss2
 * show or close the dialog the base holds.
 */
package app.dialog.presenters;

import com.belralor.booking.dialog.NewUserGuideDialog;
import com.belralor.booking.entity.NewUserGuideData;

import app.dialog.delegate.ScopedDelegate;

public class NewUserGuideProvider extends ScopedDelegate<NewUserGuideData, NewUserGuideDialog> {

    @Override
    public int computePriority() {
        // User type 1 gives 3; null data, data of another type, or any other user type (for
        // example 0) falls through to 4.
        if (getData() != null && getData() instanceof NewUserGuideData && ((NewUserGuideData) getData()).getUserType() == 1) {
            return 3;
        }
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
        // Showing is skipped when the activity is missing or destroyed, so no fragment is added to
        // an activity that is gone.
        if (getDialog() != null && getActivity() != null && !getActivity().isDestroyed()) {
            getDialog().show(getActivity().getSupportFragmentManager(), NewUserGuideDialog.class.getSimpleName());
        }
    }

    @Override
    public NewUserGuideDialog newDialog(NewUserGuideData data) {
        // Null data still builds a dialog, with user type -1 and an empty ride id.
        return NewUserGuideDialog.newInstance(data != null ? data.getUserType() : -1, data != null ? data.getRide_id() : "");
    }

    @Override
    public void bindData(NewUserGuideDialog dialog, NewUserGuideData data) {

    }
}
