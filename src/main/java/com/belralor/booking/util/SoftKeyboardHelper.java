/*
 * Detects the soft keyboard opening and closing by watching global layout passes. On each pass it
 * subtracts the bottom of the window's visible frame from the current height of the given layout
 * and treats the difference as the keyboard height. startListening and stopListening attach and
 * detach the listener built in the constructor on the activity's content view. The
 * KeyboardStatusListener is told only when that height changes.
 */
package com.belralor.booking.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyboardHelper {

    public interface KeyboardStatusListener{
         void onKeyboardStatusChanged(boolean isKeyboardShown,int keyboardHeightInPx);
    }

    public  Activity activity;
    public int rootViewHeight;
    public int lastKeyboardHeight;
    public KeyboardStatusListener keyboardListener;

    public  SoftKeyboardHelper(final Activity activity,final View layout){
        this.activity=activity;

        layoutListener =new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                        rootViewHeight = layout.getHeight(); // 每次获取最新的高度
                        // For example, a layout height of 2000 px with a visible bottom of 1200
                        // gives 800, which is reported as shown. Any value of 200 px or less is
                        // reported as hidden.
                        int keyboardHeight = rootViewHeight - r.bottom;

                        // lastKeyboardHeight starts at 0, so no callback fires until the computed
                        // height first differs from 0.
                        if (keyboardHeight != lastKeyboardHeight) {
                            if (keyboardHeight > 200) {
                                if(keyboardListener!=null){
                                    keyboardListener.onKeyboardStatusChanged(true,keyboardHeight);
                                }

                            } else {
                                if(keyboardListener!=null) {
                                    keyboardListener.onKeyboardStatusChanged(false, keyboardHeight);
                                }

                            }
                        }
                        lastKeyboardHeight = keyboardHeight; // 更新上次键盘高度
                    }
                };

    }

    /**
     * stopListening removes whatever instance this field holds at that moment. It must still be
     * the same object that startListening added, or the removal has no effect.
     */
    public  ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public void startListening() {
        // 注册布局变化的监听器
        activity. findViewById(android.R.id.content).getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void stopListening() {
        // 移除布局变化的监听器
        activity.findViewById(android.R.id.content).getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    public void setKeyboardListener(KeyboardStatusListener listener){
        this.keyboardListener =listener;
    }

}
