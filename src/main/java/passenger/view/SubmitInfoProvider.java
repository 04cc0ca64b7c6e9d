/*
 * Supplies the submit-info view through the IPassengerSubmitInfoView interface type.
 */
package passenger.view;

import com.belralor.booking.passenger.widget.IPassengerSubmitInfoView;

public interface SubmitInfoProvider {

    /**
     * 获取提交信息视图
     */
    IPassengerSubmitInfoView getPassengerSubmitInfoView();

}
