/*
 * Supplies a NewSubmitInfoView instance to whoever holds this provider.
 */
package app.ad.callback;

import com.belralor.booking.newpassengerhome.widget.NewSubmitInfoView;

public interface SubmitInfoViewProvider {

    /**
     * 提供NewSubmitInfoView
     */
    NewSubmitInfoView getSubmitInfoView2();
}
