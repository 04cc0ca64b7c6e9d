package com.belralor.booking.driver.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;
import com.belralor.booking.passenger.widget.BottomBtnMenuLayout;
import com.belralor.booking.passenger.widget.RidePassengerRedFlower;
import com.belralor.booking.widget.CustomBubbleView;

import app.cydeza.CydeZaHelper;

/**
 * The ButterKnife binder of PassengerCompleteRideInfoView (ButterKnife.bind finds it by name):
 * binds the card's @BindView fields from view_passenger_complete_ride_info and routes its
 * @OnClick targets (the price entry and the order-detail entry) to target.onClick.
 */
public class PassengerCompleteRideInfoView_ViewBinding implements Unbinder {
    public PassengerCompleteRideInfoView target;
    /** The click targets, kept so that unbind can remove their listeners. */
    public final View[] clickViews = new View[2];

    @UiThread
    public PassengerCompleteRideInfoView_ViewBinding(PassengerCompleteRideInfoView target) {
        this(target, target);
    }

    @UiThread
    public PassengerCompleteRideInfoView_ViewBinding(final PassengerCompleteRideInfoView target, View source) {
        this.target = target;
        target.baseInfoView = Utils.findRequiredViewAsType(source, R.id.baseIfoView, "field 'baseInfoView'", PassengerBaseInfoView.class);
        target.bottomBtnMenu = Utils.findRequiredViewAsType(source, R.id.bottomMenu, "field 'bottomBtnMenu'", BottomBtnMenuLayout.class);
        target.bubble_new_driver_guide = Utils.findRequiredViewAsType(source, R.id.bubble_new_driver_guide, "field 'bubble_new_driver_guide'", CustomBubbleView.class);
        target.clOrderInfo = Utils.findRequiredViewAsType(source, R.id.clOrderInfo, "field 'clOrderInfo'", ConstraintLayout.class);
        target.evaluateView = Utils.findRequiredViewAsType(source, R.id.evaluateView, "field 'evaluateView'", CarpoolEvaluateView.class);
        target.ivOrderInfoBackground = Utils.findRequiredViewAsType(source, R.id.ivOrderInfoBackground, "field 'ivOrderInfoBackground'", ImageView.class);
        target.ivRideTypeTag = Utils.findRequiredViewAsType(source, R.id.ivRideTypeTag, "field 'ivRideTypeTag'", ImageView.class);
        target.red_flower = Utils.findRequiredViewAsType(source, R.id.red_flower, "field 'red_flower'", RidePassengerRedFlower.class);
        target.tv_driver_cash_money_coupon = Utils.findRequiredViewAsType(source, R.id.tv_driver_cash_money_coupon, "field 'tv_driver_cash_money_coupon'", TextView.class);
        target.tv_end_point = Utils.findRequiredViewAsType(source, R.id.tv_end_point, "field 'tv_end_point'", TextView.class);
        target.tv_illegal_spelling = Utils.findRequiredViewAsType(source, R.id.tv_illegal_spelling, "field 'tv_illegal_spelling'", TextView.class);
        target.tv_order_comment = Utils.findRequiredViewAsType(source, R.id.tv_order_comment, "field 'tv_order_comment'", TextView.class);
        target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
        target.tv_ride_time = Utils.findRequiredViewAsType(source, R.id.tv_ride_time, "field 'tv_ride_time'", TextView.class);
        target.tv_start_point = Utils.findRequiredViewAsType(source, R.id.tv_start_point, "field 'tv_start_point'", TextView.class);
        clickViews[0] = Utils.findRequiredView(source, R.id.ll_price_info, "method 'onClick'");
        clickViews[1] = Utils.findRequiredView(source, R.id.tv_complete_order_detail, "field 'tv_complete_order_detail' and method 'onClick'");
        target.tv_complete_order_detail = Utils.castView(clickViews[1], R.id.tv_complete_order_detail, "field 'tv_complete_order_detail'", TextView.class);
        for (View view : clickViews) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View p0) {
                    CydeZaHelper.trackClick(p0);
                    target.onClick(p0);
                }
            });
        }
    }

    @Override
    @CallSuper
    public void unbind() {
        PassengerCompleteRideInfoView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.baseInfoView = null;
        target.bottomBtnMenu = null;
        target.bubble_new_driver_guide = null;
        target.clOrderInfo = null;
        target.evaluateView = null;
        target.ivOrderInfoBackground = null;
        target.ivRideTypeTag = null;
        target.red_flower = null;
        target.tv_complete_order_detail = null;
        target.tv_driver_cash_money_coupon = null;
        target.tv_end_point = null;
        target.tv_illegal_spelling = null;
        target.tv_order_comment = null;
        target.tv_price = null;
        target.tv_ride_time = null;
        target.tv_start_point = null;
        for (int i = 0; i < clickViews.length; i++) {
            clickViews[i].setOnClickListener(null);
            clickViews[i] = null;
        }
    }
}
