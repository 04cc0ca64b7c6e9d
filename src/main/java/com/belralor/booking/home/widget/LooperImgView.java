/*
 * Builds an endlessly sliding image banner from two ImageViews that trade roles. A linear,
 * infinitely repeating ValueAnimator runs from 0 to the measured width. Each update shifts both
 * children by the change in the animated value, while onLayout places them from the accumulated
 * offset so the next image sits directly left of the current one. On every repeat the views swap
 * and the new next view loads the following resource, and the animation is cancelled on detach.
 */
package com.belralor.booking.home.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LooperImgView extends FrameLayout {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Drawable resource ids shown in order; indices wrap with modulo, so any length of two or more
     * cycles.
     */
    public int[] imgRes;
    public int loopTime; // 播放周期
    public ImageView currentImage;
    public ImageView nextImage;
    /**
     * Counts completed slides; with 3 resources and index 4, current shows imgRes[1] and next
     * imgRes[2].
     */
    public int index = 0;
    /**
     * Last animated value already applied to the children, so each update moves them only by the
     * difference.
     */
    public int offset = 0; // 当前动画位移

    public ValueAnimator animator;
    public int viewWidth;

    public LooperImgView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public LooperImgView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LooperImgView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    public void onDetachedFromWindow() {
        // When the patch redirect reports the call as supported, the method body is skipped; the
        // other methods follow the same pattern.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16527, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Cancelling a running animator also triggers onAnimationEnd, which resets offset to 0 for
        // a later start.
        if (this.animator != null) {
            this.animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Object[] objArr = {new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Class[] clsArr = new Class[2];
        clsArr[0] = Integer.TYPE;
        clsArr[1] = Integer.TYPE;
        if (PatchProxy.proxy(objArr, this, changeQuickRedirect2, false, 16524, clsArr, Void.TYPE).isSupported) {
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.viewWidth = getMeasuredWidth();
        // One cycle's travel equals the full width, so each image slides exactly one view width.
        this.animator.setIntValues(0, this.viewWidth);

        // Measurement repeats on layout passes, but startAnimation returns early while the
        // animator is running, so an active slide is not restarted.
        startAnimation();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {

        Object[] objArr = {new Byte(changed ? (byte) 1 : 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Class[] clsArr = new Class[5];
        clsArr[0] = Boolean.TYPE;
        Class cls = Integer.TYPE;
        clsArr[1] = cls;
        clsArr[2] = cls;
        clsArr[3] = cls;
        clsArr[4] = cls;
        if (PatchProxy.proxy(objArr, this, changeQuickRedirect2, false, 16525, clsArr, Void.TYPE).isSupported) {
            return;
        }
        // Positions come from the accumulated offset, so a relayout keeps the children where the
        // update listener moved them.
        int left = l + offset;
        currentImage.layout(left, t, left + viewWidth, b);

        // next的right = current的left
        nextImage.layout(left -viewWidth, t, left, b);
    }

    /**
     * A null array is ignored, leaving the previous resources in place; the field is read again on
     * each start and each repeat.
     */
    public void setImgRes(int[] imgRes) {
        if(imgRes == null){
            return;
        }
        this.imgRes = imgRes;
    }

    /**
     * Total period in milliseconds for one pass through every image; it only takes effect at the
     * next start.
     */
    public void setLoopTime(int loopTime) {
        this.loopTime = loopTime;
    }

    /**
     * Both children use default params and FIT_XY so each stretches to the box onLayout gives it;
     * the animator's value range is set later in onMeasure.
     */
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16526, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        currentImage = new ImageView(getContext());
        LayoutParams layoutParams = this.generateDefaultLayoutParams();
        currentImage.setLayoutParams(layoutParams);
        currentImage.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(currentImage);

        nextImage = new ImageView(getContext());
        LayoutParams layoutParams1 = this.generateDefaultLayoutParams();
        nextImage.setLayoutParams(layoutParams1);
        nextImage.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(nextImage);

        animator = new ValueAnimator();
        // 为匀速运动
        animator.setInterpolator(new LinearInterpolator());
        // With infinite repeats, onAnimationEnd runs only when the animator is cancelled or ended
        // explicitly.
        animator.setRepeatCount(ValueAnimator.INFINITE);

        animator.addListener(new AnimatorListenerAdapter() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 16528, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    return;
                }
                offset = 0;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 16529, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    return;
                }
                // 重新loop, 切换另一张图片
                ImageView tempImageView = nextImage;
                // The image that just slid in becomes currentImage, and the one that slid out
                // becomes next so it can be reloaded.
                nextImage = currentImage;
                currentImage = tempImageView;
                index++;
                // After index++, with 3 resources and index now 2, next takes imgRes[0].
                nextImage.setImageResource(imgRes[(index + 1) % imgRes.length]);
                requestLayout();
            }
        });

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 16530, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Values run from 0 up to viewWidth, as set in onMeasure.
                int currentOffset = (Integer) animation.getAnimatedValue();

                // 这里offset与currentOffset delta就是滑动的距离
                ViewCompat.offsetLeftAndRight(currentImage, currentOffset - offset);
                ViewCompat.offsetLeftAndRight(nextImage, currentOffset - offset);
                // Recording the applied value keeps the next delta relative to it instead of
                // reapplying the whole value each frame.
                offset = currentOffset;
            }
        });
    }

    /**
     * Does nothing unless there are at least two resources, a positive measured width and a
     * stopped animator.
     */
    public void startAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16523, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // next 为current后的一个
        if (this.imgRes == null || this.imgRes.length < 2 ) {
            return;
        }
        if (this.viewWidth <= 0) {
            return;
        }
        if (this.animator != null && !this.animator.isRunning()){
            // Duration per slide: loopTime 3000 with 3 resources gives 3000 / 3 = 1000 ms, and
            // integer division drops any remainder.
            currentImage.setImageResource(imgRes[index % imgRes.length]);
            nextImage.setImageResource(imgRes[(index + 1) % imgRes.length]);

            // 每张图片的滑动时长
            animator.setDuration(loopTime / imgRes.length);
            animator.start();
        }
    }
}
