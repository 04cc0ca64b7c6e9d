/*
 * Same accessor as SubmitInfoProvider, but it returns the concrete PassengerSubmitInfoView.
 */
package passenger.view;

import app.passenger.submit.PassengerSubmitInfoView;

public interface SubmitInfoProviderLegacy {
    /**
     * 获取提交信息视图
     */
    PassengerSubmitInfoView getPassengerSubmitInfoView();

}
