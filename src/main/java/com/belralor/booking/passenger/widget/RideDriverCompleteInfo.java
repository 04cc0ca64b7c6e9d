package com.belralor.booking.passenger.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tortelix.order.state.passenger.state.model.PDriverModel;
import com.belralor.booking.widget.CircleImageView;

import com.bumptech.glide.Glide;
import app.util.ScreenUtil;

/**
 * Driver row of a finished or cancelled order: avatar, name, trips and rating. A tap goes to the
 * listener set with setDriverInfoOnClickListener.
 */
public class RideDriverCompleteInfo extends LinearLayout {
    public LinearLayout llContent;
    public CircleImageView ivAvatar;
    public TextView tvName;
    public TextView tvInfo;
    public int rideType;

    public RideDriverCompleteInfo(@NonNull Context context) {
        super(context);
        setOrientation(VERTICAL);
        llContent = new LinearLayout(context);
        llContent.setOrientation(HORIZONTAL);
        llContent.setGravity(Gravity.CENTER_VERTICAL);
        int padding = ScreenUtil.dpToPx(context, 16);
        llContent.setPadding(padding, padding, padding, 0);
        ivAvatar = new CircleImageView(context);
        int size = ScreenUtil.dpToPx(context, 40);
        llContent.addView(ivAvatar, new LayoutParams(size, size));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(padding / 2, 0, 0, 0);
        tvName = new TextView(context);
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvName.setTextColor(0xFF333333);
        tvInfo = new TextView(context);
        tvInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvInfo.setTextColor(0xFF999999);
        texts.addView(tvName);
        texts.addView(tvInfo);
        llContent.addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(llContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setDriverInfoOnClickListener(View.OnClickListener listener) {
        llContent.setOnClickListener(listener);
    }

    public void setContentVisibility(int visibility) {
        llContent.setVisibility(visibility);
    }

    public void setView(int rideType, PDriverModel driverModel) {
        this.rideType = rideType;
        if (driverModel == null) {
            return;
        }
        tvName.setText(driverModel.getName());
        StringBuilder info = new StringBuilder();
        if (driverModel.getTripNum() > 0) {
            info.append("接单").append(driverModel.getTripNum()).append("次");
        }
        if (!TextUtils.isEmpty(driverModel.getFavorableRate())) {
            if (info.length() > 0) {
                info.append(" · ");
            }
            info.append("好评率").append(driverModel.getFavorableRate());
        }
        tvInfo.setText(info);
        Glide.with(this).load(driverModel.getAvatar()).into(ivAvatar);
    }
}
