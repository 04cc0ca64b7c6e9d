/*
 * A NestedScrollView that calls one registered listener for each touch move event it receives,
 * then lets normal scrolling handle the event. The listener lives in a public field, set through
 * setOnGuideScrollListener, and stays null until set.
 */
package com.belralor.booking.me.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class MsgGuideScrollView extends NestedScrollView{
    public static ChangeQuickRedirect changeQuickRedirect;
    public OnGuideScrollListener guideListener;

    public MsgGuideScrollView(@NonNull Context context) {
        super(context);
    }

    public MsgGuideScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MsgGuideScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When the patch proxy reports this call as supported, its result is returned and both the
        // listener call and the normal touch handling are skipped.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 21768, new Class[]{MotionEvent.class}, boolean.class);
        if (proxy.isSupported){
            return (boolean)proxy.result;
        }
        // Only ACTION_MOVE fires the callback, so one drag can trigger it many times, while down,
        // up and cancel never do.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            if (guideListener != null) {
                guideListener.onGuideScroll();
            }
        }
        // The event reaches NestedScrollView after the listener returns.
        return super.onTouchEvent(ev);
    }

    public void setOnGuideScrollListener(OnGuideScrollListener listener) {
        // Replaces any earlier listener, and passing null stops the notifications.
        guideListener = listener;
    }

    public interface OnGuideScrollListener {
        void onGuideScroll();
    }
}
