/*
 * Popup task that, for a logged-in user and when NPS source 1 is enabled, shows the NPS survey
 * dialog for source 1. It then records the popup display and finishes when the dialog is
 * dismissed.
 */
package app.popup.task;

import com.belralor.booking.common.dialog.BaseDialogFragment;
import com.belralor.booking.home.controller.task.driver.DWeeklyCardAdTask;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.util.NPSUtil;
import com.belralor.booking.me.widget.NPSSurveyDialog;

import javax.validation.constraints.NotNull;

import kotlin.Unit;

import app.ads.AbsTask;

/**
 * NPS调查弹窗，用户登陆后弹出
 */
public class NpsSurveyTask extends AbsTask {

    /**
     * Dismiss callback handed to the dialog as a Kotlin function; this is where the task ends
     * after the survey is shown.
     */
    private Unit onNpsDismissed() {
        finishWithoutData();
        return null;
    }

    @NotNull
    @Override
    public String getPageTag() {
        // The page tag is DWeeklyCardAdTask's simple class name.
        return DWeeklyCardAdTask.class.getSimpleName();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!UserManager.isLoggedIn()) {
            finishWithoutData();
            return;
        }
        if (!NPSUtil.isSourceEnabled(1)) {
            finishWithoutData();
            return;
        }
        BaseDialogFragment dialog = NPSSurveyDialog.newInstance(1);
        dialog.setDismissLister(this::onNpsDismissed);
        dialog.show(activity.getSupportFragmentManager(), NPSSurveyDialog.class.getSimpleName());
        NPSUtil.trackPopupShow(1);
    }

}
