/*
 * Map marker with a full-length place name above an icon. setPoiInfo and setPoiInfo9Version set
 * both, differing in the name wrapper and in null handling, while hidePoi and
 * setPoiInfoAndPoiTvGone hide the name, which nothing here shows again.
 */
package com.belralor.booking.map.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belralor.booking.R;

public class PoiTextViewMax extends FrameLayout {

    public StrokeTextView poiView;
    public ImageView iconView;


    /**
     * Inflates nothing, so the view fields stay null with this constructor.
     */
    public PoiTextViewMax(@NonNull Context context) {
        super(context);
    }

    public PoiTextViewMax(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PoiTextViewMax(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        LayoutInflater.from(context).inflate(R.layout.layout_ride_poi_max, this, true);
        poiView = findViewById(R.id.tv_poi);
        iconView = findViewById(R.id.iv_icon);
    }

    public void hidePoi() {
        poiView.setVisibility(View.GONE);
    }
    
    public void setPoiInfo(CharSequence poiName, int iconRes) {
        // A null name leaves the previous text in place; the icon is still updated.
        if (poiName != null) {
            poiView.setText(StrokeTextView.wrapPoiName(poiName));
        }
        iconView.setImageResource(iconRes);
    }

    /**
     * Uses wrapShortPoiName and passes a null name on.
     */
    public void setPoiInfo9Version(CharSequence poiName, int iconRes) {
        poiView.setText(StrokeTextView.wrapShortPoiName(poiName));
        iconView.setImageResource(iconRes);
    }

    /**
     * Same effect as hidePoi plus an icon change.
     */
    public void setPoiInfoAndPoiTvGone(int iconRes) {
        poiView.setVisibility(GONE);
        iconView.setImageResource(iconRes);
    }


}
