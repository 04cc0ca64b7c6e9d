/*
 * Drives an on-screen keypad, found in the activity's layout, that types into one EditText in
 * place of the system input method. The constructor loads two keyboard layouts and finds the view.
 * attach stores the target field, suppresses its soft keyboard and calls setup, which shows the
 * view with the disabled layout and wires keyActionListener. setWithdrawEnabled then swaps between
 * the layouts, and key presses either edit the field at its cursor or go to the listeners the
 * caller registered.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.belralor.booking.R;
import com.belralor.booking.me.util.WithdrawKeyboardView;

import java.lang.reflect.Method;

public class WithdrawKeyboardController {
    public WithdrawKeyboardView keyboardView;
    public Keyboard withdrawKeyboard, unableKeyboard;
    public OkClickListener okListener;
    public ClearClickListener clearListener;
    public Activity activity;
    /**
     * False means unableKeyboard is shown; setup resets it to false.
     */
    public boolean withdrawEnabled = false;

    /**
     * Set by attach. keyActionListener reads it on every key, so keys arriving before attach hit
     * null.
     */
    public EditText editText = null;


    public interface OkClickListener {
        void onConfirm();
    }

    public void setOkListener(OkClickListener onOkClick) {
        this.okListener = onOkClick;
    }

    public interface ClearClickListener {
        void onClear();
    }



    public interface OkUnableClickListener {
        void onConfirmUnable();
    }



    public void setClearListener(WithdrawKeyboardController.ClearClickListener onClearClick) {
        this.clearListener = onClearClick;
    }

    /**
     * The layout is swapped only when the value changes. After setup (false), true shows
     * withdrawKeyboard, a second true does nothing, and false switches back.
     */
    public void setWithdrawEnabled(boolean ableWithdraw) {
        if (ableWithdraw) {
            if (this.withdrawEnabled != ableWithdraw) {
                this.withdrawEnabled = ableWithdraw;
                this.keyboardView.setKeyboard(withdrawKeyboard);
            }
        }else{
            if (this.withdrawEnabled != ableWithdraw) {
                this.withdrawEnabled = ableWithdraw;
                this.keyboardView.setKeyboard(unableKeyboard);
            }
        }
    }

    /**
     * Receives key code -10, which has no Keyboard constant.
     */
    public OkUnableClickListener okUnableListener;

    public void setOkUnableListener(OkUnableClickListener onOkClickUnable) {
        this.okUnableListener = onOkClickUnable;
    }
    /**
     * Constructor
     */
    public WithdrawKeyboardController(Activity activity) {

        this.activity = activity;

        // keyboard_view is looked up in the activity's content; if it is not found yet, setup
        // looks it up again.
        unableKeyboard = new Keyboard(this.activity, R.xml.keyboard_withdraw_unable);
        withdrawKeyboard = new Keyboard(this.activity, R.xml.keyboard_withdraw);
        keyboardView = this.activity.findViewById(R.id.keyboard_view);
    }

    /**
     * OnKeyboardActionListener
     */
    public KeyboardView.OnKeyboardActionListener keyActionListener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            // Edits use getSelectionStart only, so with a range selected the selected text stays
            // and input goes at its start.
            Editable editable = editText.getText();
            int start = editText.getSelectionStart();
            if (primaryCode == Keyboard.KEYCODE_DELETE) {

                if (editable != null && editable.length() > 0) {
                    // Deletes the one character before the cursor: "125" with the cursor at 3
                    // becomes "12". At position 0 nothing happens.
                    if (start > 0) {
                        editable.delete(start - 1, start);
                    }
                }
            } else if (primaryCode == Keyboard.KEYCODE_CANCEL) { //清除
                if (clearListener != null) {
                    clearListener.onClear();
                }
            } else if (primaryCode == Keyboard.KEYCODE_DONE) { //完成
                if (okListener != null) {
                    okListener.onConfirm();
                }
            } else if (primaryCode == -10) { //完成
                if (okUnableListener != null) {
                    okUnableListener.onConfirmUnable();
                }
            } else {

                // Any other code is taken as a character: a key with code 55 inserts '7' at the
                // cursor.
                char curChar = (char) primaryCode;
                editable.insert(start, Character.toString(curChar));
            }
        }

        // The remaining callbacks are required by the interface and do nothing.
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
        public void swipeDown() {

        }

        @Override
        public void swipeLeft() {

        }

        @Override
        public void swipeRight() {

        }

        @Override
        public void swipeUp() {

        }
    };

    /**
     * Add to the view of the current need to use this keyboard
     */
    public void attach(EditText editText) {

        this.editText = editText;

        // Hide the keyboard provided by the system
        hideSystemKeyboard(activity.getApplicationContext(), this.editText);

        setup();
    }

    /**
     * Show Keyboard
     */
    public void show() {
        int visibility = keyboardView.getVisibility();
        // Both GONE and INVISIBLE count as hidden.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            keyboardView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hide Keyboard
     */
    public void hide() {
        if (keyboardView.getVisibility() == View.VISIBLE) {
            // GONE also gives up the view's layout space.
            keyboardView.setVisibility(View.GONE);
        }
    }

    /**
     * Calls setShowSoftInputOnFocus(false) by reflection so focusing the field no longer raises
     * the soft keyboard. Any failure is printed and ignored, and then any soft keyboard already
     * open for the field's window is closed.
     */
    public static void hideSystemKeyboard(Context context, EditText view) {

        Method method = null;
        try {
            method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(view, false);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public final boolean isDigitString(String s) {
        // Only a non-empty run of ASCII digits gives true, so "7" and "54" give true while "" and
        // "7a" give false.
        return s.matches("[0-9]+");
    }

    /**
     * Setup keyboard
     */
    public void setup() {

        // Layouts and the view are recreated only if null, so repeated setup calls reuse them.
        if (withdrawKeyboard == null) {
            withdrawKeyboard = new Keyboard(activity, R.xml.keyboard_withdraw);
        }

        if (unableKeyboard == null) {
            unableKeyboard = new Keyboard(activity, R.xml.keyboard_withdraw_unable);
        }

        if (keyboardView == null) {
            keyboardView = activity.findViewById(R.id.keyboard_view);
        }

        // Field and shown layout are set together, so a later setWithdrawEnabled(true) really
        // swaps.
        withdrawEnabled = false;
        keyboardView.setKeyboard(unableKeyboard);
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setVisibility(View.VISIBLE);
        // Routes key events to editText, which attach must already have set.
        keyboardView.setOnKeyboardActionListener(keyActionListener);

    }

}
