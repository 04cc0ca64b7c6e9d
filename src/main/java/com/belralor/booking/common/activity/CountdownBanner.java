/*
 * Shows a banner with a slide-in animation, then counts down once per second on the main thread,
 * updating the text and notifying the listener on each tick. When the count reaches zero, or
 * dismiss cancels it, animateOut slides the banner away. The visible flag is set by show and
 * cleared only when the exit animation ends, so show calls in between are ignored. release drops
 * pending callbacks and the listener.
 */
package com.belralor.booking.common.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belralor.booking.R;

/**
 * 倒计时Banner组件
 * 支持显示带倒计时的提示文本，倒计时结束后自动消失
 */
public class CountdownBanner {
    public Context context;
    public LinearLayout banner;
    public TextView countdownText;
    /**
     * Bound to the main looper, so countdown steps run on the UI thread whichever thread built the
     * banner.
     */
    public Handler handler;
    public Runnable countdownRunnable;
    /**
     * The constructor's 5 is replaced by every show call; the runnable decrements it after each
     * tick.
     */
    public int remainingSeconds;
    public Listener listener;
    public boolean visible = false;
    
    public interface Listener {
        void onShown();
        void onHidden();
        void onTick(int remainingSeconds);
    }
    
    public CountdownBanner(Context context, LinearLayout banner, TextView countdownText) {
        this.context = context;
        this.banner = banner;
        this.countdownText = countdownText;
        this.handler = new Handler(Looper.getMainLooper());
        this.remainingSeconds = 5; // 默认5秒
    }
    
    public void setListener(Listener listener) {
        this.listener = listener;
    }
    
    /**
     * 显示Banner并开始倒计时
     * @param initialSeconds 初始倒计时秒数
     */
    public void show(int initialSeconds) {
        // Also returns while the banner is still sliding out, since visible clears only when that
        // animation ends.
        if (visible) {
            return;
        }
        
        this.remainingSeconds = initialSeconds;
        this.visible = true;
        
        // 显示动画
        animateIn();
        
        // 开始倒计时
        startCountdown();
    }
    
    /**
     * 隐藏Banner
     */
    public void dismiss() {
        if (!visible) {
            return;
        }
        
        // Removing the pending tick first stops the runnable from reaching zero and calling
        // animateOut a second time.
        cancelCountdown();
        animateOut();
    }
    
    /**
     * Banner动画显示
     */
    public final void animateIn() {
        if (banner == null) return;
        
        banner.setVisibility(View.VISIBLE);
        
        // 使用slide_down动画
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_down_in);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // 动画开始即通知显示
                if (listener != null) {
                    listener.onShown();
                }
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {
                // 不使用
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {
                // 不使用
            }
        });
        banner.startAnimation(animation);
    }
    
    /**
     * Banner动画隐藏
     */
    public final void animateOut() {
        if (banner == null) return;
        
        // 使用slide_up动画
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_up_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // 不使用
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {
                // 动画结束，Banner完全隐藏
                banner.setVisibility(View.INVISIBLE);
                // Clearing visible here, after the slide-out finishes, is what lets show run
                // again.
                visible = false;
                
                if (listener != null) {
                    listener.onHidden();
                }
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {
                // 不使用
            }
        });
        banner.startAnimation(animation);
    }
    
    /**
     * 开始倒计时
     */
    public final void startCountdown() {
        // Each run shows the current count and reschedules itself one second later. For example,
        // show(3) ticks 3, 2 and 1 at 0s, 1s and 2s; the run at 3s finds 0 and starts the exit.
        // show(0) goes straight to animateOut with no tick.
        countdownRunnable = new Runnable() {
            @Override
            public void run() {
                if (remainingSeconds > 0) {
                    if (countdownText != null) {
                        countdownText.setText(remainingSeconds + "秒后消失");
                    }
                    
                    if (listener != null) {
                        listener.onTick(remainingSeconds);
                    }
                    
                    // Decremented after reporting, so onTick receives the same value the text
                    // shows.
                    remainingSeconds--;
                    handler.postDelayed(this, 1000L);
                } else {
                    // 倒计时结束，隐藏Banner
                    animateOut();
                }
            }
        };
        
        // Posted rather than run inline, so the first tick happens on a later main-loop pass.
        handler.post(countdownRunnable);
    }
    
    /**
     * 取消倒计时
     */
    public final void cancelCountdown() {
        // Does nothing before the first startCountdown, while countdownRunnable is still null.
        if (handler != null && countdownRunnable != null) {
            handler.removeCallbacks(countdownRunnable);
        }
    }
    
    /**
     * 判断Banner是否可见
     */
    public boolean isVisible() {
        return visible;
    }
    
    /**
     * 获取剩余秒数
     */
    public int getRemainingSeconds() {
        return remainingSeconds;
    }
    
    /**
     * 释放资源
     */
    public void release() {
        cancelCountdown();
        if (handler != null) {
            // A null token removes every pending callback and message on this handler.
            handler.removeCallbacksAndMessages(null);
        }
        // With the listener cleared, an exit animation still running ends without calling
        // onHidden.
        listener = null;
    }
}
