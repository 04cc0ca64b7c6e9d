/*
 * Inflates the focus-POI layout into a FrameLayout and fills an avatar image and two text labels.
 * Only the three-argument constructor, and the two-argument one that calls it, inflates the
 * layout. With the one-argument constructor every view field stays null, so setContent changes
 * nothing.
 */
package com.belralor.booking.map.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belralor.booking.R;

/**
 * 司机关心的POI
 */
public class DriverOrderFocusPoi extends FrameLayout {

    public ImageView avatarView;
    public TextView nameView;
    public TextView poiNameView;

    public DriverOrderFocusPoi(@NonNull Context context) {
        super(context);
    }

    public DriverOrderFocusPoi(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DriverOrderFocusPoi(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_order_map_focus_poi, this, true);
        avatarView = findViewById(R.id.iv_avatar);
        nameView = findViewById(R.id.tv_name);
        poiNameView = findViewById(R.id.tv_poi);
    }

    /**
     * A null bitmap or a null or empty string is skipped and the old content stays, so callers can
     * update only some of the fields.
     */
    public void setContent(Bitmap avatar, String name, String poiName) {
        if (avatarView != null && avatar != null) {
            avatarView.setImageBitmap(avatar);
        }
        if (nameView != null && !TextUtils.isEmpty(name)) {
            nameView.setText(name);
        }
        if (poiNameView != null && !TextUtils.isEmpty(poiName)) {
            poiNameView.setText(poiName);
        }
    }
}
