/*
 * Builds a bottom bar from an inflated layout that holds a back icon, a right-hand action and a
 * shadow plus background strip. The right-hand action is shown either as a plain text view or as a
 * loading button. Each constructor calls initView, which binds the child views, reads the custom
 * attributes, applies them and wires click handlers that forward to the two listener fields at
 * click time. The needLoading flag decides which right-hand view carries the text, and
 * getRightText, setRightText and setNeedLoading all branch on it.
 */
package com.belralor.booking.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.me.widget.LoadingButton;
import app.util2.ScreenUtil;

public class BottomNavigationBar extends LinearLayout
{
    /**
     * rootView
     */
    @BindView(R.id.rootView)
    LinearLayout rootView;
    /**
     * 返回
     */
    @BindView(R.id.iv_back)
    ImageView     iv_back;
    /**
     * 文字
     */
    @BindView(R.id.tv_right_text)
    TextView      tv_right_text;
    /**
     * 阴影
     */
    @BindView(R.id.shadow_bottom)
    View          shadow_bottom;
    /**
     * 背景
     */
    @BindView(R.id.bg_bottom)
    View          bg_bottom;

    /**
     * Loading-mode counterpart of tv_right_text; once a non-empty right text is applied, only one
     * of the two is visible.
     */
    @BindView(R.id.loadind_btn)
    LoadingButton loadind_btn;

    /**
     * Stored by initView for later use: setRightTextViewHeight converts dp with it and
     * setRightTextEnable loads drawables with it.
     */
    public Context              context;
    /**
     * 右侧是否使用加载按钮
     */
    public boolean              needLoading;

    /**
     * Read when the back icon is clicked, so it may be set or replaced at any time after
     * construction; null makes the click do nothing.
     */
    public OnBackImageClickListener backImageClickListener;

    /**
     * Shared by the text view and the loading button, so clicks on whichever one is visible end up
     * here.
     */
    public OnRightTextClickListener rightTextClickListener;

    /**
     * 返回按钮被点击的监听接口
     */
    public interface OnBackImageClickListener
    {
        void onBackClick();
    }

    /**
     * 右文字按钮被点击的监听接口
     */
    public interface OnRightTextClickListener
    {
        void onRightTextClick();
    }

    public BottomNavigationBar(Context context)
    {
        super(context);
        initView(context, null);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context, attrs);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Runs from every constructor; the one-argument form passes null attrs, and then each
     * attribute falls back to the default given beside its read.
     */
    public final void initView(Context context, AttributeSet attrs)
    {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // With this as the root, the layout's children are attached to the bar itself and v is the
        // bar.
        View v = inflater.inflate(R.layout.layout_bottom_navigation_bar, this);

        // Fills the @BindView fields through BottomNavigationBar_ViewBinding; every later step
        // uses those fields, so this must come before any child view is touched.
        ButterKnife.bind(v);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BottomNavigationBarView);

        // Falls back to the bundled back icon when the attribute is absent.
        int back_src = typedArray.getResourceId(R.styleable.BottomNavigationBarView_back_src, R.drawable.icon_bottom_back_72);

        // Zero stands for no background attribute; the check further down then keeps whatever the
        // layout set.
        int right_text_background = typedArray.getResourceId(R.styleable.BottomNavigationBarView_right_text_background,
                0);

        String rightText = typedArray.getString(R.styleable.BottomNavigationBarView_right_text);

        // getDimension returns pixels as a float, and the int cast drops the fraction.
        int rootViewPaddingLeft = (int) typedArray.getDimension(R.styleable.BottomNavigationBarView_rootViewPaddingLeft,
                ScreenUtil.dpToPxInt(context, 0));

        int rootViewPaddingRight = (int) typedArray.getDimension(R.styleable.BottomNavigationBarView_rootViewPaddingRight,
                ScreenUtil.dpToPxInt(context, 16));

        int rootViewPaddingBottom = (int) typedArray.getDimension(R.styleable.BottomNavigationBarView_rootViewPaddingBottom,
                ScreenUtil.dpToPxInt(context, 12));

        int rootViewPaddingTop = (int) typedArray.getDimension(R.styleable.BottomNavigationBarView_rootViewPaddingTop,
                ScreenUtil.dpToPxInt(context, 0));

        // The default left margin is negative, pulling the text 4dp left of its normal position.
        int rightText_margin_left = (int) typedArray.getDimension(R.styleable.BottomNavigationBarView_rightText_margin_left,
                ScreenUtil.dpToPxInt(context, -4));

        int rightText_margin_top = (int) typedArray.getDimension(R.styleable.BottomNavigationBarView_rightText_margin_top,
                ScreenUtil.dpToPxInt(context, 10));

        // Read as whole pixels, which is why it is applied with COMPLEX_UNIT_PX below rather than
        // as sp.
        int rightText_size = typedArray.getDimensionPixelSize(R.styleable.BottomNavigationBarView_rightText_size,
                ScreenUtil.spToPx(context, 20));

        int rightText_color = typedArray.getColor(R.styleable.BottomNavigationBarView_rightText_color,
                Color.parseColor("#FFFFFF"));

        // Raw styleable indices 2, 1 and 3 supply the shadow, back-button and loading flags;
        // shadow and loading default to off, back defaults to on.
        boolean showShadow = typedArray.getBoolean(2, false);

        boolean showBack = typedArray.getBoolean(1, true);

        needLoading = typedArray.getBoolean(3, false);

        // No attribute may be read after this call.
        typedArray.recycle();//销毁

        // Goes through the public setters, so attribute-driven setup and later code-driven changes
        // share the same logic.
        setBgShadowVisiable(showShadow);
        setBackVisible(showBack);
        //设置rootView内边距和右边文字
        rootView.setPadding(rootViewPaddingLeft, rootViewPaddingTop, rootViewPaddingRight,
                rootViewPaddingBottom);
        tv_right_text.setTextColor(rightText_color);
        tv_right_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightText_size);
        // Both margin setters cast tv_right_text's layout params to MarginLayoutParams, so the
        // text view must sit in a parent that supplies them.
        setRightTextLeftMargin(rightText_margin_left);
        setRightTextTopMargin(rightText_margin_top);

        if (back_src > 0)
            iv_back.setImageResource(back_src);
        if (right_text_background > 0)
            tv_right_text.setBackgroundResource(right_text_background);
        // Same branching as setRightText: the text goes to the loading button or to the text view
        // according to needLoading, and an empty or missing text hides both.
        if (!TextUtils.isEmpty(rightText)) {
            if(needLoading){
                loadind_btn.setText(rightText);
                loadind_btn.setVisibility(VISIBLE);
                tv_right_text.setVisibility(GONE);
            }else{
                tv_right_text.setText(rightText);
                tv_right_text.setVisibility(VISIBLE);
                loadind_btn.setVisibility(GONE);
            }
        } else {
            tv_right_text.setVisibility(GONE);
            loadind_btn.setVisibility(GONE);
        }

        iv_back.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                CydeZaHelp.a(view);
                if (backImageClickListener != null) {
                    backImageClickListener.onBackClick();
                }
            }
        });

        // The text view and the loading button both report to rightTextClickListener, so callers
        // need not know which mode is active.
        tv_right_text.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                CydeZaHelp.a(view);
                if (rightTextClickListener != null) {
                    rightTextClickListener.onRightTextClick();
                }
            }
        });
        loadind_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                CydeZaHelp.a(view);
                if (rightTextClickListener != null) {
                    rightTextClickListener.onRightTextClick();
                }
            }
        });

    }

    /**
     * Reads from whichever view needLoading selects; after an empty text has hidden both views, it
     * returns whatever that view last held.
     */
    public String getRightText() {
        if(needLoading){
            return loadind_btn.getText().toString();
        }else {
            return tv_right_text.getText().toString();
        }
    }

    public void setBackImageResource(int resId)
    {
        iv_back.setImageResource(resId);
    }

    //设置右文本
    public void setRightText(String text)
    {
        // An empty or null string hides both right-hand views without clearing their old text.
        // Otherwise the text goes to the active view, which is shown while the other is hidden.
        if (!TextUtils.isEmpty(text)) {
            if(needLoading){
                loadind_btn.setText(text);
                loadind_btn.setVisibility(VISIBLE);
                tv_right_text.setVisibility(GONE);
            }else{
                tv_right_text.setText(text);
                tv_right_text.setVisibility(VISIBLE);
                loadind_btn.setVisibility(GONE);
            }
        } else {
            tv_right_text.setVisibility(GONE);
            loadind_btn.setVisibility(GONE);
        }
    }

    public void setRightTextTopMargin(int rightText_margin_top)
    {
        // Reuses the existing params object; setLayoutParams makes the new margin take effect on
        // the next layout.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tv_right_text.getLayoutParams();
        layoutParams.topMargin = rightText_margin_top;
        tv_right_text.setLayoutParams(layoutParams);
    }

    /**
     * 设置rootView的Padding
     *
     * @param bottomPadding
     */
    public void setRootViewPadding(int leftPadding, int topPadding, int rightPadding, int bottomPadding)
    {
        rootView.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
    }

    /**
     * 右文本间距
     *
     * @param rightText_margin_left
     */
    public void setRightTextLeftMargin(int rightText_margin_left)
    {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tv_right_text.getLayoutParams();
        layoutParams.leftMargin = rightText_margin_left;
        tv_right_text.setLayoutParams(layoutParams);
    }

    /**
     * 右文本高度(dp)
     *
     * @param rightTextViewHeight
     */
    public void setRightTextViewHeight(int rightTextViewHeight)
    {
        // This cast needs the text view's parent to be a LinearLayout; the argument is taken in dp
        // and converted with the stored context.
        LinearLayout.LayoutParams layoutParams = (LayoutParams) tv_right_text.getLayoutParams();
        layoutParams.height = ScreenUtil.dpToPxInt(context, rightTextViewHeight);
        tv_right_text.setLayoutParams(layoutParams);
    }

    /**
     * 右文本字体大小
     *
     * @param textSize
     */
    public void setRightTextSize(int textSize)
    {

        // Unlike initView, which applies a pixel size, this treats the argument as sp.
        tv_right_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    public void setRightTextEnable(boolean enable)
    {

        // Only tv_right_text changes here, and setRightEnabled handles the loading button instead.
        // Each branch also swaps the background drawable, overriding anything set through
        // setRightTextBackgroundResource.
        if (enable) {
            tv_right_text.setClickable(true);
            tv_right_text.setEnabled(true);
            tv_right_text.setBackground(ContextCompat.getDrawable(context, R.drawable.public_dialog_square_button_bg_r28_style));
        } else {
            tv_right_text.setClickable(false);
            tv_right_text.setEnabled(false);
            tv_right_text.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_shape_ced5dc_r28));
        }
    }

    /**
     * 右文本颜色
     *
     * @param color
     */
    public void setRightTextColor(int color)
    {
        tv_right_text.setTextColor(color);
    }

    public void setRightTextBottomMargin(int rightText_margin_bottom)
    {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tv_right_text.getLayoutParams();
        layoutParams.bottomMargin = rightText_margin_bottom;
        tv_right_text.setLayoutParams(layoutParams);
    }

    /**
     * 右文本图片底色
     *
     * @param resId
     */
    public void setRightTextBackgroundResource(int resId)
    {
        tv_right_text.setBackgroundResource(resId);
    }

    /**
     * Targets the loading button, not the text view that setRightTextBackgroundResource changes.
     */
    public void setRightBackground(Drawable drawable){
        loadind_btn.setBackground(drawable);
    }

    /**
     * 右文本内边距
     *
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void setRightTextPadding(int left, int top, int right, int bottom)
    {
        tv_right_text.setPadding(left, top, right, bottom);
    }

    public void setOnRightTextViewClickListener(OnRightTextClickListener onRightTextViewClickListener)
    {
        this.rightTextClickListener = onRightTextViewClickListener;
    }

    public void setOnBackImageViewClickListener(OnBackImageClickListener onBackImageViewClickListener)
    {
        this.backImageClickListener = onBackImageViewClickListener;
    }

    /**
     * 是否显示阴影
     *
     * @param needShowShadow
     */
    public void setBgShadowVisiable(boolean needShowShadow)
    {

        // The shadow and the bottom background are shown or hidden together.
        shadow_bottom.setVisibility(needShowShadow ? VISIBLE : GONE);
        bg_bottom.setVisibility(needShowShadow ? VISIBLE : GONE);
    }

    /**
     * 阴影背景色
     *
     * @param resId
     */
    public void setBgShadowResource(int resId)
    {
        shadow_bottom.setBackgroundResource(resId);
    }

    /**
     * 是否显示返回按钮
     *
     * @param needShowBack
     */
    public void setBackVisible(boolean needShowBack)
    {
        iv_back.setVisibility(needShowBack ? VISIBLE : GONE);
    }

    /**
     * 底色
     *
     * @param resId
     */
    public void setBgBottomResource(int resId)
    {
        bg_bottom.setBackgroundResource(resId);
    }

    /**
     * The text is read before the flag changes, so it comes from the view that was active;
     * re-applying it then moves it to the newly selected view. Reading after the flip would take
     * the text from the other view, which may hold stale text or none.
     */
    public void setNeedLoading(boolean needLoading){
        String text = getRightText();
        this.needLoading = needLoading;
        setRightText(text);
    }

    /**
     * 设置加载状态
     *
     */

    public void setLoading(boolean loading){
        // Acts only on the loading button, so it has a visible effect only while needLoading is
        // true and a right text is set.
        loadind_btn.setLoading(loading);
    }

    /**
     * 设置点亮状态
     *
     */

    public void setRightEnabled(boolean enable){
        // Acts only on the loading button; setRightTextEnable covers the text view.
        loadind_btn.setEnabled(enable);
    }

}
