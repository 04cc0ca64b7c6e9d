/*
 * Creates the recording-guard dialog fragment from the driver's data and shows or dismisses it for
 * the scoped delegate. newDialog hands the whole data object to the fragment's factory. show3
 * attaches the fragment to the activity's fragment manager under its simple class name.
 */
package app.dialog.presenters;

import com.belralor.booking.dialog.DRecordGuardDialogFragment;
import com.belralor.booking.driver.entity.DRecordGuardDialogData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.dialog.delegate.ScopedDelegate;

/**
 * 录音守护弹窗
 */
public class RecordGuardDialogPresenter extends ScopedDelegate<DRecordGuardDialogData, DRecordGuardDialogFragment> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int computePriority() {
        return 2;
    }

    @Override
    public void dismiss2() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6594, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Dismiss is skipped when no dialog has been created.
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    @Override
    public void show3() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6593, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Showing needs a dialog and an activity that is present and not destroyed; otherwise the
        // call is dropped.
        if (getDialog() != null && getActivity() != null && !getActivity().isDestroyed()) {
            getDialog().show(getActivity().getSupportFragmentManager(), DRecordGuardDialogFragment.class.getSimpleName());
        }
    }

    @Override
    public DRecordGuardDialogFragment newDialog(DRecordGuardDialogData data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 6592,new Class[]{DRecordGuardDialogData.class}, DRecordGuardDialogFragment.class);
        if (result.isSupported) {
            return (DRecordGuardDialogFragment) result.result;
        }
        // The data is passed whole; this presenter reads no fields from it.
        return DRecordGuardDialogFragment.newInstance(data);
    }

    /**
     * Empty: the fragment received the data in newInstance.
     */
    @Override
    public void bindData(DRecordGuardDialogFragment dialog, DRecordGuardDialogData data) {

    }
}
