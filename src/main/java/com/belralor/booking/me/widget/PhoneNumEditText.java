/*
 * Phone number input that regroups its digits with spaces after the 3rd and 7th digit as the user
 * types. The watcher stores the old length and space count in beforeTextChanged and copies the new
 * text in onTextChanged. afterTextChanged then strips the spaces, reinserts them, writes the text
 * back and moves the cursor past any added spaces. Empty input is styled start-aligned and plain,
 * non-empty input end-aligned and bold. getPhoneNumWithoutSpace returns the bare digits.
 */
package com.belralor.booking.me.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.belralor.booking.common.util.StringUtils;

/**
 * 自定义手机号码输入框
 * 可自动按 3-4-4 格式插入空格
 */
public class PhoneNumEditText extends AppCompatEditText {

    public OnAfterTextChangedListener onAfterTextChangedListener;

    public PhoneNumEditText(@NonNull Context context) {
        super(context);
        addFormatWatcher();
    }

    public PhoneNumEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addFormatWatcher();
    }

    public final void addFormatWatcher() {
        this.addTextChangedListener(new PhoneNumTextWatcher());
    }

    /**
     * One watcher per field. Its fields carry state between the three TextWatcher callbacks of a
     * single edit.
     */
    public class PhoneNumTextWatcher implements TextWatcher {

        public int previousLength = 0;
        public int previousSpaceCount = 0, cursorPosition = 0;
        public boolean needsFormat = false;
        public boolean isSettingText = false;
        public StringBuffer digitBuffer = new StringBuffer();

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            previousLength = s.length();
            // Cleared here so that onTextChanged's append leaves exactly the new full text in the
            // buffer.
            if (digitBuffer.length() > 0) {
                digitBuffer.delete(0, digitBuffer.length());
            }
            previousSpaceCount = 0;
            for (int j = 0; j < s.length(); j++) {
                if (s.charAt(j) == ' ') {
                    ++previousSpaceCount;
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int length = s.length();
            digitBuffer.append(s.toString());

            // Reformatting runs only when the length changed and more than 3 characters remain. It
            // is skipped while our own setText is in progress, which keeps the nested watcher call
            // from formatting again.
            if (length != previousLength && length > 3 && !isSettingText) {
                needsFormat = true;
            } else {
                needsFormat = false;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (StringUtils.isEmpty(s.toString())){
                setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                setTextDirection(View.TEXT_DIRECTION_RTL);
                setTypeface(Typeface.DEFAULT);

            }else {
                setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                setTextDirection(View.TEXT_DIRECTION_LTR);
                setTypeface(Typeface.DEFAULT_BOLD);
            }
            if (needsFormat) {
                cursorPosition = getSelectionEnd();
                // Removes every space first, so a deleted or misplaced space cannot survive into
                // the new grouping.
                for (int i = 0; i < digitBuffer.length(); ) {
                    if (digitBuffer.charAt(i) == ' ') {
                        digitBuffer.deleteCharAt(i);
                    } else {
                        i++;
                    }
                }
                int currentSpaceCount = 0;
                // The loop bound grows as spaces are inserted. For "13812345678", a space goes in
                // at index 3, giving "138 12345678", then at index 8, giving "138 1234 5678".
                for (int i = 0; i < digitBuffer.length(); i++) {
                    if (i == 3 || i == 8) {
                        digitBuffer.insert(i, ' ');
                        currentSpaceCount++;
                    }
                }
                // Typing a 4th digit into "138" with the cursor at 4: 0 spaces before and 1 after,
                // so the cursor moves to 5, behind the new digit.
                if (currentSpaceCount > previousSpaceCount) {
                    cursorPosition += currentSpaceCount - previousSpaceCount;
                }
                String newString = digitBuffer.toString();
                if (cursorPosition > newString.length()) {
                    cursorPosition = newString.length();
                } else if (cursorPosition < 0) {
                    cursorPosition = 0;
                }

                // setText re-enters this watcher synchronously, and the flag makes that nested
                // pass skip formatting. That nested pass still notifies
                // onAfterTextChangedListener, so a formatted edit notifies twice.
                isSettingText = true;
                setText(newString);
                isSettingText = false;
                // setText resets the selection, so the clamped cursor is restored afterwards.
                Selection.setSelection(getText(), cursorPosition);
            }
            if(onAfterTextChangedListener != null){
                onAfterTextChangedListener.onAfterTextChanged();
            }

        }

    }

    /**
     * 获取不带空格的手机号
     */
    public String getPhoneNumWithoutSpace() {
        Editable editable = getText();
        // Returns "" when the text is null or empty.
        if (null != editable && !TextUtils.isEmpty(editable.toString())) {
            return editable.toString().replace(" ", "");
        }
        return "";
    }


    public void setOnAfterTextChangedListener(OnAfterTextChangedListener onAfterTextChangedListener){
        this.onAfterTextChangedListener = onAfterTextChangedListener;
    }

    public interface OnAfterTextChangedListener{
        void onAfterTextChanged();
    }
}
