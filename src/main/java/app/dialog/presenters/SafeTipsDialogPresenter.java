/*
 * Shows a safety-education tips dialog fragment through the scoped delegate lifecycle. newDialog
 * hands the data straight to the fragment's factory, show3 attaches it under the fragment class's
 * simple name while the activity is alive, and dismiss2 closes it. bindData is empty, so later
 * data is never pushed into an existing fragment.
 */
package app.dialog.presenters;

import com.belralor.booking.dialog.DSafeTipsDialogFragment;
import com.belralor.booking.driver.entity.SafeTipsData;

import app.dialog.delegate.ScopedDelegate;

/**
 * 安全教育提醒
 */
public class SafeTipsDialogPresenter extends ScopedDelegate<SafeTipsData, DSafeTipsDialogFragment> {

    @Override
    public void dismiss2() {
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    @Override
    public void show3() {
        if (getDialog() == null || getActivity() == null || getActivity().isDestroyed())
            return;
        getDialog().show(getActivity().getSupportFragmentManager(), DSafeTipsDialogFragment.class.getSimpleName());
    }

    @Override
    public DSafeTipsDialogFragment newDialog(SafeTipsData data) {
        return DSafeTipsDialogFragment.newInstance(data);
    }

    @Override
    public void bindData(DSafeTipsDialogFragment dialog, SafeTipsData data) {

    }

    @Override
    public int computePriority() {
        // Priority 2, the same value the continue-navigation guide uses.
        return 2;
    }
}
