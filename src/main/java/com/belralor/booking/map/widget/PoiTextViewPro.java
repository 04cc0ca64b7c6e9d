/*
 * Map marker with a short-form place name and an icon inside a container. setPoiInfo fills both,
 * and setMakerPosition moves the icon to the left or right edge and puts the name margin on the
 * same side. getBottomView returns the icon.
 */
package com.belralor.booking.map.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belralor.booking.R;
import app.util2.ScreenUtil;

public class PoiTextViewPro extends FrameLayout {

    public StrokeTextView poiView;
    public ImageView iconView;
    public LinearLayout container;


    /**
     * Inflates nothing, so the view fields stay null with this constructor.
     */
    public PoiTextViewPro(@NonNull Context context) {
        super(context);
    }

    public PoiTextViewPro(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PoiTextViewPro(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.layout_ride_poi_pro, this, true);
        poiView = findViewById(R.id.tv_poi);
        iconView = findViewById(R.id.iv_icon);
        container = findViewById(R.id.container);
    }

    /**
     * Hides the name only; nothing in this class makes it visible again.
     */
    public void hidePoi() {
        poiView.setVisibility(View.GONE);
    }

    /**
     * The bottom view is the icon itself, not a separate container.
     */
    public ImageView getBottomView() {
        return iconView;
    }

    public void setMakerPosition(boolean ifLeft) {
        // The container gravity is cleared, and the icon's own layout gravity set below then picks
        // the edge.
        container.setGravity(Gravity.NO_GRAVITY);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iconView.getLayoutParams();
        ViewGroup.MarginLayoutParams poiLP = (MarginLayoutParams) poiView.getLayoutParams();
        // The 30dp name margin goes on the same side as the icon. The other side's margin is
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
        iconView.setLayoutParams(layoutParams);
        poiView.setLayoutParams(poiLP);
    }

    public void setPoiInfo(CharSequence poiName, int iconRes) {
        poiView.setText(StrokeTextView.wrapShortPoiName(poiName));
        iconView.setImageResource(iconRes);
    }

    /**
     * Does the same as setPoiInfo.
     */
    public void setPoiInfoNewVersion(CharSequence poiName, int iconRes) {
        poiView.setText(StrokeTextView.wrapShortPoiName(poiName));
        iconView.setImageResource(iconRes);
    }
}
