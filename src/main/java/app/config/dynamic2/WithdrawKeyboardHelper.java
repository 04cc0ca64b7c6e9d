/*
 * Drives an in-app KeyboardView for one EditText in place of the system soft keyboard.
 * attachEditText stores the field, blocks the system keyboard for it and calls resetKeyboard,
 * which installs keyActionListener and starts in the non-withdraw layout. From then on each key
 * press edits the field's Editable at the cursor, or forwards cancel, done and the -10 key to the
 * listeners the caller registered. setWithdrawMode swaps between the two XML layouts, while show
 * and hide only toggle visibility. The activity's layout must contain R.id.keyboard_view by the
 * time resetKeyboard runs; the constructor looks it up and resetKeyboard retries if that gave
 * null.
 */
package app.config.dynamic2;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.belralor.booking.R;
import com.belralor.booking.me.util.WithdrawKeyboardView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.Method;

public class WithdrawKeyboardHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Activity activity;
    public WithdrawKeyboardView keyboardView;
    public Keyboard withdrawKeyboard;
    public Keyboard unableKeyboard;
    /**
     * Records which layout is showing, false meaning unableKeyboard, so setWithdrawMode swaps only
     * when the requested mode differs.
     */
    public boolean withdrawMode = false;

    public WithdrawKeyboardHelper(Activity activity) {
        this.activity = activity;
        unableKeyboard = new Keyboard(activity, R.xml.keyboard_withdraw_unable);
        withdrawKeyboard = new Keyboard(activity, R.xml.keyboard_withdraw);
        // findViewById returns null if the activity's content view does not yet hold this view;
        // resetKeyboard looks it up again in that case.
        keyboardView = (WithdrawKeyboardView) activity.findViewById(R.id.keyboard_view);
    }

    public OnDoneListener doneListener;
    public OnCancelListener cancelListener;
    public OnExtraListener extraListener;
    /**
     * Target of every key edit; onKey reads it without a null check, so attachEditText must run
     * before any key is pressed.
     */
    public EditText editText;

    public void attachEditText(EditText editText) {
        if (PatchProxy.proxy(new Object[]{editText}, this, changeQuickRedirect, false, 21572, new Class[]{EditText.class}, Void.TYPE).isSupported) {
            return;
        }
        this.editText = editText;
        // The application context is enough here because disableSoftInput only uses it to get the
        // InputMethodManager.
        disableSoftInput(activity.getApplicationContext(), this.editText);
        resetKeyboard();
    }

    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21576, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        int visibility = keyboardView.getVisibility();
        // Only a GONE or INVISIBLE view is changed; an already visible one is left alone.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            keyboardView.setVisibility(View.VISIBLE);
        }
    }

    public void resetKeyboard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21573, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Each piece is recreated only when null, so repeated resets reuse the same keyboards and
        // view.
        if (null == withdrawKeyboard) {
            withdrawKeyboard = new Keyboard(activity, R.xml.keyboard_withdraw);
        }
        if (null == unableKeyboard) {
            unableKeyboard = new Keyboard(activity, R.xml.keyboard_withdraw_unable);
        }
        if (keyboardView == null) {
            keyboardView = (WithdrawKeyboardView) activity.findViewById(R.id.keyboard_view);
        }
        // Every reset returns to non-withdraw mode with unableKeyboard shown, so a later
        // setWithdrawMode(true) performs a real swap.
        withdrawMode = false;
        keyboardView.setKeyboard(unableKeyboard);
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setVisibility(View.VISIBLE);
        keyboardView.setOnKeyboardActionListener(keyActionListener);
    }

    public static void disableSoftInput(Context mContext, EditText editText) {
        if (PatchProxy.proxy(new Object[]{mContext, editText}, null, changeQuickRedirect, true, 21574, new Class[]{Context.class, EditText.class}, Void.TYPE).isSupported) {
            return;
        }
        // On API 11 and above, setShowSoftInputOnFocus(false) is invoked reflectively; any failure
        // is printed and ignored, leaving focus behaviour unchanged. Older versions use TYPE_NULL
        // instead.
        if (Build.VERSION.SDK_INT >= 11) {
            // 通过反射关闭获取焦点时弹出系统键盘
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus;
            try {
                setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(editText, false);
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            editText.setInputType(InputType.TYPE_NULL);
        }
        InputMethodManager mInputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Also closes any system keyboard already open for this field's window, with no flags
        // required.
        mInputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public void setDoneListener(OnDoneListener listener) {
        doneListener = listener;
    }

    public void setExtraListener(OnExtraListener listener) {
        extraListener = listener;
    }

    public void setCancelListener(OnCancelListener listener) {
        cancelListener = listener;
    }

    public KeyboardView.OnKeyboardActionListener keyActionListener = new KeyboardView.OnKeyboardActionListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            if (PatchProxy.proxy(new Object[]{primaryCode, keyCodes}, this, changeQuickRedirect, false, 21579, new Class[]{int.class, int[].class}, Void.TYPE).isSupported) {
                return;
            }
            // -5 删除, -3 取消, -4 完成, -10 额外按键, 其余按字符插入
            Editable editable = editText.getText();
            // Edits happen at the selection start; with a selected range, delete removes the
            // character before it and insertion goes in front of it, leaving the selection's text
            // in place.
            int start = editText.getSelectionStart();
            if (primaryCode == -5) {
                if (null != editable && editable.length() > 0) {
                    // At cursor 0 nothing lies before the cursor, so delete does nothing. For
                    // example, "123" with the cursor at 2 becomes "13".
                    if (start > 0) {
                        editable.delete(start - 1, start);
                    }
                }
                return;
            } else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
                if (null != cancelListener) {
                    cancelListener.onCancel();
                }
                return;
            } else if (primaryCode == Keyboard.KEYCODE_DONE) {
                if (null != doneListener) {
                    doneListener.onDone();
                }
                return;
            } else if (primaryCode == -10) {
                if (null != extraListener) {
                    extraListener.onExtra();
                }
                return;
            }
            // Any other code is inserted as the single char with that value, so a key declared
            // with code 48 inserts "0".
            editable.insert(start, Character.toString((char) primaryCode));
        }


        // Press, release, text and swipe callbacks are required by the interface and do nothing
        // here.
        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeUp() {
        }
    };

    private boolean containsDigit(String text) {
        // The result comes from checking whether text occurs as a contiguous run inside
        // "0123456789": "34" and "" give true, while "43" and "a" give false.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 21575, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (boolean) result.result;
        }
        String digits = "0123456789";
        return digits.contains(text);
    }

    public void hide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21577, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only a visible view is hidden, and it is set to GONE so it gives up its layout space; an
        // INVISIBLE view is left as it is.
        if (keyboardView.getVisibility() == View.VISIBLE) {
            keyboardView.setVisibility(View.GONE);
        }
    }

    public void setWithdrawMode(boolean isWithdraw) {
        if (PatchProxy.proxy(new Object[]{isWithdraw ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 21578, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each branch updates withdrawMode and the layout only on a real change, so repeated calls
        // with the same value do not set the keyboard on the view again.
        if (isWithdraw) {
            if (withdrawMode != isWithdraw) { // 切换键盘类型
                withdrawMode = isWithdraw;
                keyboardView.setKeyboard(withdrawKeyboard);
            }
        } else {
            if (withdrawMode != isWithdraw) { // 切换键盘类型
                withdrawMode = isWithdraw;
                keyboardView.setKeyboard(unableKeyboard);
            }
        }
    }

    /**
     * Invoked from onKey for Keyboard.KEYCODE_DONE; the helper itself does not hide the keyboard
     * or read the text.
     */
    public interface OnDoneListener {
        void onDone();
    }

    /**
     * Invoked from onKey for Keyboard.KEYCODE_CANCEL, with no change to the field.
     */
    public interface OnCancelListener {
        void onCancel();
    }

    /**
     * Invoked from onKey for the key with code -10.
     */
    public interface OnExtraListener {
        void onExtra();
    }
}
