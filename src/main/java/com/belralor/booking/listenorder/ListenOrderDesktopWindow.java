package com.belralor.booking.listenorder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.belralor.booking.app.DiDaApplicationLike;

import java.util.ArrayList;
import java.util.List;

/**
 * The small window of the driver's listen-order assistant that floats over other apps: it shows
 * the order just pushed (match score, price, start time) and the assistant's switch. It is drawn
 * only when the app may draw over other apps; a tap on the order hides it, after which the jobs
 * queued by runAfterHide run.
 */
public class ListenOrderDesktopWindow {
    private static final long AUTO_HIDE_MILLIS = 8000L;
    private static volatile ListenOrderDesktopWindow instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Runnable> afterHide = new ArrayList<>();
    private final Runnable hideTask = this::hide;
    private AssistantState assistantState;
    private OnAssistantSwitchListener switchListener;
    private View windowView;

    public static ListenOrderDesktopWindow getInstance() {
        if (instance == null) {
            synchronized (ListenOrderDesktopWindow.class) {
                if (instance == null) {
                    instance = new ListenOrderDesktopWindow();
                }
            }
        }
        return instance;
    }

    public boolean isShowing() {
        return windowView != null;
    }

    /** Orders are shown in the floating window, not in an activity, while it is up. */
    public boolean isOverlayMode() {
        return isShowing();
    }

    /** The listen-order assistant (not auto bidding) is switched on. */
    public boolean isListening() {
        return assistantState != null && assistantState.listen && assistantState.open;
    }

    /** Runs the job now when the window is not showing, otherwise once it hides. */
    public void runAfterHide(Runnable runnable) {
        if (!isShowing()) {
            runnable.run();
            return;
        }
        afterHide.add(runnable);
    }

    public void showDefault(String score, String price, String time) {
        showOrder(score, price, time, null, 0L);
    }

    public void showOrder(String score, String price, String time, @Nullable String extra, long pushId) {
        StringBuilder text = new StringBuilder();
        appendPart(text, score);
        appendPart(text, price.isEmpty() ? "" : price + "元");
        appendPart(text, time);
        handler.post(() -> show(text.length() == 0 ? "新订单" : text.toString()));
    }

    /** state null: the assistant is off and the window shows no switch; listener gets the toggles. */
    public void setHomeAssistantState(@Nullable AssistantState state, @Nullable OnAssistantSwitchListener listener) {
        this.assistantState = state;
        this.switchListener = listener;
        refresh();
    }

    public void setAssistantRunning(boolean running) {
        if (assistantState != null) {
            assistantState = new AssistantState(assistantState.listen, running);
        }
        refresh();
    }

    /** The switch did not go through: the row shows the state as it was. */
    public void onAssistantSwitchFailed(@Nullable Row.Scene scene) {
        refresh();
    }

    private static void appendPart(StringBuilder text, String part) {
        if (part != null && !part.isEmpty()) {
            if (text.length() > 0) {
                text.append("  ");
            }
            text.append(part);
        }
    }

    private void show(String orderText) {
        Context context = DiDaApplicationLike.context;
        if (context == null || (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(context))) {
            return;
        }
        hideView();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        TextView orderView = new TextView(context);
        orderView.setText(orderText);
        orderView.setOnClickListener(v -> hide());
        layout.addView(orderView);
        TextView switchView = new TextView(context);
        switchView.setTag(Row.Scene.HOME_SETTING);
        layout.addView(switchView);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP;
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(layout, params);
        windowView = layout;
        refresh();
        handler.removeCallbacks(hideTask);
        handler.postDelayed(hideTask, AUTO_HIDE_MILLIS);
    }

    private void refresh() {
        if (windowView == null) {
            return;
        }
        TextView switchView = (TextView) windowView.findViewWithTag(Row.Scene.HOME_SETTING);
        AssistantState state = assistantState;
        if (state == null) {
            switchView.setVisibility(View.GONE);
            return;
        }
        switchView.setVisibility(View.VISIBLE);
        switchView.setText((state.listen ? "听单" : "自动抢单") + (state.open ? "：已开启" : "：已暂停"));
        switchView.setOnClickListener(v -> {
            if (switchListener != null) {
                switchListener.onSwitch(Row.Scene.HOME_SETTING, !state.open);
            }
        });
    }

    private void hideView() {
        if (windowView != null) {
            Context context = windowView.getContext();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeViewImmediate(windowView);
            windowView = null;
        }
    }

    private void hide() {
        handler.removeCallbacks(hideTask);
        hideView();
        List<Runnable> jobs = new ArrayList<>(afterHide);
        afterHide.clear();
        for (Runnable job : jobs) {
            job.run();
        }
    }

    /** The mode of the driver's assistant (listen to orders or bid automatically) and whether it runs. */
    public static final class AssistantState {
        public final boolean listen;
        public final boolean open;

        private AssistantState(boolean listen, boolean open) {
            this.listen = listen;
            this.open = open;
        }

        public static AssistantState listen(boolean open) {
            return new AssistantState(true, open);
        }

        public static AssistantState autoBid(boolean open) {
            return new AssistantState(false, open);
        }
    }

    /** A row of the window. */
    public static final class Row {
        /** Where a switch of the assistant was made. */
        public enum Scene {
            HOME_SETTING
        }
    }

    public interface OnAssistantSwitchListener {
        void onSwitch(Row.Scene scene, boolean open);
    }
}
