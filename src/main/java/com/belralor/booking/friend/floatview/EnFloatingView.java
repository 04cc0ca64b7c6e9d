/*
 * Shows a floating call widget whose text follows P2pCallManager's session state: waiting text, a
 * running elapsed time while connected, or a toast and self-removal once the call ends or fails.
 * The view is its own LifecycleOwner, driven by window attach, visibility and detach, so LiveData
 * observers bound to it receive "P2P" updates only while it is visible. While connected,
 * timerHandler reposts a message every second to refresh the duration until release or detach
 * clears it.
 */
package com.belralor.booking.friend.floatview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.Observer;

import ui.floatview.FloatingWindowManager;

import com.belralor.booking.R;
import com.belralor.booking.common.util.TimeFormatUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.friend.activity.CallPhoneActivity;

import com.belralor.booking.utils.LiveDataBus;
import app.voicecall.P2pCallManager;

public class EnFloatingView extends FloatingMagnetView implements LifecycleOwner {
    public View rootView;
    public TextView timeTextView;
    public ImageView iconView;
    public ConstraintLayout innerLayout;
    /**
     * Used as a case label in timerHandler, so it must stay a compile-time constant.
     */
    public final int timerMessageWhat = 11121;
    public String displayText = "";
    public Context context;
    /**
     * Starts in INITIALIZED with this view as owner; only the attach, detach and visibility
     * callbacks below move it.
     */
    public LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    /**
     * Lets setTimerRunning add at most one extra observer per attachment; onDetachedFromWindow
     * resets it.
     */
    private boolean isTimerObserverRegistered = false;

    public EnFloatingView(@NonNull Context context) {
        this(context, R.layout.en_floating_view);
    }

    public EnFloatingView(@NonNull Context context, @LayoutRes int layoutId) {
        super(context, null);

        // 绑定布局
        inflate(context, layoutId, this);

        // Field initializers have already run, so timerHandler exists when updateState below may
        // post a tick.
        this.context = context;
        iconView = findViewById(R.id.icon);
        rootView = findViewById(R.id.root_view);
        timeTextView = findViewById(R.id.float_text);
        innerLayout = findViewById(R.id.inner_layout);
        innerLayout.setOnClickListener(view -> hangUpAndClose(context, view));
        // Shows the current state at once, without a toast, instead of waiting for the first
        // LiveData change.
        updateState(P2pCallManager.getInstance().getSessionState(), false);
        observeCallState(true);

    }

    /**
     * LifecycleOwner API 实现
     */
    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Reaching DESTROYED makes LiveData drop every observer bound to this view, so the
        // registration flag is cleared and pending ticks are removed with it.
        lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
        isTimerObserverRegistered = false;
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Visible dispatches ON_START then ON_RESUME, making observers active so LiveData delivers
        // its latest value if one exists; hidden sends ON_PAUSE then ON_STOP, pausing delivery
        // without removing observers.
        if (visibility == View.VISIBLE) {
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        } else if (visibility == View.GONE || visibility == View.INVISIBLE) {
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        }
    }

    public void setBackgroundLeftOrRight(int src) {
        rootView.setBackgroundResource(src);
    }

    public void setIconImage(@DrawableRes int resId) {
        iconView.setImageResource(resId);
    }

    /**
     * Opens the call screen via CallPhoneActivity.startCallPhone, then removes this view; view is
     * unused and context must be an Activity or the cast throws ClassCastException.
     */
    public static void hangUpAndClose(Context context, View view) {
        CallPhoneActivity.startCallPhone();
        FloatingWindowManager.INSTANCE.removeFloatingView((Activity) context);
    }

    public final void release() {
        FloatingWindowManager.INSTANCE.removeFloatingView((Activity) context);
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Bound to the looper of the constructing thread, so the view must be built on a thread that
     * has a Looper, normally the main thread.
     */
    public Handler timerHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // 刷新通话时长，每秒重发一次
            switch (msg.what) {
                case timerMessageWhat:
                    long millisUntilExpired = P2pCallManager.getInstance().getElapsedMillis();
                    getTimeTextView(EnFloatingView.this).setText(TimeFormatUtils.formatMinuteSeconds(millisUntilExpired));
                    // Reposting on each tick keeps the loop alive until removeCallbacksAndMessages
                    // clears it.
                    timerHandler.sendEmptyMessageDelayed(timerMessageWhat, 1000);
                    break;
                default:
                    break;
            }
        }
    };

    public final void updateState(int sessionState, boolean isNeedToastCallStart) {
        new StringBuilder().append(sessionState);
        // For example, state 4 with the toast flag shows a toast, writes the elapsed time and
        // schedules the first tick 1000 ms later; states 1 to 3 only show waiting text.
        switch (sessionState) {
            case 1:
            case 2:
            case 3:
                timeTextView.setText("等待接听");
                break;
            case 4:
                if (isNeedToastCallStart) {
                    ToastUtil.showToastText("已接通");
                }
                long millisUntilExpired = P2pCallManager.getInstance().getElapsedMillis();
                timeTextView.setText(TimeFormatUtils.formatMinuteSeconds(millisUntilExpired));
                timerHandler.sendEmptyMessageDelayed(timerMessageWhat, 1000);
                break;
            case 1100:
            case 1101:
            case 1107:
            case 1108:
                ToastUtil.showToastText("已取消");
                release();
                break;
            case 1102:
            case 1103:
                ToastUtil.showToastText("已拒绝");
                release();
                break;
            case 1110:
                ToastUtil.showToastText("连接失败");
                release();
                break;
            case 1104:
                ToastUtil.showToastText("通话异常");
                release();
                break;
            case 1109:
                ToastUtil.showToastText("对方忙线中");
                release();
                break;
            case 1105:
            case 1106:
            case 100:
                ToastUtil.showToastText("通话已结束");
                release();
                break;
            // Unlisted codes above 100, such as 1111, release without a toast; unlisted codes at
            // or below 100, such as 0 or 5, change nothing.
            default:
                if (sessionState > 100) {
                    release();
                }
        }
    }

    // 订阅 LiveDataBus 并更新 Session 状态
    public final void observeCallState(boolean isNeedToastCallStart) {
        // The posted value is ignored; each change re-reads getSessionState, so it acts on the
        // manager's current state.
        LiveDataBus.getInstance().get("P2P", Integer.class).observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer state) {
                int sessionState = P2pCallManager.getInstance().getSessionState();
                updateState(sessionState, isNeedToastCallStart);
            }
        });
    }

    public static void updateCallState(EnFloatingView enFloatingView, int session, boolean isNeedToastCallStart) {
        enFloatingView.updateState(session, isNeedToastCallStart);
    }

    /**
     * Touches the timer only while state is 4: starting posts a tick with no delay that then
     * repeats every second, stopping removes all queued messages. The observer below is added
     * whenever isStart is true, whatever the state.
     */
    public void setTimerRunning(boolean isStart) {
        int sessionState = P2pCallManager.getInstance().getSessionState();
        // 开始计时器前立即执行一次，后续由内部逻辑处理
        if (timerHandler != null && sessionState == 4) {
            if (isStart) {
                timerHandler.sendEmptyMessageDelayed(timerMessageWhat, 0);
            } else {
                timerHandler.removeCallbacksAndMessages(null);
            }
        }
        if (isStart && !isTimerObserverRegistered) {
            isTimerObserverRegistered = true;
            observeCallState(false);
        }

    }

    public static TextView getTimeTextView(EnFloatingView enFloatingView) {
        return enFloatingView.timeTextView;
    }
}
