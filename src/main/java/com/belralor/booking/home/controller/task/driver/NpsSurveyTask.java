/*
 * Startup task that shows the NPS survey dialog for source 4 to logged-in users when that source
 * is enabled, and finishes when the dialog is dismissed. A logged-out user or a disabled source
 * makes it finish at once without showing anything.
 */
package com.belralor.booking.home.controller.task.driver;

import com.belralor.booking.common.dialog.BaseDialogFragment;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.util.NPSUtil;
import com.belralor.booking.me.widget.NPSSurveyDialog;

import app.ads.AbsTask;

import javax.validation.constraints.NotNull;

import kotlin.Unit;

/**
 * Nps问卷弹窗
 */
public class NpsSurveyTask extends AbsTask {
    @NotNull
    @Override
    public String getPageTag() {
        return "CommonTask";
    }

    @Override
    public void onStart() {
        super.onStart();

        if(!UserManager.isLoggedIn()) {
            finishWithoutData();
            return;
        }

        if(NPSUtil.isSourceEnabled(4)){
            BaseDialogFragment taskDialog = NPSSurveyDialog.newInstance(4);
            taskDialog.setDismissLister(NpsSurveyTask.this::onSurveyDismissed);
            taskDialog.show(activity.getSupportFragmentManager(), NPSSurveyDialog.class.getSimpleName());
            // The show is tracked right after show is called, with the same source 4 used for the
            // enabled check and for the dialog.
            NPSUtil.trackPopupShow(4);
        } else {
            finishWithoutData();
        }
    }

    /**
     * Returns Unit so it matches the dismiss callback type; its only effect is finishing the task.
     */
    private Unit onSurveyDismissed() {
        finishWithoutData();
        return null;
    }
}
