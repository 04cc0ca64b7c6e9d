/*
 * Creates the usual-route guide dialog fragment from a RouteRecord and shows or dismisses it for
 * the scoped delegate. newDialog reads three fields from the record and passes null as the
 * factory's fourth argument. show3 and dismiss2 do nothing when no dialog exists, and show3 also
 * requires a live activity.
 */
package app.dialog.presenters;

import com.belralor.booking.driver.widget.DriverUsualRouteGuideDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.dialog.delegate.ScopedDelegate;
import h.n.a.j.model.RouteRecord;

public class DriverUsualRouteGuidePresenter extends ScopedDelegate<RouteRecord, DriverUsualRouteGuideDialog> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int computePriority() {
        return 3;
    }

    @Override
    public void dismiss2() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6599, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (getDialog() != null) {
            // Nothing happens if newDialog has not run.
            getDialog().dismiss();
        }
    }

    @Override
    public void show3() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6598, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (getDialog() != null && getActivity() != null && !getActivity().isDestroyed()) {
            // The fragment is tagged with the dialog class's simple name.
            getDialog().show(getActivity().getSupportFragmentManager(), DriverUsualRouteGuideDialog.class.getSimpleName());
        }
    }

    @Override
    public DriverUsualRouteGuideDialog newDialog(RouteRecord data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 6600, new Class[]{RouteRecord.class}, DriverUsualRouteGuideDialog.class);
        // The if has no braces, so only the return below it depends on the check.
        if (result.isSupported)
            return (DriverUsualRouteGuideDialog) result.result;

        // The record's route id, route and page type go to the dialog's factory.
        return DriverUsualRouteGuideDialog.newInstance(data.getTimestamp(), data.getRoute(), data.getType(), null);
    }

    /**
     * Empty: all values are passed to newInstance.
     */
    @Override
    public void bindData(DriverUsualRouteGuideDialog dialog, RouteRecord data) {

    }
}
