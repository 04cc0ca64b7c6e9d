package app.home.view;

import app.passenger.submit.PassengerSubmitInfoView;

/**
 * 乘客提交信息源
 */
public interface PassengerSubmitInfoSource {

    /**
     * Returns the concrete PassengerSubmitInfoView rather than the IPassengerSubmitInfoView interface.
     */
    PassengerSubmitInfoView getPassengerSubmitInfoView();
}
