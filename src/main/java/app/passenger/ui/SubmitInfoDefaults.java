/*
 * Default values for IPassengerSubmitInfoView queries, whatever view is passed: updating does
 * nothing, the status reads -1 and the flag reads 0.
 */
package app.passenger.ui;

import com.belralor.booking.passenger.widget.IPassengerSubmitInfoView;

public final class SubmitInfoDefaults {

    public static void updateSubmitInfo(IPassengerSubmitInfoView view, String picUrl, String submitInfo) {
    }

    public static int getSubmitStatus(IPassengerSubmitInfoView view) {
        return -1;
    }

    public static int getSubmitFlag(IPassengerSubmitInfoView view) {
        return 0;
    }
}
