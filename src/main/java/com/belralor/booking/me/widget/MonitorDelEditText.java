/*
 * Reports delete presses in an edit text by wrapping the input connection that the keyboard talks
 * to. onCreateInputConnection wraps the base class's connection in DelInputConnection and gives it
 * the current listener. The wrapper calls onDelClicked on a delete key-down or on a
 * surrounding-text deletion, then passes the edit on. The listener is copied when the connection
 * is created, so setOnDelClickedListener must run before the keyboard opens that connection.
 */
package com.belralor.booking.me.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.appcompat.widget.AppCompatEditText;

public class MonitorDelEditText extends AppCompatEditText {

    public OnDelClickedListener delClickedListener;

    public MonitorDelEditText(Context context) {
        super(context);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // When the base class offers no connection, null is returned and no delete events are
        // reported.
        if (connection != null) {
            // The wrapper wraps the connection from a second super call, not the one checked
            // above; mutable true allows its target to be replaced later.
            DelInputConnection newConnection = new DelInputConnection(super.onCreateInputConnection(outAttrs), true);
            newConnection.setListener(delClickedListener);
            return newConnection;
        }
        return null;
    }

    public void setOnDelClickedListener(OnDelClickedListener keyCodeDelListener) {
        this.delClickedListener = keyCodeDelListener;
    }

    public MonitorDelEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MonitorDelEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnDelClickedListener {
        void onDelClicked();
    }

    public static class DelInputConnection extends InputConnectionWrapper {

        public OnDelClickedListener listener;

        public DelInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        public void setListener(OnDelClickedListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // Key-up events are ignored, so one press notifies only once.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                if(listener!=null) {
                    listener.onDelClicked();
                }
            }
            return super.sendKeyEvent(event);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // Fires when either length is zero or less: a (1, 0) deletion notifies but (1, 1) does
            // not. The deletion is forwarded to the target either way.
            if (beforeLength <= 0 || afterLength <= 0) {
                if(listener != null) {
                    listener.onDelClicked();
                }
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }
}
