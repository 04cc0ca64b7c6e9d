/*
 * Hands out the passenger submit-info view through its IPassengerSubmitInfoView interface.
 */
package app.home.view;

import com.belralor.booking.passenger.widget.IPassengerSubmitInfoView;

/**
 * 提交信息提供
 */
public interface SubmitInfoProvider {

    IPassengerSubmitInfoView getPassengerSubmitInfoView();
}
