/*
 * EditText that shrinks its text size so the whole text fits its width. The original size comes
 * from the view's text size at construction, and the lower limit from the ResizingText styleable.
 * The size is recomputed on every size or text change.
 */
package com.belralor.booking.me.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.belralor.booking.R;

public class ResizingTextEditText extends AppCompatEditText {
    /**
     * Field initializers run after super(), so this captures the text size set by the XML
     * attributes.
     */
    public final int mMimOriginalTextSize = (int) getTextSize();
    public final int mMinTextSize;

    public ResizingTextEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attrArray = context.obtainStyledAttributes(attrs, R.styleable.ResizingText);
        // The minimum defaults to the original size, which disables shrinking when the attribute
        // is absent.
        mMinTextSize = (int) attrArray.getDimension(0, mMimOriginalTextSize);
        attrArray.recycle();
        StringBuilder sbMim=new StringBuilder();
        sbMim.append("mMimOriginalTextSize").append("nTextSize").append(mMimOriginalTextSize);

        StringBuilder sbMin=new StringBuilder();
        sbMin.append("mMinTextSize").append(mMinTextSize);
    }

    public static void shrinkTextToFit(TextView viewToChange, int mMimOriginalTextSize, int  mMinTextSize) {
        Paint paint = viewToChange.getPaint();
        int width = viewToChange.getWidth();
        StringBuilder s=new StringBuilder();
        s.append("width\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000").append(width);
        // Before layout the width is 0, which includes calls made during construction, so no
        // resizing happens then.
        if (width == 0)
            return;
        // The size is reset to the original first, so the ratio is always measured against
        // full-size text and can grow back when text gets shorter.
        viewToChange.setTextSize(TypedValue.COMPLEX_UNIT_PX, mMimOriginalTextSize);
        // Empty text measures 0, making the ratio infinite, so the original size is kept. Example:
        // width 300px and text measuring 400px at 40px gives a ratio of 0.75 and a size of 30px,
        // unless the minimum is larger.
        float ratio = ((float) width) / (paint.measureText(viewToChange.getText().toString()));
        if (ratio <= 1.0f) {
            // 按比例缩小，但不小于最小字号
            viewToChange.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    Math.max(mMinTextSize, mMimOriginalTextSize * ratio));
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        shrinkTextToFit(this, mMimOriginalTextSize, mMinTextSize);

    }

    @Override
    public void onTextChanged(final CharSequence text, final int start,
                                 final int lengthBefore, final int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        shrinkTextToFit(this, mMimOriginalTextSize, mMinTextSize);
    }
}
