/*
 * Shows the selected order filters as wrapping rows and reports taps on them to a listener. The
 * constructor inflates the layout, binds selectedRecycle, and sets up an
 * OrderFilterSelectedListAdapter over filterList with a Flexbox layout manager. setFilterList
 * swaps in new items. Each tapped filter's model is passed to the OrderFilterClickListener set
 * through setClickOrderFilterListener, if one is set.
 */
package com.belralor.booking.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.R;
import com.belralor.booking.entity.OrderFilterModel;
import com.belralor.booking.home.adapter.OrderFilterSelectedListAdapter;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 筛选项
 */
@Instrumented
public class HomeDriverOrderFilterItem extends LinearLayout {

    /**
     * Passed to each PatchProxy.proxy call here. When the result reports isSupported, the method
     * or tap handler returns without running its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;

    @BindView(R.id.select_item_recycle_view)
    public RecyclerView selectedRecycle;

    public OrderFilterSelectedListAdapter adapter;

    /**
     * May be null, and tap forwarding is then skipped.
     */
    public OrderFilterClickListener clickListener;

    /**
     * Starts as an empty list, so the adapter built in the constructor has a list before
     * setFilterList runs. After that call it holds the caller's list object itself, not a copy.
     */
    public List<OrderFilterModel> filterList = new ArrayList<>();

    public HomeDriverOrderFilterItem(Context context) {
        this(context, null);
    }

    public HomeDriverOrderFilterItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors lead here, so every instance is inflated, bound and has its adapter before
     * it is returned.
     */
    public HomeDriverOrderFilterItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = (View) (!(mInflater instanceof LayoutInflater) ? mInflater.inflate(R.layout.item_home_driver_order_filter, this, true) : XMLParseInstrumentation.inflate(mInflater, R.layout.item_home_driver_order_filter, this, true));
        // Must run before setupViews, which reads selectedRecycle.
        ButterKnife.bind(this, view);
        setupViews();
    }

    private void setupViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16240, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        adapter = new OrderFilterSelectedListAdapter(filterList, false);
        // Row direction with wrapping places the filters along a line and starts a new line when
        // one is full, so the list grows taller instead of scrolling sideways.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext());
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        selectedRecycle.setLayoutManager(flexboxLayoutManager);
        selectedRecycle.setAdapter(adapter);
        // The position is ignored; only the tapped model is forwarded.
        adapter.setItemListener((position, model) -> {
            if (PatchProxy.proxy(new Object[]{position, model}, this, changeQuickRedirect, false, 16242, new Class[]{int.class, OrderFilterModel.class}, Void.TYPE).isSupported) {
                return;
            }
            // A tap that happens before a listener is set, or after it is cleared with null,
            // reaches no one.
            if (clickListener != null) {
                clickListener.onOrderFilterClick(model);
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16238, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only defers to the superclass; this widget does not register with the event bus.
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16239, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
    }

    public void setClickOrderFilterListener(OrderFilterClickListener clickListener) {
        // Replaces any earlier listener. Unlike the other methods, this one is not routed through
        // PatchProxy.
        this.clickListener = clickListener;
    }

    public void setFilterList(List<OrderFilterModel> filterList) {

        if (PatchProxy.proxy(new Object[]{filterList}, this, changeQuickRedirect, false, 16241, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // The field takes the caller's list. setItems then hands the same list to the adapter,
        // which keeps the field and the adapter's input in step.
        this.filterList = filterList;
        adapter.setItems(filterList);
    }

    /**
     * Callback for a tapped filter, which receives that filter's model.
     */
    public interface OrderFilterClickListener {
        void onOrderFilterClick(OrderFilterModel model);
    }
}
