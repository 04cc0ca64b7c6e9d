/*
 * Runs as a launch step that, for a logged-in user, shows the NPS survey dialog for source 4 when
 * NPSUtil enables that source, and finishes once the dialog is dismissed. Otherwise it finishes
 * immediately.
 */
package app.boot.task;

import com.belralor.booking.common.dialog.BaseDialogFragment;
import com.belralor.booking.me.util.NPSUtil;
import com.belralor.booking.me.widget.NPSSurveyDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import com.belralor.booking.me.controller.UserManager;
import app.launch.step.LaunchStep;

import javax.validation.constraints.NotNull;

import kotlin.Unit;

public class NpsSurveyTask extends LaunchStep {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The group is the simple name of app.popup.task.NpsSurveyTask, which is the same string,
     * "NpsSurveyTask", as this class's own simple name.
     */
    @NotNull
    @Override
    public String getGroupName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14281, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return app.popup.task.NpsSurveyTask.class.getSimpleName();
    }

    @Override
    public void run2() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14282, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.run2();
        if (!UserManager.isLoggedIn()) {
            finish();
            return;
        }
        // Source 4 is used for the check, the dialog and the show tracking alike, so all three
        // refer to the same source.
        if (NPSUtil.isSourceEnabled(4)) {
            BaseDialogFragment dialog = NPSSurveyDialog.newInstance(4);
            dialog.setDismissLister(() -> {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14283, new Class[0], Unit.class);
                if (result.isSupported) {
                    return (Unit) result.result;
                }

                finish();
                return null;
            });
            dialog.show(activity.getSupportFragmentManager(), NPSSurveyDialog.class.getSimpleName());
            // Show tracking runs right after show(), while finish() waits for the dismiss
            // listener.
            NPSUtil.trackPopupShow(4);
        } else {
            finish();
        }
    }
}
