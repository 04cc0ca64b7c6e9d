/*
 * Sets the field's font size from whether it holds text, using one XML size while empty and
 * another once input exists, both defaulting to the view's own text size.
 */
package com.belralor.booking.me.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ExraFeeEditText extends AppCompatEditText {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final int defaultTextSize;
    public final int hintTextSize;
    public final int inputTextSize;

    public ExraFeeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Read after super so any layout textSize is already applied; the pixel value is truncated
        // and is the fallback for both sizes.
        defaultTextSize = (int) getTextSize();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EditTextHintSize);
        hintTextSize = (int) typedArray.getDimension(1, defaultTextSize);
        inputTextSize = (int) typedArray.getDimension(0, defaultTextSize);
        typedArray.recycle();
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // When the patch redirect reports the call as handled, the size update below is skipped.
        if (PatchProxy.proxy(new Object[]{text, new Integer(start), new Integer(lengthBefore), new Integer(lengthAfter)}, this, changeQuickRedirect, false, 21708, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onTextChanged(text, start, lengthBefore, lengthAfter);


        if (text.toString().indexOf("￥") == -1) {
            text = "￥" + text;
        }

        // Checks the view's current content, so deleting the last character restores the
        // empty-state size and typing the first switches back.
        if (getText() == null || getText().length() == 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, hintTextSize);
        } else {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, inputTextSize);
        }
    }
}
