/*
 * Shows the internship tips dialog as a plain dialog built with the activity and the tips data. It
 * extends DialogDelegate, not ScopedDelegate. show3 calls show directly with no fragment manager
 * and no activity check, while dismiss2 dismisses whatever dialog exists.
 */
package app.dialog.presenters;

import com.belralor.booking.driver.entity.InternshipTipsDialogData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.dialog.delegate.DialogDelegate;
import app.order.dialog.InternshipTipsDialog;

/**
 * 实习tips弹窗
 */
public class InternshipTipsPresenter extends DialogDelegate<InternshipTipsDialogData, InternshipTipsDialog> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int computePriority() {
        return 1;
    }

    @Override
    public void dismiss2() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6616, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    @Override
    public void show3() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6615, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (getDialog() != null) {
            // Shown without a destroyed-activity check, unlike the fragment-based presenters.
            getDialog().show();
        }
    }

    @Override
    public InternshipTipsDialog newDialog(InternshipTipsDialogData data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 6614, new Class[]{InternshipTipsDialogData.class}, InternshipTipsDialog.class);
        if (result.isSupported)
            return (InternshipTipsDialog) result.result;

        // The dialog takes the activity returned by getActivity as its context, together with the
        // data object.
        return new InternshipTipsDialog(getActivity(), data);
    }

    /**
     * Empty: the data goes to the constructor.
     */
    @Override
    public void bindData(InternshipTipsDialog dialog, InternshipTipsDialogData data) {

    }
}
