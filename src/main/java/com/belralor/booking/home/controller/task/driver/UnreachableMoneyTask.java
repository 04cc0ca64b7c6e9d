/*
 * Startup task that tells a driver about money they could not receive and offers to open
 * notification settings, shown only when the amount is positive and the app's notifications are
 * disabled. The use case result decides this: a failure, a missing popup, a zero or negative
 * amount, or enabled notifications all finish the task without a dialog. Otherwise showMoneyDialog
 * shows the notice, and cancelling it or pressing either button finishes the task.
 */
package com.belralor.booking.home.controller.task.driver;

import androidx.annotation.NonNull;

import com.tortelix.order.service.data.api.response.carpool.common.DriverUnReachableMoneyEntity;
import com.tortelix.order.service.data.api.response.carpool.driver.GetDriverUnReachableMoneyResp;
import com.tortelix.order.service.logic.interactor.callback.DefaultCallBack;
import com.tortelix.order.service.logic.interactor.carpool.driver.GetDriverUnreachableMoneyCase;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.dialog.BottomDialog;
import com.belralor.booking.dialog.DriverNotificationStatusNoticeDialog;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.NotificationUtils;

import app.ads.AbsTask;

public class UnreachableMoneyTask extends AbsTask {

    public GetDriverUnreachableMoneyCase moneyCase = new GetDriverUnreachableMoneyCase();

    @NonNull
    @Override
    public String getPageTag() {
        // Returns the simple name of DGuideVideoTask rather than the name of this class.
        return DGuideVideoTask.class.getSimpleName();
    }

    @Override
    public void onStart() {
        super.onStart();

        if (!UserManager.isLoggedIn()) {
            finishWithoutData();
            return;
        }

        moneyCase.execute(UserManager.getCid(), new DefaultCallBack<GetDriverUnReachableMoneyResp>() {
            @Override
            public void success(GetDriverUnReachableMoneyResp response) {
                // Example: an amount of 0 finishes at once, an amount of 5 with notifications
                // enabled also finishes, and an amount of 5 with notifications disabled shows the
                // dialog.
                if (response == null || response.getPopup() == null || response.getPopup().getAmount() <= 0 || NotificationUtils.areNotificationsEnabled2(DiDaApplicationLike.context)) {
                    finishWithoutData();
                    return;
                }

                showMoneyDialog(response.getPopup());
            }

            @Override
            public void failure() {
                finishWithoutData();
            }
        });

    }

    public final void showMoneyDialog(DriverUnReachableMoneyEntity entity) {
        // The amount, title and content from the popup entity are passed straight to the dialog,
        // and the caller has already checked that the amount is positive.
        DriverNotificationStatusNoticeDialog mDriverNotificationStatusNoticeDialog = DriverNotificationStatusNoticeDialog.newInstance(entity.getAmount(), entity.getTitle(), entity.getContent());
        mDriverNotificationStatusNoticeDialog.setOnCancelListener(new BottomDialog.CancelListener() {
            @Override
            public void onCancel() {
                finishWithoutData();
            }
        });
        mDriverNotificationStatusNoticeDialog.setOnDialogClickListener(new DriverNotificationStatusNoticeDialog.DialogClickListener() {
            @Override
            public void onCancel() {
                finishWithoutData();
            }

            @Override
            public void onConfirm() {
                // The settings screen is opened from the task's activity before the task finishes.
                NotificationUtils.openNotificationSettings(getActivity());
                finishWithoutData();
            }
        });
        mDriverNotificationStatusNoticeDialog.show(activity.getSupportFragmentManager(), UnreachableMoneyTask.class.getSimpleName());
    }
}
