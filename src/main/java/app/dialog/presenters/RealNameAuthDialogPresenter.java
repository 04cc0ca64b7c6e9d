/*
 * Wraps a confirm/cancel alert asking the user to complete real-name verification in the scoped
 * dialog delegate lifecycle. newDialog builds the alert from fixed string and icon resources and
 * attaches the three listeners given at construction. show3 attaches the alert to the activity's
 * fragment manager and reports the display, and dismiss2 closes it. newDialog has to run before
 * show3, because it stores the ride id that the report sends. The ride id is the only field read
 * from the data, since bindData does nothing.
 */
package app.dialog.presenters;

import com.belralor.booking.R;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.entity.RealNameAuthDialogData;

import app.util2.ResourceUtil;
import app.tracking.RealNameRegistrationTracker;
import app.dialog.delegate.ScopedDelegate;

/**
 * 实名认证Dialog
 */
public class RealNameAuthDialogPresenter extends ScopedDelegate<RealNameAuthDialogData, AlertDialog> {
    public AlertDialog.ButtonListener positiveListener;
    public AlertDialog.ButtonListener negativeListener;
    public AlertDialog.DismissListener dismissListener;

    /**
     * Set by newDialog from the data and read by show3 for the display report; it stays null until
     * newDialog runs.
     */
    public String rideId;

    public RealNameAuthDialogPresenter(AlertDialog.ButtonListener positiveListener, AlertDialog.ButtonListener negativeListener, AlertDialog.DismissListener dismissListener) {
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
        this.dismissListener = dismissListener;
    }

    @Override
    public void dismiss2() {
        if (getDialog() != null)
            getDialog().dismiss();
    }

    @Override
    public void show3() {
        // Returns without showing when there is no dialog or the host activity is absent or
        // destroyed, so the report below is sent only after a real show call.
        if (getDialog() == null || getActivity() == null || getActivity().isDestroyed())
            return;
        getDialog().show(getActivity().getSupportFragmentManager(), "RealNameAuthDialog");
        //实名认证队列-弹窗出现时的上报
        RealNameRegistrationTracker.INSTANCE.trackShow(getActivity(), rideId);
    }

    @Override
    public int computePriority() {
        // Fixed priority 7, compared with the other presenters' values such as 9 for the location
        // warning and 2 for safety tips.
        return 7;
    }

    @Override
    public AlertDialog newDialog(RealNameAuthDialogData data) {
        // Storing the ride id here is a side effect that show3's report depends on; a null data
        // argument fails on this line.
        rideId = data.getRideId();
        return new AlertDialog.Builder()
                .setTitle(ResourceUtil.getInstance().getString(R.string.take_order_verify_name_title))
                .setMessage(ResourceUtil.getInstance().getString(R.string.take_order_verify_name_msg))
                .setCancelText(ResourceUtil.getInstance().getString(R.string.common_btn_wait))
                .setConfirmText(ResourceUtil.getInstance().getString(R.string.DriverVerify_35077_verifyFailConfirmButton))
                .setIconRes(R.drawable.img_identity_authentication_popup)
                .setConfirmListener(positiveListener)
                .setCancelListener(negativeListener)
                .setDismissListener(dismissListener)
                .build();
    }


    @Override
    public void bindData(AlertDialog dialog, RealNameAuthDialogData data) {
    }
}
