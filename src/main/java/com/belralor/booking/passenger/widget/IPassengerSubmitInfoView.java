/*
 * Defines the contract for the passenger ride-submit panel. It declares integer codes for profit,
 * order-part and default-show types. It also lists the calls a host uses to feed the panel route,
 * time, passenger count, price, ad and carpool data and to drive its loading, animation and
 * location states. Only updateSubmitState has a body, and it is empty, so implementers may leave
 * it out.
 */
package com.belralor.booking.passenger.widget;

import android.view.View;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.PriceRangeResp;
import com.belralor.booking.entity.AdEntity;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.CouponRidePriceEntity;

import passenger.view.FreeRideSubmitCallback;

public interface IPassengerSubmitInfoView {

    @IntDef(value = {
            ProfitType.PROFIT_TYPE_1,
            ProfitType.PROFIT_TYPE_2,
            ProfitType.PROFIT_TYPE_3,
    })
    @interface ProfitType {
        int PROFIT_TYPE_1 = 1;
        int PROFIT_TYPE_2 = 2;
        int PROFIT_TYPE_3 = 3;
    }

    /**
     * 状态分类
     */
    @IntDef(value = {
            PartOrderType.PART_ORDER_TYPE_MINUS_1,
            PartOrderType.PART_ORDER_TYPE_0,
            PartOrderType.PART_ORDER_TYPE_1,
            PartOrderType.PART_ORDER_TYPE_2,
            PartOrderType.PART_ORDER_TYPE_3,
            PartOrderType.PART_ORDER_TYPE_4,
            PartOrderType.PART_ORDER_TYPE_5,
            PartOrderType.PART_ORDER_TYPE_8,
            PartOrderType.PART_ORDER_TYPE_10,
            PartOrderType.PART_ORDER_TYPE_11,
            PartOrderType.PART_ORDER_TYPE_12,
            PartOrderType.PART_ORDER_TYPE_13,
            PartOrderType.PART_ORDER_TYPE_14,
            PartOrderType.PART_ORDER_TYPE_15,
            PartOrderType.PART_ORDER_TYPE_16,
    })
    @interface PartOrderType {

        // The codes are not contiguous: -1, 0 to 5, 8 and 10 to 16, so 6, 7 and 9 are not members
        // of the set.
        int PART_ORDER_TYPE_MINUS_1 = -1;
        int PART_ORDER_TYPE_0 = 0;
        int PART_ORDER_TYPE_1 = 1;
        int PART_ORDER_TYPE_2 = 2;
        int PART_ORDER_TYPE_3 = 3;
        int PART_ORDER_TYPE_4 = 4;
        int PART_ORDER_TYPE_5 = 5;
        int PART_ORDER_TYPE_8 = 8;
        int PART_ORDER_TYPE_10 = 10;
        int PART_ORDER_TYPE_11 = 11;
        int PART_ORDER_TYPE_12 = 12;
        int PART_ORDER_TYPE_13 = 13;
        int PART_ORDER_TYPE_14 = 14;
        int PART_ORDER_TYPE_15 = 15;
        int PART_ORDER_TYPE_16 = 16;
    }

    /**
     * Applied to setPriceLabel's defShowType parameter, so lint checks those callers against 0, 1
     * and 2.
     */
    @IntDef(value = {
            DefShowType.DEF_SHOW_TYPE_0,
            DefShowType.DEF_SHOW_TYPE_1,
            DefShowType.DEF_SHOW_TYPE_2
    })
    @interface DefShowType {
        int DEF_SHOW_TYPE_0 = 0;
        int DEF_SHOW_TYPE_1 = 1;
        int DEF_SHOW_TYPE_2 = 2;
    }

    //获取View
    View getView();

    void showTip(int type, String tipContent);

    //重置View内部逻辑
    void resetView();

    //刷新价格
    void refreshPrice();

    void setAnimationStart();

    void setAnimationStop();

    void setLoadingTrue();

    void setLoadingFalse();

    boolean isLoading();

    void setLocationStatus(int state);

    int getLocationStatus();

    boolean isAdsShowing();

    int getOrderType();

    int getPriceType();

    int getPartOrderType();

    void setVicariousPhone(String phone);

    void setRemarks(int position, String remark);

    /**
     * Overloaded for both the plain AdEntity and the AdEntityVO form, so every implementer must
     * handle both.
     */
    void setAds(AdEntity ad);

    void setAds(AdEntityVO ad);

    void setInnerStartTime(String startTime);

    void setInterStartTime(String startTime);

    void showCarpoolInfo(boolean isDetourCarpoolReverseSwitchOn, boolean isCarpoolWeakChangeStrongExperiment, String carpoolInfoTitle, boolean isShowCarpoolIcon);

    void setTimeRange(String startTime, String endTime);

    void setPeopleNumber(String peopleNumber, boolean isTab1Enable, boolean showPeopleTip);

    /**
     * Both the range response and the coupon entity may be null, so implementations have to render
     * a price from the remaining arguments in that case.
     */
    void setPriceInfo(@Nullable PriceRangeResp response, @Nullable CouponRidePriceEntity couponRidePriceEntity, String price, boolean addTaskFee, boolean addYesterdayFee, String fullTitle, String fullSubTitle, boolean isBNPBopCancel);

    /**
     * carpoolPrice may be null, and defShowType must be one of the DefShowType codes.
     */
    void setPriceLabel(@Nullable String carpoolPrice, @DefShowType int defShowType);

    void setCarpoolTip(String leftStr, String unitStr, boolean isSetP);

    boolean isChecked();

    void setCallBack(FreeRideSubmitCallback callback);

    void setToLocationIsVisible(boolean isVisible);

    /**
     * Route chosen, time chosen, submit button text and whether it has text; views without a
     * submit button of their own (only ElectricModeIntercitySubmitInfoView has one) ignore it.
     */
    default void updateSubmitState(boolean routeChoose, boolean timeChoose, String btnText, boolean hasText) {
    }
}
