package com.belralor.booking.home.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belralor.booking.R;
import app.analytics.events.ApiConfig;
import com.belralor.booking.common.activity.WebviewActivity;

/**
 * 首页底部版权信息
 */
public final class DriverHomePageCopyRightViewHolderV10 extends RecyclerView.ViewHolder {
    public DriverHomePageCopyRightViewHolderV10(@NonNull View itemView, int bottomPadding) {
        super(itemView);
        TextView tvCard = itemView.findViewById(R.id.tv_text_card);
        TextView tvRule = itemView.findViewById(R.id.tv_text_rule);
        LinearLayout llRoot = itemView.findViewById(R.id.ll_root);
        // setPadding replaces all four sides, so any left, top or right padding from the layout is
        // cleared to 0.
        llRoot.setPadding(0, 0, 0, bottomPadding);
        tvCard.setOnClickListener(view -> openCardPage(itemView, view));
        tvRule.setOnClickListener(view -> openRulePage(itemView, view));
    }

    /**
     * Calling this has no effect, so the row looks the same whether or not the route list is
     * empty.
     */
    public void setRouteListEmpty(boolean routeListEmpty) {}

    /**
     * The page opens in WebviewActivity using the item view's context, with the path resolved
     * through ApiConfig.
     */
    public static void openCardPage(View itemView, View view) {
        WebviewActivity.openUrl(itemView.getContext(), ApiConfig.getWebUrl("web/baseh5/go/code/MHVWe"));
    }

    /**
     * Like openCardPage, this uses the item view's context and resolves the path through
     * ApiConfig; only the path differs.
     */
    public static void openRulePage(View itemView, View view) {
        WebviewActivity.openUrl(itemView.getContext(), ApiConfig.getWebUrl("web-public-lawrules/"));
    }
}
