/*
 * Edit field with a clear icon on its right that empties the text when tapped, plus optional
 * styling that changes text size, color and weight with focus. Styled attributes read in the
 * constructor fill the size, color and bold fields, and init picks the icon and the initial size.
 * While attached, the view listens to its own text. Focus changes and text changes both decide
 * whether the icon shows, and touch handling clears the text when a finger lifts over the icon.
 */
package com.belralor.booking.me.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.belralor.booking.R;

public class CleanEditText extends AppCompatEditText implements TextWatcher {

    /**
     * Set through setCallBack and invoked from onTouchEvent when a finger lifts.
     */
    public OnClearListener callback =null;

    /**
     * Kept even while hidden, so setClearIconVisible(true) can put it back.
     */
    public Drawable clearIcon;      //右边删除的图标


    public int unfocusedTextSize;     //失去焦点字体大小
    public int focusedTextSize;      //获取焦点字体大小
    public int unfocusedTextColor;    //失去焦点字体颜色

    public int focusedTextColor;      //获取焦点字体颜色
    public boolean boldTextEnabled;      //输入字体是否加粗

    public interface OnClearListener {
        void onClear();
    }

    public CleanEditText(Context context) {
        this(context, null);
    }

    public CleanEditText(Context context, AttributeSet attrs) {
        // Delegating with the platform edit text style keeps the default EditText look when no
        // style is given.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CleanEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CleanEditText);
        // A value of 0 for either size means that focus state leaves the text size alone.
        unfocusedTextSize = ta.getInt(4, 0);
        focusedTextSize = ta.getInt(1, 0);
        unfocusedTextColor = ta.getColor(3, 0);
        focusedTextColor = ta.getColor(0, 0);
        boldTextEnabled = ta.getBoolean(2, false);
        // Recycling returns the TypedArray to the system; the fields already hold the values read.
        ta.recycle();

        init(context);
    }

    /**
     * 初始化，获取EditText的DrawableRight,如果没有设置我们就使用默认的图片
     */
    public final void init(Context context) {
        // 允许长按
        setLongClickable(true);
        // 获取EditText的DrawableRight,假如没有设置我们就使用默认的图片
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            // The default icon needs explicit bounds because setCompoundDrawables draws a drawable
            // with the bounds it already has.
            clearIcon = context.getResources().getDrawable(R.drawable.eliminate_input_sign);
            // 设置图片的位置
            clearIcon.setBounds(0, 0, clearIcon.getMinimumWidth(), clearIcon.getMinimumHeight());
        } else if (TextUtils.isEmpty(getText())) {
            // An icon supplied from XML is hidden until there is text to clear.
            setClearIconVisible(false);
        }

        if (focusedTextSize > 0 && isFocused()) {
            setTextSize(focusedTextSize);
        }
        if (unfocusedTextSize > 0 && !isFocused()) {
            setTextSize(unfocusedTextSize);
        }
    }

    @Override
    public void onAttachedToWindow() {
        // Registering on attach and removing on detach keeps one registration per attachment, so
        // reattaching does not stack duplicate listeners.
        super.onAttachedToWindow();
        // 设置输入框里面内容发生改变的监听
        addTextChangedListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        removeTextChangedListener(this);
        super.onDetachedFromWindow();
    }

    /**
     * 当CleanEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
     */

    @Override
    public void onFocusChanged(boolean focused,int direction,Rect previouslyFocusedRect){
        super.onFocusChanged(focused,direction,previouslyFocusedRect);
        if(focused){
            if(!TextUtils.isEmpty(getText())){
                setClearIconVisible(true);
            }

            // With a focused size configured, gaining focus also applies the focused color and a
            // bold face.
            if(focusedTextSize>0){
                setTextSize(focusedTextSize);
                setTextColor(focusedTextColor);
                setTypeface(Typeface.DEFAULT_BOLD);
            }
            // When bold input is enabled this runs last and overrides the face: bold with text,
            // normal when empty.
            if(boldTextEnabled){
                if(!TextUtils.isEmpty(getText())){
                    setTypeface(Typeface.DEFAULT_BOLD);
                }else{
                    setTypeface(Typeface.DEFAULT);
                }
            }
        }else{
            if(unfocusedTextSize>0){
                setTypeface(Typeface.DEFAULT);
                setTextSize(unfocusedTextSize);
                setTextColor(unfocusedTextColor);
            }
            // Losing focus always hides the icon, whatever the text.
            setClearIconVisible(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s){
        // Icon visibility follows the text only while focused; edits made while unfocused leave it
        // as it was.
        if(isFocused()){
            // The location-loading placeholder text keeps the icon hidden even though the field is
            // not empty.
            if(!TextUtils.isEmpty(s)&&"正在获取当前位置...".equals(s.toString())){
                setClearIconVisible(false);
            }else if(!TextUtils.isEmpty(s)){
                setClearIconVisible(true);
            }else{
                setClearIconVisible(false);
            }
        }

        if(boldTextEnabled&&isFocusable()){
            if(!TextUtils.isEmpty(getText())){
                setTypeface(Typeface.DEFAULT_BOLD);
            }else{
                setTypeface(Typeface.DEFAULT);
            }
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after){

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count){

    }


    /**
     * 用抬起的位置来模拟点击事件：
     * 当位置在 EditText的宽度 - 右侧总内边距 和
     * EditText的宽度 - 右内边距之间我们就算点击了图标，
     * 竖直方向就没有考虑
     */
    @Override
    public boolean onTouchEvent(MotionEvent event){
        if(event.getAction()==MotionEvent.ACTION_UP){
            // Only the icon's current presence is checked, so taps on the area of a hidden icon do
            // not clear the text.
            if(getCompoundDrawables()[2]!=null){
                // Example: with width 300, right padding 10 and total right padding 50 for a
                // 40-wide icon, a lift at x between 250 and 290 clears the text.
                boolean limitX=event.getX()>(getWidth()-getTotalPaddingRight())
                        &&(event.getX()<(getWidth()-getPaddingRight()));
                if(limitX){
                    // Clearing fires afterTextChanged, which hides the icon when the field is
                    // focused.
                    setText("");
                }
            }
            if(callback!=null){
                callback.onClear();
            }
        }

        // The event still reaches the base class, so normal focus and cursor handling keep
        // working.
        return super.onTouchEvent(event);
    }

    /**
     * Applies the focused size, color and bold face regardless of the current focus.
     */
    public void setNoFocusedBigTextSize() {
        setTextSize(focusedTextSize);
        setTextColor(focusedTextColor);
        setTypeface(Typeface.DEFAULT_BOLD);

    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText
     * 绘制上去
     * @param visible 是否显示
     */
    public void setClearIconVisible(boolean visible){
        Drawable right = visible ? clearIcon : null;
        // Index 2 is the right drawable; the left, top and bottom drawables are passed back
        // unchanged.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right,
                getCompoundDrawables()[3]);
    }

    /**
     * 设置回调
     */
    public void setCallBack(OnClearListener callBack){
        callback = callBack;
    }


}
