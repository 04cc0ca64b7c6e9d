package app.home.view;

import passenger.submit.CrossCitySubmitView;

/**
 * 乘客提交信息源
 */
public interface PassengerSubmitInfoSource {

    /**
     * Returns the concrete CrossCitySubmitView rather than the IPassengerSubmitInfoView interface.
     */
    CrossCitySubmitView getPassengerSubmitInfoView();
}
