/*
 * Map marker with an icon and a full-length place name, plus stick and bottom images that
 * setMakerPosition hides. After inflation, setPoiInfo sets both name and icon, and setAddress sets
 * only the name. setMakerPosition pins the icon container and the name to one side by removing the
 * opposite-side constraint and adding a 32dp margin to the name on the kept side.
 */
package com.belralor.booking.map.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belralor.booking.R;
import app.util2.ScreenUtil;

/**
 * 地图上带图标的地点标记
 */
public class PassengerPreOnRoadPoiView extends FrameLayout {

    public StrokeTextView poiView;
    public TextView contentView;
    public TextView timeView;

    public ConstraintLayout imageContainer;
    public ImageView iconView;
    public ImageView bottomImageView;
    public ImageView stickView;

    /**
     * Inflates nothing, so every view field stays null with this constructor.
     */
    public PassengerPreOnRoadPoiView(@NonNull Context context) {
        super(context);
    }

    public PassengerPreOnRoadPoiView(@NonNull Context context, @Nullable AttributeSet attrs, boolean ifLeft) {
        this(context, attrs, 0, ifLeft);
    }

    public PassengerPreOnRoadPoiView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, boolean ifLeft) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.layout_passenger_pre_on_road_poi_view_left, this, true);
        contentView = findViewById(R.id.tv_psg_unpaid_content);
        poiView = findViewById(R.id.tv_psg_unpaid_poi);
        timeView = findViewById(R.id.tv_psg_time_pre);
        imageContainer = findViewById(R.id.cons_image);
        iconView = findViewById(R.id.iv_icon);
        bottomImageView = findViewById(R.id.iv_bottom);
        stickView = findViewById(R.id.iv_stick);
    }

    public void setAddress(CharSequence address) {
        poiView.setText(StrokeTextView.wrapPoiName(address));
    }

    /**
     * Hides the stick and bottom image on every call. Each branch only clears a constraint and
     * sets one margin; nothing here restores a cleared constraint or zeroes the other margin, so a
     * later call for the other side leaves both constraints unset and both margins at 32dp.
     */
    public void setMakerPosition(boolean ifLeft) {
        stickView.setVisibility(GONE);
        bottomImageView.setVisibility(GONE);
        if (ifLeft) {
            // Left side: the right-edge constraint is removed from both the container and the
            // name, and the name gets a 32dp left margin converted to pixels for this screen.
            ConstraintLayout.LayoutParams imageLP = (ConstraintLayout.LayoutParams) imageContainer.getLayoutParams();
            imageLP.rightToRight = ConstraintLayout.LayoutParams.UNSET;
            imageContainer.setLayoutParams(imageLP);
            
            ConstraintLayout.LayoutParams poiLP = (ConstraintLayout.LayoutParams) poiView.getLayoutParams();
            poiLP.rightToRight = ConstraintLayout.LayoutParams.UNSET;
            poiLP.leftMargin = ScreenUtil.dpToPxInt(getContext(), 32);
            poiView.setLayoutParams(poiLP);
        } else {
            // Right side mirrors this: the left-edge constraint is removed and the name gets a
            // 32dp right margin.
            ConstraintLayout.LayoutParams imageLP = (ConstraintLayout.LayoutParams) imageContainer.getLayoutParams();
            imageLP.leftToLeft = ConstraintLayout.LayoutParams.UNSET;
            imageContainer.setLayoutParams(imageLP);

            ConstraintLayout.LayoutParams poiLP = (ConstraintLayout.LayoutParams) poiView.getLayoutParams();
            poiLP.leftToLeft = ConstraintLayout.LayoutParams.UNSET;
            poiLP.rightMargin = ScreenUtil.dpToPxInt(getContext(), 32);
            poiView.setLayoutParams(poiLP);
        }
    }

    /**
     * iconRes must be a drawable resource id. The name goes through wrapPoiName, not
     * wrapShortPoiName.
     */
    public void setPoiInfo(CharSequence poiName, int iconRes) {
        poiView.setText(StrokeTextView.wrapPoiName(poiName));
        iconView.setImageResource(iconRes);
    }

}
