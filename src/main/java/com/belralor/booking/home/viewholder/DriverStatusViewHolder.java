package com.belralor.booking.home.viewholder;

import androidx.annotation.NonNull;

import com.belralor.booking.home.entity.NewDriverHomeEntity;
import com.belralor.booking.home.widget.HomeDriverStatusItem;

public final class DriverStatusViewHolder extends AlphaViewHolder {

    public final HomeDriverStatusItem statusItem;

    public DriverStatusViewHolder(@NonNull HomeDriverStatusItem view) {
        super(view);
        statusItem = view;
    }

    public void bind(NewDriverHomeEntity entity) {
        statusItem.setData(entity);
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
    }
}
