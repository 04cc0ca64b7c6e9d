package com.belralor.booking.widget.refresh;

import android.content.Context;
import android.view.View;

import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

/**
 * The spinning progress arc drawn inside a {@link CircleImageView} while a refresh or a load runs.
 */
public class ProgressDrawable extends CircularProgressDrawable {

    private int backgroundColor;

    /**
     * @param parent the view the drawable is shown in; the drawable redraws through its callback.
     */
    public ProgressDrawable(Context context, View parent) {
        super(context);
        setStyle(DEFAULT);
    }

    /**
     * The colour of the disc behind the arc; the disc itself is drawn by the CircleImageView.
     */
    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Length of the arc, as a part of the full circle (0..1).
     */
    public void setScale(float scale) {
        setStartEndTrim(0f, scale);
    }
}
