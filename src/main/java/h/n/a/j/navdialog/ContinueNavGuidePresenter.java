/*
 * Shows a non-cancelable guide dialog offering to continue navigation, through the scoped delegate
 * lifecycle. newDialog creates the dialog from the data. Its confirm and cancel clicks pass the
 * dialog's current data to the listener's positive or negative callback and then close it through
 * dismiss2. bindData pushes new data into an existing dialog, so the callbacks report whatever was
 * bound last. show3 attaches the dialog only while the activity is not finishing.
 */
package h.n.a.j.navdialog;

import com.belralor.booking.driver.entity.ContinueNavGuideDialogData;
import com.belralor.booking.driver.widget.ContinueNavGuideDialog;

import app.dialog.delegate.ScopedDelegate;

/**
 * 继续导航引导
 */
public class ContinueNavGuidePresenter extends ScopedDelegate<ContinueNavGuideDialogData, ContinueNavGuideDialog> {

    public ContinueNavGuideListener listener;

    public ContinueNavGuidePresenter(ContinueNavGuideListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss2() {
        if (getDialog() != null)
            getDialog().dismiss();
    }

    @Override
    public void show3() {
        // Unlike the other presenters here, this guards on isFinishing instead of isDestroyed.
        if (getDialog() == null || getActivity() == null || getActivity().isFinishing())
            return;
        getDialog().show(getActivity().getSupportFragmentManager(), ContinueNavGuideDialog.class.getSimpleName());
    }

    @Override
    public ContinueNavGuideDialog newDialog(ContinueNavGuideDialogData data) {
        ContinueNavGuideDialog dialog = ContinueNavGuideDialog.newInstance(data);
        // Back presses and outside touches cannot close it, so it leaves only through a button or
        // dismiss2.
        dialog.setCancelable(false);
        dialog.setConfirmClickListener(v -> {
            if (getDialog() != null && listener != null)
                listener.onPositive(getDialog().getDialogData());
            // Dismisses even when no listener is set, so every confirm click closes the dialog.
            dismiss2();
        });
        dialog.setCancelClickListener(v -> {
            if (getDialog() != null && listener != null)
                listener.onNegative(getDialog().getDialogData());
            dismiss2();
        });
        return dialog;
    }

    @Override
    public void bindData(ContinueNavGuideDialog dialog, ContinueNavGuideDialogData data) {
        // Updates the dialog's data in place; a null dialog is ignored.
        if (dialog != null)
            dialog.setDialogData(data);
    }

    @Override
    public int computePriority() {
        return 2;
    }


    public interface ContinueNavGuideListener {
        void onDisplay(ContinueNavGuideDialogData data);

        void onPositive(ContinueNavGuideDialogData data);

        void onNegative(ContinueNavGuideDialogData data);
    }
}
