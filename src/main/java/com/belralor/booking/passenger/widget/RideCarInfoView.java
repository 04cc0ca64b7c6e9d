package com.belralor.booking.passenger.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortelix.order.state.passenger.state.model.PDriverCarModel;
import com.tortelix.order.state.passenger.state.model.PDriverModel;
import com.belralor.booking.widget.CircleImageView;

import com.bumptech.glide.Glide;
import app.util.ScreenUtil;

/**
 * Driver and car row of a passenger order page: avatar, plate, car type and the driver's name
 * and trips. A tap on the row goes to the listener set with setCarInfoOnClickListener.
 */
public class RideCarInfoView extends LinearLayout {
    public CircleImageView ivAvatar;
    public TextView tvCarPlate;
    public TextView tvCarType;
    public TextView tvDriverName;

    /** Listener of taps on the driver and car row. */
    public interface CarInfoListener extends View.OnClickListener {
    }

    public RideCarInfoView(@NonNull Context context) {
        this(context, null);
    }

    public RideCarInfoView(@NonNull Context context, @Nullable AttributeSet attrs) { // inflated by item_psg_confirm_on_header
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = ScreenUtil.dpToPx(context, 16);
        setPadding(padding, padding, padding, padding);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        tvCarPlate = new TextView(context);
        tvCarPlate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tvCarPlate.setTextColor(0xFF333333);
        tvCarType = new TextView(context);
        tvCarType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tvCarType.setTextColor(0xFF666666);
        tvDriverName = new TextView(context);
        tvDriverName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tvDriverName.setTextColor(0xFF666666);
        texts.addView(tvCarPlate);
        texts.addView(tvCarType);
        texts.addView(tvDriverName);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        ivAvatar = new CircleImageView(context);
        int size = ScreenUtil.dpToPx(context, 48);
        addView(ivAvatar, new LayoutParams(size, size));
    }

    public void setCarInfoOnClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }

    public void setData(PDriverCarModel carModel, PDriverModel driverModel) {
        if (carModel != null) {
            tvCarPlate.setText(carModel.getCarPlate());
            tvCarType.setText(carModel.getCarTypeName());
        }
        if (driverModel != null) {
            String name = driverModel.getName();
            if (driverModel.getTripNum() > 0) {
                name = name + " · " + driverModel.getTripNum() + "单";
            }
            tvDriverName.setText(name);
            Glide.with(this).load(driverModel.getAvatar()).into(ivAvatar);
        }
    }
}
