/*
 * Contract for the order-placing page module: it shows coded messages, clears its views, takes a
 * PlaceAnOrderViewV950 callback and hands out its passenger submit-info and address views.
 */
package app.ad.callback;

import com.belralor.booking.home.widget.NewAddressViewV950;
import com.belralor.booking.passenger.widget.PlaceAnOrderViewV950;

import app.passenger.submit.PassengerSubmitInfoView;

/**
 * 下单页的模块
 */
public interface PlaceAnOrderModule {

    void showMessage(int code, String message);

    /**
     * 清空视图
     */
    void clearView();

    /**
     * 获取乘客下单信息页面
     */
    PassengerSubmitInfoView getPassengerSubmitInfoView();

    /**
     * 获取地址控件
     */
    NewAddressViewV950 getViewAddress();

    void setCallback(PlaceAnOrderViewV950.PlaceAnOrderCallback callback);
}
