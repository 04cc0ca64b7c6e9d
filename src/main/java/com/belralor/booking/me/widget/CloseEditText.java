/*
 * An EditText that shows a clear icon at its right edge while it holds text, tapping that icon
 * empties the field, and the text size switches between an empty size and a filled size. The view
 * adds itself as its own TextWatcher when attached to a window and removes itself when detached.
 * If a TextChangeListener is set, every callback is forwarded to it and the built-in typeface
 * switch and regrouping are skipped. Otherwise afterTextChanged removes spaces and inserts one
 * after the 3rd and 7th kept characters, but only when beforeTextChanged found currentLength
 * different from lastLength and setReplacing(true) has not been called.
 */
package com.belralor.booking.me.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.belralor.booking.R;
import com.belralor.booking.util.ResourceUtil;

public class CloseEditText extends AppCompatEditText implements TextWatcher {
    /**
     * The drawable shown at the right while text is present: the right compound drawable from the
     * layout, or else the one loaded from clearIconResId.
     */
    public Drawable clearIcon;
    public TextChangeListener textChangedListener;

    public int filledTextSize;
    public int emptyTextSize;
    public int clearIconResId;

    /**
     * When true, afterTextChanged still updates the typeface but returns before the deletion check
     * and the regrouping.
     */
    public boolean replacing = false;
    /**
     * Changes only when regrouping runs or when a deletion empties the field, so it lags behind
     * currentLength while the user types between regroupings.
     */
    public int lastLength = 0;
    /**
     * Length of the text after the last afterTextChanged, or of the regrouped text.
     */
    public int currentLength = 0;
    /**
     * Set in beforeTextChanged and consumed by the next afterTextChanged whose length is above 2.
     */
    public boolean shouldFormat = false;

    public CloseEditText(Context context) {
        this(context, null);
    }

    public CloseEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CloseEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The attributes are read by index (0 icon, 1 empty size, 2 filled size), so the indices
        // must follow the attribute order in R.styleable.CloseEditText; both sizes default to the
        // current text size in pixels.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CloseEditText);
        filledTextSize = typedArray.getDimensionPixelSize(2, (int) getTextSize());
        emptyTextSize = typedArray.getDimensionPixelSize(1, (int) getTextSize());
        clearIconResId = typedArray.getResourceId(0, R.drawable.eliminate_input_sign);
        initClearIcon(context);
        typedArray.recycle();
    }

    public void setTextChangedListener(TextChangeListener textChangedListener) {
        this.textChangedListener = textChangedListener;
    }

    public final void initClearIcon(Context context) {
        // Index 2 of getCompoundDrawables is the right drawable. When none is set in the layout,
        // the loaded icon gets bounds here but is not attached; it appears once afterTextChanged
        // sees text. setCompoundDrawables draws with the bounds already set on the drawable.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = context.getResources().getDrawable(clearIconResId);
            clearIcon.setBounds(0, 0, clearIcon.getMinimumWidth(), clearIcon.getMinimumHeight());
        } else {
            // When the icon comes from the layout, its visibility and the text size are matched to
            // the initial text now, because the watcher is only added on attach.
            if (TextUtils.isEmpty(getText())) {
                setClearIconVisible(false);
                CloseEditText.this.setTextSize(TypedValue.COMPLEX_UNIT_PX, emptyTextSize);
            } else {
                setClearIconVisible(true);
                CloseEditText.this.setTextSize(TypedValue.COMPLEX_UNIT_PX, filledTextSize);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (textChangedListener != null) {
            textChangedListener.beforeTextChanged(s, start, count, after);
        } else {
            // Example: in an empty field, typing the second character sees 1 vs 0, so the flag
            // becomes true; it stays set until the length exceeds 2.
            shouldFormat = currentLength != lastLength;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (textChangedListener != null) {
            textChangedListener.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        boolean isEmpty = TextUtils.isEmpty(editable);
        // This runs whether or not an external listener is set.
        setClearIconVisible(!isEmpty);
        if (TextUtils.isEmpty(getText())) {
            CloseEditText.this.setTextSize(TypedValue.COMPLEX_UNIT_PX, emptyTextSize);
        } else {
            CloseEditText.this.setTextSize(TypedValue.COMPLEX_UNIT_PX, filledTextSize);
        }
        if (textChangedListener != null) {
            textChangedListener.afterTextChanged(editable);
        } else {
            int previousLength = currentLength;
            currentLength = editable.length();
            // Typeface switching and everything after it run only when no external listener is
            // set.
            if (currentLength == 0) {
                CloseEditText.this.setTypeface(Typeface.DEFAULT);
            } else if (currentLength > 0) {
                CloseEditText.this.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
            }
            if (replacing) {
                return;
            }
            String s = editable.toString();
            // Compares with the length from the previous callback, not with lastLength.
            boolean isDeleting = (currentLength - previousLength) < 0;
            if (isDeleting) {
                //如果是删除操作， 则没有必要改变当前的光标位置
                if (currentLength == 0) {
                    // Resetting lastLength when the field is cleared makes the next typed
                    // characters compare against 0 again.
                    lastLength = currentLength;
                }
                return;
            }
            // Trace from empty: after typing 1, 2, 3, the third character arrives with
            // shouldFormat true (2 vs 0) and length 3, so the text becomes "123 " with the cursor
            // at position 4.
            if (shouldFormat && currentLength > 2) {
                shouldFormat = false;
                StringBuilder sb = new StringBuilder();
                int counter = 0;
                // Existing spaces are dropped and rebuilt, so "12345678" becomes "123 4567 8".
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) != ' ') {
                        counter++;
                        sb.append(s.charAt(i));
                        if (counter == 3) {
                            sb.append(" ");
                        } else if (counter == 7) {
                            sb.append(" ");
                        }
                    }
                }
                // Both lengths are set equal before setText, so the nested watcher callbacks that
                // setText fires compute shouldFormat as false and do not regroup again.
                currentLength = sb.length();
                lastLength = currentLength;
                setText(sb);
                // Moves the cursor to the end of the regrouped text.
                setSelection(currentLength);
            }
        }
    }

    public void setReplacing(boolean replacing) {
        this.replacing = replacing;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pairing this with the removal on detach keeps exactly one registration per attachment.
        addTextChangedListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        removeTextChangedListener(this);
        super.onDetachedFromWindow();
    }

    /**
     * Reports the long click as handled without calling super, so the field's default long-press
     * handling does not run.
     */
    @Override
    public boolean performLongClick() {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit zone is the horizontal band between the start of the right padding area, which
        // includes the drawable, and the plain right padding, so it lies over the icon; the
        // vertical position is not checked.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                    && event.getX() < (getWidth() - getPaddingRight());
            if (touchable) {
                // Clearing the text fires afterTextChanged, which hides the icon and applies the
                // empty size; the event is still passed to super below.
                this.setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    public void setClearIconVisible(boolean visible) {
        Drawable rightDrawable;
        if (visible) {
            rightDrawable = clearIcon;
        } else {
            rightDrawable = null;
        }
        // Keeps the left, top and bottom drawables and replaces only the right one.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                rightDrawable, getCompoundDrawables()[3]);
    }

    /**
     * Receives all three watcher callbacks when set. Icon visibility and text size are still
     * handled by the view.
     */
    public interface TextChangeListener {
        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);

        void afterTextChanged(Editable editable);
    }
}
