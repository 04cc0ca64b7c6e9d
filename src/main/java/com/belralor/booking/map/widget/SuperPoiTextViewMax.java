/*
 * A place marker that inflates a left- or right-sided layout holding an icon, a stroked name, a
 * title, and distance and time fields. computeAnchor sizes the view off-screen to find where the
 * bottom centre of the icon sits, as a fraction of the whole view. The two setPoiInfo overloads
 * fill either free-form distance text or a formatted distance with an hour and minute split.
 */
package com.belralor.booking.map.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util2.ScreenUtil;

import com.belralor.booking.R;

@SuppressLint("ViewConstructor")
public class SuperPoiTextViewMax extends FrameLayout {
    public StrokeTextView poiName;
    public ImageView iconView;
    public TextView titleView;
    public TextView distanceView;
    public TextView hourLabel;
    public TextView hourContentView;
    public TextView minLabel;
    public TextView minContentView;
    public TextView distanceContentView;
    public LinearLayout etaLayout;

    public SuperPoiTextViewMax(@NonNull Context context) {
        super(context);
    }

    public SuperPoiTextViewMax(@NonNull Context context, @Nullable AttributeSet attrs, boolean right) {
        this(context,attrs,0, right);
    }

    public SuperPoiTextViewMax(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, boolean right) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        // right picks which of the two layouts is inflated, and the ids below are looked up in
        // whichever one was chosen.
        int layout = right?R.layout.layout_ride_super_poi_max_right:R.layout.layout_ride_super_poi_max_left;
        inflater.inflate(layout,
                this,true);
        poiName= findViewById(R.id.tv_poi);
        iconView =
                findViewById(R.id.iv_icon);
        titleView =
                findViewById(R.id.tvTitle);
        distanceView =
                findViewById(R.id.tv_distance);
        hourLabel=findViewById(R.id.tv_hour);
        hourContentView=findViewById(R.id.tv_hour_content);
        minLabel=findViewById(R.id.tv_min);
        minContentView=findViewById(R.id.tv_min_content);
        etaLayout = findViewById(R.id.ll_eta);
        distanceContentView=findViewById(R.id.tv_distance_content);

    }

    /**
     * Name-and-icon variant for a marker: shows the name and icon only and returns the anchor as
     * fractions of this view's size, at the horizontal middle and bottom of the icon.
     */
    public float[] computeAnchor(CharSequence poiNameStr, @DrawableRes int icon) {
        poiName.setText(StrokeTextView.wrapPoiName(poiNameStr));
        iconView.setImageResource(icon);
        etaLayout.setVisibility(GONE);
        // Not attached to a window: measure and lay out by hand so the icon position can be read.
        measure(MeasureSpec.makeMeasureSpec(10000, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(10000, MeasureSpec.AT_MOST));
        // Example: measured 200 by 200 with the icon at left 80, width 40, bottom 150 gives
        // anchorX (80 + 20) / 200 = 0.5 and anchorY 150 / 200 = 0.75. A zero measured size makes
        // these NaN or infinite.
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        float anchorX = (iconView.getLeft() + iconView.getWidth() / 2f) / getMeasuredWidth();
        float anchorY = (float) iconView.getBottom() / getMeasuredHeight();
        return new float[]{anchorX, anchorY};
    }

    public void hidePoiName() {
        poiName.setVisibility(GONE);
    }

    public void setPoiInfo(CharSequence poiNameStr, @DrawableRes int icon, CharSequence distanceStr, CharSequence mainStr) {
        poiName.setText(StrokeTextView.wrapPoiName(poiNameStr));
        iconView.setImageResource(icon);
        titleView.setText(mainStr);
        distanceView.setText(distanceStr);
        // The distance text size is 11 dp, converted to pixels because the unit given is
        // COMPLEX_UNIT_PX.
        distanceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dpToPx(getContext(),11));
        // Hides the hour, minute and distance-content views so only the given distance text and
        // title show.
        hourLabel.setVisibility(GONE);
        distanceContentView.setVisibility(GONE);
        hourContentView.setVisibility(GONE);
        minContentView.setVisibility(GONE);
        minLabel.setVisibility(GONE);
    }


    public void setPoiInfo(CharSequence poiNameStr,
                                int icon,
                                CharSequence mainStr,
                                float distance,
                                float sec) {
        // Any exception is swallowed, leaving the views only partly updated.
        try {
            // Example: 61 s gives 2 minutes, and 3700 s gives 62, which the branch below splits
            // into hour 1 and minute 2.
            int min = (int) Math.ceil(sec / 60);//不足1min的算1min
            // Uses the default locale, so the decimal separator may be a comma; 3.46 gives "3.5"
            // under a dot-separated locale.
            String disStr = String.format("%.1f", distance);
            poiName.setText(StrokeTextView.wrapPoiName(poiNameStr));
            iconView.setImageResource(icon);
            titleView.setText(mainStr);
            distanceView.setText(disStr);
            int hour = min / 60;
            // hourLabel takes the hour count and hourContentView is shown beside it, while
            // minLabel holds only the leftover minutes.
            if (hour > 0) {
                int restMin = min % 60;
                hourLabel.setText(String.valueOf(hour));
                hourLabel.setVisibility(VISIBLE);
                hourContentView.setVisibility(VISIBLE);
                minLabel.setText(String.valueOf(restMin));
            } else {
                // The hour views are hidden here and shown again by the branch above when an
                // hour or more remains.
                hourLabel.setVisibility(GONE);
                minLabel.setText(String.valueOf(min));
                hourContentView.setVisibility(GONE);
            }
        } catch (Exception e) {

        }

    }
}
