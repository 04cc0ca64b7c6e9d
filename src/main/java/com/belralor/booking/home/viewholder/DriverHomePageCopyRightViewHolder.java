/*
 * Builds a footer with two text links. Each tap opens WebviewActivity at a URL that
 * ApiConfig.buildUrl makes from a fixed path. The root layout gets only the bottom padding passed
 * in by the caller.
 */
package com.belralor.booking.home.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belralor.booking.R;
import com.belralor.booking.common.activity.WebviewActivity;

import app.analytics.events.ApiConfig;

public final class DriverHomePageCopyRightViewHolder extends RecyclerView.ViewHolder {

    public DriverHomePageCopyRightViewHolder(View itemView, int bottomPadding) {
        super(itemView);
        TextView tvTextCard = itemView.findViewById(R.id.tv_text_card);
        TextView tvTextRule = itemView.findViewById(R.id.tv_text_rule);
        LinearLayout llRoot = itemView.findViewById(R.id.ll_root);
        // Left, top and right padding are forced to zero, replacing any padding set in the layout.
        llRoot.setPadding(0, 0, 0, bottomPadding);
        tvTextCard.setOnClickListener(v -> WebviewActivity.openUrl(itemView.getContext(), ApiConfig.buildUrl("web/baseh5/go/code/MHVWe")));
        tvTextRule.setOnClickListener(v -> WebviewActivity.openUrl(itemView.getContext(), ApiConfig.buildUrl("web-public-lawrules/")));
    }

    public void setVisible(boolean display) {
    }
}
