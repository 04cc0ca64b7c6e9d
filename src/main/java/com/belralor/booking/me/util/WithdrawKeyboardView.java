/*
 * Extends the Android KeyboardView so that keys with code -4 or -10 are repainted over the
 * standard rendering, each with a replacement background drawable followed by its own label or
 * icon. onDraw fetches the current keyboard on every pass, lets KeyboardView draw all keys first,
 * and only afterwards overdraws the matching keys, so the custom backgrounds cover the default
 * ones. Label size is either a fixed bold 20dp for multi-character labels or KeyboardView's
 * private label size read by reflection. Each method but the constructors first calls PatchProxy
 * and returns early when it reports the call supported.
 */
package com.belralor.booking.me.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.util2.ScreenUtil;

import java.lang.reflect.Field;
import java.util.List;

public class WithdrawKeyboardView extends KeyboardView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept so drawKeyIcon can load drawables from its resources.
     */
    public Context context;
    /**
     * Reassigned from getKeyboard() on each onDraw; null before the first draw or when no keyboard
     * is set.
     */
    public Keyboard keyboard;

    public WithdrawKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public WithdrawKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 21580,
                new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        // The base class draws every key first; the overdraw below must follow it, or the default
        // key backgrounds would cover the custom ones.
        super.onDraw(canvas);
        keyboard = getKeyboard();
        List<Keyboard.Key> keys = null;
        if (keyboard != null) {
            keys = keyboard.getKeys();
        }
        if (keys != null) {
            for (Keyboard.Key key : keys) {
                // -4 is Keyboard.KEYCODE_DONE; the enabled submit background is drawn, then the
                // label again, since the new background hides what super drew.
                if (key.codes[0] == -4) {//更换“确定”按钮背景。
                    drawKeyIcon(R.drawable.bg_keyboard_submit, canvas, key);
                    drawKeyLabel(canvas, key);
                }
                // Code -10 gets the disabled variant of the same background; only codes[0] is
                // compared, so a key matches at most one of the two checks.
                if(key.codes[0] == -10){//更换“确定”按钮背景 不能点击的
                    drawKeyIcon(R.drawable.bg_keyboard_sumbit_uanble, canvas, key);
                    drawKeyLabel(canvas, key);
                }

            }
        }
    }

    /**
     * 画图标
     */
    private void drawKeyIcon(int drawableId, Canvas canvas, Keyboard.Key key) {
        if (PatchProxy.proxy(new Object[]{new Integer(drawableId), canvas, key}, this, changeQuickRedirect, false, 21581,
                new Class[]{int.class, Canvas.class, Keyboard.Key.class}, Void.TYPE).isSupported) {
            return;
        }
        // A fresh Drawable is loaded per key on each draw, and its bounds are set to the key's
        // rectangle so it covers exactly the area super painted.
        Drawable buttonDrawable = context.getResources().getDrawable(drawableId);
        int[] drawableState = key.getCurrentDrawableState();
        // The key's current drawable state is copied onto the drawable so a state-list background
        // can reflect it; a key whose first code is 0 keeps the drawable's default state.
        if (key.codes[0] != 0) {
            buttonDrawable.setState(drawableState);
        }
        buttonDrawable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
        buttonDrawable.draw(canvas);
    }

    /**
     * 画label
     */
    private void drawKeyLabel(Canvas canvas, Keyboard.Key key) {
        if (PatchProxy.proxy(new Object[]{canvas, key}, this, changeQuickRedirect, false, 21582, new Class[]{Canvas.class, Keyboard.Key.class}, Void.TYPE).isSupported) {
            return;
        }
        Rect bounds = new Rect();// 获取矩形区域；
        // A new white, anti-aliased, center-aligned Paint is built per call; center alignment
        // makes the x passed below the label's horizontal middle.
        Paint paint = new Paint();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        // Labels take precedence over icons; a key with neither draws nothing more here.
        if (key.label != null) {
            //当button显示字符串超过一个的时候修改显示为bold
            if (key.label.toString().length() > 1 &&
                    key.codes.length < 2) {
                //获取私有成员
                try {
                    Field field = KeyboardView.class.getDeclaredField("mLabelTextSize");
                    field.setAccessible(true);
                    int labelTextSize = (int) field.get(WithdrawKeyboardView.this);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                // Labels longer than one character on a key with fewer than two codes are drawn
                // bold at 20dp instead of the base class's label size.
                paint.setTextSize(ScreenUtil.dpToPx(20));
                paint.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                int labelTextSize = 0;
                try {
                    // mLabelTextSize is a private KeyboardView field, so it is read by reflection;
                    // if the field is absent or unreadable, labelTextSize stays 0 and that size is
                    // used.
                    Field field = KeyboardView.class.getDeclaredField("mLabelTextSize");
                    field.setAccessible(true);
                    labelTextSize = (int) field.get(WithdrawKeyboardView.this);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                paint.setTextSize(labelTextSize);
                paint.setTypeface(Typeface.DEFAULT);
            }
            // The text bounds give the label's pixel height, used to center it vertically.
            paint.getTextBounds(key.label.toString(), 0, key.label.toString().length(), bounds);
            // The baseline sits half the text height below the key's center. Example: key y 100,
            // height 60 and text height 20 give a baseline of 140.
            canvas.drawText(key.label.toString(), key.x + (key.width / 2.0f),
                    (key.y + key.height / 2.0f) + bounds.height() / 2.0f, paint);
        } else if (key.icon != null) {
            // The icon is drawn at its intrinsic size, centered in the key. Example: key x 0,
            // width 90 and icon width 30 give left 30 and right 60.
            key.icon.setBounds(key.x + (key.width - key.icon.getIntrinsicWidth()) / 2,
                    key.y + (key.height - key.icon.getIntrinsicHeight()) / 2,
                    key.x + (key.width - key.icon.getIntrinsicWidth()) / 2 + key.icon.getIntrinsicWidth(),
                    key.y + (key.height - key.icon.getIntrinsicHeight()) / 2 + key.icon.getIntrinsicHeight());
            key.icon.draw(canvas);
        }
    }

}
