package com.belralor.booking.driver.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.belralor.booking.driver.R;

import app.device2.ImageLoader;

/**
 * 顺风车多乘客行程条：最多两位乘客的头像和昵称（常规样式）
 */
public class MultiPassengerLayout extends ConstraintLayout {
    public ImageView ivFirstAvatar;
    public TextView tvFirstName;
    public ImageView ivSecondAvatar;
    public TextView tvSecondName;

    public MultiPassengerLayout(Context context) {
        super(context);
        init(context);
    }

    public MultiPassengerLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MultiPassengerLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /** The layout this strip inflates; the navigation form has its own. */
    protected int getLayoutId() {
        return R.layout.layout_multi_passenger;
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        ivFirstAvatar = findViewById(R.id.ivFirstPassengerAvatar);
        tvFirstName = findViewById(R.id.tvFirstPassengerName);
        ivSecondAvatar = findViewById(R.id.ivSecondPassengerAvatar);
        tvSecondName = findViewById(R.id.tvSecondPassengerName);
    }

    /** Shows each present ride's passenger; an absent ride hides its slot. */
    public void setData(RideEntity first, RideEntity second) {
        bindPassenger(first, ivFirstAvatar, tvFirstName);
        bindPassenger(second, ivSecondAvatar, tvSecondName);
    }

    private void bindPassenger(RideEntity ride, ImageView avatar, TextView name) {
        int visibility = ride != null ? View.VISIBLE : View.GONE;
        avatar.setVisibility(visibility);
        name.setVisibility(visibility);
        if (ride == null) {
            return;
        }
        ImageLoader.loadUrlSimple(ride.getLogourlForPassenger(), avatar);
        name.setText(ride.getNameForPassenger());
    }

    /** A highlighted (expanded) strip uses light text, otherwise dark text. */
    public void setHighlighted(boolean highlighted) {
        int color = highlighted ? Color.WHITE : Color.parseColor("#333333");
        tvFirstName.setTextColor(color);
        tvSecondName.setTextColor(color);
    }

    /** The normal form is the start form: true while it is the one shown (not the navigation form). */
    public boolean isAtStart() {
        return getVisibility() == View.VISIBLE && getLayoutId() == R.layout.layout_multi_passenger;
    }
}
