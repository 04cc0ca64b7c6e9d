/*
 * Wraps a HomeDriverAddressItemV10 as a RecyclerView row. It forwards data binding, state reset
 * and view lookups to that widget and adds a window-position query for its address view. bind
 * hands all home-page data to the widget in one call.
 */
package com.belralor.booking.home.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortelix.order.service.data.api.response.carpool.driver.GetUsualRouteListResp;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.logic.modle.MultiOrderTaskModel;
import com.belralor.booking.driver.entity.DriverIndexDriverCouponData;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.home.widget.HomeDriverAddressItemV10;
import com.belralor.booking.passenger.entity.TeachingVideoEntity;

import java.util.List;

public final class DriverAddressViewHolderV10 extends AlphaViewHolder {

    public final HomeDriverAddressItemV10 addressItem;

    public DriverAddressViewHolderV10(@NonNull HomeDriverAddressItemV10 itemView, HomeDriverAddressItemV10 addressView) {
        super(itemView);
        this.addressItem = itemView;
    }

    /**
     * 地址控件在窗口中的Y坐标，出错时返回-1
     */
    public int getAddressY() {
       // If the widget returns no address view, location stays {0, 0} and the method returns 0. It
       // returns -1 only when an exception is thrown.
       View addressView=addressItem.getAddressView();
        int[] location=new int[2];
        try {
            if(addressView!=null){
                addressView.getLocationInWindow(location);
            }
            return location[1];
        }catch (Exception e){
            return -1;
        }

    }

    public void reset() {
        addressItem.resetAddressState();
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
    }

    public void bind(AdNewEntity mAdNewEntity, @Nullable TeachingVideoEntity teachingVideoEntity, MapPointEntity start, MapPointEntity end, MapPointEntity recommend, GetUsualRouteListResp mUsualRouteList, List<MapPointEntity> profileAddressList, MultiOrderTaskModel driverMultiOrderData, DriverIndexDriverCouponData driverNewindexDriverCouponData) {
        // profileAddressList is passed before mUsualRouteList, the reverse of this method's own
        // parameter order, to match the widget's bindData signature.
        addressItem.bindData(mAdNewEntity,teachingVideoEntity,start,end,recommend, profileAddressList, mUsualRouteList,driverMultiOrderData, driverNewindexDriverCouponData);
    }

    @Nullable
    public View getEndAddressView() {
      return   addressItem.getEndAddressView();
    }
}
