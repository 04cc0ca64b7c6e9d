/*
 * Wires three text entries: two open fixed web pages whose URLs AppConfig.getH5Url builds from a
 * path, and the third starts AboutUsActivity. init inflates the layout, sets the three click
 * listeners, each of which reports the click to CydeZaHelp first, and then makes the about-us
 * entry visible.
 */
package com.belralor.booking.communal.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.setting.activity.AboutUsActivity;

/**
 * 公司信息展示
 */

public class PublicCompanyInfoView extends RelativeLayout {

    /**
     * Public so callers can reach the about-us entry; it holds whatever findViewById returned,
     * which is why showAboutUsView checks it for null.
     */
    public TextView aboutUsText;

    public PublicCompanyInfoView(Context context) {
        super(context);
        init(context);
    }

    public PublicCompanyInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PublicCompanyInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        // inflate attaches the layout to this view and returns this view, so the lookups below
        // search its new children.
        View view = View.inflate(context, R.layout.layout_public_company_info, this);
        TextView textCard = view.findViewById(R.id.tv_text_card);
        TextView textRule = view.findViewById(R.id.tv_text_rule);
        aboutUsText = view.findViewById(R.id.tv_about_us);

        textCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                // Only the path is given here; getH5Url builds the full URL that is opened.
                WebviewActivity.openUrl(context, AppConfig.getH5Url("web/baseh5/go/code/MHVWe"));
            }
        });

        textRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                WebviewActivity.openUrl(context, AppConfig.getH5Url("web-public-lawrules/"));
            }
        });

        aboutUsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                openAboutUs();
            }
        });

        // Called last, after aboutUsText has been assigned.
        showAboutUsView();
    }

    /**
     * Uses getContext rather than the init argument; declared final, so subclasses cannot override
     * it.
     */
    public final void openAboutUs() {
        Context context = getContext();
        Intent intent = new Intent(context, AboutUsActivity.class);
        if (!(context instanceof Activity)) {
            // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
            // non-Activity context such as the application context; without the flag,
            // startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void showAboutUsView() {
        // Returns quietly when the view was not found in the layout.
        if (aboutUsText == null) return;
        aboutUsText.setVisibility(VISIBLE);
    }
}
