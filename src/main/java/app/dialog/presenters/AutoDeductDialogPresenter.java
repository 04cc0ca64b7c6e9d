/*
 * Shows the auto-deduct dialog fragment and forwards the user's confirm or cancel choice to the
 * listener given at construction. Each call passes the data the dialog was built from. newDialog
 * attaches an action listener whose two callbacks notify that listener and then call dismiss2, so
 * the dialog closes after either choice. show3 and dismiss2 both require a dialog, and show3 also
 * requires a live activity.
 */
package app.dialog.presenters;

import com.belralor.booking.dialog.AutoDeductDialog;
import com.belralor.booking.driver.entity.AutoDeductDialogData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.dialog.delegate.ScopedDelegate;

public class AutoDeductDialogPresenter extends ScopedDelegate<AutoDeductDialogData, AutoDeductDialog> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Receives the confirm and cancel results. It may be null; both callbacks check for that
     * before calling it.
     */
    public AutoDeductListener listener;

    public AutoDeductDialogPresenter(AutoDeductListener listener) {
        this.listener = listener;
    }

    @Override
    public int computePriority() {
        return 1;
    }

    @Override
    public void dismiss2() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6577, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    @Override
    public void show3() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6579, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (getDialog() != null && getActivity() != null && !getActivity().isDestroyed()) {
            getDialog().show(getActivity().getSupportFragmentManager(), AutoDeductDialog.class.getSimpleName());
        }
    }

    @Override
    public AutoDeductDialog newDialog(AutoDeductDialogData data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 6578, new Class[]{AutoDeductDialogData.class}, AutoDeductDialog.class);
        if (result.isSupported)
            return (AutoDeductDialog) result.result;

        // The fragment is created without the data; the data reaches the listener only through the
        // callbacks that capture it.
        AutoDeductDialog dialog = new AutoDeductDialog();
        dialog.setListener(new AutoDeductDialog.ActionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onConfirm() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6580, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The listener is told only when a dialog is present and a listener is set;
                // dismiss2 below runs either way.
                if (getDialog() != null && listener != null) {
                    listener.onConfirm(data);
                }
                // Dismissing after the listener call means the listener runs while the dialog is
                // still open.
                dismiss2();
            }

            @Override
            public void onCancel() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6581, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (getDialog() != null && listener != null) {
                    listener.onCancel(data);
                }
                // Same order as onConfirm: notify, then dismiss.
                dismiss2();
            }
        });
        return dialog;
    }

    @Override
    public void bindData(AutoDeductDialog dialog, AutoDeductDialogData data) {

    }

    /**
     * Callback pair for the two buttons. Each method receives the same data object that newDialog
     * was given.
     */
    public interface AutoDeductListener {
        void onConfirm(AutoDeductDialogData data);

        void onCancel(AutoDeductDialogData data);
    }
}
