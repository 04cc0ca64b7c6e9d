/*
 * Shows a countdown to endTime as bold centered text with unit labels built by a span builder,
 * rescheduling itself through a Handler message so the text refreshes hourly, per minute or per
 * second depending on the time left. setCountDown, setVisibility and attaching all enter
 * updateCountDown, which first clears any pending message so only one refresh chain runs;
 * detaching or hiding clears it as well. Once time is up, a delayed task notifies the timeout
 * listener and hides the view. While a drag is under way, layout passes are skipped.
 */
package com.belralor.booking.passenger.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.belralor.booking.R;
import com.belralor.booking.home.widget.DragViewLayout;

import app.util2.ResourceUtil;
import app.util2.ScreenUtil;
import app.config.dynamic2.SpanTextBuilder;

/**
 * 优惠券倒计时文本
 */
public class CouponCountDownView extends AppCompatTextView implements DragViewLayout.DragListener {
    /**
     * Deadline in SystemClock.elapsedRealtime() milliseconds, not wall-clock time; 0 means none
     * has been set, which onAttachedToWindow checks.
     */
    public long endTime;
    /**
     * Set by onDragStarted and cleared by onSideChanged; it only gates layout, so the countdown
     * keeps ticking.
     */
    public boolean paused = false;
    public SpanTextBuilder textBuilder;
    public OnTimeOutListener timeOutListener;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateCountDown();
        }
    };

    public interface OnTimeOutListener {
        void onTimeOut();
    }

    public CouponCountDownView(@NonNull Context context) {
        super(context);
        setupView(context);
    }

    public CouponCountDownView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }

    public CouponCountDownView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView(context);
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        // During a drag the view keeps its last laid-out bounds until onSideChanged clears the
        // flag.
        if (paused) return;
        super.layout(l, t, r, b);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the refresh chain that detaching removed.
        if (endTime != 0 && getVisibility() == VISIBLE) {
            updateCountDown();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacksAndMessages(null);
    }

    public void setCountDown(long endTime) {
        this.endTime = endTime;
        // Clearing first stops an earlier chain from posting too, which would refresh twice as
        // often.
        handler.removeCallbacksAndMessages(null);
        updateCountDown();
    }

    public void setOnTimeOutListener(OnTimeOutListener listener) {
        this.timeOutListener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility != VISIBLE) {
            handler.removeCallbacksAndMessages(null);
        } else {
            updateCountDown();
        }
    }

    private void updateCountDown() {
        long now = SystemClock.elapsedRealtime();
        // Whole seconds left, truncated: 1999 ms left gives 1 and still counts down, 999 ms gives
        // 0 and takes the timeout path.
        long duringTime = (endTime - now) / 1000;
        handler.removeCallbacksAndMessages(null);
        if (duringTime > 0) {
            textBuilder.clear();
            int minutes = (int) (duringTime / 60);
            int hours = 0;
            int days = 0;
            // Example: 90061 s gives 1501 minutes, so hours 25, then days 1 and hours 1, minutes 1
            // and seconds 1, shown as 1天1时 and refreshed an hour later.
            if (minutes >= 60){
                hours = minutes / 60;
                if (hours >= 24) {
                    days = hours / 24;
                    hours = hours % 24;
                }
                minutes = minutes % 60;
            }
            int seconds = (int) (duringTime % 60);
            // Coarser displays refresh less often: hourly with days, every minute with hours,
            // every second below one hour.
            if (days > 0) {
                handler.sendEmptyMessageDelayed(1, 60 * 60 * 1000);
                textBuilder.appendText(String.valueOf(days));
                textBuilder.appendSizedText("天", 9);
                textBuilder.appendText(String.valueOf(hours));
                textBuilder.appendSizedText("时", 9);
            } else if (hours > 0){
                handler.sendEmptyMessageDelayed(1, 60 * 1000);
                textBuilder.appendText(String.valueOf(hours));
                textBuilder.appendSizedText("时", 9);
                textBuilder.appendText(String.valueOf(minutes));
                textBuilder.appendSizedText("分", 9);
            } else {
                textBuilder.appendText(String.valueOf(minutes));
                textBuilder.appendSizedText("分", 9);
                textBuilder.appendText(String.valueOf(seconds));
                textBuilder.appendSizedText("秒", 9);
                handler.sendEmptyMessageDelayed(1, 1000);
            }
            setText(textBuilder.getText());
        } else {
            // Delay is endTime minus now plus 300 ms, so the listener fires just after the
            // deadline; a deadline already long past gives a negative delay, which Handler treats
            // as zero.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (timeOutListener != null) {
                        timeOutListener.onTimeOut();
                    }
                    setVisibility(GONE);
                }
            }, endTime - SystemClock.elapsedRealtime() + 300);
        }
    }

    private void setupView(Context context) {
        setTextSize(14);
        setTypeface(ResourceUtil.getInstance().getBoldTypeface());
        setTextColor(context.getResources().getColor(R.color.color_FFF0CB));
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        setPadding(0, 0, 0, ScreenUtil.dpToPx(context, 12));
        // Must exist before updateCountDown runs, since every refresh clears and refills this
        // builder.
        textBuilder = new SpanTextBuilder(context);
    }

    @Override
    public void onDragStarted() {
        paused = true;
    }

    @Override
    public void onSideChanged(boolean leftSide) {
        paused = false;
    }
}
