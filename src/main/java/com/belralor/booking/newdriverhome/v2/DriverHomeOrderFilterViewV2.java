/*
 * A vertical filter bar for the driver home order list. bind pushes in the full state: which of
 * two filter rows to show (order type 2 shows the usual row, any other value shows the inner row),
 * the chip list, the nearby start address and the titles for sort, destination and filter. Each
 * tap is recorded through CydeZaHelp and then forwarded to an optional OnFilterActionListener;
 * chip taps also send an AdTrackUtil event. The chip row's horizontal offset is kept in
 * chipsScrollX, reported through OnChipsScrollListener and reapplied, clamped, after layouts. When
 * the chips are unsized or overflow the enclosing DriverHomeOrderHeaderView, a pre-draw listener
 * forces measure and layout and asks the header to relayout, for at most five passes.
 */
package com.belralor.booking.newdriverhome.v2;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.entity.OrderFilterModel;
import com.belralor.booking.util.AdTrackUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DriverHomeOrderFilterViewV2 extends LinearLayout {
    /**
     * Event name that trackDefaultFilterItemClick sends through AdTrackUtil each time a chip is
     * tapped.
     */
    private static final String EVENT_DEFAULT_FILTER_ITEM_CLICK = "driver_home_default_filter_item_click";

    private final View innerFilters;
    private final HorizontalScrollView chipsContainer;
    private final LinearLayout chipsLayout;
    private final View usualFilters;
    private final TextView usualSelfSelect;
    private final TextView usualCarpool;
    private final TextView innerSortView;
    private final TextView innerDestView;
    private final TextView innerNearbyView;
    private final View ll_driver_home_v2_filter_nearby;
    private final ViewGroup rl_driver_home_v2_filter_nearby_new_address;
    private final TextView tv_driver_home_v2_filter_nearby_new_address;
    private final ImageView iv_reset_driver_home_v2_filter_nearby_new_address;
    private final TextView innerFilterView;
    private final TextView usualSortView;
    private final TextView usualFilterView;
    /**
     * Order type from the last bind. Value 2 selects usual mode, and trackDefaultFilterItemClick
     * maps 1 to "inter", 2 to "usual" and any other value to "inner".
     */
    private int selectedOrderType = 0;

    @Nullable
    private OnFilterActionListener onFilterActionListener;
    @Nullable
    private OnChipsScrollListener chipsScrollListener;
    /**
     * Wanted horizontal offset of the chip row. The user's scrolling and setChipsScrollX set it,
     * and applyChipsScrollX restores it after layouts. It may hold more than the current maximum
     * offset because clamping happens only when it is applied.
     */
    private int chipsScrollX;
    /**
     * True only while applyChipsScrollX calls scrollTo. The scroll-change listener then ignores
     * that scroll, so a restored offset is not echoed back to chipsScrollListener as if the user
     * had made it.
     */
    private boolean applyingChipsScroll;
    /**
     * Tracks whether chipsPreDrawListener is on the tree observer, so it is added only once and
     * removal is skipped when it was never added.
     */
    private boolean chipsPreDrawRegistered;
    /**
     * Counts pre-draw passes since the listener was added. Once it passes 4 the listener is
     * removed, so a row that never sizes correctly stops cancelling frames.
     */
    private int chipsLayoutAttempts;
    private final ViewTreeObserver.OnPreDrawListener chipsPreDrawListener =
            new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Returning false here cancels drawing of the current frame, which
                    // layoutChipsBeforeDraw does while it waits for another layout.
                    return layoutChipsBeforeDraw();
                }
            };

    public DriverHomeOrderFilterViewV2(@NonNull Context context) {
        this(context, null);
    }

    public DriverHomeOrderFilterViewV2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DriverHomeOrderFilterViewV2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Clipping is turned off on both children and padding so content that extends past this
        // view's bounds is still drawn.
        setOrientation(VERTICAL);
        setClipChildren(false);
        setClipToPadding(false);
        LayoutInflater.from(context)
                .inflate(R.layout.layout_driver_home_v2_order_filter, this, true);

        innerFilters = findViewById(R.id.ll_driver_home_v2_inner_filters);
        chipsContainer = findViewById(R.id.hsv_driver_home_v2_chips);
        // Keeps chipsScrollX in step with scrolls and tells chipsScrollListener about them. Both
        // early returns below leave the stored offset untouched.
        chipsContainer.setOnScrollChangeListener(new OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Skips scrolls made by applyChipsScrollX and repeats of the stored value.
                if (applyingChipsScroll || scrollX == chipsScrollX) {
                    return;
                }
                // A jump back to 0 while the chip content has no width comes from layout, not from
                // the user. The earlier offset is kept so applyChipsScrollX can restore it once
                // the content is measured.
                if (scrollX == 0 && chipsScrollX > 0 && chipsLayout.getWidth() <= 0) {
                    return;
                }
                chipsScrollX = scrollX;
                if (chipsScrollListener != null) {
                    chipsScrollListener.onChipsScrolled(scrollX);
                }
            }
        });
        chipsLayout = findViewById(R.id.ll_driver_home_v2_chips);
        usualFilters = findViewById(R.id.ll_driver_home_v2_usual_filters);
        usualSelfSelect = findViewById(R.id.tv_driver_home_v2_usual_self_select);
        usualCarpool = findViewById(R.id.tv_driver_home_v2_usual_carpool);

        innerSortView = findViewById(R.id.tv_driver_home_v2_filter_sort);
        innerDestView = findViewById(R.id.tv_driver_home_v2_filter_dest);
        innerNearbyView = findViewById(R.id.tv_driver_home_v2_filter_nearby);
        ll_driver_home_v2_filter_nearby = findViewById(R.id.ll_driver_home_v2_filter_nearby);
        rl_driver_home_v2_filter_nearby_new_address =
                findViewById(R.id.rl_driver_home_v2_filter_nearby_new_address);
        tv_driver_home_v2_filter_nearby_new_address =
                findViewById(R.id.tv_driver_home_v2_filter_nearby_new_address);
        iv_reset_driver_home_v2_filter_nearby_new_address =
                findViewById(R.id.iv_reset_driver_home_v2_filter_nearby_new_address);
        innerFilterView = findViewById(R.id.tv_driver_home_v2_filter_more);
        usualSortView = findViewById(R.id.tv_driver_home_v2_usual_sort);
        usualFilterView = findViewById(R.id.tv_driver_home_v2_usual_filter);

        // Four shared handlers. Each records the click first and then forwards it only if a
        // listener is set, so with no listener a tap is only tracked.
        OnClickListener sortClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackClick(v);
                if (onFilterActionListener != null) {
                    onFilterActionListener.onSortClicked();
                }
            }
        };
        OnClickListener destClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackClick(v);
                if (onFilterActionListener != null) {
                    onFilterActionListener.onDestClicked();
                }
            }
        };
        OnClickListener nearbyClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackClick(v);
                if (onFilterActionListener != null) {
                    onFilterActionListener.onNearbyClicked();
                }
            }
        };
        OnClickListener filterClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackClick(v);
                if (onFilterActionListener != null) {
                    onFilterActionListener.onFilterClicked();
                }
            }
        };
        // The inner and usual rows share the sort and filter handlers. The nearby text, its row
        // and the address location icon all lead to onNearbyClicked.
        innerSortView.setOnClickListener(sortClick);
        innerDestView.setOnClickListener(destClick);
        innerNearbyView.setOnClickListener(nearbyClick);
        ll_driver_home_v2_filter_nearby.setOnClickListener(nearbyClick);
        findViewById(R.id.iv_driver_home_v2_filter_nearby_new_address_location)
                .setOnClickListener(nearbyClick);
        innerFilterView.setOnClickListener(filterClick);
        usualSortView.setOnClickListener(sortClick);
        usualFilterView.setOnClickListener(filterClick);
        usualSelfSelect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackClick(v);
                if (onFilterActionListener != null) {
                    // Self-select passes kind 0 and carpool passes kind 1. These are the same
                    // values bind and bindUsualFilters check.
                    onFilterActionListener.onUsualOrderKindSelected(0);
                }
            }
        });
        usualCarpool.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackClick(v);
                if (onFilterActionListener != null) {
                    onFilterActionListener.onUsualOrderKindSelected(1);
                }
            }
        });
        tv_driver_home_v2_filter_nearby_new_address.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackClick(v);
                if (onFilterActionListener != null) {
                    onFilterActionListener.onNearbyClicked();
                }
            }
        });
        // The reset icon clears the chosen nearby start instead of opening the nearby picker as
        // the address text does.
        iv_reset_driver_home_v2_filter_nearby_new_address.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackClick(v);
                if (onFilterActionListener != null) {
                    onFilterActionListener.onNearbyStartCleared();
                }
            }
        });
    }

    /**
     * Applies one full filter state on every call; nothing from an earlier bind is merged in. For
     * example, bind(2, chips, 1, …) shows the usual row, hides the inner row, hides the chips and
     * highlights carpool. bind(0, chips, 1, …) shows the inner row with the chips.
     */
    public void bind(int selectedOrderType,
                     @Nullable List<OrderFilterModel> chips,
                     int selectedUsualOrderKind,
                     @Nullable String nearbyStartText,
                     boolean hasNearbyStart,
                     @Nullable String sortText,
                     boolean hasSort,
                     @Nullable String filterDestText,
                     boolean hasFilterDest,
                     @Nullable String filterText,
                     boolean hasFilter) {
        this.selectedOrderType = selectedOrderType;
        boolean usualMode = selectedOrderType == 2;
        // Chips are hidden only in usual mode when kind 1 is selected; in usual mode with kind 0
        // they still show.
        boolean hideChipsInUsual = usualMode && selectedUsualOrderKind == 1;
        innerFilters.setVisibility(usualMode ? GONE : VISIBLE);
        usualFilters.setVisibility(usualMode ? VISIBLE : GONE);

        // Shows either the address pill with its reset icon or the plain nearby row, never both.
        // The plain row gets its default label back because an earlier bind may have left other
        // text there.
        if (hasNearbyStart) {
            rl_driver_home_v2_filter_nearby_new_address.setVisibility(VISIBLE);
            tv_driver_home_v2_filter_nearby_new_address.setText(nearbyStartText);
            ll_driver_home_v2_filter_nearby.setVisibility(GONE);
        } else {
            rl_driver_home_v2_filter_nearby_new_address.setVisibility(GONE);
            ll_driver_home_v2_filter_nearby.setVisibility(VISIBLE);
            innerNearbyView.setText(R.string.driver_home_v2_filter_nearby);
        }

        // Both rows get the same sort and filter titles and highlight, so switching modes shows
        // matching state. Only the inner row has a destination view.
        bindActionTitle(innerSortView, sortText, hasSort);
        bindActionTitle(innerDestView, filterDestText, hasFilterDest);
        bindActionTitle(innerFilterView, filterText, hasFilter);
        bindActionTitle(usualSortView, sortText, hasSort);
        bindActionTitle(usualFilterView, filterText, hasFilter);
        // These two are set visible on every bind, whatever their state before.
        usualSortView.setVisibility(VISIBLE);
        usualFilterView.setVisibility(VISIBLE);

        // Passing null empties and hides the chip row through the chipCount == 0 branch of
        // bindChips.
        bindChips(hideChipsInUsual ? null : chips);
        if (usualMode) {
            bindUsualFilters(selectedUsualOrderKind);
        }
    }

    public void setOnFilterActionListener(@Nullable OnFilterActionListener listener) {
        this.onFilterActionListener = listener;
    }


    @Override
    public void onDetachedFromWindow() {
        // Drops the pre-draw listener and resets its flag and counter before detaching, so a later
        // reattach starts cleanly.
        removeChipsPreDrawListener();
        super.onDetachedFromWindow();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Widths are final only after layout, so the stored chip offset is restored here.
        applyChipsScrollX();
    }

    public void setChipsScrollX(int scrollX) {
        // Negative offsets become 0. The upper limit is applied in applyChipsScrollX because it
        // depends on measured widths.
        chipsScrollX = Math.max(0, scrollX);
        applyChipsScrollX();
    }

    public void setOnChipsScrollListener(@Nullable OnChipsScrollListener listener) {
        chipsScrollListener = listener;
    }

    /**
     * Scrolls the chip row to the stored offset, limited to the scrollable range. Example: content
     * 900px and viewport 360px give a maximum of 540, so a stored 700 scrolls to 540 while
     * chipsScrollX keeps 700. Nothing happens while the row is hidden, empty or unmeasured.
     */
    private void applyChipsScrollX() {
        if (chipsContainer.getVisibility() != VISIBLE || chipsLayout.getChildCount() <= 0) {
            return;
        }
        int contentWidth = chipsLayout.getWidth();
        int viewportWidth = chipsContainer.getWidth();
        if (contentWidth <= 0 || viewportWidth <= 0) {
            return;
        }
        int maxScrollX = Math.max(0, contentWidth - viewportWidth);
        int targetScrollX = Math.min(chipsScrollX, maxScrollX);
        if (chipsContainer.getScrollX() == targetScrollX) {
            return;
        }
        // scrollTo triggers the scroll-change listener at once, so the flag marks that scroll as
        // programmatic and is cleared right after.
        applyingChipsScroll = true;
        chipsContainer.scrollTo(targetScrollX, 0);
        applyingChipsScroll = false;
    }

    private void bindActionTitle(@NonNull TextView view, @Nullable String title, boolean selected) {
        // A null or empty title shows as blank. The selected flag chooses color_FFFE5101,
        // otherwise color_1C1F21.
        view.setText(TextUtils.isEmpty(title) ? "" : title);
        view.setTextColor(ContextCompat.getColor(getContext(), selected
                ? R.color.color_FFFE5101 : R.color.color_1C1F21));
    }

    private void bindUsualFilters(int usualOrderKind) {
        // Kind 0 makes self-select bold in color_FFFE5101; any other value gives carpool that
        // style and self-select the normal one.
        boolean selfSelect = usualOrderKind == 0;
        usualSelfSelect.setTypeface(null, selfSelect ? Typeface.BOLD : Typeface.NORMAL);
        usualSelfSelect.setTextColor(ContextCompat.getColor(
                getContext(),
                selfSelect ? R.color.color_FFFE5101 : R.color.color_FF1C1F21));
        usualCarpool.setTypeface(null,
                selfSelect ? Typeface.NORMAL : Typeface.BOLD);
        usualCarpool.setTextColor(ContextCompat.getColor(
                getContext(),
                selfSelect ? R.color.color_FF1C1F21 : R.color.color_FFFE5101));
    }

    private void bindChips(@Nullable List<OrderFilterModel> chips) {
        // Every call discards and rebuilds all chip views. A null or empty list hides the row and
        // removes any pending pre-draw listener.
        chipsLayout.removeAllViews();
        int chipCount = chips == null ? 0 : chips.size();
        chipsContainer.setVisibility(chipCount == 0 ? GONE : VISIBLE);
        if (chipCount == 0) {
            removeChipsPreDrawListener();
            return;
        }

        Context context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < chipCount; i++) {
            final int chipIndex = i;
            final OrderFilterModel chip = chips.get(i);
            TextView chipView = (TextView) inflater.inflate(
                    R.layout.item_layout_driver_home_v2_order_filter_chip,
                    chipsLayout,
                    false
            );
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) chipView.getLayoutParams();
            // The first chip loses its start margin so the row starts flush with the container
            // edge.
            if (i == 0 && params != null) {
                params.setMarginStart(0);
            }
            // A null chip shows as a blank, unselected chip. Tapping it still reaches
            // onChipToggled, but trackDefaultFilterItemClick skips it.
            chipView.setText(chip != null && !TextUtils.isEmpty(chip.getContent())
                    ? chip.getContent() : "");
            boolean selected = chip != null && chip.isSelected();
            chipView.setBackgroundResource(selected
                    ? R.drawable.bg_driver_home_v2_chip_selected
                    : R.drawable.bg_driver_home_v2_chip_normal);
            chipView.setTextColor(ContextCompat.getColor(
                    context, selected ? R.color.color_FFFE5101 : R.color.color_1C1F21));
            chipView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.trackClick(v);
                    // Tracking runs before the listener, so the event reflects the chip as bound.
                    // Its "select" value is the negation of that bound selection.
                    trackDefaultFilterItemClick(chip);
                    if (onFilterActionListener != null) {
                        onFilterActionListener.onChipToggled(chipIndex);
                    }
                }
            });
            chipsLayout.addView(chipView);
        }
        // After rebuilding, a reflow is scheduled if the row is not yet sized, and the header is
        // asked to relayout.
        ensureChipsContentLaidOut();
        requestChipsRowRelayout();
    }

    /**
     * Adds the pre-draw listener only when the row is visible, has chips and still needs a reflow;
     * otherwise it makes sure the listener is gone. The attempt counter resets only on a new
     * registration. invalidate asks for a frame so onPreDraw actually runs.
     */
    public void ensureChipsContentLaidOut() {
        if (chipsContainer.getVisibility() != VISIBLE || chipsLayout.getChildCount() <= 0) {
            removeChipsPreDrawListener();
            return;
        }
        if (!chipsNeedReflow()) {
            removeChipsPreDrawListener();
            return;
        }
        ViewTreeObserver observer = chipsContainer.getViewTreeObserver();
        if (!chipsPreDrawRegistered && observer.isAlive()) {
            chipsLayoutAttempts = 0;
            observer.addOnPreDrawListener(chipsPreDrawListener);
            chipsPreDrawRegistered = true;
        }
        chipsContainer.invalidate();
    }

    /**
     * Returns how many more vertical pixels the chip row needs, or 0 when it is hidden or empty.
     * At density 2 a full row is 72px: a measured height of 60 gives 12, and an unmeasured row
     * gives 80 (40dp). The result is never less than the overflow below the header.
     */
    public int getUnmeasuredChipsSpace() {
        if (chipsContainer.getVisibility() != VISIBLE || chipsLayout.getChildCount() <= 0) {
            return 0;
        }

        int measuredHeight = chipsContainer.getHeight();
        if (measuredHeight <= 0) {
            measuredHeight = chipsContainer.getMeasuredHeight();
        }
        int requiredHeight = chipsRowHeightPx();
        int fallbackSpace = 0;
        if (measuredHeight <= 0) {
            fallbackSpace = chipsRowSpacePx();
        } else if (measuredHeight < requiredHeight) {
            fallbackSpace = requiredHeight - measuredHeight;
        }
        return Math.max(fallbackSpace, chipsOverflowBelowHeader());
    }

    // Forces the chips row to measure and lay out before drawing; gives up after a few tries.
    private boolean layoutChipsBeforeDraw() {
        // If nothing needs fixing, the listener is removed, the stored offset is restored and the
        // frame is drawn.
        if (chipsContainer.getVisibility() != VISIBLE
                || chipsLayout.getChildCount() <= 0
                || !chipsNeedReflow()) {
            removeChipsPreDrawListener();
            applyChipsScrollX();
            return true;
        }
        int viewportWidth = chipsContainer.getWidth();
        int viewportHeight = chipsContainer.getHeight();
        int requiredHeight = chipsRowHeightPx();
        // If the row is unmeasured, too short or past the header bottom, the header is first
        // switched to wrap its content, and the sizes are then read again.
        if (viewportWidth <= 0
                || viewportHeight < requiredHeight
                || chipsOverflowBelowHeader() > 0) {
            layoutOverlayToShownContent();
            viewportWidth = chipsContainer.getWidth();
            viewportHeight = chipsContainer.getHeight();
        }
        // If the row is still wrong, this pass counts as an attempt. After the fifth failed pass
        // it gives up and lets the frame draw; otherwise it asks the header for a relayout and
        // cancels this frame.
        if (viewportWidth <= 0
                || viewportHeight < requiredHeight
                || chipsOverflowBelowHeader() > 0) {
            chipsLayoutAttempts++;
            if (chipsLayoutAttempts > 4) {
                removeChipsPreDrawListener();
                return true;
            }
            requestChipsRowRelayout();
            return false;
        }
        // Remeasures the row at exactly its current size and lays it out at its current bounds,
        // without waiting for the parent's layout pass. The forceLayout calls make the children
        // measure again instead of reusing cached results.
        chipsLayout.forceLayout();
        for (int i = 0; i < chipsLayout.getChildCount(); i++) {
            chipsLayout.getChildAt(i).forceLayout();
        }
        chipsContainer.forceLayout();
        chipsContainer.measure(
                MeasureSpec.makeMeasureSpec(viewportWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(viewportHeight, MeasureSpec.EXACTLY)
        );
        chipsContainer.forceLayout();
        chipsContainer.layout(
                chipsContainer.getLeft(),
                chipsContainer.getTop(),
                chipsContainer.getRight(),
                chipsContainer.getBottom()
        );
        // This pass also counts. Success means the first chip has a non-zero size; otherwise
        // invalidate produces another pre-draw until the limit is reached.
        chipsLayoutAttempts++;
        if (isChipsContentLaidOut() || chipsLayoutAttempts > 4) {
            removeChipsPreDrawListener();
        } else {
            chipsContainer.invalidate();
        }
        applyChipsScrollX();
        return true;
    }

    private boolean isChipsContentLaidOut() {
        if (chipsLayout.getChildCount() <= 0) {
            return false;
        }
        View chip = chipsLayout.getChildAt(0);
        return chip.getWidth() > 0 && chip.getHeight() > 0;
    }

    private void removeChipsPreDrawListener() {
        // Removal on a dead observer is skipped, but the flag and counter are reset in either
        // case.
        if (!chipsPreDrawRegistered) {
            return;
        }
        ViewTreeObserver observer = chipsContainer.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.removeOnPreDrawListener(chipsPreDrawListener);
        }
        chipsPreDrawRegistered = false;
        chipsLayoutAttempts = 0;
    }

    private boolean chipsNeedReflow() {
        // A reflow is needed if the first chip is unsized, the container is shorter than 36dp, or
        // the row extends more than 1px below the header.
        return !isChipsContentLaidOut()
                || chipsContainer.getHeight() < chipsRowHeightPx()
                || chipsOverflowBelowHeader() > 0;
    }

    // How many pixels the chips row extends past the bottom of the enclosing header view.
    private int chipsOverflowBelowHeader() {
        // Adds each view's top offset to the container's bottom while walking up to the header.
        // Example: bottom 100, this view at top 20 inside a wrapper at top 30 in a 140px header
        // gives 150, an overflow of 10. It returns 0 with no header ancestor or a zero height, and
        // an overflow of 1px counts as none.
        int viewportHeight = chipsContainer.getHeight();
        if (viewportHeight <= 0) {
            return 0;
        }
        int chipsBottomInHeader = chipsContainer.getBottom();
        View child = this;
        ViewParent parent = getParent();
        while (parent instanceof View && !(parent instanceof DriverHomeOrderHeaderView)) {
            chipsBottomInHeader += child.getTop();
            child = (View) parent;
            parent = child.getParent();
        }
        if (!(parent instanceof DriverHomeOrderHeaderView)) {
            return 0;
        }
        DriverHomeOrderHeaderView header = (DriverHomeOrderHeaderView) parent;
        int headerHeight = header.getHeight();
        if (headerHeight <= 0) {
            return 0;
        }
        int overflow = chipsBottomInHeader + child.getTop() - headerHeight;
        return overflow > 1 ? overflow : 0;
    }

    /**
     * Walks up until a RecyclerView and stops at the first DriverHomeOrderHeaderView. If that
     * header is not directly inside a RecyclerView, it is switched to wrap its content, or only
     * asked to relayout if it already does.
     */
    private void layoutOverlayToShownContent() {
        ViewParent parent = getParent();
        while (parent instanceof View && !(parent instanceof RecyclerView)) {
            View current = (View) parent;
            if (current instanceof DriverHomeOrderHeaderView) {
                DriverHomeOrderHeaderView header = (DriverHomeOrderHeaderView) current;
                if (!(header.getParent() instanceof RecyclerView)) {
                    ViewGroup.LayoutParams params = header.getLayoutParams();
                    if (params != null && params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        header.setLayoutParams(params);
                    } else {
                        header.requestLayout();
                    }
                }
                return;
            }
            parent = current.getParent();
        }
    }

    private int chipsRowHeightPx() {
        // 36dp in pixels, for example 108 at density 3. It is the least height the chip row must
        // have.
        return Math.round(36 * getResources().getDisplayMetrics().density);
    }

    private int chipsRowSpacePx() {
        // 40dp in pixels, used as the needed space while the row has no measured height.
        return Math.round(40 * getResources().getDisplayMetrics().density);
    }

    private void requestChipsRowRelayout() {
        // The target is the nearest header, else the highest View ancestor below a RecyclerView,
        // else this view. Posting runs forceLayout and requestLayout after the current pass
        // instead of during it.
        View header = this;
        ViewParent parent = getParent();
        while (parent instanceof View && !(parent instanceof RecyclerView)) {
            header = (View) parent;
            if (header instanceof DriverHomeOrderHeaderView) {
                break;
            }
            parent = header.getParent();
        }
        final View target = header;
        target.post(new Runnable() {
            @Override
            public void run() {
                target.forceLayout();
                target.requestLayout();
            }
        });
    }

    private void trackDefaultFilterItemClick(@Nullable OrderFilterModel chip) {
        // A null chip is not reported. The value falls back to the item id when the format string
        // is empty.
        if (chip == null) {
            return;
        }
        String typeKey;
        if (selectedOrderType == 1) {
            typeKey = "inter";
        } else if (selectedOrderType == 2) {
            typeKey = "usual";
        } else {
            typeKey = "inner";
        }

        String formatDataString = chip.getFormatDataString();
        String value = TextUtils.isEmpty(formatDataString)
                ? String.valueOf(chip.getItemId()) : formatDataString;

        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("type", typeKey);
        paramMap.put("field", chip.getField() == null ? "" : chip.getField());
        paramMap.put("label", chip.getContent() == null ? "" : chip.getContent());
        paramMap.put("value", value);
        paramMap.put("select", !chip.isSelected());
        AdTrackUtil.onEvent(getContext(), EVENT_DEFAULT_FILTER_ITEM_CLICK, paramMap);
    }

    /**
     * Receives the bar's user actions. The usual order kind is 0 or 1 from the two usual buttons,
     * and the chip index is that chip's position in the list given to bind.
     */
    public interface OnFilterActionListener {
        void onSortClicked();

        void onDestClicked();

        void onNearbyClicked();

        void onNearbyStartCleared();

        void onFilterClicked();

        void onUsualOrderKindSelected(int usualOrderKind);

        void onChipToggled(int index);
    }

    /**
     * Receives only user-made chip offsets, never those applied by applyChipsScrollX, so a host
     * can store them and pass them back through setChipsScrollX.
     */
    public interface OnChipsScrollListener {
        void onChipsScrolled(int scrollX);
    }
}
