/*
 * Plays a one-shot invite effect on a view: it scales up from nothing, bounces back to normal
 * size, then after a pause flies up while fading out. After that the view is hidden, removed from
 * the container and the end listener is called. Each step starts the next from its end callback,
 * so a full run takes about 2100 ms (400 + 100 + 600 delay + 1000). The helper observes the owning
 * fragment's or context's lifecycle and stops any running step on destroy. Calling showTarget
 * again restarts the effect from the beginning.
 */
package com.belralor.booking.passenger.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.belralor.booking.common.fragment.BaseFragment;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * 邀请动效
 */
public class InviteAnimationHelper {
    /**
     * Lifecycle owner for the first constructor; the second constructor observes context instead.
     */
    public BaseFragment fragment;
    /**
     * Weak link to the owner whose ON_DESTROY triggers release; release clears it.
     */
    public WeakReference<LifecycleOwner> lifecycleOwnerRef;
    public AnimationEndListener animationEndListener;
    public View targetView;
    /**
     * Only the final step is an Animator. It is kept here so release and showTarget can cancel it,
     * while the first two steps live on targetView as view animations.
     */
    private AnimatorSet flyUpAnimator;
    public ViewGroup container;
    public Context context;

    /**
     * Fields are set before registerLifecycleObserver runs, since it picks the owner from them.
     * With this constructor, the view is removed from container and the listener is called when
     * the effect ends.
     */
    public InviteAnimationHelper(BaseFragment fragment, ViewGroup container, AnimationEndListener animationEndListener) {
        this.fragment = fragment;
        this.container = container;
        this.animationEndListener = animationEndListener;
        registerLifecycleObserver();
    }

    /**
     * This constructor sets no container or end listener, so the view is only hidden when the
     * effect ends.
     */
    public InviteAnimationHelper(Context context) {
        this.context = context;
        registerLifecycleObserver();
    }

    /**
     * 监听生命周期事件
     */
    public final void registerLifecycleObserver() {
        // Each constructor sets only one of fragment and context, so only one branch adds an
        // observer.
        if (fragment != null) {
            if (lifecycleOwnerRef == null) {
                lifecycleOwnerRef = new WeakReference<>(fragment);
            }
            if (lifecycleOwnerRef.get() == null) {
                return;
            }
            lifecycleOwnerRef.get().getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        release();
                    }
                }
            });
        }

        if (context != null) {
            if (lifecycleOwnerRef == null) {
                // Throws ClassCastException if the context does not implement LifecycleOwner.
                lifecycleOwnerRef = new WeakReference<>((LifecycleOwner) context);
            }
            if (lifecycleOwnerRef.get() == null) {
                return;
            }
            lifecycleOwnerRef.get().getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        release();
                    }
                }
            });
        }
    }

    /**
     * Runs on ON_DESTROY of the owner. It stops the fly-up animator and the view animation on
     * targetView without running later steps, and drops the owner reference.
     */
    public final void release() {
        if (flyUpAnimator != null) {
            // Listeners are removed before cancel, because cancelling an AnimatorSet still fires
            // onAnimationEnd, which would remove the view and call the end listener.
            flyUpAnimator.removeAllListeners();
            flyUpAnimator.cancel();
        }
        if (targetView != null) {
            if (targetView.getAnimation() != null) {
                // Clearing the listener first keeps cancel from firing the end callback that
                // chains to the next step.
                targetView.getAnimation().setAnimationListener(null);
                targetView.getAnimation().cancel();
            }
            targetView.clearAnimation();
        }
        Reference ref = lifecycleOwnerRef;
        if (ref != null) {
            ref.clear();
        }
    }

    /**
     * 展示动效目标View
     */
    public void showTarget(View targetView) {
        // A null view is ignored and the earlier target stays.
        if (targetView == null) {
            return;
        }
        this.targetView = targetView;
        // Stops any earlier run on this view and the stored fly-up set. The fly-up listeners are
        // dropped first so the old run cannot hide or remove the view.
        if (targetView.getAnimation() != null) {
            targetView.getAnimation().cancel();
        }
        targetView.clearAnimation();
        if (flyUpAnimator != null) {
            flyUpAnimator.removeAllListeners();
            flyUpAnimator.cancel();
            flyUpAnimator = null;
        }
        // A finished fly-up leaves alpha 0 and translationY -30, so these are restored before
        // replaying.
        targetView.setVisibility(View.VISIBLE);
        targetView.setAlpha(1f);
        targetView.setTranslationY(0f);

        // Scales from 0 to 105% around a pivot at 80% of the width and the bottom edge. Fill-after
        // holds the 105% size until the bounce starts.
        Animation animationSet = new ScaleAnimation(
                0, 1.05f, 0, 1.05f,
                Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 1
        );
        animationSet.setDuration(400);
        animationSet.setFillAfter(true);
        animationSet.setRepeatMode(Animation.RESTART);
        animationSet.setRepeatCount(0);
        targetView.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                playBounceBack();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * 播放回弹动效
     */
    public final void playBounceBack() {
        // Shrinks from 105% to 100% in 100 ms around the same pivot. It reads the targetView
        // field, so showTarget must have set it.
        Animation animationSet = new ScaleAnimation(
                1.05f, 1f, 1.05f, 1f,
                Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 1
        );
        animationSet.setDuration(100);
        animationSet.setFillAfter(true);
        animationSet.setRepeatMode(Animation.REVERSE);
        targetView.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                playFlyUpFade(targetView);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 播放上移淡出动效
     */
    public void playFlyUpFade(View targetView) {
        // Drops the view animation, whose fill had left the view at 100% scale, before the
        // property animators take over.
        targetView.clearAnimation();
        ObjectAnimator moveUp = ObjectAnimator.ofFloat(targetView, "translationY", 0f, -30f);
        moveUp.setDuration(1000);

        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(targetView, "alpha", 1f, 0f);
        fadeOut.setDuration(1000);

        AnimatorSet animatorSet = new AnimatorSet();
        flyUpAnimator = animatorSet;
        // Waits 600 ms, then moves the view up 30 px while fading it to transparent, both over
        // 1000 ms.
        animatorSet.setStartDelay(600);
        animatorSet.playTogether(moveUp, fadeOut);
        animatorSet.start();

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end the view is hidden and removed from the container when there is one,
                // then the end listener is told.
                targetView.setVisibility(View.GONE);
                targetView.clearAnimation();
                if (container != null) {
                    container.removeView(targetView);
                }
                if (animationEndListener != null) {
                    animationEndListener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Called once the fly-up finishes; it is not called when release or showTarget cancels the
     * run.
     */
    public interface AnimationEndListener {
        void onAnimationEnd();
    }
}
