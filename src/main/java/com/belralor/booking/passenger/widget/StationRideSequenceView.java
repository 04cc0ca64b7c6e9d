package com.belralor.booking.passenger.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tortelix.order.service.data.api.response.carpool.item.RideTrackInfoEntity;

import java.util.List;

import app.util.ScreenUtil;

/**
 * Track of a station ride: one line per stop (title, subtitle and time or ETA), in the order the
 * server lists them.
 */
public class StationRideSequenceView extends LinearLayout {
    public LinearLayout llItems;

    public StationRideSequenceView(@NonNull Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = ScreenUtil.dpToPx(context, 16);
        setPadding(padding, padding, padding, padding);
        llItems = new LinearLayout(context);
        llItems.setOrientation(VERTICAL);
        addView(llItems, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setRideTrackInfos(List<RideTrackInfoEntity> infos) {
        llItems.removeAllViews();
        if (infos == null) {
            return;
        }
        for (RideTrackInfoEntity info : infos) {
            if (info == null) {
                continue;
            }
            TextView title = new TextView(getContext());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            title.setTextColor(0xFF333333);
            String time = TextUtils.isEmpty(info.getEta()) ? info.getTime_content() : info.getEta();
            title.setText(TextUtils.isEmpty(time) ? info.getTitle() : info.getTitle() + "  " + time);
            llItems.addView(title);
            if (!TextUtils.isEmpty(info.getSubtitle())) {
                TextView subtitle = new TextView(getContext());
                subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                subtitle.setTextColor(0xFF999999);
                subtitle.setText(info.getSubtitle());
                llItems.addView(subtitle);
            }
        }
    }

    public void setTopMargin(int top) {
        setPadding(getPaddingLeft(), top, getPaddingRight(), getPaddingBottom());
    }

    public void setBottomMargin(int bottom) {
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), bottom);
    }
}
