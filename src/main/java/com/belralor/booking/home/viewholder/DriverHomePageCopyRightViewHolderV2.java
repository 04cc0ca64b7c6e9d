/*
 * Row holder that opens two web pages from its text views and adjusts its own top margin. Clicking
 * the card or rule text builds a URL through AppConfig and opens it in WebviewActivity using the
 * row's context.
 */
package com.belralor.booking.home.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.common.activity.WebviewActivity;

public final class DriverHomePageCopyRightViewHolderV2 extends RecyclerView.ViewHolder {
    public LinearLayout rootLayout;

    public DriverHomePageCopyRightViewHolderV2(View itemView) {
        super(itemView);
        // Both views must exist in the row layout, since listeners are set on them without null
        // checks.
        TextView tvCardTitle = (TextView) itemView.findViewById(R.id.tv_text_card);
        TextView tvRuleTitle = (TextView) itemView.findViewById(R.id.tv_text_rule);
        this.rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_root);
        tvCardTitle.setOnClickListener(view -> onCardClick(itemView, view));
        tvRuleTitle.setOnClickListener(view -> onRuleClick(itemView, view));
    }

    public static void onCardClick(View itemView, View v) {
        String url = AppConfig.getH5Url("web/baseh5/go/code/MHVWe");
        WebviewActivity.openUrl(itemView.getContext(), url);
    }

    public static void onRuleClick(View itemView, View v) {
        String path = "web-public-lawrules/";
        String url = AppConfig.getH5Url(path);
        WebviewActivity.openUrl(itemView.getContext(), url);
    }

    public void setTopSpace(int topSpace) {
        ViewGroup.LayoutParams params = this.itemView.getLayoutParams();
        // Margins are only touched once RecyclerView has given the row its LayoutParams; otherwise
        // the call has no effect.
        if (!(params instanceof RecyclerView.LayoutParams)) {
            return;
        }
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) params;
        // skip the relayout when the margins are already in place
        if (lp.topMargin == topSpace && lp.bottomMargin == 0) {
            return;
        }
        // The bottom margin is reset to 0 each time, clearing any value left from earlier binding.
        lp.topMargin = topSpace;
        lp.bottomMargin = 0;
        this.itemView.setLayoutParams(lp);
    }
}
