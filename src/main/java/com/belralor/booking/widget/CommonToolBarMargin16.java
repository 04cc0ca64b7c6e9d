/*
 * Builds an app bar in one of two layouts chosen by a styled attribute: a plain toolbar, or a
 * collapsing one with an optional header, a second right-hand text and a thin divider added after
 * inflation. The constructor inflates the layout, caches its child views in public fields and
 * applies the title, color and back-icon attributes. The setters then act on those cached views,
 * and several of them first check for views that the chosen layout lacks. In collapsing mode an
 * offset callback tracks whether the bar is expanded and passes offsets, expanded state and shadow
 * visibility to three optional listeners. Most methods first ask PatchProxy whether the call is
 * handled through changeQuickRedirect, and if so they return without running their own body.
 */
package com.belralor.booking.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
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

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.util2.ScreenUtil;

@Instrumented
public class CommonToolBarMargin16 extends AppBarLayout {

    /**
     * Static hook shared by all instances and passed to every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read once in the constructor. A value of 1 selects the collapsing layout and any other value
     * selects the plain one; setExpanded, its overload and onFinishInflate branch on it later.
     */
    public int toolbarMode;
    /**
     * Consulted only in onFinishInflate, and only when toolbarMode is 1.
     */
    public boolean showDivider;
    /**
     * Stays null in the plain layout, and many methods tell the two modes apart by checking it for
     * null.
     */
    public CollapsingToolbarLayout collapsingToolbar;
    public Toolbar toolbar;
    public TextView rightText;
    /**
     * Looked up only in mode 1, so it is null in the plain mode, and also null if that layout has
     * no such id.
     */
    @Nullable
    public TextView scrollRightText;
    public ImageView upExtraButton, upExtraButton1;
    /**
     * Created in onFinishInflate only for mode 1 with showDivider set, so it can stay null; the
     * offset callback toggles its visibility.
     */
    public View divider;

    public int collapsedTextAppearance;
    public int titleColor;
    public int backIconRes;
    /**
     * Starts as true. In mode 1 only the offset callback changes it; in other modes only
     * setExpanded and its overload do.
     */
    public boolean expanded = true;

    public CommonToolBarMargin16(Context context) {
        // With null attributes every styled read falls back to its default, so this builds the
        // plain layout with showDivider set to true.
        this(context, null);
    }

    public CommonToolBarMargin16(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The indices passed to the reads below are positions in R.styleable.CommonToolBar, so
        // they must match the order of that styleable.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonToolBar);
        //定义一个根布局，为后续执行查找ID
        View rootLayout;
        // 0 普通模式、1 吸顶模式
        toolbarMode = typedArray.getInt(10, 0);
        // 是否显示分割线
        showDivider = typedArray.getBoolean(5, true);
        if (toolbarMode == 1) {
            // Inflating with attachToRoot set to true adds the layout under this bar and returns
            // this bar, so the findViewById calls below search all of the inflated children.
            rootLayout = XMLParseInstrumentation.inflate(LayoutInflater.from(context), R.layout.common_title_bar_scroll_m16, this, true);
            collapsingToolbar = rootLayout.findViewById(R.id.common_collaps_toolbar);
            toolbar = rootLayout.findViewById(R.id.common_tool_bar);
            rightText = rootLayout.findViewById(R.id.common_tv_right);
            scrollRightText = rootLayout.findViewById(R.id.tv_scroll_right);
            //添加头视图
            int headerLayoutId = typedArray.getResourceId(0, 0);
            // An id of 0 means the attribute is unset. The header is inflated against
            // collapsingToolbar to get matching layout params, then attached by hand at index 0 so
            // it sits behind the views already inside.
            if (headerLayoutId > 0) {
                View headerView = XMLParseInstrumentation.inflate(LayoutInflater.from(context), headerLayoutId, collapsingToolbar, false);
                collapsingToolbar.addView(headerView, 0);
            }
            // offsetChangedListener is a field initializer, which Java runs before this
            // constructor body, so it is already non-null here. Only mode 1 registers it, so the
            // expanded flag is never updated by offsets in the plain mode and the three listeners
            // never fire there.
            addOnOffsetChangedListener(offsetChangedListener);
        } else {
            rootLayout = XMLParseInstrumentation.inflate(LayoutInflater.from(context), R.layout.common_title_bar_normal, this, true);
            toolbar = rootLayout.findViewById(R.id.common_tool_bar);
            rightText = rootLayout.findViewById(R.id.common_tv_right);
        }
        // Looked up after either branch, so each is null if the chosen layout lacks the id.
        upExtraButton = rootLayout.findViewById(R.id.ivExtra);
        upExtraButton1 = rootLayout.findViewById(R.id.ivExtra1);

        collapsedTextAppearance = typedArray.getResourceId(6, R.style.widgetToolbarTextAppearance);
        int expandTextAppearance = typedArray.getResourceId(1, R.style.CommonExpandedTitleTextAppearance);
        titleColor = typedArray.getColor(8, Color.parseColor("#1C1F21"));
        backIconRes = typedArray.getResourceId(3, R.drawable.public_arrow_left_deepgray_20);
        String title = typedArray.getString(7);
        toolbar.setTitle(title);
        // Every attribute, including the title string, is read above this line because the
        // TypedArray must not be used after recycle.
        typedArray.recycle();

        toolbar.setTitleTextColor(titleColor);

        // Both collapsing states get the same color, so the title color does not change as the bar
        // collapses.
        if (collapsingToolbar != null) {
            collapsingToolbar.setCollapsedTitleTextAppearance(collapsedTextAppearance);
            collapsingToolbar.setExpandedTitleTextAppearance(expandTextAppearance);
            collapsingToolbar.setExpandedTitleColor(titleColor);
            collapsingToolbar.setCollapsedTitleTextColor(titleColor);
            collapsingToolbar.setTitle(title);
            collapsingToolbar.setExpandedTitleTypeface(Typeface.DEFAULT_BOLD);
            collapsingToolbar.setCollapsedTitleTypeface(Typeface.DEFAULT_BOLD);
        }
        //通过toolbar样式设置toolbar字体
        toolbar.setTitleTextAppearance(context, collapsedTextAppearance);
        //设置默认的返回图标
        if (backIconRes > 0) {
            toolbar.setNavigationIcon(backIconRes);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Drops the default AppBarLayout shadow; the elevation API exists only from Lollipop
            // on.
            setElevation(0);
        }
    }

    /**
     * Offsets run from 0 when fully expanded down to minus the total scroll range when collapsed.
     * With a range of 300, offset 0 reports expanded and hides the divider, -150 changes nothing,
     * and -300 reports collapsed once. A second -300 is ignored because isExpanded() is already
     * false, while every 0 repeats the expanded reports.
     */
    public OnOffsetChangedListener offsetChangedListener = new OnOffsetChangedListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
            if(PatchProxy.proxy(new Object[]{appBarLayout, new Integer(i)}, this, changeQuickRedirect, false, 35111, new Class[]{AppBarLayout.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // The raw offset goes out on every callback, before any state check.
            if (offsetListener != null) {
                offsetListener.onOffset(i);
            }
            if (i == 0) {
                expanded = true;
                if (stateListener != null) {
                    stateListener.onStateChanged(true);
                }
                if (divider != null) {
                    // INVISIBLE keeps the divider's height in the layout, so the bar does not
                    // change height when it toggles.
                    divider.setVisibility(View.INVISIBLE);
                }
                if (shadowListener != null) {
                    shadowListener.onShadowVisibilityChanged(View.INVISIBLE);
                }
            } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange() && isExpanded()) {
                expanded = false;
                if (stateListener != null) {
                    stateListener.onStateChanged(false);
                }
                if (shadowListener != null) {
                    shadowListener.onShadowVisibilityChanged(View.VISIBLE);
                }
                if (divider != null) {
                    divider.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    public CollapsingToolbarLayout getCollapsingToolbarLayout() {
        return collapsingToolbar;
    }

    public TextView getRightText() {
        return rightText;
    }

    /**
     * 吸顶状态时的右边文字
     */
    @Nullable
    public TextView getTvScrollRight() {
        return scrollRightText;
    }

    public View getUpExtraButton() {
        return upExtraButton;
    }

    public View getUpExtraButton1() {
        return upExtraButton1;
    }

    @Override
    public void onFinishInflate() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35090, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onFinishInflate();
        //手动构造一条分割线，高度为0.5dp
        if (toolbarMode == 1 && showDivider) {
            // The framework calls onFinishInflate after inflating this view from XML, so a bar
            // built in code never gets a divider.
            divider = new View(getContext());
            LinearLayout.LayoutParams layoutParams = generateDefaultLayoutParams();
            layoutParams.width = LayoutParams.MATCH_PARENT;
            // Converts half a dp to pixels, rounded to the nearest whole pixel: density 3.0 gives
            // 1.5 + 0.5 = 2 px, and density 2.0 gives (int) 1.5 = 1 px.
            layoutParams.height = (int) (getContext().getResources().getDisplayMetrics().density * 0.5f + 0.5f);
            divider.setLayoutParams(layoutParams);
            divider.setBackgroundColor(getResources().getColor(R.color.color_divider));
            // Added at the last index so it sits below the inflated layout in this vertical bar.
            addView(divider, getChildCount());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 35110, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setBackIcon(int backIcon) {
        if(PatchProxy.proxy(new Object[]{new Integer(backIcon)}, this, changeQuickRedirect, false, 35105, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (toolbar != null) {
            toolbar.setNavigationIcon(backIcon);
        }
    }

    /**
     * 仅在吸顶模式（存在CollapsingToolbarLayout）时有效
     *
     * @param color
     */
    public void setContentScrim(@ColorInt int color) {
        if(PatchProxy.proxy(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 35104, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // setToolBarColorDrawable clears the scrim, so call this after it, not before.
        if (collapsingToolbar != null) {
            collapsingToolbar.setContentScrimColor(color);
        }
    }

    /**
     * 设置是否可滑动
     *
     * @param enable true 可滑动  false 不可以滑动
     */
    public void setEnableScroll(boolean enable) {
        if(PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35109, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (getCollapsingToolbarLayout() == null) {
            return;
        }
        // The flags apply only when the collapsing layout's params are AppBarLayout.LayoutParams,
        // which holds when it is a direct child of an AppBarLayout.
        ViewGroup.LayoutParams rootParams = getCollapsingToolbarLayout().getLayoutParams();
        if (rootParams instanceof AppBarLayout.LayoutParams) {
            AppBarLayout.LayoutParams headLayoutParams = (AppBarLayout.LayoutParams) rootParams;
            if (enable) {
                // With these flags it scrolls away until it reaches its minimum height, then snaps
                // to the nearer edge when a scroll stops.
                headLayoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
            } else {
                // Flags of 0 keep it fixed, so it does not scroll with the content.
                headLayoutParams.setScrollFlags(0);
            }
        }
    }

    @Override
    public void setExpanded(boolean expanded, boolean animate) {
        if(PatchProxy.proxy(new Object[]{new Byte(expanded ? (byte) 1 : (byte) 0), new Byte(animate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35099, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // In normal mode the flag is set as soon as the call is made. In scroll mode the offset
        // callbacks set it as offsets arrive, so a collapse still reaches the listeners.
        super.setExpanded(expanded, animate);
        if (toolbarMode != 1) {
            this.expanded = expanded;
        }
    }

    /**
     * 设置展开状态下Title的底部边距
     *
     * @param marginBottom
     * @param height
     */
    public void setExpandedTitleMarginBottom(int marginBottom, int height) {
        if(PatchProxy.proxy(new Object[]{new Integer(marginBottom), new Integer(height)}, this, changeQuickRedirect, false, 35088, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        //设置title位置居底
        collapsingToolbar.setExpandedTitleGravity(Gravity.BOTTOM);
        // Both arguments pass through ScreenUtil.dpToPx before use. The expanded title is pinned
        // to the bottom, so the margin is measured from the bottom edge.
        collapsingToolbar.setExpandedTitleMarginBottom(ScreenUtil.dpToPx(getContext(), marginBottom));

        // Writing the new height into the params and setting them back makes the collapsing layout
        // lay out again at that height. Like the lines above, this needs collapsingToolbar, which
        // only mode 1 creates.
        ViewGroup.LayoutParams layoutParams = collapsingToolbar.getLayoutParams();
        layoutParams.height = ScreenUtil.dpToPx(getContext(), height);
        collapsingToolbar.setLayoutParams(layoutParams);
    }

    /**
     * 设置展开状态下Title的底部边距（默认高度为105）
     *
     * @param marginBottom
     */
    public void setExpandedTitleMarginBottom(int marginBottom) {
        if(PatchProxy.proxy(new Object[]{new Integer(marginBottom)}, this, changeQuickRedirect, false, 35089, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Passes a fixed height of 105, so this overload also resets the collapsing height.
        setExpandedTitleMarginBottom(marginBottom, 105);
    }

    public void setExtraButton1Visible(boolean visible) {
        if(PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35095, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (visible) {
            // GONE rather than INVISIBLE, so the hidden button frees its space.
            upExtraButton1.setVisibility(VISIBLE);
        } else {
            upExtraButton1.setVisibility(GONE);
        }
    }

    public void setLeftIcon(Drawable drawable) {
        if(PatchProxy.proxy(new Object[]{drawable}, this, changeQuickRedirect, false, 35092, new Class[]{Drawable.class}, Void.TYPE).isSupported) {
            return;
        }
        toolbar.setNavigationIcon(drawable);
    }

    public void setLeftIconGone() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35093, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Null clears the navigation icon, so the back button no longer shows.
        toolbar.setNavigationIcon(null);
    }

    public void setOnLeftClicked(View.OnClickListener listener) {
        if(PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 35096, new Class[]{View.OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // The navigation button is the left icon set by setBackIcon and setLeftIcon.
        toolbar.setNavigationOnClickListener(listener);
    }

    public OffsetListener offsetListener;

    /**
     * 监听toolbar偏移回调
     */
    public interface OffsetListener {
        void onOffset(int offset);
    }

    public void setOnOffsetListener(OffsetListener listener) {
        // Called only from the offset callback, so it receives nothing in the plain mode.
        this.offsetListener = listener;
    }

    public void setOnRightClicked(View.OnClickListener listener) {
        if(PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 35097, new Class[]{View.OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // rightText exists in both layouts, so this works in either mode.
        rightText.setOnClickListener(listener);
    }

    public void setOnScrollRightClicked(View.OnClickListener listener) {
        if(PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 35098, new Class[]{View.OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the mode 1 layout has this view.
        if (scrollRightText != null) {
            scrollRightText.setOnClickListener(listener);
        }
    }

    public ShadowVisibilityListener shadowListener;

    public interface ShadowVisibilityListener {
        /**
         * Receives View.VISIBLE on full collapse and View.INVISIBLE at offset 0, matching the
         * divider.
         */
        void onShadowVisibilityChanged(int visibility);
    }

    public void setOnShadowVisibilityListener(ShadowVisibilityListener listener) {
        this.shadowListener = listener;
    }

    public void setRightVisible(boolean visible) {
        if(PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35094, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (visible) {
            rightText.setVisibility(VISIBLE);
        } else {
            rightText.setVisibility(GONE);
        }
    }

    public StateChangedListener stateListener;

    public interface StateChangedListener {
        /**
         * Receives true at offset 0 and false once the bar reaches full collapse.
         */
        void onStateChanged(boolean isExpand);
    }

    public void setStateChangedListener(StateChangedListener listener) {
        this.stateListener = listener;
    }

    public boolean isExpanded() {
        // In mode 1 this holds the result of the last offset callback, so right after setExpanded
        // it keeps its old value until the offsets arrive.
        return this.expanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        if(PatchProxy.proxy(new Object[]{new Byte(expanded ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35100, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.setExpanded(expanded);
        // Same rule as the two-argument overload: only the plain mode sets the flag directly.
        if (toolbarMode != 1) {
            this.expanded = expanded;
        }
    }

    public void setTitle(CharSequence title) {
        if(PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 35091, new Class[]{CharSequence.class}, Void.TYPE).isSupported) {
            return;
        }
        // The title goes to both views so it shows in either mode.
        if (collapsingToolbar != null) {
            collapsingToolbar.setTitle(title);
        }
        toolbar.setTitle(title);
    }

    public void setToolBarColor(int color) {
        if(PatchProxy.proxy(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 35101, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Wraps the color in a ColorDrawable so that colors and drawables share one path.
        setToolBarColorDrawable(new ColorDrawable(color));
    }

    public void setToolBarColorDrawable(Drawable drawable) {
        if(PatchProxy.proxy(new Object[]{drawable}, this, changeQuickRedirect, false, 35103, new Class[]{Drawable.class}, Void.TYPE).isSupported) {
            return;
        }
        // In mode 1 the drawable goes on the collapsing layout, and the toolbar background and
        // content scrim are cleared so that one background shows whether the bar is expanded or
        // collapsed. A later setContentScrim puts a scrim back.
        if (collapsingToolbar != null) {
            //滑动状态背景
            collapsingToolbar.setBackground(drawable);
            //吸顶状态背景
            toolbar.setBackground(null);
            collapsingToolbar.setContentScrim(null);
        } else if (toolbar != null) {
            toolbar.setBackground(drawable);
        }
    }

    public void setToolBardDrawableRes(@DrawableRes int res) {
        if(PatchProxy.proxy(new Object[]{new Integer(res)}, this, changeQuickRedirect, false, 35102, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Unlike setToolBarColorDrawable, this sets the background of the whole bar; a res of 0
        // clears it.
        setBackground(res != 0 ? getContext().getResources().getDrawable(res) : null);
    }

    /**
     * 向上的额外图片按钮
     */
    public void setUpExtraButton(@DrawableRes int res, View.OnClickListener clickListener) {
        if(PatchProxy.proxy(new Object[]{new Integer(res), clickListener}, this, changeQuickRedirect, false, 35106, new Class[]{Integer.TYPE, View.OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (upExtraButton != null) {
            // Only the icon and the click listener change; visibility is left as it is.
            upExtraButton.setImageResource(res);
            upExtraButton.setOnClickListener(clickListener);
        }
    }

    public void setUpExtraButton1(@DrawableRes int res, View.OnClickListener clickListener) {
        if(PatchProxy.proxy(new Object[]{new Integer(res), clickListener}, this, changeQuickRedirect, false, 35108, new Class[]{Integer.TYPE, View.OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (upExtraButton1 != null) {
            upExtraButton1.setImageResource(res);
            upExtraButton1.setOnClickListener(clickListener);
        }
    }

    /**
     * 设置向上的额外图片按钮
     */
    public void setUpExtraButtonIcon(@DrawableRes int res) {
        if(PatchProxy.proxy(new Object[]{new Integer(res)}, this, changeQuickRedirect, false, 35107, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (upExtraButton != null) {
            // Changes only the icon and keeps any click listener set earlier.
            upExtraButton.setImageResource(res);
        }

    }

}
