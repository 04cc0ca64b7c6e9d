/*
 * Plays a looping wait animation by combining a rippling TaxiRideWaveView with a bounce drawn on
 * three child views. The constructor inflates the layout, configures the wave view and builds one
 * repeating ValueAnimator. On each frame its listener sets the bottom view's height, the shader's
 * scale and the foot image's top margin. start and stop drive the animator and the wave view
 * together.
 */
package com.belralor.booking.taxi.widget;

import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.view.animation.PathInterpolatorCompat;
import androidx.lifecycle.LifecycleObserver;

import com.belralor.booking.R;

public class TaxiRideWaitAnimView extends RelativeLayout implements LifecycleObserver {
    public TaxiRideWaveView waveView;
    public View bottomView;
    public ImageView footImage, shaderView;

    public Animator animator;
    /**
     * This runs as a field initializer after the super constructor, so resources are already
     * available. It comes before maxHeight, which reads it.
     */
    public float density = getResources().getDisplayMetrics().density;

    public TaxiRideWaitAnimView(Context context) {
        this(context, null);
    }

    public TaxiRideWaitAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaxiRideWaitAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_taxi_ride_wait, this, true);
        waveView = findViewById(R.id.waveView);
        bottomView = findViewById(R.id.bottom);
        waveView.setIsLoop(true);
        footImage = findViewById(R.id.iv_foot);
        // setDuration must run before setMaxCount, because the wave interval is read from the
        // duration: 10000 / 4 gives a new ripple every 2500 ms.
        waveView.setDuration(10000);
        waveView.setMaxCount(4);
        waveView.setInterpolator(new LinearInterpolator());
        // The ripple radius is 60% of the screen width, for example 1080 px gives 648 px.
        waveView.setMaxRadius(getResources().getDisplayMetrics().widthPixels * 0.6f);

        // Field initializers below, including minHeight, maxHeight and animatorUpdateListener, run
        // before this constructor body, so they already hold their values here.
        animator = createAnimator(minHeight, maxHeight);
        // shaderView is found after the animator is built. This works because the listener reads
        // it only on frames after start.
        shaderView = findViewById(R.id.shader);
    }

    /**
     * maxHeight is 50 dp; at density 3 that is 150 px.
     */
    public int minHeight = 0, maxHeight = (int) (density * 50);

    public final ValueAnimator createAnimator(int start, int to) {
        // With three keyframes start, to, start, each cycle rises to the peak and comes back. The
        // margin and scale holders mirror this, for example scale goes 1, 0, 1.
        PropertyValuesHolder propertyValuesHolder = PropertyValuesHolder.ofInt("height", start, to, start);
        PropertyValuesHolder margin = PropertyValuesHolder.ofFloat("margin", 23 * density, 18 * density, 23 * density);
        PropertyValuesHolder scaleXY = PropertyValuesHolder.ofFloat("scale", 1f, 0f, 1f);
        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(propertyValuesHolder, margin, scaleXY);
        animator.setRepeatMode(ValueAnimator.RESTART);
        // The path gives fraction 0.5, the middle keyframe, while time is between 0.48 and 0.53,
        // so the bounce pauses at its peak for about 100 ms of the 2000 ms cycle.
        Path path = new Path();
        path.quadTo(0.2f, 0.4f, 0.48f, 0.5f);
        path.lineTo(0.53f, 0.5f);
        path.quadTo(0.75f, 0.5f, 0.965f, 1f);
        path.lineTo(1f, 1f);
        animator.setInterpolator(PathInterpolatorCompat.create(path));
        // 65535 repeats of 2000 ms keep the bounce running for about 36 hours unless it is
        // stopped.
        animator.setRepeatCount(65535);
        animator.setDuration(2000);
        animator.addUpdateListener(animatorUpdateListener);
        return animator;
    }

    public ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            int height = (int) animation.getAnimatedValue("height");
            float margin = (float) animation.getAnimatedValue("margin");
            float scale = (float) animation.getAnimatedValue("scale");
            bottomView.getLayoutParams().height = height;
            // Setting the same params object again asks for a relayout; changing the height alone
            // would not resize the view.
            bottomView.setLayoutParams(bottomView.getLayoutParams());

            shaderView.setScaleX(scale);
            shaderView.setScaleY(scale);
            // The cast requires iv_foot to sit directly in a RelativeLayout, otherwise it throws
            // ClassCastException.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) footImage.getLayoutParams();
            layoutParams.topMargin = (int) margin;
            footImage.setLayoutParams(layoutParams);
        }
    };

    public void start()
    {
        // The guard keeps a running bounce from restarting mid-cycle. startWave, by contrast, is
        // called every time and restarts the ripples.
        if (!animator.isRunning()) {
            animator.start();
        }
        waveView.startWave();
    }

    public void stop()
    {
        if (animator.isRunning()) {
            // cancel stops at the current frame, so the views keep their last animated height,
            // scale and margin.
            animator.cancel();
        }
        waveView.stopWave();
    }
}
