/*
 * Vertical header for the driver home order list that stacks an order tab strip, a filter row and
 * a horizontal usual-route rail, all inflated from one layout in the constructor. bind() pushes
 * the current tab, filter titles and route list into the children, and forwards each child
 * callback to one header action listener, doing nothing while that listener is null. Three flags
 * set from outside, passThroughTouch, adsorbTabOnly and stickUsualFilter, decide whether touches
 * reach the children and, through applyAdsorbChrome(), whether the extra area and the route rail
 * show. layoutToHeight() and onMeasure() both raise a requested height to the summed height of the
 * visible children when the content is taller.
 */
package com.belralor.booking.newdriverhome.v2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortelix.order.service.data.api.response.carpool.item.UsualRouteEntity;
import com.belralor.booking.R;
import com.belralor.booking.entity.OrderFilterModel;

import java.util.List;

public class DriverHomeOrderHeaderView extends LinearLayout {
    /**
     * applyAdsorbChrome() toggles this wrapper, and while it is not visible the chip helpers below
     * return 0 or do nothing, and onMeasure skips growing to the content height.
     */
    private final View headerExtra;
    private final View orderFilterContainer;
    private final DriverHomeOrderTabView orderTabView;
    private final DriverHomeOrderFilterViewV2 orderFilterView;
    private final RecyclerView usualRoutesView;
    /**
     * Created and owned by this view; its listener and routes are updated only when bind() runs on
     * the usual tab.
     */
    private final DriverHomeV2UsualRouteAdapter usualRouteAdapter;

    /**
     * When non-null, bind() installs this on the tab strip instead of its forwarding lambda, so an
     * externally set listener takes precedence over the header action listener.
     */
    @Nullable
    private DriverHomeOrderTabView.OnOrderTabSelectedListener tabSelectedListener;

    /**
     * When true, dispatchTouchEvent returns false before any child sees the event.
     */
    private boolean passThroughTouch;
    /**
     * Together with stickUsualFilter this picks one of three chrome states in applyAdsorbChrome();
     * stickUsualFilter is reset whenever this turns false.
     */
    private boolean adsorbTabOnly;
    private boolean stickUsualFilter;

    /** 最近一次已应用筛选区背景的页签，-1 表示尚未应用。 */
    private int appliedFilterBackground = -1;

    public DriverHomeOrderHeaderView(@NonNull Context context) {
        this(context, null);
    }

    public DriverHomeOrderHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DriverHomeOrderHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setClipChildren(false);
        // attachToRoot is true, so the inflated views become children of this LinearLayout and the
        // findViewById calls below resolve them.
        LayoutInflater.from(context).inflate(R.layout.item_layout_driver_home_v2_order_header, this, true);
        headerExtra = findViewById(R.id.fl_driver_home_v2_order_header_extra);
        orderFilterContainer = findViewById(R.id.order_filter_container);
        orderTabView = findViewById(R.id.fl_driver_home_v2_order_tabs);
        orderFilterView = findViewById(R.id.ll_driver_home_v2_filters);
        usualRoutesView = findViewById(R.id.rv_driver_home_v2_usual_routes);
        usualRouteAdapter = new DriverHomeV2UsualRouteAdapter();
        usualRoutesView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        usualRoutesView.setAdapter(usualRouteAdapter);
        usualRoutesView.setItemAnimator(null);
    }

    /**
     * Order matters: the tab is selected first, then filter and rail visibility are settled, then
     * the filter view is bound, and applyAdsorbChrome() runs last so a sticky state can override
     * the rail visibility set here. Example: TAB_USUAL with an empty route list hides both the
     * rail and the filter row, TAB_USUAL with routes shows both, and any other tab hides the rail
     * and shows the filter row.
     */
    public void bind(int selectedOrderType,
                     @Nullable List<OrderFilterModel> chipModels,
                     int selectedUsualOrderKind,
                     @NonNull List<UsualRouteEntity> usualRouteEntities,
                     long selectedUsualRouteId,
                     @Nullable String nearbyTitle,
                     boolean nearbyHighlighted,
                     @Nullable String sortTitle,
                     boolean sortHighlighted,
                     @Nullable String destTitle,
                     boolean destHighlighted,
                     @Nullable String filterTitle,
                     boolean filterHighlighted,
                     boolean innerAutoBiddingForbidden,
                     boolean intercityAutoBiddingForbidden,
                     @Nullable DriverHomePageV2Adapter.OnOrderHeaderActionListener listener) {
        setSelectedTab(selectedOrderType);
        // The tab listener is reinstalled on every bind because the fallback lambda captures this
        // call's listener; otherwise taps would go to the listener from an earlier bind.
        if (tabSelectedListener != null) {
            orderTabView.setOnOrderTabSelectedListener(tabSelectedListener);
        } else {
            orderTabView.setOnOrderTabSelectedListener(selectedTab -> {
                if (listener != null) {
                    listener.onOrderTypeSelected(selectedTab);
                }
            });
        }
        boolean isUsualTab = selectedOrderType == DriverHomeOrderTabView.TAB_USUAL;
        boolean showRouteRail = isUsualTab && !usualRouteEntities.isEmpty();
        usualRoutesView.setVisibility(showRouteRail ? View.VISIBLE : View.GONE);
        orderFilterView.setVisibility(isUsualTab && !showRouteRail ? View.GONE : View.VISIBLE);
        // A new listener object is set on each bind so that it captures the latest header
        // listener; each callback is a null-checked pass-through.
        orderFilterView.setOnFilterActionListener(new DriverHomeOrderFilterViewV2.OnFilterActionListener() {
            @Override
            public void onUsualOrderKindSelected(int orderKind) {
                if (listener != null) {
                    listener.onUsualOrderKindSelected(orderKind);
                }
            }

            @Override
            public void onChipToggled(int position) {
                if (listener != null) {
                    listener.onChipToggled(position);
                }
            }

            @Override
            public void onNearbyClicked() {
                if (listener != null) {
                    listener.onNearbyClicked();
                }
            }

            @Override
            public void onNearbyStartCleared() {
                if (listener != null) {
                    listener.onNearbyStartCleared();
                }
            }

            @Override
            public void onSortClicked() {
                if (listener != null) {
                    listener.onSortClicked();
                }
            }

            @Override
            public void onDestClicked() {
                if (listener != null) {
                    listener.onDestClicked();
                }
            }

            @Override
            public void onFilterClicked() {
                if (listener != null) {
                    listener.onFilterClicked();
                }
            }
        });
        orderFilterView.bind(selectedOrderType, chipModels, selectedUsualOrderKind, nearbyTitle, nearbyHighlighted,
                sortTitle, sortHighlighted, destTitle, destHighlighted, filterTitle, filterHighlighted);
        // On other tabs the adapter keeps its previous routes and listener while the rail is
        // hidden.
        if (isUsualTab) {
            usualRouteAdapter.setActionListener(new DriverHomeV2UsualRouteAdapter.OnUsualRouteActionListener() {
                @Override
                public void onRouteSelected(@NonNull UsualRouteEntity route) {
                    if (listener != null) {
                        listener.onUsualRouteSelected(route);
                    }
                }

                @Override
                public void onAutoBidClicked(@NonNull UsualRouteEntity route, int newAutoBiddingState) {
                    if (listener != null) {
                        listener.onUsualRouteAutoBidClicked(route, newAutoBiddingState);
                    }
                }

                @Override
                public void onAddRouteClicked() {
                    if (listener != null) {
                        listener.onAddUsualRouteClicked();
                    }
                }

                @Override
                public void onManageRouteClicked() {
                    if (listener != null) {
                        listener.onManageUsualRouteClicked();
                    }
                }
            });
            usualRouteAdapter.setAutoBidForbidden(innerAutoBiddingForbidden, intercityAutoBiddingForbidden);
            usualRouteAdapter.submitRoutes(usualRouteEntities, selectedUsualRouteId);
        }
        // Runs after the visibility above, so in the sticky usual-filter state the rail is hidden
        // again even when showRouteRail was true.
        applyAdsorbChrome();
    }

    /**
     * Measures and lays the view out at once at targetHeight, raised to the content height when
     * the content is taller. Example: width 1080, target 300 and visible children summing to 420
     * with padding and margins give an exact 1080 by 420 measure and layout. It returns without
     * work when the width is not yet known, the height is 0 or less, or the current and measured
     * heights already match.
     */
    public void layoutToHeight(int targetHeight) {
        int width = getWidth();
        if (width <= 0) {
            return;
        }
        int contentHeight = measureContentHeight(width);
        if (contentHeight > targetHeight) {
            targetHeight = contentHeight;
        }
        if (targetHeight <= 0 || (getHeight() == targetHeight && getMeasuredHeight() == targetHeight)) {
            return;
        }
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Only a fixed positive height is raised; MATCH_PARENT and WRAP_CONTENT are negative
        // constants and stay untouched, and a larger fixed height is never lowered.
        if (lp != null && lp.height > 0 && lp.height < targetHeight) {
            lp.height = targetHeight;
        }
        // forceLayout clears the cached measurements so that the measure() below re-measures these
        // views instead of reusing earlier results.
        forceLayout();
        headerExtra.forceLayout();
        orderFilterView.forceLayout();
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(targetHeight, MeasureSpec.EXACTLY));
        // Laying out at the current left and top keeps the view in place while it takes the new
        // size, without waiting for the next layout pass.
        layout(getLeft(), getTop(), getLeft() + width, getTop() + targetHeight);
    }

    /**
     * Sums the padding and each non-GONE child's measured height plus its vertical margins.
     * Children are measured at the exact width and an unspecified height, so each reports its
     * natural height; as a side effect their measured sizes are overwritten.
     */
    private int measureContentHeight(int width) {
        int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int total = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            child.forceLayout();
            measureChildWithMargins(child, widthSpec, 0, heightSpec, 0);
            // The cast holds because children of a LinearLayout carry LinearLayout.LayoutParams,
            // which include margins.
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            total += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        return total;
    }

    /**
     * Clickable is kept as the inverse of pass-through, so while touches are not passed on, the
     * header itself consumes taps that no child handles.
     */
    public void setAdsorbPassThroughTouch(boolean passThroughTouch) {
        this.passThroughTouch = passThroughTouch;
        boolean newC = !passThroughTouch;
        if (isClickable() != newC) {
            setClickable(newC);
        }
    }

    public void setAdsorbTabOnly(boolean adsorbTabOnly) {
        if (this.adsorbTabOnly == adsorbTabOnly) {
            return;
        }
        this.adsorbTabOnly = adsorbTabOnly;
        if (!adsorbTabOnly) {
            // 退出仅页签吸顶时，同时取消固定常用筛选。
            stickUsualFilter = false;
        }
        applyAdsorbChrome();
    }

    /**
     * Stored as well as installed, so later bind() calls keep this listener; passing null clears
     * it, and the next bind() reinstalls forwarding.
     */
    public void setOnOrderTabSelectedListener(@Nullable DriverHomeOrderTabView.OnOrderTabSelectedListener listener) {
        this.tabSelectedListener = listener;
        orderTabView.setOnOrderTabSelectedListener(listener);
    }

    /**
     * The tab strip ignores values outside 0 to 2, but the background cache still records them,
     * and any unknown value gets the inner background.
     */
    public void setSelectedTab(int selectedTab) {
        orderTabView.setSelectedTab(selectedTab);
        // 筛选区背景仅随页签变化，相同页签不重复设置。
        if (appliedFilterBackground == selectedTab) {
            return;
        }
        appliedFilterBackground = selectedTab;
        applyFilterContainerBackground(selectedTab);
    }
    public int getOrderTabHeight() {
        return orderTabView.getHeight();
    }

    /**
     * Returns 0 while the row is hidden, and also before its first layout while its height is
     * still 0.
     */
    public int getOrderFilterHeight() {
        if (orderFilterView.getVisibility() != View.VISIBLE || orderFilterView.getHeight() <= 0) {
            return 0;
        }
        return orderFilterView.getHeight();
    }

    /**
     * location[1] holds the y coordinate filled in by getLocationOnScreen.
     */
    public int getOrderFilterTopOnScreen() {
        int[] location = new int[2];
        orderFilterView.getLocationOnScreen(location);
        return location[1];
    }

    public void ensureChipsContentLaidOut() {
        if (headerExtra.getVisibility() == View.VISIBLE && orderFilterView.getVisibility() == View.VISIBLE) {
            orderFilterView.ensureChipsContentLaidOut();
        }
    }

    /**
     * Same visibility gate as ensureChipsContentLaidOut: 0 whenever the wrapper or the filter row
     * is not visible.
     */
    public int getUnmeasuredChipsSpace() {
        if (headerExtra.getVisibility() != View.VISIBLE || orderFilterView.getVisibility() != View.VISIBLE) {
            return 0;
        }
        return orderFilterView.getUnmeasuredChipsSpace();
    }

    /**
     * Returns early when unchanged so that applyAdsorbChrome runs only on a transition; the flag
     * has an effect only while adsorbTabOnly is true.
     */
    public void setStickUsualFilter(boolean stickUsualFilter) {
        if (this.stickUsualFilter == stickUsualFilter) {
            return;
        }
        this.stickUsualFilter = stickUsualFilter;
        applyAdsorbChrome();
    }

    /**
     * Never makes the route rail visible again; only the next bind() restores it after the sticky
     * state has hidden it.
     */
    private void applyAdsorbChrome() {
        if (!adsorbTabOnly) {
            // 非吸顶态：显示完整筛选区。
            headerExtra.setVisibility(View.VISIBLE);
            return;
        }
        if (!stickUsualFilter) {
            // 仅页签吸顶：隐藏筛选区。
            headerExtra.setVisibility(View.GONE);
            return;
        }
        // 吸顶且固定常用筛选：保留筛选行、隐藏常用路线轨。
        headerExtra.setVisibility(View.VISIBLE);
        usualRoutesView.setVisibility(View.GONE);
    }

    /** 按当前宽度测量可见子 view 的内容高度；宽度未知时返回 0。 */
    public int measureShownContentHeight() {
        int width = getWidth();
        if (width <= 0) {
            // Before the first layout getWidth() is still 0, so the measured width is used
            // instead.
            width = getMeasuredWidth();
        }
        if (width <= 0) {
            return 0;
        }
        return measureContentHeight(width);
    }

    /**
     * Both the scrolling and the boolean result come from the adapter, which receives the rail
     * view to scroll.
     */
    public boolean scrollRouteToFirst(@Nullable String routeId) {
        return usualRouteAdapter.smoothScrollRouteToStart(usualRoutesView, routeId);
    }

    public void setOnChipsScrollListener(@Nullable DriverHomeOrderFilterViewV2.OnChipsScrollListener listener) {
        orderFilterView.setOnChipsScrollListener(listener);
    }

    public void setChipsScrollX(int offset) {
        orderFilterView.setChipsScrollX(offset);
    }

    /**
     * Any value other than TAB_INTER or TAB_USUAL, including out-of-range values, gets the inner
     * background.
     */
    private void applyFilterContainerBackground(int selectedOrderType) {
        int bgRes;
        if (selectedOrderType == DriverHomeOrderTabView.TAB_INTER) {
            bgRes = R.drawable.bg_driver_home_v2_order_tab_inter_select;
        } else if (selectedOrderType == DriverHomeOrderTabView.TAB_USUAL) {
            bgRes = R.drawable.bg_driver_home_v2_order_tab_usual_select;
        } else {
            bgRes = R.drawable.bg_driver_home_v2_order_tab_inner_select;
        }
        orderFilterContainer.setBackgroundResource(bgRes);
    }

    /**
     * Raises an AT_MOST or EXACTLY height to the natural content height when headerExtra is
     * visible and the width is known, then lets LinearLayout measure. Example: the parent offers
     * EXACTLY 200 and the content needs 260, so measuring uses EXACTLY 260, and a fixed lp.height
     * under 260 is raised too.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (width <= 0) {
            // A width spec of 0 falls back to the width from the last layout.
            width = getWidth();
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (width > 0 && heightMode != MeasureSpec.UNSPECIFIED && headerExtra.getVisibility() == View.VISIBLE) {
            int natural = measureContentHeight(width);
            int spec = MeasureSpec.getSize(heightMeasureSpec);
            if (natural > spec) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(natural, MeasureSpec.EXACTLY);
                ViewGroup.LayoutParams lp = getLayoutParams();
                if (lp != null && lp.height > 0 && lp.height < natural) {
                    lp.height = natural;
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false means neither this view nor any child handles the event.
        if (passThroughTouch) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }
}
