package com.belralor.booking.widget.refresh;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 下拉刷新动画: the header content of the refresh headers. While pulled, the arc grows with the
 * pull distance up to the threshold; while refreshing, it spins.
 */
public class DidaRefreshView extends FrameLayout {

    private static final int INDICATOR_DP = 30;
    /** Part of the circle the arc covers when the pull reaches the threshold. */
    private static final float MAX_ARC = 0.8f;

    private final ProgressDrawable progressDrawable;
    private int threshold = 1;

    public DidaRefreshView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        int size = (int) (INDICATOR_DP * getResources().getDisplayMetrics().density);
        ImageView indicator = new ImageView(context);
        progressDrawable = new ProgressDrawable(context, indicator);
        progressDrawable.setColorSchemeColors(Color.GRAY);
        indicator.setImageDrawable(progressDrawable);
        addView(indicator, new LayoutParams(size, size, Gravity.CENTER));
    }

    /**
     * The pull distance at which a release starts a refresh.
     */
    public void setDefaultThreshold(int threshold) {
        this.threshold = Math.max(1, threshold);
    }

    public void setPullDistance(int distance) {
        if (progressDrawable.isRunning()) {
            return;
        }
        float fraction = Math.min(1f, Math.max(0f, distance / (float) threshold));
        progressDrawable.setStartEndTrim(0f, fraction * MAX_ARC);
        progressDrawable.setProgressRotation(fraction * 0.5f);
    }

    public void startRefreshAnimation() {
        if (!progressDrawable.isRunning()) {
            progressDrawable.start();
        }
    }

    public void stopRefreshAnimation() {
        progressDrawable.stop();
    }

    public void resetAnimation() {
        progressDrawable.stop();
        progressDrawable.setStartEndTrim(0f, 0f);
        progressDrawable.setProgressRotation(0f);
    }
}
