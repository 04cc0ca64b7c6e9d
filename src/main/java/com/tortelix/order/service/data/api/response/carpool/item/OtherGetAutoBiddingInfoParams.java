/*
 * Carries an auto-bidding order state and a flag for showing a failure toast. The only constructor
 * needs both values, so there is no no-argument form, but the setters allow later changes.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;

public class OtherGetAutoBiddingInfoParams implements Serializable {
    //当前后台自动竞价订单状态
    public int state;
    //是否需要显示失败提示
    public boolean isNeedFailToast;


    public OtherGetAutoBiddingInfoParams(int state,boolean isNeedFailToast) {
        this.state = state;
        this.isNeedFailToast = isNeedFailToast;
    }

    public int getState() {
        return state;
    }

    public boolean isNeedFailToast() {
        return isNeedFailToast;
    }

    public void setNeedFailToast(boolean needFailToast) {
        isNeedFailToast = needFailToast;
    }

    public void setState(int state) {
        this.state = state;
    }
}
