/*
 * Creates the bid-success dialog fragment from the driver's bid data and shows or dismisses it for
 * the scoped dialog delegate. The declared type is BaseBidSuccessDialog, but newDialog always
 * builds it through BidSuccessDialog.newInstance. show3 tags the fragment with BidSuccessDialog's
 * simple name.
 */
package app.dialog.presenters;

import com.belralor.booking.driver.entity.DBidSuccessDialogData;
import com.belralor.booking.driver.widget.BaseBidSuccessDialog;
import com.belralor.booking.driver.widget.BidSuccessDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.dialog.delegate.ScopedDelegate;

public class BidSuccessDialogPresenter extends ScopedDelegate<DBidSuccessDialogData, BaseBidSuccessDialog> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int computePriority() {
        return 2;
    }

    @Override
    public void dismiss2() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6582, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Dismisses only when a dialog has been created; otherwise this does nothing.
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    @Override
    public void show3() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6584, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Skips showing when the activity is missing or destroyed, so no fragment transaction is
        // attempted on it.
        if (getDialog() != null && getActivity() != null && !getActivity().isDestroyed()) {
            getDialog().show(getActivity().getSupportFragmentManager(), BidSuccessDialog.class.getSimpleName());
        }
    }

    @Override
    public BaseBidSuccessDialog newDialog(DBidSuccessDialogData data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 6583, new Class[]{DBidSuccessDialogData.class}, BaseBidSuccessDialog.class);
        if (result.isSupported) {
            return (BaseBidSuccessDialog) result.result;
        }
        // The whole data object goes to the factory; this presenter reads none of its fields.
        return BidSuccessDialog.newInstance(data);
    }

    /**
     * Empty because newInstance already received the data.
     */
    @Override
    public void bindData(BaseBidSuccessDialog dialog, DBidSuccessDialogData data) {

    }
}
