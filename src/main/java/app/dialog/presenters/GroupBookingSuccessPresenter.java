/*
 * Creates the group-booking success dialog fragment and shows or dismisses it for the scoped
 * delegate. Of the data, only the booking count reaches the dialog. Unlike most presenters here,
 * show3 tags the fragment with the fully qualified class name.
 */
package app.dialog.presenters;

import com.belralor.booking.dialog.GroupBookingSuccessDialog;
import com.belralor.booking.entity.GroupBookSuccessData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.dialog.delegate.ScopedDelegate;

public class GroupBookingSuccessPresenter extends ScopedDelegate<GroupBookSuccessData, GroupBookingSuccessDialog> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int computePriority() {
        return 7;
    }

    @Override
    public void dismiss2() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6611, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (getDialog() != null) {
            // No-op when no dialog has been created.
            getDialog().dismiss();
        }
    }

    @Override
    public void show3() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6613, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (getDialog() != null && getActivity() != null && !getActivity().isDestroyed()) {
            // The tag is getName, the full package and class name, not getSimpleName. Any lookup
            // of this fragment by tag must use the same form.
            getDialog().show(getActivity().getSupportFragmentManager(), GroupBookingSuccessDialog.class.getName());
        }
    }

    @Override
    public GroupBookingSuccessDialog newDialog(GroupBookSuccessData data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 6612, new Class[]{GroupBookSuccessData.class}, GroupBookingSuccessDialog.class);
        if (result.isSupported) {
            return (GroupBookingSuccessDialog) result.result;
        }
        // Only getBookNum is read; any other fields of the data are not used here.
        return GroupBookingSuccessDialog.newInstance(data.getBookNum());
    }

    /**
     * Empty: the count was passed at creation.
     */
    @Override
    public void bindData(GroupBookingSuccessDialog dialog, GroupBookSuccessData data) {

    }
}
