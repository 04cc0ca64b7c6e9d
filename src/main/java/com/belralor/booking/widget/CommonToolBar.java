/*
 * Builds an app bar in one of two modes, chosen by an XML attribute. Scroll mode inflates a
 * collapsing layout whose heights and title margin come from attributes; normal mode inflates a
 * plain Toolbar. In scroll mode, an offset listener tracks full expansion and collapse, updates an
 * expanded flag, toggles a bottom divider and calls the state and shadow listeners. In normal
 * mode, setExpanded writes that flag directly. Both modes share the right text, two extra image
 * buttons, the title colour, the text appearance and the navigation icon set up in the
 * constructor. Methods that touch collapsingToolbar either do nothing or need scroll mode, since
 * collapsingToolbar stays null in normal mode.
 */
package com.belralor.booking.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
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
public class CommonToolBar extends AppBarLayout {

    /**
     * Values of the layout mode attribute; any value other than MODE_SCROLL falls back to the
     * normal layout.
     */
    private static final int MODE_SCROLL = 1;
    private static final int MODE_NORMAL = 0;

    private boolean showDivider;

    private int titleTextAppearance;

    private int titleColor;

    /**
     * Starts true. In scroll mode only the offset listener writes this flag; in normal mode only
     * setExpanded does, because no offset listener is registered there.
     */
    private boolean expanded = true;

    private Toolbar toolbar;

    private CollapsingToolbarLayout collapsingToolbar;

    /**
     * Pixel sizes read from dimension attributes; only the scroll branch of the constructor
     * applies them.
     */
    private float toolbarHeight = 0, titleMarginTop = 0, expandedHeight = 0;

    private OffsetListener offsetListener;

    private TextView rightText;

    private View divider;

    /**
     * Fixed in the constructor. It decides which layout is inflated, whether the offset listener
     * and the divider exist, and which code writes the expanded flag.
     */
    private int layoutMode;

    private int navIconRes;

    private StateChangedListener stateChangedListener;

    private ShadowVisibilityListener shadowVisibilityListener;

    /**
     * Only looked up in the scroll layout, so it stays null in normal mode.
     */
    @Nullable
    private TextView scrollRightText;

    /**
     * Looked up after either layout is inflated; the setters null-check these fields in case a
     * layout lacks the view.
     */
    private ImageView upExtraButton,upExtraButton1;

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

    @Nullable
    public TextView getTvScrollRight() {
        return this.scrollRightText;
    }

    public View getUpExtraButton() {
        return this.upExtraButton;
    }

    public View getUpExtraButton1() {
        return this.upExtraButton1;
    }

    public interface OffsetListener {
        void onOffsetChanged3(int verticalOffset);

    }

    public CommonToolBar(Context context) {
        this(context, null);
    }

    public CommonToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by position in the CommonToolBar styleable array, so the indexes
        // must match its declared order. The array stays open through both layout branches until
        // the title string has been read, and is recycled only after that.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonToolBar);
        layoutMode = typedArray.getInt(10, MODE_NORMAL);
        showDivider = typedArray.getBoolean(5, true);
        // The defaults are 45 dp for the toolbar height, 13 dp for the title's top margin and 85
        // dp for the expanded height, each converted to pixels.
        toolbarHeight = typedArray.getDimension(4,
                ScreenUtil.dpToPxDefault(45f));
        titleMarginTop = typedArray.getDimension(9,
                ScreenUtil.dpToPxDefault(13f));

        expandedHeight = typedArray.getDimension(2,
                ScreenUtil.dpToPxDefault(85f));

        View view;
        if (layoutMode == MODE_SCROLL) {
            view = LayoutInflater.from(context).inflate(R.layout.common_title_bar_scroll, this, true);
            collapsingToolbar = (CollapsingToolbarLayout) view.findViewById(R.id.common_collaps_toolbar);
            // Gives the collapsing layout a minimum height equal to the toolbar height and sets
            // its full height to the expanded height. Both values are truncated to whole pixels,
            // so 44.9 px becomes 44.
            collapsingToolbar.setMinimumHeight((int) toolbarHeight);
            collapsingToolbar.getLayoutParams().height = (int) expandedHeight;
            toolbar = (Toolbar) view.findViewById(R.id.common_tool_bar);

            // The inner toolbar gets the same collapsed height, and its title is pushed down by
            // titleMarginTop.
            ViewGroup.LayoutParams params = toolbar.getLayoutParams();
            params.height = (int) toolbarHeight;
            toolbar.setLayoutParams(params);
            toolbar.setTitleMarginTop((int) titleMarginTop);
            rightText = (TextView) view.findViewById(R.id.common_tv_right);
            scrollRightText = (TextView) view.findViewById(R.id.tv_scroll_right);
            // The extra header view is only read in scroll mode. A value of 0 means none; a
            // positive id is inserted at index 0, so it is drawn beneath the toolbar.
            int extendViewResId = typedArray.getResourceId(0, 0);
            if (extendViewResId > 0) {
                View extendTitleView = LayoutInflater.from(context).inflate(extendViewResId,
                        collapsingToolbar, false);
                collapsingToolbar.addView(extendTitleView, 0);
            }
            // Field initializers have already run after super(), so the listener is non-null here.
            // Only scroll mode registers it.
            addOnOffsetChangedListener(offsetChangedListener);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.common_title_bar_normal, this, true);
            toolbar = (Toolbar) view.findViewById(R.id.common_tool_bar);
            rightText = (TextView) view.findViewById(R.id.common_tv_right);
        }
        // Both layouts are searched for the extra buttons; a missing id leaves the field null.
        upExtraButton = (ImageView) view.findViewById(R.id.ivExtra);
        upExtraButton1 = (ImageView) view.findViewById(R.id.ivExtra1);
        titleTextAppearance = typedArray.getResourceId(6, R.style.widgetToolbarTextAppearance);
        int titleExpandedTextAppearance = typedArray.getResourceId(1, R.style.CommonExpandedTitleTextAppearance);
        titleColor = typedArray.getColor(8, Color.parseColor("#1C1F21"));
        // Falls back to a default drawable; a resource id of 0 skips setNavigationIcon below and
        // keeps the toolbar's own icon.
        navIconRes = typedArray.getResourceId(3, R.drawable.public_arrow_left_deepgray_20);
        String titleText = typedArray.getString(7);
        toolbar.setTitle(titleText);

        typedArray.recycle();

        toolbar.setTitleTextColor(titleColor);
        // Applies only in scroll mode. Both title states use the same colour and the bold default
        // typeface.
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
        if (navIconRes > 0) {
            toolbar.setNavigationIcon(navIconRes);
        }
        // Removes the elevation shadow; the collapsed state is then shown by the divider and the
        // shadow listener instead.
        setElevation(0);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // 滚动模式下在最底部添加一条0.5dp的分割线
        if (layoutMode == MODE_SCROLL && showDivider) {
            divider = new View(getContext());
            LinearLayout.LayoutParams params = generateDefaultLayoutParams();
            params.width = LayoutParams.MATCH_PARENT;
            float scale = getContext().getResources().getDisplayMetrics().density;
            // Converts 0.5 dp to pixels with rounding. A density of 2.0 gives 1.5, which truncates
            // to 1 px; a density of 3.0 gives exactly 2 px.
            params.height = (int) (0.5f * scale + 0.5f);
            divider.setLayoutParams(params);
            divider.setBackgroundColor(getResources().getColor(R.color.color_divider));
            addView(divider, getChildCount());
        }
    }

    @Override
    public void setExpanded(boolean expanded, boolean animate) {
        super.setExpanded(expanded, animate);
        // In scroll mode, the flag is left to the offset listener, which sets it only when offset
        // 0 or a full collapse is actually reached. In normal mode there is no listener, so the
        // flag follows the requested value.
        if (layoutMode != MODE_SCROLL) {
            this.expanded = expanded;
        }
    }

    @Override
    public void setExpanded(boolean expanded) {
        super.setExpanded(expanded);
        if (layoutMode != MODE_SCROLL) {
            this.expanded = expanded;
        }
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
     * and the content scrim are then cleared, so neither paints over it; in normal mode the
     * toolbar takes the drawable.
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
     *
     * @param drawable drawable id
     */
    public void setToolBardDrawableRes(@DrawableRes int drawable) {
        // Sets the background of the whole bar rather than the toolbar; an id of 0 clears it.
        setBackground(drawable != 0 ? getContext().getResources().getDrawable(drawable) : null);
    }

    /**
     * Returns at once in normal mode. When enabled, the bar scrolls away, stops at the toolbar
     * height and snaps fully open or closed; when disabled, it is pinned open.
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
     * 设置左侧icon
     */
    public void setLeftIcon(Drawable drawable) {
        toolbar.setNavigationIcon(drawable);
    }

    /**
     * 隐藏左侧箭头
     */
    public void setLeftIconGone() {
        // A null icon removes the navigation button, so the listener from setOnLeftClicked has
        // nothing to attach to.
        toolbar.setNavigationIcon(null);
    }

    /**
     * 设置返回图标
     */
    public void setBackIcon(int ResId) {
        if (null != toolbar) {
            toolbar.setNavigationIcon(ResId);
        }
    }

    /**
     * 设置右边按钮点击事件
     */
    public void setOnRightClicked(OnClickListener listener) {
        rightText.setOnClickListener(listener);
    }

    /**
     * 设置右边按钮点击事件
     */
    public void setOnScrollRightClicked(OnClickListener listener) {
        // Does nothing in normal mode, where the scroll right text does not exist.
        if(scrollRightText != null) {
            scrollRightText.setOnClickListener(listener);
        }
    }

    /**
     * 设置整体toolBar的滚动监听方法
     */
    public void setOnOffsetListener(OffsetListener mOnOffsetListener) {
        this.offsetListener = mOnOffsetListener;
    }

    public interface StateChangedListener {
        void onStateChanged(boolean isExpanded);
    }

    public interface ShadowVisibilityListener {
        void onShadowVisibilityChanged(int visibility);
    }

    /**
     * Returns the stored flag, not the live offset, so during a scroll it holds the last full
     * state reached.
     */
    public boolean isExpanded() {
        return this.expanded;
    }

    /**
     * 设置状态改变方法
     */
    public void setStateChangedListener(StateChangedListener mListener) {
        this.stateChangedListener = mListener;
    }

    public void setOnShadowVisibilityListener(ShadowVisibilityListener listener) {
        this.shadowVisibilityListener = listener;
    }

    public void setRightVisible(boolean isVisible) {
        if (isVisible) {
            rightText.setVisibility(VISIBLE);
        } else {
            rightText.setVisibility(GONE);
        }
    }

    public void setExtraButton1Visible(boolean isVisible) {
        if (isVisible) {
            upExtraButton.setVisibility(VISIBLE);
        } else {
            upExtraButton.setVisibility(GONE);
        }
    }

    public void setUpExtraButton(@DrawableRes int resId, OnClickListener onClickListener) {
        if (null != upExtraButton) {
            upExtraButton.setImageResource(resId);
            upExtraButton.setOnClickListener(onClickListener);
        }
    }

    public void setUpExtraButton1(@DrawableRes int resId, OnClickListener onClickListener) {
        if (null != upExtraButton1) {
            upExtraButton1.setImageResource(resId);
            upExtraButton1.setOnClickListener(onClickListener);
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

    private StateChangedListener getStateChangedListener() {
        return stateChangedListener;
    }

    private ShadowVisibilityListener getShadowVisibilityListener() {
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

    private OffsetListener getOffsetListener() {
        return offsetListener;
    }

    /**
     * 设置标题的margin值
     * @param titleMargin expand state title margin
     * @param collTitleMargen collapse state title margin
     */
    public void setMargin(int titleMargin, int collTitleMargen){
        // The first argument sets the expanded title's start margin and the second sets the
        // toolbar title's start margin, in that crossed order. Because collapsingToolbar is used
        // here, this needs scroll mode.
        toolbar.setTitleMarginStart(collTitleMargen);
        getCollapsingToolbarLayout().setExpandedTitleMarginStart(titleMargin);
    }

    // CollapsingToolbarLayout methods
    public void setExpandedTitleMarginBottom(int marginBottom) {
        // Uses a default expanded height of 105 dp.
        setExpandedTitleMarginBottom(marginBottom, 105);
    }

    /**
     * Both values are in dp and converted to pixels. The expanded title is anchored to the bottom,
     * and the collapsing layout's height replaces the expandedHeight set in the constructor. This
     * needs scroll mode.
     */
    public void setExpandedTitleMarginBottom(int marginBottom, int height) {
        collapsingToolbar.setExpandedTitleGravity(Gravity.BOTTOM);
        collapsingToolbar.setExpandedTitleMarginBottom(ScreenUtil.dpToPxInt(getContext(), marginBottom));
        ViewGroup.LayoutParams p = collapsingToolbar.getLayoutParams();
        p.height = ScreenUtil.dpToPxInt(getContext(), height);
        collapsingToolbar.setLayoutParams(p);
    }

    /**
     * Passes the value straight to the collapsing layout as pixels, unlike
     * setExpandedTitleMarginBottom, which takes dp. Does nothing in normal mode.
     */
    public void setExpandedTitleMarginStart(int marginStart) {
        if (null != collapsingToolbar) {
            collapsingToolbar.setExpandedTitleMarginStart(marginStart);
        }
    }

    public void setExpandedTitleMarginEnd(int marginEnd) {
        if (null != collapsingToolbar) {
            collapsingToolbar.setExpandedTitleMarginEnd(marginEnd);
        }
    }

    public void setExpandedTitleMarginTop(int marginTop) {
        if (null != collapsingToolbar) {
            collapsingToolbar.setExpandedTitleMarginTop(marginTop);
        }
    }

    // Toolbar methods
    public void setTitleMarginStart(int marginStart) {
        // Toolbar title margins are in pixels and apply in both modes, since the toolbar exists in
        // each.
        if (null != toolbar) {
            toolbar.setTitleMarginStart(marginStart);
        }
    }

    public void setTitleMarginEnd(int marginEnd) {
        if (null != toolbar) {
            toolbar.setTitleMarginEnd(marginEnd);
        }
    }

    public void setTitleMarginTop(int marginTop) {
        if (null != toolbar) {
            toolbar.setTitleMarginTop(marginTop);
        }
    }

    public void setTitleMarginBottom(int marginBottom) {
        if (null != toolbar) {
            toolbar.setTitleMarginBottom(marginBottom);
        }
    }
}
