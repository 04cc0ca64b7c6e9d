/*
 * Decides whether to show a driver a yellow warning dialog or an unban popup, based on a
 * yellow-status response fetched when the task starts, and finishes the task once the shown dialog
 * is dismissed. The static helpers keep process-wide state: dialogShowing and a queue of dismiss
 * listeners waiting on whichever of the two dialogs is already on screen. showDialogIfPossible
 * tries the warning dialog first and falls back to the unban popup. Each dialog is skipped when
 * the fragment manager has saved its state or when the stored per-user time equals the one in the
 * response, and when neither is shown the task finishes right away.
 */
package com.belralor.booking.home.controller.task.driver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.ads.AbsTask;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.dialog.BaseDialogFragment;
import com.belralor.booking.common.dialog.BaseDialogFragment.DismissListener;
import com.belralor.booking.dialog.DriverYellowWarningDialog;
import com.belralor.booking.home.entity.DriverYellowStatusResult;
import homeindex.DriverHomeIndexApi;
import com.belralor.booking.http.HttpResponseObserver;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.me.controller.UserManager;
import storage2.UserPrefs;
import com.belralor.booking.util.AdTrackUtil;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DYellowWarningDialogTask extends AbsTask {
    public final static String TAG2 = DYellowWarningDialogTask.class.getSimpleName();
    public final static String unbanDialogTag = "DriverYellowUnbanDialog";
    /**
     * Guards finish so that finishWithoutData runs at most once for this task, whichever callback
     * reaches it first.
     */
    public boolean finished;

    public static boolean dialogShowing = false;
    /**
     * Shared by every caller in the process; listeners wait here when a call finds one of the two
     * dialogs already shown, and they are drained on the next dismissal.
     */
    public static final List<DismissListener> dismissListeners = new ArrayList<>();

    public static void notifyDismissListeners(@Nullable DismissListener onDismiss) {
        dialogShowing = false;
        if (onDismiss != null) {
            onDismiss.onDismissed();
        }
        // The list is copied and cleared before any callback runs, so a listener that queues
        // itself again during its callback goes into the fresh list instead of changing the one
        // being iterated. The direct listener is skipped in the loop so it is not called twice:
        // with the queue [A, B] and onDismiss A, A runs once first, then B.
        List<DismissListener> listeners = new ArrayList<>(dismissListeners);
        dismissListeners.clear();
        for (DismissListener listener : listeners) {
            if (listener != null && listener != onDismiss) {
                listener.onDismissed();
            }
        }
    }

    public static boolean isDialogShown(@NonNull FragmentManager fragmentManager, @NonNull String tag) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        // A fragment that is found but not added counts as not shown.
        return fragment != null && fragment.isAdded();
    }

    public static boolean isAnyDialogShown(@NonNull FragmentManager fragmentManager) {
        return isDialogShown(fragmentManager, TAG2) || isDialogShown(fragmentManager, unbanDialogTag);
    }

    public static boolean showDialogIfPossible(@Nullable FragmentManager fragmentManager, @Nullable DriverYellowStatusResult statusResult, @Nullable DismissListener onDismiss) {
        if (fragmentManager == null || fragmentManager.isDestroyed() || statusResult == null) {
            return false;
        }

        // If either dialog is already up, no new dialog is created; the caller's listener is
        // queued and true is returned, so the caller waits for the existing dialog to be dismissed
        // as if its own dialog were shown.
        if (isAnyDialogShown(fragmentManager)) {
            dialogShowing = true;
            if (onDismiss != null) {
                dismissListeners.add(onDismiss);
            }
            return true;
        }

        dialogShowing = false;
        if (showYellowWarningDialog(fragmentManager, statusResult, onDismiss)) {
            return true;
        }
        return showUnbanPopup(fragmentManager, statusResult, onDismiss);
    }

    public static boolean showYellowWarningDialog(@NonNull FragmentManager fragmentManager, @NonNull DriverYellowStatusResult statusResult, @Nullable DismissListener onDismiss) {
        // Showing a DialogFragment after the manager has saved its state throws, so that case
        // returns false before any dialog is built.
        if (!statusResult.shouldShowYellowWarningDialog() || fragmentManager.isStateSaved()) {
            return false;
        }

        ArrayList<DriverYellowStatusResult.WarningContent> warningContents = new ArrayList<>();
        // Null entries and entries with nothing to display are dropped; if none remain, the
        // warning dialog is not shown.
        for (DriverYellowStatusResult.WarningContent warningContent : statusResult.getWarningPopupContents()) {
            if (warningContent != null && warningContent.hasDisplayContent()) {
                warningContents.add(warningContent);
            }
        }
        if (warningContents.isEmpty()) {
            return false;
        }

        // A null start time is compared as an empty string. The dialog is suppressed when the
        // stored value equals it, and a missing stored value always allows it. This method does
        // not write the stored value; the start time is passed to the dialog instead.
        String startTime = statusResult.getCurrent_state_start_time() == null ? "" : statusResult.getCurrent_state_start_time();
        String userShownTime = UserPrefs.getInstance().getStringForUser("sp_driver_yellow_warning_start_time", null);
        if (userShownTime != null && userShownTime.equals(startTime)) {
            return false;
        }

        DriverYellowWarningDialog dialog = DriverYellowWarningDialog.createWithWarnings(
                warningContents,
                statusResult.getWarningPopupLink(),
                startTime
        );
        if (!showDialog(fragmentManager, dialog, TAG2, onDismiss)) {
            return false;
        }

        trackEvent("ddcx_driver_risk_notice_sw");
        return true;
    }

    public static boolean showUnbanPopup(@NonNull FragmentManager fragmentManager, @NonNull DriverYellowStatusResult statusResult, @Nullable DismissListener onDismiss) {
        if (!statusResult.shouldShowUnbanPopup() || fragmentManager.isStateSaved()) {
            return false;
        }

        DriverYellowStatusResult.UnbanPopup unbanPopup = statusResult.getUnbanPopup();
        if (unbanPopup == null) {
            return false;
        }

        String yellowCouponTime = statusResult.getYellow_coupon_time() == null ? "" : statusResult.getYellow_coupon_time();
        String lastShownYellowCouponTime = UserPrefs.getInstance().getStringForUser("sp_driver_yellow_coupon_time", null);
        // The same rule as the warning dialog, keyed on the yellow coupon time; here the time is
        // stored right after a successful show, so the popup appears once for each coupon time.
        if (lastShownYellowCouponTime != null && lastShownYellowCouponTime.equals(yellowCouponTime)) {
            return false;
        }

        DriverYellowWarningDialog.UnbanDialog dialog = DriverYellowWarningDialog.createUnbanDialog(
                unbanPopup.getContent(),
                unbanPopup.getLink(),
                unbanPopup.getReward_amount()
        );
        if (!showDialog(fragmentManager, dialog, unbanDialogTag, onDismiss)) {
            return false;
        }

        UserPrefs.getInstance().putStringForUser("sp_driver_yellow_coupon_time", yellowCouponTime);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ddcx_driver_remove_risk_sw");
        return true;
    }

    public static boolean showDialog(@NonNull FragmentManager fragmentManager, @NonNull BaseDialogFragment dialog, @NonNull String tag, @Nullable DismissListener onDismiss) {
        // The flag is raised before showing and lowered again if the fragment cannot be found
        // afterwards. The dismiss listener is attached before show so that any dismissal reaches
        // notifyDismissListeners.
        dialogShowing = true;
        dialog.setOnDismissListener(() -> onDialogDismissed(onDismiss));
        dialog.show(fragmentManager, tag);
        try {
            // Runs the pending show transaction at once so the tag lookup below can find the
            // fragment; errors here are ignored, and the lookup decides the result.
            fragmentManager.executePendingTransactions();
        } catch (Throwable ignored) {
        }
        if (!isDialogShown(fragmentManager, tag)) {
            dialogShowing = false;
            return false;
        }
        return true;
    }

    public static void onDialogDismissed(DismissListener onDismiss) {
        notifyDismissListeners(onDismiss);
    }

    public static void trackEvent(String eventId) {
        Map<String, Object> params = new HashMap<>();
        // Every event sent through this helper carries source 7.
        params.put("source", 7);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, eventId, params);
    }

    public final void finish() {
        if (finished) {
            return;
        }
        finished = true;
        finishWithoutData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // isActivityGone is checked both here and again when the response arrives, because the
        // activity can go away while the request is in flight.
        if (!UserManager.isLoggedIn() || isActivityGone()) {
            finish();
            return;
        }

        RxNetClient.getInstance().create(DriverHomeIndexApi.class).getDriverYellowStatus(UserManager.getCid())
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseObserver<DriverYellowStatusResult>() {
                    @Override
                    public void onNetError(Throwable e) {
                        super.onNetError(e);
                        finish();
                    }

                    @Override
                    public void onFail(DriverYellowStatusResult result) {
                        super.onFail(result);
                        finish();
                    }

                    @Override
                    public void onSuccess(DriverYellowStatusResult result) {
                        if (isActivityGone() || result == null) {
                            finish();
                            return;
                        }

                        // When a dialog is shown, or one is already showing, the task finishes
                        // from the dismiss callback; otherwise it finishes immediately.
                        if (!showDialogIfPossible(activity.getSupportFragmentManager(), result, () -> {
                            finish();
                        })) {
                            finish();
                        }
                    }
                });
    }
}
