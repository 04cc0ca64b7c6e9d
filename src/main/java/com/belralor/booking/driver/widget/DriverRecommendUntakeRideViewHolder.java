/*
 * Fills one list row for a ride item with the passenger avatar, a summary line, a paid badge shown
 * only for certain statuses, the start time, and the bracketed start and end addresses. The
 * constructor binds the annotated view fields through ButterKnife. bindRideItem then sets each of
 * them from a RideItemInfoEntity, and uses the row position only to pick the divider and the
 * background.
 */
package com.belralor.booking.driver.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.utils.RideTextFormatter;
import com.belralor.booking.widget.CircleImageView;

import java.util.Locale;

import app.util3.RideTimeFormatter;

import app.ui.SpannableTextBuilder;

public final class DriverRecommendUntakeRideViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.ivRecommendAvatar)
    CircleImageView ivRecommendAvatar;
    @BindView(R.id.tvRecommendUserInfo)
    TextView tvRecommendUserInfo;
    @BindView(R.id.tv_paid)
    TextView tv_paid;
    @BindView(R.id.tvRecommendStartTime)
    TextView tvRecommendStartTime;
    @BindView(R.id.tvRecommendStart)
    TextView tvRecommendStart;
    @BindView(R.id.tvRecommendEnd)
    TextView tvRecommendEnd;
    @BindView(R.id.llRecommendDriverInfo)
    LinearLayout llRecommendDriverInfo;
    @BindView(R.id.view_line)
    ConstraintLayout view_line;

    public DriverRecommendUntakeRideViewHolder(@NonNull View itemView) {
        super(itemView);
        // Must run before bindRideItem, which dereferences every bound field.
        ButterKnife.bind(this, itemView);
    }

    public void bindRideItem(Context context, RideItemInfoEntity itemInfoEntity, int pos) {
        if (itemInfoEntity == null) {
            return;
        }
        // Position 0 is the first row, so it hides the divider line and takes the first-item
        // background; every later row, e.g. pos 3, shows the line and uses the regular background.
        boolean isshow = pos >= 1;
        if (isshow) {
            view_line.setVisibility(View.VISIBLE);
            llRecommendDriverInfo.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.bg_recommend_ride_item, null));
        } else {
            view_line.setVisibility(View.GONE);
            llRecommendDriverInfo.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.bg_recommend_ride_first_item, null));
        }
        // Both the user info object and its logo URL must be present; otherwise null is passed as
        // the URL, with the same other arguments.
        if (itemInfoEntity.getPassenger_user_info() != null && !TextUtils.isEmpty(itemInfoEntity.getPassenger_user_info().getLogourl())) {
            GlideImageUtil.loadRoundedDriverAvatar(itemInfoEntity.getPassenger_user_info().getLogourl(), ivRecommendAvatar, false, 11);
        } else {
            GlideImageUtil.loadRoundedDriverAvatar(null, ivRecommendAvatar, false, 11);
        }
        tvRecommendUserInfo.setText(RideTextFormatter.buildPassengerSummary(itemInfoEntity));
        // The badge shows when status is 13, or when status is 10 and quick_pass is 1; status 10
        // with quick_pass 0 hides it.
        tv_paid.setVisibility(itemInfoEntity.getPassenger_status() == 13
                || (itemInfoEntity.getPassenger_status() == 10 && itemInfoEntity.getQuick_pass() == 1) ? View.VISIBLE : View.GONE);
        // The formatted time is followed by a full-width comma so that the start line reads on
        // from it.
        tvRecommendStartTime.setText(String.format(Locale.getDefault(), "%s，", RideTimeFormatter.formatRideItemTime(itemInfoEntity)));

        // The start line is highlighted 从, then the start address in 「」 in bold, then highlighted
        // 出发. buildAddress with true selects the start side, and false selects the end side below.
        SpannableTextBuilder startBuilder = new SpannableTextBuilder(context);
        startBuilder.appendColored("从",
                ContextCompat.getColor(context, R.color.text_highlight));
        StyleSpan span1 = new StyleSpan(Typeface.BOLD);
        String start = String.format("「%s」", RideTextFormatter.buildAddress(itemInfoEntity, true));
        startBuilder.appendSpans(start, span1);
        startBuilder.appendColored("出发",
                ContextCompat.getColor(context, R.color.text_highlight));
        tvRecommendStart.setText(startBuilder.getText());

        SpannableTextBuilder endBuilder = new SpannableTextBuilder(tvRecommendEnd.getContext());
        String end = RideTextFormatter.buildAddress(itemInfoEntity, false);
        // The end line has no leading or trailing words, only the bold bracketed address.
        endBuilder.appendBold(String.format(Locale.getDefault(), "「%s」", end));
        tvRecommendEnd.setText(endBuilder.getText());
    }
}
