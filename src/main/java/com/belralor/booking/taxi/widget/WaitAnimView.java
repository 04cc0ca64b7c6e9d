/*
 * Plays a looping wait animation made of a BitmapWaveView and a bounce on the bottom view, shader
 * image and foot image. The constructor inflates the layout, configures the wave view and builds
 * one repeating ValueAnimator. Its listener sets the bottom height, the shader scale and the
 * foot's top margin on each frame. start and stop drive both parts; they run on ON_RESUME and
 * ON_PAUSE when the view is registered with a Lifecycle, and stop also runs when the view is
 * detached.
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
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.belralor.booking.R;

public class WaitAnimView extends RelativeLayout implements LifecycleObserver {
    public BitmapWaveView waveView;
    public View bottomView;
    public ImageView footImage, shaderView;

    public Animator animator;
    /**
     * This is read in a field initializer, which runs after the super constructor and before
     * maxHeight uses it.
     */
    public float density = getResources().getDisplayMetrics().density;

    public WaitAnimView(Context context) {
        this(context, null);
    }

    public WaitAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaitAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_taxi_wait_anim, this, true);
        waveView = findViewById(R.id.waveView);
        bottomView = findViewById(R.id.bottom);
        waveView.setIsLoop(true);
        footImage = findViewById(R.id.iv_foot);
        waveView.setDuration(10000);
        waveView.setMaxCount(4);
        // The wave view receives its duration before maxCount, so anything it derives from the
        // duration can use the 10000 ms value.
        waveView.setInterpolator(new LinearInterpolator());
        waveView.setMaxRadius(getResources().getDisplayMetrics().widthPixels * 0.6f);

        // minHeight, maxHeight and animatorUpdateListener are initialized before this constructor
        // body runs, even though they are declared further down.
        animator = createAnimator(minHeight, maxHeight);
        shaderView = findViewById(R.id.shader);
    }

    /**
     * maxHeight is 150 dp, for example 450 px at density 3.
     */
    public int minHeight = 0, maxHeight = (int) (density * 150);

    public final ValueAnimator createAnimator(int start, int to) {
        PropertyValuesHolder propertyValuesHolder = PropertyValuesHolder.ofInt("height", start, to, start);
        // The foot image's top margin dips from 30 dp to 27 dp at the peak and comes back, while
        // the shader shrinks to scale 0 and grows again.
        PropertyValuesHolder margin = PropertyValuesHolder.ofFloat("margin", 30 * density, 27 * density, 30 * density);
        PropertyValuesHolder scaleXY = PropertyValuesHolder.ofFloat("scale", 1f, 0f, 1f);
        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(propertyValuesHolder, margin, scaleXY);
        animator.setRepeatMode(ValueAnimator.RESTART);
        Path path = new Path();
        // The interpolator holds fraction 0.5, the middle keyframe, between 48% and 53% of the
        // time, which pauses the bounce at its peak for about 125 ms of the 2500 ms cycle.
        path.quadTo(0.2f, 0.4f, 0.48f, 0.5f);
        path.lineTo(0.53f, 0.5f);
        path.quadTo(0.75f, 0.5f, 0.965f, 1f);
        path.lineTo(1f, 1f);
        animator.setInterpolator(PathInterpolatorCompat.create(path));
        animator.setRepeatCount(65535);
        // With 65535 repeats of 2500 ms the bounce runs for about 45 hours unless it is stopped.
        animator.setDuration(2500);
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
            // The params are set again so the new height leads to a relayout.
            bottomView.setLayoutParams(bottomView.getLayoutParams());

            shaderView.setScaleX(scale);
            shaderView.setScaleY(scale);
            // The cast needs iv_foot's parent to be a RelativeLayout, otherwise it throws
            // ClassCastException.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) footImage.getLayoutParams();
            layoutParams.topMargin = (int) margin;
            footImage.setLayoutParams(layoutParams);
        }
    };

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping on detach ends the repeating animator, which would otherwise keep updating
        // views that are no longer in a window.
        stop();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void start()
    {
        // A running bounce is left alone rather than restarted, so a repeated ON_RESUME does not
        // make it jump.
        if (!animator.isRunning()) {
            animator.start();
        }
        waveView.start();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void stop()
    {
        if (animator.isRunning()) {
            // cancel leaves the views at their last animated values and does not reset them to the
            // start.
            animator.cancel();
        }
        waveView.stop();
    }
}
