/*
 * Creates the cancel-guide dialog fragment from the driver's cancel-guide data and shows or
 * dismisses it on request from the scoped delegate. The fragment gets the whole data object in
 * newDialog. show3 adds it to the activity's fragment manager under the dialog class's simple
 * name.
 */
package app.dialog.presenters;

import com.belralor.booking.driver.entity.DCancelGuideDialogData;
import com.belralor.booking.driver.widget.CancelGuideDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.dialog.delegate.ScopedDelegate;

/**
 * 取消引导弹窗
 */
public class CancelGuideDialogPresenter extends ScopedDelegate<DCancelGuideDialogData, CancelGuideDialog> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int computePriority() {
        return 2;
    }

    @Override
    public void dismiss2() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6586, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Does nothing if newDialog has not produced a dialog yet.
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    @Override
    public void show3() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6585, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Showing needs a created dialog and a live activity; otherwise the call is silently
        // dropped.
        if (getDialog() != null && getActivity() != null && !getActivity().isDestroyed()) {
            getDialog().show(getActivity().getSupportFragmentManager(), CancelGuideDialog.class.getSimpleName());
        }
    }

    @Override
    public CancelGuideDialog newDialog(DCancelGuideDialogData data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 6587, new Class[]{DCancelGuideDialogData.class}, CancelGuideDialog.class);
        if (result.isSupported) {
            return (CancelGuideDialog) result.result;
        }
        // The data object goes to the factory whole; reading its fields is left to the dialog.
        return CancelGuideDialog.newInstance(data);
    }

    /**
     * Empty: the data was already given to newInstance.
     */
    @Override
    public void bindData(CancelGuideDialog dialog, DCancelGuideDialogData data) {

    }
}
