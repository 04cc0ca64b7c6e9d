package com.belralor.booking.passenger.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tortelix.order.state.passenger.state.model.PDriverModel;
import com.tortelix.order.state.passenger.state.model.PDriverRideModel;

import app.util.ScreenUtil;

/**
 * Address row of a passenger order page: start time, start and end address, and an extra line
 * (seats, price, remark) that the owner hides for some order states. A tap on the row goes to the
 * listener set with setAddressClickListener.
 */
public class RideAddressInfo extends LinearLayout {
    public TextView tvTime;
    public TextView tvStart;
    public TextView tvEnd;
    public TextView tvExtra;
    public int rideWay;
    public int orderState;

    public RideAddressInfo(@NonNull Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = ScreenUtil.dpToPx(context, 16);
        setPadding(padding, padding, padding, padding);
        tvTime = newText(context, 15, 0xFF333333);
        tvStart = newText(context, 14, 0xFF333333);
        tvEnd = newText(context, 14, 0xFF333333);
        tvExtra = newText(context, 12, 0xFF999999);
        addView(tvTime);
        addView(tvStart);
        addView(tvEnd);
        addView(tvExtra);
    }

    private static TextView newText(Context context, int sp, int color) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setTextColor(color);
        return textView;
    }

    public void setAddressClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }

    /** rideWay is the ride's type and orderState the passenger's order status. */
    public void setData(int rideWay, int orderState, PDriverModel driverModel, PDriverRideModel rideModel) {
        this.rideWay = rideWay;
        this.orderState = orderState;
        if (rideModel == null) {
            return;
        }
        tvTime.setText(TextUtils.isEmpty(rideModel.getTitleStartTime()) ? rideModel.getStartTime() : rideModel.getTitleStartTime());
        tvStart.setText(rideModel.getStartAddress());
        tvEnd.setText(rideModel.getEndAddress());
        StringBuilder extra = new StringBuilder();
        if (rideModel.getPersonNum() > 0) {
            extra.append(rideModel.getPersonNum()).append("人");
        }
        if (!TextUtils.isEmpty(rideModel.getPrice())) {
            if (extra.length() > 0) {
                extra.append(" · ");
            }
            extra.append(rideModel.getPrice()).append("元");
        }
        if (!TextUtils.isEmpty(rideModel.getRemark())) {
            if (extra.length() > 0) {
                extra.append(" · ");
            }
            extra.append(rideModel.getRemark());
        }
        tvExtra.setText(extra);
    }

    public void setExtraVisibility(int visibility) {
        tvExtra.setVisibility(visibility);
    }
}
