/*
 * Builds an app bar that inflates a collapsing layout containing a Toolbar, a right-hand text and
 * an extra image button, all styled from XML attributes. The title is bold and appears in both the
 * expanded and the collapsed state. An offset listener, registered in the constructor, turns
 * AppBarLayout scroll offsets into an expanded flag. It also shows or hides an optional bottom
 * divider and notifies the state and shadow listeners. The divider is appended in onFinishInflate,
 * after the XML children exist, so it stays the last child. The listener setters take
 * CommonToolBar's interface types, so one listener implementation serves both bars.
 */
package com.belralor.booking.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.Toolbar;

import com.belralor.booking.R;
import app.util2.ScreenUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * description ：
 * 该toolBar继承了AppBarLayout
 * 其中包含了滚动是hugui的toolbar以及非滚动的toolbar。
 * 并提供了相关的设置接口
 */
public class CommonTitleBar extends AppBarLayout {

    /**
     * Read from the styleable in the constructor with a default of true. It is only checked in
     * onFinishInflate, to decide whether the divider is added.
     */
    private boolean showDivider;

    private int titleTextAppearance;

    private int titleColor;

    /**
     * Starts true to match an expanded bar. It becomes false only when the offset listener sees a
     * full collapse, and true again on offset 0 or on any setExpanded(true) call.
     */
    private boolean expanded = true;

    private Toolbar toolbar;

    private CollapsingToolbarLayout collapsingToolbar;

    /**
     * Receives every raw offset before the expand and collapse checks run; when null, offsets are
     * only used internally.
     */
    private CommonToolBar.OffsetListener offsetListener;

    private TextView rightText;

    /**
     * Stays null when showDivider is false or before onFinishInflate has run, which is why the
     * offset listener null-checks it.
     */
    private View divider;

    private CommonToolBar.StateChangedListener stateChangedListener;

    private CommonToolBar.ShadowVisibilityListener shadowVisibilityListener;

    private ImageView upExtraButton;

    /**
     * Does nothing when the inflated layout has no ivExtra view.
     */
    public void setUpExtraButtonIcon(@DrawableRes int resId) {
        if (null != upExtraButton) {
            upExtraButton.setImageResource(resId);
        }
    }

    public CollapsingToolbarLayout getCollapsingToolbarLayout() {
        return collapsingToolbar;
    }

    public TextView getRightText() {
        return this.rightText;
    }

    public View getUpExtraButton() {
        return this.upExtraButton;
    }

    public interface OffsetListener {
        void onOffsetChanged2(int verticalOffset);

    }

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by position in the CommonTitleBar styleable array, so each index
        // here must match that array's declared order. The array is recycled right after the last
        // read, before any view work starts.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleBar);
        showDivider = typedArray.getBoolean(2, true);
        titleTextAppearance = typedArray.getResourceId(3, R.style.widgetToolbarTextAppearance);

        // Used as the default when the title colour attribute is absent. The same colour is then
        // applied to the Toolbar and to both collapsing title states below.
        titleColor = typedArray.getColor(4, Color.parseColor("#1C1F21"));
        String titleText = typedArray.getString(5);
        // A value of 0 means no extra header view; any positive layout id is inflated into the
        // collapsing layout.
        int extendViewResId = typedArray.getResourceId(0, 0);
        int titleExpandedTextAppearance = typedArray.getResourceId(1, R.style.CommonExpandedTitleTextAppearance);
        typedArray.recycle();

        // Inflating with attachToRoot true returns this bar itself, so the findViewById calls
        // below search the children that were just attached.
        View view = LayoutInflater.from(context).inflate(R.layout.common_title_bar, this, true);
        collapsingToolbar = (CollapsingToolbarLayout) view.findViewById(R.id.common_collapse_toolbar);
        toolbar = (Toolbar) view.findViewById(R.id.common_tool_bar);
        rightText = (TextView) view.findViewById(R.id.common_tv_right);
        upExtraButton = (ImageView) view.findViewById(R.id.ivExtra);
        if (extendViewResId > 0) {
            // Inflated against collapsingToolbar only to get matching layout params. It is then
            // inserted at index 0, so it is drawn beneath the toolbar and the collapsing title.
            View extendTitleView = LayoutInflater.from(context).inflate(extendViewResId,
                    collapsingToolbar, false);

            collapsingToolbar.addView(extendTitleView, 0);
        }

        // Field initializers have already run after super(), so offsetChangedListener is non-null
        // here. From this point on, it drives the expanded flag, the divider and the callbacks.
        addOnOffsetChangedListener(offsetChangedListener);
        toolbar.setTitle(titleText);
        toolbar.setTitleTextColor(titleColor);
        // Both title states get the same colour and the bold default typeface, so only the two
        // text appearances differ between expanded and collapsed.
        if (null != collapsingToolbar) {
            collapsingToolbar.setCollapsedTitleTextAppearance(titleTextAppearance);
            collapsingToolbar.setExpandedTitleTextAppearance(titleExpandedTextAppearance);
            collapsingToolbar.setExpandedTitleColor(titleColor);
            collapsingToolbar.setCollapsedTitleTextColor(titleColor);
            collapsingToolbar.setTitle(titleText);
            collapsingToolbar.setExpandedTitleTypeface(Typeface.DEFAULT_BOLD);
            collapsingToolbar.setCollapsedTitleTypeface(Typeface.DEFAULT_BOLD);
        }
        toolbar.setTitleTextAppearance(context, titleTextAppearance);
        // Removes the bar's elevation shadow; the divider and ShadowVisibilityListener are then
        // the only signals for the collapsed state.
        setElevation(0);
    }

    @Override
    public void onFinishInflate() {
        // Runs after the XML children are added, so getChildCount() places the divider after all
        // of them, at the bottom of the vertical AppBarLayout.
        super.onFinishInflate();

        // 在最底部添加一条0.5dp的分割线
        if (showDivider) {
            divider = new View(getContext());
            LinearLayout.LayoutParams params = generateDefaultLayoutParams();
            params.width = LayoutParams.MATCH_PARENT;
            params.height = (int) ScreenUtil.dpToPxDefault(0.5f);
            divider.setLayoutParams(params);
            // The divider starts visible; the offset listener hides it each time the offset
            // returns to 0.
            divider.setBackgroundColor(getResources().getColor(R.color.color_divider));
            addView(divider, getChildCount());
        }
    }

    /**
     * An expand sets the flag at once, even while the animation is still running. A collapse
     * leaves the flag to the offset listener.
     */
    @Override
    public void setExpanded(boolean expanded, boolean animate) {
        super.setExpanded(expanded, animate);
        if (expanded) this.expanded = true;
    }

    /**
     * 设置是否展开 or 收起
     */
    @Override
    public void setExpanded(boolean expanded) {
        super.setExpanded(expanded);
        if (expanded) this.expanded = true;
    }

    /**
     * 设置标题
     */
    public void setTitle(CharSequence title) {
        if (null != collapsingToolbar) {
            collapsingToolbar.setTitle(title);

        }
        toolbar.setTitle(title);
    }

    /**
     * 设置内容区颜色
     */
    public void setContentScrim(@ColorInt int color) {
        if (null != collapsingToolbar) {
            collapsingToolbar.setContentScrimColor(color);
        }
    }

    /**
     * 设置标题栏背景颜色
     */
    public void setToolBarColor(int color) {
        Drawable drawable = new ColorDrawable(color);
        setToolBarColorDrawable(drawable);
    }

    /**
     * When a collapsing layout exists, the drawable goes on that layout. The toolbar background
     * and the content scrim are then cleared, so neither paints over it. Otherwise the toolbar
     * itself takes the drawable.
     */
    public void setToolBarColorDrawable(Drawable drawable) {
        if (null != collapsingToolbar) {
            collapsingToolbar.setBackground(drawable);
            toolbar.setBackground(null);
            collapsingToolbar.setContentScrim(null);
        } else if (null != toolbar) {
            toolbar.setBackground(drawable);
        }
    }

    /**
     * 设置标题背景
     */
    public void setToolBardDrawableRes(@DrawableRes int drawable) {
        // Sets the background of the whole bar rather than the toolbar; an id of 0 clears it.
        setBackground(drawable != 0 ? getContext().getResources().getDrawable(drawable) : null);
    }

    /**
     * Does nothing when there is no collapsing layout or when its params are not AppBarLayout
     * params. When enabled, the bar scrolls away, stops at its minimum height and snaps fully open
     * or closed; when disabled, it is pinned.
     */
    public void setEnableScroll(boolean enable) {
        if (collapsingToolbar == null) return;
        ViewGroup.LayoutParams params = collapsingToolbar.getLayoutParams();
        if (params instanceof AppBarLayout.LayoutParams) {
            AppBarLayout.LayoutParams p = (AppBarLayout.LayoutParams) params;
            if (enable) {
                p.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
                        | AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                        | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
            } else {
                p.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL);
            }
        }


    }
    /**
     * 设置右边按钮点击事件
     */
    public void setOnRightClicked(OnClickListener listener) {
        rightText.setOnClickListener(listener);
    }

    /**
     * 设置整体toolBar的滚动监听方法
     */
    public void setOnOffsetListener(CommonToolBar.OffsetListener mOnOffsetListener) {
        this.offsetListener = mOnOffsetListener;
    }

    public interface StateChangedListener {
        void onStateChanged(boolean isExpanded);
    }

    public interface ShadowVisibilityListener {
        void onShadowVisibilityChanged(int visibility);
    }

    /**
     * Returns the flag described on the field, not the live offset, so during a scroll it holds
     * the last full state reached.
     */
    public boolean isExpanded() {
        return this.expanded;
    }

    /**
     * 设置状态改变方法
     */
    public void setStateChangedListener(CommonToolBar.StateChangedListener mListener) {
        this.stateChangedListener = mListener;
    }

    public void setOnShadowVisibilityListener(CommonToolBar.ShadowVisibilityListener listener) {
        this.shadowVisibilityListener = listener;
    }

    public void setRightVisible(boolean isVisible) {
        rightText.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void setExtraButton1Visible(boolean isVisible) {
        upExtraButton.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void setUpExtraButton(@DrawableRes int resId, OnClickListener onClickListener) {
        if (null != upExtraButton) {
            upExtraButton.setImageResource(resId);
            upExtraButton.setOnClickListener(onClickListener);
        }
    }


    /**
     * 设置左侧点击事件
     */
    public void setOnLeftClicked(OnClickListener listener) {
        toolbar.setNavigationOnClickListener(listener);
    }

    /**
     * verticalOffset is 0 when the bar is fully expanded and drops to minus the total scroll range
     * when fully collapsed. For example, with a range of 120 px, an offset of -120 counts as
     * collapsed, while -60 only reaches the offset listener.
     */
    private OnOffsetChangedListener offsetChangedListener = new OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            if (getOffsetListener() != null) {
                getOffsetListener().onOffsetChanged3(verticalOffset);
            }

            // This branch runs on every offset-0 event, so the state listener can receive repeated
            // true calls.
            if (verticalOffset == 0) {//展开
                setBarExpanded(true);
                if (getStateChangedListener() != null) {
                    getStateChangedListener().onStateChanged(isBarExpanded());
                }

                if (getDivider() != null) {
                    getDivider().setVisibility(View.INVISIBLE);
                }

                if (getShadowVisibilityListener() != null) {
                    getShadowVisibilityListener().onShadowVisibilityChanged(INVISIBLE);
                }
            } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {//折叠
                // Guarded by the flag, so the collapse callbacks fire once per transition and not
                // on each later offset event.
                if (isBarExpanded()) {
                    setBarExpanded(false);

                    if (getStateChangedListener() != null) {
                        getStateChangedListener().onStateChanged(isBarExpanded());
                    }

                    if (getShadowVisibilityListener() != null) {
                        getShadowVisibilityListener().onShadowVisibilityChanged(VISIBLE);
                    }

                    if (getDivider() != null) {
                        getDivider().setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    };

    private CommonToolBar.StateChangedListener getStateChangedListener() {
        return stateChangedListener;
    }

    private CommonToolBar.ShadowVisibilityListener getShadowVisibilityListener() {
        return shadowVisibilityListener;
    }

    private View getDivider() {
        return divider;
    }

    private boolean isBarExpanded() {
        return expanded;
    }

    private void setBarExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    private CommonToolBar.OffsetListener getOffsetListener() {
        return offsetListener;
    }

    /**
     * The first argument sets the expanded title's start margin on the collapsing layout, and the
     * second sets the toolbar title's start margin, in that crossed order.
     */
    public void setMargin(int titleMargin, int collTitleMargen){
        toolbar.setTitleMarginStart(collTitleMargen);
        getCollapsingToolbarLayout().setExpandedTitleMarginStart(titleMargin);
    }
}
