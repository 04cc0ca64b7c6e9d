/*
 * A labelled input row for a driver verification form: a title, an edit field, an error message, a
 * right-side icon and a divider, all inflated from one layout into this view and bound into
 * fields. Construction reads XML attributes once to set editability, hint, allowed characters,
 * length limit, icon, keyboard type and divider visibility. Focus queries, focus listeners and
 * text go to and from the inner EditText rather than the layout itself. Text changes first restyle
 * the field, then reach an optional TextChangeListener. Setting an error message shows it and
 * switches the row's background.
 */
package com.belralor.booking.driver.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.driver.R;

public class DriverVerifyEditView extends ConstraintLayout {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.edit_info)
    EditText edit_info;
    @BindView(R.id.tv_error_msg)
    TextView tv_error_msg;
    @BindView(R.id.iv_right_icon)
    ImageView iv_right_icon;
    @BindView(R.id.divider)
    View dividerLine;

    /**
     * Mirrors the last value passed to setEditable; it stays unchanged if edit_info was not bound
     * when that ran.
     */
    public boolean editable;

    /**
     * Optional listener told after each text change; null means nobody is notified.
     */
    public TextChangeListener textWatcher;

    public DriverVerifyEditView(Context context) {
        super(context);
        init(context, null);
    }

    public DriverVerifyEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DriverVerifyEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Every constructor calls this; attrs is null when the view is built from code only.
     */
    public final void init(Context context, AttributeSet attrs) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_driver_verify_edit, this, true);
        // Binding must come before any field below is touched; the layout was attached to this
        // view, so the views are found under it.
        ButterKnife.bind(this, rootView);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                com.belralor.booking.R.styleable.DriverVerifyEditView);

        // attribute indices follow the order of the DriverVerifyEditView styleable
        boolean editable = typedArray.getBoolean(2, true);
        String title = typedArray.getString(7);
        String hintText = typedArray.getString(3);
        String digits = typedArray.getString(0);
        int maxLength = typedArray.getInteger(5, 0);
        int icon = typedArray.getResourceId(6, 0);
        int inputType = typedArray.getInteger(4, 0);
        boolean showLine = typedArray.getBoolean(1, true);
        // Recycled straight after reading, since nothing later needs the array.
        typedArray.recycle();

        // The local editable shadows the field; setEditable is what stores it.
        setEditable(editable);
        // An empty title or hint keeps whatever the layout defines.
        if (!StringUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        if (!StringUtils.isEmpty(hintText)) {
            edit_info.setHint(hintText);
        }
        // The key listener is set here and again below, because setInputType replaces it.
        if (!StringUtils.isEmpty(digits)) {
            edit_info.setKeyListener(DigitsKeyListener.getInstance(digits));
        }
        // Zero or negative means no limit; a positive value replaces any filters on the field with
        // a single length filter.
        if (maxLength > 0) {
            edit_info.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        if (icon >= 0) {
            iv_right_icon.setImageResource(icon);
        }
        dividerLine.setVisibility(showLine ? VISIBLE : GONE);

        // Only the value 1 selects a decimal number keyboard; 0, the default, and any other value
        // give plain text.
        if (inputType != 1) {
            edit_info.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            edit_info.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
        // setInputType installs its own key listener and setKeyListener in turn changes the input
        // type. So the chosen type is saved, the digits listener restored, then the saved keyboard
        // put back with setRawInputType. With inputType 1 and digits "0123456789", the keyboard
        // stays a decimal pad while only those characters are accepted.
        if (!StringUtils.isEmpty(digits)) {
            int chosenInputType = edit_info.getInputType();
            edit_info.setKeyListener(DigitsKeyListener.getInstance(digits));
            edit_info.setRawInputType(chosenInputType);
        }

        edit_info.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text shows the hint in the normal face; any typed text turns bold.
                if (StringUtils.isEmpty(s.toString())) {
                    edit_info.setTypeface(Typeface.DEFAULT);
                } else {
                    edit_info.setTypeface(Typeface.DEFAULT_BOLD);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The field is read on each change, so a listener set later through setTextWatcher
                // still gets events.
                if (textWatcher != null) {
                    textWatcher.afterTextChanged(s);
                }
            }
        });
    }

    /**
     * Answers for the inner field, not the layout; false when it is unbound.
     */
    @Override
    public boolean isFocused() {
        if (edit_info != null) {
            return edit_info.isFocused();
        }
        return false;
    }


    /**
     * Clears only the inner field's focus; the layout's own clearFocus is not called.
     */
    @Override
    public void clearFocus() {
        if (edit_info != null) {
            edit_info.clearFocus();
        }
    }

    /**
     * The listener goes on the inner field, so callbacks receive edit_info as the view, not this
     * layout.
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        if (edit_info != null) {
            edit_info.setOnFocusChangeListener(l);
        }
    }

    public void setTextWatcher(TextChangeListener watcher) {
        this.textWatcher = watcher;
    }

    public interface TextChangeListener {
        void afterTextChanged(Editable s);
    }

    public EditText getEditText() {
        return edit_info;
    }

    /**
     * Never returns null; an unbound field or missing text gives an empty string.
     */
    public String getText() {
        if (edit_info != null && edit_info.getText() != null) {
            return edit_info.getText().toString();
        }
        return "";
    }

    public String getErrorMsg() {
        if (tv_error_msg != null && tv_error_msg.getText() != null) {
            return tv_error_msg.getText().toString();
        }
        return "";
    }

    public void setRightIconVisibility(int visibility) {
        if (iv_right_icon != null) {
            iv_right_icon.setVisibility(visibility);
        }
    }

    public void setTitle(String title) {
        if (tv_title != null) {
            tv_title.setText(title);
        }
    }

    public void setText(String text) {
        if (edit_info != null) {
            edit_info.setText(text);
        }
    }

    /**
     * Null or empty hides the message, blanks its text and removes the row background (resource
     * 0). Any other text shows it with the error background. Nothing changes when tv_error_msg is
     * unbound.
     */
    public void setErrorMsg(String errorMsg) {
        final boolean isError = !StringUtils.isEmpty(errorMsg);
        if (tv_error_msg != null) {
            tv_error_msg.setVisibility(isError ? VISIBLE : GONE);
            tv_error_msg.setText(errorMsg == null ? "" : errorMsg);
            setBackgroundResource(isError ? R.drawable.bg_driver_verify_edit_error : 0);
        }
    }

    public void setCursorVisible(boolean visible) {
        if (edit_info != null) {
            edit_info.setCursorVisible(visible);
        }
    }

    /**
     * Focusability in both modes and the cursor change together, so a read-only row can't be typed
     * into.
     */
    public void setEditable(boolean editable) {
        if (edit_info != null) {
            edit_info.setFocusable(editable);
            edit_info.setFocusableInTouchMode(editable);
            edit_info.setCursorVisible(editable);
            this.editable = editable;
        }
    }

    public boolean isEditable() {
        return editable;
    }

    public void setDividerVisible(boolean visible) {
        if (dividerLine != null) {
            dividerLine.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * Returns whether the inner field actually took focus; false when unbound.
     */
    public boolean requestEditFocus() {
        if (edit_info != null) {
            return edit_info.requestFocus();
        }
        return false;
    }
}
