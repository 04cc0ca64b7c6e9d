/*
 * Shows a row of one-character boxes for typing a car number, with a single MonitorDelEditText
 * laid over whichever box is active. Each keystroke reaches textWatcher, which copies the
 * character into the box at currentIndex, moves currentIndex forward and clears the editor. The
 * delete key reaches onDelClicked, which clears a box or steps back one box. onLayout spaces the
 * boxes evenly, and it and layoutEditText move the editor to currentIndex. A box's unselected
 * state marks it as the active one. When lastBoxHidden is set, the final box is invisible and one
 * character fewer counts as complete.
 */
package com.belralor.booking.me.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.thresh.LogUtils;
import com.belralor.booking.R;
import com.belralor.booking.common.util.StringUtils;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * 逐格输入车牌号的控件
 */
public class InputCarNumView extends FrameLayout implements MonitorDelEditText.OnDelClickedListener, View.OnClickListener {
    public Context context;
    /**
     * One box per position, left to right, so an index here matches currentIndex.
     */
    public LinkedList<TextView> textViews;
    /**
     * The only view that takes keyboard input; it is moved over the active box instead of each box
     * being editable.
     */
    public MonitorDelEditText editText;
    public int boxWidth;
    public int boxCount;
    /**
     * When this is zero, onLayout computes it from the free width and stores it, so later layouts
     * and layoutEditText reuse that value.
     */
    public int boxSpacing;
    public int boxTextSize;
    public int boxTextColor;
    public int boxBackgroundRes;
    public boolean editable;
    public int boxLayoutRes;
    /**
     * Box the editor covers, which receives the next character.
     */
    public int currentIndex;
    /**
     * Text of all boxes joined, rebuilt on every pass of textWatcher.
     */
    public String carNum;
    public boolean lastBoxHidden = false;
    /**
     * While true, layoutEditText leaves the active box selected.
     */
    public boolean previewMode = false;
    /**
     * Set by onClick. layoutEditText only unselects the active box when this is true, and
     * setString only moves the caret when it is true.
     */
    public boolean focusMode = false;
    public FinishedListener finishedListener;

    @Override
    public void onDelClicked() {
        // An empty current box means the user wants the previous character. A filled box is
        // cleared where it is. For example, with "AB" typed and currentIndex 2 (empty), the index
        // moves to 1 and box 1 is blanked, leaving "A".
        if (TextUtils.isEmpty(textViews.get(currentIndex).getText())) {
            // The lower bound keeps the first box from stepping to index -1.
            if (currentIndex > 0 && currentIndex < boxCount) {
                // Gives the box being left its inactive look again before the index moves.
                textViews.get(currentIndex).setSelected(true);
                currentIndex--;
                textViews.get(currentIndex).setText("");
                layoutEditText();
                textViews.get(currentIndex).setSelected(false);
            }
        } else {
            textViews.get(currentIndex).setText("");
            textViews.get(currentIndex).setSelected(false);
        }
        // Clearing the editor passes through textWatcher's empty branch, which blanks the current
        // box again and fires onChanged.
        if (!TextUtils.isEmpty(editText.getText())) {
            editText.getText().clear();
        }
        // afterTextChanged hides the cursor on the last box, so it is shown again once a character
        // is removed.
        editText.setCursorVisible(true);
        if (finishedListener != null) {
            finishedListener.onCleared();
        }
    }

    /**
     * All typed text comes through afterTextChanged. The editor normally holds at most the one
     * character that has not yet been moved into a box.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(s) && currentIndex < boxCount) {
                textViews.get(currentIndex).setText(s.toString());
                // Last visible box. With boxCount 7 this is 6, or 5 when the last box is hidden.
                int lastIndex = lastBoxHidden ? boxCount - 2 : boxCount - 1;
                // The cursor is hidden on the last visible box, since there is no next box to move
                // to.
                editText.setCursorVisible(currentIndex != lastIndex);
                if (currentIndex < lastIndex) {
                    textViews.get(currentIndex).setSelected(false);
                    currentIndex++;
                    layoutEditText();
                    // This clear calls afterTextChanged again with empty text. That nested pass
                    // blanks the newly active box and fires onChanged before this outer pass goes
                    // on.
                    editText.getText().clear();
                }
                // Every visible box shows the inactive look except the active one.
                for (int i = 0; i <= lastIndex; i++) {
                    textViews.get(i).setSelected(i != currentIndex);
                }
            } else {
                // Empty editor text mirrors into the current box as a blank. This is how clearing
                // the editor also clears the box.
                textViews.get(currentIndex).setText("");
            }
            StringBuilder stringBuilder = new StringBuilder();
            for (TextView textView : textViews) {
                stringBuilder.append(textView.getText());
            }
            carNum = stringBuilder.toString();
            // The && binds tighter than the ||. The number is complete at boxCount characters, or
            // at boxCount - 1 when the last box is hidden. For example, with boxCount 8 and the
            // last box hidden, 7 characters complete it.
            if (carNum.length() == boxCount || carNum.length() == (boxCount - 1) && lastBoxHidden) {
                // When complete, the last filled box is made selected too, so no box shows as
                // active.
                textViews.get(carNum.length() - 1).setSelected(true);
            }
            if (carNum.length() == boxCount || carNum.length() == (boxCount - 1) && lastBoxHidden) {
                if (finishedListener != null) {
                    finishedListener.onCompleted(carNum);
                }
            }
            // onChanged fires on every pass, after onCompleted when both apply.
            if (finishedListener != null) {
                finishedListener.onChanged(carNum);
            }
        }
    };

    public InputCarNumView(Context context) {
        this(context, null);
    }

    public InputCarNumView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputCarNumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index from the VerifyCodeEditView styleable. They must be set
        // before initViews, which uses boxCount, boxWidth and the other values. A boxCount of 0
        // builds no boxes.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VerifyCodeEditView);
        boxCount = typedArray.getInt(9, 0);
        boxBackgroundRes = typedArray.getResourceId(2, 0);
        boxWidth = typedArray.getDimensionPixelSize(4, 0);
        boxSpacing = typedArray.getDimensionPixelSize(1, 0);
        boxTextSize = typedArray.getDimensionPixelSize(3, 0);
        boxTextColor = typedArray.getColor(0, Color.BLACK);
        editable = typedArray.getBoolean(8, true);
        boxLayoutRes = typedArray.getResourceId(6, 0);
        typedArray.recycle();
        this.context = context;
        initViews();
    }

    /**
     * Returns the active box TextView, not the editor.
     */
    public TextView getCurrentEditText() {
        return textViews.get(currentIndex);
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Joins the first boxCount boxes. A hidden last box was blanked by setLastBoxHidden, so it
     * adds nothing.
     */
    public String getText() {
        StringBuilder carNum = new StringBuilder();
        for (int i = 0; i < boxCount; i++) {
            carNum.append(textViews.get(i).getText());
        }
        return carNum.toString();
    }

    /**
     * All boxes are blanked and given the inactive look. Clearing the editor then runs textWatcher
     * with empty text at index 0, which fires onChanged with "".
     */
    public void clearAll() {
        for (TextView textView : textViews) {
            textView.setText("");
            textView.setSelected(true);
        }
        currentIndex = 0;
        editText.getText().clear();
        layoutEditText();
    }

    /**
     * hidden toggles the last box. focus only matters when showing it, where it decides whether
     * the editor takes focus.
     */
    public void setLastBoxHidden(boolean hidden, boolean focus) {
        this.lastBoxHidden = hidden;
        if (lastBoxHidden) {
            textViews.get(boxCount - 1).setText("");
            textViews.get(boxCount - 1).setVisibility(View.INVISIBLE);
            if (currentIndex == boxCount - 1) {
                textViews.get(currentIndex).setSelected(false);
                currentIndex--;
            }
            // Loading the editor with the current box's character passes through textWatcher. That
            // pass rewrites the box and may advance currentIndex.
            editText.setText(textViews.get(currentIndex).getText());
            editText.setSelection(editText.getText().length());
            String carNum = getText();
            // Reports completion directly, because hiding the box can make an already typed number
            // complete without any keystroke.
            if (carNum != null && carNum.length() >= boxCount - 1) {
                if (finishedListener != null) {
                    finishedListener.onCompleted(carNum);
                }
            }
        } else {
            textViews.get(boxCount - 1).setVisibility(View.VISIBLE);
            // If the second-to-last box is active and filled, the active position moves onto the
            // newly shown last box.
            if (currentIndex == boxCount - 2 && !StringUtils.isEmpty(textViews.get(boxCount - 2).getText())) {
                textViews.get(currentIndex).setSelected(false);
                currentIndex++;
            }
            editText.setText("");
            if (focus) {
                editText.requestFocus();
            }
        }
        // Needed on both paths, because currentIndex may have changed.
        layoutEditText();
    }

    /**
     * Builds boxCount boxes first and the editor last. FrameLayout draws children in the order
     * they were added, so the editor sits above the boxes.
     */
    public final void initViews() {
        this.textViews = new LinkedList<>();
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        for (int i = 0; i < boxCount; i++) {
            TextView textView;
            // A custom box layout, if one was given, replaces the default layout.
            if (boxLayoutRes > 0) {
                textView = (TextView) layoutInflater.inflate(boxLayoutRes, this, false);
            } else {
                textView = (TextView) layoutInflater.inflate(R.layout.me_login_verify_code_edit, this, false);
            }
            textView.setMaxLines(1);
            textView.setGravity(Gravity.CENTER);
            // Limits each box to one character.
            textView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            textView.setTextColor(boxTextColor);
            // Every box starts with the inactive look.
            textView.setSelected(true);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, boxTextSize);
            if (boxBackgroundRes > 0) {
                textView.setBackgroundResource(boxBackgroundRes);
            }
            textView.setLayoutParams(new FrameLayout.LayoutParams(boxWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            textView.setOnClickListener(this);
            textViews.add(textView);
            addView(textView);
        }
        // The editor is one box wide, so it covers exactly one box at a time.
        editText = (MonitorDelEditText) layoutInflater.inflate(R.layout.item_input_car, this, false);
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(boxWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        editText.setLayoutParams(layoutParams);
        editText.addTextChangedListener(textWatcher);
        editText.setOnDelClickedListener(this);
        addView(editText);
        setOnClickListener(this);
    }

    public boolean hasEditFocus() {
        return editText != null && editText.hasFocus();
    }

    @Override
    public void onClick(View v) {
        CydeZaHelp.trackClick(v);
        // Clicking the frame or any box forces the keyboard open on the editor and puts the caret
        // at the end of its text.
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        editText.requestFocus();
        editText.setSelection(editText.getText().length());
        focusMode = true;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int parentWidth = getWidth();
        LogUtils.log("InputCarNumView", "" + boxSpacing);
        if (boxSpacing == 0) {
            // Integer division spreads the leftover width over the gaps. For example, width 700,
            // padding 20 and 20, boxWidth 80, boxCount 8 gives (700 - 640 - 40) / 7 = 2.
            boxSpacing = (parentWidth - boxWidth * boxCount - getPaddingLeft() - getPaddingRight()) / (boxCount - 1);
        }

        int childCount = getChildCount();
        int childLeft = getPaddingLeft();
        int childTop = getPaddingTop();
        // Boxes are placed at a fixed stride of boxWidth + boxSpacing, ignoring their measured
        // widths.
        for (int i = 0; i < boxCount; i++) {
            View child = textViews.get(i);
            int childHeight = child.getMeasuredHeight();
            child.layout(childLeft, childTop, childLeft + boxWidth, childTop + childHeight);
            childLeft += (boxWidth + boxSpacing);
        }
        // 光标Layout
        childLeft = getPaddingLeft() + currentIndex * (boxWidth + boxSpacing);
        editText.layout(childLeft, childTop, childLeft + boxWidth, childTop + getHeight());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 支持warp content
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
            // For wrap_content, the width becomes all boxes plus the gaps, without padding. For
            // example, 8 boxes of 80 with spacing 10 gives 640 + 70 = 710.
            if (boxWidth > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(boxWidth * boxCount + boxSpacing * (boxCount - 1), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public final void layoutEditText() {
        // Same stride as onLayout. Calling layout directly moves the editor right away without
        // requesting a new layout pass.
        int editLeft = getPaddingLeft() + currentIndex * (boxWidth + boxSpacing);
        editText.layout(editLeft, getPaddingTop(), editLeft + boxWidth, getPaddingTop() + getHeight());
        if (!previewMode && focusMode) {
            textViews.get(currentIndex).setSelected(false);
        }
    }

    public void setEditable(boolean editable) {
    }

    public void setFinishedListener(FinishedListener finishedListener) {
        this.finishedListener = finishedListener;
    }

    public boolean isFocusMode() {
        return focusMode;
    }

    public void setFocusMode(boolean focus) {
        // The active box is unselected whatever value is passed.
        focusMode = focus;
        if (textViews != null && textViews.size() > currentIndex) {
            textViews.get(currentIndex).setSelected(false);
        }
    }

    public void setInputFilter(InputFilter[] inputFilter) {
        editText.setFilters(inputFilter);
    }

    public void setInputType(int type) {
        editText.setInputType(type);
    }

    /**
     * Focus listeners go to the editor, because it is the view that actually gains and loses
     * focus.
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        editText.setOnFocusChangeListener(onFocusChangeListener);
    }

    public void setPreViewMode(boolean preview) {
        this.previewMode = preview;
    }

    /**
     * Fills boxes from the start. Characters beyond the visible box count are ignored.
     */
    public void setString(String verifyCode) {
        int count = lastBoxHidden ? boxCount - 1 : boxCount;
        int i = 0;
        for (; i < count && i < verifyCode.length(); i++) {
            textViews.get(i).setText(String.valueOf(verifyCode.charAt(i)));
            textViews.get(i).setSelected(false);
        }
        // If every visible box was filled, the editor sits on the last one holding its character.
        // Otherwise it sits on the first box not filled. For example, with 7 boxes, "AB12" puts
        // currentIndex at 4.
        if (i == count) {
            currentIndex = i - 1;
            editText.setText(textViews.get(currentIndex).getText());
            if (focusMode) {
                editText.setSelection(editText.getText().length());
            }
        } else {
            currentIndex = i;
        }
        layoutEditText();
    }

    public void setTypeface(Typeface typeface) {
        // Only the boxes get the typeface; the editor keeps its own.
        Iterator<TextView> iterator = textViews.iterator();
        while (iterator.hasNext()) {
            iterator.next().setTypeface(typeface);
        }
    }

    /**
     * onCompleted fires when all visible boxes are filled, onCleared on each delete key, and
     * onChanged after every textWatcher pass.
     */
    public interface FinishedListener {
        void onCompleted(String code);

        void onCleared();

        void onChanged(String code);
    }
}
