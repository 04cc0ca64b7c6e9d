package com.belralor.booking.widget.refresh;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

/**
 * The round, lightly raised disc that holds the progress circle of a refresh header or load-more
 * footer.
 */
public class CircleImageView extends ImageView {

    private static final int SHADOW_ELEVATION_DP = 4;

    public CircleImageView(Context context, int color) {
        super(context);
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(color);
        ViewCompat.setElevation(this, SHADOW_ELEVATION_DP * getResources().getDisplayMetrics().density);
        setBackground(circle);
    }

    @Override
    public void setBackgroundColor(int color) {
        if (getBackground() instanceof ShapeDrawable) {
            ((ShapeDrawable) getBackground()).getPaint().setColor(color);
            invalidate();
        } else {
            super.setBackgroundColor(color);
        }
    }
}
