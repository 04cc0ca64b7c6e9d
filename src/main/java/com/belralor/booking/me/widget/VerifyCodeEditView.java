/*
 * Splits a verification code into codeLength single-character boxes in a row, configured from XML
 * attributes at construction. One shared TextWatcher moves currentIndex forward as each box fills,
 * and it reports the joined text to OnCodeFilledListener at codeLength characters, or one fewer
 * when completeOnAlmostFull is set. onDelClicked, called from the boxes, walks currentIndex back.
 * When focusAllBoxes is false only the box at currentIndex stays focusable, so input lands in
 * order. onMeasure and onLayout place the boxes at itemWidth with dividerWidth gaps, and derive
 * the gap from the view width when it is zero.
 */
package com.belralor.booking.me.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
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
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.util.DisplayUtils;

import java.util.LinkedList;

public class VerifyCodeEditView extends FrameLayout
        implements MonitorDelEditText.OnDelClickedListener, View.OnClickListener {

    /**
     * One box per code position in display order, the same order as the children added to this
     * layout, which onLayout relies on.
     */
    public LinkedList<EditText> editTexts;

    /** 输入字符串的长度 */
    public int codeLength;
    /** 正在输入的EditText索引 */
    public int currentIndex;
    /** EditText控件背景资源 */
    public int itemBackgroundRes;
    /** EditText控件宽度 */
    public int itemWidth;
    /** EditText控件之间的间隔宽度 */
    public int dividerWidth;
    /** EditText控件textSize */
    public int textSize;
    /** EditText控件textColor */
    public int textColor;
    /** EditText控件样式 */
    public int itemLayoutRes;
    /** 是否可编辑标识 */
    public boolean editableFlag;
    /** 是否绘制divider */
    public boolean drawDividers;
    /** EditText控件之间的分割线 */
    public Paint dividerPaint;
    /** 必要时，每个框都获得焦点（可输入），而不是在输入一个短信验证码之后后一个框才获得焦点（可输入） */
    public boolean focusAllBoxes;
    /** 完成时的回调监听 */
    public OnCodeFilledListener finishedListener;
    /** 输入长度比码数少一位时也触发回调 */
    public boolean completeOnAlmostFull = false;


    public interface OnCodeFilledListener {
        void onCodeComplete(String code);
    }

    /**
     * 构造函数，不医用此参数
     * @param context 上下文环境
     */
    public VerifyCodeEditView(@NonNull Context context) {
        this(context, null);
    }


    /**
     * 构造函数，用于在布局文件中实例化控件
     * @param context 上下文环境
     * @param attrs 控件属性集合
     */
    public VerifyCodeEditView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    /**
     * 在控件实例化时由系统调用，如果控件需要支持attrs.xml中定义的控件属性，需要在该函数中根据控件属性集合解出实际值。
     * 该函数完成后，view就获取到了attrs.xml中控件支持的属性。
     * @param context 上下文环境
     * @param attrs 控件属性集合
     * @param defStyleAttr 属性集合
     */
    public VerifyCodeEditView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read by raw index into this styleable array, so each index must match the
        // attribute order in the VerifyCodeEditView declaration; a codeLength of 0 creates no
        // boxes.
        TypedArray typedArray = context
                .obtainStyledAttributes(attrs, R.styleable.VerifyCodeEditView);

        // 获取 VerifyCodeEditView 的属性
        codeLength = typedArray.getInt(9, 0);
        itemBackgroundRes = typedArray.getResourceId(2, 0);
        itemWidth = typedArray.getDimensionPixelSize(4, 0);
        dividerWidth = typedArray.getDimensionPixelSize(1, 0);
        textSize = typedArray.getDimensionPixelSize(3, 0);
        textColor = typedArray.getColor(0, Color.BLACK);
        editableFlag = typedArray.getBoolean(5, true);
        focusAllBoxes = typedArray.getBoolean(8, true);
        itemLayoutRes = typedArray.getResourceId(6, 0);
        drawDividers = typedArray.getBoolean(7, false);

        initViews();
    }


    /**
     * 在自定义View中初始化所需要的View
     */
    public final void initViews() {
        // dividerPaint
        if (drawDividers) {
            // 获取分割线的画笔，并设置颜色
            dividerPaint = new Paint();
            dividerPaint.setColor(getContext().getResources().getColor(R.color.color_divider));
            dividerPaint.setStyle(Paint.Style.FILL);
            dividerPaint.setAntiAlias(true);
        }

        editTexts = new LinkedList<>();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < codeLength; i++) {
            MonitorDelEditText editText;
            // 如果xml里面有属性值，根据属性值的id来inflater布局
            if (itemLayoutRes > 0) {
                // The inflated root must be a MonitorDelEditText or the cast throws; it is
                // inflated unattached so its layout params can be replaced below before addView.
                editText = (MonitorDelEditText) inflater.inflate(itemLayoutRes, this, false);
            } else {
                editText = (MonitorDelEditText) inflater.inflate(R.layout.me_login_verify_code_edit, this, false);
            }
            editText.setMaxLines(1);
            // 设置EditText对齐布局
            editText.setGravity(Gravity.CENTER);
            // 设置EditText输入字符数上限为1
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            // 设置EditText文字属性
            editText.setTextColor(textColor);
            // textSize was read as a pixel dimension, so it is applied in pixels rather than
            // scaled again as sp.
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            // 设置EditText的背景资源
            if (itemBackgroundRes > 0) {
                editText.setBackgroundResource(itemBackgroundRes);
            }
            // 添加文字变动监控
            editText.addTextChangedListener(textWatcher);
            // 设置EditText宽度
            LayoutParams layoutParams = new LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            // 设置EditText的删除监控
            editText.setOnDelClickedListener(this);
            editText.setLayoutParams(layoutParams);
            // 若开启”必要时填充所有框“，则所有框都是可码数的；否则初始化时，只有第一个框是可填数的。
            if (!focusAllBoxes) {
                if (i != 0) {
                    editText.setFocusable(false);
                    editText.setFocusableInTouchMode(false);
                }
            }
            editTexts.add(editText);
            // 添加进VerifyCodeEditView中
            this.addView(editText);
        }
        // 添加自定义View的监听
        setOnClickListener(this);
    }

    /**
     * 监听文字变动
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
            // The watcher is shared by every box and acts on currentIndex, not on the box that
            // changed. It advances only while currentIndex is below the last box, so a filled last
            // box falls through to the else branch.
            if (!TextUtils.isEmpty(s) && currentIndex < codeLength - 1) {
                editTexts.get(currentIndex).setSelected(true);
                // 如果focusAllBoxes=false，在输入下一个字符之前需要关闭本EditText。
                if (!focusAllBoxes) {
                    editTexts.get(currentIndex).setFocusable(false);
                    editTexts.get(currentIndex).setFocusableInTouchMode(false);
                }
                currentIndex++;

                // With focusAllBoxes false, this re-enables the next box that initViews or
                // onDelClicked made unfocusable.
                editTexts.get(currentIndex).setFocusable(true);
                editTexts.get(currentIndex).setFocusableInTouchMode(true);
                editTexts.get(currentIndex).requestFocus();
            } else {
                // 取消当前输入框的选中状态
                editTexts.get(currentIndex).setSelected(false);
            }

            // 比较输入了几个数字
            StringBuilder stringBuffer = new StringBuilder();
            // Empty boxes add nothing, so the joined length counts only filled boxes.
            for (EditText editText : editTexts) {
                stringBuffer.append(editText.getText());
            }

            // && binds tighter than ||, so the check reads: length equals codeLength, or length
            // equals codeLength - 1 with completeOnAlmostFull. With codeLength 4, "123" fires only
            // with the flag, and "1234" always fires when a listener is set.
            inputText = stringBuffer.toString();
            // 控件里输入的字符长度等于用户设置码数，调用回调
            if ((inputText.length() == codeLength || inputText.length() == codeLength - 1 && completeOnAlmostFull) && finishedListener != null) {
                finishedListener.onCodeComplete(inputText);
            }
        }
    };

    public void setFinishedListener(OnCodeFilledListener listener) {
        this.finishedListener = listener;
    }

    /**
     * 删除键回调监听，当前输入框为空时，清空前一个输入框并移回焦点
     */
    @Override
    public void onDelClicked() {
        // Acts only when the current box is already empty and is not the first. For example, with
        // currentIndex 2 and box 2 empty, box 1 is cleared and becomes current; clearing it runs
        // the watcher, whose else branch deselects box 1.
        if (TextUtils.isEmpty(editTexts.get(currentIndex).getText()) && currentIndex > 0
                && currentIndex < codeLength) {
            // 删除前一个输入框内容
            editTexts.get(--currentIndex).setText("");

            // 获取当前输入框的焦点
            editTexts.get(currentIndex).setFocusableInTouchMode(true);
            editTexts.get(currentIndex).setFocusable(true);
            editTexts.get(currentIndex).requestFocus();
            // 在不允许全部输入框同时获取焦点（focusAllBoxes=false）下，下一个输入框还有键盘焦点，需要强行设置
            if (!focusAllBoxes) {
                editTexts.get(currentIndex + 1).setFocusable(false);
                editTexts.get(currentIndex + 1).setFocusableInTouchMode(false);
            }
        }
    }

    /** 获取当前正在输入的EditText控件 */
    public EditText getCurrentEditText() {
        return editTexts.get(currentIndex);
    }

    /**
     * 获取用户输入的验证码信息
     * @return 验证码字符串
     */
    public String getText() {
        StringBuilder buffer = new StringBuilder();
        // Reads exactly codeLength boxes directly, so the result does not depend on the watcher
        // having run.
        for (int i = 0; i < codeLength; i++) {
            buffer.append(editTexts.get(i).getText());
        }
        return buffer.toString();
    }

    /**
     * 重置所有输入框，并获取焦点弹出键盘
     */
    public void reset() {
        // Each setText("") runs the watcher while currentIndex still holds its old value; the
        // index is reset only after the loop.
        for (EditText editText : editTexts) {
            editText.setText("");
            editText.setSelected(false);
        }
        // 设置输入框索引为0，并获取输入框焦点
        currentIndex = 0;
        // Expects at least one box; with codeLength 0 there is no box 0.
        editTexts.get(0).setFocusableInTouchMode(true);
        editTexts.get(0).setFocusable(true);

        if (!focusAllBoxes) {
            for (int i = 1; i < codeLength; i++) {
                editTexts.get(i).setFocusable(false);
                editTexts.get(i).setFocusableInTouchMode(false);
            }
        }

        DisplayUtils.focusAndShowKeyboard(editTexts.get(0));
    }

    public String inputText;

    /**
     * 点击本控件时，为当前输入框弹出软键盘
     * @param v 被点击的View
     */
    @Override
    public void onClick(View v) {
        CydeZaHelp.a(v);
        // A tap reopens the keyboard only once input has moved past the first box; at index 0
        // nothing happens here.
        if (currentIndex > 0 && currentIndex < codeLength) {
            DisplayUtils.focusAndShowKeyboard(editTexts.get(currentIndex));
        }
    }

    /**
     * 绘制VerifyCodeEditView中的分割线
     * @param canvas 画布
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawDividers) {
            // Draws one divider per gap, so the last child is skipped. Each line runs from a
            // child's right edge at the top to dividerWidth further right at the child's bottom,
            // using the dividerPaint that exists only when drawDividers is set.
            for (int i = 0; i < this.getChildCount() - 1; i++) {
                View child = this.getChildAt(i);
                float startX;
                float startY;
                if (child == null) {
                    startX = this.getWidth() - this.getPaddingRight();
                    startY = this.getHeight() - this.getPaddingBottom();
                } else {
                    startX = child.getRight();
                    startY = child.getBottom();
                }
                canvas.drawLine(startX, 0, startX + dividerWidth, startY, dividerPaint);
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int viewWidth = this.getWidth();

        // A zero gap is derived once and stored for later layouts and measures: width 600, six
        // 90-pixel boxes and no padding give (600 - 540) / 5 = 12. This needs codeLength above 1,
        // since integer division by zero throws.
        if (0 == dividerWidth) {
            dividerWidth = (viewWidth - itemWidth * codeLength - getPaddingLeft() - getPaddingRight()) / (codeLength - 1);
        }

        int count = this.getChildCount();

        int startX = 0 + getPaddingLeft();
        // Boxes go left to right from the left padding at their measured height, ignoring the
        // FrameLayout gravity in their params.
        for (int i = 0; i < count; i++) {
            View child = this.getChildAt(i);
            int childHeight = child.getMeasuredHeight();
            child.layout(startX, getPaddingTop(), startX + itemWidth, getPaddingTop() + childHeight);
            startX = startX + itemWidth + dividerWidth;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Under wrap_content the width becomes exactly the boxes plus gaps, without padding: six
        // 90-pixel boxes with a 12-pixel gap give 600. If the gap is still 0 here, the width
        // covers only the boxes.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST && itemWidth > 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(itemWidth * codeLength +
                    dividerWidth * (codeLength - 1), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 外部设置输入框可用不可用，作用于VerifyCodeEditView
     * @param isEnable 是否可编辑
     */
    public void setEditable(boolean isEnable) {
        for (EditText et : editTexts) {
            et.setEnabled(isEnable);
        }
    }

    /**
     * 外部设置验证码输入框的类型，作用于VerifyCodeEditView
     * @param typeface 字体类型
     */
    public void setTypeface(Typeface typeface) {
        for (EditText et : editTexts) {
            et.setTypeface(typeface);
        }
    }

    /**
     * 外部给VerifyCodeEditView赋值验证码
     * @param numString 验证码字符串
     */
    public void setString(String numString) {
        // Fills the first min(length, codeLength) boxes, and boxes past the string keep their
        // text. Each setText runs the shared watcher, so from currentIndex 0 the string "1234" on
        // four boxes moves currentIndex to 3 and fires the callback with "1234".
        for (int i = 0; i < codeLength; i++) {
            if (i < numString.length()) {
                editTexts.get(i).setText(String.valueOf(numString.charAt(i)));
                editTexts.get(i).setSelected(true);
            }
        }
    }

}
