/*
 * Fills one row of a recommended-ride list. The constructor binds the four views through
 * ButterKnife, and bind writes an accepted-order summary, the start time and the start address for
 * one item, and shows the separator on every row except the first.
 */
package com.belralor.booking.driver.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.utils.RideTextFormatter;

import java.util.Locale;

import app.util3.RideTimeFormatter;

/**
 * 推荐行程item
 */
public final class DriverRecommendTakeRideViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tvUserInfo)
    TextView tvUserInfo;
    @BindView(R.id.tvStartTime)
    TextView tvStartTime;
    @BindView(R.id.tvStart)
    TextView tvStart;
    @BindView(R.id.view_line)
    ConstraintLayout view_line;

    public DriverRecommendTakeRideViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(Context activity, RideItemInfoEntity recommendTakeRideItem, int position) {

        // A null item returns without touching the views, so a recycled holder keeps whatever the
        // previous item set.
        if (recommendTakeRideItem == null) {
            return;
        }
        // Row 0 hides view_line and rows from 1 up show it; both branches are needed because
        // holders are reused across positions.
        if(position >= 1){
            view_line.setVisibility(View.VISIBLE);
        }else {
            view_line.setVisibility(View.GONE);
        }
        tvUserInfo.setText("已接单 | " + RideTextFormatter.buildPassengerSummary(recommendTakeRideItem));
        // A full-width comma is added after the formatted time, so "08:30" becomes "08:30，".
        tvStartTime.setText(String.format(Locale.getDefault(), "%s，", (RideTimeFormatter.formatRideItemTime(recommendTakeRideItem))));
        tvStart.setText(String.format(Locale.getDefault(), "从「%s」出发", RideTextFormatter.buildAddress(recommendTakeRideItem, true)));
    }
}
