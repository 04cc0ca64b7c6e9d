/*
 * Shows a button that, while loading, hides its label and draws three dots whose alpha steps
 * through a four-value cycle. Each loading onDraw sends a message 500 ms later whose handler only
 * invalidates, so the next draw advances frame and schedules again. setLoading swaps the label out
 * and back through savedText, and the setText override keeps savedText set to the last non-empty
 * label. Detaching stops pending messages and leaves loading mode.
 */
package com.belralor.booking.me.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.belralor.booking.R;
import app.util2.ScreenUtil;

/**
 * 加载时显示三个点动画的按钮
 */
public class LoadingButton extends AppCompatButton {

    public Paint paint;
    public boolean loading;
    public float dotRadius;
    public int centerX, centerY, leftDotX, rightDotX;
    public int animateMessage = 1003;
    public int frame = 0;
    public CharSequence savedText;
    /**
     * Dot i uses entry (frame + i) % 4. At frame 0 the dots get 0x33, 0x99 and 0xFF; at frame 1
     * they get 0x99, 0xFF and 0x99.
     */
    public int[] dotAlphas = new int[]{0x33, 0x99, 0xFF, 0x99};

    public LoadingButton(Context context) {
        this(context, null);
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.buttonStyle);
    }

    public LoadingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
        if (isInEditMode()) {
            dotRadius = 7.0f;
        } else {
            dotRadius = ScreenUtil.dpToPxDefault(3.5f);
        }
    }

    public final int getDotAlpha(int index) {
        // The modulo wraps the growing frame count onto the four-entry cycle.
        return dotAlphas[index % 4];
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without this, a queued message would invalidate a detached view.
        handler.removeMessages(animateMessage);
        if (loading) {
            setLoading(false);
        }
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            invalidate();
        }
    };

    @Override
    public void onDraw(Canvas canvas) {
        paint.setColor(getCurrentTextColor());
        // Dropping any pending message first keeps at most one queued at a time.
        handler.removeMessages(animateMessage);
        if (loading) {
            paint.setAlpha(getDotAlpha(frame));
            canvas.drawCircle(leftDotX, centerY, dotRadius, paint);
            paint.setAlpha(getDotAlpha(frame + 1));
            canvas.drawCircle(centerX, centerY, dotRadius, paint);
            paint.setAlpha(getDotAlpha(frame + 2));
            canvas.drawCircle(rightDotX, centerY, dotRadius, paint);
            // 延迟刷新
            handler.sendEmptyMessageDelayed(animateMessage, 500);
            ++frame;
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Centers inside the padded area. For example, width 300 with padding 20 left and 40 right
        // gives (300 + 20 - 40) / 2 = 140.
        centerX = (getMeasuredWidth() + getPaddingLeft() - getPaddingRight()) / 2;
        centerY = (getMeasuredHeight() + getPaddingTop() - getPaddingBottom()) / 2;
        // Outer dots sit 15 dp from the center. In the layout editor a fixed 30 px is used instead
        // of ScreenUtil.
        int offset = isInEditMode() ? 30 : (int) ScreenUtil.dpToPxDefault(15.0f);
        leftDotX = centerX - offset;
        rightDotX = centerX + offset;
    }

    public void setLoading(boolean loading) {
        // Clickable and focusable are updated even when the loading state does not change.
        setClickable(!loading);
        setFocusable(!loading);

        if (this.loading == loading) return;
        this.loading = loading;
        if (loading) {
            // setText("") does not overwrite savedText, because the override skips empty text.
            savedText = getText();
            setText("");
            invalidate();
        } else {
            // Resetting frame makes the next loading run start from the first alpha pattern.
            frame = 0;
            setText(savedText);
        }
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        // Empty text is skipped, so clearing the label for loading keeps the label to restore.
        if (!TextUtils.isEmpty(text)) {
            this.savedText = text;
        }
    }
}
