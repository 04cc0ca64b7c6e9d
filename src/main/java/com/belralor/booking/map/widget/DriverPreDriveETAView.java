/*
 * Pre-drive marker showing a POI name, an icon, a distance and an hour-and-minute ETA, inflated as
 * a left or right layout. getAnchor measures the view to find the anchor as width and height
 * fractions. The numeric setPoiInfo formats distance and time into the ETA views and switches to
 * the address view when both are small. The CharSequence overload takes a preformatted distance
 * and hides all time views. Both overloads use the views found in the four-argument constructor,
 * so with the one-argument constructor they stay null.
 */
package com.belralor.booking.map.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belralor.booking.R;
import app.util2.ScreenUtil;

public class DriverPreDriveETAView extends FrameLayout {
    public StrokeTextView poiTextView;
    public ImageView iconView;
    public TextView distanceView;
    public TextView hourView;
    public TextView hourContentView;
    public TextView minView;
    public TextView minContentView;
    public TextView distanceContentView;
    public TextView addressView;
    /**
     * Picks the layout and mirrors the anchor's x, which is measured from the right edge when
     * true.
     */
    public boolean left;
    public LinearLayout etaLayout;
    public ImageView stickView;
    public ImageView bottomView;

    public DriverPreDriveETAView(@NonNull Context context) {
        super(context);
    }

    public DriverPreDriveETAView(@NonNull Context context, @Nullable AttributeSet attrs, boolean left) {
        this(context, attrs, 0, left);
    }

    public DriverPreDriveETAView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, boolean left) {
        super(context, attrs, defStyleAttr);
        this.left = left;
        LayoutInflater.from(context).inflate(left ? R.layout.layout_driver_pre_start_left : R.layout.layout_driver_pre_start_right, this, true);
        poiTextView = findViewById(R.id.tv_poi);
        iconView = findViewById(R.id.iv_icon);
        distanceView = findViewById(R.id.tv_distance);
        hourView = findViewById(R.id.tv_hour);
        hourContentView = findViewById(R.id.tv_hour_content);
        minView = findViewById(R.id.tv_min);
        minContentView = findViewById(R.id.tv_min_content);
        etaLayout = findViewById(R.id.ll_eta);
        distanceContentView = findViewById(R.id.tv_distance_content);
        addressView = findViewById(R.id.tv_address);
        stickView = findViewById(R.id.iv_stick);
        bottomView = findViewById(R.id.iv_bottom);
    }

    /**
     * Example: width 300 and POI text 120 wide give x = 1 - 60 / 300 = 0.8 when left, and 60 / 300
     * = 0.2 otherwise.
     */
    public float[] getAnchor() {
        float[] anchor = new float[2];
        measure(
                View.MeasureSpec.makeMeasureSpec(10000, MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(10000, MeasureSpec.AT_MOST)
        );
        float height = this.getMeasuredHeight();
        float width = this.getMeasuredWidth();
        ConstraintLayout consImageView = findViewById(R.id.cons_image);
        consImageView.measure(
                View.MeasureSpec.makeMeasureSpec(10000, MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(10000, MeasureSpec.AT_MOST)
        );
        ImageView bottomImageView = findViewById(R.id.iv_bottom);
        bottomImageView.measure(
                View.MeasureSpec.makeMeasureSpec(10000, MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(10000, MeasureSpec.AT_MOST)
        );


        LinearLayout llInfo = findViewById(R.id.llInfo);
        llInfo.measure(
                View.MeasureSpec.makeMeasureSpec(10000, MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(10000, MeasureSpec.AT_MOST)
        );
        poiTextView.measure(
                View.MeasureSpec.makeMeasureSpec(10000, MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(10000, MeasureSpec.AT_MOST)
        );
        float x = left ? (1 - poiTextView.getMeasuredWidth() / 2f / width) : poiTextView.getMeasuredWidth() / 2f / width;
        // Example: info 50, image block 40 and bottom image 20 in a 100 px tall view give (50 + 40
        // - 10) / 100 = 0.8, halfway up the bottom image.
        float y = (llInfo.getMeasuredHeight() + consImageView.getMeasuredHeight() - (float) bottomImageView.getMeasuredHeight() / 2) / height;
        anchor[0] = x;
        anchor[1] = y;
        return anchor;
    }


    /**
     * distance is multiplied by 1000 and compared with 100, so 0.1 or less switches to the
     * near-passenger display, and so does time of 60 or less. time is divided by 60 and rounded up
     * to get minutes.
     */
    public void setPoiInfo(CharSequence name, int iconRes, float distance, float time) {
        float dis = distance * 1000;
        // Any exception, such as from views left null by the one-argument constructor, is dropped,
        // and views set before it keep their new values.
        try {
            // setNearPassenger only changes visibility. The texts below are still filled in, ready
            // for when the ETA layout is shown again.
            if (dis <= 100 || time <= 60) {
                setNearPassenger();
            }

            // Uses the default locale, so 2.34 gives "2.3", with a comma as the decimal mark in
            // some locales.
            String distanceStr = String.format("%.1f", distance);
            poiTextView.setText(StrokeTextView.wrapPoiName(name));
            iconView.setImageResource(iconRes);
            distanceView.setText(distanceStr);
            // Example: time 3700 gives ceil(61.67) = 62 minutes, shown as 1 hour and 2 minutes.
            // Time 90 gives 2 minutes and hides the hour views.
            int minutes = (int) Math.ceil(time / 60f);
            int hour = minutes / 60;
            if (hour > 0) {
                minutes = minutes % 60;
                hourView.setVisibility(View.VISIBLE);
                hourContentView.setVisibility(View.VISIBLE);
                hourView.setText(String.valueOf(hour));
                minView.setText(String.valueOf(minutes));
            } else {
                // The hour views are hidden here and are shown again when an update has an hour
                // or more.
                hourView.setVisibility(View.GONE);
                hourContentView.setVisibility(View.GONE);
                minView.setText(String.valueOf(minutes));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Hides the whole ETA row and shows the address view instead. No method here switches it back.
     */
    public void setNearPassenger() {
        etaLayout.setVisibility(View.GONE);
        addressView.setVisibility(View.VISIBLE);
    }

    /**
     * Of the five views hidden here, the numeric overload later shows only the two hour views
     * again.
     */
    public void setPoiInfo(CharSequence name, int iconRes, CharSequence simpleDistance) {
        poiTextView.setText(StrokeTextView.wrapPoiName(name));
        iconView.setImageResource(iconRes);
        distanceView.setText(simpleDistance);
        // The text size is set in px, taken from an 11 dp conversion, so it scales with screen
        // density.
        distanceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dpToPxInt(getContext(), 11));
        hourView.setVisibility(View.GONE);
        distanceContentView.setVisibility(View.GONE);
        hourContentView.setVisibility(View.GONE);
        minContentView.setVisibility(View.GONE);
        minView.setVisibility(View.GONE);
    }

    /**
     * Hides both views only when both exist, and leaves them untouched otherwise.
     */
    public void setStickViewGone(){
        if(stickView!= null && bottomView!=null){
            stickView.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
        }
    }
}
