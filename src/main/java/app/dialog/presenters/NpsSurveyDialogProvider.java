/*
 * Supplies a survey dialog to the ScopedDelegate base. The source type in the data sets the
 * priority, is passed into the dialog by newDialog, and is reported by show3 once the dialog is
 * shown.
 */
package app.dialog.presenters;

import com.belralor.booking.entity.NPSSurveyDialogData;
import com.belralor.booking.me.util.NPSUtil;
import com.belralor.booking.me.widget.NPSSurveyDialog;

import app.dialog.delegate.ScopedDelegate;

public class NpsSurveyDialogProvider extends ScopedDelegate<NPSSurveyDialogData, NPSSurveyDialog> {

    @Override
    public int computePriority() {
        // Source type 2 gives 8; types 3, 5, 6, 7 and 8 give 5; any other type, or data that is
        // null or not NPSSurveyDialogData, gives 0.
        Object data = getData();
        if (data instanceof NPSSurveyDialogData) {
            int sourceType = ((NPSSurveyDialogData) data).getSourceType();
            if (sourceType == 2) {
                return 8;
            }
            if (sourceType == 3 || sourceType == 5 || sourceType == 6 || sourceType == 7 || sourceType == 8) {
                return 5;
            }
        }
        return 0;
    }

    @Override
    public void dismiss2() {
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    @Override
    public void show3() {
        if (getDialog() != null && getActivity() != null && !getActivity().isDestroyed()) {
            getDialog().show(getActivity().getSupportFragmentManager(), NPSSurveyDialog.class.getSimpleName());
            // The popup is reported only when the activity check passed and show was called. A
            // missing source type is reported as 0, the same default newDialog uses for null data.
            NPSUtil.trackPopupShow(getData() instanceof NPSSurveyDialogData ? ((NPSSurveyDialogData) getData()).getSourceType() : 0);
        }
    }

    @Override
    public NPSSurveyDialog newDialog(NPSSurveyDialogData data) {
        return NPSSurveyDialog.newInstance(data != null ? data.getSourceType() : 0);
    }

    @Override
    public void bindData(NPSSurveyDialog dialog, NPSSurveyDialogData data) {

    }
}
