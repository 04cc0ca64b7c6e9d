/*
 * Edit field for bank card numbers that inserts a space after every four digits as the user types
 * or deletes, and exposes the number with spaces removed. An inner TextWatcher snapshots the old
 * text in beforeTextChanged. It copies the new text and decides whether to reformat in
 * onTextChanged, then rewrites the text and cursor in afterTextChanged. Its own setText call
 * re-enters the watcher, and the selfChanging flag stops that from reformatting again.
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

import androidx.appcompat.widget.AppCompatEditText;

import com.belralor.booking.common.util.StringUtils;

public class BankCardEditText extends AppCompatEditText {

    public BankCardEditText(Context context) {
        super(context);
        addWatcher();
    }

    public BankCardEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        addWatcher();
    }

    /**
     * Both constructors call this, so the formatting watcher is installed at construction.
     */
    public final void addWatcher() {
        addTextChangedListener(new CardNumberWatcher());
    }

    /**
     * Returns "" when the text is null or empty; otherwise, for example, "1234 5678 9" becomes
     * "123456789".
     */
    public String getBankCardNoWithoutSpace() {
        String cardNo = "";
        Editable editable = getText();
        if (editable != null && !TextUtils.isEmpty(editable.toString())) {
            cardNo = editable.toString().replace(" ", "");
        }
        return cardNo;
    }

    /**
     * 卡号添加空格
     */
    public class CardNumberWatcher implements TextWatcher {

        public int beforeLength = 0;       //输入框之前内容长度
        public int spaceCount = 0;         //输入框内的空格个数
        public int cursorPosition = 0;     //光标位置
        public boolean formatting = false; //正在格式化的状态
        public boolean selfChanging = false;   //是否因格式化而引起的text改变
        public StringBuffer digitsBuffer = new StringBuffer();  //缓存输入的数字

        /**
         * 此方法回调后：若格式化，则改变格式
         *
         * @param s 完整的输入文字
         */
        @Override
        public void afterTextChanged(Editable s) {
            // Empty text is laid out start-aligned, right-to-left, in the normal face; any text
            // switches to end-aligned, left-to-right, bold.
            if (StringUtils.isEmpty(s.toString())) {
                setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                setTextDirection(View.TEXT_DIRECTION_RTL);
                setTypeface(Typeface.DEFAULT);
            } else {
                setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                setTextDirection(View.TEXT_DIRECTION_LTR);
                setTypeface(Typeface.DEFAULT_BOLD);
            }
            // formatting was set in onTextChanged just before this callback, for the same edit.
            if (formatting) {
                cursorPosition = getSelectionEnd();
                int i = 0;
                // The index only advances when no character is deleted, because a deletion shifts
                // the next character into the current slot.
                while (i < digitsBuffer.length()) {
                    //去除所有空格
                    if (digitsBuffer.charAt(i) == ' ') {
                        digitsBuffer.deleteCharAt(i);
                    } else {
                        i++;
                    }
                }

                int totalInsertSpace = 0;
                for (int index = 0; index < digitsBuffer.length(); index++) {
                    //每隔指定数量插入空格
                    if (index == 4 || index == 9 || index == 14 || index == 19) {
                        digitsBuffer.insert(index, ' ');
                        totalInsertSpace++;
                    }
                }

                //插入的空格多于原有空格时，光标后移
                if (totalInsertSpace > spaceCount) {
                    cursorPosition += totalInsertSpace - spaceCount;
                }

                String finalDigits = digitsBuffer.toString();   //获得最终的效果
                //避免cursorPosition超标
                if (cursorPosition > finalDigits.length()) {
                    cursorPosition = finalDigits.length();
                } else if (cursorPosition < 0) {
                    cursorPosition = 0;
                }

                // setText re-runs all three callbacks; with selfChanging set, onTextChanged leaves
                // formatting false, so the nested afterTextChanged does not reformat.
                selfChanging = true;
                setText(finalDigits);   //引发下次回调
                selfChanging = false;

                Editable text = getText();
                if (text != null) {
                    // A position of 24 or more sends the cursor to the end of the text instead.
                    if (cursorPosition < 24) {
                        Selection.setSelection(text, cursorPosition);    //设置光标
                    } else {
                        Selection.setSelection(text, text.length());    //定位光标到末尾
                    }
                }
            }
        }

        /**
         * 输入框内容改变前的回调
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Runs before each change with the old text. It remembers that text's length and space
            // count and empties the buffer for onTextChanged to refill.
            beforeLength = s.length();  // 记录改变前字符串的长度
            if (digitsBuffer.length() > 0) {
                digitsBuffer.delete(0, digitsBuffer.length());  // 字符缓存清空，再利用
            }
            spaceCount = 0;
            //计算空格数量
            for (int i = 0; i < s.length(); i++) {
                if (s.charAt(i) == ' ') {
                    spaceCount++;
                }
            }
        }

        /**
         * 输入框内容改变时的回调
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int length = s.length();    // 改变后的长度

            // 记录当前输入的字符串
            digitsBuffer.append(s.toString());

            // Reformatting only happens when the length changed, the new length exceeds four
            // (shorter text needs no space), and the change did not come from the watcher's own
            // setText.
            if (length != beforeLength && length > 4 && !selfChanging) {
                formatting = true;  // 需要改变字符串格式
            } else {
                formatting = false;
            }
        }
    }
}
