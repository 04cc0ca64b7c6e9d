/*
 * Map marker for the passenger wait, showing a place name and icon above a bottom area that holds
 * either a countdown button or tips text. setProgress and setTimeVisibility select the countdown,
 * while setTipsContent and setDriverLateTips hide the button and show text; each records its mode
 * in lateState, which getLateState reports. setMakerPosition aligns the bottom area and the name
 * margin to the left or the right.
 */
package com.belralor.booking.map.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belralor.booking.R;
import app.util2.ScreenUtil;
import com.belralor.booking.widget.MapCustomButton;

public class PassengerWaitTimeWindowPoi extends FrameLayout {

    public StrokeTextView poiView;
    public ImageView iconView;
    public MapCustomButton timeButton;
    public TextView tipsView;
    public LinearLayout containerLayout;
    public ConstraintLayout bottomView;
    public ImageView stickView;
    public ImageView bottomImageView;

    public int getLateState() {
        return lateState;
    }

    //其他状态
    public static int STATE_NONE = 0;
    //展示倒计时
    public static int STATE_TIME = 1;
    //展示提示文案
    public static int STATE_TIPS = 2;
    //司机已迟到
    public static int STATE_DRIVER_LATE = 3;
    /**
     * Starts at STATE_NONE and no method here sets it back; it holds the last mode a setter chose.
     */
    public int lateState = STATE_NONE;

    /**
     * Inflates nothing, so view fields stay null; the null checks in most setters below cover this
     * case, but setMakerPosition has none.
     */
    public PassengerWaitTimeWindowPoi(@NonNull Context context) {
        super(context);
    }

    public PassengerWaitTimeWindowPoi(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PassengerWaitTimeWindowPoi(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.layout_ride_passenger_wait_poi, this, true);
        poiView = findViewById(R.id.tv_poi);
        iconView = findViewById(R.id.iv_icon);
        timeButton = findViewById(R.id.tv_time);
        tipsView = findViewById(R.id.tv_tips);
        containerLayout = findViewById(R.id.llContainer);
        bottomView = findViewById(R.id.cstContainer);
        stickView = findViewById(R.id.iv_stick);
        bottomImageView = findViewById(R.id.iv_bottom);
    }

    /**
     * Clamps to 0..1 before passing the value on, so 1.4 becomes 1 and -0.2 becomes 0. The state
     * becomes STATE_TIME even when the button is missing.
     */
    public void setProgress(float progress) {
        if (progress < 0) {
            progress = 0;
        }
        if (progress > 1) {
            progress = 1;
        }
        if (timeButton != null) {
            timeButton.setProgress(progress);
        }
        lateState = STATE_TIME;
    }

    public ConstraintLayout getBottomView() {
        return bottomView;
    }

    /**
     * Same as setTipsContent except that the recorded state is STATE_DRIVER_LATE.
     */
    public void setDriverLateTips(CharSequence tips) {
        if (timeButton != null) {
            timeButton.setVisibility(GONE);
        }
        if (tipsView != null) {
            tipsView.setVisibility(VISIBLE);
            tipsView.setText(tips);
        }
        lateState = STATE_DRIVER_LATE;
    }

    public void setMakerPosition(boolean ifLeft) {
        stickView.setVisibility(GONE);
        bottomImageView.setVisibility(GONE);
        // The container gravity is cleared and the bottom area wraps its content, then its own
        // layout gravity set below picks the edge.
        containerLayout.setGravity(Gravity.NO_GRAVITY);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottomView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;

        ViewGroup.MarginLayoutParams poiLP = (MarginLayoutParams) poiView.getLayoutParams();
        // The 30dp margin goes on the same side as bottomView. The other side's margin is
        // reset, so switching sides keeps only one margin.
        if (ifLeft) {
            layoutParams.gravity = Gravity.LEFT;
            poiLP.leftMargin = ScreenUtil.dpToPxInt(iconView.getContext(), 30);
            poiLP.rightMargin = 0;
        } else {
            layoutParams.gravity = Gravity.RIGHT;
            poiLP.rightMargin = ScreenUtil.dpToPxInt(iconView.getContext(), 30);
            poiLP.leftMargin = 0;
        }
        bottomView.setLayoutParams(layoutParams);
        poiView.setLayoutParams(poiLP);
    }

    public void setPoiInfo(CharSequence poiName, int iconRes) {
        if (poiView != null) {
            poiView.setText(StrokeTextView.wrapShortPoiName(poiName));
        }
        if (iconView != null) {
            iconView.setImageResource(iconRes);
        }
    }

    /**
     * Records STATE_TIME for any visibility passed, including GONE.
     */
    public void setTimeVisibility(int state) {
        if (timeButton != null) {
            timeButton.setVisibility(state);
        }
        lateState = STATE_TIME;
    }

    public void setTipsContent(CharSequence tips) {
        if (timeButton != null) {
            timeButton.setVisibility(GONE);
        }
        if (tipsView != null) {
            tipsView.setVisibility(VISIBLE);
            tipsView.setText(tips);
        }
        lateState = STATE_TIPS;
    }

    /**
     * Only changes visibility; lateState is left as it was.
     */
    public void setTipsVisibility(int state) {
        if (tipsView != null) {
            tipsView.setVisibility(state);
        }
    }
}
