/*
 * Builds a title bar by inflating a fixed layout into itself, then sets up the title and
 * right-hand text from XML attributes and routes clicks on the back icon and right text to
 * optional listeners. Every constructor runs the same setup once. After that, the public setters
 * change the text, visibility, typeface, colour and transparency of the inflated child views. The
 * background view can be made taller to leave room for a status bar, but never shorter than a 68
 * dp floor. Listeners are read at click time, so they may be set after construction.
 */
package com.belralor.booking.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import app.util2.ScreenUtil;

public class CommonTopTitleBar extends FrameLayout {
    public Context context;
    /**
     * Floor for the background view height in dp. Both height setters convert it with
     * ScreenUtil.dpToPxInt and compare in pixels.
     */
    public static final int BG_TITLE_VIEW_MIN_HEIGHT_DP = 68;//背景title View的最小高度

    /**
     * Read on each back-icon click. If it is null, the click is only passed to
     * CydeZaHelp.trackViewClick.
     */
    public OnBackClickListener backClickListener;
    public OnRightTextClickListener rightTextClickListener;

    /**
     * Filled by ButterKnife.bind in initView, so these fields are null before that call.
     */
    @BindView(R.id.rootView)
    FrameLayout rootView;
    @BindView(R.id.bg_title_view)
    View bg_title_view;
    @BindView(R.id.ll_title)
    LinearLayout ll_title;
    @BindView(R.id.iv_back)
    ImageView iv_back;

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_right_text)
    TextView tv_right_text;
    @BindView(R.id.view_line)
    View view_line;
    public interface OnBackClickListener{
        void onBackClick();
    }
    public interface OnRightTextClickListener{
        void onRightTextClick();
    }

    public CommonTopTitleBar(Context context) {
        super(context);
        initView(context,null);
    }

    public CommonTopTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public CommonTopTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    /**
     * Shared by all three constructors. Inflating with this as root attaches the layout and
     * returns this bar, so the bind call uses the bar as both target and view source. Binding must
     * come before any bound field is used below.
     */
    public final void initView(Context context, AttributeSet attrs){
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_common_top_title_bar,this);
        ButterKnife.bind(rootView);


        // Attributes are read by index position in the TopTitleBarView styleable. A null
        // AttributeSet, as from the one-argument constructor, gives all defaults: no title or
        // right text, right text visible, 14 sp converted to pixels, and colour #1C1F21.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TopTitleBarView);
        String titleText = typedArray.getString(4);
        String rightText  = typedArray.getString(2);
        boolean isRightTextVisible = typedArray.getBoolean(3,true);
        int rightTextSize = typedArray.getDimensionPixelSize(1, ScreenUtil.spToPx(context,14));
        int rightTextColor = typedArray.getColor(0, Color.parseColor("#1C1F21"));

        // Every value is copied into a local before recycling, because the TypedArray must not be
        // read afterwards.
        typedArray.recycle();
        // The size is already in pixels, so it is applied in PX units to avoid scaling it a second
        // time.
        tv_right_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,rightTextSize);//设置字号
        tv_right_text.setTextColor(rightTextColor);//设置字体颜色


        //判断标题文字
        if (!TextUtils.isEmpty(titleText)){
            // Null or empty title text leaves whatever text the inflated layout defines.
            tv_title.setText(titleText);
        }
        //判断右部文字
        if (!TextUtils.isEmpty(rightText)){
            tv_right_text.setText(rightText);
        }
        //判断右部文字是否可见
        if (isRightTextVisible){
            tv_right_text.setVisibility(View.VISIBLE);
        }else {
            tv_right_text.setVisibility(View.GONE);
        }

        iv_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click is first passed to CydeZaHelp.trackViewClick, then forwarded only if
                // a listener is set.
                CydeZaHelp.trackViewClick(v);
                if (null != backClickListener){
                    backClickListener.onBackClick();
                }
            }
        });

        tv_right_text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewClick(v);
                if (null != rightTextClickListener){
                    rightTextClickListener.onRightTextClick();
                }
            }
        });
    }

//---------对外公开的方法------------------------------------------

    /**
     * 改变状态栏高度
     * @param statusBarHeightValue，像素
     */
    public void setStatusBarHeight(int statusBarHeightValue){

        // Zero or negative heights are ignored. The dp floor is added on top, e.g. a 72 px status
        // bar with a 204 px floor gives 276 px, which always passes the check in
        // setBgTitleViewHeight.
        if (statusBarHeightValue > 0){
            new StringBuilder().append("========statusBarHeight:").append(statusBarHeightValue);
            setBgTitleViewHeight(statusBarHeightValue + ScreenUtil.dpToPxInt(context,BG_TITLE_VIEW_MIN_HEIGHT_DP));
        }
    }
    /**
     * 设置bg_title_view的高度实现状态栏高度的变化，heightValue为bg_title_view的高度
     */
    public void setBgTitleViewHeight(int heightValue){
        // A height below the dp floor is dropped without error, and the current height stays.
        if (heightValue < ScreenUtil.dpToPxInt(context,BG_TITLE_VIEW_MIN_HEIGHT_DP)){
            return;
        }
        // The cast needs bg_title_view's parent to be a FrameLayout. Setting the params again
        // triggers a new layout pass.
        LayoutParams layoutParamsBgTitleView = (LayoutParams)bg_title_view.getLayoutParams();
        layoutParamsBgTitleView.height = heightValue;
        bg_title_view.setLayoutParams(layoutParamsBgTitleView);
    }

    public void setOnBackImageViewClickListener(OnBackClickListener onBackImageViewClickListener){
        this.backClickListener = onBackImageViewClickListener;
    }

    public void setOnRightTextViewClickListener(OnRightTextClickListener onRightTextViewClickListener){
        this.rightTextClickListener = onRightTextViewClickListener;
    }

    public void setRightTextStyle(Typeface style){
        tv_right_text.setTypeface(style);
    }
    /**
     * 设置中间标题文本
     */
    public void setTitleText(String textTitle){
        // Null or empty text is ignored, so this cannot clear the title.
        if (!TextUtils.isEmpty(textTitle)){
            tv_title.setText(textTitle);
        }
    }

    /**
     * 设置右文本内容
     */
    public void setRightText(String textRight){
        // Null or empty text is ignored, so the right text cannot be cleared this way.
        if (!TextUtils.isEmpty(textRight)){
            tv_right_text.setText(textRight);
        }
    }

    /**
     * 设置右文本颜色
     */
    public void setRightTextColor(int color){
        tv_right_text.setTextColor(color);
    }

    /**
     * 设置右文本控件显示或隐藏
     */
    public void setRightTextVisible(int visibility){
        // Takes a View visibility constant such as View.GONE and replaces the visibility chosen
        // from XML.
        tv_right_text.setVisibility(visibility);
    }

    /**
     * 设置bg_title_view和分割线的透明度
     * @param alphaValue，标题背景色透明渐变
     */
    public void setBgTitleViewAlpha(float alphaValue){
        // The divider line follows the background alpha, e.g. 0 hides both and 1 shows both fully.
        // setViewLineAlpha changes only the line.
        bg_title_view.setAlpha(alphaValue);
        view_line.setAlpha(alphaValue);
    }
    public void setViewLineAlpha(float alphaValue){
        view_line.setAlpha(alphaValue);
    }
}
