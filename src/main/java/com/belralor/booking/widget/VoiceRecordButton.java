/*
 * Implements a hold-to-talk button as a three-state machine driven by touch events. Pressing
 * starts recording, sliding the finger up more than SLIDE_CANCEL_DISTANCE arms cancellation, and
 * releasing either ends or cancels the recording. Every state change goes through setState, which
 * swaps the label and text color, notifies the state listener and asks for a redraw. onDraw then
 * paints a rounded background, colored by state, under the text. A release also sends a tracking
 * event that says whether the recording was sent or cancelled.
 */
package com.belralor.booking.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.util.AdTrackUtil;

import java.util.HashMap;
import java.util.Map;

public class VoiceRecordButton extends AppCompatTextView {

    /**
     * Only the three STATE_ constants are ever assigned. onDraw and setState choose colors and
     * labels from this value.
     */
    public int state = STATE_IDLE; // 当前状态
    public static final int STATE_IDLE = 0;      // 空闲
    public static final int STATE_RECORDING = 1; // 按住录音中
    public static final int STATE_CANCEL = 2;    // 上滑取消

    // 滑动取消距离阈值（单位：像素）
    public static final float SLIDE_CANCEL_DISTANCE = 150f;

    /**
     * Set on each press and compared with every move, so the cancel distance is measured from
     * where this press began, not from the previous move.
     */
    public float startY; // 按下时的Y坐标
    public Paint paint;
    public RectF rect;

    // 录音事件回调接口（开始/结束/取消）
    public OnRecordListener recordListener;
    public OnRecordStateChangeListener stateChangeListener;


    public VoiceRecordButton(Context context) {
        super(context);
        initPaint();
    }

    public VoiceRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public VoiceRecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * The first label is set directly rather than through setState. state already starts as
     * STATE_IDLE, so setState would do nothing.
     */
    public final void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE); // 默认白色
        paint.setStyle(Paint.Style.FILL); // 填充模式
        rect = new RectF();

        // 初始文本：按住 说话
        setText("按住 说话");
    }

    @Override
    public void onDraw(Canvas canvas) {
        // 根据当前状态设置背景色
        switch (state) {
            case STATE_IDLE:
                paint.setColor(Color.WHITE); // 空闲：白色
                break;
            case STATE_RECORDING:
                paint.setColor(Color.parseColor("#E7E7EE")); // 录音中：浅灰色
                break;
            case STATE_CANCEL:
                paint.setColor(Color.parseColor("#B3FA3131")); // 取消：半透明红色
                break;
        }

        // 绘制圆角背景
        int width = getWidth();
        int height = getHeight();
        rect.set(0, 0, width, height);
        // The corner radius is in pixels and is not scaled by screen density.
        float radius = 28f;
        canvas.drawRoundRect(rect, radius, radius, paint);

        // 绘制文本内容（调用父类方法保留文本功能）
        super.onDraw(canvas);  // 关键：确保文本正常显示
    }

    public void setOnRecordListener(OnRecordListener listener) {
        this.recordListener = listener;
    }

    public void setOnRecordStateChangeListener(OnRecordStateChangeListener listener) {
        this.stateChangeListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                startY = event.getY(); // 记录按下时的Y坐标
                setState(STATE_RECORDING); // 切换到录音中状态
                if (recordListener != null) {
                    recordListener.onRecordStart(); // 触发开始录音回调
                }
                break;

            case MotionEvent.ACTION_MOVE:
                float currentY = event.getY();
                // Example: a press at y 300 that moves to y 100 gives deltaY 200, which is above
                // 150, so the state becomes cancel. Moving back to y 200 gives 100 and returns to
                // recording. Moving down gives a negative deltaY, and the state stays recording.
                float deltaY = startY - currentY; // 向上滑动时deltaY为正值

                // 判断是否超过取消距离阈值
                if (deltaY > SLIDE_CANCEL_DISTANCE) {
                    if (state != STATE_CANCEL) {
                        setState(STATE_CANCEL); // 切换到取消状态
                    }
                } else {
                    if (state != STATE_RECORDING) {
                        setState(STATE_RECORDING); // 切换回录音中状态
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            // A gesture cancelled by the system is handled like a release, so a gesture still in
            // the recording state fires onRecordEnd.
            case MotionEvent.ACTION_CANCEL:
                Map<String, Object> stringMap = new HashMap<>();
                // 手指松开，根据当前状态处理录音结果
                if (state == STATE_RECORDING) {
                    if (recordListener != null) {
                        recordListener.onRecordEnd(); // 触发录音结束（发送）回调
                    }
                    stringMap.put("click_type", 1);
                } else if (state == STATE_CANCEL) {
                    if (recordListener != null) {
                        recordListener.onRecordCancel(); // 触发录音取消回调
                    }
                    stringMap.put("click_type", 2);
                }
                // The event is sent on every release. click_type is 1 for sent, 2 for cancelled,
                // and the map is empty if the state was idle.
                AdTrackUtil.onEvent(DiDaApplicationLike.context, "ddcx_user_im_chat_page_send_voice_message_ck", stringMap);
                // 重置为空闲状态
                setState(STATE_IDLE);
                break;

            default:
                break;
        }
        // Consuming every event, including ACTION_DOWN, keeps the gesture's move and up events
        // coming to this view.
        return true;
    }

    /**
     * A call with the current state does nothing, so the listener and the redraw fire only on a
     * real change. The move handler also checks the state before it calls.
     */
    public final void setState(int targetState) {
        if (state != targetState) {
            state = targetState;
            // 更新文本（根据状态切换提示文字）
            switch (state) {
                case STATE_IDLE:
                    setText("按住 说话");
                    setTextColor(getContext().getColor(R.color.black));
                    break;
                case STATE_RECORDING:
                    setText("松开 发送");
                    setTextColor(getContext().getColor(R.color.black));
                    break;
                case STATE_CANCEL:
                    setText("松开 取消");
                    setTextColor(getContext().getColor(R.color.white));
                    break;
            }
            // 触发状态变化回调
            if (stateChangeListener != null) {
                stateChangeListener.onStateChanged(state);
            }
            invalidate(); // 触发重绘
        }
    }

    // 录音事件回调接口
    public interface OnRecordListener {
        void onRecordStart(); // 开始录音
        void onRecordEnd();   // 结束录音（发送）
        void onRecordCancel();// 取消录音（上滑）
    }

    /**
     * newState is one of the STATE_ constants.
     */
    public interface OnRecordStateChangeListener {
        void onStateChanged(int newState); // 参数为新状态
    }
}
