/*
 * Map marker that shows a place name in its short wrapped form, with an info row of content and
 * time text that setPoiInfo fills and reveals. The layout is inflated only by the constructors
 * that take attributes; setAddress changes just the name and leaves the info row as it was.
 */
package com.belralor.booking.map.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belralor.booking.R;

/**
 *
 * 乘客未支付时展示的标记
 */
public class PassengerNotOnRoadPoiView extends FrameLayout {

    public StrokeTextView poiView;
    public TextView contentView;
    public TextView timeView;

    public LinearLayout infoLayout;

    /**
     * Inflates nothing, so all view fields stay null when this constructor is used.
     */
    public PassengerNotOnRoadPoiView(@NonNull Context context) {
        super(context);
    }

    public PassengerNotOnRoadPoiView(@NonNull Context context, @Nullable AttributeSet attrs, boolean ifLeft) {
        this(context, attrs, 0, ifLeft);
    }

    public PassengerNotOnRoadPoiView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, boolean ifLeft) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.layout_passenger_unpaid_poi_view_left, this, true);
        contentView = findViewById(R.id.tv_psg_unpaid_content);
        poiView = findViewById(R.id.tv_psg_unpaid_poi);
        timeView = findViewById(R.id.tv_psg_time_pre);
        infoLayout = findViewById(R.id.llInfo);
    }

    public void setAddress(CharSequence address) {
        poiView.setText(StrokeTextView.wrapShortPoiName(address));
    }

    public void setPoiInfo(CharSequence address, CharSequence firstInfo, CharSequence timeStr) {
        poiView.setText(StrokeTextView.wrapShortPoiName(address));
        contentView.setText(firstInfo);
        timeView.setText(timeStr);
        // The info row is only made visible here; nothing in this class hides it again.
        infoLayout.setVisibility(VISIBLE);
    }
}
