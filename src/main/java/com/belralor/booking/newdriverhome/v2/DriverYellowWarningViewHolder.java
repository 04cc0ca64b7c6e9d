/*
 * Binds a warning banner in a RecyclerView row from the yellow-status result: title, subtitle and
 * an optional link. updateView hides the whole row when there is nothing to show and hides each
 * text part that is blank. The row is clickable only when a link is present. Exposure is reported
 * on the first visible bind of each holder instance, and a tap reports a click event before
 * opening the link.
 */
package com.belralor.booking.newdriverhome.v2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.home.entity.DriverYellowStatusResult;
import com.belralor.booking.util.AdTrackUtil;

import java.util.HashMap;
import java.util.Map;

public final class DriverYellowWarningViewHolder extends RecyclerView.ViewHolder {

    public static final String EVENT_EXPOSURE = "ddcx_driver_risk_notice_sw";
    private static final String EVENT_CLICK = "ddcx_driver_risk_notice_ck";
    private static final String PARAM_SOURCE = "source";
    private static final int SOURCE_SERVICE_CENTER = 1;

    private final TextView tvTitle;
    private final TextView tvContent;
    private final ImageView ivArrow;
    /**
     * Only ever set to true, so one holder reports exposure once even when it is rebound with
     * other data.
     */
    private boolean hasReportExposureTrack;

    public DriverYellowWarningViewHolder(@NonNull View itemView) {
        super(itemView);
        tvTitle = itemView.findViewById(R.id.tvWarningTitle);
        tvContent = itemView.findViewById(R.id.tvWarningContent);
        ivArrow = itemView.findViewById(R.id.ivWarningArrow);
    }

    /**
     * Both events carry the same fixed source value.
     */
    private void track(String eventName) {
        Map<String, Object> params = new HashMap<>();
        params.put(PARAM_SOURCE, SOURCE_SERVICE_CENTER);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, eventName, params);
    }

    public void updateView(@Nullable DriverYellowStatusResult yellowWarningResult) {
        DriverYellowStatusResult.HomeWarningTips warningTips = yellowWarningResult == null
                ? null
                : yellowWarningResult.getHomeWarningTips();
        // Hidden when there is no result, the result says not to show, or it has no tips; the
        // click handler is dropped too, so one from an earlier bind does not linger.
        if (yellowWarningResult == null
                || !yellowWarningResult.shouldShowHomeWarning()
                || warningTips == null) {
            itemView.setVisibility(View.GONE);
            itemView.setOnClickListener(null);
            itemView.setClickable(false);
            return;
        }

        itemView.setVisibility(View.VISIBLE);
        boolean hasTitle = !StringUtils.isBlank(warningTips.getTitle());
        tvTitle.setText(hasTitle ? warningTips.getTitle() : "");
        tvTitle.setVisibility(hasTitle ? View.VISIBLE : View.GONE);

        boolean hasSubtitle = !StringUtils.isBlank(warningTips.getSubtitle());
        tvContent.setText(hasSubtitle ? warningTips.getSubtitle() : "");
        tvContent.setVisibility(hasSubtitle ? View.VISIBLE : View.GONE);

        final String link = warningTips.getLink();
        final boolean hasLink = !StringUtils.isBlank(link);
        ivArrow.setVisibility(hasLink ? View.VISIBLE : View.GONE);
        // Without a link the arrow hides and the row becomes non-clickable, clearing any handler
        // from an earlier bind.
        if (!hasLink) {
            itemView.setOnClickListener(null);
            itemView.setClickable(false);
        } else {
            itemView.setClickable(true);
            itemView.setOnClickListener(v -> {
                // The click is tracked before navigating; the link is the one captured at bind
                // time.
                track(EVENT_CLICK);
                SchemaActivity.launchFromContext(v.getContext(), link);
            });
        }

        // Placed after the hidden-state return, so hidden binds never count as an exposure.
        if (!hasReportExposureTrack) {
            hasReportExposureTrack = true;
            track(EVENT_EXPOSURE);
        }
    }
}
