/*
 * A map marker for a station that inflates one layout and shows the station name in two text views
 * at once. The waiting flag given to the constructor decides, once, whether the start-top block or
 * the wait block is visible. The wait block holds the countdown button, which takes both a text
 * and a progress fraction.
 */
package com.belralor.booking.map.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belralor.booking.R;
import com.belralor.booking.widget.HalfCircleRectButton;

@SuppressLint("ViewConstructor")
public class StationMarkerView extends FrameLayout {
    public TextView primaryNameView;
    public TextView secondaryNameView;
    public LinearLayout startTopLayout;
    public ConstraintLayout waitLayout;
    public HalfCircleRectButton countDownButton;
    /**
     * Read by isWaiting(). Changing it after construction doesn't swap the visible block, because
     * only the constructor sets the visibilities.
     */
    public boolean waiting = false;

    public boolean isWaiting() {
        return waiting;
    }

    /**
     * Inflates nothing, so every view field stays null. The countdown setters then return early,
     * while setPoiName needs a view built by an inflating constructor.
     */
    public StationMarkerView(@NonNull Context context) {
        super(context);
    }

    public StationMarkerView(@NonNull Context context, @Nullable AttributeSet attrs, boolean waiting) {
        this(context, attrs, 0, waiting);
        // The chained constructor also records the flag, so isWaiting() reflects it either way.
        this.waiting = waiting;
    }

    public StationMarkerView(@NonNull Context context, @Nullable AttributeSet attrs,
           int defStyleAttr, boolean waiting) {
        super(context, attrs, defStyleAttr);
        this.waiting = waiting;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_sctx_psg_station_marker, this, true);
        primaryNameView = findViewById(R.id.tv_station_name);
        secondaryNameView = findViewById(R.id.tv_station_name_2);
        startTopLayout = findViewById(R.id.ll_station_start_top);
        waitLayout =  findViewById(R.id.ll_station_start_top_wait);
        countDownButton = findViewById(R.id.tv_time);

        if(waiting){
            startTopLayout.setVisibility(GONE);
            waitLayout.setVisibility(VISIBLE);
        }else{
            startTopLayout.setVisibility(VISIBLE);
            waitLayout.setVisibility(GONE);
        }

    }

    public void setCountDownTime(String time){
        if (countDownButton == null){
            return;
        }
        countDownButton.setText(time);
    }

    /**
     * Both name views get the same text, wrapped at 9 characters per line by wrapShortPoiName.
     */
    public void setPoiName(CharSequence poiName) {
        primaryNameView.setText(StrokeTextView.wrapShortPoiName(poiName));
        secondaryNameView.setText(StrokeTextView.wrapShortPoiName(poiName));
    }

    public void setProcess(float pro) {
        // Anything outside (0, 1] becomes 0, so 1.5 or -0.2 shows an empty progress while 0.4
        // stays 0.4.
        if(pro<=0 || pro>1){
            pro=0;
        }
        if (countDownButton == null){
            return;
        }
        countDownButton.setProgress(pro);
    }



}
