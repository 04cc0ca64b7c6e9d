/*
 * Shows avatar, name, ETA and POI name in a left or right layout picked at construction, and works
 * out where the marker's anchor lies as fractions of its own measured size. getPositionOffset
 * measures the views itself, so it works before the view is attached or laid out. With the
 * one-argument constructor no layout is inflated, rootView is null and the anchor falls back to
 * the centre.
 */
package com.belralor.booking.map.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belralor.booking.R;
import app.util2.ScreenUtil;

/**
 * 司机关心的POI---到达时间和地点
 */
public class DriverOrderMapEtaPoi extends FrameLayout {

    public ImageView avatarView;
    public TextView nameView;
    public TextView etaView;
    public TextView poiNameView;
    public ConstraintLayout infoLayout;
    public ImageView iconView;
    /**
     * Picks the inflated layout and the formula for the anchor's x fraction.
     */
    public boolean right;
    public View rootView;

    public DriverOrderMapEtaPoi(@NonNull Context context) {
        super(context);
    }

    public DriverOrderMapEtaPoi(@NonNull Context context, @Nullable AttributeSet attrs, boolean right) {
        this(context, attrs, 0, right);
    }

    public DriverOrderMapEtaPoi(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, boolean right) {
        super(context, attrs, defStyleAttr);
        rootView = LayoutInflater.from(context).inflate(right ? R.layout.layout_order_map_eta_poi_right : R.layout.layout_order_map_eta_poi_left, this, true);
        avatarView = findViewById(R.id.iv_avatar);
        nameView = findViewById(R.id.tv_name);
        etaView = findViewById(R.id.tv_eta);
        poiNameView = findViewById(R.id.tv_poi);
        infoLayout = findViewById(R.id.llInfo);
        iconView = findViewById(R.id.iv_icon);
        this.right = right;
    }

    /**
     * Returns {x, y} as fractions of the measured width and height, defaulting to {0.5, 0.5}.
     */
    public float[] getPositionOffset() {
        float[] position = new float[]{0.5f, 0.5f};
        if (rootView == null) {
            return position;
        }
        // AT_MOST with 10000 px lets each view wrap its content almost without limit, so the sizes
        // used below are natural sizes.
        rootView.measure(
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST)
        );
        float height = rootView.getMeasuredHeight();
        float width = rootView.getMeasuredWidth();
        infoLayout.measure(
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST)
        );
        iconView.measure(
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST)
        );
        poiNameView.measure(
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST)
        );
        // Example: info block 60 px and icon 20 px inside a 100 px tall view give y = 80 / 100 =
        // 0.8.
        float y = (float) (infoLayout.getMeasuredHeight() + iconView.getMeasuredHeight()) / height;
        float x;
        if (right) {
            // Example, with 15 dp at 45 px: width 300, info 200 and icon 20 give 300 - 200 + 10 +
            // 45 = 155, so x is about 0.517.
            x = width - infoLayout.getMeasuredWidth() + (float) iconView.getMeasuredWidth() / 2 + ScreenUtil.dpToPxDefault(15);
        } else {
            // Same numbers on the left layout: 200 - 10 - 45 = 145, so x is about 0.483 once
            // divided by the width.
            x = (float) infoLayout.getMeasuredWidth() - (float) iconView.getMeasuredWidth() / 2 - ScreenUtil.dpToPxDefault(15);
        }
        x = x / width;
        position[0] = x;
        position[1] = y;
        return position;
    }

    /**
     * A null bitmap or a null or empty string leaves that view unchanged, so the earlier text or
     * image stays.
     */
    public void setContent(Bitmap avatar, String name, String eta, String poi) {
        if (avatarView != null && avatar != null) {
            avatarView.setImageBitmap(avatar);
        }
        if (nameView != null && !TextUtils.isEmpty(name)) {
            nameView.setText(name);
        }
        if (etaView != null && !TextUtils.isEmpty(eta)) {
            etaView.setText(eta);
        }
        if (poiNameView != null && !TextUtils.isEmpty(poi)) {
            poiNameView.setText(poi);
        }
    }
}
