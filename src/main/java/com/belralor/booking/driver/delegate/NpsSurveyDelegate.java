/*
 * Creates an NPS survey dialog keyed by source type, shows it through the fragment manager, and
 * records a popup-show event with that same source type.
 */
package com.belralor.booking.driver.delegate;

import com.tortelix.dialogprovider.delegate.BaseDelegate;
import com.belralor.booking.entity.NPSSurveyDialogData;
import com.belralor.booking.me.util.NPSUtil;
import com.belralor.booking.me.widget.NPSSurveyDialog;

/**
 * NPS评价调查弹窗
 */
public class NpsSurveyDelegate extends BaseDelegate<NPSSurveyDialogData, NPSSurveyDialog> {

    @Override
    public void bindData(NPSSurveyDialog dialog, NPSSurveyDialogData data) {
    }

    @Override
    public int computePriority() {
        // Source type 2 gives 3; types 3, 5, 6, 7 and 8 give 5; any other type, null data or data
        // that is not NPSSurveyDialogData gives 0. For example, source type 6 returns 5.
        Object data = getData();
        if (data instanceof NPSSurveyDialogData) {
            int sourceType = ((NPSSurveyDialogData) data).getSourceType();
            if (sourceType == 2) {
                return 3;
            } else if (sourceType == 3 || sourceType == 5 || sourceType == 6 || sourceType == 7 || sourceType == 8) {
                return 5;
            }
        }
        return 0;
    }

    @Override
    public void show3() {
        if (getDialog() != null && getActivity() != null && !getActivity().isDestroyed()) {
            getDialog().show(getActivity().getSupportFragmentManager(), NPSSurveyDialog.class.getSimpleName());
            // Tracked only after show is called; 0 is sent when the data is not
            // NPSSurveyDialogData.
            NPSUtil.trackPopupShow(getData() instanceof NPSSurveyDialogData ?
                    ((NPSSurveyDialogData) getData()).getSourceType() : 0);
        }
    }

    @Override
    public void dismiss2() {
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    @Override
    public NPSSurveyDialog newDialog(NPSSurveyDialogData data) {
        return NPSSurveyDialog.newInstance(data != null ? data.getSourceType() : 0);
    }
}
